/*
 * Builds an in-memory HSQLDB table SHIPMENTS and a catalog ships.cat with summaries by PORT, a
 * summary of all rows, formulas and a string parameter. MultiUserDesigner then lays out reports
 * that use them, and the tests check what the engine prints. Each test calls makeCatalog first,
 * which also passes the licence check and points the report home at the temp dir; reset undoes
 * both after the test. run executes a saved report, exports it as text and returns its non-blank
 * lines. The tests compare these with the same figures queried from SQL and formatted to two
 * decimals in the US locale.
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.Env;
import jet.JResource;
import jet.ReportEnv;
import jet.bean.ExportInfo;
import jet.bean.JREngine;
import jet.bean.TextParameter;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** A report total of MultiUserDesigner: a summary with no group in the report's header and footer. */
class MultiUserDesignerReportTotalTest {

	/**
	 * A named in-memory database shared by the test's own queries and the engine, which reaches it
	 * through the catalog's connection to this URL.
	 */
	private static final String URL = "jdbc:hsqldb:mem:mudtotal";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	/**
	 * Read when JUnit builds the instance for a test, before makeCatalog changes the report home;
	 * reset restores them.
	 */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterEach
	void reset() {
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	/**
	 * Sets reporthome to the temp dir before Env.checkEnv(null) and creates its temp folder. It
	 * then fills SHIPMENTS with six rows and saves ships.cat with its connection, table, query
	 * qShip and the catalog entries the tests use.
	 */
	private void makeCatalog() throws Exception {
		BehindLicence.pass();
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			// The in-memory table can outlive a test, so it is dropped before being created again.
			s.execute("drop table SHIPMENTS if exists");
			s.execute("create table SHIPMENTS (SHIPNO integer primary key, PORT varchar(12), WEIGHT double, LINER varchar(8))");
			for (String row : new String[] { "1, 'Genoa', 120.5, 'Kite'", "2, 'Aden', 40, 'Reed'", "3, 'Genoa', 300, 'Reed'",
					"4, 'Cork', 75.25, 'Kite'", "5, 'Aden', 12, 'Kite'", "6, 'Cork', 9, 'Kite'" })
				s.execute("insert into SHIPMENTS values (" + row + ")");
		}
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "ships.cat", "Data Source 1");
		cat.setInstName("ships");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "ships");
		assertNotNull(api.insert(false, "ShipsDB", "ships db", URL, DRIVER, new ConnectionInfo("sa", "", 0, 0,
				DbTools.sExtraNameChar, DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT,
				DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1)), api.getError());
		assertNotNull(api.insert("SHIPMENTS", null, "PUBLIC", "SHIPMENTS", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("qShip", CatalogAPI.QUERY), api.getError());
		for (String column : new String[] { "SHIPNO", "PORT", "WEIGHT", "LINER" })
			assertTrue(api.set("qShip", "SHIPMENTS", column, false), api.getError());
		assertNotNull(api.insert("WeightByPort", "weight by port", 2, "WEIGHT", "PORT"), api.getError());
		// A null group field makes WeightTotal a summary over all rows, which the report header
		// and footer accept; WeightByPort, grouped by PORT, is refused there.
		assertNotNull(api.insert("WeightTotal", "all the weight", 2, "WEIGHT", null), api.getError());
		assertNotNull(api.insert("Twice", "twice the weight", "@WEIGHT * 2"), api.getError());
		// TwiceByPort sums the formula Twice rather than a column, so @WEIGHT * 2 has to be worked
		// out per row before the sum by PORT.
		assertNotNull(api.insert("TwiceByPort", "twice the weight by port", 2, "Twice", "PORT"), api.getError());
		assertNotNull(api.insert("ShipsByPort", "ships by port", 1, "SHIPNO", "PORT"), api.getError());
		// PortShare computes the port's sum inline with Sum(@WEIGHT, @PORT), ShareOfSum takes it
		// from WeightByPort, and MeanWeight divides two summaries. The share test expects the
		// first two to print the same value on every row.
		assertNotNull(api.insert("PortShare", "a ship's share of its port", "@WEIGHT * 100 / Sum(@WEIGHT, @PORT)"), api.getError());
		assertNotNull(api.insert("ShareOfSum", "the same by the summary", "@WEIGHT * 100 / @WeightByPort"), api.getError());
		assertNotNull(api.insert("MeanWeight", "a port's mean weight", "@WeightByPort / @ShipsByPort"), api.getError());
		// Kite, the default, is what the parameter test expects, since run passes no parameter
		// values.
		assertNotNull(api.insert("pLiner", "a liner", "Liner?", CatalogAPI.STRING, "Kite"), api.getError());
		assertTrue(api.save());
	}

	/**
	 * WeightTotal (Sum of WEIGHT, no group) goes into the report header and footer of a report
	 * grouped by PORT and runs with the total SQL gives; WeightByPort into the footer is refused.
	 */
	@Test
	void aSummaryWithNoGroupRunsInTheReportsHeaderAndFooter() throws Exception {
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "ships.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("Ships.cls", "qShip", "u1"), panel = d.getHandles(rpt, 1)[0];
		String header = d.getHandles(panel, 3)[0], footer = d.getHandles(panel, 4)[0];
		String group = d.insert("u1", panel, 2, "gPort", "PORT");
		String detail = d.getHandles(group, 9)[0];
		d.set(detail, "Height", 0.3);
		// x goes 1.2 then 2.4, so the two 1.0-wide detail fields sit side by side without
		// overlapping.
		double x = 0;
		for (String m : new String[] { "SHIPNO", "WEIGHT" }) {
			String f = d.insert("u1", detail, 11, null, m);
			assertNotNull(f, d.getError());
			d.set(f, "Width", 1.0);
			d.set(f, "Height", 0.25);
			d.set(f, "X", x += 1.2);
		}
		for (String section : new String[] { header, footer }) {
			d.set(section, "Height", 0.3);
			String total = d.insert("u1", section, 14, null, "WeightTotal");
			assertNotNull(total, d.getError());
			d.set(total, "Width", 1.5);
			d.set(total, "Height", 0.25);
		}
		// The same footer refuses WeightByPort, a summary grouped by PORT, with the resource
		// message RPT_CANNOT_INS_AGG and the footer's handle.
		assertNull(d.insert("u1", footer, 14, "byPort", "WeightByPort"));
		assertEquals("insert(\"u1\"," + footer + "\",14,\"byPort\",\"WeightByPort\"): "
				+ JResource.getMessage("RPT_CANNOT_INS_AGG") + " " + footer + ".", d.getError());
		assertTrue(d.save(rpt), d.getError());
		assertTrue(d.close(rpt));
		double sql;
		try (Connection c = DriverManager.getConnection(URL, "sa", "");
				ResultSet r = c.createStatement().executeQuery("select sum(WEIGHT) from SHIPMENTS")) {
			r.next();
			sql = r.getDouble(1);
		}
		// The six weights add to 556.75, which #,##0.00 in the US locale prints as 556.75; the
		// export's first and last lines must be that text.
		String total = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(sql);
		String[] lines = run("Ships.cls");
		assertEquals(total, lines[0]);
		assertEquals(total, lines[lines.length - 1]);
		// Eight lines: the header total, one detail line for each of the six shipments, and the
		// footer total.
		assertEquals(8, lines.length, String.join("|", lines));
	}

	/** A catalog parameter's field (15, a parameter of no format) in the report header shows the value the run takes. */
	@Test
	void aParameterFieldShowsTheValueTheRunTakes() throws Exception {
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "ships.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("Liner.cls", "qShip", "u1"), field = d.insert("u1", d.getHandles(d.getHandles(rpt, 1)[0], 3)[0], 15, null, "pLiner");
		assertTrue(field != null && d.set(field, "Width", 1.5) && d.set(field, "Height", 0.25) && d.save(rpt), d.getError());
		// The report header holds only the parameter field, so the export has exactly one line:
		// the default Kite.
		assertArrayEquals(new String[] { "Kite" }, run("Liner.cls"));
	}

	/** A summary of a formula (the sum of Twice, @WEIGHT * 2, by PORT) runs in the group's footer with the sums SQL gives. */
	@Test
	void aSummaryOfAFormulaRunsWithTheSumsOfSQL() throws Exception {
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "ships.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("Twice.cls", "qShip", "u1"), group = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "gPort", "PORT");
		String sum = d.insert("u1", d.getHandles(group, 8)[0], 14, null, "TwiceByPort");
		assertTrue(d.set(sum, "Width", 1.5) && d.set(sum, "Height", 0.25) && d.save(rpt), d.getError());
		java.util.List<String> sql = new java.util.ArrayList<String>();
		// Genoa's 420.5, Aden's 52 and Cork's 84.25 double to 841.00, 104.00 and 168.50; %,.2f in
		// the US locale gives the same two-decimal text as the report.
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); ResultSet r = c.createStatement()
				.executeQuery("select sum(WEIGHT * 2) from SHIPMENTS group by PORT")) {
			while (r.next())
				sql.add(String.format(Locale.US, "%,.2f", r.getDouble(1)));
		}
		java.util.List<String> ran = new java.util.ArrayList<String>(java.util.List.of(run("Twice.cls")));
		// The SQL has no ORDER BY, so both lists are sorted before being compared.
		java.util.Collections.sort(sql);
		java.util.Collections.sort(ran);
		assertEquals(sql, ran);
	}

	/**
	 * A group inserted with no order (PORT) comes out ascending, one set to "Descending" (WEIGHT, inside
	 * it) descending: the rows as SQL's ORDER BY PORT, WEIGHT DESC gives them.
	 */
	@Test
	void groupsComeAscendingByDefaultAndDescendingWhenSet() throws Exception {
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "ships.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("Order.cls", "qShip", "u1"), port = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "gPort", "PORT");
		String weight = d.insert("u1", port, 2, "gWeight", "WEIGHT"), detail = d.getHandles(weight, 9)[0];
		// Only gWeight is set to Descending; gPort keeps its default, which the test expects to be
		// ascending.
		assertTrue(d.set(weight, "GroupOrder", "Descending") && d.set(detail, "Height", 0.3), d.getError());
		double x = 0;
		for (String m : new String[] { "PORT", "SHIPNO" }) {
			String f = d.insert("u1", detail, 11, null, m);
			assertTrue(d.set(f, "Width", 1.0) && d.set(f, "Height", 0.25) && d.set(f, "X", x += 1.2), d.getError());
		}
		assertTrue(d.save(rpt), d.getError());
		java.util.List<String> sql = new java.util.ArrayList<String>();
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); ResultSet r = c.createStatement()
				.executeQuery("select PORT, SHIPNO from SHIPMENTS order by PORT, WEIGHT desc")) {
			while (r.next())
				sql.add(r.getString(1) + "," + r.getInt(2));
		}
		assertEquals(sql, java.util.List.of(run("Order.cls")));
	}

	/** A group inserted into a group of the page, as into a banded object's: saved with the report. */
	@Test
	void aGroupIsInsertedIntoAGroupOfThePage() throws Exception {
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "ships.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("Inner.cls", "qShip", "u1"), port = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "gPort", "PORT");
		// LINER goes in ascending inside gPort; the test only checks that a handle comes back and
		// that the report saves.
		assertNotNull(d.insertSectionGroup(port, new GroupInfo("LINER", GroupInfo.ASCENDING)), d.getError());
		assertTrue(d.save(rpt), d.getError());
	}

	/** Groups sorted by their summary (PORT by WeightByPort, descending), a group by LINER inside each: the rows as SQL orders them. */
	@Test
	void groupsSortedByTheirSummaryComeInItsOrder() throws Exception {
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "ships.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("BySum.cls", "qShip", "u1"), port = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "gPort", "PORT");
		String detail = d.getHandles(d.insert("u1", port, 2, "gLiner", "LINER"), 9)[0];
		// gPort is sorted by WeightByPort descending, so Genoa (420.5) comes before Cork (84.25)
		// and Aden (52) whatever their names; the LINER group orders rows within each port.
		assertTrue(d.set(port, "GroupType", 1) && d.set(port, "SortBy", "WeightByPort") && d.set(port, "SortOrder", "Descending"), d.getError());
		double x = 0;
		for (String m : new String[] { "PORT", "LINER" }) {
			String f = d.insert("u1", detail, 11, null, m);
			assertTrue(d.set(f, "Width", 1.0) && d.set(f, "Height", 0.25) && d.set(f, "X", x += 1.2), d.getError());
		}
		assertTrue(d.save(rpt), d.getError());
		java.util.List<String> sql = new java.util.ArrayList<String>();
		// The derived table t holds each port's total, so ORDER BY t.W desc, s.LINER gives
		// Genoa,Kite and Genoa,Reed, then Cork,Kite twice, then Aden,Kite and Aden,Reed.
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); ResultSet r = c.createStatement().executeQuery("select s.PORT, s.LINER "
				+ "from SHIPMENTS s join (select PORT, sum(WEIGHT) W from SHIPMENTS group by PORT) t on s.PORT = t.PORT order by t.W desc, s.LINER")) {
			while (r.next())
				sql.add(r.getString(1) + "," + r.getString(2));
		}
		assertEquals(sql, java.util.List.of(run("BySum.cls")));
	}

	/**
	 * A formula of a ship's weight and its port's sum (inline and by the catalog summary) shows
	 * each ship's share of its port as SQL gives it, grouped by PORT and by PORT then LINER; the
	 * port's mean (a formula of summaries alone) and sum in its footer as SQL gives them.
	 */
	@Test
	void aFormulaOfAFieldAndItsGroupsSumShowsEachRowsShare() throws Exception {
		makeCatalog();
		DecimalFormat two = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
		java.util.List<String> sql = new java.util.ArrayList<String>();
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			// Each SQL line repeats the share because the report prints it once for PortShare and
			// once for ShareOfSum: ship 1 weighs 120.5 of Genoa's 420.5, giving 1,28.66,28.66.
			ResultSet r = s.executeQuery("select s.SHIPNO, s.WEIGHT * 100 / t.W from SHIPMENTS s join "
					+ "(select PORT, sum(WEIGHT) W from SHIPMENTS group by PORT) t on s.PORT = t.PORT");
			while (r.next())
				sql.add(r.getInt(1) + "," + two.format(r.getDouble(2)) + "," + two.format(r.getDouble(2)));
			// Footer lines are a port's sum and mean, such as 420.50,210.25 for Genoa's two
			// shipments.
			r = s.executeQuery("select sum(WEIGHT), sum(WEIGHT) / count(*) from SHIPMENTS group by PORT");
			while (r.next())
				sql.add(two.format(r.getDouble(1)) + "," + two.format(r.getDouble(2)));
		}
		// Detail and footer lines interleave by group in the export, so both sides are compared
		// sorted.
		java.util.Collections.sort(sql);
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "ships.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("Share.cls", "qShip", "u1"), group = d.insert("u1", d.getHandles(rpt, 1)[0], 2, "gPort", "PORT");
		// Each pair is a catalog name and the kind number passed to insert for it; the fields go
		// 1.2 apart from X 0.
		String[][] fields = { { "SHIPNO", "11" }, { "PortShare", "13" }, { "ShareOfSum", "13" } };
		for (int i = 0; i < fields.length; i++) {
			String f = d.insert("u1", d.getHandles(group, 9)[0], Integer.parseInt(fields[i][1]), null, fields[i][0]);
			assertTrue(f != null && d.set(f, "Width", 1.0) && d.set(f, "Height", 0.25) && d.set(f, "X", 1.2 * i), d.getError());
		}
		String footer = d.getHandles(group, 8)[0];
		String[][] sums = { { "WeightByPort", "14" }, { "MeanWeight", "13" } };
		for (int i = 0; i < sums.length; i++) {
			String f = d.insert("u1", footer, Integer.parseInt(sums[i][1]), null, sums[i][0]);
			assertTrue(f != null && d.set(f, "Width", 1.5) && d.set(f, "Height", 0.25) && d.set(f, "X", 1.7 * i), d.getError());
		}
		assertTrue(d.save(rpt), d.getError());
		assertEquals(sql, sorted(run("Share.cls")));
		// the same with a group by LINER inside PORT's
		assertNotNull(d.insert("u1", group, 2, "gLiner", "LINER"), d.getError());
		assertTrue(d.save(rpt), d.getError());
		assertEquals(sql, sorted(run("Share.cls")));
	}

	/**
	 * Copies the export's lines into a mutable list so they can be sorted.
	 */
	private static java.util.List<String> sorted(String[] lines) {
		java.util.List<String> v = new java.util.ArrayList<String>(java.util.List.of(lines));
		java.util.Collections.sort(v);
		return v;
	}

	/** Runs the report through the engine: the lines of its text export. */
	private String[] run(String cls) throws Exception {
		// Loads the catalog from disk and runs cls in one thread with the US locale, so numbers
		// print with a comma and a point. It then exports the first report's first view to
		// ships.txt. exit sits in finally, so it is called even when the export assertion throws.
		JetUUniverse cat = JetUUniverse.LoadUniverse(dir.resolve("ships.cat").toString());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		JREngine engine = new JREngine();
		try {
			engine.setReportHome(dir.toString());
			engine.setReportName(dir.resolve(cls).toString());
			engine.setDataService(service.registCatalog(new CatalogKeyImp("ships.cat", 1, 1), cat), cat, service);
			engine.setSingleThread(true);
			engine.setLocale(Locale.US);
			engine.runReport(true);
			ExportInfo info = new ExportInfo();
			String name = engine.getRptSetEngine().getReportNames()[0];
			info.setReportName(name);
			// getViewNames returns one list per report asked for; the first name in the first list
			// is the view exported.
			info.setViewName(engine.getRptSetEngine().getViewNames(new String[] { name })[0].get(0).toString());
			info.setFileName(dir.resolve("ships.txt").toString());
			// On failure the engine's thread error becomes the assertion message.
			assertTrue(engine.exportToText(info, new TextParameter()), String.valueOf(engine.getThreadError()));
		} finally {
			engine.exit();
		}
		// The pattern swallows blanks around each line break, and since it also matches several
		// breaks in a row, blank lines vanish: a, two breaks, a space and b split into a and b.
		return new String(Files.readAllBytes(dir.resolve("ships.txt")), "UTF-8").trim().split("\\s*\\n\\s*");
	}
}
