/*
 * Checks changeSchemaName() and changeQualifierName(), which rewrite the owner or qualifier of a
 * data source's tables and views. The kind mask decides which of them change; QUALIFIERTYPE_*
 * flags are combined with |. Each test gets a fresh catalog from the @BeforeEach method, so
 * earlier renames cannot leak into it.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Moving a catalog's tables and views to another qualifier or schema, chosen by kind. */
class UniverseToolkitSchemaTest {

	private JetUUniverse catalog;
	private JetUTableView orders;
	private JetUTableView bigOrders;

	@BeforeEach
	void catalogWithATableAndAView() throws Exception {
		catalog = JetUUniverse.BuildDefaultUniverse("demo.cat", "Data Source 1");
		JetUJDBCConnection con = new JetUJDBCConnection("Sales", "", "jdbc:hsqldb:mem:toolkit", "sa", "", 0,
				"org.hsqldb.jdbcDriver");
		catalog.getDatabase("Data Source 1").addConnection(con);
		// Type 1 makes Orders a table and type 2 makes BigOrders a view, both with qualifier DEV
		// and schema SALES.
		orders = con.addTableView("Orders", 1, "DEV", "SALES", "ORDERS");
		bigOrders = con.addTableView("BigOrders", 2, "DEV", "SALES", "BIG_ORDERS");
	}

	@Test
	void onlyTheChosenKindsMove() {
		// Only the tables flag is given, so the view keeps SALES.
		UniverseToolkit.changeSchemaName(catalog, "Data Source 1", "SALES2", UniverseToolkit.QUALIFIERTYPE_TABLES);
		assertEquals("SALES2", orders.getOwner());
		assertEquals("SALES", bigOrders.getOwner());

		// The procedures flag matches nothing here; only the view's qualifier changes, and the
		// table keeps DEV.
		UniverseToolkit.changeQualifierName(catalog, "Data Source 1", "PROD",
				UniverseToolkit.QUALIFIERTYPE_VIEWS | UniverseToolkit.QUALIFIERTYPE_PROCEDURES);
		assertEquals("DEV", orders.getQualifier());
		assertEquals("PROD", bigOrders.getQualifier());

		UniverseToolkit.changeSchemaName(catalog, "Data Source 1", "SALES3",
				UniverseToolkit.QUALIFIERTYPE_TABLES | UniverseToolkit.QUALIFIERTYPE_VIEWS);
		// With both flags set, both objects move to SALES3.
		assertEquals("SALES3", orders.getOwner());
		assertEquals("SALES3", bigOrders.getOwner());

		// an unknown data source leaves the catalog as it is
		UniverseToolkit.changeSchemaName(catalog, "Data Source 9", "X", 15);
		// The owner still reads SALES3, from the previous call.
		assertEquals("SALES3", orders.getOwner());
	}
}
