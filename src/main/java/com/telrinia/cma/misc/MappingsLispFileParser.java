package com.telrinia.cma.misc;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.misc.SexpOSpecHelper.MappingsParams;
import com.telrinia.utils.sexp.BadSexpException;
import com.telrinia.utils.sexp.Sexp;
import com.telrinia.utils.sexp.SexpList;
import com.telrinia.utils.sexp.SexpReader;
import com.telrinia.utils.sexp.SexpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Reads the Lisp mapping files that map sites to the t-specs read by a {@link TSpecLispFileParser}.
 * A mapping file holds one list of entries, as ExportCMATspec writes them:
 * <pre>
 * ((:add (:store-ID "1234") nil nil |t-spec name| 1.0f0 1234567890123)
 *  (:add (:realm "http://www.example.com/") nil nil |t-spec name| 1.0f0 1234567890123))
 * </pre>
 * The site is a <code>:realm</code> (a URL), a <code>:store-ID</code> (the external id of a
 * location) or a <code>:theme</code> (a location named by the theme). The slot after the site
 * is nil or a geo constraint, <code>((:zip "94105") (:city "X") ...)</code>, that becomes the
 * geocode of the ad pod; the slots after the t-spec name (weight, time stamp) are not used.
 */
public class MappingsLispFileParser {

	private static Logger log = Logger.getLogger(MappingsLispFileParser.class);

	/**
	 * loadMapping only adds to these, so they add up over all files and calls.
	 */
	public ArrayList<Campaign> campaignAL = new ArrayList<Campaign>();
	public ArrayList<AdPod> adPodAL = new ArrayList<AdPod>();
	public ArrayList<Url> urlAL = new ArrayList<Url>();
	public ArrayList<Location> locationAL = new ArrayList<Location>();
	/**
	 * Not deduplicated: an entry read twice adds two mappings.
	 */
	public ArrayList<UrlAdPodMapping> urlMappingAL = new ArrayList<UrlAdPodMapping>();
	public ArrayList<LocationAdPodMapping> locationMappingAL = new ArrayList<LocationAdPodMapping>();
	/** ad pods mapped to no URL and no location */
	public ArrayList<AdPod> nonSiteAdPodsAL = new ArrayList<AdPod>();
	/** theme name -> id of the location of the theme */
	public HashMap<String, Integer> themeLocationIdHash = new HashMap<String, Integer>();

	private static final String STR_ADD = ":add";

	private TSpecLispFileParser tSpecParser = null;
	/**
	 * When false, a file with no valid mappings makes loadMappings throw; when true it is only
	 * logged. The four-argument constructor leaves it true.
	 */
	private boolean bInitialLoad = true;
	// t-spec name -> ad pod, URL name -> URL, store id or theme -> location; known objects
	// (e.g. those already in the repository) are used instead of new ones
	private HashMap<String, AdPod> adPodHash = null;
	private HashMap<String, Url> urlHash = null;
	private HashMap<String, Location> locationHash = null;

	public MappingsLispFileParser(TSpecLispFileParser _tSpecParser, boolean _bInitialLoad) {
		this(_tSpecParser, new HashMap<String, AdPod>(), new HashMap<String, Url>(), new HashMap<String, Location>());
		this.bInitialLoad = _bInitialLoad;
	}

	/**
	 * Used for a data load: the mappings refer to the ad pods of <code>adPodHash</code>
	 * where it has one of the t-spec name, and to the URLs and locations of the other two
	 * hashes; the URLs and locations that are new are added to those hashes.
	 */
	public MappingsLispFileParser(TSpecLispFileParser _tSpecParser, HashMap<String, AdPod> _adPodHash,
			HashMap<String, Url> _urlHash, HashMap<String, Location> _locationHash) {
		this.tSpecParser = _tSpecParser;
		this.adPodHash = _adPodHash;
		this.urlHash = _urlHash;
		this.locationHash = _locationHash;
	}

	/**
	 * Loads every file, then rebuilds campaignAL, adPodAL and nonSiteAdPodsAL from all campaigns
	 * of the t-spec parser.
	 */
	public void loadMappings(ArrayList<File> mappingFiles) throws RepositoryException {
		if (mappingFiles == null || mappingFiles.size() == 0) {
			throw new RepositoryException("No mapping files found to load");
		}
		for (File mappingFile : mappingFiles) {
			log.info("Now loading the mapping file : " + mappingFile.getAbsolutePath());
			// A missing or unreadable file also counts 0, as loadMappingsFromFile logs the error
			// and returns.
			if (loadMappingsFromFile(mappingFile.getAbsolutePath()) == 0) {
				String strMsg = "Mapping file has 0 valid mappings : " + mappingFile.getAbsolutePath();
				if (!bInitialLoad)
					throw new RepositoryException(strMsg);
				log.warn(strMsg);
			}
		}
		// Includes mappings from earlier calls, since those lists are never cleared.
		HashSet<Integer> mappedAdPodIds = new HashSet<Integer>();
		for (UrlAdPodMapping m : urlMappingAL)
			mappedAdPodIds.add(m.getAdPodId());
		for (LocationAdPodMapping m : locationMappingAL)
			mappedAdPodIds.add(m.getAdPodId());
		campaignAL.clear();
		adPodAL.clear();
		nonSiteAdPodsAL.clear();
		// The TreeMap copy orders campaigns by key, so the order does not depend on hashing.
		for (Campaign camp : new TreeMap<String, Campaign>(tSpecParser.g_CampaignMap).values()) {
			campaignAL.add(camp);
			for (AdPod adPod : camp.getAdPods()) {
				adPodAL.add(adPod);
				if (!mappedAdPodIds.contains(adPod.getId()))
					nonSiteAdPodsAL.add(adPod);
			}
		}
	}

	/**
	 * Reads one mapping file.
	 * @return the number of mappings loaded
	 */
	private int loadMappingsFromFile(String mappingFileName) {
		FileReader fr = null;
		int mappingCount = 0;
		try {
			fr = new FileReader(mappingFileName);
			SexpReader sr = new SexpReader(new BufferedReader(fr));
			Sexp s = null;
			while ((s = sr.read()) != null) {
				if (!s.isSexpList()) {
					log.error("Bad sexp in mapping file: " + s.toString());
					continue;
				}
				SexpList l = s.toSexpList();
				// A keyword first, as in (:add ...), marks one entry; other lists hold entries.
				if (l.size() > 0 && l.getFirst().isSexpKeyword()) { // a single entry
					mappingCount += loadMapping(l) ? 1 : 0;
					continue;
				}
				for (Sexp entry : l) {
					// Skipping empty lists keeps the first next() in loadMapping from failing.
					if (!entry.isSexpList() || entry.toSexpList().size() == 0) {
						log.error("Bad mapping entry: " + entry.toString());
					} else if (loadMapping(entry.toSexpList())) {
						mappingCount++;
					}
				}
			}
		} catch (FileNotFoundException fnfe) {
			// A read or parse error ends this file; mappings read before it stay loaded and are
			// counted.
			log.error("Exception caught when processing mapping file : " + mappingFileName);
		} catch (IOException ioe) {
			log.error("Exception caught when processing mapping file : " + mappingFileName);
		} catch (BadSexpException bse) {
			log.error("Exception caught when processing mapping file : " + mappingFileName + " : " + bse.getMessage());
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					log.error("Exception caught when closing the file");
				}
			}
		}
		return mappingCount;
	}

	/**
	 * Reads one entry, <code>(:add (:realm "url") geo nil |t-spec| weight time)</code>.
	 * @return true if the mapping was loaded
	 */
	private boolean loadMapping(SexpList entry) {
		Iterator<Sexp> iter = entry.iterator();
		Sexp cmd = iter.next();
		if (!cmd.isSexpKeyword() || !cmd.toStringValue().equalsIgnoreCase(STR_ADD)) {
			log.error("Bad mapping entry, unknown request: " + entry.toString());
			return false;
		}
		SexpList site = null;
		Sexp geo = null;
		String tSpecName = null;
		try {
			site = SexpUtils.get_next_list(STR_ADD, iter);
			// The geo slot is checked below; the slot after it is skipped, and nothing after the
			// t-spec name is read.
			geo = iter.next();
			iter.next();
			tSpecName = SexpUtils.get_next_symbol(STR_ADD, iter);
		} catch (SexpUtils.BadGetNextException e) {
			log.error("Bad mapping entry: " + entry.toString() + " : " + e.getMessage());
			return false;
		} catch (NoSuchElementException e) {
			log.error("Bad mapping entry, too short: " + entry.toString());
			return false;
		}
		if (site.size() != 2 || !site.get(0).isSexpKeyword() || site.get(1).isSexpList()) {
			log.error("Bad site in mapping entry: " + entry.toString());
			return false;
		}
		// Lower-cased, so :REALM and :realm match.
		MappingsParams p = SexpOSpecHelper.mappingParams.get(site.get(0).toStringValue().toLowerCase());
		if (p == null) {
			log.error("Unsupported site in mapping entry: " + entry.toString());
			return false;
		}
		// A known ad pod wins; otherwise only the first ad pod of the parsed campaign gets the
		// mapping.
		AdPod adPod = adPodHash.get(tSpecName);
		if (adPod == null) {
			Campaign camp = tSpecParser.g_CampaignMap.get(tSpecName);
			if (camp == null || camp.getAdPods() == null || camp.getAdPods().isEmpty()) {
				log.error("Mapping for an unknown t-spec: " + entry.toString());
				return false;
			}
			adPod = camp.getAdPods().get(0);
		}
		Geocode geocode = null;
		// Checked before anything is added, so a rejected entry leaves the lists and hashes
		// unchanged.
		try {
			if (!geo.isSexpList())
				throw new IllegalArgumentException();
			if (geo.toSexpList().size() > 0)
				geocode = SexpOSpecHelper.getGeocodeInfo(geo);
		} catch (RuntimeException e) {
			log.error("Bad geo constraint in mapping entry: " + entry.toString());
			return false;
		}
		String siteName = site.get(1).toStringValue();
		switch (p) {
		case REALM:
			Url url = urlHash.get(siteName);
			if (url == null) {
				url = new Url();
				// Source, region and owner come from the ad pod of the first entry naming this
				// URL.
				url.setId(LispDictionaryManager.getInstance().getId("URL-" + siteName));
				url.setName(siteName);
				url.setSource(adPod.getSource());
				url.setRegion(adPod.getRegion());
				url.setOwnerId(adPod.getOwnerId());
				urlHash.put(siteName, url);
			}
			// Url does not override equals; the hash returns the same object for a repeated name,
			// so a URL is listed once however many entries name it.
			if (!urlAL.contains(url))
				urlAL.add(url);
			UrlAdPodMapping urlMapping = new UrlAdPodMapping();
			urlMapping.setUrlId(url.getId());
			urlMapping.setAdPodId(adPod.getId());
			urlMapping.setName(siteName);
			urlMappingAL.add(urlMapping);
			break;
		case STOREID:
		case THEME:
			Location loc = locationHash.get(siteName);
			if (loc == null) {
				loc = new Location();
				if (p == MappingsParams.THEME) {
					loc.setId(LispDictionaryManager.getInstance().getId("THEME-" + siteName));
					loc.setName(siteName);
				} else {
					try {
						// A store id must parse as an int after trimming, or the entry is rejected
						// before anything is cached.
						loc.setExternalId(Integer.parseInt(siteName.trim()));
					} catch (NumberFormatException e) {
						log.error("Bad store id in mapping entry: " + entry.toString());
						return false;
					}
					loc.setId(LispDictionaryManager.getInstance().getId("LOCATION-" + siteName));
				}
				locationHash.put(siteName, loc);
			}
			if (p == MappingsParams.THEME)
				themeLocationIdHash.put(siteName, loc.getId());
			if (!locationAL.contains(loc))
				locationAL.add(loc);
			LocationAdPodMapping locMapping = new LocationAdPodMapping();
			// For example, location 7 and ad pod 42 give LOCATION-ADPOD-7-42.
			locMapping.setId(LispDictionaryManager.getInstance().getId("LOCATION-ADPOD-" + loc.getId() + "-" + adPod.getId()));
			locMapping.setLocationId(loc.getId());
			locMapping.setAdPodId(adPod.getId());
			locationMappingAL.add(locMapping);
			break;
		}
		// Applied last, so a later constraint for the same ad pod replaces this geocode; an entry
		// with none keeps it.
		if (geocode != null) {
			geocode.setAdPodId(adPod.getId());
			adPod.setGeocode(geocode);
		}
		return true;
	}
}
