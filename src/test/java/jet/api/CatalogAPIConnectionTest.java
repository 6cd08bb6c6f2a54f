/*
 * Exercises CatalogAPI's connection insert against an in-memory HSQLDB database: before each test
 * two tables are rebuilt, a default catalog is built in a temporary folder and a new CatalogAPI
 * wraps it. A failed call returns null and leaves its reason in getError, and a later successful
 * call leaves getError null again.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** A new catalog's data source is connected to a JDBC database and takes tables from it. */
class CatalogAPIConnectionTest {

	/**
	 * HSQLDB keeps a named in-memory database for the whole JVM; the other test classes use other
	 * names, so each sees only its own tables.
	 */
	private static final String URL = "jdbc:hsqldb:mem:catalogapi";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;
	private CatalogAPI api;
	private final ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
			DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);

	@BeforeEach
	void newCatalog() throws Exception {
		// Loading the driver class registers it with DriverManager before the first connection is
		// asked for.
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			// The named database may still hold these tables from an earlier test, so they are
			// dropped before being made again.
			s.execute("drop table ORDERS if exists");
			s.execute("drop table CUSTOMERS if exists");
			s.execute("create table CUSTOMERS (CID integer primary key, NAME varchar(20))");
			s.execute("create table ORDERS (ID integer primary key, CID integer, AMOUNT double)");
		}
		// as CatalogAPI.create does it; the catalog gets the instance name a designer gives it
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
		cat.setInstName("demo");
		api = new CatalogAPI(cat, dir.toString(), "demo");
	}

	@Test
	void connectionIsMadeOnceAndOffersTheDatabaseTables() {
		// With no connection added yet, a table insert returns null and the error says "no
		// connection".
		assertNull(api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, "_"));
		assertTrue(api.getError().contains("no connection"), api.getError());

		// Success returns a non-null handle; the second insert has another description but the
		// same name "Sales", and the name alone makes it a duplicate.
		assertNotNull(api.insert(false, "Sales", "sales db", URL, DRIVER, info), api.getError());
		assertNull(api.getError());
		assertNull(api.insert(false, "Sales", "again", URL, DRIVER, info));
		assertTrue(api.getError().contains("Sales already exists."), api.getError());

		// the user tables only, without the database's system tables
		assertArrayEquals(new String[] { "CUSTOMERS", "ORDERS" }, api.getTables(false));
		// With true the database's system tables are listed as well, so there are more than the
		// two user tables.
		assertTrue(api.getTables(true).length > 2);
		// With no argument only tables already taken into the catalog are listed: none before the
		// insert, ORDERS after it.
		assertEquals(0, api.getTables().length);

		assertNotNull(api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, "_"), api.getError());
		assertArrayEquals(new String[] { "ORDERS" }, api.getTables());
		// LINES is not in the database, so the insert fails.
		assertNull(api.insert("LINES", null, "PUBLIC", "LINES", CatalogAPI.TABLE, "_"));
		assertTrue(api.getError().endsWith("void tablename LINES"), api.getError());
	}

	@Test
	void badDriverOrUrlIsReportedAndNothingIsAdded() {
		// An unknown driver class and then an unknown URL each make the insert return null, and
		// the error names the bad value.
		assertNull(api.insert(false, "Sales", "", URL, "org.nosuch.Driver", info));
		assertTrue(api.getError().endsWith("invalid driver org.nosuch.Driver."), api.getError());
		assertNull(api.insert(false, "Sales", "", "jdbc:nosuch:db", DRIVER, info));
		assertTrue(api.getError().endsWith("invalid URL jdbc:nosuch:db."), api.getError());
		// the password never shows in a message
		assertTrue(api.getError().contains("\"sa\",\"******\""), api.getError());
		// Neither failed insert left a connection behind, so no database tables are offered.
		assertEquals(0, api.getTables(false).length);
	}
}
