/*
 * Configures an XStream reader for campaign XML and validates the parsed Campaign objects, pruning
 * invalid ad pods, locations, recipes and experiences. setProperties copies configured keys over
 * inherited defaults. validCampaign routes a "TC" source to validCampaignTC and any other source
 * to validCampaignTCM, and both call validAdPod. validAdPod reads the campaignSrc field that
 * validCampaign sets, so it must run after validCampaign for the same campaign. OSpecs found in ad
 * pods and experiences, and ones built from campaign-level tspecs, collect in the inherited
 * allOSpecs list. The static file-details map and load flag are shared by every instance.
 */
package com.telrinia.cma.persistence.xml.versions;

import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.export.ExportUtils;
import com.telrinia.cma.persistence.xml.CampaignXMLDataProviderSAXParserImpl;
import com.telrinia.cma.persistence.xml.CampaignXMLDateConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class is supposed to provide Campaign Data using SAXParsing of the
 * xml file.
 *   
 *
 */
public class CampaignXMLDataProviderSAXParserImpl_1_2 extends CampaignXMLDataProviderSAXParserImpl {
	private static Logger log = Logger.getLogger(CampaignXMLDataProviderSAXParserImpl_1_2.class);
	
	private static final String CONFIG_XML_FILE_SRC_PATH = "com.telrinia.campaign.file.sourceDir";
	private static final String CONFIG_CAMP_FILE_NAME_PATTERN = "com.telrinia.campaign.file.xmlFileNamePattern";
	private static final String CONFIG_CAMP_SCHEMA_FILE_NAME_PATTERN = "com.telrinia.campaign.file.xmlSchemaFileNamePattern";
	private static final String CONFIG_CAMPAIGN_POLL_MODE = "com.telrinia.campaign.file.polling.mode";
	private static final String CONFIG_EXT_TARGETING_VARS = "externalTargetingVariables";
	
	/**
	 * True only while the static map below is still being created, so only the first setProperties
	 * call in the JVM sees an initial load.
	 */
	private static boolean bInitialLoad = false;
	private static HashMap<String, Long> m_campaignFileDetails = null;

	private static final String CAMPAIGN_TAG             = "Cmp";
	private static final String CAMPAIGN_TCM             = "TCM";
	private static final String CAMPAIGN_TC              = "TC";
	/**
	 * Written by validCampaign and read by validAdPod, so validAdPod uses the source of the
	 * campaign most recently passed to validCampaign.
	 */
	private String  campaignSrc = null;
	/**
	 * Gives each built OSpec its id and name suffix; it grows by one per TC campaign with tspecs
	 * and is never reset for an instance.
	 */
	private int ospecIdCount = 0;

	/**
	 * Registers Campaign's annotations and the date converter, and permits deserialization only of
	 * types under com.telrinia, so other classes named in the XML are refused.
	 */
	public CampaignXMLDataProviderSAXParserImpl_1_2() {
		xstream = ExportUtils.getXStreamForImport_1_2();
		xstream.processAnnotations(Campaign.class);
		xstream.registerConverter(new CampaignXMLDateConverter());	
		xstream.allowTypesByWildcard(new String[]{"com.telrinia.**"});
		campaignTag = CAMPAIGN_TAG;
	}	
	
	/**
	 * Not supported; always throws. Use newInstance() instead.
	 * @return never returns normally
	 */
	public static CampaignXMLDataProviderSAXParserImpl_1_2 getInstance() {
		throw new UnsupportedOperationException("The default getInstance() is not supported. Use newInstance(Properties) instead");
	}
	
	/**
	 * Method to create a new provider instance for this class.
	 * @return a new CampaignXMLDataProviderSAXParserImpl_1_2
	 */
	public static CampaignXMLDataProviderSAXParserImpl_1_2 newInstance() {
		return new CampaignXMLDataProviderSAXParserImpl_1_2();
	}


	@Override
	public void setProperties(Properties props) {
		// Each setting replaces the inherited value only when its key is present; an absent key
		// keeps the prior value.
		String xmlFileSrcDir = props.getProperty(CONFIG_XML_FILE_SRC_PATH);
		String campXmlFilePattern = props.getProperty(CONFIG_CAMP_FILE_NAME_PATTERN);
		String pollMode = props.getProperty(CONFIG_CAMPAIGN_POLL_MODE);
		String extVars = props.getProperty(CONFIG_EXT_TARGETING_VARS);
		String fieldSeparator = props.getProperty("com.telrinia.joz.multivalue.delimiter");		
		if (xmlFileSrcDir != null) {
			campaignsSrcPath = xmlFileSrcDir;
		}
		if (campXmlFilePattern != null) {
			campaignFilePattern = campXmlFilePattern;
		}
		if (pollMode != null) {
			campaignPollMode = pollMode;
		}
		if(extVars != null) {
			externalVariablesTargeted = extVars;
		}
		if(fieldSeparator != null){
			this.fieldSeparator = fieldSeparator;
		}else{
			// With no delimiter configured, multi-value fields are split on a comma.
			this.fieldSeparator = ",";
		}

		// The map is static, so only the first instance to get here creates it and marks the load
		// as initial; later calls clear the flag.
		if(m_campaignFileDetails == null){
			m_campaignFileDetails = new HashMap<String,Long>();
			bInitialLoad = true;
		}else{
			bInitialLoad = false;
		}
		
		
		if(extVars != null) {
			// Each comma-separated name gets fresh empty lists in both maps, replacing lists
			// already stored under that name; "age,,zip" gives keys age and zip, because
			// StringTokenizer skips empty tokens.
			StringTokenizer tokenizer = new StringTokenizer(extVars,",");
			while(tokenizer.hasMoreTokens()) {
			   String extVar = tokenizer.nextToken();
			   extVariablesAdPodMap.put(extVar, new ArrayList<>());	
			   nonextVariablesAdPodMap.put(extVar, new ArrayList<AdPod>());	
			}
		}
	}		
	 

	@Override
	public boolean validCampaign(Campaign campaign) {
		campaignSrc = campaign.getSource();
		// Matching ignores case, so "tc" also takes the TC path; a null source takes the TCM path
		// because equalsIgnoreCase(null) is false.
		if (CAMPAIGN_TC.equalsIgnoreCase(campaignSrc)) {
		  return validCampaignTC(campaign);
		}
		else {
		  return validCampaignTCM(campaign);
		}
    }

	// reads in the new adpod format, checks if it is valid
	public boolean validCampaignTCM(Campaign campaign) {
		// Only ad pods count here; experiences on the campaign are ignored and left as they are.
		boolean isValid = false;
		log.debug("Validating Campaign Name: " + campaign.getName());
		List<AdPod> adPods = campaign.getAdPods();
		List<AdPod> validAdPods = new ArrayList<AdPod>();
		
		// validate if campaign has adpods
		if(adPods != null && adPods.size() >0) {
			for(AdPod adPod: adPods) {
				if(validAdPod(adPod)) {
					validAdPods.add(adPod);
				}else{
					log.error("Skipping adpod " + adPod.getName() + " is invalid ");
				}
			}
		}
		if(validAdPods.isEmpty()) {
			log.error("No adpods or exps for " + campaign.getName() + " is invalid ");
			isValid = false;
		} else {
			isValid = true;
			// The campaign's ad pod list is replaced only when valid; on failure the original list
			// stays.
			campaign.setAdpods(validAdPods);
		}
		
		return isValid;
	}

	// reads in the tc format, checks if it is valid
	public boolean validCampaignTC(Campaign campaign) {
		boolean isValid = false;
		log.debug("Validating Campaign Name: " + campaign.getName());
		
		List<AdPod> adPods = campaign.getAdPods();
		List<com.telrinia.cma.domain.Experience> exps = campaign.getExperiences();
		List<com.telrinia.cma.domain.Experience> validExps = new ArrayList<com.telrinia.cma.domain.Experience>();
		List<TSpec> tspecs = campaign.getTspecs();
		
		// tspecs defined globally for a campaign. lets define it as ospec-tspec association
		if (tspecs != null) {
			OSpec dummyOSpec = new OSpec();
			dummyOSpec.setTspecs(tspecs);
			dummyOSpec.setId(ospecIdCount);
			dummyOSpec.setName("dummy-ospec-" + ospecIdCount++);
			allOSpecs.add(dummyOSpec);
		}
		
		// now process experiences
		if(exps != null && !exps.isEmpty()) {
			for(com.telrinia.cma.domain.Experience exp: exps) {
				if(validExperience(exp)) {
					//if experience valid
					validExps.add(exp);
				} else {
					//if not valid experience then skip
					log.error("Skipping experience " + exp.getName() + " is invalid ");
				}
			}
		}
		// now do AdPod validation
		List<AdPod> validAdPods = new ArrayList<AdPod>();
		// validate if campaign has adpods
		if(adPods != null && adPods.size() >0) {
			for(AdPod adPod: adPods) {
				if(validAdPod(adPod)) {
					validAdPods.add(adPod);
				}else{
					log.error("Skipping adpod " + adPod.getName() + " is invalid ");
				}
			}
		}
		
		// The campaign needs one surviving ad pod or one surviving experience; when valid, both
		// lists are replaced even if one is empty.
		if(validAdPods.isEmpty() && validExps.isEmpty()) {
			log.error("No adpods or exps for " + campaign.getName() + " is invalid ");
			isValid = false;
		} else {
			isValid = true;
			campaign.setAdpods(validAdPods);
			campaign.setExperiences(validExps);
		}

		return isValid;
	}

	@Override
	public boolean validAdPod(AdPod adPod) {
		boolean isValid = false;
		
		// The ospec is registered before any other check, so an ad pod rejected later still adds
		// its ospec; duplicates are found through contains, that is, equals.
		if (adPod != null) {
			OSpec ospec = adPod.getOspec();
			if (ospec != null && ! allOSpecs.contains(ospec) && ospec.getName() != null)
			{
				allOSpecs.add(ospec);
			}
		}
			// validate that the adpod has an adtype
			if(adPod.getAdType() != null && !"".equals(adPod.getAdType())) {
				List<Location> locations = adPod.getLocations();
				List<Location> validLocations = new ArrayList<Location>();
				// A null or empty location list rejects the whole ad pod.
				if(locations != null) {
					if(locations.isEmpty()) {
						log.error("No Locations " + adPod.getName() + " is invalid ");
						return isValid;
					}
				} else {
					log.error("No Locations " + adPod.getName() + " is invalid ");
				    return isValid;	
				}
				for (Location loc : locations) {
					// Only a positive external id counts; 0 or -1 drops that location and keeps
					// the others.
					if (loc.getExternalId() <= 0) {
						log.error("No External ID for Location. Skipping " + loc.getName() + " is invalid ");
						continue;
					}
					else
					{
						validLocations.add(loc);
					}
				}
				if(validLocations.isEmpty()) {
					log.error("No Valid Locations " + adPod.getName() + " is invalid ");
				    return isValid;	
				}
				// The ad pod keeps only its filtered locations from here on.
				adPod.setLocations(validLocations);
				
				// Recipes are required only for non-TC sources.
				if (!CAMPAIGN_TC.equalsIgnoreCase(campaignSrc)) {
					List<Recipe> recipes = adPod.getRecipes(); 
					List<Recipe> validRecipes = new ArrayList<Recipe>();
					if(recipes != null && !recipes.isEmpty()) {
						for(Recipe recipe : recipes) {
							if(validRecipe(recipe))
							{
								validRecipes.add(recipe);
							}
							else
							{
								log.error("Skipping Recipe " + recipe.getName() + " is invalid ");
							}
						}
					}
				
					if(validRecipes.isEmpty()) {
						log.error("No valid recipe found for adpod. " + adPod.getName() + " is invalid " );
						return isValid;
					} else {
						// recipe weights must sum > 0
						double totalWeight = 0.0d;
						for(Recipe recipe: validRecipes) {
							// With weights 0 and 2.5 the total is 2.5, so both recipes are kept,
							// the zero-weight one included; with weights 1 and -1 the total is 0
							// and the ad pod fails.
							totalWeight += recipe.getWeight();
						}
						if(totalWeight <= 0.0d) {
							log.error("Zero Total weight of Recipes. AdPod : " + adPod.getName() + " is invalid ");
							return isValid;
						} else {
							adPod.setRecipes(validRecipes);
							isValid =  true;
						}
					}
				}
				else {
					// TC campaigns carry no recipes, so no recipe check here
					isValid = true;
				}
			}else {
				log.error("No AdType " + adPod.getName() + " is invalid ");
			}
			
			return isValid;
		}
	
	@Override
	public boolean validRecipe(Recipe recipe) {
		boolean isValid = false;
		// check for all required fields
		if(recipe.getDesign() != null && !"".equals(recipe.getDesign())) {
			isValid = true;
		}
		return isValid;
	}
	
	@Override
	public boolean validExperience(Experience exp) {
		boolean isValid = false;
		// check for all required fields
		if(exp != null) {
			// An experience needs a non-null design, where an empty string passes, unlike recipes,
			// and a non-empty properties collection; a null experience is invalid.
			if(exp.getDesign() != null && exp.getProperties() != null && ! exp.getProperties().isEmpty()) {
				OSpec ospec = exp.getOspec();
				// Unlike in validAdPod, an experience's ospec is registered only after the
				// experience passes the checks.
				if (ospec != null && ! allOSpecs.contains(ospec) && ospec.getName() != null)
				{
					allOSpecs.add(ospec);
				}
				isValid = true;
			}
			else {
				isValid = false;
			}
		}
		return isValid;
	}
}
