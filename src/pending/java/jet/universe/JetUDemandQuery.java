package jet.universe;

import jet.universe.psql.RptPsqlQuery;

/**
 * A query made on demand (not stored in the catalog).
 */
public class JetUDemandQuery extends JetUQuery {

	public JetUDemandQuery(String strName, RptPsqlQuery psqlQuery) {
		super(strName, psqlQuery);
	}
}
