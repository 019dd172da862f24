/*
 * Holds one category's name, display name, tspec id and an optional attribute container, and
 * XStream maps it to the CategoryInfo element. The two add methods build the
 * CategoryInfoAttributes container lazily, so getAttribs returns null until one of them has run.
 */
package com.telrinia.cma.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("CategoryInfo")
public class CategoryInfo {
    private int tspecId;
    private String name;
    private String displayName;
    /**
     * Stays null until addAttributes or addAttribute first runs, and no setter replaces it.
     */
    private CategoryInfoAttributes attribs = null;


    public CategoryInfo() {

    }

    /**
     * @param name - The category name
     * @param displayName - The display name for the category
     */
    public CategoryInfo(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }


    public String getDisplayName() {
        return displayName;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public int getTspecId() {
        return tspecId;
    }


    public void setTspecId(int tspecId) {
        this.tspecId = tspecId;
    }


    public CategoryInfoAttributes getAttribs() {
        return attribs;
    }

    public void addAttributes(List<CategoryAttribute> newAttribs){
    	if(this.attribs == null)
    		this.attribs = new CategoryInfoAttributes();
    	List<CategoryAttribute> attribList = this.attribs.getAttribs();
    	// When no list exists yet, the caller's list is stored as is, not copied, so later
    	// addAttribute calls add to that same list; otherwise the new items are appended in order.
    	if(attribList == null) attribList = newAttribs;
    	else attribList.addAll(newAttribs);
    	this.attribs.setAttribs(attribList);
    }
    public void addAttribute(CategoryAttribute ca){
    	if(this.attribs == null)
    		this.attribs = new CategoryInfoAttributes();
    	List<CategoryAttribute> attribList = this.attribs.getAttribs();
    	// Starts a new list only when none is stored, so a list first taken over from
    	// addAttributes keeps growing here.
    	if(attribList == null) attribList = new ArrayList<>();
    	attribList.add(ca);
    	this.attribs.setAttribs(attribList);
    }
    
}
