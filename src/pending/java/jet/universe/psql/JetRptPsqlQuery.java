package jet.universe.psql;

/**
 * A parsed SQL query made for a report.
 */
public class JetRptPsqlQuery extends RptPsqlQuery {

	public JetRptPsqlQuery() {
		super();
	}
}
