package com.telrinia.cma.util;

/**
 * Base class of all the query conditions. A condition narrows a query by id or by name
 * (optionally with wildcards), by source, region and owner, by published state and
 * delete mark, and pages and orders the results.
 * <p>
 * The DAOs turn a condition into the parameter map that the SQL maps read
 * (see <code>GenericSqlMapDao.getParametersMap</code>).
 */
public class Condition {

	/**
	 * The columns a query can be ordered by
	 */
	public static enum OrderBy {
		/**
		 * The only column; orderBy is null until set.
		 */
		NAME
	}

	/**
	 * The direction of the ordering
	 */
	public static enum Direction {
		ASC, DESC
	}

	/**
	 * id is 0 and name null until set; each constructor sets just one of them.
	 */
	private int id;
	private String name;
	private boolean wildcardFrontSearch;
	private boolean wildcardBackSearch;
	private String source;
	private String region;
	private String ownerId;
	/**
	 * published and unPublished are two separate flags, both false by default; nothing keeps them
	 * exclusive.
	 */
	private boolean published;
	private boolean unPublished;
	private boolean deleteMarked;
	/**
	 * startIndex is 0 until set and is not checked against noOfRecords.
	 */
	private int startIndex;
	private int noOfRecords;
	private OrderBy orderBy;
	/**
	 * orderBy and direction are null until set.
	 */
	private Direction direction;
	/**
	 * groupBy is free text; nothing here checks it.
	 */
	private String groupBy;

	public Condition() {
	}

	public Condition(int id) {
		this.id = id;
	}

	public Condition(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return true if the name is to be matched with anything in front of it
	 */
	public boolean isWildcardFrontSearch() {
		return wildcardFrontSearch;
	}

	public void setWildcardFrontSearch(boolean wildcardFrontSearch) {
		this.wildcardFrontSearch = wildcardFrontSearch;
	}

	/**
	 * @return true if the name is to be matched with anything behind it
	 */
	public boolean isWildcardBackSearch() {
		return wildcardBackSearch;
	}

	public void setWildcardBackSearch(boolean wildcardBackSearch) {
		this.wildcardBackSearch = wildcardBackSearch;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public boolean isUnPublished() {
		return unPublished;
	}

	public void setUnPublished(boolean unPublished) {
		this.unPublished = unPublished;
	}

	public boolean isDeleteMarked() {
		return deleteMarked;
	}

	public void setDeleteMarked(boolean deleteMarked) {
		this.deleteMarked = deleteMarked;
	}

	/**
	 * @return the index of the first record of the page
	 */
	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * @return the number of records in a page; 0 means no paging
	 */
	public int getNoOfRecords() {
		return noOfRecords;
	}

	public void setNoOfRecords(int noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	public OrderBy getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(OrderBy orderBy) {
		this.orderBy = orderBy;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	/**
	 * The user group of the owner; only the conditions that know one override it
	 */
	public String getUserGroupName() {
		// This base class always returns null.
		return null;
	}

	/**
	 * Discards its argument here, so a base condition never holds a user group name.
	 */
	public void setUserGroupName(String userGroupName) {
	}
}
