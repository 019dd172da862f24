/*
 * Extends the content source DAO contract and exposes a ContentSourceDAO through a getter.
 */
package com.telrinia.cma.service;

public interface ContentSourceProvider extends ContentSourceDAO {
    public ContentSourceDAO getContentSourceDao();
}
