package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdTemplateType;
import com.telrinia.cma.domain.AdType;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.Template;
import com.telrinia.cma.domain.TemplateAttributeMetaData;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.TemplateDAO;
import com.telrinia.cma.util.InvalidTemplateException;
import com.telrinia.cma.util.TemplateCondition;
import com.telrinia.cma.util.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implement the various methods defined in TemplateDAO interface to do db 
 * operations (CRUD) on CMA Template Objects.
 *
 */
public class TemplateDAOImpl extends GenericSqlMapDao implements TemplateDAO {

	/**
	 * Everything is stored through the inherited setters, and pageSize goes to the base class.
	 */
	public TemplateDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger,
			CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		this.setSqlMapClient(sqlMapClient);
		this.setLogger(logger);
		this.setConsoleLogger(consoleLogger);
		this.setMessagesHelper(cmaMessagesHelper);
		this.setPageSize(pageSize);
	}

	/**
	 * Get all the TEMPLATES for the advertiser with specified id.
	 * @param advertiserId id of the advertiser.
	 * @return List of Templates.
	 */
	public List<Template> getTemplatesForAdvertiser(int advertiserId) throws RepositoryException {
		TemplateCondition templateCondition = new TemplateCondition();
		templateCondition.setAdvertiserId(advertiserId);
		return this.getTemplates(templateCondition);
	}
	
	/**
	 * Get all the TEMPLATES for the advertiser with specified name.
	 * @param advertiserName Name of the advertiser.
	 * @return List of Template objects.
	 * @throws RepositoryException
	 */
	public List<Template> getTemplatesForAdvertiser(String advertiserName) throws RepositoryException {
		TemplateCondition templateCondition = new TemplateCondition();
		templateCondition.setAdvertiserName(advertiserName);
		return this.getTemplates(templateCondition);
	}
	
	/**
	 * Get the Template object identified by specified templateId.
	 * @param templateId The identifier of the Template.
	 * @return The Template object represented by specified identifier.
	 */
	public Template getTemplate(int templateId) throws RepositoryException {
		TemplateCondition templateCondition = new TemplateCondition(templateId);
		List<Template> list = this.getTemplates(templateCondition);
		Template template = null;
		// A null or empty result gives null. When several rows match, the first in query order is
		// returned.
		if (list != null && list.size() > 0) {
			template = list.get(0);
		}
		return template;
	}
	
	/**
	 * Get Template for specified templateName of specified advertiserId.
	 * @param advertiserId the id of the Advertiser the Template belongs to.
	 * @param templateName The name of the Template.
	 * @return The Template for specified templateName.
	 */
	public Template getTemplate(int advertiserId, String templateName) throws RepositoryException {
		TemplateCondition templateCondition = new TemplateCondition(templateName);
		templateCondition.setAdvertiserId(advertiserId);
		List<Template> list = this.getTemplates(templateCondition);
		Template template = null;
		// A null or empty result gives null. When several templates share the name, the first in
		// query order is returned.
		if (list != null && list.size() > 0) {
			template = list.get(0);
		}
		return template;
	}
	
	/**
	 * Get the id for given TEMPLATE Type.
	 * @param adType String representing the Type of ad for the TEMPLATE.
	 * @return int containing the ad_type id for given type information.
	 */
	public int getAdTypeId(String adType) throws RepositoryException {
		int id = 0;
		try {
			SqlMapClient client = this.getSqlMapClient();
			Object obj = client.queryForObject("getAdTypeId", adType);
			// -1 signals an unknown ad type. getAndCreateAdType relies on this to decide whether
			// to insert one.
			if (obj == null) {
				return -1;
			}
			id = ((Integer)obj).intValue();
		} catch (SQLException e) {
			this.throwRelevantException("getAdTypeId", e);			
		}
		return id;
	}
	
	/**
	 * Get the ad type for given AdType Id.
	 * @param adTypeId
	 * @return the string content of the adType
	 */
	public String getAdType(int adTypeId) throws RepositoryException {
		String adType = null;
		try {
			Object obj =  getSqlMapClient().queryForObject("getAdTypeForId", Integer.valueOf(adTypeId));
			if (obj != null) {
				// Returns null when no row matches. A non-String result raises ClassCastException,
				// which becomes a RepositoryException below.
				adType = (String)obj;
			}
		} catch (SQLException sqle) {
			throwRelevantException("getAdType failed",sqle);
		} catch (Exception e) {
			throw new RepositoryException("getAdType failed",e);
		}
		return adType;
	}

	/**
	 * Get a list of supported TemplateTypes.
	 */
	public List<AdTemplateType> getAdTemplateTypes() throws RepositoryException {
		List<AdTemplateType> adTemplateTypes = null;
		try {
			// SQL errors are wrapped directly here, without being mapped through the error-code
			// messages.
			adTemplateTypes =  getSqlMapClient().queryForList("getAdTemplateTypes");
		} catch (SQLException e) {
			throw new RepositoryException("getAndCreateAdType failed",e);
		}
		return adTemplateTypes;
	}

	/**
	 * Get the ID of the AD TYPE that matches given TEMPLATE Type. If such AD 
	 * TYPE does not exist, create a new one.
	 * @param adTypeStr String representing the AD TYPE of the TEMPLATE.
	 * @return int containing the ad_type id for given type information.
	 */
	private int getAndCreateAdType(String adTypeStr) throws RepositoryException {
		// The id is read from adType after the insert, so the createAdType statement must write
		// the generated key back into it.
		int adTypeId = 0;
		try {
			adTypeId = this.getAdTypeId(adTypeStr);
			// getAdTypeId returns -1 when no row exists, so any value of 0 or less means a new ad
			// type is created.
			if (adTypeId <= 0) {
				// Need to create a new AD TYPE
				AdType adType = new AdType();
				adType.setAdType(adTypeStr);
				createAdTypeWithinTransaction(adType);
				adTypeId = adType.getId();
			}
			return adTypeId;
		} catch (RepositoryException e) {
			throw new RepositoryException("getAndCreateAdType failed",e);
		}
	}
	
	/**
	 * Validate the given ad type id with values in db.
	 * @param adTypeId id of the ad type
	 * @return true if there is an ad type in db matching given id.
	 */
	private boolean validateAdTypeId(int adTypeId) throws RepositoryException {
		boolean result = false;
		try {
			SqlMapClient client = this.getSqlMapClient();
			Object obj = client.queryForObject("validateAdTypeId", Integer.valueOf(adTypeId));
			if (obj != null) {
				int id = ((Integer)obj).intValue();
				// Passes only when the stored id equals the requested one.
				if (id == adTypeId) {
					result = true;
				}
			}
		} catch (SQLException e) {
			this.throwRelevantException("validateAdTypeId failed", e);			
		}
		return result;
	}
	
	/**
	 * Validate the given input TEMPLATE information.
	 * @param template
	 * @throws InvalidTemplateException if the input information is not
	 * valid.
	 */
	private void validate(Template template) throws InvalidTemplateException, RepositoryException {
		if (template == null) {
			throw new InvalidTemplateException(this.getMessagesHelper().getErrorMessage("null.value.error.message"));
		}
		if (Util.isEmpty(template.getName())) {
			throw new InvalidTemplateException(this.getMessagesHelper().getErrorMessage("no.name.value.error.message"));
		}
		// An ad type id of 0 requires the ad type name, which is later resolved or created. A
		// non-zero id must exist in the database.
		if (template.getAdTypeId() == 0 && Util.isEmpty(template.getAdType())) {
			throw new InvalidTemplateException(this.getMessagesHelper().getErrorMessage("no.adtype.error.message"));
		}
		if (template.getAdTypeId() != 0 && !validateAdTypeId(template.getAdTypeId())) {
			throw new InvalidTemplateException(this.getMessagesHelper().getErrorMessage("invalid.adtypeid.error.message"));
		}
		if (Util.isEmpty(template.getCreatedBy())) {
			throw new InvalidTemplateException(this.getMessagesHelper().getErrorMessage("no.ownerid.value.error.message"));
		}
		if (Util.isEmpty(template.getRegion())) {
			throw new InvalidTemplateException(this.getMessagesHelper().getErrorMessage("no.region.value.error.message"));
		}
		if (Util.isEmpty(template.getSource())) {
			throw new InvalidTemplateException(this.getMessagesHelper().getErrorMessage("no.source.value.error.message"));
		}
		if (Util.isEmpty(template.getTemplateFile())) {
			throw new InvalidTemplateException("Template: "  + template.getName() + " does not have template File associated.");
		}
	}
	
	/**
	 * Create an entry in the ad_type table for extracted content.
	 * @param adType
	 * @throws RepositoryException if there is problem performing this method.
	 */
	private void createAdTypeWithinTransaction(AdType adType) throws RepositoryException {
		try {
			SqlMapClient client = this.getSqlMapClient();
			client.insert("createAdType", adType);
		} catch (SQLException e) {
			this.throwRelevantException("createAdType failed", e);
		}
	}
	
	/**
	 * Create an entry in the template table corresponding to given TEMPLATE and 
	 * all associated TEMPLATE Attribute MetaData in template_attributes_metadata 
	 * table.
	 * @see #createTemplateWithinTransaction(Template)
	 * @param template
	 * @throws RepositoryException if there is problem performing this method.
	 */
	public void createTemplate(Template template) throws RepositoryException {
		try {
			// endTransaction in finally rolls back whenever commitTransaction was not reached, so
			// a failed metadata insert also undoes the template row.
			this.getSqlMapClient().startTransaction();
			this.createTemplateWithinTransaction(template);
			this.getSqlMapClient().commitTransaction();
		} catch (SQLException e) {
			this.throwRelevantException("createTemplate failed", e);
		} finally {
			try {
				this.getSqlMapClient().endTransaction();
			} catch (SQLException e) {
				this.throwRelevantException("createTemplate failed", e);
			}
		}
	}
	
	/**
	 * Create an entry in the template table corresponding to given TEMPLATE and
	 * all associated TEMPLATE Attribute MetaData in template_attributes_metadata 
	 * table. This method is to be used within a transaction and could be used 
	 * to perform batch inserts.
	 * @see #createTemplate(Template)
	 * @param template
	 * @throws RepositoryException if there is problem performing this method.
	 */
	private void createTemplateWithinTransaction(Template template) throws RepositoryException {

		// 1. Validate. The validation method throws Validation exception.
		validate(template);

		// 2. Translate adType to adTypeId
		if (template.getAdTypeId() <= 0) {
			String adTypeStr = template.getAdType();
			int adTypeId = getAndCreateAdType(adTypeStr);
			template.setAdTypeId(adTypeId);
		} 

		// 3. Create template.
		try {
			// Every new template starts at version 0, whatever the caller set.
			template.setVersion(0);
			getSqlMapClient().insert("createTemplate", template);
			// With a null list, only the template row is written.
			if (template.getTemplateAttributeMetaDataList() != null) {
				createTemplateAttributeMetaDataWithinTransaction(template);
			}
		} catch (SQLException e) {
			this.throwRelevantException("createTemplateWithinTransaction failed", e);
		}

	}
	
	/**
	 * Create entries in the template_attributes_metadata table for all the
	 * TemplateAttributeMetaData of the given Template.
	 * @param template
	 * @throws RepositoryException if there is problem performing this method.
	 */
	private void createTemplateAttributeMetaDataWithinTransaction(Template template) throws RepositoryException {
		try {
			this.getSqlMapClient().startBatch();
			for (TemplateAttributeMetaData tam : template.getTemplateAttributeMetaDataList()) {
				// Uses the id the createTemplate insert left on the template. This is why the
				// metadata must be inserted after the template.
				tam.setTemplateId(template.getId());
				this.getSqlMapClient().insert("createTemplateAttributeMetaData", tam);
			}
			this.getSqlMapClient().executeBatch();
		} catch (SQLException e) {
			this.throwRelevantException("createTemplateAttributeMetaDataWithinTransaction failed", e);
		}
	}
	
	/**
	 * Update the given TEMPLATE and all its TemplateAttributeMetaData in DB.
	 * 
	 * @param template
	 * @param deep true if TemplateAttributeMetaData information must also be
	 * updated.
	 * @throws RepositoryException if there is problem performing this method.
	 * @throws InvalidTemplateException if ID of Template is not on the input.
	 * @deprecated
	 */
	@Deprecated
	public void updateTemplate(Template template, boolean deep) throws RepositoryException {
		// The id is checked before any transaction is opened. This overload never increments the
		// version.
		if (template.getId() <= 0) {
			throw new InvalidTemplateException(this.getMessagesHelper().getErrorMessage("id.required.error.message"));
		}
		try {
			this.getSqlMapClient().startTransaction();
			this.updateTemplateWithinTransaction(template, deep,false);
			this.getSqlMapClient().commitTransaction();
		} catch (SQLException e) {
			this.throwRelevantException(e);
		} finally {
			try {
				this.getSqlMapClient().endTransaction();
			} catch (SQLException e) {
				this.throwRelevantException(e);
			}
		}
	}
	
	/**
	 * Update the given TEMPLATE and all its TemplateAttributeMetaData in DB.
	 * 
	 * @param template
	 * @param deep true if TemplateAttributeMetaData information must also be
	 * updated.
	 * @throws RepositoryException if there is problem performing this method.
	 * @throws InvalidTemplateException if ID of Template is not on the input.
	 */
	public void updateTemplate(Template template, boolean deep, boolean incrementVersion) throws RepositoryException {
		// The id is checked before any transaction is opened, so a missing id leaves the database
		// untouched.
		if (template.getId() <= 0) {
			throw new InvalidTemplateException(this.getMessagesHelper().getErrorMessage("id.required.error.message"));
		}
		try {
			this.getSqlMapClient().startTransaction();
			this.updateTemplateWithinTransaction(template, deep, incrementVersion);
			this.getSqlMapClient().commitTransaction();
		} catch (SQLException e) {
			this.throwRelevantException(e);
		} finally {
			try {
				this.getSqlMapClient().endTransaction();
			} catch (SQLException e) {
				this.throwRelevantException(e);
			}
		}
	}
	
	/**
	 * Update the given TEMPLATE and all its TemplateAttributeMetaData in DB.
	 * 
	 * This is to be called within a transaction, for example from updateTemplate()
	 * of this Class.
	 * @param template
	 * @param deep true if TemplateAttributeMetaData information must also be
	 * updated.
	 * @see #updateTemplate(Template, boolean)
	 * @throws RepositoryException if there is problem performing this method.
	 * @throws InvalidTemplateException if ID of Template is not on the input.
	 */
	private void updateTemplateWithinTransaction(Template template, boolean deep, boolean incrementVersion) throws RepositoryException,InvalidTemplateException {
		validate(template);
		try {
			if (incrementVersion) {
				// The in-memory version is bumped before the update runs. It stays bumped even if
				// the update fails and the transaction rolls back.
				template.setVersion(template.getVersion()+1);
			}
			getSqlMapClient().update("updateTemplate", template);
			// When deep is false, the stored attribute metadata is left as it is, whatever list
			// the template holds.
			if (deep) {
				updateTemplateAttributeMetaDataWithinTransaction(template);
			}
		} catch (SQLException e) {
			this.throwRelevantException(e);
		}
	}
			
	/**
	 * Update the TemplateAttributeMetaData of the given Template in DB.
	 * @param template
	 * @throws RepositoryException if there is problem performing this method.
	 */
	private void updateTemplateAttributeMetaDataWithinTransaction(Template template) throws RepositoryException {
		// Rows are matched by name and data type only, and matched rows keep their database id.
		// Rows not sent in are deleted, and a template with a null list loses all its metadata.
		// The statements run in the caller's transaction.
		try {
			// Each map value is a two-element list. Index 0 holds a Boolean that is true once an
			// input row matched it, and index 1 holds the database row. Every flag starts false.
			HashMap<String, ArrayList> originalTAMMap = getTemplateAttributeMetaDataFromDBMap(template.getId());
			if (originalTAMMap == null)
				originalTAMMap = new HashMap<String,ArrayList>();
			boolean newTemplateAttributeMetaData = false;
			boolean updateTAM = false;
			this.getSqlMapClient().startBatch();
			List<TemplateAttributeMetaData> tamList = template.getTemplateAttributeMetaDataList();
			if (tamList == null)
				tamList = new ArrayList<TemplateAttributeMetaData>();
			for (TemplateAttributeMetaData t : tamList) {
				t.setTemplateId(template.getId());
				// This key must be built exactly as in getTemplateAttributeMetaDataFromDBMap. For
				// example, name " Title " with data type "string" gives "TITLE_STRING", so
				// matching ignores case and surrounding spaces. A null name or data type throws
				// NullPointerException.
				String key = t.getName().trim().toUpperCase() + "_" + t.getDataType().trim().toUpperCase();
				if (originalTAMMap.containsKey(key)) {
					//update
					newTemplateAttributeMetaData = false;
					ArrayList entry = originalTAMMap.get(key);
					TemplateAttributeMetaData dbTAM = (TemplateAttributeMetaData) entry.get(1);
					// Marks the database row as still wanted so
					// deleteFlaggedTemplateAttributeMetaData skips it.
					entry.set(0, true);
					// A null description, default value or allowed values on the input counts as a
					// change, so such a row is always rewritten. Text is compared ignoring case,
					// so a change only in case is not written.
					if (t.getDescription() != null && t.getDescription().equalsIgnoreCase(dbTAM.getDescription())
							&& t.getDefaultValue() != null
							&& t.getDefaultValue().equalsIgnoreCase(dbTAM.getDefaultValue())
							&& t.getAllowedValues() != null
							&& t.getAllowedValues().equalsIgnoreCase(dbTAM.getAllowedValues())
							&& t.getMaxLength() == dbTAM.getMaxLength()) {
						updateTAM = false;
					} else {
						updateTAM = true;
						// The update is keyed by the database id, which the input row may not
						// carry.
						t.setId(dbTAM.getId());
					}
				} else {
					//insert
					newTemplateAttributeMetaData = true;
				}
				if (newTemplateAttributeMetaData) {
					getSqlMapClient().insert("createTemplateAttributeMetaData", t);
				} else if (updateTAM) {
					getSqlMapClient().update("updateTemplateAttributeMetaData", t);
				}
			}
			// Deletes run only after the batched inserts and updates have been executed, and they
			// are not part of that batch.
			this.getSqlMapClient().executeBatch();
			this.deleteFlaggedTemplateAttributeMetaData(originalTAMMap);
		} catch (RepositoryException e) {
			throw e;
		} catch (SQLException e) {
			this.throwRelevantException("updateTemplateAttributeMetaDataWithinTransaction", e);
		}
	}
	
	/**
	 * Delete all the TemplateAttributeMetaData in the HashMap which have been flagged
	 * to delete.
	 * <p>Note: See documentation for getTemplateAttributeMetaDataFromDBMap() to
	 * understand the deletion logic.
	 * @param originalTAMMap HashMap containing list of flagged TAMDs to delete
	 * @See #getTemplateAttributeMetaDataFromDBMap(int)
	 */
	private void deleteFlaggedTemplateAttributeMetaData(HashMap<String, ArrayList> originalTAMMap) throws RepositoryException {
		try {
			for (ArrayList entry: originalTAMMap.values()) {
				// False means no input row matched this stored row during the update pass.
				if (!((Boolean)entry.get(0)).booleanValue()) {
					TemplateAttributeMetaData tam = (TemplateAttributeMetaData) entry.get(1);
					this.getSqlMapClient().delete("deleteTemplateAttributeMetaData",Integer.valueOf(tam.getId()));
				}
			}
		} catch (SQLException e) {
			this.throwRelevantException("deleteFlaggedTemplateAttributeMetaData failed", e);
		}
	}
	
	/**
	 * Retrieve list of TemplateAttributeMetaData from DB corresponding to given 
	 * Template ID and populate them in a Hashmap.
	 * <p>Also, flag all the entries to be deleted (these flags will be removed as they
	 * are processed - processed here means they match one of the input TemplateAttributeMetaData). 
	 * <p>Note: The TemplateAttributeMetaData may not contain enough information to 
	 * uniquely identify a record and hence the processed TemplateAttributeMetaData 
	 * is not removed from HashMap as the entry set is iterated through.
	 * @param templateId
	 * @return
	 * @See #deleteFlaggedTemplateAttributeMetaData()
	 */
	private HashMap<String, ArrayList> getTemplateAttributeMetaDataFromDBMap(int templateId) throws RepositoryException {
		List<TemplateAttributeMetaData> templateAttributeMetaDataListFromDB = this.getTemplateAttributeMetaData(templateId);
		HashMap<String, ArrayList> originalTAMMap = new HashMap<String, ArrayList>();
		for (TemplateAttributeMetaData tam : templateAttributeMetaDataListFromDB) {
			ArrayList entry = new ArrayList();
			entry.add(false);
			entry.add(tam);
			// If two stored rows give the same key, the later one replaces the earlier, so only
			// that one can be matched or deleted.
			String key = tam.getName().trim().toUpperCase() + "_" + tam.getDataType().trim().toUpperCase();
			originalTAMMap.put(key,entry);
		}	
		return originalTAMMap;
	}
	
	/**
	 * Delete the TEMPLATE associated with the templateId, together with its
	 * TemplateAttributeMetaData.
	 * @param templateId
	 * @throws RepositoryException if there is problem performing this method.
	 */
	public void deleteTemplate(int templateId) throws RepositoryException {
		try {
			this.getSqlMapClient().startTransaction();
			
			// The template and its metadata are removed in one transaction, so either both go or
			// neither does.
			this.getSqlMapClient().update("deleteTemplate", Integer.valueOf(templateId));
			this.getSqlMapClient().update("deleteTemplateAttributeMetaDataForTemplateId", Integer.valueOf(templateId));

			this.getSqlMapClient().commitTransaction();
		} catch (SQLException e) {
			this.throwRelevantException("deleteTemplate failed", e);
		} finally {
			try {
				this.getSqlMapClient().endTransaction();
			} catch (SQLException e) {
				this.throwRelevantException("deleteTemplate failed", e);
			}
		}	
	}
	
	/** Get a list of all the global scope templates.
	 * @return
	 */
	public List<Template> getGlobalTemplates() throws RepositoryException {
		List<Template> templateList = null;
		try {
			templateList = this.getSqlMapClient().queryForList("getGlobalTemplates");
		} catch (SQLException e) {
			this.throwRelevantException(e);
		}
		return templateList;
	}

	/**
	 * Get a list of TEMPLATE Attribute MetaData for given TEMPLATE id.
	 * @param templateId
	 * @return
	 */
	public List<TemplateAttributeMetaData> getTemplateAttributeMetaData(int templateId) throws RepositoryException {
		List<TemplateAttributeMetaData> templateAttributeMetaDataList = null;
		try {
			templateAttributeMetaDataList = this.getSqlMapClient().queryForList("getTemplateAttributesForTemplateId",Integer.valueOf(templateId));
		} catch (SQLException e) {
			this.throwRelevantException(e);
		}
		return templateAttributeMetaDataList;
	}
	
	/**
	 * Retrieve a list of experiences that are using a Template passed in.
	 * @param templateId the id of the Template which is being searched for in the templates of Experiences.
	 * @return A list of Experience that are using the Template with templateId
	 * @throws RepositoryException if there is a problem querying for experiences for templateId
	 */
	public List<Experience> getExperiencesThatUseTemplate(int templateId) throws RepositoryException {
		TemplateCondition templateCondition = new TemplateCondition(templateId);
		HashMap parametersMap = getTemplateParametersMap(templateCondition);
		List<Experience> experiencesList = null;
		try {
			experiencesList = this.getSqlMapClient().queryForList("getExperiencesThatUseTemplate", parametersMap);
		} catch (SQLException e) {
			this.throwRelevantException(e);
		}
		return experiencesList;
	}

	/**
	 * Get a list of TEMPLATES matching the input criteria. This method is the 
	 * core implementation of various getTemplate methods.
	 * @param condition TemplateCondition which identifies quick search fields
	 * and other search parameters.
	 */
	public List<Template> getTemplates(TemplateCondition condition) throws RepositoryException {
		HashMap parametersMap = getTemplateParametersMap(condition);
		List<Template> list = null;
		try {
			list = this.getSqlMapClient().queryForList("getTemplate", parametersMap);
		} catch (SQLException e) {
			this.throwRelevantException(e);
		}
		return list;
	}

	
	/**
	 * Get a Map containing TemplateCondition Parameters.
	 * @param condition
	 * @return
	 */
	private HashMap getTemplateParametersMap(TemplateCondition condition) {
		// A null condition yields an empty map with no facet keys.
		if (condition == null) {
			return new HashMap();
		}
		HashMap parametersMap = getParametersMap(condition);
		//FACETS
		if (condition.getAdvertiserId() > 0) {
			parametersMap.put("advertiserId", Integer.valueOf(condition.getAdvertiserId()));
		}
		if (condition.getAdvertiserName() != null) {
			parametersMap.put("advertiserName", condition.getAdvertiserName());
		}
		if (condition.getAdTypeId() > 0) {
			parametersMap.put("adTypeId", condition.getAdTypeId());
		}
		if (condition.getAdType() != null) {
			parametersMap.put("adType",condition.getAdType());
		}
		if (condition.getAdTemplateTypeId() > 0) {
			parametersMap.put("adTemplateTypeId",condition.getAdTemplateTypeId());
		}
		return parametersMap;
	}
	
	/**
	 * Rethrow the relevant exception based on the SQL error code for the input
	 * SqlException.
	 * @param e
	 */
	private void throwRelevantException(SQLException e) throws GenericRepositoryException,InvalidTemplateException {
		// Recognised error codes become InvalidTemplateException. All others go to the inherited
		// overload with the location message for the code.
		if (this.getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
			throw new InvalidTemplateException(this.getMessagesHelper().getLocationMessageForErrorCode(e.getErrorCode()), e);
		}
		this.throwRelevantException(this.getMessagesHelper().getLocationMessageForErrorCode(e.getErrorCode()), e);
	}
}
