/*
 * Gives callers one entry point for user and user-group operations by passing each call unchanged
 * to one of two DAOs supplied at construction. User records go to the UserDAOImpl, and groups and
 * memberships go to the UserGroupDAOImpl. No method here adds checks, transactions or caching, so
 * results, nulls and exceptions are exactly those of the DAO that was called. The two getters
 * return the same DAO instances the facade uses, so callers can also work with the DAOs directly.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidUserGroupException;
import com.telrinia.cma.InvalidUserGroupMappingException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TelriniaUser;
import com.telrinia.cma.domain.UserGroup;
import com.telrinia.cma.domain.UserGroupMapping;
import com.telrinia.cma.service.UserDAO;
import com.telrinia.cma.service.UserGroupDAO;
import com.telrinia.cma.service.UserProvider;
import com.telrinia.cma.util.UserGroupCondition;

import java.util.List;

public class UserProviderImpl implements UserProvider {


    /**
     * Held as the concrete type and returned through getUserDAO as the UserDAO interface.
     */
    private UserDAOImpl userDAOImpl;

    private UserGroupDAOImpl userGroupDAOImpl;

    /**
     * Neither argument is checked for null; a null DAO fails only when a method that forwards to
     * it is first called.
     */
    public UserProviderImpl(UserDAOImpl userDAOImpl,
                            UserGroupDAOImpl userGroupDAOImpl) {
        this.userDAOImpl = userDAOImpl;
        this.userGroupDAOImpl = userGroupDAOImpl;
    }

    @Override
    public UserDAO getUserDAO() {
        return userDAOImpl;
    }

    @Override
    public UserGroupDAO getUserGroupDAO() {
        return userGroupDAOImpl;
    }

    @Override
    public void createUser(String userId, String source, String region,
                           byte[] password, String emailId) throws RepositoryException {
        // The password arrives as raw bytes and is passed on as the same array reference.
        userDAOImpl.createUser(userId, source, region, password, emailId);
    }

    /**
     * Creates a user group.
     */
    @Override
    public void createUserGroup(UserGroup userGroup)
            throws GenericRepositoryException, InvalidUserGroupException {
        // Validation and the transaction both happen in the group DAO; an invalid group throws
        // InvalidUserGroupException before any write.
        userGroupDAOImpl.createUserGroup(userGroup);
    }

    /**
     * Add user to a group in the user group db.
     */
    @Override
    public void createUserGroupMapping(UserGroupMapping userGroupMapping)
            throws RepositoryException, InvalidUserGroupMappingException {
        userGroupDAOImpl.createUserGroupMapping(userGroupMapping);
    }

    /**
     * Creates multiple mappings.
     */
    @Override
    public void createUserGroupMappings(List<UserGroupMapping> userGroupMappings)
            throws RepositoryException, InvalidUserGroupMappingException {
        // A null or empty list does nothing in the group DAO; otherwise each mapping is validated
        // and inserted in one batch inside one transaction.
        userGroupDAOImpl.createUserGroupMappings(userGroupMappings);
    }

    /**
     * Updates a user group.
     */
    @Override
    public void updateUserGroup(UserGroup userGroup)
            throws GenericRepositoryException, InvalidUserGroupException {
        userGroupDAOImpl.updateUserGroup(userGroup);
    }

    /**
     * Deletes the user information from the user db.
     */
    @Override
    public void deleteUser(String userId) throws RepositoryException {
        userDAOImpl.deleteUser(userId);
    }

    /**
     * Deletes the user group.
     */
    @Override
    public void deleteUserGroup(int userGroupId) throws RepositoryException {
        // Forwards the id unchecked; the group DAO raises no error when no row matches.
        userGroupDAOImpl.deleteUserGroup(userGroupId);
    }

    /**
     * Deletes the user/usergroup mapping.
     */
    @Override
    public void deleteUserGroupMapping(int userId, int userGroupId)
            throws RepositoryException {
        userGroupDAOImpl.deleteUserGroupMapping(userId, userGroupId);
    }

    /**
     * Returns user details.
     */
    @Override
    public TelriniaUser getUserDetails(String userId) throws RepositoryException {
        return userDAOImpl.getUserDetails(userId);
    }

    @Override
    public UserGroup getUserGroup(int userGroupId) throws RepositoryException {
        // Returns null when no group has this id, because the DAO takes the first row of its list
        // query.
        return userGroupDAOImpl.getUserGroup(userGroupId);
    }

    @Override
    public UserGroupMapping getUserGroupMapping(int userId, int userGroupId)
            throws RepositoryException {
        // Returns the first matching row, or null when the user is not in the group.
        return userGroupDAOImpl.getUserGroupMapping(userId, userGroupId);
    }

    @Override
    public List<UserGroup> getUserGroups(UserGroupCondition condition) throws RepositoryException {

        // A null condition yields null from the DAO, not an empty list.
        return userGroupDAOImpl.getUserGroups(condition);
    }

    /**
     * Returns the groups that user belongs to.
     */

    @Override
    public List<UserGroup> getGroupsForUser(int userId) throws RepositoryException {

        // The DAO binds the numeric user id under userId for its getGroupsForUser statement.
        return userGroupDAOImpl.getGroupsForUser(userId);
    }

    /**
     * Get a list of users that are part of a group
     */
    @Override
    public List<TelriniaUser> getUsersForGroup(int groupId) throws RepositoryException {

        return userGroupDAOImpl.getUsersForGroup(groupId);
    }

    /**
     * Create a user
     *
     * @param user
     * @throws RepositoryException
     */
    @Override
    public void createUser(TelriniaUser user) throws RepositoryException {
        userDAOImpl.createUser(user);
    }

    /**
     * Update a user
     *
     * @param user
     * @throws RepositoryException
     */
    @Override
    public void updateUser(TelriniaUser user) throws RepositoryException {
        userDAOImpl.updateUser(user);
    }

}
