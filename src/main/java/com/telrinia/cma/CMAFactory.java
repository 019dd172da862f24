package com.telrinia.cma;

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
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This is the abstract factory usd to create the different providers used to handle
 * provisioning of data in the system. Implementations need to be derived from the CMAFactory
 * and register their name in Properties file
 * 
 *
 */
public abstract class CMAFactory {

    // The name of the resource file containing internal properties
    private static final String RESOURCE_FILE = "com.telrinia.cma.cma_internal";

    // The internal resource bundle loaded up for the Adapter.
    private static ResourceBundle internalResourceBundle = null;

    // The name of the property to get the Adapter factory implementation name
    private static final String FACTORY_CLASS_NAME = "cma.factory.impl";
    
	/**
	 * Single shared instance, set by whichever getInstance overload runs first. It is assigned
	 * before initialize runs, so after a failed initialize it holds an uninitialized instance
	 * until a later call replaces it.
	 */
	private static CMAFactory factory = null;
	/**
	 * Becomes true only after initialize returns normally. If initialize fails it stays false, and
	 * the next getInstance call instantiates and initializes a new factory.
	 */
	private static boolean initialized = false;

	/**
	 * Get the provider used to handle provisioning of data contained in the Advertiser
	 * object. This method never returns null
	 * 
	 * @return
	 */
	public abstract AdvertiserProvider getAdvertiserProvider();
	
	/**
	 * Get the provider used to handle provisioning of data contained in the Campaign object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract CampaignProvider getCampaignProvider() ;

	/**
	 * Get the provider used to handle provisioning of data contained in the AdPod object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract AdPodProvider getAdPodProvider() ;

	/**
	 * Get the provider used to handle provisioning of data contained in the CampaignDelta object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract CampaignDeltaProvider getCampaignDeltaProvider() ;
	
	/**
	 * Get the provider used to handle provisioning of data contained in the OSpec object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract OSpecProvider getOSpecProvider() ;

	/**
	 * Get the provider used to handle provisioning of data contained in the Region object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract RegionProvider getRegionProvider();

	/**
	 * Get the provider used to handle provisioning of data contained in the Source object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract SourceProvider getSourceProvider();
	
	/**
	 * Get the provider used to handle provisioning of data contained in the User object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract UserProvider getUserProvider();
	
	/**
	 * Get the provider used to handle provisioning of data contained in the TagInfo object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract TagInfoProvider getTagInfoProvider();
	
	public abstract PartnerConfigProvider getPartnerConfigProvider();
	/**
	 * Get the provider used to handle provisioning of data contained in the TagMapInfo object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract TagMapInfoProvider getTagMapInfoProvider();
	
	/**
	 * Get the provider used to handle provisioning of data contained in the Tag object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract TagProvider getTagProvider();
	
	/**
	 * Get the provider used to handle provisioning of data contained in the Template object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract TemplateProvider getTemplateProvider();
	
	/**
	 * Get the provider used to handle provisioning of data contained in the Media Partner object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract MediaPartnerProvider getMediaPartnerProvider();
	
	/**
	 * Get the provider used to handle provisioning of data contained in the Experience object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract ExperienceProvider getExperienceProvider();
	
	/**
	 * Get the provider used to handle export of data contained in the Advertiser object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract ExportAdvertiserProvider getExportAdvertiserProvider();
	
	/**
	 * Get the provider used to handle export of data contained in the Campaign object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract ExportCampaignProvider getExportCampaignProvider();

	/**
	 * Get the provider used to handle export of data contained in the AdPod object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract ExportAdPodProvider getExportAdPodProvider();

	/**
	 * Get the provider used to handle export of data contained in the OSpec object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract ExportOSpecProvider getExportOSpecProvider();
	
	/**
	 * Get the provider used to handle export of data contained in the TagMapInfo object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract ExportTagMapInfoProvider getExportTagMapInfoProvider();
	
	/**
	 * Get the provider used to handle export of data contained in the Tag object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract ExportTagProvider getExportTagProvider();
	
	/**
	 * Get the provider used to handle export of data contained in the Template object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract ExportTemplateProvider getExportTemplateProvider();
	
	/**
	 * Get the provider used to handle export of data contained in the Experience object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract ExportExperienceProvider getExportExperienceProvider();
	
	/**
	 * Get the provider used to handle provisioning of data contained in the Catalog object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract CatalogProvider getCatalogProvider();
	
	/**
	 * Get the provider used to handle provisioning of data contained in the CampaignSubType object.
	 * This method never returns null
	 * 
	 * @return
	 */
	public abstract CampaignSubTypeProvider getCampaignSubTypeProvider();

	/**
	 * Get the provider used to handle provisioning of data contained in the vertical provider object.
	 * This method never returns null
	 *
	 * @return
	 */
	public abstract VerticalProvider getVerticalProvider();

	/**
	 * Get the provider used to handle provisioning of data contained in the media provider object.
	 * The media are used to associate campaigns with media type
	 * This method never returns null
	 *
	 * @return
	 */
	public abstract MediaProvider getMediaProvider();

	/**
	 * Get the provider used to handle provisioning of data contained in the ContentSource object.
	 * This method never returns null
	 *
	 * @return
	 */
	public abstract ContentSourceProvider getContentSourceProvider();

	/**
	 * Get the provider used to handle provisioning of data contained in the CampaignType object.
	 * This method never returns null
	 *
	 * @return
	 */
	public abstract CampaignTypeProvider getCampaignTypeProvider();

	/**
	 * Get the provider used to handle provisioning of default TSpecs
	 * This method never returns null
	 *
	 * @return
	 */
	public abstract DefaultTSpecProvider getDefaultTSpecProvider();

	/**
	 * Loads the bundle named by RESOURCE_FILE on first use and returns the same bundle afterwards.
	 * A missing bundle raises MissingResourceException, which is unchecked. It is protected so
	 * subclasses can read the same internal settings.
	 */
	protected static ResourceBundle getInternalResourceBundle() {

        // Load up the internal Properties
        if (internalResourceBundle == null) {
            internalResourceBundle = ResourceBundle.getBundle(RESOURCE_FILE);
        }
        return internalResourceBundle;

    }

	/**
	 * Get the Logger used by the Msp Repository. This method never returns null.
	 * @return
	 */
	public abstract Logger getLogger();

	/**
	 * Get the console Logger used by the Msp Repository. This method never returns null.
	 * @return
	 */
	public abstract Logger getConsoleLogger();

	/**
	 * Get the default instance of the Factory. This method will retrieve the
	 * correct factory implementation to be used for this environment based on the
	 * internal properties file.
	 *
	 * @throws CMAConfigurationException
	 * @return
	 */
    public static CMAFactory getInstance() throws CMAConfigurationException {

		// Fast path with no locking once a factory has been initialized.
		if (initialized == true) {
			return factory;
		} else {
			// The factory has not been initialized. Potentially multiple threads
			// can enter the getInstance method. Synchronize and check again
			synchronized(CMAFactory.class) {
				// Checked again under the class lock because another thread may have finished
				// initialization while this one waited.
				if (initialized == false) {
					instantiateFactory();
					// initialize is an instance method, so the implementation must be created
					// first.
					factory.initialize();
					// Set only after initialize returns. If initialize throws, the flag stays
					// false and a later call retries.
					initialized = true;
				}
			}
		}
		return factory;
    }


	/**
	 * Get an instance of the Factory. This method will retrieve the
	 * correct factory implementation to be used for this environment based on the
	 * properties file passed in by the client application.
	 *
	 * @param properties
	 * @throws CMAConfigurationException
	 * @return
	 */
    public static CMAFactory getInstance(Properties properties) throws CMAConfigurationException {
		// Both overloads share one instance and one flag. Once either overload has run, the
		// properties passed here are ignored and the existing factory is returned.
		if (initialized == true) {
			return factory;
		}
		else {
			synchronized (CMAFactory.class) {
				if (initialized == false) {
					instantiateFactory(properties);
					// The same properties that chose the implementation class are handed to it for
					// setup.
					factory.initialize(properties);
					initialized = true;
				}
			}
		}
    	return factory;
    }

	/**
	 * Instantiate the internal factory
	 *
	 * @param properties
	 * @throws CMAConfigurationException
	 */
	private static void instantiateFactory(Properties properties) throws CMAConfigurationException {

		if (properties == null) {
			throw new CMAConfigurationException("Null value specified for properties. Provide valid properties and try again.");
		}

		// First, get the Factory name from the passed in properties
		String factoryClassName = null;
		// Any exception while reading the property is swallowed. The code then falls back to the
		// default as if the property were absent.
		try {
			factoryClassName = properties.getProperty(FACTORY_CLASS_NAME);
		} catch (Exception ignoreExc) {
		}

		// If the property is not found, get the default from internal resource bundle
		if (factoryClassName == null || "".equals(factoryClassName)) {
        	// A missing or empty value in the caller's properties falls back to the internal
        	// bundle. getString throws MissingResourceException if the key is not there.
        	ResourceBundle resourceBundle = getInternalResourceBundle();
        	factoryClassName = resourceBundle.getString(FACTORY_CLASS_NAME);
        }

		// If the factory class name is still not found, we have a problem
		if (factoryClassName == null || "".equals(factoryClassName)) {
			// Reached only when both the caller's value and the bundle's value are null or empty.
			throw new CMAConfigurationException("Null/Invalid value specified for cma.factory.impl in properties file. Provide valid properties and try again.");
		}

		// Surrounding whitespace is removed, so a value padded with spaces still names the class.
		instantiateFactory(factoryClassName.trim());
	}

	/**
	 * Default path used by getInstance(). The class name comes only from the internal bundle and
	 * is not trimmed, and the error messages point to cma_internal.properties.
	 */
	private static void instantiateFactory() throws CMAConfigurationException {
		// Get the default from internal resource bundle
    	ResourceBundle resourceBundle = getInternalResourceBundle();
    	String factoryClassName = resourceBundle.getString(FACTORY_CLASS_NAME);
    
		try {
			// Instantiate the factory implementation
			ClassLoader clsLoader = Thread.currentThread().getContextClassLoader();
			Class<?> factoryClass = null;
			// The context class loader is tried first so that an implementation visible only to
			// the application's loader is found. When no context loader is set, Class.forName uses
			// the loader of CMAFactory.
			if (null != clsLoader){
				factoryClass = clsLoader.loadClass(factoryClassName);
			} else {
				factoryClass = Class.forName(factoryClassName);
			}
			// newInstance needs an accessible no-argument constructor. A loaded class that is not
			// a CMAFactory fails the cast with ClassCastException, which is not wrapped in
			// CMAConfigurationException.
			factory = (CMAFactory)factoryClass.newInstance();
		} catch (ClassNotFoundException classExc) {
			throw new CMAConfigurationException("Unable to load the CMAFactory Implementation class. Check cma_internal.properties for right class name", classExc);
		} catch (IllegalAccessException accessExc) {
			throw new CMAConfigurationException("Unable to access the CMAFactory Implementation class", accessExc);
		} catch (InstantiationException instExc) {
			throw new CMAConfigurationException("Unable to instantiate the CMAFactory Implementation class. Check cma_internal.properties for right class name", instExc);
		}
	}

	private static void instantiateFactory(String factoryClassName) throws CMAConfigurationException {
		try {
			// Instantiate the factory implementation
			ClassLoader clsLoader = Thread.currentThread().getContextClassLoader();
			Class<?> factoryClass = null;
			if (null != clsLoader){
				factoryClass = clsLoader.loadClass(factoryClassName);
			} else {
				factoryClass = Class.forName(factoryClassName);
			}
			// Same loading rules as the no-argument path, but the error messages refer to the
			// caller's properties file instead.
			factory = (CMAFactory)factoryClass.newInstance();
		} catch (ClassNotFoundException classExc) {
			throw new CMAConfigurationException("Unable to load the CMAFactory Implementation class. Check properties file for right class name", classExc);
		} catch (IllegalAccessException accessExc) {
			throw new CMAConfigurationException("Unable to access the CMAFactory Implementation class", accessExc);
		} catch (InstantiationException instExc) {
			throw new CMAConfigurationException("Unable to instantiate the CMAFactory Implementation class. Check properties file for right class name", instExc);
		}

	}

	/**
	 * Initialized the factory
	 * This method may throw CMAConfigurationException if it fails
	 */
	protected abstract void initialize() throws CMAConfigurationException;

	/**
	 * Initialize the factory based on the passed in properties.
	 * This method may throw CMAConfigurationException if it fails
	 *
	 * @param properties
	 * @throws CMAConfigurationException
	 */
	protected abstract void initialize(Properties properties) throws CMAConfigurationException;

}
