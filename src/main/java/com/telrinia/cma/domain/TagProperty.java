/*
 * Holds one tag property: an id, the property's name for the script form and for the iframe form,
 * a group name, and two flags for whether the property and its delimiter may be configured. It
 * offers plain accessors and a colon-joined toString.
 */
package com.telrinia.cma.domain;

/**
 * Object for tag properties
 */
public class TagProperty
{
	private int id;
	private String scriptPropertyName;
	private String iframePropertyName;
	private String groupName;
	private boolean configurable;
    private boolean delimiterConfigurable;
	
	
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getIframePropertyName()
	{
		return iframePropertyName;
	}
	public void setIframePropertyName(String iframePropertyName)
	{
		this.iframePropertyName = iframePropertyName;
	}
	public String getScriptPropertyName()
	{
		return scriptPropertyName;
	}
	public void setScriptPropertyName(String scriptPropertyName)
	{
		this.scriptPropertyName = scriptPropertyName;
	}
	
	@Override
	public String toString()
	{
		// Builds a string such as id=3:ScriptPropertyName=a:IframePropertyName=b:Property
		// Group=g:configurable=true. Null names print as null, and delimiterConfigurable is not
		// part of this string.
		return "id=" + id + ":" + "ScriptPropertyName=" + scriptPropertyName + ":" + "IframePropertyName="
				+ iframePropertyName + ":" + "Property Group=" + groupName + ":" + "configurable=" + configurable;
	}
	
	public boolean isConfigurable()
	{
		return configurable;
	}
	
	public void setConfigurable(boolean configurable)
	{
		this.configurable = configurable;
	}
	
	public String getGroupName()
	{
		return groupName;
	}
	
	/**
	 * The propertyGroup argument is stored as groupName, which toString prints under the Property
	 * Group label.
	 */
	public void setGroupName(String propertyGroup)
	{
		this.groupName = propertyGroup;
	}
    
    public void setDelimiterConfigurable(boolean delimiterConfigurable) {
        this.delimiterConfigurable = delimiterConfigurable;
    }
    
    public boolean isDelimiterConfigurable() {
        return delimiterConfigurable;
    }
}
