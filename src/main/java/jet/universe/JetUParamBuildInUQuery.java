package jet.universe;

import jet.universe.psql.RptPsqlQuery;

/**
 * A query built into the catalog for the value list of a cascading parameter.
 */
public class JetUParamBuildInUQuery extends JetUQuery {

	public JetUParamBuildInUQuery() {
		super();
	}

	public JetUParamBuildInUQuery(String strName, RptPsqlQuery psqlQuery) {
		super(strName, psqlQuery);
	}
}
