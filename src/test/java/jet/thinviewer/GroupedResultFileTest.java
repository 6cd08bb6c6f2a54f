package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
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
import jet.api.GroupInfo;
import jet.api.ParameterLinkInfo;
import jet.api.SubReportInfo;
import jet.bean.JREngine;
import jet.bean.JREngineRunTest;
import jet.bean.JRResultViewer;
import jet.bean.ReportEngineAPI;
import jet.bean.ReportSetEngineAPI;
import toolkit.db.DbTools;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.RSTLoadControler;
import jet.swingviewer.ViewerAppletPanel;
import jet.universe.JetUUniverse;

/**
 * A banded report grouped on REGION (its groups sorted by their sum) with the group's sum in its footer, made with the designer API
 * over an HSQLDB table of 160 rows, runs through JREngine's report set engine, which saves its
 * result as a result file (.rst): loaded back it has the run's pages, rows and group sums, and the
 * result viewer bean pages through it.
 */
class GroupedResultFileTest {

	@TempDir
	static File home;

	static final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterAll
	static void exit() {
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	@Test
	void aGroupedResultSavesAndLoadsBackWithItsPagesAndSums() throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:result49", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(home.toPath().resolve("temp"));
		System.setProperty("reporthome", home.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT double)");
			for (int i = 1; i <= 160; i++)
				s.execute("insert into SALES values (" + i + ", '" + "NSE".charAt(i % 3) + "', " + i + ")");
		}
		Designer d = new DesignerFactory(home.getPath(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		api.insert("SumAmount", "", 2, "AMOUNT", "REGION");
		assertTrue(api.save());
		String rs = d.createReportSet("Sales");
		String rpt = d.addReport(rs, "Report1");
		String ds = d.addDataset(rs, "Data Source 1", "q1", "dataset1", null, 1);
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		String group = d.insertSectionGroup(section, new GroupInfo("REGION", GroupInfo.ASCENDING, false, 0, false, null,
				new jet.api.SortInfo[] { new jet.api.SortInfo("SumAmount", jet.api.SortInfo.ASCENDING) })); // by its sum: E, N, S
		double x = 0;
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.set(d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
		d.set(d.insertField(d.getHandles(group, 8, 0)[0], null, "SumAmount", 14, 0), "X", 2.5);
		d.set(section, "Width", 6.0);
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.save(rs), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(home, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, home.getPath(), null));
		JREngine engine = new JREngine("u1", null, null);
		engine.setReportHome(home.getPath());
		engine.setReportName(new File(home, "Sales.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		ReportSetEngineAPI set = engine.getReportSetEngineAPI();
		String rst = new File(home, "g.rst").getPath();
		set.initReportSetEngine(new String[] { "Report1" }, new String[] { rst }, new boolean[] { false },
				null, null, null, false);
		ReportEngineAPI report = set.getReportEngineAPI("Report1");
		report.runReport();
		assertTrue(report.exportRST());
		assertTrue(set.saveRST());
		Communicator run = report.getCommunicator();
		String view = engine.getReportSet().getReport("Report1").getCurViewName();

		RSTLoadControler loader = new RSTLoadControler(rst);
		loader.openFile();
		Communicator back = loader.getCommunicator("Report1", view);
		assertEquals(4, back.getPageNum());
		String pages = "";
		for (int p = 1; p <= 4; p++) {
			assertEquals(EngineResultViewTest.rows(run.getPage(p)), EngineResultViewTest.rows(back.getPage(p)));
			pages += EngineResultViewTest.rows(back.getPage(p));
		}
		// the groups E, N, S each with its rows and, in its footer, the sum of its AMOUNT
		assertTrue(pages.startsWith("E\n2 E 2.00\n5 E 5.00\n"), pages);
		assertTrue(pages.contains("158 E 158.00\n4,240.00\nN\n3 N 3.00\n"), pages);
		assertTrue(pages.contains("159 N 159.00\n4,293.00\nS\n1 S 1.00\n"), pages);
		assertTrue(pages.endsWith("160 S 160.00\n4,347.00\n"), pages);
		assertEquals(160 + 6, pages.split("\n").length);
		String copy = new File(home, "copy.rst").getPath();
		loader.saveTo(copy); // the file opened, read past its header, saved whole
		assertArrayEquals(Files.readAllBytes(new File(rst).toPath()), Files.readAllBytes(new File(copy).toPath()));
		assertBlockSizeStored(rst, "Report1", view);
		// the run saved as a whole-model file too: its block's length is stored the same way, and it loads back
		String whole = new File(home, "whole.rst").getPath();
		RSTExporter saver = RSTExporterFactory.createRSTExporter(RSTExporterFactory.WHOLE_MODEL, whole);
		saver.zipRST(false);
		saver.setReportInfos(loader.getReportInfos());
		saver.setReportAttachInfos(loader.getReportAttachInfo());
		saver.setCommunicators("Report1", view, run);
		saver.saveRSTFile();
		assertBlockSizeStored(whole, "Report1", view);
		RSTLoadControler wholeLoader = new RSTLoadControler(whole);
		wholeLoader.openFile();
		assertEquals(EngineResultViewTest.rows(run.getPage(4)), EngineResultViewTest.rows(wholeLoader.getCommunicator("Report1", view).getPage(4)));
		wholeLoader.clear();
		loader.clear();
		set.free();

		JRResultViewer viewer = new JRResultViewer();
		viewer.setReportName(rst);
		viewer.runReport();
		assertEquals("OK", viewer.getStatus());
		viewer.lastPage();
		assertEquals(run.getPageNum(), viewer.getCurrentPageNumber());
		viewer.exit();
	}

	/**
	 * The orders report with a chart in each city's header (JREngineRunTest.makeOrdersReport) saves
	 * its .rst: loaded back it has the run's pages with their rows and charts, each chart drawn as the
	 * run's, and the result viewer pages through it.
	 */
	@Test
	void aResultWithAChartSavesAndLoadsBackWithItsPages() throws Exception {
		BehindLicence.pass();
		File dir = new File(home, "charted");
		JREngineRunTest.makeOrdersReport(dir, "jdbc:hsqldb:mem:chartrst56", true);
		JREngine engine = JREngineRunTest.ordersEngine(dir, "u1");
		engine.setSingleThread(true);
		ReportSetEngineAPI set = engine.getReportSetEngineAPI();
		String rst = new File(dir, "c.rst").getPath();
		set.initReportSetEngine(new String[] { "Report1" }, new String[] { rst }, new boolean[] { false }, null, null, null, false);
		ReportEngineAPI report = set.getReportEngineAPI("Report1");
		report.runReport();
		assertTrue(report.exportRST());
		assertTrue(set.saveRST());
		Communicator run = report.getCommunicator();
		RSTLoadControler loader = new RSTLoadControler(rst);
		loader.openFile();
		Communicator back = loader.getCommunicator("Report1", engine.getReportSet().getReport("Report1").getCurViewName());
		assertEquals(run.getPageNum(), back.getPageNum());
		List<DSChartPlatform> runCharts = new ArrayList<>(), charts = new ArrayList<>();
		for (int p = 1; p <= run.getPageNum(); p++) {
			assertEquals(EngineResultViewTest.rows(run.getPage(p)), EngineResultViewTest.rows(back.getPage(p)));
			charts(run.getPage(p), runCharts);
			charts(back.getPage(p), charts);
		}
		// a chart a city, drawn from the file with the run's bars
		assertEquals(4, charts.size());
		for (int i = 0; i < charts.size(); i++)
			assertArrayEquals(drawn(runCharts.get(i)), drawn(charts.get(i)));
		loader.clear();
		set.free();

		JRResultViewer viewer = new JRResultViewer();
		viewer.setReportName(rst);
		viewer.runReport();
		assertEquals("OK", viewer.getStatus());
		viewer.lastPage();
		assertEquals(run.getPageNum(), viewer.getCurrentPageNumber());
		viewer.exit();
	}

	/**
	 * Customers (one without orders, one of a NULL CUST_ID) whose detail holds a subreport of
	 * their orders (linked by CUST_ID -> pCust) with the orders' total in its footer: the .rst loads
	 * back with the run's rows and footers, blank where a customer has no orders, and the viewer's
	 * page has a view of each field.
	 */
	@Test
	void aResultWithAnEmptySubreportLoadsBackWithItsFooters() throws Exception {
		BehindLicence.pass();
		File dir = new File(home, "sub");
		JREngine engine = custOrders(dir, "jdbc:hsqldb:mem:emptysub61", "1, 1, 2, 10.5", "2, 1, 3, 4", "3, 3, 1, 7.25", "4, 3, 5, 2");
		ReportSetEngineAPI set = engine.getReportSetEngineAPI();
		String rst = new File(dir, "s.rst").getPath();
		set.initReportSetEngine(new String[] { "Report1" }, new String[] { rst }, new boolean[] { false }, null, null, null, false);
		ReportEngineAPI report = set.getReportEngineAPI("Report1");
		report.runReport();
		assertTrue(report.exportRST());
		assertTrue(set.saveRST());
		RSTLoadControler loader = new RSTLoadControler(rst);
		loader.openFile();
		Communicator back = loader.getCommunicator("Report1", engine.getReportSet().getReport("Report1").getCurViewName());
		String rows = EngineResultViewTest.rows(back.getPage(1));
		assertEquals(EngineResultViewTest.rows(report.getCommunicator().getPage(1)), rows);
		// a subreport's lines (its rows, its footer's total) before its customer's
		assertEquals("1 2 10.50 21.00\n2 3 4.00 12.00\n14.50\n1 Anders\n\n2 Berglund\n\nNobody\n"
				+ "3 1 7.25 7.25\n4 5 2.00 10.00\n9.25\n3 Carter\n", rows);
		ViewerAppletPanel panel = new ViewerAppletPanel(true);
		panel.runReport(back);
		List<Object> views = new ArrayList<>();
		ResultPageViewTest.collect(panel, views, JReportField.class);
		assertEquals(8 + 2 * 9 + 2, views.size());
		loader.clear();
		set.free();
	}

	/**
	 * The customers' subreport grouped on QTY (and within it on PRICE), each group's sum of PRICE in
	 * its footer: the .rst loads back with each customer's groups and sums, blank for the two without
	 * orders (whose empty result's record had no leaf in the file), and the viewer has each field.
	 */
	@Test
	void aResultWithAnEmptyGroupedSubreportLoadsBackWithItsGroups() throws Exception {
		BehindLicence.pass();
		for (String[] groups : new String[][] { { "QTY" }, { "QTY", "PRICE" } }) {
			File dir = new File(home, "grouped" + groups.length);
			JREngine engine = custOrders(dir, "jdbc:hsqldb:mem:groupedsub" + groups.length, groups, "1, 1, 2, 10.5", "2, 1, 2, 4",
					"3, 1, null, 1", "4, 3, 5, null", "5, 3, 1, 7.25");
			ReportSetEngineAPI set = engine.getReportSetEngineAPI();
			String rst = new File(dir, "g.rst").getPath();
			set.initReportSetEngine(new String[] { "Report1" }, new String[] { rst }, new boolean[] { false }, null, null, null, false);
			ReportEngineAPI report = set.getReportEngineAPI("Report1");
			report.runReport();
			assertTrue(report.exportRST());
			assertTrue(set.saveRST());
			RSTLoadControler loader = new RSTLoadControler(rst);
			loader.openFile();
			Communicator run = report.getCommunicator();
			Communicator back = loader.getCommunicator("Report1", engine.getReportSet().getReport("Report1").getCurViewName());
			String rows = EngineResultViewTest.rows(back.getPage(1));
			assertEquals(EngineResultViewTest.rows(run.getPage(1)), rows);
			// Anders' groups' sums, his total, the blank totals of Berglund and Nobody, Carter's total
			assertTrue(rows.contains("14.50\n15.50\n1 Anders\n\n2 Berglund\n\nNobody\n") && rows.endsWith("\n7.25\n3 Carter\n"), rows);
			List<Object> views = new ArrayList<>(), runViews = new ArrayList<>();
			for (Communicator c : new Communicator[] { run, back }) {
				ViewerAppletPanel panel = new ViewerAppletPanel(true);
				panel.runReport(c);
				ResultPageViewTest.collect(panel, c == run ? runViews : views, JReportField.class);
			}
			assertEquals(runViews.size(), views.size());
			loader.clear();
			set.free();
		}
	}

	/**
	 * The customers' set run with no customer at all (their table emptied), the subreport
	 * grouped and not: its .rst, whose subreport never ran and has no run-time name, loads back
	 * with the run's page and opens in the result viewer.
	 */
	@Test
	void aResultWithoutParentRowsLoadsBack() throws Exception {
		BehindLicence.pass();
		for (String[] groups : new String[][] { {}, { "QTY" } }) {
			File dir = new File(home, "noparent" + groups.length);
			String url = "jdbc:hsqldb:mem:noparent" + groups.length;
			JREngine engine = custOrders(dir, url, groups, "1, 1, 2, 10.5", "2, 3, 1, 7.25");
			try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
				s.execute("delete from CUSTOMERS");
			}
			ReportSetEngineAPI set = engine.getReportSetEngineAPI();
			String rst = new File(dir, "n.rst").getPath();
			set.initReportSetEngine(new String[] { "Report1" }, new String[] { rst }, new boolean[] { false }, null, null, null, false);
			ReportEngineAPI report = set.getReportEngineAPI("Report1");
			report.runReport();
			assertTrue(report.exportRST());
			assertTrue(set.saveRST());
			RSTLoadControler loader = new RSTLoadControler(rst);
			loader.openFile();
			Communicator back = loader.getCommunicator("Report1", engine.getReportSet().getReport("Report1").getCurViewName());
			assertEquals(1, back.getPageNum());
			assertEquals(EngineResultViewTest.rows(report.getCommunicator().getPage(1)), EngineResultViewTest.rows(back.getPage(1)));
			loader.clear();
			set.free();
			JRResultViewer viewer = new JRResultViewer();
			viewer.setReportName(rst);
			viewer.runReport();
			assertEquals("OK", viewer.getStatus());
			viewer.exit();
		}
	}

	/**
	 * The customers and 40 more (most without orders), their orders grouped on QTY, over three
	 * pages: the result viewer shows the .rst's pages and then the live run's, each page with a
	 * view of each of its fields. The views of a page left are used again: a subreport's body kept
	 * its former sections, and the live run's first page threw "adding container's parent to itself".
	 */
	@Test
	void theViewerShowsAResultAfterAnotherWithEachPagesFields() throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:livesub";
		JREngine engine = custOrders(new File(home, "live"), url, new String[] { "QTY" }, "1, 1, 2, 10.5", "2, 1, 2, 4", "3, 3, 5, null");
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			for (int i = 10; i < 50; i++) {
				s.execute("insert into CUSTOMERS values (" + i + ", 'Cust" + i + "')");
				for (int k = 0; k < (i % 4 == 0 ? 1 + i % 3 : 0); k++)
					s.execute("insert into ORDERS values (" + (100 * i + k) + ", " + i + ", " + k + ", " + i + ")");
			}
		}
		ReportSetEngineAPI set = engine.getReportSetEngineAPI();
		String rst = new File(home, "live/l.rst").getPath();
		set.initReportSetEngine(new String[] { "Report1" }, new String[] { rst }, new boolean[] { false }, null, null, null, false);
		ReportEngineAPI report = set.getReportEngineAPI("Report1");
		report.runReport();
		assertTrue(report.exportRST());
		assertTrue(set.saveRST());
		RSTLoadControler loader = new RSTLoadControler(rst);
		loader.openFile();
		Communicator back = loader.getCommunicator("Report1", engine.getReportSet().getReport("Report1").getCurViewName());
		assertEquals(3, back.getPageNum());
		for (Communicator c : new Communicator[] { back, report.getCommunicator() }) {
			JRResultViewer viewer = new JRResultViewer();
			viewer.setCommunicator(c);
			viewer.runReport();
			assertEquals("OK", viewer.getStatus());
			for (int p = 1; p <= 3; p++) {
				viewer.gotoPage(p);
				List<Object> views = new ArrayList<>();
				ResultPageViewTest.collect(viewer, views, JReportField.class);
				assertEquals(fields(c.getPage(p)), views.size());
			}
			viewer.exit();
		}
		loader.clear();
		set.free();
	}

	/** The number of fields of a page. */
	/**
	 * The report's block in the .rst, between its 8-byte size and the address table that follows
	 * it, is as long as the size stored in front of it.
	 */
	static void assertBlockSizeStored(String rst, String report, String view) throws Exception {
		ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(new File(rst).toPath()));
		String key = report.length() + report + view.length() + view;
		byte[] entry = (new String(new char[] { (char) 0, (char) key.length() }) + key).getBytes("ISO-8859-1");
		int table = -1;
		for (int o = 4; table < 0 && o + entry.length + 8 <= file.limit(); o++)
			if (Arrays.equals(entry, Arrays.copyOfRange(file.array(), o, o + entry.length))) {
				long block = file.getLong(o + entry.length);
				if (block >= 8 && block + 8 <= file.limit() && file.getLong((int) block - 8) == o - 4)
					table = o - 4;
			}
		long block = file.getLong(table + 4 + entry.length);
		assertEquals(table - block - 8, file.getLong((int) block));
	}

	static int fields(Object o) {
		int n = o instanceof DSField ? 1 : 0;
		if (o instanceof DSPage)
			for (int i = 0; i < ((DSPage) o).size(); i++)
				n += fields(((DSPage) o).getObject(i));
		else if (o instanceof DSContainer)
			for (Object c : ((DSContainer) o).getChildren())
				n += fields(c);
		return n;
	}

	/**
	 * The result data file (.rsd) of the customers' set keeps the subreport's set with the orders
	 * of each customer's row: run again from it, the orders deleted, the set's two reports give the
	 * run's pages, each customer with its own orders (NULLs too) and their total.
	 */
	@Test
	void aResultDataFileWithASubreportRunsAgainWithEachRowsOrders() throws Exception {
		BehindLicence.pass();
		File dir = new File(home, "subrsd");
		String url = "jdbc:hsqldb:mem:subrsd62";
		JREngine engine = custOrders(dir, url, "1, 1, 2, 10.5", "2, 1, 3, null", "3, 3, 1, 7.25", "4, 3, null, 2", "5, null, 4, 1");
		ReportSetEngineAPI set = engine.getReportSetEngineAPI();
		String rsd = new File(dir, "s.rsd").getPath();
		set.initReportSetEngine(new String[] { "Report1", "Report2" }, new String[] { new File(dir, "s.rst").getPath(),
				new File(dir, "t.rst").getPath() }, new boolean[] { false, false }, new String[] { rsd }, new boolean[] { false }, null, false);
		String[] runs = new String[2];
		for (int r = 0; r < 2; r++) {
			ReportEngineAPI report = set.getReportEngineAPI("Report" + (r + 1));
			report.runReport();
			assertTrue(report.exportRSD());
			runs[r] = EngineResultViewTest.rows(report.getCommunicator().getPage(1));
		}
		assertTrue(set.saveRSD());
		assertEquals("1 2 10.50 21.00\n2 3\n10.50\n1 Anders\n\n2 Berglund\n\nNobody\n3 1 7.25 7.25\n4  2.00\n9.25\n3 Carter\n", runs[0]);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("delete from ORDERS");
		}
		JREngine again = new JREngine("u1", null, null);
		again.setReportHome(dir.getPath());
		again.setReportName(rsd);
		again.setDataService(engine.getCatalogKey(), engine.getCatalog(), engine.getDataService());
		again.setSingleThread(true);
		again.runReport(rsd);
		for (int r = 0; r < 2; r++) {
			Communicator back = again.getCommunicator("Report" + (r + 1));
			again.waitEngineFinish(back);
			assertEquals(runs[r], EngineResultViewTest.rows(back.getPage(1)));
		}
		again.exit();
		set.free();
	}

	/**
	 * Customers (one without orders, one of a NULL CUST_ID) whose detail holds the subreport
	 * CustOrders.cls of their orders (linked by CUST_ID -> pCust, with the lines' totals and the
	 * orders' total of PRICE in its footer), made with the designer API; the engine runs its set.
	 */
	static JREngine custOrders(File dir, String url, String... orders) throws Exception {
		return custOrders(dir, url, new String[0], orders);
	}

	/** The same with CustOrders grouped on the columns, each group's sum of PRICE in its footer. */
	static JREngine custOrders(File dir, String url, String[] groups, String... orders) throws Exception {
		String driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table CUSTOMERS (CUST_ID integer, NAME varchar(20))");
			s.execute("create table ORDERS (OID integer, CUST_ID integer, QTY integer, PRICE double)");
			for (String row : new String[] { "1, 'Anders'", "2, 'Berglund'", "null, 'Nobody'", "3, 'Carter'" })
				s.execute("insert into CUSTOMERS values (" + row + ")");
			for (String row : orders)
				s.execute("insert into ORDERS values (" + row + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "shop.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ShopDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("CUSTOMERS", null, "PUBLIC", "CUSTOMERS", CatalogAPI.TABLE, null);
		api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
		api.insert("qCust", CatalogAPI.QUERY);
		api.set("qCust", "CUSTOMERS", "CUST_ID", false);
		api.set("qCust", "CUSTOMERS", "NAME", false);
		api.insert("qOrders", CatalogAPI.QUERY);
		for (String column : new String[] { "OID", "CUST_ID", "QTY", "PRICE" })
			api.set("qOrders", "ORDERS", column, false);
		api.insert("pCust", "", "Customer?", CatalogAPI.INTEGER, "0");
		assertTrue(api.setCondition("Data Source 1", "qOrders", "ORDERS.CUST_ID", "=", "@pCust", "and"), api.getError());
		api.insert("LineTotal", "", "@QTY * @PRICE");
		api.insert("TotPrice", "", 2, "PRICE", null);
		for (String by : groups)
			api.insert("PriceBy" + by, "", 2, "PRICE", by);
		assertTrue(api.save());
		String rs = d.createReportSet("CustOrders");
		String section = d.insertBandedObject(d.getHandles(d.addReport(rs, "Report1"), 66, -1)[0], false, false, true);
		d.bindDataSet(section, d.addDataset(rs, "Data Source 1", "qOrders", "dsOrders", null, 1));
		String group = section;
		for (String by : groups) {
			group = d.insertSectionGroup(group, new GroupInfo(by, GroupInfo.ASCENDING));
			d.insertField(d.getHandles(group, 8, 0)[0], null, "PriceBy" + by, 14, 0);
		}
		for (String m : new String[] { "OID", "QTY", "PRICE", "LineTotal" })
			d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0);
		d.insertField(d.getHandles(section, 42, -1)[0], null, "TotPrice", 14, 0);
		assertTrue(d.save(rs), d.getError());
		rs = d.createReportSet("Customers");
		section = d.insertBandedObject(d.getHandles(d.addReport(rs, "Report1"), 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(rs, "Data Source 1", "qCust", "dsCust", null, 1));
		String detail = d.getHandles(section, 9, -1)[0];
		d.insertField(detail, null, "CUST_ID", 11, 0);
		d.insertField(detail, null, "NAME", 11, 0);
		d.insertSubReport(detail, new SubReportInfo("CustOrders.cls", "Report1", false, null,
				List.of(new ParameterLinkInfo("CUST_ID", "=", "pCust")), null));
		section = d.insertBandedObject(d.getHandles(d.addReport(rs, "Report2"), 66, -1)[0], false, false, false);
		d.bindDataSet(section, d.addDataset(rs, "Data Source 1", "qCust", "dsNames", null, 1));
		d.insertField(d.getHandles(section, 9, -1)[0], null, "NAME", 11, 0);
		assertTrue(d.save(rs), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "shop.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine("u1", null, null);
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Customers.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("shop.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		return engine;
	}

	static void charts(DSPage page, List<DSChartPlatform> charts) {
		for (Object sec : ((DSContainer) ((DSContainer) page.getObject(0)).getChildren().get(0)).getChildren())
			for (Object o : ((DSContainer) sec).getChildren())
				if (o instanceof DSChartPlatform)
					charts.add((DSChartPlatform) o);
	}

	/** The chart's pixels as the viewer paints it. */
	static int[] drawn(DSChartPlatform chart) {
		BufferedImage image = new BufferedImage(500, 340, BufferedImage.TYPE_INT_RGB);
		chart.paint(image.createGraphics());
		int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		assertTrue(Arrays.stream(pixels).distinct().count() > 4);
		return pixels;
	}
}
