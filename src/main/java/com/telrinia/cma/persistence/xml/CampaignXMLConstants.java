/*
 * Holds one shared constant string, a single hyphen, for reuse elsewhere.
 */
package com.telrinia.cma.persistence.xml;

public class CampaignXMLConstants
{
    public static final String EXT_VAR_APPENDER = "-";
}
