package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.resource.data.sql;

import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.businesslogic.BLNode;

/**
 * The SQL type of a data field of a report's business view.
 */
public final class Type {

	private Type() {
	}

	/**
	 * The java.sql.Types code of the business view element named field (a resource of type 1,
	 * found with its scope) in the report rptId of the report set rptSetId.
	 */
	public static int Get(DesignService ds, String rptSetId, String rptId, String subRptKey, String bcName, String field)
			throws JRScheduleException {
		BLNode node = ds.getRefDataElementWithScope(rptSetId, rptId, bcName, 1, field, subRptKey);
		return ds.getDataSqlType(rptSetId, rptId, bcName, 1, node, subRptKey);
	}
}
