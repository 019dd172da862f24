/*
 * Converts a TSpec to and from a flat XML element tree for XStream. marshal writes the scalar
 * settings as short-named child elements and leaves out most of those that hold a default or
 * sentinel value. It then writes each non-null list as a container element, whose items are handed
 * to XStream's converters for the item types. unmarshal accepts the children in any order, matches
 * each element name to a setter and rebuilds the lists. A field whose element is absent keeps the
 * value from new TSpec() or from the two presets at the top of unmarshal. The element names and
 * skip rules in marshal must stay in step with the name checks in unmarshal.
 */
package com.telrinia.cma.persistence.xml.converters;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.telrinia.cma.domain.BrandInfo;
import com.telrinia.cma.domain.CategoryInfo;
import com.telrinia.cma.domain.GlobalIdInfo;
import com.telrinia.cma.domain.KeywordInfo;
import com.telrinia.cma.domain.MerchantInfo;
import com.telrinia.cma.domain.ProductAttributeInfo;
import com.telrinia.cma.domain.ProductInfo;
import com.telrinia.cma.domain.ProviderInfo;
import com.telrinia.cma.domain.TSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so all state for a conversion lives in the method arguments and one instance can
 * serve any number of calls.
 */
public class TSpecConverter implements Converter {

	/**
	 * Matches TSpec only by exact class equality, so a subclass of TSpec is not handled by this
	 * converter.
	 */
	public boolean canConvert(Class clazz) {
		return clazz.equals(TSpec.class);
	}

	/**
	 * Writes the children of the element XStream has already opened for the TSpec. Each startNode
	 * must be closed by endNode before the next sibling starts, or every later element nests one
	 * level too deep. The order written here does not matter to unmarshal, which dispatches by
	 * name.
	 */
	public void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
		TSpec tSpec = (TSpec) value;
		writer.startNode("id");
		// The id and the name are written in every case. Concatenating with the empty string turns
		// the id into text, which must parse as an int when unmarshal reads it back with
		// Integer.parseInt.
		writer.setValue("" + tSpec.getId());
		writer.endNode();

		writer.startNode("nm");
		writer.setValue(tSpec.getName());
		writer.endNode();

        String publicURL = tSpec.getPublicURL();
        // pURL is written only when the public URL is exactly the string "false". null and every
        // other value write nothing, so on read they leave whatever new TSpec() holds.
        if(publicURL != null && publicURL.equals("false")){
            writer.startNode("pURL");
            writer.setValue("" + publicURL);
            writer.endNode();
        }

        // Boolean flags from here on follow one pattern: the element is written only when the flag
        // is true, with the text "true". A false flag writes nothing and keeps the TSpec default
        // on read.
        if(tSpec.getPublicURLKeyword()){
            writer.startNode("pURLKey");
            writer.setValue("" + tSpec.getPublicURLKeyword());
            writer.endNode();
        }

		double lowCPC = tSpec.getLowCPC();
		// -1 marks an unset CPC bound, and the bound is then skipped. The int -1 is widened to
		// -1.0 for the comparison. A set value is written in Java's double text form, so 0.25
		// becomes "0.25", and Double.parseDouble reads it back.
		if (lowCPC != -1) {
			writer.startNode("lCPC");
			writer.setValue("" + lowCPC);
			writer.endNode();
		}

		double highCPC = tSpec.getHighCPC();
		if (highCPC != -1) {
			writer.startNode("hCPC");
			writer.setValue("" + highCPC);
			writer.endNode();
		}

		double lowCPO = tSpec.getLowCPO();
		// For the CPO bounds, 0 rather than -1 counts as unset. A bound of 0 is therefore not
		// written and reads back as the TSpec default, while a bound of -1 here is written.
		if (lowCPO != 0) {
			writer.startNode("lCPO");
			writer.setValue("" + lowCPO);
			writer.endNode();
		}

		double highCPO = tSpec.getHighCPO();
		if (highCPO != 0) {
			writer.startNode("hCPO");
			writer.setValue("" + highCPO);
			writer.endNode();
		}

		// The radius is written only alongside useRQ, so a radius stored while radius queries are
		// off does not reach the XML. unmarshal presets useRadiusQuery to false, so a spec without
		// useRQ reads back with it off.
		if (tSpec.isUseRadiusQuery()) {
			writer.startNode("useRQ");
			writer.setValue("" + tSpec.isUseRadiusQuery());
			writer.endNode();
			writer.startNode("rad");
			writer.setValue("" + tSpec.getRadius());
			writer.endNode();
		}

        String loadTimeKeywordExpr = tSpec.getLoadTimeKeywordExpression();
        // Both null and the empty string count as no expression and write nothing.
        if (loadTimeKeywordExpr != null && !"".equals(loadTimeKeywordExpr)) {
            writer.startNode("loadTimeKeywordExpression");
            writer.setValue(loadTimeKeywordExpr);
            writer.endNode();
        }
          if (tSpec.isPublishUrlKeywordsWithinOSpec()) {
            writer.startNode("pubUKOSpec");
            writer.setValue("" + tSpec.isPublishUrlKeywordsWithinOSpec());
            writer.endNode();
          }
        if (tSpec.isScriptKeywordsWithinOSpec()) {
                writer.startNode("scrKOSpec");
                writer.setValue("" + tSpec.isScriptKeywordsWithinOSpec());
                writer.endNode();
          }
        if (tSpec.isTooSmallLeafCategories()) {
                  writer.startNode("smallCat");
                  writer.setValue("" + tSpec.isTooSmallLeafCategories());
                  writer.endNode();
          }
        if (tSpec.isMinePubUrl()) {
                  writer.startNode("minePubUrl");
                  writer.setValue("" + tSpec.isMinePubUrl());
                  writer.endNode();
          }

		// The price bounds use the same -1 sentinel as the CPC bounds.
		double lowPrice = tSpec.getLowPrice();
		if (lowPrice != -1) {
			writer.startNode("lPr");
			writer.setValue("" + lowPrice);
			writer.endNode();
		}
		double highPrice = tSpec.getHighPrice();
		if (highPrice != -1) {
			writer.startNode("hPr");
			writer.setValue("" + highPrice);
			writer.endNode();
		}

        if (tSpec.isApplyGeoFilter()) {
            writer.startNode("Geo");
            writer.setValue("" + tSpec.isApplyGeoFilter());
            writer.endNode();
        }
        if (tSpec.isApplyUserCookieFilter()) {
            writer.startNode("UserCookie");
            writer.setValue("" + tSpec.isApplyUserCookieFilter());
            writer.endNode();
        }
        if (tSpec.isApplyUrlFilter()) {
            writer.startNode("Url");
            writer.setValue("" + tSpec.isApplyUrlFilter());
            writer.endNode();
        }
        if(tSpec.isApplyKeywordFilter()) {
            writer.startNode("Keyw");
            writer.setValue("" + tSpec.isApplyKeywordFilter());
            writer.endNode();
        }
        if (tSpec.isAllowExternalQuery()) {
            writer.startNode("EQ");
            writer.setValue("" + tSpec.isAllowExternalQuery());
            writer.endNode();
        }
        if (tSpec.isUseListingFilter1()) {
            writer.startNode("LF1");
            writer.setValue("" + tSpec.isUseListingFilter1());
            writer.endNode();
        }
        if(tSpec.isUseListingFilter2()) {
            writer.startNode("LF2");
            writer.setValue("" + tSpec.isUseListingFilter2());
            writer.endNode();
        }
        if (tSpec.isUseListingFilter3()) {
            writer.startNode("LF3");
            writer.setValue("" + tSpec.isUseListingFilter3());
            writer.endNode();
        }
        if(tSpec.isUseListingFilter4()) {
            writer.startNode("LF4");
            writer.setValue("" + tSpec.isUseListingFilter4());
            writer.endNode();
        }
        if(tSpec.isUseListingFilter5()) {
            writer.startNode("LF5");
            writer.setValue("" + tSpec.isUseListingFilter5());
            writer.endNode();
        }
		// specType and keywSrc are written whenever they are non-null, the empty string included,
		// and are read back as raw text.
		if (tSpec.getSpecType() != null) {
			writer.startNode("specType");
			writer.setValue("" + tSpec.getSpecType());
			writer.endNode();
		}
        String keywsrc = tSpec.getKeywordSource();
        if (keywsrc != null) {
            writer.startNode("keywSrc");
            writer.setValue("" + keywsrc);
            writer.endNode();
        }

		// Write Included Categories
		List<CategoryInfo> includedCategories = tSpec.getIncludedCategories();
		// A null list writes no container, while an empty list writes an empty InCat. On read, the
		// first leaves the TSpec default and the second yields an empty ArrayList. Each item gets
		// its own Cat element, filled by whichever converter XStream uses for CategoryInfo.
		if (includedCategories != null) {
			writer.startNode("InCat");
			for (CategoryInfo catInfo : includedCategories) {
				writer.startNode("Cat");
				context.convertAnother(catInfo);
				writer.endNode();
			}
			writer.endNode();
		}
		
		// Write Excluded Categories
		List<CategoryInfo> excludedCategories = tSpec.getExcludedCategories();
		if (excludedCategories != null) { 
			writer.startNode("ExCat");
			for (CategoryInfo catInfo : excludedCategories) {
				writer.startNode("Cat");
				context.convertAnother(catInfo);
				writer.endNode();
			}
			writer.endNode();
        }
		
		// Write Included Merchants
		List<MerchantInfo> includedMerchants = tSpec.getIncludedMerchants();
		if (includedMerchants != null) {
			writer.startNode("InMer");
			for (MerchantInfo merchantInfo : includedMerchants) {
				writer.startNode("Mer");
				context.convertAnother(merchantInfo);
				writer.endNode();
			}
			writer.endNode();
		}
		
		// Write Excluded Merchants
		List<MerchantInfo> excludedMerchants = tSpec.getExcludedMerchants();
		if (excludedMerchants != null) {
			writer.startNode("ExMer");
			for (MerchantInfo merchantInfo : excludedMerchants) {
				writer.startNode("Mer");
				context.convertAnother(merchantInfo);
				writer.endNode();
			}
			writer.endNode();
        }
		
		// Write Included Brands
		List<BrandInfo> includedBrands = tSpec.getIncludedBrands();
		if (includedBrands != null) {
			writer.startNode("InBr");
			for (BrandInfo brand : includedBrands) {
				writer.startNode("Br");
				context.convertAnother(brand);
				writer.endNode();
			}
			writer.endNode();
		}
		
		// Write Excluded Brands
		List<BrandInfo> excludedBrands = tSpec.getExcludedBrands();
		if (excludedBrands != null) {
			writer.startNode("ExBr");
			for (BrandInfo brand : excludedBrands) {
				writer.startNode("Br");
				context.convertAnother(brand);
				writer.endNode();
			}
			writer.endNode();
        }
		
		// Write Included Providers
		List<ProviderInfo> includedProviders = tSpec.getIncludedProviders();			
		if (includedProviders != null) {
			writer.startNode("InProv");
			for (ProviderInfo prov : includedProviders) {
				writer.startNode("Prov");
				context.convertAnother(prov);
				writer.endNode();
			}
			writer.endNode();
		}
		
		// Write Excluded Providers
		List<ProviderInfo> excludedProviders = tSpec.getExcludedProviders();
		if (excludedProviders != null) {
			writer.startNode("ExProv");
			for (ProviderInfo prov : excludedProviders) {
				writer.startNode("Prov");
				context.convertAnother(prov);
				writer.endNode();
			}
			writer.endNode();
        }
		
		// Write Included Products
		List<ProductInfo> includedProducts = tSpec.getIncludedProducts();
		if (includedProducts != null) { 
	        writer.startNode("InProd");
	        for (ProductInfo prod : includedProducts) {
	        	writer.startNode("Prod");
	        	context.convertAnother(prod);
	        	writer.endNode();
	        }
	        writer.endNode();
        }
		
		// Write Excluded Products
		List<ProductInfo> excludedProducts = tSpec.getExcludedProducts();
		if (excludedProducts != null) {
			writer.startNode("ExProd");
			for (ProductInfo prod : excludedProducts) {
				writer.startNode("Prod");
				context.convertAnother(prod);
				writer.endNode();
			}
			writer.endNode();
		}
		
        //Write Included Keywords
		List<KeywordInfo> includedKeywords = tSpec.getIncludedKeywords();
		if(includedKeywords != null){
			writer.startNode("InKeyw");
			for (KeywordInfo keywordInfo : includedKeywords) {
				// Inside InKeyw each item element is named Keyw, the same name as the top-level
				// keyword filter flag. The two do not clash because unmarshal reads the InKeyw
				// children in its own inner loop, not in the outer dispatch.
				writer.startNode("Keyw");
				context.convertAnother(keywordInfo);
				writer.endNode();
			}
			writer.endNode();
		}

		// Write Included GlobalIds
		List<GlobalIdInfo> includedGlobalIds = tSpec.getIncludedGlobalIds();
		if (includedGlobalIds != null) {
			writer.startNode("InGIds");
			for (GlobalIdInfo gInfo : includedGlobalIds) {
				writer.startNode("GId");
				context.convertAnother(gInfo);
				writer.endNode();
			}
			writer.endNode();
		}

		// Write Excluded GlobalIds
		List<GlobalIdInfo> excludedGlobalIds = tSpec.getExcludedGlobalIds();
		if (excludedGlobalIds != null) {
			writer.startNode("ExGIds");
			for (GlobalIdInfo gInfo : excludedGlobalIds) {
				writer.startNode("GId");
				context.convertAnother(gInfo);
				writer.endNode();
			}
			writer.endNode();
        }

		// Backfill defaults to true, so only write it when disabled.
		if (!tSpec.isEnableBackFill()) {
			writer.startNode("bkFl");
			// The text written here is "false" in every case, the opposite of the true that
			// unmarshal presets before reading.
			writer.setValue("" + tSpec.isEnableBackFill());
			writer.endNode();
		}

		// Each UT flag and each demographic filter flag reaches a setter of the same name in
		// unmarshal. hhF and btF are checked there in a different order, which has no effect
		// because reading goes by name.
		if (tSpec.isUseUT1()) {
			writer.startNode("UT1");
			writer.setValue("" + tSpec.isUseUT1());
			writer.endNode();
		}
		if (tSpec.isUseUT2()) {
			writer.startNode("UT2");
			writer.setValue("" + tSpec.isUseUT2());
			writer.endNode();
		}
		if (tSpec.isUseUT3()) {
			writer.startNode("UT3");
			writer.setValue("" + tSpec.isUseUT3());
			writer.endNode();
		}
		if (tSpec.isUseUT4()) {
			writer.startNode("UT4");
			writer.setValue("" + tSpec.isUseUT4());
			writer.endNode();
		}
		if (tSpec.isUseUT5()) {
			writer.startNode("UT5");
			writer.setValue("" + tSpec.isUseUT5());
			writer.endNode();
		}
		if (tSpec.isUseAgeFilter()) {
			writer.startNode("agF");
			writer.setValue("" + tSpec.isUseAgeFilter());
			writer.endNode();
		}
		if (tSpec.isUseHHIFilter()) {
			writer.startNode("hhF");
			writer.setValue("" + tSpec.isUseHHIFilter());
			writer.endNode();
		}
		if (tSpec.isUseBTFilter()) {
			writer.startNode("btF");
			writer.setValue("" + tSpec.isUseBTFilter());
			writer.endNode();
		}
		if (tSpec.isUseMSFilter()) {
			writer.startNode("msF");
			writer.setValue("" + tSpec.isUseMSFilter());
			writer.endNode();
		}
		if (tSpec.isUseGenderFilter()) {
			writer.startNode("genF");
			writer.setValue("" + tSpec.isUseGenderFilter());
			writer.endNode();
		}
		//default true.
		if (!tSpec.isAllowListingOptimization()) {
			// Unlike bkFl, this flag gets no preset in unmarshal, so an absent alwOpt leaves
			// whatever value new TSpec() gives.
			writer.startNode("alwOpt");
			writer.setValue("" + tSpec.isAllowListingOptimization());
			writer.endNode();
		}

		if (tSpec.isSortByDiscount()) {
			writer.startNode("sDisc");
			writer.setValue("" + tSpec.isSortByDiscount());
			writer.endNode();
		}
		if (tSpec.isSortByRank()) {
			writer.startNode("sRank");
			writer.setValue("" + tSpec.isSortByRank());
			writer.endNode();
		}

		// The fuzz factor is written only when it lies strictly between 0 and 1. For example, 0.4
		// is written, while 0, 1 and 1.5 are not. unmarshal applies the same range check and maps
		// anything outside it to 1.
		if (tSpec.getProdSelFuzzFactor() > 0 &&
				tSpec.getProdSelFuzzFactor() < 1) {
			writer.startNode("psff");
			writer.setValue("" + tSpec.getProdSelFuzzFactor());
			writer.endNode();

		}

        // The attribute infos are written as a list of psWt elements. unmarshal turns them into a
        // name-to-weight map through setProdSelWeights rather than a list setter, so the list
        // order is not kept on read.
        List<ProductAttributeInfo> infoList = tSpec.getProductAttributeInfo();			
		if (infoList != null) {
			writer.startNode("psWts");
			for (ProductAttributeInfo info : infoList) {
				writer.startNode("psWt");
				context.convertAnother(info);
				writer.endNode();
			}
			writer.endNode();
		}


    }

	/**
	 * Expects the reader on the TSpec element. Each pass of the loop moves down into one child and
	 * back up at the end, so the reader is back on the TSpec element when the loop stops.
	 */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		TSpec tSpec = new TSpec();
		// These presets cover two flags that marshal writes only in their non-default form: bkFl
		// appears only when false and useRQ only when true. Their absence must therefore read as
		// true and false respectively.
		tSpec.setEnableBackFill(true);//default value for enableBackFill set to true
		tSpec.setUseRadiusQuery(false);
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			// The text is read for every child before dispatch, container elements included,
			// although only the scalar branches use it.
			String value = reader.getValue();

			boolean boolVal = false;
			// Any text other than "true" in any letter case gives false. For example, "TRUE" gives
			// true, while "yes" and "1" give false. The boolean branches use this value and ignore
			// the raw text.
			if(value.equalsIgnoreCase("true"))
				boolVal = true;

			// Dispatch is by exact, case-sensitive element name. An unknown name matches no branch
			// and is skipped, because the moveUp at the end of the loop still runs. If a name
			// appears twice, the later element's value wins. The numeric branches throw
			// NumberFormatException on malformed text, which aborts the whole read.
			if ("id".equals(nodeName)) { tSpec.setId(Integer.parseInt(value)); }
			else if ("nm".equals(nodeName)) { tSpec.setName(value); }
            else if ("pURL".equals(nodeName)) { tSpec.setPublicURL(value); }
            else if ("pURLKey".equals(nodeName)) { tSpec.setPublicURLKeyword(boolVal); }
			else if ("lCPC".equals(nodeName)) { double lowCPC = Double.parseDouble(value); tSpec.setLowCPC(lowCPC); }
			else if ("hCPC".equals(nodeName)) { double highCPC = Double.parseDouble(value); tSpec.setHighCPC(highCPC); }
			else if ("lCPO".equals(nodeName)) { double lowCPO = Double.parseDouble(value); tSpec.setLowCPO(lowCPO); }
			else if ("hCPO".equals(nodeName)) { double highCPO = Double.parseDouble(value); tSpec.setHighCPO(highCPO); }
			else if ("useRQ".equals(nodeName)) { tSpec.setUseRadiusQuery(boolVal); }
			else if ("rad".equals(nodeName)) { tSpec.setRadius(Integer.parseInt(value)); }
            else if ("loadTimeKeywordExpression".equals(nodeName)) { tSpec.setLoadTimeKeywordExpression(value);}
            else if ("pubUKOSpec".equals(nodeName)) { tSpec.setPublishUrlKeywordsWithinOSpec(boolVal);}
            else if ("scrKOSpec".equals(nodeName)) { tSpec.setScriptKeywordsWithinOSpec(boolVal);}
            else if ("smallCat".equals(nodeName)) { tSpec.setTooSmallLeafCategories(boolVal);}
            else if ("minePubUrl".equals(nodeName)) { tSpec.setMinePubUrl(boolVal);}
			else if ("lPr".equals(nodeName)) { double lowPrice = Double.parseDouble(value); tSpec.setLowPrice(lowPrice); }
			else if ("hPr".equals(nodeName)) { double highPrice = Double.parseDouble(value); tSpec.setHighPrice(highPrice); }
            else if ("Geo".equals(nodeName)) { tSpec.setApplyGeoFilter(boolVal); }
            else if ("UserCookie".equals(nodeName)) { tSpec.setApplyUserCookieFilter(boolVal); }
            else if ("Url".equals(nodeName)) { tSpec.setApplyUrlFilter(boolVal); }
            else if ("Keyw".equals(nodeName)) { tSpec.setApplyKeywordFilter(boolVal); }
			else if ("Url".equals(nodeName)) { tSpec.setApplyUrlFilter(boolVal); }
			else if ("EQ".equals(nodeName)) { tSpec.setAllowExternalQuery(boolVal); }
            else if ("LF1".equals(nodeName)) { tSpec.setUseListingFilter1(boolVal); }
			else if ("LF2".equals(nodeName)) { tSpec.setUseListingFilter2(boolVal); }
			else if ("LF3".equals(nodeName)) { tSpec.setUseListingFilter3(boolVal); }
			else if ("LF4".equals(nodeName)) { tSpec.setUseListingFilter4(boolVal); }
			else if ("LF5".equals(nodeName)) { tSpec.setUseListingFilter5(boolVal); }
			else if ("bkFl".equals(nodeName)) { tSpec.setEnableBackFill(boolVal); }
			else if ("UT1".equals(nodeName)) { tSpec.setUseUT1(boolVal); }
			else if ("UT2".equals(nodeName)) { tSpec.setUseUT2(boolVal); }
			else if ("UT3".equals(nodeName)) { tSpec.setUseUT3(boolVal); }
			else if ("UT4".equals(nodeName)) { tSpec.setUseUT4(boolVal); }
			else if ("UT5".equals(nodeName)) { tSpec.setUseUT5(boolVal); }
            //Filters
			else if ("agF".equals(nodeName)) { tSpec.setUseAgeFilter(boolVal); }
			else if ("btF".equals(nodeName)) { tSpec.setUseBTFilter(boolVal); }
			else if ("hhF".equals(nodeName)) { tSpec.setUseHHIFilter(boolVal); }
			else if ("msF".equals(nodeName)) { tSpec.setUseMSFilter(boolVal); }
			else if ("genF".equals(nodeName)) { tSpec.setUseGenderFilter(boolVal); }
			else if ("alwOpt".equals(nodeName)) { tSpec.setAllowListingOptimization(boolVal); }
			else if ("specType".equals(nodeName)) { tSpec.setSpecType(value); }
            else if ("keywSrc".equals(nodeName)) { tSpec.setKeywordSource(value); }
            //Included data	
			else if ("InCat".equals(nodeName)) {
				// The child elements are not checked by name: every element under InCat is read as
				// a CategoryInfo, with tSpec passed as the parent. Each moveDown/moveUp pair
				// returns the reader to the InCat level, so the outer moveUp still closes InCat
				// itself.
				List<CategoryInfo> includedCategories = new ArrayList<CategoryInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					CategoryInfo cat = (CategoryInfo) context.convertAnother(tSpec, CategoryInfo.class);
					includedCategories.add(cat);
					reader.moveUp();
				}
				// A second InCat element replaces the earlier list rather than adding to it.
				tSpec.setIncludedCategories(includedCategories);
			}
			//Excluded data	
			else if ("ExCat".equals(nodeName)) {
				List<CategoryInfo> excludedCategories = new ArrayList<CategoryInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					CategoryInfo cat = (CategoryInfo) context.convertAnother(tSpec, CategoryInfo.class);
					excludedCategories.add(cat);
					reader.moveUp();
				}
				tSpec.setExcludedCategories(excludedCategories);
			}
			//Included data
			else if ("InMer".equals(nodeName)) {
				// The remaining list branches repeat the InCat pattern with their own item type
				// and setter. The item element names Mer, Br, Prov, Prod, Keyw and GId are never
				// checked here.
				List<MerchantInfo> includedMerchants = new ArrayList<MerchantInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					MerchantInfo merchant = (MerchantInfo) context.convertAnother(tSpec, MerchantInfo.class);
					includedMerchants.add(merchant);
					reader.moveUp();
				}
				tSpec.setIncludedMerchants(includedMerchants);
			}
			//Excluded data
			else if ("ExMer".equals(nodeName)) {
				List<MerchantInfo> excludedMerchants = new ArrayList<MerchantInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					MerchantInfo merchant = (MerchantInfo) context.convertAnother(tSpec, MerchantInfo.class);
					excludedMerchants.add(merchant);
					reader.moveUp();
				}
				tSpec.setExcludedMerchants(excludedMerchants);
			}
			//Included data
			else if ("InBr".equals(nodeName)) {
				List<BrandInfo> includedBrands = new ArrayList<BrandInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					BrandInfo brand = (BrandInfo) context.convertAnother(tSpec, BrandInfo.class);
					includedBrands.add(brand);
					reader.moveUp();
				}
				tSpec.setIncludedBrands(includedBrands);
			}
			//Excluded data
			else if ("ExBr".equals(nodeName)) {
				List<BrandInfo> excludedBrands = new ArrayList<BrandInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					BrandInfo brand = (BrandInfo) context.convertAnother(tSpec, BrandInfo.class);
					excludedBrands.add(brand);
					reader.moveUp();
				}
				tSpec.setExcludedBrands(excludedBrands);
			}
			//Included data	
			else if ("InProv".equals(nodeName)) {
				List<ProviderInfo> includedProviders = new ArrayList<ProviderInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					ProviderInfo prov = (ProviderInfo) context.convertAnother(tSpec, ProviderInfo.class);
					includedProviders.add(prov);
					reader.moveUp();
				}
				tSpec.setIncludedProviders(includedProviders);
			}
			//Excluded data	
			else if ("ExProv".equals(nodeName)) {
				List<ProviderInfo> excludedProviders = new ArrayList<ProviderInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					ProviderInfo prov = (ProviderInfo) context.convertAnother(tSpec, ProviderInfo.class);
					excludedProviders.add(prov);
					reader.moveUp();
				}
				tSpec.setExcludedProviders(excludedProviders);
			}
			//Included data
			else if ("InProd".equals(nodeName)) {
				List<ProductInfo> includedProducts = new ArrayList<ProductInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					ProductInfo prod = (ProductInfo) context.convertAnother(tSpec, ProductInfo.class);
					includedProducts.add(prod);
					reader.moveUp();
				}
				tSpec.setIncludedProducts(includedProducts);
			}
			//Excluded data
			else if ("ExProd".equals(nodeName)) {
				List<ProductInfo> excludedProducts = new ArrayList<ProductInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					ProductInfo prod = (ProductInfo) context.convertAnother(tSpec, ProductInfo.class);
					excludedProducts.add(prod);
					reader.moveUp();
				}
				tSpec.setExcludedProducts(excludedProducts);
			}
            //Included Keyword data
			else if ("InKeyw".equals(nodeName)) {
				List<KeywordInfo> includedKeywords = new ArrayList<KeywordInfo>();
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					KeywordInfo keyw = (KeywordInfo) context.convertAnother(tSpec, KeywordInfo.class);
					includedKeywords.add(keyw);
					reader.moveUp();
				}
				tSpec.setIncludedKeywords(includedKeywords);
			}
			
			// Included GlobalIds
			else if ("InGIds".equals(nodeName)) {
				List<GlobalIdInfo> includedGlobalIds = new ArrayList<GlobalIdInfo>();
	
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					GlobalIdInfo gid = (GlobalIdInfo) context.convertAnother(tSpec, GlobalIdInfo.class);
					includedGlobalIds.add(gid);
					reader.moveUp();
				}
				tSpec.setIncludedGlobalIds(includedGlobalIds);
			}
			
			// Excluded GlobalIds
			else if ("ExGIds".equals(nodeName)) {
				List<GlobalIdInfo> excludedGlobalIds = new ArrayList<GlobalIdInfo>();
	
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					GlobalIdInfo gid = (GlobalIdInfo) context.convertAnother(tSpec, GlobalIdInfo.class);
					excludedGlobalIds.add(gid);
					reader.moveUp();
				}
				tSpec.setExcludedGlobalIds(excludedGlobalIds);
			}
			
			else if ("psWts".equals(nodeName)) {
				// Each entry is keyed by the attribute's name, so when two infos share a name the
				// later weight replaces the earlier one.
				Map<String,Double> prodSelWeights = new HashMap<String,Double>();
	
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					ProductAttributeInfo info = (ProductAttributeInfo) context.convertAnother(tSpec, ProductAttributeInfo.class);
					prodSelWeights.put(info.getName(), info.getWeight());
					reader.moveUp();
				}
				tSpec.setProdSelWeights(prodSelWeights);
			}
			else if ("sRank".equals(nodeName)) { tSpec.setSortByRank(boolVal); }
			else if ("sDisc".equals(nodeName)) { tSpec.setSortByDiscount(boolVal); }
			else if ("psff".equals(nodeName)) { 
				// Values outside the open interval (0, 1) become 1. For example, "0.3" gives 0.3,
				// while "0", "1" and "2.5" give 1. "NaN" fails both comparisons and also gives 1.
				double ff = Double.parseDouble(value); 
				if (ff > 0 && ff < 1)
				   tSpec.setProdSelFuzzFactor(ff);
				else
					tSpec.setProdSelFuzzFactor(1);
			}
			// Closes the child opened at the top of this pass. It must run on every branch,
			// unmatched names included, or the next hasMoreChildren would look at the wrong level.
			reader.moveUp();
		}
        return tSpec;
    }
}
