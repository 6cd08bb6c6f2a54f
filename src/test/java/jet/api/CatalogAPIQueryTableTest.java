/*
 * Traces a table from the database into a query: ORDERS is created in in-memory HSQLDB, a "Sales"
 * connection and a catalog table "Orders" over ORDERS are added, then query q1 is made and
 * setQueryTable puts ORDERS into it. The query's table list is read straight from the catalog's
 * database to see what was stored, and a second attempt must be refused.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.universe.JetUUniverse;
import toolkit.db.DbTools;
import toolkit.db.PsqlTable;

/** A catalog table is taken into a query with its columns, once. */
class CatalogAPIQueryTableTest {

	private static final String URL = "jdbc:hsqldb:mem:catalogquerytable";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	@Test
	void tableIsTakenIntoTheQueryOnce() throws Exception {
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table ORDERS if exists");
			s.execute("create table ORDERS (ID integer primary key, CID integer, AMOUNT double)");
		}
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
		cat.setInstName("demo");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "demo");
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		assertNotNull(api.insert(false, "Sales", "sales db", URL, DRIVER, info), api.getError());
		// The catalog name "Orders" differs from the database name ORDERS, which shows below which
		// of the two each query-table property takes.
		assertNotNull(api.insert("Orders", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, "_"), api.getError());
		assertNotNull(api.insert("q1", CatalogAPI.QUERY), api.getError());

		// setQueryTable is given the database table name, not the catalog name.
		assertTrue(api.setQueryTable("q1", "ORDERS", false), api.getError());
		Vector tables = cat.getDatabase().GetQueryByResourceName("q1").getPsqlQuery().getPsqlTables();
		assertEquals(1, tables.size());
		PsqlTable t = (PsqlTable) tables.elementAt(0);
		assertEquals("ORDERS", t.getName());
		assertEquals("Orders", t.getMappingName());
		// The query table records its connection by the connection's name.
		assertEquals("Sales", t.connection);
		assertTrue(t.isTable());
		// Every column of ORDERS comes along; lookups ignore case, "amount" and "AMOUNT" finding
		// the same column, and a column's mapping name is the table's mapping name, "_" and the
		// column name, giving Orders_AMOUNT.
		assertEquals(3, t.getColumns().size());
		assertEquals("Orders_AMOUNT", t.getColumnByName("amount").getMappingName());
		assertEquals(Types.DOUBLE, t.getColumnByName("AMOUNT").getType());

		// The table name compares without case, so "orders" counts as the ORDERS already in q1.
		assertFalse(api.setQueryTable("q1", "orders", false));
		assertTrue(api.getError().contains("already exists in the query"), api.getError());
	}
}
