/*
 * Stores and loads TSpec records through an iBATIS SqlMapClient: one main row plus thirteen
 * multi-value include and exclude lists (categories, brands, merchants, providers, products,
 * keywords, global ids, product attributes), each written by its own mapped statement and read
 * back together from one combined query. createTSpec opens a transaction, validates and fills
 * defaults, inserts the main row and then the property rows in one JDBC batch, commits, and only
 * then creates a LISTING_QUERY campaign resource (the asset) whose id is written back onto the
 * TSpec. updateTSpec replaces the property rows by deleting and re-inserting them. SQL failures
 * are turned into repository exceptions by throwRelevantException using error codes known to the
 * messages helper.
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
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.service.TSpecDAO;
import com.telrinia.cma.util.Condition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Ibatis backed implementation of TSpecDAO Interface.
 * 
 */
public class TSpecDAOImpl extends GenericSqlMapDao implements TSpecDAO {

	/**
	 * Every collaborator is passed in and stored through the inherited setters; the SqlMapClient
	 * set here is the one every statement in this class runs on.
	 */
	public TSpecDAOImpl(SqlMapClient sqlMapClient, Logger logger,
			Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper,
			int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}
	/*
	 * @see
	 * com.telrinia.cma.service.TSpecDAO#createTSpec(com.telrinia.cma.domain.TSpec
	 * )
	 */
	@Override
	public void createTSpec(TSpec tSpec) throws GenericRepositoryException,
			InvalidTSpecException {

		/**
		 * The keyword source is stored in lower case (x2_S1 occurrences
		 * otherwise break when cloned); if not specified it defaults to
		 * x2_s1 (not allowing null).
		 */
		try {
			// Everything up to commitTransaction runs in one iBATIS transaction, so the main row
			// and all its property rows are committed together.
			getSqlMapClient().startTransaction();

			if (tSpec.getKeywordSource() != null) {
				tSpec.setKeywordSource(tSpec.getKeywordSource().toLowerCase());
			} else {
				tSpec.setKeywordSource("x2_s1");
			}

			createTSpecWithinTransaction(tSpec);

			getSqlMapClient().commitTransaction();
		} catch (SQLException ex1) {
			throwRelevantException(ex1);
		} finally {
			try {
				// endTransaction always runs; in iBATIS, ending a transaction that was not
				// committed rolls it back, so a failure inside createTSpecWithinTransaction leaves
				// no partial TSpec behind.
				getSqlMapClient().endTransaction();
			} catch (SQLException ex2) {
				throwRelevantException(ex2);
			}
		}
		// Asset creation runs after the transaction has ended, so if it fails the committed TSpec
		// stays without an asset; any exception other than SQLException is wrapped in
		// GenericRepositoryException.
		try {
			// now let us also create asset for the tspec
			createAssetForTSpec(tSpec);
		} catch (SQLException ex2) {
			throwRelevantException(ex2);
		} catch (Exception e) {
			throw new GenericRepositoryException(e);
		}
	}

	/**
	 * Validates and fills defaults on tSpec, inserts the main row, then queues the property rows
	 * in one JDBC batch. It starts no transaction itself, so createTSpec can wrap it together with
	 * the commit. The property inserts read tSpec.getId() after the main insert, so they depend on
	 * the id being set on the object by then.
	 */
	public void createTSpecWithinTransaction(TSpec tSpec)
			throws GenericRepositoryException, InvalidTSpecException {

		validate(tSpec);

		try {
			getSqlMapClient().insert("createTSpec", tSpec);
			// The property inserts below are only queued; they reach the database together when
			// executeBatch runs.
			getSqlMapClient().startBatch();

			createTSpecPropertiesWithinTransaction(tSpec);

			getSqlMapClient().executeBatch();

		} catch (SQLException ex) {
			throwRelevantException(ex);
		}
	}

	/**
	 * Writes each of the thirteen multi-value lists through its own create helper. Every helper
	 * skips a null or empty list and stamps each element with the TSpec id before inserting it.
	 */
	private void createTSpecPropertiesWithinTransaction(TSpec tSpec)
			throws SQLException {

		createTSpecIncludedCategories(tSpec.getId(),
				tSpec.getIncludedCategories());
		createTSpecExcludedCategories(tSpec.getId(),
				tSpec.getExcludedCategories());

		createTSpecIncludedBrands(tSpec.getId(), tSpec.getIncludedBrands());
		createTSpecExcludedBrands(tSpec.getId(), tSpec.getExcludedBrands());

		createTSpecIncludedMerchants(tSpec.getId(),
				tSpec.getIncludedMerchants());
		createTSpecExcludedMerchants(tSpec.getId(),
				tSpec.getExcludedMerchants());

		createTSpecIncludedProviders(tSpec.getId(),
				tSpec.getIncludedProviders());
		createTSpecExcludedProviders(tSpec.getId(),
				tSpec.getExcludedProviders());

		createTSpecIncludedProducts(tSpec.getId(), tSpec.getIncludedProducts());
		createTSpecExcludedProducts(tSpec.getId(), tSpec.getExcludedProducts());

		createTSpecIncludedKeywords(tSpec.getId(), tSpec.getIncludedKeywords());
		createTSpecIncludedGlobalIds(tSpec.getId(),
				tSpec.getIncludedGlobalIds());
		createTSpecIncludedProductAttributeInfo(tSpec.getId(),
				tSpec.getProductAttributeInfo());
	}

	/**
	 * Runs the delete for one property kind only when that kind's list on the TSpec is non-null.
	 * During an update, a null list therefore keeps the stored rows, while an empty list deletes
	 * them and inserts nothing, leaving that kind empty.
	 */
	private void deleteTSpecDetails(int tSpecId, List details, String sqlMapId)
			throws SQLException {
		if (details != null)
			getSqlMapClient().update(sqlMapId, tSpecId);
	}

	/**
	 * Issues one delete per property kind, covering the same thirteen kinds that
	 * createTSpecPropertiesWithinTransaction writes, each keyed only by the TSpec id.
	 */
	private void deleteTSpecProertiesWithinTransaction(TSpec tSpec)
			throws SQLException {

		deleteTSpecDetails(tSpec.getId(), tSpec.getIncludedCategories(),
				"deleteTSpecIncludedCategories");
		deleteTSpecDetails(tSpec.getId(), tSpec.getExcludedCategories(),
				"deleteTSpecExcludedCategories");

		deleteTSpecDetails(tSpec.getId(), tSpec.getIncludedBrands(),
				"deleteTSpecIncludedBrands");
		deleteTSpecDetails(tSpec.getId(), tSpec.getExcludedBrands(),
				"deleteTSpecExcludedBrands");

		deleteTSpecDetails(tSpec.getId(), tSpec.getIncludedMerchants(),
				"deleteTSpecIncludedMerchants");
		deleteTSpecDetails(tSpec.getId(), tSpec.getExcludedMerchants(),
				"deleteTSpecExcludedMerchants");

		deleteTSpecDetails(tSpec.getId(), tSpec.getIncludedProviders(),
				"deleteTSpecIncludedProviders");
		deleteTSpecDetails(tSpec.getId(), tSpec.getExcludedProviders(),
				"deleteTSpecExcludedProviders");

		deleteTSpecDetails(tSpec.getId(), tSpec.getIncludedProducts(),
				"deleteTSpecIncludedProducts");
		deleteTSpecDetails(tSpec.getId(), tSpec.getExcludedProducts(),
				"deleteTSpecExcludedProducts");

		deleteTSpecDetails(tSpec.getId(), tSpec.getIncludedKeywords(),
				"deleteTSpecIncludedKeywords");
		deleteTSpecDetails(tSpec.getId(), tSpec.getIncludedGlobalIds(),
				"deleteTSpecIncludedGlobalIds");
		deleteTSpecDetails(tSpec.getId(), tSpec.getProductAttributeInfo(),
				"deleteTSpecIncludedProductAttributeInfo");

	}

	/*
	 * @see
	 * com.telrinia.cma.service.TSpecDAO#updateTSpec(com.telrinia.cma.domain.TSpec
	 * )
	 */
	@Override
	public void updateTSpec(TSpec tSpec) throws GenericRepositoryException,
			InvalidTSpecException {

		validate(tSpec);

		// The id check comes after validate, so a null TSpec is reported with the null-value
		// message rather than failing on getId.
		if (tSpec.getId() <= 0) {
			throw new InvalidTSpecException(getMessagesHelper()
					.getErrorMessage("tspec.id.required.error.message"));
		}

		try {
			// The main row is updated first; no transaction is started in this method, so whether
			// these statements commit as one unit is up to the caller.
			getSqlMapClient().update("updateTSpec", tSpec);
			// clean up old keywords and categories
			getSqlMapClient().startBatch();

			// Deletes are queued before the inserts in the same batch, so the fresh rows are not
			// removed by the deletes that follow them.
			deleteTSpecProertiesWithinTransaction(tSpec);

			createTSpecPropertiesWithinTransaction(tSpec);

			getSqlMapClient().executeBatch();

		} catch (SQLException ex) {
			throwRelevantException(ex);
		}
	}

	/*
	 * @see
	 * com.telrinia.cma.service.TSpecDAO#updateTSpecName(com.telrinia.cma.domain
	 * .TSpec)
	 */
	@Override
	public void updateTSpecName(TSpec tspec) throws GenericRepositoryException,
			InvalidTSpecException {

		try {
			// Only the name statement runs: unlike updateTSpec there is no validate call and no id
			// check, and the property rows are left as stored.
			getSqlMapClient().update("updateTSpecName", tspec);
		} catch (SQLException ex) {
			throwRelevantException(ex);
		}
	}

	/*
	 * @see com.telrinia.cma.service.TSpecDAO#deleteTSpec(int)
	 */
	@Override
	public void deleteTSpec(int tSpecId) throws GenericRepositoryException,
			InvalidTSpecException {

		// A non-positive id is ignored without an error.
		if (tSpecId <= 0) {
			return;
		}
		try {
			// The TSpec is loaded only to learn its asset id; the asset row is deleted before the
			// TSpec row. When the TSpec is missing or has no positive asset id, only the TSpec
			// delete runs.
			TSpec tSpec = getTSpec(tSpecId);
			
			if(tSpec != null && tSpec.getAssetId() > 0){
				// delete the asset for this tspec
				getSqlMapClient().delete("deleteListingQueryAsset", tSpec.getAssetId());	
			}
			getSqlMapClient().delete("deleteTSpec", tSpecId);
		} catch (SQLException ex) {
			throwRelevantException(ex);
		} catch (RepositoryException e) {
			throw new GenericRepositoryException(e);
		}
	}

	public void deleteTSpecsForGivenOSpec(int oSpecId)
			throws GenericRepositoryException, InvalidTSpecException {
		// Only zero is skipped; a negative id still reaches the statement. Unlike deleteTSpec, no
		// assets are looked up or removed here.
		if (oSpecId == 0) {
			return;
		}
		
		try {
			getSqlMapClient().delete("deleteTSpecsForOSpec", oSpecId);
		} catch (SQLException ex) {
			throwRelevantException(ex);
		}
	}

	/*
	 * @see com.telrinia.cma.service.TSpecDAO#getClone( int)
	 */
	@Override
	public TSpec getClone(int tSpecId) throws RepositoryException {

		// The copy carries the source's mapped fields and the property lists loaded by getTSpec.
		// The create helpers restamp every property element with the new id, and createTSpec also
		// validates, lowercases the keyword source and creates an asset for the copy.
		TSpec tSpecClone = getTSpec(tSpecId);
		// set the id of clone to -1 so it creates new instance
		tSpecClone.setId(-1);

		tSpecClone.setName(tSpecClone.getName());

		createTSpec(tSpecClone);

		// The returned object is the one that was inserted, so it holds whatever id and asset id
		// createTSpec left on it.
		return tSpecClone;
	}

	/*
	 * @see com.telrinia.cma.service.TSpecDAO#getTSpec(int)
	 */
	@Override
	public TSpec getTSpec(int tSpecId) throws RepositoryException {

		// Null is returned both for a non-positive id and when no row matches; loadTSpecProperties
		// returns early on null, so the missing case passes through it untouched.
		if (tSpecId <= 0) {
			return null;
		}
		TSpec tSpec = null;

		HashMap parametersMap = new HashMap();
		// Only the id key is set, so the shared getTSpec statement filters by id; if several rows
		// come back, only the first is kept.
		parametersMap.put("id", tSpecId);
		List<TSpec> tSpecs = getTSpecs(parametersMap);

		if (tSpecs != null && tSpecs.size() > 0) {
			tSpec = tSpecs.get(0);
		}
		loadTSpecProperties(tSpec);

		return tSpec;
	}

	/*
	 * @see com.telrinia.cma.service.TSpecDAO#getTSpecs(int)
	 */
	@Override
	public List<TSpec> getTSpecs(int oSpecId) throws RepositoryException {

		// Returns null, not an empty list, for a non-positive OSpec id. The TSpecs returned carry
		// only what the getTSpec statement maps; unlike getTSpec(int), their multi-value lists are
		// not loaded.
		if (oSpecId <= 0) {
			return null;
		}

		HashMap parametersMap = new HashMap();
		parametersMap.put("ospecId", oSpecId);

		return getTSpecs(parametersMap);
	}

	/**
	 * Shared query path for every TSpec lookup: the id, OSpec id and Condition variants differ
	 * only in the keys they put into the parameter map for the getTSpec statement.
	 */
	private List<TSpec> getTSpecs(HashMap parametersMap)
			throws RepositoryException {
		List<TSpec> tSpecs = null;

		try {
			tSpecs = (List<TSpec>) getSqlMapClient().queryForList("getTSpec",
					parametersMap);
		} catch (SQLException ex) {
			throwRelevantException(ex);
		}
		return tSpecs;
	}

	/*
	 * @see com.telrinia.cma.service.TSpecDAO#getTSpecs(com.telrinia.cma.util.Condition
	 * )
	 */
	@Override
	public List<TSpec> getTSpecs(Condition condition)
			throws RepositoryException {
		// The inherited getParametersMap turns the condition into statement parameters, so the
		// keys it produces decide the filter.
		HashMap parametersMap = getParametersMap(condition);
		return getTSpecs(parametersMap);
	}

	/*
	 * @see
	 * com.telrinia.cma.service.TSpecDAO#getTSpecsIterator(com.telrinia.cma.util
	 * .Condition)
	 */
	@Override
	public Iterator<TSpec> getTSpecsIterator(Condition condition)
			throws RepositoryException {

		// Create a list based iterator
		List<TSpec> tSpecsList = getTSpecs(condition);
		// The whole result list is loaded before the iterator is built; the iterator walks that
		// list rather than reading rows on demand.
		return new ResultIteratorImpl<TSpec>(tSpecsList);
	}

	/**
	 * Returns the raw property rows for all TSpecs, ungrouped and not turned into the typed info
	 * objects that loadTSpecProperties builds.
	 */
	public List<TSpecMultiValueProperties> getAllTSpecMultiValueProperties()
			throws RepositoryException {

		List<TSpecMultiValueProperties> tSpecProperties = null;

		try {
			tSpecProperties = (List<TSpecMultiValueProperties>) getSqlMapClient()
					.queryForList("getAllTSpecMultiValueProperties");
		} catch (SQLException ex) {
			throwRelevantException(ex);
		}
		return tSpecProperties;
	}

	/*
	 * @see com.telrinia.cma.service.TSpecDAO#loadTSpecProperties(com.telrinia.cma.domain.TSpec)
	 */
	@Override
	public void loadTSpecProperties(TSpec tSpec) throws RepositoryException {

		// A null TSpec or one without a positive id is skipped, since the property rows are keyed
		// by that id.
		if (tSpec == null || tSpec.getId() <= 0) {
			return;
		}

		List tSpecProperties = null;

		try {
			// One query returns every property row for this TSpec; each row's object type code
			// decides which list it goes into.
			tSpecProperties = getSqlMapClient().queryForList(
					"getTSpecMultiValueProperties",
					Integer.valueOf(tSpec.getId()));
		} catch (SQLException ex) {
			throwRelevantException(ex);
		}

		// When no property rows come back, nothing on tSpec is changed, including any lists and
		// selection weights it already holds.
		if (tSpecProperties != null && tSpecProperties.size() > 0) {

			// Each list stays null until its first row is seen, so a kind with no rows ends up
			// null on the TSpec rather than an empty list.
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

			for (int i = 0; i < tSpecProperties.size(); i++) {

				TSpecMultiValueProperties tSpecProperty = (TSpecMultiValueProperties) tSpecProperties
						.get(i);

				// Category rows, included or excluded, also receive attributes from the row's
				// attribute details; every other kind is built from the row's name fields alone. A
				// row whose code matches no branch is ignored. Example: rows coded TIC, TIB, TIB
				// give one included category, two included brands and null for every other kind.
				if ("TIC".equals(tSpecProperty.getObjectType())) {
					CategoryInfo categoryInfo = getCategoryInfo(tSpecProperty);
					if (includedCategoryInfoList == null)
						includedCategoryInfoList = new ArrayList<CategoryInfo>();
					List<CategoryAttribute> catAttribute = getCategoryAttributes(tSpecProperty);
					if (catAttribute != null)
						categoryInfo.addAttributes(catAttribute);
					includedCategoryInfoList.add(categoryInfo);

				} else if ("TEC".equals(tSpecProperty.getObjectType())) {
					CategoryInfo categoryInfo = getCategoryInfo(tSpecProperty);
					if (excludedCategoryInfoList == null)
						excludedCategoryInfoList = new ArrayList<CategoryInfo>();
					List<CategoryAttribute> catAttribute = getCategoryAttributes(tSpecProperty);
					if (catAttribute != null)
						categoryInfo.addAttributes(catAttribute);
					excludedCategoryInfoList.add(categoryInfo);

				} else if ("TIB".equals(tSpecProperty.getObjectType())) {
					BrandInfo brandInfo = getBrandInfo(tSpecProperty);

					if (includedBrandInfoList == null)
						includedBrandInfoList = new ArrayList<BrandInfo>();
					includedBrandInfoList.add(brandInfo);

				} else if ("TEB".equals(tSpecProperty.getObjectType())) {
					BrandInfo brandInfo = getBrandInfo(tSpecProperty);

					if (excludedBrandInfoList == null)
						excludedBrandInfoList = new ArrayList<BrandInfo>();
					excludedBrandInfoList.add(brandInfo);

				} else if ("TIP".equals(tSpecProperty.getObjectType())) {
					ProviderInfo providerInfo = getProviderInfo(tSpecProperty);

					if (includedProviderInfoList == null)
						includedProviderInfoList = new ArrayList<ProviderInfo>();
					includedProviderInfoList.add(providerInfo);

				} else if ("TEP".equals(tSpecProperty.getObjectType())) {
					ProviderInfo providerInfo = getProviderInfo(tSpecProperty);

					if (excludedProviderInfoList == null)
						excludedProviderInfoList = new ArrayList<ProviderInfo>();
					excludedProviderInfoList.add(providerInfo);

				} else if ("TIR".equals(tSpecProperty.getObjectType())) {
					ProductInfo productInfo = getProductInfo(tSpecProperty);

					if (includedProductInfoList == null)
						includedProductInfoList = new ArrayList<ProductInfo>();
					includedProductInfoList.add(productInfo);

				} else if ("TER".equals(tSpecProperty.getObjectType())) {
					ProductInfo productInfo = getProductInfo(tSpecProperty);

					if (excludedProductInfoList == null)
						excludedProductInfoList = new ArrayList<ProductInfo>();
					excludedProductInfoList.add(productInfo);

				} else if ("TIM".equals(tSpecProperty.getObjectType())) {
					MerchantInfo merchantInfo = getMerchantInfo(tSpecProperty);

					if (includedMerchantInfoList == null)
						includedMerchantInfoList = new ArrayList<MerchantInfo>();
					includedMerchantInfoList.add(merchantInfo);

				} else if ("TEM".equals(tSpecProperty.getObjectType())) {
					MerchantInfo merchantInfo = getMerchantInfo(tSpecProperty);

					if (excludedMerchantInfoList == null)
						excludedMerchantInfoList = new ArrayList<MerchantInfo>();
					excludedMerchantInfoList.add(merchantInfo);

				} else if ("TIK".equals(tSpecProperty.getObjectType())) {
					KeywordInfo keywordInfo = getKeywordInfo(tSpecProperty);

					if (includedKeywordInfoList == null)
						includedKeywordInfoList = new ArrayList<KeywordInfo>();
					includedKeywordInfoList.add(keywordInfo);

				} else if ("TIG".equals(tSpecProperty.getObjectType())) {
					GlobalIdInfo globalIdInfo = getGlobalIdInfo(tSpecProperty);

					if (includedGlobalIdInfoList == null)
						includedGlobalIdInfoList = new ArrayList<GlobalIdInfo>();
					includedGlobalIdInfoList.add(globalIdInfo);

				} else if ("TPA".equals(tSpecProperty.getObjectType())) {
					ProductAttributeInfo prodAttrInfo = getProductAttributeInfo(tSpecProperty);

					if (includedProdAttrInfoList == null)
						includedProdAttrInfoList = new ArrayList<ProductAttributeInfo>();
					includedProdAttrInfoList.add(prodAttrInfo);

				}
			}
			// All thirteen lists are set, overwriting what the caller had, and kinds that had no
			// rows are set to null.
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
			// Weights come only from the TPA rows; when there are none, an empty map is set.
			productSelWeightMap = getProductSelWeightMap(includedProdAttrInfoList);
			tSpec.setProdSelWeights(productSelWeightMap);
		}
	}

	/**
	 * Maps each product attribute name to its weight. A later attribute with the same name
	 * overwrites the earlier weight, and a null list yields an empty map, never null. Example:
	 * (color, 2), (size, 1), (color, 3) gives color=3.0 and size=1.0.
	 */
	private Map<String, Double> getProductSelWeightMap(
			List<ProductAttributeInfo> includedProdAttrInfoList) {
		Map<String, Double> weightMap = new HashMap<String, Double>();
		if (includedProdAttrInfoList != null) {
			for (ProductAttributeInfo productAttributeInfo : includedProdAttrInfoList) {
				weightMap.put(productAttributeInfo.getName(), new Double(
						productAttributeInfo.getWeight()));
			}
		}
		return weightMap;
	}

	/**
	 * Stamps each element with tSpecId before inserting it, which changes the caller's objects;
	 * this is how a clone's copied lists come to point at the new id. A null or empty list inserts
	 * nothing.
	 */
	private void createTSpecIncludedCategories(int tSpecId,
			List<CategoryInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CategoryInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecIncludedCategories", info);
			}
		}
	}

	/**
	 * Called from the create and update paths after startBatch, so these inserts are only sent
	 * when executeBatch runs.
	 */
	private void createTSpecExcludedCategories(int tSpecId,
			List<CategoryInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CategoryInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecExcludedCategories", info);
			}
		}
	}

	private void createTSpecIncludedBrands(int tSpecId, List<BrandInfo> list)
			throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				BrandInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecIncludedBrands", info);
			}
		}
	}

	private void createTSpecExcludedBrands(int tSpecId, List<BrandInfo> list)
			throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				BrandInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecExcludedBrands", info);
			}
		}
	}

	private void createTSpecIncludedMerchants(int tSpecId,
			List<MerchantInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				MerchantInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecIncludedMerchants", info);
			}
		}
	}

	private void createTSpecIncludedGlobalIds(int tSpecId,
			List<GlobalIdInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				GlobalIdInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecIncludedGlobalIds", info);
			}
		}
	}

	/**
	 * The insert statement here is createTSpecIncludedProductAttributes, while its matching delete
	 * is deleteTSpecIncludedProductAttributeInfo; both ids must exist in the SQL map for updates
	 * to replace these rows.
	 */
	private void createTSpecIncludedProductAttributeInfo(int tSpecId,
			List<ProductAttributeInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ProductAttributeInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert(
						"createTSpecIncludedProductAttributes", info);
			}
		}
	}

	private void createTSpecExcludedMerchants(int tSpecId,
			List<MerchantInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				MerchantInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecExcludedMerchants", info);
			}
		}
	}

	private void createTSpecIncludedProviders(int tSpecId,
			List<ProviderInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ProviderInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecIncludedProviders", info);
			}
		}
	}

	private void createTSpecExcludedProviders(int tSpecId,
			List<ProviderInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ProviderInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecExcludedProviders", info);
			}
		}
	}

	private void createTSpecIncludedProducts(int tSpecId,
			List<ProductInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ProductInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecIncludedProducts", info);
			}
		}
	}

	private void createTSpecExcludedProducts(int tSpecId,
			List<ProductInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ProductInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecExcludedProducts", info);
			}
		}
	}

	private void createTSpecIncludedKeywords(int tSpecId,
			List<KeywordInfo> list) throws SQLException {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				KeywordInfo info = list.get(i);
				info.setTspecId(tSpecId);
				getSqlMapClient().insert("createTSpecIncludedKeywords", info);
			}
		}
	}

	/**
	 * Builders for the rows read by loadTSpecProperties copy the row's TSpec id and name; brand
	 * and category also copy the display name, and product attributes also copy the weight.
	 */
	private KeywordInfo getKeywordInfo(TSpecMultiValueProperties tSpecProperty) {
		KeywordInfo keywordInfo = new KeywordInfo();
		keywordInfo.setTspecId(tSpecProperty.getTspecId());
		keywordInfo.setName(tSpecProperty.getName());
		return keywordInfo;
	}

	private GlobalIdInfo getGlobalIdInfo(TSpecMultiValueProperties tSpecProperty) {
		GlobalIdInfo infoObj = new GlobalIdInfo();
		infoObj.setTspecId(tSpecProperty.getTspecId());
		infoObj.setName(tSpecProperty.getName());
		return infoObj;
	}

	/**
	 * Weight is the extra field here, and it is the value getProductSelWeightMap later collects by
	 * name.
	 */
	private ProductAttributeInfo getProductAttributeInfo(
			TSpecMultiValueProperties tSpecProperty) {
		ProductAttributeInfo infoObj = new ProductAttributeInfo();
		infoObj.setTspecId(tSpecProperty.getTspecId());
		infoObj.setName(tSpecProperty.getName());
		infoObj.setWeight(tSpecProperty.getWeight());
		return infoObj;
	}

	private MerchantInfo getMerchantInfo(TSpecMultiValueProperties tSpecProperty) {
		MerchantInfo merchantInfo = new MerchantInfo();
		merchantInfo.setTspecId(tSpecProperty.getTspecId());
		merchantInfo.setName(tSpecProperty.getName());
		return merchantInfo;
	}

	private ProductInfo getProductInfo(TSpecMultiValueProperties tSpecProperty) {
		ProductInfo productInfo = new ProductInfo();
		productInfo.setTspecId(tSpecProperty.getTspecId());
		productInfo.setName(tSpecProperty.getName());
		return productInfo;
	}

	private ProviderInfo getProviderInfo(TSpecMultiValueProperties tSpecProperty) {
		ProviderInfo providerInfo = new ProviderInfo();
		providerInfo.setTspecId(tSpecProperty.getTspecId());
		providerInfo.setName(tSpecProperty.getName());
		return providerInfo;
	}

	private BrandInfo getBrandInfo(TSpecMultiValueProperties tSpecProperty) {
		BrandInfo brandInfo = new BrandInfo();
		brandInfo.setTspecId(tSpecProperty.getTspecId());
		brandInfo.setName(tSpecProperty.getName());
		brandInfo.setDisplayName(tSpecProperty.getDisplayName());
		return brandInfo;
	}

	private CategoryInfo getCategoryInfo(TSpecMultiValueProperties tSpecProperty) {
		CategoryInfo categoryInfo = new CategoryInfo();
		categoryInfo.setTspecId(tSpecProperty.getTspecId());
		categoryInfo.setName(tSpecProperty.getName());
		categoryInfo.setDisplayName(tSpecProperty.getDisplayName());
		return categoryInfo;
	}

	/**
	 * Rejects a null TSpec and a null or empty name, then fills a blank spec type and taxonomy
	 * type with fixed defaults. It changes the argument, so those defaults are what the following
	 * insert or update writes.
	 */
	private void validate(TSpec tSpec) throws InvalidTSpecException {

		if (tSpec == null) {
			throw new InvalidTSpecException(getMessagesHelper().getErrorMessage(
					"tspec.null.value.error.message"));
		}
		if (isEmpty(tSpec.getName())) {
			throw new InvalidTSpecException(getMessagesHelper().getErrorMessage(
					"tspec.no.name.set.error.message"));
		}
		if (isEmpty(tSpec.getSpecType())) {
			tSpec.setSpecType("Product");
		}
		if (isEmpty(tSpec.getTaxonomyType())) {
			tSpec.setTaxonomyType("TELRINIA");
		}
	}

	/**
	 * Whitespace is not trimmed, so a name made of one space passes validation.
	 */
	private boolean isEmpty(String str) {
		return (str == null || "".equals(str));
	}

	/**
	 * Error codes the messages helper recognizes become InvalidTSpecException with the mapped
	 * message; any other code goes, with its message, to the inherited overload, which decides the
	 * exception type.
	 */
	private void throwRelevantException(SQLException ex)
			throws GenericRepositoryException, InvalidTSpecException {

		if (getMessagesHelper().isErrorCodeRecognized(ex.getErrorCode())) {
			throw new InvalidTSpecException(getMessagesHelper()
					.getTSpecMessageForErrorCode(ex.getErrorCode()), ex);
		} else {
			throwRelevantException(getMessagesHelper()
					.getTSpecMessageForErrorCode(ex.getErrorCode()), ex);
		}
	}
	/**
	 * Returns null when the row has no attribute details or no detail map, and otherwise one
	 * CategoryAttribute per map value. Keys are dropped and order follows HashMap iteration. An
	 * empty map gives an empty list, which the caller still passes to addAttributes.
	 */
	private ArrayList<CategoryAttribute> getCategoryAttributes(
			TSpecMultiValueProperties tSpecProperty) {
		HashMap<String, String> attrDetailsHash = null;
		TSpecMultiValueAttributeDetails attrDetails = tSpecProperty
				.getAttributeDetails();

		if (attrDetails != null) {
			attrDetailsHash = attrDetails.getAttributeDetails();
		}
		ArrayList<CategoryAttribute> listAttrs = null;
		if (attrDetails != null && attrDetailsHash != null) {

			Iterator<String> attrKeys = attrDetailsHash.keySet().iterator();
			listAttrs = new ArrayList<CategoryAttribute>();

			while (attrKeys.hasNext()) {
				String key = attrKeys.next();
				String value = attrDetailsHash.get(key);
				CategoryAttribute ca = new CategoryAttribute(value);
				listAttrs.add(ca);
			}
		}

		return listAttrs;

	}
	
	/**
	 * This method returns all tspecs associated with a Ad Pod
	 * @param adPodId id of the ad pod
	 * @return the tspecs of the ad pod's ospec
	 * @throws RepositoryException
	 */
	private List<TSpec> getTSpecsForAdPod(int adPodId) throws RepositoryException
	{
		// Starts as an empty list, so a missing ad pod or a pod without an OSpec yields an empty
		// list; when an OSpec is present, the result is whatever getTspecs returns, which callers
		// still check for null.
		List<TSpec> tspecs = new ArrayList<TSpec>();
		
		try {
			
			// we need to find out active O spec id for given ad pod id
			// we will get it from ad pod record
			
			HashMap parametersMap = new HashMap();
			parametersMap.put("id", adPodId);
			// Only an ad pod not marked deleted is looked up; if several rows come back, the first
			// one's OSpec is used.
			parametersMap.put("deleteMarked", false);
			List<AdPod> adpods =  (List<AdPod>) getSqlMapClient().queryForList("getAdPod",parametersMap);
			if(adpods != null && adpods.size() > 0){
				AdPod adpod = adpods.get(0);
				OSpec ospec = adpod.getOspec();
				if(ospec != null){
					tspecs = ospec.getTspecs();
				}
			}
			
			

		} catch (SQLException ex1) {
			throwRelevantException(ex1);
		}
		return tspecs;
	}
	
	/*
	 * @see com.telrinia.cma.service.TSpecDAO#createAssetForTSpec(com.telrinia.cma.domain.TSpec)
	 */
	@Override
	public void createAssetForTSpec(TSpec tSpec) throws Exception {
		// The campaign id comes from a query on the TSpec id and the owner from the OSpec found
		// through the factory. When no campaign id is found, no asset is created and no error is
		// raised; failures from the provider propagate unchanged, since this method declares
		// Exception.
		int oSpecId = tSpec.getOspecId();
		int tSpecId = tSpec.getId();
		try {

			OSpecProvider oProvider = CMAFactory.getInstance()
					.getOSpecProvider();
			OSpec oSpec = oProvider.getOSpec(oSpecId);
			Integer intObj = (Integer) getSqlMapClient().queryForObject(
					"getCampaignIdForTSpecId", Integer.valueOf(tSpecId));
			if (intObj != null) {
				int campaignId = intObj.intValue();
				createAsset(tSpec, oSpec.getOwnerId(), campaignId);
			}			
		} catch (SQLException ex1) {
			throwRelevantException(ex1);
		}
	}


	/**
	 * Inserts a LISTING_QUERY resource named from the TSpec id and name, then links it: the id
	 * read from the resource after the insert is stored on tSpec and written with
	 * updateTSpecWithAssetId, so this depends on the insert setting the generated id. Example: id
	 * 42 and name Shoes give the resource name 42_Shoes.
	 */
	@Override
	public void createAsset(TSpec tSpec, String ownerId, int campaignId)
			throws RepositoryException {
		
		Resource res = new Resource();
		res.setCampaignId(campaignId);
		res.setName(tSpec.getId() + "_" + tSpec.getName());
		res.setOwnerId(ownerId);
		res.setType("LISTING_QUERY");
		createResourceWithinTransaction(res);

		int assetId = res.getId();
		tSpec.setAssetId(assetId);

		updateTSpecWithAssetId(tSpec);

	}
	/**
	 * Renames the existing LISTING_QUERY resources of the ad pod's TSpecs to the current id_name
	 * form. Resources are indexed by id from the campaign's list, so a TSpec with asset id 0, or
	 * whose asset is not in that campaign, is skipped.
	 */
	@Override
	public void updateListingQueryAsset(AdPod adpod, int campaignId)
			throws RepositoryException {

		try {

			if (adpod == null)
				return;

			int adPodId = adpod.getId();

			// get list of t specs for given ad pod
			List<TSpec> tSpecs = getTSpecsForAdPod(adPodId);

			// A null list, which getTSpecsForAdPod returns when the OSpec's getTspecs does, ends
			// the method without error.
			if (tSpecs == null) {
				return;
			}

			CampaignProvider campaignProvider = CMAFactory.getInstance().getCampaignProvider();
			List<Resource> resources = campaignProvider
					.getCampaignResources(campaignId, "LISTING_QUERY");
			HashMap<Integer, Resource> resMap = new HashMap<Integer, Resource>();
			for (Resource resource : resources) {
				resMap.put(resource.getId(), resource);
			}

			for (TSpec spec : tSpecs) {
				if (spec != null && spec.getAssetId() != 0) {

					Resource resource = resMap.get(spec.getAssetId());
					if (resource != null) {
						resource.setName(spec.getId() + "_" + spec.getName());
						updateResourceWithinTransaction(resource);
					}
				}
			}
		

		} catch (Exception e) {
			// Any exception, including a RepositoryException raised by the calls above, is wrapped
			// once more in a new RepositoryException.
			throw new RepositoryException(e);
		}
	}

	/**
	 * Creates an asset only for TSpecs whose asset id is 0, so running it again skips TSpecs that
	 * are already linked. Each new asset is linked back with updateTSpecWithAssetId right after
	 * its insert.
	 */
	@Override
	public void createListingQueryAsset(AdPod adpod, int campaignId)
			throws RepositoryException {

		try {

			if (adpod == null)
				return;

			int adPodId = adpod.getId();

			// get list of t specs for given ad pod
			List<TSpec> tSpecs = getTSpecsForAdPod(adPodId);

			if (tSpecs == null) {
				return;
			}

			for (TSpec spec : tSpecs) {
				if (spec != null && spec.getAssetId() == 0) {

					Resource resource = new Resource();
					resource.setName(spec.getId() + "_" + spec.getName());
					resource.setType("LISTING_QUERY");
					resource.setCampaignId(campaignId);
					// The owner is taken from the ad pod when the new resource carries no owner
					// id.
					String resOwner = resource.getOwnerId();
					if (resOwner == null || isEmpty(resOwner)) {
						resource.setOwnerId(adpod.getOwnerId());
					}

					createResourceWithinTransaction(resource);

					int assetId = resource.getId();
					spec.setAssetId(assetId);

					updateTSpecWithAssetId(spec);

				}
			}
			

		} catch (Exception e) {
			throw new RepositoryException(e);
		}
	}

	
	/**
	 * Any failure of the insert, not only SQLException, is wrapped in RepositoryException,
	 * bypassing the error-code mapping in throwRelevantException.
	 */
	private void createResourceWithinTransaction(Resource resource)
	throws RepositoryException {

		try {
			getSqlMapClient().insert("createCampaignResource", resource);
		} catch (Exception ex) {
			throw new RepositoryException(ex);
		}
	}	
	
	private void updateResourceWithinTransaction(Resource resource)
	throws RepositoryException {

		try {
			getSqlMapClient().insert("updateCampaignResource", resource);
		} catch (Exception ex) {
			throw new RepositoryException(ex);
		}
	}
	/**
	 * Persists the asset id already set on tSpec; callers set it from the newly inserted resource
	 * first.
	 */
	private void updateTSpecWithAssetId(TSpec tSpec)
	throws RepositoryException {

		try {
			getSqlMapClient().update("updateTSpecAssetId", tSpec);
		} catch (Exception ex) {
			throw new RepositoryException(ex);
		}
	}
	
	@Override
	public int getTSpecIdForAssetId(int assetId) throws RepositoryException {
		// -1 is returned when no TSpec has this asset id.
		int tSpecId = -1;
		try {
			Integer intObj = (Integer) getSqlMapClient().queryForObject(
					"getTSpecIdForAssetId", Integer.valueOf(assetId));
			if (intObj != null) {
				tSpecId = intObj.intValue();
			}
		} catch (SQLException ex1) {
			throwRelevantException(ex1);
		}
		return tSpecId;
	}

}
