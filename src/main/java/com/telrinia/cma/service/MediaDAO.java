/*
 * Adds advertiser- and user-level authorization properties and credential lookups to the inherited
 * AppNexusPersistenceDAO methods. Its own methods declare no checked exceptions.
 */
package com.telrinia.cma.service;

import com.telrinia.mediabuying.appnexus.AppNexusPersistenceDAO;

import java.util.HashMap;
import java.util.List;

public interface MediaDAO extends AppNexusPersistenceDAO
{
    // stores and retrieves the authorization properties of advertisers and users.
    public void storeAdvertiserAuthorizationProperty (String property, String advertiserId, boolean propertyValue);
    public void storeUserAuthorizationProperty (String property, String userId, String advertiserId, boolean propertyValue);
    /**
     * Takes a boxed Boolean, unlike the boolean of the store methods, so null can be passed; the
     * raw List return gives no element type.
     */
    public List getRelevantAdvertiserProperties (String property, String advertiserId, Boolean propertyValue);
    public List getRelevantUserProperties (String property, String userId, String advertiserId, Boolean propertyValue);
    public boolean authorizationTableIsEmpty ();

    public List<HashMap> getAdvertiserCredentialEtcProperties (List<Long> advertiserIdList);
    public List<HashMap> getUserCredentialEtcProperties (String telriniaUserName);
}
