/*
 * Loads advertising campaign definitions from XML files found by regex under one or more
 * directories, and serves them through the provider's getter methods flattened into per-entity
 * lists. Each data getter first calls loadCampaigns. On its first call per instance, loadCampaigns
 * runs checkForRefresh to pick the files, deserializes each file with XStream, and hands the
 * campaigns to populateCache. populateCache validates each campaign and spreads its ad pods,
 * locations, URLs, geocodes, ospecs and recipes into the public lists. The file timestamp map and
 * the initial-load flag are static and shared by every instance, while the lists and the loaded
 * flag belong to one instance, which is created through newInstance.
 */
package com.telrinia.cma.persistence.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.telrinia.cma.CMAException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.AgeAdPodMapping;
import com.telrinia.cma.domain.BTAdPodMapping;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.EnvAdPodMapping;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.GenderAdPodMapping;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.HHIAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.MSAdPodMapping;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.UIProperty;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.telrinia.utils.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class CampaignXMLDataProviderImpl implements CampaignDeltaProvider{
    private static Logger log = Logger.getLogger(CampaignXMLDataProviderImpl.class);

    /**
     * Comma separated list of directories that are searched recursively; newInstance overrides it
     * from configuration when the property is set.
     */
    public String g_CampaignsSrcPath = "../.";     //Default campaign source directory
    /**
     * Used as a Java regular expression that must match the whole file name in findFiles, so the
     * dot in the default matches any character.
     */
    public String g_campaignFilePattern = "campaigns.xml"; //Default campaign source file pattern
    /**
     * Compared case-insensitively with "calendar" in checkForRefresh.
     */
    public String g_CampaignPollMode="calendar";   //"calendar" -> calendar driven, anything else -> file driven
    private static final String CONFIG_XML_FILE_SRC_PATH = "com.telrinia.campaign.file.sourceDir";
    private static final String CONFIG_CAMP_FILE_NAME_PATTERN = "com.telrinia.campaign.file.xmlFileNamePattern";
    private static final String CONFIG_CAMPAIGN_POLL_MODE = "com.telrinia.campaign.file.polling.mode";
    private static final String POLLING_MODE_CALENDAR="calendar";

    private static final String STATE_TYPE="State";
    private static final String CITY_TYPE="City";
    private static final String ZIPCODE_TYPE="Zipcode";
    private static final String COUNTRY_TYPE="Country";
    private static final String AREACODE_TYPE="AreaCode";
    private static final String DMACODE_TYPE="Dmacode";

    /**
     * True only for the instance created when the shared timestamp map did not yet exist; it
     * decides whether finding no files, or a file with no valid campaigns, is fatal.
     */
    private static boolean bInitialLoad=false;
    /**
     * Maps absolute file path to the last modified time seen; it is shared by all instances so
     * that file-driven polling can detect changes between instances.
     */
    private static HashMap<String, Long> m_campaignFileDetails = null;
    /**
     * Files chosen for loading by the last checkForRefresh; empty when nothing changed.
     */
    private ArrayList<File> m_campaignFiles = null;
    /**
     * Set after a completed load, so each instance reads its files at most once and later getter
     * calls return the cached lists.
     */
    private boolean loadedCampaigns = false;

    /**
     * These lists are filled only by populateCache and are appended to, never cleared.
     */
    public ArrayList<Campaign> campaignAL = new ArrayList<Campaign>();
    /**
     * Campaigns that failed validCampaign; only getNonSiteSpecificAdPods reads them.
     */
    public ArrayList<Campaign> invalidCampaignAL = new ArrayList<Campaign>();
    public ArrayList<AdPod> adPodAL = new ArrayList<AdPod>();
    public ArrayList<Url> urlAL = new ArrayList<Url>();
    public ArrayList<Location> locationAL = new ArrayList<Location>();
    public ArrayList<UrlAdPodMapping> urlMappingAL = new ArrayList<UrlAdPodMapping>();
    public ArrayList<LocationAdPodMapping> locationMappingAL = new ArrayList<LocationAdPodMapping>();
    public ArrayList<AdPod> nonSiteAdPodsAL = new ArrayList<AdPod>();
	// Keep track of adpods that contain no url information and add to
    //this list
    public ArrayList<AdPod> nonUrlAdPodsAL = new ArrayList<AdPod>();
	//Geocodes of all adpods that contain geo information
    public ArrayList<Geocode> geoCodeAL = new ArrayList<Geocode>();

	//List of ALL adpods that do not contain any geo information
    public ArrayList<AdPod> nonGeoAdPodAL = new ArrayList<AdPod>();

	//List of all ospecs present in each of the campaign
    public  ArrayList<OSpec> allOSpecs = new ArrayList<OSpec>();

	public ArrayList<Recipe> recipeAL = new ArrayList<Recipe>();

    /**
     * Pairs of (ad pod id, campaign id), added only when both ids are positive.
     */
    public ArrayList<Pair<Integer,Integer>> adPodCampaignMappingAL = new ArrayList<Pair<Integer,Integer>>();

    /**
     * Pairs of (ad pod id, ospec id), added only when both ids are positive.
     */
    public ArrayList<Pair<Integer,Integer>> adPodOSpecMappingAL = new ArrayList<Pair<Integer,Integer>>();

    /**
     * Pairs of (location name, location external id), one for each cached location.
     */
    public ArrayList<Pair<String,Integer>> locationNameIdMappingAL = new ArrayList<Pair<String,Integer>>();

    /**
     * Always throws, because the provider needs configuration properties; callers must use
     * newInstance.
     */
    public static CampaignXMLDataProviderImpl getInstance() {
        throw new UnsupportedOperationException("The default getInstance() is not supported. Use newInstance(Properties) instead");
    }

    /**
     * Copies each of the three configuration properties onto the new instance when present and
     * keeps the field defaults otherwise. The first call in the JVM creates the shared timestamp
     * map and marks the load as initial. Every later call marks it as not initial, and because the
     * flag is static this also changes what instances created earlier see.
     */
    public static CampaignXMLDataProviderImpl newInstance(Properties props) {
        CampaignXMLDataProviderImpl lCampaignProvider = new CampaignXMLDataProviderImpl();
        String xmlFileSrcDir = props.getProperty(CONFIG_XML_FILE_SRC_PATH);
        String campXmlFilePattern = props.getProperty(CONFIG_CAMP_FILE_NAME_PATTERN);
        String pollMode = props.getProperty(CONFIG_CAMPAIGN_POLL_MODE);
        if(null !=xmlFileSrcDir){
            lCampaignProvider.g_CampaignsSrcPath = xmlFileSrcDir;
        }
        if(null != campXmlFilePattern){
            lCampaignProvider.g_campaignFilePattern = campXmlFilePattern;
        }
        if(null != pollMode){
            lCampaignProvider.g_CampaignPollMode = pollMode;
        }
        if(null == m_campaignFileDetails){
            m_campaignFileDetails = new HashMap<String, Long>();
            bInitialLoad = true;
        }else{
            bInitialLoad = false;
        }
        return lCampaignProvider;
    }

    /**
     * Like the other data getters, ignores region, triggers the one-time load and returns an
     * iterator straight over the cached list, so removing through the iterator alters the cache.
     */
    public Iterator<AdPod> getAdPods(String region) throws RepositoryException {
        loadCampaigns();
        return adPodAL.iterator();
    }

    public Iterator<Pair<Integer,Integer>> getAllAdPodCampaignMappings(String region) throws RepositoryException {
        loadCampaigns();
        return adPodCampaignMappingAL.iterator();
    }

    public Iterator<Pair<Integer,Integer>> getAllAdPodOSpecMappings(String region) throws RepositoryException {
        loadCampaigns();
        return adPodOSpecMappingAL.iterator();
    }
    public Iterator<Pair<String,Integer>> getLocationNameIdMappings() throws RepositoryException {
        loadCampaigns();
        return locationNameIdMappingAL.iterator();
    }


    public Iterator<Campaign> getCampaigns(String region) throws RepositoryException {
        loadCampaigns();
        return campaignAL.iterator();
    }

    public Iterator<Campaign> getDeletedDeltas() throws CMAException {
        throw new UnsupportedOperationException("Feature Deprecated");
    }

    public Iterator<Geocode> getGeocodes(String region) throws RepositoryException {
        loadCampaigns();
        return geoCodeAL.iterator();
    }

    public Iterator<LocationAdPodMapping> getLocationAdpodMappings(String region) throws RepositoryException {
        loadCampaigns();
        return locationMappingAL.iterator();
    }

    public Iterator<Location> getLocations(String region) throws RepositoryException {
        loadCampaigns();
        return locationAL.iterator();
    }

    public Iterator<Campaign> getNewDeltas() throws CMAException {
        throw new UnsupportedOperationException("Feature Deprecated");
    }

    public Iterator<AdPod> getNonGeoSpecificAdPods(String region) throws RepositoryException {
        loadCampaigns();
        return nonGeoAdPodAL.iterator();
    }

    /**
     * Unlike the other getters, builds a fresh result on each call from the invalid campaigns,
     * taking ad pods whose location list is null. Valid campaigns cannot contribute, since
     * validCampaign rejects any ad pod without locations.
     */
    public Iterator<AdPod> getNonSiteSpecificAdPods(String region) throws RepositoryException {
        loadCampaigns();
        ArrayList<AdPod> nonSiteAdpods = new ArrayList<AdPod>();

        for(Campaign campaign : invalidCampaignAL){
            List<AdPod> adPods = campaign.getAdpods();
            if((null!=adPods) && (adPods.size()>0)){
                for(AdPod adPod : adPods){
                    List<Location> locations = adPod.getLocations();
                    if(null == locations){
                        nonSiteAdpods.add(adPod);
                    }
                }
            }
        }

        return new ResultIteratorImpl<AdPod>(nonSiteAdpods);
    }


    public Iterator<AdPod> getNonUrlSpecificAdPods(String region) throws RepositoryException {
        loadCampaigns();
        return nonUrlAdPodsAL.iterator();
    }

    public Iterator<OSpec> getOspecs(String region) throws RepositoryException {
        loadCampaigns();
        return allOSpecs.iterator();
    }

    public Iterator<Recipe> getRecipes(String region) throws RepositoryException {
        loadCampaigns();
        return recipeAL.iterator();
    }

    public Iterator<Campaign> getUpdatedDeltas() throws CMAException {
        throw new UnsupportedOperationException("Feature Deprecated");
    }

    public Iterator<UrlAdPodMapping> getUrlAdpodMappings(String region) throws RepositoryException {
        loadCampaigns();
        return urlMappingAL.iterator();
    }

    public Iterator<Url> getUrls(String region) throws RepositoryException {
        loadCampaigns();
        return urlAL.iterator();
    }

    /**
     * Collects matching files from every configured directory, then decides which of them
     * loadCampaigns should read. A listed path that is not an existing directory throws
     * RepositoryException, and StringTokenizer skips empty entries, so "a,,b" yields two
     * directories.
     */
    private void checkForRefresh() throws RepositoryException{
        //g_CampaignsSrcPath holds a comma separated list of directories containing the campaign files
        ArrayList<File> campaignFiles = new ArrayList<File>();

        StringTokenizer tokenizer = new StringTokenizer(g_CampaignsSrcPath,",");
        while(tokenizer.hasMoreTokens()) {
            String srcPath = tokenizer.nextToken();
            if(null == srcPath)
                throw new RepositoryException("Campaign source directory has not been specified.");
            File srcDir = new File(srcPath);
            if (!srcDir.exists() || !srcDir.isDirectory())
              throw new RepositoryException("Campaign source directory is invalid : \"" + srcPath + "\"");
            findFiles(campaignFiles,g_campaignFilePattern, srcDir);
        }

        // Finding no files is fatal only on the initial load; on a later load an empty result
        // simply loads nothing.
        if (bInitialLoad && campaignFiles.isEmpty()) {
            throw new RepositoryException("There were no campaign xml files found to load");
        }

        boolean bChangesFound = false;
        // In calendar mode every file found is reloaded on each check.
        if (g_CampaignPollMode.equalsIgnoreCase(POLLING_MODE_CALENDAR)){
            bChangesFound = true;  // for calendar-based polling always read the campaign file(s)
        }else{
            // for file-based polling, check to see if file(s) have been modified
            for (int i = 0;  i < campaignFiles.size(); i++) {
                File campaignFile = campaignFiles.get(i);
                String fileName = campaignFile.getAbsolutePath();
                long lastModTime = campaignFile.lastModified();
                // A file seen for the first time is recorded and counts as a change; a known file
                // counts only if its timestamp grew, e.g. stored 1000 and now 2000. One change
                // causes all files found to be loaded, not just the changed one.
                if(!m_campaignFileDetails.containsKey(fileName)){
                    m_campaignFileDetails.put(fileName, campaignFile.lastModified());
                    bChangesFound = true;
                }else{
                    Long lastTimeStamp =m_campaignFileDetails.get(fileName);
                    if ((lastTimeStamp != null) && ((lastTimeStamp.longValue() < lastModTime))) {
                        m_campaignFileDetails.put(fileName, campaignFile.lastModified());
                        bChangesFound = true;
                    }
                }
            }
        }

        if(bChangesFound)   {
            log.info("New/Updated campaign content found");
            m_campaignFiles = campaignFiles;
        }else {
            // With no changes the list is emptied, so loadCampaigns reads nothing and this
            // instance's lists stay empty.
            m_campaignFiles = new ArrayList<File>();
        }

    }



    /**
     * Depth-first search that adds files whose whole name matches the regex. Children are sorted
     * by name so the load order is repeatable. Within each directory all its files are added
     * before any subdirectory is searched.
     */
    private void findFiles(ArrayList<File> matchedFilesAL, String filePattern, File dir) {
        ArrayList<File> directories = new ArrayList<File>();
		if (dir.isDirectory()) {
			String[] children = dir.list();
			java.util.Arrays.sort(children);
            String child = null;
            File file = null;
			for (int j = 0; j < children.length; j++) {
				child = children[j];
                file = new File(dir.getAbsolutePath() + File.separator + child);
                if (!file.isDirectory()) {
                    if ((file.getName().matches(filePattern))) {
                        matchedFilesAL.add(file);
                    }
                } else {
                    directories.add(file);
                }
			}
        }
        for (File f : directories) {
            findFiles(matchedFilesAL,filePattern,f);
        }
	}




    /**
     * Runs the load once per instance. If an exception escapes before loadedCampaigns is set, the
     * flag stays false and the next getter call tries again.
     */
    private void loadCampaigns() throws RepositoryException {
        if (!loadedCampaigns) {
            checkForRefresh();
            for (File campaignFile : m_campaignFiles) {
                log.info("Now loading the campaign file : " + campaignFile.getAbsolutePath());
                int campaignCount = loadCampaignsFromFile(campaignFile.getAbsolutePath());
                // A count of zero also results when the file could not be read, because
                // loadCampaignsFromFile logs I/O errors and returns 0.
                if( 0 == campaignCount){
                    //At this point, if we have found 0 valid campaigns in the XML file. this is definitely fatal.
                    if(!bInitialLoad){
                        throw new RepositoryException("Campaign file has 0 valid campaigns : "+ campaignFile.getAbsolutePath());
                    }else{
                        //Just log a warning, if this is the 1st time we are trying to read the file.
                        log.warn("campaignFile has 0 valid campaigns : " + campaignFile.getAbsolutePath());
                    }
                }
            }
            loadedCampaigns = true;
        }
    }

    /**
     * Returns how many valid campaigns this file added to campaignAL, or 0 on read errors, which
     * are logged rather than thrown.
     */
    private int loadCampaignsFromFile(String campaignFileName) {
        FileReader fr = null;
        BufferedReader br = null;
        List<Campaign> campaigns = null;
        int campaignCount = 0;
        String line = null;
        StringBuffer strBuf = new StringBuffer();
        try {
            fr = new FileReader(campaignFileName);
            br = new BufferedReader(fr);
            line = br.readLine();
            while (line != null) {
                // Lines are joined with no separator, so line breaks vanish and text that spans
                // lines in the XML is joined without whitespace.
                strBuf.append(line);
                line = br.readLine();
            }
            br.close();
            XStream xstream = new XStream();
            // Starts from no allowed types, then allows nulls, primitives, arrays, String, any
            // Date, Collection or Map subtype, and classes in packages under com.telrinia; XML
            // naming any other class makes fromXML throw.
            xstream.addPermission(NoTypePermission.NONE);
            xstream.addPermission(NullPermission.NULL);
            xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            xstream.addPermission(ArrayTypePermission.ARRAYS);
            xstream.allowTypes(new Class[]{String.class});
            xstream.allowTypeHierarchy(Date.class);
            xstream.allowTypeHierarchy(Collection.class);
            xstream.allowTypeHierarchy(Map.class);
            xstream.allowTypesByWildcard(new String[]{"com.telrinia.**"});
            // Registers the XStream annotations declared on Campaign, which shape how its XML maps
            // onto fields.
            xstream.processAnnotations(List.class);
            xstream.processAnnotations(Campaign.class);
            // Dates in the XML are read as epoch milliseconds by CampaignXMLDateConverter.
            xstream.registerConverter(new CampaignXMLDateConverter());
            // The root must deserialize to a List; any other root object throws
            // ClassCastException, which is not caught here.
            campaigns = (List<Campaign>)xstream.fromXML(strBuf.toString());
            int validBefore = campaignAL.size();
            if (campaigns != null) {
                Campaign campaign = null;
                // Only logs the names; populateCache walks the list again.
                for (Iterator<Campaign> it = campaigns.iterator(); it.hasNext();) {
                    campaign = it.next();
                    log.debug("Campaign Name: " + campaign.getName());
                }
                populateCache(campaigns);
            }
            // Counts growth of campaignAL: e.g. 3 entries before and a file with 2 valid and 1
            // invalid campaign gives 2.
            campaignCount = campaignAL.size() - validBefore;
            log.info("Done");
        }  catch (FileNotFoundException e) {
            log.error("Exception caught when processing tspec file : "+campaignFileName);
        } catch (IOException e) {
            log.error("Exception caught when processing tspec file : "+campaignFileName);
        } finally{
            // Closes the file reader even when reading or parsing stopped early.
            try{
                if (fr != null) {
                    fr.close();
                }
            }catch(IOException e1){
                log.error("Exception caught when closing the file");
            }
        }
        return campaignCount;
    }


    /**
     * A campaign is valid only when it has at least one ad pod, every ad pod has at least one
     * location and a non-null recipe list (an empty one is accepted), and no recipe has a null
     * property list. The first failing check is logged and ends validation.
     */
    private boolean validCampaign(Campaign campaign){
        boolean isValid = false;
        log.info("Validating Campaign Name: " + campaign.getName());
        List<AdPod> adPods= campaign.getAdpods();
        if(null != adPods && (adPods.size()>0) ){
            for(AdPod adPod: adPods){
                List<Location>locations = adPod.getLocations();
                if((null==locations)||(locations.size()<=0)){
                    log.info("No Locations " + campaign.getName()+ " is invalid ");
                    return isValid;
                }
                List<Recipe> recipes = adPod.getRecipes();
                if(recipes==null){
                    log.info("No recipe " + campaign.getName()+ " is invalid ");
                    return isValid;
                }else{
                    for(Recipe recipe : recipes){
                        List<UIProperty> uiProps = recipe.getProperties();
                        if(null == uiProps){
                            log.info("No UI property " + campaign.getName()+ " is invalid ");
                            return isValid;
                        }
                    }
                }
            }
        }else{
            log.info("No adpods " + campaign.getName()+ " is invalid ");
            return isValid;
        }
        isValid=true;
        return isValid;
    }



    /**
     * Spreads each valid campaign's ad pods into the per-entity lists and appends the campaign
     * itself last; invalid campaigns go only to invalidCampaignAL. Nothing is deduplicated, so an
     * ad pod or location that appears twice is added twice.
     */
    private void populateCache(List<Campaign> campaignsList){

        for(Campaign campaign : campaignsList){
            if(validCampaign(campaign)){
                log.info("Loading Campaign Name: " + campaign.getName());
                List<AdPod> adPods = campaign.getAdpods();
                if(null != adPods){
                    for(AdPod adPod : adPods){
                        List<Location> locations = adPod.getLocations();
                        // validCampaign already guarantees a non-empty location list here.
                        if(null !=locations){
                            for(Location location: locations){
                                //Sub this with getid when the model is corrected
                                location.setId(location.getExternalId());
                                locationAL.add(location);
                                LocationAdPodMapping locationAdPodMap = new LocationAdPodMapping();
                                locationAdPodMap.setId(location.getExternalId());
                                locationAdPodMap.setAdPodId(adPod.getId());
                                locationAdPodMap.setLocationId(location.getExternalId());
                                locationAdPodMap.setCreationDate(location.getCreationDate());
                                locationAdPodMap.setClientId(location.getClientId());
                                locationAdPodMap.setClientName(location.getClientName());
                                locationAdPodMap.setClientType(location.getClientType());
                                locationMappingAL.add(locationAdPodMap);
                                Pair<String,Integer> mapping = new Pair<String,Integer>();
                                mapping.setFirst(new String(location.getName()));
                                mapping.setSecond(new Integer(location.getExternalId()));
                                locationNameIdMappingAL.add(mapping);
                            }
                        }
                        List<UrlAdPodMapping> urlAdPodMaps = adPod.getAdpodUrls();
                        if((null != urlAdPodMaps) &&(urlAdPodMaps.size()>0) ){
                                int urlAdpodId ;
                                int adPodId ;
                                int urlId ;
                                String urlName;
                                String ownerId;
                                for(UrlAdPodMapping urlAdPodMap : urlAdPodMaps){
                                    adPodId = urlAdPodMap.getAdPodId();
                                    urlAdpodId = urlAdPodMap.getId();
                                    urlId = urlAdPodMap.getUrlId();
                                    urlName = urlAdPodMap.getName();
                                    ownerId = urlAdPodMap.getOwnerId();
                                    // Builds one Url per mapping from the mapping's name and url
                                    // id, and takes source, region and owner from the campaign
                                    // rather than from the mapping.
                                    Url url = new Url();
                                    url.setName(urlAdPodMap.getName());
                                    //Sub this with getid when the model is corrected
                                    url.setId(urlId);
                                    //Sub this with setsource and setowner when model is corrected
                                    url.setSource(campaign.getSource());
                                    url.setRegion(campaign.getRegion());
                                    url.setOwnerId(campaign.getOwnerId());
                                    urlAL.add(url);
                                    urlMappingAL.add(urlAdPodMap);
                                }
                        }else{
                            // Ad pods with a null or empty URL mapping list are recorded as not
                            // URL specific.
                            nonUrlAdPodsAL.add(adPod);
                        }
                        List<GeoAdPodMapping> geoAdPodMappings = adPod.getGeoAdPodMappings();
                        if((null != geoAdPodMappings) && (geoAdPodMappings.size()>0)){
                            Geocode geocode;
                            boolean bGeoFound = false;
                            for(GeoAdPodMapping geoAdPodMapping : geoAdPodMappings){
                                geocode = getGeocode(geoAdPodMapping);
                                if(null != geocode){
                                    bGeoFound = true;
                                    geoCodeAL.add(geocode);
                                }
                            }
                            // An ad pod goes to nonGeoAdPodAL when it has no geo mappings, or when
                            // every mapping lacks a type or values, since only those make
                            // getGeocode return null.
                            if(!bGeoFound){
                                nonGeoAdPodAL.add(adPod);
                            }
                        }else{
                            nonGeoAdPodAL.add(adPod);
                        }
                        OSpec oSpec = adPod.getOspec();
                        if(null!=oSpec){
							allOSpecs.add(oSpec);
                            int adPodId = adPod.getId();
                            int oSpecId = oSpec.getId();
                            // The ospec is always collected, but the mapping pair needs positive
                            // ids on both sides.
                            if((adPodId>0) && (oSpecId > 0)){
                                Pair<Integer,Integer> mapping = new Pair<Integer,Integer>();
                                mapping.setFirst(new Integer(adPodId));
                                mapping.setSecond(new Integer(oSpecId));
                                adPodOSpecMappingAL.add(mapping);
                            }
						}
						List<Recipe> recipes = adPod.getRecipes();
						if(null != recipes){
							for(Recipe recipe : recipes){
								recipeAL.add(recipe);
							}
						}
                        adPodAL.add(adPod);
                        int adPodId = adPod.getId();
                        int campId = campaign.getId();
                        // An id of zero or below skips the campaign mapping, but the ad pod is
                        // still cached.
                        if((adPodId>0) && (campId > 0)){
                            Pair<Integer,Integer> mapping = new Pair<Integer,Integer>();
                            mapping.setFirst(new Integer(adPodId));
                            mapping.setSecond(new Integer(campId));
                            adPodCampaignMappingAL.add(mapping);
                        }
                    }
                }
                // The campaign is appended after its ad pods, so an exception while processing one
                // of them leaves earlier entries cached without the campaign.
                campaignAL.add(campaign);
            }else{
                invalidCampaignAL.add(campaign);
            }
        }
    }


    /**
     * Converts one geo mapping into a Geocode for its ad pod, filling only the list that matches
     * the type, compared case-insensitively. A mapping with an unrecognised type still yields a
     * Geocode with only the ad pod id set; only a null type or a null value list gives null.
     */
    private Geocode getGeocode(GeoAdPodMapping geoAdPodMapping){
        Geocode geoCode = new Geocode();
        geoCode.setAdPodId(geoAdPodMapping.getAdPodId());
        String codeType = geoAdPodMapping.getType();
        List<String> values = geoAdPodMapping.getGeoValue();

        if((null ==codeType) ||(null == values)){
                return null;
        	}

        if(codeType.equalsIgnoreCase(STATE_TYPE)){
            List<String> stateList = getParsedList(values);
            geoCode.setStates(stateList);
        }else if(codeType.equalsIgnoreCase(CITY_TYPE)){
            List<String> cityList = new ArrayList<String>();
            List<String> stateList = new ArrayList<String>();
            StringTokenizer tokenizer;
            // each value holds comma separated entries of the form City(State)
            for(String value : values){
                tokenizer = new StringTokenizer(value,",");
                while(tokenizer.hasMoreTokens()){
                    String city_state = tokenizer.nextToken();
                    // For "Austin(TX),Dallas(TX)" this gives cities [Austin, Dallas] and states
                    // [TX, TX]; an entry without "(" or ")" makes substring throw
                    // StringIndexOutOfBoundsException, which is not caught.
                    String city = city_state.substring(0,city_state.indexOf("("));
                    cityList.add(city);
                    String state = city_state.substring(city_state.indexOf("(")+1,city_state.indexOf(")"));
                    stateList.add(state);
                }
            }
            geoCode.setStates(stateList);
            geoCode.setCities(cityList);
        }else if(codeType.equalsIgnoreCase(ZIPCODE_TYPE)){
            List<String> zipCodeList = getParsedList(values);
            geoCode.setZipcodes(zipCodeList);
        }else if(codeType.equalsIgnoreCase(COUNTRY_TYPE)){
            List<String> countryList = getParsedList(values);
            geoCode.setCountries(countryList);
        }else if(codeType.equalsIgnoreCase(AREACODE_TYPE)){
            List<String> areaCodeList = getParsedList(values);
            geoCode.setAreaCodes(areaCodeList);
        }else if(codeType.equalsIgnoreCase(DMACODE_TYPE)){
            List<String> dmaCodeList = getParsedList(values);
            geoCode.setDmaCodes(dmaCodeList);
        }
        return geoCode;

    }


    /**
     * Splits every value on commas and flattens the pieces in order, e.g. ["CA,NY", "TX"] gives
     * [CA, NY, TX]. StringTokenizer drops empty pieces, and a null list gives an empty list.
     */
    private List<String> getParsedList(List<String> values){
        List<String> valuesList = new ArrayList<String>();
        if(null != values){
                StringTokenizer tokenizer;
                String token;
                for(String value : values){
                    tokenizer = new StringTokenizer(value,",");
                    while(tokenizer.hasMoreTokens()){
                        token = tokenizer.nextToken();
                        valuesList.add(token);
                    }
                }
        }
        return valuesList;
    }

	/**
	 * This and the remaining provider methods return null rather than an empty collection, so
	 * callers must check for null before use.
	 */
	public HashMap<String, ArrayList<AdPodExternalVariableMapping>> getExternalVariableAdpodMappings(String region) throws RepositoryException
	{
		return null;
	}
	
	public HashMap<String, ArrayList<AdPod>> getNonExternalVariableAdPods(String region) throws RepositoryException
	{
		return null;
	}
	
	public Iterator<Experience> getExperiences(String region) throws RepositoryException
	{
	    return null;
	}
	
	public Iterator<AgeAdPodMapping> getAllAgeAdPodMappings(String region)  throws RepositoryException
	{
		return null;
	}
	
	public Iterator<GenderAdPodMapping> getAllGenderAdPodMappings(String region) throws RepositoryException
	{
		return null;
	}


    public Iterator<BTAdPodMapping> getAllBTAdPodMappings(String region) throws RepositoryException {
        return null;
    }

    public Iterator<MSAdPodMapping> getAllMSAdPodMappings(String region) throws RepositoryException {
        return null;
    }

	public Iterator<HHIAdPodMapping> getAllHHIAgeAdPodMappings(String region) throws RepositoryException
	{
		return null;
	}
	
	public Iterator<AdPod> getNonAgeAdpods(String region) throws RepositoryException
	{
		return null;
	}
	
	public Iterator<AdPod> getNonGenderAdpods(String region) throws RepositoryException
	{
		return null;
	}

    public Iterator<AdPod> getNonBTAdpods(String region) throws RepositoryException {
        return null;
    }

    public Iterator<AdPod> getNonMSAdpods(String region) throws RepositoryException {
        return null;
    }
	
	public Iterator<AdPod> getNonHHIAdpods(String region) throws RepositoryException
	{
		return null;
	}
	
	public Iterator<EnvAdPodMapping> getAllEnvAdPodMappings(String region) throws RepositoryException {
		return null;
	}
}
