/*
 * Builds one instance of every data-access provider the CMA factory hands out, stores each in a
 * static field, and wires persistence objects into the providers during initialization. Either
 * initialize overload first sets up the two log4j loggers, the user properties bundle, the page
 * size and the shared messages helper. It then asks IbatisSettingsHelper for two SqlMapClient
 * instances: the one built with the flag false feeds the regular providers, and the one built with
 * true feeds the export providers. Every DAO and provider receives the same loggers, messages
 * helper and page size, so these must be set before any provider is built. Getters return the
 * static fields, which stay null until initialize has built them and are shared by every instance
 * of the class.
 */
package com.telrinia.cma.misc;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.CMAFactory;
import com.telrinia.cma.persistence.AdPodDAOImpl;
import com.telrinia.cma.persistence.AdPodProviderImpl;
import com.telrinia.cma.persistence.AdditionalAccountInfoDAOImpl;
import com.telrinia.cma.persistence.AdvertiserDAOImpl;
import com.telrinia.cma.persistence.AdvertiserProviderImpl;
import com.telrinia.cma.persistence.AdvertiserTrafficInfoDAOImpl;
import com.telrinia.cma.persistence.BaseAdServerDAOImpl;
import com.telrinia.cma.persistence.CampaignDAOImpl;
import com.telrinia.cma.persistence.CampaignDeltaProviderImpl;
import com.telrinia.cma.persistence.CampaignProviderImpl;
import com.telrinia.cma.persistence.CampaignSubTypeDAOImpl;
import com.telrinia.cma.persistence.CampaignSubTypeProviderImpl;
import com.telrinia.cma.persistence.CampaignTypeDAOImpl;
import com.telrinia.cma.persistence.CampaignTypeProviderImpl;
import com.telrinia.cma.persistence.CatalogDAOImpl;
import com.telrinia.cma.persistence.CatalogProviderImpl;
import com.telrinia.cma.persistence.ContentSourceDAOImpl;
import com.telrinia.cma.persistence.ContentSourceProviderImpl;
import com.telrinia.cma.persistence.DataProviderDAOImpl;
import com.telrinia.cma.persistence.DefaultTSpecDAOImpl;
import com.telrinia.cma.persistence.DefaultTSpecProviderImpl;
import com.telrinia.cma.persistence.ExperienceDAOImpl;
import com.telrinia.cma.persistence.ExperienceProviderImpl;
import com.telrinia.cma.persistence.ExportAdPodDAOImpl;
import com.telrinia.cma.persistence.ExportAdPodProviderImpl;
import com.telrinia.cma.persistence.ExportAdditionalAccountInfoDAOImpl;
import com.telrinia.cma.persistence.ExportAdvertiserDAOImpl;
import com.telrinia.cma.persistence.ExportAdvertiserProviderImpl;
import com.telrinia.cma.persistence.ExportCampaignDAOImpl;
import com.telrinia.cma.persistence.ExportCampaignProviderImpl;
import com.telrinia.cma.persistence.ExportExperienceDAOImpl;
import com.telrinia.cma.persistence.ExportExperienceProviderImpl;
import com.telrinia.cma.persistence.ExportLocationDAOImpl;
import com.telrinia.cma.persistence.ExportOSpecProviderImpl;
import com.telrinia.cma.persistence.ExportRecipeDAOImpl;
import com.telrinia.cma.persistence.ExportTSpecDAOImpl;
import com.telrinia.cma.persistence.ExportTagMapInfoProviderImpl;
import com.telrinia.cma.persistence.ExportTagProviderImpl;
import com.telrinia.cma.persistence.ExportTemplateDAOImpl;
import com.telrinia.cma.persistence.ExportTemplateProviderImpl;
import com.telrinia.cma.persistence.ExportTestDAOImpl;
import com.telrinia.cma.persistence.GeocodeDAOImpl;
import com.telrinia.cma.persistence.LocationDAOImpl;
import com.telrinia.cma.persistence.MediaDAOImpl;
import com.telrinia.cma.persistence.MediaPartnerDAOImpl;
import com.telrinia.cma.persistence.MediaPartnerProviderImpl;
import com.telrinia.cma.persistence.MediaProviderImpl;
import com.telrinia.cma.persistence.OSpecDAOImpl;
import com.telrinia.cma.persistence.OSpecProviderImpl;
import com.telrinia.cma.persistence.PartnerConfigProviderImpl;
import com.telrinia.cma.persistence.PartnerPublisherDAOImpl;
import com.telrinia.cma.persistence.RecipeDAOImpl;
import com.telrinia.cma.persistence.RegionProviderImpl;
import com.telrinia.cma.persistence.SourceProviderImpl;
import com.telrinia.cma.persistence.TSpecDAOImpl;
import com.telrinia.cma.persistence.TagInfoProviderImpl;
import com.telrinia.cma.persistence.TagMapInfoProviderImpl;
import com.telrinia.cma.persistence.TagProviderImpl;
import com.telrinia.cma.persistence.TemplateDAOImpl;
import com.telrinia.cma.persistence.TemplateProviderImpl;
import com.telrinia.cma.persistence.TestDAOImpl;
import com.telrinia.cma.persistence.UIPropertyDAOImpl;
import com.telrinia.cma.persistence.UrlDAOImpl;
import com.telrinia.cma.persistence.UserDAOImpl;
import com.telrinia.cma.persistence.UserGroupDAOImpl;
import com.telrinia.cma.persistence.UserProviderImpl;
import com.telrinia.cma.persistence.VerticalDAOImpl;
import com.telrinia.cma.persistence.VerticalProviderImpl;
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

import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Implementation Class for the CMAFactory
 *
 */
public class CMAFactoryImpl extends CMAFactory {
    /**
     * Every provider field is static, so all instances of this factory see the providers from the
     * latest initialize call. Each one is assigned in initializeProviders and is null before that.
     */
    private static AdvertiserProviderImpl advertiserProvider;
    private static CampaignProviderImpl campaignProvider;
    private static CampaignDeltaProviderImpl campaignDeltaProvider;
    private static AdPodProviderImpl adPodProvider;
    private static OSpecProviderImpl oSpecProvider;
    private static RegionProviderImpl regionProvider;
    private static SourceProviderImpl sourceProvider;
    private static UserProviderImpl userProvider;
    private static TagInfoProviderImpl tagInfoProvider;
    private static PartnerConfigProviderImpl partnerConfigProvider;
    private static TagMapInfoProviderImpl tagMapInfoProvider;
    private static TagProviderImpl tagProvider;
    private static MediaPartnerProviderImpl mediaPartnerProvider;
    private static TemplateProviderImpl templateProvider;
    private static ExperienceProviderImpl experienceProvider;
    private static CatalogProviderImpl catalogProvider;
    private static CampaignSubTypeProviderImpl campaignSubTypeProvider;
    private static VerticalProviderImpl verticalProvider;
    private static MediaProviderImpl mediaProvider;
    private static ContentSourceProviderImpl contentSourceProvider;
    private static CampaignTypeProviderImpl campaignTypeProvider;
    private static DefaultTSpecProviderImpl defaultTSpecProvider;

    /**
     * Export providers are assigned only in initializeExportProviders. They use the SqlMapClient
     * built with the true flag, not the one behind the fields above.
     */
    private static ExportAdvertiserProviderImpl exportAdvertiserProvider;
    private static ExportCampaignProviderImpl exportCampaignProvider;
    private static ExportAdPodProviderImpl exportAdPodProvider;
    private static ExportTagMapInfoProviderImpl exportTagMapInfoProvider;
    private static ExportTagProviderImpl exportTagProvider;
    private static ExportTemplateProviderImpl exportTemplateProvider;
    private static ExportExperienceProviderImpl exportExperienceProvider;
    private static ExportOSpecProviderImpl exportOSpecProvider;

    /**
     * Both loggers are set by initializeLoggers and passed to DAO and provider constructors, so
     * they must be assigned before the providers are built.
     */
    private static Logger logger;
    private static Logger consoleLogger;
    /**
     * Built by initializeMessageProperties. Each DAO or provider built afterwards receives the
     * instance that is current when it is constructed.
     */
    private static CMAMessagesHelper cmaMessagesHelper;
    // Paging variable to be passed to the query while retriving list of objects.
    private static int pageSize;
    /**
     * Loaded lazily from the user properties bundle. Both initialize overloads load it before
     * initializePageSize reads the page size from it.
     */
    private static ResourceBundle userPropertiesResourceBundle;
    private static final String ERROR_MESSAGE_RESOURCE_FILE_NAME = "com.telrinia.cma.cma_error_messages";
    private static final String RECOGNIZED_ERROR_CODE_RESOURCE_FILE_NAME = "com.telrinia.cma.cma_recognized_errors";
    /**
     * This bundle is optional: initializeMessageProperties passes null to the helper when it
     * cannot be loaded.
     */
    private static final String OVERIDED_MESSAGE_RESOURCE_FILE_NAME = "com.telrinia.cma.cma_override_messages";
    private static final String USER_PROPERTIES_RESOURCE_FILE_NAME = "com.telrinia.cma.cma_user";
    /**
     * Used when the configured page size is missing or cannot be parsed as an integer; for
     * example, a value of "abc" ends up as 5000.
     */
    private static final int DEFAULT_PAGE_SIZE = 5000;
    private static final String PAGE_SIZE_KEY = "result.page.size";

    /**
     * Returns the provider built by initializeProviders, or null if neither initialize overload
     * has run yet.
     */
    public AdvertiserProvider getAdvertiserProvider() {
        return advertiserProvider;
    }

    public CampaignProvider getCampaignProvider() {
        return campaignProvider;
    }
    
    public AdPodProvider getAdPodProvider() {
        return adPodProvider;
    }
    
    /**
     * The delta provider wraps the campaign, OSpec and ad pod providers that were built in the
     * same initializeProviders run.
     */
    public CampaignDeltaProvider getCampaignDeltaProvider() {
    	return campaignDeltaProvider;
    }

    public OSpecProvider getOSpecProvider() {
        return oSpecProvider;
    }

    public RegionProvider getRegionProvider() {
        return regionProvider;
    }

    public SourceProvider getSourceProvider() {
        return sourceProvider;
    }

    public UserProvider getUserProvider() {
        return userProvider;
    }

    public TagInfoProvider getTagInfoProvider() {
        return tagInfoProvider;
    }

    /**
     * Export getters return providers backed by the export SqlMapClient rather than the client
     * used by the regular getters.
     */
    public ExportAdvertiserProvider getExportAdvertiserProvider() {
        return exportAdvertiserProvider;
    }

    public ExportCampaignProvider getExportCampaignProvider() {
        return exportCampaignProvider;
    }

    public ExportAdPodProvider getExportAdPodProvider() {
        return exportAdPodProvider;
    }

    public ExportOSpecProvider getExportOSpecProvider() {
        return exportOSpecProvider;
    }

    public ExportTagMapInfoProvider getExportTagMapInfoProvider() {
        return exportTagMapInfoProvider;
    }

    public ExportTagProvider getExportTagProvider() {
        return exportTagProvider;
    }

    public ExportTemplateProvider getExportTemplateProvider() {
        return exportTemplateProvider;
    }

    public ExportExperienceProvider getExportExperienceProvider() {
        return exportExperienceProvider;
    }

    @Override
    public DefaultTSpecProvider getDefaultTSpecProvider() {
        return defaultTSpecProvider;
    }


    /**
     * Checks the static field, then rechecks it while holding this instance's lock before loading
     * the user bundle. ResourceBundle.getBundle throws MissingResourceException when the bundle
     * cannot be found, and that exception reaches the caller unwrapped.
     */
    public ResourceBundle getUserResourceBundle() {
        if (userPropertiesResourceBundle == null) {
            synchronized(this) {
                if (userPropertiesResourceBundle == null) {
                    userPropertiesResourceBundle = ResourceBundle.getBundle(USER_PROPERTIES_RESOURCE_FILE_NAME);
                }
            }
        }
        return userPropertiesResourceBundle;
    }

    /**
     * Loads a bundle by base name for the default locale. Nothing is stored here, and
     * ResourceBundle.getBundle throws MissingResourceException for an absent bundle.
     */
    private ResourceBundle getResourceBundle(String bundleName) {
        return ResourceBundle.getBundle(bundleName);
    }

    public Logger getLogger() {
        return logger;
    }

    @Override
    public Logger getConsoleLogger() {
        return consoleLogger;
    }

    /**
     * Runs setup in a fixed order: loggers, user bundle, page size, messages helper, then the
     * regular and export providers. The order matters because every DAO constructor takes the
     * loggers, helper and page size as arguments. A MissingResourceException from loading the user
     * bundle propagates as is, since this overload has no catch.
     */
    public synchronized void initialize() throws CMAConfigurationException {
        initializeLoggers();
        initializeUserResourceBundle();
        initializePageSize();

        initializeMessageProperties(ERROR_MESSAGE_RESOURCE_FILE_NAME, RECOGNIZED_ERROR_CODE_RESOURCE_FILE_NAME, OVERIDED_MESSAGE_RESOURCE_FILE_NAME);
        // The false flag selects the client for the regular providers. The client is built from
        // the user bundle that was already loaded above.
        initializeProviders(IbatisSettingsHelper.getSQLMapClient(getUserResourceBundle(), getInternalResourceBundle(), false));
        // Export providers get a second client, requested with the flag true, and run their
        // queries through whatever client that call returns.
        initializeExportProviders(IbatisSettingsHelper.getSQLMapClient(getUserResourceBundle(), getInternalResourceBundle(), true));
    }

    /**
     * Performs the same lazy load as getUserResourceBundle but does not return the bundle. Both
     * initialize overloads call it before initializePageSize, which reads the field it sets.
     */
    public void initializeUserResourceBundle() {
        if (userPropertiesResourceBundle == null) {
            synchronized(this) {
                if (userPropertiesResourceBundle == null) {
                    userPropertiesResourceBundle = ResourceBundle.getBundle(USER_PROPERTIES_RESOURCE_FILE_NAME);
                }
            }
        }
    }

    /**
     * Must run after initializeUserResourceBundle. If the bundle is still null, the resulting
     * NullPointerException is caught by the same handler, and the default page size is used.
     */
    public void initializePageSize() {
        // Get the page size for the result.
        // Set it to default incase the user specified value is not valid.
        try {
            String pageSizeStr = userPropertiesResourceBundle.getString(PAGE_SIZE_KEY);
            // Any failure falls back to the default: a missing key raises MissingResourceException
            // and a non-numeric value raises NumberFormatException. So "250" yields 250, while
            // "25o", " 250" with a leading space, or an absent key yields 5000. A value that
            // parses is kept as it is.
            pageSize = new Integer(pageSizeStr);
        } catch ( Exception e ) {
            pageSize = DEFAULT_PAGE_SIZE;
        }
    }


    /**
     * Follows the same sequence as initialize(), but builds both SqlMapClients from the caller's
     * properties instead of the user bundle. Loggers, user bundle and page size are set before the
     * null check, so a null argument leaves them initialized but builds no providers.
     */
    public synchronized void initialize(Properties properties) throws CMAConfigurationException {

        initializeLoggers();
        initializeUserResourceBundle();
        initializePageSize();

        if (properties == null) {
            throw new CMAConfigurationException("Required Properties not specified");
        }

        initializeMessageProperties(ERROR_MESSAGE_RESOURCE_FILE_NAME, RECOGNIZED_ERROR_CODE_RESOURCE_FILE_NAME, OVERIDED_MESSAGE_RESOURCE_FILE_NAME);

        // Only a MissingResourceException from client creation or provider construction is wrapped
        // here; one from the earlier user bundle load is not. If the regular providers are
        // assigned and the export step then fails, the regular providers stay assigned.
        try {
            initializeProviders(IbatisSettingsHelper.getSQLMapClient(properties, getInternalResourceBundle(), false));
            initializeExportProviders(IbatisSettingsHelper.getSQLMapClient(properties, getInternalResourceBundle(), true));
        } catch (MissingResourceException e) {
            throw new CMAConfigurationException("Configuration properties file not found", e);
        }
    }

    /**
     * Builds the shared messages helper from three bundles. The error-message and
     * recognized-error-code bundles are required, and a missing one becomes a
     * CMAConfigurationException. The override bundle is optional.
     */
    private void initializeMessageProperties(String errorMessagesFileName,
                                             String errorCodeFileName,
                                             String overidedMessageFileName) throws CMAConfigurationException {
        try {
            ResourceBundle errorMessageResourceBundle = getResourceBundle(errorMessagesFileName);
            ResourceBundle recognizedErrorCodeResourceBundle = getResourceBundle(errorCodeFileName);
            ResourceBundle overidedMessageResourceBundle = null;
            // Any exception while loading the override bundle, not only a missing bundle, leaves
            // it null, and the helper is still created.
            try {
                overidedMessageResourceBundle = getResourceBundle(overidedMessageFileName);
            } catch (Exception e) {
                // Ignore exceptions
            }
            // The constructor arguments are in a different order from this method's parameters:
            // recognized error codes first, then error messages, then overrides.
            cmaMessagesHelper = new CMAMessagesHelper(recognizedErrorCodeResourceBundle,
                    errorMessageResourceBundle, overidedMessageResourceBundle);
        } catch (MissingResourceException e) {
            throw new CMAConfigurationException("Error configuring Messages properties. See stack trace for more details", e);
        }
    }

    /**
     * Initialize the loggers
     */
    private void initializeLoggers() {
        // log4j returns the same logger object for the same name, so repeated initialization
        // reuses these two instances.
        logger = LogManager.getLogger("com.telrinia.cma");
        consoleLogger = LogManager.getLogger("com.telrinia.cma.consoleLogger");
    }


    /**
     * Wires the regular DAOs and providers around one SqlMapClient. Statements follow the
     * dependencies, since any object passed to a constructor must already exist. Several instances
     * are shared: tSpecDAOImpl by the OSpec and default TSpec objects, experienceDAO by the
     * experience provider and campaignDAO, adPodDAO by campaignDAO and adPodProvider, and urlDAO
     * by the campaign and ad pod providers.
     */
    private void initializeProviders(SqlMapClient sqlMapClient) {
        TSpecDAOImpl tSpecDAOImpl = new TSpecDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        OSpecDAOImpl oSpecDAOImpl = new OSpecDAOImpl(sqlMapClient, tSpecDAOImpl, logger, consoleLogger, cmaMessagesHelper, pageSize);
        // oSpecProvider is assigned before AdPodDAOImpl is built, because that DAO takes the
        // provider itself rather than its DAOs.
        oSpecProvider = new OSpecProviderImpl(oSpecDAOImpl, tSpecDAOImpl);

        AdditionalAccountInfoDAOImpl additionalAccountInfoDAOImpl = new AdditionalAccountInfoDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        AdvertiserTrafficInfoDAOImpl advertiserTrafficInfoDAOImpl = new AdvertiserTrafficInfoDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        UIPropertyDAOImpl uiPropertyDAO = new UIPropertyDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        // RecipeDAOImpl depends on uiPropertyDAO, and adPodProvider also receives that same
        // instance below.
        RecipeDAOImpl recipeDAO = new RecipeDAOImpl(sqlMapClient, uiPropertyDAO, logger, consoleLogger, cmaMessagesHelper, pageSize);
        TestDAOImpl testDAO = new TestDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        AdPodDAOImpl adPodDAO = new AdPodDAOImpl(sqlMapClient, oSpecProvider, recipeDAO, testDAO, logger, consoleLogger, cmaMessagesHelper, pageSize);
        LocationDAOImpl locationDAO = new LocationDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        UrlDAOImpl urlDAO = new UrlDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);

        ExperienceDAOImpl experienceDAO =  new ExperienceDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        // Setter-wired providers like this one are created with no DAO, and they receive one
        // through the setter calls that follow.
        experienceProvider = new ExperienceProviderImpl();
		experienceProvider.setExperienceDAO(experienceDAO);

        CampaignDAOImpl campaignDAO = new CampaignDAOImpl(sqlMapClient, logger, adPodDAO, experienceDAO, consoleLogger, cmaMessagesHelper, pageSize);
        // additionalAccountInfoDAOImpl goes both into the advertiser DAO and directly into
        // advertiserProvider, so both use the same instance.
        AdvertiserDAOImpl advertiserDAOImpl = new AdvertiserDAOImpl(sqlMapClient, additionalAccountInfoDAOImpl, logger, consoleLogger, cmaMessagesHelper, pageSize);
        advertiserProvider = new AdvertiserProviderImpl();
        advertiserProvider.setAdvertiserDAOImpl(advertiserDAOImpl);
        advertiserProvider.setAdditionalAccountInfoDAOImpl(additionalAccountInfoDAOImpl);
        advertiserProvider.setAdvertiserTrafficInfoDAO(advertiserTrafficInfoDAOImpl);
        UserDAOImpl userDAO = new UserDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        UserGroupDAOImpl userGroupDAO = new UserGroupDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        userProvider = new UserProviderImpl(userDAO, userGroupDAO);
        // These three providers take the client and the shared settings directly instead of a DAO.
        tagInfoProvider = new TagInfoProviderImpl (sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        sourceProvider = new SourceProviderImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        regionProvider = new RegionProviderImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);

        campaignProvider = new CampaignProviderImpl();
        campaignProvider.setUrlDAOImpl(urlDAO);
        campaignProvider.setCampaignDAOImpl(campaignDAO);
        campaignProvider.setLocationDAOImpl(locationDAO);
        // The geocode DAO is created inline here and is held only by campaignProvider.
        campaignProvider.setGeocodeDAOImpl(new GeocodeDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize));

        adPodProvider = new AdPodProviderImpl();
        adPodProvider.setAdPodDAOImpl(adPodDAO);
        adPodProvider.setTestDAOImpl(testDAO);
        adPodProvider.setRecipeDAOImpl(recipeDAO);
        adPodProvider.setUiPropertyDAOImpl(uiPropertyDAO);
        adPodProvider.setUrlDAOImpl(urlDAO);
        
        // Comes after the campaign, OSpec and ad pod providers because it takes those three static
        // fields. If moved above them, it would get null on the first run, or the previous run's
        // instances on a later one.
        campaignDeltaProvider = new CampaignDeltaProviderImpl(campaignProvider, oSpecProvider, adPodProvider);
        
        // The partner config provider receives its three DAOs through setters, and none of these
        // DAOs is shared with another provider.
        partnerConfigProvider = new PartnerConfigProviderImpl();
        BaseAdServerDAOImpl baseAdServerDAO = new BaseAdServerDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        PartnerPublisherDAOImpl partnerPublisherDAO = new PartnerPublisherDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        DataProviderDAOImpl dpDAO = new DataProviderDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        partnerConfigProvider.setBaseAdServerDAO(baseAdServerDAO);
        partnerConfigProvider.setDataProviderDAO(dpDAO);
        partnerConfigProvider.setPartnerPublisherDAO(partnerPublisherDAO);

        // Like tagInfoProvider, these two providers are constructed from the client and shared
        // settings without a separate DAO.
        tagMapInfoProvider = new TagMapInfoProviderImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        tagProvider = new TagProviderImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);

        MediaPartnerDAOImpl mediaPartnerDAO = new MediaPartnerDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        // The media partner provider takes its DAO through the constructor rather than a setter.
        mediaPartnerProvider = new MediaPartnerProviderImpl(mediaPartnerDAO);


        TemplateDAOImpl templateDAO = new TemplateDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        templateProvider = new TemplateProviderImpl();
        templateProvider.setTemplateDAO(templateDAO);

        CatalogDAOImpl catalogDAO = new CatalogDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        catalogProvider = new CatalogProviderImpl();
        catalogProvider.setCatalogDAO(catalogDAO);

        CampaignSubTypeDAOImpl campaignSubTypeDAO = new CampaignSubTypeDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        campaignSubTypeProvider = new CampaignSubTypeProviderImpl();
        campaignSubTypeProvider.setCampaignSubTypeDAOImpl(campaignSubTypeDAO);

        VerticalDAOImpl verticalDAO = new VerticalDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        verticalProvider = new VerticalProviderImpl();
        verticalProvider.setVerticalDAO(verticalDAO);

        MediaDAOImpl mediaDAO = new MediaDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        mediaProvider = new MediaProviderImpl();
        mediaProvider.setMediaDAO(mediaDAO);

        ContentSourceDAOImpl contentSourceDAO = new ContentSourceDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        contentSourceProvider = new ContentSourceProviderImpl();
        contentSourceProvider.setContentSourceDAO(contentSourceDAO);

        CampaignTypeDAOImpl campaignTypeDAO = new CampaignTypeDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        campaignTypeProvider = new CampaignTypeProviderImpl();
        campaignTypeProvider.setCampaignTypeDAO(campaignTypeDAO);

        // DefaultTSpecDAOImpl reuses the tSpecDAOImpl created at the top of this method, and the
        // provider receives both.
        DefaultTSpecDAOImpl defaultTSpecDAO = new DefaultTSpecDAOImpl(sqlMapClient, tSpecDAOImpl, logger, consoleLogger, cmaMessagesHelper, pageSize);
        defaultTSpecProvider = new DefaultTSpecProviderImpl(defaultTSpecDAO, tSpecDAOImpl);
    }

    /**
     * Mirrors initializeProviders for the export client, but builds only the eight providers held
     * in the export fields. Nothing created in initializeProviders is reused here, so the export
     * objects never share DAOs with the regular ones.
     */
    private void initializeExportProviders(SqlMapClient sqlMapClient) {
        ExportTSpecDAOImpl exportTSpecDAOImpl = new ExportTSpecDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        // exportOSpecProvider must exist before ExportAdPodDAOImpl, which takes the provider as an
        // argument.
        exportOSpecProvider = new ExportOSpecProviderImpl(exportTSpecDAOImpl);

        ExportRecipeDAOImpl exportRecipeDAO = new ExportRecipeDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        ExportTestDAOImpl exportTestDAO = new ExportTestDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        ExportAdPodDAOImpl adPodDAO = new ExportAdPodDAOImpl(sqlMapClient, exportOSpecProvider, exportRecipeDAO, exportTestDAO, logger, consoleLogger, cmaMessagesHelper, pageSize);
        ExportLocationDAOImpl locationDAO = new ExportLocationDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);

        ExportExperienceDAOImpl experienceDAO =  new ExportExperienceDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        exportExperienceProvider = new ExportExperienceProviderImpl();
        exportExperienceProvider.setExperienceDAO(experienceDAO);
        // Unlike CampaignDAOImpl, the export campaign DAO takes no experience DAO, so
        // experienceDAO here is used only by exportExperienceProvider.
        ExportCampaignDAOImpl campaignDAO = new ExportCampaignDAOImpl(sqlMapClient, logger, adPodDAO, consoleLogger, cmaMessagesHelper, pageSize);
        ExportAdditionalAccountInfoDAOImpl exportAdditionalAccountInfoDAOImpl = new ExportAdditionalAccountInfoDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        // exportAdditionalAccountInfoDAOImpl is shared by the export advertiser DAO and
        // exportAdvertiserProvider, matching the regular advertiser wiring.
        ExportAdvertiserDAOImpl advertiserDAOImpl = new ExportAdvertiserDAOImpl(sqlMapClient, exportAdditionalAccountInfoDAOImpl, logger, consoleLogger, cmaMessagesHelper, pageSize);
        exportAdvertiserProvider = new ExportAdvertiserProviderImpl();
        exportAdvertiserProvider.setExportAdvertiserDAOImpl(advertiserDAOImpl);
        exportAdvertiserProvider.setExportAdditionalAccountInfoDAOImpl(exportAdditionalAccountInfoDAOImpl);
        exportCampaignProvider = new ExportCampaignProviderImpl();
        exportCampaignProvider.setCampaignDAOImpl(campaignDAO);
        exportCampaignProvider.setLocationDAOImpl(locationDAO);
        // The export ad pod provider gets the same adPodDAO, exportTestDAO and exportRecipeDAO
        // that the export DAOs were built with. Unlike the regular ad pod provider, it gets no UI
        // property or URL DAO.
        exportAdPodProvider = new ExportAdPodProviderImpl();
        exportAdPodProvider.setExportAdPodDAOImpl(adPodDAO);
        exportAdPodProvider.setExportTestDAOImpl(exportTestDAO);
        exportAdPodProvider.setExportRecipeDAOImpl(exportRecipeDAO);
        // These two export providers are built directly from the export client, like their regular
        // counterparts.
        exportTagMapInfoProvider = new ExportTagMapInfoProviderImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        exportTagProvider = new ExportTagProviderImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        ExportTemplateDAOImpl exportTemplateDAO = new ExportTemplateDAOImpl(sqlMapClient, logger, consoleLogger, cmaMessagesHelper, pageSize);
        exportTemplateProvider = new ExportTemplateProviderImpl();
        exportTemplateProvider.setTemplateDAO(exportTemplateDAO);

    }


    /**
     * Like the other getters, returns the instance from the latest initializeProviders call, or
     * null before that call.
     */
    public TagMapInfoProvider getTagMapInfoProvider() {
        return tagMapInfoProvider;
    }

    public PartnerConfigProvider getPartnerConfigProvider() {
        return partnerConfigProvider;
    }

    public TagProvider getTagProvider() {
        return tagProvider;
    }

    public MediaPartnerProvider getMediaPartnerProvider() {
        return mediaPartnerProvider;
    }

    public TemplateProvider getTemplateProvider() { return templateProvider; }

	public ExperienceProvider getExperienceProvider() {
		return experienceProvider;
	}

    /**
     * The overridden getters behave like the rest: they return the static field and never trigger
     * initialization themselves.
     */
    @Override
    public CatalogProvider getCatalogProvider() {
        return catalogProvider;
    }
    @Override
    public CampaignSubTypeProvider getCampaignSubTypeProvider() {
        return campaignSubTypeProvider;
    }

    @Override
    public VerticalProvider getVerticalProvider() {
        return verticalProvider;
    }

    @Override
    public MediaProvider getMediaProvider() {
        return mediaProvider;
    }

    @Override
    public ContentSourceProvider getContentSourceProvider() {
        return contentSourceProvider;
    }

    @Override
    public CampaignTypeProvider getCampaignTypeProvider() {
        // Returns null until initializeProviders has created the provider and given it its DAO
        // through the setter.
        return campaignTypeProvider;
    }
}
