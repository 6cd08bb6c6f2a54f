package jet.universe;

import jet.universe.psql.RptPsqlQuery;

/**
 * A query made on demand (not stored in the catalog).
 */
public class JetUDemandQuery extends JetUQuery {

	public JetUDemandQuery(String strName, RptPsqlQuery psqlQuery) {
		super(strName, psqlQuery);
	}

	/** The catalog of the query's data source, null when the query is not under one. */
	public JetUUniverse getUniverse() {
		JetUDatabase db = getDatabase();
		return db == null ? null : db.getUniverse();
	}
}
