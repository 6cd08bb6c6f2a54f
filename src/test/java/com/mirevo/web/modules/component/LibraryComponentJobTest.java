/*
 * Drives the component and dashboard actions on gadgets whose report sets are designed in code
 * over HSQLDB in-memory tables, and compares their rows with those SQL gives for the same data.
 * All tests but the table model one start the server in a temporary home through
 * DashboardJobTest.start and stop it in finally. putGadget opens a report's engine into an
 * LCSetEngineImpl under a gadget id; the test hangs that set and engine on memory folders of a
 * dashboard under a process id, where the actions it runs through run find them. shown,
 * shownByGroup, rows and cells flatten table JSON or run pages into text.
 */
package com.mirevo.web.modules.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import com.mirevo.api.objectmanager.CatalogKeyImp;
import com.mirevo.web.ActionEnvImpl;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ResultObject;
import com.mirevo.web.UserInfo;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.action.AbstractAction;
import com.mirevo.web.modules.component.service.action.ComponentActionFactory;
import com.mirevo.web.modules.component.service.action.ExportDshAction;
import com.mirevo.web.modules.dashboard.DashboardJobTest;
import com.mirevo.web.modules.dashboard.service.action.DashboardActionFactory;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import jet.BehindLicence;
import jet.api.BVDetailInfo;
import jet.api.BusinessViewCategoryInfo;
import jet.api.CatalogAPI;
import jet.api.ChartInfo;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.api.DisplayFieldInfo;
import jet.api.SortInfo;
import jet.api.TableAdvanceOption;
import jet.api.TableDetailInfo;
import jet.api.TableGroupInfo;
import jet.api.TableHeaderFooterInfo;
import jet.api.TableTemplateInfo;
import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.export.html.HtmlExporter;
import jet.jetc.ReportLoader;
import jet.lc.LCObject;
import jet.lc.logic.LCLogicFactory;
import jet.lc.logic.LCObjectLogic;
import jet.report.JetRptDataContainer;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** Behind the licence check, as admin of the running server: a gadget's component of a report over an HSQLDB table gives its web object and its rows through the component actions. */
public class LibraryComponentJobTest {

	@AfterEach
	void leave() {
		// Runs after every test, passed or failed.
		BehindLicence.reset();
	}

	/**
	 * kv holds parameter names and values in turn, so it needs an even length or kv[i + 1] runs
	 * past its end. The factory is asked for the action named in p, for the module component,
	 * process pid and user; the cast expects an AbstractAction. Anything doAction throws reaches
	 * the caller, which is how the refusal cases catch a WRException.
	 */
	public static ActionResult run(ID pid, UserInfo user, String action, String... kv) {
		ActionParameterImpl p = new ActionParameterImpl(action);
		for (int i = 0; i < kv.length; i += 2)
			p.setParameter(kv[i], kv[i + 1]);
		// A new ActionEnvImpl and a new action are made for each call, so one call's action object
		// is not used again by the next; what persists lives in the process folders and the set
		// engine.
		AbstractAction a = (AbstractAction) new ComponentActionFactory().createAction(new ActionEnvImpl(p, "component", pid, user, null));
		return a.doAction(p);
	}

	@Test
	void aGadgetsTableGivesItsComponentAndItsRows(@TempDir Path home) throws Exception {
		// start returns the running server with its home in the temporary folder; finally reaches
		// quitWithoutExit on every way out of the try.
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			UserInfo admin = new UserInfoImpl("admin");
			// Opened with paged false; the export tests pass true instead.
			LCSetEngineImpl lse = openGadget(home, admin, false);
			LCEngineImpl le = lse.getLCEngine("c1");
			ServiceContext ctx = ServiceContext.getInstance();
			ID pid = Tools.getUniqueID();
			// The result is ignored: it is the first component call for pid, made before the
			// process folder of pid is looked up and the dashboard d1 is made under it.
			run(pid, admin, "NoSuchAction");
			// The dashboard folder d1 carries the set engine under the attribute lse and its
			// gadget folder c1 the gadget's engine under lce; the actions below reach them through
			// jrd_dsbid d1 and jrd_lcid c1.
			VFile dsb = new MemvDir(ctx.getVFS().getProc().getFile(pid.toString()).getFile("dashboard"), "d1");
			dsb.setAttribute("lse", lse);
			new MemvDir(new MemvDir(dsb, "gadget"), "c1").setAttribute("lce", le);

			// GetComponentAction returns the component named in jrd_comp as a WebRptObject, whose
			// object type is the engine's fully qualified class name of the table.
			ActionResult r = run(pid, admin, "GetComponentAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			assertEquals("jet.report.table.JetRptNewTable", ((WebRptObject) r.getResultObject()).getObjectType());
			// rowPos 1 and rowCnt 20 ask for a page from the first row on. total counts all
			// records, here the two rows of SALES, and each record's vs holds one array per
			// column, so the second record reads ID 2 and REGION S.
			r = run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable", "jrd_objdef", "{\"rowPos\":\"1\",\"rowCnt\":\"20\"}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			JSONObject data = (JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject();
			assertEquals(2, data.getInt("total"));
			JSONArray records = data.getJSONObject("group").getJSONArray("d");
			assertEquals("[[\"2\"],[\"S\"]]", records.getJSONObject(1).getJSONArray("vs").toString());
			// the component's bound data (a chart's): its records as the table's rows
			r = run(pid, admin, "GetBodyBindDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			// The bound data keeps its records under data.records, one per SALES row, in the same
			// vs shape as the table's page.
			records = ((JSONObject) r.getResultObject().toJSONObject()).getJSONObject("data").getJSONArray("records");
			assertEquals(2, records.length());
			assertEquals("[[\"2\"],[\"S\"]]", records.getJSONObject(1).getJSONArray("vs").toString());
			// the chart's: SumID by region (its names of no business view node left out of its display names)
			r = run(pid, admin, "GetBodyBindDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "ChartObject");
			records = ((JSONObject) r.getResultObject().toJSONObject()).getJSONObject("data").getJSONArray("records");
			// Region S has only the row with ID 2, so its sum of ID is 2; the second record reads
			// 2, 2 and S, three values against the table's two.
			assertEquals("[[\"2\"],[\"2\"],[\"S\"]]", records.getJSONObject(1).getJSONArray("vs").toString());
			// a page request without its definition is refused
			assertEquals(524293, assertThrows(WRException.class, () -> run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1",
					"jrd_comp", "JetRptNewTable")).getErrorCode() & 0x0FFFFFFF);
		} finally {
			// Runs whether the test passed or failed.
			server.quitWithoutExit();
		}
	}

	/** The engine of the gadget c1 (its component a report over SALES: IDs 1, 2, regions N, S), opened as the studio opens a report. */
	public static LCSetEngineImpl openGadget(Path home, UserInfo admin, boolean paged) throws Exception {
		// Loads the HSQLDB driver class so DriverManager can serve the jdbc:hsqldb URLs below.
		Class.forName("org.hsqldb.jdbcDriver");
		// The in-memory database lc lasts as long as the JVM, so SALES is dropped and made again
		// on each call; the export tests also put PARTS and ORDERS into lc, while the other tests
		// each open a database of their own (lcf, lcp, lcy, lcs, lcn, lcc, lcsum, lcct, lcr).
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lc", "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table SALES if exists");
			s.execute("create table SALES (ID integer primary key, REGION varchar(10))");
			s.execute("insert into SALES values (1, 'N')");
			s.execute("insert into SALES values (2, 'S')");
		}
		Path src = Files.createDirectories(home.resolve("src"));
		// The designer writes the catalog sales.cat and the report set into home/src, where
		// putGadget reads SalesSet.cls and sales.cat back.
		Designer d = new DesignerFactory(src.toString(), "sales.cat", null).getWorkBench("admin");
		CatalogAPI api = d.getCatalogAPI();
		// The connection SalesDB points at the same in-memory URL and user the JDBC code above
		// used; the date, time and timestamp formats and quote characters come from DbTools'
		// defaults.
		api.insert(false, "SalesDB", "", "jdbc:hsqldb:mem:lc", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		// The query q1 takes both SALES columns, and the business view bv1 over it exposes the
		// same two; detail gathers one display field per column for the table's detail row.
		for (String column : new String[] { "ID", "REGION" })
			api.set("q1", "SALES", column, false);
		String bv = api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		Vector detail = new Vector();
		for (String column : new String[] { "ID", "REGION" }) {
			api.insertBusinessViewDetail(bv, new BVDetailInfo(column, column));
			detail.add(new DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
		}
		// SumID, a catalog summary of ID by REGION, is the chart's value below.
		api.insert("SumID", "", 2, "ID", "REGION");
		// save returns false on failure, so a catalog that cannot be written fails here and not
		// later when the report opens.
		assertTrue(api.save());
		String set = d.createReportSet("SalesSet");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		Vector children = new Vector();
		children.add(new TableDetailInfo(detail, false, false, false));
		// body is the first handle the designer gives for the report; both the table and the chart
		// are inserted into it.
		String body = d.getHandles(rpt, 66, -1)[0];
		d.insertTable(body, new TableTemplateInfo(ds, null, null, children, false), false);
		ChartInfo chart = new ChartInfo("REGION", null); // and a chart of the sums of ID by region
		// One chart type with the series SumID; insertChart's handle is then bound to the table's
		// dataset, so the chart reads the same query.
		chart.addType(Designer.CHARTTYPE[0], List.<String[]>of(new String[] { "0", "SumID", "SumID" }), false, -1);
		d.bindDataSet(d.insertChart(body, chart), ds);
		if (paged) // a report with a page, as a run (an export) lays it out
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		// save returns false on failure, and getError's text is shown with the failed assertion.
		assertTrue(d.save(set), d.getError());
		// The set engine belongs to admin; putGadget opens gadget c1 from the saved files into it.
		// The set is returned without being hung on any dashboard, which each test does for
		// itself.
		LCSetEngineImpl lse = new LCSetEngineImpl(ServiceContext.getInstance());
		lse.setUserInfo(admin);
		putGadget(lse, admin, "c1", src.resolve("SalesSet.cls"), src.resolve("sales.cat"));
		return lse;
	}

	/** Puts into lse the engine of gadget id on the report set cls, opened as the studio opens a report. */
	public static void putGadget(LCSetEngineImpl lse, UserInfo admin, String id, Path cls, Path cat) throws Exception {
		// The report set and the catalog are handed over as ResourceDefs of their file paths; the
		// info made from them feeds both the web report and the engine's setup.
		ReportInfoImpl info = (ReportInfoImpl) ResourceKit.createReportInfo(admin, new ResourceDef(cls.toString(), -1, true),
				new ResourceDef(cat.toString(), -1, true));
		WebReport wrpt = ResourceKit.createWebReport(info);
		ServiceContext ctx = ServiceContext.getInstance();
		// The steps run in this order: the engine's environment from the info, then its parameter
		// engine, then the open sheets of the web report, then the report engine, and last the web
		// report synchronised with it.
		LCEngineImpl le = new LCEngineImpl(lse, id, wrpt, ctx);
		le.buildEngineEnv(ctx, info, new Properties());
		le.initParameterEngine();
		// Every sheet name of the report set is marked open before the report engine starts.
		wrpt.setOpenSheets(info.getAllSheetsName());
		le.initJetEngine();
		wrpt.syncWebRptSet();
		// Only from here on does lse.getLCEngine(id) find the engine.
		lse.putLCEngine(id, le);
	}

	@Test
	void theDashboardsPdfHoldsItsComponentsRows(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			UserInfo admin = new UserInfoImpl("admin");
			// paged true gives the report a page, which the exports lay out.
			LCSetEngineImpl lse = openGadget(home, admin, true);
			ID pid = Tools.getUniqueID();
			// The dashboard is created through the dashboard module's own action, whose result map
			// carries the new id under dsbid; its folder dashboard/id under the process is then
			// fetched rather than made as a MemvDir.
			ActionParameterImpl p = new ActionParameterImpl("CreateDashboardAction");
			String id = (String) ((KVMapDef) ((com.mirevo.web.modules.dashboard.service.action.AbstractAction) new DashboardActionFactory()
					.createAction(new ActionEnvImpl(p, "dashboard", pid, admin, null))).doAction(p)
					.getResultObject()).get("dsbid");
			VFile dsb = ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard/" + id);
			dsb.setAttribute("lse", lse);
			new MemvDir(new MemvDir(dsb, "gadget"), "c1").setAttribute("lce", lse.getLCEngine("c1"));

			// lcList names the gadgets to export, with a title for each. The result is a FileDef
			// whose path ends in the file's name in the dashboard's temp folder, a HostDir backed
			// by a real directory.
			ActionResult r = run(pid, admin, "ExportDshAction", "jrd_dsbid", id, "jrd_objdef", "{\"format\":\"PDF\",\"lcList\":[{\"lcid\":\"c1\",\"lcname\":\"Sales\"}]}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			String file = ((FileDef) r.getResultObject()).getPath();
			File pdf = new File(((HostDir) dsb.getFile("temp")).getRealFile(), file.substring(file.lastIndexOf('/') + 1));
			// The first page's text with runs of whitespace folded to single blanks: the rows 1 N
			// and 2 S.
			assertEquals("1 N 2 S", new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1).replaceAll("\\s+", " ").trim());
			// its HTML (zipped), the engine's thread awaited before the navigator counts the result's pages
			file = ((FileDef) run(pid, admin, "ExportDshAction", "jrd_dsbid", id, "jrd_objdef", "{\"format\":\"HTML\",\"lcList\":[{\"lcid\":\"c1\"}]}").getResultObject()).getPath();
			// The zip sits beside the PDF in the same temp folder; its first entry's page counter,
			// written with non-breaking spaces, must read 1 of 1.
			try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new File(pdf.getParentFile(), file.substring(file.lastIndexOf('/') + 1)))) {
				assertTrue(new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), "UTF-8").contains("&nbsp;1&nbsp;of&nbsp;1"));
			}
			// an HTML export whose run fails (the table gone) leaves none of its pages, which the next export zipped with its own
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lc", "sa", ""); Statement s = c.createStatement()) {
				// With SALES renamed the run's query fails, and the export returns a result
				// holding the exception rather than throwing; its code is compared after masking
				// to the low 28 bits.
				s.execute("alter table SALES rename to SALES_GONE");
				assertEquals(327690, run(pid, admin, "ExportDshAction", "jrd_dsbid", id, "jrd_objdef", "{\"format\":\"HTML\",\"lcList\":[{\"lcid\":\"c1\"}]}")
						.getException().getErrorCode() & 0x0FFFFFFF);
				// The name is given back inside the same block, before the connection closes, so
				// the export below reads SALES again.
				s.execute("alter table SALES_GONE rename to SALES");
			}
			// The failed HTML export leaves no zip staging folder in temp.
			assertFalse(new File(pdf.getParentFile(), ExportDshAction.ZIP_TMP_FOLDER).exists());
			// the table back, the next export gives its rows (the failed run's shared query is not handed to it)
			r = run(pid, admin, "ExportDshAction", "jrd_dsbid", id, "jrd_objdef", "{\"format\":\"PDF\",\"lcList\":[{\"lcid\":\"c1\"}]}");
			// A new file name comes with the new result; its first page must show the same two
			// rows as the first export.
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			file = ((FileDef) r.getResultObject()).getPath();
			pdf = new File(pdf.getParentFile(), file.substring(file.lastIndexOf('/') + 1));
			assertEquals("1 N 2 S", new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1).replaceAll("\\s+", " ").trim());
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A dashboard's text export in character cells (udch_width 8 pixels: 12 a 1-inch column) puts each
	 * field of the gadget's rows at the column of its place; the cell size was dropped from the
	 * export's choices (not among the text format's attributes), so the fields stood one blank apart.
	 */
	@Test
	void theDashboardsTextInCharacterCellsPutsEachFieldAtItsColumn(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			UserInfo admin = new UserInfoImpl("admin");
			LCSetEngineImpl lse = openGadget(home, admin, true);
			ID pid = Tools.getUniqueID();
			ActionParameterImpl p = new ActionParameterImpl("CreateDashboardAction");
			String id = (String) ((KVMapDef) ((com.mirevo.web.modules.dashboard.service.action.AbstractAction) new DashboardActionFactory()
					.createAction(new ActionEnvImpl(p, "dashboard", pid, admin, null))).doAction(p)
					.getResultObject()).get("dsbid");
			VFile dsb = ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard/" + id);
			dsb.setAttribute("lse", lse);
			new MemvDir(new MemvDir(dsb, "gadget"), "c1").setAttribute("lce", lse.getLCEngine("c1"));
			// attrs give the text exporter a character cell of 8 by 16 pixels.
			ActionResult r = run(pid, admin, "ExportDshAction", "jrd_dsbid", id, "jrd_objdef",
					"{\"format\":\"TXT\",\"attrs\":{\"udch_width\":8,\"udch_height\":16},\"lcList\":[{\"lcid\":\"c1\"}]}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			String file = ((FileDef) r.getResultObject()).getPath();
			File text = new File(((HostDir) dsb.getFile("temp")).getRealFile(), file.substring(file.lastIndexOf('/') + 1));
			// At 96 pixels an inch and 8 pixels a cell, a 1-inch column is 96 / 8 = 12 cells, so
			// the ID takes cell 0, blanks fill cells 1 to 11 and the region starts at cell 12.
			assertEquals(List.of("1           N", "2           S"), Files.readAllLines(text.toPath()));
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A dashboard's export of a gadget whose table is grouped by a TableGroupInfo (PARTS by KIND: the
	 * top 3 kinds by their sum of QTY, the rest as "Other kinds", each with its rows and its sum in
	 * its footer) beside the plain gadget c1: HTML and PDF give each group's name, rows and sum as
	 * SQL gives them.
	 */
	@Test
	void aGroupedGadgetIsExportedBesideAPlainOne(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			UserInfo admin = new UserInfoImpl("admin");
			LCSetEngineImpl lse = openGadget(home, admin, true);
			// expected collects, from SQL, each top kind's name, its rows as ID and QTY, and its
			// sum, then the same for the other kinds under one name.
			StringBuilder expected = new StringBuilder(); // the top 3 kinds by sum: name, rows (ID QTY), sum; then the others'
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lc", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table PARTS if exists");
				s.execute("create table PARTS (ID integer primary key, KIND varchar(20), QTY integer)");
				String[] rows = { "11, 'Bolts', 40", "12, 'Nuts', 15", "13, 'Washers', 7", "14, 'Bolts', 25", "15, 'Screws', 60", "16, 'Rivets', 3",
						"17, 'Nuts', 22", "18, 'Washers', 9", "19, 'Screws', 5", "20, 'Rivets', 4", "21, 'Bolts', 1" };
				for (String row : rows)
					s.execute("insert into PARTS values (" + row + ")");
				java.sql.ResultSet r = s.executeQuery("select p.KIND, p.ID, p.QTY, t.S from PARTS p join (select KIND, sum(QTY) S from PARTS group by KIND) t"
						+ " on p.KIND = t.KIND order by t.S desc, p.KIND, p.ID");
				String last = null;
				int groups = 0, sum = 0;
				while (r.next()) {
					// Sums by kind are Bolts 66, Screws 65, Nuts 37, Washers 16, Rivets 7.
					// groups++ runs only on a kind change, by short-circuit. Changes at groups 0
					// to 2 open Bolts, Screws and Nuts, each but the first writing the previous
					// sum first; at 3 the heading is Other kinds; at 4 the test fails, so Rivets
					// joins that group without a heading and its sum keeps adding.
					if (!r.getString(1).equals(last) && groups++ <= 3) {
						expected.append(last == null ? "" : sum + " ").append(groups <= 3 ? r.getString(1) : "Other kinds").append(' ');
						sum = 0;
					}
					last = r.getString(1);
					expected.append(r.getInt(2)).append(' ').append(r.getInt(3)).append(' ');
					sum += r.getInt(3);
				}
				// The last sum closes the text, 7 + 9 + 3 + 4 = 23, giving Bolts 11 40 14 25 21 1
				// 66 Screws 15 60 19 5 65 Nuts 12 15 17 22 37 Other kinds 13 7 18 9 16 3 20 4 23.
				expected.append(sum);
			}
			// The same src folder openGadget wrote to, so parts.cat and PartsSet.cls sit beside
			// the sales files.
			Path src = home.resolve("src");
			Designer d = new DesignerFactory(src.toString(), "parts.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "PartsDB", "", "jdbc:hsqldb:mem:lc", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("PARTS", null, "PUBLIC", "PARTS", CatalogAPI.TABLE, null);
			api.insert("qParts", CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "KIND", "QTY" })
				api.set("qParts", "PARTS", column, false);
			// SumQty, the sum of QTY grouped by KIND, both orders the groups and fills each
			// group's footer.
			api.insert("SumQty", "", 2, "QTY", "KIND");
			assertTrue(api.save(), api.getError());
			// The group is keyed on KIND, but its sort info orders the kinds by SumQty descending.
			TableGroupInfo group = new TableGroupInfo("KIND", TableGroupInfo.ASCENDING);
			group.addSortInfo(new SortInfo("SumQty", SortInfo.DESCENDING));
			// SELECT_N_TOP keeps 3 kinds and gathers the rest under Other kinds, as the SQL walk
			// above does.
			group.setAdvOption(new TableAdvanceOption(TableAdvanceOption.SELECT_N_TOP, null, 3, "Other kinds"));
			group.addFooterInfo(new TableHeaderFooterInfo(new Vector(List.of(new DisplayFieldInfo(null, "SumQty", "", null, 1, 0.25, 0, 0)))));
			group.addChild(new TableDetailInfo(new Vector(List.of(new DisplayFieldInfo(null, "ID", "", null, 1, 0.25, 0, 0),
					new DisplayFieldInfo(null, "QTY", "", null, 1, 0.25, 0, 0))), false, false, false));
			String set = d.createReportSet("PartsSet"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
			d.insertTable(body, new TableTemplateInfo(d.addDataset(set, "Data Source 1", "qParts", "dataset1", null, 1), null, null, new Vector(List.of(group)), false), false);
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
			assertTrue(d.save(set), d.getError());
			// c2 joins c1 in the same set engine, so one dashboard can export both gadgets.
			putGadget(lse, admin, "c2", src.resolve("PartsSet.cls"), src.resolve("parts.cat"));

			ID pid = Tools.getUniqueID();
			ActionParameterImpl p = new ActionParameterImpl("CreateDashboardAction");
			String id = (String) ((KVMapDef) ((com.mirevo.web.modules.dashboard.service.action.AbstractAction) new DashboardActionFactory()
					.createAction(new ActionEnvImpl(p, "dashboard", pid, admin, null))).doAction(p)
					.getResultObject()).get("dsbid");
			VFile dsb = ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard/" + id);
			dsb.setAttribute("lse", lse);
			// Both gadgets' folders sit under a single gadget folder of the dashboard.
			VFile gadgets = new MemvDir(dsb, "gadget");
			for (String lc : new String[] { "c1", "c2" })
				new MemvDir(gadgets, lc).setAttribute("lce", lse.getLCEngine(lc));

			// list's last brace closes the objdef JSON; each call puts its format in front of it.
			String list = "\"lcList\":[{\"lcid\":\"c1\",\"lcname\":\"Sales\"},{\"lcid\":\"c2\",\"lcname\":\"Parts\"}]}";
			ActionResult r = run(pid, admin, "ExportDshAction", "jrd_dsbid", id, "jrd_objdef", "{\"format\":\"PDF\"," + list);
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			String file = ((FileDef) r.getResultObject()).getPath();
			File pdf = new File(((HostDir) dsb.getFile("temp")).getRealFile(), file.substring(file.lastIndexOf('/') + 1));
			PdfReader reader = new PdfReader(pdf.getPath()); // a page a gadget
			// c1's rows fill the first page and the grouped gadget's the second, each compared as
			// whitespace-folded text.
			assertEquals(2, reader.getNumberOfPages());
			assertEquals("1 N 2 S", new PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s+", " ").trim());
			assertEquals(expected.toString(), new PdfTextExtractor(reader).getTextFromPage(2).replaceAll("\\s+", " ").trim());
			// the HTML (zipped): the grouped gadget's page after its navigator, of the two pages
			r = run(pid, admin, "ExportDshAction", "jrd_dsbid", id, "jrd_objdef", "{\"format\":\"HTML\"," + list);
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			file = ((FileDef) r.getResultObject()).getPath();
			try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new File(pdf.getParentFile(), file.substring(file.lastIndexOf('/') + 1)))) {
				String html = new String(zip.getInputStream(zip.entries().nextElement()).readAllBytes(), "UTF-8");
				// Applets are cut, tags become blanks, &nbsp with or without its semicolon becomes
				// a blank and blank runs fold to one, leaving only the visible text.
				String text = html.replaceAll("<applet.*?</applet>", " ").replaceAll("<[^>]*>", " ").replaceAll("&nbsp;?", " ").replaceAll("\\s+", " ");
				assertTrue(text.contains(" 1 of 2 "), text);
				// The second page's counter, then the grouped rows, then the navigator's First,
				// Previous and counter again.
				assertTrue(text.contains(" 2 of 2 " + expected + " First Previous 2 of 2 "), text);
			}
			// after it, a page of a run exported alone as the viewer exports it (one communicator) still counts the run's pages
			JetUUniverse cat = JetUUniverse.LoadUniverse(src.resolve("parts.cat").toString());
			// A data service on src with parts.cat registered; JREngine runs PartsSet.cls through
			// it directly, outside any dashboard.
			JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, src.toString(), null));
			JREngine engine = new JREngine();
			engine.setReportHome(src.toString());
			engine.setReportName(src.resolve("PartsSet.cls").toString());
			engine.setDataService(service.registCatalog(new CatalogKeyImp("parts.cat", 1, 1), cat), cat, service);
			// The run is made single-threaded; then only page 1 is exported from its communicator
			// as an HTML body.
			engine.setSingleThread(true);
			engine.runReport(true);
			HtmlParameter page = new HtmlParameter();
			page.setExportPageNumberList(new int[] { 1 });
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			new HtmlExporter(engine.getCommunicator(), page).exportHtmlBodyToStream(out, null, src.toString());
			// The engine exits before the check; the HTML is already in out.
			engine.exit();
			assertTrue(out.toString("UTF-8").contains("&nbsp;1&nbsp;of&nbsp;1"), out.toString("UTF-8"));
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A dashboard's text (quoted CSV) and xls of a gadget whose table is grouped by REGION (a NULL
	 * region among them; count and sum in the group footer, a total) hold each group's name on its
	 * row before the group's rows: the name stands in the group header's paragraph as a line of text,
	 * which the text and xls exporters left out (they took fields alone).
	 */
	@Test
	void theDashboardsTextAndXlsHoldEachGroupsNameBeforeItsRows(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			UserInfo admin = new UserInfoImpl("admin");
			LCSetEngineImpl lse = openGadget(home, admin, true);
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lc", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table ORDERS if exists");
				s.execute("create table ORDERS (ORDER_ID integer, REGION varchar(20), CUSTOMER varchar(30), AMOUNT decimal(10,2))");
				// Explicit SQL types let setObject bind null in any column: the third row has no
				// ORDER_ID or CUSTOMER, the fourth no REGION or AMOUNT, the fifth no REGION.
				java.sql.PreparedStatement p = c.prepareStatement("insert into ORDERS values (?, ?, ?, ?)");
				int[] types = { java.sql.Types.INTEGER, java.sql.Types.VARCHAR, java.sql.Types.VARCHAR, java.sql.Types.DECIMAL };
				for (Object[] row : new Object[][] { { 1, "East, Far", "Smith, Jr", new java.math.BigDecimal("1250.50") }, { 2, "North", "Baker", new java.math.BigDecimal("3000.00") },
						{ null, "North", null, new java.math.BigDecimal("1500.00") }, { 4, null, "Evans", null }, { 5, null, "Fox", new java.math.BigDecimal("2200.25") } }) {
					for (int i = 0; i < row.length; i++)
						p.setObject(i + 1, row[i], types[i]);
					p.execute();
				}
			}
			Path src = home.resolve("src");
			Designer d = new DesignerFactory(src.toString(), "orders.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "OrdersDB", "", "jdbc:hsqldb:mem:lc", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
			api.insert("qOrders", CatalogAPI.QUERY);
			for (String column : new String[] { "ORDER_ID", "REGION", "CUSTOMER", "AMOUNT" })
				api.set("qOrders", "ORDERS", column, false);
			// Count and sum are taken per REGION for the group footer; TotalAmount sums AMOUNT
			// with no grouping, for the table's footer.
			api.insert("CountByRegion", "", 1, "ORDER_ID", "REGION");
			api.insert("SumByRegion", "", 2, "AMOUNT", "REGION");
			api.insert("TotalAmount", "", 2, "AMOUNT", null);
			assertTrue(api.save(), api.getError());
			TableGroupInfo group = new TableGroupInfo("REGION", TableGroupInfo.ASCENDING);
			group.addFooterInfo(new TableHeaderFooterInfo(new Vector(List.of(new DisplayFieldInfo(null, "CountByRegion", "", null, 1, 0.25, 0, 0),
					new DisplayFieldInfo(null, "SumByRegion", "", null, 1, 0.25, 0, 0)))));
			group.addChild(new TableDetailInfo(new Vector(List.of(new DisplayFieldInfo(null, "ORDER_ID", "", null, 1, 0.25, 0, 0),
					new DisplayFieldInfo(null, "CUSTOMER", "", null, 1.5, 0.25, 0, 0), new DisplayFieldInfo(null, "AMOUNT", "", null, 1, 0.25, 0, 0))),
					false, false, false));
			String set = d.createReportSet("OrdersSet"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
			// The table's footer, the third argument, holds TotalAmount, which ends the export's
			// text.
			d.insertTable(body, new TableTemplateInfo(d.addDataset(set, "Data Source 1", "qOrders", "dataset1", null, 1), null,
					new TableHeaderFooterInfo(new Vector(List.of(new DisplayFieldInfo(null, "TotalAmount", "", null, 1, 0.25, 0, 0)))),
					new Vector(List.of(group)), false), false);
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
			assertTrue(d.save(set), d.getError());
			putGadget(lse, admin, "c2", src.resolve("OrdersSet.cls"), src.resolve("orders.cat"));

			ID pid = Tools.getUniqueID();
			ActionParameterImpl p = new ActionParameterImpl("CreateDashboardAction");
			String id = (String) ((KVMapDef) ((com.mirevo.web.modules.dashboard.service.action.AbstractAction) new DashboardActionFactory()
					.createAction(new ActionEnvImpl(p, "dashboard", pid, admin, null))).doAction(p)
					.getResultObject()).get("dsbid");
			VFile dsb = ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard/" + id);
			dsb.setAttribute("lse", lse);
			new MemvDir(new MemvDir(dsb, "gadget"), "c2").setAttribute("lce", lse.getLCEngine("c2"));
			File temp = ((HostDir) dsb.getFile("temp")).getRealFile();
			// Delimited text with a comma, quote marks on and normal text off: each value is
			// quoted, so the comma inside East, Far stays within its quotes.
			ActionResult r = run(pid, admin, "ExportDshAction", "jrd_dsbid", id, "jrd_objdef", "{\"format\":\"TXT\",\"attrs\":{\"b_delimited\":true,"
					+ "\"delimiter_format\":0,\"delimiter\":\",\",\"b_normal_text\":false,\"quote_mark\":true},\"lcList\":[{\"lcid\":\"c2\"}]}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			String file = ((FileDef) r.getResultObject()).getPath();
			// the NULL region's name is empty; counts of ORDER_ID and sums of AMOUNT by region, as SQL's
			assertEquals(List.of("\"\"", "\"4\",\"Evans\",\"\"", "\"5\",\"Fox\",\"2,200.25\"", "\"2\"", "\"2,200.25\"",
					"\"East, Far\"", "\"1\",\"Smith, Jr\",\"1,250.50\"", "\"1\"", "\"1,250.50\"",
					"\"North\"", "\"2\",\"Baker\",\"3,000.00\"", "\"\",\"\",\"1,500.00\"", "\"1\"", "\"4,500.00\"", "\"7,950.75\""),
					Files.readAllLines(new File(temp, file.substring(file.lastIndexOf('/') + 1)).toPath()));
			r = run(pid, admin, "ExportDshAction", "jrd_dsbid", id, "jrd_objdef", "{\"format\":\"XLS\",\"lcList\":[{\"lcid\":\"c2\"}]}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			file = ((FileDef) r.getResultObject()).getPath();
			// ISO-8859-1 maps every byte to one char, so the region names can be searched in the
			// binary file as plain text.
			String xls = new String(Files.readAllBytes(new File(temp, file.substring(file.lastIndexOf('/') + 1)).toPath()), "ISO-8859-1");
			assertTrue(xls.contains("East, Far") && xls.contains("North"));
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A report whose table shows a catalog formula (LineTotal = @QTY * @PRICE) beside its columns, grouped by
	 * customer: the studio's table data and a gadget's of that report give each record with the formula's
	 * value as SQL computes it.
	 */
	@Test
	void aTableShowingACatalogFormulaGivesItsValuesInTheStudioAndInAGadget(@TempDir Path home) throws Exception {
		// Any studio service context still standing in this JVM is destroyed before the server
		// starts.
		if (com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance() != null)
			com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance().destroy();
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			// Its own database lcf, so this ORDERS is not the one in lc.
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcf", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table ORDERS if exists");
				s.execute("create table ORDERS (ID integer primary key, CUSTOMER varchar(20), QTY integer, PRICE double)");
				s.execute("insert into ORDERS values (1, 'Baker', 3, 2.5)");
				s.execute("insert into ORDERS values (2, 'Adams', 4, 10)");
				s.execute("insert into ORDERS values (3, 'Baker', 1, 7.25)");
				s.execute("insert into ORDERS values (4, 'Adams', 2, null)");
			}
			Path src = Files.createDirectories(home.resolve("src"));
			Designer d = new DesignerFactory(src.toString(), "orders.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "OrdersDB", "", "jdbc:hsqldb:mem:lcf", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
			api.insert("q1", CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "CUSTOMER", "QTY", "PRICE" })
				api.set("q1", "ORDERS", column, false);
			String bv = api.insertBusinessView("Data Source 1", "q1", "bv1", false);
			for (String column : new String[] { "ID", "CUSTOMER", "QTY", "PRICE" })
				api.insertBusinessViewDetail(bv, new BVDetailInfo(column, column));
			// LineTotal is a catalog formula on the query's columns; insert returns null on
			// failure, with getError's message shown.
			org.junit.jupiter.api.Assertions.assertNotNull(api.insert("LineTotal", "", "@QTY * @PRICE"), api.getError());
			assertTrue(api.save());
			String set = d.createReportSet("OrderTotals");
			Vector detail = new Vector();
			for (String m : new String[] { "ID", "CUSTOMER", "QTY", "LineTotal" })
				detail.add(new DisplayFieldInfo(null, m, m, null));
			// The detail shows three columns and the formula, grouped by CUSTOMER ascending.
			TableGroupInfo group = new TableGroupInfo("CUSTOMER", TableGroupInfo.ASCENDING);
			group.addChild(new TableDetailInfo(detail, false, false, false));
			org.junit.jupiter.api.Assertions.assertNotNull(d.insertTable(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0],
					new TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1), null, null, new Vector(List.of(group)), false), false), d.getError());
			assertTrue(d.save(set), d.getError());
			// SQL gives the expected text in the table's order. Order 4 has no PRICE, so its QTY *
			// PRICE is NULL and getString's null prints as null; order 2 gives 4 × 10.
			StringBuilder sql = new StringBuilder();
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcf", "sa", "");
					java.sql.ResultSet q = c.createStatement().executeQuery("select CUSTOMER, ID, QTY, QTY * PRICE from ORDERS order by CUSTOMER, ID")) {
				while (q.next())
					sql.append(q.getInt(2) + " " + q.getString(1) + " " + q.getInt(3) + " " + q.getString(4) + "; ");
			}

			// the studio's service: the report opened and its table's data
			com.mirevo.web.modules.webreport.WebReportService wrs = com.mirevo.web.modules.webreport.client.WRPTClientContext.getWebReportService();
			ActionParameterImpl p = new ActionParameterImpl("OpenReportAction");
			// Report and catalog travel as ResourceDef JSON text; window names the studio window,
			// and the opened result's channel id names the report in later calls.
			p.setParameter("jrd_report", new ResourceDef(src.resolve("OrderTotals.cls").toString(), -1, true).toJSONObject().toString());
			p.setParameter("jrd_catalog", new ResourceDef(src.resolve("orders.cat").toString(), -1, true).toJSONObject().toString());
			ID window = Tools.getUniqueID();
			UserInfo admin = new UserInfoImpl("admin");
			ActionResult opened = wrs.openReport(window, admin, p);
			assertTrue(opened.isOK(), String.valueOf(opened.getException()));
			// The table data of JetRptNewTable through a TableAdapter with no further properties,
			// read back as grouped JSON.
			com.mirevo.web.Result rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", new com.mirevo.web.beans.AdapterInfoImpl("TableAdapter"));
			assertTrue(rows.isOK(), String.valueOf(rows.getException()));
			assertEquals(sql.toString(), shownByGroup((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()));

			// a gadget of the report on a dashboard: its table's data
			LCSetEngineImpl lse = new LCSetEngineImpl(ServiceContext.getInstance());
			lse.setUserInfo(admin);
			// The gadget opens the same saved files into a new set engine of its own.
			putGadget(lse, admin, "c1", src.resolve("OrderTotals.cls"), src.resolve("orders.cat"));
			ID pid = Tools.getUniqueID();
			// The result is ignored, as in the first test; the dashboard folder of pid is looked
			// up after it.
			run(pid, admin, "NoSuchAction");
			VFile dsb = new MemvDir(ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard"), "d1");
			dsb.setAttribute("lse", lse);
			new MemvDir(new MemvDir(dsb, "gadget"), "c1").setAttribute("lce", lse.getLCEngine("c1"));
			ActionResult r = run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable", "jrd_objdef", "{\"rowPos\":\"1\",\"rowCnt\":\"20\"}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			// The gadget's table must give the very text the studio gave.
			assertEquals(sql.toString(), shownByGroup((JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject()));
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A report whose query has a condition on a catalog parameter (ID >= @pMinId, default 3): the studio opens
	 * it and its table's data and a gadget's are the rows SQL gives for the default.
	 */
	@Test
	void aTableOfAQueryWithACatalogParameterGivesTheRowsOfTheParametersDefault(@TempDir Path home) throws Exception {
		if (com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance() != null)
			com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance().destroy();
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcp", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table STOCK if exists");
				s.execute("create table STOCK (ID integer primary key, ITEM varchar(20), QTY integer)");
				// QTY is i × 10 except row 4, whose QTY is NULL.
				for (int i = 1; i <= 6; i++)
					s.execute("insert into STOCK values (" + i + ", 'Item" + i + "', " + (i == 4 ? "null" : String.valueOf(i * 10)) + ")");
			}
			Path src = Files.createDirectories(home.resolve("src"));
			Designer d = new DesignerFactory(src.toString(), "stock.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "StockDB", "", "jdbc:hsqldb:mem:lcp", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("STOCK", null, "PUBLIC", "STOCK", CatalogAPI.TABLE, null);
			api.insert("q1", CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "ITEM", "QTY" })
				api.set("q1", "STOCK", column, false);
			// pMinId is an integer catalog parameter with default 3; insert returns null on
			// failure.
			org.junit.jupiter.api.Assertions.assertNotNull(api.insert("pMinId", "", "Lowest ID?", CatalogAPI.INTEGER, "3"), api.getError());
			// The condition keeps rows with STOCK.ID >= pMinId, joined with and.
			assertTrue(api.setCondition("Data Source 1", "q1", "STOCK.ID", ">=", "@pMinId", "and"), api.getError());
			assertTrue(api.save());
			String set = d.createReportSet("Stock");
			Vector detail = new Vector();
			for (String m : new String[] { "ID", "ITEM", "QTY" })
				detail.add(new DisplayFieldInfo(null, m, m, null));
			org.junit.jupiter.api.Assertions.assertNotNull(d.insertTable(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0],
					new TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1), null, null, new Vector(List.of(new TableDetailInfo(detail, false, false, false))), false), false), d.getError());
			assertTrue(d.save(set), d.getError());
			// sql(3) gives 3 Item3 30; 4 Item4 null; 5 Item5 50; 6 Item6 60; with the NULL QTY
			// printed as null.
			String sql = sql(3);

			com.mirevo.web.modules.webreport.WebReportService wrs = com.mirevo.web.modules.webreport.client.WRPTClientContext.getWebReportService();
			ActionParameterImpl p = new ActionParameterImpl("OpenReportAction");
			p.setParameter("jrd_report", new ResourceDef(src.resolve("Stock.cls").toString(), -1, true).toJSONObject().toString());
			p.setParameter("jrd_catalog", new ResourceDef(src.resolve("stock.cat").toString(), -1, true).toJSONObject().toString());
			ID window = Tools.getUniqueID();
			UserInfo admin = new UserInfoImpl("admin");
			ActionResult opened = wrs.openReport(window, admin, p);
			assertTrue(opened.isOK(), String.valueOf(opened.getException()));
			com.mirevo.web.Result rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", new com.mirevo.web.beans.AdapterInfoImpl("TableAdapter"));
			assertTrue(rows.isOK(), String.valueOf(rows.getException()));
			// The plain table keeps its records under group.d, which shown reads.
			assertEquals(sql, shown((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()));
			// a run with the value 5 of the parameter, as the action hands it
			ActionParameterImpl rerun = new ActionParameterImpl("RunReportAction");
			// jrd_param$ carries parameter values as a JSON object of texts; with 5 the table
			// holds IDs 5 and 6 only.
			rerun.setParameter("jrd_param$", "{\"pMinId\":\"5\"}");
			ActionResult ran = wrs.doAction(window, opened.getChannelID(), rerun);
			assertTrue(ran.isOK(), String.valueOf(ran.getException()));
			rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", new com.mirevo.web.beans.AdapterInfoImpl("TableAdapter"));
			assertEquals(sql(5), shown((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()));

			LCSetEngineImpl lse = new LCSetEngineImpl(ServiceContext.getInstance());
			lse.setUserInfo(admin);
			// The gadget opens the saved files afresh into its own set engine.
			putGadget(lse, admin, "c1", src.resolve("Stock.cls"), src.resolve("stock.cat"));
			ID pid = Tools.getUniqueID();
			run(pid, admin, "NoSuchAction");
			VFile dsb = new MemvDir(ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard"), "d1");
			dsb.setAttribute("lse", lse);
			new MemvDir(new MemvDir(dsb, "gadget"), "c1").setAttribute("lce", lse.getLCEngine("c1"));
			ActionResult r = run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable", "jrd_objdef", "{\"rowPos\":\"1\",\"rowCnt\":\"20\"}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			// The gadget's table uses the default 3 again, not the studio run's 5.
			assertEquals(sql, shown((JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject()));
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A gadget of a report on YARNS (16 rows, NULL yarns and threads) whose query asks THREADS >= @pThreads and YARN =
	 * @pYarn: its own parameter values (ConfigAction) give its table the rows SQL gives for them; a text for the number
	 * is refused (the parameter engine's invalid value) and the rows stay.
	 */
	@Test
	void aGadgetsOwnParameterValuesGiveItsTableTheRowsOfThoseValues(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcy", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table YARNS if exists");
				s.execute("create table YARNS (ID integer primary key, YARN varchar(20), THREADS integer)");
				String[] yarns = { "wool", "cotton", "linen", null };
				// yarns[i % 4] gives wool, cotton, linen, NULL for i % 4 of 1, 2, 3, 0; THREADS is
				// i × 15 except multiples of 5. The wool rows are thus 1 (15), 5 (NULL), 9 (135)
				// and 13 (195).
				for (int i = 1; i <= 16; i++)
					s.execute("insert into YARNS values (" + i + ", " + (yarns[i % 4] == null ? "null" : "'" + yarns[i % 4] + "'") + ", "
							+ (i % 5 == 0 ? "null" : String.valueOf(i * 15)) + ")");
			}
			Path src = Files.createDirectories(home.resolve("src"));
			Designer d = new DesignerFactory(src.toString(), "yarns.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "YarnsDB", "", "jdbc:hsqldb:mem:lcy", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("YARNS", null, "PUBLIC", "YARNS", CatalogAPI.TABLE, null);
			api.insert("q1", CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "YARN", "THREADS" })
				api.set("q1", "YARNS", column, false);
			// Defaults are 100 threads and wool; both conditions below are joined with and.
			assertNotNull(api.insert("pThreads", "", "Least threads?", CatalogAPI.INTEGER, "100"), api.getError());
			assertNotNull(api.insert("pYarn", "", "Which yarn?", CatalogAPI.STRING, "wool"), api.getError());
			assertTrue(api.setCondition("Data Source 1", "q1", "YARNS.THREADS", ">=", "@pThreads", "and"), api.getError());
			assertTrue(api.setCondition("Data Source 1", "q1", "YARNS.YARN", "=", "@pYarn", "and"), api.getError());
			assertTrue(api.save());
			String set = d.createReportSet("Yarns");
			Vector detail = new Vector();
			for (String m : new String[] { "ID", "YARN", "THREADS" })
				detail.add(new DisplayFieldInfo(null, m, m, null));
			assertNotNull(d.insertTable(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0],
					new TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1), null, null, new Vector(List.of(new TableDetailInfo(detail, false, false, false))), false), false), d.getError());
			assertTrue(d.save(set), d.getError());

			UserInfo admin = new UserInfoImpl("admin");
			LCSetEngineImpl lse = new LCSetEngineImpl(ServiceContext.getInstance());
			lse.setUserInfo(admin);
			putGadget(lse, admin, "c1", src.resolve("Yarns.cls"), src.resolve("yarns.cat"));
			// The configuration engine starts from an empty map, and the gadget folder gets a
			// Gadget parsed from an empty config, before any ConfigAction call.
			lse.getLCEngine("c1").initConfigurationEngine(new KVMapDef());
			ID pid = Tools.getUniqueID();
			run(pid, admin, "NoSuchAction");
			VFile dsb = new MemvDir(ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard"), "d1");
			dsb.setAttribute("lse", lse);
			VFile gadget = new MemvDir(new MemvDir(dsb, "gadget"), "c1");
			gadget.setAttribute("lce", lse.getLCEngine("c1"));
			gadget.setAttribute("gadgetObject", com.mirevo.web.modules.dashboard.Gadget.parse(new JSONObject("{\"id\":\"c1\",\"config\":{}}")));
			// The same table request is sent after each parameter change.
			String[] table = { "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable", "jrd_objdef", "{\"rowPos\":\"1\",\"rowCnt\":\"20\"}" };
			ActionResult r = run(pid, admin, "GetTableDataAction", table);
			// With 100 and wool only rows 9 (135) and 13 (195) pass.
			assertEquals(yarns(100, "wool"), shown((JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject()));
			// 40 and cotton give rows 6 (90) and 14 (210); 30 and linen give 3 (45), 7 (105) and
			// 11 (165). Each value goes as a one-element array of text under its parameter's name.
			for (Object[] values : new Object[][] { { 40, "cotton" }, { 30, "linen" } }) {
				r = run(pid, admin, "ConfigAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_objdef",
						"{\"pThreads\":[\"" + values[0] + "\"],\"pYarn\":[\"" + values[1] + "\"]}");
				assertTrue(r.isOK(), String.valueOf(r.getException()));
				r = run(pid, admin, "GetTableDataAction", table);
				assertEquals(yarns((Integer) values[0], (String) values[1]), shown((JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject()));
			}
			// The text many for the integer parameter is refused: ConfigAction throws, and the
			// WRException held as its cause carries the code compared after masking.
			WRException we = assertThrows(WRException.class, () -> run(pid, admin, "ConfigAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_objdef", "{\"pThreads\":[\"many\"]}"));
			assertEquals(393219, ((WRException) we.getCause()).getErrorCode() & 0x0FFFFFFF);
			r = run(pid, admin, "GetTableDataAction", table);
			// The refused call leaves the last accepted values, 30 and linen, in force.
			assertEquals(yarns(30, "linen"), shown((JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject()));
		} finally {
			server.quitWithoutExit();
		}
	}

	/** "ID YARN THREADS; " of YARNS' rows from the threads of the yarn, by SQL. */
	private static String yarns(int threads, String yarn) throws Exception {
		StringBuilder sql = new StringBuilder();
		// THREADS >= ? drops NULL threads and YARN = ? drops NULL yarns, as SQL comparisons with
		// NULL are not true; the rows come in ID order.
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcy", "sa", "");
				java.sql.PreparedStatement q = c.prepareStatement("select ID, YARN, THREADS from YARNS where THREADS >= ? and YARN = ? order by ID")) {
			q.setInt(1, threads);
			q.setString(2, yarn);
			java.sql.ResultSet r = q.executeQuery();
			while (r.next())
				sql.append(r.getInt(1) + " " + r.getString(2) + " " + r.getString(3) + "; ");
		}
		return sql.toString();
	}

	/**
	 * A report on a business view bvShop of SHOP (34 rows, NULL regions and quantities), its table grouped by REGION:
	 * the studio's sort of the table (op 69) by the view's column QTY, by its mapping name, orders each group's records
	 * as SQL's ORDER BY does (NULLs last, descending), undone and redone.
	 */
	@Test
	void aSortOfATableOnABusinessViewOrdersEachGroupAsSql(@TempDir Path home) throws Exception {
		if (com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance() != null)
			com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance().destroy();
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcs", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table SHOP if exists");
				s.execute("create table SHOP (ID integer primary key, REGION varchar(10), CUSTOMER varchar(20), QTY integer, PRICE double)");
				String[] regions = { "North", "South", null, "East" };
				// regions[i % 4] gives North, South, NULL, East for i % 4 of 0 to 3; QTY is (i ×
				// 13) mod 29 except every 7th row, PRICE i × 0.5 + 1 except every 9th. Row 7 reads
				// East, QTY NULL, PRICE 4.5.
				for (int i = 1; i <= 34; i++)
					s.execute("insert into SHOP values (" + i + ", " + (regions[i % 4] == null ? "null" : "'" + regions[i % 4] + "'") + ", 'Cust" + (i % 5) + "', "
							+ (i % 7 == 0 ? "null" : String.valueOf((i * 13) % 29)) + ", " + (i % 9 == 0 ? "null" : String.valueOf(i * 0.5 + 1)) + ")");
			}
			Path src = Files.createDirectories(home.resolve("src"));
			Designer d = new DesignerFactory(src.toString(), "shop.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "ShopDB", "", "jdbc:hsqldb:mem:lcs", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("SHOP", null, "PUBLIC", "SHOP", CatalogAPI.TABLE, null);
			api.insert("q1", CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "REGION", "CUSTOMER", "QTY", "PRICE" })
				api.set("q1", "SHOP", column, false);
			org.junit.jupiter.api.Assertions.assertNotNull(api.insert("Gross", "", "@QTY * @PRICE"), api.getError());
			// The business view bvShop holds the five columns and the formula Gross; the dataset
			// below binds to it by name.
			String bv = api.insertBusinessView("Data Source 1", "q1", "bvShop", false);
			for (String column : new String[] { "ID", "REGION", "CUSTOMER", "QTY", "PRICE", "Gross" })
				api.insertBusinessViewDetail(bv, new BVDetailInfo(column, column));
			assertTrue(api.save());
			String set = d.createReportSet("Shop");
			Vector detail = new Vector();
			for (String m : new String[] { "ID", "QTY", "Gross" })
				detail.add(new DisplayFieldInfo(null, m, m, null));
			TableGroupInfo group = new TableGroupInfo("REGION", TableGroupInfo.ASCENDING);
			group.addChild(new TableDetailInfo(detail, false, false, false));
			// The dataset names bvShop, so the table reads the view's columns.
			org.junit.jupiter.api.Assertions.assertNotNull(d.insertTable(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0],
					new TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", "bvShop", 1), null, null, new Vector(List.of(group)), false), false), d.getError());
			assertTrue(d.save(set), d.getError());

			com.mirevo.web.modules.webreport.WebReportService wrs = com.mirevo.web.modules.webreport.client.WRPTClientContext.getWebReportService();
			ActionParameterImpl p = new ActionParameterImpl("OpenReportAction");
			p.setParameter("jrd_report", new ResourceDef(src.resolve("Shop.cls").toString(), -1, true).toJSONObject().toString());
			p.setParameter("jrd_catalog", new ResourceDef(src.resolve("shop.cat").toString(), -1, true).toJSONObject().toString());
			ID window = Tools.getUniqueID();
			ActionResult opened = wrs.openReport(window, new UserInfoImpl("admin"), p);
			assertTrue(opened.isOK(), String.valueOf(opened.getException()));
			// The studio's channel for the opened report yields its structure engine, so the sort
			// is called directly on it.
			jet.rptservice.structurengine.api.StructureJetEngine engine = com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance()
					.getChannelManager().getChannel(opened.getChannelID()).getEngine().getJetEngine();
			com.mirevo.web.beans.AdapterInfoImpl page = new com.mirevo.web.beans.AdapterInfoImpl("TableAdapter");
			// rowCnt 40 asks for more than the 34 rows, so every record comes in one request.
			page.setProperty("rowCnt", "40");
			// The sort's parameters: the table component, then fields and directions in parallel
			// arrays, here QTY descending.
			java.util.Hashtable params = new java.util.Hashtable();
			params.put("comp_name", "JetRptNewTable");
			params.put("field_name", new String[] { "QTY" });
			params.put("sort_type", new String[] { "Descending" });
			engine.doAction(69, params);
			com.mirevo.web.Result rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", page);
			assertTrue(rows.isOK(), String.valueOf(rows.getException()));
			// SQL's expectation orders by REGION, then QTY descending, with ID breaking ties so
			// the order is fixed.
			String sorted = shop("select ID, QTY, QTY * PRICE from SHOP order by REGION, QTY desc, ID");
			assertEquals(sorted, shownByGroup((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()));
			// undo gives back the order by REGION then ID; redo then restores the sorted order.
			engine.undo();
			rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", page);
			assertEquals(shop("select ID, QTY, QTY * PRICE from SHOP order by REGION, ID"), shownByGroup((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()));
			engine.redo();
			rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", page);
			assertEquals(sorted, shownByGroup((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()));
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A filter (op 47) on a gadget's table grouped by REGION (NULL regions among them), REGION NOT IN (North, NULL),
	 * gives SQL's rows NOT IN ('North') and NOT NULL: no row of a NULL region.
	 */
	@Test
	void aNotInFilterWithANullValueLeavesOutTheNullRows(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcn", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table SHOP if exists");
				s.execute("create table SHOP (ID integer primary key, REGION varchar(10), CUSTOMER varchar(20), QTY integer)");
				String[] regions = { "North", "South", null, "East" };
				// QTY is (i × 1313) mod 2900 except every 7th row; customers cycle through five
				// names by i mod 5.
				for (int i = 1; i <= 22; i++)
					s.execute("insert into SHOP values (" + i + ", " + (regions[i % 4] == null ? "null" : "'" + regions[i % 4] + "'") + ", 'Customer" + (i % 5)
							+ "', " + (i % 7 == 0 ? "null" : String.valueOf((i * 1313) % 2900)) + ")");
			}
			Path src = Files.createDirectories(home.resolve("src"));
			Designer d = new DesignerFactory(src.toString(), "shop.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "ShopDB", "", "jdbc:hsqldb:mem:lcn", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("SHOP", null, "PUBLIC", "SHOP", CatalogAPI.TABLE, null);
			api.insert("q1", CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "REGION", "CUSTOMER", "QTY" })
				api.set("q1", "SHOP", column, false);
			assertTrue(api.save());
			String set = d.createReportSet("Shop");
			Vector detail = new Vector();
			for (String m : new String[] { "ID", "CUSTOMER", "QTY" })
				detail.add(new DisplayFieldInfo(null, m, m, null));
			TableGroupInfo group = new TableGroupInfo("REGION", TableGroupInfo.ASCENDING);
			group.addChild(new TableDetailInfo(detail, false, false, false));
			assertNotNull(d.insertTable(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0],
					new TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1), null, null, new Vector(List.of(group)), false), false), d.getError());
			assertTrue(d.save(set), d.getError());
			UserInfo admin = new UserInfoImpl("admin");
			LCSetEngineImpl lse = new LCSetEngineImpl(ServiceContext.getInstance());
			lse.setUserInfo(admin);
			putGadget(lse, admin, "c1", src.resolve("Shop.cls"), src.resolve("shop.cat"));
			LCEngineImpl le = lse.getLCEngine("c1");
			ID pid = Tools.getUniqueID();
			run(pid, admin, "NoSuchAction");
			VFile dsb = new MemvDir(ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard"), "d1");
			dsb.setAttribute("lse", lse);
			new MemvDir(new MemvDir(dsb, "gadget"), "c1").setAttribute("lce", le);

			java.util.Hashtable params = new java.util.Hashtable();
			// The filter names the gadget engine's current report sheet and the table component.
			params.put("rpt_name", le.getCurrentReportSheet());
			params.put("comp_name", "JetRptNewTable");
			// region names the group column; values carries the list, and both are marked as group
			// resources.
			com.mirevo.web.beans.Atom region = new com.mirevo.web.beans.Atom(), values = new com.mirevo.web.beans.Atom();
			region.setInstName("REGION");
			region.setResourceType(com.mirevo.web.beans.ResourceTypes.GROUP.intType());
			values.setResourceType(com.mirevo.web.beans.ResourceTypes.GROUP.intType());
			// The list holds North and a null.
			values.setRealValue(new Object[] { "North", null });
			com.mirevo.web.beans.Expression notIn = new com.mirevo.web.beans.Expression("NOT IN");
			notIn.addExpression(new com.mirevo.web.beans.Expression(region)).addExpression(new com.mirevo.web.beans.Expression(values));
			// The NOT IN sits inside an AND, and transExpression turns the whole expression into
			// the filter_expression value the engine takes.
			params.put("filter_expression", com.mirevo.web.modules.component.service.util.ExpressionKit.transExpression(new com.mirevo.web.beans.Expression("AND").addExpression(notIn)));
			le.getJetEngine().doAction(47, params);
			// rowCnt 40 covers all 22 rows.
			ActionResult r = run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable", "jrd_objdef", "{\"rowPos\":\"1\",\"rowCnt\":\"40\"}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			StringBuilder sql = new StringBuilder();
			// SQL's own NOT IN with a NULL in its list is never true, so the expectation spells
			// out not in ('North') and is not null; the rows left are South's and East's, by
			// REGION then ID.
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcn", "sa", ""); java.sql.ResultSet rs = c.createStatement().executeQuery(
					"select ID, CUSTOMER, QTY from SHOP where REGION not in ('North') and REGION is not null order by REGION, ID")) {
				while (rs.next())
					sql.append(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3) + "; ");
			}
			assertEquals(sql.toString(), shownByGroup((JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject()));
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A library component made from a report's table (LCObjectLogic.createLCObject on a container that
	 * getCanConvertToLCCDataContainers lists): the table on the business view bvShip (category Ships), grouped by
	 * HARBOR, with SHIPMENTS' NULLs, converted to a report set and shown as a gadget, gives its rows as SQL does; run
	 * through JREngine, its page and its PDF give them too, and the run hands on its title.
	 */
	@Test
	void aComponentMadeFromAReportsTableGivesItsRowsAsAGadget(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcc", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table SHIPMENTS if exists");
				s.execute("create table SHIPMENTS (SHIP_ID integer primary key, HARBOR varchar(20), CARGO varchar(20), WEIGHT integer, PRICE double)");
				String[] harbors = { "Rotterdam", "Hamburg", "Antwerp", null };
				// harbors[i % 4] gives Hamburg, Antwerp, NULL, Rotterdam for i % 4 of 1, 2, 3, 0,
				// so IDs 3 and 7 have no harbor; WEIGHT is i × 10 except ID 5.
				for (int i = 1; i <= 9; i++)
					s.execute("insert into SHIPMENTS values (" + i + ", " + (harbors[i % 4] == null ? "null" : "'" + harbors[i % 4] + "'") + ", 'Cargo" + i
							+ "', " + (i % 5 == 0 ? "null" : String.valueOf(i * 10)) + ", " + i * 1.5 + ")");
			}
			Path src = Files.createDirectories(home.resolve("src"));
			Designer d = new DesignerFactory(src.toString(), "ship.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "ShipDB", "", "jdbc:hsqldb:mem:lcc", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("SHIPMENTS", null, "PUBLIC", "SHIPMENTS", CatalogAPI.TABLE, null);
			api.insert("qShip", CatalogAPI.QUERY);
			// The business view bvShip holds one category, Ships; each column is added both to the
			// query and as a detail of that category.
			String ships = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "qShip", "bvShip", false), new BusinessViewCategoryInfo("Ships"));
			for (String column : new String[] { "SHIP_ID", "HARBOR", "CARGO", "WEIGHT", "PRICE" }) {
				api.set("qShip", "SHIPMENTS", column, false);
				api.insertBusinessViewDetail(ships, new BVDetailInfo(column, column));
			}
			assertTrue(api.save());
			String set = d.createReportSet("ShipSet");
			Vector detail = new Vector();
			for (String m : new String[] { "SHIP_ID", "HARBOR", "WEIGHT" }) // a view's qualified name is the field's BL name
				detail.add(new DisplayFieldInfo("bvShip.Ships." + m, m, m, null, 1.5, 0.25, 0, 0));
			// The group takes the view's qualified name of HARBOR, with HARBOR as its plain name,
			// ascending.
			TableGroupInfo harbor = new TableGroupInfo("bvShip.Ships.HARBOR", "HARBOR", TableGroupInfo.ASCENDING, -1);
			harbor.addChild(new TableDetailInfo(detail, false, false, false));
			assertNotNull(d.insertTable(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], new TableTemplateInfo(d.addDataset(set, "Data Source 1",
					"qShip", "dataset1", "bvShip", 1), null, null, new Vector(List.of(harbor)), false), false), d.getError());
			assertTrue(d.save(set), d.getError());

			JetUUniverse cat = JetUUniverse.LoadUniverse(src.resolve("ship.cat").toString());
			// The saved set is loaded with the catalog, for the conversion that follows.
			JetRptReportSet rs = ReportTools.loadReportSet(src.resolve("ShipSet.cls").toString(), null, true, cat);
			LCObjectLogic logic = LCLogicFactory.getLCObjectLogic();
			// Report1 holds one container that can become a component, the grouped table.
			List<JetRptDataContainer> tables = logic.getCanConvertToLCCDataContainers(rs, "Report1");
			assertEquals(1, tables.size());
			// createLCObject returns null when it cannot build the component.
			LCObject lc = logic.createLCObject(rs.getReport("Report1"), tables.get(0));
			assertNotNull(lc);
			lc.setTitle("Shipments by harbor");
			// The component is turned back into a report set and saved as ShipLC.cls, which both
			// the gadget and the JREngine run open.
			ReportLoader.save(logic.convertToJetRptReportSet(lc), "ShipLC", src.resolve("ShipLC.cls").toString());
			UserInfo admin = new UserInfoImpl("admin");
			LCSetEngineImpl lse = new LCSetEngineImpl(ServiceContext.getInstance());
			lse.setUserInfo(admin);
			putGadget(lse, admin, "c1", src.resolve("ShipLC.cls"), src.resolve("ship.cat"));
			ID pid = Tools.getUniqueID();
			run(pid, admin, "NoSuchAction");
			VFile dsb = new MemvDir(ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard"), "d1");
			dsb.setAttribute("lse", lse);
			new MemvDir(new MemvDir(dsb, "gadget"), "c1").setAttribute("lce", lse.getLCEngine("c1"));
			// the component's copy of the table takes the next name
			ActionResult r = run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable1", "jrd_objdef",
					"{\"rowPos\":\"1\",\"rowCnt\":\"20\"}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			StringBuilder sql = new StringBuilder(), pdf = new StringBuilder(); // the PDF's text: each group's name, then its rows
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcc", "sa", "");
					java.sql.ResultSet q = c.createStatement().executeQuery("select SHIP_ID, HARBOR, WEIGHT from SHIPMENTS order by HARBOR, SHIP_ID")) {
				// last moves to the current harbor after each row, as the for's update runs after
				// its body.
				for (String last = null; q.next(); last = q.getString(2)) {
					String row = q.getInt(1) + " " + q.getString(2) + " " + q.getString(3);
					sql.append(row).append("; ");
					// pdf gets a harbor's name only at its first row and none for NULL, and each
					// row with null cut out: IDs 3 and 7 become 3, a blank, 30 and 7, a blank, 70.
					pdf.append(q.getString(2) == null || q.getString(2).equals(last) ? "" : q.getString(2) + " ").append(row.replace("null", "")).append(' ');
				}
			}
			// The gadget's grouped JSON gives SQL's rows in SQL's order.
			assertEquals(sql.toString(), shownByGroup((JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject()));

			JREngine engine = new JREngine();
			engine.setReportHome(src.toString());
			engine.setReportName(src.resolve("ShipLC.cls").toString());
			JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, src.toString(), null));
			// The data service registers ship.cat under src for this run.
			engine.setDataService(service.registCatalog(new CatalogKeyImp("ship.cat", 1, 1), cat), cat, service);
			engine.runReport(true);
			// The check waits for the run to end, so page 1 and getThrowable are read after it.
			engine.waitEngineFinish(engine.getCommunicator());
			assertNull(engine.getThrowable());
			StringBuilder shown = new StringBuilder();
			// rows gathers the DB fields of page 1's table rows; SQL's text with null cut out
			// matches them.
			rows(engine.getCommunicator().getPage(1), shown);
			assertEquals(sql.toString().replace("null", ""), shown.toString());
			// The run's communicator carries the component's title bar, whose Title property is
			// the title set on the component.
			assertEquals("Shipments by harbor", ((jet.rptengine.JCommunicator) engine.getCommunicator()).getLC_TitleBar().getPropertyByName("Title").toString());
			assertNull(((jet.rptengine.JCommunicator) engine.getCommunicator()).getLC_Config()); // only its OK, Cancel and check box: not laid out
			jet.bean.ExportInfo info = new jet.bean.ExportInfo();
			info.setReportName("Report");
			// The view name is the first view the engine lists for the report named Report.
			info.setViewName(engine.getRptSetEngine().getViewNames(new String[] { "Report" })[0].get(0).toString());
			info.setFileName(src.resolve("ShipLC.pdf").toString());
			assertTrue(engine.exportToPDF(info, new jet.bean.PDFParameter()));
			// The PDF's first page names each harbor once, then its rows, as pdf was built.
			assertEquals(pdf.toString().replaceAll("\\s+", " ").trim(), new PdfTextExtractor(new PdfReader(info.getFileName())).getTextFromPage(1).replaceAll("\\s+", " ").trim());
			engine.exit();
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A table on a query (with a business view of its columns and group) whose group footer shows a catalog summary is not
	 * listed as a component: the conversion maps a field only to a detail or group of the view, and the made component's
	 * footer fields had no column (its run stopped at RecordImpl.getCell with index -1). The same table without the footer
	 * is listed.
	 */
	@Test
	void aTableWithACatalogSummaryInItsGroupFooterIsNotListedAsAComponent(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcsum", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table SPOOLS if exists");
				s.execute("create table SPOOLS (SPOOL_ID integer, COLOR varchar(12), PRICE double)");
				// Three rows: red at 2.5, a NULL colour at 4, and a red row with no SPOOL_ID and
				// no PRICE.
				for (String row : new String[] { "1, 'red', 2.5", "2, null, 4", "null, 'red', null" })
					s.execute("insert into SPOOLS values (" + row + ")");
			}
			// Here the designer writes into home itself, not home/src.
			Designer d = new DesignerFactory(home.toString(), "spools.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "SpoolsDB", "", "jdbc:hsqldb:mem:lcsum", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("SPOOLS", null, "PUBLIC", "SPOOLS", CatalogAPI.TABLE, null);
			api.insert("qSpools", CatalogAPI.QUERY);
			String spools = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "qSpools", "bvSpools", false), new BusinessViewCategoryInfo("Spools"));
			for (String column : new String[] { "SPOOL_ID", "COLOR", "PRICE" }) {
				api.set("qSpools", "SPOOLS", column, false);
				api.insertBusinessViewDetail(spools, new BVDetailInfo(column, column));
			}
			// COLOR becomes a group of the view; SumPrice sums PRICE by COLOR in the catalog.
			api.insertBusinessViewGroup(spools, new jet.api.BVGroupInfo("COLOR", "Color"));
			assertNotNull(api.insert("SumPrice", "", CatalogAPI.SUM, "PRICE", "COLOR"), api.getError());
			assertTrue(api.save(), api.getError());
			String set = d.createReportSet("Spools");
			String ds = d.addDataset(set, "Data Source 1", "qSpools", "dataset1", null, 1);
			// Both reports get the same grouped table over one dataset; only Report1's group has
			// the SumPrice footer.
			for (String rpt : new String[] { "Report1", "Report2" }) {
				TableGroupInfo color = new TableGroupInfo("COLOR", TableGroupInfo.ASCENDING);
				if (rpt.equals("Report1"))
					color.addFooterInfo(new TableHeaderFooterInfo(new Vector(List.of(new DisplayFieldInfo(null, "SumPrice", "", null, 1, 0.25, 0, 0)))));
				color.addChild(new TableDetailInfo(new Vector(List.of(new DisplayFieldInfo(null, "SPOOL_ID", "", null, 1, 0.25, 0, 0),
						new DisplayFieldInfo(null, "PRICE", "", null, 1, 0.25, 0, 0))), false, false, false));
				assertNotNull(d.insertTable(d.getHandles(d.addReport(set, rpt), 66, -1)[0], new TableTemplateInfo(ds, null, null, new Vector(List.of(color)), false), false), d.getError());
			}
			assertTrue(d.save(set), d.getError());
			JetUUniverse cat = JetUUniverse.LoadUniverse(home.resolve("spools.cat").toString());
			JetRptReportSet rs = ReportTools.loadReportSet(home.resolve("Spools.cls").toString(), null, true, cat);
			// Each dataset gets the loaded catalog before the conversion checks run.
			for (jet.reportset.DataSet each : rs.getAllDataSet())
				each.setCurrentUniverse(cat);
			LCObjectLogic logic = LCLogicFactory.getLCObjectLogic();
			// With the footer Report1 lists no container; without it Report2 lists its table.
			assertEquals(0, logic.getCanConvertToLCCDataContainers(rs, "Report1").size());
			assertEquals(1, logic.getCanConvertToLCCDataContainers(rs, "Report2").size());
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A crosstab on a query (CARRIER by ZONE_CODE, the sum of WEIGHT_KG) whose business view has both as groups and the
	 * catalog summary KgByCarrier (sum of WEIGHT_KG) as aggregation is made a component, whose run through JREngine gives
	 * the cells and totals of SQL's GROUP BY, NULLs blank. Before, the sum's view name (BLColumnName) was no view column
	 * property to the engine, so it took no column of the converted data: RecordImpl.getCell with index -1.
	 */
	@Test
	void aCrosstabSummingAViewsAggregationGivesSqlsCellsAsAComponent(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			String url = "jdbc:hsqldb:mem:lcct";
			try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table PARCELS if exists");
				s.execute("create table PARCELS (PARCEL_ID integer, CARRIER varchar(12), ZONE_CODE varchar(8), WEIGHT_KG double)");
				java.sql.PreparedStatement p = c.prepareStatement("insert into PARCELS values (?, ?, ?, ?)");
				int[] types = { java.sql.Types.INTEGER, java.sql.Types.VARCHAR, java.sql.Types.VARCHAR, java.sql.Types.DOUBLE };
				// NULLs sit in every column: parcel 3 has no weight, 4 and 8 no carrier, the fifth
				// row no id and no zone, and 8 no zone either.
				for (Object[] row : new Object[][] { { 1, "DPD", "North", 2.5 }, { 2, "DPD", "South", 4.0 }, { 3, "GLS", "North", null }, { 4, null, "South", 7.5 },
						{ null, "GLS", null, 3.0 }, { 6, "DPD", "North", 1.0 }, { 7, "GLS", "South", 6.5 }, { 8, null, null, 2.0 } }) {
					for (int i = 0; i < row.length; i++)
						p.setObject(i + 1, row[i], types[i]);
					p.execute();
				}
			}
			Designer d = new DesignerFactory(home.toString(), "parcels.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "ParcelsDB", "", url, "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("PARCELS", null, "PUBLIC", "PARCELS", CatalogAPI.TABLE, null);
			api.insert("qParcels", CatalogAPI.QUERY);
			String parcels = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "qParcels", "bvParcels", false), new BusinessViewCategoryInfo("Parcels"));
			for (String column : new String[] { "PARCEL_ID", "CARRIER", "ZONE_CODE", "WEIGHT_KG" })
				api.set("qParcels", "PARCELS", column, false);
			// Both CARRIER and ZONE_CODE become groups of the view.
			api.insertBusinessViewGroup(parcels, new jet.api.BVGroupInfo("CARRIER", "Carrier"));
			api.insertBusinessViewGroup(parcels, new jet.api.BVGroupInfo("ZONE_CODE", "Zone"));
			assertNotNull(api.insert("KgByCarrier", "", CatalogAPI.SUM, "WEIGHT_KG", "CARRIER"), api.getError());
			// KgByCarrier enters the view as the aggregation Kg; insert returns null on failure.
			assertNotNull(api.insertBusinessViewAggregation(parcels, new jet.api.BVAggregationInfo("KgByCarrier", "Kg")), api.getError());
			assertTrue(api.save(), api.getError());
			String set = d.createReportSet("Parcels"), rpt = d.addReport(set, "Report1");
			// The crosstab sums WEIGHT_KG, laid out with zones across and carriers down, as the
			// expected text reads.
			jet.api.CrossTabInfo crosstab = new jet.api.CrossTabInfo(d.addDataset(set, "Data Source 1", "qParcels", "dataset1", null, 1),
					new Vector(List.of(new jet.api.CTRowColFieldInfo(null, "ZONE_CODE", jet.api.CTRowColFieldInfo.ASCENDING, null))),
					new Vector(List.of(new jet.api.CTRowColFieldInfo(null, "CARRIER", jet.api.CTRowColFieldInfo.ASCENDING, null))),
					new Vector(List.of(new jet.api.CTAggFieldInfo(null, "WEIGHT_KG", jet.api.CTAggFieldInfo.SUM))), 0, false);
			crosstab.setInheritDataSet(false);
			assertNotNull(d.insertCrossTab(d.getHandles(rpt, 66, -1)[0], crosstab), d.getError());
			assertTrue(d.save(set), d.getError());
			JetUUniverse cat = JetUUniverse.LoadUniverse(home.resolve("parcels.cat").toString());
			JetRptReportSet rs = ReportTools.loadReportSet(home.resolve("Parcels.cls").toString(), null, true, cat);
			for (jet.reportset.DataSet each : rs.getAllDataSet())
				each.setCurrentUniverse(cat);
			LCObjectLogic logic = LCLogicFactory.getLCObjectLogic();
			List<JetRptDataContainer> listed = logic.getCanConvertToLCCDataContainers(rs, "Report1");
			// The crosstab is the one container listed, and its component is saved as
			// ParcelsLC.cls.
			assertEquals(1, listed.size());
			ReportLoader.save(logic.convertToJetRptReportSet(logic.createLCObject(rs.getReport("Report1"), listed.get(0))), "ParcelsLC",
					home.resolve("ParcelsLC.cls").toString());

			// SQL's crosstab: the zones, then each carrier's sums by zone and its total, then the zones' totals (NULL first)
			java.util.Map<String, String> sums = new java.util.HashMap<>();
			// Four GROUP BY queries joined with union all give every cell: carrier by zone, each
			// carrier's total, each zone's total and the grand total.
			try (Connection c = DriverManager.getConnection(url, "sa", ""); java.sql.ResultSet r = c.createStatement().executeQuery(
					"select CARRIER, ZONE_CODE, sum(WEIGHT_KG) from PARCELS group by CARRIER, ZONE_CODE union all select CARRIER, 'Total', sum(WEIGHT_KG)"
							+ " from PARCELS group by CARRIER union all select 'Total', ZONE_CODE, sum(WEIGHT_KG) from PARCELS group by ZONE_CODE"
							+ " union all select 'Total', 'Total', sum(WEIGHT_KG) from PARCELS")) {
				// Concatenating a NULL carrier or zone gives the text null, so keys such as
				// null|South; a sum over only NULL weights is kept blank.
				while (r.next())
					sums.put(r.getString(1) + "|" + r.getString(2), r.getString(3) == null ? "" : r.getString(3));
			}
			// The header line lists the zones, the NULL zone first as a blank.
			StringBuilder sql = new StringBuilder(" North South Total ; ");
			// Lookups build keys the same way, so NULL carriers and zones find their sums, and a
			// pair with no rows gets a blank from getOrDefault. The carrier of parcels 1, 2 and 6
			// sums 3.5 North, 4 South, 7.5 in all; the other named carrier is blank North, 3 with
			// no zone, 6.5 South, 9.5 in all; no carrier gives 2 with no zone, 7.5 South; the
			// grand total is 26.5.
			for (String carrier : new String[] { null, "DPD", "GLS", "Total" }) {
				sql.append(carrier == null ? "" : carrier).append(' ');
				for (String zone : new String[] { null, "North", "South", "Total" })
					sql.append(sums.getOrDefault(carrier + "|" + zone, "")).append(' ');
				sql.append("; ");
			}
			JREngine engine = new JREngine();
			engine.setReportHome(home.toString());
			engine.setReportName(home.resolve("ParcelsLC.cls").toString());
			JDataService service = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, home.toString(), null));
			engine.setDataService(service.registCatalog(new CatalogKeyImp("parcels.cat", 1, 1), cat), cat, service);
			engine.runReport(true);
			engine.waitEngineFinish(engine.getCommunicator());
			assertNull(engine.getThrowable());
			StringBuilder shown = new StringBuilder();
			// cells gathers each grid line of the crosstab on page 1 into the same text.
			cells(engine.getCommunicator().getPage(1), shown);
			assertEquals(sql.toString(), shown.toString());
			engine.exit();
		} finally {
			server.quitWithoutExit();
		}
	}

	/** "cell cell ...; " of each line of the crosstabs among a run's results under o, a db field's value, another's text, blank for none. */
	private static void cells(Object o, StringBuilder shown) {
		// Searches pages and containers depth first. In a DSCrossTab each grid line ends in "; ",
		// a DB field giving its value and any other field its text.
		if (o instanceof jet.datastream.DSCrossTab) {
			for (Object line : ((jet.datastream.DSCrossTab) o).getGridInfos()) {
				for (Object grid : (Vector) line)
					for (Object f : ((jet.datastream.CTGridInfo) grid).getChildren()) {
						// Header and total cells are not DB fields, so their text is taken.
						Object v = ((jet.datastream.DSCTField) f).isDBField() ? ((jet.datastream.DSCTField) f).getValue() : ((jet.datastream.DSCTField) f).getText();
						shown.append(v == null ? "" : v).append(' '); // a cell without records: null
					}
				shown.append("; ");
			}
		} else if (o instanceof jet.datastream.DSPage || o instanceof jet.datastream.DSContainer)
			for (Object c : o instanceof jet.datastream.DSPage ? ((jet.datastream.DSPage) o).getChildren() : ((jet.datastream.DSContainer) o).getChildren())
				cells(c, shown);
	}

	/** "value value ...; " of each table row of db fields among a run's results under o, a row's fields' texts by spaces. */
	private static void rows(Object o, StringBuilder shown) {
		// Only DSDBField children of a row's cells count; other fields add nothing.
		if (o instanceof jet.datastream.DSTableRow) {
			String row = "";
			// Each value is added with a leading blank, which substring(1) drops; a row without DB
			// fields adds no line.
			for (Object cell : ((jet.datastream.DSContainer) o).getChildren())
				for (Object f : ((jet.datastream.DSContainer) cell).getChildren())
					row += f instanceof jet.datastream.DSDBField ? " " + ((jet.datastream.DSField) f).getText() : "";
			if (!row.isEmpty())
				shown.append(row.substring(1)).append("; ");
		} else if (o instanceof jet.datastream.DSPage || o instanceof jet.datastream.DSContainer)
			for (Object c : o instanceof jet.datastream.DSPage ? ((jet.datastream.DSPage) o).getChildren() : ((jet.datastream.DSContainer) o).getChildren())
				rows(c, shown);
	}

	/** "ID QTY GROSS; " of the rows of the SQL query on SHOP. */
	private static String shop(String query) throws Exception {
		// Reads the lcs database; NULL values print as null.
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcs", "sa", ""); java.sql.ResultSet r = c.createStatement().executeQuery(query)) {
			while (r.next())
				sql.append(r.getInt(1) + " " + r.getString(2) + " " + r.getString(3) + "; ");
		}
		return sql.toString();
	}

	/**
	 * A report whose table, grouped by customer, shows a catalog formula on a catalog parameter (Taxed = @Gross *
	 * @pRate, Gross = @QTY * @PRICE, pRate default 1.5): the studio opens it, its table's data and a gadget's give
	 * the formula's values SQL gives with the default, and a run with 2.25 those with 2.25; the gadget's own value 0.5
	 * (ConfigAction) those with 0.5.
	 */
	@Test
	void aTableShowingAFormulaOnACatalogParameterGivesItsValuesForTheParametersValue(@TempDir Path home) throws Exception {
		if (com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance() != null)
			com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance().destroy();
		server.servlet.http.HttpServer server = DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcr", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table ORDERS if exists");
				s.execute("create table ORDERS (ID integer primary key, CUSTOMER varchar(20), QTY integer, PRICE double)");
				// The customer of IDs 3 and 6 differs from the rest's; QTY is the ID except 4
				// (NULL), PRICE is ID × 1.25 except 7 (NULL).
				for (int i = 1; i <= 8; i++)
					s.execute("insert into ORDERS values (" + i + ", '" + (i % 3 == 0 ? "Adams" : "Baker") + "', " + (i == 4 ? "null" : String.valueOf(i)) + ", "
							+ (i == 7 ? "null" : String.valueOf(i * 1.25)) + ")");
			}
			Path src = Files.createDirectories(home.resolve("src"));
			Designer d = new DesignerFactory(src.toString(), "orders.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "OrdersDB", "", "jdbc:hsqldb:mem:lcr", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
			api.insert("q1", CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "CUSTOMER", "QTY", "PRICE" })
				api.set("q1", "ORDERS", column, false);
			api.insert("pRate", "", "Rate?", CatalogAPI.NUMBER, "1.5");
			api.insert("Gross", "", "@QTY * @PRICE");
			// Taxed stands on Gross and pRate; with the default 1.5, ID 3 gives 3 × 3.75 × 1.5 =
			// 16.875.
			org.junit.jupiter.api.Assertions.assertNotNull(api.insert("Taxed", "", "@Gross * @pRate"), api.getError());
			assertTrue(api.save());
			String set = d.createReportSet("Taxes");
			Vector detail = new Vector();
			for (String m : new String[] { "ID", "CUSTOMER", "QTY", "Taxed" })
				detail.add(new DisplayFieldInfo(null, m, m, null));
			TableGroupInfo group = new TableGroupInfo("CUSTOMER", TableGroupInfo.ASCENDING);
			group.addChild(new TableDetailInfo(detail, false, false, false));
			org.junit.jupiter.api.Assertions.assertNotNull(d.insertTable(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0],
					new TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1), null, null, new Vector(List.of(group)), false), false), d.getError());
			assertTrue(d.save(set), d.getError());

			com.mirevo.web.modules.webreport.WebReportService wrs = com.mirevo.web.modules.webreport.client.WRPTClientContext.getWebReportService();
			ActionParameterImpl p = new ActionParameterImpl("OpenReportAction");
			p.setParameter("jrd_report", new ResourceDef(src.resolve("Taxes.cls").toString(), -1, true).toJSONObject().toString());
			p.setParameter("jrd_catalog", new ResourceDef(src.resolve("orders.cat").toString(), -1, true).toJSONObject().toString());
			ID window = Tools.getUniqueID();
			UserInfo admin = new UserInfoImpl("admin");
			ActionResult opened = wrs.openReport(window, admin, p);
			assertTrue(opened.isOK(), String.valueOf(opened.getException()));
			com.mirevo.web.Result rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", new com.mirevo.web.beans.AdapterInfoImpl("TableAdapter"));
			assertEquals(taxed(1.5), shownByGroup((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()));
			ActionParameterImpl rerun = new ActionParameterImpl("RunReportAction");
			// The rerun with 2.25 gives ID 3 the value 3 × 3.75 × 2.25 = 25.3125.
			rerun.setParameter("jrd_param$", "{\"pRate\":\"2.25\"}");
			assertTrue(wrs.doAction(window, opened.getChannelID(), rerun).isOK());
			rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", new com.mirevo.web.beans.AdapterInfoImpl("TableAdapter"));
			assertEquals(taxed(2.25), shownByGroup((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()));

			LCSetEngineImpl lse = new LCSetEngineImpl(ServiceContext.getInstance());
			lse.setUserInfo(admin);
			// The gadget opens the saved files afresh, so it starts from the default 1.5, not the
			// studio's 2.25.
			putGadget(lse, admin, "c1", src.resolve("Taxes.cls"), src.resolve("orders.cat"));
			ID pid = Tools.getUniqueID();
			run(pid, admin, "NoSuchAction");
			VFile dsb = new MemvDir(ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard"), "d1");
			dsb.setAttribute("lse", lse);
			VFile gadget = new MemvDir(new MemvDir(dsb, "gadget"), "c1");
			gadget.setAttribute("lce", lse.getLCEngine("c1"));
			ActionResult r = run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable", "jrd_objdef", "{\"rowPos\":\"1\",\"rowCnt\":\"20\"}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			assertEquals(taxed(1.5), shownByGroup((JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject()));
			// the gadget's own value of pRate, which no query uses (only the table's formula): its table gives the formula's values for it
			lse.getLCEngine("c1").initConfigurationEngine(new KVMapDef());
			// The configuration engine and the gadget object are set up before ConfigAction.
			gadget.setAttribute("gadgetObject", com.mirevo.web.modules.dashboard.Gadget.parse(new JSONObject("{\"id\":\"c1\",\"config\":{}}")));
			// With 0.5, ID 3 gives 3 × 3.75 × 0.5 = 5.625.
			assertTrue(run(pid, admin, "ConfigAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_objdef", "{\"pRate\":[\"0.5\"]}").isOK());
			r = run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable", "jrd_objdef", "{\"rowPos\":\"1\",\"rowCnt\":\"20\"}");
			assertEquals(taxed(0.5), shownByGroup((JSONObject) ((TableDataResult) r.getResultObject()).toJSONObject()));
		} finally {
			server.quitWithoutExit();
		}
	}

	/** "ID CUSTOMER QTY QTY*PRICE*rate; " of ORDERS' rows by customer, by SQL. */
	private static String taxed(double rate) throws Exception {
		StringBuilder sql = new StringBuilder();
		// The rate is bound as a parameter; a NULL QTY or PRICE makes the product NULL, printed as
		// null.
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcr", "sa", "");
				java.sql.PreparedStatement q = c.prepareStatement("select ID, CUSTOMER, QTY, QTY * PRICE * ? from ORDERS order by CUSTOMER, ID")) {
			q.setDouble(1, rate);
			java.sql.ResultSet r = q.executeQuery();
			while (r.next())
				sql.append(r.getInt(1) + " " + r.getString(2) + " " + r.getString(3) + " " + r.getString(4) + "; ");
		}
		return sql.toString();
	}

	/** "ID ITEM QTY; " of STOCK's rows from the ID, by SQL. */
	private static String sql(int minId) throws Exception {
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:lcp", "sa", "");
				java.sql.PreparedStatement q = c.prepareStatement("select ID, ITEM, QTY from STOCK where ID >= ? order by ID")) {
			q.setInt(1, minId);
			java.sql.ResultSet r = q.executeQuery();
			while (r.next())
				sql.append(r.getInt(1) + " " + r.getString(2) + " " + r.getString(3) + "; ");
		}
		return sql.toString();
	}

	/** "record; record; " of a plain table's data, a record its values by spaces. */
	public static String shown(JSONObject data) {
		// Each record's vs is an array of one-element arrays, one per column, so vs[k][0] is
		// column k's value.
		StringBuilder shown = new StringBuilder();
		// Plain data keeps its records under group.d; grouped data keeps them under group.subs,
		// read by shownByGroup.
		JSONArray records = data.getJSONObject("group").getJSONArray("d");
		for (int j = 0; j < records.length(); j++) {
			JSONArray vs = records.getJSONObject(j).getJSONArray("vs");
			for (int k = 0; k < vs.length(); k++)
				shown.append(k == 0 ? "" : " ").append(vs.getJSONArray(k).get(0));
			shown.append("; ");
		}
		return shown.toString();
	}

	/** "group record record ...; " of each group of a table's data, a record its values by spaces. */
	public static String shownByGroup(JSONObject data) {
		// Group values are left out, so the text matches SQL rows ordered by the group column;
		// only one level of subgroups is read.
		StringBuilder shown = new StringBuilder();
		JSONArray groups = data.getJSONObject("group").getJSONArray("subs");
		for (int i = 0; i < groups.length(); i++) {
			JSONArray records = groups.getJSONObject(i).getJSONArray("d");
			for (int j = 0; j < records.length(); j++) {
				JSONArray vs = records.getJSONObject(j).getJSONArray("vs");
				for (int k = 0; k < vs.length(); k++)
					shown.append(k == 0 ? "" : " ").append(vs.getJSONArray(k).get(0));
				shown.append("; ");
			}
		}
		return shown.toString();
	}

	/** A table model whose component could not be got is built again on the next request, not taken from an empty cache. */
	@Test
	void aTableModelWhoseComponentFailedIsBuiltAgainOnTheNextRequest() {
		List<String> asked = new java.util.ArrayList<String>();
		// The local subclass sets the action's environment, process folder and outgoing call hook,
		// so _doAction runs with no server.
		class Model extends com.mirevo.web.modules.component.client.action.GetTableModelAction {
			Model() {
				ActionParameterImpl p = new ActionParameterImpl("GetTableModelAction");
				for (String[] kv : new String[][] { { "jrd_dsbid", "d1" }, { "jrd_lcid", "c1" }, { "jrd_comp", "JetRptNewTable" }, { "jrd_objdef", "{}" } })
					p.setParameter(kv[0], kv[1]);
				// jrd_objdef is an empty object; the other parameters name dashboard d1, gadget c1
				// and the table.
				E = new ActionEnvImpl(p, "component", Tools.getUniqueID(), new UserInfoImpl("admin"), null);
				proc = new MemvDir(null, "proc");
				// Each outgoing call records its action name and throws, standing for a component
				// that cannot be got.
				webos = (pid, module, param) -> {
					asked.add(param.getActionName());
					throw new WRException(196610);
				};
			}

			/**
			 * Runs one request; its int result is not reached, since every call out throws.
			 */
			int request() {
				return _doAction(null, null);
			}
		}
		Model m = new Model();
		assertThrows(WRException.class, m::request);
		assertThrows(WRException.class, m::request);
		// Both requests asked for the component, so the first failure left nothing cached that the
		// second reused.
		assertEquals(List.of("GetComponentAction", "GetComponentAction"), asked);
	}
}
