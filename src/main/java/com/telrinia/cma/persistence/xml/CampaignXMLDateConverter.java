/*
 * XStream converter that stores any Date as its epoch milliseconds in decimal text.
 */
package com.telrinia.cma.persistence.xml;

import com.thoughtworks.xstream.converters.basic.DateConverter;

import java.util.Date;

public class CampaignXMLDateConverter extends DateConverter {

    public boolean canConvert(Class clazz) {
        return java.util.Date.class.isAssignableFrom(clazz);
    }

    public Object fromString(String str) {
        // Non-numeric text throws NumberFormatException; "0" gives the epoch instant.
        Long dateInMS = Long.parseLong(str);
        return new Date(dateInMS.longValue());
    }

    public String toString(Object obj) {
        Date date = (Date)obj;
        return date.getTime()+"";
    }
}
