/*
 * Builds an HSQLDB table CARGO of 100 rows and a catalog over it, then one report set in which
 * four reports each put the same detail-only table on a page that ends right after the table,
 * followed by something else: a TonsByPort chart, a label moved down to 4 inches, a label on a
 * page of its own, or a banded object. One engine runs the whole set. Each report is then read
 * through its own communicator, after waiting on it, and its pages are walked to gather the table
 * rows and count the objects that follow the table. The expected rows come from SQL in CID order.
 * The static paths, the reporthome property and the licence state changed during the run are put
 * back in reset.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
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
import jet.api.DisplayFieldInfo;
import jet.api.TableDetailInfo;
import jet.api.TableTemplateInfo;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRVisiableResult;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * A table over several pages followed in the report's body by a chart (WithChart) or a label at
 * Y 4 inches (WithNote), the page's end placed right after the table (insertPageStartEnd(page,
 * body, 0, 1)): the rows of an HSQLDB table of 100 rows each once, as SQL gives them, then the
 * object once, below the table's last rows on its last page; no page repeats another, in the
 * engine's pages, the PDF and the HTML export. A page started after the table's end (NextPage)
 * takes the label on a page of its own, the table's last rows kept. A banded object after the
 * table's end (Banded) starts its own pages, under its page header, after the table's last.
 */
class TableThenObjectRunTest {

	@TempDir
	File dir;

	/**
	 * The static home and temporary paths are captured when the test instance is made, before the
	 * run changes the environment, so reset can restore them.
	 */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterEach
	void reset() {
		// Undoes each global change the test makes (licence pass, reporthome property, four static
		// paths), so later tests in the same JVM start from the same state.
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	@Test
	void theObjectAfterAGrowingTableComesOnceAfterItsRows() throws Exception {
		BehindLicence.pass();
		String url = "jdbc:hsqldb:mem:tablethen", driver = "org.hsqldb.jdbcDriver";
		Files.createDirectories(dir.toPath().resolve("temp"));
		// The temp subdirectory is created before the property is set and before Env.checkEnv
		// reads it.
		System.setProperty("reporthome", dir.getPath());
		Env.checkEnv(null);
		Class.forName(driver);
		List<String> expected = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table CARGO (CID integer, PORT varchar(10), TONS integer)");
			// PORT cycles by i % 3 (index 1 Bari, 2 Cork, 0 Riga) and TONS is i * 3 mod 41, so i =
			// 1 gives "1 Bari 3" and i = 14 gives 42 mod 41 = 1.
			for (int i = 1; i <= 100; i++)
				s.execute("insert into CARGO values (" + i + ", '" + new String[] { "Riga", "Bari", "Cork" }[i % 3] + "', " + i * 3 % 41 + ")");
			// Each row becomes "CID PORT TONS" in CID order; the rows gathered from every page of
			// a report must equal this list, with no row lost or repeated.
			for (ResultSet r = s.executeQuery("select CID, PORT, TONS from CARGO order by CID"); r.next();)
				expected.add(r.getInt(1) + " " + r.getString(2) + " " + r.getInt(3));
		}
		Designer d = new DesignerFactory(dir.getPath(), "cargo.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "CargoDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("CARGO", null, "PUBLIC", "CARGO", CatalogAPI.TABLE, null);
		api.insert("qc", CatalogAPI.QUERY);
		for (String column : new String[] { "CID", "PORT", "TONS" })
			api.set("qc", "CARGO", column, false);
		api.insertBusinessView("Data Source 1", "qc", "bv1", false);
		// TonsByPort is the SUM of TONS per PORT; only the WithChart report's chart reads it.
		assertNotNull(api.insert("TonsByPort", "", CatalogAPI.SUM, "TONS", "PORT"), api.getError());
		assertTrue(api.save());
		// One dataset over qc serves all four reports and the banded object.
		String set = d.createReportSet("Cargo"), ds = d.addDataset(set, "Data Source 1", "qc", "dataset1", null, 1);
		for (String name : new String[] { "WithChart", "WithNote", "NextPage", "Banded" }) {
			// The body is the first handle getHandles returns; the table, the page markers and
			// every follower are inserted into it in order.
			String rpt = d.addReport(set, name), body = d.getHandles(rpt, 66, -1)[0];
			Vector detail = new Vector(), children = new Vector();
			for (String column : new String[] { "CID", "PORT", "TONS" })
				detail.add(new DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
			children.add(new TableDetailInfo(detail, false, false, false));
			// The table has no header or footer, so each of its rows holds exactly the three DB
			// fields of one record.
			assertNotNull(d.insertTable(body, new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
			// Start index 0 and end index 1 put the page's start before the table and its end
			// right after it, so anything inserted into the body later comes after that page end.
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
			if (name.equals("NextPage")) {
				// a page of its own after the table's: [start, table, end, start2, label, end2]
				d.insertField(body, null, "End of cargo", 10, 0);
				// After the label is added, the body reads [start, table, end, label]; indexes 3
				// and 4 put the second page's start before the label and its end after it.
				d.insertPageStartEnd(d.insertPage(rpt), body, 3, 4);
			} else if (name.equals("Banded")) {
				// a banded object has a page of its own (its page header): it starts it after the table's page
				String section = d.insertBandedObject(body, false, true, false);
				// The banded object reads the same dataset, so its CID field should list every
				// record once.
				d.bindDataSet(section, ds);
				// CID and the "Banded head" label go into two different panels of the section; the
				// check below treats a page holding the head label as a banded page.
				d.insertField(d.getHandles(section, 9, -1)[0], null, "CID", 11, 0);
				d.insertField(d.getHandles(section, 43, -1)[0], null, "Banded head", 10, 0);
			} else if (name.equals("WithNote")) {
				// Y of 4.0 inches pushes the note down the page, yet it must still sit below the
				// table's bottom on the last page.
				assertTrue(d.set(d.insertField(body, null, "End of cargo", 10, 0), "Y", 4.0), d.getError());
			} else {
				// The chart's categories come from PORT, with one series for TonsByPort using the
				// first chart type.
				ChartInfo chart = new ChartInfo("PORT", null);
				chart.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "TonsByPort", "TonsByPort" }), false, -1);
				d.bindDataSet(d.insertChart(body, chart), ds);
			}
		}
		// Saving writes Cargo.cls, which the engine loads by that name below.
		assertTrue(d.save(set), d.getError());

		JetUUniverse cat = JetUUniverse.LoadUniverse(new File(dir, "cargo.cat").getPath());
		JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, dir.getPath(), null));
		JREngine engine = new JREngine();
		engine.setReportHome(dir.getPath());
		engine.setReportName(new File(dir, "Cargo.cls").getPath());
		engine.setDataService(service.registCatalog(new CatalogKeyImp("cargo.cat", 1, 1), cat), cat, service);
		engine.setSingleThread(true);
		engine.runReport(true);
		try {
			for (String name : new String[] { "WithChart", "WithNote", "NextPage" }) {
				Communicator comm = engine.getCommunicator(name);
				// Each report is waited on before its pages are read; a null throwable means that
				// report ran without error.
				engine.waitEngineFinish(comm);
				assertNull(engine.getThrowable());
				List<String> rows = new ArrayList<>();
				int followers = 0, pages = comm.getPageNum();
				for (int p = 1; p <= pages; p++) {
					DSPage page = comm.getPage(p);
					// The body container is taken to be the page's last object.
					DSContainer pageBody = (DSContainer) page.getObject(page.size() - 1);
					// tableBottom is reset on each page and set when the table is met there. A
					// follower is therefore compared against the table fragment on its own page,
					// or against 0 on a page without a table.
					int tableBottom = 0;
					for (Object o : pageBody.getChildren()) {
						JRVisiableResult r = (JRVisiableResult) o;
						if (o instanceof DSTableObject) {
							// This relies on the table coming before any follower among the body's
							// children.
							tableBottom = r.getY() + r.getHeight();
							for (Object row : ((DSTableObject) o).getChildren()) {
								List<String> cells = new ArrayList<>();
								for (Object cell : ((DSTableRow) row).getChildren())
									for (Object f : ((DSTableCell) cell).getChildren())
										if (f instanceof DSDBField)
											cells.add(String.valueOf(((DSDBField) f).getValue()));
								rows.add(String.join(" ", cells));
							}
						} else if (o instanceof DSChartPlatform || o instanceof DSField && ((DSField) o).getText().equals("End of cargo")) {
							// Each follower must lie on the last page and must not start above the
							// table's bottom there; counting them catches an object drawn more
							// than once.
							followers++;
							// on the last page, below the table's rows there
							assertEquals(pages, p, name);
							assertTrue(r.getY() >= tableBottom, name + ": " + r.getY() + " above " + tableBottom);
						}
					}
				}
				assertEquals(expected, rows, name);
				assertEquals(1, followers, name);
				// WithChart and WithNote fit the table and the object into 3 pages; NextPage needs
				// one more page for the note alone.
				assertEquals(name.equals("NextPage") ? 4 : 3, pages, name);
			}
			// Banded: the table's pages, then the banded object's, each of its pages under its head, every CID once
			Communicator comm = engine.getCommunicator("Banded");
			engine.waitEngineFinish(comm);
			List<String> kinds = new ArrayList<>(), cids = new ArrayList<>();
			for (int p = 1; p <= comm.getPageNum(); p++) {
				// The same body lookup as above, applied to the banded report's pages.
				DSContainer pageBody = (DSContainer) comm.getPage(p).getObject(comm.getPage(p).size() - 1);
				String kind = "";
				for (Object o : pageBody.getChildren())
					if (o instanceof DSTableObject)
						kind += "table";
					else if (o instanceof DSContainer) {
						// The list grows as nested containers' children are appended. The index
						// loop therefore walks the whole tree without recursion, where a for-each
						// over a growing list would throw ConcurrentModificationException.
						List<Object> fields = new ArrayList<>(((DSContainer) o).getChildren());
						for (int i = 0; i < fields.size(); i++)
							if (fields.get(i) instanceof DSDBField)
								cids.add(String.valueOf(((DSDBField) fields.get(i)).getValue()));
							else if (fields.get(i) instanceof DSField && ((DSField) fields.get(i)).getText().equals("Banded head"))
								kind += "head";
							else if (fields.get(i) instanceof DSContainer)
								fields.addAll(((DSContainer) fields.get(i)).getChildren());
					}
				kinds.add(kind);
			}
			// The table takes three pages, then the banded object takes three pages, each with its
			// own head and no table.
			assertEquals(List.of("table", "table", "table", "head", "head", "head"), kinds);
			// The banded detail must give every CID in SQL order, matching the first token of each
			// expected row.
			assertEquals(expected.stream().map(r -> r.split(" ")[0]).toList(), cids);
			ExportInfo pdf = new ExportInfo();
			pdf.setReportName("WithNote");
			pdf.setViewName(engine.getReportSet().getReport("WithNote").getCurViewName());
			pdf.setFileName(new File(dir, "note.pdf").getPath());
			// The export uses WithNote's current view and the same pagination as the engine, so
			// the PDF should also have 3 pages.
			assertTrue(engine.exportToPDF(pdf, new PDFParameter()), String.valueOf(engine.getThreadError()));
			PdfReader reader = new PdfReader(pdf.getFileName());
			assertEquals(3, reader.getNumberOfPages());
			StringBuilder texts = new StringBuilder();
			for (int p = 1; p <= 3; p++)
				texts.append(new PdfTextExtractor(reader).getTextFromPage(p)).append("\f");
			// A split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
			// is exactly how many times the text occurs: here once.
			assertEquals(1, texts.toString().split("End of cargo", -1).length - 1);
			// A form feed closes each page's text, so the pattern demands the note on the third
			// page and nowhere before it.
			assertTrue(texts.toString().matches("(?s)[^\f]*\f[^\f]*\f[^\f]*End of cargo[^\f]*\f"), texts.toString());
			ExportInfo html = new ExportInfo();
			html.setReportName("WithChart");
			html.setViewName(engine.getReportSet().getReport("WithChart").getCurViewName());
			html.setFileName(new File(dir, "chart.html").getPath());
			assertTrue(engine.exportToHtml(html, new HtmlParameter()), String.valueOf(engine.getThreadError()));
			// The HTML export writes one file per page with a numeric suffix, and the first page's
			// navigation must read 1 of 3.
			String first = Files.readString(new File(dir, "chart_1.html").toPath());
			assertTrue(first.contains("&nbsp;1&nbsp;of&nbsp;3"), first);
		} finally {
			// The engine is exited in finally, so it exits even when an assertion above fails.
			engine.exit();
		}
	}
}
