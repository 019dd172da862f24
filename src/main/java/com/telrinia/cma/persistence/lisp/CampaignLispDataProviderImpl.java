/*
 * Serves campaign data read from t-spec and mapping Lisp files found under one or more configured
 * directories. An instance comes from newInstance, which applies property overrides. Each regular
 * getter first calls loadTSpecsandMappings, which runs checkForRefresh to choose the file lists
 * and then builds a TSpecLispFileParser and a MappingsLispFileParser from them; the getter then
 * reads or filters the lists those parsers hold. Per-file modification times and the initial-load
 * flag are static, so all instances share them. The two ForDataLoad methods rescan and reparse on
 * every call, using lookup maps the caller supplies, while the delta methods throw and the
 * targeting getters return null.
 */
package com.telrinia.cma.persistence.lisp;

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
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.HHIAdPodMapping;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.MSAdPodMapping;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.misc.MappingsLispFileParser;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.misc.TSpecLispFileParser;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.telrinia.utils.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

    /**
     * Instances are made only through newInstance. The public g_ fields hold the effective
     * settings and are read on every scan, so a change made before a getter call takes effect on
     * that call.
     */
    public class CampaignLispDataProviderImpl implements CampaignDeltaProvider
    {

        private static Logger log = Logger.getLogger(CampaignLispDataProviderImpl.class);

        /**
         * Comma-separated list of source directories, each searched recursively; the default names
         * the parent of the working directory.
         */
        public String g_TSpecMappingsSrcPath = "../.";
        /**
         * Regular expression matched against whole file names with String.matches. So
         * "t[-]*specs.lisp" accepts tspecs.lisp and t-specs.lisp, and the unescaped dot matches
         * any character.
         */
        public String g_tSpecFilePattern = "t[-]*specs.lisp";
        /**
         * Also used as a regular expression, so besides mapping.lisp it accepts any name where one
         * character stands in for the dot, such as mappingXlisp.
         */
        public String g_mappingFilePattern = "mapping.lisp";
        /**
         * Compared with "calendar" ignoring case in checkForRefresh; any other value selects the
         * modification-time comparison.
         */
        public String g_CampaignPollMode = "calendar";
        /**
         * Property keys read by newInstance; a key that is absent leaves the matching default
         * above in place.
         */
        private static final String CONFIG_LISP_FILE_SRC_PATH = "com.telrinia.campaign.file.sourceDir";
        private static final String CONFIG_TSPEC_FILE_NAME_PATTERN = "com.telrinia.campaign.file.tspecFileNamePattern";
        private static final String CONFIG_MAPPING_FILE_NAME_PATTERN = "com.telrinia.campaign.file.mappingFileNamePattern";
        private static final String CONFIG_CAMPAIGN_POLL_MODE = "com.telrinia.campaign.file.polling.mode";
        private static final String POLLING_MODE_CALENDAR = "calendar";
        private static final String POLLING_MODE_TIME_INTERVAL = "interval";

        /**
         * Maps each file's absolute path to its last-modified time in milliseconds, filled only in
         * interval mode. Being static, the maps are created once, by the first newInstance call,
         * and every instance compares against times recorded by any instance.
         */
        private static HashMap<String, Long> m_tspecFileDetails = null;
        private static HashMap<String, Long> m_mappingFileDetails = null;
        /**
         * File lists chosen by the latest checkForRefresh: the full scan when something changed,
         * otherwise empty lists, which keep the parsers from being built.
         */
        private ArrayList<File> m_tspecFiles = null;
        private ArrayList<File> m_mappingFiles = null;

        /**
         * Non-null once a load has run; loadTSpecsandMappings returns early while either one is
         * set, so the regular getters parse the files at most once per instance.
         */
        private TSpecLispFileParser tSpecParser = null;
        private MappingsLispFileParser mappingsParser = null;

        /**
         * Static like the file-detail maps, so each newInstance call sets it for every instance;
         * it is true only when that call created the maps.
         */
        private static boolean bInitialLoad = false;

        /**
         * Both getInstance overloads always throw; newInstance is the only factory in this class.
         */
        public static CampaignLispDataProviderImpl getInstance()
        {
            throw new UnsupportedOperationException("The default getInstance() is not supported. Use newInstance(Properties) instead");
        }

        public static CampaignLispDataProviderImpl getInstance(Properties props)
        {
            throw new UnsupportedOperationException("The default getInstance() is not supported. Use newInstance(Properties) instead");
        }

        /**
         * Each of the four properties overrides its default only when present. Example: with only
         * the source-directory key set to "a,b", both a and b are scanned with the default file
         * patterns in calendar mode.
         */
        public static CampaignLispDataProviderImpl newInstance(Properties props)
        {
           CampaignLispDataProviderImpl lCampaignProvider = new CampaignLispDataProviderImpl();
           String lispFileSrcDirs = props.getProperty(CONFIG_LISP_FILE_SRC_PATH);
           String tSpecFilePattern = props.getProperty(CONFIG_TSPEC_FILE_NAME_PATTERN);
           String mappingFilePattern = props.getProperty(CONFIG_MAPPING_FILE_NAME_PATTERN);
           String pollMode = props.getProperty(CONFIG_CAMPAIGN_POLL_MODE);

           // The parsers start null, which is what makes the first getter call run a load.
           lCampaignProvider.mappingsParser = null;
           lCampaignProvider.tSpecParser = null;
           if (tSpecFilePattern != null)
              lCampaignProvider.g_tSpecFilePattern = tSpecFilePattern;
           if (mappingFilePattern != null)
              lCampaignProvider.g_mappingFilePattern = mappingFilePattern;
           if (lispFileSrcDirs != null)
               lCampaignProvider.g_TSpecMappingsSrcPath = lispFileSrcDirs;
           if (pollMode != null)
              lCampaignProvider.g_CampaignPollMode = pollMode;
           // The file-detail maps are shared; the first instance created marks the initial load
           if ((m_tspecFileDetails == null) &&
               (m_mappingFileDetails == null))
               {
               // Only the first call reaches this branch. A later newInstance call finds the maps
               // already made and sets bInitialLoad to false, which also changes what an earlier
               // instance passes to its parsers and whether its checkForRefresh fails when files
               // are missing.
               m_tspecFileDetails = new HashMap<String, Long>();
               m_mappingFileDetails = new HashMap<String, Long>();
               bInitialLoad = true;
               }
           else
               bInitialLoad = false;
           return lCampaignProvider;
        }

        
        /**
         * Deleted deltas are not supported by this provider.
         *
         * @throws UnsupportedOperationException always
         */
        @Override
        public Iterator<Campaign> getDeletedDeltas() throws CMAException {
           throw new UnsupportedOperationException("Feature Deprecated");
        }
        /**
         * New deltas are not supported by this provider.
         *
         * @throws UnsupportedOperationException always
         */
        @Override
        public Iterator<Campaign> getNewDeltas() throws CMAException {
           throw new UnsupportedOperationException("Feature Deprecated");
        }

        /**
         * Updated deltas are not supported by this provider.
         *
         * @throws UnsupportedOperationException always
         */
        @Override
        public Iterator<Campaign> getUpdatedDeltas() throws CMAException {
           throw new UnsupportedOperationException("Feature Deprecated");
        }


    	/**
    	 * Load the tspecs and mappings
    	 * @throws RepositoryException
    	 */
        private void loadTSpecsandMappings() throws RepositoryException{
           // Once either parser exists nothing is rescanned, so later file changes do not reach
           // this instance's regular getters. If an earlier call loaded nothing, both parsers are
           // still null and the scan runs again.
           if ((mappingsParser != null) || (tSpecParser != null))
                return;
            // checkForRefresh throws RepositoryException for a bad directory, or for missing files
            // on the initial load; the getters catch only RuntimeException, so this exception
            // reaches callers unwrapped.
            checkForRefresh();
           // Parsers are only created when both tspec and mapping files are available
           if ((m_tspecFiles != null) &&
               (m_mappingFiles != null) &&
               (m_tspecFiles.size() > 0) &&
               (m_mappingFiles.size() > 0))
               {
           // The t-spec parser is loaded first and then handed to the mappings parser's
           // constructor, so this order has to stay. Both receive the shared initial-load flag.
           tSpecParser = new TSpecLispFileParser(bInitialLoad);
           tSpecParser.loadTSpecs(m_tspecFiles);
           mappingsParser = new MappingsLispFileParser(tSpecParser, bInitialLoad);
           mappingsParser.loadMappings(m_mappingFiles);
               }
        }

        
    	/**
    	 * Load the tspecs and mappings
    	 * @throws RepositoryException
    	 */
        private void loadTSpecsandMappingsForDataLoad(HashMap<String,AdPod> adPodHash, 
        		                                                     HashMap<String, Url> urlHash, 
        		                                                     HashMap<String, Location> locationHash) throws RepositoryException
        {
                // Unlike checkForRefresh, this scan skips entries that are missing or are not
                // directories instead of throwing. It also ignores the polling mode and the
                // recorded modification times.
                ArrayList<File> tspecFiles = new ArrayList<File>();
                ArrayList<File> mappingFiles = new ArrayList<File>();
                // StringTokenizer drops empty tokens, so "a,,b" yields only a and b. Tokens are
                // not trimmed, so "a, b" looks for a directory whose name starts with a space.
                StringTokenizer tokenizer = new StringTokenizer(g_TSpecMappingsSrcPath, ",");
                while(tokenizer.hasMoreTokens())
                {
	                String srcPath = tokenizer.nextToken();
	                if (srcPath != null){
		                File srcDir = new File(srcPath);
		                if (srcDir.exists() && srcDir.isDirectory()) {
		                    findFiles(tspecFiles, g_tSpecFilePattern, srcDir);
		                    findFiles(mappingFiles, g_mappingFilePattern, srcDir);
		                }
	                }
                }
                // Both lists were created above, so only the size checks decide. When either list
                // is empty the parsers keep whatever an earlier load left, which may be null.
                if ((tspecFiles != null) &&
                      (mappingFiles != null) &&
                      (tspecFiles.size() > 0) &&
                      (mappingFiles.size() > 0))
                {
                // Built with true rather than bInitialLoad, and the mappings parser receives the
                // caller's adpod, url and location maps. These assignments replace the instance's
                // parsers, so later regular getters read this data and skip their own load.
                tSpecParser = new TSpecLispFileParser(true);
                tSpecParser.loadTSpecs(tspecFiles);
                mappingsParser = new MappingsLispFileParser(tSpecParser, adPodHash, urlHash, locationHash);
                mappingsParser.loadMappings(mappingFiles);
                }

         }
        
        /**
         * Get all of the adpods parsed from the mappings.
         * @throws RepositoryException
         */
        @Override
        public Iterator<AdPod> getAdPods(String region) throws RepositoryException
        {
            // Returns null, not an empty iterator, when no parser exists. That happens when a
            // non-initial scan found no files, or in interval mode when no file is new or newer
            // than its recorded time.
            Iterator<AdPod> adPodIter = null;
            try {

                loadTSpecsandMappings();
	            if (mappingsParser == null)
	                return null;
	            adPodIter = mappingsParser.adPodAL.iterator();
            }
            catch (RuntimeException e)
            {
                // Any RuntimeException thrown while loading or reading results is logged and
                // rethrown wrapped in RepositoryException; the getters below repeat this pattern.
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }

            return adPodIter;
        }

        /**
         * Returns mappings between AdPod ID and Ospec ID for each AdPod from
         * all tspecs parsed.
         * @throws RepositoryException
         */
        @Override
        public Iterator<Pair<Integer, Integer>> getAllAdPodOSpecMappings(String region) throws RepositoryException
        {
            // Builds (adpod id, ospec id) pairs in adpod order. A missing ospec counts as id 0,
            // and a pair is kept only when both ids are positive. Example: adpod 7 with ospec 12
            // gives (7, 12), while adpod 8 with no ospec is dropped.
            ArrayList<Pair<Integer, Integer>> adPodOSpecMappingAL = null;
            try {

                loadTSpecsandMappings();
	            if (mappingsParser == null)
	                return null;
	            Iterator<AdPod> adPodIter = mappingsParser.adPodAL.iterator();
	            if (adPodIter != null)
	            {
                    adPodOSpecMappingAL = new ArrayList<Pair<Integer,Integer>>();
                    Pair<Integer,Integer> mapping;
                    AdPod currAdPod;
                    OSpec currOSpec;
	                while (adPodIter.hasNext())
	                {
	                    currAdPod = adPodIter.next();
	                    currOSpec = currAdPod.getOspec();
                        int adPodId = (currAdPod != null) ? currAdPod.getId() : 0;
                        int oSpecId = (currOSpec != null) ? currOSpec.getId() : 0;
                        if( adPodId > 0 && oSpecId > 0)
                        {
                            mapping = new Pair<Integer, Integer>();
                            mapping.setFirst(new Integer(adPodId));
                            mapping.setSecond(new Integer(oSpecId));
                            
                            adPodOSpecMappingAL.add(mapping);
                        }
                    }
                }
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }
            // Once a parser exists the list is always built, so an empty iterator means no pair
            // qualified, and null means nothing was loaded.
            return (adPodOSpecMappingAL != null) ? adPodOSpecMappingAL.iterator() : null;
        }

        /**
         * Get the list of Geocodes
         */
        @Override
        public Iterator<Geocode> getGeocodes(String region) throws RepositoryException
        {
            // Collects the geocode of each adpod that has one, in adpod order and without removing
            // duplicates: two adpods that share one geocode yield it twice.
            ArrayList<Geocode> geoCodeAL = null;
            try {

	            loadTSpecsandMappings();
	            if (mappingsParser == null)
	                return null;

	            Iterator<AdPod> adPodIter = mappingsParser.adPodAL.iterator();
                if (adPodIter != null)
                {
                    geoCodeAL = new ArrayList<Geocode>();
                    AdPod currAdPod;
                    Geocode currGeo;
                    while (adPodIter.hasNext())
                    {
                        currAdPod = adPodIter.next();
                        currGeo = currAdPod.getGeocode();
                        if (currGeo != null)
                            geoCodeAL.add(currGeo);
                    }
                }
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }

            return (geoCodeAL != null) ? geoCodeAL.iterator() : null;
        }

        /**
         * Retrieves all of the campaigns parsed from the mappings.
         *
         * @return All of the parsed Campaigns, or null if nothing was loaded.
         */
        @Override
        public Iterator<Campaign> getCampaigns(String region) throws RepositoryException
        {
            // Reads the mappings parser's campaign list, not the t-spec parser's campaign map that
            // getOspecs walks.
            Iterator<Campaign> campaignIter = null;
            try {

           		loadTSpecsandMappings();	
                if (mappingsParser == null)
                    return null;
                campaignIter = mappingsParser.campaignAL.iterator();
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                e.printStackTrace();
                throw new RepositoryException(e);
            }
            return campaignIter;
        }

        @Override
        public Iterator<LocationAdPodMapping> getLocationAdpodMappings(String region) throws RepositoryException
        {
            // Hands back an iterator over the mappings parser's location-to-adpod mapping list
            // with no filtering here; null when nothing is loaded.
            Iterator<LocationAdPodMapping> locationAdPodMapping = null;
            try {

	            loadTSpecsandMappings();
                if (mappingsParser == null)
                    return null;

                locationAdPodMapping = mappingsParser.locationMappingAL.iterator();
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }
            return locationAdPodMapping;
        }


        @Override
        public Iterator<AdPod> getNonSiteSpecificAdPods(String region) throws RepositoryException
        {
            // Exposes the parser's own list of adpods that are not tied to a site; this method
            // does no selection of its own.
            Iterator<AdPod> adPodsIter = null;
            try {

                loadTSpecsandMappings();
                if (mappingsParser == null)
                    return null;

                adPodsIter = mappingsParser.nonSiteAdPodsAL.iterator();
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }
            return adPodsIter;
        }


        @Override
        public Iterator<AdPod> getNonGeoSpecificAdPods(String region) throws RepositoryException
        {
            // Selects the adpods that getGeocodes passes over, those whose geocode is null, so
            // between the two methods each adpod is looked at once.
            ArrayList<AdPod> nonGeoAdPodAL = null;
            try {

                loadTSpecsandMappings();
	            if (mappingsParser == null)
	                return null;

	            Iterator<AdPod> adPodIter = mappingsParser.adPodAL.iterator();
                if (adPodIter != null)
                {
                    nonGeoAdPodAL = new ArrayList<AdPod>();
                    AdPod currAdPod;
                    Geocode currGeo;
                    while (adPodIter.hasNext())
                    {
                        currAdPod = adPodIter.next();
                        currGeo = currAdPod.getGeocode();
                        if (currGeo == null)
                            nonGeoAdPodAL.add(currAdPod);
                    }
                }
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }

            return (nonGeoAdPodAL != null) ? nonGeoAdPodAL.iterator() : null;
        }


        // Get all the parsed locations.
        @Override
        public Iterator<Location> getLocations(String region) throws RepositoryException
        {
            // Returns an iterator over the parser's location list, or null when no load has
            // produced a mappings parser.
            Iterator<Location> locationsIter = null;
            try {

   	            loadTSpecsandMappings();
	            if (mappingsParser == null)
	                return null;

	            locationsIter = mappingsParser.locationAL.iterator();
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }
            return locationsIter;
        }

        @Override
        public Iterator<OSpec> getOspecs(String region) throws RepositoryException
        {
            // Unlike the other getters, this one checks tSpecParser and walks the t-spec parser's
            // campaign map. The ospec of every adpod of every campaign is added, so an ospec
            // shared by several adpods appears once per adpod; campaigns with a null adpod list
            // add nothing.
            Iterator<OSpec> oSpecIter = null;
            try {

                loadTSpecsandMappings();
                if (tSpecParser == null)
                    return null;
                ArrayList<OSpec> allOSpecs = new ArrayList<OSpec>();
                Iterator<Campaign> allCampaigns = tSpecParser.g_CampaignMap.values().iterator();
                while(allCampaigns.hasNext())
                {
                    Campaign campaign = allCampaigns.next();
                    List<AdPod> adPodList = campaign.getAdPods();
                    if (null != adPodList) {
						Iterator<AdPod> adPodItr = adPodList.iterator();
						while (adPodItr.hasNext()) {
							AdPod adPod = adPodItr.next();
							allOSpecs.add(adPod.getOspec());
						}
					}
                }

                // The result is wrapped in ResultIteratorImpl rather than being the list's own
                // iterator.
                oSpecIter = new ResultIteratorImpl<OSpec>(allOSpecs);
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }
            return oSpecIter;
        }

        /**
         * Always returns null and performs no load.
         */
        public Iterator<TSpec> getTspecs(String region) throws RepositoryException
        {
            return null;
        }

        /**
         * Returns Url-Adpod information from the mappings and tspec files
         *
         * @return Returns list of url adpod maps
         * @throws RepositoryException
         */

        @Override
        public Iterator<UrlAdPodMapping> getUrlAdpodMappings(String region) throws RepositoryException
        {
        	// Returns an iterator over the parser's url-to-adpod mapping list;
        	// getNonUrlSpecificAdPods reads the same list to find adpods without a url.
        	Iterator<UrlAdPodMapping> urlAdpodMappings = null;
            try {

  	            loadTSpecsandMappings();
		             if (mappingsParser == null)
		    	                return null;
		    	        
		    	         urlAdpodMappings = mappingsParser.urlMappingAL.iterator();
		    	      }
		    	      catch (RuntimeException e)
		    	      {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
  	         }
            return urlAdpodMappings;
        }





        /**
         * Get the parsed Urls.
         *
         * @return List of Urls
         *         throws RepositoryException
         */
        @Override
        public Iterator<Url> getUrls(String region) throws RepositoryException
        {
            // Returns an iterator over the parser's url list, or null when no mappings parser
            // exists.
            Iterator<Url> urlsIter = null;
            try {


      	            loadTSpecsandMappings();
	            if (mappingsParser == null)
	                return null;
	            urlsIter = mappingsParser.urlAL.iterator();
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }
            return urlsIter;
        }

        /**
         * Calls loadTSpecsandMappingsForDataLoad every time, which has no early return, so each
         * call scans the directories again and replaces the instance's parsers.
         */
        public Iterator<UrlAdPodMapping> getUrlAdpodMappingsForDataLoad(HashMap<String,AdPod> adPodHash, 
        		                                                        HashMap<String, Url> urlHash, 
        		                                                        HashMap<String, Location> locationHash)
                                                                        throws RepositoryException
        {
        	try {
		            loadTSpecsandMappingsForDataLoad(adPodHash, urlHash, locationHash);
                    if (mappingsParser == null)
                        return null;
                    return mappingsParser.urlMappingAL.iterator();
				} catch (RuntimeException e) {
					log.error("TSpec/Mapping load failed - information incorrect ");
					throw new RepositoryException(e);
				}
        }
        
        /**
         * Performs the same reload as the url variant, so calling both methods scans and parses
         * the files twice.
         */
        public Iterator<LocationAdPodMapping> getLocationAdpodMappingsForDataLoad(HashMap<String,AdPod> adPodHash, 
                HashMap<String, Url> urlHash, 
                HashMap<String, Location> locationHash)
        throws RepositoryException
        {
                try {
                    loadTSpecsandMappingsForDataLoad(adPodHash, urlHash, locationHash);
                    if (mappingsParser == null)
                        return null;
                    return mappingsParser.locationMappingAL.iterator();
                } catch (RuntimeException e) {
                    log.error("TSpec/Mapping load failed - information incorrect ");
                    throw new RepositoryException(e);
                }
        }
        /**
         * Find the tspec and mapping files under the configured source directories and
         * decide which of them need to be loaded, depending on the polling mode.
         *
         * @throws RepositoryException if a source directory is invalid or, on the initial load, no files are found
         */
        private void checkForRefresh() throws RepositoryException
        {
            // The lists are rebuilt from scratch on each call; files from all source directories
            // go into the same two lists, in the order the directories are listed.
            ArrayList<File> tspecFiles = new ArrayList<File>();
            ArrayList<File> mappingFiles = new ArrayList<File>();
            StringTokenizer tokenizer = new StringTokenizer(g_TSpecMappingsSrcPath, ",");
            while(tokenizer.hasMoreTokens())
            {
               String srcPath = tokenizer.nextToken();
               if (srcPath == null)
                    throw new RepositoryException("Campaign source directory has not been specified.");
               File srcDir = new File(srcPath);
               // A single missing or non-directory entry fails the whole refresh, even when the
               // other entries are valid.
               if (!srcDir.exists() || !srcDir.isDirectory())
                    throw new RepositoryException("Campaign source directory is invalid : \"" + srcPath + "\"");

               findFiles(tspecFiles, g_tSpecFilePattern, srcDir);
               findFiles(mappingFiles, g_mappingFilePattern, srcDir);
            }
            // Only the initial load requires at least one file of each kind. On later loads, empty
            // results just leave the parsers unbuilt and the getters return null.
            if ((bInitialLoad) && ((tspecFiles.isEmpty()) || (mappingFiles.isEmpty())))
                  throw new RepositoryException("There were no t-specs.lisp or mapping.lisp files found to load");
            boolean bChangesFound = false;
            // Calendar mode always treats the content as changed. The comparison ignores case, so
            // "Calendar" counts, and any other value, including a misspelling, runs the interval
            // check.
            if (g_CampaignPollMode.equalsIgnoreCase(POLLING_MODE_CALENDAR))
                bChangesFound = true;
            else
            {
                // Interval mode: only reload when a file is new or has been modified
                for(int i = 0; i < tspecFiles.size(); i++)
                {
                    File tSpecFile = tspecFiles.get(i);
                    String fileName = tSpecFile.getAbsolutePath();
                    long lastModTime = tSpecFile.lastModified();
                    // A file counts as changed when its path is not yet recorded or its recorded
                    // time is older than its current one, and the new time is stored at once.
                    // Example: recorded 1000 and file now at 2000, so 1000 < 2000 marks a change
                    // and stores 2000; the next check at 2000 finds none.
                    if (!m_tspecFileDetails.containsKey(fileName) || ((m_tspecFileDetails.get(fileName) != null) && (m_tspecFileDetails.get(fileName).longValue() < lastModTime))) {
                        m_tspecFileDetails.put(fileName, tSpecFile.lastModified());
                        bChangesFound = true;
                    }
                }
                for(int i = 0; i < mappingFiles.size(); i++)
                {
                    File mappingFile = mappingFiles.get(i);
                    String fileName = mappingFile.getAbsolutePath();
                    long lastModTime = mappingFile.lastModified();
                    // Mapping files follow the same rule in their own map, so a change in either
                    // kind of file triggers a reload.
                    if (!m_mappingFileDetails.containsKey(fileName) || ((m_mappingFileDetails.get(fileName) != null) && (m_mappingFileDetails.get(fileName).longValue() < lastModTime))) {
                        m_mappingFileDetails.put(fileName, mappingFile.lastModified());
                        bChangesFound = true;
                    }
                }
            }
            // One changed file is enough to select the full lists, so every file is parsed again,
            // not only the changed ones.
            if (bChangesFound) {
                    log.info("New/Updated campaign content found");
                    m_mappingFiles = mappingFiles;
                    m_tspecFiles = tspecFiles;
            }
            else
            {
                // Empty lists rather than null make loadTSpecsandMappings skip building the
                // parsers.
                m_mappingFiles = new ArrayList<File>();
                m_tspecFiles = new ArrayList<File>();
            }

        }

        /**
         * Find all <code>filePattern</code> matching files under the dir directory, recursing into
         * sub-directories, and add them to <code>matchedFilesAL</code>.
         */
        private void findFiles(ArrayList<File> matchedFilesAL, String filePattern, File dir)
        {
            // Subdirectories are gathered during the loop and searched after it, so files lying
            // directly in a directory come before those in its subdirectories.
            ArrayList<File> directories = new ArrayList<File>();

            if(dir.isDirectory()) {
                String[] children = dir.list();
                // Sorting the names makes the order stable: files in each directory come in name
                // order, and subdirectories are walked depth-first in name order.
                Arrays.sort(children);

                File file;
                String child = null;
                for (int j=0; j<children.length; j++) {
                    child = children[j];
                    // Each child's path is built from the parent's absolute path, so matched files
                    // carry absolute paths, which checkForRefresh uses as map keys.
                    file = new File(dir.getAbsolutePath() + File.separator + child);
                    if (!file.isDirectory()) {
                        // The pattern must match the whole name, and only non-directories are
                        // tested, so a directory is never returned even when its name matches.
                        if (file.getName().matches(filePattern)) {
                            matchedFilesAL.add(file);
                        }
                    } else {
                        directories.add(file);
                    }
                }
            }

            for(File f : directories) {
                findFiles(matchedFilesAL, filePattern, f);
            }
        }

        @Override
        public Iterator<AdPod> getNonUrlSpecificAdPods(String region) throws RepositoryException
        {
            // First collects the adpod id of every url mapping, then keeps each adpod whose id is
            // not among them. Example: with mappings for adpods 3 and 5 and adpods 3, 4 and 5
            // loaded, only adpod 4 is returned.
            ArrayList<AdPod> nonUrlAdPodAL = null;
            try {

                loadTSpecsandMappings();
	            if (mappingsParser == null)
	                return null;

	            Iterator<UrlAdPodMapping> urlAdPodMappingIter = mappingsParser.urlMappingAL.iterator();
                ArrayList<Integer> urlAdPodIdsAL = new ArrayList<Integer>();
                if (urlAdPodMappingIter != null)
                {
                    UrlAdPodMapping urlMapping;
                    while (urlAdPodMappingIter.hasNext()) //Save the adpod ids in an array list
                    {
                        urlMapping = urlAdPodMappingIter.next();
                        // An id repeats when an adpod has several url mappings; the repeats do not
                        // change the contains check below.
                        urlAdPodIdsAL.add(Integer.valueOf(urlMapping.getAdPodId()));
                    }
                }
	            Iterator<AdPod> adPodIter = mappingsParser.adPodAL.iterator();
                if (adPodIter != null)
                {
                    nonUrlAdPodAL = new ArrayList<AdPod>();
                    AdPod currAdPod;
                    while (adPodIter.hasNext())
                    {
                        currAdPod = adPodIter.next();
                        if (!urlAdPodIdsAL.contains(currAdPod.getId())) // if non url specific then add to the array
                            nonUrlAdPodAL.add(currAdPod);
                    }
                }
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }


            return (nonUrlAdPodAL != null) ? nonUrlAdPodAL.iterator() : null;
        }

		@Override
		public Iterator<Recipe> getRecipes(String region)
				throws RepositoryException {
            // Flattens the recipes of every adpod into one list, in adpod order and then in each
            // adpod's recipe order.
            ArrayList<Recipe> recipeAL = null;
            try {
                loadTSpecsandMappings();
	            if (mappingsParser == null)
	                return null;
	            Iterator<AdPod> adPodIter = mappingsParser.adPodAL.iterator();
                if (adPodIter != null)
                {
                    recipeAL = new ArrayList<Recipe>();
                    AdPod currAdPod;
                    while (adPodIter.hasNext())
                    {
                        currAdPod = adPodIter.next();
                        recipeAL.addAll(currAdPod.getRecipes());
                    }
                }
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ");
                throw new RepositoryException(e);
            }
            return (recipeAL != null) ? recipeAL.iterator() : null;
		}

        /**
         * Returns mappings between AdPod ID and Campaign ID for each AdPod from all 
         * campaigns parsed.
         * @throws RepositoryException
         */        
        @Override
        public Iterator<Pair<Integer, Integer>> getAllAdPodCampaignMappings(String region) throws RepositoryException
        {
            // Builds (adpod id, campaign id) pairs from the mappings parser's campaign list,
            // keeping a pair only when both ids are positive. Example: campaign 20 whose adpod
            // list starts with adpod 9 gives (9, 20).
            ArrayList<Pair<Integer, Integer>> adPodCampaignMappingAL = null;
            try {
                loadTSpecsandMappings();
                if (mappingsParser == null)
                    return null;
                Iterator<Campaign> campaignIterator = mappingsParser.campaignAL.iterator();
                if (campaignIterator != null)
                {
                    adPodCampaignMappingAL = new ArrayList<Pair<Integer,Integer>>();
                    Pair<Integer,Integer> mapping;
                    Campaign currCamp;
                    while (campaignIterator.hasNext())
                    {
                        currCamp = campaignIterator.next();
                        // Only the first adpod of the campaign is mapped, although a campaign
                        // can have multiple adpods.
                        int adPodId = (currCamp != null) ? currCamp.getAdPods().get(0).getId() : 0;
                        int campId = (currCamp != null) ? currCamp.getId() : 0;
                        if (adPodId > 0 && campId > 0)
                        {
                            mapping = new Pair<Integer, Integer>();
                            mapping.setFirst(new Integer(adPodId));
                            mapping.setSecond(new Integer(campId));
                            adPodCampaignMappingAL.add(mapping);
                        }
                    }
                }
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ", e);
                throw new RepositoryException(e);
            }
            return (adPodCampaignMappingAL != null) ? adPodCampaignMappingAL.iterator() : null; 
        }

        @Override
        public Iterator<Pair<String, Integer>> getLocationNameIdMappings() throws RepositoryException
        {
            // Turns each entry of the parser's theme-to-location-id map into a (theme name,
            // location id) pair; the order follows the map's key set.
            ArrayList<Pair<String, Integer>> locationNameIdMappingAL = null;
            try {
                loadTSpecsandMappings();
                if (mappingsParser == null)
                    return null;
                Iterator<String> themeNameIter = mappingsParser.themeLocationIdHash.keySet().iterator();
                if (themeNameIter != null)
                {
                    locationNameIdMappingAL = new ArrayList<Pair<String,Integer>>();
                    Pair<String,Integer> mapping;
                    String theme;
                    while (themeNameIter.hasNext())
                    {
                        theme = themeNameIter.next();
                        mapping = new Pair<String, Integer>();
                        mapping.setFirst(theme);
                        mapping.setSecond(mappingsParser.themeLocationIdHash.get(theme));
                        locationNameIdMappingAL.add(mapping);
                    }
                }
            }
            catch (RuntimeException e)
            {
                log.error("TSpec/Mapping load failed - information incorrect ", e);
                throw new RepositoryException(e);
            }
            return (locationNameIdMappingAL != null) ? locationNameIdMappingAL.iterator() : null;         
        }
        
		@Override
		public HashMap<String, ArrayList<AdPodExternalVariableMapping>> getExternalVariableAdpodMappings(
				String region) throws RepositoryException {
			// Always returns null without loading anything; callers get no external variable
			// mappings from this provider.
			return null;
		}

		@Override
		public HashMap<String, ArrayList<AdPod>> getNonExternalVariableAdPods(String region)
				throws RepositoryException {
			// Always returns null; no adpods grouped by external variable are supplied here.
			return null;
		}
     
		@Override
		public Iterator<Experience> getExperiences(String region)
				throws RepositoryException {
			// Always returns null; experiences are not read from the Lisp files here.
			return null;
		}
		/**
		 * This getter and the age, gender, BT, MS, HHI and Env getters that follow all return null
		 * without loading, so callers must handle null.
		 */
		@Override
		public Iterator<AgeAdPodMapping> getAllAgeAdPodMappings(String region)
				throws RepositoryException {
			return null;
		}

		@Override
		public Iterator<GenderAdPodMapping> getAllGenderAdPodMappings(
				String region) throws RepositoryException {
			return null;
		}

		@Override
		public Iterator<BTAdPodMapping> getAllBTAdPodMappings(String region)
				throws RepositoryException {
			return null;
		}

		@Override
		public Iterator<MSAdPodMapping> getAllMSAdPodMappings(String region)
				throws RepositoryException {
			return null;
		}

		@Override
		public Iterator<HHIAdPodMapping> getAllHHIAgeAdPodMappings(String region)
				throws RepositoryException {
			return null;
		}

		/**
		 * The non-age, non-gender, non-BT, non-MS and non-HHI adpod getters likewise return null
		 * rather than an empty iterator.
		 */
		@Override
		public Iterator<AdPod> getNonAgeAdpods(String region)
				throws RepositoryException {
			return null;
		}

		@Override
		public Iterator<AdPod> getNonGenderAdpods(String region)
				throws RepositoryException {
			return null;
		}

		@Override
		public Iterator<AdPod> getNonBTAdpods(String region)
				throws RepositoryException {
			return null;
		}

		@Override
		public Iterator<AdPod> getNonMSAdpods(String region)
				throws RepositoryException {
			return null;
		}

		@Override
		public Iterator<AdPod> getNonHHIAdpods(String region)
				throws RepositoryException {
			return null;
		}
		@Override
		public Iterator<EnvAdPodMapping> getAllEnvAdPodMappings(String region)
				throws RepositoryException {
			return null;
		}

}
