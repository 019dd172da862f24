/*
 * Combines UserDAO and UserGroupDAO and exposes each underlying DAO.
 */
package com.telrinia.cma.service;

public interface UserProvider extends UserDAO, UserGroupDAO {

    public UserDAO getUserDAO();

    public UserGroupDAO getUserGroupDAO();

}
