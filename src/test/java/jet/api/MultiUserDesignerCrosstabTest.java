/*
 * Builds an in-memory HSQLDB table ORDERS and a catalog over it, then has MultiUserDesigner put a
 * crosstab of sum(QTY) by CITY and ITEM into a report, asks for a field's formats, and inserts
 * columns and aggregates into a crosstab through CrosstabHandler. Each test calls
 * BehindLicence.pass() and then makeCatalog, which points the report home at the temp dir that the
 * designer, the catalog file and run all share. reset puts the saved paths back afterwards. run
 * executes a saved report through JREngine, and crosstabs flattens every crosstab on its pages
 * into one string of grid lines, which the first test matches against the same sums computed by
 * SQL.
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
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSPage;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * A report of MultiUserDesigner on an HSQLDB table ORDERS (a catalog query, a summary by CITY, a
 * parameter), grouped by CITY: its crosstab and the formats of its fields.
 */
class MultiUserDesignerCrosstabTest {

	/**
	 * A named in-memory database: the test's own queries and the engine, through the catalog's
	 * connection to this URL, see the same ORDERS table.
	 */
	private static final String URL = "jdbc:hsqldb:mem:mudcrosstab";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	/**
	 * Read when JUnit builds the instance for a test, so before makeCatalog changes the report
	 * home; reset writes them back so later tests don't inherit the temp dir.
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
	 * Creates temp under the temp dir and sets reporthome before Env.checkEnv(null). It then fills
	 * ORDERS and saves orders.cat with the connection, the table, query q1 of its four columns,
	 * the summary SumQty by CITY and the string parameter pCity, whose default is Paris.
	 */
	private void makeCatalog() throws Exception {
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			// The in-memory table can outlive a test, so it is dropped and then created again with
			// the same six rows.
			s.execute("drop table ORDERS if exists");
			s.execute("create table ORDERS (ID integer primary key, CITY varchar(10), ITEM varchar(10), QTY integer)");
			String[] rows = { "1, 'Paris', 'Ink', 3", "2, 'Berlin', 'Pen', 5", "3, 'Paris', 'Pen', 2", "4, 'Berlin', 'Ink', 7",
					"5, 'Paris', 'Ink', 4", "6, 'Rome', 'Pen', 1" };
			for (String r : rows)
				s.execute("insert into ORDERS values (" + r + ")");
		}
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "orders.cat", "Data Source 1");
		cat.setInstName("orders");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "orders");
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		assertNotNull(api.insert(false, "OrdersDB", "orders db", URL, DRIVER, info), api.getError());
		assertNotNull(api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("q1", CatalogAPI.QUERY), api.getError());
		for (String column : new String[] { "ID", "CITY", "ITEM", "QTY" })
			assertTrue(api.set("q1", "ORDERS", column, false), api.getError());
		assertNotNull(api.insert("SumQty", "sum by city", 2, "QTY", "CITY"), api.getError());
		assertNotNull(api.insert("pCity", "a city", "City?", CatalogAPI.STRING, "Paris"), api.getError());
		// orders.cat is written into the temp dir, where the designer and run both load it by
		// name.
		assertTrue(api.save());
	}

	@Test
	void crosstabIsSavedReopenedAndRunAsAGridWithTheSumsOfSQL() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "orders.cat", new DesignerUserInfo("u1"));
		String rpt = d.create("Cross.cls", "q1", "u1");
		String page = d.getHandles(rpt, 1)[0];
		String group = d.insert("u1", page, 2, "g1", "CITY");
		assertNotNull(d.insert("u1", d.getHandles(group, 7)[0], 11, null, "CITY"), d.getError());
		assertNotNull(d.insert("u1", d.getHandles(group, 8)[0], 14, null, "SumQty"), d.getError());
		// sum(QTY) by CITY (rows) and ITEM (columns), in the report header: not in the detail
		CTRowColFieldInfo[] cols = { new CTRowColFieldInfo(null, "ITEM", CTRowColFieldInfo.ASCENDING, null) };
		CTRowColFieldInfo[] rows = { new CTRowColFieldInfo(null, "CITY", CTRowColFieldInfo.ASCENDING, null) };
		CTAggFieldInfo[] aggs = { new CTAggFieldInfo(null, "QTY", CTAggFieldInfo.SUM) };
		// The group's detail is refused: insert returns null and leaves the reason in getError,
		// whose end is checked.
		assertNull(d.insert(d.getHandles(group, 9)[0], "ct1", cols, rows, aggs, "u1"));
		assertTrue(d.getError().endsWith("Because of it only is put in the header/footer of page or group."), d.getError());
		assertNotNull(d.insert(d.getHandles(page, 3)[0], "ct1", cols, rows, aggs, "u1"), d.getError());
		assertTrue(d.save(rpt), d.getError());
		assertTrue(d.close(rpt));
		// Closing and opening again reads Cross.cls back from disk; exactly one handle of the
		// queried kind must come back, so the crosstab survived the save.
		assertEquals(1, d.getHandles(d.open("Cross.cls"), 26, -1).length, d.getError());

		// its fields given no size: the lines as SQL sums them, the items, a city's sum of each item (null for none) and its total, the items' totals
		StringBuilder sql = new StringBuilder("Ink Pen Total ; ");
		// Each CASE yields QTY only for its item and null otherwise, so a city with no order of an
		// item sums to null, which getString then appends as the text null. The rows are Berlin 7
		// 5 12, Paris 7 2 9 and Rome null 1 1, then Total 14 8 22.
		String sums = "sum(case when ITEM = 'Ink' then QTY end), sum(case when ITEM = 'Pen' then QTY end), sum(QTY) from ORDERS";
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			// The per-city query sorts by CITY to match the crosstab's ascending rows; the second
			// has no GROUP BY, so it adds the single grand-total line last.
			for (String q : new String[] { "select CITY, " + sums + " group by CITY order by CITY", "select 'Total', " + sums })
				for (ResultSet r = s.executeQuery(q); r.next();)
					sql.append(r.getString(1) + ' ' + r.getString(2) + ' ' + r.getString(3) + ' ' + r.getString(4) + " ; ");
		}
		assertEquals(sql.toString(), run("Cross.cls"));
	}

	@Test
	void formatsOfAFieldAreThoseOfItsType() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "orders.cat", new DesignerUserInfo("u1"));
		String detail = d.getHandles(d.getHandles(d.create("Formats.cls", "q1", "u1"), 1)[0], 9)[0];
		java.util.List<String> number = java.util.Arrays.asList(d.getFormats(d.insert("u1", detail, 11, null, "QTY"), "u1"));
		// QTY is an integer column, so its list is the number formats, headed by #,##0, without
		// the text pattern; the CITY field gets that pattern alone.
		assertEquals("#,##0", number.get(0));
		assertTrue(number.containsAll(java.util.Arrays.asList("0.00", "$#,##0.00", "0.00%")) && !number.contains("XXXXXXXXX..."), number.toString());
		assertArrayEquals(new String[] { "XXXXXXXXX..." }, d.getFormats(d.insert("u1", detail, 11, null, "CITY"), "u1"));
	}

	@Test
	void aColumnAndAggregatesAreInsertedIntoACrosstab() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "orders.cat", new DesignerUserInfo("u1"));
		String page = d.getHandles(d.create("Insert.cls", "q1", "u1"), 1)[0];
		CTRowColFieldInfo[] cols = { new CTRowColFieldInfo("item", "ITEM", CTRowColFieldInfo.ASCENDING, null) };
		CTRowColFieldInfo[] rows = { new CTRowColFieldInfo("city", "CITY", CTRowColFieldInfo.ASCENDING, null) };
		CTAggFieldInfo[] aggs = { new CTAggFieldInfo("qty", "QTY", CTAggFieldInfo.SUM) };
		// getObj hands back the report object behind the handle, which CrosstabHandler then
		// changes directly rather than through the designer.
		jet.report.JetRptCTCrossTab ct = (jet.report.JetRptCTCrossTab) d.getObj(d.insert(d.getHandles(page, 3)[0], "ct1", cols, rows, aggs, "u1"));
		// a column ahead of ITEM, an aggregate appended (index -1), then one ahead of all
		CrosstabHandler h = new CrosstabHandler();
		// The trailing 0 puts ID at column depth 0 and pushes ITEM from depth 0 to 1, as the
		// expected item x1 shows.
		h.insert(ct, new CTRowColFieldInfo("id", "ID", CTRowColFieldInfo.ASCENDING, null, null, 0), null, null);
		// With no index set, the count is appended after qty at index 1; max then takes index 0,
		// so qty moves to 1 and cnt to 2.
		h.insert(ct, null, null, new CTAggFieldInfo("cnt", "ID", CTAggFieldInfo.COUNT));
		CTAggFieldInfo max = new CTAggFieldInfo("max", "QTY", CTAggFieldInfo.MAXIMUM);
		max.index = 0;
		h.insert(ct, null, null, max);
		// Header fields are keyed by name, x for column or y for row, and depth, and aggregate
		// infos by name and index, so the set states the layout regardless of child order.
		Set<String> got = new java.util.TreeSet<>();
		for (Object o : ct.getChildren())
			if (o instanceof jet.report.JetRptCTHdDBField)
				got.add(((JetObject) o).getInstName() + (((jet.report.JetRptCTHdDBField) o).isXheader.get() ? " x" : " y") + ((jet.report.JetRptCTHdDBField) o).depth.get());
			else if (o instanceof jet.report.JetRptCTAggInfo)
				got.add(((JetObject) o).getInstName() + " #" + ((jet.report.JetRptCTAggInfo) o).index.get());
		assertEquals(new java.util.TreeSet<>(Set.of("id x0", "item x1", "city y0", "max #0", "qty #1", "cnt #2")), got);
		// Besides its aggregate info, the appended count must own a child named cnt_0_0.
		assertTrue(ct.getChildren().stream().anyMatch(o -> "cnt_0_0".equals(((JetObject) o).getInstName())));
	}

	/** An aggregate inserted ahead of another has the cells, each of its depths, of a crosstab created with both. */
	@Test
	void anInsertedAggregateHasTheCellsOfOneCreatedWithIt() throws Exception {
		BehindLicence.pass();
		makeCatalog();
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "orders.cat", new DesignerUserInfo("u1"));
		String header = d.getHandles(d.getHandles(d.create("Agg.cls", "q1", "u1"), 1)[0], 3)[0];
		// cells[0] comes from a crosstab created with cnt and qty. cells[1] comes from one created
		// with qty alone and given cnt at index 0 afterwards.
		Set<String> cells[] = new Set[2];
		for (int i = 0; i < 2; i++) {
			CTRowColFieldInfo[] cols = { new CTRowColFieldInfo(null, "ITEM", CTRowColFieldInfo.ASCENDING, null) };
			CTRowColFieldInfo[] rows = { new CTRowColFieldInfo(null, "CITY", CTRowColFieldInfo.ASCENDING, null) };
			CTAggFieldInfo cnt = new CTAggFieldInfo(null, "ID", CTAggFieldInfo.COUNT), qty = new CTAggFieldInfo(null, "QTY", CTAggFieldInfo.SUM);
			jet.report.JetRptCTCrossTab ct = (jet.report.JetRptCTCrossTab) d.getObj(d.insert(header, "ct" + i, cols, rows,
					i == 0 ? new CTAggFieldInfo[] { cnt, qty } : new CTAggFieldInfo[] { qty }, "u1"));
			if (i == 1) {
				cnt.index = 0;
				new CrosstabHandler().insert(ct, null, null, cnt);
			}
			Set<String> found = new java.util.TreeSet<>();
			// Pairs each aggregate cell with the aggregate info of the same index, then records
			// the cell's x and y depth with the aggregated column, so the two crosstabs compare by
			// field rather than by object.
			for (Object o : ct.getChildren())
				for (Object a : ct.getChildren())
					if (o instanceof jet.report.JetRptCTAggField && a instanceof jet.report.JetRptCTAggInfo
							&& ((jet.report.JetRptCTAggInfo) a).index.get() == ((jet.report.JetRptCTAggField) o).index.get())
						found.add(((jet.report.JetRptCTAggField) o).xdepth.get() + "/" + ((jet.report.JetRptCTAggField) o).ydepth.get() + " "
								+ ((jet.report.JetRptCTAggInfo) a).field.get());
			cells[i] = found;
		}
		// The first crosstab must give eight distinct cells, and the second must match it cell for
		// cell.
		assertEquals(8, cells[0].size());
		assertEquals(cells[0], cells[1]);
	}

	/**
	 * Loads the saved catalog afresh and registers it with a new data service. It runs cls in a
	 * single thread and then walks the pages from 1 to getPageNum, calling engine.exit once every
	 * page has been read.
	 */
	private String run(String cls) throws Exception {
		JetUUniverse cat = JetUUniverse.LoadUniverse(dir.resolve("orders.cat").toString());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.toString(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.toString());
		engine.setReportName(dir.resolve(cls).toString());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("orders.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		engine.runReport(true);
		StringBuilder lines = new StringBuilder();
		for (int p = 1; p <= engine.getCommunicator().getPageNum(); p++) {
			DSPage result = engine.getCommunicator().getPage(p);
			for (int i = 0; i < result.size(); i++)
				crosstabs(result.getObject(i), lines);
		}
		engine.exit();
		return lines.toString();
	}

	/**
	 * Recurses through containers down to crosstabs. Each grid line appends every field's value if
	 * it is a database field and its text otherwise, then a semicolon, so the result reads like
	 * the string the first test builds from SQL.
	 */
	private static void crosstabs(Object o, StringBuilder lines) {
		if (o instanceof DSCrossTab) {
			int y = 0;
			for (Object line : ((DSCrossTab) o).getGridInfos()) {
				// x holds the right edge of the previous field, so each next field must start at
				// or beyond it; height keeps the last field's height, which moves y down to the
				// next line.
				int x = 0, height = 0;
				for (Object grid : (Vector) line)
					for (Object f : ((CTGridInfo) grid).getChildren()) {
						DSCTField c = (DSCTField) f;
						// a grid (units of 1/4800 inch): each field on its line's y, right of the one before, at least 0.8 by 0.2 inch
						assertTrue(c.getY() == y && c.getX() >= x && c.getWidth() >= 3840 && c.getHeight() >= 960,
								c.getText() + " at " + c.getX() + "," + c.getY() + " " + c.getWidth() + "x" + c.getHeight());
						x = c.getX() + c.getWidth();
						height = c.getHeight();
						lines.append(c.isDBField() ? c.getValue() : c.getText()).append(' ');
					}
				y += height;
				lines.append("; ");
			}
		} else if (o instanceof DSContainer)
			for (Object c : ((DSContainer) o).getChildren())
				crosstabs(c, lines);
	}
}
