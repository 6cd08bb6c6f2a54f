package jet.universe.psql;

import toolkit.db.PsqlQuery;

/**
 * Finds the names (tables, columns, formulas) a query refers to.
 */
public class RptPsqlNameFinder {

	/** The query whose names are looked up (a catalog query, RptPsqlQuery). */
	protected PsqlQuery query;

	public RptPsqlNameFinder(PsqlQuery query) {
		this.query = query;
	}
}
