/*
 * Builds an in-memory HSQLDB shop database and a catalog over it, then checks the catalog's
 * condition, SQL, key and business view calls, and renames a table and a field through the cross
 * references. makeShop creates the tables and rows, registers them in shop.cat and saves it.
 * makeSet saves a report set with a table on a query. The test reopens the catalog from disk
 * several times, so each check reads what was saved. Static environment paths, the reporthome
 * property, the reference database and the licence state are changed during a test and put back
 * after it.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUUniverse;
import jet.universe.ReferenceResource;
import jet.universe.engine.UQueryEngine;
import jet.universe.tools.ParseParametersForQueryFactory;
import toolkit.db.DbTools;

/**
 * A catalog whose query qSales joins CUSTOMERS and ORDERS under the condition @CITY = @pCity: the
 * condition is listed, the statement, keys and business view nodes are given, and a table and a
 * field are renamed through the cross references with the query and a report following.
 */
class CatalogConditionTest {

	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	/**
	 * Read when JUnit creates the test instance, before the test changes these static paths, so
	 * reset can restore them in this same order.
	 */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterEach
	void reset() {
		// These states are shared by all tests in the JVM, so they are cleared whether the test
		// passed or failed.
		ReferenceResource.deleteDatabase();
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	/**
	 * The report home dir with shop.cat: qAll of ORDERS, qSales of CUSTOMERS joined to ORDERS under
	 * @CITY = @pCity, the parameter pCity, a formula, a summary and the logic view bvAll of qAll.
	 */
	static CatalogAPI makeShop(Path dir, String url) throws Exception {
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		// Tables are dropped first so a rerun against the same named in-memory database starts
		// from these rows: customer 1 in Rome has orders 10 and 12, and customer 2 in Oslo has
		// order 11.
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table CUSTOMERS if exists");
			s.execute("drop table ORDERS if exists");
			s.execute("create table CUSTOMERS (CID integer primary key, NAME varchar(20), CITY varchar(20))");
			s.execute("create table ORDERS (OID integer primary key, CUST integer, AMOUNT double)");
			for (String v : new String[] { "CUSTOMERS values (1, 'Ann', 'Rome')", "CUSTOMERS values (2, 'Bob', 'Oslo')",
					"ORDERS values (10, 1, 5.5)", "ORDERS values (11, 2, 7)", "ORDERS values (12, 1, 3)" })
				s.execute("insert into " + v);
		}
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "shop.cat", "Data Source 1");
		cat.setInstName("shop");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "shop");
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		assertNotNull(api.insert(false, "ShopDB", "", url, DRIVER, info), api.getError());
		for (String t : new String[] { "CUSTOMERS", "ORDERS" })
			assertNotNull(api.insert(t, null, "PUBLIC", t, CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("qAll", CatalogAPI.QUERY), api.getError());
		for (String col : new String[] { "OID", "CUST", "AMOUNT" })
			assertTrue(api.set("qAll", "ORDERS", col, false), api.getError());
		assertNotNull(api.insert("qSales", CatalogAPI.QUERY), api.getError());
		for (String col : new String[] { "CID", "NAME", "CITY" })
			assertTrue(api.set("qSales", "CUSTOMERS", col, false), api.getError());
		for (String col : new String[] { "OID", "CUST", "AMOUNT" })
			assertTrue(api.set("qSales", "ORDERS", col, false), api.getError());
		// This join, CUSTOMERS.CID = ORDERS.CUST, becomes the first part of the WHERE clause
		// checked in the test.
		assertTrue(api.set("qSales", "CUSTOMERS", "CID", "=", "ORDERS", "CUST"), api.getError());
		assertNotNull(api.insert("pCity", "the city", "City?", CatalogAPI.STRING, "Rome"), api.getError());
		// pCity is inserted just before this condition names it as @pCity; this set returns a
		// boolean, so its error is checked on the next line.
		assertTrue(api.set("qSales", "@CITY", "=", "@pCity", "and"));
		assertNull(api.getError());
		assertNotNull(api.insert("Twice", "twice the amount", "@AMOUNT * 2"), api.getError());
		assertNotNull(api.insert("Total", "total by city", 2, "AMOUNT", "CITY"), api.getError());
		// The returned view handle is taken by both detail inserts; their names Order and Amount
		// are what getBusinessNodeNames lists later.
		String bv = api.insertBusinessView("Data Source 1", "qAll", "bvAll");
		assertNotNull(api.insertBLDetail(bv, new BLDetailInfo("OID", "Order")), api.getError());
		assertNotNull(api.insertBLDetail(bv, new BLDetailInfo("AMOUNT", "Amount")), api.getError());
		assertTrue(api.save());
		return api;
	}

	/** A report set with a table of the fields of the query. */
	private void makeSet(String name, String query, String... fields) throws Exception {
		Designer d = new DesignerFactory(dir.toString(), "shop.cat", null).getWorkBench("u1");
		String set = d.createReportSet(name);
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", query, "dataset1", null, 1);
		Vector detail = new Vector();
		for (String m : fields)
			detail.add(new DisplayFieldInfo(null, m, m, null));
		Vector children = new Vector();
		children.add(new TableDetailInfo(detail, false, false, false));
		assertNotNull(d.insertTable(d.getHandles(rpt, 66, -1)[0], new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
		assertTrue(d.save(set), d.getError());
		assertTrue(d.close(set));
	}

	@Test
	void conditionRenamesAndCatalogValues() throws Exception {
		BehindLicence.pass();
		CatalogAPI api = makeShop(dir, "jdbc:hsqldb:mem:condition");
		// Conditions come back as connector, left side, operator, right side, although set takes
		// the connector last.
		String[] condition = { "and", "@CITY", "=", "@pCity" };
		assertArrayEquals(new String[][] { condition }, api.getAndConditions("qSales"));
		// A second condition joined by or makes two; it is deleted with the same five values so
		// the SQL checked below holds only the city condition.
		assertTrue(api.set("Data Source 1", "qSales", new AndInfo("or", "@AMOUNT", ">", "4")), api.getError());
		assertEquals(2, api.getAndConditions("qSales").length);
		assertTrue(api.delete("qSales", "@AMOUNT", ">", "4", "or"), api.getError());
		// An unknown query makes set return false and leaves a message in getError.
		assertFalse(api.set("nosuch", "@CITY", "=", "@pCity", "and"));
		assertTrue(api.getError().endsWith("void qryName."), api.getError());
		// The join comes first, then the parameter condition in parentheses with @pCity bound as a
		// ? placeholder; every name is quoted and the tables carry the PUBLIC schema.
		assertEquals("SELECT \"CUSTOMERS\".\"CID\", \"CUSTOMERS\".\"NAME\", \"CUSTOMERS\".\"CITY\", \"ORDERS\".\"OID\", "
				+ "\"ORDERS\".\"CUST\", \"ORDERS\".\"AMOUNT\" FROM \"PUBLIC\".\"CUSTOMERS\", \"PUBLIC\".\"ORDERS\" WHERE "
				+ "\"CUSTOMERS\".\"CID\" = \"ORDERS\".\"CUST\" AND (\"CUSTOMERS\".\"CITY\" = ?)", api.getSQLString("qSales"));
		assertArrayEquals(new String[] { "OID" }, api.getPrimaryKeys("ORDERS"));
		// The foreign key is added straight in the database after the catalog was saved, yet
		// getForeignKeys reports CUST.
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:condition", "sa", "")) {
			c.createStatement().execute("alter table ORDERS add foreign key (CUST) references CUSTOMERS (CID)");
		}
		assertArrayEquals(new String[] { "CUST" }, api.getForeignKeys("ORDERS"));
		assertArrayEquals(new String[] { "Order", "Amount" }, api.getBusinessNodeNames("Data Source 1", "bvAll"));
		// A query the catalog does not hold gives an empty array of parameter names.
		assertArrayEquals(new String[0], ParseParametersForQueryFactory
				.CreateParseParametersForQuery(api.cat, "Data Source 1", "nosuch").getParameterNamesInQuery());
		makeSet("SalesSet", "qSales", "NAME", "CITY", "AMOUNT");

		// the table ORDERS and the field CITY are renamed through the cross references
		CatalogAPI a = new CatalogAPI(dir.toString(), "shop.cat");
		assertArrayEquals(new String[][] { condition }, a.getAndConditions("qSales"));
		// The second refresh names every database and the table, query and report kinds, so the
		// renames below also reach SalesSet.cls.
		assertTrue(a.refreshReference(), a.getError());
		assertTrue(a.refreshReference(new CrossReferenceConfigure(a.cat.getAllDatabaseNames(), new Vector(List.of(
				CrossReferenceConfigure.TABLE_TYPE, CrossReferenceConfigure.QUERY_TYPE, CrossReferenceConfigure.REPORT_TYPE)))),
				a.getError());
		a.rename("ORDERS", "SALES_ORDERS", 2);
		assertNull(a.getError());
		// The field node is found under CUSTOMERS. Its references are rewritten to TOWN while the
		// node still has its old name, and only then is the node renamed; the catalog is saved
		// after both.
		JetUDBTreeNode city = a.cat.getDatabase().getConnection().GetTableOrViewByResourceName("CUSTOMERS").getFieldByFieldName("CITY");
		ReferenceResource.getInstance(a.cat).renameRefBeforeAction(city, "TOWN", true, new Hashtable());
		city.setResourceName("TOWN");
		assertTrue(a.save(), a.getError());

		CatalogAPI again = new DHTMLDesigner(dir.toString(), "shop.cat", null).getCatalogAPI();
		assertArrayEquals(new String[] { "CUSTOMERS", "SALES_ORDERS" }, again.getTables());
		assertArrayEquals(new String[][] { { "and", "@TOWN", "=", "@pCity" } }, again.getAndConditions("qSales"));
		Designer d = new DesignerFactory(dir.toString(), "shop.cat", null).getWorkBench("u2");
		Vector<String> shown = new Vector<String>();
		// Each handle of the reopened set gives a ColumnName, and the table must show TOWN and no
		// longer CITY.
		for (String h : d.getHandles(d.open("SalesSet.cls"), 11, -1))
			shown.add(d.getString(h, "ColumnName"));
		assertTrue(shown.contains("TOWN") && !shown.contains("CITY"), shown.toString());
		// Only the catalog name changed, so TOWN still reads the database column CITY.
		UQueryEngine engine = UQueryEngine.createEngine(again.cat, "Data Source 1", "qSales",
				new Vector(List.of("NAME", "TOWN", "AMOUNT")), new Vector(), null, false);
		engine.initialize();
		// The parameter is found under the upper-case name PCITY and must be set before start.
		engine.getParameter("PCITY").setValue("Rome", Locale.ROOT);
		engine.start();
		ResultSet rs = engine.getResultSet();
		StringBuilder rows = new StringBuilder();
		while (rs.next())
			rows.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getDouble(3)).append(';');
		engine.end();
		// Rome is customer 1, whose orders 10 and 12 have amounts 5.5 and 3, so the two rows are
		// Ann with 5.5 and 3.0.
		assertEquals("Ann Rome 5.5;Ann Rome 3.0;", rows.toString());
	}
}
