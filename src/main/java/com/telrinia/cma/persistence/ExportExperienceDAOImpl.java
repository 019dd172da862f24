/*
 * Reads experiences for export through named iBATIS SQL map statements and, on request, fills in
 * each one's dependent data. A condition becomes a parameter map and the experience rows are
 * queried. In deep mode every experience then gets its CAM, its OSpec with fully loaded TSpecs,
 * its offer lists and its catalog mappings, each from further queries keyed by its id. CAM
 * assembly splits dimensions into fixed and dynamic sets and strips empty entries from the
 * inclusion and exclusion lists.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.CAMDimension;
import com.telrinia.cma.domain.CAMDimensionType;
import com.telrinia.cma.domain.CAMValue;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExperienceCatalogMapping;
import com.telrinia.cma.domain.ExperienceTSpecInfo;
import com.telrinia.cma.domain.LocationExperienceMapping;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.ExportExperienceDAO;
import com.telrinia.cma.service.ExportOSpecProvider;
import com.telrinia.cma.util.ExperienceCondition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  This is the implementation for the ExportExperienceDAO 
 */
public class ExportExperienceDAOImpl extends GenericSqlMapDao implements ExportExperienceDAO
{
	
	/**
	 * Copies the shared client, loggers, message helper and page size into the inherited DAO state
	 * used by every query here.
	 */
	public ExportExperienceDAOImpl(SqlMapClient sqlMapClient, Logger exportLogger,
			                     Logger console, CMAMessagesHelper messagesHelper,
			                     int pageSize){
		this.setSqlMapClient(sqlMapClient);
		this.setLogger(exportLogger);
		this.setConsoleLogger(console);
		this.setMessagesHelper(messagesHelper);
		this.setPageSize(pageSize);
	}
	
	public Experience getExperience(int experienceId, boolean deep) throws RepositoryException {
		Experience experience = null;
		
		// Ids of zero or below skip the query and return null; a positive id matching no row also
		// yields null, and if several rows match only the first is kept.
		if (experienceId > 0) {
			ExperienceCondition condition = new ExperienceCondition();
			
			condition.setId(experienceId);
			List<Experience> experiences = this.getExperiences(condition, deep);
			if (experiences != null && experiences.size() > 0){
				experience = experiences.get(0);
			}
		}
		return experience;
	}
	
	public List<Experience> getExperiences(ExperienceCondition condition, boolean deep) throws RepositoryException
	{				
		HashMap parametersMap = getExperienceParamMap(condition);
		List<Experience> experiences = null;
		
		try {
	
			experiences = this.getSqlMapClient().queryForList("getExperiencesForExport", parametersMap);
			
			// Deep loading issues at least three further queries per experience (CAM, offer lists,
			// catalog mappings), plus more when it has CAM dimensions or an OSpec.
			if (deep) {
				int expId = 0;
				int ospecId = 0;
				for (Experience experience : experiences) {
					expId = experience.getId();
					experience.setCam(getCAMForExperience(expId));
	
					ospecId = experience.getOspecId();
					// An OSpec id of zero or below means the experience has none, so its ospec
					// field is not touched here.
					if (ospecId > 0) {
						experience.setOspec(getOSpecForExperience(ospecId));
					}
					experience.setOfferLists(getOfferListsForExperience(expId));
					
					// populate ExperienceCatalogMapping
					experience.setExperienceCatalogMappings(getExperienceCatalogMappings(experience.getId()));
				}
			}
		}
		catch(SQLException e) {
			throwRelevantException("getExperiences failed: " + e.getMessage(), e);
		}
		
		return experiences;
	}
	
	/**
	 * Gets all experience-catalog mappings for the given experience id.
	 * @param experienceId
	 * @return the experience-catalog mappings
	 * @throws RepositoryException
	 */
	@SuppressWarnings("unchecked")
	private List<ExperienceCatalogMapping> getExperienceCatalogMappings(int experienceId) throws RepositoryException {
		List<ExperienceCatalogMapping> experienceCatalogMappings = null;
		
		try {	
			experienceCatalogMappings = (List<ExperienceCatalogMapping>)this.getSqlMapClient().queryForList
						   ("getExperienceCatalogMappingsForExperienceIdForExport", Integer.valueOf(experienceId));
	    } catch(SQLException sqle) {
			throwRelevantException("getExperienceCatalogMappings", sqle);
		}
		return experienceCatalogMappings;
	}
	
	private OSpec getOSpecForExperience(int ospecId) throws RepositoryException
	{
		OSpec ospec = null;
		try {
			
			ospec = (OSpec)this.getSqlMapClient().queryForObject("getOSpecForExperience", Integer.valueOf(ospecId));
            if (ospec != null) {
        		// The mapped OSpec's TSpecs are swapped for the export OSpec provider's TSpecs
        		// looked up by each id, keeping the original order.
        		List<TSpec> tspecs = ospec.getTspecs();
        		if (tspecs != null && tspecs.size() > 0) {
        			//need to go to tspec provider to get the fully formed tspecs and then set it into ospec
        			ExportOSpecProvider eop = CMAFactory.getInstance().getExportOSpecProvider();
        			List<TSpec> nTSpecs = new ArrayList<TSpec>();
        			for (TSpec spec : tspecs) {
        				TSpec nTSpec = eop.getTSpec(spec.getId());
        				nTSpecs.add(nTSpec);
        			}
        			ospec.setTspecs(nTSpecs);
        		}
            }
		}
		catch (CMAConfigurationException e) {
			// Obtaining the provider from the factory can fail with a configuration error, which
			// is rewrapped so callers only see RepositoryException.
			throw new RepositoryException("getOSpecForExperience failed: " + e.getMessage(), e);
		}
		catch(SQLException e) {
			this.throwRelevantException("getOSpecForExperience failed: " + e.getMessage(), e);
		}		
		
		return ospec;
	}
	
	private HashMap getExperienceParamMap(ExperienceCondition condition)
	{
		// A null condition gives an empty map, so no filter keys, not even the inherited ones, are
		// passed.
		if (condition == null) return new HashMap();
		
		// Get the basic map from parent
		HashMap map = this.getParametersMap(condition);
		
		String userGroupName = condition.getUserGroupName();
		
		if (userGroupName != null) {
			map.put("userGroupName", userGroupName);
		}

		// Add subclass-specific parameters
		if (!condition.isDeleteMarked()){
			map.put("deleteMarked", condition.isDeleteMarked());
		}
		
		int templateId = condition.getTemplateId();
		// Zero or negative ids are treated as unset and omitted; for example templateId 0, sizeId
		// 0 and campaignId 7 add only campaignId=7.
		if (templateId > 0) {
			map.put("templateId", templateId);
		}
		int sizeId = condition.getSizeId();
		if (sizeId > 0) {
			map.put("sizeId", sizeId);
		}
		int campaignId = condition.getCampaignId();
		if (campaignId > 0) {
			map.put("campaignId", campaignId);
		}
		
		return map;
	}
	
	public CAM getCAMForExperience(int experienceId) throws RepositoryException
	{
		CAM cam = null;
		try {
			
			// startBatch here is paired with executeBatch further down, which is reached only when
			// at least one dimension row exists.
			this.getSqlMapClient().startBatch();
			List<CAMDimension> camDims = this.getSqlMapClient().
									queryForList("getCAMDimensionsForExperienceIdForExport", Integer.valueOf(experienceId));
			// With no dimension rows the method returns null, without querying the CAM row or its
			// inclusion and exclusion lists.
			if (camDims != null && camDims.size() > 0) {
				
				ArrayList<CAMDimension> fixedDimensions = new ArrayList<CAMDimension>();
				ArrayList<CAMDimension> dynamicDimensions = new ArrayList<CAMDimension>();
				
				int ctr=0;
				for (CAMDimension cd : camDims) {
					HashMap parameterMap = new HashMap();
					parameterMap.put("experienceId",  experienceId);
					parameterMap.put("camDimensionId",  cd.getId());
					
					List<CAMValue> camValues = this.getSqlMapClient().
							queryForList("getCAMValuesForExperienceIdForExport", parameterMap);
					// A new CAMDimension is built from the row's type, name and the values just
					// read, then given the row's id, template attribute metadata id and data type.
					CAMDimension camDimension = new CAMDimension(cd.getType(), cd.getName(), camValues);
					camDimension.setId(cd.getId());
					camDimension.setTemplateAttributeMetaDataId(cd.getTemplateAttributeMetaDataId());
					camDimension.setDataType(cd.getDataType());
					
					// Matching ignores case against the FIXED constant's name; any other value
					// lands in the dynamic list. For three rows with one FIXED, the CAM array gets
					// two entries and the fixed list one.
					if (cd.getCamDimensionType().equalsIgnoreCase(CAMDimensionType.FIXED.toString())) {
					    fixedDimensions.add(camDimension);
					} else {
						dynamicDimensions.add(camDimension);
					}
					ctr++;
				}

				// Only dynamic dimensions go into the CAM constructor's array; the fixed ones are
				// attached afterwards through setFixedDimensions.
				CAMDimension camDimensions[] = new CAMDimension[dynamicDimensions.size()];
				if (dynamicDimensions != null) {
				    camDimensions = dynamicDimensions.toArray(new CAMDimension[0]);
				}

				List<CAM> cams = this.getSqlMapClient().queryForList("getCAMForExperienceIdForExport", Integer.valueOf(experienceId));
				ArrayList<String> inclusionsList = (ArrayList<String>) this.getSqlMapClient().queryForList("getCAMInclusionsForExport", Integer.valueOf(experienceId));
				ArrayList<String> exclusionsList = (ArrayList<String>) this.getSqlMapClient().queryForList("getCAMExclusionsForExport", Integer.valueOf(experienceId));
				
				this.getSqlMapClient().executeBatch();
				
				cleanupCreativeSetList(inclusionsList);
				cleanupCreativeSetList(exclusionsList);
				// With no CAM row, a CAM is still built with id and experienceId both -1 so the
				// dimensions and lists are returned; otherwise only the first row's ids are used.
				if (cams.size() == 0)
				{
					cam = new CAM(-1,-1, camDimensions, inclusionsList, exclusionsList);
				}
				else
				{
					CAM tmpCam = cams.get(0);
                    cam = new CAM(tmpCam.getId(), tmpCam.getExperienceId(), camDimensions, inclusionsList, exclusionsList);
				}				
				cam.setFixedDimensions(fixedDimensions);
			}
		}
		catch(SQLException e) {
			this.throwRelevantException("getCAMForExperience failed", e);
		}		
		
		return cam;
	}
	
	/**
	 * Removes empty strings in place by collecting their indices first. For ["a","","b",""] it
	 * records 1 and 3, removes index 3 then 1, leaving ["a","b"].
	 */
	private void cleanupCreativeSetList(ArrayList<String> creativeSetList) {
		ArrayList<Integer> emptyCreativeSetList = new ArrayList<Integer>();
		for(int i=0;i < creativeSetList.size(); i++) {
			String currStr = creativeSetList.get(i);
			if (currStr.isEmpty()) {
				emptyCreativeSetList.add(Integer.valueOf(i));
			}
		}
		// remove from the end so earlier removals don't shift later indices
		for(int j = emptyCreativeSetList.size() - 1; j >= 0; j--) {
			int i = emptyCreativeSetList.get(j);
			// i is a primitive int, so this calls List.remove(int index), not remove(Object); a
			// boxed Integer would look for an Integer in a String list and remove nothing.
			creativeSetList.remove(i);
		}
	}
	
	public List<ExperienceTSpecInfo> getOfferListsForExperience(int experienceId) throws RepositoryException
	{
		List<ExperienceTSpecInfo> experienceTSpecInfoList=null;		
		
		try {
			
			experienceTSpecInfoList = (List<ExperienceTSpecInfo>)this.getSqlMapClient().
											queryForList("getOfferListsForExperienceForExport", Integer.valueOf(experienceId));
		}
		catch(SQLException e) {
			this.throwRelevantException("getOfferListsForExperience failed", e);
		}
		
		return experienceTSpecInfoList;
	}
	
	/**
	 * Returns the mapping of the given experience to location.
	 */
	public List<LocationExperienceMapping> getLocationMappedToExperience(int experienceId) throws RepositoryException
	{
		List<LocationExperienceMapping> locExpMap = null;
		try{
			locExpMap = (List<LocationExperienceMapping>)this.getSqlMapClient().
					queryForList("getExperienceLocationMappingsForExport", Integer.valueOf(experienceId));
		}
		catch(SQLException e){
	   		// Unlike the other queries here, the SQL error is wrapped straight into
	   		// RepositoryException without the inherited error-code handling.
	   		throw new RepositoryException("getLocationMappedToExperience failed", e);
		}
		return locExpMap;
	}
	
	
}
