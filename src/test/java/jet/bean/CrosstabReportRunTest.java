package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.api.CTAggFieldInfo;
import jet.api.CTRowColFieldInfo;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.CrossTabInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.controls.JetObject;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSPage;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * A crosstab made with the designer API (rows by REGION, columns by YR, sum of AMOUNT) on a
 * report's page, over an HSQLDB table of 6 rows, run through JREngine and its report set engine:
 * the page holds the crosstab with the cells' sums and the row, column and grand totals.
 */
class CrosstabReportRunTest {

	@TempDir
	File dir;

	/** The sort order of the crosstab's row header. */
	private int rowOrder = CTRowColFieldInfo.ASCENDING;

	/** Whether the crosstab's column header is repeated on each page it goes on in (RepeatRowHeader). */
	private boolean repeatHeader;

	/** Whether the crosstab has a second row level (AMOUNT) and SALES no row. */
	private boolean twoRowLevelsOfNoRow;

	/** The width of the crosstab's page, in inches. */
	private double pageWidth = 8.5;

	/** The report home's paths before the test, which the test sets to its own. */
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

	@Test
	void theCrosstabOfAReportShowsItsSumsAndTotals() throws Exception {
		assertEquals(List.of("2020 2021 Total ; East 1 12 13 ; West 40 20 60 ; Total 41 32 73 ; "), run(11));
	}

	/**
	 * A crosstab of two sums, of AMOUNT and its largest, whose summaries change places through the
	 * crosstab logic (the crosstab read back into its information and made again from it): it runs
	 * with both, the largest first.
	 */
	@Test
	void aCrosstabMadeAgainFromItsInformationKeepsItsSums() throws Exception {
		assertEquals(List.of("2020 2021 Total ; East 1 1 7 12 7 13 ; West 30 40 20 20 30 60 ; Total 30 41 20 32 30 73 ; "), run(11, null, true));
	}

	/** Rows sorted descending by the header's sort order: West before East. */
	@Test
	void aCrosstabsRowsGoInTheirHeadersSortOrder() throws Exception {
		rowOrder = CTRowColFieldInfo.DESCENDING;
		assertEquals(List.of("2020 2021 Total ; West 40 20 60 ; East 1 12 13 ; Total 41 32 73 ; "), run(11));
	}

	/**
	 * A crosstab of two row levels over a query of no row shows its grand total alone, as one of one
	 * level does; its run stopped at JDSCrossTab.getHeightOfBodyFld, the headers built with one level.
	 */
	@Test
	void aCrosstabOfTwoRowLevelsOverNoRowShowsItsTotal() throws Exception {
		twoRowLevelsOfNoRow = true;
		assertEquals(List.of("Total ; Total null ; "), run(11));
	}

	/** On a page too low for all its lines the crosstab breaks: its lines left go on in the next page. */
	@Test
	void aCrosstabTallerThanItsPageGoesOnInTheNextPage() throws Exception {
		assertEquals(List.of("2020 2021 Total ; East 1 12 13 ; West 40 20 60 ; ", "Total 41 32 73 ; "), run(0.8));
	}

	/** With RepeatRowHeader set by the designer, the column header stands again on the next page. */
	@Test
	void aCrosstabsRepeatedHeaderStandsOnEachPage() throws Exception {
		repeatHeader = true;
		assertEquals(List.of("2020 2021 Total ; East 1 12 13 ; West 40 20 60 ; ", "2020 2021 Total ; Total 41 32 73 ; "), run(0.8));
	}

	/**
	 * On a page too narrow for all its columns and as high as a block, the next block of columns
	 * goes on in the next page.
	 */
	@Test
	void aCrosstabsNextBlockOfColumnsGoesOnInTheNextPage() throws Exception {
		pageWidth = 2.5;
		assertEquals(List.of("2020 ; East 1 ; West 40 ; Total 41 ; ", "2021 ; East 12 ; West 20 ; Total 32 ; ", "Total ; East 13 ; West 60 ; Total 73 ; "),
				run(1.0));
	}

	/** The RTF of the crosstab over two pages is a table a page (a section): a row of cells a line, the corner's cell empty. */
	@Test
	void theRtfOfACrosstabHoldsItsCellsInRows() throws Exception {
		run(0.8, "Crosstab.rtf", false);
		String rtf = new String(Files.readAllBytes(new File(dir, "Crosstab.rtf").toPath()), "ISO-8859-1");
		List<String> pages = new ArrayList<>();
		for (String page : rtf.split("\\\\sect\\b")) {
			StringBuilder lines = new StringBuilder();
			Matcher m = Pattern.compile("\\\\cellx\\d+ \\{(.*?)\\}\\\\cell\\b|\\{\\\\row\\}").matcher(page);
			while (m.find())
				lines.append(m.group(1) == null ? "; " : m.group(1).isEmpty() ? "" : m.group(1).replaceAll("\\\\[a-z]+-?\\d* ?|[{}]", "") + " ");
			pages.add(lines.toString());
		}
		assertEquals(List.of("2,020 2,021 Total ; East 1 12 13 ; West 40 20 60 ; ", "Total 41 32 73 ; "), pages);
	}

	/**
	 * Makes the report of the crosstab on a page of the height given (in inches), runs it and
	 * gives the lines of the crosstab's part a page: the column header (the years and their total),
	 * a row a region with its cells' sums and the region's total, the totals of the years and the
	 * grand total.
	 */
	private List<String> run(double pageHeight) throws Exception {
		return run(pageHeight, null, false);
	}

	/**
	 * The same, the result also exported to the RTF file of that name in dir when one is given; with
	 * moved, the crosstab also sums the largest AMOUNT and its two summaries change places.
	 */
	private List<String> run(double pageHeight, String rtf, boolean moved) throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:ctreport", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table SALES if exists");
			s.execute("create table SALES (REGION varchar(10), YR integer, AMOUNT integer)");
			for (String row : new String[] { "'West', 2020, 10", "'East', 2021, 5", "'West', 2021, 20", "'East', 2020, 1",
					"'West', 2020, 30", "'East', 2021, 7" })
				s.execute("insert into SALES values (" + row + ")");
			if (twoRowLevelsOfNoRow)
				s.execute("delete from SALES");
		}
		Designer d = new DesignerFactory(dir.getPath(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "REGION", "YR", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertTrue(api.save());
		String set = d.createReportSet("Crosstab");
		String rpt = d.addReport(set, "Report1");
		d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String body = d.getHandles(rpt, 66, -1)[0];
		Vector<CTRowColFieldInfo> cols = new Vector<>(), rows = new Vector<>();
		Vector<CTAggFieldInfo> sums = new Vector<>();
		cols.add(new CTRowColFieldInfo(null, "YR", CTRowColFieldInfo.ASCENDING, null));
		rows.add(new CTRowColFieldInfo(null, "REGION", rowOrder, null));
		if (twoRowLevelsOfNoRow)
			rows.add(new CTRowColFieldInfo(null, "AMOUNT", rowOrder, null));
		sums.add(new CTAggFieldInfo(null, "AMOUNT", CTAggFieldInfo.SUM));
		if (moved)
			sums.add(new CTAggFieldInfo(null, "AMOUNT", CTAggFieldInfo.MAXIMUM));
		CrossTabInfo info = new CrossTabInfo("none", cols, rows, sums, 0, false);
		assertNull(d.insertCrossTab(body, info));
		assertEquals("insertCrossTab(\"" + body + "\"): Illegal data set none.", d.getError());
		info.setDataSet("dataset1");
		info.setInheritDataSet(false);
		String ct = d.insertCrossTab(body, info);
		assertNotNull(ct, d.getError());
		assertTrue(!repeatHeader || d.set(ct, "RepeatRowHeader", "true"), d.getError());
		if (moved)
			ObjectLogicFactory.getCrosstabLogic().moveAggregation(crosstab(d.getReport(ct)), 0, 1);
		// the crosstab on a page of the report (of the size given, in inches): between the page's start and end
		String page = d.insertPage(rpt);
		assertTrue(d.set(page, "Width", pageWidth) && d.set(page, "Height", pageHeight), d.getError());
		d.insertPageStartEnd(page, body, 0, 1);
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Crosstab.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		engine.runReport(true);
		List<String> parts = new ArrayList<>();
		for (int p = 1; p <= engine.getCommunicator().getPageNum(); p++) {
			DSPage result = engine.getCommunicator().getPage(p);
			DSContainer pageBody = (DSContainer) result.getObject(result.size() - 1);
			DSCrossTab crosstab = assertInstanceOf(DSCrossTab.class, pageBody.getChildren().get(0));
			StringBuilder lines = new StringBuilder();
			for (Object line : crosstab.getGridInfos()) {
				for (Object grid : (Vector) line)
					for (Object f : ((CTGridInfo) grid).getChildren())
						lines.append(((DSCTField) f).isDBField() ? ((DSCTField) f).getValue() : ((DSCTField) f).getText()).append(' ');
				lines.append("; ");
			}
			parts.add(lines.toString());
		}
		if (rtf != null) {
			ExportInfo export = new ExportInfo();
			export.setReportName("Report1");
			export.setViewName(engine.getReportSet().getReport("Report1").getCurViewName());
			export.setFileName(new File(dir, rtf).getPath());
			assertTrue(engine.exportToRtf(export, new RtfParameter()), String.valueOf(engine.getThreadError()));
		}
		engine.exit();
		return parts;
	}

	/** The crosstab in the tree of obj. */
	private static JetRptCTCrossTab crosstab(Object obj) {
		if (obj instanceof JetRptCTCrossTab)
			return (JetRptCTCrossTab) obj;
		for (Object child : ((JetObject) obj).getChildren())
			if (crosstab(child) != null)
				return crosstab(child);
		return null;
	}
}
