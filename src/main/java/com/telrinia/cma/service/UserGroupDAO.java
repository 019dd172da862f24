/*
 * Declares storage of user groups and of the mappings that join users to groups. Groups are read
 * by id or by UserGroupCondition. Mappings are created singly or as a List and are addressed by a
 * user id and group id pair.
 */
package com.telrinia.cma.service;

import com.telrinia.cma.InvalidUserGroupException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TelriniaUser;
import com.telrinia.cma.domain.UserGroup;
import com.telrinia.cma.domain.UserGroupMapping;
import com.telrinia.cma.util.UserGroupCondition;

import java.util.List;

public interface UserGroupDAO {

    /**
     * Create and update also declare InvalidUserGroupException.
     */
    public void createUserGroup(UserGroup ug) throws RepositoryException, InvalidUserGroupException;

    public void updateUserGroup(UserGroup ug) throws RepositoryException, InvalidUserGroupException;

    public UserGroup getUserGroup(int id) throws RepositoryException;

    public List<UserGroup> getUserGroups(UserGroupCondition condition) throws RepositoryException;

    public void deleteUserGroup(int id) throws RepositoryException;

    public void createUserGroupMapping(UserGroupMapping m) throws RepositoryException;

    public void createUserGroupMappings(List<UserGroupMapping> m) throws RepositoryException;

    public UserGroupMapping getUserGroupMapping(int user_id, int user_group_id) throws RepositoryException;

    /**
     * This method returns UserGroup objects for a user id, while getUsersForGroup returns
     * TelriniaUser objects for a group id.
     */
    public List<UserGroup> getGroupsForUser(int user_id) throws RepositoryException;

    public List<TelriniaUser> getUsersForGroup(int user_group_id) throws RepositoryException;

    public void deleteUserGroupMapping(int user_id, int user_group_id) throws RepositoryException;

}
