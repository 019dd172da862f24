package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Top level object for storing OSpec/SSpec related data
 */
@XStreamAlias("ListingQuery")
public class TSpec {
    /**
     * XStream writes this class as a ListingQuery element once its annotations are processed.
     * Fields without an alias are written under their Java names, so renaming one of them changes
     * the XML it reads and writes. The id starts at -1 so that an instance never given an id
     * differs from one set to 0. XStream's default reflection provider may create instances
     * without running field initializers. In that case this default, and the ones on
     * useRadiusQuery, allowListingOptimization, prodSelFuzzFactor and keywordSource, do not apply
     * to fields missing from the XML.
     */
    private int id = -1;
    private int ospecId;
    private int assetId;
    private String name;
    private String specType;
    private String publicURL;
    private boolean publicURLKeyword;
    private String publicURLQueryNames;
    private String publicUrlStopWords;
    private String loadTimeKeywordExpression;
    private String weightMapComboScheme;
    private double lowCPC;
    private double highCPC;
    private double lowCPO;
    private double highCPO;
    private String countryFilter;
    private String stateFilter;
    private String cityFilter;
    private String zipCodeFilter;
    private String dmaCodeFilter;
    private String areaCodeFilter;
    /**
     * Starts true, unlike the other boolean flags, while radius starts at 0.
     */
    private boolean useRadiusQuery = true;
    private int radius;
	private boolean publishUrlKeywordsWithinOSpec;
	private boolean scriptKeywordsWithinOSpec;
	private String publicUrlKeywordsScavenger;
    private String publicUrlKeywordsWrapper;
    private boolean tooSmallLeafCategories;
    private boolean minePubUrl;
    private String description;
	/**
	 * Income bounds are kept as text, unlike the numeric CPC, CPO and price bounds, so no parsing
	 * or range check happens here.
	 */
	private String lowIncome;
    private String highIncome;
    private double lowPrice;
    private double highPrice;
    private boolean applyGeoFilter;
    private boolean applyUserCookieFilter;
    private boolean applyUrlFilter;
    private boolean applyKeywordFilter;
    private Date creationDate;
    private Date updateDate;
    private boolean allowExternalQuery;
    private boolean useListingFilter1;
    private boolean useListingFilter2;
    private boolean useListingFilter3;
    private boolean useListingFilter4;
    private boolean useListingFilter5;

    /** fields to allow ut* customization on a per TSpec basis */
    private boolean useUT1;
    private boolean useUT2;
    private boolean useUT3;
    private boolean useUT4;
    private boolean useUT5;

    /** whether the user Age filter is applied */
    private boolean useAgeFilter;
    /** whether the user HHI filter is applied */
    private boolean useHHIFilter;
    /** whether the user Behavioral Targeting filter is applied */
    private boolean useBTFilter;
    /** whether the user Marital Status filter is applied */
    private boolean useMSFilter;
    /** whether the user Gender filter is applied */
    private boolean useGenderFilter;

    /** backfill */
    private boolean enableBackFill;
    /**
     * Starts true, so listing optimization is allowed unless it is switched off.
     */
    private boolean allowListingOptimization = true;

    private String taxonomyType;

    private boolean sortByRank = false;

    private boolean sortByDiscount = false;
    /**
     * Starts at 1.0. The setter accepts any double, including 0 and negatives.
     */
    private double prodSelFuzzFactor = 1.0;
    /**
     * Starts with this value rather than null, so getKeywordSource returns non-null unless the
     * field is set to null.
     */
    private String keywordSource = "x2_s1";

    /**
     * The aliases fix the XML element names, so these fields can be renamed without changing the
     * XML. Changing an alias breaks reading XML written with the old name.
     */
    @XStreamAlias("IncludedCategories")
    private List<CategoryInfo> includedCategories;
    @XStreamAlias("ExcludedCategories")
    private List<CategoryInfo> excludedCategories;

    @XStreamAlias("IncludedMerchants")
    private List<MerchantInfo> includedMerchants;
    @XStreamAlias("ExcludedMerchants")
    private List<MerchantInfo> excludedMerchants;

    @XStreamAlias("IncludedBrands")
    private List<BrandInfo> includedBrands;
    @XStreamAlias("ExcludedBrands")
    private List<BrandInfo> excludedBrands;

    @XStreamAlias("IncludedProviders")
    private List<ProviderInfo> includedProviders;
    @XStreamAlias("ExcludedProviders")
    private List<ProviderInfo> excludedProviders;

    @XStreamAlias("IncludedProducts")
    private List<ProductInfo> includedProducts;
    @XStreamAlias("ExcludedProducts")
    private List<ProductInfo> excludedProducts;

    @XStreamAlias("IncludedKeywords")
    private List<KeywordInfo> includedKeywords;

    @XStreamAlias("IncludedGlobalIds")
    private List<GlobalIdInfo> includedGlobalIds;

    @XStreamAlias("ExcludedGlobalIds")
    private List<GlobalIdInfo> excludedGlobalIds;

    /**
     * This field has no alias, so XStream uses the field name productAttributeInfo as its element
     * name. It has no excluded counterpart.
     */
    private List<ProductAttributeInfo> productAttributeInfo;

    /**
     * Never written to or read from XML. Weights set in code are lost on a round trip through
     * XStream and must be set again after loading.
     */
    @XStreamOmitField
    private Map<String, Double> prodSelWeights;

    /**
     * Code that relies on name() or ordinal() changes meaning if these constants are renamed or
     * reordered.
     */
    public enum ProdAttribute {
        f1, f2, f3, f4, f5, ut1, ut2, ut3, ut4, ut5
    }



    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the creationDate
     */
    public Date getCreationDate() {
        // The same Date instance is stored and returned. Changing it through the getter or through
        // the caller's reference changes this TSpec too.
        return creationDate;
    }

    /**
     * @param creationDate the creationDate to set
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * @return the updateDate
     */
    public Date getUpdateDate() {
        return updateDate;
    }

    /**
     * @param updateDate the updateDate to set
     */
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * @return the excludedBrands
     */
    public List<BrandInfo> getExcludedBrands() {
        // Lists are held by reference. A getter returns the live list, and a setter keeps the
        // caller's list, so later add calls change that same list. If a setter is given an
        // unmodifiable list, the matching add method throws UnsupportedOperationException.
        return excludedBrands;
    }

    /**
     * @param excludedBrands the excludedBrands to set
     */
    public void setExcludedBrands(List<BrandInfo> excludedBrands) {
        this.excludedBrands = excludedBrands;
    }

    /**
     * @return the excludedCategories
     */
    public List<CategoryInfo> getExcludedCategories() {
        return excludedCategories;
    }

    /**
     * @param excludedCategories the excludedCategories to set
     */
    public void setExcludedCategories(List<CategoryInfo> excludedCategories) {
        this.excludedCategories = excludedCategories;
    }

    /**
     * @return the excludedMerchants
     */
    public List<MerchantInfo> getExcludedMerchants() {
        return excludedMerchants;
    }

    /**
     * @param excludedMerchants the excludedMerchants to set
     */
    public void setExcludedMerchants(List<MerchantInfo> excludedMerchants) {
        this.excludedMerchants = excludedMerchants;
    }

    /**
     * @return the excludedProducts
     */
    public List<ProductInfo> getExcludedProducts() {
        return excludedProducts;
    }

    /**
     * @param excludedProducts the excludedProducts to set
     */
    public void setExcludedProducts(List<ProductInfo> excludedProducts) {
        this.excludedProducts = excludedProducts;
    }

    /**
     * @return the includedProducts
     */
    public List<ProductInfo> getIncludedProducts() {
        return includedProducts;
    }

    /**
     * @param includedProducts the includedProducts to set
     */
    public void setIncludedProducts(List<ProductInfo> includedProducts) {
        this.includedProducts = includedProducts;
    }

    /**
     * @return the excludedProviders
     */
    public List<ProviderInfo> getExcludedProviders() {
        return excludedProviders;
    }

    /**
     * @param excludedProviders the excludedProviders to set
     */
    public void setExcludedProviders(List<ProviderInfo> excludedProviders) {
        this.excludedProviders = excludedProviders;
    }

    /**
     * @return the includedBrands
     */
    public List<BrandInfo> getIncludedBrands() {
        return includedBrands;
    }

    /**
     * @param includedBrands the includedBrands to set
     */
    public void setIncludedBrands(List<BrandInfo> includedBrands) {
        this.includedBrands = includedBrands;
    }

    /**
     * @return the includedCategories
     */
    public List<CategoryInfo> getIncludedCategories() {
        return includedCategories;
    }

    /**
     * @param includedCategories the includedCategories to set
     */
    public void setIncludedCategories(List<CategoryInfo> includedCategories) {
        this.includedCategories = includedCategories;
    }

    /**
     * @return the includedKeywords
     */
    public List<KeywordInfo> getIncludedKeywords() {
        return includedKeywords;
    }

    /**
     * @param includedKeywords the includedKeywords to set
     */
    public void setIncludedKeywords(List<KeywordInfo> includedKeywords) {
        this.includedKeywords = includedKeywords;
    }

    /**
     * @return the includedMerchants
     */
    public List<MerchantInfo> getIncludedMerchants() {
        return includedMerchants;
    }

    /**
     * @param includedMerchants the includedMerchants to set
     */
    public void setIncludedMerchants(List<MerchantInfo> includedMerchants) {
        this.includedMerchants = includedMerchants;
    }

    /**
     * @return the includedProviders
     */
    public List<ProviderInfo> getIncludedProviders() {
        return includedProviders;
    }

    /**
     * @param includedProviders the includedProviders to set
     */
    public void setIncludedProviders(List<ProviderInfo> includedProviders) {
        this.includedProviders = includedProviders;
    }

    /**
     * @return the loadTimeKeywordExpression
     */
    public String getLoadTimeKeywordExpression() {
        return loadTimeKeywordExpression;
    }

    /**
     * @param loadTimeKeywordExpression the loadTimeKeywordExpression to set
     */
    public void setLoadTimeKeywordExpression(String loadTimeKeywordExpression) {
        this.loadTimeKeywordExpression = loadTimeKeywordExpression;
    }

    /**
     * @return the publicURL
     */
    public String getPublicURL() {
        return publicURL;
    }

    /**
     * @param publicURL the publicURL to set
     */
    public void setPublicURL(String publicURL) {
        this.publicURL = publicURL;
    }

    /**
     * @return whether the URL Keyword is enabled
     */
    public boolean getPublicURLKeyword() {
        return publicURLKeyword;
    }

    /**
     * @param publicURLKeyword boolean to set the URL Keyword
     */
    public void setPublicURLKeyword(boolean publicURLKeyword) {
        this.publicURLKeyword = publicURLKeyword;
    }

    /**
     * @return the queryNames for URL Keyword
     */
    public String getPublicURLQueryNames() {
        return publicURLQueryNames;
    }

    /**
     * @param publicURLQueryNames the queryNames for the URL
     */
    public void setPublicURLQueryNames(String publicURLQueryNames) {
        this.publicURLQueryNames = publicURLQueryNames;
    }
    
    /**
     * @return publicURL stop words
     */
    public String getPublicUrlStopWords() {
    	return publicUrlStopWords;
    }
    
    /**
     * @param publicUrlStopWords the stop words for the publicURL
     */
    public void setPublicUrlStopWords(String publicUrlStopWords) {
    	this.publicUrlStopWords = publicUrlStopWords;
    }

	/**
	 * @return the specType
	 */
	public String getSpecType() {
		return specType;
	}

	/**
	 * @param specType the specType to set
	 */
	public void setSpecType(String specType) {
		this.specType = specType;
	}

	/**
	 * @return the weightMapComboScheme
	 */
	public String getWeightMapComboScheme() {
		return weightMapComboScheme;
	}

	/**
	 * @param weightMapComboScheme the weightMapComboScheme to set
	 */
	public void setWeightMapComboScheme(String weightMapComboScheme) {
		this.weightMapComboScheme = weightMapComboScheme;
	}

	/**
	 * @return the highCPC
	 */
	public double getHighCPC() {
		// Nothing here keeps lowCPC at or below highCPC, or the CPO and price pairs in order. Each
		// bound is stored as given, including negatives and NaN.
		return highCPC;
	}

	/**
	 * @param highCPC the highCPC to set
	 */
	public void setHighCPC(double highCPC) {
		this.highCPC = highCPC;
	}

	/**
	 * @return the lowCPC
	 */
	public double getLowCPC() {
		return lowCPC;
	}

	/**
	 * @param lowCPC the lowCPC to set
	 */
	public void setLowCPC(double lowCPC) {
		this.lowCPC = lowCPC;
	}

	/**
	 * @return the highPrice
	 */
	public double getHighPrice() {
		return highPrice;
	}

	/**
	 * @param highPrice the highPrice to set
	 */
	public void setHighPrice(double highPrice) {
		this.highPrice = highPrice;
	}

	/**
	 * @return the lowPrice
	 */
	public double getLowPrice() {
		return lowPrice;
	}

    public String getLowIncome() { return lowIncome; }

    public void setLowIncome(String lowIncome) { this.lowIncome = lowIncome; }

    public String getHighIncome() { return highIncome; }

    public void setHighIncome(String highIncome) { this.highIncome = highIncome; }

	/**
	 * @return the lowCPO
	 */
	public double getLowCPO() {
		return lowCPO;
	}

	/**
	 * @param lowCPO the lowCPO to set
	 */
	public void setLowCPO(double lowCPO) {
		this.lowCPO = lowCPO;
	}

	/**
	 * @return the highCPO
	 */
	public double getHighCPO() {
		return highCPO;
	}

	/**
	 * @param highCPO the highCPO to set
	 */
	public void setHighCPO(double highCPO) {
		this.highCPO = highCPO;
	}

	/**
	 * @param lowPrice the lowPrice to set
	 */
	public void setLowPrice(double lowPrice) {
		this.lowPrice = lowPrice;
	}

	/**
	 * @return the ospecId
	 */
	public int getOspecId() {
		return ospecId;
	}

	/**
	 * @param specId the ospecId to set
	 */
	public void setOspecId(int specId) {
		this.ospecId = specId;
	}
	/**
	 * Adds the specified excluded brand
	 */
	public void addExcludedBrand(BrandInfo excludedBrand){
		// Each add method creates its list on first use. Until something is added or set, the
		// matching getter returns null rather than an empty list. Null elements and duplicates are
		// kept as given.
		if (excludedBrands == null){
			excludedBrands = new ArrayList<BrandInfo>();

		}
		excludedBrands.add(excludedBrand);
	}

	/**
	 * Adds the specified excluded category
	 */
	public void addExcludedCategories(CategoryInfo excludedCategory){
		if (excludedCategories == null){
			excludedCategories = new ArrayList<CategoryInfo>();
		}
		excludedCategories.add(excludedCategory);
	}
	/**
	 * Adds the specified excluded merchant
	 */
	public void addExcludedMerchant(MerchantInfo excludedMerchant){
		if (excludedMerchants == null){
			excludedMerchants = new ArrayList<MerchantInfo>();
		}
		excludedMerchants.add(excludedMerchant);
	}

	/**
	 * Adds the specified excluded product
	 */
	public void addExcludedProducts(ProductInfo excludedProduct){
		if (excludedProducts == null){
			excludedProducts = new ArrayList<ProductInfo>();
		}
		excludedProducts.add(excludedProduct);
	}

	/**
	 * Adds the specified excluded provider
	 */
	public void addExcludedProviders(ProviderInfo excludedProvider){
		if (excludedProviders == null){
			excludedProviders = new ArrayList<ProviderInfo>();
		}
		excludedProviders.add(excludedProvider);
	}

	/**
	 * Adds the specified included brand
	 */
	public void addIncludedBrand(BrandInfo includedBrand){
		if (includedBrands == null){
			includedBrands = new ArrayList<BrandInfo>();
		}
		includedBrands.add(includedBrand);
	}

	/**
	 * Adds the specified included keyword
	 */
	public void addIncludedKeywords(KeywordInfo includedKeyword){
		if (includedKeywords == null){
			includedKeywords = new ArrayList<KeywordInfo>();
		}
		includedKeywords.add(includedKeyword);
	}
    /**
     * Adds the specified included category
     */
    public void addIncludedCategories(CategoryInfo includedCategory){
        if (includedCategories == null){
            includedCategories = new ArrayList<CategoryInfo>();
        }
        includedCategories.add(includedCategory);
    }


	/**
	 * Adds the specified included merchant
	 */
	public void addIncludedMerchant(MerchantInfo includedMerchant){
		if (includedMerchants == null){
			includedMerchants = new ArrayList<MerchantInfo>();
		}
		includedMerchants.add(includedMerchant);
	}

	/**
	 * Adds the specified included product
	 */
	public void addIncludedProducts(ProductInfo includedProduct){
		if (includedProducts == null){
			includedProducts = new ArrayList<ProductInfo>();
		}
		includedProducts.add(includedProduct);
	}

	/**
	 * Adds the specified included provider
	 */
	public void addIncludedProviders(ProviderInfo includedProvider){
		if (includedProviders == null){
			includedProviders = new ArrayList<ProviderInfo>();
		}
		includedProviders.add(includedProvider);
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the applyGeoFilter
	 */
	public boolean isApplyGeoFilter() {
		return applyGeoFilter;
	}

	/**
	 * @param applyGeoFilter the applyGeoFilter to set
	 */
	public void setApplyGeoFilter(boolean applyGeoFilter) {
		this.applyGeoFilter = applyGeoFilter;
	}

	/**
	 * @return the applyUserCookieFilter
	 */
	public boolean isApplyUserCookieFilter() {
		return applyUserCookieFilter;
	}

	/**
	 * @param applyUserCookieFilter the applyUserCookieFilter to set
	 */
	public void setApplyUserCookieFilter(boolean applyUserCookieFilter) {
		this.applyUserCookieFilter = applyUserCookieFilter;
	}

	/**
	 * @return the applyUrlFilter
	 */
	public boolean isApplyUrlFilter() {
		return applyUrlFilter;
	}

	/**
	 * @param applyUrlFilter the applyUrlFilter to set
	 */
	public void setApplyUrlFilter(boolean applyUrlFilter) {
		this.applyUrlFilter = applyUrlFilter;
	}

	/**
	 * @return the applyKeywordFilter
	 */
	public boolean isApplyKeywordFilter() {
		return applyKeywordFilter;
	}

	/**
	 * @param applyKeywordFilter the applyKeywordFilter to set
	 */
	public void setApplyKeywordFilter(boolean applyKeywordFilter) {
		this.applyKeywordFilter = applyKeywordFilter;
	}

	/**
	 * @return the countryFilter
	 */
	public String getCountryFilter() {
		return countryFilter;
	}

	/**
	 * @param countryFilter the countryFilter to set
	 */
	public void setCountryFilter(String countryFilter) {
		this.countryFilter = countryFilter;
	}

	/**
	 * @return the stateFilter
	 */
	public String getStateFilter() {
		return stateFilter;
	}

	/**
	 * @param stateFilter the stateFilter to set
	 */
	public void setStateFilter(String stateFilter) {
		this.stateFilter = stateFilter;
	}

	/**
	 * @return the cityFilter
	 */
	public String getCityFilter() {
		return cityFilter;
	}

	/**
	 * @param cityFilter the cityFilter to set
	 */
	public void setCityFilter(String cityFilter) {
		this.cityFilter = cityFilter;
	}

	/**
	 * @return the zipCodeFilter
	 */
	public String getZipCodeFilter() {
		return zipCodeFilter;
	}

	/**
	 * @param zipCodeFilter the zipCodeFilter to set
	 */
	public void setZipCodeFilter(String zipCodeFilter) {
		this.zipCodeFilter = zipCodeFilter;
	}

	/**
	 * @return the dmaCodeFilter
	 */
	public String getDmaCodeFilter() {
		return dmaCodeFilter;
	}

	/**
	 * @param dmaCodeFilter the dmaCodeFilter to set
	 */
	public void setDmaCodeFilter(String dmaCodeFilter) {
		this.dmaCodeFilter = dmaCodeFilter;
	}

	/**
	 * @return the areaCodeFilter
	 */
	public String getAreaCodeFilter() {
		return areaCodeFilter;
	}

	/**
	 * @param areaCodeFilter the areaCodeFilter to set
	 */
	public void setAreaCodeFilter(String areaCodeFilter) {
		this.areaCodeFilter = areaCodeFilter;
	}

	/**
	 * @return the radius
	 */
	public int getRadius() {
		return radius;
	}

	/**
	 * @param radius the radius to set
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * @return the use radius Query
	 */
	public boolean isUseRadiusQuery() {
		return useRadiusQuery;
	}

	/**
	 * @param useRadiusQuery the use radius Query to set
	 */
	public void setUseRadiusQuery(boolean useRadiusQuery) {
		this.useRadiusQuery = useRadiusQuery;
	}

	public boolean isMinePubUrl() {
		return minePubUrl;
	}

	public void setMinePubUrl(boolean minePubUrl) {
		this.minePubUrl = minePubUrl;
	}

	public String getPublicUrlKeywordsScavenger() {
		return publicUrlKeywordsScavenger;
	}

	public void setPublicUrlKeywordsScavenger(String publicUrlKeywordsScavenger) {
		this.publicUrlKeywordsScavenger = publicUrlKeywordsScavenger;
	}

	public String getPublicUrlKeywordsWrapper() {
		return publicUrlKeywordsWrapper;
	}

	public void setPublicUrlKeywordsWrapper(String publicUrlKeywordsWrapper) {
		this.publicUrlKeywordsWrapper = publicUrlKeywordsWrapper;
	}

	public boolean isPublishUrlKeywordsWithinOSpec() {
		return publishUrlKeywordsWithinOSpec;
	}

	public void setPublishUrlKeywordsWithinOSpec(
			boolean publishUrlKeywordsWithinOSpec) {
		this.publishUrlKeywordsWithinOSpec = publishUrlKeywordsWithinOSpec;
	}

	public boolean isScriptKeywordsWithinOSpec() {
		return scriptKeywordsWithinOSpec;
	}

	public void setScriptKeywordsWithinOSpec(boolean scriptKeywordsWithinOSpec) {
		this.scriptKeywordsWithinOSpec = scriptKeywordsWithinOSpec;
	}

    public boolean isTooSmallLeafCategories() {
        return tooSmallLeafCategories;
    }

    public void setTooSmallLeafCategories(boolean tooSmallLeafCategories) {
        this.tooSmallLeafCategories = tooSmallLeafCategories;
    }

    /**
     * Also left out of the XML. A TSpec read back from XML keeps no link to the TSpec it was
     * copied from. It is -1 until setSrcTSpecId is called, in the same way as id.
     */
    @XStreamOmitField
    private int srcTSpecId = -1;

    /**
     * Serves as a link to the original tspec which this one is a copy of.
     * @return the id of the source tspec
     */
    public int getSrcTSpecId() {
        // Returns -1 unless setSrcTSpecId was called, either directly or after a copy.
        return srcTSpecId;
    }

    public void setSrcTSpecId(int srcTSpecId) {
        this.srcTSpecId = srcTSpecId;
    }


    public boolean isUseListingFilter1() {
        return useListingFilter1;
    }

    public void setUseListingFilter1(boolean useListingFilter1) {
        this.useListingFilter1 = useListingFilter1;
    }

    public boolean isUseListingFilter2() {
        return useListingFilter2;
    }

    public void setUseListingFilter2(boolean useListingFilter2) {
        this.useListingFilter2 = useListingFilter2;
    }

    public boolean isUseListingFilter3() {
        return useListingFilter3;
    }

    public void setUseListingFilter3(boolean useListingFilter3) {
        this.useListingFilter3 = useListingFilter3;
    }

    public boolean isUseListingFilter4() {
        return useListingFilter4;
    }

    public void setUseListingFilter4(boolean useListingFilter4) {
        this.useListingFilter4 = useListingFilter4;
    }

    public boolean isUseListingFilter5() {
        return useListingFilter5;
    }

    public void setUseListingFilter5(boolean useListingFilter5) {
        this.useListingFilter5 = useListingFilter5;
    }


    public boolean isUseUT1() {
        return useUT1;
    }

    public void setUseUT1(boolean useUT1) {
        this.useUT1 = useUT1;
    }

    public boolean isUseUT2() {
        return useUT2;
    }

    public void setUseUT2(boolean useUT2) {
        this.useUT2 = useUT2;
    }

    public boolean isUseUT3() {
        return useUT3;
    }

    public void setUseUT3(boolean useUT3) {
        this.useUT3 = useUT3;
    }

    public boolean isUseUT4() {
        return useUT4;
    }

    public void setUseUT4(boolean useUT4) {
        this.useUT4 = useUT4;
    }

    public boolean isUseUT5() {
        return useUT5;
    }

    public void setUseUT5(boolean useUT5) {
        this.useUT5 = useUT5;
    }

    public boolean isAllowExternalQuery() {
        return allowExternalQuery;
    }

    public void setAllowExternalQuery(boolean allowExternalQuery) {
        this.allowExternalQuery = allowExternalQuery;
    }

    public List<GlobalIdInfo> getIncludedGlobalIds() {
        return includedGlobalIds;
    }

    public void setIncludedGlobalIds(List<GlobalIdInfo> includedGlobalIds) {
        this.includedGlobalIds = includedGlobalIds;
    }

    /**
     * Adds the specified included global id
     */
    public void addIncludedGlobalIds(GlobalIdInfo inclGId){
        if (includedGlobalIds == null){
            includedGlobalIds = new ArrayList<GlobalIdInfo>();
        }
        includedGlobalIds.add(inclGId);
    }

    /**
     * Adds the specified excluded global id
     */
    public void addExcludedGlobalIds(GlobalIdInfo inclGId){
        // Adds to excludedGlobalIds, not to the included list.
        if (excludedGlobalIds == null){
            excludedGlobalIds = new ArrayList<GlobalIdInfo>();
        }
        excludedGlobalIds.add(inclGId);
    }

    /**
     * Adds the specified product Attribute Info
     */
    public void addIncludedProductAttributeInfo(ProductAttributeInfo pInfo) {
        // This is the only add method for productAttributeInfo. It creates the list on first use,
        // like the others.
        if (productAttributeInfo == null) {
            productAttributeInfo = new ArrayList<ProductAttributeInfo>();
        }

        productAttributeInfo.add(pInfo);
    }

    public List<GlobalIdInfo> getExcludedGlobalIds() {
        return excludedGlobalIds;
    }

    public void setExcludedGlobalIds(List<GlobalIdInfo> excludedGlobalIds) {
        this.excludedGlobalIds = excludedGlobalIds;
    }

    public String getTaxonomyType() {
        return taxonomyType;
    }

    public void setTaxonomyType(String taxonomyType) {
        this.taxonomyType = taxonomyType;
    }

    public int getAssetId() {
        return assetId;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public boolean isEnableBackFill() {
        // Defaults to false, so backfill is off unless it is set.
        return enableBackFill;
    }

    public void setEnableBackFill(boolean enableBackFill) {
        this.enableBackFill = enableBackFill;
    }

    public String getKeywordSource() {
        return keywordSource;
    }

    public void setKeywordSource(String keywordSource) {
        this.keywordSource = keywordSource;
    }

    public boolean isAllowListingOptimization() {
        return allowListingOptimization;
    }

    public void setAllowListingOptimization(boolean allowListingOptimization) {
        this.allowListingOptimization = allowListingOptimization;
    }

    public boolean isUseAgeFilter() {
        return useAgeFilter;
    }

    public void setUseAgeFilter(boolean useAgeFilter) {
        this.useAgeFilter = useAgeFilter;
    }

    public boolean isUseHHIFilter() {
        return useHHIFilter;
    }

    public void setUseHHIFilter(boolean useHHIFilter) {
        this.useHHIFilter = useHHIFilter;
    }

    public boolean isUseBTFilter() {
        return useBTFilter;
    }

    public void setUseBTFilter(boolean useBTFilter) {
        this.useBTFilter = useBTFilter;
    }

    public boolean isUseMSFilter() {
        return useMSFilter;
    }

    public void setUseMSFilter(boolean useMSFilter) {
        this.useMSFilter = useMSFilter;
    }

    public boolean isUseGenderFilter() {
        return useGenderFilter;
    }

    public void setUseGenderFilter(boolean useGenderFilter) {
        this.useGenderFilter = useGenderFilter;
    }


    /**
     * These explicit false values are the same as the Java defaults. Both sort flags may be true
     * at once, because nothing here makes them exclusive.
     */
    public boolean isSortByRank() {
        return sortByRank;
    }

    public void setSortByRank(boolean sortByRank) {
        this.sortByRank = sortByRank;
    }

    public boolean isSortByDiscount() {
        return sortByDiscount;
    }

    public void setSortByDiscount(boolean sortByDiscount) {
        this.sortByDiscount = sortByDiscount;
    }

    public List<ProductAttributeInfo> getProductAttributeInfo() {
        return productAttributeInfo;
    }

    /**
     * Returns null until set, including right after an XML load, because the field is omitted from
     * XML.
     */
    public Map<String, Double> getProdSelWeights() {
        return prodSelWeights;
    }

    public void setProdSelWeights(Map<String, Double> prodSelWeights) {
        this.prodSelWeights = prodSelWeights;
    }

    public void setProductAttributeInfo(List<ProductAttributeInfo> productAttributeInfo) {
        this.productAttributeInfo = productAttributeInfo;
    }

    public double getProdSelFuzzFactor() {
        return prodSelFuzzFactor;
    }

    public void setProdSelFuzzFactor(double prodSelFuzzFactor) {
        this.prodSelFuzzFactor = prodSelFuzzFactor;
    }
}
