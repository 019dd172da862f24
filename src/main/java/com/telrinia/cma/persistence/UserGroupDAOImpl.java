/*
 * Stores and reads user groups and user-to-group memberships through iBATIS mapped statements on
 * the SqlMapClient inherited from GenericSqlMapDao. Writes first check their input with the
 * private validate overloads and then run the statement. Group creation, group update and batched
 * mapping creation wrap that statement in startTransaction and commitTransaction, with
 * endTransaction in a finally block. Single-row lookups reuse the list queries and take the first
 * row, returning null when nothing matches. Every caught SQLException goes to
 * throwRelevantException, which always throws, so no method carries on after a database error.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidUserGroupException;
import com.telrinia.cma.InvalidUserGroupMappingException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TelriniaUser;
import com.telrinia.cma.domain.UserGroup;
import com.telrinia.cma.domain.UserGroupMapping;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.UserGroupDAO;
import com.telrinia.cma.util.UserGroupCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Takes the SqlMapClient, messages helper and parameter-map building from GenericSqlMapDao; the
 * constructor sets all of this state once.
 */
public class UserGroupDAOImpl extends GenericSqlMapDao implements UserGroupDAO {

    /**
     * Passes each collaborator to the inherited setters, so the getters used below return these
     * instances from then on.
     */
    public UserGroupDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper,
                            int pageSize) {
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }

    /**
     * Validates and creates a user group inside a transaction.
     */
    @Override
    public void createUserGroup(UserGroup userGroup) throws GenericRepositoryException, InvalidUserGroupException {
        // Validation runs before the transaction starts, so an invalid group throws
        // InvalidUserGroupException without touching the database.
        validate(userGroup);
        try {
            getSqlMapClient().startTransaction();
            getSqlMapClient().insert("createUserGroup", userGroup);
            getSqlMapClient().commitTransaction();
        } catch (SQLException sqle) {
            // throwRelevantException always throws, so after a failed insert or commit only the
            // finally block still runs, and it ends the transaction.
            throwRelevantException(sqle);
        } finally {
            try {
                // Runs on every path, including after a failure, so the transaction opened by
                // startTransaction is always ended; if commitTransaction was not reached, iBATIS
                // rolls the work back here.
                getSqlMapClient().endTransaction();
            } catch (SQLException sqle) {
                throwRelevantException(sqle);
            }
        }
    }

    /**
     * Validates and updates a user group inside a transaction. The user group
     * must have an id.
     */
    @Override
    public void updateUserGroup(UserGroup userGroup) throws GenericRepositoryException, InvalidUserGroupException {
        validate(userGroup);
        try {
            // The id check comes after startTransaction, so an id of 0 or less throws inside the
            // transaction; the finally block still ends it, with nothing written.
            getSqlMapClient().startTransaction();
            // validate id
            if (userGroup.getId() <= 0)
                throw new InvalidUserGroupException(getMessagesHelper().getErrorMessage("usergroup.id.required.error.message"));
            // The inner catch turns a failed update into a repository exception, which is not an
            // SQLException, so it passes the outer catch, skips commitTransaction and goes
            // straight to the finally block.
            try {
                getSqlMapClient().update("updateUserGroup", userGroup);
            } catch (SQLException sqle) {
                this.throwRelevantException(sqle);
            }
            getSqlMapClient().commitTransaction();
        } catch (SQLException sqle) {
            throwRelevantException(sqle);
        } finally {
            try {
                getSqlMapClient().endTransaction();
            } catch (SQLException sqle) {
                throwRelevantException(sqle);
            }
        }
    }

    /**
     * Delete a user group
     *
     * @param id
     * @throws RepositoryException
     */
    @Override
    public void deleteUserGroup(int id) throws RepositoryException {
        // Deletes by id without checking it and outside any explicit transaction; an id that
        // matches no row raises no error here.
        try {
            getSqlMapClient().delete("deleteUserGroup", id);
        } catch (SQLException sqle) {
            this.throwRelevantException(sqle);
        }
    }

    @Override
    public UserGroup getUserGroup(int userGroupId) throws RepositoryException {
        // Wraps the id in a UserGroupCondition, so an id lookup runs the same getUserGroup
        // statement as a filtered search.
        UserGroupCondition userGroupCondition = new UserGroupCondition();
        userGroupCondition.setId(userGroupId);
        return getUserGroup(userGroupCondition);
    }


    private UserGroup getUserGroup(UserGroupCondition userGroupCondition) throws RepositoryException {
        UserGroup userGroup = null;
        // Takes the first row of the list query; with no match or a null list the result is null,
        // not an exception.
        List<UserGroup> userGroups = getUserGroups(userGroupCondition);
        if (userGroups != null && userGroups.size() > 0)
            userGroup = userGroups.get(0);
        return userGroup;
    }

    @Override
    public List<UserGroup> getUserGroups(UserGroupCondition condition) throws RepositoryException {
        // A null condition returns null without running a query, not an empty list, so callers
        // must handle null.
        if (condition == null) return null;
        HashMap parametersMap = getUserGroupParametersMap(condition);
        List<UserGroup> list = null;

        try {
            // The map built from the condition is bound to the getUserGroup statement; the keys it
            // holds come from the inherited getParametersMap.
            list = getSqlMapClient().queryForList("getUserGroup", parametersMap);
        } catch (SQLException sqle) {
            this.throwRelevantException(sqle);
        }

        return list;
    }

    /**
     * Gives an empty map for a null condition instead of passing null to getParametersMap.
     */
    private HashMap getUserGroupParametersMap(UserGroupCondition condition) {
        if (condition == null) {
            return new HashMap();
        }
        return getParametersMap(condition);
    }

    /**
     * Add user to a group in the user group db.
     *
     * @param userGroupMapping
     * @throws RepositoryException
     */
    @Override
    public void createUserGroupMapping(UserGroupMapping userGroupMapping) throws RepositoryException {
        // A null mapping, or a user or group id of 0 or less, throws
        // InvalidUserGroupMappingException before any insert; this method does not catch that
        // exception.
        validate(userGroupMapping);
        try {
            getSqlMapClient().insert("createUserGroupMapping", userGroupMapping);
        } catch (SQLException sqle) {
            this.throwRelevantException(sqle);
        }
    }

    /**
     * Create multiple mappings in one batch.
     *
     * @param userGroupMappings
     * @throws RepositoryException
     */
    @Override
    public void createUserGroupMappings(List<UserGroupMapping> userGroupMappings) throws RepositoryException {
        // A null or empty list does nothing, and no transaction is opened.
        if (userGroupMappings != null && userGroupMappings.size() > 0) {
            try {
                getSqlMapClient().startTransaction();
                // Between startBatch and executeBatch each insert is queued rather than sent;
                // executeBatch sends them together before the commit.
                getSqlMapClient().startBatch();
                UserGroupMapping mapping;
                for (int i = 0; i < userGroupMappings.size(); i++) {
                    mapping = userGroupMappings.get(i);
                    // Each mapping goes through createUserGroupMapping, so every item is
                    // validated; if the third of five is invalid, its exception leaves the loop,
                    // executeBatch and the commit are skipped, and the finally block ends the
                    // transaction.
                    createUserGroupMapping(mapping);
                }
                getSqlMapClient().executeBatch();
                getSqlMapClient().commitTransaction();
            } catch (SQLException sqle) {
                this.throwRelevantException(sqle);
            } finally {
                try {
                    getSqlMapClient().endTransaction();
                } catch (SQLException sqle) {
                    throwRelevantException(sqle);
                }
            }
        }
    }

    /**
     * Returns the groups that user belongs to
     *
     * @param userId id of user
     * @return List
     * @throws RepositoryException
     */
    @Override
    public List<UserGroup> getGroupsForUser(int userId) throws RepositoryException {
        List<UserGroup> groupsForUser = null;
        try {
            HashMap parametersMap = new HashMap();
            // Both getGroupsForUser overloads run the same getGroupsForUser statement; this one
            // binds the boxed userId, and the String overload binds userName instead.
            parametersMap.put("userId", Integer.valueOf(userId));
            groupsForUser = getSqlMapClient().queryForList("getGroupsForUser", parametersMap);
        } catch (SQLException sqle) {
            this.throwRelevantException(sqle);
        }
        return groupsForUser;
    }


    /**
     * Returns groups for user
     *
     * @return List
     * @throws RepositoryException
     */
    public List<UserGroup> getGroupsForUser(String userName) throws RepositoryException {
        List<UserGroup> groupsForUser = null;
        try {
            HashMap parametersMap = new HashMap();
            // Runs the same statement as the int overload but keyed by userName; a null name goes
            // into the map unchanged.
            parametersMap.put("userName", userName);
            groupsForUser = getSqlMapClient().queryForList("getGroupsForUser", parametersMap);
        } catch (SQLException sqle) {
            this.throwRelevantException(sqle);
        }
        return groupsForUser;
    }

    /**
     * Get a list of users that are part of a group
     *
     * @param groupId
     * @return List
     * @throws RepositoryException
     */
    @Override
    public List<TelriniaUser> getUsersForGroup(int groupId) throws RepositoryException {
        List<TelriniaUser> usersForGroup = null;
        try {
            HashMap parametersMap = new HashMap();
            // The group id is boxed under groupId for the getUsersForGroup statement, whose rows
            // are returned as TelriniaUser objects.
            parametersMap.put("groupId", Integer.valueOf(groupId));
            usersForGroup = getSqlMapClient().queryForList("getUsersForGroup", parametersMap);
        } catch (SQLException sqle) {
            this.throwRelevantException(sqle);
        }
        return usersForGroup;
    }


    /**
     * Return the group mapping identified by user/group
     *
     * @param userId
     * @param groupId
     * @return UserGroupMapping
     * @throws RepositoryException
     */
    @Override
    public UserGroupMapping getUserGroupMapping(int userId, int groupId) throws RepositoryException {
        List<UserGroupMapping> userGroupMappings = null;
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("userId", Integer.valueOf(userId));
            parametersMap.put("groupId", Integer.valueOf(groupId));
            userGroupMappings = getSqlMapClient().queryForList("getUserGroupMapping", parametersMap);
        } catch (SQLException sqle) {
            this.throwRelevantException(sqle);
        }
        // If several rows match, the first one is returned; null covers both an empty result and a
        // null list.
        if (userGroupMappings == null || userGroupMappings.isEmpty()) {
            return null;
        }
        return userGroupMappings.get(0);
    }

    /**
     * Delete a mapping between user and group
     *
     * @param userId
     * @param groupId
     * @throws RepositoryException
     */
    @Override
    public void deleteUserGroupMapping(int userId, int groupId) throws RepositoryException {
        try {
            HashMap parametersMap = new HashMap();
            parametersMap.put("userId", Integer.valueOf(userId));
            parametersMap.put("groupId", Integer.valueOf(groupId));
            // Both ids are bound together, so the delete targets the single user/group pairing.
            getSqlMapClient().delete("deleteUserGroupMapping", parametersMap);
        } catch (SQLException sqle) {
            this.throwRelevantException(sqle);
        }
    }

    public void deleteAllGeoAdPodMappings(int adPodId) throws RepositoryException {

        try {
            // The ad pod id is passed directly as the parameter object to the
            // deleteAllGeoAdPodMappings statement, with no range check.
            getSqlMapClient().delete("deleteAllGeoAdPodMappings", adPodId);
        } catch (SQLException sqle) {
            this.throwRelevantException(sqle);
        }
    }

    /**
     * Validate a user group
     *
     * @param userGroup
     * @throws InvalidUserGroupException
     */
    private void validate(UserGroup userGroup) throws InvalidUserGroupException {
        // Checks run in order and the first failure wins: null, then name, region and source, each
        // of which must be non-null and non-empty.
        if (userGroup == null) {
            throw new InvalidUserGroupException(getMessagesHelper().getErrorMessage("usergroup.null.value.error.message"));
        } else if (isEmpty(userGroup.getName())) {
            throw new InvalidUserGroupException(getMessagesHelper().getErrorMessage("usergroup.no.name.value.error.message"));
        } else if (isEmpty(userGroup.getRegion())) {
            throw new InvalidUserGroupException(getMessagesHelper().getErrorMessage("usergroup.no.region.value.error.message"));
        } else if (isEmpty(userGroup.getSource())) {
            throw new InvalidUserGroupException(getMessagesHelper().getErrorMessage("usergroup.no.source.value.error.message"));
        }
    }

    private void validate(UserGroupMapping userGroupMapping) throws InvalidUserGroupMappingException {
        if (userGroupMapping == null) {
            throw new InvalidUserGroupMappingException(getMessagesHelper().getErrorMessage("usergroupmapping.null.value.error.message"));
        } else if (userGroupMapping.getUserId() <= 0) {
            throw new InvalidUserGroupMappingException(getMessagesHelper().getErrorMessage("usergroupmapping.no.userid.value.error.message"));
        } else if (userGroupMapping.getGroupId() <= 0) {
            throw new InvalidUserGroupMappingException(getMessagesHelper().getErrorMessage("usergroupmapping.no.groupid.value.error.message"));
        }
    }

    /**
     * Check if param is empty or null
     *
     * @param str
     * @return boolean
     */
    private boolean isEmpty(String str) {
        // Only null and zero length count as empty, so a name made only of spaces passes
        // validation.
        return (str == null || str.isEmpty()) ? true : false;
    }

    private void throwRelevantException(SQLException sqle) throws GenericRepositoryException, InvalidUserGroupException {
        // The exception type depends on whether the helper recognizes the vendor error code: a
        // recognized code becomes InvalidUserGroupException and any other becomes
        // GenericRepositoryException. Both take their message from the same code lookup and keep
        // the SQLException as the cause. The method always throws, which is why its callers need
        // no code after it.
        if (getMessagesHelper().isErrorCodeRecognized(sqle.getErrorCode()))
            throw new InvalidUserGroupException(getMessagesHelper().getUserGroupMessageForErrorCode(sqle
                .getErrorCode()), sqle);
        else
            throw new GenericRepositoryException(getMessagesHelper().getUserGroupMessageForErrorCode(sqle
                .getErrorCode()), sqle);
    }

}
