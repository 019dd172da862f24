package com.telrinia.cma.util;

public class ExperienceUtils {
	public static long createRecipeId(int expId, int[] selectedAttribIds){
    	return createRecipeId(expId, getVariationId(selectedAttribIds));		
	}

	// exp id goes into the high 32 bits, variation id into the low 32 bits
	public static long createRecipeId(int expId, int variationId){
    	long leid = expId;
    	long id = (leid << 32 & 0xFFFFFFFF00000000L);
    	id |= (variationId & 0xFFFFFFFFL);
    	return id;
	}
	
	// return int[0] is the experienceVariation Id (low bits), int[1] is the exp id (high bits)
	public static int[] getRecipeIdDetails(long id){
		int[] dets = new int[2];
		dets[0] = (int)id;
		// Casting back to int restores negative ids, which inverts createRecipeId.
		long hiVal = id >> 32;
		dets[1] = (int)hiVal;
		return dets;
	}

	// given the int[] of attrib ids, get the experienceVariation based upon the attrib Ids that are passed in.
	// NO VALIDATION IS DONE on the ordering of the ids in the array
	public static int getVariationId(int[] attributeIds){
		int retInt = 0;
		int startingInt = 0;
		for (int i:attributeIds){
			retInt |= i << startingInt;
			startingInt += 6;
		}
		return retInt;
	}
	
	// returns an int array of the attribuiteIds in the variation that is set in this variation
	public static int[] getAttributeIds(int varId){
		int[] retInts = new int[5];
		int startingInt = 0x3F;		// this is 63 as an int
		retInts[0] = varId & startingInt;
		startingInt <<= 6;
		retInts[1] = (varId & startingInt) >>> 6;
		startingInt <<= 6;
		retInts[2] = (varId & startingInt) >>> 12;
		startingInt <<= 6;
		retInts[3] = (varId & startingInt) >>> 18;
		startingInt <<= 6;
		retInts[4] = (varId & startingInt) >>> 24;
		return retInts;
	}	
}
