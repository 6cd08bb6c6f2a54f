package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.ReportEnv;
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
		engine.setLocale(Locale.US);
		engine.setEncoding("UTF-8");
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

	static void exported(boolean done) {
		assertTrue(done, String.valueOf(engine.getThreadError()));
	}

	@Test
	void html() throws Exception {
		exported(engine.exportToHtml(info("r.html"), new HtmlParameter()));
		String html = "";
		for (String f : engine.getAllHtmlFile())
			html += new String(Files.readAllBytes(new File(f).toPath()), "UTF-8");
		for (String s : TEXTS)
			assertTrue(html.contains(s), s + " in " + html);
	}

	@Test
	void textXmlXlsAndPostScript() throws Exception {
		exported(engine.exportToText(info("r.txt"), new TextParameter()));
		exported(engine.exportToXML(info("r.xml"), new XmlParameter()));
		// the workbook's shared strings, one a cell
		exported(engine.exportToXls(info("r.xls"), new ExcelParameter()));
		for (String f : new String[] { "r.txt", "r.xml", "r.xls" })
			inOrder(read(f));
		exported(engine.exportToPS(info("r.ps"), new PSParameter()));
		assertTrue(read("r.ps").contains("%%Page: 1 1"));
	}

	@Test
	void aMissingFileNameGivesTheExportersError() {
		assertFalse(engine.exportToPDF(info(null), new PDFParameter()));
		assertEquals("No file name to export to.", engine.getThreadError().getCause().getMessage());
	}
}
