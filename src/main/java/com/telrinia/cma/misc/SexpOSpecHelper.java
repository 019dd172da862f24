/*
 * Turns a t-spec-add request written as an s-expression into an OSpec that holds one or more TSpec
 * objects of targeting constraints. getOSpec reads the request text and checks that the head
 * symbol is t-spec-add. It then hands an iterator over the remaining elements to
 * readTSpecDetailsFromSExp, which walks keyword/value pairs, looks each keyword up in a static
 * table and fills the OSpec and TSpec through their setters. Private helpers turn nested lists
 * into category, product, keyword, attribute and range values, and getGeocodeInfo separately turns
 * a list of geo pairs into a Geocode. The static lookup tables are filled once in the static
 * initializer, and the parsing methods only read them after that.
 */
package com.telrinia.cma.misc;

import com.telrinia.cma.domain.BrandInfo;
import com.telrinia.cma.domain.CategoryAttribute;
import com.telrinia.cma.domain.CategoryInfo;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.KeywordInfo;
import com.telrinia.cma.domain.MerchantInfo;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.ProductInfo;
import com.telrinia.cma.domain.ProviderInfo;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.utils.sexp.BadSexpException;
import com.telrinia.utils.sexp.Sexp;
import com.telrinia.utils.sexp.SexpKeyword;
import com.telrinia.utils.sexp.SexpList;
import com.telrinia.utils.sexp.SexpReader;
import com.telrinia.utils.sexp.SexpSymbol;
import com.telrinia.utils.sexp.SexpUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Helper class to process the incoming t-spec-add requests
 *
 */
public class SexpOSpecHelper {

    /**
     * Logger for this class
     */
    private static Logger log = Logger.getLogger(SexpOSpecHelper.class);

    /**
     * Maps lower-case request keywords, leading colon included, to the case handled by
     * readTSpecDetailsFromSExp; a keyword missing from this table is logged and its value skipped.
     */
    private static HashMap<String, TSpecParam> tspecParams = new HashMap<String, TSpecParam>();
    /**
     * One constant per recognised t-spec keyword; the switch in readTSpecDetailsFromSExp decides
     * whether each one is stored on the OSpec, stored on the TSpec, parsed into a nested
     * structure, or only stepped over.
     */
    private static enum TSpecParam {
        NAME,
        VERSION,
        MAX_PRODS,
        MODIFIED_TIME,
        LOAD_TIME_KEYWORD_EXPR,
        ZINI_KEYWORDS,
        INCLUDE_CATEGORIES,
        EXCLUDE_CATEGORIES,
        ATTR_INCLUSIONS,
        ATTR_EXCLUSIONS,
        INCLUDE_PRODUCTS,
        EXCLUDE_PRODUCTS,
        INCOME_PERCENTILE,
        REF_PRICE_CONSTRAINTS,
        RANK_CONSTRAINTS,
        CPC_RANGE,
        CPO_RANGE,
        WEIGHT_MAP_COMBO_SCHEME,
        PSYCHOGRAPHICS_P,
        MINE_PUB_URL_P,
        SCRIPT_KEYWORDS_WITHIN_T_SPEC_ONLY,
        PUB_URL_KEYWORDS_WITHIN_T_SPEC_ONLY,
        PUB_URL_KEYWORDS_STOP_WORDS,
        PUB_URL_KEYWORDS_SCAVENGER,
        PUB_URL_KEYWORDS_Q_WRAPPER,
        PUB_URL_KEYWORDS_QUERY_NAMES,
        ALLOW_TOO_SMALL_LEAF_CATS_P,
        ADV,
        REGION,
        OWNER_ID,
        SOURCE,
        IS_PUBLISHED,
        IS_FEATURED,
        REFERRER_ID,
        COUNTRIES_FILTER,
        STATES_FILTER,
        CITIES_FILTER,
        ZIPCODES_FILTER,
        AREACODES_FILTER,
        DMACODES_FILTER,
        GLOBAL_ID,
        TELRINIA_CATEGORY_ATTR,
        RADIUS,
        ALLOW_RADIUS,
        ALLOW_EXTERNAL_QUERY
    }
    
    /**
     * Kinds of attribute clause accepted under :attr-inclusions and :attr-exclusions; the first
     * word of each clause selects one of them.
     */
    private static enum AttrTypes
    {
        PROVIDER,
        MERCHANT,
        BRAND,
    }

    /**
     * Maps the lower-cased first word of an attribute clause to its kind; both merchant and
     * supplier lead to MERCHANT.
     */
    private static HashMap<String, AttrTypes> attrTypesHash = new HashMap<String, AttrTypes>();

    /**
     * This HashMap contains the keys for the Realm/Theme/StoreID mappings
     */
    public static HashMap<String, MappingsParams> mappingParams = new HashMap<String, MappingsParams>();

    //Valid geo parameters
    private static HashMap<String, GeoMappingsParams> geoParams = new HashMap<String, GeoMappingsParams>();

    //Valid category attribute parameters
    private static HashMap<String, CategoryAttributeParams> catAttrParams =new HashMap<String, CategoryAttributeParams>();
    
    static {
        // Keys are stored in lower case so that the lower-cased lookups in the parsing methods
        // match however the request spells them; note that :use-radius is the request word for
        // ALLOW_RADIUS.
        tspecParams.put(":name", TSpecParam.NAME);
        tspecParams.put(":version", TSpecParam.VERSION);
        tspecParams.put(":max-prods", TSpecParam.MAX_PRODS);
        tspecParams.put(":modified",  TSpecParam.MODIFIED_TIME);
        tspecParams.put(":load-time-keyword-expr", TSpecParam.LOAD_TIME_KEYWORD_EXPR);
        tspecParams.put(":zini-keywords",  TSpecParam.ZINI_KEYWORDS);
        tspecParams.put(":adv",   TSpecParam.ADV);
        tspecParams.put(":include-categories", TSpecParam.INCLUDE_CATEGORIES);
        tspecParams.put(":exclude-categories", TSpecParam.EXCLUDE_CATEGORIES);
        tspecParams.put(":include-products", TSpecParam.INCLUDE_PRODUCTS);
        tspecParams.put(":exclude-products", TSpecParam.EXCLUDE_PRODUCTS);
        tspecParams.put(":attr-inclusions", TSpecParam.ATTR_INCLUSIONS);
        tspecParams.put(":attr-exclusions", TSpecParam.ATTR_EXCLUSIONS);
        tspecParams.put(":income-percentile", TSpecParam.INCOME_PERCENTILE);
        tspecParams.put(":ref-price-constraints", TSpecParam.REF_PRICE_CONSTRAINTS);
        tspecParams.put(":rank-constraints", TSpecParam.RANK_CONSTRAINTS);
        tspecParams.put(":cpc-range", TSpecParam.CPC_RANGE);
        tspecParams.put(":cpo-range", TSpecParam.CPO_RANGE);
        tspecParams.put(":weight-map-combo-scheme", TSpecParam.WEIGHT_MAP_COMBO_SCHEME);
        tspecParams.put(":psychographics-p", TSpecParam.PSYCHOGRAPHICS_P);
        tspecParams.put(":mine-pub-url-p", TSpecParam.MINE_PUB_URL_P);
        tspecParams.put(":script-keywords-within-t-spec-only", TSpecParam.SCRIPT_KEYWORDS_WITHIN_T_SPEC_ONLY);
        tspecParams.put(":pub-url-keywords-within-t-spec-only", TSpecParam.PUB_URL_KEYWORDS_WITHIN_T_SPEC_ONLY);
        tspecParams.put(":pub-url-keywords-stop-words", TSpecParam.PUB_URL_KEYWORDS_STOP_WORDS);
        tspecParams.put(":pub-url-keywords-scavenger", TSpecParam.PUB_URL_KEYWORDS_SCAVENGER);
        tspecParams.put(":pub-url-keywords-q-wrapper", TSpecParam.PUB_URL_KEYWORDS_Q_WRAPPER);
        tspecParams.put(":pub-url-keywords-query-names", TSpecParam.PUB_URL_KEYWORDS_QUERY_NAMES);
        tspecParams.put(":allow-too-small-leaf-cats-p", TSpecParam.ALLOW_TOO_SMALL_LEAF_CATS_P);
        tspecParams.put(":region",  TSpecParam.REGION);
        tspecParams.put(":owner-id",  TSpecParam.OWNER_ID);
        tspecParams.put(":source",  TSpecParam.SOURCE);
        tspecParams.put(":published",  TSpecParam.IS_PUBLISHED);
        tspecParams.put(":featured",  TSpecParam.IS_FEATURED);
        tspecParams.put(":referrer-id",  TSpecParam.REFERRER_ID);
        tspecParams.put(":countries-filter", TSpecParam.COUNTRIES_FILTER);
        tspecParams.put(":states-filter", TSpecParam.STATES_FILTER);
        tspecParams.put(":cities-filter", TSpecParam.CITIES_FILTER);
        tspecParams.put(":zipcodes-filter", TSpecParam.ZIPCODES_FILTER);
        tspecParams.put(":dmacodes-filter", TSpecParam.DMACODES_FILTER);
        tspecParams.put(":areacodes-filter", TSpecParam.AREACODES_FILTER);
        tspecParams.put(":use-radius", TSpecParam.ALLOW_RADIUS);
        tspecParams.put(":allow-external-query", TSpecParam.ALLOW_EXTERNAL_QUERY);
        tspecParams.put(":radius", TSpecParam.RADIUS);
        tspecParams.put(":global-id", TSpecParam.GLOBAL_ID);
        tspecParams.put(":telrinia-category-attr", TSpecParam.TELRINIA_CATEGORY_ATTR);
        attrTypesHash.put("provider", AttrTypes.PROVIDER);
        attrTypesHash.put("merchant", AttrTypes.MERCHANT);
        // Supplier is accepted as a second spelling of merchant and fills the same merchant lists.
        attrTypesHash.put("supplier", AttrTypes.MERCHANT);
        attrTypesHash.put("brand", AttrTypes.BRAND);
        // Entries of the public mappingParams table, keyed by request keyword like the other
        // tables.
        mappingParams.put(":realm",MappingsParams.REALM);
        mappingParams.put(":theme",MappingsParams.THEME);
        mappingParams.put(":store-id",MappingsParams.STOREID);
        geoParams.put(":zip",GeoMappingsParams.ZIP);
        geoParams.put(":city",GeoMappingsParams.CITY);
        geoParams.put(":dma",GeoMappingsParams.DMA);
        geoParams.put(":country",GeoMappingsParams.COUNTRY);
        // This :region is separate from the t-spec :region key because the two tables are
        // separate; getGeocodeInfo stores these values as states.
        geoParams.put(":region",GeoMappingsParams.REGION);
        // Keys read by getCategoryAttrDetails inside each attribute list of a
        // :telrinia-category-attr entry.
        catAttrParams.put(":attr-name", CategoryAttributeParams.CATEGORY_FIELD_NAME);
        catAttrParams.put(":attr-value", CategoryAttributeParams.CATEGORY_FIELD_VALUE);
        catAttrParams.put(":attr-value-range", CategoryAttributeParams.CATEGORY_FIELD_VALUE_RANGE);
    }

    /**
     * Values of the public mappingParams table, one per :realm, :theme and :store-id key.
     */
    public static enum MappingsParams {
        REALM,
        THEME,
        STOREID,
    }

    /**
     * Kinds of geo pair understood by getGeocodeInfo; each kind collects its values into its own
     * list.
     */
    public static enum GeoMappingsParams {
        ZIP,
        CITY,
        DMA,
        COUNTRY,
        REGION
    }

    /**
     * Keys of one category attribute list: a name, a text value, or a low/high numeric range.
     */
    public static enum CategoryAttributeParams {
        CATEGORY_FIELD_NAME,
        CATEGORY_FIELD_VALUE,
        CATEGORY_FIELD_VALUE_RANGE
    }


    /**
     * Walks the remaining request elements as keyword/value pairs and builds one OSpec around a
     * main TSpec, returning once the iterator is exhausted. Each recognised keyword consumes
     * exactly the value after it, either with iter.next() or through a SexpUtils get_next helper,
     * so the next loop pass starts on the following keyword. Most keys call their setter again
     * with only the new value, while :zini-keywords, :include-categories and
     * :telrinia-category-attr add to what earlier entries collected.
     */
    public static OSpec readTSpecDetailsFromSExp(Iterator<Sexp> iter) {

        OSpec oSpec = new OSpec();
        TSpec oTspec = new TSpec();
        //Defaults, overridden by the matching elements of the sexp
        oSpec.setOwnerId("advuser1");
        oSpec.setSource("ADVERTISER");
        oSpec.setRegion("USA");
        // Creation and update dates both start at the moment of parsing; no request key changes
        // them in this method.
        oTspec.setCreationDate(new Date());
        oTspec.setUpdateDate(new Date());



        while (iter.hasNext()) {
              Sexp elm = iter.next();
              Sexp t = null;
              // Bare symbols between pairs are skipped so they do not break the keyword/value
              // alignment.
              if (!elm.isSexpKeyword()) {
                  if (elm.isSexpSymbol()) {
                      continue;
                  } else {
                      assert false;
                  }
              }
              SexpKeyword k = elm.toSexpKeyword();
              String name = k.toStringValue();
              // The lookup is case-insensitive: :NAME and :name both reach NAME.
              TSpecParam p = tspecParams.get(name.toLowerCase());
              // An unknown keyword is logged and its value consumed, so the rest of the request
              // stays aligned on pairs; for example :foo 3 :name bar still sets the name bar.
              if (p == null) {
                  log.error("unsupported t-spec parameter: " + name);
                  t = iter.next();
                  continue;
              }
              // A BadGetNextException from any SexpUtils helper, here or inside the private
              // helpers, is rethrown unchecked below and ends the parse.
              try
              {
                switch(p)
                {
                  case NAME :
                	  // The name must be readable by get_next_symbol; it is stored on the OSpec,
                	  // not the TSpec.
                	  String tSpecName = SexpUtils.get_next_symbol(name, iter);
                	  oSpec.setName(tSpecName);
                	  break;
                  case VERSION:
    	                int tSpecVersion = SexpUtils.get_next_integer(name, iter);
    	                break;
                  case MODIFIED_TIME:
    	                // This key, like :rank-constraints, :psychographics-p,
    	                // :allow-too-small-leaf-cats-p, :featured and :global-id, only advances
    	                // past its value without storing it, which keeps the pair alignment.
    	                t = iter.next();
    	                break;
                  case LOAD_TIME_KEYWORD_EXPR:
    	                t = iter.next();
    	                oTspec.setLoadTimeKeywordExpression(t.toStringValue());
    	                break;
                  case ZINI_KEYWORDS:
    	                  t = iter.next();
    	                  // Keywords are appended to any list already on the TSpec, so several
    	                  // :zini-keywords entries accumulate; a fresh list is used when none
    	                  // exists yet.
    	                  List<KeywordInfo> keywordsTSpecList = oTspec.getIncludedKeywords();
    	                  if(keywordsTSpecList == null) 
    	                	  keywordsTSpecList = new ArrayList<KeywordInfo>();
    	                  // A single string becomes one KeywordInfo, for example "red shoes" gives
    	                  // one keyword named red shoes; a list goes through getKeywordDetails
    	                  // instead.
    	                  if( t.isSexpString() )
    	                  {
                              String keywords = t.toStringValue();
                              KeywordInfo kInfo = new KeywordInfo();
                              kInfo.setName(keywords);
                              keywordsTSpecList.add(kInfo);
    	                  } 
    	                  else if( t.isSexpList() )
    	                  {
        	            	  SexpList attr_expr = t.toSexpList();
        	                  ArrayList<KeywordInfo> keyWords = getKeywordDetails(name, attr_expr);
        	                  keywordsTSpecList.addAll(keyWords);
        	              } 
    	                  else 
    	                  {
        	                  // Any value that is neither a string nor a list stops the parse with
        	                  // an unchecked exception that names the key.
        	                  throw new RuntimeException("unexpected value for " + name + ": " + t.toString());
        	                }    
    	                  oTspec.setIncludedKeywords(keywordsTSpecList);
    	                  break;
               
                  case INCLUDE_PRODUCTS:
    	                  // Included products go into their own TSpec, which is added to the OSpec
    	                  // at once, so the OSpec holds it in addition to the main TSpec that is
    	                  // added at the end.
    	                  SexpList l = SexpUtils.get_next_list(name, iter);
    	            	  Iterator<Sexp> iter2 = l.iterator();
    	                  ArrayList<ProductInfo> prodNames = getProductDetails(name, iter2);
    	                  TSpec inclProdTSpec = new TSpec();
    	                  inclProdTSpec.setIncludedProducts(prodNames);
    	                  oSpec.addTSpec(inclProdTSpec);
    	                  break;
    		              
                  case EXCLUDE_PRODUCTS:
                	  	// Excluded products replace any earlier excluded-product list on the main
                	  	// TSpec.
                	  	l = SexpUtils.get_next_list(name, iter);
    	            	iter2 = l.iterator();
    	                prodNames = getProductDetails(name, iter2);
    	                oTspec.setExcludedProducts(prodNames);
    	                break;
                  case INCLUDE_CATEGORIES :
                	  // Categories are merged into the included list. If the TSpec has no list
                	  // yet, or an empty one, the new list is used as is; otherwise its entries
                	  // are appended. So :include-categories (a b) followed by :include-categories
                	  // (c) yields a, b, c.
                	  l = SexpUtils.get_next_list(name, iter);
    	            	iter2 = l.iterator();
    	                ArrayList<CategoryInfo> catNames = getCategoryDetails(name, iter2);
    	                List<CategoryInfo> inclCats = oTspec.getIncludedCategories();
    	                if( inclCats == null || inclCats.size() == 0) 
    	                	inclCats = catNames;
    	                else
    	                	inclCats.addAll(catNames);
    	                oTspec.setIncludedCategories(inclCats);
    	                break;
    	              
    	              case EXCLUDE_CATEGORIES :
    	            	// Unlike inclusion, each :exclude-categories entry replaces the excluded
    	            	// list set by an earlier one.
    	            	l = SexpUtils.get_next_list(name, iter);
    	            	iter2 = l.iterator();
    	                catNames = getCategoryDetails(name, iter2);
    	                oTspec.setExcludedCategories(catNames);
    	                break;
    	              case ATTR_INCLUSIONS:
    	            	  // The value is a list of clauses. Each clause is itself a list whose
    	            	  // first word names the attribute kind and whose remaining words are the
    	            	  // values, for example (brand acme zeta) or (provider p1); a non-list
    	            	  // clause stops the parse.
    	            	  l = SexpUtils.get_next_list(name, iter);
    	            	  for(Sexp e : l) {
    		                  if(!e.isSexpList())
    		                  {
    		                    throw new RuntimeException("unexpected value for " + name + ": " + e.toString());
    		                  }
    		                  else        	            	
    		                  {
    		                	  SexpList attr_expr = e.toSexpList();
    		                      ArrayList<String> attrDetails = getAttributeDetails(name, attr_expr);
    		                      // getAttributeDetails throws for clauses with fewer than two
    		                      // elements, so a clause that gets here has a kind and at least
    		                      // one value.
    		                      if(attrDetails != null && attrDetails.size() > 1)
    		                      {
    		                    	  String attributeType = attrDetails.get(0);
    		                    	  // The kind lookup is case-insensitive; an unknown kind is
    		                    	  // logged and only that clause is skipped, and the loop moves
    		                    	  // on to the next clause.
    		                    	  AttrTypes attrType = attrTypesHash.get(attributeType.toLowerCase());
    		                    	  if(attrType == null)
    		                    	  {
    		                    	      log.error("Unexpected attribute inclusion type : " + attributeType);
    		                    	      continue;
    		                    	  }
    		                    	  switch(attrType)
    		                    	  {
    		                    		  case PROVIDER:
                                                       {
    		                    		                // Dropping the kind word leaves only the values, so
    		                    		                // (provider p1 p2) builds two ProviderInfo objects
    		                    		                // named p1 and p2. A later clause of the same kind
    		                    		                // calls the setter with its own new list rather than
    		                    		                // adding to the earlier one.
    		                    		                attrDetails.remove(0);
    		                    		                ArrayList<ProviderInfo> provInfoAL = new ArrayList<ProviderInfo>();
                                                   			for(int i = 0 ; i < attrDetails.size() ; i ++) {
                                                   				ProviderInfo proInfo = new ProviderInfo();
                                                   				proInfo.setName(attrDetails.get(i));
                                                   				provInfoAL.add(proInfo);
                                                   			}    		                    		             
    		                    		                 oTspec.setIncludedProviders(provInfoAL);
                                                       }
    		                    		                 break;
    		                    		  case MERCHANT:
                                                       {
    		                    		                      attrDetails.remove(0);
    		                    		                      ArrayList<MerchantInfo> merchantInfoAL = new ArrayList<MerchantInfo>();
                                                   			  for(int i = 0 ; i < attrDetails.size() ; i ++) {
                                                   				  MerchantInfo merInfo = new MerchantInfo();
                                                   				  merInfo.setName(attrDetails.get(i));
                                                   				  merchantInfoAL.add(merInfo);
                                                   			  }            		                    		                    
    		                    		                  oTspec.setIncludedMerchants(merchantInfoAL);
                                                       }
    		                    		                  break;
    		                    		  case BRAND:
                                                       {
        		                    		              attrDetails.remove(0);
                                                   		  ArrayList<BrandInfo> bInfoAL = new ArrayList<BrandInfo>();
                                               			  for(int i = 0 ; i < attrDetails.size() ; i ++) {
                                               				  BrandInfo bInfo = new BrandInfo();
                                               				  bInfo.setName(attrDetails.get(i));
                                               				  // Brands use the value as both name and display
                                               				  // name.
                                               				  bInfo.setDisplayName(attrDetails.get(i));
                                               				  bInfoAL.add(bInfo);
                                               			  }                                              		                    			            		                    		
    		                    		              oTspec.setIncludedBrands(bInfoAL);
                                                       }
    		                    		              break;
    		                    		  default :
    		                    	          log.error("Unexpected attribute inclusion type : " + attributeType);
    		                    	  }
    		                      }
    	            		  }
    	            	  }
    	                  break;
    	                
    	              case ATTR_EXCLUSIONS:
    	            	// Exclusions use the same clause format and kind lookup as inclusions, but
    	            	// fill the excluded provider, merchant and brand lists.
    	            	l = SexpUtils.get_next_list(name, iter);
    	            	for(Sexp e : l) {
    		                if(!e.isSexpList())
    		                {
    		                    throw new RuntimeException("unexpected value for " + name + ": " + e.toString());
    		                }
    		                else        	            	
    		                {
    		                  SexpList attr_expr = e.toSexpList();
    		                  ArrayList<String> attrDetails = getAttributeDetails(name, attr_expr);
    		                  if(attrDetails != null && attrDetails.size() > 1)
    		                  {
    		                	  String attributeType = attrDetails.get(0);
    		                	  AttrTypes attrType = attrTypesHash.get(attributeType.toLowerCase());
    		                	  if(attrType == null)
    		                	  {
    		                	      log.error("Unexpected attribute exclusion type : " + attributeType);
    		                	      continue;
    		                	  }
    		                	  switch(attrType)
    		                	  {
    		                		  case PROVIDER:
                                                   {
    		                		                  attrDetails.remove(0);
    		                		                  ArrayList<ProviderInfo> provInfoAL = new ArrayList<ProviderInfo>();
                                                   	  for(int i = 0 ; i < attrDetails.size() ; i ++) {
                                                   		  ProviderInfo proInfo = new ProviderInfo();
                                                   		  proInfo.setName(attrDetails.get(i));
                                                   		  provInfoAL.add(proInfo);
                                                   	  }            		                		             
    		                		                   oTspec.setExcludedProviders(provInfoAL);
                                                   }
                                                   break;
    		                		  case MERCHANT:
                                                   {
    		                		                  attrDetails.remove(0);
    		                		                  ArrayList<MerchantInfo> merchantInfoAL = new ArrayList<MerchantInfo>();
                                                   	  for(int i = 0 ; i < attrDetails.size() ; i ++) {
                                                   		  MerchantInfo merInfo = new MerchantInfo();
                                                   		  merInfo.setName(attrDetails.get(i));
                                                   		  merchantInfoAL.add(merInfo);
                                                   	  }            		                		            
    		                		                oTspec.setExcludedMerchants(merchantInfoAL);
                                                   }
    		                		                break;
    		                		  case BRAND:
                                                   {
    		                		                  attrDetails.remove(0);
    		                		                  ArrayList<BrandInfo> bInfoAL = new ArrayList<BrandInfo>();
                                                   	  for(int i = 0 ; i < attrDetails.size() ; i ++) {
                                                   		  BrandInfo bInfo = new BrandInfo();
                                                   		  bInfo.setName(attrDetails.get(i));
                                                   		  bInfo.setDisplayName(attrDetails.get(i));
                                                   		  bInfoAL.add(bInfo);
                                                   	  }                                              		                			            		                		
    		                		              oTspec.setExcludedBrands(bInfoAL);
                                                   }
    		                		              break;
    		                		  default :
    		                	          log.error("Unexpected attribute exclusion type : " + attributeType);
    		                	  }
    		                  }
    	            	  }
    	                }
    	                break;
                  case INCOME_PERCENTILE:
    		              SexpList range = SexpUtils.get_next_list(name, iter);
    		              getRangeValues(name, range);         
    		                        
    		              break;
    		                
    		          case REF_PRICE_CONSTRAINTS:
    		                // getRangeValues returns at least two values, so indexes 0 and 1 are
    		                // present. For (10.5 99.9) the low price becomes 10 and the high price
    		                // 99, because intValue truncates toward zero.
    		                range = SexpUtils.get_next_list(name, iter);
    		                ArrayList<Double> values = getRangeValues(name, range);
    		                oTspec.setLowPrice(values.get(0).intValue());
    		                oTspec.setHighPrice(values.get(1).intValue());
    		                break;

                    case RANK_CONSTRAINTS:
                            t = iter.next();
                            break;

                  case CPC_RANGE:
    		                // CPC and CPO ranges take the same path as prices; for (5) the low
    		                // bound is 5 and the high bound falls back to 100000 in
    		                // getRangeValues.
    		                range = SexpUtils.get_next_list(name, iter);
    		                values = getRangeValues(name, range);
    		                oTspec.setLowCPC(values.get(0).intValue());
    		                oTspec.setHighCPC(values.get(1).intValue());
    		                break;

    		          case CPO_RANGE:
    		                range = SexpUtils.get_next_list(name, iter);
    		                values = getRangeValues(name, range);
    		                oTspec.setLowCPO(values.get(0).intValue());
    		                oTspec.setHighCPO(values.get(1).intValue());
    		                break;

    		          case WEIGHT_MAP_COMBO_SCHEME:
    		                t = iter.next();
    		                // The combo scheme is stored as the plain string form of the value,
    		                // with no check against a fixed set.
    		                oTspec.setWeightMapComboScheme(t.toStringValue());
    		                break;
                    case PSYCHOGRAPHICS_P:
                            t = iter.next();
                            break;
                    case MINE_PUB_URL_P:
                            t = iter.next();
                            // Flags count as true only when the value's string form is t in either
                            // case; any other text sets false.
                            oTspec.setMinePubUrl("t".equalsIgnoreCase(t.toStringValue()));
                            break;
                    case SCRIPT_KEYWORDS_WITHIN_T_SPEC_ONLY:
                            t = iter.next();
                            oTspec.setScriptKeywordsWithinOSpec("t".equalsIgnoreCase(t.toStringValue()));
                            break;
                    case PUB_URL_KEYWORDS_WITHIN_T_SPEC_ONLY:
                            t = iter.next();
                            oTspec.setPublishUrlKeywordsWithinOSpec("t".equalsIgnoreCase(t.toStringValue()));
                            break;
                    case PUB_URL_KEYWORDS_STOP_WORDS:
                            t = iter.next();
                            oTspec.setPublicUrlStopWords(t.toStringValue());
                            break;
                    case PUB_URL_KEYWORDS_SCAVENGER:
                            t = iter.next();
                            oTspec.setPublicUrlKeywordsScavenger(t.toStringValue());
                            break;
                    case PUB_URL_KEYWORDS_Q_WRAPPER:
                            t = iter.next();
                            oTspec.setPublicUrlKeywordsWrapper(t.toStringValue());
                            break;
                    case PUB_URL_KEYWORDS_QUERY_NAMES:
                            t = iter.next();
                            oTspec.setPublicURLQueryNames(t.toStringValue());
                            break;
                    case ALLOW_TOO_SMALL_LEAF_CATS_P:
                            t = iter.next();
                            break;

                    case REGION:
                            t = iter.next();
                            oSpec.setRegion(t.toStringValue());
                            break;

                    case OWNER_ID:
                            t = iter.next();
                            oSpec.setOwnerId(t.toStringValue());
                            break;

                    case SOURCE:
                    {
                            t = iter.next();
                            String source = t.toStringValue();
                            oSpec.setSource(source);
                            // The source string is stored both on the OSpec and as the TSpec spec
                            // type; the ADVERTISER default set at the start only reaches the
                            // OSpec.
                            oTspec.setSpecType(source);
                            break;
                    }
                    case IS_FEATURED:
                            t = iter.next();
                            break;
                    case IS_PUBLISHED:
                            t = iter.next();
                            // Published is a flag on the OSpec, using the same t test as the TSpec
                            // flags.
                            oSpec.setPublish("t".equalsIgnoreCase(t.toStringValue()));
                            break;
                    case REFERRER_ID:
                    {
                            t = iter.next();
                            String referrer = t.toStringValue();
                            break;
                    }
                    case COUNTRIES_FILTER :
                        t = iter.next();
                        oTspec.setCountryFilter(t.toStringValue());
                        break;
                    case STATES_FILTER :
                        t = iter.next();
                        oTspec.setStateFilter(t.toStringValue());
                        break;
                    case CITIES_FILTER :
                        t = iter.next();
                        oTspec.setCityFilter(t.toStringValue());
                        break;
                    case ZIPCODES_FILTER :
                        t = iter.next();
                        oTspec.setZipCodeFilter(t.toStringValue());
                        break;
                    case DMACODES_FILTER :
                        t = iter.next();
                        oTspec.setDmaCodeFilter(t.toStringValue());
                        break;
                    case AREACODES_FILTER :
                        t = iter.next();
                        oTspec.setAreaCodeFilter(t.toStringValue());
                        break;
                    case ALLOW_RADIUS :
                        t = iter.next();
                        oTspec.setUseRadiusQuery("t".equalsIgnoreCase(t.toStringValue()));
                        break;
                    case ALLOW_EXTERNAL_QUERY :
                        t = iter.next();
                        // :allow-external-query sets the TSpec's setUseListingFilter1 flag.
                        oTspec.setUseListingFilter1("t".equalsIgnoreCase(t.toStringValue()));
                        break;
                    case RADIUS :
                        t = iter.next();
                        // A non-integer radius is consumed and not stored, which leaves the
                        // TSpec's radius as it was.
                        if(t.isSexpInteger()) {
                            oTspec.setRadius(t.toSexpInteger().toNativeInteger32());
                        }
                        break;
                    case GLOBAL_ID :
                        t = iter.next();
                        break;

                    case TELRINIA_CATEGORY_ATTR :
                  	  	// The value is a list of category detail lists, for example ((:category c1
                  	  	// ((:attr-name color :attr-value red)))). Each inner list yields
                  	  	// categories that are merged into the included list in the same way as for
                  	  	// :include-categories.
                  	  	l = SexpUtils.get_next_list(name, iter);
                  	  	Iterator categoryDetailsIter = l.iterator();
                    	while(categoryDetailsIter.hasNext())
                    	{
                    		// Every element must be a list; otherwise the cast throws
                    		// ClassCastException.
                    		SexpList theCategoryDetail = (SexpList)categoryDetailsIter.next();
        	                catNames = getCategoryFieldDetails(theCategoryDetail);
        	                inclCats = oTspec.getIncludedCategories();
        	                if( inclCats == null || inclCats.size() == 0) 
        	                	inclCats = catNames;
        	                else
        	                	inclCats.addAll(catNames);
        	                oTspec.setIncludedCategories(inclCats);
                    	}
            	        break;
                    default:
                            assert false;
                }
              }
              catch(SexpUtils.BadGetNextException ex)
              {
            	// Only the message of the helper exception is carried over into the unchecked
            	// exception.
            	throw new RuntimeException(ex.getMessage());
              }
          }
          // The main TSpec is added last, after any TSpec built for :include-products.
          oSpec.addTSpec(oTspec);
		  return oSpec;
	}      
        
    /**
     * Parses one s-expression from the request text and returns the resulting OSpec. It returns
     * null when the head of the list is not a symbol, or is a symbol other than t-spec-add in any
     * letter case. For example (t-spec-add :name shoes :cpc-range (5 20)) gives an OSpec named
     * shoes whose main TSpec has low CPC 5 and high CPC 20. Read and I/O errors are logged and
     * rethrown; unchecked exceptions from readTSpecDetailsFromSExp pass through without being
     * logged here.
     */
    public static OSpec getOSpec(String tspecAddStr) throws BadSexpException, IOException {
        Reader r = new StringReader(tspecAddStr);
    	SexpReader lr = new SexpReader(r);
    	Sexp e = null;
    	try {
    		e = lr.read();
	        // Only the first expression in the text is read, and it must be a list.
	        SexpList tspecAddSpecList = e.toSexpList();
	        Sexp cmd_expr = tspecAddSpecList.getFirst();
	        if (!cmd_expr.isSexpSymbol()) {
	            log.error("command name not a symbol: " + cmd_expr.toString());
	            return null;
	        }
	        SexpSymbol sym = cmd_expr.toSexpSymbol();
	        String cmd_name = sym.toString();
	        if (cmd_name.equalsIgnoreCase("t-spec-add"))
	        {
	              //The remaining elements are the name value pairs for the t-spec that needs to be read
                  Iterator<Sexp> iter = tspecAddSpecList.iterator();
                  // Skips the command symbol so the parser starts on the first keyword.
                  iter.next();
                  return readTSpecDetailsFromSExp(iter);
	        }
	        else
	        {
	        	  //There are no other commands supported
	        	  log.error("Unexpected command received : " + cmd_expr);
	        	  return null;
	        }
        } catch(BadSexpException exp) {
           	  // The whole request text is logged before the exception goes back to the caller.
           	  log.error("BadExpException caught during the parsing of the request string : " + tspecAddStr);
           	  throw exp;
        } catch(IOException exp) {
            log.error("IOException caught when parsing the request string ");
          	throw exp;
        }
    }
    
    /**
     * Builds a Geocode from a list of two-element pairs, collecting the values of each kind in
     * request order. For example ((:zip z1) (:city c1) (:zip z2)) gives two zip codes, z1 and z2,
     * and one city, c1.
     */
    public static Geocode getGeocodeInfo(Sexp tmpGeoSexp) {
    	SexpList geoExpList = tmpGeoSexp.toSexpList();
        Iterator<Sexp> geoCodeIter = geoExpList.iterator();
        ArrayList<String> zipAL = new ArrayList<String>();
        ArrayList<String> countryAL = new ArrayList<String>();
        ArrayList<String> cityAL = new ArrayList<String>();
        ArrayList<String> regionAL = new ArrayList<String>();
        ArrayList<String> dmaAL = new ArrayList<String>();
    	while(geoCodeIter.hasNext()) {
    	  Sexp geoElm = geoCodeIter.next();
    	  Sexp tempGeoElm = null;
    	  SexpList geoElmList = geoElm.toSexpList();
    	  if(geoElmList.size() != 2) {
    		  log.error("Could not parse the Sexp for the Geo constraint :" + geoElmList.toString());
    	  }
	      SexpKeyword geoKey = geoElmList.get(0).toSexpKeyword();
          String geoName = geoKey.toStringValue();
          // Keys are matched case-insensitively; an unknown key is logged and its pair is skipped.
          GeoMappingsParams gp = geoParams.get(geoName.toLowerCase());
          
          if(gp == null)
          {
        	 log.error("unsupported geo parameter: " + geoName);
             continue;
          }
          switch(gp)
          {
             case ZIP :
        	        tempGeoElm = geoElmList.get(1);
        	        String zipValue = tempGeoElm.toStringValue();
        	        // Null values are not added, so a kind given only null values ends with an
        	        // empty list and is not set below.
        	        if(zipValue != null) {
        	        	zipAL.add(zipValue);
        	        }
        	        break;
             case COUNTRY : 
                    tempGeoElm = geoElmList.get(1);
                    String countryValue = tempGeoElm.toStringValue();
                    if(countryValue != null) {
        	        	countryAL.add(countryValue);
        	        }
                    break;
             case CITY :
            	    tempGeoElm = geoElmList.get(1);
                    String cityValue = tempGeoElm.toStringValue();
                    if(cityValue != null) {
        	        	cityAL.add(cityValue);
        	        }
                    break;
             case REGION :
            	    tempGeoElm = geoElmList.get(1);
                    String regionValue = tempGeoElm.toStringValue();
                    if(regionValue != null) {
        	        	regionAL.add(regionValue);
        	        }
                    break;
             case DMA :
                    tempGeoElm = geoElmList.get(1);
                    String dmaValue = tempGeoElm.toStringValue();
                    if(dmaValue != null) {
        	        	dmaAL.add(dmaValue);
        	        }
            	    break;
             default:
        	         log.error("Unexpected geo parm type received : " + geoName);
          }
        }
    	Geocode geoObj = new Geocode();
    	// Setters are called only for kinds that collected at least one value, so absent kinds
    	// keep whatever a new Geocode starts with.
    	if(zipAL.size() > 0) {
    		geoObj.setZipcodes(zipAL);
    	}
    	if(cityAL.size() > 0) {
    		geoObj.setCities(cityAL);
    	}
    	if(countryAL.size() > 0) {
    		geoObj.setCountries(countryAL);
    	}
    	if(dmaAL.size() > 0) {
    		geoObj.setDmaCodes(dmaAL);
    	}
    	if(regionAL.size() > 0) {
    		// Region values are stored as states.
    		geoObj.setStates(regionAL);
    	}
    	return geoObj;
	}
    
    /**
     * Reads every element of a range list with get_next_maybe_double and pads the result to at
     * least two values, so callers can always read indexes 0 and 1. An element for which the
     * helper gives null becomes 0 when it is first and 100000 otherwise. For example (5) gives
     * [5.0, 100000.0], an empty list gives [0.0, 100000.0], and a list whose first element yields
     * null followed by 20 gives [0.0, 20.0]. Longer lists come back whole, and callers read only
     * the first two values.
     */
    private static ArrayList<Double> getRangeValues(String name, SexpList range)  throws SexpUtils.BadGetNextException{
      ArrayList<Double> vals = new ArrayList<Double>();
      Iterator<Sexp> iter = range.iterator();
      while(iter.hasNext())
      {
        Double d = SexpUtils.get_next_maybe_double(name, iter);
        if(d == null) d = new Double(vals.size() == 0? 0 : 100000);
        vals.add(d);
      }
      while (vals.size() < 2) vals.add(new Double(vals.size() == 0? 0 : 100000));
      return vals;
    }
    



    /**
     * Turns each element into a CategoryInfo whose name and display name are both the symbol read,
     * in list order; an empty list gives an empty result.
     */
    private static ArrayList<CategoryInfo> getCategoryDetails(String name, Iterator<Sexp> iter)
    throws SexpUtils.BadGetNextException {
	      ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
	      while(iter.hasNext()) {
	          String catName = SexpUtils.get_next_symbol(name, iter);
	          CategoryInfo catInfo = new CategoryInfo();
	          catInfo.setName(catName);
	          catInfo.setDisplayName(catName);
	          categories.add(catInfo);
	      }
	      return categories;
      }
	  /**
	   * Works like getCategoryDetails but builds ProductInfo objects that carry only the name.
	   */
	  private static ArrayList<ProductInfo> getProductDetails(String name, Iterator<Sexp> iter)
	    throws SexpUtils.BadGetNextException {
	        ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
	        while(iter.hasNext()) {
	            String prodName = SexpUtils.get_next_symbol(name, iter);
	            ProductInfo prodInfo = new ProductInfo();
	            prodInfo.setName(prodName);
	            products.add(prodInfo);
	        }
	        return products;
	 }
	 /**
	  * Returns every element of the clause as a string read with get_next_symbol, kind word first;
	  * for example (merchant m1 m2) gives [merchant, m1, m2], and callers remove the first entry
	  * themselves.
	  */
	 private static ArrayList<String> getAttributeDetails(String name, SexpList attr_expr)
	    throws RuntimeException, SexpUtils.BadGetNextException {
	         // A clause needs a kind and at least one value; anything shorter stops the parse with
	         // an unchecked exception.
	         if (attr_expr.size() < 2)
	        {throw new RuntimeException("unexpected value for " + name + ": "
	                    + attr_expr.toString());}
	        Iterator<Sexp> iter = attr_expr.iterator();
	        ArrayList<String> result = new ArrayList<String>();

	        /* return-val = ( inclusion-type attribute_values+ ) */
	        while(iter.hasNext()) {
	            String attr_value = SexpUtils.get_next_symbol(name, iter);
	            result.add(attr_value);
	        }
	        return result;
	   }
	   
	   /**
	    * Collects the string elements of a keyword list as KeywordInfo objects in order; for
	    * example (:any "a" "b") gives keywords a and b.
	    */
	   private static ArrayList<KeywordInfo> getKeywordDetails(String name, SexpList attr_expr)
	    throws RuntimeException, SexpUtils.BadGetNextException {
	         if (attr_expr.size() < 2)
	         {
	             throw new RuntimeException("unexpected value for " + name + ": "
	                    + attr_expr.toString());
	         }
	        Iterator<Sexp> iter = attr_expr.iterator();
	        ArrayList<KeywordInfo> result = new ArrayList<KeywordInfo>();

	        //Only the string elements become keywords
	        while(iter.hasNext()) 
	        {
	        	Sexp t = iter.next();
	        	// Keyword markers are skipped, and elements that are neither keywords nor strings
	        	// are dropped without notice, so (:any "a" 3) still yields just a.
	        	if(t.isSexpKeyword()) continue;
	        	if(t.isSexpString()) {
                  String attr_value = t.toStringValue();
                  KeywordInfo newKwInfo = new KeywordInfo();
                  newKwInfo.setName(attr_value);
                  result.add(newKwInfo);
                }
	        }
	        return result;
	   }
	   
	   /**
	    * Reads one category detail list of the form :category id (attribute-list ...) and returns
	    * one CategoryInfo per :category entry, each carrying the attributes built by
	    * getCategoryAttrDetails. Bare symbols are skipped. Any other keyword, or an element that
	    * is neither keyword nor symbol, stops the parse with an unchecked exception.
	    */
	   private static ArrayList<CategoryInfo> getCategoryFieldDetails(SexpList attr_expr)
	   	    throws RuntimeException, SexpUtils.BadGetNextException {
		   Iterator<Sexp> iter = attr_expr.iterator();
		   ArrayList<CategoryInfo> result = new ArrayList<CategoryInfo>();
		   while(iter.hasNext()){
			   Sexp elm = iter.next();
			   if(elm.isSexpKeyword())
			   {
				   SexpKeyword k = elm.toSexpKeyword();
		           String aname = k.toStringValue();
		           // This is an exact, case-sensitive match, unlike the lower-cased lookups
		           // elsewhere in the class.
		           if(aname.equals(":category"))
		           {
		        	   String catId = SexpUtils.get_next_symbol(aname,iter);
		        	   CategoryInfo ci = new CategoryInfo();
		        	   ci.setName(catId);
		        	   ci.setDisplayName(catId);
		        	   // The id must be followed by a list of attribute lists, and each inner
		        	   // element is cast to SexpList.
		        	   SexpList l = SexpUtils.get_next_list(aname, iter);
		        	   Iterator attribIter = l.iterator();
		        	   List<CategoryAttribute> attribs = new ArrayList<CategoryAttribute>();
		        	   while(attribIter.hasNext())
		        	   {
		        		   SexpList attribList = (SexpList)attribIter.next();
		        		   attribs.add(getCategoryAttrDetails(attribList));
		        	   }
		               // addAttributes is called only when at least one attribute was read, so an
		               // empty attribute list leaves the CategoryInfo without that call.
		               if(attribs.size() > 0) {
		            	   ci.addAttributes(attribs);
		               }
		               result.add(ci);
		           }
		           else
		           {
		        	   throw new RuntimeException("Unsupported keyword");
		           }
			   }
			   else if(elm.isSexpSymbol())
			   {
				   //Symbols are skipped
			   }
			   else
			   {
				   throw new RuntimeException("Invalid Sexp for category attribute details");
			   }
		   }
		   return result;
	   }
	   
	   /**
	    * Fills one CategoryAttribute from keyword/value pairs. :attr-name and :attr-value each
	    * take a symbol, and :attr-value-range takes a range list whose first two values, truncated
	    * to int, become the low and high bounds. For example (:attr-name size :attr-value-range (2
	    * 8)) gives the name size with range 2 to 8. Elements that are symbols but not keywords are
	    * skipped.
	    */
	   private static CategoryAttribute getCategoryAttrDetails(SexpList attr_expr)
	   	    throws RuntimeException, SexpUtils.BadGetNextException {
		   Iterator<Sexp> iter = attr_expr.iterator();
		   CategoryAttribute result = new CategoryAttribute();
		   while(iter.hasNext())
		   {
		      Sexp elm = iter.next();
		      if(elm.isSexpKeyword() || !elm.isSexpSymbol())
		      {
		          SexpKeyword k = elm.toSexpKeyword();
		          String aname = k.toStringValue();
		          // The lookup is case-insensitive, as for the t-spec keys.
		          CategoryAttributeParams p = catAttrParams.get(aname.toLowerCase());
		          switch(p)
		          {
		              case CATEGORY_FIELD_NAME:
		                    String catAttrName = SexpUtils.get_next_symbol(aname, iter);
		                    result.setName(catAttrName);
		                    break;
		              case CATEGORY_FIELD_VALUE:
		                    String catAttrValue = SexpUtils.get_next_symbol(aname, iter);
		                    result.setTextValue(catAttrValue);
		                    break;
		              case CATEGORY_FIELD_VALUE_RANGE:
		              {
		        	        // A range with one value, such as (2), gets 100000 as its high bound
		        	        // from getRangeValues.
		        	        SexpList range = SexpUtils.get_next_list(aname, iter);
		        	        ArrayList<Double> values = getRangeValues(aname, range);
		        	        result.setLowRangeValue(values.get(0).intValue());
		        	        result.setHighRangeValue(values.get(1).intValue());
		              }
		              	    break;
		          }
		      }
		   }
		   return result;
	   }
}
