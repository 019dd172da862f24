package com.telrinia.cma.util;

public class InsertionOrderCondition extends Condition {
	/**
	 * Package-private, so classes in this package can read it directly. It is 0 when no advertiser
	 * is set.
	 */
	int advertiserId = 0;
	
	public InsertionOrderCondition() {
	}
    public InsertionOrderCondition(int id) {
        super(id);
    }
    
    /**
     * Sets the advertiser id for an insertion order
     * @param id
     */
    public void setAdvertiserId(int id){
    	this.advertiserId = id;
    }
    
    /**
     * Gets the advertiser id for an insertion order
     * @return int
     */
    public int getAdvertiserId(){
    	return this.advertiserId;
    }
}
