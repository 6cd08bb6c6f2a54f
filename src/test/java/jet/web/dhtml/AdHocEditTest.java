package jet.web.dhtml;

import static jet.web.dhtml.DHTMLViewTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.web.modules.component.LibraryComponentJobTest;

/** Behind the licence check, over HTTP as admin: the ad hoc edits of an open report in the web viewer. */
class AdHocEditTest {

	@AfterEach
	void leave() throws Exception {
		java.net.CookieHandler.setDefault(null);
		jet.BehindLicence.reset();
		jet.server.db.core.GlobalDataService.shutdown();
		java.lang.reflect.Field instance = com.mirevo.web.client.ClientContext.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The page of the viewer's action op on the open report of page (its session, report set and report), with the other parameters given. */
	static String act(int port, String page, int op, String more) throws Exception {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"/dhtml\\?op=22(&[^\"]*)\"").matcher(page);
		assertTrue(m.find(), page);
		return get(port, "/dhtml?op=" + op + m.group(1).replace("&amp;", "&") + more);
	}

	/** The id the page gives the object showing text, or with in, the id of the object that holds it first. */
	static String id(String page, String text, boolean in) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("id=\"(s\\d+_d\\d+)\"[^>]*>\\s*" + (in ? "<div[^>]*>\\s*" : "")
				+ java.util.regex.Pattern.quote(text) + "\\s*<").matcher(page);
		assertTrue(m.find(), page);
		return m.group(1);
	}

	/** The first texts of the report's page (after the exporter's page bar). */
	static String grouped(String page) {
		int bar = page.indexOf("class=\"pagenum\"");
		java.util.List<String> texts = texts(bar < 0 ? page : page.substring(page.indexOf("</div>", bar)));
		texts.removeIf(t -> t.equals("&nbsp"));
		return texts.subList(0, 7).toString();
	}

	/** Drops the table of sales that DHTMLViewTest.design makes in its in-memory database. */
	static void dropSales() throws Exception {
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
			c.createStatement().execute("drop table SALES if exists");
		}
	}

	/** Publishes the catalog and report of dir into the server's folder /adhoc. */
	static void publishAdHoc(Path dir) throws Exception {
		jet.server.api.ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
		java.util.Hashtable folder = new java.util.Hashtable();
		folder.put("jrs.node_name", "adhoc");
		rm.addFolder("admin", "/", folder);
		String[][] resources = { { "sales.cat", "2", "jrs.catalog" }, { "Banded.cls", "0", "jrs.report" }, { "Table.cls", "0", "jrs.report" }, { "Mixed.cls", "0", "jrs.report" } };
		for (String[] r : resources) {
			java.util.Hashtable res = new java.util.Hashtable();
			res.put("jrs.node_name", r[0]);
			res.put("jrs.node_type", r[1]);
			res.put(r[2], dir.resolve(r[0]).toString());
			assertTrue(rm.addResource("admin", "/adhoc", res) != null);
		}
	}

	@Test
	@Timeout(300)
	void adminEditsTheReportInTheBrowserAndSavesIt(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		// the browser keeps its session's cookie
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			// a report of a table of ID and REGION on the business view
			jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
			String set = d.createReportSet("Table"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0], tablePage = d.insertPage(rpt);
			java.util.Vector detail = new java.util.Vector(), children = new java.util.Vector();
			for (String column : new String[] { "ID", "REGION" })
				detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
			children.add(new jet.api.TableDetailInfo(detail, false, false, false));
			assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1), null, null, children, false), false) != null, d.getError());
			assertTrue(d.set(tablePage, "Width", 8.5) && d.set(tablePage, "Height", 11.0), d.getError());
			d.insertPageStartEnd(tablePage, body, 0, 1);
			assertTrue(d.save(set), d.getError());
			// the catalog's summary SumAmount and the grouped report of its chart and crosstab
			designMixed(in);
			publishAdHoc(in);
			// the table report shows its rows; the field of AMOUNT inserted into the table's cell of REGION shows each row's amount
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Table.cls&jrs.catalog=/adhoc/sales.cat");
			assertTrue(!page.contains("10.25") && texts(page).containsAll(java.util.List.of("1", "S", "2", "N")), page);
			page = act(port, page, 74, "&com_inst_name=JetRptTableCell1&fieldname=bv1.Sales.AMOUNT&offsetx=0&offsety=0&dhtmlviewinstname=");
			assertEquals("[1, 10.25, S, 2, 20.25, N, 3]", grouped(page), page);
			// undo takes the amounts out of the table's cell again, redo puts them back
			page = act(port, page, 84, "");
			assertEquals("[1, S, 2, N, 3, S, 4]", grouped(page), page);
			page = act(port, page, 85, "");
			assertEquals("[1, 10.25, S, 2, 20.25, N, 3]", grouped(page), page);
			page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Banded.cls&jrs.catalog=/adhoc/sales.cat");
			assertTrue(page.contains("10.25"), page);
			// remove the field of AMOUNT from the detail: the page shows IDs and regions, no amounts
			page = act(port, page, 75, "&com_inst_name=JetRptDetailPanel&fieldname=JetRptDBField2");
			assertTrue(!page.contains("10.25") && texts(page).containsAll(java.util.List.of("1", "S", "2", "N")), page);
			// undo brings the amounts back, redo takes them away again
			page = act(port, page, 84, "");
			assertTrue(texts(page).containsAll(java.util.List.of("1", "S", "10.25", "2", "N", "20.25")), page);
			page = act(port, page, 85, "");
			assertTrue(!page.contains("10.25") && texts(page).containsAll(java.util.List.of("1", "S", "2", "N")), page);
			// insert the field of AMOUNT of the business view again, at the left: the rows show their amounts, the page header its title
			page = act(port, page, 74, "&com_inst_name=JetRptDetailPanel&fieldname=bv1.Sales.AMOUNT&offsetx=0&offsety=0&dhtmlviewinstname=");
			assertEquals("[AMOUNT, 10.25, 1, S, 20.25, 2, N]", grouped(page), page);
			// a group on REGION, ascending as a new group is: the page begins with the group of N and its rows 2, 4
			page = act(port, page, 72, "&com_inst_name=JetRptSectionObject&headername=&groupname=bv1.Sales.REGION&dhtmlviewinstname=");
			assertEquals("[AMOUNT, N, 20.25, 2, N, 40.25, 4]", grouped(page), page);
			// a click on the sort of a row's amount (its id on the page), descending: the group N begins with its largest amount
			assertEquals("[AMOUNT, N, 1,200.25, 120, N, 1,180.25, 118]", grouped(act(port, page, 12, "&dsid=" + id(page, "20.25", false) + "&ord=DESCENDING")));
			// a click on the sort of the group header's region, descending: S first; undone, N first again
			assertEquals("[AMOUNT, S, 1,190.25, 119, S, 1,170.25, 117]", grouped(act(port, page, 12, "&dsid=" + id(page, "N", false) + "&ord=DESCENDING")));
			assertEquals("[AMOUNT, N, 1,200.25, 120, N, 1,180.25, 118]", grouped(act(port, page, 84, "")));
			// save; the report opened again holds both changes
			page = act(port, page, 82, "&save_no_close=true");
			assertTrue(texts(page).contains("saveas"), page);
			page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Banded.cls&jrs.catalog=/adhoc/sales.cat");
			assertEquals("[AMOUNT, N, 20.25, 2, N, 40.25, 4]", grouped(page), page);
			// a formula on the fly of the business view, AMOUNT*2: built in the report and compiled, the page runs again
			page = act(port, page, 152, "&displayName=Twice&expression=%40AMOUNT*2&rcName=Data%20Source%201.q1.bv1");
			assertTrue(texts(page).contains("20.25"), page);
			// inserted as a field of the view, it shows twice the amount of each row
			page = act(port, page, 74, "&com_inst_name=JetRptDetailPanel&fieldname=bv1.Twice&offsetx=0&offsety=0&dhtmlviewinstname=");
			assertTrue(texts(page).contains("40.50"), page);
			// the catalog's summary keeps working: another session's report of it shows its sums
			java.net.CookieHandler browser = java.net.CookieHandler.getDefault();
			java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
			String mixed = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Mixed.cls&jrs.catalog=/adhoc/sales.cat");
			assertTrue(texts(mixed).contains("72,630.00"), mixed);
			java.net.CookieHandler.setDefault(browser);
			// saved, closed and opened again, the report computes the formula on the fly
			page = act(port, page, 82, "&save_no_close=true");
			assertTrue(texts(page).contains("saveas"), page);
			page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Banded.cls&jrs.catalog=/adhoc/sales.cat");
			assertTrue(texts(page).contains("40.50"), page);
			// a sort on a column the view does not hold is refused and taken back: the view shows its rows, the edits go on
			String refusedSort = act(port, page, 12, "&comp=JetRptSectionObject&col=NOSUCH&ord=DESCENDING");
			assertTrue(refusedSort.contains("(225003) JetRptSectionObject: [NOSUCH,"), refusedSort);
			page = act(port, page, 20, "");
			// a label inserted at the top left of the detail of the row of 20.25 and 40.50 (the page's id of it) shows in each row; its text changed (op 52), the rows show the new text
			page = act(port, page, 146, "&comp=label&x=0&y=0&dsid=" + id(page, "40.50", true));
			assertTrue(texts(page).contains("Label"), page);
			page = act(port, page, 52, "&dsid=" + id(page, "Label", false) + "&Text=Sale&Text=false");
			assertTrue(texts(page).contains("Sale") && !texts(page).contains("Label"), page);
			// the amount's format changed to three decimals; saved and opened again, the report keeps the label and the format
			page = act(port, page, 52, "&dsid=" + id(page, "20.25", false) + "&Format=0.000&Format=false");
			assertTrue(texts(page).containsAll(java.util.List.of("20.250", "40.250")), page);
			// sorted by the view's AMOUNT, descending: the group N begins with its largest amount
			page = act(port, page, 12, "&comp=JetRptSectionObject&col=bv1.Sales.AMOUNT&ord=DESCENDING");
			assertEquals("[Twice, AMOUNT, N, Sale, 2,400.50, 1200.250, 120]", grouped(page), page);
			// sorted by the column's own name, AMOUNT (as the browser's sort of a field gives it), ascending: the group N begins with its smallest amount
			page = act(port, page, 12, "&comp=JetRptSectionObject&col=AMOUNT&ord=ASCENDING");
			assertEquals("[Twice, AMOUNT, N, Sale, 40.50, 20.250, 2]", grouped(page), page);
			page = act(port, page, 82, "&save_no_close=true");
			page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Banded.cls&jrs.catalog=/adhoc/sales.cat");
			assertTrue(texts(page).containsAll(java.util.List.of("Sale", "20.250", "40.50")), page);
			// the label opened again keeps its display mode: its text changes again
			page = act(port, page, 52, "&dsid=" + id(page, "Sale", false) + "&Text=Sales&Text=false");
			assertTrue(texts(page).contains("Sales") && !texts(page).contains("Sale"), page);
			// a width that is no number is refused
			String refused = act(port, page, 52, "&dsid=" + id(page, "20.250", false) + "&Width=wide&Width=false");
			assertTrue(refused.contains("<h1>Error</h1>") && refused.contains("For input string: &quot;wide&quot;"), refused);
			// a formula that refers to no field is refused
			refused = act(port, page, 152, "&displayName=Bad&expression=1%2B%40NOSUCH&rcName=Data%20Source%201.q1.bv1");
			assertTrue(refused.contains("<h1>Error</h1>") && refused.contains("@NOSUCH is no field, formula or parameter"), refused);
			// an amount changed in the table (a query of the business view other sessions share): the refresh (op 83) reads the records again
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
				assertEquals(1, c.createStatement().executeUpdate("update SALES set AMOUNT = 8888.5 where ID = 2"));
			}
			act(port, page, 83, "");
			String pages = act(port, page, 20, "") + act(port, page, 22, "") + act(port, page, 23, "");
			assertTrue(texts(pages).contains("8888.500") && !texts(pages).contains("20.250"), pages);
			// the record limit (op 131) of 10: the view shows 10 records
			String limited = String.join(" ", texts(act(port, page, 131, "&recordnumberval=10")));
			assertEquals(10, java.util.regex.Pattern.compile(" \\d+\\.250 ").matcher(limited).results().count(), limited);
			// another session's open of the report is not limited by it: its three pages
			java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
			String other = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Banded.cls&jrs.catalog=/adhoc/sales.cat");
			assertTrue(texts(other).contains("Page 1 of 3:"), other);
			java.net.CookieHandler.setDefault(browser);
			// saved as (op 61) Sales.cls beside it: the copy holds the unsaved label Sales, the report keeps Sale
			assertTrue(texts(act(port, page, 61, "&select_directory_name=/adhoc&report_name=Sales.cls&description_name=copy&save_no_close=true")).contains("saveas"));
			assertTrue(texts(get(port, link(get(port, "/servlet/jrserver"), "/adhoc/Sales.cls"))).contains("Sales"));
			page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Banded.cls&jrs.catalog=/adhoc/sales.cat");
			assertTrue(texts(page).contains("Sale") && !texts(page).contains("Sales"), page);
			// without ad hoc in the licence the op table refuses the removal with its message
			jet.BehindLicence.set(jet.ReportEnv.class, "webAdHoc", false);
			page = act(port, page, 75, "&com_inst_name=JetRptDetailPanel&fieldname=JetRptDBField1");
			assertTrue(texts(page).containsAll(java.util.List.of("Alert", "31013249")), page);
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	@Test
	@Timeout(300)
	void aFormulaOnTheFlyIsChangedAndRemoved(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			jet.server.api.ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
			java.util.Hashtable folder = new java.util.Hashtable();
			folder.put("jrs.node_name", "fly");
			rm.addFolder("admin", "/", folder);
			for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Banded.cls", "0", "jrs.report" } }) {
				java.util.Hashtable res = new java.util.Hashtable();
				res.put("jrs.node_name", r[0]);
				res.put("jrs.node_type", r[1]);
				res.put(r[2], in.resolve(r[0]).toString());
				assertTrue(rm.addResource("admin", "/fly", res) != null);
			}
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/fly/Banded.cls&jrs.catalog=/fly/sales.cat"), scope = "&rcName=Data%20Source%201.q1.bv1";
			act(port, page, 152, "&displayName=Twice&expression=%40AMOUNT*2" + scope);
			assertTrue(texts(act(port, page, 74, "&com_inst_name=JetRptDetailPanel&fieldname=bv1.Twice&offsetx=0&offsety=0&dhtmlviewinstname=")).contains("20.50"));
			// the dialog's check (op 161) of a formula before it is saved: AMOUNT*4 is written right, NOSUCH*4 is not
			assertTrue(String.join(" ", texts(act(port, page, 161, "&oriQName=&displayName=Four&expression=%40AMOUNT*4" + scope))).contains("success true correct true"));
			assertTrue(String.join(" ", texts(act(port, page, 161, "&oriQName=Twice&displayName=Twice&expression=%40NOSUCH*4" + scope))).contains("success false correct false"));
			// changed (op 153) to Thrice, AMOUNT*3: the field shows three times each amount
			page = act(port, page, 153, "&displayName=Thrice&expression=%40AMOUNT*3&oriQName=Twice" + scope);
			assertTrue(texts(page).contains("30.75") && !texts(page).contains("20.50"), page);
			// Spare, AMOUNT+1, removed (op 158): a new Spare of AMOUNT+2 takes its name
			act(port, page, 152, "&displayName=Spare&expression=%40AMOUNT%2B1" + scope);
			assertTrue(texts(act(port, page, 158, "&qName=Spare" + scope)).contains("30.75"));
			act(port, page, 152, "&displayName=Spare&expression=%40AMOUNT%2B2" + scope);
			page = act(port, page, 74, "&com_inst_name=JetRptDetailPanel&fieldname=bv1.Spare&offsetx=0&offsety=0&dhtmlviewinstname=");
			assertTrue(texts(page).contains("12.25") && !texts(page).contains("11.25"), page);
			// a click on the sort of a row's Spare, descending, then the sort named by its qualified name bv1.Spare, ascending:
			// the rows by AMOUNT + 2 (the report's formula over the shared query), as SQL has them
			for (String[] sort : new String[][] { { "&dsid=" + id(page, "12.25", false) + "&ord=DESCENDING", "desc" }, { "&comp=JetRptSectionObject&col=bv1.Spare&ord=ASCENDING", "asc" } }) {
				page = act(port, page, 12, sort[0]);
				StringBuilder sql = new StringBuilder();
				try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
						java.sql.ResultSet r = c.createStatement().executeQuery("select AMOUNT + 2, AMOUNT * 3, ID, REGION, AMOUNT from SALES order by AMOUNT + 2 " + sort[1])) {
					for (int row = 0; row < 3 && r.next(); row++)
						sql.append(String.format(" %,.2f %,.2f %d %s %,.2f", r.getDouble(1), r.getDouble(2), r.getInt(3), r.getString(4), r.getDouble(5)));
				}
				java.util.List<String> shown = texts(page.substring(Math.max(0, page.indexOf("</div>", page.indexOf("class=\"pagenum\"")))));
				shown.removeIf(t -> t.equals("&nbsp"));
				assertEquals(sql.toString().trim(), String.join(" ", shown.subList(2, Math.min(17, shown.size()))), page);
			}
			// Plus, AMOUNT + the catalog's parameter pMax (0 by default): the browser's filter on it, above 1150, keeps the 6 sales SQL keeps
			act(port, page, 152, "&displayName=Plus&expression=%40AMOUNT%2B%40pMax" + scope);
			act(port, page, 74, "&com_inst_name=JetRptDetailPanel&fieldname=bv1.Plus&offsetx=0&offsety=0&dhtmlviewinstname=");
			java.util.List<String> kept = shown(act(port, page, 25, "&comp=JetRptSectionObject&col=FY_Plus&operate=gt&value=1150&logic=END"));
			assertEquals(6, kept.stream().filter(t -> t.equals("N") || t.equals("S")).count(), kept.toString());
			assertTrue(kept.contains("1,150.25") && !kept.contains("1,140.25"), kept.toString());
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	@Test
	@Timeout(300)
	void aMeasureOnTheFlyIsSummedInEachGroupAndChanged(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			jet.server.api.ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
			java.util.Hashtable folder = new java.util.Hashtable();
			folder.put("jrs.node_name", "adhoc");
			rm.addFolder("admin", "/", folder);
			for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Banded.cls", "0", "jrs.report" } }) {
				java.util.Hashtable res = new java.util.Hashtable();
				res.put("jrs.node_name", r[0]);
				res.put("jrs.node_type", r[1]);
				res.put(r[2], in.resolve(r[0]).toString());
				assertTrue(rm.addResource("admin", "/adhoc", res) != null);
			}
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Banded.cls&jrs.catalog=/adhoc/sales.cat"), scope = "&rcName=Data%20Source%201.q1.bv1";
			act(port, page, 72, "&com_inst_name=JetRptSectionObject&headername=&groupname=bv1.Sales.REGION&dhtmlviewinstname=");
			// the measure RegionTotal, the Sum of the view's AMOUNT (op 156), inserted into the group's footer: each region's sum
			act(port, page, 156, "&displayName=RegionTotal&function=Sum&mappingName=Sales.AMOUNT" + scope);
			page = act(port, page, 74, "&com_inst_name=JetRptGroupFooterPanel&fieldname=bv1.RegionTotal&offsetx=0&offsety=0&dhtmlviewinstname=");
			for (String function : new String[] { "Sum", "Max" }) {
				java.util.List<String> pages = texts(act(port, page, 20, "") + act(port, page, 22, "") + act(port, page, 23, ""));
				try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
						java.sql.ResultSet r = c.createStatement().executeQuery("select " + function + "(AMOUNT) from SALES group by REGION")) {
					while (r.next())
						assertTrue(pages.contains(String.format(java.util.Locale.US, "%,.2f", r.getDouble(1))), function + " " + r.getDouble(1) + " " + pages);
				}
				// changed (op 157) to the Maximum of AMOUNT: the footer shows each region's largest amount
				page = act(port, page, 157, "&displayName=RegionTop&function=Maximum&mappingName=Sales.AMOUNT&oriQName=RegionTotal" + scope);
			}
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	/**
	 * A formula on the fly (Twice = @AMOUNT*2) made in the viewer, inserted into the detail cell of a table grouped by
	 * REGION and saved: the studio's table data of the report and a dashboard gadget's give each record with the formula's
	 * value as SQL computes it (the structure engine's iterative query of the report's formulas, CalculationTool).
	 */
	@Test
	@Timeout(300)
	void aTableShowingAFormulaOnTheFlyGivesItsValuesInTheStudioAndInAGadget(@TempDir Path home) throws Exception {
		if (com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance() != null)
			com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance().destroy();
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
			String set = d.createReportSet("Table"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0], tablePage = d.insertPage(rpt);
			java.util.Vector detail = new java.util.Vector();
			for (String column : new String[] { "ID", "REGION" })
				detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
			jet.api.TableGroupInfo group = new jet.api.TableGroupInfo("REGION", jet.api.TableGroupInfo.ASCENDING);
			group.addChild(new jet.api.TableDetailInfo(detail, false, false, false));
			assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1), null, null,
					new java.util.Vector(java.util.List.of(group)), false), false) != null, d.getError());
			assertTrue(d.set(tablePage, "Width", 8.5) && d.set(tablePage, "Height", 11.0), d.getError());
			d.insertPageStartEnd(tablePage, body, 0, 1);
			assertTrue(d.save(set), d.getError());
			jet.server.api.ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
			java.util.Hashtable folder = new java.util.Hashtable();
			folder.put("jrs.node_name", "adhoc");
			rm.addFolder("admin", "/", folder);
			for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Table.cls", "0", "jrs.report" } }) {
				java.util.Hashtable res = new java.util.Hashtable();
				res.put("jrs.node_name", r[0]);
				res.put("jrs.node_type", r[1]);
				res.put(r[2], in.resolve(r[0]).toString());
				assertTrue(rm.addResource("admin", "/adhoc", res) != null);
			}
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Table.cls&jrs.catalog=/adhoc/sales.cat");
			act(port, page, 152, "&displayName=Twice&expression=%40AMOUNT*2&rcName=Data%20Source%201.q1.bv1");
			page = act(port, page, 74, "&com_inst_name=JetRptTableCell2&fieldname=bv1.Twice&offsetx=0&offsety=0&dhtmlviewinstname=");
			assertTrue(texts(act(port, page, 82, "&save_no_close=true")).contains("saveas"), page);
			StringBuilder sql = new StringBuilder(); // the first page of 20 records: the group N's first
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
					java.sql.ResultSet r = c.createStatement().executeQuery("select AMOUNT * 2, ID, REGION from SALES order by REGION, ID limit 20")) {
				while (r.next())
					sql.append(String.format(java.util.Locale.US, "%,.2f %d %s; ", r.getDouble(1), r.getInt(2), r.getString(3)));
			}

			// the studio: the report opened from the server and its table's data
			com.mirevo.web.UserInfo admin = new com.mirevo.web.UserInfoImpl("admin");
			com.mirevo.web.modules.webreport.WebReportService wrs = com.mirevo.web.modules.webreport.client.WRPTClientContext.getWebReportService();
			com.mirevo.web.ActionParameterImpl p = new com.mirevo.web.ActionParameterImpl("OpenReportAction");
			p.setParameter("jrd_report", new com.mirevo.web.beans.ResourceDef("/adhoc/Table.cls", -1, false).toJSONObject().toString());
			p.setParameter("jrd_catalog", new com.mirevo.web.beans.ResourceDef("/adhoc/sales.cat", -1, false).toJSONObject().toString());
			com.mirevo.web.util.ID window = com.mirevo.web.util.Tools.getUniqueID();
			com.mirevo.web.ActionResult opened = wrs.openReport(window, admin, p);
			assertTrue(opened.isOK(), String.valueOf(opened.getException()));
			com.mirevo.web.Result rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", new com.mirevo.web.beans.AdapterInfoImpl("TableAdapter"));
			assertTrue(rows.isOK(), String.valueOf(rows.getException()));
			assertEquals(sql.toString(), LibraryComponentJobTest.shownByGroup((com.mirevo.web.util.json.JSONObject) ((com.mirevo.web.beans.TableDataResult) rows.getResultObject()).toJSONObject()));

			// a gadget of the saved report on a dashboard: its table's data
			com.mirevo.web.modules.component.service.LCSetEngineImpl lse = new com.mirevo.web.modules.component.service.LCSetEngineImpl(com.mirevo.web.service.ServiceContext.getInstance());
			lse.setUserInfo(admin);
			LibraryComponentJobTest.putGadget(lse, admin, "c1", Path.of(rm.getReportVersion("admin", "/adhoc/Table.cls", -1).getRealPath()),
					Path.of(rm.getCatalogVersion("admin", "/adhoc/sales.cat", -1).getRealPath()));
			com.mirevo.web.util.ID pid = com.mirevo.web.util.Tools.getUniqueID();
			LibraryComponentJobTest.run(pid, admin, "NoSuchAction");
			com.mirevo.web.vfs.VFile dsb = new com.mirevo.web.vfs.MemvDir(com.mirevo.web.service.ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard"), "d1");
			dsb.setAttribute("lse", lse);
			new com.mirevo.web.vfs.MemvDir(new com.mirevo.web.vfs.MemvDir(dsb, "gadget"), "c1").setAttribute("lce", lse.getLCEngine("c1"));
			com.mirevo.web.ActionResult r = LibraryComponentJobTest.run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable",
					"jrd_objdef", "{\"rowPos\":\"1\",\"rowCnt\":\"20\"}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			assertEquals(sql.toString(), LibraryComponentJobTest.shownByGroup((com.mirevo.web.util.json.JSONObject) ((com.mirevo.web.beans.TableDataResult) r.getResultObject()).toJSONObject()));
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	/**
	 * A formula on the fly naming a catalog formula (Plus = @Gross + @QTY, the catalog's Gross = @QTY * @PRICE held by the
	 * business view) inserted into the detail of a report on the view: each row shows QTY * PRICE + QTY as SQL computes it,
	 * empty where an operand is NULL, also once saved and opened again.
	 */
	@Test
	@Timeout(300)
	void aFormulaOnTheFlyOnACatalogFormulaGivesItsValues(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		String url = "jdbc:hsqldb:mem:flyorders";
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("create table LINES (LNO integer, QTY integer, PRICE double)");
			java.sql.PreparedStatement insert = c.prepareStatement("insert into LINES values (?, ?, ?)");
			// 33 lines, some without a quantity or a price
			for (int i = 1; i <= 33; i++) {
				insert.setInt(1, i);
				insert.setObject(2, i % 7 == 0 ? null : i % 5 + 1, java.sql.Types.INTEGER);
				insert.setObject(3, i % 9 == 4 ? null : i * 1.5 + 0.25, java.sql.Types.DOUBLE);
				insert.executeUpdate();
			}
		}
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "lines.cat", null).getWorkBench("u1");
			jet.api.CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "LinesDB", "", url, "org.hsqldb.jdbcDriver", new jet.api.ConnectionInfo("sa", "", 0, 0, toolkit.db.DbTools.sExtraNameChar,
					toolkit.db.DbTools.sQuoteChar, 0, toolkit.db.DbTools.DEF_DATE_FORMAT, toolkit.db.DbTools.DEF_TIME_FORMAT, toolkit.db.DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("LINES", null, "PUBLIC", "LINES", jet.api.CatalogAPI.TABLE, null);
			api.insert("q1", jet.api.CatalogAPI.QUERY);
			for (String column : new String[] { "LNO", "QTY", "PRICE" })
				api.set("q1", "LINES", column, false);
			org.junit.jupiter.api.Assertions.assertNotNull(api.insert("Gross", "", "@QTY * @PRICE"), api.getError());
			String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "q1", "bv1", false), new jet.api.BusinessViewCategoryInfo("Lines"));
			for (String column : new String[] { "LNO", "QTY", "PRICE", "Gross" })
				org.junit.jupiter.api.Assertions.assertNotNull(api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column)), api.getError());
			assertTrue(api.save());
			String set = d.createReportSet("Lines"), section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1));
			assertTrue(d.set(section, "Width", 8.0), d.getError());
			String detail = d.getHandles(section, 9, -1)[0];
			for (String m : new String[] { "LNO", "QTY", "PRICE" })
				d.insertField(detail, null, m, 11, 0);
			d.set(detail, "Width", 8.0);
			assertTrue(d.save(set), d.getError());
			jet.server.api.ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
			java.util.Hashtable folder = new java.util.Hashtable();
			folder.put("jrs.node_name", "lines");
			rm.addFolder("admin", "/", folder);
			for (String[] r : new String[][] { { "lines.cat", "2", "jrs.catalog" }, { "Lines.cls", "0", "jrs.report" } }) {
				java.util.Hashtable res = new java.util.Hashtable();
				res.put("jrs.node_name", r[0]);
				res.put("jrs.node_type", r[1]);
				res.put(r[2], in.resolve(r[0]).toString());
				assertTrue(rm.addResource("admin", "/lines", res) != null);
			}
			java.util.List<String> sql = new java.util.ArrayList<>(java.util.List.of("Plus"));
			try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "sa", "");
					java.sql.ResultSet r = c.createStatement().executeQuery("select QTY * PRICE + QTY, LNO, QTY, PRICE from LINES order by LNO")) {
				while (r.next())
					for (int i = 1; i <= 4; i++)
						if (r.getObject(i) != null)
							sql.add(i == 2 || i == 3 ? r.getString(i) : String.format(java.util.Locale.US, "%,.2f", r.getDouble(i)));
			}
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/lines/Lines.cls&jrs.catalog=/lines/lines.cat");
			act(port, page, 152, "&displayName=Plus&expression=%40Gross%20%2B%20%40QTY&rcName=Data%20Source%201.q1.bv1");
			page = act(port, page, 74, "&com_inst_name=JetRptDetailPanel&fieldname=bv1.Plus&offsetx=0&offsety=0&dhtmlviewinstname=");
			assertEquals(sql, shown(page));
			assertTrue(texts(act(port, page, 82, "&save_no_close=true")).contains("saveas"));
			assertEquals(sql, shown(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/lines/Lines.cls&jrs.catalog=/lines/lines.cat")));
		} finally {
			server.quitWithoutExit();
			try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "sa", "")) {
				c.createStatement().execute("drop table LINES if exists");
			}
		}
	}

	/** The address of the link of page showing text. */
	static String link(String page, String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(page);
		assertTrue(m.find(), page);
		return m.group(1).replace("&amp;", "&");
	}

	/** The texts of the report's page after the exporter's page bar, without the blanks. */
	static java.util.List<String> shown(String page) {
		int bar = page.indexOf("class=\"pagenum\"");
		java.util.List<String> texts = texts(bar < 0 ? page : page.substring(page.indexOf("</div>", bar)));
		texts.removeIf(t -> t.startsWith("&nbsp"));
		return texts;
	}

	/**
	 * A field of the business view inserted (op 74) into the group header's cell of the group column of a table grouped
	 * by REGION, a cell with no paragraph yet: a paragraph is made for it, with the field's title and the field, which
	 * shows the first record's value of each group; undone, redone, saved and opened again.
	 */
	@Test
	@Timeout(300)
	void aFieldInsertedIntoAGroupedTablesGroupCellShowsInEachGroup(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			// 36 sales (one page) in East, North and South, four of them without an amount (East's first among them)
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
				c.createStatement().execute("delete from SALES");
				java.sql.PreparedStatement insert = c.prepareStatement("insert into SALES values (?, ?, ?)");
				for (int i = 1; i <= 36; i++) {
					insert.setInt(1, i);
					insert.setString(2, new String[] { "East", "North", "South" }[i % 3]);
					insert.setObject(3, i == 3 || i == 10 || i == 20 || i == 33 ? null : i * 10 + 0.25, java.sql.Types.DOUBLE);
					insert.executeUpdate();
				}
			}
			jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
			String set = d.createReportSet("Table"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0], tablePage = d.insertPage(rpt);
			java.util.Vector detail = new java.util.Vector();
			for (String column : new String[] { "ID", "REGION" })
				detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
			// the group in a column of its own: its header's cells JetRptTableCell (the region), JetRptTableCell1 and 2, empty
			jet.api.TableGroupInfo group = new jet.api.TableGroupInfo("REGION", jet.api.TableGroupInfo.ASCENDING);
			group.setCreateGroupColumn(true);
			group.addChild(new jet.api.TableDetailInfo(detail, false, false, false));
			assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1), null, null,
					new java.util.Vector(java.util.List.of(group)), false), false) != null, d.getError());
			assertTrue(d.set(tablePage, "Width", 8.5) && d.set(tablePage, "Height", 11.0), d.getError());
			d.insertPageStartEnd(tablePage, body, 0, 1);
			assertTrue(d.save(set), d.getError());
			jet.server.api.ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
			java.util.Hashtable folder = new java.util.Hashtable();
			folder.put("jrs.node_name", "adhoc");
			rm.addFolder("admin", "/", folder);
			for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Table.cls", "0", "jrs.report" } }) {
				java.util.Hashtable res = new java.util.Hashtable();
				res.put("jrs.node_name", r[0]);
				res.put("jrs.node_type", r[1]);
				res.put(r[2], in.resolve(r[0]).toString());
				assertTrue(rm.addResource("admin", "/adhoc", res) != null);
			}
			// each group's header: its region, the title AMOUNT and the amount of its first record, as SQL has them
			java.util.List<String> plain = new java.util.ArrayList<>(), inserted = new java.util.ArrayList<>();
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
					java.sql.ResultSet r = c.createStatement().executeQuery("select REGION, ID, AMOUNT from SALES order by REGION, ID")) {
				String region = null;
				while (r.next()) {
					if (!r.getString(1).equals(region)) {
						region = r.getString(1);
						plain.add(region);
						inserted.add(region);
						if (r.getObject(3) != null)
							inserted.add(String.format(java.util.Locale.US, "%,.2f", r.getDouble(3)));
						inserted.add("AMOUNT");
					}
					plain.add(r.getString(2));
					plain.add(region);
					inserted.add(r.getString(2));
					inserted.add(region);
				}
			}
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Table.cls&jrs.catalog=/adhoc/sales.cat");
			assertEquals(plain, shown(page));
			page = act(port, page, 74, "&com_inst_name=JetRptTableCell1&fieldname=bv1.Sales.AMOUNT&offsetx=0&offsety=0&dhtmlviewinstname=");
			assertEquals(inserted, shown(page));
			// the title is as wide as its text: the amount beside it shows on the page
			java.util.regex.Matcher title = java.util.regex.Pattern.compile("id=\"" + id(page, "AMOUNT", false) + "\" style=\"[^\"]*width:(\\d+)px").matcher(page);
			assertTrue(title.find() && Integer.parseInt(title.group(1)) < 96, page);
			assertEquals(plain, shown(act(port, page, 84, "")));
			assertEquals(inserted, shown(act(port, page, 85, "")));
			assertTrue(texts(act(port, page, 82, "&save_no_close=true")).contains("saveas"));
			page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Table.cls&jrs.catalog=/adhoc/sales.cat");
			assertEquals(inserted, shown(page));
			String wrong = act(port, page, 74, "&com_inst_name=JetRptTableCell2&fieldname=bv1.Sales.NOSUCH&offsetx=0&offsety=0&dhtmlviewinstname=");
			// a field the view does not hold answers the error page; the report keeps what it shows
			assertTrue(wrong.contains("<h1>Error</h1>"), wrong);
			assertEquals(inserted, shown(act(port, page, 20, "")));
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	@Test
	@Timeout(300)
	void removingTheGroupColumnOfAnOpenedTableShowsItsRowsUngrouped(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			// a table of ID, REGION and AMOUNT grouped by REGION (its group column, column 0, hidden), saved and published
			jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
			String set = d.createReportSet("Table"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
			java.util.Vector detail = new java.util.Vector();
			for (String column : new String[] { "ID", "REGION", "AMOUNT" })
				detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
			jet.api.TableGroupInfo group = new jet.api.TableGroupInfo("REGION", jet.api.TableGroupInfo.ASCENDING);
			group.addChild(new jet.api.TableDetailInfo(detail, false, false, false));
			assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1), null, null,
					new java.util.Vector(java.util.List.of(group)), false), false) != null, d.getError());
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
			assertTrue(d.save(set), d.getError());
			designMixed(in);
			publishAdHoc(in);
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Table.cls&jrs.catalog=/adhoc/sales.cat");
			assertEquals("[N, 2, N, 20.25, 4, N, 40.25]", grouped(page), page);
			// the removal of the group column takes the group away: the rows in the order of the query, as SQL has them; undo groups them again, redo not
			assertEquals("[1, S, 10.25, 2, N, 20.25, 3]", grouped(page = act(port, page, 94, "&com_inst_name=JetRptNewTable&colindex=0")), page);
			assertEquals("[N, 2, N, 20.25, 4, N, 40.25]", grouped(act(port, page, 84, "")));
			assertEquals("[1, S, 10.25, 2, N, 20.25, 3]", grouped(act(port, page, 85, "")));
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}
	@Test
	@Timeout(300)
	void aDimensionDroppedBetweenDetailColumnsIsConfirmedAsADetailColumn(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			// 42 sales, five of them without an amount
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
				c.createStatement().execute("delete from SALES");
				java.sql.PreparedStatement insert = c.prepareStatement("insert into SALES values (?, ?, ?)");
				for (int i = 1; i <= 42; i++) {
					insert.setInt(1, i);
					insert.setString(2, new String[] { "East", "North", "South" }[i % 3]);
					insert.setObject(3, i % 9 == 2 ? null : i * 10 + 0.25, java.sql.Types.DOUBLE);
					insert.executeUpdate();
				}
			}
			// a table of the detail columns ID and REGION, saved and published
			jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
			String set = d.createReportSet("Table"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
			java.util.Vector detail = new java.util.Vector();
			for (String column : new String[] { "ID", "REGION" })
				detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
			assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1), null, null,
					new java.util.Vector(java.util.List.of(new jet.api.TableDetailInfo(detail, false, false, false))), false), false) != null, d.getError());
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
			assertTrue(d.save(set), d.getError());
			designMixed(in);
			publishAdHoc(in);
			// the rows as SQL has them, without and with the amount between ID and REGION (empty for a NULL)
			java.util.List<String> plain = new java.util.ArrayList<>(), inserted = new java.util.ArrayList<>();
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
					java.sql.ResultSet r = c.createStatement().executeQuery("select ID, AMOUNT, REGION from SALES order by ID")) {
				while (r.next()) {
					plain.addAll(java.util.List.of(r.getString(1), r.getString(3)));
					inserted.add(r.getString(1));
					if (r.getObject(2) != null)
						inserted.add(String.format(java.util.Locale.US, "%,.2f", r.getDouble(2)));
					inserted.add(r.getString(3));
				}
			}
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Table.cls&jrs.catalog=/adhoc/sales.cat");
			assertEquals(plain, shown(page));
			// the dimension AMOUNT dropped before REGION (column 1) of the table (its id on the page: the object holding its cells)
			java.util.regex.Matcher table = java.util.regex.Pattern.compile("id=\"(s\\d+_d\\d+)\"><div").matcher(page);
			assertTrue(table.find(), page);
			String asked = act(port, page, 93, "&com_inst_name=JetRptNewTable&fieldname=bv1.Sales.AMOUNT&nodetype=dimension&colindex=1&is_before=true&dsid="
					+ table.group(1) + "&dhtmlviewinstname=");
			// the confirm dialog; no (op 166) answers nothing and leaves the table as it was, yes inserts it as a detail column
			assertTrue(asked.contains("<h1>Confirm</h1>"), asked);
			assertEquals("200 ", get(port, link(asked, "No")));
			assertEquals(plain, shown(act(port, page, 20, "")));
			assertEquals(inserted, shown(get(port, link(asked, "Yes"))));
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	/**
	 * A table on the business view bv1, whose category holds the aggregation Total (the catalog's summary TotalAmount,
	 * the sum of AMOUNT): it opens, and Total inserted (op 74) into the table footer's cell shows the sum as SQL has it.
	 */
	@Test
	@Timeout(300)
	void aBusinessViewAggregationInsertedIntoATableFooterShowsItsValue(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			// 24 sales in East, North, South and no region, every fifth without an amount
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
				c.createStatement().execute("delete from SALES");
				java.sql.PreparedStatement insert = c.prepareStatement("insert into SALES values (?, ?, ?)");
				for (int i = 1; i <= 24; i++) {
					insert.setInt(1, i);
					insert.setString(2, new String[] { "East", "North", "South", null }[i % 4]);
					insert.setObject(3, i % 5 == 0 ? null : i % 3 * 100 + 0.5, java.sql.Types.DOUBLE);
					insert.executeUpdate();
				}
			}
			jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
			jet.api.CatalogAPI api = d.getCatalogAPI();
			assertTrue(api.insert("TotalAmount", "", jet.api.CatalogAPI.SUM, "AMOUNT", null) != null, api.getError());
			String view = api.getBusinessViewHandles("Data Source 1")[0];
			assertTrue(api.insertBusinessViewAggregation(api.getBusinesViewCategoryHandles(view)[0], new jet.api.BVAggregationInfo("TotalAmount", "Total")) != null
					&& api.save(), api.getError());
			// a table of ID, REGION and AMOUNT with an empty footer
			String set = d.createReportSet("Table"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
			java.util.Vector detail = new java.util.Vector();
			for (String column : new String[] { "ID", "REGION", "AMOUNT" })
				detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
			assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1), null,
					new jet.api.TableHeaderFooterInfo(new java.util.Vector()), new java.util.Vector(java.util.List.of(new jet.api.TableDetailInfo(detail, false, false, false))),
					false), false) != null, d.getError());
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
			assertTrue(d.save(set), d.getError());
			designMixed(in);
			publishAdHoc(in);
			java.util.List<String> rows = new java.util.ArrayList<>();
			String sum;
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
					java.sql.ResultSet r = c.createStatement().executeQuery("select ID, REGION, AMOUNT from SALES order by ID")) {
				while (r.next())
					for (int i = 1; i <= 3; i++)
						if (r.getObject(i) != null)
							rows.add(i == 3 ? String.format(java.util.Locale.US, "%,.2f", r.getDouble(i)) : r.getString(i));
				java.sql.ResultSet t = c.createStatement().executeQuery("select sum(AMOUNT) from SALES");
				t.next();
				sum = String.format(java.util.Locale.US, "%,.2f", t.getDouble(1));
			}
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Table.cls&jrs.catalog=/adhoc/sales.cat");
			assertEquals(rows, shown(page));
			rows.add(sum);
			assertEquals(rows, shown(act(port, page, 74, "&com_inst_name=JetRptTableCell3&fieldname=bv1.Sales.Total&offsetx=0&offsety=0&dhtmlviewinstname=")));
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	/**
	 * A table grouped by REGION (its group column shown), whose group header made a column (op 169) beside it: a
	 * dimension dropped (op 93) between the two columns of the group is refused with the alert 31013243, the table
	 * unchanged; on the business view and on the plain query.
	 */
	@Test
	@Timeout(300)
	void aDimensionDroppedBetweenTwoColumnsOfOneGroupIsRefusedWithAnAlert(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			// 24 sales in East, North, South and no region, every fifth without an amount
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
				c.createStatement().execute("delete from SALES");
				java.sql.PreparedStatement insert = c.prepareStatement("insert into SALES values (?, ?, ?)");
				for (int i = 1; i <= 24; i++) {
					insert.setInt(1, i);
					insert.setString(2, new String[] { "East", "North", "South", null }[i % 4]);
					insert.setObject(3, i % 5 == 0 ? null : i % 3 * 100 + 0.5, java.sql.Types.DOUBLE);
					insert.executeUpdate();
				}
			}
			jet.server.api.ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
			java.util.Hashtable folder = new java.util.Hashtable();
			folder.put("jrs.node_name", "adhoc");
			rm.addFolder("admin", "/", folder);
			for (String view : new String[] { "bv1", null }) {
				String name = view == null ? "Plain" : "Table";
				jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
				String set = d.createReportSet(name), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
				java.util.Vector detail = new java.util.Vector();
				for (String column : new String[] { "ID", "AMOUNT" })
					detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
				jet.api.TableGroupInfo group = new jet.api.TableGroupInfo("REGION", jet.api.TableGroupInfo.ASCENDING);
				group.setCreateGroupColumn(true);
				group.addChild(new jet.api.TableDetailInfo(detail, false, false, false));
				assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", view, 1), null, null,
						new java.util.Vector(java.util.List.of(group)), false), false) != null, d.getError());
				d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
				assertTrue(d.save(set), d.getError());
				for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { name + ".cls", "0", "jrs.report" } }) {
					java.util.Hashtable res = new java.util.Hashtable();
					res.put("jrs.node_name", r[0]);
					res.put("jrs.node_type", r[1]);
					res.put(r[2], in.resolve(r[0]).toString());
					rm.addResource("admin", "/adhoc", res);
				}
				String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/" + name + ".cls&jrs.catalog=/adhoc/sales.cat");
				java.util.regex.Matcher table = java.util.regex.Pattern.compile("id=\"(s\\d+_d\\d+)\">").matcher(page);
				assertTrue(table.find(), page);
				// the group header (row 0) made a column of the group, after its column 0
				page = act(port, page, 169, "&com_inst_name=JetRptNewTable&rowIndex=0&dsid=" + table.group(1));
				String alert = act(port, page, 93, "&com_inst_name=JetRptNewTable&fieldname=" + (view == null ? "" : "bv1.Sales.") + "AMOUNT&nodetype=dimension"
						+ "&colindex=1&is_before=true&dsid=" + table.group(1) + "&dhtmlviewinstname=");
				assertTrue(texts(alert).containsAll(java.util.List.of("Alert", "31013243")), alert);
				assertEquals(shown(page), shown(act(port, page, 20, "")));
			}
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	/**
	 * A field of the business view (of the query on a table without a view) dropped (op 93) before the first detail column
	 * of a table grouped by REGION (its group column shown) makes a group of AMOUNT inside each region, in a column of its
	 * own showing each group's amount once: its groups ascend by amount, NULL first, as SQL's ORDER BY has them; undone,
	 * redone, saved and opened again. So too where the table does not show AMOUNT: the run after the insert fetches it.
	 */
	@Test
	@Timeout(300)
	void aGroupInsertedIntoAGroupedTableIsSortedAscending(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			// 42 sales in East, North, South and no region, amounts 0.5, 100.5, ... 400.5 in no order, every sixth without one
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
				c.createStatement().execute("delete from SALES");
				java.sql.PreparedStatement insert = c.prepareStatement("insert into SALES values (?, ?, ?)");
				for (int i = 1; i <= 42; i++) {
					insert.setInt(1, i);
					insert.setString(2, new String[] { "East", "North", "South", null }[i % 4]);
					insert.setObject(3, i % 6 == 0 ? null : i * 7 % 5 * 100 + 0.5, java.sql.Types.DOUBLE);
					insert.executeUpdate();
				}
			}
			// the table of ID and AMOUNT grouped by REGION on the view bv1 (Table), and on the query alone (Plain); the same of ID alone (TableOfId, PlainOfId)
			jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
			for (String set : new String[] { "Table", "Plain", "TableOfId", "PlainOfId" }) {
				String rpt = d.addReport(d.createReportSet(set), "Report1"), body = d.getHandles(rpt, 66, -1)[0], view = set.startsWith("Table") ? "bv1" : null;
				java.util.Vector detail = new java.util.Vector();
				for (String column : set.endsWith("OfId") ? new String[] { "ID" } : new String[] { "ID", "AMOUNT" })
					detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
				jet.api.TableGroupInfo group = new jet.api.TableGroupInfo("REGION", jet.api.TableGroupInfo.ASCENDING);
				group.setCreateGroupColumn(true);
				group.addChild(new jet.api.TableDetailInfo(detail, false, false, false));
				assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", view, 1), null, null,
						new java.util.Vector(java.util.List.of(group)), false), false) != null, d.getError());
				d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
				assertTrue(d.save(set), d.getError());
			}
			jet.server.api.ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
			java.util.Hashtable folder = new java.util.Hashtable();
			folder.put("jrs.node_name", "adhoc");
			rm.addFolder("admin", "/", folder);
			for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Table.cls", "0", "jrs.report" }, { "Plain.cls", "0", "jrs.report" },
					{ "TableOfId.cls", "0", "jrs.report" }, { "PlainOfId.cls", "0", "jrs.report" } }) {
				java.util.Hashtable res = new java.util.Hashtable();
				res.put("jrs.node_name", r[0]);
				res.put("jrs.node_type", r[1]);
				res.put(r[2], in.resolve(r[0]).toString());
				assertTrue(rm.addResource("admin", "/adhoc", res) != null);
			}
			// each region (empty for NULL), then its rows (ID, AMOUNT, or ID alone); with the group, each region's amounts, then their rows: as SQL's ORDER BY has them
			java.util.Map<String, java.util.List<String>> expected = new java.util.HashMap<>();
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
				for (String key : new String[] { "plain", "inserted", "plainOfId", "insertedOfId" }) {
					java.util.List<String> texts = new java.util.ArrayList<>();
					expected.put(key, texts);
					java.sql.ResultSet r = c.createStatement().executeQuery("select REGION, AMOUNT, ID from SALES order by REGION"
							+ (key.startsWith("inserted") ? ", AMOUNT" : "") + ", ID");
					for (Object[] last = null; r.next(); last = new Object[] { r.getObject(1), r.getObject(2) }) {
						String amount = r.getObject(2) == null ? null : String.format(java.util.Locale.US, "%,.2f", r.getDouble(2));
						boolean region = last == null || !java.util.Objects.equals(last[0], r.getObject(1));
						if (region && r.getObject(1) != null)
							texts.add(r.getString(1));
						if (key.startsWith("inserted") && (region || !java.util.Objects.equals(last[1], r.getObject(2))) && amount != null)
							texts.add(amount);
						texts.add(r.getString(3));
						if (amount != null && !key.endsWith("OfId"))
							texts.add(amount);
					}
				}
			}
			// AMOUNT, a field that TableOfId and PlainOfId do not show, fetched again for the new group
			for (String report : new String[] { "Table", "Plain", "TableOfId", "PlainOfId" }) {
				String open = "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/" + report + ".cls&jrs.catalog=/adhoc/sales.cat", of = report.endsWith("OfId") ? "OfId" : "";
				java.util.List<String> plain = expected.get("plain" + of), inserted = expected.get("inserted" + of);
				String page = get(port, open);
				assertEquals(plain.subList(0, shown(page).size()), shown(page));
				java.util.regex.Matcher table = java.util.regex.Pattern.compile("id=\"(s\\d+_d\\d+)\">").matcher(page);
				assertTrue(table.find(), page);
				page = act(port, page, 93, "&com_inst_name=JetRptNewTable&fieldname=" + (report.startsWith("Plain") ? "AMOUNT" : "bv1.Sales.AMOUNT")
						+ "&nodetype=dimension&colindex=1&is_before=true&dsid=" + table.group(1) + "&dhtmlviewinstname=");
				// its two pages (the second ending with the page bar's links) give every row once
				java.util.List<String> shown = shown(page), both = new java.util.ArrayList<>(shown);
				both.addAll(shown(get(port, link(page, "next"))));
				assertEquals(inserted, both.subList(0, inserted.size()));
				java.util.List<String> undone = shown(act(port, page, 84, ""));
				assertEquals(plain.subList(0, undone.size()), undone);
				assertEquals(shown, shown(act(port, page, 85, "")));
				assertTrue(texts(act(port, page, 82, "&save_no_close=true")).contains("saveas"));
				assertEquals(shown, shown(get(port, open)));
			}
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	/** The viewer's page of a table of ID, REGION and AMOUNT on the view of SALES holding the rows given. */
	static String openTable(Path home, int port, String... rows) throws Exception {
		Path in = Files.createDirectories(home.resolve("in"));
		dropSales();
		design(in, "bv1");
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
			c.createStatement().execute("delete from SALES");
			for (String row : rows)
				c.createStatement().execute("insert into SALES values (" + row + ")");
		}
		jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Table"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
		java.util.Vector detail = new java.util.Vector();
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
		assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1), null,
				null, new java.util.Vector(java.util.List.of(new jet.api.TableDetailInfo(detail, false, false, false))), false), false) != null, d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());
		designMixed(in);
		publishAdHoc(in);
		return get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Table.cls&jrs.catalog=/adhoc/sales.cat");
	}

	@Test
	@Timeout(300)
	void aFilterOfATableThatKeepsNoRowShowsItsHeaderAndIsUndone(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			dropSales();
			design(in, "bv1");
			// 4 sales in Northern, Southern and no region, one without an amount
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
				c.createStatement().execute("delete from SALES");
				for (String row : new String[] { "1, 'Southern', 10.25", "2, 'Northern', 20.25", "3, null, 30.25", "4, 'Northern', null" })
					c.createStatement().execute("insert into SALES values (" + row + ")");
			}
			// a table of ID, REGION and AMOUNT on the view, titled
			jet.api.Designer d = new jet.api.DesignerFactory(in.toString(), "sales.cat", null).getWorkBench("u1");
			String set = d.createReportSet("Table"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
			java.util.Vector title = new java.util.Vector(), detail = new java.util.Vector();
			for (String column : new String[] { "ID", "REGION", "AMOUNT" }) {
				jet.api.DisplayFieldInfo text = new jet.api.DisplayFieldInfo(null, "Sale " + column, "Sale " + column, null, 1, 0.25, 0, 0);
				text.setFieldType(jet.api.DisplayFieldInfo.TEXTFIELD);
				title.add(text);
				detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
			}
			assertTrue(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", "bv1", 1), new jet.api.TableHeaderFooterInfo(title),
					null, new java.util.Vector(java.util.List.of(new jet.api.TableDetailInfo(detail, false, false, false))), false), false) != null, d.getError());
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
			assertTrue(d.save(set), d.getError());
			designMixed(in);
			publishAdHoc(in);
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/adhoc/Table.cls&jrs.catalog=/adhoc/sales.cat");
			// REGION = 'Northern' keeps rows 2 and 4, as SQL
			assertEquals("[Sale ID, Sale REGION, Sale AMOUNT, 2, Northern, 20.25, 4, Northern]",
					shown(act(port, page, 25, "&comp=JetRptNewTable&col=REGION&operate=eq&value=Northern&logic=END")).toString());
			// a filter that keeps no row shows the table's header alone; undone, the rows come back
			String none = act(port, page, 25, "&comp=JetRptNewTable&col=REGION&operate=eq&value=Nowhere&logic=END");
			assertEquals("[Sale ID, Sale REGION, Sale AMOUNT]", shown(none).toString(), none);
			assertEquals("[Sale ID, Sale REGION, Sale AMOUNT, 2, Northern, 20.25, 4, Northern]", shown(act(port, page, 84, "")).toString());
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	/** Of a table's filters on REGION and AMOUNT (op 25), the context menu's Clear of REGION (filterclear) keeps AMOUNT's; undone and redone. */
	@Test
	@Timeout(300)
	void clearingOneColumnsFilterOfATableKeepsTheOther(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			String page = openTable(home, port, "1, 'Southern', 10.25", "2, 'Northern', 20.25", "3, null, 30.25", "4, 'Northern', null", "5, 'Eastern', 50.5");
			java.util.regex.Matcher ids = java.util.regex.Pattern.compile("sessionid=(\\w+)&amp;rptsetid=(\\w+)&amp;rptname=(\\w+)").matcher(page);
			assertTrue(ids.find(), page);
			// REGION = 'Northern' and AMOUNT > 15, as SQL: the menu offers Clear on REGION, not on ID
			assertEquals("[2, Northern, 20.25]", shown(act(port, page, 25, "&comp=JetRptNewTable&col=REGION&col=AMOUNT&operate=eq&operate=gt&value=Northern&value=15&logic=AND&logic=END")).toString());
			for (String col : new String[] { "REGION", "ID" })
				assertEquals(col.equals("REGION"), RptToolkit.checkCanFilterClear(DHTMLService.getInstance().ds, ids.group(1), ids.group(2), ids.group(3), null, "JetRptNewTable", col));
			// REGION's cleared: AMOUNT > 15 keeps 2, 3 and 5, as SQL; undo gives both back, redo clears again
			String amountOnly = "[2, Northern, 20.25, 3, 30.25, 5, Eastern, 50.50]";
			assertEquals(amountOnly, shown(act(port, page, 25, "&comp=JetRptNewTable&col=REGION&filterclear=true")).toString());
			assertEquals("[2, Northern, 20.25]", shown(act(port, page, 84, "")).toString());
			assertEquals(amountOnly, shown(act(port, page, 85, "")).toString());
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}

	/** A column's filter list (op 95, the filter icon of a column) selects the one eq's value of its column, the custom filter where the column holds other conditions. */
	@Test
	@Timeout(300)
	void aColumnsFilterListShowsTheTablesConditionsOnIt(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		try {
			String page = openTable(home, port, "1, 'Southern', 7.5", "2, 'Northern', 15", "3, null, 22.5", "4, 'Eastern', null", "5, 'Northern', 37.5", "6, 'Eastern', 45");
			// REGION = 'Eastern' or AMOUNT is null or AMOUNT between 20 and 60, as SQL
			assertEquals("[3, 22.50, 4, Eastern, 5, Northern, 37.50, 6, Eastern, 45.00]", shown(act(port, page, 25, "&comp=JetRptNewTable&col=REGION&col=AMOUNT&col=AMOUNT"
					+ "&operate=eq&operate=isnull&operate=between&value=Eastern&value=&value=_ValueList_&value2=20&value2=60&logic=OR&logic=OR&logic=END")).toString());
			// between with one value is refused; the filter stays
			assertTrue(act(port, page, 25, "&comp=JetRptNewTable&col=AMOUNT&operate=between&value=20&logic=END").contains("Between needs two values"));
			java.util.regex.Pattern selected = java.util.regex.Pattern.compile("<option [^>]* selected>([^<]*)<");
			for (String[] column : new String[][] { { "REGION", "Eastern" }, { "AMOUNT", "Custom Filter..." } }) {
				java.util.regex.Matcher m = selected.matcher(act(port, page, 95, "&inst_name=JetRptNewTable&col=" + column[0] + "&dsid=&x=0&y=0&width=0&height=0"));
				assertTrue(m.find() && m.group(1).equals(column[1]), column[0]);
			}
		} finally {
			server.quitWithoutExit();
			dropSales();
		}
	}
}
