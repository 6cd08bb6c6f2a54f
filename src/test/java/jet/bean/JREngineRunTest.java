package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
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
import jet.api.ChartInfo;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.api.DisplayFieldInfo;
import jet.api.GroupInfo;
import jet.api.TableDetailInfo;
import jet.api.TableTemplateInfo;
import jet.dataengine.api.Group;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSSystemField;
import jet.datastream.DSTableRow;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** A report set runs through JREngine into an engine per view, joined to the set's engine by its centers. */
public class JREngineRunTest {

	@TempDir
	File dir;

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	/** The report home's paths before the test, which one test sets to its own. */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@Test
	void aSavedReportSetRunsInAnEnginePerView() throws Exception {
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		set.setUniverse(cat);
		String cls = new File(dir, "r.cls").getPath();
		set.beforeSave();
		ReportLoader.save(set, "r", cls);

		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(cls);
		engine.setSingleThread(true);
		engine.setUnvAndRptSet(cat, set);
		engine.runReport(true);

		JRptSetEngine setEngine = engine.getRptSetEngine();
		JetRptReport rpt = set.getCurReport();
		assertEquals(rpt.getInstName(), setEngine.getReportNames()[0]);
		JReportEngine view = setEngine.getReportViewEngine(rpt.getInstName(), rpt.getCurViewName());
		assertSame(setEngine, view.getRptSetEngine());
		assertEquals(rpt.getCurViewName(), view.getReportViewCenter().getViewName());
		// a blank report gives its one page
		assertEquals(1, engine.getCommunicator().getPageNum());
		engine.exit();
		assertEquals(0, setEngine.getReportNames().length);
	}

	/**
	 * A banded object grouped by REGION with the catalog's sum in the group footer, made with the
	 * designer API on a query over an HSQLDB table of 4 rows, is preinitialized, the data set
	 * of the run gets the raw data query of the names the report uses, and the banded object's
	 * group tree holds the groups with their records and sums; the page shows the sums in the footers.
	 * It runs in the engine's own threads, as the server runs reports, and the caller waits for its result.
	 */
	/** With the engine's trace on (JRLog's debug level 6) a run traces its objects by name and lays out its page. */
	@Test
	void aRunTracedAtLevelSixLaysOutItsPage() throws Exception {
		com.mirevo.util.JRLog.setDebugLevel(6);
		try {
			JREngine engine = runGroupedReport(dir, "jdbc:hsqldb:mem:traced6");
			assertNull(engine.getThrowable());
			assertEquals(1, engine.getCommunicator().getPageNum());
			engine.exit();
		} finally {
			com.mirevo.util.JRLog.setDebugLevel(0);
		}
	}

	@Test
	void aGroupedReportGetsItsRawQueryAndGroupTree() throws Exception {
		String url = "jdbc:hsqldb:mem:run24";
		JREngine engine = runGroupedReport(dir, url);
		JRawDataQuery raw = engine.getRptSetEngine().getRawDataQuery("dataset1", null);
		assertTrue(Arrays.asList(raw.getMappingNames()).containsAll(List.of("ID", "REGION", "AMOUNT")),
				Arrays.toString(raw.getMappingNames()));
		// the banded object's group tree: its groups by REGION with their records and the sum of AMOUNT
		JRptSetEngine setEngine = engine.getRptSetEngine();
		JReportEngine view = setEngine.getReportViewEngine("Report1", setEngine.getViewNames(new String[] { "Report1" })[0].get(0));
		Group root = view.getGroupTree(view.getContainerInfo("JetRptSectionObject").getContainer(), null, false);
		root.resetCursor();
		StringBuilder groups = new StringBuilder();
		for (Group g = root.fetchGroup(); g.getGroupType() != 2; g = root.fetchGroup()) {
			groups.append(g.getGroupValue()).append(':');
			g.resetCursor();
			for (JRecord r = g.fetchRecord(); r != null; r = g.fetchRecord())
				groups.append(' ').append(r.getCell("ID")).append(' ').append(r.getCell("AMOUNT"));
			groups.append(" sum ").append(g.getAggValue(0)).append("; ");
		}
		assertEquals("N: 1 10.5 3 30.0 sum 40.5; S: 2 20.0 4 1.5 sum 21.5; ", groups.toString());
		// the page holds the banded object's result, laid out from that tree
		assertEquals(1, engine.getCommunicator().getPageNum());
		DSContainer body = (DSContainer) engine.getCommunicator().getPage(1).getObject(0);
		assertInstanceOf(DSSubReport.class, body.getChildren().get(0));
		// its groups: a header (515) with the group's name, a detail (519) a row, a footer (518) with the group's sum
		StringBuilder rows = new StringBuilder(), texts = new StringBuilder();
		for (Object sec : ((DSContainer) body.getChildren().get(0)).getChildren())
			for (Object f : ((DSContainer) sec).getChildren())
				if (f instanceof DSDBField || f instanceof DSSystemField) {
					rows.append(((DSContainer) sec).getObjectType()).append(' ').append(f instanceof DSDBField
							? ((DSDBField) f).getValue() : ((DSSystemField) f).getValue()).append(", ");
					texts.append(((DSField) f).getText()).append(", ");
				}
		assertEquals("515 N, 519 1, 519 N, 519 10.5, 519 3, 519 N, 519 30.0, 518 40.5, 515 S, 519 2, 519 S, 519 20.0, 519 4, 519 S, 519 1.5, 518 21.5, ",
				rows.toString());
		// the fields' texts in their types' default formats
		assertEquals("N, 1, N, 10.50, 3, N, 30.00, 40.50, S, 2, S, 20.00, 4, S, 1.50, 21.50, ", texts.toString());
		engine.exit();
		// run by another engine without the table: the failure in the layout's thread reaches the caller, the result is faulted
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table SALES");
		}
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine failing = new JREngine();
		failing.setReportHome(dir.getPath());
		failing.setReportName(new File(dir, "Banded.cls").getPath());
		failing.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		failing.runReport(true);
		failing.waitEngineFinish(failing.getCommunicator());
		assertTrue(failing.getThrowable().getMessage().contains("Table not found"), String.valueOf(failing.getThrowable()));
		assertFalse(((JCommunicator) failing.getCommunicator()).isSuccess());
		failing.exit();
	}

	/**
	 * The grouped report of aGroupedReportGetsItsRawQueryAndGroupTree, made with the designer API in
	 * dir on an HSQLDB table of 4 rows at url, run by a JREngine with the report home dir.
	 */
	static JREngine runGroupedReport(File dir, String url) throws Exception {
		String driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT double)");
			for (String row : new String[] { "1, 'N', 10.5", "2, 'S', 20", "3, 'N', 30", "4, 'S', 1.5" })
				s.execute("insert into SALES values (" + row + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(api.insert("SumAmount", "", 2, "AMOUNT", "REGION"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Banded");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		String group = d.insertSectionGroup(section, new GroupInfo("REGION", GroupInfo.ASCENDING));
		// the fields side by side in a banded object 6 inches wide: a new one is 0 wide, its fields at 0
		double x = 0;
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.set(d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
		d.set(d.insertField(d.getHandles(group, 8, 0)[0], null, "SumAmount", 14, 0), "X", 2.5);
		d.set(section, "Width", 6.0);
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Banded.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		engine.setLocale(Locale.US);
		engine.setEncoding("UTF-8");
		engine.runReport(true);
		engine.waitEngineFinish(engine.getCommunicator());
		return engine;
	}

	/**
	 * A banded object over 3+ pages made with the designer API on an HSQLDB table of 160 rows
	 * (grouped by REGION, then PRODUCT; a page header and footer; a chart of the sum of AMOUNT by
	 * PRODUCT in REGION's header, one of the sum by REGION in REGION's footer; the catalog formulas Total = QTY * AMOUNT * pMinQty and PayBonus = QTY * AMOUNT * pBonus (a parameter no query uses) in the detail; the query
	 * filtered by the parameter pMinQty, both given as text), run single- and multi-threaded: each page
	 * shows the page header at its top and the page footer at its bottom, the rows are those of
	 * the filter with their totals, and each region's charts show the region's sums as SQL gives them.
	 */
	@Test
	void aBandedReportOverPagesShowsItsPageBandsParameterFilterChartsAndFormula() throws Exception {
		String url = "jdbc:hsqldb:mem:pages48", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		StringBuilder sql = new StringBuilder(), sqlRegions = new StringBuilder();
		int rows = 0;
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), PRODUCT varchar(10), QTY integer, AMOUNT double)");
			for (int i = 1; i <= 160; i++)
				s.execute("insert into SALES values (" + i + ", '" + "NSEW".charAt(i % 4) + "', '" + "ABC".charAt(i % 3) + "', " + i % 10 + ", " + i + ".5)");
			java.sql.ResultSet r = s.executeQuery("select REGION, PRODUCT, sum(AMOUNT), count(*) from SALES where QTY >= 3 group by REGION, PRODUCT order by 1, 2");
			while (r.next()) {
				sql.append(r.getString(2).equals("A") ? r.getString(1) + ":" : "").append(' ').append(r.getString(2)).append(' ').append(r.getDouble(3));
				rows += r.getInt(4);
			}
			r = s.executeQuery("select REGION, sum(AMOUNT) from SALES where QTY >= 3 group by REGION order by 1");
			while (r.next())
				sqlRegions.append(' ').append(r.getString(1)).append(' ').append(r.getDouble(2));
		}
		Designer d = new DesignerFactory(dir.getPath(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "PRODUCT", "QTY", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		assertNotNull(api.insert("pMinQty", "", "Min qty?", CatalogAPI.INTEGER, "0"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "q1", "SALES.QTY", ">=", "@pMinQty", "and"), api.getError());
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(api.insert("SumByProduct", "", 2, "AMOUNT", "PRODUCT"), api.getError());
		assertNotNull(api.insert("SumByRegion", "", 2, "AMOUNT", "REGION"), api.getError());
		assertNotNull(api.insert("Total", "", "@QTY * @AMOUNT * @pMinQty"), api.getError());
		// a parameter no query uses, in a formula alone
		assertNotNull(api.insert("pBonus", "", "Bonus?", CatalogAPI.NUMBER, "1.5"), api.getError());
		assertNotNull(api.insert("PayBonus", "", "@QTY * @AMOUNT * @pBonus"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Pages");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		String region = d.insertSectionGroup(section, new GroupInfo("REGION", GroupInfo.ASCENDING));
		String product = d.insertSectionGroup(region, new GroupInfo("PRODUCT", GroupInfo.ASCENDING));
		double x = 0;
		for (String m : new String[] { "ID", "QTY", "AMOUNT", "Total", "PayBonus" })
			d.set(d.insertField(d.getHandles(product, 9, -1)[0], null, m, m.equals("Total") || m.equals("PayBonus") ? 13 : 11, 0), "X", x += 1.25);
		d.insertField(d.getHandles(section, 43, -1)[0], null, "Page Head", 10, 0);
		d.insertField(d.getHandles(section, 44, -1)[0], null, "Page Foot", 10, 0);
		ChartInfo info = new ChartInfo("PRODUCT", null);
		info.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "SumByProduct", "SumByProduct" }), false, -1);
		assertNotNull(d.insertChart(d.getHandles(region, 7)[0], info), d.getError());
		// in REGION's footer a chart of the region itself
		ChartInfo own = new ChartInfo("REGION", null);
		own.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "SumByRegion", "SumByRegion" }), false, -1);
		assertNotNull(d.insertChart(d.getHandles(region, 8)[0], own), d.getError());
		d.set(section, "Width", 6.0);
		for (int type : new int[] { 7, 8, 9, 41, 42, 43, 44 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		String single = null;
		for (boolean singleThread : new boolean[] { true, false }) {
			JREngine engine = new JREngine();
			engine.setReportHome(dir.getPath());
			engine.setReportName(new File(dir, "Pages.cls").getPath());
			engine.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
			engine.setSingleThread(singleThread);
			engine.setParamValues("pMinQty=3\npBonus=2");
			engine.runReport(true);
			engine.waitEngineFinish(engine.getCommunicator());
			assertNull(engine.getThrowable());
			int pages = engine.getCommunicator().getPageNum(), details = 0;
			assertTrue(pages >= 3, "" + pages);
			StringBuilder charts = new StringBuilder(), regions = new StringBuilder(), all = new StringBuilder();
			for (int p = 1; p <= pages; p++) {
				DSSubReport part = (DSSubReport) ((DSContainer) engine.getCommunicator().getPage(p).getObject(0)).getChildren().get(0);
				List secs = part.getChildren();
				DSSection head = (DSSection) secs.get(0), foot = (DSSection) secs.get(secs.size() - 1);
				// the page header at the top of the page's part, the page footer at its bottom
				assertEquals("2563 Page Head " + part.getStartYPos(), head.getObjectType() + " " + ((DSField) head.getChildren().get(0)).getText() + " " + head.getY());
				assertEquals("2564 Page Foot " + (part.getStartYPos() + part.getHeight()), foot.getObjectType() + " "
						+ ((DSField) foot.getChildren().get(0)).getText() + " " + (foot.getY() + foot.getHeight()));
				for (Object o : secs) {
					DSSection sec = (DSSection) o;
					all.append(sec.getObjectType()).append(sec.getChildren()).append(sec.getY());
					if (sec.getObjectType() == 519) {
						// a row of the filter, its total QTY * AMOUNT * pMinQty (3)
						details++;
						double[] v = new double[5];
						for (int i = 0; i < 5; i++)
							v[i] = Double.parseDouble(String.valueOf(((DSDBField) sec.getChildren().get(i)).getValue()));
						// and QTY * AMOUNT * pBonus (2, given; no query uses pBonus)
						assertTrue(v[1] >= 3 && v[3] == v[1] * v[2] * 3 && v[4] == v[1] * v[2] * 2, Arrays.toString(v));
					}
					for (Object f : sec.getChildren())
						if (f instanceof DSChartPlatform) {
							DSChartPlatform chart = (DSChartPlatform) f;
							chart.init();
							chart.createChartPlatform();
							StringBuilder to = sec.getObjectType() == 518 ? regions : charts;
							if (to == charts)
								charts.append(((DSField) sec.getChildren().get(0)).getText()).append(':');
							List sums = (List) ((List) chart.getDataCube().get(0)).get(0);
							for (int i = 0; i < sums.size(); i++)
								to.append(' ').append(chart.getCategories().get(i)).append(' ').append(sums.get(i));
						}
				}
			}
			assertEquals(rows, details);
			assertEquals(sql.toString(), charts.toString());
			assertEquals(sqlRegions.toString(), regions.toString());
			// the engine's own threads give the same pages
			assertEquals(single == null ? all.toString() : single, single = all.toString());
			// the export holds the page header and footer of each page
			ExportInfo export = new ExportInfo();
			export.setReportName("Report1");
			export.setViewName(engine.getRptSetEngine().getViewNames(new String[] { "Report1" })[0].get(0).toString());
			export.setFileName(new File(dir, "p.txt").getPath());
			assertTrue(engine.exportToText(export, new TextParameter()));
			String text = new String(Files.readAllBytes(new File(dir, "p.txt").toPath()), "UTF-8");
			assertEquals(pages + " " + pages, text.split("Page Head", -1).length - 1 + " " + (text.split("Page Foot", -1).length - 1));
			engine.exit();
		}
	}

	/**
	 * A banded object over an HSQLDB table of 30 parcels in 5 hubs, grouped on HUB with the sum
	 * KgByHub in its footer, the group given with Designer.set: sorted by KgByHub descending, top 2
	 * with the rest as "Rest", without it, bottom 2; specified groups of hubs, with and without the
	 * others; a group filter on the sum: each run shows the groups, rows and sums SQL gives.
	 */
	@Test
	void groupsSelectedByTopNSpecifiedAndFilterShowTheirSQLGroups() throws Exception {
		String url = "jdbc:hsqldb:mem:parcels85", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		Connection c = DriverManager.getConnection(url, "sa", "");
		Statement s = c.createStatement();
		s.execute("create table PARCELS (ID integer, HUB varchar(10), KG double)");
		for (int i = 1; i <= 30; i++)
			s.execute("insert into PARCELS values (" + i + ", '" + new String[] { "Lyon", "Graz", "Bern", "Kiel", "Oulu" }[i % 5] + "', " + i + ".25)");
		Designer d = new DesignerFactory(dir.getPath(), "parcels.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ParcelsDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("PARCELS", null, "PUBLIC", "PARCELS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "HUB", "KG" })
			api.set("q1", "PARCELS", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(api.insert("KgByHub", "", 2, "KG", "HUB"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Parcels");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		String hub = d.insertSectionGroup(section, new GroupInfo("HUB", GroupInfo.ASCENDING));
		d.insertField(d.getHandles(hub, 9, -1)[0], null, "ID", 11, 0);
		d.insertField(d.getHandles(hub, 8, 0)[0], null, "KgByHub", 14, 0);
		assertTrue(d.set(hub, "GroupType", 1) && d.set(hub, "SortBy", "KgByHub") && d.set(hub, "SortOrder", "Descending")
				&& d.set(hub, "SelectType", 1) && d.set(hub, "SelectN", 2) && d.set(hub, "KeepOthers", true) && d.set(hub, "OthersName", "Rest"));
		String sums = "select HUB, count(*), sum(KG) from PARCELS group by HUB ";
		String top = sql(s, sums + "order by 3 desc limit 2"), rest = " from PARCELS where HUB not in (select HUB from PARCELS group by HUB order by sum(KG) ";
		assertEquals(top + sql(s, "select 'Rest', count(*), sum(KG)" + rest + "desc limit 2)"), parcelGroups(d, set, dir));
		assertTrue(d.set(hub, "KeepOthers", false));
		assertEquals(top, parcelGroups(d, set, dir));
		assertTrue(d.set(hub, "SelectType", 2));
		assertEquals(sql(s, sums + "order by 3 desc limit 2 offset 3"), parcelGroups(d, set, dir));
		assertTrue(d.set(hub, "SelectN", 0));
		// an N of 0 refused (UserException 225028 of JGroupInitializer, in the group query's failure)
		assertTrue(parcelGroups(d, set, dir).endsWith("JetRptSectionObject: 225028"));
		// specified groups: Alps the hubs from Bern to Graz, North Kiel and Lyon, the others Rest
		assertTrue(d.set(hub, "SelectType", 0) && d.set(hub, "GroupType", 2) && d.set(hub, "SpecNames", "Alps\007North")
				&& d.set(hub, "SpecOperators", "between\007equal to") && d.set(hub, "SpecOpNum", "2\0072")
				&& d.set(hub, "SpecOprands", "Bern\007Graz\007Kiel\007Lyon") && d.set(hub, "KeepOthers", true));
		String spec = "select G, count(*), sum(KG) from (select case when HUB between 'Bern' and 'Graz' then 'Alps' "
				+ "when HUB in ('Kiel', 'Lyon') then 'North' else 'Rest' end G, KG from PARCELS) t ";
		assertEquals(sql(s, spec + "group by G order by G"), parcelGroups(d, set, dir));
		assertTrue(d.set(hub, "KeepOthers", false));
		assertEquals(sql(s, spec + "where G <> 'Rest' group by G order by G"), parcelGroups(d, set, dir));
		// a group filter: the hubs whose sum is over 90
		jet.report.JetRptGroupFilter filter = new jet.report.JetRptGroupFilter();
		filter.func.set("Exist");
		filter.dbField.set("KG");
		filter.exp1.set("KgByHub");
		filter.oper.set(">");
		filter.exp2.set("90");
		filter.more.set("End");
		ObjectLogicFactory.getBasicComponentLogic().add((jet.report.JetRptGroupPanel) d.getObj(hub), filter);
		assertTrue(d.set(hub, "GroupType", 1));
		assertEquals(sql(s, sums + "having sum(KG) > 90 order by 3 desc"), parcelGroups(d, set, dir));
		c.close();
	}

	/** The rows of the query: "v1 v2 v3; " a row. */
	private static String sql(Statement s, String query) throws Exception {
		StringBuilder b = new StringBuilder();
		java.sql.ResultSet r = s.executeQuery(query);
		while (r.next())
			b.append(r.getString(1)).append(' ').append(r.getInt(2)).append(String.format(Locale.US, " %.2f; ", r.getDouble(3)));
		return b.toString();
	}

	/** Saves the set of d and runs it (Parcels.cls in dir): each group's name, rows and sum ("Lyon 6 93.5; "), or the run's failure. */
	private static String parcelGroups(Designer d, String set, File dir) throws Exception {
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "parcels.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Parcels.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("parcels.cat", 1, 1), cat), cat, service);
		engine.runReport(true);
		engine.waitEngineFinish(engine.getCommunicator());
		StringBuilder got = new StringBuilder(engine.getThrowable() == null ? "" : engine.getThrowable().toString());
		int rows = 0;
		for (int p = 1; got.length() == 0 && p <= engine.getCommunicator().getPageNum(); p++)
			for (Object o : ((DSContainer) ((DSContainer) engine.getCommunicator().getPage(p).getObject(0)).getChildren().get(0)).getChildren()) {
				DSSection sec = (DSSection) o;
				rows += sec.getObjectType() == 519 ? 1 : 0;
				if (sec.getObjectType() == 515 || sec.getObjectType() == 518)
					got.append(sec.getObjectType() == 518 ? rows + " " : "").append(((DSField) sec.getChildren().get(0)).getText())
							.append(sec.getObjectType() == 518 ? "; " : " ");
				rows = sec.getObjectType() == 518 ? 0 : rows;
			}
		engine.exit();
		return got.toString();
	}

	/**
	 * Orders.cls, made with the designer API in dir on an HSQLDB table ORDERS at url of 160 rows
	 * (ID, CITY of 4 cities, ITEM of 3, AMOUNT): a banded object grouped on CITY, a row a record;
	 * with chart, a bar chart of the sum of AMOUNT by ITEM (not a group of the report) in CITY's header.
	 */
	public static void makeOrdersReport(File dir, String url, boolean chart) throws Exception {
		String driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table ORDERS (ID integer, CITY varchar(20), ITEM varchar(20), AMOUNT double)");
			String[] cities = { "Boston", "Denver", "Austin", "Seattle" }, items = { "Lamp", "Desk", "Chair" };
			for (int i = 1; i <= 160; i++)
				s.execute("insert into ORDERS values (" + i + ", '" + cities[i % 4] + "', '" + items[i % 3] + "', " + i + ".5)");
		}
		Designer d = new DesignerFactory(dir.getPath(), "orders.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "OrdersDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "CITY", "ITEM", "AMOUNT" })
			api.set("q1", "ORDERS", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(api.insert("SumByItem", "", 2, "AMOUNT", "ITEM"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Orders");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		String city = d.insertSectionGroup(section, new GroupInfo("CITY", GroupInfo.ASCENDING));
		double x = 0;
		for (String m : new String[] { "ID", "CITY", "ITEM", "AMOUNT" })
			d.set(d.insertField(d.getHandles(city, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
		if (chart) {
			ChartInfo info = new ChartInfo("ITEM", null);
			info.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "SumByItem", "SumByItem" }), false, -1);
			assertNotNull(d.insertChart(d.getHandles(city, 7)[0], info), d.getError());
		}
		d.set(section, "Width", 6.0);
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.save(set), d.getError());
	}

	/** A JREngine of user uid (null: none) on Orders.cls in dir, with its catalog's data service. */
	public static JREngine ordersEngine(File dir, String uid) throws Exception {
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "orders.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = uid == null ? new JREngine() : new JREngine(uid, null, null);
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Orders.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("orders.cat", 1, 1), cat), cat, service);
		return engine;
	}

	/**
	 * A chart by ITEM in the header of CITY, the one group of a banded report over 160 rows, takes
	 * its banded object's data: each city's header shows the chart of that city's records by ITEM,
	 * with the sums SQL gives, and the report shows every row.
	 */
	@Test
	void aChartByAnotherColumnInAGroupsHeaderShowsTheGroupsRecordsByIt() throws Exception {
		String url = "jdbc:hsqldb:mem:orders56";
		makeOrdersReport(dir, url, true);
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			java.sql.ResultSet r = s.executeQuery("select CITY, ITEM, sum(AMOUNT) from ORDERS group by CITY, ITEM order by 1, 2");
			for (String city = null; r.next(); city = r.getString(1))
				sql.append(r.getString(1).equals(city) ? "" : r.getString(1) + ":").append(' ').append(r.getString(2)).append(' ').append(r.getDouble(3));
		}
		JREngine engine = ordersEngine(dir, null);
		engine.runReport(true);
		engine.waitEngineFinish(engine.getCommunicator());
		assertNull(engine.getThrowable());
		StringBuilder charts = new StringBuilder();
		int details = 0;
		for (int p = 1; p <= engine.getCommunicator().getPageNum(); p++)
			for (Object o : ((DSContainer) ((DSContainer) engine.getCommunicator().getPage(p).getObject(0)).getChildren().get(0)).getChildren()) {
				DSSection sec = (DSSection) o;
				details += sec.getObjectType() == 519 ? 1 : 0;
				for (Object f : sec.getChildren())
					if (f instanceof DSChartPlatform) {
						DSChartPlatform chart = (DSChartPlatform) f;
						chart.init();
						charts.append(((DSField) sec.getChildren().get(0)).getText()).append(':');
						List sums = (List) ((List) chart.getDataCube().get(0)).get(0);
						for (int i = 0; i < sums.size(); i++)
							charts.append(' ').append(chart.getCategories().get(i)).append(' ').append(sums.get(i));
					}
			}
		assertEquals(160, details);
		assertEquals(sql.toString(), charts.toString());
		engine.exit();
	}

	/**
	 * ShopSet.cls, three reports on one data set over an HSQLDB table ORDERS of 160 rows (cities
	 * Lima, Oslo, Pune; items cup, hat, pen): a table of the rows, a chart of the sum of AMOUNT by
	 * ITEM and a banded object grouped on CITY, run 50 times in the engine's own threads: each
	 * report holds its rows every time (the banded object, laid out, leaves the raw query of the
	 * data set the other reports share); exited, the runs leave no query open in the data service.
	 */
	@Test
	void threeReportsOnOneDataSetEachHoldTheirRowsRunMultiThreaded() throws Exception {
		String url = "jdbc:hsqldb:mem:shop65", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table ORDERS (ID integer, CITY varchar(20), ITEM varchar(20), AMOUNT double)");
			for (int i = 1; i <= 160; i++)
				s.execute("insert into ORDERS values (" + i + ", '" + new String[] { "Lima", "Oslo", "Pune" }[i % 3] + "', '"
						+ new String[] { "cup", "hat", "pen" }[i / 3 % 3] + "', " + i + ".5)");
		}
		Designer d = new DesignerFactory(dir.getPath(), "shop.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ShopDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "CITY", "ITEM", "AMOUNT" })
			api.set("q1", "ORDERS", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(api.insert("SumByItem", "", 2, "AMOUNT", "ITEM"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("ShopSet"), ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String[] rpts = new String[3], bodies = new String[3];
		for (int r = 0; r < 3; r++)
			bodies[r] = d.getHandles(rpts[r] = d.addReport(set, "Report" + (r + 1)), 66, -1)[0];
		Vector detail = new Vector(), children = new Vector();
		for (String m : new String[] { "ID", "CITY", "AMOUNT" })
			detail.add(new DisplayFieldInfo(null, m, m, null, 1, 0.25, 0, 0));
		children.add(new TableDetailInfo(detail, false, false, false));
		assertNotNull(d.insertTable(bodies[0], new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
		ChartInfo info = new ChartInfo("ITEM", null);
		info.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "SumByItem", "SumByItem" }), false, -1);
		d.bindDataSet(d.insertChart(bodies[1], info), ds);
		for (int r = 0; r < 2; r++)
			d.insertPageStartEnd(d.insertPage(rpts[r]), bodies[r], 0, 1);
		String section = d.insertBandedObject(bodies[2], true, true, true);
		d.bindDataSet(section, ds);
		String city = d.insertSectionGroup(section, new GroupInfo("CITY", GroupInfo.ASCENDING));
		d.insertField(d.getHandles(city, 9, -1)[0], null, "ID", 11, 0);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "shop.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		for (int run = 0; run < 50; run++) {
			JREngine engine = new JREngine();
			engine.setReportHome(dir.getPath());
			engine.setReportName(new File(dir, "ShopSet.cls").getPath());
			engine.setDataService(service.registCatalog(new CatalogKeyImp("shop.cat", 1, 1), cat), cat, service);
			engine.runReport(true);
			StringBuilder got = new StringBuilder();
			for (int r = 1; r <= 3; r++) {
				Communicator comm = engine.getCommunicator("Report" + r);
				engine.waitEngineFinish(comm);
				int rows = 0;
				for (int p = 1; p <= comm.getPageNum(); p++)
					rows += count(comm.getPage(p), r);
				got.append(rows).append(' ');
			}
			assertEquals("160 3 160 ", got.toString(), "run " + run);
			assertNull(engine.getThrowable(), "run " + run);
			engine.exit();
		}
		// the runs, exited, left none of their queries open in the shared data service
		int next = service.getQueryFactory().createComponentFilterQuery().getQueryId();
		for (int id = 1; id < next; id++)
			assertNull(service.getQuery(id), "query " + id);
	}

	/**
	 * Reels.cls, a table and a banded object on one data set over REELS (40 rows, NULLs in each column) of FRAMES at
	 * least pMinFr, run in one engine on 12, 999, 20: each run's reports hold the rows SQL gives for its value (the
	 * raw query the reports share, kept from the run before on another value, is made anew).
	 */
	@Test
	void reportsOnOneDataSetRerunOnANewParameterValueHoldItsRows() throws Exception {
		String url = "jdbc:hsqldb:mem:reels113", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table REELS (REEL_ID integer, STUDIO varchar(12), FRAMES integer)");
			for (int i = 1; i <= 40; i++)
				s.execute("insert into REELS values (" + (i % 17 == 0 ? "null" : i) + ", " + (i % 11 == 0 ? "null" : "'Studio" + i % 3 + "'") + ", "
						+ (i % 13 == 0 ? "null" : i % 30) + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "reels.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ReelDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("REELS", null, "PUBLIC", "REELS", CatalogAPI.TABLE, null);
		api.insert("qReels", CatalogAPI.QUERY);
		for (String column : new String[] { "REEL_ID", "STUDIO", "FRAMES" })
			api.set("qReels", "REELS", column, false);
		assertNotNull(api.insert("pMinFr", "", "Min frames?", CatalogAPI.INTEGER, "0"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "qReels", "REELS.FRAMES", ">=", "@pMinFr", "and"), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Reels"), ds = d.addDataset(set, "Data Source 1", "qReels", "dsReels", null, 1);
		String table = d.addReport(set, "Table"), body = d.getHandles(table, 66, -1)[0];
		Vector detail = new Vector(), children = new Vector();
		for (String m : new String[] { "REEL_ID", "STUDIO", "FRAMES" })
			detail.add(new DisplayFieldInfo(null, m, m, null, 1, 0.25, 0, 0));
		children.add(new TableDetailInfo(detail, false, false, false));
		assertNotNull(d.insertTable(body, new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
		d.insertPageStartEnd(d.insertPage(table), body, 0, 1);
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Banded"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		d.insertField(d.getHandles(section, 9, -1)[0], null, "REEL_ID", 11, 0);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "reels.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Reels.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("reels.cat", 1, 1), cat), cat, service);
		for (int min : new int[] { 12, 999, 20 }) {
			engine.setParamValues("pMinFr=" + min);
			engine.runReport(true);
			int[] rows = new int[2];
			for (int r = 0; r < 2; r++) {
				Communicator comm = engine.getCommunicator(new String[] { "Table", "Banded" }[r]);
				engine.waitEngineFinish(comm);
				for (int p = 1; p <= comm.getPageNum(); p++)
					rows[r] += count(comm.getPage(p), r * 2 + 1);
			}
			try (Connection c = DriverManager.getConnection(url, "sa", "");
					java.sql.PreparedStatement s = c.prepareStatement("select count(*) from REELS where FRAMES >= ?")) {
				s.setInt(1, min);
				ResultSet sql = s.executeQuery();
				sql.next();
				assertEquals("pMinFr " + min + ": " + sql.getInt(1) + " " + sql.getInt(1), "pMinFr " + min + ": " + rows[0] + " " + rows[1]);
			}
		}
		engine.exit();
	}

	/**
	 * Films.cls, a table and a banded object on one data set over FILMS (30 rows, NULLs in each column), run in one
	 * engine first as the table alone (runReport(Vector)), then as both or as all (runReport(true)): the banded object,
	 * left out of the first run, holds the rows SQL gives (its view had no engine: no result).
	 */
	@Test
	void aReportLeftOutOfTheFirstRunOfSomeReportsRunsLaterInTheSameEngine() throws Exception {
		String url = "jdbc:hsqldb:mem:films114", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table FILMS (FILM_ID integer, STUDIO varchar(12))");
			for (int i = 1; i <= 30; i++)
				s.execute("insert into FILMS values (" + (i % 7 == 0 ? "null" : i) + ", " + (i % 5 == 0 ? "null" : "'Studio" + i % 3 + "'") + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "films.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "FilmDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("FILMS", null, "PUBLIC", "FILMS", CatalogAPI.TABLE, null);
		api.insert("qFilms", CatalogAPI.QUERY);
		for (String column : new String[] { "FILM_ID", "STUDIO" })
			api.set("qFilms", "FILMS", column, false);
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Films"), ds = d.addDataset(set, "Data Source 1", "qFilms", "dsFilms", null, 1);
		String table = d.addReport(set, "Table"), body = d.getHandles(table, 66, -1)[0];
		Vector detail = new Vector(), children = new Vector();
		for (String m : new String[] { "FILM_ID", "STUDIO" })
			detail.add(new DisplayFieldInfo(null, m, m, null, 1, 0.25, 0, 0));
		children.add(new TableDetailInfo(detail, false, false, false));
		assertNotNull(d.insertTable(body, new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
		d.insertPageStartEnd(d.insertPage(table), body, 0, 1);
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Banded"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		d.insertField(d.getHandles(section, 9, -1)[0], null, "FILM_ID", 11, 0);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "films.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		for (boolean all : new boolean[] { false, true }) {
			JREngine engine = new JREngine();
			engine.setReportHome(dir.getPath());
			engine.setReportName(new File(dir, "Films.cls").getPath());
			engine.setDataService(service.registCatalog(new CatalogKeyImp("films.cat", 1, 1), cat), cat, service);
			engine.runReport(new Vector<>(List.of("Table")));
			engine.waitEngineFinish(engine.getCommunicator("Table"));
			if (all)
				engine.runReport(true);
			else
				engine.runReport(new Vector<>(List.of("Table", "Banded")));
			Communicator comm = engine.getCommunicator("Banded");
			assertNotNull(comm, "all " + all);
			engine.waitEngineFinish(comm);
			int rows = 0;
			for (int p = 1; p <= comm.getPageNum(); p++)
				rows += count(comm.getPage(p), 3);
			assertEquals(30, rows, "all " + all);
			assertNull(engine.getThrowable());
			engine.exit();
		}
	}

	/** The rows of report r in o: the table's records (r 1), the chart's bars (2), the banded object's details (3). */
	private static int count(Object o, int r) {
		if (r == 1 && o instanceof DSTableRow)
			return 1;
		if (r == 2 && o instanceof DSChartPlatform) {
			((DSChartPlatform) o).init();
			return ((List) ((List) ((DSChartPlatform) o).getDataCube().get(0)).get(0)).size();
		}
		if (r == 3 && o instanceof DSSection && ((DSSection) o).getObjectType() == 519)
			return 1;
		int n = 0;
		if (o instanceof DSPage)
			for (int i = 0; i < ((DSPage) o).size(); i++)
				n += count(((DSPage) o).getObject(i), r);
		else if (o instanceof DSContainer)
			for (Object c : ((DSContainer) o).getChildren())
				n += count(c, r);
		return n;
	}

	/**
	 * A run registers the user-defined objects of its report home's lib/udo.ini (a home without
	 * one registers none), and logs no part that is not written yet.
	 */
	@Test
	void aRunRegistersTheUserDefinedObjectsOfItsHome() throws Exception {
		java.io.StringWriter log = new java.io.StringWriter();
		org.apache.log4j.WriterAppender appender = new org.apache.log4j.WriterAppender(new org.apache.log4j.SimpleLayout(), log);
		org.apache.log4j.Logger.getLogger("jet.JRLog").addAppender(appender);
		try {
			Files.createDirectories(dir.toPath().resolve("temp"));
			System.setProperty("reporthome", dir.getPath());
			Env.checkEnv(null);
			JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1");
			JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
			set.setUniverse(cat);
			String cls = new File(dir, "r.cls").getPath();
			set.beforeSave();
			ReportLoader.save(set, "r", cls);
			for (boolean udoIni : new boolean[] { false, true }) {
				if (udoIni)
					Files.write(Files.createDirectories(dir.toPath().resolve("lib")).resolve("udo.ini"), List.of("; the barcode of the orders",
							"[Barcode56]", "JRObjectResultCreator=com.acme.BarcodeCreator", "ResultObject=com.acme.BarcodeResult",
							"RenderObject = com.acme.BarcodeRender"));
				JREngine engine = new JREngine();
				engine.setReportHome(dir.getPath());
				engine.setReportName(cls);
				engine.setSingleThread(true);
				engine.setUnvAndRptSet(cat, set);
				engine.runReport(true);
				assertEquals(1, engine.getCommunicator().getPageNum());
				engine.exit();
				jet.udo.UDODesc udo = jet.udo.UDOManager.getUDO("Barcode56");
				assertEquals(udoIni ? "com.acme.BarcodeCreator com.acme.BarcodeResult com.acme.BarcodeRender" : null,
						udo == null ? null : udo.getJRObjectResultCreator() + " " + udo.getResultObject() + " " + udo.getRenderObject());
			}
		} finally {
			org.apache.log4j.Logger.getLogger("jet.JRLog").removeAppender(appender);
		}
		assertFalse(log.toString().contains("not written yet"), log.toString());
	}

	/**
	 * Two reports of a set on one data set (34 parcels, HUB and KG NULL in some, the query filtered by
	 * the parameter pMin), each a banded object with the system fields TotalRecords and
	 * TotalFetchedRecords in its footer: run in the engine's threads, each shows the count SQL gives;
	 * the system field ReportName there shows its report's name.
	 */
	@Test
	void theSystemFieldsOfTheTotalRecordsShowTheCountSqlGives() throws Exception {
		String url = "jdbc:hsqldb:mem:totals34", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		int count;
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table PARCELS (ID integer, HUB varchar(20), KG double)");
			for (int i = 1; i <= 34; i++)
				s.execute("insert into PARCELS values (" + i + ", " + (i % 7 == 0 ? "NULL" : "'" + new String[] { "Lyon", "Oslo", "Porto" }[i % 3] + "'")
						+ ", " + (i % 5 == 0 ? "NULL" : i + ".25") + ")");
			java.sql.ResultSet r = s.executeQuery("select count(*) from PARCELS where ID >= 4");
			r.next();
			count = r.getInt(1);
		}
		Designer d = new DesignerFactory(dir.getPath(), "p.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ParcelDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("PARCELS", null, "PUBLIC", "PARCELS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "HUB", "KG" })
			api.set("q1", "PARCELS", column, false);
		assertNotNull(api.insert("pMin", "", "Min?", CatalogAPI.INTEGER, "0"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "q1", "PARCELS.ID", ">=", "@pMin", "and"), api.getError());
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertTrue(api.save());
		String set = d.createReportSet("Parcels"), ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		for (String name : new String[] { "Report1", "Report2" }) {
			String section = d.insertBandedObject(d.getHandles(d.addReport(set, name), 66, -1)[0], true, true, true);
			d.bindDataSet(section, ds);
			d.insertField(d.getHandles(d.insertSectionGroup(section, new GroupInfo("HUB", GroupInfo.ASCENDING)), 9, -1)[0], null, "KG", 11, 0);
			for (String sys : new String[] { "TotalRecords", "TotalFetchedRecords", "ReportName" }) {
				jet.reportLogic.objectInfo.DisplayFieldInfo info = new jet.reportLogic.objectInfo.DisplayFieldInfo(null, sys, sys, null);
				info.setFieldType(37);
				ObjectLogicFactory.getBasicComponentLogic().add((jet.controls.JetContainable) d.getObj(d.getHandles(section, 42, -1)[0]),
						ObjectLogicFactory.getSectionObjectLogic().createField(info));
			}
		}
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "p.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Parcels.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("p.cat", 1, 1), cat), cat, service);
		engine.setParamValues("pMin=4");
		engine.runReport(true);
		for (String name : new String[] { "Report1", "Report2" }) {
			Communicator comm = engine.getCommunicator(name);
			engine.waitEngineFinish(comm);
			StringBuilder totals = new StringBuilder(), named = new StringBuilder();
			for (Object sec : ((DSContainer) ((DSContainer) comm.getPage(1).getObject(0)).getChildren().get(0)).getChildren())
				for (Object f : ((DSContainer) sec).getChildren())
					if (f instanceof DSSystemField && ((DSSystemField) f).getQueryID() != -1)
						totals.append(((DSField) f).getText()).append(' ');
					else if (f instanceof DSSystemField && ((DSSystemField) f).getTemplate().getFieldType((DSSystemField) f) == 0)
						named.append(((DSField) f).getText()).append(' ');
			assertEquals(count + " " + count + " ", totals.toString(), name);
			assertEquals(name + " ", named.toString());
		}
		assertNull(engine.getThreadError());
		engine.exit();
	}

	@Test
	void aReportFileThatDoesNotExistGivesItsReadFailure() {
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setUniverse(JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1"));
		engine.setReportName(new File(dir, "none.cls").getPath());
		engine.runReport(true);
		// nothing ran: no result, and the caller following README's sequence reaches the error
		engine.waitEngineFinish(engine.getCommunicator());
		assertNull(engine.getCommunicator());
		assertInstanceOf(ReadFailureException.class, engine.getThreadError());
	}

	/**
	 * A group header set to underlay (1 inch high) over 34 items in shops (NULL in some): each shop's rows are laid
	 * over its header, from its top, and its footer goes below the header or the rows, the lower; each shop with SQL's rows.
	 */
	@Test
	void theRowsOfAGroupGoOverItsUnderlaidHeaderAndItsFooterBelowBoth() throws Exception {
		String url = "jdbc:hsqldb:mem:underlay34", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		Connection c = DriverManager.getConnection(url, "sa", "");
		Statement s = c.createStatement();
		s.execute("create table ITEMS (ID integer, SHOP varchar(10))");
		for (int i = 1; i <= 34; i++)
			s.execute("insert into ITEMS values (" + i + ", " + (i % 9 == 0 ? "null" : "'Shop" + i % (i < 20 ? 3 : 8) + "'") + ")");
		Designer d = new DesignerFactory(dir.getPath(), "items.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ItemsDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("ITEMS", null, "PUBLIC", "ITEMS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "SHOP" })
			api.set("q1", "ITEMS", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertTrue(api.save());
		String set = d.createReportSet("Items");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		String shop = d.insertSectionGroup(section, new GroupInfo("SHOP", GroupInfo.ASCENDING));
		String header = d.getHandles(shop, 7, 0)[0];
		d.insertField(header, null, "SHOP", 11, 0);
		d.set(d.insertField(d.getHandles(shop, 9, -1)[0], null, "ID", 11, 0), "X", 1.25);
		assertTrue(d.set(header, "Height", 1.0) && d.set(header, "Underlay", true) && d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "items.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Items.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("items.cat", 1, 1), cat), cat, service);
		engine.runReport(true);
		engine.waitEngineFinish(engine.getCommunicator());
		StringBuilder got = new StringBuilder();
		int top = 0, end = 0, rows = 0;
		for (int p = 1; p <= engine.getCommunicator().getPageNum(); p++)
			for (Object o : ((DSContainer) ((DSContainer) engine.getCommunicator().getPage(p).getObject(0)).getChildren().get(0)).getChildren()) {
				DSSection sec = (DSSection) o;
				if (sec.getObjectType() == 515) {
					got.append(((DSDBField) sec.getChildren().get(0)).getValue()).append(' ');
					top = sec.getY();
					end = top + sec.getHeight();
				} else if (sec.getObjectType() == 519) {
					assertEquals(top, sec.getY()); // the row over the header, or below the one before
					top += sec.getHeight();
					rows++;
				} else if (sec.getObjectType() == 518) {
					assertEquals(Math.max(top, end), sec.getY());
					got.append(rows).append("; ");
					rows = 0;
				}
			}
		engine.exit();
		assertEquals(sql(s, "select SHOP, count(*), 0 from ITEMS group by SHOP order by 1").replace(" 0.00", "").replace("null", ""), got.toString());
		c.close();
	}

	/**
	 * A report body bound to the data set of a query filtered by a parameter (60 shipments, NULLs in each column) shows on
	 * its page the total of WEIGHT, the parameter and a catalog formula of it; the banded object after it, grouped by
	 * PORT_NAME, each port's count and sum in its footer: all as SQL gives them.
	 */
	@Test
	void aReportBodyBoundToADataSetShowsItsTotalParameterAndFormulaBesideItsBandedObject() throws Exception {
		String url = "jdbc:hsqldb:mem:body60", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		Connection c = DriverManager.getConnection(url, "sa", "");
		Statement s = c.createStatement();
		s.execute("create table SHIPMENTS (SHIP_ID integer, PORT_NAME varchar(20), WEIGHT double)");
		for (int i = 1; i <= 60; i++)
			s.execute("insert into SHIPMENTS values (" + (i % 17 == 0 ? "NULL" : i) + ", " + (i % 11 == 0 ? "NULL" : "'"
					+ new String[] { "Lisbon", "Genoa", "Hamburg" }[i % 3] + "'") + ", " + (i % 7 == 0 ? "NULL" : i + ".25") + ")");
		Designer d = new DesignerFactory(dir.getPath(), "ship.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ShipDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SHIPMENTS", null, "PUBLIC", "SHIPMENTS", CatalogAPI.TABLE, null);
		api.insert("qShip", CatalogAPI.QUERY);
		for (String column : new String[] { "SHIP_ID", "PORT_NAME", "WEIGHT" })
			api.set("qShip", "SHIPMENTS", column, false);
		assertNotNull(api.insert("pMinId", "", "Min?", CatalogAPI.INTEGER, "0"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "qShip", "SHIPMENTS.SHIP_ID", ">=", "@pMinId", "and"), api.getError());
		api.insertBusinessView("Data Source 1", "qShip", "bvShip", false);
		assertNotNull(api.insert("TotalWeight", "", 2, "WEIGHT", null), api.getError());
		assertNotNull(api.insert("CountByPort", "", 1, "SHIP_ID", "PORT_NAME"), api.getError());
		assertNotNull(api.insert("WeightByPort", "", 2, "WEIGHT", "PORT_NAME"), api.getError());
		assertNotNull(api.insert("ParamTwice", "", "@pMinId * 2"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Ships"), rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "qShip", "dsShip", null, 1), body = d.getHandles(rpt, 66, -1)[0];
		d.bindDataSet(body, ds);
		d.insertField(body, null, "TotalWeight", 14, 0);
		d.set(d.insertField(body, null, "pMinId", 15, 0), "X", 2.0);
		d.set(d.insertField(body, null, "ParamTwice", 13, 0), "X", 4.0);
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 3);
		String section = d.insertBandedObject(body, true, true, true);
		d.bindDataSet(section, ds);
		String port = d.insertSectionGroup(section, new GroupInfo("PORT_NAME", GroupInfo.ASCENDING));
		d.insertField(d.getHandles(port, 8, 0)[0], null, "CountByPort", 14, 0);
		d.set(d.insertField(d.getHandles(port, 8, 0)[0], null, "WeightByPort", 14, 0), "X", 2.0);
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "ship.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Ships.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("ship.cat", 1, 1), cat), cat, service);
		engine.setParamValues("pMinId=20");
		engine.runReport(true);
		engine.waitEngineFinish(engine.getCommunicator());
		assertNull(engine.getThrowable());
		StringBuilder got = new StringBuilder();
		for (int p = 1; p <= engine.getCommunicator().getPageNum(); p++) {
			DSPage page = engine.getCommunicator().getPage(p);
			for (Object o : ((DSContainer) page.getObject(page.size() - 1)).getChildren())
				if (o instanceof DSField)
					got.append(((DSField) o).getText()).append(' ');
				else if (o instanceof DSSubReport)
					for (Object sec : ((DSContainer) o).getChildren())
						if (((DSSection) sec).getObjectType() == 515 || ((DSSection) sec).getObjectType() == 518) {
							for (Object f : ((DSContainer) sec).getChildren())
								got.append(((DSField) f).getText().replace(",", "")).append(' ');
							if (((DSSection) sec).getObjectType() == 518) // a port's footer: its count and sum
								got.insert(got.length() - 1, ';');
						}
		}
		engine.exit();
		ResultSet total = s.executeQuery("select sum(WEIGHT) from SHIPMENTS where SHIP_ID >= 20");
		total.next();
		assertEquals(String.format(Locale.US, "%,.2f 20 40 ", total.getDouble(1)) + sql(s,
				"select PORT_NAME, count(SHIP_ID), sum(WEIGHT) from SHIPMENTS where SHIP_ID >= 20 group by PORT_NAME order by 1").replace("null", ""),
				got.toString());
		c.close();
	}

	/**
	 * A report body bound to the data set of CRATES (20 rows, NULLs in each column) at least pMinPc pieces, holding a total,
	 * the parameter, a catalog formula of it and a column field, with a banded object grouped by DEPOT on its page, run on
	 * 999, which keeps no row: one page, the parameter 999, the NULL fields their DisplayNull ("" when none is set), and
	 * every export answers true.
	 */
	@Test
	void aReportBodyBoundToADataSetRunsOnAValueThatKeepsNoRow() throws Exception {
		String url = "jdbc:hsqldb:mem:crates116", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table CRATES (CRATE_ID integer, DEPOT varchar(12), PIECES integer)");
			java.sql.PreparedStatement p = c.prepareStatement("insert into CRATES values (?, ?, ?)");
			for (int i = 1; i <= 20; i++) {
				p.setObject(1, i % 7 == 0 ? null : i, java.sql.Types.INTEGER);
				p.setObject(2, i % 5 == 0 ? null : "Depot" + i % 3, java.sql.Types.VARCHAR);
				p.setObject(3, i % 6 == 0 ? null : i, java.sql.Types.INTEGER);
				p.execute();
			}
		}
		Designer d = new DesignerFactory(dir.getPath(), "crates.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "CrateDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("CRATES", null, "PUBLIC", "CRATES", CatalogAPI.TABLE, null);
		api.insert("qCrates", CatalogAPI.QUERY);
		for (String column : new String[] { "CRATE_ID", "DEPOT", "PIECES" })
			api.set("qCrates", "CRATES", column, false);
		assertNotNull(api.insert("pMinPc", "", "Min pieces?", CatalogAPI.INTEGER, "0"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "qCrates", "CRATES.PIECES", ">=", "@pMinPc", "and"), api.getError());
		assertNotNull(api.insert("TotalPieces", "", 2, "PIECES", null), api.getError());
		assertNotNull(api.insert("CountByDepot", "", 1, "CRATE_ID", "DEPOT"), api.getError());
		assertNotNull(api.insert("PcPlus", "", "@pMinPc + 100"), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Crates"), rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "qCrates", "dsCrates", null, 1), body = d.getHandles(rpt, 66, -1)[0];
		d.bindDataSet(body, ds);
		d.insertField(body, null, "TotalPieces", 14, 0);
		d.set(d.insertField(body, null, "pMinPc", 15, 0), "X", 2.0);
		d.set(d.insertField(body, null, "PcPlus", 13, 0), "X", 3.0);
		String depot = d.insertField(body, null, "DEPOT", 11, 0);
		assertTrue(d.set(depot, "X", 4.0) && d.set(depot, "DisplayNull", "no depot"), d.getError());
		String section = d.insertBandedObject(body, true, true, true);
		d.bindDataSet(section, ds);
		d.insertField(d.getHandles(d.insertSectionGroup(section, new GroupInfo("DEPOT", GroupInfo.ASCENDING)), 8, 0)[0], null, "CountByDepot", 14, 0);
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 5);
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "crates.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Crates.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("crates.cat", 1, 1), cat), cat, service);
		engine.setParamValues("pMinPc=999");
		engine.runReport(true);
		engine.waitEngineFinish(engine.getCommunicator());
		assertNull(engine.getThrowable());
		assertEquals(1, engine.getCommunicator().getPageNum());
		DSPage page = engine.getCommunicator().getPage(1);
		StringBuilder got = new StringBuilder();
		for (Object o : ((DSContainer) page.getObject(page.size() - 1)).getChildren())
			if (o instanceof DSField)
				got.append('[').append(((DSField) o).getText()).append(']');
		assertEquals("[][999][][no depot]", got.toString());
		ExportInfo info = new ExportInfo();
		info.setReportName("Report1");
		info.setViewName(engine.getReportSet().getReport("Report1").getCurViewName());
		info.setFileName(new File(dir, "crates.pdf").getPath());
		assertTrue(engine.exportToPDF(info, new PDFParameter()));
		info.setFileName(new File(dir, "crates.txt").getPath());
		assertTrue(engine.exportToText(info, new TextParameter()));
		info.setFileName(new File(dir, "crates.xls").getPath());
		assertTrue(engine.exportToXls(info, new ExcelParameter()));
		info.setFileName(new File(dir, "crates.rtf").getPath());
		assertTrue(engine.exportToRtf(info, new RtfParameter()));
		info.setFileName(new File(dir, "crates.html").getPath());
		assertTrue(engine.exportToHtml(info, new HtmlParameter()));
		engine.exit();
	}
}
