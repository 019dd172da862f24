/*
 * Forwards each content source operation, unchanged, to a ContentSourceDAOImpl set through
 * setContentSourceDAO. It adds no checks, caching or exception handling, so RepositoryException
 * from the DAO reaches the caller as is. The DAO has to be set before any other call, because the
 * field is null until then.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ContentSource;
import com.telrinia.cma.service.ContentSourceDAO;
import com.telrinia.cma.service.ContentSourceProvider;

import java.util.List;

public class ContentSourceProviderImpl implements ContentSourceProvider {
	 /**
	  * Typed as the concrete DAO class, so only that implementation can be injected.
	  */
	 private ContentSourceDAOImpl contentSourceDAOImpl;
	
	 @Override
	 public ContentSourceDAO getContentSourceDao() {
		 return contentSourceDAOImpl;
	 }
	 
	 /**
	  * Replaces the DAO used by every later call; null is stored without a check.
	  */
	 public void setContentSourceDAO(ContentSourceDAOImpl contentSourceDAOImpl) {
		 this.contentSourceDAOImpl = contentSourceDAOImpl;
	 }

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#getContentSource(int)
	 */
	@Override
	public ContentSource getContentSource(int contentSourceId) throws RepositoryException {
		// Returns null when the DAO finds no matching content source.
		return contentSourceDAOImpl.getContentSource(contentSourceId);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#getContentSources()
	 */
	@Override
	public List<ContentSource> getContentSources() throws RepositoryException {
		return contentSourceDAOImpl.getContentSources();
	}
	
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#createContentSource(com.telrinia.cma.domain.ContentSource)
	 */
	@Override
	public ContentSource createContentSource(ContentSource contentSource) throws RepositoryException {
		// Returns the record the DAO reloads after its committed insert, not the argument that was
		// passed in.
		return contentSourceDAOImpl.createContentSource(contentSource);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#updateContentSource(com.telrinia.cma.domain.ContentSource)
	 */
	@Override
	public void updateContentSource(ContentSource contentSource) throws RepositoryException {
		contentSourceDAOImpl.updateContentSource(contentSource);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.ContentSourceDAO#deleteContentSource(int)
	 */
	@Override
	public void deleteContentSource(int contentSourceId) throws RepositoryException {
		contentSourceDAOImpl.deleteContentSource(contentSourceId);
	}
}
