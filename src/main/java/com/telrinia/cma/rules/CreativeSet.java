package com.telrinia.cma.rules;

import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.CAMDimension;
import com.telrinia.cma.domain.CAMDimensionType;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Represents a combination of creative instances which have in common a specific set of dimension/value pairs.
 * Some attribute combinations may be excluded.
 *    
 */
public class CreativeSet implements Comparable {

	public static final String WILDCARD = "*";
	private CAM cam;
	/**
	 * bits[i] holds the allowed attribute indices of dimension i; the set is every combination
	 * across dimensions, so 2, 3 and 1 bits give size 6.
	 */
	private BitSet[] bits;

	
	/**
	 * Instantiate a creative set prepared to receive add/remove values.
	 * a newly instantiated creative set has an empty bitset. Use addAll(d)
	 * if you want initialized content.
	 * @param cam
	 */
	public CreativeSet( CAM cam ){
		init(cam);
	}

	/**
	 * Instantiate a creative set described by the given bitset string.
	 * Dimensions beyond those of the current CAM are ignored; dimensions missing from the string
	 * stay empty.
	 * @param cam
	 * @param bitstr String containing the bitset array to be assigned to the internal bitset
	 */
	public CreativeSet( CAM cam, String bitstr ){ 
		init(cam);
		parse(bitstr);
	}
	
	public CreativeSet intersect( CreativeSet other ){
		BitSet[] b = new BitSet[bits.length];
		for ( int i = 0 ; i < b.length; i++ ){
			b[i] = (BitSet) bits[i].clone();
			// Per-dimension AND is exact for such product sets; other needs at least as many
			// dimensions.
			b[i].and(other.bits[i]);
		}
		return new CreativeSet(cam,b);
	}
	
	/**
	 * Returns true if the given CreativeInstance lies within the bounds of this creative set.
	 * @param ci
	 * @return
	 */
	public boolean match( CreativeInstance ci ){
		int count = bits.length;
		for ( int i = 0; i< count; i++ ){
			BitSet b = bits[i];
			if ( !b.intersects(ci.getBitSet(i)) )
				return false;
		}
		return true;
	}
	
	/**
	 * Returns true if this set is empty (doesn't include any creative instances)
	 * @return
	 */
	public boolean isEmpty(){
		return size() == 0;
	}
	
	/**
	 * Returns list of attributes on a dimension, expressed as attribute indices
	 * @param dim
	 * @return
	 */	
	public List<Integer> getAttributeIds( int dim ){
		BitSet b = bits[dim];
		List<Integer> list = new ArrayList<Integer>();
		for ( int pos = b.nextSetBit(0); pos >= 0; pos = b.nextSetBit(pos+1) ){
			list.add(pos);
		}
		return list;
	}	

	/**
	 * Returns list of attributes on a dimension, expressed as strings
	 * @param dim
	 * @return
	 */	
	public List<String> getAttributes( int dim ){
		BitSet b = bits[dim];
		List<String> list = new ArrayList<String>();
		CAMDimension cd = cam.getCAMDimension(dim);
		for ( int pos = b.nextSetBit(0); pos >= 0; pos = b.nextSetBit(pos+1) ){
			String val = cd.getValue(pos);
			if ( val != null )
				list.add(val);
		}
		return list;
	}

	/**
	 * returns a single CreativeInstance to approximate this creative set.  At this time, *it just happens*
	 * to be the lowest bit index found on each dimension bitset.
	 * @return
	 */
	public CreativeInstance getCreativeInstance(){
		if ( isEmpty() ) {
			throw new NoSuchElementException();
		}
		BitSet[] b = new BitSet[bits.length];
		int i = 0;
		// Single-bit dimensions are shared, not copied, so a later add or remove on this set also
		// changes the returned instance.
		for ( BitSet bs : bits ){
			if ( bs.cardinality() > 1 ){
				BitSet single = new BitSet( CAMDimension.MAX_SIZE );
				single.set(bs.nextSetBit(0));
				bs = single;
			}
			b[i++] = bs;
		}
		return new CreativeInstance(cam,b);
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		for ( BitSet b : bits ){
			toString( sb, b );
			sb.append(';');
		}
		return sb.toString();
	}

	public CAM getCAM() {
		return cam;
	}

	/**
	 * returns the number of creative instances included in this creative set
	 * @return
	 */
	public int size() {
		int cardinality = 1;
		for ( int i = 0; i < bits.length && cardinality != 0; i++ ){
			cardinality *= bits[i].cardinality();
		}
		return cardinality;
	}
	
	public Iterator<CreativeSet> iterator() {
		return new CSIterator(false);
	}

	public Iterator<CreativeSet> randomIterator() {
		return new CSIterator(true);
	}

	/**
	 * Define an inclusion/exclusion relationship between a creativeset, and an attribute on one of the dimensions.
	 * An empty creativeset prevents all creatives with the given attribute value from being selected.
	 * A creativeset with a single (possible wildcard) dimension, allows only the given attribute value to be selected.
	 * @param dim
	 * @param attrIndex
	 */
	public void add(int dim, int attrIndex) {
		if (attrIndex < CAMDimension.MAX_SIZE)
			bits[dim].set(attrIndex);
	}

	public void addAll(int dim) {
		// Sets all MAX_SIZE bits, past the dimension's values too; score() treats exactly this
		// state as a wildcard.
		bits[dim].set(0,CAMDimension.MAX_SIZE);
	}

	public void add( CAMDimensionType type, String attrValue ){
		int dim = cam.getIndex(type);
		if ( dim < 0 )
			throw new NoSuchElementException( "No Such Dimension: " + type);
		if ( attrValue.equals(WILDCARD) ){
			addAll(dim);
		} else {
			int attrIndex = cam.getCAMDimension(dim).getIndex(attrValue);
			if ( attrIndex < 0 )
				throw new NoSuchElementException("Missing attriute value: "+attrValue);
			add(dim,attrIndex);
		}
	}

	/**
	 * Define an inclusion/exclusion relationship between a creativeset, and an attribute on one of the dimensions.
	 * * A creativeset with an attribute removed from at least one dimension prohibits all dimension value combinations that contain that single dim/attribute combination.
	 * @param dim
	 * @param attrIndex
	 */
	public void remove(int dim, int attrIndex) {
		if ( attrIndex < CAMDimension.MAX_SIZE )
			bits[dim].set(attrIndex,false);
	}
	
		
	public void removeAll(int dim) {
		bits[dim].set(0,CAMDimension.MAX_SIZE, false);
	}

	public void remove( CAMDimensionType type, String attrValue ){
		int dim = cam.getIndex(type);
		if ( dim < 0 )
			throw new NoSuchElementException( "No Such Dimension: " + type);
		if ( attrValue.equals(WILDCARD) ){
			removeAll(dim);
		} else {
			int attrIndex = cam.getCAMDimension(dim).getIndex(attrValue);
			if ( attrIndex < 0 )
				throw new NoSuchElementException("Missing attribute value: "+attrValue);
			remove(dim,attrIndex);
		}
	}

	/**
	 * Comparisons are done on the basis of diversity.  A complete dimension 'precedes' an incomplete one. 
	 */
	public int compareTo(Object o) { 
		// Lower score sorts first, so sets with more wildcard dimensions precede.
		return score()-((CreativeSet)o).score(); 
	}

	/**
	 * Returns a bit string showing the positions of the dimensions that are populated (not wildcard)
	 * @return
	 */
	private int score(){
		// One bit per dimension, first dimension highest, 1 when not full. E.g. full, partial,
		// full gives 0b010 = 2.
		int score = 0;
		for ( BitSet b : bits ) {
			score <<= 1;
			int c = (CAMDimension.MAX_SIZE == b.cardinality() ? 0 : 1);
			score |= c;
		}
		return score; 	
	}
	
	protected BitSet getBitSet( int i ){
		return bits[i];
	}
	
	private void toString( StringBuilder sb, BitSet bitset ){
		long count = 0, lv = 0;
		// Each dimension prints as 64-bit hex words, index 0 in the low bit, words split by ','
		// and dimensions by ';'; bits 0 and 5 give "21".
		for ( int i = 0; i < CAMDimension.MAX_SIZE; i++ ){
			if ( bitset.get(i) )
				lv |= (1L << (i&0x3f));
			count++;
			if ( (i&0x03f) == 0x03f ){
				sb.append(Long.toHexString(lv));
				lv = 0;
				if ( i + 1 < CAMDimension.MAX_SIZE )
					sb.append(',');
			}
		}
		// count ends at MAX_SIZE, so a partial word is written only when MAX_SIZE is not a
		// multiple of 64.
		if ( 0 != (count&0x03f) )		// write the trailing partial word
			sb.append(Long.toHexString(lv));
	}

	private void parse( String str ){
		StringTokenizer tokens = new StringTokenizer(str,";");
		for ( int index = 0; tokens.hasMoreTokens() && index < bits.length; ){
			parse( tokens.nextToken(), bits[index++] );
		}
	}		
	
	private void parse( String str, BitSet bitset ){
		StringTokenizer tokens = new StringTokenizer(str,",");
		for ( int index = 0; tokens.hasMoreTokens(); index += 64 ){
			long lv = parseLong( tokens.nextToken(), 16 );
			// Bits at or beyond MAX_SIZE are dropped; the unsigned shift lets lv reach 0 even when
			// its top bit was set.
			for ( int i = 0; lv != 0 && i < CAMDimension.MAX_SIZE && index + i < CAMDimension.MAX_SIZE ; i++ ){
				if ( ( lv & 0x01 ) == 0x01 )
						bitset.set(index + i);
				lv >>>= 1;
			}
		}
	}
	
	/**
	 * Hex only, since each digit shifts by 4 whatever the radix. Unlike Long.parseLong, 16 digits
	 * with the top bit set give a negative long instead of throwing, so every word toString writes
	 * reads back.
	 */
	private static long parseLong( String str, int radix ){
		char[] chArr = str.toCharArray();
		long lv = 0L;
		for ( char c : chArr ) {
			lv <<= 4;
			lv |= Character.digit(c, radix);
		}
		return lv;
		
	}

				
	private void init( CAM cam ){
		this.cam = cam;
		bits = new BitSet[cam.getNumberOfDimensions()];
		for ( int i = 0 ; i < bits.length; i++ )
			bits[i] = new BitSet(CAMDimension.MAX_SIZE);
	}

	/**
	 * Constructor used to populate CreativeSet internals directly.
	 * @param aCam
	 * @param aBits
	 */
	public CreativeSet(CAM aCam, BitSet[] aBits) {
		// The array is kept as given; getCreativeInstance and CSIterator pass arrays whose BitSets
		// are shared with another set.
		this.cam = aCam;
		this.bits = aBits;
	}

	/**
	 * Iterates across the available creative sets by modifying the bitset of each dimension.  Successive calls to next() will not modify any bit
	 * position that has already been used as the sole setting, but will not prohibit a *new* creative set from referring to an already-assigned bit position.
	 *
	 */
	class CSIterator implements Iterator<CreativeSet> {

		/**
		 * Yields copies of this set with dimension bitSetIndex narrowed to one value, one per
		 * value; together they cover the set. That dimension is the first multi-value one, or a
		 * random one.
		 */
		private int bitSetIndex = 0;
		private int[] bitIndices;
		private int bitIndex = 0;

		private CSIterator(boolean random){
			Random r = new Random();
			int c = size();
			if ( c == 1 ){
				setIterationOrder(r, random, bits[0], 1);
			} else if ( c != 0 ) {
				int count = 0;
				if (random){
					for ( BitSet b : bits )
						if ( b.cardinality() > 1 )
							count++;
					count = r.nextInt(count);
				}
				for ( BitSet b : bits ){
					c = b.cardinality();
					// Short-circuit decrements count only on multi-value dimensions, so count k
					// picks the k-th of them.
					if ( c <= 1 || count-- != 0 ){		// only operate on non-single-value dims.
						bitSetIndex++;
						continue;
					}
					setIterationOrder(r, random, b, c);
					break;
				}
			} else {
				// An empty set puts bitSetIndex past the end, so hasNext is false before the
				// still-null bitIndices is read.
				bitSetIndex = bits.length;
			}
		}

		private void setIterationOrder(Random r, boolean random, BitSet b, int cardinality) {
			bitIndices = new int[cardinality];		// use a temp array (initialize at -1) to lay down the indices - avoids collisions.
			for ( int i = 0; i < cardinality; i++ )
				bitIndices[i] = -1;
			int j = 0;
			for ( int index = b.nextSetBit(0); index >= 0; index = b.nextSetBit(index+1)){
				if ( random ){
					// Scanning forward from a slot below cardinality-j always finds a free one:
					// slots k..cardinality-1 number more than j, and only j are filled.
					for ( int k = r.nextInt(cardinality-j); k < cardinality; k++ ){
						if ( bitIndices[k] != -1 )
							continue;
						bitIndices[k] = index;	// will fill the remaining empty slots uniformly
						j++;
						break;
					}
				} else {
					bitIndices[j++] = index;
				}
			}
		}

		public boolean hasNext() {
			return bitSetIndex < bits.length && bitIndex < bitIndices.length;
		}

		public CreativeSet next() {
			if ( !hasNext() )
				throw new NoSuchElementException();
			BitSet[] bs = new BitSet[bits.length];
			// Only the narrowed dimension gets a new BitSet; the others stay shared with this set.
			System.arraycopy(bits,0, bs, 0, bits.length);
			bs[bitSetIndex] = new BitSet(CAMDimension.MAX_SIZE);
			bs[bitSetIndex].set(bitIndices[bitIndex++]);
			return new CreativeSet(cam,bs);
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

}
