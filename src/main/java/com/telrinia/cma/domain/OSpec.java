/*
 * Represents a listing spec, written by XStream as ListingSpec, that groups a list of TSpec
 * objects with ownership, dates, region, publish flags and keyword options. The TSpec list is
 * created on the first addTSpec, searched by TSpec id through findTSpec, and shrunk by
 * removeTSpec, which moves each removed TSpec into a second list that getRemovedTSpecs returns.
 * Both lists stay null until something is added, and the setters replace the TSpec list wholesale.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A listing spec. A listing spec contains one or more tspecs.
 */

@XStreamAlias("ListingSpec")
public class OSpec
{
    //private variables
    private int id;
    private String name;
    private String description;
    private String ownerId;
    private Date creationDate;
    private Date updateDate;
    private String source;
    private String region;
    private boolean publish;
    /**
     * Plain int kept with the other fields; this class neither increments nor compares it.
     */
    private int rowVersion;
    private boolean publishUrlKeywordsWithinOSpec;
    private boolean scriptKeywordsWithinOSpec;
    private String publicUrlKeywordsScavenger;
    private String publicUrlKeywordsWrapper;
    private boolean tooSmallLeafCategories;
    private boolean minePubUrl;

    /**
     * XStream writes this list as ListingQueries. getTspecs, gettSpecsList and both list setters
     * all read or replace this one field.
     */
    @XStreamAlias("ListingQueries")
    private List<TSpec> tSpecsList;

    /**
     * Filled only by removeTSpec, in removal order, and null until the first removal; no method
     * here clears it or moves items back.
     */
    private List<TSpec> removedTSpecs;

    /**
     * Get the id
     * @return
     */
    public int getId ()
    {
        return this.id;
    }

    /**
     * Set id
     * @param id
     */
    public void setId (final int id)
    {
        this.id = id;
    }

    /**
     * Get the spec name
     * @return
     */
    public String getName ()
    {
        return this.name;
    }

    /**
     * Set name
     * @param name
     */
    public void setName (final String name)
    {
        this.name = name;
    }

    /**
     * Get Creator
     * @return
     */
    public String getOwnerId ()
    {
        return this.ownerId;
    }

    /**
     * Set creator
     * @param createdBy
     */
    public void setOwnerId (final String createdBy)
    {
        this.ownerId = createdBy;
    }

    /**
     * Get creation date
     * @return
     */
    public Date getCreationDate ()
    {
        return this.creationDate;
    }

    /**
     * Set creation date
     * @param creationDate
     */
    public void setCreationDate (final Date creationDate)
    {
        this.creationDate = creationDate;
    }

    /**
     * Get source for spec
     * @return
     */
    public String getSource ()
    {
        return this.source;
    }

    /**
     * Set source for spec
     * @param source
     */
    public void setSource (final String source)
    {
        this.source = source;
    }

    /**
     * Get update date
     * @return
     */
    public Date getUpdateDate ()
    {
        return this.updateDate;
    }

    /**
     * Set update date
     * @param updateDate
     */
    public void setUpdateDate (final Date updateDate)
    {
        this.updateDate = updateDate;
    }

    public boolean isPublishUrlKeywordsWithinOSpec() {
        return this.publishUrlKeywordsWithinOSpec;
    }

    public void setPublishUrlKeywordsWithinOSpec(final boolean publishUrlKeywordsWithinOSpec) {
        this.publishUrlKeywordsWithinOSpec = publishUrlKeywordsWithinOSpec;
    }

    /**
     * Get publish
     * @return
     */
    public boolean getPublish() {
        return this.publish;
    }

    /**
     * Set publish
     * @param publish
     */
    public void setPublish (final boolean publish)
    {
        this.publish = publish;
    }

    /**
     * Get RowVersion
     * @return
     */
    public int getRowVersion() {
        return rowVersion;
    }

    /**
     * Set RowVersion
     * @param rowVersion
     */
    public void setRowVersion(final int rowVersion) {
        this.rowVersion = rowVersion;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public boolean isScriptKeywordsWithinOSpec() {
        return this.scriptKeywordsWithinOSpec;
    }

    public void setScriptKeywordsWithinOSpec(final boolean scriptKeywordsWithinOSpec) {
        this.scriptKeywordsWithinOSpec = scriptKeywordsWithinOSpec;
    }

    public String getPublicUrlKeywordsScavenger() {
        return this.publicUrlKeywordsScavenger;
    }

    public void setPublicUrlKeywordsScavenger(final String publicUrlKeywordsScavenger) {
        this.publicUrlKeywordsScavenger = publicUrlKeywordsScavenger;
    }

    public String getPublicUrlKeywordsWrapper() {
        return this.publicUrlKeywordsWrapper;
    }

    public void setPublicUrlKeywordsWrapper(final String publicUrlKeywordsWrapper) {
        this.publicUrlKeywordsWrapper = publicUrlKeywordsWrapper;
    }

	public boolean isTooSmallLeafCategories() {
		return tooSmallLeafCategories;
	}

	public void setTooSmallLeafCategories(boolean tooSmallLeafCategories) {
		this.tooSmallLeafCategories = tooSmallLeafCategories;
	}

    public boolean isMinePubUrl() {
        return minePubUrl;
    }

    public void setMinePubUrl(boolean minePubUrl) {
        this.minePubUrl = minePubUrl;
    }



    /**
     * Creates the list on the first call, then appends; a TSpec whose id is already present is
     * added again, and findTSpec will then see only the earliest one.
     */
    public void addTSpec(TSpec tSpec) {
       if (tSpecsList == null) {
          tSpecsList = new ArrayList<TSpec>();
       }
       tSpecsList.add(tSpec);
    }


    /**
     * Returns the first TSpec whose id matches, or null when none does or the list is null.
     */
    public TSpec getTSpec(int tSpecId) {
      int index = findTSpec(tSpecId);
      TSpec tSpec = null;
      if (index != -1) {
         tSpec =  tSpecsList.get(index);
      }
      return tSpec;
    }

    public List<TSpec> getTspecs() {
        return this.tSpecsList;
    }

    public void setTspecs(List<TSpec> tSpecs) {
        this.tSpecsList = tSpecs;
    }

    /**
     * Linear scan from index 0 that stops at the first id match, e.g. ids [4, 9, 9] and tSpecId 9
     * give 1; returns -1 when the list is null, empty or has no match. Each element must be
     * non-null, since getId is called on it.
     */
    private int findTSpec(int tSpecId) {
       int index = -1;
       if (tSpecsList != null) {
          for (int i = 0; i < tSpecsList.size(); i++) {
              if (tSpecId == tSpecsList.get(i).getId()) {
                 index = i;
                 break;
              }
          }
       }
       return index;
    }

    /**
     * Does nothing when the id is absent. Otherwise only the first match is removed, so with ids
     * [4, 9, 9] removing 9 leaves [4, 9] and puts one TSpec into removedTSpecs, which is created
     * at that point if needed.
     */
    public void removeTSpec(int tSpecId) {
       int index = findTSpec(tSpecId);
       if (index != -1) {
           TSpec tSpec = tSpecsList.remove(index);
           if (removedTSpecs == null) {
               removedTSpecs =  new ArrayList<TSpec>();
           }
           removedTSpecs.add(tSpec);
       }
    }

    public List<TSpec> getRemovedTSpecs() {
        return removedTSpecs;
    }

    /**
     * Returns the same list as getTspecs, but typed as a raw List.
     */
    public List gettSpecsList() {
        return tSpecsList;
    }

    public void settSpecsList(List<TSpec> tSpecsList) {
        this.tSpecsList = tSpecsList;
    }

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Prints every field, including both lists through their toString, so each contained TSpec's
	 * toString runs as well; unset strings print as 'null' inside the quotes.
	 */
	public String toString() {
		return "OSpec{" +
				"id=" + id +
				", name='" + name + '\'' +
				", description='" + description + '\'' +
				", ownerId='" + ownerId + '\'' +
				", creationDate=" + creationDate +
				", updateDate=" + updateDate +
				", source='" + source + '\'' +
				", region='" + region + '\'' +
				", publish=" + publish +
				", rowVersion=" + rowVersion +
				", publishUrlKeywordsWithinOSpec=" + publishUrlKeywordsWithinOSpec +
				", scriptKeywordsWithinOSpec=" + scriptKeywordsWithinOSpec +
				", publicUrlKeywordsScavenger='" + publicUrlKeywordsScavenger + '\'' +
				", publicUrlKeywordsWrapper='" + publicUrlKeywordsWrapper + '\'' +
				", tooSmallLeafCategories=" + tooSmallLeafCategories +
				", minePubUrl=" + minePubUrl +
				", tSpecsList=" + tSpecsList +
				", removedTSpecs=" + removedTSpecs +
				'}';
    }
}
