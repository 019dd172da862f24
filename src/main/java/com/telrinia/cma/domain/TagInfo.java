package com.telrinia.cma.domain;

/**
 * Tag information, as created and listed by the TagInfoProvider.
 */
public class TagInfo {
}
