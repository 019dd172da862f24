/*
 * Models one cube of creatives as CAMDimension objects, each contributing a bit set of its filled
 * value slots. Inclusions and exclusions are kept as strings. getSelector parses each string back
 * into a CreativeSet against this cube and feeds it to a CreativeSelector. The no-argument
 * constructor leaves the dimensions null, so setCamDimensions must be called before
 * getAllCreatives, getSelector or a lookup by type.
 */
package com.telrinia.cma.domain;

import com.telrinia.cma.rules.CreativeSelector;
import com.telrinia.cma.rules.CreativeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

/**
 * The is the basic unit modeling the multidimensional cube within an experience.
 */
public class CAM {
  //id in the database from CAMs table
  private int id;
  private int experienceId;
  // maximum 5 dimensions
  public static int MAX_DIMENSIONS = 5;

  /**
   * Dimensions are mutually exclusive having their own set of attribute value lists 
   * Each dimension is identified with a type
   */
  private CAMDimension[] camDimensions;

  private ArrayList<String> inclusions = new ArrayList<String>();
  private ArrayList<String> exclusions = new ArrayList<String>();

  private ArrayList<CAMDimension> fixedDimensions;

  public CAM() {
  }

  public CAM(CAMDimension[] camDims) {
    // Copies at most MAX_DIMENSIONS entries: given 7 dimensions, only the first 5 are kept.
    camDimensions = new CAMDimension[Math.min(MAX_DIMENSIONS, camDims.length)];
    for (int i = 0; i < camDimensions.length; i++) {
      camDimensions[i] = camDims[i];
    }
    // The default inclusion is turned into a String here, so values set later do not change it.
    inclusions.add(getAllCreatives().toString());
  }

  public CAM(int id, int expId, CAMDimension[] camDimensions, ArrayList<String> incs, ArrayList<String> excs) {
    this.id = id;
    this.experienceId = expId;
    // The array is stored as given, without the MAX_DIMENSIONS limit. When incs is null or empty,
    // the array must not be null, because the default inclusion reads its bit sets.
    this.camDimensions = camDimensions;
    if (incs != null && !incs.isEmpty()) {
      this.inclusions = incs;
    } else {
      //If empty inclusion is by default a list of all creatives in the experience
      inclusions.add(getAllCreatives().toString());
    }
    // A null excs keeps the empty list the field starts with.
    if (excs != null) {
      this.exclusions = excs;
    }
  }

  public CAM(CAMDimensionType[] types, String[] attrNames) {
    this.camDimensions = new CAMDimension[Math.min(MAX_DIMENSIONS, types.length)];
    for (int i = 0; i < camDimensions.length; i++) {
      // attrNames needs as many entries as the dimensions kept, or this throws
      // ArrayIndexOutOfBoundsException. The new dimensions hold no values yet, so the default
      // inclusion is built from empty bit sets.
      this.camDimensions[i] = new CAMDimension(types[i], attrNames[i]);
    }
    inclusions.add(getAllCreatives().toString());
  }

  public CAMDimension getCAMDimension(int dim) {
    return camDimensions[dim];
  }

  public CAMDimension getCAMDimension(CAMDimensionType type) {
    for (CAMDimension avList : camDimensions) {
      // Returns the first dimension whose type matches, or null if none does.
      if (avList.getType().equals(type)) return avList;
    }
    return null;
  }

  public int getNumberOfDimensions() {
    return camDimensions == null ? 0 : camDimensions.length;
  }

  /**
   * Gives the position to pass to getCAMDimension(int), or -1 when no dimension has the type.
   */
  public int getIndex(CAMDimensionType type) {
    int index = 0;
    for (CAMDimension avList : camDimensions) {
      if (avList.getType().equals(type)) return index;
      index++;
    }
    return -1;
  }

  public CreativeSet getAllCreatives() {
    // Passes one bit set per dimension, in dimension order; these are the dimensions' own BitSet
    // objects, not copies.
    BitSet[] bits = new BitSet[camDimensions.length];
    int i = 0;
    for (CAMDimension avList : camDimensions) {
      bits[i++] = avList.getBitSet();
    }
    return new CreativeSet(this, bits);
  }

  public CreativeSelector getSelector() {
    CreativeSelector selector = new CreativeSelector(this);
    // The selector is rebuilt on every call: all inclusions are applied first, then all
    // exclusions.
    for (String inclS : inclusions) {
      selector.include(new CreativeSet(this, inclS));
    }
    for (String exclS : exclusions) {
      selector.exclude(new CreativeSet(this, exclS));
    }
    return selector;
  }

  public ArrayList<String> getInclusions() {
    return inclusions;
  }

  public ArrayList<String> getExclusions() {
    return exclusions;
  }

  public int getId() {
    return id;
  }

  public int getExperienceId() {
    return experienceId;
  }

  public CAMDimension[] getCamDimensions() {
    return camDimensions;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setExperienceId(int experienceId) {
    this.experienceId = experienceId;
  }

  public void setCamDimensions(CAMDimension[] camDimensions) {
    this.camDimensions = camDimensions;
  }

  public void setInclusions(ArrayList<String> inclusions) {
    this.inclusions = inclusions;
  }

  public void setExclusions(ArrayList<String> exclusions) {
    this.exclusions = exclusions;
  }

  public ArrayList<CAMDimension> getFixedDimensions() {
    return fixedDimensions;
  }

  public void setFixedDimensions(ArrayList<CAMDimension> fixedDimensions) {
    this.fixedDimensions = fixedDimensions;
  }

  @Override
  public String toString() {
    return "CAM{" +
            "id=" + id +
            ", experienceId=" + experienceId +
            ", camDimensions=" + (camDimensions == null ? null : Arrays.asList(camDimensions)) +
            ", inclusions=" + inclusions +
            ", exclusions=" + exclusions +
            '}';
  }
}
