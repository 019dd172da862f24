package com.telrinia.cma.rules;

import com.telrinia.cma.domain.CAM;
import com.telrinia.utils.Pair;
import com.telrinia.utils.data.SortedBag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Applies rules to a given trigger bit set.
 * Output of this class is the arrangement of the trigger into include/exclude subsets.  
 * 
 */
public class CreativeSelector {

	private CAM cam;
	private ArrayList<CreativeSet> inclusions = new ArrayList<CreativeSet>();
	private ArrayList<CreativeSet> exclusions = new ArrayList<CreativeSet>();
	
	private CreativeSelector(){
		// don't instantiate directly
	}
	
	public CreativeSelector(CAM cam) {
		this.cam = cam;
	}

	public void include( CreativeSet cs ){
		inclusions.add(cs);
	}
	public void exclude( CreativeSet cs ){
		exclusions.add(cs);
	}

	public List<CreativeSet> getInclusions(){
		return inclusions;
	}
	public List<CreativeSet> getExclusions(){
		return exclusions;
	}

	
	/**
	 * Returns the CAM that this selector is operating over
	 * @return
	 */
	public CAM getCAM(){
		return cam;
	}

	/**
	 * Applies the given set of rules, to the given trigger set, returning a CAM subset containing only approved creative instances.
	 * 
	 * @param bag Set of rules to be applied
	 * @param cur trigger set
	 * @return set of approved creatives
	 */
	public CreativeSet applyRules( SortedBag<Pair<CreativeSet,Double>> bag, CreativeSet cur ) {
		if ( cur == null )
			cur = cam.getAllCreatives();
		List<CreativeSet> list = resolveBag(bag);
		for ( CreativeSet cs : list ){
			CreativeSet nCur = cs.intersect(cur);
			// The rule is dropped and cur kept when it empties the set, overlaps no inclusion, or
			// lies wholly inside an exclusion.
			if (nCur.isEmpty() || !isIncluded(nCur) || isExcluded( nCur ) ) {		// if the rule excludes all creatives, then drop it.
				continue;
			}
			cur = nCur;
			// Once one creative remains, later rules cannot narrow it further.
			if ( cur.size() == 1 )
				return cur;
		}
		return cur;
	}
	
	/**
	 * Returns the best a single creative instance to use to fill the given request bit set.
	 * @param cur
	 * @return
	 */
	public CreativeInstance select(CreativeSet cur){
		if ( cur == null )
			cur = cam.getAllCreatives();
		Iterator<CreativeSet> riter = cur.randomIterator();
		while( riter.hasNext() ){
			CreativeSet cset = riter.next();
			if ( isIncluded(cset) && !isExcluded(cset) ){
				// Each random subset fixes one dimension; larger ones recurse, and null means that
				// branch held no allowed instance, so the next subset is tried.
				if ( cset.size() > 1 ){
					CreativeInstance ci = select(cset);
					if ( ci != null )
						return ci;
				} else {
					return cset.getCreativeInstance();
				}
			}
		}
		return null;	
	}

	private boolean isExcluded( CreativeSet cur ){
		int size = cur.size();
		// Excluded only when one exclusion covers every instance of cur, not merely some.
		for ( CreativeSet ex : exclusions ){
            //check against remaining
			if ( cur.intersect(ex).size() == size )
				return true;			
		}
		return false;
	}
	
	private boolean isIncluded( CreativeSet cur ){
		// With no inclusions registered nothing is included, so applyRules skips every rule and
		// select returns null.
		for ( CreativeSet in : inclusions ){
			if ( cur.intersect(in).size() > 0 )
				return true;
		}
		return false;
	}
	
	/**
	 * Returns a list of bitsets to apply, pre-adjusted for rule weighting.
	 * Iterate through the list, and apply rule subsets until the creative set has a single entry.
	 * @param bag
	 * @return
	 */
	private List<CreativeSet> resolveBag( SortedBag<Pair<CreativeSet,Double>> bag ){
		Random r = new Random();
		List<CreativeSet> list = new ArrayList<CreativeSet>();
		Iterator<SortedBag.Group<Pair<CreativeSet, Double>>> groups = bag.groupBy(null);
		while ( groups.hasNext() ){
			SortedBag.Group<Pair<CreativeSet, Double>> group = groups.next();
			Pair<CreativeSet, Double> key = group.key();
			double score = 0;
			while ( group.hasNext() ) {
				score += group.next().getSecond();
			}
			// The summing loop consumed the group, so it is fetched again for the weighted pick.
			group = bag.getGroup(key);
			// rand lies in [0, 0.999*score]. E.g. weights 1 and 3: score 4, nextInt 500 gives 2.0;
			// cumulative 1 < 2, then 4 >= 2 picks the second.
			double rand = score*(r.nextInt(1000))/1000.0;
			double wt = 0.0;
			while ( group.hasNext() ) {
				Pair<CreativeSet,Double> pair = group.next();
				wt += pair.getSecond();
				if ( wt >= rand || !group.hasNext() ) {
					list.add( pair.getFirst() );
					break;
				}
			}
		} 
		return list;
	}
	
}
