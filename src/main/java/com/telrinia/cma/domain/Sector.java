package com.telrinia.cma.domain;

/**
 * A business sector of advertisers, as listed by AdvertiserDAO.getSectors().
 */
public class Sector {
}
