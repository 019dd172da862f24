/*
 * Reads TSpec records for export through iBATIS mapped statements and rebuilds each TSpec's
 * include and exclude rule lists from its multi-value property rows. Query methods turn a caught
 * SQLException into a repository exception through throwRelevantException, which raises
 * InvalidTSpecException when the messages helper recognises the error code. getTSpec first loads
 * the base record and then calls loadTSpecProperties. That method sorts property rows by
 * object-type code into typed lists and a name-to-weight map. The listing-query methods reach an
 * ad pod's TSpecs through its OSpec, then create or rename the campaign resources linked to them
 * by asset id.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidTSpecException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.BrandInfo;
import com.telrinia.cma.domain.CategoryAttribute;
import com.telrinia.cma.domain.CategoryInfo;
import com.telrinia.cma.domain.GlobalIdInfo;
import com.telrinia.cma.domain.KeywordInfo;
import com.telrinia.cma.domain.MerchantInfo;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.ProductAttributeInfo;
import com.telrinia.cma.domain.ProductInfo;
import com.telrinia.cma.domain.ProviderInfo;
import com.telrinia.cma.domain.Resource;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.misc.ResultIteratorImpl;
import com.telrinia.cma.misc.TSpecMultiValueAttributeDetails;
import com.telrinia.cma.misc.TSpecMultiValueProperties;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.cma.service.ExportTSpecDAO;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.util.Condition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ExportTSpecDAOImpl  extends GenericSqlMapDao implements ExportTSpecDAO{

	/**
	 * Stores the collaborators through inherited setters. getSqlMapClient and getMessagesHelper
	 * read them back, so they must be set before any query runs.
	 */
	public ExportTSpecDAOImpl(SqlMapClient sqlMapClient, Logger logger,
			Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}


	@Override
	public TSpec getTSpec(int tSpecId) throws RepositoryException {
		// An id of zero or less is treated as absent and returns null without touching the
		// database.
		if(tSpecId <= 0){
			return null;
		}
		TSpec tSpec = null;

		// Load all attributes of TSpec other than its properties or category rules
		HashMap parametersMap = new HashMap();
		// The id key filters getTSpecForExport to one record; if several rows come back, only the
		// first is kept.
		parametersMap.put("id", tSpecId);
		List<TSpec> tSpecs = getTSpecs(parametersMap);
		if (tSpecs != null && tSpecs.size() > 0){
			tSpec = tSpecs.get(0);
		}

		// Load TSpec properties and category rules
		loadTSpecProperties(tSpec);

		// Returns null when no row matched; loadTSpecProperties returns at once for a null TSpec.
		return tSpec;
	}


	@Override
	public List<TSpec> getTSpecs(int oSpecId) throws RepositoryException {
		// Returns null, not an empty list, for an OSpec id of zero or less.
		if(oSpecId <= 0){
			return null;
		}
		HashMap parametersMap = new HashMap();
		// Runs the same export statement as getTSpec, filtered by owning OSpec id instead of TSpec
		// id. Property rows are not loaded for these TSpecs.
		parametersMap.put("ospecId", oSpecId);
		return getTSpecs(parametersMap);
	}


	/**
	 * Runs getTSpecForExport with whatever keys the map holds; callers pass id, ospecId or the
	 * keys built from a Condition.
	 */
	private  List<TSpec> getTSpecs(HashMap parametersMap) throws RepositoryException {
		List<TSpec> tSpecs = null;
		try {
			tSpecs = (List<TSpec>) getSqlMapClient().queryForList("getTSpecForExport", parametersMap);
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return tSpecs;
	}

	@Override
	public List<TSpec> getTSpecs(Condition condition) throws RepositoryException {
		// getParametersMap turns the condition into the key map that the export statement reads.
		return getTSpecs(getParametersMap(condition));
	}

	@Override
	public Iterator<TSpec> getTSpecsIterator(Condition condition) throws RepositoryException {
		// The whole result list is loaded before the iterator is built, so memory grows with the
		// number of matches.
		List<TSpec> tSpecsList = getTSpecs(condition);
		return new ResultIteratorImpl<TSpec>(tSpecsList);
	}

	/**
	 * Loads property rows for all TSpecs in one query. Unlike loadTSpecProperties, it does not
	 * filter by a TSpec id and does not build domain objects.
	 */
	@SuppressWarnings("unchecked")
	public List<TSpecMultiValueProperties> getAllTSpecMultiValueProperties() throws RepositoryException{
		List<TSpecMultiValueProperties> tSpecProperties=null;

		try{
			tSpecProperties = (List<TSpecMultiValueProperties>) getSqlMapClient().queryForList("getAllTSpecMultiValueProperties");
		} catch(SQLException e){
			throwRelevantException(e);
		}

		return tSpecProperties;
	}


	/**
	 * Load TSpec properties and category rules
	 * @param tSpec
	 * @throws RepositoryException
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void loadTSpecProperties(TSpec tSpec) throws RepositoryException{
		// A null TSpec, or one whose id is zero or less, is left unchanged.
		if (tSpec == null || tSpec.getId() <= 0){
			return;
		}
		List tSpecProperties = null;
		try {
			// Each row holds one rule value, and the row's object type decides which list it lands
			// in.
			tSpecProperties = getSqlMapClient().queryForList("getTSpecMultiValuePropertiesForExport", tSpec.getId());
		} catch (SQLException e) {
			throwRelevantException(e);
		}

		// With no rows, the TSpec's existing rule lists are kept rather than reset.
		if (tSpecProperties == null || tSpecProperties.size() <= 0){
			return;
		}
		// Get included and excluded categories for this tspec
		// Get included and excluded providers for this tspec
		List<CategoryInfo> includedCategoryInfoList = null;
		List<CategoryInfo> excludedCategoryInfoList = null;
		List<BrandInfo> includedBrandInfoList = null;
		List<BrandInfo> excludedBrandInfoList = null;
		List<ProviderInfo> includedProviderInfoList = null;
		List<ProviderInfo> excludedProviderInfoList = null;
		List<MerchantInfo> includedMerchantInfoList = null;
		List<MerchantInfo> excludedMerchantInfoList = null;
		List<ProductInfo> includedProductInfoList = null;
		List<ProductInfo> excludedProductInfoList = null;
		List<KeywordInfo> includedKeywordInfoList = null;
		List<GlobalIdInfo> includedGlobalIdInfoList = null;
		List<ProductAttributeInfo> includedProdAttrInfoList = null;
		Map<String, Double> productSelWeightMap = null;

		for (int i=0; i< tSpecProperties.size() ; i++){
			TSpecMultiValueProperties tSpecProperty = (TSpecMultiValueProperties)tSpecProperties.get(i);
			{
				// Codes are matched exactly and case-sensitively; a row whose code matches none of
				// the branches is skipped.
				if ("TIC".equals(tSpecProperty.getObjectType())){
					CategoryInfo categoryInfo = getCategoryInfo(tSpecProperty);
					if (includedCategoryInfoList == null){
						includedCategoryInfoList = new ArrayList<CategoryInfo>();
					}
					//updating categoryInfo with its current set of attributes and include it
					List<CategoryAttribute> catAttribute = getCategoryAttributes(tSpecProperty);
					if (catAttribute != null ){
						categoryInfo.addAttributes(catAttribute);
					}
					includedCategoryInfoList.add(categoryInfo);
				}
				else if ("TEC".equals(tSpecProperty.getObjectType())){
					CategoryInfo categoryInfo = getCategoryInfo(tSpecProperty);
					if (excludedCategoryInfoList == null){
						excludedCategoryInfoList = new ArrayList<CategoryInfo>();
					}
					//updating categoryInfo attributes and then including it
					List<CategoryAttribute> catAttribute = getCategoryAttributes(tSpecProperty);
					if (catAttribute != null ){
						categoryInfo.addAttributes(catAttribute);
					}
					excludedCategoryInfoList.add(categoryInfo);
				}
				else if ("TIB".equals(tSpecProperty.getObjectType())){
					BrandInfo brandInfo = getBrandInfo(tSpecProperty);
					if (includedBrandInfoList == null){
						includedBrandInfoList = new ArrayList<BrandInfo>();
					}
					includedBrandInfoList.add(brandInfo);
				}
				else if ("TEB".equals(tSpecProperty.getObjectType())){
					BrandInfo brandInfo = getBrandInfo(tSpecProperty);
					if (excludedBrandInfoList == null){
						excludedBrandInfoList = new ArrayList<BrandInfo>();
					}
					excludedBrandInfoList.add(brandInfo);
				}
				else if ("TIP".equals(tSpecProperty.getObjectType())){
					ProviderInfo providerInfo = getProviderInfo(tSpecProperty);
					if (includedProviderInfoList == null){
						includedProviderInfoList = new ArrayList<ProviderInfo>();
					}
					includedProviderInfoList.add(providerInfo);
				}
				else if ("TEP".equals(tSpecProperty.getObjectType())){
					ProviderInfo providerInfo = getProviderInfo(tSpecProperty);
					if (excludedProviderInfoList == null){
						excludedProviderInfoList = new ArrayList<ProviderInfo>();
					}
					excludedProviderInfoList.add(providerInfo);
				}
				else if ("TIR".equals(tSpecProperty.getObjectType())){
					ProductInfo productInfo = getProductInfo(tSpecProperty);
					if (includedProductInfoList == null){
						includedProductInfoList = new ArrayList<ProductInfo>();
					}
					includedProductInfoList.add(productInfo);
				}
				else if ("TER".equals(tSpecProperty.getObjectType())){
					ProductInfo productInfo = getProductInfo(tSpecProperty);
					if (excludedProductInfoList == null){
						excludedProductInfoList = new ArrayList<ProductInfo>();
					}
					excludedProductInfoList.add(productInfo);
				}
				else if ("TIM".equals(tSpecProperty.getObjectType())){
					MerchantInfo merchantInfo = getMerchantInfo(tSpecProperty);
					if (includedMerchantInfoList == null){
						includedMerchantInfoList = new ArrayList<MerchantInfo>();
					}
					includedMerchantInfoList.add(merchantInfo);
				}
				else if ("TEM".equals(tSpecProperty.getObjectType())){
					MerchantInfo merchantInfo = getMerchantInfo(tSpecProperty);
					if (excludedMerchantInfoList == null){
						excludedMerchantInfoList = new ArrayList<MerchantInfo>();
					}
					excludedMerchantInfoList.add(merchantInfo);
				}
				else if ("TIK".equals(tSpecProperty.getObjectType())){
					KeywordInfo keywordInfo = getKeywordInfo(tSpecProperty);
					if (includedKeywordInfoList == null){
						includedKeywordInfoList = new ArrayList<KeywordInfo>();
					}
					includedKeywordInfoList.add(keywordInfo);
				}
				else if ("TIG".equals(tSpecProperty.getObjectType())){
					GlobalIdInfo globalIdInfo = getGlobalIdInfo(tSpecProperty);
					if (includedGlobalIdInfoList == null){
						includedGlobalIdInfoList = new ArrayList<GlobalIdInfo>();
					}
					includedGlobalIdInfoList.add(globalIdInfo);
				}
				else if ("TPA".equals(tSpecProperty.getObjectType())){
					// Product-attribute rows keep a weight, which is later collected into the
					// selection-weight map.
					ProductAttributeInfo prodAttrInfo = getProductAttributeInfo(tSpecProperty);
					if (includedProdAttrInfoList == null){
						includedProdAttrInfoList = new ArrayList<ProductAttributeInfo>();
					}
					includedProdAttrInfoList.add(prodAttrInfo);
				}

			}
		}

		// Every list is assigned, overwriting any rule lists already on the TSpec, including with
		// null for types that had no rows.
		tSpec.setIncludedCategories(includedCategoryInfoList);
		tSpec.setExcludedCategories(excludedCategoryInfoList);
		tSpec.setIncludedBrands(includedBrandInfoList);
		tSpec.setExcludedBrands(excludedBrandInfoList);
		tSpec.setIncludedProviders(includedProviderInfoList);
		tSpec.setExcludedProviders(excludedProviderInfoList);
		tSpec.setIncludedMerchants(includedMerchantInfoList);
		tSpec.setExcludedMerchants(excludedMerchantInfoList);
		tSpec.setIncludedProducts(includedProductInfoList);
		tSpec.setExcludedProducts(excludedProductInfoList);
		tSpec.setIncludedKeywords(includedKeywordInfoList);
		tSpec.setIncludedGlobalIds(includedGlobalIdInfoList);
		tSpec.setProductAttributeInfo(includedProdAttrInfoList);
		// Unlike the lists, the weight map is never null: it is an empty map when there are no
		// product-attribute rows.
		productSelWeightMap = getProductSelWeightMap(includedProdAttrInfoList);
		tSpec.setProdSelWeights(productSelWeightMap);
	}

	/**
	 * Keys weights by attribute name, so when two rows share a name the later row's weight wins.
	 * For example, rows (color, 0.5) and (color, 0.8) give {color=0.8}.
	 */
	private Map<String, Double> getProductSelWeightMap(List<ProductAttributeInfo> includedProdAttrInfoList){
		Map<String, Double> weightMap = new HashMap<String, Double>();
		if(includedProdAttrInfoList != null){
			for(ProductAttributeInfo productAttributeInfo : includedProdAttrInfoList){
				weightMap.put(productAttributeInfo.getName(),new Double(productAttributeInfo.getWeight()));
			}
		}
		return weightMap;
	}

	/**
	 * Each builder copies only the owning TSpec id and the name from the row, plus the display
	 * name for brands and categories and the weight for product attributes.
	 */
	private KeywordInfo getKeywordInfo(TSpecMultiValueProperties tSpecProperty){
		KeywordInfo keywordInfo = new KeywordInfo();
		keywordInfo.setTspecId(tSpecProperty.getTspecId());
		keywordInfo.setName(tSpecProperty.getName());
		return keywordInfo;
	}

	private GlobalIdInfo getGlobalIdInfo(TSpecMultiValueProperties tSpecProperty){
		GlobalIdInfo infoObj = new GlobalIdInfo();
		infoObj.setTspecId(tSpecProperty.getTspecId());
		infoObj.setName(tSpecProperty.getName());
		return infoObj;
	}

	private ProductAttributeInfo getProductAttributeInfo(TSpecMultiValueProperties tSpecProperty){
		ProductAttributeInfo infoObj = new ProductAttributeInfo();
		infoObj.setTspecId(tSpecProperty.getTspecId());
		infoObj.setName(tSpecProperty.getName());
		infoObj.setWeight(tSpecProperty.getWeight());
		return infoObj;
	}

	private MerchantInfo getMerchantInfo(TSpecMultiValueProperties tSpecProperty){
		MerchantInfo merchantInfo = new MerchantInfo();
		merchantInfo.setTspecId(tSpecProperty.getTspecId());
		merchantInfo.setName(tSpecProperty.getName());
		return merchantInfo;
	}

	private ProductInfo getProductInfo(TSpecMultiValueProperties tSpecProperty){
		ProductInfo productInfo = new ProductInfo();
		productInfo.setTspecId(tSpecProperty.getTspecId());
		productInfo.setName(tSpecProperty.getName());
		return productInfo;
	}

	private ProviderInfo getProviderInfo(TSpecMultiValueProperties tSpecProperty){
		ProviderInfo providerInfo = new ProviderInfo();
		providerInfo.setTspecId(tSpecProperty.getTspecId());
		providerInfo.setName(tSpecProperty.getName());
		return providerInfo;
	}

	private BrandInfo getBrandInfo(TSpecMultiValueProperties tSpecProperty){
		BrandInfo brandInfo = new BrandInfo();
		brandInfo.setTspecId(tSpecProperty.getTspecId());
		brandInfo.setName(tSpecProperty.getName());
		brandInfo.setDisplayName(tSpecProperty.getDisplayName());
		return brandInfo;
	}

	private CategoryInfo getCategoryInfo(TSpecMultiValueProperties tSpecProperty){
		CategoryInfo categoryInfo = new CategoryInfo();
		categoryInfo.setTspecId(tSpecProperty.getTspecId());
		categoryInfo.setName(tSpecProperty.getName());
		categoryInfo.setDisplayName(tSpecProperty.getDisplayName());
		return categoryInfo;
	}

	private void validate(TSpec tSpec) throws InvalidTSpecException{
		if (tSpec == null){
			throw new InvalidTSpecException(this.getMessagesHelper().getErrorMessage("tspec.null.value.error.message"));
		}
		if (isEmpty(tSpec.getName())){
			throw new InvalidTSpecException(this.getMessagesHelper().getErrorMessage("tspec.no.name.set.error.message"));
		}
		if (isEmpty(tSpec.getSpecType())){
			tSpec.setSpecType("Product");
		}
		if (isEmpty(tSpec.getTaxonomyType())){
				tSpec.setTaxonomyType("TELRINIA");
		}
	}

	/**
	 * Only null and the zero-length string count as empty; a string of spaces does not.
	 */
	private boolean isEmpty(String str){
		return str == null || "".equals(str);
	}

	private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidTSpecException{
		// Recognised error codes become InvalidTSpecException with the TSpec-specific message.
		// Other codes go to the inherited overload with the same message lookup.
		if (this.getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())){
			throw new InvalidTSpecException(this.getMessagesHelper().getTSpecMessageForErrorCode(e.getErrorCode()), e);
		}
		throwRelevantException(this.getMessagesHelper().getTSpecMessageForErrorCode(e.getErrorCode()), e);
	}

	/*
	 *  retrieves the hashtable which has attr to attr value mappings, converts those to category attributes
	 *  and returns the list of the attributes associated with the CategoryInfo obj
	 */
	private ArrayList<CategoryAttribute> getCategoryAttributes(TSpecMultiValueProperties tSpecProperty){
		// Only the map's values become attributes and its keys are discarded. Order follows
		// HashMap iteration, so it is unspecified.
		HashMap<String,String> attrDetailsHash = null;
		TSpecMultiValueAttributeDetails attrDetails = tSpecProperty.getAttributeDetails();
		if (attrDetails != null){
			attrDetailsHash = attrDetails.getAttributeDetails();
		}
		ArrayList<CategoryAttribute> listAttrs = null;
		// Returns null when the row has no details or no map, but an empty list when the map
		// exists and is empty.
		if ((attrDetails != null) && (attrDetailsHash != null)){
			Iterator<String> attrKeys = attrDetailsHash.keySet().iterator();
			listAttrs = new ArrayList<CategoryAttribute>();
			while (attrKeys.hasNext()){
				String key = attrKeys.next();
				String value = attrDetailsHash.get(key);
				CategoryAttribute ca = new CategoryAttribute(value);
				listAttrs.add(ca);
			}
		}
		return listAttrs;
	}

	/**
	 * Starts as an empty list, so a missing ad pod or OSpec yields no TSpecs. When the OSpec is
	 * present, its own list is returned as is and may be null.
	 */
	private List<TSpec> getTSpecsForAdPod(int adPodId) throws RepositoryException{
		List<TSpec> tspecs = new ArrayList<TSpec>();
		try{
			HashMap parametersMap = new HashMap();
			parametersMap.put("id", adPodId);
			// Only ad pods not marked as deleted are matched.
			parametersMap.put("deleteMarked", Boolean.valueOf(false));
			List<AdPod> adpods = (List<AdPod>) getSqlMapClient().queryForList("getAdPod", parametersMap);
			if((adpods != null) && (adpods.size()>0)){
				AdPod adpod = adpods.get(0);
				OSpec ospec = adpod.getOspec();
				if(ospec != null){
					// These TSpecs come from the OSpec as loaded by getAdPod, not from
					// getTSpecForExport.
					tspecs = ospec.getTspecs();
				}
			}
		}catch(SQLException e){
			throwRelevantException(e);
		}
		return tspecs;
	}

	/**
	 * Needs the TSpec's id and OSpec id already set. The OSpec supplies the resource owner, and
	 * the campaign comes from getCampaignIdForTSpecId. When no campaign is found, nothing is
	 * created.
	 */
	public void createAssetForTSpec(TSpec tSpec) throws Exception{
		int oSpecId = tSpec.getOspecId();
		int tSpecId = tSpec.getId();
		try {
			OSpecProvider oProvider = CMAFactory.getInstance().getOSpecProvider();
			OSpec oSpec = oProvider.getOSpec(oSpecId);
			Integer intObj = (Integer)getSqlMapClient().queryForObject("getCampaignIdForTSpecId", tSpecId);
			if (intObj != null) {
				int campaignId = intObj.intValue();
				Resource res = new Resource();
				res.setCampaignId(campaignId);
				// The resource name is the TSpec id, an underscore and the TSpec name, for example
				// 42_Shoes; updateListingQueryAsset rebuilds the same format.
				res.setName(tSpecId + "_" + tSpec.getName());
				res.setOwnerId(oSpec.getOwnerId());
				res.setType("LISTING_QUERY");
				this.createResourceWithinTransaction(res);
				// The id is read back from the resource after the insert and written to the TSpec
				// row as its asset id.
				int assetId = res.getId();
				tSpec.setAssetId(assetId);
				this.updateTSpecWithAssetId(tSpec);
			}
		}
		catch(SQLException e){
			throwRelevantException(e);
		}
	}

	/**
	 * Renames resources and never creates them. Only TSpecs with a non-zero asset id that matches
	 * one of the campaign's LISTING_QUERY resources are updated, so those names follow the current
	 * TSpec names.
	 */
	public void updateListingQueryAsset(AdPod adpod, int campaignId) throws RepositoryException{
		try{
			if(adpod == null)
				return;
			int adPodId = adpod.getId();
			List<TSpec> tSpecs = getTSpecsForAdPod(adPodId);
			if(tSpecs == null){
				return;
			}
			CampaignProvider campaignProvider = CMAFactory.getInstance().getCampaignProvider();
			List<Resource> resources = campaignProvider.getCampaignResources(campaignId, "LISTING_QUERY");
			// Indexes the campaign's resources by id, so each TSpec's asset id needs only one map
			// lookup.
			HashMap<Integer, Resource> resMap = new HashMap<Integer, Resource>();
			for(Resource resource : resources){
				resMap.put(resource.getId(), resource);
			}
			for(TSpec spec: tSpecs){
				if((spec != null) && (spec.getAssetId()!=0)){
					Resource resource = resMap.get(spec.getAssetId());
					if(resource != null){
						resource.setName(spec.getId() + "_" + spec.getName());
						this.updateResourceWithinTransaction(resource);
					}
				}
			}
		}catch(Exception e){
			// Any failure, including an InvalidTSpecException raised inside, is wrapped in a plain
			// RepositoryException.
			throw new RepositoryException(e);
		}
	}

	/**
	 * Counterpart of updateListingQueryAsset: creates a LISTING_QUERY resource for each TSpec
	 * whose asset id is still 0, then links it back to the TSpec.
	 */
	public void createListingQueryAsset(AdPod adpod, int campaignId)  throws RepositoryException{
		try{
			if(adpod == null)
				return;
			int adPodId = adpod.getId();
			List<TSpec> tSpecs = getTSpecsForAdPod(adPodId);
			if(tSpecs == null){
				return;
			}
			for(TSpec spec: tSpecs){
				if((spec != null) && (spec.getAssetId()==0)){
					Resource resource = new Resource();
					resource.setName(spec.getId() + "_" + spec.getName());
					resource.setType("LISTING_QUERY");
					resource.setCampaignId(campaignId);
					String resOwner = resource.getOwnerId();
					// Falls back to the ad pod's owner when the new resource has no owner.
					if((resOwner == null) || (isEmpty(resOwner))){
						resource.setOwnerId(adpod.getOwnerId());
					}
					this.createResourceWithinTransaction(resource);
					int assetId = resource.getId();
					spec.setAssetId(assetId);
					this.updateTSpecWithAssetId(spec);
				}
			}
		}catch(Exception e){
			throw new RepositoryException(e);
		}
	}

	/**
	 * Wraps any failure, SQL or not, in RepositoryException, without the error-code message lookup
	 * the query methods use.
	 */
	private void createResourceWithinTransaction(Resource resource) throws RepositoryException{
		try{
			getSqlMapClient().insert("createCampaignResource", resource);
		}catch(Exception e){
			throw new RepositoryException(e);
		}
	}


	private void updateResourceWithinTransaction(Resource resource) throws RepositoryException {
		try{
			getSqlMapClient().insert("updateCampaignResource", resource);
		}catch(Exception e){
			throw new RepositoryException(e);
		}
	}

	/**
	 * The TSpec must already carry its own id and the new asset id.
	 */
	private void updateTSpecWithAssetId(TSpec tSpec) throws RepositoryException {
		try{
			getSqlMapClient().update("updateTSpecAssetId", tSpec);
		}catch(Exception e){
			throw new RepositoryException(e);
		}
	}

	@Override
	public int getTSpecIdForAssetId(int assetId) throws RepositoryException{
		// Returns -1 when no TSpec is linked to the asset.
		int tSpecId = -1;
		try {
			Integer intObj = (Integer)getSqlMapClient().queryForObject("getTSpecIdForAssetId", assetId);
			if (intObj != null) {
				tSpecId = intObj.intValue();
			}
		} catch (SQLException e) {
			throwRelevantException(e);
		}
		return tSpecId;
	}
}
