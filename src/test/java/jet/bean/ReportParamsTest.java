/*
 * Builds small reports end to end against in-memory HSQLDB databases and checks how report
 * parameters are listed before a run and applied during one. Each test creates a table, defines a
 * connection, query, parameters and conditions through the designer's CatalogAPI, saves a report
 * set bound to that query, then loads the catalog into a data service and drives JREngine. Report
 * output is flattened to text by texts and compared with the same query run directly through JDBC;
 * parameter lists are flattened by describe. The report home is pointed at a temporary directory
 * for each test, and the global paths are restored afterwards.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.rptservice.design.DesignServiceImpl;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** A report's parameters before a run: those its data set's query uses, with their prompts and defaults. */
public class ReportParamsTest {

	/**
	 * JUnit gives each test a new empty directory; catalogs, report sets, the temp folder and
	 * parameter files all go there.
	 */
	@TempDir
	File dir;

	@BeforeEach
	void pass() {
		// Paired with BehindLicence.reset in reset, so each test starts and ends with the same
		// setting.
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		// Undoes each global change a test makes: the reporthome property, and the four static
		// paths captured in paths when the test instance was built, before the test body changed
		// them.
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	/** The report home's paths before the test, which the test sets to its own. */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	/**
	 * Two reports made with the designer API on an HSQLDB table ORDERS of 12 rows: one on a query
	 * filtered by pMin and pCity (the catalog also holds pUnused), one on a query without parameters.
	 * Through JREngine and the design service: pMin (of no default) and pCity with their prompts and defaults, none for
	 * the other; then the run takes the value given for pCity and no value for pMin: no row, as SQL's QTY >= NULL.
	 */
	@Test
	void aReportGivesTheParametersOfItsQueryBeforeARun() throws Exception {
		// Each test uses its own in-memory database name, so its tables never meet another test's
		// tables in the same JVM.
		String url = "jdbc:hsqldb:mem:params65", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		// Loads the HSQLDB driver class so DriverManager can open the URL; the catalog connection
		// below names the same URL, so the engine reads these same rows.
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table ORDERS (ID integer, CITY varchar(10), ITEM varchar(10), QTY integer)");
			// Row i gets CITY by i % 3 and QTY i % 7: row 1 is Oslo with 1, row 3 Lima with 3, row
			// 7 Oslo with 0; ITEM is hat for multiples of 3, otherwise cup for even i and hat for
			// odd i.
			for (int i = 1; i <= 12; i++)
				s.execute("insert into ORDERS values (" + i + ", '" + new String[] { "Lima", "Oslo", "Pune" }[i % 3] + "', '"
						+ new String[] { "cup", "hat", "pen" }[i % 3 == 0 ? 1 : i % 2] + "', " + i % 7 + ")");
		}
		// Opens a workbench for user u1 on the catalog shop.cat in the temporary home; the catalog
		// API below edits it, and save writes the file that is loaded again further down.
		Designer d = new DesignerFactory(dir.getPath(), "shop.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		// The connection ShopDB uses the same URL, driver, user sa and empty password as the JDBC
		// setup above.
		api.insert(false, "ShopDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
		// Both queries select the same four columns and get a business view; only qSome receives
		// the conditions below.
		for (String q : new String[] { "qAll", "qSome" }) {
			api.insert(q, CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "CITY", "ITEM", "QTY" })
				api.set(q, "ORDERS", column, false);
			api.insertBusinessView("Data Source 1", q, q + "View", false);
		}
		// pMin's default is empty, which describe prints as nothing between the prompt and '; ';
		// pUnused is defined in the catalog but used by neither query.
		assertNotNull(api.insert("pMin", "", "Least quantity?", CatalogAPI.INTEGER, ""), api.getError());
		assertNotNull(api.insert("pCity", "", "Which city?", CatalogAPI.STRING, "Oslo"), api.getError());
		assertNotNull(api.insert("pUnused", "", "Not asked", CatalogAPI.INTEGER, "1"), api.getError());
		// The conditions are joined with and, so qSome keeps a row only if QTY >= pMin and CITY =
		// pCity.
		assertTrue(api.setCondition("Data Source 1", "qSome", "ORDERS.QTY", ">=", "@pMin", "and"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "qSome", "ORDERS.CITY", "=", "@pCity", "and"), api.getError());
		assertTrue(api.save());
		for (String q : new String[] { "qAll", "qSome" }) {
			// One report set per query, named after it and later opened as the query name plus
			// .cls, holding a banded report whose section shows ID at X 0.0 and CITY at X 1.25.
			String set = d.createReportSet(q);
			String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", q, "dataset1", null, 1));
			for (String m : new String[] { "ID", "CITY" })
				d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, m, 11, 0), "X", m.equals("ID") ? 0.0 : 1.25);
			assertTrue(d.save(set), d.getError());
		}

		// The catalog is read back from the saved shop.cat and registered under key in a data
		// service rooted at the same home; JREngine and the design service both get these three
		// objects.
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "shop.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		CatalogKeyImp key = new CatalogKeyImp("shop.cat", 1, 1);
		service.registCatalog(key, cat);
		for (String q : new String[] { "qAll", "qSome" }) {
			// the parameters the query uses, not pUnused; none for the report on qAll
			String want = q.equals("qAll") ? "" : "pMin Least quantity? ; pCity Which city? Oslo; ";
			// A fresh engine per report; each one is ended with exit before the design service is
			// asked.
			JREngine engine = new JREngine();
			engine.setReportHome(dir.getPath());
			engine.setReportName(new File(dir, q + ".cls").getPath());
			engine.setDataService(key, cat, service);
			engine.setSingleThread(true);
			assertEquals(want, describe(engine.getReportParams()));
			// Listing the parameters must leave no thread error behind.
			assertNull(engine.getThreadError());
			// then the run on the values given for them
			engine.setParamValues("pCity=Lima");
			// qAll ignores the value and shows all twelve rows in ID order, with the city chosen
			// by i % 3: 1 Oslo, 2 Pune, 3 Lima and so on.
			engine.runReport(true);
			StringBuilder rows = new StringBuilder();
			// texts walks page 1's first object, giving 'ID CITY ' for each row.
			texts(engine.getCommunicator().getPage(1).getObject(0), rows);
			assertEquals(q.equals("qAll") ? "1 Oslo 2 Pune 3 Lima 4 Oslo 5 Pune 6 Lima 7 Oslo 8 Pune 9 Lima 10 Oslo 11 Pune 12 Lima "
					: "", rows.toString());
			engine.exit();

			// the design service's engine made for the call
			Hashtable params = new Hashtable();
			params.put("rpt_set_name", new File(dir, q + ".cls").getPath());
			params.put("report_home", dir.getPath());
			params.put("catalog", cat);
			params.put("data_service", service);
			params.put("catalog_key", key);
			assertEquals(want, describe(new DesignServiceImpl().getParameter(params)));
		}

		// traced at level 6, the call's database log-in stays out of the log
		Hashtable params = new Hashtable();
		params.put("rpt_set_name", new File(dir, "qSome.cls").getPath());
		params.put("report_home", dir.getPath());
		params.put("db_user_name", "sa");
		params.put("db_user_password", "");
		java.io.StringWriter log = new java.io.StringWriter();
		org.apache.log4j.WriterAppender appender = new org.apache.log4j.WriterAppender(new org.apache.log4j.SimpleLayout(), log);
		org.apache.log4j.Logger.getLogger("jet.JRLog").addAppender(appender);
		// The level is raised only around the call; finally sets it back to 0 and removes the
		// appender, so later tests are not traced into log.
		com.mirevo.util.JRLog.setDebugLevel(6);
		try {
			new DesignServiceImpl().getParameter(params);
		} finally {
			com.mirevo.util.JRLog.setDebugLevel(0);
			org.apache.log4j.Logger.getLogger("jet.JRLog").removeAppender(appender);
		}
		assertTrue(log.toString().contains("DesignService.getParameter()"), log.toString());
		// db_user_ is the prefix of both log-in keys, so neither key name may appear in the trace,
		// although the call itself must.
		assertFalse(log.toString().contains("db_user_"), log.toString());
	}

	/**
	 * A report on a table EVENTS (ID, DAY date, NAME, QTY, PRICE decimal) of 24 rows whose query keeps the rows
	 * NAME <> pName (text), QTY >= pMinQty (integer), PRICE <= pMaxPrice (decimal) and DAY >= pFrom (date), with the
	 * formula PRICE * pMinQty: run on the defaults and on values given (as text or in a parameter file), its rows are
	 * those of SQL with the same values; a day that does not exist (2024-02-30) is refused with the parameter's message.
	 */
	@Test
	void parametersOfEachTypeFilterTheRowsAsSqlDoes() throws Exception {
		String url = "jdbc:hsqldb:mem:events72", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table EVENTS (ID integer, DAY date, NAME varchar(12), QTY integer, PRICE decimal(8,2))");
			// Row i falls on 2024-01-(i+1), with NAME by i % 4, QTY i % 6 and PRICE i * 1.25: row
			// 4 is Ant on 2024-01-05 with QTY 4 and PRICE 5.0, which passes the defaults NAME <>
			// Dog, QTY >= 2, PRICE <= 20.00 and DAY >= 2024-01-05.
			for (int i = 1; i <= 24; i++)
				s.execute("insert into EVENTS values (" + i + ", '2024-01-" + String.format("%02d", i + 1) + "', '"
						+ new String[] { "Ant", "Bee", "Cat", "Dog" }[i % 4] + "', " + i % 6 + ", " + i * 1.25 + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "ev.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "EvDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("EVENTS", null, "PUBLIC", "EVENTS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "DAY", "NAME", "QTY", "PRICE" })
			api.set("q1", "EVENTS", column, false);
		// name, type, default, the condition's column and operator
		for (String[] p : new String[][] { { "pName", CatalogAPI.STRING, "Dog", "NAME", "<>" }, { "pMinQty", CatalogAPI.INTEGER, "2", "QTY", ">=" },
				{ "pMaxPrice", CatalogAPI.DECIMAL, "20.00", "PRICE", "<=" }, { "pFrom", CatalogAPI.DATE, "2024-01-05", "DAY", ">=" } }) {
			// Each parameter's prompt is its name followed by ?, and its condition is joined with
			// and, so a row must pass all four.
			assertNotNull(api.insert(p[0], "", p[0] + "?", p[1], p[2]), api.getError());
			assertTrue(api.setCondition("Data Source 1", "q1", "EVENTS." + p[3], p[4], "@" + p[0], "and"), api.getError());
		}
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		// Cost uses pMinQty inside a formula, not only in a condition; SQL computes the same value
		// as PRICE * ? bound to that quantity.
		assertNotNull(api.insert("Cost", "", "@PRICE * @pMinQty"), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Ev");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		double x = 0;
		// The fields go at X 1.0 to 6.0 in this order, matching SQL's select list column by
		// column.
		for (String m : new String[] { "ID", "DAY", "NAME", "QTY", "PRICE", "Cost" })
			d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, m, m.equals("Cost") ? 13 : 11, 0), "X", x += 1.0);
		d.set(section, "Width", 7.0);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "ev.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		CatalogKeyImp key = new CatalogKeyImp("ev.cat", 1, 1);
		service.registCatalog(key, cat);
		// the defaults; values for all; one value, the others their defaults; a day that does not exist
		for (String[] run : new String[][] { { null, "Dog", "2", "20.00", "2024-01-05" },
				{ "pName=Ant\npMinQty=3\npMaxPrice=25.5\npFrom=2024-01-10", "Ant", "3", "25.5", "2024-01-10" },
				{ "pMaxPrice=12.75", "Dog", "2", "12.75", "2024-01-05" }, { "file", "Bee", "4", "30", "2024-01-03" }, { "pFrom=2024-02-30" } }) {
			// run[0] is the text for setParamValues, null for none or file for a parameter file,
			// and run[1] to run[4] are the name, quantity, price and day that SQL binds; the last
			// run has only its text.
			JREngine engine = new JREngine();
			engine.setReportHome(dir.getPath());
			engine.setReportName(new File(dir, "Ev.cls").getPath());
			engine.setDataService(key, cat, service);
			engine.setSingleThread(true);
			if ("file".equals(run[0])) { // the same lines in a parameter file
				File file = new File(dir, "ev.par");
				// The file holds the same name=value lines the text runs use; its values Bee, 4,
				// 30 and 2024-01-03 differ from every default.
				Files.writeString(file.toPath(), "pName=" + run[1] + "\npMinQty=" + run[2] + "\npMaxPrice=" + run[3] + "\npFrom=" + run[4]);
				engine.setParamFile(file.getPath());
			} else
				engine.setParamValues(run[0]);
			engine.runReport(true);
			if (run.length == 1) {
				// The impossible day is refused with no rows; the cause's message is the parameter
				// name and the value as given.
				assertEquals("pFrom: 2024-02-30", engine.getThreadError().getCause().getMessage());
				engine.exit();
				continue;
			}
			StringBuilder rows = new StringBuilder(), sql = new StringBuilder();
			texts(engine.getCommunicator().getPage(1).getObject(0), rows);
			engine.exit();
			// The same filter in SQL with the run's values; the first and third placeholders both
			// take the quantity, once for Cost and once for QTY.
			try (Connection c = DriverManager.getConnection(url, "sa", ""); java.sql.PreparedStatement ps = c.prepareStatement(
					"select ID, DAY, NAME, QTY, PRICE, PRICE * ? from EVENTS where NAME <> ? and QTY >= ? and PRICE <= ? and DAY >= ?")) {
				ps.setInt(1, Integer.parseInt(run[2]));
				ps.setString(2, run[1]);
				ps.setInt(3, Integer.parseInt(run[2]));
				ps.setBigDecimal(4, new java.math.BigDecimal(run[3]));
				// java.sql.Date.valueOf reads the yyyy-mm-dd text, so 2024-01-10 binds as that
				// day.
				ps.setDate(5, java.sql.Date.valueOf(run[4]));
				java.sql.ResultSet r = ps.executeQuery();
				while (r.next())
					for (int i = 1; i <= 6; i++)
						sql.append(i == 5 || i == 6 ? r.getDouble(i) : r.getObject(i)).append(' ');
			}
			// Guards against both sides being empty, which would pass the comparison without
			// testing anything.
			assertTrue(sql.length() > 0);
			// PRICE and Cost were appended as doubles, such as 5.0 or 12.5; the regex drops one
			// trailing zero after a one-digit fraction, turning '5.00 ' into '5.0 ' while '12.75 '
			// stays.
			assertEquals(sql.toString(), rows.toString().replaceAll("(\\d+\\.\\d)0 ", "$1 "));
		}
	}

	/**
	 * A report on a business view whose element Bonus = @Scaled + @CREW is a formula on the formula Scaled = @FARE * @pRate
	 * asks for pRate, which it uses only through Scaled, and runs on the value given with the rows of SQL.
	 */
	@Test
	void aViewsFormulaOnAFormulaOnAParameterTakesTheValueGiven() throws Exception {
		String url = "jdbc:hsqldb:mem:legs100", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			// Five legs; LID 2 lacks CREW and LID 3 lacks FARE, so Bonus and FARE * 5 + CREW are
			// null there, and the SQL side writes null as empty text.
			s.execute("create table LEGS (LID integer, CREW integer, FARE decimal(8,2))");
			for (String row : new String[] { "1, 2, 1.75", "2, null, 3.50", "3, 4, null", "4, 1, 7.25", "5, 3, 8.00" })
				s.execute("insert into LEGS values (" + row + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "legs.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "LegsDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("LEGS", null, "PUBLIC", "LEGS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "LID", "CREW", "FARE" })
			api.set("q1", "LEGS", column, false);
		// pRate's default 3 is what describe shows before a run.
		assertNotNull(api.insert("pRate", "", "Rate?", CatalogAPI.INTEGER, "3"), api.getError());
		assertNotNull(api.insert("Scaled", "", "@FARE * @pRate"), api.getError());
		// Bonus reaches pRate only through Scaled, so the parameter must be found two formula
		// levels down.
		assertNotNull(api.insert("Bonus", "", "@Scaled + @CREW"), api.getError());
		// The view bvL gets a category Legs holding LID and Bonus; the report fields below are
		// bound as bvL.Legs.LID and bvL.Legs.Bonus.
		String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "q1", "bvL", false), new jet.api.BusinessViewCategoryInfo("Legs"));
		for (String column : new String[] { "LID", "Bonus" })
			assertNotNull(api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column)), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Legs");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		// Unlike the other reports, this dataset names the view bvL.
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", "bvL", 1));
		for (String m : new String[] { "LID", "Bonus" })
			d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, "bvL.Legs." + m, 11, 0), "X", m.equals("LID") ? 0.0 : 1.25);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "legs.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		CatalogKeyImp key = new CatalogKeyImp("legs.cat", 1, 1);
		service.registCatalog(key, cat);
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Legs.cls").getPath());
		engine.setDataService(key, cat, service);
		engine.setSingleThread(true);
		assertEquals("pRate Rate? 3; ", describe(engine.getReportParams()));
		engine.setParamValues("pRate=5");
		engine.runReport(true);
		StringBuilder rows = new StringBuilder(), sql = new StringBuilder();
		texts(engine.getCommunicator().getPage(1).getObject(0), rows);
		engine.exit();
		// With pRate = 5, LID 1 gives 1.75 * 5 + 2 = 10.75; the SQL rows are ordered by LID so
		// they line up with the report's.
		try (Connection c = DriverManager.getConnection(url, "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select LID, FARE * 5 + CREW from LEGS order by LID")) {
			while (r.next())
				sql.append(r.getInt(1)).append(' ').append(r.getObject(2) == null ? "" : r.getString(2)).append(' ');
		}
		assertEquals(sql.toString(), rows.toString());
	}

	/**
	 * A parameter given limits through the catalog API (between 10 and 60; a second one a maximum only, 2024-06-30)
	 * refuses a value given outside them with its message, and runs on one at a limit with the rows of SQL.
	 */
	@Test
	void aValueOutsideTheParametersLimitsIsRefused() throws Exception {
		String url = "jdbc:hsqldb:mem:limits41", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table STOCK (ID integer, SOLD date, AMOUNT integer)");
			// Row i is sold on the 9th of month 1 + i % 12 with AMOUNT i * 7 % 83: row 12 is
			// 2024-01-09 with 1, row 9 is 2024-10-09 with 63.
			for (int i = 1; i <= 41; i++)
				s.execute("insert into STOCK values (" + i + ", '2024-" + String.format("%02d", 1 + i % 12) + "-09', " + i * 7 % 83 + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "stock.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "StockDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("STOCK", null, "PUBLIC", "STOCK", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "SOLD", "AMOUNT" })
			api.set("q1", "STOCK", column, false);
		// Each entry holds name, type, default, column, operator, minimum and maximum; pUntil's
		// null minimum leaves it bounded above only.
		for (String[] p : new String[][] { { "pTop", CatalogAPI.INTEGER, "50", "AMOUNT", "<=", "10", "60" },
				{ "pUntil", CatalogAPI.DATE, "2024-03-01", "SOLD", "<=", null, "2024-06-30" } }) {
			// The limits go on the parameter info fetched by handle and are stored back with
			// api.set; the query's own condition is added separately from them.
			String handle = api.insert(p[0], "", p[0] + "?", p[1], p[2]);
			jet.api.ParameterInfo info = api.getParameterInfo(handle);
			info.setOperator(jet.api.ParameterInfo.BETWEEN);
			info.setLimit(p[5], jet.api.ParameterInfo.MIN);
			info.setLimit(p[6], jet.api.ParameterInfo.MAX);
			assertTrue(api.set(handle, info), api.getError());
			assertTrue(api.setCondition("Data Source 1", "q1", "STOCK." + p[3], p[4], "@" + p[0], "and"), api.getError());
		}
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Stock");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, "ID", 11, 0), "X", 1.0);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "stock.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		CatalogKeyImp key = new CatalogKeyImp("stock.cat", 1, 1);
		service.registCatalog(key, cat);
		// Each single-value run is one step past a limit: 61 above 60, 9 below 10, 2024-07-01 a
		// day after 2024-06-30; the two-line run sits exactly on both maxima.
		for (String run : new String[] { "pTop=61", "pTop=9", "pUntil=2024-07-01", "pTop=60\npUntil=2024-06-30" }) {
			JREngine engine = new JREngine();
			engine.setReportHome(dir.getPath());
			engine.setReportName(new File(dir, "Stock.cls").getPath());
			engine.setDataService(key, cat, service);
			engine.setSingleThread(true);
			engine.setParamValues(run);
			engine.runReport(true);
			if (!run.contains("\n")) {
				// The message is the run text with = turned into ': ', so pTop=61 is refused as
				// pTop: 61.
				assertEquals(run.replace("=", ": "), engine.getThreadError().getCause().getMessage());
				engine.exit();
				continue;
			}
			StringBuilder rows = new StringBuilder(), sql = new StringBuilder();
			texts(engine.getCommunicator().getPage(1).getObject(0), rows);
			engine.exit();
			// Both maxima become SQL limits: row 12 is kept, while row 9 fails on both AMOUNT and
			// SOLD.
			try (Connection c = DriverManager.getConnection(url, "sa", "");
					java.sql.ResultSet r = c.createStatement().executeQuery("select ID from STOCK where AMOUNT <= 60 and SOLD <= '2024-06-30'")) {
				while (r.next())
					sql.append(r.getInt(1)).append(' ');
			}
			assertTrue(sql.length() > 0);
			assertEquals(sql.toString(), rows.toString());
		}
	}

	/**
	 * A parameter bound to the column REGION of SALES (22 rows, North/South/East/West and NULL), distinct, through the
	 * catalog API's properties BindColumn and Distinct: before a run its list (JREngine.getReportParams) holds the
	 * regions SQL's select distinct gives, NULL shown empty; a run on one of them gives SQL's rows.
	 */
	@Test
	void aParameterBoundToAColumnListsTheColumnsDistinctValues() throws Exception {
		String url = "jdbc:hsqldb:mem:bound22", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		// Row i takes regions[i % 7], so South falls on rows 1, 5, 8, 12, 15, 19 and 22, and NULL
		// on rows 2, 9 and 16.
		String[] regions = { "North", "South", null, "East", "West", "South", "North" };
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10))");
			for (int i = 1; i <= 22; i++)
				s.execute("insert into SALES values (" + i + ", " + (regions[i % 7] == null ? "null" : "'" + regions[i % 7] + "'") + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION" })
			api.set("q1", "SALES", column, false);
		String handle = api.insert("pRegion", "", "Region?", CatalogAPI.STRING, "North");
		// && skips the second set if the first fails, and the assertion then shows the catalog's
		// error.
		assertTrue(api.set(handle, "BindColumn", "REGION") && api.set(handle, "Distinct", true), api.getError());
		assertTrue(api.setCondition("Data Source 1", "q1", "SALES.REGION", "=", "@pRegion", "and"), api.getError());
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Sales");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, "ID", 11, 0), "X", 1.0);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		CatalogKeyImp key = new CatalogKeyImp("sales.cat", 1, 1);
		service.registCatalog(key, cat);
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Sales.cls").getPath());
		engine.setDataService(key, cat, service);
		engine.setSingleThread(true);
		// pRegion is the only parameter, so it is first; its list is read before any run.
		ParamDesc param = (ParamDesc) engine.getReportParams().get(0);
		// NULL is mapped to empty text, as on the SQL side, so that the two lists can be compared.
		Vector list = new Vector();
		for (Object v : param.getDisplayValues(null))
			list.add(v == null ? "" : v);
		engine.exit();
		Vector sql = new Vector();
		try (Connection c = DriverManager.getConnection(url, "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select distinct REGION from SALES")) {
			while (r.next())
				sql.add(r.getString(1) == null ? "" : r.getString(1));
		}
		// North, South, NULL, East and West: five values, though the 22 rows repeat them.
		assertEquals(5, sql.size());
		// Compared as sets first, then by size, so order does not matter but a value listed twice
		// would fail.
		assertEquals(new java.util.TreeSet(sql), new java.util.TreeSet(list), list.toString());
		assertEquals(sql.size(), list.size());
		assertEquals("North", param.getDefaultValue());

		engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Sales.cls").getPath());
		engine.setDataService(key, cat, service);
		engine.setSingleThread(true);
		// The value given is the list's own South entry, so the run takes the value in the form
		// the list offers it.
		engine.setParamValues("pRegion=" + list.get(list.indexOf("South")));
		engine.runReport(true);
		assertNull(engine.getThrowable()); // the run's copy of the parameters takes their fetchers
		StringBuilder rows = new StringBuilder(), south = new StringBuilder();
		texts(engine.getCommunicator().getPage(1).getObject(0), rows);
		engine.exit();
		try (Connection c = DriverManager.getConnection(url, "sa", "");
				java.sql.PreparedStatement p = c.prepareStatement("select ID from SALES where REGION = ?")) {
			p.setString(1, "South");
			java.sql.ResultSet r = p.executeQuery();
			while (r.next())
				south.append(r.getInt(1)).append(' ');
		}
		assertEquals(south.toString(), rows.toString());
	}

	/**
	 * A Decimal parameter of the format #,##0.00 bound to the column PRICE (decimal) of ITEMS, in a German locale: its
	 * list (JREngine.getReportParams) holds the prices SQL's select distinct gives, as values of the column.
	 */
	@Test
	void aFormattedParameterBoundToADecimalColumnListsTheColumnsValues() throws Exception {
		String url = "jdbc:hsqldb:mem:items82", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table ITEMS (ID integer, PRICE decimal(8,2))");
			// PRICE is (i % 3) * 12.5, so the nine rows hold only 12.5, 25.0 and 0.0.
			for (int i = 1; i <= 9; i++)
				s.execute("insert into ITEMS values (" + i + ", " + (i % 3) * 12.5 + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "items.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ItemsDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("ITEMS", null, "PUBLIC", "ITEMS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "PRICE" })
			api.set("q1", "ITEMS", column, false);
		String handle = api.insert("pPrice", "", "Price?", CatalogAPI.DECIMAL, "12.50");
		// Format, BindColumn and Distinct are all set; && skips the rest once one of them fails.
		assertTrue(api.set(handle, "BindColumn", "PRICE") && api.set(handle, "Distinct", true) && api.set(handle, "Format", "#,##0.00"),
				api.getError());
		assertTrue(api.setCondition("Data Source 1", "q1", "ITEMS.PRICE", "=", "@pPrice", "and"), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Items");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, "ID", 11, 0), "X", 1.0);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "items.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		CatalogKeyImp key = new CatalogKeyImp("items.cat", 1, 1);
		service.registCatalog(key, cat);
		// defaultLocale is static, so the saved value is put back in finally even if the engine
		// fails; in the German locale #,##0.00 shows 12,50 with a decimal comma.
		java.util.Locale locale = ParamDesc.defaultLocale;
		ParamDesc.defaultLocale = java.util.Locale.GERMANY;
		java.util.TreeSet list = new java.util.TreeSet();
		try {
			JREngine engine = new JREngine();
			engine.setReportHome(dir.getPath());
			engine.setReportName(new File(dir, "Items.cls").getPath());
			engine.setDataService(key, cat, service);
			engine.setSingleThread(true);
			// Each value is taken as the column's number, not as formatted text, so the locale's
			// comma must not change it.
			for (Object v : ((ParamDesc) engine.getReportParams().get(0)).getValues())
				list.add(((jet.connect.DbNumber) v).bigDecimalValue());
			engine.exit();
		} finally {
			ParamDesc.defaultLocale = locale;
		}
		java.util.TreeSet sql = new java.util.TreeSet();
		try (Connection c = DriverManager.getConnection(url, "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select distinct PRICE from ITEMS")) {
			while (r.next())
				sql.add(r.getBigDecimal(1));
		}
		// TreeSet compares BigDecimal with compareTo, so 12.5 and 12.50 count as one value
		// whatever scale each side has.
		assertEquals(3, sql.size());
		assertEquals(sql, list);
	}

	/** Each parameter's name, prompt and default. */
	private static String describe(Vector params) {
		// StringBuilder.append writes a null default as the text null; the expected strings show
		// an empty default instead.
		StringBuilder s = new StringBuilder();
		for (Object o : params) {
			ParamDesc p = (ParamDesc) o;
			s.append(p.getName()).append(' ').append(p.getPrompt()).append(' ').append(p.getDefaultValue()).append("; ");
		}
		return s.toString();
	}

	/** The values of the data fields in the result, in the order of the tree. */
	private static void texts(Object o, StringBuilder to) {
		// Depth first: each DSDBField adds its value and a space, each DSContainer is walked in
		// child order, and other objects add nothing; a null value is written as null.
		if (o instanceof DSDBField)
			to.append(((DSDBField) o).getValue()).append(' ');
		else if (o instanceof DSContainer)
			for (Object c : ((DSContainer) o).getChildren())
				texts(c, to);
	}
}
