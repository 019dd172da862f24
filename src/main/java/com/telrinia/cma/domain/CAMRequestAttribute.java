package com.telrinia.cma.domain;

// list of attributes that can come from the request
public enum CAMRequestAttribute {
  /**
   * values() and ordinal() follow declaration order, so inserting or reordering constants changes
   * any position-based use.
   */
  kLineId, // sent in request as a part of its siteId
  kSiteId, // sent in request as a part of its siteId
  kBuyId, // explicitly sent
  kCreativeId, // explicitly sent
  kAdId, // sent in request as a part of a 3 or 4 part adid
  kZip, // sent in request
  kDMA, // sent in request
  kArea, // sent in request
  kCity, // sent in request
  kState, // not yet sent in request
  kCountry, // not yet sent in request
  kT1,  // taxonomy 1 // sent in request
  kT2,  // taxonomy 2 // sent in request
  kT3,  // taxonomy 3 // sent in request
  kT4,  // taxonomy 4 // sent in request
  kT5,  // taxonomy 5 // sent in request
  kF1,  // generic variable - by default will be set to product price // sent in request
  kF2,  // generic variable - by default will be set to product color // sent in request
  kF3,  // generic variable - by default will be set to product gender // sent in request
  kF4,  // generic variable - by default will be set to product condition // sent in request
  kF5,  // generic variable - by default will be set to product brand // sent in request
  kUB   // user brand
}
