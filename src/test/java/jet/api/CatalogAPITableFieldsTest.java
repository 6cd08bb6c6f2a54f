/*
 * Shows how the fields of a catalog table are named: ORDERS and CUSTOMERS are created in in-memory
 * HSQLDB, a connection to them is added, and each table is inserted, one with "_" as mapping
 * character and one with null. Field names are read from the JetUTableView behind each handle and
 * compared through names().
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

import jet.universe.JetUField;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** A table taken into a catalog brings a field for each of its columns, under a free mapping name. */
class CatalogAPITableFieldsTest {

	private static final String URL = "jdbc:hsqldb:mem:catalogfields";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	@Test
	void tableFieldsAreMadeFromTheColumns() throws Exception {
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table ORDERS if exists");
			s.execute("drop table CUSTOMERS if exists");
			s.execute("create table CUSTOMERS (CID integer primary key, NAME varchar(20))");
			s.execute("create table ORDERS (ID integer primary key, CID integer, AMOUNT double)");
		}
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
		cat.setInstName("demo");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "demo");
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		assertNotNull(api.insert(false, "Sales", "sales db", URL, DRIVER, info), api.getError());

		// With "_" each field name is the table name, "_" and the column name, in column order,
		// and each field keeps its column's SQL type.
		String orders = api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, "_");
		assertNotNull(orders, api.getError());
		assertEquals("[ORDERS_ID, ORDERS_CID, ORDERS_AMOUNT]", names(((JetUTableView) api.getObj(orders)).getFields()));
		JetUField amount = ((JetUTableView) api.getObj(orders)).getFieldByFieldName("AMOUNT");
		assertEquals(Types.DOUBLE, amount.getSqlType());
		// The fields' names count as taken catalog names, found whatever their case.
		assertTrue(api.isNameExist("orders_amount"));

		// without a mapping character the column names are taken, and a taken one gets a number
		assertNotNull(api.insert("CID", "", "", CatalogAPI.INTEGER, "1"), api.getError());
		String customers = api.insert("CUSTOMERS", null, "PUBLIC", "CUSTOMERS", CatalogAPI.TABLE, null);
		assertNotNull(customers, api.getError());
		assertEquals("[CID1, NAME]", names(((JetUTableView) api.getObj(customers)).getFields()));
	}

	/**
	 * Collects each field's resource name in order and returns the Vector's toString, such as
	 * "[CID1, NAME]", so a whole list is compared as one string.
	 */
	private static String names(Vector fields) {
		Vector names = new Vector();
		for (int i = 0; i < fields.size(); i++)
			names.add(((JetUField) fields.elementAt(i)).getResourceName());
		return names.toString();
	}
}
