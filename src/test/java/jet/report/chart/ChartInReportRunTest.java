package jet.report.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKeyImp;

import chart.ChartLabel;
import chart.ChartLegend;
import chart.ChartPlatform;
import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.api.CatalogAPI;
import jet.api.ChartInfo;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.bean.ExportInfo;
import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** A chart made with the designer API on a report's page runs through the engine into the page, with its data. */
public class ChartInReportRunTest {

	@TempDir
	File dir;

	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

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

	/**
	 * A bar chart of the sum of AMOUNT by REGION, made with the designer API on a report's page
	 * over an HSQLDB table of 6 rows of two grouping columns (REGION, PRODUCT), runs through the
	 * engine into the page: the chart's result has a bar (category) a region with the region's sum.
	 */
	@Test
	void aBarChartShowsABarAGroupWithItsSum() throws Exception {
		JREngine engine = runChartReport(dir, "chart25", new String[] { "1, 'N', 'A', 10.5", "2, 'S', 'A', 20", "3, 'N', 'B', 30",
				"4, 'S', 'B', 1.5", "5, 'E', 'A', 7", "6, 'N', 'A', 2" }, 0);
		assertEquals(1, engine.getCommunicator().getPageNum());
		DSPage page = engine.getCommunicator().getPage(1);
		DSContainer pageBody = (DSContainer) page.getObject(page.size() - 1);
		DSChartPlatform result = (DSChartPlatform) pageBody.getChildren().get(0);
		assertTrue(result.isDataReady());
		// one bar a region, in the group's ascending order, its value the region's sum of AMOUNT
		List categories = result.getCategories(), sums = (List) ((List) result.getDataCube().get(0)).get(0);
		StringBuilder bars = new StringBuilder();
		for (int i = 0; i < categories.size(); i++)
			bars.append(categories.get(i)).append(' ').append(sums.get(i)).append("; ");
		assertEquals("E 7.0; N 42.5; S 21.5; ", bars.toString());
		// the chart the result draws (DSChartPlatform.createChartPlatform) has those bars
		result.init();
		ChartPlatform platform = result.createChartPlatform();
		assertEquals(categories, platform.getDataSetModel().getCategoryNames());
		// its value labels (a pie's slice labels) in the report's default text of 14 pixels
		assertEquals(14, platform.getChartCoordinatePaper().getProperties().getHintTextStyle().getFontSize());
		// exported to HTML: a page that embeds the chart applet with the chart's data, or the chart's image
		ExportInfo x = new ExportInfo();
		x.setReportName("Report1");
		x.setViewName(engine.getReportSet().getReport("Report1").getCurViewName());
		x.setFileName(new File(dir, "applet.html").getPath());
		assertTrue(engine.exportToHtml(x, new HtmlParameter()), "" + engine.getThreadError());
		String html = Files.readString(new File(dir, "applet_1.html").toPath());
		assertTrue(html.contains("<applet code=\"jet.viewerchart1.appletChart\" archive=\"chart.jar\""), html);
		// the chart's properties in the applet's parameter, and chart.jar, which holds the applet, beside the page
		assertTrue(html.contains("<param name=\"chartValue\" value=\""), html);
		assertTrue(new File(dir, "chart.jar").length() > 0 && engine.getAllHtmlFile().contains(new File(dir, "chart.jar").getPath()));
		HtmlParameter images = new HtmlParameter();
		images.setIsExportAppletChart(false);
		x.setFileName(new File(dir, "image.html").getPath());
		assertTrue(engine.exportToHtml(x, images), "" + engine.getThreadError());
		html = Files.readString(new File(dir, "image_1.html").toPath());
		// the page of a Letter paper, 8.5 by 11 inches, at 96 pixels to the inch holds the chart
		assertTrue(html.contains("class=\"pageFrame\" style=\"position:absolute; overflow:hidden; left:0px;top:25px;width:816px;height:1056px;"), html);
		Matcher img = Pattern.compile("src=\"([^\"]+\\.jpg)\"").matcher(html);
		assertTrue(img.find(), html);
		BufferedImage drawn = ImageIO.read(new File(dir, img.group(1)));
		int drawnPixels = 0;
		for (int px = 0; px < drawn.getWidth(); px++)
			for (int py = 0; py < drawn.getHeight(); py++)
				if ((drawn.getRGB(px, py) & 0xffffff) != 0xffffff)
					drawnPixels++;
		assertTrue(drawnPixels > 1000, "the chart is drawn: " + drawnPixels);
		ImageIO.write(drawn, "png", new File("target/chart-html.png"));
		engine.exit();
	}

	/**
	 * A chart by REGION with a series (PRODUCT) takes its categories as they come in the series'
	 * groups (SortCategory None: A's N, S, then B's E, W); set to 1 (Ascent) through the designer
	 * API, the categories come ascending, each series' sums moved with them, as SQL's sums by
	 * PRODUCT and REGION.
	 */
	@Test
	void aChartWithASeriesSortsItsCategoriesAscendingWhenSetSo() throws Exception {
		JREngine engine = runChartReport(dir, "sorted41", new String[] { "1, 'S', 'A', 5", "2, 'N', 'A', 7", "3, 'E', 'B', 2",
				"4, 'N', 'B', 4", "5, 'W', 'B', 1", "6, 'S', 'B', 3", "7, 'N', 'A', 0.5" }, "PRODUCT", "1", 0);
		DSPage page = engine.getCommunicator().getPage(1);
		DSChartPlatform result = (DSChartPlatform) ((DSContainer) page.getObject(page.size() - 1)).getChildren().get(0);
		assertEquals("[E, N, S, W] [A, B]", result.getCategories() + " " + result.getSerieses());
		assertEquals("[[[null, 7.5, 5.0, null], [2.0, 4.0, 3.0, 1.0]]]", result.getDataCube().toString());
		engine.exit();
	}

	/**
	 * A bullet chart (Designer.CHARTTYPE[38]) inserted without a split size (ChartInfo.setDataSplitSize)
	 * is saved and loaded with none and runs: a category a region with its sum.
	 */
	@Test
	void aBulletChartWithoutASplitSizeSavesLoadsAndRuns() throws Exception {
		JREngine engine = runChartReport(dir, "bullet38", new String[] { "1, 'Kiev', 'cup', 4.5", "2, 'Bern', 'hat', 12",
				"3, 'Kiev', 'pen', 3", "4, 'Rome', 'cup', 8.25", "5, 'Bern', 'pen', 0.5" }, 38);
		assertNull(engine.getThreadError());
		DSPage page = engine.getCommunicator().getPage(1);
		DSChartPlatform result = (DSChartPlatform) ((DSContainer) page.getObject(page.size() - 1)).getChildren().get(0);
		assertEquals("[Bern, Kiev, Rome] [[[12.5, 7.5, 8.25]]]", result.getCategories() + " " + result.getDataCube());
		engine.exit();
	}

	/**
	 * The legend of a bar and of a pie chart of three categories with names of four letters shows
	 * every entry beside its icon (the legend's icon alignment Left-Center), in the legend's box, which
	 * the layout places Right and fits to its entries.
	 */
	@Test
	void theLegendsOfABarAndAPieChartShowEveryEntry() throws Exception {
		JREngine engine = runChartReport(dir, "legend57", new String[] { "1, 'Lima', 'cup', 10.5", "2, 'Oslo', 'hat', 20",
				"3, 'Pune', 'pen', 30", "4, 'Oslo', 'cup', 1.5", "5, 'Lima', 'pen', 7", "6, 'Pune', 'hat', 2" }, 0, 24);
		DSPage page = engine.getCommunicator().getPage(1);
		List charts = ((DSContainer) page.getObject(page.size() - 1)).getChildren();
		for (int i = 0; i < 2; i++) {
			DSChartPlatform result = (DSChartPlatform) charts.get(i);
			result.init();
			ChartPlatform platform = result.createChartPlatform();
			BufferedImage drawn = new BufferedImage(500, 335, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = drawn.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 500, 335);
			platform.setBounds(new Rectangle(0, 0, 500, 335));
			platform.paint(g);
			ImageIO.write(drawn, "png", new File("target/chart-legend-" + i + ".png"));
			ChartLegend legend = platform.getChartLegend();
			// placed Right: in the platform's right quarter, as wide as its entries (not the template's 90 px box)
			assertTrue(legend.getBounds().x >= 500 * 12 / 16 && legend.getBounds().width < JetRptChartLegend.WIDTH_DEF, "" + legend.getBounds());
			StringBuilder entries = new StringBuilder();
			for (ChartLabel label : legend.getLabels()) {
				entries.append(label.getText()).append(' ');
				// the icon beside the text: the entry is one line high, within the legend's box
				assertEquals(1, label.getIconAlignment());
				assertTrue(label.getBounds().height < 2 * label.getIconHeight(), label.getText() + " " + label.getBounds());
				assertTrue(label.getBounds().y + label.getBounds().height <= legend.getBounds().height, label.getText() + " " + label.getBounds());
			}
			assertEquals("Lima Oslo Pune ", entries.toString());
		}
		engine.exit();
	}

	/**
	 * A chart of TonByPort by PORT and a banded object beside it, on a query whose condition is
	 * TONNAGE >= @pMinTon, over 24 rows with NULL ports and tonnages, run in the same engine with 40,
	 * then 70: each run's chart has SQL's sums and the banded object SQL's rows for its value (the
	 * raw query kept from the run on 40 is not used for 70).
	 */
	@Test
	void aChartOnAQueryWithAParameterGivesEachRunsValuesSums() throws Exception {
		String url = "jdbc:hsqldb:mem:cargo24", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table CARGO (LEG_ID integer, PORT varchar(12), TONNAGE integer)");
			for (int i = 1; i <= 24; i++)
				s.execute("insert into CARGO values (" + i + ", " + new String[] { "'Genoa'", "'Lisbon'", "null", "'Hamburg'", "'Valencia'" }[i % 5]
						+ ", " + (i % 7 == 0 ? "null" : i * 37 % 100) + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "cargo.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "CargoDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("CARGO", null, "PUBLIC", "CARGO", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "LEG_ID", "PORT", "TONNAGE" })
			api.set("q1", "CARGO", column, false);
		assertNotNull(api.insert("pMinTon", "", "Tonnage?", CatalogAPI.INTEGER, "40"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "q1", "CARGO.TONNAGE", ">=", "@pMinTon", "and"), api.getError());
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(api.insert("TonByPort", "", 2, "TONNAGE", "PORT"), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Cargo"), rpt = d.addReport(set, "Report1"), ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String body = d.getHandles(rpt, 66, -1)[0];
		ChartInfo info = new ChartInfo("PORT", null);
		info.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "TonByPort", "TonByPort" }), false, -1);
		d.bindDataSet(d.insertChart(body, info), ds);
		String section = d.insertBandedObject(body, true, true, true);
		d.bindDataSet(section, ds);
		d.set(section, "Y", 4.0);
		for (String m : new String[] { "LEG_ID", "TONNAGE" })
			d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, m, 11, 0), "X", m.length() * 0.25);
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 2);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "cargo.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Cargo.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("cargo.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		for (int min : new int[] { 40, 70 }) {
			engine.setParamValues("pMinTon=" + min);
			engine.runReport(true);
			DSContainer pageBody = (DSContainer) engine.getCommunicator().getPage(1).getObject(engine.getCommunicator().getPage(1).size() - 1);
			DSChartPlatform chart = (DSChartPlatform) pageBody.getChildren().get(0);
			StringBuilder got = new StringBuilder(chart.getCategories() + " " + chart.getDataCube() + " "), sql = new StringBuilder();
			texts(pageBody, got);
			try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
				ResultSet r = s.executeQuery("select coalesce(PORT, ''), sum(TONNAGE) from CARGO where TONNAGE >= " + min + " group by PORT order by PORT");
				List<Object> ports = new java.util.ArrayList<>(), sums = new java.util.ArrayList<>();
				while (r.next()) {
					ports.add(r.getObject(1));
					sums.add(r.getObject(2));
				}
				sql.append(ports).append(" [[").append(sums).append("]] ");
				r = s.executeQuery("select LEG_ID, TONNAGE from CARGO where TONNAGE >= " + min);
				while (r.next())
					sql.append(r.getObject(1)).append(' ').append(r.getObject(2)).append(' ');
			}
			assertEquals(sql.toString(), got.toString());
		}
		engine.exit();
	}

	/**
	 * A bar chart on a query that keeps no row runs with no category and no chart to draw
	 * (createChartPlatform null, as the data loader's own path answers): the report exports to PDF,
	 * RTF, text, xls, XML and HTML, each answering true with no error.
	 */
	@Test
	void aChartOfNoRowExportsToEveryFormat() throws Exception {
		JREngine engine = runChartReport(dir, "norow113", new String[0], 0);
		for (String f : new String[] { "n.pdf", "n.rtf", "n.txt", "n.xls", "n.xml", "n.html" }) {
			ExportInfo x = new ExportInfo();
			x.setReportName("Report1");
			x.setViewName(engine.getReportSet().getReport("Report1").getCurViewName());
			x.setFileName(new File(dir, f).getPath());
			boolean done = f.endsWith("pdf") ? engine.exportToPDF(x, new jet.bean.PDFParameter())
					: f.endsWith("rtf") ? engine.exportToRtf(x, new jet.bean.RtfParameter())
							: f.endsWith("txt") ? engine.exportToText(x, new jet.bean.TextParameter())
									: f.endsWith("xls") ? engine.exportToXls(x, new jet.bean.ExcelParameter())
											: f.endsWith("xml") ? engine.exportToXML(x, new jet.bean.XmlParameter()) : engine.exportToHtml(x, new HtmlParameter());
			assertTrue(done && engine.getThreadError() == null, f + " " + engine.getThreadError());
		}
		assertTrue(new File(dir, "n_1.html").exists()); // the page HTML wrote
		engine.exit();
	}

	/**
	 * Three charts on the page and below them a banded object grouped on REGION, a chart by PRODUCT in
	 * the group's header: the first header, which the room left on the first page does not hold, goes
	 * first on the next page (it was laid out past the first page's bottom, cut off in the PDF); every
	 * chart lies within its page's body, each region's with its sums by PRODUCT.
	 */
	@Test
	void aBandedObjectBelowChartsWhoseFirstBandDoesNotFitStartsOnTheNextPage() throws Exception {
		String url = "jdbc:hsqldb:mem:below", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), PRODUCT varchar(10), AMOUNT double)");
			java.sql.PreparedStatement p = c.prepareStatement("insert into SALES values (?, ?, ?, ?)");
			int[] types = { java.sql.Types.INTEGER, java.sql.Types.VARCHAR, java.sql.Types.VARCHAR, java.sql.Types.DOUBLE };
			for (Object[] row : new Object[][] { { 1, "North", "Anchor", 1200.5 }, { 2, "South", "Bolt", 2500.0 }, { 3, "North", "Bolt", 1750.25 },
					{ 4, "South", "Anchor", null }, { 5, null, "Cable", 1030.0 } }) {
				for (int i = 0; i < row.length; i++)
					p.setObject(i + 1, row[i], types[i]);
				p.execute();
			}
		}
		Designer d = new DesignerFactory(dir.getPath(), "below.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "PRODUCT", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(api.insert("ByRegion", "", 2, "AMOUNT", "REGION"), api.getError());
		assertNotNull(api.insert("ByProduct", "", 2, "AMOUNT", "PRODUCT"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Below"), rpt = d.addReport(set, "Report1"), ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String body = d.getHandles(rpt, 66, -1)[0];
		for (int type : new int[] { 0, 24, 14 }) {
			ChartInfo info = new ChartInfo("REGION", null);
			info.addType(Designer.CHARTTYPE[type], List.<String[]>of(new String[] { "0", "ByRegion", "ByRegion" }), false, -1);
			d.bindDataSet(d.insertChart(body, info), ds);
		}
		String section = d.insertBandedObject(body, true, true, true);
		d.bindDataSet(section, ds);
		d.set(section, "Y", 4.0);
		String region = d.insertSectionGroup(section, new jet.api.GroupInfo("REGION", jet.api.GroupInfo.ASCENDING));
		d.insertField(d.getHandles(region, 9, -1)[0], null, "AMOUNT", 11, 0);
		ChartInfo info = new ChartInfo("PRODUCT", null);
		info.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "ByProduct", "ByProduct" }), false, -1);
		assertNotNull(d.insertChart(d.getHandles(region, 7)[0], info), d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 4);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "below.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Below.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("below.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		engine.runReport(true);
		StringBuilder charts = new StringBuilder();
		for (int p = 1; p <= engine.getCommunicator().getPageNum(); p++) {
			DSPage page = engine.getCommunicator().getPage(p);
			DSContainer pageBody = (DSContainer) page.getObject(page.size() - 1);
			charts(pageBody, 0, pageBody.getHeight(), charts);
		}
		assertEquals("[, North, South] [[[1030.0, 2950.75, 2500.0]]] [, North, South] [[[1030.0, 2950.75, 2500.0]]] [, North, South] "
				+ "[[[1030.0, 2950.75, 2500.0]]] [Cable] [[[1030.0]]] [Anchor, Bolt] [[[1200.5, 1750.25]]] [Anchor, Bolt] [[[null, 2500.0]]] ",
				charts.toString());
		engine.exit();
	}

	/** The categories and values of the charts under o, at y (a banded object's part from its start) in its page's body of the height, each within the body. */
	private static void charts(Object o, int y, int height, StringBuilder to) {
		if (o instanceof DSChartPlatform) {
			DSChartPlatform chart = (DSChartPlatform) o;
			assertTrue(y + chart.getY() + chart.getHeight() <= height, chart.getCategories() + " at " + (y + chart.getY()) + " of " + height);
			to.append(chart.getCategories()).append(' ').append(chart.getDataCube()).append(' ');
		} else if (o instanceof DSContainer)
			for (Object c : ((DSContainer) o).getChildren())
				charts(c, y + ((DSContainer) o).getY() - (o instanceof DSSubReport ? ((DSSubReport) o).getStartYPos() : 0), height, to);
	}

	private static void texts(Object o, StringBuilder to) {
		if (o instanceof jet.datastream.DSDBField)
			to.append(((jet.datastream.DSDBField) o).getValue()).append(' ');
		else if (o instanceof DSContainer)
			for (Object c : ((DSContainer) o).getChildren())
				texts(c, to);
	}

	/**
	 * Runs a report of report home dir holding, on its page, a chart a type given (an index of
	 * Designer.CHARTTYPE) of the sum of AMOUNT by REGION, made with the designer API over an
	 * HSQLDB table SALES (ID, REGION, PRODUCT, AMOUNT) of the rows given; the report home's lib
	 * holds the build's chart.jar.
	 */
	public static JREngine runChartReport(File dir, String db, String[] rows, int... types) throws Exception {
		return runChartReport(dir, db, rows, null, null, types);
	}

	/** As runChartReport, the charts' series PRODUCT (null: none) and their SortCategory set to sortCategory (null: left). */
	static JREngine runChartReport(File dir, String db, String[] rows, String series, String sortCategory, int... types) throws Exception {
		String url = "jdbc:hsqldb:mem:" + db, driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		Files.createDirectories(dir.toPath().resolve("lib"));
		Files.copy(new File("target/chart.jar").toPath(), dir.toPath().resolve("lib/chart.jar"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), PRODUCT varchar(10), AMOUNT double)");
			for (String row : rows)
				s.execute("insert into SALES values (" + row + ")");
		}
		Designer d = new DesignerFactory(dir.getPath(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "PRODUCT", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(api.insert("SumAmount", "", 2, "AMOUNT", "REGION"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Charted");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String body = d.getHandles(rpt, 66, -1)[0];
		for (int type : types) {
			ChartInfo info = new ChartInfo("REGION", series);
			info.addType(Designer.CHARTTYPE[type], List.<String[]>of(new String[] { "0", "SumAmount", "SumAmount" }), false, -1);
			assertNull(d.insertChart(set + ".none", info));
			String chart = d.insertChart(body, info);
			assertNotNull(chart, d.getError());
			d.bindDataSet(chart, ds);
			if (sortCategory != null)
				assertTrue(d.set(chart, "SortCategory", sortCategory), d.getError());
		}
		// the charts on the report's page: between its start and end
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Charted.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		engine.setEncoding("UTF-8");
		engine.runReport(true);
		return engine;
	}
}
