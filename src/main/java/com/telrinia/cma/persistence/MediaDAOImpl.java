package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.MediaDAO;
import com.telrinia.mediabuying.appnexus.AppNexusOptimizeSettings;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Every SQLException from the SqlMapClient is rethrown as java.lang.Error with the original as its
 * cause. Error is not a subclass of Exception, so callers that catch Exception will not see these
 * failures. Code that must recover from a database failure has to catch Error or Throwable.
 */
public class MediaDAOImpl extends GenericSqlMapDao implements MediaDAO {

  private HashMap getMediaOptimizationSettingsParameterMap(Long mediaPlanId)
  {
    HashMap parameterMap = new HashMap();
    parameterMap.put("mediaPlanId", mediaPlanId);
    return parameterMap;
  }

  @Override
  public com.telrinia.mediabuying.appnexus.AppNexusOptimizeSettings getOptimizeSettings(Long mediaPlanId)
  {
    HashMap parameterMap = this.getMediaOptimizationSettingsParameterMap(mediaPlanId);
    List<HashMap> results;
    try {
      results = this.getSqlMapClient().queryForList(
              "getMediaOptimizationSettings", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getMediaOptimizationSettings failed: " + sqle.getMessage(), sqle);
    }
    // Only the first row is used, and any further rows are ignored. No rows means no settings are
    // recorded, and null is returned.
    if (results.size() == 0) return null;
    HashMap h = results.get(0);
    // The column is read as a Float and widened to double only when it is present. A null stays
    // null instead of being unboxed, which would throw NullPointerException. Widening keeps the
    // float's binary value, so 0.1f becomes 0.10000000149011612, not 0.1.
    Float of = (Float)h.get("optimizationFrequency");
    // The casts require optimizeMediaPlan to come back as a Boolean and optimizeBy as a String.
    // Any other type throws ClassCastException here.
    return new AppNexusOptimizeSettings((Boolean)h.get("optimizeMediaPlan"), (String)h.get("optimizeBy"), of==null?null:of.doubleValue());
  }

  @Override
  public void putOptimizeSettings(Long mediaPlanId, com.telrinia.mediabuying.appnexus.AppNexusOptimizeSettings value)
  {
    // A null value throws NullPointerException at the first getter, before any statement is
    // issued.
    HashMap parameterMap = this.getMediaOptimizationSettingsParameterMap(mediaPlanId);

    // These keys are the parameter names the putOptimizeSettings statement binds. Renaming one
    // requires the same change in the mapped statement.
    parameterMap.put("optimizeMediaPlan", value.getOptimize());
    parameterMap.put("optimizeBy", value.getOptimizeBy());
    parameterMap.put("optimizationFrequency", value.getOptimizationFrequency());

    try {
      this.getSqlMapClient().insert("putOptimizeSettings", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("putOptimizeSettings failed: " + sqle.getMessage(), sqle);
    }
  }

  /**
   * All collaborators are stored through setters inherited from GenericSqlMapDao. pageSize is
   * stored here but not used by any method in this class.
   */
  public MediaDAOImpl(SqlMapClient sqlMapClient,
                      Logger logger,
                      Logger consoleLogger,
                      CMAMessagesHelper cmaMessagesHelper,
                      int pageSize)
  {
    this.setSqlMapClient(sqlMapClient);
    this.setLogger(logger);
    this.setConsoleLogger(consoleLogger);
    this.setMessagesHelper(cmaMessagesHelper);
    this.setPageSize(pageSize);
  }

  private HashMap getMediaLineItemGeometryParameterMap(Long telriniaAdvertiserId, Long mediaPlanId, Long mediaLineItemId)
  {
    HashMap parameterMap = new HashMap();
    parameterMap.put("telriniaAdvertiserId", telriniaAdvertiserId);
    parameterMap.put("mediaPlanId", mediaPlanId);
    parameterMap.put("mediaLineItemId", mediaLineItemId);
    return parameterMap;
  }

  /**
   * Returns the size constraints recorded for this line item, or null if not recorded.
   *
   * @param telriniaAdvertiserId the advertiser id param.
   * @param mediaPlanId the media plan id param.
   * @param mediaLineItemId the line item identifier.
   * @return the size constraints recorded for this line item, or null if not recorded.
   */
  @Override
  public Long[] getMediaLineItemGeometry(Long telriniaAdvertiserId, Long mediaPlanId, Long mediaLineItemId) {
    HashMap parameterMap = this.getMediaLineItemGeometryParameterMap(telriniaAdvertiserId, mediaPlanId, mediaLineItemId);
    List<HashMap> geometry;
    try {
      geometry = this.getSqlMapClient().queryForList("getMediaLineItemGeometry", parameterMap);
    }  catch (SQLException sqle) {
      throw new Error("getMediaLineItemGeometry failed: " + sqle.getMessage(), sqle);
    }
    if (geometry.size() == 0) return null;
    // The array is always two long, as [width, height]. Either entry is null when its column is
    // null. A column type other than Long throws ClassCastException.
    Long[] res = new Long[2];
    HashMap h = geometry.get(0);
    res[0] = (Long)h.get("width");
    res[1] = (Long)h.get("height");
    return res;
  }

  /**
   * Saves the size constraints for a line item.
   *
   * @param telriniaAdvertiserId the advertiser id param.
   * @param mediaPlanId the media plan id param.
   * @param mediaLineItemId the identifier for the line item.
   * @param width the line item width to save, in pixels.
   * @param height  the line item height to save, in pixels.
   */
  @Override
  public void persistMediaLineItemGeometry(Long telriniaAdvertiserId, Long mediaPlanId, Long mediaLineItemId, long width, long height) {
    HashMap parameterMap = this.getMediaLineItemGeometryParameterMap(telriniaAdvertiserId, mediaPlanId, mediaLineItemId);
    // The primitive width and height are boxed to Long for the parameter map.
    parameterMap.put("width", width);
    parameterMap.put("height", height);
    try {
      this.getSqlMapClient().insert("persistMediaLineItemGeometry", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("persistMediaLineItemGeometry failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public void persistMediaLineItemGeometry(Long telriniaAdvertiserId, Long mediaPlanId, Long mediaLineItemId, Long[] geometry)
  {
    // Elements 0 and 1 are unboxed to long. A null element throws NullPointerException, an array
    // shorter than two throws ArrayIndexOutOfBoundsException, and extra elements are ignored. The
    // order is [width, height], matching what getMediaLineItemGeometry returns.
    persistMediaLineItemGeometry(telriniaAdvertiserId, mediaPlanId, mediaLineItemId, geometry[0], geometry[1]);
  }

  /**
   * Deletes the size constraints for a line item.
   *
   * @param telriniaAdvertiserId the advertiser id param.
   * @param mediaPlanId the media plan id param.
   * @param mediaLineItemId the identifier for the line item.
   */
  @Override
  public void dropMediaLineItemGeometry(Long telriniaAdvertiserId, Long mediaPlanId, Long mediaLineItemId) {
    HashMap parameterMap = this.getMediaLineItemGeometryParameterMap(telriniaAdvertiserId, mediaPlanId, mediaLineItemId);
    try {
      this.getSqlMapClient().delete("deleteMediaLineItemGeometry", parameterMap);
      // The cleanup statement runs after the row deletion so that it sees the line item with that
      // row already gone. No transaction is started here, so if the cleanup fails, the first
      // delete has already been issued. The Error message then still names
      // deleteMediaLineItemGeometry.
      this.getSqlMapClient().delete("removeEmptyLineItemData", parameterMap);
    }catch (SQLException sqle) {
      throw new Error("deleteMediaLineItemGeometry failed: " + sqle.getMessage(), sqle);
    }
  }

  private HashMap getMediaTagParameterMap(Long telriniaAdvertiserId, String tagCode , Long mediaPlanId, Long mediaLineItemId, Long tagId)
  {
    HashMap parameterMap = new HashMap();
    parameterMap.put("telriniaAdvertiserId", telriniaAdvertiserId);
    parameterMap.put("tagCode", tagCode);
    parameterMap.put("mediaPlanId", mediaPlanId);
    parameterMap.put("mediaLineItemId", mediaLineItemId);
    parameterMap.put("tagId", tagId);
    return parameterMap;
  }

  /**
   * Retrieves the tag-string recorded for this tag.
   *
   * @param telriniaAdvertiserId the advertiser id param.
   * @param tagCode the tag-code to retrieve for.
   * @param mediaPlanId the media-plan identifier.
   * @param mediaLineItemId the line-item identifier.
   *  @param tagId the tag identifier.
   * @return the tag-string to serve for this request, or null if none is recorded.
   */
  @Override
  public String getMediaTag(Long telriniaAdvertiserId, String tagCode, Long mediaPlanId, Long mediaLineItemId, Long tagId) {
    HashMap parameterMap = this.getMediaTagParameterMap(telriniaAdvertiserId,tagCode,mediaPlanId,mediaLineItemId, tagId);
    List<HashMap> results;
    try {
      results = this.getSqlMapClient().queryForList(
              "getMediaTag", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getMediaTag failed: " + sqle.getMessage(), sqle);
    }
    // Only the first row is read. Null is returned both when no row exists and when the row's
    // tagString is null.
    if (results.size() == 0) return null;
    HashMap h = results.get(0);
    return (String)h.get("tagString");
  }


  /**
   * Persists a tag-string for a specific line-item.
   *
   * @param telriniaAdvertiserId the advertiser id param.
   * @param  tagCode  the tag-code that comes with the request
   * @param  mediaPlanId  the media plan id param.
   * @param  mediaLineItemId  the line item identifier.
   * @param tagId the tag identifier.
   * @param tagString  the tag to persist
   */
  @Override
  public void persistMediaTag(Long telriniaAdvertiserId, String tagCode, Long mediaPlanId, Long  mediaLineItemId, Long tagId, String tagString){
    HashMap parameterMap = this.getMediaTagParameterMap(telriniaAdvertiserId,tagCode,mediaPlanId,mediaLineItemId, tagId);
    parameterMap.put("tagString", tagString);
    try {
      this.getSqlMapClient().insert("persistMediaTag", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("persistMediaTag failed: " + sqle.getMessage(), sqle);
    }
  }



  /**
   * Deletes a tag string recorded for the combination of context specifiers supplied, then removes
   * line-item data left empty.
   *
   * @param telriniaAdvertiserId the advertiser id param.
   * @param tagCode the tag-code of the tag.
   * @param  mediaPlanId the media plan id param.
   * @param  mediaLineItemId the line item identifier.
   * @param tagId the particular tag to which all this applies.
   */
  @Override
  public void dropMediaTag(Long telriniaAdvertiserId, String tagCode, Long mediaPlanId, Long  mediaLineItemId, Long tagId){
    HashMap parameterMap = this.getMediaTagParameterMap(telriniaAdvertiserId,tagCode,mediaPlanId,mediaLineItemId, tagId);
    try {
      this.getSqlMapClient().delete("deleteMediaTag", parameterMap);
      // The same ordering applies as in dropMediaLineItemGeometry: the tag row is deleted first,
      // then empty line-item data is removed. A failure in either statement is reported as
      // deleteMediaTag.
      this.getSqlMapClient().delete("removeEmptyLineItemData", parameterMap);
    }catch (SQLException sqle) {
      throw new Error("deleteMediaTag failed: " + sqle.getMessage(), sqle);
    }
  }

  private HashMap getMappedMediaTagsParameterMap(Long telriniaAdvertiserId, Long mediaPlanId,Long  mediaLineItemId){
    HashMap parameterMap = new HashMap();
    parameterMap.put("telriniaAdvertiserId", telriniaAdvertiserId);
    parameterMap.put("mediaPlanId", mediaPlanId);
    parameterMap.put("mediaLineItemId", mediaLineItemId);
    return parameterMap;
  }


  /**
   * Retrieves the saved set of tag replacements for a particular line item. Note that this method provides a list because
   * multiple tags can be replaced by one line item.
   *
   * @param telriniaAdvertiserId the telrinia advertiser identifier.
   *
   * @param mediaPlanId the mediaplan involved.
   * @param mediaLineItemId the line item to which this call is to be restricted.
   *
   * @return a list of [tagId,tagString] tuples.
   */
  @Override
  public List<String[]> getMappedTagIds(Long telriniaAdvertiserId, Long mediaPlanId, Long  mediaLineItemId){
    HashMap parameterMap = this.getMappedMediaTagsParameterMap(telriniaAdvertiserId,mediaPlanId,mediaLineItemId);
    List<HashMap> results;
    try {
      results = this.getSqlMapClient().queryForList(
              "getMappedMediaTags", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getMappedMediaTags failed: " + sqle.getMessage(), sqle);
    }
    // The result is never null; no rows give an empty list. Each entry is [tagId, tagString]. The
    // id is converted to decimal text, so 42L becomes "42", and a null id stays null.
    List<String[]> res = new Vector<String[]>();
    for (HashMap h : results) {
      String[] sa = new String[2];
      Long id = (Long)h.get("tagId");
      sa[0] = id==null?null:id.toString();
      sa[1] = (String)h.get("tagString");
      res.add(sa);
    }
    return res;
  }

  /**
   * Creates a new HashMap that is supposed to be passed onto an iBatis query to search for tag-data.
   * Null plan and line-item identifiers are left out of the map.
   *
   * @param telriniaAdvertiserId telrinia advertiserId.
   * @param mediaPlanId media-plan identifier, or null.
   * @param mediaLineItemId line item identifier. If null, the line-item data is to be unspecified.
   *
   * @return a parameter map created for data retrieval (not for data insertion)
   */
  private HashMap getMediaTagDataParameterMap(Long telriniaAdvertiserId, Long mediaPlanId, Long mediaLineItemId)
  {
    // Null plan and line-item ids are left out of the map rather than stored as null. This lets
    // the mapped statement tell an absent key from a present one. The advertiser id is always put,
    // even when null.
    HashMap parameterMap = new HashMap();
    parameterMap.put("telriniaAdvertiserId", telriniaAdvertiserId);
    if (mediaPlanId != null)
      parameterMap.put("mediaPlanId", mediaPlanId);
    if (mediaLineItemId != null)
      parameterMap.put("mediaLineItemId", mediaLineItemId);
    return parameterMap;
  }

  @Override
  public List<Long[]> getTagData(Long telriniaAdvertiserId, Long mediaPlanId, Long mediaLineItemId){
    HashMap parameterMap = this.getMediaTagDataParameterMap(telriniaAdvertiserId,mediaPlanId,mediaLineItemId);
    List<HashMap> results;
    try {
      results = this.getSqlMapClient().queryForList(
              "getMediaTagData", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getMediaTagData failed: " + sqle.getMessage(), sqle);
    }
    List<Long[]> res = new Vector<Long[]>();
    for (HashMap h : results) {
      // Tuple order is [mediaPlanId, mediaLineItemId, tagId]. Any entry is null when its column is
      // null.
      Long[] sa = new Long[3];
      Long mediaPlanIdRes = (Long)h.get("mediaPlanId");
      Long mediaLineItemIdRes = (Long)h.get("mediaLineItemId");
      Long tagId = (Long)h.get("tagId");
      sa[0] = mediaPlanIdRes;
      sa[1] = mediaLineItemIdRes;
      sa[2] = tagId;
      res.add(sa);
    }
    return res;
  }


  private HashMap getMappedMediaLineItemsParameterMap(Long telriniaAdvertiserId, Long locationId, Long mediaPlanId){
    HashMap parameterMap = new HashMap();
    parameterMap.put("telriniaAdvertiserId", telriniaAdvertiserId);
    parameterMap.put("locationId", locationId);
    parameterMap.put("mediaPlanId", mediaPlanId);
    return parameterMap;
  }

  /**
   * Retrieves the list of media-plan mappings saved for this tuple.  Never returns null, but can return an empty list.
   *
   * @param telriniaAdvertiserId telrinia advertiser identifier.
   * @param locationId the location that this request originated from.
   * @param mediaPlanId the mediaplan to which this is to be restricted.
   *
   * @return a list of line-item ids matching the criteria; is never null, but can be empty.
   */
  @Override
  public List<Long> getMappedMediaLineItems(Long telriniaAdvertiserId, Long locationId, Long mediaPlanId) {
    HashMap parameterMap = this.getMappedMediaLineItemsParameterMap(telriniaAdvertiserId,locationId,mediaPlanId);
    List<HashMap> results;
    try {
      results = this.getSqlMapClient().queryForList(
              "getMappedMediaLineItems", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getMappedMediaLineItems failed: " + sqle.getMessage(), sqle);
    }
    List<Long> res = new Vector<Long>();
    // A row whose mediaLineItemId column is null adds a null element to the list.
    for (HashMap h : results)
      res.add((Long)h.get("mediaLineItemId"));
    return res;
  }

  private HashMap getMappedLocationsForParameterMap(Long telriniaAdvertiserId, Long  mediaPlanId, Long mediaLineItemId){
    HashMap parameterMap = new HashMap();
    parameterMap.put("telriniaAdvertiserId", telriniaAdvertiserId);
    parameterMap.put("mediaPlanId", mediaPlanId);
    parameterMap.put("mediaLineItemId", mediaLineItemId);
    return parameterMap;
  }

  /**
   * Retrieves the list of locations for which this line item has been recorded to replace tags.
   *
   * @param telriniaAdvertiserId telrinia advertiser identifier.
   *
   * @param mediaPlanId the mediaplan involved.
   *
   * @param mediaLineItemId the line item to which this call is to be restricted.
   *
   * @return a list of location identifiers matching the search criterion, or an empty list. Never null.
   */
  @Override
  public List<Long> getMappedLocationsFor(Long telriniaAdvertiserId, Long mediaPlanId, Long mediaLineItemId) {
    HashMap parameterMap = this.getMappedLocationsForParameterMap(telriniaAdvertiserId, mediaPlanId,mediaLineItemId);
    List<HashMap> results;
    try {
      results = this.getSqlMapClient().queryForList(
              "getMappedLocationsFor", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getMappedLocationsFor failed: " + sqle.getMessage(), sqle);
    }
    List<Long> res = new Vector<Long>();
    for (HashMap h : results)
      res.add((Long)h.get("locationId"));
    return res;
  }



  /**
   * Records a mapping of the supplied location to the media line item supplied.
   *
   * @param telriniaAdvertiserId telrinia advertiser id.
   * @param locationId locationId to use in constructing the record.
   * @param mediaPlanId the media plan to associate with this
   * @param mediaLineItemId line item to which this mapping applies.
   */
  @Override
  public void setMediaPlanMapping(Long telriniaAdvertiserId, Long locationId, Long mediaPlanId, Long mediaLineItemId){
    // This reuses the three-key map built for getMappedLocationsFor and adds locationId, giving
    // the insert four keys.
    HashMap parameterMap = this.getMappedLocationsForParameterMap(telriniaAdvertiserId,mediaPlanId,mediaLineItemId);
    parameterMap.put("locationId", locationId);
    try {
      this.getSqlMapClient().insert("setMediaPlanMapping", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("setMediaPlanMapping failed: " + sqle.getMessage(), sqle);
    }
  }

  /**
   * Removes a location replacement mapping for this line-item, then removes line-item data left empty.
   *
   * @param telriniaAdvertiserId  builds up the key for the mapping
   * @param locationId builds up the key for the mapping
   * @param mediaPlanId the media plan of the mapping.
   * @param mediaLineItemId the line-item to which this is to be made unused for a particular location.
   */
  @Override
  public void removeMediaPlanMapping(Long telriniaAdvertiserId, Long locationId, Long mediaPlanId, Long mediaLineItemId){
    HashMap parameterMap = this.getMappedLocationsForParameterMap(telriniaAdvertiserId,mediaPlanId,mediaLineItemId);
    parameterMap.put("locationId", locationId);
    try {
      this.getSqlMapClient().delete("removeMediaPlanMapping", parameterMap);
      // The cleanup statement receives the same four-key map, including locationId, that the
      // mapping delete used.
      this.getSqlMapClient().delete("removeEmptyLineItemData", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("removeMediaPlanMapping failed: " + sqle.getMessage(), sqle);
    }
  }

  private HashMap propertiesKeyParameterMap(String userId, Long advertiserId)
  {
    HashMap parameterMap = new HashMap();
    // Null keys are omitted, so with both arguments null the map is empty.
    // getUserCredentialEtcProperties relies on this by passing a null advertiser id, which yields
    // a map holding only userId.
    if (userId != null) parameterMap.put("userId", userId);
    if (advertiserId != null) parameterMap.put("advertiserId", advertiserId);
    return parameterMap;
  }

  @Override
  public void setAppNexusUserId(String userId, Long advertiserId, String value)
  {
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    parameterMap.put("appNexusUserId", value);
    try {
      this.getSqlMapClient().insert("setAppNexusUserId", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("setAppNexusUserId failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public void setAppNexusPassword(String userId, Long advertiserId, byte[] value)
  {
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    parameterMap.put("appNexusPassword", value);
    try {
      this.getSqlMapClient().insert("setAppNexusPassword", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("setAppNexusPassword failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public void setAppNexusApiHost(String userId, Long advertiserId, String value)
  {
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    parameterMap.put("appNexusApiHost", value);
    try {
      this.getSqlMapClient().insert("setAppNexusApiHost", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("setAppNexusApiHost failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public void setAppNexusApiPort(String userId, Long advertiserId, String value)
  {
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    parameterMap.put("appNexusApiPort", value);
    try {
      this.getSqlMapClient().insert("setAppNexusApiPort", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("setAppNexusApiPort failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public void setFtpUserId(String userId, Long advertiserId, String value){
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    parameterMap.put("ftpUserId", value);
    try {
      this.getSqlMapClient().insert("setFtpUserId", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("setFtpUserId failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public void setFtpPassword(String userId, Long advertiserId, byte[] value){
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    parameterMap.put("ftpPassword", value);
    try {
      this.getSqlMapClient().insert("setFtpPassword", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("setFtpPassword failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public void setFtpHost(String userId, Long advertiserId, String value){
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    parameterMap.put("ftpHost", value);
    try {
      this.getSqlMapClient().insert("setFtpHost", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("setFtpHost failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public String getAppNexusUserId(String userId, Long advertiserId)
  {
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getAppNexusUserId", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getAppNexusUserId failed: " + sqle.getMessage(), sqle);
    }
    // "userId" here is the result column name, not the parameter key of the same name. Only the
    // first row is read.
    if ((res != null) && (res.size() > 0)) return (String)res.get(0).get("userId");
    else return null;
  }

  @Override
  public byte[] getAppNexusPassword(String userId, Long advertiserId)
  {
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getAppNexusPassword", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getAppNexusPassword failed: " + sqle.getMessage(), sqle);
    }
    // The stored bytes are returned as read, with no conversion, and null when no row exists.
    if ((res != null) && (res.size()>0)) return (byte[])res.get(0).get("password");
    else return null;
  }

  @Override
  public String getAppNexusApiHost(String userId, Long advertiserId)
  {
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getAppNexusApiHost", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getAppNexusApiHost failed: " + sqle.getMessage(), sqle);
    }
    if ((res != null) && (res.size()>0)) return (String)res.get(0).get("host");
    else return null;
  }

  @Override
  public Integer getAppNexusApiPort(String userId, Long advertiserId)
  {
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getAppNexusApiPort", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getAppNexusApiPort failed: " + sqle.getMessage(), sqle);
    }
    // The port column must come back as an Integer, or the cast throws ClassCastException.
    if ((res != null) && (res.size()>0)) return (Integer)res.get(0).get("port");
    else return null;
  }

  @Override
  public String getFtpUserId(String userId, Long advertiserId){
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getFtpUserId", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getFtpUserId failed: " + sqle.getMessage(), sqle);
    }
    if ((res != null) && (res.size()>0)) return (String)res.get(0).get("userId");
    else return null;
  }

  @Override
  public byte[] getFtpPassword(String userId, Long advertiserId){
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getFtpPassword", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getFtpPassword failed: " + sqle.getMessage(), sqle);
    }
    if ((res != null) && (res.size()>0)) return (byte[])res.get(0).get("password");
    else return null;
  }

  @Override
  public String getFtpHost(String userId, Long advertiserId){
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, advertiserId);
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getFtpHost", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getFtpHost failed: " + sqle.getMessage(), sqle);
    }
    if ((res != null) && (res.size()>0)) return (String)res.get(0).get("host");
    else return null;
  }

  /**
   * The returned list is the query result as given, with one HashMap per row.
   */
  @Override
  public List<HashMap> getAdvertiserCredentialEtcProperties(List<Long> advertiserIds){
    // A null or empty id list returns null without querying the database. This differs from the
    // list getters above, which return an empty list. The id list itself is the parameter object
    // for the statement.
    if ((advertiserIds == null) || (advertiserIds.size() == 0)) return null;
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getAdvertiserCredentialEtcProperties", advertiserIds);
    } catch (SQLException sqle) {
      throw new Error("getAdvertiserCredentialEtcProperties failed: " + sqle.getMessage(), sqle);
    }
    return res;
  }

  @Override
  public List<HashMap> getUserCredentialEtcProperties(String userId){
    HashMap parameterMap = this.propertiesKeyParameterMap(userId, null);
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getUserCredentialEtcProperties", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getUserCredentialEtcProperties failed: " + sqle.getMessage(), sqle);
    }
    return res;
  }

  @Override
  public boolean schemaIsEmpty() {
    HashMap parameterMap = new HashMap();
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("schemaIsEmpty", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("schemaIsEmpty failed: " + sqle.getMessage(), sqle);
    }
    // The schema counts as empty when the probe query returns no rows or a null list.
    return ((res == null) || (res.size() == 0));
  }



  /**
   * Each null argument is omitted from the map rather than stored as null. Unlike
   * propertiesKeyParameterMap, advertiserId is a String here.
   */
  private HashMap authorizationPropertiesParameterMap(String property, String userId, String advertiserId, Boolean propertyValue)
  {
    HashMap parameterMap = new HashMap();
    if (property != null) parameterMap.put("property", property);
    if (userId != null) parameterMap.put("userId", userId);
    if (advertiserId != null) parameterMap.put("advertiserId", advertiserId);
    if (propertyValue != null) parameterMap.put("propertyValue", propertyValue);
    return parameterMap;
  }

  @Override
  public void storeAdvertiserAuthorizationProperty(String property, String advertiserId, boolean propertyValue) {
    // Null property or advertiser ids are rejected with an Error before any database access. The
    // primitive boolean is boxed, so propertyValue is always present in the map.
    if ((property == null) || (advertiserId == null))
      throw new Error("Null parameter value supplied to storeAdvertiserAuthorizationProperty");
    HashMap parameterMap = this.authorizationPropertiesParameterMap(property, null, advertiserId, propertyValue);
   try {
      this.getSqlMapClient().insert("storeAdvertiserAuthorizationProperty", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("storeAdvertiserAuthorizationProperty failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public void storeUserAuthorizationProperty(String property, String userId, String advertiserId, boolean propertyValue) {
    // All three identifiers are required, and a null one is rejected before any database access.
    if ((property == null) || (userId == null) || (advertiserId == null))
        throw new Error("Null parameter value supplied to storeUserAuthorizationProperty");
    HashMap parameterMap = this.authorizationPropertiesParameterMap(property, userId, advertiserId, propertyValue);
    try {
      this.getSqlMapClient().insert("storeUserAuthorizationProperty", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("storeUserAuthorizationProperty failed: " + sqle.getMessage(), sqle);
    }
  }

  @Override
  public List getRelevantAdvertiserProperties(String property, String advertiserId, Boolean propertyValue) {
    // A null property, advertiserId or propertyValue is left out of the map, so the query runs
    // without that key.
    HashMap parameterMap = this.authorizationPropertiesParameterMap(property, null, advertiserId, propertyValue);
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("getRelevantAdvertiserProperties", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("getRelevantAdvertiserProperties failed: " + sqle.getMessage(), sqle);
    }
    return res;
  }

   @Override
   public List getRelevantUserProperties(String property, String userId, String advertiserId, Boolean propertyValue) {
     HashMap parameterMap = this.authorizationPropertiesParameterMap(property, userId, advertiserId, propertyValue);
     List<HashMap> res;
     try {
       res = this.getSqlMapClient().queryForList("getRelevantUserProperties", parameterMap);
     } catch (SQLException sqle) {
       throw new Error("getRelevantUserProperties failed: " + sqle.getMessage(), sqle);
     }
     return res;
   }

  @Override
  public boolean authorizationTableIsEmpty()
  {
    HashMap parameterMap = new HashMap();
    List<HashMap> res;
    try {
      res = this.getSqlMapClient().queryForList("authorizationTableIsEmpty", parameterMap);
    } catch (SQLException sqle) {
      throw new Error("authorizationTableIsEmpty failed: " + sqle.getMessage(), sqle);
    }
    // The table counts as empty when the query returns no rows or a null list.
    return ((res == null) || (res.size() == 0));
  }


}
