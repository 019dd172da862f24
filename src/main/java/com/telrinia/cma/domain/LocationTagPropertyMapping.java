/*
 * Describes one tag property as used at one location: ids, names for script, iframe, server and
 * client use, a value, and flags for encoding, literal content, suppression and delimiters.
 * XStream writes it as tagProperty, with scriptPropertyName as name. Fields are filled through
 * setters or taken from another mapping by the copy constructor, then may grow through addValue,
 * addWarning and addInstruction. Equality looks only at value, so two mappings with different ids
 * and names are equal when their values match.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("tagProperty")
public final class LocationTagPropertyMapping {
    private int id;
    private int locationId;
    private int tagPropertyId;
    @XStreamAlias("name")
    private String scriptPropertyName;
    private String iframePropertyName;
    private String propertyGroupName;
    private String serverName;
    private String clientName;
    private String value;
    private boolean sysMapping = false; // used to denote system if system based property mapping
    private String desc;
    /**
     * Both note lists start null and are created on the first addWarning or addInstruction; the
     * setters can put them back to null.
     */
    private List<String> warnings;
    private List<String> specialInstructions;
    private boolean isEncoded = true; // used to denote if the content of a property need to be encoded or not
    private boolean isLiteral = false; // used to denote if the content of a property is literalProperty or not
    private String internalValue;
    /**
     * Starts false, and only setSuppressed or the copy constructor change it.
     */
    private boolean isSuppressed = false;
    private String delimiterValue;
    private boolean delimiterConfigurable;

    public LocationTagPropertyMapping() {
    }

    /**
     * Reads every field from mapping, so mapping must not be null. Strings and flags end up
     * independent, but warnings and specialInstructions are the same list objects, so once a list
     * exists, adding to it through either mapping changes both.
     */
    public LocationTagPropertyMapping(LocationTagPropertyMapping mapping) {
        id = mapping.getId();
        locationId = mapping.getLocationId();
        tagPropertyId =  mapping.getTagPropertyId();
        scriptPropertyName =  mapping.getScriptPropertyName();
        iframePropertyName =  mapping.getIframePropertyName();
        propertyGroupName =  mapping.getPropertyGroupName();
        serverName =  mapping.getServerName();
        clientName =  mapping.getClientName();
        value =  mapping.getValue();
        sysMapping = mapping.isSysMapping();
        desc = mapping.getDesc();
        warnings = mapping.getWarnings();
        specialInstructions = mapping.getSpecialInstructions();
        isEncoded = mapping.isEncoded();
        isLiteral = mapping.isLiteral();
        internalValue = mapping.getInternalValue();
        isSuppressed = mapping.isSuppressed();
        delimiterValue = mapping.getDelimiterValue();
        delimiterConfigurable = mapping.isDelimiterConfigurable();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getTagPropertyId() {
        return tagPropertyId;
    }

    public void setTagPropertyId(int tagPropertyId) {
        this.tagPropertyId = tagPropertyId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIframePropertyName() {
        return iframePropertyName;
    }

    public void setIframePropertyName(String framePropertyName) {
        this.iframePropertyName = framePropertyName;
    }

    public String getScriptPropertyName() {
        return scriptPropertyName;
    }

    public void setScriptPropertyName(String scriptPropertyName) {
        this.scriptPropertyName = scriptPropertyName;
    }

    public String getPropertyGroupName() {
        return propertyGroupName;
    }

    public void setPropertyGroupName(String propertyGroupName) {
        this.propertyGroupName = propertyGroupName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Appends val to the current value, e.g. value "ab" plus "c" gives "abc", and a null val
     * appends the text null. value must already be non-null, because StringBuilder(String) throws
     * NullPointerException on null.
     */
    public void addValue(String val){
         StringBuilder sb = new StringBuilder(value);
         sb.append(val);
         value = sb.toString();
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<String> warnings) {
        this.warnings = warnings;
    }

    public List<String> getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(List<String> specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    /**
     * Creates the list on first use, then appends; duplicates and null entries are kept.
     */
    public void addWarning(String warn){
         if(warnings == null){
             warnings = new ArrayList<String>();
         }
        warnings.add(warn);
    }

    /**
     * Same lazy creation as addWarning, applied to the special instruction list.
     */
    public void addInstruction(String instruction) {
        if (specialInstructions == null) {
            specialInstructions = new ArrayList<String>();
        }
        specialInstructions.add(instruction);
    }


    /**
     * Compares value alone. The same reference, including both null, gives true; otherwise
     * String.equals decides, e.g. "x" against "x" is true. A null value against a non-null one
     * throws NullPointerException inside the try, which the catch turns into false.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if (!(o instanceof LocationTagPropertyMapping)) return false;
            LocationTagPropertyMapping p = (LocationTagPropertyMapping) o;
            if (value == p.getValue()) return true;
            if (!value.equals(p.getValue())) return false;
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public boolean isEncoded() {
        return isEncoded;
    }

    public void setEncoded(boolean encoded) {
        isEncoded = encoded;
    }

    public boolean isLiteral() {
        return isLiteral;
    }

    public void setLiteral(boolean literal) {
        isLiteral = literal;
    }

    public boolean isSysMapping() {
        return sysMapping;
    }

    public void setSysMapping(boolean sysMapping) {
        this.sysMapping = sysMapping;
    }

    public String getInternalValue() {
        return internalValue;
    }

    public void setInternalValue(String internalValue) {
        this.internalValue = internalValue;
    }

    /**
     * Lists the ids, the script and iframe names, the group name and the value, separated by
     * colons, e.g. id=3:location id=7:...:value=abc; the server and client names, flags and lists
     * are left out.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("id=").append(id).append(":");
        sb.append("location id=").append(locationId).append(":");
        sb.append("tag property id=").append(tagPropertyId).append(":");
        sb.append("script Property Name=").append(scriptPropertyName).append(":");
        sb.append("iframe Property Name=").append(iframePropertyName).append(":");
        sb.append("property group name=").append(propertyGroupName).append(":");
        sb.append("value=").append(value);
        return sb.toString();
    }

    public boolean isSuppressed() {
        return isSuppressed;
    }

    public void setSuppressed(boolean suppressed) {
        isSuppressed = suppressed;
    }


    public void setDelimiterValue(String delimiterValue) {
        this.delimiterValue = delimiterValue;
    }

    public String getDelimiterValue() {
        return delimiterValue;
    }

    public void setDelimiterConfigurable(boolean delimiterConfigurable) {
        this.delimiterConfigurable = delimiterConfigurable;
    }

    public boolean isDelimiterConfigurable() {
        return delimiterConfigurable;
    }
}
