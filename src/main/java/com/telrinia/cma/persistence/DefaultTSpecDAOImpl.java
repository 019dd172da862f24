/*
 * Maintains the default TSpecs kept for each combination of vertical, campaign type and campaign
 * sub-type, using iBATIS statements on the shared SqlMapClient and delegating TSpec reads and
 * writes to a TSpecDAOImpl. Reads fetch the DefaultTSpec rows for a combination and load every
 * TSpec listed in them in full. Creation first makes an OSpec when the TSpec has none, fills in
 * defaults for keyword source, spec type and taxonomy type, creates the TSpec inside the open
 * transaction and then inserts the mapping row. Writes follow startTransaction, commitTransaction
 * and an endTransaction in finally, so a failure before the commit ends the transaction without
 * committing it.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.DefaultTSpec;
import com.telrinia.cma.domain.OSpec;
import com.telrinia.cma.domain.TSpec;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.DefaultTSpecDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class DefaultTSpecDAOImpl extends GenericSqlMapDao implements DefaultTSpecDAO {

	/**
	 * Used both to load complete TSpecs in getTSpecsForVerticalConfig and to create the TSpec
	 * inside createDefaultTSpec's transaction.
	 */
	private TSpecDAOImpl tSpecDAOImpl;

	public DefaultTSpecDAOImpl(SqlMapClient sqlMapClient, TSpecDAOImpl tSpecDAOImpl, Logger logger, Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper,
			int pageSize) {
		setSqlMapClient(sqlMapClient);
		this.tSpecDAOImpl = tSpecDAOImpl;
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#getTSpecsForVerticalConfig(int, int, int)
	 */
	@Override
	public List<TSpec> getTSpecsForVerticalConfig(int verticalId, int campaignTypeId, int campaignSubTypeId) throws RepositoryException
	{
		// Starts as an empty list, so a combination with no defaults yields an empty list rather
		// than null.
		List<TSpec> tSpecs = new ArrayList<TSpec>();
		try{
			HashMap parameterMap = new HashMap();
			parameterMap.put("verticalId", verticalId);
			parameterMap.put("campaignTypeId", campaignTypeId);
			parameterMap.put("campaignSubTypeId", campaignSubTypeId);

			List<DefaultTSpec> defaultTSpecs = (List<DefaultTSpec>)getSqlMapClient().queryForList("getDefaultTSpecs", parameterMap);
			if(defaultTSpecs != null && defaultTSpecs.size() > 0)
			{
				for (DefaultTSpec defaultTSpec : defaultTSpecs) 
				{
					// Only the id of each listed TSpec is used, and the full TSpec is loaded with
					// one extra query per entry; for example, two rows holding 3 and 1 TSpecs
					// cause 4 lookups, and the results are added in row order.
					for(TSpec tSpec : defaultTSpec.gettSpecs())
					{
						tSpecs.add(tSpecDAOImpl.getTSpec(tSpec.getId()));
					}
				}
			}
		}catch(SQLException sqle){
			throwRelevantException("getTSpecsForVerticalConfig failed - ", sqle);
		}
		return tSpecs;
	}

	
	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#createDefaultTSpec(int, int, int, com.telrinia.cma.domain.TSpec)
	 */
	@Override
	public void createDefaultTSpec(int verticalId, int campaignTypeId, int campaignSubTypeId, TSpec tSpec)throws RepositoryException {
		// Checked before the transaction opens, so a null TSpec fails without touching the
		// database.
		if(tSpec==null)
			throw new RepositoryException("TSpec cannot be null.");
		try{
			getSqlMapClient().startTransaction();

			// An OSpec id of zero or less counts as missing, so a placeholder OSpec is inserted
			// first and its returned key is set on the TSpec; for vertical 5, type 2 and sub-type
			// 1 its name is "OSpec for Default TSpec (5:2:1)".
			if(tSpec.getOspecId() <= 0){
				// default tspec and ospec are auto created
		        OSpec oSpec = new OSpec();
		        // The TSpec takes the key returned by the insert, not this id.
		        oSpec.setId(-1);
		        oSpec.setName("OSpec for Default TSpec (" + verticalId + ":" + campaignTypeId + ":" + campaignSubTypeId + ")");
		        oSpec.setOwnerId("defaultowner");
		        oSpec.setSource("TC");
		        oSpec.setRegion("USA");
		        int oSpecId = (Integer)getSqlMapClient().insert("createOSpec", oSpec);
				tSpec.setOspecId(oSpecId);
			}
			if(tSpec.getKeywordSource()!=null){
				// Keyword sources are stored in lower case, so "X2_S1" is saved as "x2_s1".
				tSpec.setKeywordSource(tSpec.getKeywordSource().toLowerCase());
			}
			else{
				// default keyword source
				tSpec.setKeywordSource("x2_s1");
			}
			
			// isEmpty treats null and the empty string as missing, while a value made of spaces is
			// kept as it is.
			if (isEmpty(tSpec.getSpecType()))
				tSpec.setSpecType("Product");
			if (isEmpty(tSpec.getTaxonomyType()))
				tSpec.setTaxonomyType("TELRINIA");
			// create the new tspec
			tSpecDAOImpl.createTSpecWithinTransaction(tSpec);
			
			HashMap parameterMap = new HashMap();
			parameterMap.put("verticalId", verticalId);
			parameterMap.put("campaignTypeId", campaignTypeId);
			parameterMap.put("campaignSubTypeId", campaignSubTypeId);
			// The id is read after the TSpec insert, so the mapping row depends on that insert
			// having set the generated id on the object.
			parameterMap.put("tSpecId", tSpec.getId());
			getSqlMapClient().insert("createDefaultTSpec", parameterMap);

			// One commit covers the OSpec, TSpec and mapping inserts made on this client's
			// transaction.
			getSqlMapClient().commitTransaction();

		}catch(SQLException sqle){
			throwRelevantException("createDefaultTSpec failed.", sqle);
		}finally{
			try{
			// Reached on every path; without a prior commit, iBATIS rolls the transaction back
			// here.
			getSqlMapClient().endTransaction();
			}catch(SQLException sqle){
				throwRelevantException("Error while ending transaction in createDefaultTSpec", sqle);
			}
		}
	}

	

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#updateDefaultTSpec(int, int, int, com.telrinia.cma.domain.TSpec)
	 */
	@Override
	public void updateDefaultTSpec(int verticalId, int campaignTypeId, int campaignSubTypeId, TSpec tSpec) throws RepositoryException {
		if(tSpec==null)
			throw new RepositoryException("TSpec cannot be null.");
		try{
			getSqlMapClient().startTransaction();

			// A TSpec without an OSpec is rejected after the transaction has started, and the
			// finally block still ends it; otherwise only the TSpec row is updated.
			if(tSpec.getOspecId() <= 0){
				throw new RepositoryException("TSpec does not have OSpec");
			}else{
				getSqlMapClient().update("updateTSpec", tSpec);
			}
			getSqlMapClient().commitTransaction();
		}catch(SQLException sqle){
			throwRelevantException("updateDefaultTSpec failed.", sqle);
		}finally{
			try{
				getSqlMapClient().endTransaction();
			}catch(SQLException sqle){
				throwRelevantException("Error while ending transaction in updateDefaultTSpec", sqle);
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#deleteDefaultTSpec(int, int, int)
	 */
	@Override
	public void deleteDefaultTSpec(int verticalId, int campaignTypeId, int campaignSubTypeId) throws RepositoryException {
		try{
			// The lookup runs before the transaction starts and keeps only the first DefaultTSpec
			// row for the combination.
			DefaultTSpec defaultTSpec = getDefaultTSpecs(verticalId, campaignTypeId, campaignSubTypeId);
			getSqlMapClient().startTransaction();

			if (defaultTSpec != null)
			{
				for(TSpec tSpec : defaultTSpec.gettSpecs())
				{
					// Each TSpec's OSpec is deleted before the TSpec itself.
					getSqlMapClient().delete("deleteOSpec", tSpec.getOspecId());
					getSqlMapClient().delete("deleteTSpec", tSpec.getId());
				}
			}				
			HashMap parameterMap = new HashMap();
			parameterMap.put("verticalId", verticalId);
			parameterMap.put("campaignTypeId", campaignTypeId);
			parameterMap.put("campaignSubTypeId", campaignSubTypeId);
			// The mapping rows for the combination are deleted even when no DefaultTSpec was
			// found.
			getSqlMapClient().delete("deleteDefaultTSpec", parameterMap);

			getSqlMapClient().commitTransaction();

		}catch(SQLException sqle){
			throwRelevantException("deleteDefaultTSpec failed - ", sqle);
		}finally{
			try{
				getSqlMapClient().endTransaction();
			}catch(SQLException sqle){
				throwRelevantException("End transaction of deleteDefaultTSpec failed.", sqle);
			}
		}
	}

	/**
	 * Returns null when the combination has no rows, and only the first row when there are
	 * several.
	 */
	private DefaultTSpec getDefaultTSpecs(int verticalId, int campaignTypeId,
			int campaignSubTypeId) throws RepositoryException
	{
		DefaultTSpec defaultTSpec = null;
		try{
			HashMap parameterMap = new HashMap();
			parameterMap.put("verticalId", verticalId);
			parameterMap.put("campaignTypeId", campaignTypeId);
			parameterMap.put("campaignSubTypeId", campaignSubTypeId);

			List<DefaultTSpec> defaultTSpecs = (List<DefaultTSpec>)getSqlMapClient().queryForList("getDefaultTSpecs", parameterMap);
			if(defaultTSpecs != null && defaultTSpecs.size() > 0)
			{
				defaultTSpec = defaultTSpecs.get(0);
			}
		}catch(SQLException sqle){
			throwRelevantException("getDefaultTSpecs failed - ", sqle);
		}
		return defaultTSpec;
	}

	/* (non-Javadoc)
	 * @see com.telrinia.cma.service.DefaultTSpecDAO#deleteTSpecOfDefaultTSpec(int)
	 */
	@Override
	public void deleteTSpecOfDefaultTSpec(int tSpecId)
			throws RepositoryException {
		try{
			getSqlMapClient().startTransaction();

			// removes the tspec and its default mapping in one transaction
			getSqlMapClient().delete("deleteTSpec", tSpecId);
			// Both deletes are keyed by the TSpec id, and unlike deleteDefaultTSpec, the OSpec
			// linked to the TSpec is not deleted.
			getSqlMapClient().delete("deleteDefaultTSpecOfTSpec", tSpecId);

			getSqlMapClient().commitTransaction();

		}catch(SQLException sqle){
			throwRelevantException("deleteTSpecOfDefaultTSpec failed", sqle);
		}finally{
			try{
				getSqlMapClient().endTransaction();
			}catch(SQLException sqle){
				throwRelevantException("End transaction of deleteTSpecOfDefaultTSpec failed.", sqle);
			}
		}

	}
	/**
	 * Null-safe emptiness test used for the spec type and taxonomy type defaults.
	 */
	private boolean isEmpty(String sval)
	{
		if(sval==null || sval.isEmpty()){
			return true;
		}
		else
			return false;
	}

}
