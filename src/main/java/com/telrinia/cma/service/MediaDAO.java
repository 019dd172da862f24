package com.telrinia.cma.service;

import com.telrinia.mediabuying.appnexus.AppNexusPersistenceDAO;

import java.util.HashMap;
import java.util.List;

public interface MediaDAO extends AppNexusPersistenceDAO
{
    // stores and retrieves the authorization properties of advertisers and users.
    public void storeAdvertiserAuthorizationProperty (String advertiserId, String authorizationType, boolean requireHITLBrandApproval);
    public void storeUserAuthorizationProperty (String userName, String advertiserId, String authorizationType, boolean buyWithTelrinia);
    public List getRelevantAdvertiserProperties (String advertiserId, String authorizationType, Boolean requireHITLBrandApproval);
    public List getRelevantUserProperties (String userId, String advertiserId, String authorizationType, Boolean buyWithTelrinia);
    public boolean authorizationTableIsEmpty ();

    public List<HashMap> getAdvertiserCredentialEtcProperties (List<Long> advertiserIdList);
    public List<HashMap> getUserCredentialEtcProperties (String telriniaUserName);
}
