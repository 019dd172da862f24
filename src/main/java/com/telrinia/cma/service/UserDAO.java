package com.telrinia.cma.service;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TelriniaUser;

/**
 * Users here are deleted and looked up by String name, while UserGroupDAO refers to them by int
 * user_id.
 */
public interface UserDAO {
    // Create the User with above properties in the database
    // The users are created with a password and their corresponding image
    public void createUser(String userId, String source, String region, byte[] password, String emailId) throws RepositoryException;

        // Create the User in the database
    public void createUser(TelriniaUser user) throws RepositoryException;

    // Edit and update the updatedUser already registered on the CMS
    public void updateUser(TelriniaUser updatedUser) throws RepositoryException;

    // Delete the User from the repository
    public void deleteUser(String userName) throws RepositoryException;

    // Retrieve the details of the user
    public TelriniaUser getUserDetails(String userName) throws RepositoryException;


}
