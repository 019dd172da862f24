package com.telrinia.cma.export;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.BrandInfo;
import com.telrinia.cma.domain.CategoryInfo;
import com.telrinia.cma.domain.KeywordInfo;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationAdPodMapping;
import com.telrinia.cma.domain.MerchantInfo;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.ProductInfo;
import com.telrinia.cma.domain.ProviderInfo;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.util.OSpecCondition;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Exports the t-spec and mapping data for one region into two Lisp files under outputDir,
 * t-specs.lisp and mapping.lisp. Each run empties and rewrites both files.
 */
public final class ExportCMATspec {

	private static ResourceBundle exportResourceBundle = null;
	private static Logger logger = null;

	private String outputDir = null;
	private String region = null;
	private String lispTspecFileName = "t-specs.lisp";
	private String lispMappingFileName = "mapping.lisp";

	/**
	 * Written verbatim after :version in every t-spec-add form. No method in this class changes
	 * it.
	 */
	private String version = "-1";
	/**
	 * Read once, when the class loads.
	 */
	private static String lineSeparator = System.getProperty("line.separator");
	private static String nilnil = " nil nil ";
	private static String defaultWeightage = " 1.0f0 ";

	private List<String> excludedMerchantList = null;

	public ExportCMATspec() {
		// The logger is static but reassigned by every constructor call.
		logger = LogManager.getLogger("com.telrinia.cma");
	}

	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * A null or empty string leaves the current list as it is, which starts as null, meaning no
	 * exclusions.
	 */
	public void setMerchantExclusions(String exMerchantStr) {
		if (ExportUtils.isNonEmpty(exMerchantStr))
			excludedMerchantList = ExportUtils.convertStringToList(exMerchantStr, ",");
	}

	private TSpec applyExlusionFilters(TSpec tSpec) {

		// With no configured exclusions the TSpec is returned untouched.
		if (null == excludedMerchantList || excludedMerchantList.isEmpty())
			return tSpec;

		// add all the merchants in the exclusion list to the excluded merchants
		// list in tSpec
		for (String key : excludedMerchantList) {
			// A name-only MerchantInfo is enough here, because the export reads nothing from a
			// merchant except getName().
			MerchantInfo mInfo = new MerchantInfo();
			mInfo.setName(key);
			tSpec.addExcludedMerchant(mInfo);
		}
		return tSpec;
	}

	/**
	 * Retrieve all the Tspecs associated with the input region. For each Tspec,
	 * The Tspec is exported into output file specified by the member
	 * "lispTspecFileName"
	 */
	public void constructTspecLisp() {
		CMAFactory factory = null;
		OSpecProvider oSpecProvider = null;
		try {

			System.out.println("Retreiving Data For Region : " + region);
			System.out.print("Constructing file " + lispTspecFileName + "...");
			// Construct the LISP file for Tspecs
			RandomAccessFile raf = new RandomAccessFile(outputDir + "/"
			        + lispTspecFileName, "rw");
			// Mode "rw" keeps the old bytes past the new write position. Without truncating first,
			// a shorter export would leave the tail of the previous file behind.
			raf.setLength(0); // clear the existing contents
			// write the header
			raf.writeBytes("(IN-PACKAGE :SOZ)\n");
			factory = CMAFactory.getInstance();
			oSpecProvider = factory.getOSpecProvider();

			OSpecCondition ospecCnd = new OSpecCondition();
			ospecCnd.setRegion(region);

			Iterator<OSpec> ospecList = oSpecProvider
			        .getOSpecsIterator(ospecCnd);

			OSpec oSpec = null;
			// All the ospec and Tspec data retrieved from CMA is only at the
			// highest level
			// Which requires further retrieval of data from sub level objects.
			int count = 0;

			System.out.print("Exported : ");
			while (ospecList.hasNext()) {
				oSpec = ospecList.next();

				// Each iterated OSpec is replaced by the fetched one, so getPublish() and
				// getTspecs() below are read from the detailed object.
				oSpec = oSpecProvider.getOSpec(oSpec.getId(), true);

				// If the OSpec is not set for publishing then we skip adding it
				// + the Tspecs associated
				// with it.
				if (oSpec.getPublish()) {
					List<TSpec> tspecList = oSpec.getTspecs();
					int tspecSize = tspecList.size();
					for (int i = 0; i < tspecSize; i++) {
						TSpec tSpec = tspecList.get(i);
						// The exclusions are added to the TSpec object itself. Passing the same
						// TSpec through again adds every merchant a second time.
						tSpec = this.applyExlusionFilters(tSpec);
						raf.writeBytes(buildLispTspecExpr(oSpec.getName(),
						        tSpec, true));
					}
				}

				// Progress is printed every fifth OSpec, and unpublished OSpecs are counted too.
				if ((++count % 5) == 0)
					System.out.print(count + ",");
			}

			// Add the default realm.
			System.out.println(count);
			// This is written after all t-spec-add forms, with no trailing newline.
			raf.writeBytes("(SETF *DEFAULT-REALM-URL* \"http://default-realm/\")");

			raf.close();
			System.out.println("Done.");
		} catch (CMAConfigurationException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (CMAException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Export the input Tspec object into an "Add Tspec" expression
	 * 
	 * @param oSpecName
	 *            - Contains the name of the OSpec
	 * @param tSpec
	 *            - Contains the Tspec object
	 * @param renderDisplayNames
	 *            - passed on to the category rendering, which currently
	 *            always exports the name
	 * @return the exported "Add Tspec" Expression
	 */
	private String buildLispTspecExpr(String oSpecName, TSpec tSpec,
	        boolean renderDisplayNames) {
		StringBuffer strBuf = new StringBuffer();

		strBuf.append("(t-spec-add");

		// Add the oSpec name, wrapped in '|'
		strBuf.append(" :name '");
		// Names become Lisp |...| symbols. A bar is added only on a side that lacks one, so "Foo",
		// "|Foo" and "Foo|" all come out as |Foo|. The same rule is used for every name written in
		// this class.
		if(!oSpecName.startsWith("|")){
			strBuf.append("|");
		}
		strBuf.append(oSpecName);
		if(!oSpecName.endsWith("|")){
			strBuf.append("|");
		}


		// Add the version number
		strBuf.append(" :version ");
		strBuf.append(version);

		// Add the Categories
		appendCategoryListContents(" :include-categories ",
		        tSpec.getIncludedCategories(), strBuf, renderDisplayNames);
		appendCategoryListContents(" :exclude-categories ",
		        tSpec.getExcludedCategories(), strBuf, renderDisplayNames);

		// Add Merchants and Providers
		appendListContents(" :attr-inclusions ", tSpec.getIncludedMerchants(),
		        tSpec.getIncludedProviders(), strBuf);
		appendListContents(" :attr-exclusions ", tSpec.getExcludedMerchants(),
		        tSpec.getExcludedProviders(), strBuf);

		// Add the Products
		appendProducts(" :include-products ", tSpec.getIncludedProducts(),
		        strBuf);
		appendProducts(" :exclude-products ", tSpec.getExcludedProducts(),
		        strBuf);

		// Add the Brands
		appendBrandListContents(" :include-brands ", tSpec.getIncludedBrands(),
		        strBuf);
		appendBrandListContents(" :exclude-brands ", tSpec.getExcludedBrands(),
		        strBuf);

		// Add low and high prices
		appendPriceRange(tSpec.getLowPrice() + "", tSpec.getHighPrice() + "",
		        strBuf);

		appendCpcRange(tSpec.getLowCPC() + "", tSpec.getHighCPC() + "", strBuf);
		appendCpoRange(tSpec.getLowCPO() + "", tSpec.getHighCPO() + "", strBuf);

		String loadTimeExpr = tSpec.getLoadTimeKeywordExpression();
		// A non-empty keyword list takes precedence. The stored load-time expression is written
		// only when there are no included keywords. With neither, the key is left out.
		List<KeywordInfo> keywordList = tSpec.getIncludedKeywords();
		if (null != keywordList && keywordList.size() > 0) {
			appendKeyWords(" :load-time-keyword-expr ", keywordList, strBuf);
		} else if (ExportUtils.isNonEmpty(loadTimeExpr)) {
			strBuf.append(" :load-time-keyword-expr ").append('"')
			        .append(ExportUtils.javaStringDelimiter(loadTimeExpr))
			        .append('"');
		}

		String publicURL = tSpec.getPublicURL();
		if (ExportUtils.isNonEmpty(publicURL)) {
			strBuf.append(" :mine-pub-URL-p ").append(publicURL);
		}

		String pubUrlStopWords = tSpec.getPublicUrlStopWords();
		if (ExportUtils.isNonEmpty(pubUrlStopWords)) {
			strBuf.append(" :pub-URL-keywords-stop-words ")
			        .append('"')
			        .append(ExportUtils
			                .javaStringDelimiter(pubUrlStopWords))
			        .append('"');
		}

		String pubUrlQueryNames = tSpec.getPublicURLQueryNames();
		if (ExportUtils.isNonEmpty(pubUrlQueryNames)) {
			strBuf.append(" :pub-URL-keywords-query-names ")
			        .append('"')
			        .append(ExportUtils
			                .javaStringDelimiter(pubUrlQueryNames))
			        .append('"');
		}

		strBuf.append(")");
		strBuf.append("\n");
		System.out.println(strBuf.toString());
		return strBuf.toString();
	}

	/**
	 * Append logic for Exclusions/Inclusions Products
	 * 
	 * @param listType
	 *            Type of list
	 * @param listProducts
	 *            List of products
	 * @param expr
	 *            String Buffer
	 */
	private void appendProducts(String listType, List listProducts,
	        StringBuffer expr) {

		if (listProducts == null)
			return;

		// Once null has returned above, an empty list also writes nothing, not even the key.
		boolean hasData = (listProducts != null && listProducts.size() > 0);

		if (hasData) {
			expr.append(listType).append("'(");
		}

		if (listProducts.size() > 0) {
			int listSize = listProducts.size();
			String productName = null;
			for (int listCnt = 0; listCnt < listSize; listCnt++) {
				ProductInfo productInfo = (ProductInfo) listProducts
				        .get(listCnt);
				productName = productInfo.getName();
				if(!productName.startsWith("|")){expr.append("|");}
				expr.append(productName.toUpperCase());
				if(!productName.endsWith("|")){expr.append("|");}
				expr.append(" ");
			}
		}

		if (hasData) {
			expr.append(")");
		}

	}

	/**
	 * Appends the low price and high price to string buffer
	 * 
	 * @param lowPrice
	 *            Low Price
	 * @param highPrice
	 *            High Price
	 * @param expr
	 *            String Buffer
	 */
	private void appendPriceRange(String lowPrice, String highPrice,
	        StringBuffer expr) {

		// The bounds arrive as strings built by concatenation in buildLispTspecExpr. When both
		// read as zero, the key is omitted.
		if (ExportUtils.isZero(lowPrice) && ExportUtils.isZero(highPrice)) {
			return;
		}

		if (ExportUtils.isNonEmptyRange(lowPrice, highPrice)) {
			expr.append(" :ref-price-constraints '(");

			// A bound flagged by nilValForPositiveDobule is written as the symbol NIL instead of
			// its number.
			if (ExportUtils.nilValForPositiveDobule(lowPrice)) {
				lowPrice = "NIL";
			}

			if (ExportUtils.nilValForPositiveDobule(highPrice)) {
				highPrice = "NIL";
			}

			expr.append(lowPrice).append(" ").append(highPrice);
			expr.append(") ");
		}

	}


	/**
	 * Appends the low cpc and high cpc to string buffer
	 * 
	 * @param lowCPC
	 *            Low CPC
	 * @param highCPC
	 *            High CPC
	 * @param expr
	 *            String Buffer
	 */
	private void appendCpcRange(String lowCPC, String highCPC,
	        StringBuffer expr) {

		if (ExportUtils.isZero(lowCPC) && ExportUtils.isZero(highCPC)) {
			return;
		}

		// Same rules as appendPriceRange, written under :CPC-range.
		if (ExportUtils.isNonEmptyRange(lowCPC, highCPC)) {
			expr.append(" :CPC-range '(");

			if (ExportUtils.nilValForPositiveDobule(lowCPC)) {
				lowCPC = "NIL";
			}

			if (ExportUtils.nilValForPositiveDobule(highCPC)) {
				highCPC = "NIL";
			}

			expr.append(lowCPC).append(" ").append(highCPC);
			expr.append(") ");
		}

	}

	/**
	 * Appends the low cpo and high cpo to string buffer
	 * 
	 * @param lowCPO
	 *            Low CPO
	 * @param highCPO
	 *            High CPO
	 * @param expr
	 *            String Buffer
	 */
	private void appendCpoRange(String lowCPO, String highCPO,
	        StringBuffer expr) {

		if (ExportUtils.isZero(lowCPO) && ExportUtils.isZero(highCPO)) {
			return;
		}

		// Same rules as appendPriceRange, written under :CPO-range.
		if (ExportUtils.isNonEmptyRange(lowCPO, highCPO)) {
			expr.append(" :CPO-range '(");

			if (ExportUtils.nilValForPositiveDobule(lowCPO)) {
				lowCPO = "NIL";
			}

			if (ExportUtils.nilValForPositiveDobule(highCPO)) {
				highCPO = "NIL";
			}

			expr.append(lowCPO).append(" ").append(highCPO);
			expr.append(") ");
		}

	}

	/**
	 * Append logic for Exclusions/Inclusions Merchants and Providers
	 * 
	 * @param listType
	 *            Type of list
	 * @param listMerchants
	 *            List of Merchants
	 * @param listProviders
	 *            List of Providers
	 * @param expr
	 *            String Buffer
	 */
	private void appendListContents(String listType, List listMerchants,
	        List listProviders, StringBuffer expr) {

		if (listMerchants == null && listProviders == null) {
			return;
		}

		// The outer '( ... ) is opened only when at least one list has entries, so null or empty
		// lists write nothing, not even the key. With merchant A and provider B the output is
		// '((SUPPLIER |A| )(PROVIDER |B| )).
		boolean hasData = ((listMerchants != null && listMerchants.size() > 0) || (listProviders != null && listProviders
		        .size() > 0));

		if (hasData) {
			expr.append(listType).append("'(");
		}

		if ((listMerchants != null) && (listMerchants.size() > 0)) {

			expr.append("(SUPPLIER ");

			int listSize = listMerchants.size();
			for (int listCnt = 0; listCnt < listSize; listCnt++) {
				MerchantInfo merchantInfo = (MerchantInfo) listMerchants
				        .get(listCnt);
				String lstContent = merchantInfo.getName();
				if(!lstContent.startsWith("|")){expr.append("|");}
				// Merchant, provider and product names are upper-cased. Brand and category names
				// keep their case.
				expr.append(lstContent.toUpperCase());
				if(!lstContent.endsWith("|")){expr.append("|");}
				expr.append(" ");
			}

			expr.append(")");
		}

		if ((listProviders != null) && (listProviders.size() > 0)) {

			expr.append("(PROVIDER ");

			int listSize = listProviders.size();
			for (int listCnt = 0; listCnt < listSize; listCnt++) {
				ProviderInfo providerInfo = (ProviderInfo) listProviders
				        .get(listCnt);
				String lstContent = providerInfo.getName();
				if(!lstContent.startsWith("|")){expr.append("|");}
				expr.append(lstContent.toUpperCase());
				if(!lstContent.endsWith("|")){expr.append("|");}
				expr.append(" ");
			}

			expr.append(")");

		}

		if (hasData) {
			expr.append(")");
		}

	}

	/**
	 * Append logic for Exclusions/Inclusions of Brands
	 * 
	 * @param listType
	 *            Type of list
	 * @param listContents
	 *            List of Brands
	 * @param expr
	 *            String Buffer
	 */
	private void appendBrandListContents(String listType, List listContents,
	        StringBuffer expr) {

		if (listContents == null)
			return;

		// An empty brand list writes nothing, not even the key.
		if (listContents.size() > 0) {
			expr.append(listType);
			expr.append("'(");
			int listSize = listContents.size();
			for (int listCnt = 0; listCnt < listSize; listCnt++) {
				BrandInfo brand = (BrandInfo) listContents.get(listCnt);
				String brandName = brand.getName();
				if(!brandName.startsWith("|")){expr.append("|");}
				expr.append(brandName);
				if(!brandName.endsWith("|")){expr.append("|");}
				expr.append(" ");

			}

			expr.append(")");
		}
	}

	/**
	 * Append logic for Exclusions/Inclusions Categories
	 * 
	 * @param listType
	 *            Type of list
	 * @param listContents
	 *            List of Categories
	 * @param expr
	 *            String Buffer
	 */
	private void appendCategoryListContents(String listType, List listContents,
	        StringBuffer expr, boolean renderDisplayNames) {

		if (listContents == null)
			return;

		// An empty category list writes nothing. The renderDisplayNames flag does not change the
		// output here.
		if (listContents.size() > 0) {
			expr.append(listType);
			expr.append("'(");
			int listSize = listContents.size();
			for (int listCnt = 0; listCnt < listSize; listCnt++) {
				CategoryInfo categoryInfo = (CategoryInfo) listContents
				        .get(listCnt);
				String categoryName = categoryInfo.getName();
				if(!categoryName.startsWith("|")){expr.append("|");}
				expr.append(categoryName);
				if(!categoryName.endsWith("|")){expr.append("|");}
				expr.append(" ");

			}
			expr.append(")");
		}
	}

	/**
	 * Append logic for Keywords
	 * 
	 * @param listType
	 *            Type of list
	 * @param listContents
	 *            List of Keywords
	 * @param expr
	 *            String Buffer
	 */
	private void appendKeyWords(String listType,
	        List<KeywordInfo> listContents, StringBuffer expr) {

		if (listContents == null)
			return;

		int listSize = listContents.size();
		expr.append(listType);
		expr.append(' ');

		// keyword a
		// and b
		// and "hello world"
		if (listSize > 0) {
			// All keywords go into one quoted string joined by " and ". For example, a and b give
			// "a and b". A keyword containing a space is first wrapped in quotes and passed
			// through javaStringDelimiter, because it sits inside the outer string.
			expr.append("\"");
			for (int listCnt = 0; listCnt < listSize; listCnt++) {

				if (listCnt > 0)
					expr.append(" and ");

				KeywordInfo keywordInfo = listContents.get(listCnt);
				String keywordName = keywordInfo.getName();

				if (keywordName.contains(" ")) {
					String tmpKeyword = "\"" + keywordName + "\"";
					keywordName = ExportUtils.javaStringDelimiter(tmpKeyword);
				}

				expr.append(keywordName);
			}

			expr.append("\" ");
		} else
			expr.append(" nil ");
	}

	/**
	 * Retrieve the data Urls, Locations and their associated mapping (which are
	 * present at the highest level.). Then the details for each urls and
	 * locations are found for each mapping. This information is then added to
	 * lisp in the "Mapping" format. The export .lisp file is then written.
	 */
	public void constructMappingLisp() {
		CMAFactory factory = null;
		CampaignProvider camProvider = null;
		AdPodProvider adPodProvider = null;
		CampaignDeltaProvider camDeltaProvider = null;
		try {

			System.out.println("Constructing file " + lispMappingFileName
			        + "...");
			// Construct the LISP file for Mappings
			RandomAccessFile raf = new RandomAccessFile(outputDir + "/"
			        + lispMappingFileName, "rw");
			raf.setLength(0); // clear the existing contents
			// The whole mapping file is a single Lisp list. This paren is closed only after the
			// url entries are written.
			raf.writeBytes("(");

			factory = CMAFactory.getInstance();
			camProvider = factory.getCampaignProvider();
			camDeltaProvider = factory.getCampaignDeltaProvider();
			adPodProvider = factory.getAdPodProvider();

			// Locations
			System.out.print("Exporting locations...");
			Iterator<com.telrinia.cma.domain.Location> itLocation = camDeltaProvider
			        .getLocations(region);
			List<com.telrinia.cma.domain.Location> locList = getLocationList(itLocation);

			Iterator<LocationAdPodMapping> itLocAdPodMapping = camDeltaProvider
			        .getLocationAdpodMappings(region);

			// Locations are read fully into a list before the mappings are walked, because each
			// mapping looks its location up by id.
			addLocationMappings(adPodProvider, raf, locList, itLocAdPodMapping);

			System.out.println("Done.");

			// Urls
			System.out.print("Exporting Urls...");
			Iterator<Url> itUrl = camDeltaProvider.getUrls(region);
			List<Url> urlList = getUrlList(itUrl);

			Iterator<UrlAdPodMapping> itUrlAdPodMapping = camDeltaProvider
			        .getUrlAdpodMappings(region);

			addUrlMappings(adPodProvider, raf, urlList, itUrlAdPodMapping);
			System.out.println("Done.");

			raf.writeBytes(")");
			raf.close();
			System.out.println("Done.");
		} catch (CMAConfigurationException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (CMAException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * Returns the list of locations for the input iterator
	 * 
	 * @param itLocation
	 *            - Location iterator object
	 * @return List of Location objects
	 */
	private List<Location> getLocationList(Iterator<Location> itLocation) {
		ArrayList<Location> locationList = new ArrayList<Location>(10);
		Location loc = null;
		while (itLocation.hasNext()) {
			loc = itLocation.next();
			locationList.add(loc);
		}

		return locationList;
	}

	/**
	 * Returns the list of Urls for the input iterator
	 * 
	 * @param itUrl
	 *            - Url iterator
	 * @return List of Url objects
	 */
	private List<Url> getUrlList(Iterator<Url> itUrl) {
		ArrayList<Url> urlList = new ArrayList<Url>(10);
		com.telrinia.cma.domain.Url url = null;
		while (itUrl.hasNext()) {
			url = itUrl.next();
			urlList.add(url);
		}
		return urlList;
	}

	/**
	 * Exports the location details into the lisp file
	 * 
	 * @param adPodProvider
	 * @param raf
	 * @param locList
	 * @param itLocAdPodMapping
	 * @throws Exception
	 */
	private void addLocationMappings(AdPodProvider adPodProvider,
	        RandomAccessFile raf, List<Location> locList,
	        Iterator<LocationAdPodMapping> itLocAdPodMapping) throws Exception {

		String prefix = "(:add (:store-ID ";
		StringBuffer strBuff = null;

		while (itLocAdPodMapping.hasNext()) {
			LocationAdPodMapping locAdPodMapping = itLocAdPodMapping.next();
			int locationId = locAdPodMapping.getLocationId();
			int adPodId = locAdPodMapping.getAdPodId();
			Location loc = null;
			// Linear search per mapping, so the cost grows with mappings times locations. If ids
			// repeat, the first match wins. A mapping whose location is not in the region's list
			// writes nothing.
			for (int i = 0; i < locList.size(); i++) {
				Location candidate = locList.get(i);
				if (candidate.getId() == locationId) {
					// found it
					loc = candidate;
					break;
				}

			}
			if (null != loc) {
				// get ext id
				int externalId = loc.getExternalId();
				// get tspec name
				AdPod adPod = adPodProvider.getAdPod(adPodId, true);
				// A mapping whose ad pod or OSpec comes back null is skipped and writes nothing.
				if (null == adPod) {
					continue;
				}
				OSpec oSpec = adPod.getOspec();
				if (null == oSpec) {
					continue;
				}

				String TspecName = oSpec.getName();

				// build the string and write to raf
				strBuff = new StringBuffer();
				strBuff.append(prefix);
				// The external id is written as a quoted string. A full line looks like (:add
				// (:store-ID "42")  nil nil |Name| 1.0f0 1700000000000), with the double space
				// coming from nilnil.
				strBuff.append("\"" + externalId + "\"");
				strBuff.append(") ");
				strBuff.append(nilnil);
				if(!TspecName.startsWith("|")){strBuff.append("|");}
				strBuff.append(TspecName);
				if(!TspecName.endsWith("|")){strBuff.append("|");}
				strBuff.append(defaultWeightage);
				// The timestamp is taken per entry, so entries in the same file can carry
				// different values.
				strBuff.append(System.currentTimeMillis());
				strBuff.append(")");
				// This separator depends on the platform, while t-specs.lisp always uses "\n".
				strBuff.append(lineSeparator);

				raf.writeBytes(strBuff.toString());

			}
		}// while

	}

	/**
	 * Exports the Url details into the lisp file
	 * 
	 * @param adPodProvider
	 * @param raf
	 * @param urlList
	 * @param itUrlAdPodMapping
	 * @throws Exception
	 */
	private void addUrlMappings(AdPodProvider adPodProvider,
	        RandomAccessFile raf, List<Url> urlList,
	        Iterator<UrlAdPodMapping> itUrlAdPodMapping) throws Exception {
		String prefix = "(:add (:realm ";
		StringBuffer strBuff = null;

		while (itUrlAdPodMapping.hasNext()) {
			UrlAdPodMapping urlAdPodMapping = itUrlAdPodMapping.next();
			int urlId = urlAdPodMapping.getUrlId();
			int adPodId = urlAdPodMapping.getAdPodId();
			Url url = null;
			for (int i = 0; i < urlList.size(); i++) {

				Url candidate = urlList.get(i);
				if (candidate.getId() == urlId) {
					// found it
					url = candidate;
					break;
				}

			}
			if (null != url) {
				// get url name
				String urlName = url.getName();
				// get tspec name
				AdPod adPod = adPodProvider.getAdPod(adPodId, true);
				if (null == adPod) {
					continue;
				}
				OSpec oSpec = adPod.getOspec();
				if (null == oSpec) {
					continue;
				}

				String TspecName = oSpec.getName();

				// build the string and write to raf
				strBuff = new StringBuffer();
				strBuff.append(prefix);
				// The url name is placed between double quotes exactly as stored.
				strBuff.append("\"" + urlName + "\"");
				strBuff.append(") ");
				strBuff.append(nilnil);
				if(!TspecName.startsWith("|")){strBuff.append("|");}
				strBuff.append(TspecName);
				if(!TspecName.endsWith("|")){strBuff.append("|");}
				strBuff.append(defaultWeightage);
				strBuff.append(System.currentTimeMillis());
				strBuff.append(")");
				strBuff.append(lineSeparator);
				raf.writeBytes(strBuff.toString());

			}
		}// while
	}

	/**
	 * Returns false instead of throwing, so main can exit with status 1.
	 */
	private static boolean loadCfgProperties() {
		boolean retValue = true;

		try {
			exportResourceBundle = ResourceBundle
			        .getBundle("com.telrinia.cma.export");
			retValue = true;
		} catch (Exception e) {
			System.out.println("Error loading properties file : export.properties ");
			retValue = false;
		}

		return retValue;
	}

	/**
	 * Exports the t-spec and mapping data from CMA into the configured output
	 * directory.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		// The bundle is resolved from the classpath. If it fails to load, the program stops before
		// any file is touched.
		if (false == loadCfgProperties()) {
			System.exit(1); // Exit if cannot load properties file
		}

		ExportCMATspec expObj = new ExportCMATspec();

		// getString throws MissingResourceException when a key is absent. All three keys must
		// therefore be present, including merchantExclusions even when its value is empty.
		expObj.setOutputDir(exportResourceBundle.getString("outputDir"));
		expObj.setRegion(exportResourceBundle.getString("region"));
		expObj.setMerchantExclusions(exportResourceBundle
		        .getString("com.telrinia.merchantExclusions"));
		expObj.constructTspecLisp();
		expObj.constructMappingLisp();
		// This ends the JVM. execute() runs the same export and returns instead.
		System.exit(0);
	}

	public void execute() {
		ExportCMATspec expObj = new ExportCMATspec();
		expObj.setOutputDir(outputDir);
		expObj.setRegion(region);
		// The list reference is shared with this instance, not copied. Going through
		// setMerchantExclusions would need the original string.
		expObj.excludedMerchantList = excludedMerchantList;

		expObj.constructTspecLisp();
		expObj.constructMappingLisp();
	}

}
