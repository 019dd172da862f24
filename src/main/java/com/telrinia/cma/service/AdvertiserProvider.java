/*
 * Bundles three advertiser contracts and offers a getter for each as a separate DAO.
 */
package com.telrinia.cma.service;

public interface AdvertiserProvider extends AdvertiserDAO, AdditionalAccountInfoDAO, AdvertiserTrafficInfoDAO {
    AdvertiserDAO getAdvertiserDAO();
    AdditionalAccountInfoDAO getAdditionalAccountInfoDAO();
    AdvertiserTrafficInfoDAO getAdvertiserTrafficInfoDAO();

}
