/*
 * Creates, reads, updates and deletes TelriniaUser rows through named SqlMapClient statements,
 * with the client, loggers, messages helper and page size set into GenericSqlMapDao by the
 * constructor. createUser(TelriniaUser) and updateUser validate the user first and re-wrap any
 * failure as a SQLException. That way validation errors leave through the same
 * throwRelevantException path as database errors, and that path picks the user message for the
 * error code.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidUserException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.TelriniaUser;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.UserDAO;

import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class UserDAOImpl extends GenericSqlMapDao implements UserDAO {

    public UserDAOImpl(SqlMapClient sqlMapClient, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize){
        setSqlMapClient(sqlMapClient);
        setLogger(logger);
        setConsoleLogger(consoleLogger);
        setMessagesHelper(cmaMessagesHelper);
        setPageSize(pageSize);
    }

    /**
     * Trims first, so a value of only spaces counts as empty.
     */
    private boolean isEmpty(String str){
        if(str == null) return true;
        if(str.trim().equals("")) return true;
        return false;
    }

    /**
     * Checks run in order (null user, user id, source, region) and the first failure wins; unlike
     * the URL class, the messages are fixed strings rather than helper keys.
     */
    private void validate(final TelriniaUser user) throws InvalidUserException{
        if(user == null)
            throw new InvalidUserException("createUser invoked with a null user object.");

        if(isEmpty(user.getUserId()))
            throw new InvalidUserException("User Name cannot be NULL or EMPTY");

        if(isEmpty(user.getSource()))
            throw new InvalidUserException("Source cannot be NULL or EMPTY");

        if(isEmpty(user.getRegion()))
            throw new InvalidUserException("Region cannot be NULL or EMPTY");

    }

    public void createUser(final TelriniaUser user) throws RepositoryException {
        try {
            validate(user);
            // Insert the user information in to database.
            getSqlMapClient().insert("createUser", user);
        }catch (InvalidUserException e) {
            // Wrapping the InvalidUserException in a new SQLException routes it through the same
            // error mapping as database failures. That SQLException carries error code 0, so the
            // message chosen is the one for code 0, and the validation text survives only as the
            // wrapped exception's message.
            throwRelevantException(new SQLException(e.getMessage()));
        }
        catch(SQLException e) {
            throwRelevantException(e);
        }
    }

    /**
     * Builds the user from the separate values and inserts it without calling validate, so null or
     * empty fields reach the statement as given.
     */
    public void createUser(final String userId, final String source, final String region, final byte [] password, final String emailId)
    throws RepositoryException {

        try {
            TelriniaUser user = new TelriniaUser();
            user.setEmailId(emailId);
            user.setUserId(userId);
            user.setPassword(password);
            user.setRegion(region);
            user.setSource(source);
            // Insert the user information in to database.
            getSqlMapClient().insert("createUser", user);
        }catch(SQLException e) {
            throwRelevantException(e);
        }
    }

    public void updateUser(final TelriniaUser user)throws RepositoryException {
        try {
            validate(user);
            getSqlMapClient().update("updateUser", user);
        }catch (InvalidUserException e) {
            // Validation failures take the same error-code-0 route as in createUser.
            throwRelevantException(new SQLException(e.getMessage()));
        }
        catch(SQLException e) {
            throwRelevantException(e);
        }
    }

    public TelriniaUser getUserDetails(String userId)throws RepositoryException {
        TelriniaUser user = null;
        try {
            HashMap<String,String> parametersMap = new HashMap<String,String>();
            parametersMap.put("userId", userId);
            // queryForObject gives null when no row matches, and that null is returned as is.
            user = (TelriniaUser) getSqlMapClient().queryForObject("getUserDetails", parametersMap);
        }catch(SQLException e) {
            throwRelevantException(e);
        }
        return user;
    }

    public void deleteUser(String userId)throws RepositoryException {
        try {
            // The bare userId string is the statement parameter.
            getSqlMapClient().delete("deleteUser", userId);
        }catch(SQLException e) {
            throwRelevantException(e);
        }
    }

    private void throwRelevantException(SQLException e) throws GenericRepositoryException{
        // Resolves the message for the error code from the helper and hands it, with the original
        // exception, to the two-argument overload.
        throwRelevantException(getMessagesHelper().getUserMessageForErrorCode(e.getErrorCode()),e);
    }

}
