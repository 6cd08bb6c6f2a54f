package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.api.CatalogAPI;
import jet.api.ChartInfo;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.api.GroupInfo;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.jetc.ReportLoader;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** A report set of labels run by the engine bean is exported through it to each format. */
class JREngineExportTest {

	static final String[] TEXTS = { "Alpha one", "Beta two", "Gamma three" };

	static final File HOME = new File("target/engine-export");

	static JREngine engine;

	static JetRptReport rpt;

	/** A blank report set whose body holds the labels, saved and run behind the licence check. */
	@BeforeAll
	static void run() throws Exception {
		BehindLicence.pass();
		new File(HOME, "temp").mkdirs();
		assertNull(ReportEnv.checkEnv(HOME.getPath()));
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(HOME + File.separator + "demo", "Data Source 1");
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		set.setUniverse(cat);
		rpt = set.getCurReport();
		// a page in the body, as the report tools make one: its panel in the report, the labels between its start and end
		BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
		JetRptPagePanel page = new JetRptPagePanel();
		page.setEditable();
		page.width.setUnitValue(40800);
		page.height.setUnitValue(52800);
		logic.add(rpt, page);
		JetRptPageStart start = new JetRptPageStart();
		start.setPagePanel(page);
		logic.add(rpt.getRptBody(), start);
		for (String text : TEXTS) {
			DisplayFieldInfo info = new DisplayFieldInfo(null, text, text, null);
			info.setFieldType(9);
			logic.add(rpt.getRptBody(), ObjectLogicFactory.getSectionObjectLogic().createField(info));
		}
		JetRptPageEnd end = new JetRptPageEnd();
		end.setPagePanel(page);
		logic.add(rpt.getRptBody(), end);
		String cls = new File(HOME, "labels.cls").getPath();
		set.beforeSave();
		ReportLoader.save(set, "labels", cls);
		engine = new JREngine();
		engine.setReportHome(HOME.getPath());
		engine.setReportName(cls);
		engine.setSingleThread(true);
		// no setLocale/setEncoding: the engine takes the JVM's default locale and file.encoding
		engine.setUnvAndRptSet(cat, set);
		engine.runReport(true);
		assertNull(engine.getThreadError());
	}

	@AfterAll
	static void exit() {
		engine.exit();
		BehindLicence.reset();
	}

	static ExportInfo info(String file) {
		ExportInfo info = new ExportInfo();
		info.setReportName(rpt.getInstName());
		info.setViewName(rpt.getCurViewName());
		info.setFileName(file == null ? null : new File(HOME, file).getPath());
		return info;
	}

	static String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(HOME, file).toPath()), "ISO-8859-1");
	}

	static void inOrder(String text) {
		int at = 0;
		for (String s : TEXTS) {
			int i = text.indexOf(s, at);
			assertTrue(i >= 0, s + " after " + at + " in " + text);
			at = i + s.length();
		}
	}

	/** The page draws its objects back to front (the first lies on top): they are written last first. */
	static void backToFront(String text) {
		int at = 0;
		for (int k = TEXTS.length; --k >= 0;) {
			int i = text.indexOf(TEXTS[k], at);
			assertTrue(i >= 0, TEXTS[k] + " after " + at + " in " + text);
			at = i + TEXTS[k].length();
		}
	}

	static void exported(boolean done) {
		assertTrue(done, String.valueOf(engine.getThreadError()));
	}

	/** The sectors of a chain of the compound file, one after the other. */
	static ByteBuffer chain(ByteBuffer file, int[] fat, int sector) {
		ByteBuffer out = ByteBuffer.allocate(file.limit()).order(ByteOrder.LITTLE_ENDIAN);
		for (; sector >= 0; sector = fat[sector])
			out.put(file.array(), 512 + 512 * sector, 512);
		out.flip();
		return out;
	}

	@Test
	void html() throws Exception {
		exported(engine.exportToHtml(info("r.html"), new HtmlParameter()));
		String html = "";
		for (String f : engine.getAllHtmlFile())
			html += new String(Files.readAllBytes(new File(f).toPath()), "UTF-8");
		backToFront(html);
		assertTrue(html.contains("charset=" + System.getProperty("file.encoding")), html);
	}

	@Test
	void pdf() throws Exception {
		exported(engine.exportToPDF(info("r.pdf"), new PDFParameter()));
		PdfReader reader = new PdfReader(new File(HOME, "r.pdf").getPath());
		backToFront(new PdfTextExtractor(reader).getTextFromPage(1));
	}

	/** A PDF whose signing fails (its key store holds no key) stays as exported, not an empty file. */
	@Test
	void aPdfWhoseSigningFailsKeepsItsPage() throws Exception {
		java.security.KeyStore ks = java.security.KeyStore.getInstance("pkcs12");
		ks.load(null, null);
		java.io.ByteArrayOutputStream store = new java.io.ByteArrayOutputStream();
		ks.store(store, "pw".toCharArray());
		PDFParameter param = new PDFParameter();
		param.setDigitalSignature(0, store.toByteArray(), "pw");
		assertFalse(engine.exportToPDF(info("unsigned.pdf"), param));
		backToFront(new PdfTextExtractor(new PdfReader(new File(HOME, "unsigned.pdf").getPath())).getTextFromPage(1));
		assertEquals(List.of("unsigned.pdf"), List.of(HOME.list((d, n) -> n.startsWith("unsigned") || n.startsWith("encrypt"))));
	}

	/** The PDF of the accounts report with drill-down asked for goes to a stream, which has no file name for drill files. */
	@Test
	void aPdfWithDrillDownGoesToAStream(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngine accounts = accounts(dir, "jdbc:hsqldb:mem:accdrill");
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			ExportInfo info = accountsInfo(accounts, dir, "a.pdf");
			info.setStream(out);
			PDFParameter param = new PDFParameter();
			param.setDrill(true);
			assertTrue(accounts.exportToPDF(info, param), String.valueOf(accounts.getThreadError()));
			assertEquals(5, new PdfReader(out.toByteArray()).getNumberOfPages());
		} finally {
			accounts.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	@Test
	void rtf() throws Exception {
		exported(engine.exportToRtf(info("r.rtf"), new RtfParameter()));
		backToFront(read("r.rtf"));
	}

	@Test
	void text() throws Exception {
		exported(engine.exportToText(info("r.txt"), new TextParameter()));
		inOrder(read("r.txt"));
	}

	@Test
	void xml() throws Exception {
		exported(engine.exportToXML(info("r.xml"), new XmlParameter()));
		inOrder(read("r.xml"));
	}

	@Test
	void postScript() throws Exception {
		exported(engine.exportToPS(info("r.ps"), new PSParameter()));
		// the strings shown are written in hex: <416c...>
		StringBuilder text = new StringBuilder();
		Matcher m = Pattern.compile("<([0-9a-f]+)>").matcher(read("r.ps"));
		while (m.find())
			text.append(new String(new BigInteger(m.group(1), 16).toByteArray(), "ISO-8859-1")).append('\n');
		inOrder(text.toString());
	}

	@Test
	void xls() throws Exception {
		exported(engine.exportToXls(info("r.xls"), new ExcelParameter()));
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(HOME, "r.xls").toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// the compound file: its sector table, then the directory's entries
		int[] fat = new int[128 * b.getInt(0x2C)];
		for (int i = 0; i < fat.length; i++)
			fat[i] = b.getInt(512 + 512 * b.getInt(0x4C + 4 * (i / 128)) + 4 * (i % 128));
		ByteBuffer dir = chain(b, fat, b.getInt(0x30));
		assertEquals(-2, dir.getInt(0x74), "the root entry's empty short stream starts nowhere");
		ByteBuffer wb = chain(b, fat, dir.getInt(128 + 0x74));
		// the workbook stream: the shared strings (SST), then a LABELSST a cell (row, column, string)
		List<String> sst = new ArrayList<>();
		StringBuilder cells = new StringBuilder();
		for (int at = 0; at + 4 <= wb.limit();) {
			int type = wb.getShort(at) & 0xFFFF, length = wb.getShort(at + 2) & 0xFFFF;
			if (type == 0xFC) {
				for (int i = 0, p = at + 12; i < wb.getInt(at + 8); i++, p += 3 + (wb.getShort(p) & 0xFFFF)) {
					byte[] chars = new byte[wb.getShort(p) & 0xFFFF];
					wb.position(p + 3);
					wb.get(chars);
					sst.add(new String(chars, "ISO-8859-1"));
				}
			} else if (type == 0xFD) {
				cells.append(wb.getShort(at + 4)).append(',').append(wb.getShort(at + 6)).append(' ').append(sst.get(wb.getInt(at + 10))).append('\n');
			}
			at += 4 + length;
		}
		assertEquals("0,0 Alpha one\n1,0 Beta two\n2,0 Gamma three\n", cells.toString());
	}

	/**
	 * The xls's sheet prints the header, footer and gridlines the parameter asks for (the design
	 * service's page_header, page_footer, b_print_grid_lines): its HEADER, FOOTER and PRINTGRIDLINES
	 * records hold them (they were read by nothing: empty, no gridlines).
	 */
	@Test
	void theXlsPrintsTheHeaderFooterAndGridlinesAskedFor() throws Exception {
		ExcelParameter param = new ExcelParameter();
		param.setPrintPageHeaderAndFooter("&CSales by Region", "Page &P");
		param.setPrintGridlinesAble(true);
		exported(engine.exportToXls(info("hf.xls"), param));
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(HOME, "hf.xls").toPath())).order(ByteOrder.LITTLE_ENDIAN);
		int[] fat = new int[128 * b.getInt(0x2C)];
		for (int i = 0; i < fat.length; i++)
			fat[i] = b.getInt(512 + 512 * b.getInt(0x4C + 4 * (i / 128)) + 4 * (i % 128));
		ByteBuffer wb = chain(b, fat, chain(b, fat, b.getInt(0x30)).getInt(128 + 0x74));
		Map<Integer, String> records = new HashMap<>();
		for (int at = 0; at + 4 <= wb.limit() && wb.getShort(at) != 0; at += 4 + (wb.getShort(at + 2) & 0xFFFF)) {
			int type = wb.getShort(at) & 0xFFFF;
			if (type == 0x14 || type == 0x15) // a string: its length, its flags (1: UTF-16), its characters
				records.put(type, new String(wb.array(), at + 7, wb.getShort(at + 4) * (1 + (wb.get(at + 6) & 1)), (wb.get(at + 6) & 1) == 1 ? "UTF-16LE" : "ISO-8859-1"));
			else if (type == 0x2B)
				records.put(type, String.valueOf(wb.getShort(at + 4)));
		}
		assertEquals(Map.of(0x14, "&CSales by Region", 0x15, "Page &P", 0x2B, "1"), records);
	}

	/**
	 * JREngineRunTest's grouped report over a database table exports its group headers, rows and
	 * sums in order to HTML (its one page numbered 1 of 1, with no link to another), text and XML.
	 */
	@Test
	void aGroupedReportOfADatabase(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngine banded = JREngineRunTest.runGroupedReport(dir, "jdbc:hsqldb:mem:export27");
		try {
			String values = "N 1 N 10.50 3 N 30.00 40.50 S 2 S 20.00 4 S 1.50 21.50";
			ExportInfo info = new ExportInfo();
			info.setReportName("Report1");
			info.setViewName(banded.getRptSetEngine().getViewNames(new String[] { "Report1" })[0].get(0).toString());
			info.setFileName(new File(dir, "g.html").getPath());
			assertTrue(banded.exportToHtml(info, new HtmlParameter()), String.valueOf(banded.getThreadError()));
			String html = new String(Files.readAllBytes(new File(dir, "g_1.html").toPath()), "UTF-8");
			assertTrue(html.contains("&nbsp;1&nbsp;of&nbsp;1") && !html.contains("g_2.html"), html);
			// the body's texts between the tags, less the anchors' and page number's spaces
			assertEquals(values, html.substring(html.indexOf("<body>")).replaceAll("(?s)<[^>]*>|&nbsp;?\\S*", " ").trim().replaceAll("\\s+", " "));
			info.setFileName(new File(dir, "g.txt").getPath());
			assertTrue(banded.exportToText(info, new TextParameter()));
			assertEquals(values, new String(Files.readAllBytes(new File(dir, "g.txt").toPath()), "UTF-8").trim().replaceAll("[,\\s]+", " "));
			info.setFileName(new File(dir, "g.xml").getPath());
			assertTrue(banded.exportToXML(info, new XmlParameter()));
			assertEquals(values, new String(Files.readAllBytes(new File(dir, "g.xml").toPath()), "UTF-8").replaceAll("(?s)<[^>]*>", " ").trim().replaceAll("\\s+", " "));
		} finally {
			banded.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * The PostScript of JREngineRunTest's orders report with a chart by ITEM in each CITY's header,
	 * over 5 pages, draws each page's rows and charts on its page: the strings of a page are its
	 * fields' texts, each placed (the translation of its drawing, in 1/300 inch from the top)
	 * within the page's 11 inches; a page holding a chart sets the colours of its 3 bars (the
	 * fields are black, the chart's texts outlines), one without sets none.
	 */
	@Test
	void thePostScriptOfAReportOverPagesDrawsEachPagesRowsAndChartsOnIt(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngineRunTest.makeOrdersReport(dir, "jdbc:hsqldb:mem:ps56", true);
		JREngine orders = JREngineRunTest.ordersEngine(dir, null);
		try {
			orders.setSingleThread(true);
			orders.runReport(true);
			assertEquals(5, orders.getCommunicator().getPageNum());
			ExportInfo info = new ExportInfo();
			info.setReportName("Report1");
			info.setViewName(orders.getReportSet().getReport("Report1").getCurViewName());
			info.setFileName(new File(dir, "o.ps").getPath());
			assertTrue(orders.exportToPS(info, new PSParameter()), String.valueOf(orders.getThreadError()));
			String[] pages = new String(Files.readAllBytes(new File(dir, "o.ps").toPath()), "ISO-8859-1").split("%%Page: ");
			assertEquals(1 + 5, pages.length);
			int charts = 0;
			for (int p = 1; p <= 5; p++) {
				StringBuilder texts = new StringBuilder(), drawn = new StringBuilder();
				for (Object f : jet.export.util.ExportUtil.getFields(orders.getCommunicator().getPage(p)))
					texts.append(((jet.datastream.DSField) f).getText()).append(' ');
				int onPage = jet.export.util.ExportUtil.getFields(orders.getCommunicator().getPage(p), true).size()
						- jet.export.util.ExportUtil.getFields(orders.getCommunicator().getPage(p)).size();
				charts += onPage;
				assertEquals(onPage > 0 ? 3 : 0, Pattern.compile("\\n([0-9. ]+) SC").matcher(pages[p]).results().map(r -> r.group(1)).distinct().count(), "page " + p);
				Matcher m = Pattern.compile("\\[[-0-9. ]+ ([-0-9.]+)\\]\\s*concat|<([0-9a-f]+)>").matcher(pages[p]);
				while (m.find())
					if (m.group(1) != null)
						assertTrue(Double.parseDouble(m.group(1)) < 11 * 300, "page " + p + " draws at " + m.group(1));
					else
						drawn.append(new String(new BigInteger(m.group(2), 16).toByteArray(), "ISO-8859-1")).append(' ');
				assertEquals(texts.toString(), drawn.toString());
			}
			assertEquals(4, charts);
		} finally {
			orders.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * A run that fails in the engine (the orders report's CITY group, top N of 0: 225028) has no
	 * result to export: its text and PDF exports answer false, with the run's error as the thread
	 * error, and write no file.
	 */
	@Test
	void theExportsOfARunThatFailedAnswerFalseWithItsError(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngineRunTest.makeOrdersReport(dir, "jdbc:hsqldb:mem:failexp", false);
		Designer d = new DesignerFactory(dir.getPath(), "orders.cat", null).getWorkBench("u1");
		String set = d.open("Orders.cls");
		for (String h : d.getHandles())
			if (d.getObj(h) instanceof jet.report.JetRptGroupPanel)
				assertTrue(d.set(h, "GroupType", 1) && d.set(h, "SelectType", 1) && d.set(h, "SelectN", 0));
		assertTrue(d.save(set), d.getError());
		JREngine orders = JREngineRunTest.ordersEngine(dir, null);
		try {
			orders.runReport(true);
			orders.waitEngineFinish(orders.getCommunicator());
			assertTrue(orders.getThrowable().getMessage().endsWith("225028"), String.valueOf(orders.getThrowable()));
			ExportInfo info = new ExportInfo();
			info.setReportName("Report1");
			info.setViewName(orders.getReportSet().getReport("Report1").getCurViewName());
			info.setFileName(new File(dir, "o.txt").getPath());
			assertFalse(orders.exportToText(info, new TextParameter()));
			assertEquals(orders.getThrowable(), orders.getThreadError());
			info.setFileName(new File(dir, "o.pdf").getPath());
			orders.clearThreadError();
			assertFalse(orders.exportToPDF(info, new PDFParameter()));
			assertEquals(orders.getThrowable(), orders.getThreadError());
			assertFalse(new File(dir, "o.txt").exists() || new File(dir, "o.pdf").exists());
		} finally {
			orders.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * A run whose preparation fails (a chart in CITY's header by ITEMS, a column the query lacks:
	 * 225003) makes no result: its HTML and text exports answer false with the run's error and write
	 * no file (the text answered true with an empty file, the HTML a NullPointerException).
	 */
	@Test
	void theExportsOfARunThatMadeNoResultAnswerFalseWithItsError(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngineRunTest.makeOrdersReport(dir, "jdbc:hsqldb:mem:noresult", false);
		Designer d = new DesignerFactory(dir.getPath(), "orders.cat", null).getWorkBench("u1");
		String set = d.open("Orders.cls");
		ChartInfo chart = new ChartInfo("ITEMS", null);
		chart.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "SumByItem", "SumByItem" }), false, -1);
		assertNotNull(d.insertChart(d.getHandles(set, 7, -1)[0], chart), d.getError());
		assertTrue(d.save(set), d.getError());
		JREngine orders = JREngineRunTest.ordersEngine(dir, null);
		try {
			orders.setSingleThread(true);
			orders.runReport(true);
			assertTrue(orders.getThrowable().getMessage().contains("225003"), String.valueOf(orders.getThrowable()));
			ExportInfo info = new ExportInfo();
			info.setReportName("Report1");
			info.setViewName(orders.getReportSet().getReport("Report1").getCurViewName());
			for (String file : new String[] { "o.txt", "o.html" }) {
				info.setFileName(new File(dir, file).getPath());
				orders.clearThreadError();
				assertFalse(file.endsWith("txt") ? orders.exportToText(info, new TextParameter()) : orders.exportToHtml(info, new HtmlParameter()));
				assertEquals(orders.getThrowable(), orders.getThreadError());
			}
			assertFalse(new File(dir, "o.txt").exists() || new File(dir, "o_1.html").exists());
		} finally {
			orders.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * A failed export (the RTF of a report the run has not: NullPointerException) leaves its error
	 * to the export alone: the next run of the accounts report in the same engine, and its text,
	 * answer no error (the run answered the export's).
	 */
	@Test
	void aRunAfterAFailedExportAnswersNoErrorOfIt(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngine accounts = accounts(dir, "jdbc:hsqldb:mem:accagain");
		try {
			ExportInfo info = accountsInfo(accounts, dir, "a.rtf");
			info.setReportName("Report9");
			assertFalse(accounts.exportToRtf(info, new RtfParameter()));
			assertTrue(accounts.getThreadError() instanceof NullPointerException, String.valueOf(accounts.getThreadError()));
			accounts.runReport(true);
			assertEquals(5, accounts.getCommunicator().getPageNum());
			assertNull(accounts.getThreadError());
			assertTrue(accounts.exportToText(accountsInfo(accounts, dir, "a.txt"), new TextParameter()));
			assertNull(accounts.getThreadError());
		} finally {
			accounts.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * A run refused on a parameter value not of its type (pMinPc=abc) makes no result of its own: the
	 * view keeps the result of the run before it (pMinPc=17, PIECES >= 17 over PARTS with NULLs), which
	 * its text and PDF exports answered true with; they answer false with the run's error and write no file.
	 */
	@Test
	void theExportsOfARunRefusedOnAParameterValueAnswerFalseNotTheRunBefore(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		String url = "jdbc:hsqldb:mem:partsagain", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("create table PARTS (PART_ID integer, PART_NAME varchar(20), PIECES integer)");
			PreparedStatement s = c.prepareStatement("insert into PARTS values (?, ?, ?)");
			for (Object[] row : new Object[][] { { 1, "Bolt", 20 }, { 2, "Nut", 5 }, { 3, null, 17 }, { 4, "Gear", null } }) {
				s.setObject(1, row[0], java.sql.Types.INTEGER);
				s.setObject(2, row[1], java.sql.Types.VARCHAR);
				s.setObject(3, row[2], java.sql.Types.INTEGER);
				s.execute();
			}
		}
		Designer d = new DesignerFactory(dir.getPath(), "parts.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "PartsDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("PARTS", null, "PUBLIC", "PARTS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "PART_ID", "PART_NAME", "PIECES" })
			api.set("q1", "PARTS", column, false);
		assertNotNull(api.insert("pMinPc", "", "pMinPc?", CatalogAPI.INTEGER, "0"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "q1", "PARTS.PIECES", ">=", "@pMinPc", "and"), api.getError());
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertTrue(api.save());
		String set = d.createReportSet("Parts");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		double x = 0;
		for (String m : new String[] { "PART_ID", "PART_NAME", "PIECES" })
			d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
		d.set(section, "Width", 7.0);
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "parts.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine parts = new JREngine();
		try {
			parts.setReportHome(dir.getPath());
			parts.setReportName(new File(dir, "Parts.cls").getPath());
			parts.setDataService(service.registCatalog(new CatalogKeyImp("parts.cat", 1, 1), cat), cat, service);
			parts.setSingleThread(true);
			parts.setParamValues("pMinPc=17");
			parts.runReport(true);
			assertTrue(parts.exportToText(accountsInfo(parts, dir, "p17.txt"), new TextParameter()), String.valueOf(parts.getThreadError()));
			assertEquals("1,Bolt,20\n3,,17", Files.readString(new File(dir, "p17.txt").toPath()).trim().replace("\r", ""));
			parts.setParamValues("pMinPc=abc");
			parts.runReport(true);
			assertEquals("pMinPc: abc", parts.getThreadError().getMessage());
			assertFalse(parts.exportToText(accountsInfo(parts, dir, "abc.txt"), new TextParameter()));
			assertFalse(parts.exportToPDF(accountsInfo(parts, dir, "abc.pdf"), new PDFParameter()));
			assertEquals(parts.getThrowable(), parts.getThreadError());
			assertFalse(new File(dir, "abc.txt").exists() || new File(dir, "abc.pdf").exists());
		} finally {
			parts.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * The RTF of the same orders report holds each page in its section (\sect between them), with
	 * its fields' texts, each in a shape's text box whose paragraph is ended; the text box of each of
	 * the 4 charts' pictures ends its paragraph too (one left open drew the page's rows in
	 * LibreOffice over the next page's).
	 */
	@Test
	void theRtfOfAReportOverPagesKeepsEachPagesRowsAndEndsEachChartsTextBox(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngineRunTest.makeOrdersReport(dir, "jdbc:hsqldb:mem:rtf72", true);
		JREngine orders = JREngineRunTest.ordersEngine(dir, null);
		try {
			orders.setSingleThread(true);
			orders.runReport(true);
			ExportInfo info = new ExportInfo();
			info.setReportName("Report1");
			info.setViewName(orders.getReportSet().getReport("Report1").getCurViewName());
			info.setFileName(new File(dir, "o.rtf").getPath());
			assertTrue(orders.exportToRtf(info, new RtfParameter()), String.valueOf(orders.getThreadError()));
			String rtf = new String(Files.readAllBytes(new File(dir, "o.rtf").toPath()), "ISO-8859-1");
			String[] pages = rtf.split("\\\\sect\\b");
			assertEquals(5, pages.length);
			for (int p = 1; p <= 5; p++) {
				List<String> texts = new ArrayList<>(), written = new ArrayList<>();
				for (Object f : jet.export.util.ExportUtil.getFields(orders.getCommunicator().getPage(p)))
					texts.add(((jet.datastream.DSField) f).getText());
				Matcher m = Pattern.compile(" ([^\\\\{}]*)\\\\par}").matcher(pages[p - 1]);
				while (m.find())
					written.add(m.group(1));
				texts.sort(null);
				written.sort(null);
				assertEquals(texts, written, "page " + p);
			}
			// every shape's text box, the 4 charts' pictures' among them, ends its paragraph before it closes
			int charts = 0;
			for (int at = rtf.indexOf("{\\shptxt"); at >= 0; at = rtf.indexOf("{\\shptxt", at + 1)) {
				int end = at + 1;
				for (int depth = 1; depth > 0; end++)
					depth += rtf.charAt(end) == '{' ? 1 : rtf.charAt(end) == '}' ? -1 : 0;
				String box = rtf.substring(at, end).replaceAll("}+$", "");
				charts += box.contains("\\shppict") ? 1 : 0;
				assertTrue(box.endsWith("\\par"), box.substring(Math.max(0, box.length() - 80)));
			}
			assertEquals(4, charts);
			// the first city's name lies on its header's chart (written after it), as in the PDF
			assertTrue(rtf.indexOf("\\shppict") < rtf.indexOf(" Austin\\par}"));
		} finally {
			orders.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * Accounts.cls in dir over an HSQLDB table ACC at url of 200 rows (ID, CITY of Zürich, Tromsø,
	 * Montréal, Köln; NAME "Café n°ID ü"; AMOUNT, every third negative; D a date), a banded object
	 * grouped on CITY with the sum of AMOUNT in the group's footer and a page header of a label and
	 * the page number, run single-threaded: 5 pages.
	 */
	static JREngine accounts(File dir, String url, String... formats) throws Exception {
		String driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("create table ACC (ID integer, CITY varchar(20), NAME varchar(30), AMOUNT decimal(10,2), D date)");
			PreparedStatement s = c.prepareStatement("insert into ACC values (?, ?, ?, ?, ?)");
			for (int i = 1; i <= 200; i++) {
				s.setInt(1, i);
				s.setString(2, new String[] { "Zürich", "Tromsø", "Montréal", "Köln" }[i % 4]);
				s.setString(3, "Café n°" + i + " ü");
				s.setBigDecimal(4, BigDecimal.valueOf((i % 3 == 0 ? -125 : 125) * i, 2));
				s.setDate(5, java.sql.Date.valueOf(LocalDate.of(2023, 1, 1).plusDays(i)));
				s.execute();
			}
		}
		Designer d = new DesignerFactory(dir.getPath(), "acc.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "AccDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("ACC", null, "PUBLIC", "ACC", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "CITY", "NAME", "AMOUNT", "D" })
			api.set("q1", "ACC", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertNotNull(api.insert("SumByCity", "", 2, "AMOUNT", "CITY"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Accounts");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		String city = d.insertSectionGroup(section, new GroupInfo("CITY", GroupInfo.ASCENDING));
		double x = 0;
		int k = 0;
		for (String m : new String[] { "ID", "CITY", "NAME", "AMOUNT", "D" }) {
			String field = d.insertField(d.getHandles(city, 9, -1)[0], null, m, 11, 0);
			d.set(field, "X", x += 1.25);
			if (k < formats.length && formats[k++] != null)
				assertTrue(d.set(field, "Format", formats[k - 1]), d.getError());
		}
		d.set(d.insertField(d.getHandles(city, 8, -1)[0], null, "SumByCity", 14, 0), "X", 5.0);
		String head = d.getHandles(section, 43, -1)[0];
		d.set(d.insertField(head, null, "Accounts Übersicht", 10, 0), "Width", 2.0);
		// the page number, a system field (37) of its name
		jet.reportLogic.objectInfo.DisplayFieldInfo page = new jet.reportLogic.objectInfo.DisplayFieldInfo(null, "PageNumber", "PageNumber", null);
		page.setFieldType(37);
		jet.report.JetRptField number = ObjectLogicFactory.getSectionObjectLogic().createField(page);
		number.x.setUnitValue(guitools.toolkit.Unit.convertInchToUnit(5.0));
		ObjectLogicFactory.getBasicComponentLogic().add((jet.controls.JetContainable) d.getObj(head), number);
		d.set(section, "Width", 7.5);
		for (int type : new int[] { 7, 8, 9, 41, 42, 43, 44 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 7.5);
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "acc.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Accounts.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("acc.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		engine.runReport(true);
		assertNull(engine.getThrowable());
		assertEquals(5, engine.getCommunicator().getPageNum());
		return engine;
	}

	/** The export info of the accounts report's view to the file in dir. */
	static ExportInfo accountsInfo(JREngine engine, File dir, String file) {
		ExportInfo info = new ExportInfo();
		info.setReportName("Report1");
		info.setViewName(engine.getReportSet().getReport("Report1").getCurViewName());
		info.setFileName(new File(dir, file).getPath());
		return info;
	}

	/**
	 * The PDF of the accounts report shows on each page its header with the page's number (a
	 * page number's text was to be made ready for layout by a placeholder, which stopped every
	 * export), the 200 rows with their non-ASCII texts, negative amounts and dates, and each
	 * city's sum as SQL gives it.
	 */
	@Test
	void eachPageOfThePdfShowsItsNumberInThePageHeader(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngine accounts = accounts(dir, "jdbc:hsqldb:mem:accpdf");
		try {
			assertTrue(accounts.exportToPDF(accountsInfo(accounts, dir, "a.pdf"), new PDFParameter()), String.valueOf(accounts.getThreadError()));
			PdfReader reader = new PdfReader(new File(dir, "a.pdf").getPath());
			assertEquals(5, reader.getNumberOfPages());
			String all = "";
			for (int p = 1; p <= 5; p++) {
				String text = new PdfTextExtractor(reader).getTextFromPage(p);
				// written back to front: the page header's number, then its label, last
				assertTrue(text.replaceAll("\\s", "").endsWith(p + "AccountsÜbersicht"), text.substring(text.length() - 60));
				all += text + "\n";
			}
			assertEquals(200, all.split("Café n°", -1).length - 1);
			assertTrue(all.contains("2023-01-04-3.75Café n°3 üKöln3") && all.contains("2023-07-20250.00Café n°200 üZürich200"), all);
			assertTrue(all.contains("2,105.00") && all.contains("1,915.00") && all.contains("2,227.50") && all.contains("2,295.00"), all);
		} finally {
			accounts.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/** The xls of the accounts report whose date D has a one-letter format (the year alone) holds it in that format. */
	@Test
	void theXlsOfADateInAOneLetterFormatIsWritten(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngine accounts = accounts(dir, "jdbc:hsqldb:mem:accxlsy", null, null, null, null, "y");
		try {
			assertTrue(accounts.exportToXls(accountsInfo(accounts, dir, "a.xls"), new ExcelParameter()), String.valueOf(accounts.getThreadError()));
			// its FORMAT record: one UTF-16 char, y
			assertTrue(new String(Files.readAllBytes(new File(dir, "a.xls").toPath()), "ISO-8859-1").contains("\u0001\u0000\u0001y\u0000"));
		} finally {
			accounts.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * The xls of the accounts report whose ID, AMOUNT and D have formats holds their values as number
	 * cells in those formats (a date its serial day in yyyy-MM-dd), not their texts; the 200 rows as
	 * the table has them.
	 */
	@Test
	void theXlsOfFormattedFieldsHoldsTheirNumbersAndDatesInTheirFormats(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngine accounts = accounts(dir, "jdbc:hsqldb:mem:accxls", "0", null, null, "#,##0.00", "yyyy-MM-dd");
		try {
			assertTrue(accounts.exportToXls(accountsInfo(accounts, dir, "a.xls"), new ExcelParameter()), String.valueOf(accounts.getThreadError()));
			ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(dir, "a.xls").toPath())).order(ByteOrder.LITTLE_ENDIAN);
			int[] fat = new int[128 * b.getInt(0x2C)];
			for (int i = 0; i < fat.length; i++)
				fat[i] = b.getInt(512 + 512 * b.getInt(0x4C + 4 * (i / 128)) + 4 * (i % 128));
			ByteBuffer wb = chain(b, fat, chain(b, fat, b.getInt(0x30)).getInt(128 + 0x74));
			// the workbook's formats (FORMAT), its XFs' formats, then the NUMBER cells: a row's numbers by column, a column's XF
			Map<Integer, String> formats = new HashMap<>();
			List<Integer> xfs = new ArrayList<>();
			Map<Integer, Map<Integer, Double>> rows = new TreeMap<>();
			Map<Integer, Integer> xfOf = new HashMap<>();
			for (int at = 0; at + 4 <= wb.limit() && wb.getShort(at) != 0; at += 4 + (wb.getShort(at + 2) & 0xFFFF)) {
				int type = wb.getShort(at) & 0xFFFF;
				if (type == 0x41E)
					formats.put(wb.getShort(at + 4) & 0xFFFF, new String(wb.array(), at + 9, wb.getShort(at + 6) * (1 + (wb.get(at + 8) & 1)), (wb.get(at + 8) & 1) == 1 ? "UTF-16LE" : "ISO-8859-1"));
				else if (type == 0xE0)
					xfs.add(wb.getShort(at + 6) & 0xFFFF);
				else if (type == 0x203) {
					rows.computeIfAbsent((int) wb.getShort(at + 4), r -> new HashMap<>()).put((int) wb.getShort(at + 6), wb.getDouble(at + 10));
					xfOf.put((int) wb.getShort(at + 6), xfs.get(wb.getShort(at + 8)));
				}
			}
			List<Integer> ids = new ArrayList<>();
			for (Map<Integer, Double> row : rows.values())
				if (row.containsKey(4)) {
					int id = row.get(0).intValue();
					ids.add(id);
					assertEquals(BigDecimal.valueOf((id % 3 == 0 ? -125 : 125) * id, 2).doubleValue(), row.get(3));
					assertEquals(LocalDate.of(2023, 1, 1).plusDays(id), LocalDate.of(1899, 12, 30).plusDays(row.get(4).longValue()));
				}
			ids.sort(null);
			assertEquals(200, ids.size());
			assertEquals(200, ids.get(199) - ids.get(0) + 1);
			// ID in the built-in format 1 ("0"), AMOUNT in 4 ("#,##0.00"), D in its own
			assertEquals(List.of(1, 4, "yyyy-MM-dd"), List.of(xfOf.get(0), xfOf.get(3), formats.get(xfOf.get(4))));
		} finally {
			accounts.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * The text of the accounts report delimited by ';' keeps each page's header (its label and number)
	 * by default; without the page headers and footers (as the viewer's b_has_head_foot=false asks)
	 * it holds the 4 cities' names, their 200 rows and sums alone.
	 */
	@Test
	void theTextWithoutPageHeadersAndFootersHoldsTheRowsAndSumsAlone(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngine accounts = accounts(dir, "jdbc:hsqldb:mem:acctxt");
		try {
			TextParameter csv = new TextParameter();
			csv.setDelimiter(';');
			assertTrue(accounts.exportToText(accountsInfo(accounts, dir, "a.csv"), csv), String.valueOf(accounts.getThreadError()));
			assertEquals(5, Files.readAllLines(new File(dir, "a.csv").toPath()).stream().filter(l -> l.startsWith("Accounts Übersicht;")).count());
			csv.setHasHeadFoot(false);
			assertTrue(accounts.exportToText(accountsInfo(accounts, dir, "b.csv"), csv), String.valueOf(accounts.getThreadError()));
			List<String> lines = Files.readAllLines(new File(dir, "b.csv").toPath());
			// a city's header, its rows (ID;CITY;NAME;AMOUNT;D), its sum (as SQL's sum(AMOUNT) group by CITY)
			assertEquals(200, lines.stream().filter(l -> l.split(";").length == 5).count());
			assertEquals(List.of("Köln", "2,105.00", "Montréal", "1,915.00", "Tromsø", "2,227.50", "Zürich", "2,295.00"),
					lines.stream().filter(l -> !l.contains(";")).toList());
			assertEquals(208, lines.size());
		} finally {
			accounts.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/** The HTML of the pages 2 to 3 of the accounts report, a file a page, holds those two pages alone. */
	@Test
	void theHtmlOfAPageRangeHoldsThosePagesAlone(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		JREngine accounts = accounts(dir, "jdbc:hsqldb:mem:acchtml");
		try {
			ExportInfo info = accountsInfo(accounts, dir, "a.html");
			info.setPageRange(new int[][] { { 2, 3 } });
			assertTrue(accounts.exportToHtml(info, new HtmlParameter()), String.valueOf(accounts.getThreadError()));
			assertEquals(List.of("a_2.html", "a_3.html", "a.css"), accounts.getAllHtmlFile().stream().map(f -> new File(f).getName()).toList());
			for (int p = 2; p <= 3; p++)
				assertTrue(new String(Files.readAllBytes(new File(dir, "a_" + p + ".html").toPath()), "UTF-8").contains("&nbsp;" + p + "&nbsp;of&nbsp;5"));
		} finally {
			accounts.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * A field 1.5 inches wide with word wrap over an HSQLDB table's long texts (one with a word
	 * wider than the field, one with a line end) breaks them into lines that fit (laying them out
	 * stopped the run at a placeholder, its page empty), its height grown to hold them: the PDF
	 * shows each text whole over several lines.
	 */
	@Test
	void aWordWrappedFieldShowsItsTextOverLinesThatFit(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		String url = "jdbc:hsqldb:mem:wrap31", driver = "org.hsqldb.jdbcDriver";
		String[] notes = { "The lighthouse keeper counts forty ships passing on a calm evening in late summer",
				"Supercalifragilisticexpialidociously long words are broken where they must be", "Line one here\nLine two after it" };
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("create table NOTE (ID integer, BODY varchar(200))");
			PreparedStatement s = c.prepareStatement("insert into NOTE values (?, ?)");
			for (int i = 0; i < notes.length; i++) {
				s.setInt(1, i);
				s.setString(2, notes[i]);
				s.execute();
			}
		}
		Designer d = new DesignerFactory(dir.getPath(), "note.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "NoteDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("NOTE", null, "PUBLIC", "NOTE", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		api.set("q1", "NOTE", "BODY", false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertTrue(api.save());
		String set = d.createReportSet("Notes");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		String body = d.insertField(d.getHandles(section, 9, -1)[0], null, "BODY", 11, 0);
		assertTrue(d.set(body, "Width", 1.5) && d.set(body, "WordWrap", true), d.getError());
		for (String h : new String[] { section, d.getHandles(section, 9, -1)[0] })
			d.set(h, "Width", 6.0);
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "note.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine notesEngine = new JREngine();
		try {
			notesEngine.setReportHome(dir.getPath());
			notesEngine.setReportName(new File(dir, "Notes.cls").getPath());
			notesEngine.setDataService(service.registCatalog(new CatalogKeyImp("note.cat", 1, 1), cat), cat, service);
			notesEngine.setSingleThread(true);
			notesEngine.runReport(true);
			assertTrue(notesEngine.exportToPDF(accountsInfo(notesEngine, dir, "n.pdf"), new PDFParameter()), String.valueOf(notesEngine.getThreadError()));
			String text = new PdfTextExtractor(new PdfReader(new File(dir, "n.pdf").getPath())).getTextFromPage(1);
			// the rows written last first, each text whole over lines of 1.5 inches at most, its line end kept
			assertEquals((notes[2] + notes[1] + notes[0]).replaceAll("\\s", ""), text.replaceAll("\\s", ""), text);
			assertTrue(text.startsWith("Line one here\nLine two after it\n") && text.split("\n").length >= 3 * 3, text);
		} finally {
			notesEngine.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	/**
	 * A table of 70 rows (NULLs among them) on a report page whose header and footer (0 high, as
	 * insertPage makes them) hold a label, the footer also the page number: the footer, grown to its
	 * fields, lies at the bottom of each page above it, below the table's last row (its room was
	 * the footer's height of 0: it lay under the page, where the PDF drew it, out of sight).
	 */
	@Test
	void theReportPagesFooterLiesAtTheBottomOfEachPdfPage(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		String url = "jdbc:hsqldb:mem:pagefoot", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("create table SHIPS (SHIP_ID integer, PORT_NAME varchar(20))");
			PreparedStatement s = c.prepareStatement("insert into SHIPS values (?, ?)");
			for (int i = 1; i <= 70; i++) {
				s.setInt(1, i);
				s.setString(2, i % 7 == 0 ? null : new String[] { "Hamburg", "Rotterdam", "Antwerp" }[i % 3]);
				s.execute();
			}
		}
		Designer d = new DesignerFactory(dir.getPath(), "ships.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "ShipDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SHIPS", null, "PUBLIC", "SHIPS", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		api.set("q1", "SHIPS", "SHIP_ID", false);
		api.set("q1", "SHIPS", "PORT_NAME", false);
		assertTrue(api.save());
		String set = d.createReportSet("Ships"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
		java.util.Vector detail = new java.util.Vector(), rows = new java.util.Vector();
		for (String m : new String[] { "SHIP_ID", "PORT_NAME" })
			detail.add(new jet.api.DisplayFieldInfo(null, m, m, null, 1.5, 0.25, 0, 0));
		rows.add(new jet.api.TableDetailInfo(detail, false, false, false));
		d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1), null, null, rows, false), false);
		String page = d.insertPage(rpt);
		d.insertPageStartEnd(page, body, 0, 1);
		d.insertField(d.getHandles(page, 5, -1)[0], null, "RptPH", 10, 0);
		String footer = d.getHandles(page, 6, -1)[0];
		d.insertField(footer, null, "RptPF", 10, 0);
		DisplayFieldInfo number = new DisplayFieldInfo(null, "PageNumber", "PageNumber", null);
		number.setFieldType(37);
		jet.report.JetRptField field = ObjectLogicFactory.getSectionObjectLogic().createField(number);
		field.x.setUnitValue(guitools.toolkit.Unit.convertInchToUnit(5.0));
		ObjectLogicFactory.getBasicComponentLogic().add((jet.controls.JetContainable) d.getObj(footer), field);
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "ships.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine ships = new JREngine();
		try {
			ships.setReportHome(dir.getPath());
			ships.setReportName(new File(dir, "Ships.cls").getPath());
			ships.setDataService(service.registCatalog(new CatalogKeyImp("ships.cat", 1, 1), cat), cat, service);
			ships.setSingleThread(true);
			ships.runReport(true);
			assertEquals(2, ships.getCommunicator().getPageNum());
			assertTrue(ships.exportToPDF(accountsInfo(ships, dir, "s.pdf"), new PDFParameter()), String.valueOf(ships.getThreadError()));
			PdfReader reader = new PdfReader(new File(dir, "s.pdf").getPath());
			int shown = 0;
			for (int p = 1; p <= 2; p++) {
				// each text and the y of its baseline on the page (points from the page's bottom)
				List<Map.Entry<String, Float>> ys = new ArrayList<>();
				com.lowagie.text.pdf.parser.PdfContentStreamProcessor texts = new com.lowagie.text.pdf.parser.PdfContentStreamProcessor() {
					public void displayText(String text, com.lowagie.text.pdf.parser.Matrix end) {
						ys.add(Map.entry(text, end.get(com.lowagie.text.pdf.parser.Matrix.I32)));
					}
				};
				texts.processContent(reader.getPageContent(p), reader.getPageN(p).getAsDict(com.lowagie.text.pdf.PdfName.RESOURCES));
				Map<String, Float> labels = new HashMap<>();
				ys.forEach(e -> labels.putIfAbsent(e.getKey(), e.getValue()));
				float footerY = labels.get("RptPF"), headerY = labels.get("RptPH");
				assertTrue(footerY > 0 && footerY < 18 && ys.contains(Map.entry(String.valueOf(p), footerY)), p + ": " + ys);
				assertTrue(headerY < reader.getPageSize(p).getHeight(), p + ": " + ys);
				for (Map.Entry<String, Float> e : ys)
					if (e.getKey().matches("\\d+") && e.getValue() != footerY) {
						assertTrue(e.getValue() > footerY + 9 && e.getValue() < headerY, p + ": " + e);
						shown++;
					}
			}
			assertEquals(70, shown);
		} finally {
			ships.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}

	@Test
	void aMissingFileNameGivesTheExportersError() throws Exception {
		for (Callable<Boolean> export : List.<Callable<Boolean>>of(() -> engine.exportToPDF(info(null), new PDFParameter()),
				() -> engine.exportToHtml(info(null), new HtmlParameter()), () -> engine.exportToRtf(info(null), new RtfParameter()),
				() -> engine.exportToXls(info(null), new ExcelParameter()), () -> engine.exportToText(info(null), new TextParameter()),
				() -> engine.exportToPS(info(null), new PSParameter()), () -> engine.exportToXML(info(null), new XmlParameter()))) {
			assertFalse(export.call());
			assertEquals("No file name to export to.", engine.getThreadError().getCause().getMessage());
		}
	}

	/**
	 * The README's banded object grouped by REGION over 8 rows (NULL regions and amounts), only its
	 * own Width set: its sections (header, page header, group header and footer, detail, footer)
	 * take that width, so the HTML, which writes nothing 0 wide, shows every row and group footer.
	 */
	@Test
	void aBandedObjectsWidthReachesItsSectionsInTheHtml(@TempDir File dir) throws Exception {
		String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };
		String url = "jdbc:hsqldb:mem:bandwidth", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("create table SALES (ID integer, REGION varchar(20), AMOUNT decimal(10,2))");
			PreparedStatement s = c.prepareStatement("insert into SALES values (?, ?, ?)");
			for (int i = 1; i <= 8; i++) {
				s.setInt(1, 100 + i);
				s.setString(2, i % 4 == 0 ? null : i % 2 == 0 ? "North" : "South");
				s.setBigDecimal(3, i % 3 == 0 ? null : BigDecimal.valueOf(i * 125, 2));
				s.execute();
			}
		}
		Designer d = new DesignerFactory(dir.getPath(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q1", "SALES", m, false);
		assertTrue(api.save());
		String set = d.createReportSet("SalesSet");
		String banded = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(banded, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		String region = d.insertSectionGroup(banded, new GroupInfo("REGION", GroupInfo.ASCENDING));
		d.set(d.insertField(d.getHandles(region, 9, -1)[0], null, "ID", 11, 0), "X", 0.5);
		d.set(d.insertField(d.getHandles(region, 8, 0)[0], null, "Region end", 10, 0), "Width", 1.5);
		assertTrue(d.set(banded, "Width", 7.5), d.getError());
		assertTrue(d.save(set), d.getError());
		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "sales.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine sales = new JREngine();
		try {
			sales.setReportHome(dir.getPath());
			sales.setReportName(new File(dir, "SalesSet.cls").getPath());
			sales.setDataService(service.registCatalog(new CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
			sales.setSingleThread(true);
			sales.runReport(true);
			assertTrue(sales.exportToHtml(accountsInfo(sales, dir, "s.html"), new HtmlParameter()), String.valueOf(sales.getThreadError()));
			String html = "";
			for (String f : sales.getAllHtmlFile())
				html += new String(Files.readAllBytes(new File(f).toPath()), "UTF-8");
			for (int i = 101; i <= 108; i++)
				assertTrue(html.matches("(?s).*>\\s*" + i + "\\s*<.*"), i + " in " + html);
			assertEquals(3, html.split("Region end", -1).length - 1, html);
		} finally {
			sales.exit();
			System.clearProperty("reporthome");
			ReportEnv.homePath = paths[0];
			ReportEnv.temporaryPath = paths[1];
			Env.homePath = paths[2];
			Env.temporaryPath = paths[3];
		}
	}
}
