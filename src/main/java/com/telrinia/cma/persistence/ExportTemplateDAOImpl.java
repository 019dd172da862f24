/*
 * Reads templates for export through the getTemplateForExport SQL map statement. A
 * TemplateCondition is flattened into a parameter map, first by the shared base mapping and then
 * with advertiser and ad type filters. The single-template lookup takes the first row of that
 * list. Database errors with a recognised code become InvalidTemplateException, and all others go
 * through the base translation.
 */
package com.telrinia.cma.persistence;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.telrinia.cma.GenericRepositoryException;
import com.telrinia.cma.RepositoryException;
import com.telrinia.cma.domain.Template;
import com.telrinia.cma.misc.CMAMessagesHelper;
import com.telrinia.cma.service.ExportTemplateDAO;
import com.telrinia.cma.util.InvalidTemplateException;
import com.telrinia.cma.util.TemplateCondition;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents a persistence store for information relevant to Templates.
 */
public class ExportTemplateDAOImpl extends GenericSqlMapDao implements ExportTemplateDAO {

	public ExportTemplateDAOImpl(SqlMapClient sqlMapClient, Logger logger,
			Logger consoleLogger, CMAMessagesHelper cmaMessagesHelper, int pageSize) {
		setSqlMapClient(sqlMapClient);
		setLogger(logger);
		setConsoleLogger(consoleLogger);
		setMessagesHelper(cmaMessagesHelper);
		setPageSize(pageSize);
	}

	@Override
	public Template getTemplate(int templateId) throws RepositoryException {
		// For a positive id the base mapping sends only id and deleteMarked, skipping its name,
		// paging and sort keys.
		TemplateCondition condition = new TemplateCondition(templateId);
		List<Template> result = getTemplates(condition);
		Template retval = null;
		if (result != null && result.size() > 0) {
			retval = result.get(0);
		}
		return retval;
	}
	
	public List<Template> getTemplates(TemplateCondition condition) throws RepositoryException {
		// A null condition yields an empty map, so the query runs with no filters.
		HashMap parametersMap = getTemplateParametersMap(condition);

		List<Template> retval = null;
		try {
			retval = (List<Template>) getSqlMapClient().queryForList("getTemplateForExport", parametersMap);
		} catch (SQLException e) {
			throwRelevantException(e);
		}

		return retval;
	}
		
	private HashMap getTemplateParametersMap(TemplateCondition condition) {
		if (condition == null) {
			return new HashMap();
		}
		HashMap parametersMap = getParametersMap(condition);
		// Zero or negative ids and null strings add no filter, and these keys are added even when
		// an id is set, unlike the base mapping's own filters.
		if (condition.getAdvertiserId() > 0) {
			parametersMap.put("advertiserId", condition.getAdvertiserId());
		}
		if (condition.getAdvertiserName() != null) {
			parametersMap.put("advertiserName", condition.getAdvertiserName());
		}
		if (condition.getAdTypeId() > 0) {
			parametersMap.put("adTypeId", condition.getAdTypeId());
		}
		if (condition.getAdType() != null) {
			parametersMap.put("adType", condition.getAdType());
		}
		return parametersMap;
	}
	
	private void throwRelevantException(SQLException e) throws GenericRepositoryException, InvalidTemplateException {
		// Recognised codes become InvalidTemplateException; anything else is rethrown as
		// GenericRepositoryException, with a generic message when the code is 0.
		if (getMessagesHelper().isErrorCodeRecognized(e.getErrorCode())) {
			throw new InvalidTemplateException(getMessagesHelper().getLocationMessageForErrorCode(e.getErrorCode()), e);
		}
		throwRelevantException(getMessagesHelper().getLocationMessageForErrorCode(e.getErrorCode()),  e);
	}


}
