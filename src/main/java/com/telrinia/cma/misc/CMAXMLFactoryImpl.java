/*
 * Builds CMAFactory's providers for XML-backed persistence, but returns a provider from
 * getCampaignDeltaProvider alone, which asks CampaignXMLDataProviderImpl.newInstance for one built
 * from the stored properties. Every other provider getter throws UnsupportedOperationException,
 * and so do both logger getters. The properties arrive through initialize(Properties), so that
 * call must come before getCampaignDeltaProvider if the provider is to see real configuration. The
 * no-argument initialize changes nothing.
 */
package com.telrinia.cma.misc;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.persistence.xml.CampaignXMLDataProviderImpl;
import com.telrinia.cma.service.AdPodProvider;
import com.telrinia.cma.service.AdvertiserProvider;
import com.telrinia.cma.service.CampaignDeltaProvider;
import com.telrinia.cma.service.CampaignProvider;
import com.telrinia.cma.service.CampaignSubTypeProvider;
import com.telrinia.cma.service.CampaignTypeProvider;
import com.telrinia.cma.service.CatalogProvider;
import com.telrinia.cma.service.ContentSourceProvider;
import com.telrinia.cma.service.DefaultTSpecProvider;
import com.telrinia.cma.service.ExperienceProvider;
import com.telrinia.cma.service.ExportAdPodProvider;
import com.telrinia.cma.service.ExportAdvertiserProvider;
import com.telrinia.cma.service.ExportCampaignProvider;
import com.telrinia.cma.service.ExportExperienceProvider;
import com.telrinia.cma.service.ExportOSpecProvider;
import com.telrinia.cma.service.ExportTagMapInfoProvider;
import com.telrinia.cma.service.ExportTagProvider;
import com.telrinia.cma.service.ExportTemplateProvider;
import com.telrinia.cma.service.MediaPartnerProvider;
import com.telrinia.cma.service.MediaProvider;
import com.telrinia.cma.service.OSpecProvider;
import com.telrinia.cma.service.PartnerConfigProvider;
import com.telrinia.cma.service.RegionProvider;
import com.telrinia.cma.service.SourceProvider;
import com.telrinia.cma.service.TagInfoProvider;
import com.telrinia.cma.service.TagMapInfoProvider;
import com.telrinia.cma.service.TagProvider;
import com.telrinia.cma.service.TemplateProvider;
import com.telrinia.cma.service.UserProvider;
import com.telrinia.cma.service.VerticalProvider;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <p/>
 * This the class for providing XML based persistence support
 */
public class CMAXMLFactoryImpl extends CMAFactory {

    /**
     * Holds the configuration handed in by initialize(Properties). It is null on a fresh instance
     * and is passed as is to every campaign delta provider this factory asks for.
     */
    private Properties m_Props = null;

    public CampaignDeltaProvider getCampaignDeltaProvider() {
        // A provider is requested on each call and none is kept here, so every caller gets
        // whatever newInstance returns for the same m_Props reference.
        return CampaignXMLDataProviderImpl.newInstance(m_Props);
    }

    public AdvertiserProvider getAdvertiserProvider() {
        // Like the other provider getters below, this one has no XML-backed form in this factory,
        // so code using it may only ask for the campaign delta provider.
        throw new UnsupportedOperationException();
    }

    public CampaignProvider getCampaignProvider() {
        throw new UnsupportedOperationException();
    }

    public AdPodProvider getAdPodProvider() {
        throw new UnsupportedOperationException();
    }

    public Logger getConsoleLogger() {
        // Both logger getters throw as well, so code holding this factory cannot get a logger
        // through it.
        throw new UnsupportedOperationException();
    }

    public Logger getLogger() {
        throw new UnsupportedOperationException();
    }

    public OSpecProvider getOSpecProvider() {
        throw new UnsupportedOperationException();
    }

    public RegionProvider getRegionProvider() {
        throw new UnsupportedOperationException();
    }

    public SourceProvider getSourceProvider() {
        throw new UnsupportedOperationException();
    }

    public UserProvider getUserProvider() {
        throw new UnsupportedOperationException();
    }

    public TagInfoProvider getTagInfoProvider() {
        throw new UnsupportedOperationException();
    }

    public TagMapInfoProvider getTagMapInfoProvider() {
        throw new UnsupportedOperationException();
    }

    public PartnerConfigProvider getPartnerConfigProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Leaves m_Props as it is, which is null unless initialize(Properties) has already run on this
     * instance.
     */
    protected void initialize() throws CMAConfigurationException {
    }

    protected void initialize(Properties properties) throws CMAConfigurationException {
        // The caller's Properties object is stored by reference, so later changes to that object
        // are visible through m_Props to providers requested afterwards.
        m_Props = properties;
    }

    public TagProvider getTagProvider() {
        throw new UnsupportedOperationException();
    }

    public TemplateProvider getTemplateProvider() {
        throw new UnsupportedOperationException();
    }

    public MediaPartnerProvider getMediaPartnerProvider() {
        throw new UnsupportedOperationException();
    }

    public ExperienceProvider getExperienceProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportAdvertiserProvider getExportAdvertiserProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportCampaignProvider getExportCampaignProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportAdPodProvider getExportAdPodProvider() {
        throw new UnsupportedOperationException();
    }


    @Override
    public ExportTagMapInfoProvider getExportTagMapInfoProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportTagProvider getExportTagProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get the ExportTemplateProvider.
     */
    @Override
    public ExportTemplateProvider getExportTemplateProvider() {
        // The inherited getter is overridden only to throw, so this factory never returns an
        // export template provider.
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportExperienceProvider getExportExperienceProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CatalogProvider getCatalogProvider() {
        // The catalog, sub-type, vertical, content source, campaign type and default TSpec getters
        // all throw in the same way.
        throw new UnsupportedOperationException();
    }

    @Override
    public CampaignSubTypeProvider getCampaignSubTypeProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public VerticalProvider getVerticalProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContentSourceProvider getContentSourceProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CampaignTypeProvider getCampaignTypeProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public DefaultTSpecProvider getDefaultTSpecProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExportOSpecProvider getExportOSpecProvider() {
        throw new UnsupportedOperationException();
    }

    /**
     * Get the MediaProvider.
     */
    @Override
    public MediaProvider getMediaProvider() {
        throw new UnsupportedOperationException();
    }
}
