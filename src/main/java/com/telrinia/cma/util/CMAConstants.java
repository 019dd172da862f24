package com.telrinia.cma.util;

/**
 * Shared numeric codes and string names. Many codes are declared next to a matching label, so keep
 * each pair in step when editing.
 */
public class CMAConstants {

	public static final int CLIENT_TYPE_ADVERTISER = 100;
	public static final int CLIENT_TYPE_PUBLISHER = 200;

	/**
	 * These codes equal the ordinals of AdvertiserCondition.AdvertiserStatus. Reordering either
	 * side breaks that match.
	 */
	public static final int STATUS_DRAFT = 0;	//AdvertiserStatus ='DRAFT'
	public static final int STATUS_INACTIVE = 1;//AdvertiserStatus ='INACTIVE'
	public static final int STATUS_ACTIVE = 2;  //AdvertiserStatus ='ACTIVE'
	
	public static final String SOURCE_TC = "TC";	//Source = "TC"
	public static final String SOURCE_TCM = "TCM";	//Source = "TCM"
	public static final String REGION_USA = "USA";	//Region = "USA" (United States of America)
	public static final String DEFAULT_USER = "sampleuser";	//user name of the default admin user created for an advertiser
	public static final String RECIPE_ID_PATTERN = "@@RECIPE_ID@@";	//recipe id pattern
	public static final String DEFAULT_KEYWORD_SOURCE="x2_s1";	//default keyword source
	public static final int TAG_TYPE_SCRIPT = 300;	//tag type for an ad tag of type = script tag
	public static final int TAG_TYPE_IFRAME = 500;	//tag type for an ad tag of type = iframe tag
	/**
	 * Example: sequence id 42 gives location id 100042. An int sum overflows for sequence ids
	 * above Integer.MAX_VALUE minus 100000.
	 */
	public static final int LOC_ID_SEQ_ADDITIVE=100000;	//this number to be added to the sequence-id to derive the location-id
	public static final double DEFAULT_RANGE_VALUE=0.0;	//default range value
	
	//asset type constants for autoselect-config file of type = "LISTING_QUERY"
	public static final String ASSET_TYPE_LISTING_QUERY="LISTING_QUERY";
	//asset type constants for autoselect-config file of type = "CREATIVE"
	public static final String ASSET_TYPE_CREATIVE="CREATIVE";
	//asset type constants for autoselect-config file of type = "XML"
	public static final String ASSET_TYPE_XML="XML";
	//asset type constants for autoselect-config file of type = "SWF"
	public static final String ASSET_TYPE_SWF="SWF";
	//asset type constants for autoselect-config file of type = "JPG"
	public static final String ASSET_TYPE_JPG="JPG";
	//asset type constants for autoselect-config file of type = "JPEG"
	public static final String ASSET_TYPE_JPEG="JPEG";
	//asset type constants for autoselect-config file of type = "FLV"
	public static final String ASSET_TYPE_FLV="FLV";
	//asset type constants for autoselect-config file of type = "GIF"
	public static final String ASSET_TYPE_GIF="GIF";
	//asset type constants for autoselect-config file of type = "PNG"
	public static final String ASSET_TYPE_PNG="PNG";
	//asset type constants for autoselect-config file of type = "TXT"
	public static final String ASSET_TYPE_TXT="TXT";
	//asset type constants for autoselect-config file of type = "MP4"
	public static final String ASSET_TYPE_MP4="MP4";
	
	public static final String DEFAULT_SPEC_TYPE="Product";  //default spec type for catalogs
	public static final String DEFAULT_TAXONOMY_TYPE="TELRINIA";  //default taxonomy type for catalogs
	
	//asset data type constants for an adspec attribute
	public static final String ASSET_DATA_TYPE_TEXT="TEXT";
	//asset type constants for an adspec attribute of data type BOOLEAN
	public static final String ASSET_DATA_TYPE_BOOLEAN="BOOLEAN";
	//asset type constants for an adspec attribute of data type GRAPHIC
	public static final String ASSET_DATA_TYPE_GRAPHIC="GRAPHIC";
	
	/**
	 * Campaign type names are full strings with spaces and an ampersand, so compare them exactly
	 * as written.
	 */
	public static final String CAMPAIGN_TYPE_RETARGETING="SITE RETARGETING";
	public static final String CAMPAIGN_TYPE_AUDIENCE_RETARGETING="AUDIENCE RETARGETING";
	public static final String CAMPAIGN_TYPE_CREATIVE_RESEARCH="CREATIVE RESEARCH & OPTIMIZATION";
	public static final String CAMPAIGN_TYPE_LOCAL_TARGETING="LOCAL TARGETING";

	/**
	 * DEFAULT_VERTICAL and RETAIL_VERTICAL hold the same value, so defaulting a vertical yields
	 * RETAIL.
	 */
	public static final String DEFAULT_VERTICAL="RETAIL";
	public static final String RETAIL_VERTICAL="RETAIL";
	public static final String TRAVEL_VERTICAL="TRAVEL";
	public static final String AUTO_VERTICAL="AUTO";
	/**
	 * The two travel type names differ only in their parenthesized suffix.
	 */
	public static final String TRAVEL_DEST_VERTICAL_TYPE="TRAVEL (DESTINATION)";
	public static final String TRAVEL_ORIG_DEST_VERTICAL_TYPE="TRAVEL (ORIGIN & DESTINATION)";
	public static final String EDUCATION_VERTICAL = "EDUCATION";
	public static final String FINANCE_INSURANCE_VERTICAL = "FINANCEINSURANCE";
	
	public static final int DEFAULT_CAMPAIGN_SUB_TYPE_ID= 1;
	
	/**
	 * Each content source pairs a display name with an id. The ids are 1, 2 and 3 in the order
	 * declared.
	 */
	public static final String DEFAULT_CONTENT_SOURCE_NAME = "No Content";
	public static final int DEFAULT_CONTENT_SOURCE_ID = 1;
	
	public static final String CONTENT_SOURCE_TELRINIA_MANAGED = "Telrinia Managed";
	public static final int CONTENT_SOURCE_ID_TELRINIA_MANAGED = 2;
	
	public static final String CONTENT_SOURCE_UPLOADED_CATALOGS = "Uploaded Catalogs";
	public static final int CONTENT_SOURCE_ID_UPLOADED_CATALOGS = 3;
	
	/**
	 * Each processed state pairs a label with a code: No 0, Yes 1, Error 2.
	 */
	public static final String CATALOG_PROCESSED_NO_STR = "No"; 
	public static final int CATALOG_PROCESSED_NO = 0;
	public static final String CATALOG_PROCESSED_YES_STR = "Yes";
	public static final int CATALOG_PROCESSED_YES = 1;
	public static final String CATALOG_PROCESSED_ERROR_STR = "Error";
	public static final int CATALOG_PROCESSED_ERROR = 2;
	
	/**
	 * Names and ids are declared in different orders: FLASH is 1 and EDGE is 2.
	 */
	public static final String ADPOD_ENV_TYPE_EDGE = "EDGE";
	public static final String ADPOD_ENV_TYPE_FLASH = "FLASH";
	public static final int ADPOD_ENV_TYPE_EDGE_ID = 2;
	public static final int ADPOD_ENV_TYPE_FLASH_ID = 1;
	
	public static String EXTERNAL_PIXEL_TYPE_HTML = "HTML";
	public static String ENSEMBLE_PIXEL_TYPE_RT = "RETARGETING";
	public static String ENSEMBLE_PIXEL_TYPE_CONV = "CONVERSION";

}
