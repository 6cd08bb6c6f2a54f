package jet.universe.psql;

import jet.universe.JetUTreeNode;

/**
 * The stored form of the parsed SQL query of a catalog query (a child node of the query).
 */
public class JetRptPsqlQuery extends JetUTreeNode {

	public JetRptPsqlQuery() {
		super();
	}
}
