package com.telrinia.cma.domain;

/**
 * A type of pixel, as listed by AdvertiserDAO.getPixelTypes().
 */
public class PixelType {
}
