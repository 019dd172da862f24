/*
 * Exposes media partner operations by forwarding every call to the one MediaPartnerDAOImpl passed
 * in at construction, and adds only a create-or-update step keyed on external ID.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.MediaPartner;
import com.telrinia.cma.service.MediaPartnerDAO;
import com.telrinia.cma.service.MediaPartnerProvider;

import java.util.List;

public class MediaPartnerProviderImpl extends GenericSqlMapDao implements MediaPartnerProvider
{
    /**
     * getMediaPartnerDAO hands out this same instance, so callers using the DAO directly and
     * callers using this provider work on one object.
     */
    private MediaPartnerDAOImpl mediaPartnerDAO;

	public MediaPartnerProviderImpl(MediaPartnerDAOImpl mediaPartnerDAO)
	{
		this.mediaPartnerDAO = mediaPartnerDAO;
	}

	@Override
	public MediaPartnerDAO getMediaPartnerDAO() 
	{
        return mediaPartnerDAO;
	}

	@Override
	public List<MediaPartner> getMediaPartners() throws RepositoryException
	{
		return mediaPartnerDAO.getMediaPartners();
	}

	@Override
	public void createMediaPartner(MediaPartner mp) throws RepositoryException
	{
		mediaPartnerDAO.createMediaPartner(mp);
	}

	@Override
	public void updateMediaPartner(MediaPartner mp) throws RepositoryException
	{
		mediaPartnerDAO.updateMediaPartner(mp);
	}

	@Override
	public void deleteMediaPartner(int id) throws RepositoryException
	{
		mediaPartnerDAO.deleteMediaPartner(id);
	}

	@Override
	public void deleteMediaPartner(String name) throws RepositoryException
	{
		mediaPartnerDAO.deleteMediaPartner(name);
	}

	@Override
	public MediaPartner getMediaPartner(String name) throws RepositoryException
	{
        return mediaPartnerDAO.getMediaPartner(name);
	}

	@Override
	public MediaPartner getMediaPartner(int id) throws RepositoryException
	{
        return mediaPartnerDAO.getMediaPartner(id);
	}

	@Override
	public MediaPartner getMediaPartnerByExternalId(String externalId) throws RepositoryException
	{
        return mediaPartnerDAO.getMediaPartnerByExternalId(externalId);
	}

	@Override
	public void createOrUpdateMediaPartner(MediaPartner mp)
			throws RepositoryException {
		// For example, if a partner's external ID has no row, partner is null and
		// createMediaPartner inserts it; otherwise updateMediaPartner copies name, external ID and
		// status onto the stored row. Each branch repeats the same lookup inside the DAO, so a row
		// added or removed between the two lookups makes the DAO log an error instead of writing.
		MediaPartner partner = getMediaPartnerByExternalId(mp.getExternalId());
		if (partner == null) {
			createMediaPartner(mp);
		} else {
			updateMediaPartner(mp);
		}		
	}
}
