/*
 * Turns error codes and message keys into text drawn from resource bundles: an optional override
 * bundle, consulted first at every lookup, and a default messages bundle. An error-code bundle,
 * read once in the constructor, supplies the set of recognized codes. getMessageForErrorCode falls
 * back in a fixed order: the object-specific key prefix.code, then cma.generic.error.code.code,
 * then the object's generic message key, then cma.generic.error.message, and finally a hard-coded
 * English sentence. Each per-object getter only chooses the prefix and generic key that feed this
 * chain.
 */
package com.telrinia.cma.misc;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CMAMessagesHelper {
	
	/**
	 * Only its keys are used, copied into cmaRecognizedErrorCodes by the constructor; its values
	 * are never read.
	 */
	private ResourceBundle errorCodeResourceBundle;
	/**
	 * Read without a null check, so it must be set whenever a key is not found in the override
	 * bundle; a null here would throw NullPointerException, which no lookup catches.
	 */
	private ResourceBundle errorMessagesResourceBundle;
	/**
	 * Optional; when null, getOveridedMessages returns null and every lookup goes straight to
	 * errorMessagesResourceBundle.
	 */
	private ResourceBundle overidedMessageBundle;
	// cma recognized error codes
	private HashMap cmaRecognizedErrorCodes= new HashMap();
	
	// Error codes keys
	private static final String GENERIC_ERROR_CODE_KEY_PREFIX="cma.generic.error.code";
	/**
	 * Each prefix is joined to a code as prefix + "." + code, so TSpec code 1005 is looked up
	 * under tspec.error.code.1005.
	 */
	private static final String TSPEC_ERROR_CODE_KEY_PREFIX = "tspec.error.code";
	private static final String OSPEC_ERROR_CODE_KEY_PREFIX = "ospec.error.code";
	private static final String ADPOD_ERROR_CODE_KEY_PREFIX = "adpod.error.code";
	private static final String ADGROUP_ERROR_CODE_KEY_PREFIX = "adgroup.error.code";
	private static final String CAMPAIGN_ERROR_CODE_KEY_PREFIX = "campaign.error.code";
	private static final String INSERTIONORDER_ERROR_CODE_KEY_PREFIX = "insertionorder.error.code";
	private static final String ADVERTISER_ERROR_CODE_KEY_PREFIX = "advertiser.error.code";
	private static final String LOCATION_ERROR_CODE_KEY_PREFIX = "location.error.code";
	private static final String URL_ERROR_CODE_KEY_PREFIX = "url.error.code";
	private static final String TEST_ERROR_CODE_KEY_PREFIX = "test.error.code";
	private static final String RECIPE_ERROR_CODE_KEY_PREFIX = "recipe.error.code";
	private static final String UIPROPERTY_ERROR_CODE_KEY_PREFIX = "uiproperty.error.code";
	private static final String ADDITIONAL_ACCOUNT_INFO_ERROR_CODE_KEY_PREFIX = "additionalaccountinfo.error.code";
	private static final String ADVERTISER_TRAFFIC_INFO_ERROR_CODE_KEY_PREFIX = "advertisertrafficinfo.error.code";
	private static final String GEOADPODMAPPING_ERROR_CODE_KEY_PREFIX = "geoadpodmapping.error.code";
	private static final String GEOADGROUPMAPPING_ERROR_CODE_KEY_PREFIX = "geoadgroupmapping.error.code";
	private static final String GEOCAMPAIGNMAPPING_ERROR_CODE_KEY_PREFIX = "geocampaignmapping.error.code";
	private static final String URLCAMPAIGNMAPPING_ERROR_CODE_KEY_PREFIX = "urlcampaignmapping.error.code";
	private static final String URLADPODMAPPING_ERROR_CODE_KEY_PREFIX = "urladpodmapping.error.code";
	private static final String URLADGROUPMAPPING_ERROR_CODE_KEY_PREFIX = "urladgroupmapping.error.code";
	private static final String USERGROUPMAPPING_ERROR_CODE_KEY_PREFIX = "usergroupmapping.error.code";
	private static final String THEME_ERROR_CODE_KEY_PREFIX = "theme.error.code";
	private static final String PRIVATE_LABEL_ERROR_CODE_KEY_PREFIX = "privatelabel.error.code";
	private static final String SOURCE_ERROR_CODE_KEY_PREFIX = "source.error.code";
	private static final String REGION_ERROR_CODE_KEY_PREFIX = "region.error.code";
	private static final String USER_ERROR_CODE_KEY_PREFIX = "user.error.code";
	private static final String USERGROUP_ERROR_CODE_KEY_PREFIX = "usergroup.error.code";
	
	// GENERIC ERROR MESSAGE KEYS
	private static final String GENERIC_ERROR_MESSAGE_KEY = "cma.generic.error.message";
    /**
     * These per-object fallback keys are tried only after both the object-specific key and
     * cma.generic.error.code.<code> are missing.
     */
    private static final String TSPEC_GENERIC_ERROR_MESSAGE_KEY = "tspec.generic.error.message";
    private static final String OSPEC_GENERIC_ERROR_MESSAGE_KEY = "ospec.generic.error.message";
    private static final String ADPOD_GENERIC_ERROR_MESSAGE_KEY = "adpod.generic.error.message";
    private static final String ADGROUP_GENERIC_ERROR_MESSAGE_KEY = "adgroup.generic.error.message";
    private static final String CAMPAIGN_GENERIC_ERROR_MESSAGE_KEY = "campaign.generic.error.message";
    private static final String INSERTIONORDER_GENERIC_ERROR_MESSAGE_KEY = "insertionorder.generic.error.message";    
    private static final String ADVERTISER_GENERIC_ERROR_MESSAGE_KEY = "advertiser.generic.error.message";
    private static final String LOCATION_GENERIC_ERROR_MESSAGE_KEY = "location.generic.error.message";
    private static final String URL_GENERIC_ERROR_MESSAGE_KEY = "url.generic.error.message";
    private static final String THEME_GENERIC_ERROR_MESSAGE_KEY = "theme.generic.error.message";
    private static final String PRIVATE_LABEL_GENERIC_ERROR_MESSAGE_KEY = "privatelabel.generic.error.message";
    private static final String SOURCE_GENERIC_ERROR_MESSAGE_KEY = "source.generic.error.message";
    private static final String REGION_GENERIC_ERROR_MESSAGE_KEY = "region.generic.error.message";
    private static final String USER_GENERIC_ERROR_MESSAGE_KEY = "user.generic.error.message";
    private static final String USERGROUP_GENERIC_ERROR_MESSAGE_KEY = "usergroup.generic.error.message";
	private static final String TEST_GENERIC_ERROR_MESSAGE_KEY = "test.generic.error.message";
	private static final String RECIPE_GENERIC_ERROR_MESSAGE_KEY = "recipe.generic.error.message";
	private static final String  UIPROPERTY_GENERIC_ERROR_MESSAGE_KEY= "uiproperty.generic.error.message";
	private static final String  ADDITIONALACCOUNTINFO_GENERIC_ERROR_MESSAGE_KEY = "additionalaccountinfo.generic.error.message";
	private static final String  ADVERTISERTRAFFICINFO_GENERIC_ERROR_MESSAGE_KEY="advertisertrafficinfo.generic.error.message";
	private static final String	 GEOADPODMAPPING_GENERIC_ERROR_MESSAGE_KEY="geoadpodmapping.generic.error.message";
	private static final String	 GEOADGROUPMAPPING_GENERIC_ERROR_MESSAGE_KEY="geoadgroupmapping.generic.error.message";
	private static final String	 GEOCAMPAIGNMAPPING_GENERIC_ERROR_MESSAGE_KEY = "geocampaignmapping.generic.error.message";
	private static final String	 URLADPODMAPPING_GENERIC_ERROR_MESSAGE_KEY = "urladpodmapping.generic.error.message";
	private static final String	 URLADGROUPMAPPING_GENERIC_ERROR_MESSAGE_KEY = "urladgroupmapping.generic.error.message";
	private static final String	 URLCAMPAIGNMAPPING_GENERIC_ERROR_MESSAGE_KEY = "urlcampaignmapping.generic.error.message";
	private static final String	 USERGROUPMAPPING_GENERIC_ERROR_MESSAGE_KEY = "usergroupmapping.generic.error.message";

	/**
	 * The bundles are fixed here for the life of the helper, and recognized codes are collected
	 * once, so later changes to the error-code bundle are not seen.
	 */
	public CMAMessagesHelper(ResourceBundle errorCodeResourceBundle, 
			                 ResourceBundle errorMessagesResourceBundle,
			                 ResourceBundle overidedMessageBundle){
		
		this.errorMessagesResourceBundle = errorMessagesResourceBundle;
		this.overidedMessageBundle = overidedMessageBundle;
		this.errorCodeResourceBundle = errorCodeResourceBundle;
		// With a null error-code bundle the map stays empty, and isErrorCodeRecognized then
		// returns false for every code.
		if(null != errorCodeResourceBundle){
			Enumeration<String> keys = errorCodeResourceBundle.getKeys();
			String key = null;
			while(keys.hasMoreElements()) {
				key = keys.nextElement();
				// Each key is stored as its own value, so a lookup of a present key yields a
				// non-null string; getKeys also returns keys inherited from parent bundles.
				cmaRecognizedErrorCodes.put(key, key);
			}
		}
	}
	

	
	/**
	 * Converts the code to its decimal string and checks it against the error-code bundle's keys,
	 * so 404 matches only a key written exactly as "404", not "0404" or a prefixed key.
	 */
	public boolean isErrorCodeRecognized(int code){
		String key = (String) cmaRecognizedErrorCodes.get(code+"");
		if(key != null && key !=""){
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * To get the error message for the given key from the Resource bundle
	 * @return
	 */
	public String getErrorMessage(String key){
		
		// Unlike getMessageForErrorCode, this takes a complete key and has no code-based steps:
		// override bundle, then messages bundle, then the generic final message.
		String message = null;
		// If overided messages are present , try to get the error messages from it first
		message = getOveridedMessages(key);
		// Reached only when the override bundle is null or lacks the key.
		if(message == null){
			try {
				message = this.errorMessagesResourceBundle.getString(key);
			} catch (MissingResourceException mre) {
				// A missing key yields the generic message rather than null or an exception.
				message = getErrorMessageFinalAttempt();
			}
		}
		
		return message;
	}
	
	/**
	 * To get the Specification specific error message for given error code
	 * @param errorCode
	 * @return
	 */
	public String getOSpecMessageForErrorCode(int errorCode){
		// Each wrapper from here to getUserGroupMappingMessageForErrorCode only passes one object
		// type's prefix and generic key; all resolution happens in getMessageForErrorCode.
		return getMessageForErrorCode(errorCode, OSPEC_ERROR_CODE_KEY_PREFIX, OSPEC_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getTSpecMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, TSPEC_ERROR_CODE_KEY_PREFIX, TSPEC_GENERIC_ERROR_MESSAGE_KEY);		
	}
	
	public String getAdPodMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, ADPOD_ERROR_CODE_KEY_PREFIX, ADPOD_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getAdGroupMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, ADGROUP_ERROR_CODE_KEY_PREFIX, ADGROUP_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getCampaignMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, CAMPAIGN_ERROR_CODE_KEY_PREFIX, CAMPAIGN_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	
	public String getInsertionOrderMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, INSERTIONORDER_ERROR_CODE_KEY_PREFIX, INSERTIONORDER_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	
	public String getAdvertiserMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, ADVERTISER_ERROR_CODE_KEY_PREFIX, ADVERTISER_GENERIC_ERROR_MESSAGE_KEY);
	}
		
	public String getLocationMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, LOCATION_ERROR_CODE_KEY_PREFIX, LOCATION_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getUrlMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, URL_ERROR_CODE_KEY_PREFIX, URL_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getTestMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, TEST_ERROR_CODE_KEY_PREFIX, TEST_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getRecipeMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, RECIPE_ERROR_CODE_KEY_PREFIX, RECIPE_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getUIPropertyMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, UIPROPERTY_ERROR_CODE_KEY_PREFIX, UIPROPERTY_GENERIC_ERROR_MESSAGE_KEY);
	}
	public String getThemeMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, THEME_ERROR_CODE_KEY_PREFIX, THEME_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getPrivateLabelMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, PRIVATE_LABEL_ERROR_CODE_KEY_PREFIX, PRIVATE_LABEL_GENERIC_ERROR_MESSAGE_KEY);
	}

	public String getRegionMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, REGION_ERROR_CODE_KEY_PREFIX, REGION_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getSourceMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, SOURCE_ERROR_CODE_KEY_PREFIX, SOURCE_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getUserMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, USER_ERROR_CODE_KEY_PREFIX, USER_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getUserGroupMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, USERGROUP_ERROR_CODE_KEY_PREFIX, USERGROUP_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getAdditionalAccountInfoMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, ADDITIONAL_ACCOUNT_INFO_ERROR_CODE_KEY_PREFIX, ADDITIONALACCOUNTINFO_GENERIC_ERROR_MESSAGE_KEY);
	}

	public String getAdvertiserTrafficInfoMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, ADVERTISER_TRAFFIC_INFO_ERROR_CODE_KEY_PREFIX, ADVERTISERTRAFFICINFO_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getGeoAdPodMappingMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, GEOADPODMAPPING_ERROR_CODE_KEY_PREFIX, GEOADPODMAPPING_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getGeoAdGroupMappingMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, GEOADGROUPMAPPING_ERROR_CODE_KEY_PREFIX, GEOADGROUPMAPPING_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getGeoCampaignMappingMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, GEOCAMPAIGNMAPPING_ERROR_CODE_KEY_PREFIX, GEOCAMPAIGNMAPPING_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getUrlAdPodMappingMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, URLADPODMAPPING_ERROR_CODE_KEY_PREFIX, URLADPODMAPPING_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getUrlAdGroupMappingMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, URLADGROUPMAPPING_ERROR_CODE_KEY_PREFIX, URLADGROUPMAPPING_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getUrlCampaignMappingMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, URLCAMPAIGNMAPPING_ERROR_CODE_KEY_PREFIX, URLCAMPAIGNMAPPING_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	public String getUserGroupMappingMessageForErrorCode(int errorCode){
		return getMessageForErrorCode(errorCode, USERGROUPMAPPING_ERROR_CODE_KEY_PREFIX, USERGROUPMAPPING_GENERIC_ERROR_MESSAGE_KEY);
	}
	
	/**
	 * To get the error message for specified object and errorCode
	 * @param errorCode - error code
	 * @param specificErrorCodeKeyPrefix  - error code key prefix
	 * @param genericErrorCodeKeyForObject - generic error message key for object
	 * @return
	 */
	
	public String getMessageForErrorCode(int errorCode, String specificErrorCodeKeyPrefix, String genericErrorCodeKeyForObject){
		
		// For prefix campaign.error.code and code 7 this builds campaign.error.code.7; a negative
		// code keeps its sign, giving campaign.error.code.-7.
		String messageKey = specificErrorCodeKeyPrefix+"."+errorCode;
		String message = null;
		
		// Step one: the object-specific message, which is null when neither bundle has the key.
		message = getSpecificMessageForErrorCode(messageKey);
		
		if(message == null){
			// Step two: a code-level message shared by all object types, for example
			// cma.generic.error.code.7.
			message = this.getGenericMessageForErrorCode(errorCode);
			if(message == null){
				// Step three: the object's generic message; on a missing key that method already
				// falls back to the final message, so both paths end at the same text.
				message = this.getGenericMessageForSpecificObject(genericErrorCodeKeyForObject);
				if(message == null){
					// Last resort: cma.generic.error.message or the hard-coded English sentence.
					message = this.getErrorMessageFinalAttempt();
				}
			}
		}
		return message;
	}
	
	/**
	 * Try to get the API specific message from the API property file, if not found returns null
	 * @param messageKey
	 * @return
	 */
	private String getSpecificMessageForErrorCode(String messageKey){
		
		// Returns null when the key is missing from both bundles, which tells
		// getMessageForErrorCode to try the next step.
		String message = null;			
		try {
		    // First try to see if the overriding message is available in the message handler
			message = getOveridedMessages(messageKey);
			// If it is not available, then get it from resource bundle
			if(message == null)
			  message = errorMessagesResourceBundle.getString(messageKey);
		} catch (MissingResourceException e) {
		    // Do nothing for now
		}
		
		// The override bundle is checked first, so a key in both bundles always yields the
		// override text.
		return message;
	}
	
	/**
	 * Resolves cma.generic.error.message from the override bundle, then the messages bundle, and
	 * returns a fixed sentence if both lack it, so a missing key never makes it return null.
	 */
	private String getErrorMessageFinalAttempt(){
		
		String message = null;
		try{
			message = getOveridedMessages(CMAMessagesHelper.GENERIC_ERROR_MESSAGE_KEY);
			if(message == null)
				message = errorMessagesResourceBundle.getString(CMAMessagesHelper.GENERIC_ERROR_MESSAGE_KEY);
		}catch(MissingResourceException m){
			// Used only when the generic message key is absent from every bundle consulted, so
			// callers still get readable text.
			message = "Error occurred while retrieving messages from properties. API unable to locate properties";
		}	
		
		return message;
	}
	
	/**
	 * Unlike the code-level lookups, this one does not return null on a missing key: it continues
	 * straight to the final attempt.
	 */
	private String getGenericMessageForSpecificObject(String genericErrorCodeKeyForObject){
		
		String message = null;
		try {
			message = getOveridedMessages(genericErrorCodeKeyForObject);
			if(message == null)
				message = this.errorMessagesResourceBundle.getString(genericErrorCodeKeyForObject);
		} catch (MissingResourceException mre) {
			message = getErrorMessageFinalAttempt();
		}
		
		return message;		
	}
	
	/**
	 * Builds cma.generic.error.code.<code>, for example cma.generic.error.code.7 for code 7, and
	 * returns null when no bundle has it.
	 */
	private String getGenericMessageForErrorCode(int errorCode){
		String key = GENERIC_ERROR_CODE_KEY_PREFIX+"."+errorCode;
		// Missing-key exceptions are handled inside getOveridedMessages, so only the default
		// bundle lookup below needs a try block.
		String message = getOveridedMessages(key);
		
		if(message == null){
			try {
				message = errorMessagesResourceBundle.getString(key);
			} catch (MissingResourceException e) {
				// Do nothing for now..
			}
		}
		return message;
	}
	
	/**
	 * To get the message for the key from the overidedMessageBundle, or null if absent
	 * @param key
	 * @return
	 */
	private String getOveridedMessages(String key){
		
		// Returns null both when no override bundle was given and when it lacks the key; callers
		// read null as "use the default bundle".
		String message = null;
		if(overidedMessageBundle == null )
			return message;
		else
			try {
				// getString throws MissingResourceException for an absent key; catching it here
				// keeps override lookups from ever throwing for a missing key.
				message = overidedMessageBundle.getString(key);
			} catch (MissingResourceException e) {
				// Missing key: fall back to the default bundle
			}
		return message;
		
	}

}
