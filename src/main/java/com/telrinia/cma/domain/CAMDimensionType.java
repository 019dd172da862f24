package com.telrinia.cma.domain;

// list of attributes currently in review
public enum CAMDimensionType {
  /**
   * setType resolves names through valueOf, so renaming a constant breaks stored type strings.
   */
  D1,
  D2,
  D3,
  D4,
  D5,
  RECIPEID,
  // used to store the the campaignitem's inclusions/exclusions in CAM
  // will contain specific creative sets - such as via LineId+Creative filters
  FIXED
}
