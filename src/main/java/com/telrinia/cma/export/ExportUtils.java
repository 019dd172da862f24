/*
 * Builds the XStream instances that write the campaign domain graph to XML for export and read it
 * back on import, plus small string and file helpers used around that work. Each export builder
 * first refills the shared omitFieldsList. It then calls omitUnUsedFields, which creates a fresh
 * XStream, reads Campaign's annotations and hides the common and class-specific fields. Only after
 * that are aliases and converters added to the returned instance. Format 1.0 uses long element
 * names and is cached in a static field; 1.1 and 1.2 use short names, are built anew on each call,
 * and 1.2 layers its aliases on top of 1.1. Import builders apply the 1.1 and 1.2 aliases with a
 * subset of the export converters, but omit no fields.
 */
package com.telrinia.cma.export;

import com.thoughtworks.xstream.XStream;
import com.telrinia.cma.domain.ActionPixel;
import com.telrinia.cma.domain.AdPod;
import com.telrinia.cma.domain.AdPodExperienceLocationMapping;
import com.telrinia.cma.domain.AdPodExternalVariableMapping;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.domain.Advertiser;
import com.telrinia.cma.domain.AdvertiserBanner;
import com.telrinia.cma.domain.AgeAdPodMapping;
import com.telrinia.cma.domain.BTAdPodMapping;
import com.telrinia.cma.domain.BrandInfo;
import com.telrinia.cma.domain.CAM;
import com.telrinia.cma.domain.CAMDimension;
import com.telrinia.cma.domain.CAMValue;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignExternalVariableMapping;
import com.telrinia.cma.domain.CategoryAttribute;
import com.telrinia.cma.domain.CategoryInfo;
import com.telrinia.cma.domain.CategoryInfoAttributes;
import com.telrinia.cma.domain.Experience;
import com.telrinia.cma.domain.ExperienceTSpecInfo;
import com.telrinia.cma.domain.GenderAdPodMapping;
import com.telrinia.cma.domain.GeoAdPodMapping;
import com.telrinia.cma.domain.GeoCampaignMapping;
import com.telrinia.cma.domain.Geocode;
import com.telrinia.cma.domain.GlobalIdInfo;
import com.telrinia.cma.domain.HHIAdPodMapping;
import com.telrinia.cma.domain.KeywordInfo;
import com.telrinia.cma.domain.Location;
import com.telrinia.cma.domain.LocationTagPropertyMapping;
import com.telrinia.cma.domain.MSAdPodMapping;
import com.telrinia.cma.domain.MerchantInfo;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.ProductAttributeInfo;
import com.telrinia.cma.domain.ProductInfo;
import com.telrinia.cma.domain.ProviderInfo;
import com.telrinia.cma.domain.Recipe;
import com.telrinia.cma.domain.RecipeTSpecInfo;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.domain.TargetInfo;
import com.telrinia.cma.domain.Test;
import com.telrinia.cma.domain.TestRecipeMapping;
import com.telrinia.cma.domain.UIProperty;
import com.telrinia.cma.domain.Url;
import com.telrinia.cma.domain.UrlAdPodMapping;
import com.telrinia.cma.domain.UrlCampaignMapping;
import com.telrinia.cma.persistence.xml.converters.AdPodConverter;
import com.telrinia.cma.persistence.xml.converters.CamConverter;
import com.telrinia.cma.persistence.xml.converters.CamDimensionConverter;
import com.telrinia.cma.persistence.xml.converters.OSpecConverter;
import com.telrinia.cma.persistence.xml.converters.TSpecConverter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class containing static utility functions used for export
 *
 */
public final class ExportUtils {
    private static final String            EMPTY_STRING = "";
    /**
     * Built lazily and reused by every later getXStreamForExport call. The 1.1, 1.2 and import
     * builders declare a local variable with the same name that shadows this field, so they never
     * read or replace the cached 1.0 instance.
     */
    private static XStream                 xstream      = null;
    /**
     * Field names hidden on every class in prepareOmitClassList. All export builders share this
     * list: prepareOmitFieldList clears and refills it, and it must be filled before
     * omitUnUsedFields runs, because omitFieldsForClass iterates it while configuring each class.
     */
    private static List<String>            omitFieldsList = new ArrayList<String>();

    /**
     * Export 1.0 XStream
     * @return
     */
    public static XStream getXStreamForExport() {
        // The instance is built only on the first call. Later calls return the same configured
        // object, so any change to the 1.0 aliases or omissions affects every 1.0 export made
        // afterwards in the same JVM.
        if ( xstream == null ) {
            xstream =  new XStream() ;
            // The omit list has to be filled before the next line, because omitFieldsForClass
            // reads it while omitUnUsedFields walks the class list.
            prepareOmitFieldList();
            // omitUnUsedFields returns a different instance from the one passed in, so the static
            // field must be reassigned here, before the aliases are added to it.
            xstream = omitUnUsedFields(xstream);
            // Takes no parameter and configures the static field directly, which is why it can
            // only run after the assignment above.
            addXStreamAliases_1_0();
        }
        return xstream;
    }

    /**
     * Export 1.1 XStream
     * @return
     */
    public static XStream getXStreamForExport_1_1() {
        // not storing in static XStream variable
        XStream xstream =  new XStream() ;
        // Resets the shared list to the common omitted names before this instance is configured,
        // in case an earlier builder call left it in another state.
        prepareOmitFieldList();
        // The returned instance is the configured one; the one created just above is replaced, so
        // the assignment is needed.
        xstream = omitUnUsedFields(xstream);
        // 1.1 uses the short element names, for example Campaign becomes Cmp and its name field
        // becomes nm.
        addXStreamAliases_1_1(xstream);

        // Converters registered through registerConverter are consulted before XStream's
        // reflection-based default, so TSpec, OSpec and AdPod objects they accept are marshalled
        // by this converter code instead of by the default field handling.
        TSpecConverter tSpecConverter = new TSpecConverter();
        OSpecConverter oSpecConverter = new OSpecConverter();
        AdPodConverter adPodConverter = new AdPodConverter();
        xstream.registerConverter(adPodConverter);
        xstream.registerConverter(tSpecConverter);
        xstream.registerConverter(oSpecConverter);
        return xstream;
    }

    /**
     * Export 1.2 XStream
     * @return
     */
    public static XStream getXStreamForExport_1_2() {
        // not storing in static XStream variable
        XStream xstream =  new XStream() ;
        // Same preparation as the 1.1 export builder: refill the shared omit list, then take the
        // fresh instance that omitUnUsedFields returns.
        prepareOmitFieldList();
        xstream = omitUnUsedFields(xstream);
        // 1.2 is 1.1 plus extra names. The 1.1 aliases go first, then the 1.2 calls add Experience
        // and CAM names, the age, gender, BT, MS and HHI mapping classes, and extra Campaign and
        // AdPod fields.
        addXStreamAliases_1_1(xstream);
        addXStreamAliases_1_2(xstream);

        TSpecConverter tSpecConverter = new TSpecConverter();
        OSpecConverter oSpecConverter = new OSpecConverter();
        AdPodConverter adPodConverter = new AdPodConverter();
        // Adds CAM and CAMDimension converters to the three converters that the 1.1 export also
        // uses.
        CamConverter   camConverter = new CamConverter();
        CamDimensionConverter camDimensionConverter = new CamDimensionConverter();
        xstream.registerConverter(adPodConverter);
        xstream.registerConverter(tSpecConverter);
        xstream.registerConverter(oSpecConverter);
        xstream.registerConverter(camConverter);
        xstream.registerConverter(camDimensionConverter);
        return xstream;
    }

    /**
     * Import 1.1 XStream
     * @return
     */
    public static XStream getXStreamForImport_1_1() {
        // not storing in static XStream variable
        XStream xstream =  new XStream() ;
        // There is no omit list or omitUnUsedFields call here. Reading therefore accepts every
        // aliased field, including the ones export hides, such as creationDate under crDt or
        // ownerId under owId.
        addXStreamAliases_1_1(xstream);
        // Only the TSpec converter is registered for reading 1.1. AdPod and OSpec, which have
        // converters on the export side, are read by XStream's default handling with the aliases
        // above.
        TSpecConverter tSpecConverter = new TSpecConverter();
        xstream.registerConverter(tSpecConverter);
        return xstream;
    }
    /**
     * Import 1.2 XStream
     * @return
     */
    public static XStream getXStreamForImport_1_2() {
        // not storing in static XStream variable
        XStream xstream =  new XStream() ;
        // Uses the same alias layering as the 1.2 export, so every element name written there
        // resolves to the same field when read back.
        addXStreamAliases_1_1(xstream);
        addXStreamAliases_1_2(xstream);
        // TSpec, CAM and CAMDimension get converters on import; AdPod and OSpec do not, unlike in
        // the 1.2 export builder.
        TSpecConverter tSpecConverter = new TSpecConverter();
        CamConverter camConverter = new CamConverter();
        CamDimensionConverter camDimensionConverter = new CamDimensionConverter();
        xstream.registerConverter(tSpecConverter);
        xstream.registerConverter(camConverter);
        xstream.registerConverter(camDimensionConverter);
        return xstream;
    }

    /**
     * Fills the common names omitted from every class in prepareOmitClassList, whether or not a
     * given class declares them. The list is cleared first so that repeated builder calls do not
     * keep appending the same names.
     */
    private static void prepareOmitFieldList() {
        omitFieldsList.clear();
        omitFieldsList.add("creationDate");
        omitFieldsList.add("updateDate");
        omitFieldsList.add("ownerId");
        omitFieldsList.add("isFeatured");
        omitFieldsList.add("publish");
        omitFieldsList.add("region");
        omitFieldsList.add("rank");
        omitFieldsList.add("partingId");
        omitFieldsList.add("rowVersion");
        omitFieldsList.add("frequency");
        omitFieldsList.add("percentWeight");
        omitFieldsList.add("testName");
        omitFieldsList.add("autoPilot");
        omitFieldsList.add("Tests");
        omitFieldsList.add("Test");
        omitFieldsList.add("taxonomyType");
        omitFieldsList.add("description");
        omitFieldsList.add("displayName");
    }
    /**
     * Returns true if either bound holds a value other than empty, nil, null or -1
     * @param low
     * @param high
     * @return
     */
    public static boolean isNonEmptyRange(String low, String high) {
        // Null or blank bounds become the empty string first, and the rest are trimmed, so the
        // equalsIgnoreCase calls below never see null.
        low = isEmpty(low) ? EMPTY_STRING : low.trim();
        high = isEmpty(high) ? EMPTY_STRING : high.trim();
        // The literal texts nil and null, in any letter case, are treated the same as a missing
        // bound.
        low = (low.equalsIgnoreCase("nil") || low.equalsIgnoreCase("null")) ? EMPTY_STRING : low;
        high = (high.equalsIgnoreCase("nil") || high.equalsIgnoreCase("null")) ? EMPTY_STRING : high;
        // Both bounds must be placeholders for the range to count as empty. Example: low " NIL "
        // trims to NIL and becomes empty, high "-1.0" is a placeholder, so the result is false;
        // low "5" with high null gives true.
        if ( nilValForPositiveDobule(low) && nilValForPositiveDobule(high) ) {
             return false ;
        }
        return true;
    }

    /**
     * Returns true if either null value or -1
     * @param strVal
     * @return
     */
    public static boolean nilValForPositiveDobule(String strVal) {
        // Null, empty and whitespace-only strings all count as a nil value.
        if (isEmpty(strVal)){
            return true;
        }
        String val = strVal.trim();
        if (isEmpty(val)) {
            return true;
        }
        // Only these two exact spellings match after trimming. No numeric parsing is done, so
        // "-1.00" or "-01" return false.
        if("-1.0".equals(val) || "-1".equals(val)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method to determine if a given string is non empty
     * @param str
     * @return
     */
    public static boolean isNonEmpty(String str) {
        // Whitespace-only input counts as empty because of the trim; isEmpty is defined as the
        // negation of this method.
        if (str == null || str.trim().equals(EMPTY_STRING)) {
            return false;
        }
        return true;
    }

    /**
     * Returns string by adding another '\' before the '"' in passed string
     * @param val String
     * @return String
     */
    public static String javaStringDelimiter(String val) {
        // Null, empty and whitespace-only input all return the empty string, so blank content is
        // not preserved in the result.
        if(val == null || isEmpty(val)) {
            return EMPTY_STRING;
        }
        // replaceAll takes a regex and a replacement string in which backslash is itself an
        // escape, so four backslashes in source yield one literal backslash. Example: say "hi"
        // becomes say \"hi\". Existing backslashes are left alone, so a\"b becomes a\\"b.
        return val.replaceAll("\"", "\\\\\"");
    }

    /**
     * Method to determine if a given string is empty
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Exact negation of isNonEmpty, so null, empty and whitespace-only input all return true.
        if (!isNonEmpty(str))
            return true;
        return false;
    }
    /**
     * Returns whether the value is zero or not
     * @param strValue String
     * @return boolean
     */
    public static boolean isZero(String strValue) {
        // Callers must pass a non-null value, since trim is called without a null check.
        String val = strValue.trim();
        // This is a string comparison, not a numeric one: only "0.0" after trimming is zero, so
        // "0", "0.00" and "-0.0" all return false.
        if("0.0".equals(val)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Convert string to list
     */
    public static List<String> convertStringToList(String str, String token) {
        // The list is created before the blank check, but blank input returns null rather than
        // this empty list, so callers must handle a null result.
        List<String> list = new ArrayList<String>();
        if(isEmpty(str))
            return null;
        // A null or blank delimiter string falls back to a comma.
        if(isEmpty(token))
            token = ",";
        // StringTokenizer treats each character of token as a separate delimiter and drops empty
        // tokens, so ";," splits on either character and consecutive delimiters yield nothing.
        StringTokenizer tokenizer = new StringTokenizer(str, token);
        while (tokenizer.hasMoreTokens()) {
            String nextToken = tokenizer.nextToken();
            // Duplicates are dropped and first-seen order is kept. Example: "a,b,,a" with a null
            // token gives [a, b]. Tokens are not trimmed, so "a, a" yields two entries, "a" and "
            // a".
            if(list.contains(nextToken))
                continue;
            list.add(nextToken);
        }
        return list;
    }

    /**
     * XStream configuration with unused fields omitted
     * @param xstream
     * @return
     */
    private static XStream omitUnUsedFields(XStream xstream) {
        // For removing the unused fields of campaign object.
        xstream = new XStream();
        // The argument is replaced by a new instance just above, so callers must use the return
        // value. Campaign's XStream annotations are read before any omissions are added.
        xstream.processAnnotations(Campaign.class);

        // Each listed class gets the common omit list plus any class-specific omissions. Classes
        // not listed keep all their fields, apart from BrandInfo's displayName, which
        // omitTSpecSpecificFields hides.
        List<Class> omitClassList = prepareOmitClassList();
        for (Class omitClass : omitClassList) {
            xstream = omitFieldsForClass(omitClass, xstream);
        }

        return xstream;
    }

    private static List<Class> prepareOmitClassList() {
        List<Class> omitClassList = new ArrayList<Class>();
        omitClassList.add(Recipe.class);
        omitClassList.add(TestRecipeMapping.class);
        omitClassList.add(Test.class);
        omitClassList.add(AdPod.class);
        omitClassList.add(UrlCampaignMapping.class);
        omitClassList.add(GeoCampaignMapping.class);
        omitClassList.add(Location.class);
        omitClassList.add(Campaign.class);
        omitClassList.add(OSpec.class);
        omitClassList.add(TSpec.class);
        omitClassList.add(GeoAdPodMapping.class);
        omitClassList.add(UrlAdPodMapping.class);
        omitClassList.add(Url.class);
        omitClassList.add(UIProperty.class);
        omitClassList.add(AdPodExternalVariableMapping.class);
        omitClassList.add(CategoryInfo.class);
        omitClassList.add(RecipeTSpecInfo.class);
        omitClassList.add(Experience.class);
        omitClassList.add(ExperienceTSpecInfo.class);
        omitClassList.add(CAMDimension.class);
        omitClassList.add(CAMValue.class);
        return omitClassList;
    }

    /**
     * Besides the TSpec fields, this hides BrandInfo's displayName, which is why BrandInfo is
     * affected although it is not in prepareOmitClassList. The 1.1 alias dnm for that field is
     * therefore only used when reading.
     */
    private static XStream omitTSpecSpecificFields(XStream xstream, Class omitClass) {
        xstream.omitField(omitClass, "taxonomyType");
        xstream.omitField(BrandInfo.class, "displayName") ;
        xstream.omitField(omitClass, "assetId") ;
        xstream.omitField(omitClass, "source");
        return xstream;
    }

    /**
     * Adds AdPod-specific omissions to the common list. Because overrideTargets is hidden here,
     * its 1.1 alias oTs only comes into play in the import builders.
     */
    private static XStream omitAdPodSpecificFields(XStream xstream, Class omitClass) {
        xstream.omitField(omitClass, "Tests");
        xstream.omitField(omitClass, "Test");
        xstream.omitField(omitClass, "overrideTargets");
        xstream.omitField(omitClass, "source");
        return xstream;
    }

    /**
     * UIProperty hides its id, recipeId, title, type, group and asset fields. The 1.1 alias rcpId
     * for recipeId therefore matters only on import.
     */
    private static XStream omitUIPropertyFields(XStream xstream, Class omitClass) {
        xstream.omitField(omitClass, "title");
        xstream.omitField(omitClass, "type");
        xstream.omitField(omitClass, "recipeId");
        xstream.omitField(omitClass, "id");
        xstream.omitField(omitClass, "group");
        xstream.omitField(omitClass, "assetId") ;
        xstream.omitField(omitClass, "assetName") ;
        xstream.omitField(omitClass, "versionedFileName") ;
        xstream.omitField(omitClass, "source");
        return xstream;
    }

    private static XStream omitRecipeTSpecInfoFields(XStream xstream, Class omitClass) {
        xstream.omitField(RecipeTSpecInfo.class, "assetId") ;
        xstream.omitField(RecipeTSpecInfo.class, "assetName") ;
        xstream.omitField(RecipeTSpecInfo.class, "source");
        return xstream;
    }

    /**
     * Applies the common list first, then dispatches on exact class equality. Subclasses of a
     * listed class do not match these checks and receive only what is applied to their own class.
     */
    private static XStream omitFieldsForClass(Class omitClass, XStream xstream) {
        for (String omitField : omitFieldsList) {
            xstream.omitField(omitClass, omitField);
        }
        if (omitClass.equals(Location.class)) {
            xstream = omitLocationSpecificFields(xstream, omitClass);
        }
        if (omitClass.equals(Experience.class)) {
            xstream = omitExperienceSpecificFields(xstream, omitClass);
        }
        if (omitClass.equals(LocationTagPropertyMapping.class)) {
            xstream = omitLocationTagPropertyMappingFields(xstream, omitClass);
        }
        if (omitClass.equals(AdPod.class)) {
            xstream = omitAdPodSpecificFields(xstream, omitClass);
        }
        if (omitClass.equals(TSpec.class)) {
            xstream = omitTSpecSpecificFields(xstream, omitClass);
        }
        if (omitClass.equals(Campaign.class)) {
            xstream = omitCampaignSpecificFields(xstream, omitClass);
        }
        // The mapping classes share one helper that drops their own id field;
        // AdPodExternalVariableMapping gets extra handling inside it.
        if (omitClass.equals(GeoCampaignMapping.class) ||
                omitClass.equals(UrlCampaignMapping.class) ||
                omitClass.equals(GeoAdPodMapping.class) ||
                omitClass.equals(UrlAdPodMapping.class) ||
                omitClass.equals(AdPodExternalVariableMapping.class)) {
            xstream = omitMappingFields(omitClass, xstream);
        }
        if(omitClass.equals(UIProperty.class)) {
            xstream = omitUIPropertyFields(xstream, omitClass) ;
        }
        if(omitClass.equals(RecipeTSpecInfo.class)) {
            xstream = omitRecipeTSpecInfoFields(xstream, omitClass) ;
        }
        if(omitClass.equals(ExperienceTSpecInfo.class)) {
            xstream = omitExperienceTSpecInfoFields(xstream, omitClass) ;
        }
        if(omitClass.equals(CAMDimension.class)) {
            xstream = omitCAMDimensionFields(xstream, omitClass) ;
        } 
        if(omitClass.equals(CAMValue.class)) {
            xstream = omitCAMValueFields(xstream, omitClass) ;
        }
        return xstream;
    }
    private static XStream omitCAMValueFields(XStream xstream, Class omitClass) {
        xstream.omitField(CAMValue.class, "deleted");
        return xstream;
    }
    private static XStream omitCAMDimensionFields(XStream xstream, Class omitClass) {
        xstream.omitField(CAMDimension.class, "deleteMarkedTAM");
        return xstream;
    }

    /**
     * Hides experienceId and the asset fields of ExperienceTSpecInfo. The 1.2 aliases still map
     * its recipeId, tspecId, slot and sequence fields.
     */
    private static XStream omitExperienceTSpecInfoFields(XStream xstream, Class omitClass) {
        xstream.omitField(ExperienceTSpecInfo.class, "assetId") ;
        xstream.omitField(ExperienceTSpecInfo.class, "experienceId") ;
        xstream.omitField(ExperienceTSpecInfo.class, "assetName") ;
        return xstream;
    }

    /**
     * Each mapping class passed here loses its own id field on export.
     */
    private static XStream omitMappingFields(Class omitClass, XStream xstream) {
        xstream.omitField(omitClass, "id");
        if (omitClass.equals(AdPodExternalVariableMapping.class)) {
            // For external-variable targets the targetingVariableId field is written under the
            // element name id. The output therefore still carries an id element even though the
            // mapping's own id field is hidden.
            xstream.aliasField("id", omitClass, "targetingVariableId");
            xstream.omitField(omitClass, "displayName");
            xstream.omitField(omitClass, "source");
        }
        return xstream;
    }

    /**
     * Of the Location fields that the 1.1 aliases name, only name, externalId, adTypeId, adType,
     * clientId, clientName and clientType survive this list together with the common omissions.
     */
    private static XStream omitLocationSpecificFields(XStream xstream, Class omitClass) {
        xstream.omitField(omitClass, "campaignId");
        xstream.omitField(omitClass, "campaignName");
        xstream.omitField(omitClass, "tagProperties");
        xstream.omitField(omitClass, "groupName");
        xstream.omitField(omitClass, "adPodIds");
        xstream.omitField(omitClass, "description");
        xstream.omitField(omitClass, "baseAdServerId");
        xstream.omitField(omitClass, "partnerPublisherId");
        xstream.omitField(omitClass, "dataProviderId");
        xstream.omitField(omitClass, "tagId");
        xstream.omitField(omitClass, "source");
        xstream.omitField(omitClass, "adSize");
        xstream.omitField(omitClass, "mediaPartnerName");
        xstream.omitField(omitClass, "partnerPublisherName");
        xstream.omitField(omitClass, "baseAdServerName");
        xstream.omitField(omitClass, "mediaPartnerId");
        xstream.omitField(omitClass, "daisyChain");
        xstream.omitField(omitClass, "direct");
        xstream.omitField(omitClass, "impressionBeacons");
        xstream.omitField(omitClass, "clickBeacons");
        xstream.omitField(omitClass, "mediaCost");
        xstream.omitField(omitClass, "mediaCostDynamic");
        return xstream;
    }

    /**
     * Experience loses its location-mapping, catalog and template fields. AdPod's
     * adPodExperienceLocationMappings field, aliased AdpExps in 1.2, is not omitted on the AdPod
     * side.
     */
    private static XStream omitExperienceSpecificFields(XStream xstream, Class omitClass) {
        xstream.omitField(omitClass, "offerCount");
        xstream.omitField(omitClass, "ospecId");
        xstream.omitField(omitClass, "adPodExperienceLocationMappings");
        xstream.omitField(omitClass, "experienceCatalogMappings");
        xstream.omitField(omitClass, "useCampaignCatalogs");
        xstream.omitField(omitClass, "campaignName");
        xstream.omitField(omitClass, "trafficked");
        xstream.omitField(omitClass, "adTemplateTypeId");
        xstream.omitField(omitClass, "adTemplateType");
        return xstream;
    }

    private static XStream omitLocationTagPropertyMappingFields(XStream xstream, Class omitClass) {
        xstream.omitField(omitClass, "serverName");
        xstream.omitField(omitClass, "clientName");
        xstream.omitField(omitClass, "sysMapping");
        xstream.omitField(omitClass, "desc");
        xstream.omitField(omitClass, "warnings");
        xstream.omitField(omitClass, "specialInstructions");
        xstream.omitField(omitClass, "isEncoded");
        xstream.omitField(omitClass, "isLiteral");
        xstream.omitField(omitClass, "internalValue");
        xstream.omitField(omitClass, "propertyGroupName");
        xstream.omitField(omitClass, "source");
        return xstream;
    }

    /**
     * Campaign drops its locations and its budget, type and catalog fields. The 1.1 aliases Locs,
     * insId and CmpExtVarMs for these fields only take effect when reading 1.1 or 1.2 data.
     */
    private static XStream omitCampaignSpecificFields(XStream xstream, Class omitClass) {
        xstream.omitField(omitClass, "locations");
        xstream.omitField(omitClass, "insertionOrderId");
        xstream.omitField(omitClass, "budgetAllocated");
        xstream.omitField(omitClass, "budgetConsumed");
        xstream.omitField(omitClass, "inReporting");
        xstream.omitField(omitClass, "typeId");
        xstream.omitField(omitClass, "type");
        xstream.omitField(omitClass, "campaignSubTypeId");
        xstream.omitField(omitClass, "campaignSubTypeName");
        xstream.omitField(omitClass, "campaignCatalogMappings");
        xstream.omitField(omitClass, "useContent");
        xstream.omitField(omitClass, "optimizeEngagements");
        xstream.omitField(omitClass, "optimizeConversions");
        xstream.omitField(omitClass, "externalTargetingVariableList");
        xstream.omitField(omitClass, "mediaPartnerList");

        return xstream;
    }

    /**
     * Method to backup the old exported file with date and time
     * Sample file name: filename.<date&time>
     * @param filePath String
     */
    public static void backupOldFile(String filePath){
        // The suffix is computed up front, to the minute, in the JVM's default time zone.
        String dateSuffix = getDateSuffix() ;
        File expFile = new File(filePath) ;
        if(expFile.exists()){ //There is an old file
            // Example: a path ending in export.xml is renamed to export.xml followed by a dot and
            // twelve digits running from year to minute.
            File backupFile = new File(filePath + "." + dateSuffix) ;
            expFile.renameTo(backupFile) ;
        }

    }

    /**
     * Returns the current date and time formatted as yyyyMMddHHmm
     * @return
     */
    private static String getDateSuffix() {
        // A new formatter is created on each call. The pattern gives a four-digit year, then
        // month, day, 24-hour hour and minute, with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        Date now = new Date();
        String dateSuffix = formatter.format(now);
        return dateSuffix;
    }

    /**
     * Writes xmlFile as the entire file content, replacing any existing file, using FileWriter's
     * platform default charset, and returns the same path it was given.
     */
    public static String writeDataToFile(String filePath, String xmlFile) throws Exception {
        BufferedWriter out = null;
        try{
            try{
                out = new BufferedWriter(new FileWriter(filePath));
                out.write(xmlFile);
            } finally{
                // out is still null when the FileWriter constructor failed, in which case there is
                // nothing to close.
                if (out != null) {
                    out.close();
                }
            }
            return filePath ;
        }catch (IOException e){
            // Failures from both the write and the close land here, because the finally block sits
            // inside this outer try; the IOException is kept as the cause.
            throw new Exception("Error occurred during writing cma data to file", e);
        }
    }

    /**
     * Long-name 1.0 aliases, applied to the cached static instance. Several field aliases equal
     * the field name and only restate XStream's default.
     */
    private static void addXStreamAliases_1_0() {
        xstream.alias("ActionPixel", ActionPixel.class);
        xstream.alias("AdditionalAccountInfo", AdditionalAccountInfo.class);

        // Campaign's adPodsList is written as AdPods and each AdPod element as AdPod.
        xstream.aliasField("AdPods", Campaign.class, "adPodsList");
        xstream.alias("AdPod", AdPod.class);
        xstream.aliasField("startDate", AdPod.class, "startDate");
        xstream.aliasField("endDate", AdPod.class, "endDate");
        xstream.aliasField("frequencyId", AdPod.class, "frequencyId");
        // ListingSpec names both the OSpec class (below) and the ospec fields of AdPod and
        // Campaign, so the element reads the same whether it is reached by type or by field.
        xstream.aliasField("ListingSpec", AdPod.class, "ospec");
        xstream.aliasField("adTypeId", AdPod.class, "adTypeId");
        xstream.aliasField("adType", AdPod.class, "adType");
        xstream.aliasField("overrideTargets", AdPod.class, "overrideTargets");
        xstream.aliasField("AdPodGeoTargets", AdPod.class, "geoList");
        xstream.aliasField("AdPodUrlTargets", AdPod.class, "urlsList");
        xstream.aliasField("Tests", AdPod.class, "tests");
        xstream.aliasField("Recipes", AdPod.class, "recipes");
        xstream.aliasField("TestRecipeMappings", AdPod.class, "testRecipeMapping");
        xstream.aliasField("Locations", AdPod.class, "locations");
        xstream.aliasField("AdPodExternalVariableTargets", AdPod.class, "externalTargetingVariableList");

        xstream.alias("Advertiser", Advertiser.class);
        xstream.aliasField("InsertionOrders", Advertiser.class, "insertionOrders");
        xstream.alias("AdvertiserBanner", AdvertiserBanner.class);
        xstream.aliasField("src", AdvertiserBanner.class, "imageURL");
        xstream.aliasField("href", AdvertiserBanner.class, "advHREF");

        xstream.alias("BrandInfo", BrandInfo.class);
        xstream.alias("Campaign", Campaign.class);
        xstream.aliasField("flightStart", Campaign.class, "flightStart");
        xstream.aliasField("flightEnd", Campaign.class, "flightEnd");
        xstream.aliasField("clientId", Campaign.class, "clientId");
        xstream.aliasField("clientName", Campaign.class, "clientName");
        xstream.aliasField("AdGroups", Campaign.class, "adGroupsList");
        xstream.aliasField("Resources", Campaign.class, "resources");
        xstream.aliasField("Locations", Campaign.class, "locations");
        xstream.aliasField("CampaignExternalVariableMappings", Campaign.class, "externalTargetingVariableList");

        xstream.aliasField("ListingSpec", Campaign.class, "ospec");
        xstream.alias("CampaignExternalVariableMapping", CampaignExternalVariableMapping.class);

        xstream.alias("CategoryAttribute", CategoryAttribute.class);
        xstream.alias("CategoryInfo", CategoryInfo.class);
        xstream.aliasField("tspecId", CategoryInfo.class, "tspecId");

        xstream.alias("CategoryInfoAttributes", CategoryInfoAttributes.class);
        xstream.alias("AdPodGeoTarget", GeoAdPodMapping.class);
        xstream.alias("GeoCampaignMapping", GeoCampaignMapping.class);
        xstream.alias("GeoCode", Geocode.class);
        xstream.alias("GlobalIdInfo", GlobalIdInfo.class);
        xstream.alias("KeywordInfo", KeywordInfo.class);

        xstream.alias("Location", Location.class);
        // Tag properties write scriptPropertyName as name. Location's own tagProperties field is
        // hidden by omitLocationSpecificFields.
        xstream.alias("tagProperty", LocationTagPropertyMapping.class);
        xstream.aliasField("name", LocationTagPropertyMapping.class, "scriptPropertyName");

        xstream.alias("MerchantInfo", MerchantInfo.class);
        xstream.alias("ListingSpec", OSpec.class);
        xstream.aliasField("ListingQueries", OSpec.class, "tSpecsList");

        xstream.alias("ProductInfo", ProductInfo.class);
        xstream.aliasField("tspecId", ProductInfo.class, "tspecId");

        xstream.alias("ProviderInfo", ProviderInfo.class);
        // ProviderInfo writes tspecId as id, unlike CategoryInfo and ProductInfo, which keep the
        // name tspecId.
        xstream.aliasField("id", ProviderInfo.class, "tspecId");

        xstream.alias("Recipe", Recipe.class);
        xstream.aliasField("Properties", Recipe.class, "properties");
        xstream.aliasField("RecipeInfoList", Recipe.class, "tspecInfoList");

        xstream.alias("RecipeInfo", RecipeTSpecInfo.class);
        // RecipeInfo uses the all-lowercase names tspecid, numprods, slotid and seqid.
        xstream.aliasField("tspecid", RecipeTSpecInfo.class, "tspecId");
        xstream.aliasField("numprods", RecipeTSpecInfo.class, "numProducts");
        xstream.aliasField("slotid", RecipeTSpecInfo.class, "slotId");
        xstream.aliasField("seqid", RecipeTSpecInfo.class, "sequenceId");

        xstream.alias("TestRecipeMapping", TestRecipeMapping.class);
        xstream.aliasField("Test", TestRecipeMapping.class, "test");
        xstream.aliasField("Recipe", TestRecipeMapping.class, "recipe");

        xstream.alias("ListingQuery", TSpec.class);
        xstream.aliasField("IncludedCategories", TSpec.class, "includedCategories");
        xstream.aliasField("ExcludedCategories", TSpec.class, "excludedCategories");
        xstream.aliasField("IncludedMerchants", TSpec.class, "includedMerchants");
        xstream.aliasField("ExcludedMerchants", TSpec.class, "excludedMerchants");
        xstream.aliasField("IncludedBrands", TSpec.class, "includedBrands");
        xstream.aliasField("ExcludedBrands", TSpec.class, "excludedBrands");
        xstream.aliasField("IncludedProviders", TSpec.class, "includedProviders");
        xstream.aliasField("ExcludedProviders", TSpec.class, "excludedProviders");
        xstream.aliasField("IncludedProducts", TSpec.class, "includedProducts");
        xstream.aliasField("ExcludedProducts", TSpec.class, "excludedProducts");
        xstream.aliasField("IncludedKeywords", TSpec.class, "includedKeywords");
        xstream.aliasField("IncludedGlobalIds", TSpec.class, "includedGlobalIds");
        xstream.aliasField("ExcludedGlobalIds", TSpec.class, "excludedGlobalIds");

        xstream.alias("Property", UIProperty.class);
        xstream.alias("AdPodExternalVariableTarget", AdPodExternalVariableMapping.class);

        xstream.alias("Url", Url.class);
        xstream.alias("AdPodUrlTarget", UrlAdPodMapping.class);
        xstream.alias("UrlCampaignMapping", UrlCampaignMapping.class);
    }
    /**
     * Short-name scheme shared by 1.1 and 1.2 for both export and import. Aliases are registered
     * per class, so nm, crDt or tp can stand for a different field on each type.
     */
    private static void addXStreamAliases_1_1(XStream xstream) {
        xstream.alias("Cmp", Campaign.class);
        xstream.aliasField("nm", Campaign.class, "name");
        xstream.aliasField("desc", Campaign.class, "description");
        xstream.aliasField("crDt", Campaign.class, "creationDate");
        xstream.aliasField("owId", Campaign.class, "ownerId");
        xstream.aliasField("insId", Campaign.class, "insertionOrderId");
        xstream.aliasField("upDt", Campaign.class, "updateDate");
        xstream.aliasField("src", Campaign.class, "source");
        xstream.aliasField("stat", Campaign.class, "status");
        xstream.aliasField("inTs", Campaign.class, "includedTargetsList");
        xstream.aliasField("exTs", Campaign.class, "excludedTargetsList");
        // Campaign's URL and geo lists are cUTs and cGTs, while AdPod's lists further down are UTs
        // and GTs.
        xstream.aliasField("cUTs", Campaign.class, "urlsList");
        xstream.aliasField("cGTs", Campaign.class, "geoList");
        xstream.aliasField("flSt", Campaign.class, "flightStart");
        xstream.aliasField("flEn", Campaign.class, "flightEnd");
        xstream.aliasField("cId", Campaign.class, "clientId");
        xstream.aliasField("clNm", Campaign.class, "clientName");
        xstream.aliasField("AdGps", Campaign.class, "adGroupsList");
        xstream.aliasField("Ress", Campaign.class, "resources");
        xstream.aliasField("Locs", Campaign.class, "locations");
        xstream.aliasField("AdPs", Campaign.class, "adPodsList");
        xstream.aliasField("CmpExtVarMs", Campaign.class, "externalTargetingVariableList");

        xstream.alias("GeoCmpM", GeoCampaignMapping.class);
        xstream.aliasField("crDt", GeoCampaignMapping.class, "creationDate");
        xstream.aliasField("owId", GeoCampaignMapping.class, "ownerId");
        xstream.aliasField("upDt", GeoCampaignMapping.class, "updateDate");
        xstream.aliasField("tp", GeoCampaignMapping.class, "type");
        xstream.aliasField("cmpId", GeoCampaignMapping.class, "campaignId");

        xstream.alias("UrlCmpM", UrlCampaignMapping.class);
        xstream.aliasField("crDt", UrlCampaignMapping.class, "creationDate");
        xstream.aliasField("owId", UrlCampaignMapping.class, "ownerId");
        xstream.aliasField("upDt", UrlCampaignMapping.class, "updateDate");
        xstream.aliasField("wt", UrlCampaignMapping.class, "weight");
        xstream.aliasField("urlId", UrlCampaignMapping.class, "urlId");
        xstream.aliasField("cmpId", UrlCampaignMapping.class, "campaignId");
        xstream.aliasField("nm", UrlCampaignMapping.class, "name");

        // TargetInfo is given an alias only in this scheme, not in the 1.0 scheme.
        xstream.alias("tgt", TargetInfo.class);
        xstream.aliasField("nm", TargetInfo.class, "name");
        xstream.aliasField("dNm", TargetInfo.class, "displayName");
        xstream.aliasField("tgtId", TargetInfo.class, "targetTypeId");

        xstream.aliasField("nm", Url.class, "name");
        xstream.aliasField("crDt", Url.class, "creationDate");
        xstream.aliasField("owId", Url.class, "ownerId");
        xstream.aliasField("upDt", Url.class, "updateDate");
        xstream.aliasField("src", Url.class, "source");

        xstream.alias("AdP", AdPod.class);
        xstream.aliasField("nm", AdPod.class, "name");
        xstream.aliasField("dnm", AdPod.class, "displayName");
        xstream.aliasField("desc", AdPod.class, "description");
        xstream.aliasField("crDt", AdPod.class, "creationDate");
        xstream.aliasField("owId", AdPod.class, "ownerId");
        xstream.aliasField("upDt", AdPod.class, "updateDate");
        xstream.aliasField("src", AdPod.class, "source");
        xstream.aliasField("stat", AdPod.class, "status");
        xstream.aliasField("clId", AdPod.class, "clientId");
        xstream.aliasField("clNm", AdPod.class, "clientName");
        xstream.aliasField("adgId", AdPod.class, "adGroupId");
        xstream.aliasField("stDt", AdPod.class, "startDate");
        xstream.aliasField("enDt", AdPod.class, "endDate");
        xstream.aliasField("fId", AdPod.class, "frequencyId");
        // LS names both the AdPod ospec field and, further down, the OSpec class, mirroring the
        // 1.0 ListingSpec pair.
        xstream.aliasField("LS", AdPod.class, "ospec");
        xstream.aliasField("tId", AdPod.class, "adTypeId");
        xstream.aliasField("tp", AdPod.class, "adType");
        xstream.aliasField("oTs", AdPod.class, "overrideTargets");
        xstream.aliasField("GTs", AdPod.class, "geoList");
        xstream.aliasField("UTs", AdPod.class, "urlsList");
        xstream.aliasField("Tests", AdPod.class, "tests");
        xstream.aliasField("Rcps", AdPod.class, "recipes");
        // Ls, with a lowercase s, is AdPod's locations list, distinct from LS for ospec above;
        // XStream aliases are case-sensitive.
        xstream.aliasField("Ls", AdPod.class, "locations");
        xstream.aliasField("EVTs", AdPod.class, "externalTargetingVariableList");

        xstream.alias("L", Location.class);
        xstream.aliasField("nm", Location.class, "name");
        xstream.aliasField("des", Location.class, "description");
        xstream.aliasField("src", Location.class, "source");
        xstream.aliasField("cmpId", Location.class, "campaignId");
        xstream.aliasField("cmpNm", Location.class, "campaignName");
        xstream.aliasField("exId", Location.class, "externalId");
        xstream.aliasField("adtId", Location.class, "adTypeId");
        xstream.aliasField("owId", Location.class, "ownerId");
        xstream.aliasField("tp", Location.class, "adType");
        xstream.aliasField("clId", Location.class, "clientId");
        xstream.aliasField("clNm", Location.class, "clientName");
        xstream.aliasField("clTp", Location.class, "clientType");

        xstream.alias("LS", OSpec.class);
        xstream.aliasField("nm", OSpec.class, "name");
        xstream.aliasField("desc", OSpec.class, "description");
        xstream.aliasField("crDt", OSpec.class, "creationDate");
        xstream.aliasField("owId", OSpec.class, "ownerId");
        xstream.aliasField("upDt", OSpec.class, "updateDate");
        xstream.aliasField("src", OSpec.class, "source");
        xstream.aliasField("pubUKOSpec", OSpec.class, "publishUrlKeywordsWithinOSpec");
        xstream.aliasField("scrKOSpec", OSpec.class, "scriptKeywordsWithinOSpec");
        xstream.aliasField("tooSmallCat", OSpec.class, "tooSmallLeafCategories");
        xstream.aliasField("LQs", OSpec.class, "tSpecsList");
        xstream.aliasField("rLQs", OSpec.class, "removedListingQueries");

        // TSpec is LQ and its list on OSpec is LQs; its many flag fields get names of two to six
        // letters.
        xstream.alias("LQ", TSpec.class);
        xstream.aliasField("nm", TSpec.class, "name");
        xstream.aliasField("crDt", TSpec.class, "creationDate");
        xstream.aliasField("osId", TSpec.class, "ospecId");
        xstream.aliasField("upDt", TSpec.class, "updateDate");
        xstream.aliasField("pURL", TSpec.class, "publicURL");
        xstream.aliasField("pURLKey", TSpec.class, "publicURLKeyword");
        xstream.aliasField("lCPC", TSpec.class, "lowCPC");
        xstream.aliasField("hCPC", TSpec.class, "highCPC");
        xstream.aliasField("lCPO", TSpec.class, "lowCPO");
        xstream.aliasField("hCPO", TSpec.class, "highCPO");
        xstream.aliasField("geoF", TSpec.class, "geoEnabledFlag");
        xstream.aliasField("useRQ", TSpec.class, "useRadiusQuery");
        xstream.aliasField("rad", TSpec.class, "radius");
        xstream.aliasField("pubUKOSpec", TSpec.class, "publishUrlKeywordsWithinOSpec");
        xstream.aliasField("scrKOSpec", TSpec.class, "scriptKeywordsWithinOSpec");
        xstream.aliasField("smallCat", TSpec.class, "tooSmallLeafCategories");
        xstream.aliasField("lPr", TSpec.class, "lowPrice");
        xstream.aliasField("hPr", TSpec.class, "highPrice");
        xstream.aliasField("Geo", TSpec.class, "applyGeoFilter");
        xstream.aliasField("UserCookie", TSpec.class, "applyUserCookieFilter");
        xstream.aliasField("Url", TSpec.class, "applyUrlFilter");
        xstream.aliasField("Keyw", TSpec.class, "applyKeywordFilter");
        xstream.aliasField("EQ", TSpec.class, "allowExternalQuery");
        xstream.aliasField("LF1", TSpec.class, "useListingFilter1");
        xstream.aliasField("LF2", TSpec.class, "useListingFilter2");
        xstream.aliasField("LF3", TSpec.class, "useListingFilter3");
        xstream.aliasField("LF4", TSpec.class, "useListingFilter4");
        xstream.aliasField("LF5", TSpec.class, "useListingFilter5");
        xstream.aliasField("InCat", TSpec.class, "includedCategories");
        xstream.aliasField("ExCat", TSpec.class, "excludedCategories");
        xstream.aliasField("InMer", TSpec.class, "includedMerchants");
        xstream.aliasField("ExMer", TSpec.class, "excludedMerchants");
        xstream.aliasField("InBr", TSpec.class, "includedBrands");
        xstream.aliasField("ExBr", TSpec.class, "excludedBrands");
        xstream.aliasField("InProv", TSpec.class, "includedProviders");
        xstream.aliasField("ExProv", TSpec.class, "excludedProviders");
        xstream.aliasField("InProd", TSpec.class, "includedProducts");
        xstream.aliasField("ExProd", TSpec.class, "excludedProducts");
        xstream.aliasField("InKeyw", TSpec.class, "includedKeywords");
        xstream.aliasField("InGIds", TSpec.class, "includedGlobalIds");
        xstream.aliasField("ExGIds", TSpec.class, "excludedGlobalIds");
        xstream.aliasField("bkFl", TSpec.class, "enableBackFill");
        xstream.aliasField("UT1", TSpec.class, "useUT1");
        xstream.aliasField("UT2", TSpec.class, "useUT2");
        xstream.aliasField("UT3", TSpec.class, "useUT3");
        xstream.aliasField("UT4", TSpec.class, "useUT4");
        xstream.aliasField("UT5", TSpec.class, "useUT5");
        xstream.aliasField("agF", TSpec.class, "useAgeFilter");
        xstream.aliasField("hhF", TSpec.class, "useHHIFilter");
        xstream.aliasField("btF", TSpec.class, "useBTFilter");
        xstream.aliasField("msF", TSpec.class, "useMSFilter");
        xstream.aliasField("genF", TSpec.class, "useGenderFilter");
        xstream.aliasField("alwOpt", TSpec.class, "allowListingOptimization");
        xstream.aliasField("sRank", TSpec.class, "sortByRank");
        xstream.aliasField("sDisc", TSpec.class, "sortByDiscount");
        xstream.aliasField("psff", TSpec.class, "prodSelFuzzFactor");
        // productAttributeInfo is written as psWts; its ProductAttributeInfo elements are named
        // psWt at the end of this method.
        xstream.aliasField("psWts", TSpec.class, "productAttributeInfo");

        xstream.alias("GId", GlobalIdInfo.class);
        xstream.aliasField("tId", GlobalIdInfo.class, "tspecId");
        xstream.aliasField("nm", GlobalIdInfo.class, "name");

        xstream.alias("Prod", ProductInfo.class);
        xstream.aliasField("tId", ProductInfo.class, "tspecId");
        xstream.aliasField("nm", ProductInfo.class, "name");

        xstream.alias("Mer", MerchantInfo.class);
        xstream.aliasField("tId", MerchantInfo.class, "tspecId");
        xstream.aliasField("nm", MerchantInfo.class, "name");

        xstream.alias("Br", BrandInfo.class);
        xstream.aliasField("tId", BrandInfo.class, "tspecId");
        xstream.aliasField("nm", BrandInfo.class, "name");
        xstream.aliasField("dnm", BrandInfo.class, "displayName");

        xstream.alias("Cat", CategoryInfo.class);
        xstream.aliasField("tId", CategoryInfo.class, "tspecId");
        xstream.aliasField("nm", CategoryInfo.class, "name");
        xstream.aliasField("dnm", CategoryInfo.class, "displayName");

        xstream.alias("Keyw", KeywordInfo.class);
        xstream.aliasField("tId", KeywordInfo.class, "tspecId");
        xstream.aliasField("nm", KeywordInfo.class, "name");

        xstream.alias("Prov", ProviderInfo.class);
        xstream.aliasField("tId", ProviderInfo.class, "tspecId");
        xstream.aliasField("nm", ProviderInfo.class, "name");

        xstream.alias("GT", GeoAdPodMapping.class);
        xstream.aliasField("crDt", GeoAdPodMapping.class, "creationDate");
        xstream.aliasField("owId", GeoAdPodMapping.class, "ownerId");
        xstream.aliasField("upDt", GeoAdPodMapping.class, "updateDate");
        xstream.aliasField("tp", GeoAdPodMapping.class, "type");

        xstream.alias("UT", UrlAdPodMapping.class);
        xstream.aliasField("crDt", UrlAdPodMapping.class, "creationDate");
        xstream.aliasField("owId", UrlAdPodMapping.class, "ownerId");
        xstream.aliasField("upDt", UrlAdPodMapping.class, "updateDate");
        xstream.aliasField("wt", UrlAdPodMapping.class, "weight");
        xstream.aliasField("adpId", UrlAdPodMapping.class, "adPodId");
        xstream.aliasField("urlId", UrlAdPodMapping.class, "urlId");
        xstream.aliasField("nm", UrlAdPodMapping.class, "name");

        // These class aliases repeat the 1.0 ones because 1.1 and 1.2 instances never run
        // addXStreamAliases_1_0.
        xstream.alias("CategoryAttribute", CategoryAttribute.class);
        xstream.alias("CategoryInfoAttributes", CategoryInfoAttributes.class);
        xstream.alias("GeoCode", Geocode.class);

        xstream.alias("Advertiser", Advertiser.class);
        xstream.aliasField("InsertionOrders", Advertiser.class, "insertionOrders");
        xstream.alias("AdvertiserBanner", AdvertiserBanner.class);
        xstream.aliasField("src", AdvertiserBanner.class, "imageURL");
        xstream.aliasField("href", AdvertiserBanner.class, "advHREF");
        xstream.alias("ActionPixel", ActionPixel.class);
        xstream.alias("AdditionalAccountInfo", AdditionalAccountInfo.class);

        // Test has field aliases here but no class alias in either short-name scheme.
        xstream.aliasField("nm", Test.class, "name");
        xstream.aliasField("desc", Test.class, "description");
        xstream.aliasField("crDt", Test.class, "creationDate");
        xstream.aliasField("owId", Test.class, "ownerId");
        xstream.aliasField("upDt", Test.class, "updateDate");
        xstream.aliasField("adpId", Test.class, "adPodId");
        xstream.aliasField("stDt", Test.class, "startDate");
        xstream.aliasField("enDt", Test.class, "endDate");
        xstream.aliasField("TRMs", Test.class, "TestRecipeMappings");

        xstream.alias("TRM", TestRecipeMapping.class);
        xstream.aliasField("crDt", TestRecipeMapping.class, "creationDate");
        xstream.aliasField("owId", TestRecipeMapping.class, "ownerId");
        xstream.aliasField("upDt", TestRecipeMapping.class, "updateDate");
        xstream.aliasField("wt", TestRecipeMapping.class, "weight");
        xstream.aliasField("Test", TestRecipeMapping.class, "test");
        xstream.aliasField("Rcp", TestRecipeMapping.class, "recipe");


        // Recipe is Rcp, the same name given to TestRecipeMapping's recipe field above.
        xstream.alias("Rcp", Recipe.class);
        xstream.aliasField("nm", Recipe.class, "name");
        xstream.aliasField("adpId", Recipe.class, "adpodId");
        // For Recipe, des is design and desc is description, whereas on Location des means
        // description.
        xstream.aliasField("des", Recipe.class, "design");
        xstream.aliasField("desc", Recipe.class, "description");
        xstream.aliasField("wt", Recipe.class, "weight");
        xstream.aliasField("wRcp", Recipe.class, "winningRecipe");
        xstream.aliasField("owId", Recipe.class, "ownerId");
        xstream.aliasField("Props", Recipe.class, "properties");
        xstream.aliasField("RcpInfs", Recipe.class, "tspecInfoList");
        xstream.aliasField("crDt", Recipe.class, "creationDate");
        xstream.aliasField("upDt", Recipe.class, "updateDate");
        xstream.aliasField("lIdOpt", Recipe.class, "lineIdOptimized");
        xstream.aliasField("tstDrt", Recipe.class, "testDirty");

        xstream.alias("Prop", UIProperty.class);
        xstream.aliasField("typ", UIProperty.class, "propType");
        xstream.aliasField("grp", UIProperty.class, "propGroup");
        xstream.aliasField("nm", UIProperty.class, "name");
        xstream.aliasField("desc", UIProperty.class, "description");
        xstream.aliasField("val", UIProperty.class, "value");
        xstream.aliasField("owId", UIProperty.class, "ownerId");
        xstream.aliasField("crDt", UIProperty.class, "creationDate");
        xstream.aliasField("upDt", UIProperty.class, "updateDate");
        xstream.aliasField("rcpId", UIProperty.class, "recipeId");

        // The 1.2 scheme reuses these short names (rId, owId, crDt, lqNm, sNm, tId, slId, prods,
        // sId) for ExperienceTSpecInfo.
        xstream.alias("RcpInf", RecipeTSpecInfo.class);
        xstream.aliasField("rId", RecipeTSpecInfo.class, "recipeId");
        xstream.aliasField("owId", RecipeTSpecInfo.class, "ownerId");
        xstream.aliasField("crDt", RecipeTSpecInfo.class, "creationDate");
        xstream.aliasField("lqNm", RecipeTSpecInfo.class, "listingQueryName");
        xstream.aliasField("sNm", RecipeTSpecInfo.class, "slotName");
        xstream.aliasField("tId", RecipeTSpecInfo.class, "tspecId");
        xstream.aliasField("slId", RecipeTSpecInfo.class, "slotId");
        xstream.aliasField("prods", RecipeTSpecInfo.class, "numProducts");
        xstream.aliasField("sId", RecipeTSpecInfo.class, "sequenceId");

        // Only class aliases here; CampaignExternalVariableMapping's fields get short names in the
        // 1.2 scheme.
        xstream.alias("CEVM", CampaignExternalVariableMapping.class);
        xstream.alias("EVT", AdPodExternalVariableMapping.class);

        xstream.alias("tagProperty", LocationTagPropertyMapping.class);
        xstream.aliasField("name", LocationTagPropertyMapping.class, "scriptPropertyName");
        // Product attribute weights use tId, nm and wt, like the other info and weighted classes.
        xstream.alias("psWt", ProductAttributeInfo.class);
        xstream.aliasField("tId",ProductAttributeInfo.class,"tspecId");
        xstream.aliasField("nm",ProductAttributeInfo.class,"name");
        xstream.aliasField("wt",ProductAttributeInfo.class,"weight");
    }

    /**
     * Applied after the 1.1 aliases by both 1.2 builders; adds Campaign, AdPod, Experience, CAM
     * and targeting-mapping names.
     */
    private static void addXStreamAliases_1_2(XStream xstream) {
        xstream.aliasField("advId", Campaign.class, "advertiserId");
        xstream.aliasField("Exps", Campaign.class, "experiences");
        // Campaign's tSpecsList shares the LQs name used for OSpec's list in the 1.1 scheme.
        xstream.aliasField("LQs", Campaign.class, "tSpecsList"); //different from default campaign aliases
        // Restates the 1.1 alias for adPodsList with the same value.
        xstream.aliasField("AdPs", Campaign.class, "adPodsList"); //different from default campaign aliases
        xstream.aliasField("impVol", Campaign.class, "impressionVolume");
        xstream.aliasField("optCTR", Campaign.class, "optimizeCTR");

        xstream.aliasField("cmpId", CampaignExternalVariableMapping.class, "campaignId");
        xstream.aliasField("tVarId", CampaignExternalVariableMapping.class, "targetingVariableId");
        xstream.aliasField("nm", CampaignExternalVariableMapping.class, "name");
        xstream.aliasField("val", CampaignExternalVariableMapping.class, "value");

        // The age, gender, BT, MS and HHI lists each get a field name here and a class name just
        // below; for example ageList is AgTs and AgeAdPodMapping is AgT.
        xstream.aliasField("expId", AdPod.class, "experienceId");
        xstream.aliasField("AgTs", AdPod.class, "ageList");
        xstream.aliasField("GenTs", AdPod.class, "genderList");
        xstream.aliasField("BtTs", AdPod.class, "btList");
        xstream.aliasField("MsTs", AdPod.class, "msList");
        xstream.aliasField("HhTs", AdPod.class, "hhiList");
        xstream.aliasField("ENV", AdPod.class, "envAdPodMapping");
        xstream.aliasField("AdpExps", AdPod.class, "adPodExperienceLocationMappings");

        xstream.alias("AgT", AgeAdPodMapping.class);
        xstream.alias("GenT", GenderAdPodMapping.class);
        xstream.alias("BtT", BTAdPodMapping.class);
        xstream.alias("MsT", MSAdPodMapping.class);
        xstream.alias("HhT", HHIAdPodMapping.class);

        // Experience is Exp. It reuses the 1.1 names nm, desc, crDt, owId, upDt and src, and LS
        // for its ospec.
        xstream.alias("Exp", Experience.class);

        xstream.aliasField("nm", Experience.class, "name");
        xstream.aliasField("desc", Experience.class, "description");
        xstream.aliasField("cmpId", Experience.class, "campaignId");
        xstream.aliasField("adTypId", Experience.class, "adTypeId");
        xstream.aliasField("adTyp", Experience.class, "adType");
        xstream.aliasField("tmpId", Experience.class, "templateId");
        xstream.aliasField("tmpNm", Experience.class, "templateName");
        xstream.aliasField("owId", Experience.class, "ownerId");
        xstream.aliasField("props", Experience.class, "properties");
        xstream.aliasField("expInfs", Experience.class, "offerLists");
        xstream.aliasField("crDt", Experience.class, "creationDate");
        xstream.aliasField("upDt", Experience.class, "updateDate");
        xstream.aliasField("src", Experience.class, "source");
        // region and rowVersion are aliased, but the common omit list hides both on export, so
        // these names are only used by the import builder.
        xstream.aliasField("rgn", Experience.class, "region");
        xstream.aliasField("des", Experience.class, "design");
        xstream.aliasField("rowVersion", Experience.class, "rowVersion");
        // cam is both this field name and the CAM class alias further down.
        xstream.aliasField("cam", Experience.class, "cam");
        xstream.aliasField("LS", Experience.class, "ospec");


        xstream.alias("aExp", AdPodExperienceLocationMapping.class);

        xstream.aliasField("eId", AdPodExperienceLocationMapping.class, "experienceId");
        xstream.aliasField("lId", AdPodExperienceLocationMapping.class, "locationId");
        // experienceWeight shares wt with the other weight fields of the short-name scheme.
        xstream.aliasField("wt", AdPodExperienceLocationMapping.class, "experienceWeight");

        xstream.alias("expInf", ExperienceTSpecInfo.class);
        xstream.aliasField("rId", ExperienceTSpecInfo.class, "recipeId");
        xstream.aliasField("owId", ExperienceTSpecInfo.class, "ownerId");
        xstream.aliasField("crDt", ExperienceTSpecInfo.class, "creationDate");
        xstream.aliasField("lqNm", ExperienceTSpecInfo.class, "listingQueryName");
        xstream.aliasField("sNm", ExperienceTSpecInfo.class, "slotName");
        xstream.aliasField("tId", ExperienceTSpecInfo.class, "tspecId");
        xstream.aliasField("slId", ExperienceTSpecInfo.class, "slotId");
        xstream.aliasField("prods", ExperienceTSpecInfo.class, "numProducts");
        xstream.aliasField("sId", ExperienceTSpecInfo.class, "sequenceId");

        xstream.alias("cam", CAM.class);
        xstream.aliasField("expId", CAM.class, "experienceId");
        xstream.aliasField("incls", CAM.class, "inclusions");
        xstream.aliasField("excls", CAM.class, "exclusions");
        // camDimensions is written as dimensions, and CAMDimension elements are named dimension
        // just below.
        xstream.aliasField("dimensions", CAM.class, "camDimensions");
        xstream.aliasField("fixedDimensions", CAM.class, "fixedDimensions");

        xstream.alias("dimension", CAMDimension.class);

        // CAMValue has field aliases here but no class alias.
        xstream.aliasField("vlu", CAMValue.class, "value");
        xstream.aliasField("idx", CAMValue.class, "index");

    }
}
