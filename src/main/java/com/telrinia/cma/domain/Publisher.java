package com.telrinia.cma.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** POJO representing a Publisher.
*/
public class Publisher {

    /** The Publisher's unique key */
    private int id;

    /** Publisher's name */
    private String name;

    /** Publisher's description */
    private String description;

    /** Publisher status */
    private int status;

    /** Creation Date */
    private Date creationDate;

    /** Update Date */
    private Date updateDate;

    /** Primary User Id */
    private String primaryUserId;

    /** Purchase Orders associated with this Publisher */
    private List purchaseOrdersList;

    /** A List of purchase orders that have been removed from the List. * */
    private List<PurchaseOrder> removedPurchaseOrders;

    /**
     * Both order lists start as null rather than empty.
     */
    public Publisher() {
    }

    /**
     * Property accessor getId
     * @return Value of Id
     */
    public int getId() {
        return id;
    }

    /**
     * Property accessor setId
     * @param id The new value to assign to Id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Property accessor getName
     * @return Value of Name
     */
    public String getName() {
        return name;
    }

    /**
     * Property accessor setName
     * @param name The new value to assign to Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Property accessor getDescription
     * @return Value of Description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Property accessor setDescription
     * @param description The new value to assign to Description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Property accessor getStatus
     * @return Value of Status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Property accessor setStatus
     * @param status The new value to assign to Status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Property accessor getCreationDate
     * @return Value of CreationDate
     */
    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Property accessor setCreationDate
     * @param creationDate The new value to assign to CreationDate
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Property accessor getUpdateDate
     * @return Value of UpdateDate
     */
    public Date getUpdateDate() {
        return updateDate;
    }

    /**
     * Property accessor setUpdateDate
     * @param updateDate The new value to assign to UpdateDate
     */
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Property accessor getPrimaryUserId
     * @return Value of PrimaryUserId
     */
    public String getPrimaryUserId() {
        return primaryUserId;
    }

    /**
     * Property accessor setPrimaryUserId
     * @param ownerId The new value to assign to PrimaryUserId
     */
    public void setPrimaryUserId(String ownerId) {
        this.primaryUserId = ownerId;
    }

    /** Returns the list of PurchaseOrder objects that are associated to this 
      * this Publisher.
      * @return Value of PurchaseOrders (list of PurchaseOrder objects)
      */
  	public List<PurchaseOrder> getPurchaseOrders() {
		// This is the live internal list, not a copy, and it is null until setPurchaseOrders or
		// addPurchaseOrder runs.
		return purchaseOrdersList;
	}

    /** Returns PurchaseOrder based on the id supplied.
      * @return The matching PurchaseOrder, or null if none is found
      */
    public PurchaseOrder getPurchaseOrder(int purchaseOrderId) {
        PurchaseOrder purchaseOrder = null;
        if (purchaseOrdersList != null) {
            for (int i=0; i < purchaseOrdersList.size(); i++) {
                // The first order whose id matches wins. The result is null when the list is null
                // or holds no match. Every element must be a PurchaseOrder, or the cast throws
                // ClassCastException.
                if (purchaseOrderId == ((PurchaseOrder)purchaseOrdersList.get(i)).getId()) {
                    purchaseOrder = (PurchaseOrder)purchaseOrdersList.get(i);
                    break;
                }
            }
        }
        return purchaseOrder;
    }

    /** Remove PurchaseOrder based on the id supplied.
     * @param purchaseOrderId - The purchaseOrder's Id 
     */
    public void removePurchaseOrder(int purchaseOrderId) {
        // A null order list means nothing is removed and removedPurchaseOrders is left unchanged.
        if (purchaseOrdersList != null) {
            for (int i=0; i < purchaseOrdersList.size(); i++) {
                if (purchaseOrderId == ((PurchaseOrder)purchaseOrdersList.get(i)).getId()) {
                    // Each matching order is moved into removedPurchaseOrders rather than
                    // discarded, and that list is created only on the first removal, so it stays
                    // null until then.
                    PurchaseOrder purchaseOrder = (PurchaseOrder)purchaseOrdersList.remove(i);
                    if (removedPurchaseOrders == null) {
                        removedPurchaseOrders = new ArrayList<PurchaseOrder>();
                    }
                    removedPurchaseOrders.add(purchaseOrder);
                }
            }
        }
    }

    /** Sets the list of PurchaseOrder objects that are associated to this 
      * this Publisher.
      * @param purchaseOrders (list of PurchaseOrder objects)
      */
  	public void setPurchaseOrders(List<PurchaseOrder> purchaseOrders) {
		// The caller's list is stored by reference, so later adds and removals through this
		// Publisher change that same list. A null argument puts the object back in its unloaded
		// state.
		this.purchaseOrdersList = purchaseOrders;
	}

    /** Add PurchaseOrder to the list of PurchaseOrders.
     * @param purchaseOrder The purchaseOrder to add to the list
     */
    public void addPurchaseOrder(PurchaseOrder purchaseOrder) {
        // A null order is ignored. Duplicates are not checked, so the same order can be added
        // twice.
        if (purchaseOrder != null) {
            if (purchaseOrdersList == null) {
                // The list is created on first use because it is null until set or added to.
                purchaseOrdersList = new ArrayList<PurchaseOrder>();
            }
            purchaseOrdersList.add(purchaseOrder);
        }
    }

    /**
     * Property accessor getRemovedPurchaseOrders
     * @return Value of RemovedPurchaseOrders
     */
    public List<PurchaseOrder> getRemovedPurchaseOrders() {
        // This is null until removePurchaseOrder has removed at least one order or the setter has
        // been called.
        return removedPurchaseOrders;
    }

    /**
     * Property accessor setRemovedPurchaseOrders
     * @param removedPurchaseOrders The new value to assign to RemovedPurchaseOrders
     */
    protected void setRemovedPurchaseOrders(List<PurchaseOrder> removedPurchaseOrders) {
        this.removedPurchaseOrders = removedPurchaseOrders;
    }
}
