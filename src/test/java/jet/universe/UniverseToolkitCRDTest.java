/*
 * Checks UniverseToolkit.validQueryForCRD(), which looks up a query by data source name and query
 * name in a catalog. It answers true only when that data source holds a JDBC connection. The query
 * must also have its SQL statement creator off, and the connection must have no custom query
 * optimizer. Unknown names give false rather than an exception.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jet.universe.psql.RptPsqlQuery;

/** Whether the results of a catalog query may be kept for reuse (CRD): only plain JDBC queries. */
class UniverseToolkitCRDTest {

	/**
	 * The SQL query is bound to the database's universe and resource name before it is added, and
	 * the added JetUQuery is returned so flags can be set on it.
	 */
	private static JetUQuery addQuery(JetUDatabase db, String name) {
		RptPsqlQuery sql = new RptPsqlQuery();
		sql.setUniverse(db.getUniverse(), db.getResourceName());
		return db.addQuery(name, sql);
	}

	@Test
	void onlyQueriesOfAPlainJdbcConnectionQualify() throws Exception {
		JetUUniverse catalog = JetUUniverse.BuildDefaultUniverse("demo.cat", "Data Source 1");
		JetUDatabase db = catalog.getDatabase("Data Source 1");
		JetUQuery orders = addQuery(db, "Orders");
		// The default catalog's data source has no JDBC connection yet, so the query does not
		// qualify.
		assertFalse(UniverseToolkit.validQueryForCRD(catalog, "Data Source 1", "Orders"));

		JetUJDBCConnection con = new JetUJDBCConnection("Sales", "", "jdbc:hsqldb:mem:crd", "sa", "", 0,
				"org.hsqldb.jdbcDriver");
		db.addConnection(con);
		assertTrue(UniverseToolkit.validQueryForCRD(catalog, "Data Source 1", "Orders"));
		// Unknown query and unknown data source names both give false without throwing.
		assertFalse(UniverseToolkit.validQueryForCRD(catalog, "Data Source 1", "Lines"));
		assertFalse(UniverseToolkit.validQueryForCRD(catalog, "Data Source 9", "Orders"));

		orders.enableSQLStmtCreator.set(true);
		assertFalse(UniverseToolkit.validQueryForCRD(catalog, "Data Source 1", "Orders"));
		// The flag is reset so the optimizer checks below test only the optimizer.
		orders.enableSQLStmtCreator.set(false);

		// An optimizer name that is only blanks counts as none.
		con.customQueryOptimizer.set("  ");
		assertTrue(UniverseToolkit.validQueryForCRD(catalog, "Data Source 1", "Orders"));
		con.customQueryOptimizer.set("com.acme.Optimizer");
		assertFalse(UniverseToolkit.validQueryForCRD(catalog, "Data Source 1", "Orders"));
	}
}
