/*
 * Reads campaign XML files found under one or more configured directories, checks each against an
 * XML Schema and parses it with a SAX handler that is given this instance. Each campaign then
 * passes through populateCache, which splits its ad pods into flat lists: locations, URLs,
 * geocodes, ospec and campaign pairs, recipes, external-variable mappings, demographic mappings,
 * and "non" lists of ad pods that lack a given kind of targeting. The public getters first call
 * loadCampaigns, which scans and parses once per instance and then serves the cached lists. The
 * file-timestamp map is static, so every instance in the JVM shares it.
 */
package com.telrinia.cma.persistence.xml;

import com.thoughtworks.xstream.XStream;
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
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.telrinia.utils.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.log4j.Logger;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Serves as a CampaignDeltaProvider whose data comes from files instead of a delta feed; the three
 * delta methods throw UnsupportedOperationException.
 */
public class CampaignXMLDataProviderSAXParserImpl implements CampaignDeltaProvider
{
    private static Logger log = Logger.getLogger(CampaignXMLDataProviderSAXParserImpl.class);
    /**
     * Comma-separated list of directories. checkForRefresh splits it with StringTokenizer and
     * searches each directory recursively.
     */
    protected String campaignsSrcPath 				= "../.";
    /**
     * Used as a regular expression with String.matches against bare file names, so the whole name
     * must match and "." matches any character.
     */
    protected String campaignFilePattern 		    = "campaigns.xml";
    /**
     * Used as a regular expression when searching the source directory. Under the "catalina.base"
     * system property it is instead taken as a literal file name inside that directory's conf
     * folder.
     */
    protected String campaignSchemaFilePattern 		= "campaign.xsd";
    /**
     * Compared case-insensitively with POLLING_MODE_CALENDAR. "calendar" makes every refresh count
     * as changed; any other value compares file modification times.
     */
    protected String campaignPollMode 				= "calendar";
    /**
     * Checked with String.contains, so this is a substring test: a list such as "zip,ageband"
     * accepts a variable named "age".
     */
    protected String externalVariablesTargeted 		= null;
    /**
     * Delimiter set handed to StringTokenizer when splitting external-variable values, so each
     * character in it acts as a separate delimiter.
     */
    protected String fieldSeparator                 = null;
    protected String campaignTag                    = null;

    //Config key for the campaign xml source directory
    private static final String CONFIG_XML_FILE_SRC_PATH = "com.telrinia.campaign.file.sourceDir";
    /**
     * The only poll mode that skips the timestamp comparison in checkForRefresh.
     */
    private static final String POLLING_MODE_CALENDAR = "calendar";
        
    /**
     * The geo type names below are matched case-insensitively in getGeocode. Any other type yields
     * a Geocode that carries only the ad pod id.
     */
    private static final String STATE_TYPE	= "State";
    private static final String CITY_TYPE	= "City";
    private static final String ZIPCODE_TYPE= "Zipcode";
    private static final String COUNTRY_TYPE= "Country";
    private static final String AREACODE_TYPE= "AreaCode";
    private static final String DMACODE_TYPE = "Dmacode";
    
    /**
     * checkForRefresh rejects an empty set of found files only while this flag is true.
     */
    private static boolean bInitialLoad = false;
    
    /**
     * Map of filename : lastModified date
     */
    private static HashMap<String,Long> m_campaignFileDetails =  new HashMap<String,Long>(); 
    /**
     * Files loadCampaigns will parse. checkForRefresh sets it to every file found when any change
     * is seen, and to an empty list otherwise.
     */
    private ArrayList<File> m_campaignFiles = null;
    
    private File campaignFile = null;
    
    /**
     * Set after the first successful scan and parse. Later getters reuse the cached lists and
     * never rescan the directories in this instance.
     */
    private boolean loadedCampaigns = false;
    /**
     * Holds campaigns that passed validCampaign in populateCache. loadCampaigns throws on every
     * call while this list is empty.
     */
    public ArrayList<Campaign> campaignAL = new ArrayList<Campaign>();
    /**
     * Campaigns that failed validCampaign, kept whole with none of their ad pods flattened.
     * getNonSiteSpecificAdPods reads from this list.
     */
    public ArrayList<Campaign> invalidCampaignAL = new ArrayList<Campaign>();
    public ArrayList<AdPod> adPodAL = new ArrayList<AdPod>();
    public ArrayList<Url> urlAL = new ArrayList<Url>();
    public ArrayList<Location> locationAL = new ArrayList<Location>();
    public ArrayList<UrlAdPodMapping> urlMappingAL = new ArrayList<UrlAdPodMapping>();
    public ArrayList<LocationAdPodMapping> locationMappingAL = new ArrayList<LocationAdPodMapping>();
    public ArrayList<AdPod> nonSiteAdPodsAL = new ArrayList<AdPod>();
    public ArrayList<AdPod> nonUrlAdPodsAL = new ArrayList<AdPod>();
    public ArrayList<Geocode> geoCodeAL = new ArrayList<Geocode>();
    public ArrayList<AdPod> nonGeoAdPodAL = new ArrayList<AdPod>();
    public ArrayList<OSpec> allOSpecs = new ArrayList<OSpec>();
    public ArrayList<Recipe> recipeAL = new ArrayList<Recipe>();
    public ArrayList<Experience> experienceAL = new ArrayList<Experience>();
    /**
     * Pairs of (ad pod id, campaign id). Only pairs where both ids are positive are added.
     */
    public ArrayList<Pair<Integer, Integer>> adPodCampaignMappingAL = new ArrayList<Pair<Integer, Integer>>();
    /**
     * Pairs of (ad pod id, ospec id). Only pairs where both ids are positive are added.
     */
    public ArrayList<Pair<Integer, Integer>> adPodOSpecMappingAL = new ArrayList<Pair<Integer, Integer>>();
    /**
     * Pairs of (location name concatenated with the ad pod's ad type, location external id).
     */
    public ArrayList<Pair<String, Integer>> locationNameIdMappingAL = new ArrayList<Pair<String, Integer>>();
    /**
     * Keyed by external variable name. populateCache only adds to keys that already exist and
     * never creates one, so keys must be set up before loading.
     */
    public HashMap<String, ArrayList<AdPodExternalVariableMapping>> extVariablesAdPodMap = new HashMap<String, ArrayList<AdPodExternalVariableMapping>>();
    /**
     * Ad pods with no usable mapping for each variable. populateCache expects it to hold every key
     * of extVariablesAdPodMap, because it calls get(var).add directly.
     */
    public HashMap<String, ArrayList<AdPod>> nonextVariablesAdPodMap = new HashMap<String, ArrayList<AdPod>>();
    public ArrayList<AgeAdPodMapping> ageMappingAL = new ArrayList<AgeAdPodMapping>();
    public ArrayList<GenderAdPodMapping> genderMappingAL = new ArrayList<GenderAdPodMapping>();
    public ArrayList<BTAdPodMapping> btMappingAL = new ArrayList<BTAdPodMapping>();
    public ArrayList<MSAdPodMapping> msMappingAL = new ArrayList<MSAdPodMapping>();
    public ArrayList<HHIAdPodMapping> hhiMappingAL = new ArrayList<HHIAdPodMapping>();
    public ArrayList<EnvAdPodMapping> envMappingAL = new ArrayList<EnvAdPodMapping>();
    public ArrayList<AdPod> nonAgeAdpodAL = new ArrayList<AdPod>();
    public ArrayList<AdPod> nonGenderAdpodAL = new ArrayList<AdPod>();
    public ArrayList<AdPod> nonBTAdpodAL = new ArrayList<AdPod>();
    public ArrayList<AdPod> nonMSAdpodAL = new ArrayList<AdPod>();
    public ArrayList<AdPod> nonHHIAdpodAL = new ArrayList<AdPod>();

	private ArrayList<File> campaignFiles = null;
    /**
     * handleCampaign deserializes each campaign XML fragment with this instance.
     */
    protected XStream xstream = null;

    public static CampaignXMLDataProviderSAXParserImpl getInstance()
    {
        // Always throws, because the provider has no shared singleton.
        throw new UnsupportedOperationException("The default getInstance() is not supported. Use newInstance(Properties) instead");
    }

    public void setProperties(Properties props)
    {

    }

    //Methods from interface
    public Iterator<AdPod> getAdPods(String region) throws RepositoryException
    {
        loadCampaigns();
        return adPodAL.iterator();
    }

    public Iterator<Pair<Integer, Integer>> getAllAdPodCampaignMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return adPodCampaignMappingAL.iterator();
    }

    public Iterator<Pair<Integer, Integer>> getAllAdPodOSpecMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return adPodOSpecMappingAL.iterator();
    }

    public Iterator<Pair<String, Integer>> getLocationNameIdMappings() throws RepositoryException
    {
        loadCampaigns();
        return locationNameIdMappingAL.iterator();
    }

    public Iterator<Campaign> getCampaigns(String region) throws RepositoryException
    {
        loadCampaigns();
        return campaignAL.iterator();
    }

    public Iterator<Campaign> getDeletedDeltas() throws CMAException
    {
        // Delta retrieval is not offered by this file-based provider.
        throw new UnsupportedOperationException("Feature Deprecated");
    }

    public Iterator<Geocode> getGeocodes(String region) throws RepositoryException
    {
        loadCampaigns();
        return geoCodeAL.iterator();
    }

    public Iterator<LocationAdPodMapping> getLocationAdpodMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return locationMappingAL.iterator();
    }

    public Iterator<Location> getLocations(String region) throws RepositoryException
    {
        loadCampaigns();
        return locationAL.iterator();
    }

    public Iterator<Campaign> getNewDeltas() throws CMAException
    {
        throw new UnsupportedOperationException("Feature Deprecated");
    }

    public Iterator<AdPod> getNonGeoSpecificAdPods(String region) throws RepositoryException
    {
        loadCampaigns();
        return nonGeoAdPodAL.iterator();
    }

    /**
     * Builds a new list on every call instead of returning a cached one. It takes each ad pod
     * whose location list is null (an empty list does not count) from the campaigns kept in
     * invalidCampaignAL.
     */
    public Iterator<AdPod> getNonSiteSpecificAdPods(String region) throws RepositoryException
    {
         loadCampaigns();
         ArrayList<AdPod> nonSiteAdpods = new ArrayList<AdPod>();
         for(Campaign campaign:invalidCampaignAL)
         {
             List<AdPod> adPods = campaign.getAdpods();
             if(adPods != null && adPods.size() > 0)
             {
                 for(AdPod adPod:adPods)
                 {
                     List<Location> locations = adPod.getLocations();
                     if(locations == null)
                     {
                         nonSiteAdpods.add(adPod);
                     }
                 }
             }
         }
         return new ResultIteratorImpl<AdPod>(nonSiteAdpods);
    }

    public Iterator<AdPod> getNonUrlSpecificAdPods(String region) throws RepositoryException
    {
        loadCampaigns();
        return nonUrlAdPodsAL.iterator();
    }

    public Iterator<OSpec> getOspecs(String region) throws RepositoryException
    {
        loadCampaigns();
        return allOSpecs.iterator();
    }

    public Iterator<Recipe> getRecipes(String region) throws RepositoryException
    {
        loadCampaigns();
        return recipeAL.iterator();
    }

    public Iterator<Campaign> getUpdatedDeltas() throws CMAException
    {
        throw new UnsupportedOperationException("Feature Deprecated");
    }

    public Iterator<UrlAdPodMapping> getUrlAdpodMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return urlMappingAL.iterator();
    }

    public Iterator<Url> getUrls(String region) throws RepositoryException
    {
        loadCampaigns();
        return urlAL.iterator();
    }


    /**
     * Gathers every matching file under every configured directory, then decides whether there is
     * anything to load and stores the result in m_campaignFiles.
     */
    private void checkForRefresh() throws RepositoryException
    {
        ArrayList<File> campaignFiles = new ArrayList<File>();
        StringTokenizer tokenizer = new StringTokenizer(campaignsSrcPath, ",");
        while(tokenizer.hasMoreTokens()) 
        {
          String srcPath = tokenizer.nextToken();
          if(srcPath==null)
          {
              throw new RepositoryException("Campaign source directory has not been specified.");
          }
          File srcDir = new File(srcPath);
          // A path that is missing or is a plain file stops the whole refresh with an exception,
          // even if other listed directories are valid.
          if(!srcDir.exists() || !srcDir.isDirectory())
          {
              throw new RepositoryException("Campaign source directory is invalid : \"" + srcPath +"\"");
          }
          // All directories share one accumulator, so files keep the order of the directories in
          // campaignsSrcPath.
          findFiles(campaignFiles, campaignFilePattern, srcDir);
        }
        if ( bInitialLoad && campaignFiles.isEmpty())
        {
            throw new RepositoryException("There were no campaign xml files found to load");
        }

        boolean bChangesFound = false;
        // In calendar mode the stored timestamps are neither read nor updated.
        if ( campaignPollMode.equalsIgnoreCase(POLLING_MODE_CALENDAR))
        {
            bChangesFound = true;
        }
        else
        {
            for ( File campaignFile : campaignFiles )
            {
                String fileName = campaignFile.getAbsolutePath();
                long lastModTime = campaignFile.lastModified();
                // A file is skipped only when it was seen before and its stored time is null or
                // not older than its current time. Example: stored 1000 and current 1200, so the
                // time is recorded and a change is flagged.
                if ( m_campaignFileDetails.containsKey(fileName) &&
                        (m_campaignFileDetails.get(fileName) == null || m_campaignFileDetails.get(fileName) >= lastModTime))
                    continue;
                else
                {
                    m_campaignFileDetails.put(fileName, campaignFile.lastModified());
                    bChangesFound = true;
                }
            }
        }
        if(bChangesFound)
        {
            log.info("New/Updated campaign content found");
            // Once any single file changed, every found file is loaded, not only the changed ones.
            m_campaignFiles = campaignFiles;
        }
        else
        {
            // With no change, loadCampaigns finds nothing to parse.
            m_campaignFiles = new ArrayList<File>();
        }
    }

    /**
     * Walks depth first: the files in a directory, in sorted name order, come before those of its
     * subdirectories, which are also visited in sorted order. This gives a stable result order.
     */
    private void findFiles(ArrayList<File> matchedFilesAL, String filePattern, File dir)
    {
        ArrayList<File> directories = new ArrayList<File>();
        if ( dir.isDirectory() )
        {
            String[] children = dir.list();
            // Sorting makes the load order independent of the order in which the file system lists
            // names.
            Arrays.sort(children);
            for (String child : children )
            {
                File file = new File(dir.getAbsolutePath() + File.separator + child);
                if(!file.isDirectory())
                {
                    // Only file names, not directories, are tested against the pattern.
                    // Directories are always searched further.
                    if(file.getName().matches(filePattern))
                    {
                        matchedFilesAL.add(file);
                    }
                }
                else
                {
                    directories.add(file);
                }
            }
        }
        for(File f:directories)
        {
            findFiles(matchedFilesAL, filePattern, f);
        }
    }
   
    /**
     * Runs the scan and parse once per instance. The empty-campaign check after it runs on every
     * call, so every getter fails while no valid campaign was cached.
     */
    private void loadCampaigns() throws RepositoryException
    {
        if(!loadedCampaigns)
        {
            checkForRefresh();
            // Files are parsed one at a time. The first failure throws and leaves loadedCampaigns
            // false, so the next getter call scans again while already-added entries stay in the
            // lists.
            for(File campaignFile:m_campaignFiles)
            {
                log.debug("Now loading the campaign file : " + campaignFile.getAbsolutePath());
                loadCampaignsFromFile(campaignFile.getAbsolutePath());
            }
            loadedCampaigns = true;
        }

        if(campaignAL.isEmpty())
        {
            throw new RepositoryException("Zero valid campaigns found");
        }
    }

    /**
     * Reads one file twice: first a schema Validator checks it, then the SAX parser sends its
     * events to a new CampaignXMLHandler bound to this instance.
     */
    private int loadCampaignsFromFile(String campaignFileName) throws RepositoryException
    {
        int campaignCount = 0;
        // A new handler per file, so no parse state carries over between files.
        DefaultHandler handler = new CampaignXMLHandler(this);
        SAXParserFactory factory =  SAXParserFactory.newInstance();
        File schemaFile = null;
        try
        {
            // Turns on the SAX parser's own DTD validation, which is separate from the XML Schema
            // check below.
            factory.setValidating(true);
            String catalinaBase = System.getProperty("catalina.base");
            // Inside a servlet container the schema is read from the conf folder of catalina.base.
            // Elsewhere it is searched for under campaignsSrcPath, and the first match in
            // findFiles order is used.
            if(catalinaBase != null)
            {
                String schemaFileName = catalinaBase + File.separator + "conf" + File.separator + campaignSchemaFilePattern;
                schemaFile = new File(schemaFileName);
            }
            else
            {
               ArrayList<File> campaignSchemaFiles = new ArrayList<File>();
               findFiles(campaignSchemaFiles, campaignSchemaFilePattern, new File(campaignsSrcPath));
               if(campaignSchemaFiles != null && campaignSchemaFiles.size() > 0)
               {
                    schemaFile = campaignSchemaFiles.get(0);
               }
            }
            if(schemaFile == null)
            {
               log.error("Campaign XMLSchema file not found ");
               throw new RepositoryException("Exception caught when processing campaign XML file : "+campaignFileName+ " error campaign XMLSchema file not specified");
            }
            SAXParser saxParser = factory.newSAXParser();
            SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            Schema schema = sf.newSchema(schemaFile);
            Validator validator = schema.newValidator();
            // Validation runs before parsing, so a file that breaks the schema throws before the
            // handler receives any element.
            validator.validate(new StreamSource(new File(campaignFileName)));
            saxParser.parse(new File(campaignFileName), handler);
        }
        catch (Exception ex)
        {
           // Every exception, including the RepositoryException for a missing schema, is logged
           // and wrapped again with the file name and original message.
           log.error("Exception caught when processing campaign XML file : "+campaignFileName, ex);
           throw new RepositoryException("Exception caught when processing campaign XML file : "+campaignFileName+ " error "+ex.getMessage());
        }
        return campaignCount;
    }

    public boolean validCampaign(Campaign campaign)
    {
        return false;
    }

    public boolean validAdPod(AdPod adPod)
    {
        return false;
    }

    public boolean validRecipe(Recipe recipe)
    {
        return false;
    }

    public boolean validExperience(Experience exp)
    {
        return false;
    }

    /**
     * Splits one campaign into the shared lists. Order inside an ad pod does not matter, but
     * adPodAL gets the ad pod only after all of its mappings are recorded.
     */
    private void populateCache(Campaign campaign)
    {
        if(!validCampaign(campaign))
        {
            log.error("Skipping invalid campaign : "+campaign.getName());
            // A rejected campaign adds nothing to the flattened lists.
            invalidCampaignAL.add(campaign);
        }
        else
        {
            log.debug("Loading Campaign Name: "+ campaign.getName());

            //Experiences
            List<Experience> expList = campaign.getExperiences();
            if(expList != null)
            {
                for(Experience exp:expList)
                {
                    experienceAL.add(exp);
                }
            }
           //AdPods
           List<AdPod> adPods = campaign.getAdpods();
           if(adPods != null)
           {
                for(AdPod adPod:adPods)
                {
                    //Locations-LocationAdPod Mappings
                    List<Location> locations = adPod.getLocations();
                    if(locations != null)
                    {
                       for(Location location:locations)
                       {
                            // The external id serves as the location's id, as the mapping's own id
                            // and as its location id, so these three always match.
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
                            Pair<String, Integer> mapping = new Pair<String, Integer>();
                            // The key is the plain concatenation: location name "Downtown" with ad
                            // type "2" gives "Downtown2".
                            mapping.setFirst(location.getName()+adPod.getAdType());
                            mapping.setSecond(location.getExternalId());
                            locationNameIdMappingAL.add(mapping);
                       }
                    }
                   //Urls-UrlAdPod Mappings
                   List<UrlAdPodMapping> urlAdPodMaps = adPod.getAdpodUrls();
                   if(urlAdPodMaps != null && urlAdPodMaps.size()>0)
                   {
                       for(UrlAdPodMapping urlAdPodMap:urlAdPodMaps)
                       {
                            int urlId = urlAdPodMap.getUrlId();
                            // A new Url is created for every mapping entry without any merging.
                            // The same url id used by two ad pods gives two Url entries, and each
                            // takes source, region and owner from the campaign.
                            Url url = new Url();
                            url.setName(urlAdPodMap.getName());
                            url.setId(urlId);
                            url.setSource(campaign.getSource());
                            url.setRegion(campaign.getRegion());
                            url.setOwnerId(campaign.getOwnerId());
                            urlAL.add(url);
                            urlMappingAL.add(urlAdPodMap);
                       }
                   }
                   else
                   {
                        // A null or empty URL list places the ad pod among the non-URL ad pods.
                        nonUrlAdPodsAL.add(adPod);
                   }
                   //Geo
                   List<GeoAdPodMapping> geoAdPodMappings = adPod.getGeoAdPodMappings();
                   if(geoAdPodMappings != null && geoAdPodMappings.size()>0)
                   {
                       // The ad pod is geo-targeted only when at least one mapping produced a
                       // Geocode. getGeocode returns null when the type or values are missing.
                       boolean bGeoFound = false;
                       for(GeoAdPodMapping geoAdPodMapping:geoAdPodMappings)
                       {
                           Geocode geocode = getGeocode(geoAdPodMapping);
                           if(geocode != null)
                           {
                               bGeoFound = true;
                               geoCodeAL.add(geocode);
                           }
                       }
                       if(!bGeoFound)
                       {
                            nonGeoAdPodAL.add(adPod);
                       }
                   }
                   else
                   {
                       nonGeoAdPodAL.add(adPod);
                   }
                   //Ospec-Adpod mapping
                   OSpec oSpec = adPod.getOspec();
                   if(oSpec != null)
                   {
                       int adPodId = adPod.getId();
                       int oSpecId = oSpec.getId();
                       // Ids of zero or below leave out the ospec pair, though the ad pod is still
                       // cached.
                       if(adPodId > 0 && oSpecId > 0)
                       {
                            Pair<Integer, Integer> mapping = new Pair<Integer, Integer>();
                            mapping.setFirst(adPodId);
                            mapping.setSecond(oSpecId);
                            adPodOSpecMappingAL.add(mapping);
                       }
                   }
                   //Recipes
                   List<Recipe> recipes = adPod.getRecipes();
                   if(recipes != null)
                   {
                       for(Recipe recipe:recipes)
                       {
                            recipeAL.add(recipe);
                       }
                   }

                   //External variables
                   List<AdPodExternalVariableMapping> tmpExternalTargets = adPod.getExternalTargetingVariableList();
                   // Entries with a null, empty or blank name or value are dropped first. A null
                   // result means no usable entries.
                   List<AdPodExternalVariableMapping> externalTargets = getValidExternalTargets(tmpExternalTargets);
                   if(externalTargets != null && !externalTargets.isEmpty())
                   {
                        HashMap<String, TreeSet<AdPodExternalVariableMapping>> extTargetMap = new HashMap<String, TreeSet<AdPodExternalVariableMapping>>();
                        for(AdPodExternalVariableMapping externalTarget: externalTargets)
                        {
                            String variableName = externalTarget.getName();
                            if(externalVariablesTargeted == null || !externalVariablesTargeted.contains(variableName))
                            {
                                // An unlisted variable name puts this ad pod into every
                                // non-external list right away. The other variables of the same ad
                                // pod are still processed.
                                log.error("Invalid Mapping /joz parameter for external fields not specified "+variableName);
                                addToAllUnmappedExtVarList(adPod);
                            }
                            else
                            {
                                //the value can contain several values split by fieldSeparator
                                String variableValue = externalTarget.getValue();
                                // Splits a multi-valued entry: with separator "|", the value "a|b"
                                // gives two mappings for the same variable and ad pod, one with
                                // "a" and one with "b".
                                StringTokenizer tokenizer = new StringTokenizer(variableValue, fieldSeparator);
                                while(tokenizer.hasMoreTokens())
                                {
                                    String value = tokenizer.nextToken();
                                    AdPodExternalVariableMapping externalTargetAdPodMapping = new AdPodExternalVariableMapping(variableName, adPod.getId());
                                    externalTargetAdPodMapping.setValue(value);
                                    // Values are grouped per variable in a TreeSet, so their order
                                    // and duplicate removal follow AdPodExternalVariableMapping's
                                    // own ordering.
                                    TreeSet<AdPodExternalVariableMapping> mappingList = extTargetMap.get(variableName);
                                    if(mappingList == null)
                                    {
                                        mappingList = new TreeSet<AdPodExternalVariableMapping>();
                                    }
                                    mappingList.add(externalTargetAdPodMapping);
                                    extTargetMap.put(variableName, mappingList);
                                }
                            }
                        }
                        // Visits every preset variable. For each one the ad pod gets its grouped
                        // mappings, or joins that variable's non-list when it had no values for
                        // it.
                        for (String var: extVariablesAdPodMap.keySet())
                        {
                            TreeSet<AdPodExternalVariableMapping> mappingList = extTargetMap.get(var);
                            if(mappingList == null || mappingList.isEmpty())
                            {
                                nonextVariablesAdPodMap.get(var).add(adPod);
                            }
                            else
                            {
                                extVariablesAdPodMap.get(var).addAll(mappingList);
                            }
                        }
                   }
                   else
                   {
                       // An ad pod with no usable external entries joins the non-list of every
                       // preset variable.
                       addToAllUnmappedExtVarList(adPod);                       
                   }
                   //Age adpod mapping
                   List<AgeAdPodMapping> ageMapping = adPod.getAgeList();
                   // Each demographic dimension works the same way: the ad pod adds all its
                   // mappings, or joins the matching non-list when the list is null or empty.
                   if(ageMapping != null && !ageMapping.isEmpty())
                   {
                        ageMappingAL.addAll(ageMapping);
                   }
                   else
                   {
                        nonAgeAdpodAL.add(adPod);
                   }
                   //Gender adpod mapping
                   List<GenderAdPodMapping> genderMapping = adPod.getGenderList();
                   if(genderMapping != null && !genderMapping.isEmpty())
                   {
                        genderMappingAL.addAll(genderMapping);
                   }
                   else
                   {
                        nonGenderAdpodAL.add(adPod);
                   }
                   //BT adpod mapping
                   List<BTAdPodMapping> btMapping = adPod.getBtList();
                   if(btMapping != null && !btMapping.isEmpty())
                   {
                        btMappingAL.addAll(btMapping);
                   }
                   else
                   {
                        nonBTAdpodAL.add(adPod);
                   }
                   //MS mapping
                   List<MSAdPodMapping> msMapping = adPod.getMsList();
                   if(msMapping != null && !msMapping.isEmpty())
                   {
                        msMappingAL.addAll(msMapping);
                   }
                   else
                   {
                        nonMSAdpodAL.add(adPod);
                   }
                   //HHI mapping
                   List<HHIAdPodMapping> hhiMapping = adPod.getHhiList();
                   if(hhiMapping != null && !hhiMapping.isEmpty())
                   {
                        hhiMappingAL.addAll(hhiMapping);
                   }
                   else
                   {
                        nonHHIAdpodAL.add(adPod);
                   }
                   //ENV mapping
                   EnvAdPodMapping envMapping = adPod.getEnvAdPodMapping();
                   // The environment mapping is a single object with no non-list counterpart, so
                   // an ad pod without one is not recorded anywhere for this dimension.
                   if(envMapping != null)
                   {
                        envMappingAL.add(envMapping);
                   }
                   adPodAL.add(adPod);
                   //Adpod- Campaign mappings
                   int adPodId = adPod.getId();
                   int campId = campaign.getId();
                   // The campaign pair is added only when both ids are positive, the same rule as
                   // for ospec pairs.
                   if(adPodId > 0 && campId > 0)
                   {
                       Pair<Integer, Integer> mapping = new Pair<Integer, Integer>();
                       mapping.setFirst(adPodId);
                       mapping.setSecond(campId);
                       adPodCampaignMappingAL.add(mapping);
                   }
                }
            }
            campaignAL.add(campaign);
        }
    }

    /**
     * Adds the ad pod to the list under every key of nonextVariablesAdPodMap. It does nothing when
     * the map has no keys.
     */
    private void addToAllUnmappedExtVarList(AdPod adPod)
    {
        Set<String> vars = nonextVariablesAdPodMap.keySet();
        for(String v: vars)
        {
           nonextVariablesAdPodMap.get(v).add(adPod);
        }
    }

    /**
     * Returns null instead of an empty list when the input is null or every entry is rejected, so
     * callers must check for both.
     */
    private List<AdPodExternalVariableMapping> getValidExternalTargets(List<AdPodExternalVariableMapping> externalTargets)
    {
        List<AdPodExternalVariableMapping> validExternalTargetingVariableList = null;
        if(externalTargets != null)
        {
            for(AdPodExternalVariableMapping mapping: externalTargets)
            {
                // Blank means empty after trim. A value of "  " is rejected, while " x " is kept
                // with its spaces.
                if(mapping == null || mapping.getValue()==null || mapping.getName()==null 
                        || "".equals(mapping.getValue().trim()) || "".equals(mapping.getName().trim()))
                        continue;
                if(validExternalTargetingVariableList == null)
                {
                    validExternalTargetingVariableList = new ArrayList<AdPodExternalVariableMapping>();
                }
                validExternalTargetingVariableList.add(mapping);
            }
        }
        return validExternalTargetingVariableList;
    }

    /**
     * Turns one geo mapping into a Geocode. Only the list that matches the type is set, and the ad
     * pod id is copied from the mapping.
     */
    private Geocode getGeocode(GeoAdPodMapping geoAdPodMapping)
    {
        Geocode geoCode = new Geocode();
        geoCode.setAdPodId(geoAdPodMapping.getAdPodId());
        String codeType = geoAdPodMapping.getType();
        List<String> values = geoAdPodMapping.getGeoValue();
        if(codeType == null || values == null)
        {
            return null;
        }
        if(codeType.equalsIgnoreCase(STATE_TYPE))
        {
            List<String> stateList = getParsedList(values);
            geoCode.setStates(stateList);
        }
        else if(codeType.equalsIgnoreCase(CITY_TYPE))
        {
            List<String> cityList = new ArrayList<String>();
            List<String> stateList = new ArrayList<String>();
            for(String value: values)
            {
                //SFO(CA), New Haven(CT), Boston(MA)
                StringTokenizer tokenizer = new StringTokenizer(value, ",");
                while(tokenizer.hasMoreTokens())
                {
                    String city_state = tokenizer.nextToken();
                    // A token without "(" gives indexOf -1, and substring then throws
                    // StringIndexOutOfBoundsException, which escapes populateCache.
                    String city = city_state.substring(0, city_state.indexOf("("));
                    cityList.add(city);
                    String state = city_state.substring(city_state.indexOf("(")+1, city_state.indexOf(")"));
                    stateList.add(state);
                }
            }
            geoCode.setStates(stateList);
            geoCode.setCities(cityList);
        }
        else if(codeType.equalsIgnoreCase(ZIPCODE_TYPE))
        {
            List<String> zipCodeList = getParsedList(values);
            geoCode.setZipcodes(zipCodeList);
        }
        else if(codeType.equalsIgnoreCase(COUNTRY_TYPE))
        {
            List<String> countryList = getParsedList(values);
            geoCode.setCountries(countryList);
        }
        else if(codeType.equalsIgnoreCase(AREACODE_TYPE))
        {
            List<String> areaCodeList = getParsedList(values);
            geoCode.setAreaCodes(areaCodeList);
        }
        else if(codeType.equalsIgnoreCase(DMACODE_TYPE))
        {
            List<String> dmaCodeList = getParsedList(values);
            geoCode.setDmaCodes(dmaCodeList);
        }
        // An unknown type still returns a non-null Geocode, which populateCache counts as
        // geo-targeted.
        return geoCode;
    }

    /**
     * Splits each value on commas and keeps all tokens in order. Whitespace stays, and a run of
     * commas produces no empty tokens: "CA, NY,,TX" gives "CA", " NY", "TX".
     */
    private List<String> getParsedList(List<String> values)
    {
        List<String> valuesList = new ArrayList<String>();
        //each value can contain ',' separated values
        if(values != null)
        {
            for(String value: values)
            {
                StringTokenizer tokenizer = new StringTokenizer(value, ",");
                while(tokenizer.hasMoreTokens())
                {
                    String token = tokenizer.nextToken();
                    valuesList.add(token);
                }
            }
        }
        return valuesList;
    }

    /**
     * Turns one campaign XML fragment into a Campaign with the XStream instance and caches it
     * through populateCache. This is the point where parsed campaigns enter the lists.
     */
    public void handleCampaign(String campaignXML)
    {
        log.debug("Parsing and loading campaign in joz " + campaignXML);
        Campaign campaign = (Campaign)xstream.fromXML(campaignXML);
        populateCache(campaign);
    }
   
    /**
     * Returns the live map itself, so changes made by the caller affect later reads.
     */
    public HashMap<String, ArrayList<AdPodExternalVariableMapping>> getExternalVariableAdpodMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return extVariablesAdPodMap;
    }

    /**
     * Returns the live map itself, as with the mapped-variable map above.
     */
    public HashMap<String, ArrayList<AdPod>> getNonExternalVariableAdPods(String region) throws RepositoryException
    {
        loadCampaigns();
        return nonextVariablesAdPodMap;
    }

    public String getCampaignSchemaFilePattern()
    {
        return campaignSchemaFilePattern;
    }

    public void setCampaignSchemaFilePattern(String schemaFilePattern)
    {
        this.campaignSchemaFilePattern = schemaFilePattern;
    }

    public File getCampaignFile()
    {
        return campaignFile;
    }

    public void setCampaignFile(File campaignFile)
    {
        this.campaignFile = campaignFile;
    }

    /**
     * The remaining region getters follow the same pattern: load first, ignore the region and
     * iterate the cached list.
     */
    public Iterator<Experience> getExperiences(String region) throws RepositoryException
    {
        loadCampaigns();
        return experienceAL.iterator();
    }

    public Iterator<AgeAdPodMapping> getAllAgeAdPodMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return ageMappingAL.iterator();
    }

    public Iterator<GenderAdPodMapping> getAllGenderAdPodMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return genderMappingAL.iterator();
    }

    public Iterator<BTAdPodMapping> getAllBTAdPodMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return btMappingAL.iterator();
    }

    public Iterator<MSAdPodMapping> getAllMSAdPodMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return msMappingAL.iterator();
    }

    public Iterator<HHIAdPodMapping> getAllHHIAgeAdPodMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return hhiMappingAL.iterator();
    }

    public Iterator<AdPod> getNonAgeAdpods(String region) throws RepositoryException
    {
        loadCampaigns();
        return nonAgeAdpodAL.iterator();
    }

    public Iterator<AdPod> getNonGenderAdpods(String region) throws RepositoryException
    {
        loadCampaigns();
        return nonGenderAdpodAL.iterator();
    }

    public Iterator<AdPod> getNonBTAdpods(String region) throws RepositoryException
    {
        loadCampaigns();
        return nonBTAdpodAL.iterator();
    }

    public Iterator<AdPod> getNonMSAdpods(String region) throws RepositoryException
    {
        loadCampaigns();
        return nonMSAdpodAL.iterator();
    }

    public Iterator<AdPod> getNonHHIAdpods(String region) throws RepositoryException
    {
        loadCampaigns();
        return nonHHIAdpodAL.iterator();
    }

    /**
     * Only ad pods that carried an environment mapping appear here.
     */
    public Iterator<EnvAdPodMapping> getAllEnvAdPodMappings(String region) throws RepositoryException
    {
        loadCampaigns();
        return envMappingAL.iterator();
    }
}
