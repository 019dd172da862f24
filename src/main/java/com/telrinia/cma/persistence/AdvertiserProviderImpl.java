/*
 * Serves as the advertiser persistence facade by passing each AdvertiserProvider call straight to
 * one of three DAO implementations held in fields. Results are returned and checked exceptions
 * propagate unchanged. The advertiser DAO takes advertisers and the data tied to them: pixels,
 * banners, filtering and content variables, clients, placements, campaign sub types, sectors and
 * the migration flag. Additional account info and traffic info each go to their own DAO. The
 * setters must be called before the delegating methods, since no method checks its field for null;
 * beyond the three references no state is kept.
 */
package com.telrinia.cma.persistence;

import com.telrinia.cma.CMAConfigurationException;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.InvalidActionPixelException;
import com.telrinia.cma.InvalidAdditionalAccountInfoException;
import com.telrinia.cma.InvalidAdvertiserException;
import com.telrinia.cma.InvalidAdvertiserTrafficInfoException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.ActionPixel;
import com.telrinia.cma.domain.AdditionalAccountInfo;
import com.telrinia.cma.domain.Advertiser;
import com.telrinia.cma.domain.AdvertiserBanner;
import com.telrinia.cma.domain.AdvertiserContentVariable;
import com.telrinia.cma.domain.AdvertiserFilteringVariable;
import com.telrinia.cma.domain.AdvertiserTrafficInfo;
import com.telrinia.cma.domain.Campaign;
import com.telrinia.cma.domain.CampaignSubType;
import com.telrinia.cma.domain.Client;
import com.telrinia.cma.domain.ContainerPixel;
import com.telrinia.cma.domain.FilteringVariable;
import com.telrinia.cma.domain.PixelType;
import com.telrinia.cma.domain.Placement;
import com.telrinia.cma.domain.RetargetingPixel;
import com.telrinia.cma.domain.Sector;
import com.telrinia.cma.service.AdditionalAccountInfoDAO;
import com.telrinia.cma.service.AdvertiserDAO;
import com.telrinia.cma.service.AdvertiserProvider;
import com.telrinia.cma.service.AdvertiserTrafficInfoDAO;
import com.telrinia.cma.util.ActionPixelCondition;
import com.telrinia.cma.util.AdditionalAccountInfoCondition;
import com.telrinia.cma.util.AdvertiserCondition;
import com.telrinia.cma.util.AdvertiserTrafficInfoCondition;
import com.telrinia.cma.util.CPCondition;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implementation for advertiser Provider
 *
 */
public class AdvertiserProviderImpl implements AdvertiserProvider {
	
	/**
	 * Receives most calls in this class. Under JavaBeans naming its property is advertiserDAOImpl,
	 * set through setAdvertiserDAOImpl. Left null, every advertiser, pixel, banner, variable,
	 * client, sector and migration call ends in a NullPointerException.
	 */
	private AdvertiserDAOImpl advertiserDAOImpl;
	/**
	 * Backs only the additional-account-info create, update, delete and lookup methods. Its bean
	 * property is additionalAccountInfoDAOImpl.
	 */
	private AdditionalAccountInfoDAOImpl additionalAccountInfoDAOImpl;
	/**
	 * Backs only the traffic-info methods. Unlike the other two fields, its setter is named
	 * setAdvertiserTrafficInfoDAO, so its bean property is advertiserTrafficInfoDAO. No getter
	 * returns it under its implementation type.
	 */
	private AdvertiserTrafficInfoDAOImpl advertiserTrafficInfoDAOImpl;
	
	@Override
	public AdvertiserTrafficInfoDAO getAdvertiserTrafficInfoDAO() {
		// Returns the reference held in the field, so the caller and this facade work on one DAO
		// object.
		return advertiserTrafficInfoDAOImpl;
	}

	/**
	 * Takes the implementation type rather than the AdvertiserTrafficInfoDAO interface, so only
	 * that class or a subclass can be injected here.
	 */
	public void setAdvertiserTrafficInfoDAO(
			AdvertiserTrafficInfoDAOImpl advertiserTrafficInfoDAOImpl) {
		this.advertiserTrafficInfoDAOImpl = advertiserTrafficInfoDAOImpl;
	}

	@Override
	public AdvertiserDAO getAdvertiserDAO() {
		// Interface view of the same object that getAdvertiserDAOImpl returns; both getters read
		// one field.
		return this.advertiserDAOImpl;
	}
	
	@Override
	public AdditionalAccountInfoDAO getAdditionalAccountInfoDAO() {
		return this.additionalAccountInfoDAOImpl;
	}

	/**
	 * Exposes the concrete type for callers that need members beyond AdditionalAccountInfoDAO. It
	 * returns the same reference as getAdditionalAccountInfoDAO.
	 */
	public AdditionalAccountInfoDAOImpl getAdditionalAccountInfoDAOImpl() {
		return additionalAccountInfoDAOImpl;
	}

	public void setAdditionalAccountInfoDAOImpl(
			AdditionalAccountInfoDAOImpl additionalAccountInfoDAOImpl) {
		this.additionalAccountInfoDAOImpl = additionalAccountInfoDAOImpl;
	}

	public AdvertiserDAOImpl getAdvertiserDAOImpl() {
		return advertiserDAOImpl;
	}

	public void setAdvertiserDAOImpl(AdvertiserDAOImpl advertiserDAOImpl) {
		this.advertiserDAOImpl = advertiserDAOImpl;
	}

	@Override
	public void createAdvertiser(Advertiser advertiser, boolean deep) throws RepositoryException, InvalidAdvertiserException {
		// The deep flag is forwarded untouched, so how far creation reaches is decided entirely in
		// the advertiser DAO.
		this.advertiserDAOImpl.createAdvertiser(advertiser, deep);
	}
	
	@Override
	public void createAdditionalAccountInfo(
			AdditionalAccountInfo additionalAccountInfo)
			throws GenericRepositoryException, InvalidAdditionalAccountInfoException {
		this.additionalAccountInfoDAOImpl.createAdditionalAccountInfo(additionalAccountInfo);
	}

	@Override
	public void createAdvertiserTrafficInfo(
			AdvertiserTrafficInfo advertiserTrafficInfo)
			throws GenericRepositoryException,
					InvalidAdvertiserTrafficInfoException {
		this.advertiserTrafficInfoDAOImpl.createAdvertiserTrafficInfo(advertiserTrafficInfo);
	}

	@Override
	public void updateAdvertiser(Advertiser advertiser, boolean deep) throws RepositoryException, InvalidAdvertiserException {
		// Update goes to the same DAO as create with the same deep flag, so both share whatever
		// meaning the DAO gives it.
		this.advertiserDAOImpl.updateAdvertiser(advertiser, deep);   

	}

	@Override
	public void updateAdditionalAccountInfo(
			AdditionalAccountInfo additionalAccountInfo)
			throws GenericRepositoryException, InvalidAdditionalAccountInfoException {
		this.additionalAccountInfoDAOImpl.updateAdditionalAccountInfo(additionalAccountInfo);

	}

	@Override
	public void updateAdvertiserTrafficInfo(
			AdvertiserTrafficInfo advertiserTrafficInfo)
			throws GenericRepositoryException,
					InvalidAdvertiserTrafficInfoException {
		this.advertiserTrafficInfoDAOImpl.updateAdvertiserTrafficInfo(advertiserTrafficInfo);

	}

	@Override
	public void deleteAdvertiser(int advertiserId) throws RepositoryException, CMAConfigurationException {
		// Four deleteAdvertiser overloads select by id or name, with or without deep. Java picks
		// the overload at compile time from the argument types, and each one maps onto the DAO
		// overload of the same shape. CMAConfigurationException from the DAO reaches the caller as
		// is.
		this.advertiserDAOImpl.deleteAdvertiser(advertiserId);
	}
	
	@Override
	public void deleteAdvertiser(int advertiserId, boolean deep) throws RepositoryException, CMAConfigurationException {
		this.advertiserDAOImpl.deleteAdvertiser(advertiserId,deep);
	}

	@Override
	public void deleteAdvertiser(String name) throws RepositoryException, CMAConfigurationException {
		this.advertiserDAOImpl.deleteAdvertiser(name);
	}

	@Override
	public void deleteAdvertiser(String name, boolean deep) throws RepositoryException, CMAConfigurationException {
		this.advertiserDAOImpl.deleteAdvertiser(name, deep);
	}

	@Override
	public void deleteAdditionalAccountInfo(int additionalAccountInfoId) throws RepositoryException {
		// Only the account-info DAO is called; nothing is routed to the advertiser DAO by this
		// delete.
		this.additionalAccountInfoDAOImpl.deleteAdditionalAccountInfo(additionalAccountInfoId);
	}
	
	@Override
	public void deleteAdvertiserTrafficInfo(int advertiserTrafficInfoId)
			throws RepositoryException {
		this.advertiserTrafficInfoDAOImpl.deleteAdvertiserTrafficInfo(advertiserTrafficInfoId);
	}

	@Override
	public Advertiser getAdvertiser(int advertiserId, boolean deep) throws RepositoryException {
		// Whatever the DAO returns for the id is handed back without a check, so any handling of
		// an unknown id is the DAO's.
		return this.advertiserDAOImpl.getAdvertiser(advertiserId, deep);
	}

	@Override
	public AdditionalAccountInfo getAdditionalAccountInfo(
			int additionalAccountInfoId) throws RepositoryException {
		return this.additionalAccountInfoDAOImpl.getAdditionalAccountInfo(additionalAccountInfoId);
	}

	@Override
	public AdvertiserTrafficInfo getAdvertiserTrafficInfo(
			int advertiserTrafficInfoId) throws RepositoryException {
		return this.advertiserTrafficInfoDAOImpl.getAdvertiserTrafficInfo(advertiserTrafficInfoId);
	}


	@Override
	public Advertiser getAdvertiser(String name, boolean deep) throws RepositoryException {
		return this.advertiserDAOImpl.getAdvertiser(name, deep);
	}

	@Override
	public List<Advertiser> getAdvertisers(AdvertiserCondition condition) throws RepositoryException {
		// Three views of one AdvertiserCondition: this method returns a list,
		// getAdvertisersIterator an iterator, and getAdvertisersSize a count. All three pass the
		// condition to the advertiser DAO unmodified.
		return this.advertiserDAOImpl.getAdvertisers(condition);
	}

	@Override
	public List<com.telrinia.cma.domain.Campaign> getCampaignsForAdvertiser(int advertiserId) throws RepositoryException {
		return this.advertiserDAOImpl.getCampaignsForAdvertiser(advertiserId);
	}
	
	@Override
	public List<Campaign> getCampaignsOfSourceForAdvertiser(
			int advertiserId, String source) throws RepositoryException {
		// The source string is forwarded as given; any matching or null handling for it takes
		// place in the DAO.
		return this.advertiserDAOImpl.getCampaignsOfSourceForAdvertiser(advertiserId, source);
	}
	
	@Override
	public List<AdditionalAccountInfo> getAdditionalAccountInfo( AdditionalAccountInfoCondition condition) throws RepositoryException {
		// Overloads getAdditionalAccountInfo(int). An int argument selects the single-record
		// lookup, while an AdditionalAccountInfoCondition selects this list query.
		return this.additionalAccountInfoDAOImpl.getAdditionalAccountInfo(condition);
	}
	@Override
	public List<AdvertiserTrafficInfo> getAdvertiserTrafficInfo( AdvertiserTrafficInfoCondition condition) throws RepositoryException {
		// Same overload pattern as account info: an id returns one record, a condition returns a
		// list.
		return this.advertiserTrafficInfoDAOImpl.getAdvertiserTrafficInfo(condition);
	}
	
	@Override
	public Iterator<Advertiser> getAdvertisersIterator(AdvertiserCondition condition) throws RepositoryException {
		return this.advertiserDAOImpl.getAdvertisersIterator(condition);
	}

	@Override
	public Iterator<AdditionalAccountInfo> getAdditionalAccountInfoIterator( AdditionalAccountInfoCondition condition) throws RepositoryException {
		return this.additionalAccountInfoDAOImpl.getAdditionalAccountInfoIterator(condition);
	}

	@Override
	public Iterator<AdvertiserTrafficInfo> getAdvertiserTrafficInfoIterator(
			AdvertiserTrafficInfoCondition condition)
			throws RepositoryException {
		return this.advertiserTrafficInfoDAOImpl.getAdvertiserTrafficInfoIterator(condition);
	}

	@Override
	public int getAdvertisersSize(AdvertiserCondition condition) throws RepositoryException {
		return this.advertiserDAOImpl.getAdvertisersSize(condition);
	}

	
	@Override
	public void createActionPixel(ActionPixel actionPixel) throws RepositoryException, InvalidActionPixelException {
		// Action, retargeting and container pixels are all written through the advertiser DAO
		// rather than a pixel-specific DAO.
		this.advertiserDAOImpl.createActionPixel(actionPixel);
	}
	
	@Override
	public void deleteActionPixel(int actionPixelId) throws RepositoryException {
		this.advertiserDAOImpl.deleteActionPixel(actionPixelId);
	}
	
	@Override
	public ActionPixel getActionPixel(int actionPixelId) throws RepositoryException {
		return this.advertiserDAOImpl.getActionPixel(actionPixelId);
	}
	
	@Override
	public List<ActionPixel> getActionPixelsForAdvertiser( int advertiserId) throws RepositoryException {
		// Overloads the condition-based getActionPixelsForAdvertiser further down. An int selects
		// all pixels of that advertiser, while an ActionPixelCondition lets the DAO filter.
		return this.advertiserDAOImpl.getActionPixelsForAdvertiser(advertiserId);
	}
	
	@Override
	public void updateActionPixel(ActionPixel actionPixel) throws RepositoryException {
		// Unlike createActionPixel, only RepositoryException is declared, so callers of update
		// need not handle InvalidActionPixelException.
		this.advertiserDAOImpl.updateActionPixel(actionPixel);
	}

	@Override
	public List<FilteringVariable> getAllFilteringVariables() throws RepositoryException {
		return this.advertiserDAOImpl.getAllFilteringVariables();
	}
	
	@Override
	public void createAdvertiserFilterVariables(int advertiserId, List<AdvertiserFilteringVariable> advFilterVarList) throws RepositoryException {
		// The advertiser id travels beside the list rather than inside it, so one call covers one
		// advertiser's filtering variables.
		this.advertiserDAOImpl.createAdvertiserFilterVariables(advertiserId, advFilterVarList);
	}

	@Override
	public void updateAdvertiserFilterVariables(int advertiserId, List<AdvertiserFilteringVariable> advFilterVarList) throws RepositoryException {
		this.advertiserDAOImpl.updateAdvertiserFilterVariables(advertiserId, advFilterVarList);
	}

	@Override
	public List<AdvertiserFilteringVariable> getMappedFilterVariablesForAdvertiser(int advertiserId) throws RepositoryException {
		return this.advertiserDAOImpl.getMappedFilterVariablesForAdvertiser(advertiserId);
	}

	@Override
	public List<AdvertiserBanner> getMappedBannersForAdvertiser(int advertiserId) throws RepositoryException {
		// Reads the banner mappings for one advertiser; getAdvertiserBanners narrows the same kind
		// of list by ad type as well.
		return this.advertiserDAOImpl.getMappedBannersForAdvertiser(advertiserId);
	}

	@Override
	public void createAdvertiserBanner(List<AdvertiserBanner> advBanner) throws RepositoryException {
		// Overloads createAdvertiserBanner(AdvertiserBanner). A List argument selects this batch
		// form, a single banner selects the other.
		this.advertiserDAOImpl.createAdvertiserBanner(advBanner);
	}

	@Override
	public void deleteAdvertiserBanner(int bannerId) throws RepositoryException {
		this.advertiserDAOImpl.deleteAdvertiserBanner(bannerId);
	}

	@Override
	public void updateAdvertiserBanner(List<AdvertiserBanner> advBannerList) throws RepositoryException {
		this.advertiserDAOImpl.updateAdvertiserBanner(advBannerList);
	}
	@Override
	public void updateAdvertiserBannerClickURL(AdvertiserBanner advBanner) throws RepositoryException {
		// Distinct from updateAdvertiserBanner: it takes one banner instead of a list and calls a
		// separate DAO method aimed at the click URL.
		this.advertiserDAOImpl.updateAdvertiserBannerClickURL(advBanner);
	}

	@Override
	public Client getClientInfoForAdvertiser(int advertiserId)
			throws RepositoryException {
		// Looks the client up by advertiser id; getClient below looks one up by client id instead.
		return this.advertiserDAOImpl.getClientInfoForAdvertiser(advertiserId);
	}

	@Override
	public void createAdvertiserContentVariables(int advertiserId, List<AdvertiserContentVariable> advContentVarList) throws RepositoryException {
		// Mirrors the filtering-variable pair: the advertiser id and its content-variable list go
		// to the DAO together.
		this.advertiserDAOImpl.createAdvertiserContentVariables(advertiserId, advContentVarList);
	}

	@Override
	public void updateAdvertiserContentVariables(int advertiserId, List<AdvertiserContentVariable> advContentVarList) throws RepositoryException {
		this.advertiserDAOImpl.updateAdvertiserContentVariables(advertiserId, advContentVarList);
	}
	
	@Override
	public AdvertiserBanner getAdvertiserBannerById(int bannerId) throws RepositoryException {
		return this.advertiserDAOImpl.getAdvertiserBannerById(bannerId);		
	}
	
	@Override
	public Client getClient(int clientId) throws RepositoryException {
		return this.advertiserDAOImpl.getClient(clientId);			
	}

	@Override
	public void createRetargetingPixel(RetargetingPixel pixel) throws RepositoryException {
		// Retargeting pixels follow the same create, delete, get, list and update set as action
		// pixels, all on the advertiser DAO.
		this.advertiserDAOImpl.createRetargetingPixel(pixel);
	}
	
	@Override
	public void deleteRetargetingPixel(int pixelId) throws RepositoryException {
		this.advertiserDAOImpl.deleteRetargetingPixel(pixelId);
	}
	
	@Override
	public RetargetingPixel getRetargetingPixel(int pixelId) throws RepositoryException {
		return this.advertiserDAOImpl.getRetargetingPixel(pixelId);
	}
	
	@Override
	public List<RetargetingPixel> getRetargetingPixelsForAdvertiser( int advertiserId) throws RepositoryException {
		return this.advertiserDAOImpl.getRetargetingPixelsForAdvertiser(advertiserId);
	}
	
	@Override
	public void updateRetargetingPixel(RetargetingPixel pixel) throws RepositoryException {
		this.advertiserDAOImpl.updateRetargetingPixel(pixel);
	}
	
	@Override
	public boolean isDBMigrationRequired() throws RepositoryException {
		// Read here and written by setDBMigrationFlag, both through the advertiser DAO. The
		// boolean given to the setter is forwarded unchanged.
		return this.advertiserDAOImpl.isDBMigrationRequired();
	}

	@Override
	public void setDBMigrationFlag(boolean value) throws RepositoryException {
		this.advertiserDAOImpl.setDBMigrationFlag(value);
	}

	@Override
	public List<Placement> getPlacementsForAdvertiser(int advertiserId)
			throws RepositoryException {
		return this.advertiserDAOImpl.getPlacementsForAdvertiser(advertiserId);
	}

	@Override
	public List<Advertiser> getShallowAdvertisers(Set<String> clientIds)
			throws RepositoryException {
		// Client ids arrive as strings in a Set, so duplicates are already collapsed by the Set
		// contract before the DAO sees them.
		return this.advertiserDAOImpl.getShallowAdvertisers(clientIds);
	}

	@Override
	public List<Advertiser> getAdvertisersWithAdditionalAccountInfo(
			AdvertiserCondition condition) throws RepositoryException {
		// Separate from getAdvertisers: the same condition type, but a distinct DAO method that
		// includes additional account info.
		return this.advertiserDAOImpl.getAdvertisersWithAdditionalAccountInfo(condition);
	}

	@Override
	public List<Advertiser> getAllAdvertisersShallow()
			throws RepositoryException {
		return this.advertiserDAOImpl.getAllAdvertisersShallow();
	}

	@Override
	public String getAdvertiserNameForClientId(int clientId)
			throws RepositoryException {
		// Maps a client id back to a single advertiser name; the String comes straight from the
		// DAO, unchecked.
		return this.advertiserDAOImpl.getAdvertiserNameForClientId(clientId);
	}

	@Override
	public List<AdvertiserBanner> getAdvertiserBanners(int advertiserId, int adTypeId)
			throws RepositoryException {
		// Both arguments are ints and are passed in declaration order. Swapping advertiserId and
		// adTypeId still compiles, so argument order at call sites matters.
		return this.advertiserDAOImpl.getAdvertiserBanners(advertiserId, adTypeId);
	}

	@Override
	public void createAdvertiserBanner(AdvertiserBanner advertiserBanner)
			throws RepositoryException {
		// Single-banner overload of the list form above; both end in the advertiser DAO.
		this.advertiserDAOImpl.createAdvertiserBanner(advertiserBanner);
	}

	@Override
	public List<CampaignSubType> getCampaignSubTypes()
			throws RepositoryException {
		// Lists the same CampaignSubType objects that createVerticalType and updateVerticalType
		// store.
		return this.advertiserDAOImpl.getCampaignSubTypes();
	}

	@Override
	public List<ActionPixel> getActionPixelsForAdvertiser(
			ActionPixelCondition condition) throws RepositoryException {
		return this.advertiserDAOImpl.getActionPixelsForAdvertiser(condition);
	}

	@Override
	public void createVerticalType(CampaignSubType type)
			throws RepositoryException {
		// Vertical types are handled as CampaignSubType objects, not a type of their own.
		this.advertiserDAOImpl.createVerticalType(type);
	}

	@Override
	public void updateVerticalType(CampaignSubType campaignSubType)
			throws RepositoryException {
		this.advertiserDAOImpl.updateVerticalType(campaignSubType);
	}

	@Override
	public void createContainerPixel(ContainerPixel pixel)
			throws RepositoryException {
		this.advertiserDAOImpl.createContainerPixel(pixel);
	}

	@Override
	public void updateContainerPixel(ContainerPixel pixel)
			throws RepositoryException {
		this.advertiserDAOImpl.updateContainerPixel(pixel);
	}

	@Override
	public List<ContainerPixel> getContainerPixels(CPCondition condition) throws RepositoryException {		
		// CPCondition plays the filtering role for container pixels that AdvertiserCondition plays
		// for advertisers.
		return this.advertiserDAOImpl.getContainerPixels(condition);
	}

	@Override
	public void deleteContainerPixel(int containerPixelId)
			throws RepositoryException {
		// Removes by id only; container pixels have no delete-by-object overload here.
		this.advertiserDAOImpl.deleteContainerPixel(containerPixelId);		
	}

	@Override
	public List<PixelType> getPixelTypes() throws RepositoryException {
		// Returns the pixel type list from the advertiser DAO, with no caching in this class, so
		// each call reaches the DAO.
		return this.advertiserDAOImpl.getPixelTypes();
	}

	@Override
	public List<Sector> getSectors() throws RepositoryException {
		return this.advertiserDAOImpl.getSectors();
	}

	@Override
	public void createSector(Sector sector) throws RepositoryException {
		// Sectors can be created and listed through this facade, with no update or delete method
		// for them.
		this.advertiserDAOImpl.createSector(sector);
	}
}
