/*
 * Copies campaigns read by CampaignLispDataProviderImpl into the repository behind CMAFactory's
 * CampaignProvider. loadCampaignData points the Lisp provider at lispFilePath and takes each
 * campaign in turn: it clears the id, creates the campaign through the factory's provider, then
 * records its ad pods by name in adPodHash. Exceptions from the factory lookup and from reading
 * campaigns are printed, not thrown.
 */
package com.telrinia.cma.misc;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.persistence.lisp.CampaignLispDataProviderImpl;
import com.telrinia.cma.service.CampaignProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * This utility class loads the Campaign management data from Lisp dump files into
 * the repository specified in the config file.
 *
 */
public class CampaignLispDataLoader {

    private HashMap<String, Url> urlHash = new HashMap<String, Url>();
    private HashMap<String, Location> locationHash = new HashMap<String, Location>();
    private HashMap<String, AdPod> adPodHash = new HashMap<String, AdPod>();

    /**
     * Directory given to the Lisp provider. It is ".." unless the path constructor sets another
     * value.
     */
    private String lispFilePath = "..";
    private static Logger log = Logger.getLogger(CampaignLispDataLoader.class);

    public CampaignLispDataLoader() {
    }

    public CampaignLispDataLoader(String srcPath) {
        this.lispFilePath = srcPath;
    }

    public void loadCampaignData() {
        CMAFactory factory = null;
        CampaignProvider campaignProvider = null;
        try {
            factory = CMAFactory.getInstance();
        } catch (CMAConfigurationException e) {
            e.printStackTrace();
        }

        campaignProvider = factory.getCampaignProvider();

        CampaignLispDataProviderImpl campLispDataProvider = CampaignLispDataProviderImpl.newInstance(new Properties());
        // The source directory is set by assigning the provider's public field directly after
        // construction.
        campLispDataProvider.g_TSpecMappingsSrcPath = this.lispFilePath;

        try {
            Iterator<Campaign> campIter = campLispDataProvider.getCampaigns("");

            if(campIter != null){
                while(campIter.hasNext()){
                    Campaign campaign = campIter.next();
                    // The id is reset before creation so the repository assigns its own. The
                    // Campaign objects from the dump are changed in place.
                    this.clearIds(campaign);
                    campaignProvider.createCampaign(campaign, true);
                    List<AdPod> adpList = campaign.getAdPods();
                    if(adpList == null){
                        continue;
                    }else{
                        for(AdPod a : adpList){
                            String aName = a.getName();
                            // When two campaigns share an ad pod name, the later entry overwrites
                            // the earlier one, so the last pod read under each name is kept.
                            adPodHash.put(aName, a);
                        }
                    }

                }
            }
            log.info("Finished loading the campaign data");
        } catch (CMAException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the id of a campaign before it is imported into CMS. The id is set to 0 so that
     * a new id is assigned by the CMS automatically.
     *
     * @param campaign : prototype object of campaign being handled.
     */
    private void clearIds(Campaign campaign) {
       campaign.setId(0);
    }

    /**
     * Runs the full load against a fixed directory, so it needs a configured factory and dump
     * files at that path.
     */
    @Test
    public void testLoadCampaignData() {
        CampaignLispDataLoader _lispDataLoader = new CampaignLispDataLoader("/home/example/cma");
        _lispDataLoader.loadCampaignData();
    }
}
