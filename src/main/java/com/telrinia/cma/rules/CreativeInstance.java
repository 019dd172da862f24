/*
 * Holds a creative set narrowed to a single attribute per dimension, such as the one that
 * getCreativeInstance builds, and reads that choice back as value strings or as attribute indices.
 * Every add and remove method throws UnsupportedOperationException, so the choice cannot change
 * through them.
 */
package com.telrinia.cma.rules;

import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.CAMDimensionType;

import java.util.BitSet;

public class CreativeInstance extends CreativeSet {

	CreativeInstance(CAM cam, BitSet[] bits) {
		super(cam, bits);
	}

	public String[] getAttributes(){
		CAM c = getCAM();
		int d = c.getNumberOfDimensions();
		String[] attrs = new String[d];
		for ( int i = 0; i < d; i++ ){
			BitSet b = getBitSet(i);
			// When built by getCreativeInstance, each dimension bitset has exactly one bit set, so
			// nextSetBit(0) gives that attribute's index.
			attrs[i] = c.getCAMDimension(i).getValue(b.nextSetBit(0));
		}
		return attrs;
	}
	
	public int[] getAttributeIds(){
		CAM c = getCAM();	
		int d = c.getNumberOfDimensions();
		int[] attrIds = new int[d];
		for ( int i = 0; i < d; i++ ){
			BitSet b = getBitSet(i);
			// For dimension bitsets {3}, {0} and {5}, this returns [3, 0, 5].
			attrIds[i] = b.nextSetBit(0);
		}
		return attrIds;
	}
	
	@Override
	public void add(int dim, int attrIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addAll(int dim) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void add(CAMDimensionType attrName, String attrValue) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove(int dim, int attrIndex) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAll(int dim) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove(CAMDimensionType attrName, String attrValue) {
		throw new UnsupportedOperationException();
	}
	
}
