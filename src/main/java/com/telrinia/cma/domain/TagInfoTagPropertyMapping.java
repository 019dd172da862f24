package com.telrinia.cma.domain;

/**
 * A tag property and its value for a tag, as listed by the TagInfoProvider.
 */
public class TagInfoTagPropertyMapping {
}
