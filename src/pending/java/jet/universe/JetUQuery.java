package jet.universe;

import jet.universe.psql.RptPsqlQuery;

/**
 * A catalog SQL query, kept as a parsed query (RptPsqlQuery).
 */
public class JetUQuery extends JetUQueriable {

	public RptPsqlQuery psqlQuery;

	public JetUQuery() {
		super();
	}

	public JetUQuery(String strName, RptPsqlQuery psqlQuery) {
		super(strName, "");
		this.psqlQuery = psqlQuery;
	}

	public RptPsqlQuery getPsqlQuery() {
		return psqlQuery;
	}

	public void setPsqlQuery(RptPsqlQuery psqlQuery) {
		this.psqlQuery = psqlQuery;
	}
}
