/*
 * Reads Lisp-style s-expression files of t-spec definitions and turns each o-spec they define into
 * a Campaign stored in the public g_CampaignMap, keyed by o-spec name. loadTSpecs walks the files
 * in order and calls loadTspecsFromFile for each one, which dispatches every top-level form on its
 * leading symbol. For each o-spec read through SexpOSpecHelper, updateOSpecWithId first stamps
 * dictionary ids onto it, its t-specs and their filter lists. Only then does createCampaignAdPod
 * build the campaign, because the recipe copies the t-spec ids. The map is kept across files and
 * across calls on the same instance.
 */
package com.telrinia.cma.misc;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.BrandInfo;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CategoryInfo;
import com.telrinia.cma.domain.KeywordInfo;
import com.telrinia.cma.domain.MerchantInfo;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.ProductInfo;
import com.telrinia.cma.domain.ProviderInfo;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.utils.sexp.BadSexpException;
import com.telrinia.utils.sexp.Sexp;
import com.telrinia.utils.sexp.SexpList;
import com.telrinia.utils.sexp.SexpReader;
import com.telrinia.utils.sexp.SexpSymbol;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class TSpecLispFileParser {

	private static Logger log = Logger.getLogger(TSpecLispFileParser.class);
	/**
	 * Shared by every file this instance loads; a later o-spec with the same name replaces the
	 * earlier campaign, since put overwrites by key.
	 */
	public HashMap<String, Campaign> g_CampaignMap = new HashMap<String, Campaign>();
	/**
	 * Decides whether a file yielding zero t-specs only logs a warning (true) or aborts loading
	 * with an exception (false).
	 */
	private boolean bInitialLoad = true;
	
	/**
	 * Leading symbols of top-level forms, matched case-insensitively in loadTspecsFromFile.
	 */
	private static final String  STR_IN_PACKAGE               = "in-package";
	private static final String STR_SETF                    = "setf";
	private static final String STR_TSPEC_ADD                = "t-spec-add";
	private static final String STR_TSPEC_DELETE             = "t-spec-delete";
	private static final String STR_TSPEC_CONDITIONALLY_LOADED = "with-conditionally-loaded-t-specs";
	
	public TSpecLispFileParser(boolean _bInitialLoad) {
		this.bInitialLoad = _bInitialLoad;
	}
	
	/**
	 * Loads files in list order, and a null or empty list is rejected in both modes; an exception
	 * on one file leaves campaigns from earlier files in g_CampaignMap and skips the later files.
	 */
	public void loadTSpecs(ArrayList<File> tSpecFiles) throws RepositoryException {
		if (tSpecFiles == null || tSpecFiles.size() == 0) {
			String strMsg = "No tspec files found to load"; 
			throw new RepositoryException(strMsg);
		}
		
		for (File tSpecFile : tSpecFiles) {
	    	log.info("Now loading the tSpec file : " + tSpecFile.getAbsolutePath());
	    	int tSpecCount = loadTspecsFromFile(tSpecFile.getAbsolutePath());
	    	// Zero also results when the file could not be opened or its first form failed to
	    	// parse, because loadTspecsFromFile logs those errors and returns its count instead of
	    	// throwing.
	    	if (tSpecCount == 0) {
	    		if (!bInitialLoad) {
	            	String strMsg = "TSpec file has 0 valid tspecs : " + tSpecFile.getAbsolutePath();
	            	throw new RepositoryException(strMsg);	    			
	    		} else {
	    			log.warn("TSpec file has 0 valid tspecs : " + tSpecFile.getAbsolutePath());
	    		}
	    	}
		}	    
	}
	
	/**
	 * Reads the t-spec file and fills g_CampaignMap.
	 * @return the number of t-specs loaded
	 */
	private int loadTspecsFromFile(String tSpecFileName) {
		
		FileReader fr = null;
		int tSpecCount = 0;
		
		try {
			fr = new FileReader(tSpecFileName);
			
			SexpReader sr = new SexpReader(new BufferedReader(fr));
			
			Sexp s = null;
			SexpList l = null;
			Sexp t = null;
			SexpSymbol cmd = null;

			// Reads one top-level form per pass until the reader returns null; a form that is not
			// a non-empty list headed by a symbol is logged and skipped, so later forms still
			// load.
			while ((s = sr.read()) != null) {
			    if (!s.isSexpList()) {
			       	log.error("Bad sexp in tspecs file: " + s.toString());
			       	continue;
			    }
			    l = s.toSexpList();
			    Iterator<Sexp> iter = l.iterator();
			    if (!iter.hasNext()) {
			       	log.error("Bad t-spec entry: " + s.toString());
			       	continue;
			    }
			    t = iter.next();
			    if (!t.isSexpSymbol()) {
			       	log.error("Bad t-spec entry: " + s.toString());
			       	continue;
			    }
			    cmd = t.toSexpSymbol();
			    // in-package and setf forms are recognised and skipped so they are not reported as
			    // unknown requests.
			    if (cmd.equalsStringIgnoreCase(STR_IN_PACKAGE)) {
			    } else if (cmd.equalsStringIgnoreCase(STR_SETF)) {
			    } else if (cmd.equalsStringIgnoreCase(STR_TSPEC_ADD)) {
			    	// The iterator has already consumed the command symbol, so the helper sees
			    	// only the details that follow it.
			    	OSpec oSpec = SexpOSpecHelper.readTSpecDetailsFromSExp(iter);
			    	// Ids must be assigned before the campaign is built, because
			    	// createCampaignAdPod copies each t-spec's id into the recipe.
			    	updateOSpecWithId(oSpec);
			    	Campaign camp = createCampaignAdPod(oSpec);
			    	g_CampaignMap.put(oSpec.getName(), camp);
			    	tSpecCount ++;
			    } else if (cmd.equalsStringIgnoreCase(STR_TSPEC_CONDITIONALLY_LOADED)) {
			    	// Each remaining element is a list of alternating pairs whose first item is
			    	// read and discarded, so (c1 d1 c2 d2) loads d1 and d2 and adds 2 to the
			    	// count.
			    	while (iter.hasNext()) {
			    	    Sexp elm = iter.next();
			    	    
			    	    assert elm.isSexpList();
			    	    Iterator<Sexp> tspecDetailsIter = elm.toSexpList().iterator();
			    	    
			    	    // entries come in pairs: a condition followed by the t-spec details
			    	    while (tspecDetailsIter.hasNext()) {
				    	    Sexp maybeSymbol = tspecDetailsIter.next();
				    	    Sexp tSpecAddDetails = tspecDetailsIter.next();
				    	    
				    	    OSpec oSpec = SexpOSpecHelper.readTSpecDetailsFromSExp(tSpecAddDetails.toSexpList().iterator());
					    	updateOSpecWithId(oSpec);
					    	Campaign camp = createCampaignAdPod(oSpec);
					    	g_CampaignMap.put(oSpec.getName(), camp);
					    	tSpecCount ++;
			    	    }
			    	    
			    	}
			    } else if (cmd.equalsStringIgnoreCase(STR_TSPEC_DELETE)) {
			      
			    } else {
			      log.error("Bad t-spec entry, unknown request: " + s.toString());
			    }
		    }
		} catch (FileNotFoundException fnfe) {
			log.error("Exception caught when processing tspec file : " + tSpecFileName);
		} catch (IOException ioe) {
			log.error("Exception caught when processing tspec file : " + tSpecFileName);
		} catch (BadSexpException bse) {
			log.error("Exception caught when processing tspec file : " + tSpecFileName);
		} finally {
			// Closes the file whether or not reading succeeded; a failure to close is only logged.
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					log.error("Exception caught when closing the file");
				}
			}
		}

		return tSpecCount;
	}
	
	/**
	 * Assigns dictionary ids by name: the o-spec gets OSPEC-<name> and each t-spec gets
	 * TSPEC-<name> plus its zero-based position, so o-spec foo with two t-specs uses TSPEC-foo0
	 * and TSPEC-foo1. Each t-spec also records the o-spec id, and every entry of its non-null
	 * keyword, category, brand, merchant, provider and product lists is stamped with that t-spec's
	 * id.
	 */
	private static void updateOSpecWithId(OSpec aOSpec) {
		
		if (aOSpec == null) return;
		String oSpecName = aOSpec.getName();
        Integer oSpecId = LispDictionaryManager.getInstance().getId("OSPEC-"+oSpecName);
        aOSpec.setId(oSpecId);
        List<TSpec> tSpecsList = aOSpec.getTspecs();
        int cnt = 0;
        for (TSpec spec : tSpecsList)
        {
        	spec.setOspecId(oSpecId);
        	// Post-increment makes numbering start at 0 and follow list order, so reordering
        	// t-specs changes which id each receives.
        	String tspecName = "TSPEC-"+oSpecName+(cnt++);
            Integer tSpecId = LispDictionaryManager.getInstance().getId(tspecName);
            spec.setId(tSpecId);
            List<KeywordInfo> inclKeywordsList = spec.getIncludedKeywords();
            if (inclKeywordsList != null) {
            	for (KeywordInfo info : inclKeywordsList) {
            		info.setTspecId(tSpecId);
            	}
            }
            List<CategoryInfo> inclCategoryList = spec.getIncludedCategories();
            if (inclCategoryList != null) {
            	for (CategoryInfo info : inclCategoryList) {
            		info.setTspecId(tSpecId);
            	}
            }
            List<CategoryInfo> exclCategoryList = spec.getExcludedCategories();
            if (exclCategoryList != null) {
            	for (CategoryInfo info : exclCategoryList) {
            		info.setTspecId(tSpecId);
            	}
            }
            List<BrandInfo> inclBrandList = spec.getIncludedBrands();
            if (inclBrandList != null) {
            	for (BrandInfo info : inclBrandList) {
            		info.setTspecId(tSpecId);
            	}
            }
            List<BrandInfo> exclBrandList = spec.getExcludedBrands();
            if (exclBrandList != null) {
            	for (BrandInfo info : exclBrandList) {
            		info.setTspecId(tSpecId);
            	}            	
            }
            List<MerchantInfo> inclMerchantList = spec.getIncludedMerchants();
            if (inclMerchantList != null) {
            	for (MerchantInfo info : inclMerchantList) {
            		info.setTspecId(tSpecId);
            	}            	
            }
            List<MerchantInfo> exclMerchantList = spec.getExcludedMerchants();
            if (exclMerchantList != null) {
            	for (MerchantInfo info : exclMerchantList) {
            		info.setTspecId(tSpecId);
            	}            	
            }
            List<ProviderInfo> inclProviderList = spec.getIncludedProviders();
            if (inclProviderList != null) {
            	for (ProviderInfo info : inclProviderList) {
            		info.setTspecId(tSpecId);
            	}            	
            }
            List<ProviderInfo> exclProviderList = spec.getExcludedProviders();          
            if (exclProviderList != null) {
	            for (ProviderInfo info : exclProviderList) {
	        		info.setTspecId(tSpecId);
	        	}
            }
            List<ProductInfo> inclProductList = spec.getIncludedProducts();
            if (inclProductList != null) {
            	for (ProductInfo info : inclProductList) {
            		info.setTspecId(tSpecId);
            	}
            }
            List<ProductInfo> exclProductList = spec.getExcludedProducts();
            if (exclProductList != null) {  
	            for (ProductInfo info : exclProductList) {
	        		info.setTspecId(tSpecId);
	        	}
            }
        }		
	}

	/**
	 * Builds a campaign with one AdPod that holds the o-spec and one Recipe, which lists one
	 * RecipeTSpecInfo per t-spec in list order. Campaign, pod and recipe ids come from the
	 * dictionary keys CAMPAIGN-<name>, ADPOD-<name> and RECIPE-<name>, and owner, region and
	 * source are fixed values.
	 */
	private Campaign createCampaignAdPod(OSpec oSpec) {
		Campaign theCampaign = new Campaign();
		theCampaign.setOwnerId("advuser1");
		theCampaign.setRegion("USA");
		theCampaign.setSource("ADVERTISER");
		
		String tSpecName = oSpec.getName();
		AdPod theAdPod = new AdPod();
		
		Integer campaignID = LispDictionaryManager.getInstance().getId("CAMPAIGN-"+tSpecName);
		theCampaign.setId(campaignID);
		
        Integer adPodId = LispDictionaryManager.getInstance().getId("ADPOD-"+tSpecName);
		theAdPod.setId(adPodId);
		theAdPod.setName(tSpecName);
		// These copy from the campaign, so the campaign fields must be set first.
		theAdPod.setSource(theCampaign.getSource());
		theAdPod.setRegion(theCampaign.getRegion());
		theAdPod.setDisplayName(tSpecName);
		theAdPod.setOwnerId(theCampaign.getOwnerId());
		theAdPod.setOspec(oSpec);
		
		//Now create recipe object
		Recipe aRecipe = new Recipe();
     
        Integer recipeID = LispDictionaryManager.getInstance().getId("RECIPE-"+tSpecName);
        aRecipe.setId(recipeID);
		
		List<TSpec> tspecs = oSpec.getTspecs();
		for (TSpec tspec : tspecs)
		{
			RecipeTSpecInfo tSpecInfo = new RecipeTSpecInfo();
			// Uses the id set by updateOSpecWithId, which must already have run on this o-spec.
			tSpecInfo.setTspecId(tspec.getId());
			aRecipe.addTSpecInfo(tSpecInfo);
		}
		
		//adpod merged with recipe
		theAdPod.addRecipe(aRecipe);
		
		theCampaign.addAdPod(theAdPod);
		
		return theCampaign;    	
	}
	
	
}
