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

import org.junit.jupiter.api.AfterEach;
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
import jet.api.DisplayFieldInfo;
import jet.api.TableDetailInfo;
import jet.api.TableGroupInfo;
import jet.api.TableHeaderFooterInfo;
import jet.api.TableTemplateInfo;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSPage;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * A table made with the designer API (a header row of labels, a group on REGION with the sum of
 * AMOUNT in its footer, a detail row of ID, REGION and AMOUNT) on a report's page, over an HSQLDB
 * table of 5 rows (60 for a table over many pages), run through JREngine: the page holds the
 * table's rows in order, each cell with its field's value, the header row's visible cells the labels.
 */
class TableReportRunTest {

	@TempDir
	File dir;

	/** The rows of SALES: the 5 below, then an ID a row up to it (REGION S for an even one, N for an odd). */
	private int rowCount = 5;

	/** Whether the group makes a column and its footer holds MaxId and SumAmount in the detail columns ID and AMOUNT. */
	private boolean spread;

	/** The value of pMinId, the query keeping ID >= @pMinId (null: no condition), and the table's shape: 0 detail only, 1 grouped, 2 grouped with TotalAmount in its footer. */
	private String minId;
	private int shape = 1;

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

	/** The RTF of the report holds the table as an RTF table: a row a table row, its cells' texts in order. */
	@Test
	void theTableOfAReportShowsItsRowsAndGroupSums() throws Exception {
		assertEquals(List.of("header ID | Region | Amount | ; N ; 1 N 10 ; 3 N 30 ; 40 ; S ; 2 S 20 ; 4 S 5 ; 5 S 1 ; 26 ; "), run(11));
		StringBuilder rows = new StringBuilder();
		for (String row : new String(Files.readAllBytes(new File(dir, "table.rtf").toPath()), "ISO-8859-1").split("\\\\trowd")) {
			java.util.regex.Matcher text = java.util.regex.Pattern.compile("\\\\f\\d+(?:\\\\b)? ([^}]*)}").matcher(row); // a group's name is bold
			while (row.contains("\\row") && text.find())
				rows.append(text.group(1)).append(' ');
			rows.append(row.contains("\\row") ? "; " : "");
		}
		assertEquals("ID Region Amount ; N ; 1 N 10 ; 3 N 30 ; 40 ; S ; 2 S 20 ; 4 S 5 ; 5 S 1 ; 26 ; ", rows.toString());
	}

	/** On a page too low for all its rows the table breaks: the rows left go on in the next page. */
	@Test
	void aTableTallerThanItsPageGoesOnInTheNextPage() throws Exception {
		assertEquals(List.of("header ID | Region | Amount | ; N ; 1 N 10 ; 3 N 30 ; 40 ; S ; ", "2 S 20 ; 4 S 5 ; 5 S 1 ; 26 ; "), run(1.5));
	}

	/**
	 * A table over more pages than the data stream keeps in memory (10) holds every row once, in
	 * order, on its pages read back from the stream's file: the IDs of the detail rows as SQL
	 * orders them by REGION.
	 */
	@Test
	void aTableOverManyPagesHoldsEveryRowOnceInOrder() throws Exception {
		rowCount = 60;
		List<String> parts = run(1.5);
		assertTrue(parts.size() > 10, parts.size() + " pages");
		List<String> ids = new ArrayList<>(), expected = new ArrayList<>();
		java.util.regex.Matcher detail = java.util.regex.Pattern.compile("(\\d+) [NS] \\d+ ;").matcher(String.join("", parts));
		while (detail.find())
			ids.add(detail.group(1));
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:tablereport", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select ID from SALES order by REGION, ID")) {
			while (r.next())
				expected.add(r.getString(1));
		}
		assertEquals(60, expected.size());
		assertEquals(expected, ids);
	}

	/**
	 * Each detail field's title where its titleAttachingPlace names it, by the label of the table's
	 * row: ID's in the table's header, REGION's in the group's header (each group's), AMOUNT's in the
	 * table's footer (the template's header without labels, the group's header and the table's
	 * footer without fields).
	 */
	@Test
	void aDetailFieldsTitleStandsWhereItsPlaceNamesIt() throws Exception {
		assertEquals(List.of("header ID | | | ; N REGION ; 1 N 10 ; 3 N 30 ; 40 ; S REGION ; 2 S 20 ; 4 S 5 ; 5 S 1 ; 26 ; AMOUNT ; "),
				run(11, "TableHeader", "GroupHeader(REGION)", "TableFooter"));
	}

	/**
	 * A group footer's catalog summaries shown in detail columns (setShowSummaryColumnIn(2), a group
	 * column made) stand in the cells of those columns: MaxId under ID, SumAmount under AMOUNT.
	 */
	@Test
	void aGroupFootersSummariesStandUnderTheirDetailColumns() throws Exception {
		spread = true;
		assertEquals(List.of("header REGION | ID | Region | Amount | ; N | | | | ; | 1 | N | 10 | ; | 3 | N | 30 | ; | 3 | | 40 | ; S | | | | ; | 2 | S | 20 | ; | 4 | S | 5 | ; | 5 | S | 1 | ; | 5 | | 26 | ; "), run(11));
	}

	/**
	 * A table whose query keeps no row (ID >= @pMinId of 999), of each shape, runs to its header row
	 * (the total in the table's footer, of no record, NULL) and exports to PDF, text, xls, RTF and
	 * HTML, each file holding the header's labels.
	 */
	@org.junit.jupiter.params.ParameterizedTest
	@org.junit.jupiter.params.provider.ValueSource(ints = { 0, 1, 2 })
	void aTableOfNoRowExportsItsHeaderToEveryFormat(int shape) throws Exception {
		this.shape = shape;
		minId = "999";
		assertEquals(List.of("header ID | Region | Amount | ; " + (shape == 2 ? "null ; " : "")), run(11));
		for (String file : new String[] { "table.pdf", "table.txt", "table.xls", "table.rtf", "table_1.html" }) {
			String text = file.endsWith("pdf") ? new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(
					new File(dir, file).getPath())).getTextFromPage(1) : new String(Files.readAllBytes(new File(dir, file).toPath()), "ISO-8859-1");
			assertTrue(text.contains("ID") && text.contains("Region") && text.contains("Amount"), file + ": " + text);
		}
	}

	/** Without a page the report stops (a table must be on a page): the error is there when the wait for the engine's threads returns. */
	@Test
	void aTableWithoutAPageGivesItsErrorWhenTheWaitReturns() throws Exception {
		assertEquals(List.of("jet.exception.UserException"), run(0));
	}

	/**
	 * Makes the report of the table on a page of the height given (in inches; 0: on no page, run in
	 * the engine's threads, gives its error), runs it and gives
	 * the rows of the table's part a page: the header row with its labels, a detail row a record with its ID,
	 * REGION and AMOUNT, and the footer row of each group of REGION with its sum of AMOUNT; with
	 * titlePlaces, the places of the titles of ID, REGION and AMOUNT (and no labels in the header).
	 */
	private List<String> run(double pageHeight, String... titlePlaces) throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:tablereport", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table SALES if exists");
			s.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT integer)");
			for (String row : new String[] { "1, 'N', 10", "2, 'S', 20", "3, 'N', 30", "4, 'S', 5", "5, 'S', 1" })
				s.execute("insert into SALES values (" + row + ")");
			try (java.sql.PreparedStatement insert = c.prepareStatement("insert into SALES values (?, ?, ?)")) {
				for (int id = 6; id <= rowCount; id++) {
					insert.setInt(1, id);
					insert.setString(2, id % 2 == 0 ? "S" : "N");
					insert.setInt(3, id);
					insert.execute();
				}
			}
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
		assertNotNull(api.insert("MaxId", "", 4, "ID", "REGION"), api.getError());
		if (minId != null) {
			assertNotNull(api.insert("pMinId", "", "Least ID?", CatalogAPI.INTEGER, ""), api.getError());
			assertTrue(api.setCondition("Data Source 1", "q1", "SALES.ID", ">=", "@pMinId", "and"), api.getError());
			assertNotNull(api.insert("TotalAmount", "", CatalogAPI.SUM, "AMOUNT", null), api.getError());
		}
		assertTrue(api.save());
		String set = d.createReportSet("Table");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String body = d.getHandles(rpt, 66, -1)[0];
		Vector header = new Vector(), detail = new Vector(), sum = new Vector();
		boolean titled = titlePlaces.length > 0;
		for (String label : titled ? new String[0] : new String[] { "ID", "Region", "Amount" }) {
			DisplayFieldInfo text = new DisplayFieldInfo(null, label, label, null, 1, 0.25, 0, 0);
			text.setFieldType(DisplayFieldInfo.TEXTFIELD);
			header.add(text);
		}
		String[] columns = { "ID", "REGION", "AMOUNT" };
		for (int i = 0; i < columns.length; i++)
			detail.add(new DisplayFieldInfo(null, columns[i], columns[i], titled ? titlePlaces[i] : null, 1, 0.25, 0, 0));
		for (String summary : spread ? new String[] { "MaxId", "SumAmount" } : new String[] { "SumAmount" }) {
			DisplayFieldInfo field = new DisplayFieldInfo(null, summary, summary, null, 1, 0.25, 0, 0);
			if (spread) {
				field.setShowSummaryColumnIn(DisplayFieldInfo.USERDEFINED_DETAIL_COLUMN);
				field.setDetailColumnIndex(summary.equals("MaxId") ? 0 : 2);
			}
			sum.add(field);
		}
		TableGroupInfo group = new TableGroupInfo("REGION", TableGroupInfo.ASCENDING);
		group.setCreateGroupColumn(spread);
		group.addFooterInfo(new TableHeaderFooterInfo(sum));
		if (titled)
			group.addHeaderInfo(new TableHeaderFooterInfo(new Vector()));
		group.addChild(new TableDetailInfo(detail, false, false, false));
		Vector children = new Vector(), total = new Vector();
		children.add(shape == 0 ? group.getChildren().get(0) : group);
		total.add(new DisplayFieldInfo(null, "TotalAmount", "TotalAmount", null, 1, 0.25, 0, 0));
		assertNotNull(d.insertTable(body, new TableTemplateInfo(ds, new TableHeaderFooterInfo(header),
				titled ? new TableHeaderFooterInfo(new Vector()) : shape == 2 ? new TableHeaderFooterInfo(total) : null, children, false), false), d.getError());
		if (pageHeight > 0) {
			String page = d.insertPage(rpt);
			assertTrue(d.set(page, "Width", 8.5) && d.set(page, "Height", pageHeight), d.getError());
			d.insertPageStartEnd(page, body, 0, 1);
		}
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Table.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(pageHeight > 0);
		if (minId != null)
			engine.setParamValues("pMinId=" + minId);
		engine.runReport(true);
		engine.waitEngineFinish(engine.getCommunicator());
		if (pageHeight == 0) {
			List<String> error = List.of(String.valueOf(engine.getThrowable()));
			engine.exit();
			return error;
		}
		assertNull(engine.getThrowable());
		List<String> parts = new ArrayList<>();
		for (int p = 1; p <= engine.getCommunicator().getPageNum(); p++) {
			DSPage result = engine.getCommunicator().getPage(p);
			DSContainer pageBody = (DSContainer) result.getObject(result.size() - 1);
			DSTableObject table = assertInstanceOf(DSTableObject.class, pageBody.getChildren().get(0));
			StringBuilder rows = new StringBuilder();
			for (Object row : table.getChildren()) {
				boolean headerRow = ((DSTableRow) row).isTableHeader();
				if (headerRow)
					rows.append("header ");
				for (Object cell : ((DSTableRow) row).getChildren()) {
					for (Object f : ((DSTableCell) cell).getChildren())
						if (f instanceof DSDBField)
							rows.append(((DSDBField) f).getValue()).append(' ');
						else if (f instanceof jet.datastream.DSParagraph) // a group's name stands in its cell's paragraph
							for (Object n : ((jet.datastream.DSParagraph) f).getChildren())
								rows.append(((jet.datastream.DSField) n).getText()).append(' ');
						else if (f instanceof jet.datastream.DSField)
							rows.append(((jet.datastream.DSField) f).getText()).append(' ');
					rows.append(headerRow || spread ? "| " : "");
				}
				rows.append("; ");
			}
			parts.add(rows.toString());
		}
		ExportInfo rtf = new ExportInfo();
		rtf.setReportName("Report1");
		rtf.setViewName(engine.getReportSet().getReport("Report1").getCurViewName());
		rtf.setFileName(new File(dir, "table.rtf").getPath());
		assertTrue(engine.exportToRtf(rtf, new RtfParameter()), String.valueOf(engine.getThreadError()));
		if (minId != null) { // and to the other formats
			rtf.setFileName(new File(dir, "table.pdf").getPath());
			assertTrue(engine.exportToPDF(rtf, new PDFParameter()), String.valueOf(engine.getThreadError()));
			rtf.setFileName(new File(dir, "table.txt").getPath());
			assertTrue(engine.exportToText(rtf, new TextParameter()), String.valueOf(engine.getThreadError()));
			rtf.setFileName(new File(dir, "table.xls").getPath());
			assertTrue(engine.exportToXls(rtf, new ExcelParameter()), String.valueOf(engine.getThreadError()));
			rtf.setFileName(new File(dir, "table.html").getPath());
			assertTrue(engine.exportToHtml(rtf, new HtmlParameter()), String.valueOf(engine.getThreadError()));
			assertNull(engine.getThreadError());
		}
		engine.exit();
		return parts;
	}

}
