/*
 * The @BeforeAll run sets up a temporary report home, fills an in-memory HSQLDB table, builds the
 * catalog and report set with the designer, runs Report1 once and saves both files. The static
 * set, engine and view carry that run to each test, which compares the run's pages with what is
 * loaded back from the files. exit frees the set and puts back the four static paths and the
 * reporthome property. rows flattens a page into text lines, and GroupedResultFileTest uses it
 * too.
 */
package jet.thinviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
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
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.bean.JREngine;
import jet.bean.JRResultViewer;
import jet.bean.ReportEngineAPI;
import jet.bean.ReportSetEngineAPI;
import jet.ie.RSDLoadControler;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.swingviewer.ViewerApplet;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * A banded report made with the designer API over an HSQLDB table of 60 rows runs through the
 * report set engine (JRSetEngine) of JREngine, which saves its result as a result file (.rst) and a
 * result data file (.rsd): loaded back the first has the run's pages and rows, which the result
 * viewer bean pages and the applet shows; the second the report set and its records, from which
 * JREngine makes the run's pages again.
 */
class EngineResultViewTest {

	@TempDir
	static File home;

	/**
	 * Kept to give tests the live run's Communicator and to be freed in exit.
	 */
	static ReportSetEngineAPI set;

	/**
	 * The view that ran, which with the report's name picks Report1's result out of the .rst.
	 */
	static String view;

	/**
	 * Kept so the rerun reuses its catalog key, catalog and data service.
	 */
	static JREngine engine;

	/** The report home's paths before the test, which it sets to its own. */
	static final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@BeforeAll
	static void run() throws Exception {
		BehindLicence.pass();
		// The same URL later reaches the same in-memory database, which
		// theDataFileKeepsTheReportAndItsRecords deletes from.
		String url = "jdbc:hsqldb:mem:result26", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(home.toPath().resolve("temp"));
		System.setProperty("reporthome", home.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT double)");
			// Odd IDs get region N, even IDs S, and AMOUNT is 1.5 times the ID: ID 51 gives N
			// 76.5, ID 60 gives S 90.0.
			for (int i = 1; i <= 60; i++)
				s.execute("insert into SALES values (" + i + ", '" + (i % 2 == 0 ? "S" : "N") + "', " + i * 1.5 + ")");
		}
		Designer d = new DesignerFactory(home.getPath(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		// The connection SalesDB logs in as sa with an empty password, as the JDBC connection
		// above does.
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		// The query q1 selects the three columns and becomes the business view bv1 under Data
		// Source 1, the name addDataset uses.
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		// The catalog is saved before the report set that refers to it is built.
		assertTrue(api.save());
		String rs = d.createReportSet("Sales");
		String rpt = d.addReport(rs, "Report1");
		// dataset1 reads q1, and the banded object below is bound to it.
		String ds = d.addDataset(rs, "Data Source 1", "q1", "dataset1", null, 1);
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		// the fields side by side, an inch and a half apart, in a banded object and a detail six inches wide
		String[] columns = { "ID", "REGION", "AMOUNT" };
		for (int i = 0; i < columns.length; i++)
			assertTrue(d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, columns[i], 11, 0), "X", 1.5 * i), d.getError());
		assertTrue(d.set(section, "Width", 6.0), d.getError());
		assertTrue(d.set(d.getHandles(section, 9, -1)[0], "Width", 6.0), d.getError());
		// Saving writes Sales.cls into the home, the report name given to the engine.
		assertTrue(d.save(rs), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(home, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, home.getPath(), null));
		engine = new JREngine("u1", null, null);
		engine.setReportHome(home.getPath());
		engine.setReportName(new File(home, "Sales.cls").getPath());
		// The catalog is loaded back from the saved file and registered with a new data service
		// under a catalog key.
		engine.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		set = engine.getReportSetEngineAPI();
		// The arrays are parallel, one entry per report: its .rst path with a flag, and its .rsd
		// path with a flag.
		set.initReportSetEngine(new String[] { "Report1" }, new String[] { file("r.rst") }, new boolean[] { false },
				new String[] { file("r.rsd") }, new boolean[] { false }, null, false);
		ReportEngineAPI report = set.getReportEngineAPI("Report1");
		// Each report exports its part of both files before the set writes them out.
		report.runReport();
		assertTrue(report.exportRST());
		assertTrue(report.exportRSD());
		assertTrue(set.saveRST());
		assertTrue(set.saveRSD());
		view = engine.getReportSet().getReport("Report1").getCurViewName();
	}

	static String file(String name) {
		return new File(home, name).getPath();
	}

	@AfterAll
	static void exit() {
		// The set is freed before the static paths are put back.
		set.free();
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	/** The texts of the fields of the page, a line a section that holds fields. */
	static String rows(Object o) {
		StringBuilder b = new StringBuilder();
		// A page recurses into each of its objects; a container gathers the texts of its direct
		// fields into one line and appends its nested containers' lines first, so a detail with
		// ID, REGION and AMOUNT gives "1 N 1.50\n".
		if (o instanceof DSPage)
			for (int i = 0; i < ((DSPage) o).size(); i++)
				b.append(rows(((DSPage) o).getObject(i)));
		else if (o instanceof DSContainer) {
			String line = "";
			for (Object c : ((DSContainer) o).getChildren())
				if (c instanceof DSField)
					line += ((DSField) c).getText() + " ";
				else
					b.append(rows(c));
			// The check is on the untrimmed line, so fields whose texts are all empty still add an
			// empty line, which is how blank footers appear.
			if (line.length() > 0)
				b.append(line.trim()).append('\n');
		}
		return b.toString();
	}

	@Test
	void theSavedResultHasTheRunsPagesAndTheViewerPagesThem() throws Exception {
		Communicator run = set.getReportEngineAPI("Report1").getCommunicator();
		RSTLoadControler loader = new RSTLoadControler(file("r.rst"));
		loader.openFile();
		// The loaded result is picked by report name and view, giving a Communicator comparable
		// with the run's.
		Communicator back = loader.getCommunicator("Report1", view);
		assertEquals(2, run.getPageNum());
		assertEquals(2, back.getPageNum());
		for (int p = 1; p <= 2; p++)
			assertEquals(rows(run.getPage(p)), rows(back.getPage(p)));
		// 50 rows on the first page, the other 10 on the second
		assertTrue(rows(back.getPage(1)).startsWith("1 N 1.50\n2 S 3.00\n"), rows(back.getPage(1)));
		assertEquals(50, rows(back.getPage(1)).split("\n").length);
		// Page text shows AMOUNT with two decimals: row 51 is 51 × 1.5 = 76.50.
		assertTrue(rows(back.getPage(2)).startsWith("51 N 76.50\n"), rows(back.getPage(2)));
		assertTrue(rows(back.getPage(2)).endsWith("60 S 90.00\n"), rows(back.getPage(2)));
		// Releases what the loader opened.
		loader.clear();

		JRResultViewer viewer = new JRResultViewer();
		viewer.setReportName(file("r.rst"));
		// The viewer reads the .rst itself; status "OK" and two pages show it loaded, and lastPage
		// moves to page 2.
		viewer.runReport();
		assertEquals("OK", viewer.getStatus());
		assertEquals(2, viewer.getTotalPageNumber());
		viewer.lastPage();
		assertEquals(2, viewer.getCurrentPageNumber());
		viewer.exit();
	}

	/** An HTML export of the result file that cannot write its page is not told as done. */
	@Test
	void aFailedHtmlExportOfTheResultFileIsNotToldOk() throws Exception {
		JRResultViewer viewer = new JRResultViewer();
		// the page's folder is a file, so the page cannot be written
		assertFalse(viewer.exportToHtml(file("r.rst"), file("r.rst") + "/r.html", false, false, true, true, true, true,
				JRResultViewer.IE, false, false));
		// The viewer's status tells the failure as "error".
		assertEquals("error", viewer.getStatus());
	}

	/**
	 * The result data file keeps the report set, the views that ran and the records of their data
	 * set; run again from it (the table's rows deleted), they give the run's pages.
	 */
	@Test
	void theDataFileKeepsTheReportAndItsRecords() throws Exception {
		RSDLoadControler loader = new RSDLoadControler(file("r.rsd"));
		loader.openFile();
		assertEquals("u1", loader.getUserID());
		// The stored report name is the full path of Sales.cls.
		assertEquals(List.of(file("Sales.cls")), List.of(loader.getReportNames()));
		// For set 0, each report that ran maps to the list of its views.
		assertEquals(Map.of("Report1", List.of(view)), loader.getRptInfo(0));
		assertEquals(List.of("dataset1"), loader.getDataSetInfo(0));
		assertEquals("Report1", loader.getReportSet(0).getReport("Report1").getInstName());
		ResultSet rs = loader.getResultSet(0, "dataset1");
		String rows = "";
		while (rs.next())
			rows += rs.getInt("ID") + " " + rs.getString("REGION") + " " + rs.getDouble("AMOUNT") + "\n";
		assertTrue(rows.startsWith("1 N 1.5\n2 S 3.0\n"), rows);
		assertTrue(rows.endsWith("60 S 90.0\n"), rows);
		assertEquals(60, rows.split("\n").length);
		loader.clear();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:result26", "sa", ""); Statement s = c.createStatement()) {
			// Leaving only rows 1 to 5 means the rerun can match the run's two pages only by using
			// the records kept in the file.
			s.execute("delete from SALES where ID > 5");
		}
		JREngine again = new JREngine("u1", null, null);
		again.setReportHome(home.getPath());
		again.setReportName(file("r.rsd"));
		// The rerun shares the first engine's catalog and data service.
		again.setDataService(engine.getCatalogKey(), engine.getCatalog(), engine.getDataService());
		again.setSingleThread(true);
		again.runReport(file("r.rsd"));
		Communicator run = set.getReportEngineAPI("Report1").getCommunicator(), back = again.getCommunicator("Report1");
		// The rerun's pages are read only after the engine finishes with this Communicator.
		again.waitEngineFinish(back);
		assertEquals(2, back.getPageNum());
		for (int p = 1; p <= 2; p++)
			assertEquals(rows(run.getPage(p)), rows(back.getPage(p)));
		again.exit();
		// no such file: the error of the run tells it
		JREngine none = new JREngine("u1", null, null);
		none.runReport(file("none.rsd"));
		// Concatenating with "" lets a null error still print in the failure message.
		assertTrue(none.getThreadError() instanceof VersionException, "" + none.getThreadError());
	}

	/**
	 * Depth-first, appending each JReportField's text and a space.
	 */
	static void texts(Component c, StringBuilder found) {
		if (c instanceof JReportField)
			found.append(((JReportField) c).text).append(' ');
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				texts(child, found);
	}

	@Test
	void theAppletShowsTheRows() throws Exception {
		// Needs a display for the frame, the Robot and the screenshot.
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		Map<String, String> params = Map.of("reportName", file("r.rst"), "width", "800", "height", "600");
		URL base = home.toURI().toURL();
		ViewerApplet applet = new ViewerApplet();
		// The stub gives the applet its parameters and the home folder as document and code base.
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		Frame frame = new Frame("Result");
		frame.add(applet);
		// The frame is a little larger than the 800 × 600 the applet is given.
		frame.setSize(820, 640);
		frame.setVisible(true);
		try {
			applet.init();
			applet.start();
			frame.validate();
			// waitForIdle and the pause let the applet lay out and paint its page before its
			// fields and pixels are read.
			new Robot().waitForIdle();
			Thread.sleep(500);
			StringBuilder shown = new StringBuilder();
			texts(applet, shown);
			assertTrue(shown.toString().startsWith("1 N 1.50 2 S 3.00 "), shown.toString());
			// the screenshot shows the rows' texts: dark pixels on the light page
			BufferedImage shot = new Robot().createScreenCapture(new Rectangle(applet.getLocationOnScreen(), new Dimension(400, 200)));
			// The screenshot is kept under target, relative to the working folder.
			ImageIO.write(shot, "png", new File("target/result-applet.png"));
			int dark = 0;
			for (int x = 0; x < shot.getWidth(); x++)
				for (int y = 0; y < shot.getHeight(); y++)
					if ((shot.getRGB(x, y) & 0xff) < 100)
						dark++;
			// More than 300 dark pixels of the 400 × 200 = 80,000 captured.
			assertTrue(dark > 300, "the rows are drawn: " + dark);
		} finally {
			// Disposed in finally so a failed assertion still closes the window.
			frame.dispose();
		}
	}
}
