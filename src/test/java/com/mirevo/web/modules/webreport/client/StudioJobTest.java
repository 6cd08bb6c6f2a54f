package com.mirevo.web.modules.webreport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.web.client.ClientContext;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.UserInfo;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.LibraryComponentJobTest;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.service.WRPTServiceContext;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import jet.BehindLicence;
import jet.api.BLFilterInformation;
import jet.api.BVDetailInfo;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.api.DisplayFieldInfo;
import jet.api.TableDetailInfo;
import jet.api.TableGroupInfo;
import jet.api.TableHeaderFooterInfo;
import jet.api.TableTemplateInfo;
import jet.server.api.ResourceManager;
import jet.server.api.http.HttpUtil;
import toolkit.db.DbTools;
import jet.server.HttpServer;
import jet.server.ServerEnv;

/** Behind the licence check, on the shipped report home: over HTTP the studio's servlet sends a request with no user to the login, lets in admin, refuses an unknown action, takes an upload of two files into a window and sends one back; the server's studio service opens and runs for admin a report of a catalog's query over an HSQLDB table and gives its table's rows. */
class StudioJobTest {

	@AfterEach
	void leave() {
		BehindLicence.reset();
	}

	static int freePort() throws Exception {
		return jet.server.ServerPagesTest.freePort();
	}

	/** The status and body of a GET. */
	static String get(int port, String path, String user) throws Exception {
		return send(port, path, user, null);
	}

	/** The status and body of a GET, or of a POST of an upload's body (multipart, boundary "b") where not null. */
	static String send(int port, String path, String user, String upload) throws Exception {
		for (int i = 0;; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
				c.setReadTimeout(60000);
				if (user != null)
					c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(user.getBytes("UTF-8")));
				if (upload != null) {
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
					c.getOutputStream().write(upload.getBytes("UTF-8"));
				}
				int status = c.getResponseCode();
				try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
					return status + " " + (in == null ? "" : new String(in.readAllBytes(), "UTF-8"));
				}
			} catch (java.net.ConnectException e) {
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	/** The columns of the DB fields in the web object and below it. */
	static void columns(WebRptObject o, List<String> to) {
		if ("jet.report.JetRptDBField".equals(o.getObjectType()))
			to.add(((JSONObject) o.getProperties().get("ColumnName")).getString("v"));
		if (o.getChildren() != null)
			for (Object c : o.getChildren())
				columns((WebRptObject) c, to);
	}

	static Hashtable<String, String> props(String... kv) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			t.put(kv[i], kv[i + 1]);
		return t;
	}

	@Test
	void adminOpensTheStudioAndRunsAReportOfACatalogQueryAndAnUnknownActionIsRefused(@TempDir Path home) throws Exception {
		Path dist = Path.of("src/main/dist");
		try (Stream<Path> files = Files.walk(dist)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = home.resolve(dist.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(to);
				else
					Files.copy(f, to);
			}
		}
		int port = freePort();
		Path props = home.resolve("bin/server.properties");
		Files.writeString(props, Files.readString(props)
				.replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + freePort())
				.replace("httpserver.dashboard.port=8887", "httpserver.dashboard.port=" + freePort()));
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();

		// the studio context of a server started by an earlier test (its shutdown stops before its services stop)
		if (WRPTServiceContext.getInstance() != null)
			WRPTServiceContext.getInstance().destroy();
		server.servlet.http.HttpServer server = HttpServer.start();
		try {
			// over HTTP the studio's servlet starts and sends a request with no user to the login
			assertTrue(get(port, "/servlet/webreport?jrd_action=OpenFilterAction", null).startsWith("401 "));
			// admin, logging in by HTTP Basic: an unknown action is refused with the factory's error
			String r = get(port, "/servlet/webreport?jrd_action=NoSuchAction", "admin:admin");
			assertTrue(r.startsWith("200 "), r);
			assertEquals(1, new JSONObject(r.substring(4)).getInt("err") & 0x0FFFFFFF);
			// a window of admin's studio: the upload of two files into its temporary folder answers their names,
			// the default action sends one back; a name out of the folder is not found
			ID win = Tools.getUniqueID();
			WRPTClientContext.getWindowManager().createWindow("s1", win, new UserInfoImpl("admin")).bindUserSession(
					((jet.server.jrserver.JRUserSessionManager) HttpUtil.getHttpRptServer().getUserSessionManager()).loginExternalAuthorized(ServerEnv.getActiveRealm(), "admin", null));
			String part = "--b\r\nContent-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n\r\n%s\r\n";
			r = send(port, "/servlet/webreport?jrd_window=" + win, "admin:admin",
					String.format(part, "f1", "a.txt", "first") + String.format(part, "f2", "b.xml", "<b/>") + "--b--\r\n");
			List<String> names = new ArrayList<String>();
			for (Object name : new JSONObject(r.substring(4)).getJSONArray("obj"))
				names.add(((JSONObject) name).getString("name"));
			names.sort(null);
			assertEquals(List.of("a.txt", "b.xml"), names, r);
			assertEquals("200 first", get(port, "/servlet/webreport?jrd_window=" + win + "&jrd_file=a.txt", "admin:admin"));
			assertEquals("200 <b/>", get(port, "/servlet/webreport?jrd_window=" + win + "&jrd_file=b.xml", "admin:admin"));
			r = get(port, "/servlet/webreport?jrd_window=" + win + "&jrd_file=../" + win + "x", "admin:admin");
			assertEquals(65538, new JSONObject(r.substring(4)).getInt("err") & 0x0FFFFFFF, r);

			// a catalog's query over an HSQLDB table and a report with a table of its fields
			Class.forName("org.hsqldb.jdbcDriver");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:studio", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table SALES if exists");
				s.execute("create table SALES (ID integer primary key, REGION varchar(10), AMOUNT double)");
				s.execute("insert into SALES values (1, 'N', 10.5)");
				s.execute("insert into SALES values (2, 'S', 20)");
			}
			Path src = Files.createDirectories(home.resolve("src"));
			Designer d = new DesignerFactory(src.toString(), "sales.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "SalesDB", "", "jdbc:hsqldb:mem:studio", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
			api.insert("q1", CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "REGION", "AMOUNT" })
				api.set("q1", "SALES", column, false);
			String bv = api.insertBusinessView("Data Source 1", "q1", "bv1", false);
			for (String column : new String[] { "ID", "REGION", "AMOUNT" })
				assertNotNull(api.insertBusinessViewDetail(bv, new BVDetailInfo(column, column)), api.getError());
			assertNotNull(api.insert("SumAmount", "", 2, "AMOUNT", "REGION"), api.getError());
			assertTrue(api.save());
			String set = d.createReportSet("SalesSet");
			String rpt = d.addReport(set, "Report1");
			String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
			Vector detail = new Vector();
			for (String m : new String[] { "ID", "REGION", "AMOUNT" })
				detail.add(new DisplayFieldInfo(null, m, m, null));
			Vector children = new Vector();
			children.add(new TableDetailInfo(detail, false, false, false));
			assertNotNull(d.insertTable(d.getHandles(rpt, 66, -1)[0], new TableTemplateInfo(ds, null, null, children, false), false), d.getError());
			assertTrue(d.save(set), d.getError());

			// the studio's service opens and runs the report for admin in a window
			WebReportService wrs = WRPTClientContext.getWebReportService();
			ActionParameterImpl p = new ActionParameterImpl("OpenReportAction");
			p.setParameter("jrd_report", new ResourceDef(src.resolve("SalesSet.cls").toString(), -1, true).toJSONObject().toString());
			p.setParameter("jrd_catalog", new ResourceDef(src.resolve("sales.cat").toString(), -1, true).toJSONObject().toString());
			ID window = Tools.getUniqueID();
			ActionResult opened = wrs.openReport(window, new UserInfoImpl("admin"), p);
			assertTrue(opened.isOK(), String.valueOf(opened.getException()));
			// the run's web report: its table with a column a field of the query
			WebRptObject table = (WebRptObject) wrs.getComponent(window, opened.getChannelID(), null, "JetRptNewTable").getResultObject();
			assertEquals("jet.report.table.JetRptNewTable", table.getObjectType());
			List<String> columns = new ArrayList<String>();
			columns(table, columns);
			assertEquals(List.of("ID", "REGION", "AMOUNT"), columns);
			// the table's data as the page gets it: the query's rows
			Result rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", new AdapterInfoImpl("TableAdapter"));
			assertTrue(rows.isOK(), String.valueOf(rows.getException()));
			JSONObject data = (JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject();
			assertEquals(2, data.getInt("total"));
			JSONArray records = data.getJSONObject("group").getJSONArray("d");
			assertEquals("[[\"1\"],[\"N\"],[\"10.5\"]]", records.getJSONObject(0).getJSONArray("vs").toString());
			assertEquals("[[\"2\"],[\"S\"],[\"20.0\"]]", records.getJSONObject(1).getJSONArray("vs").toString());
			assertEquals(524296, wrs.getComponent(window, opened.getChannelID(), null, "NoSuchTable").getErrorCode() & 0x0FFFFFFF);

			// a report of the query grouped by region, descending, the region's sum in the group's footer:
			// its second page of one record is the second region's first, with that region's sum by SQL,
			// and that region's last record for its footer (a leaf group of the tree is a LeafGroup)
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:studio", "sa", "")) {
				c.createStatement().execute("insert into SALES values (3, 'N', 4.5)");
			}
			String byRegion = d.createReportSet("ByRegion");
			String body = d.getHandles(d.addReport(byRegion, "Report1"), 66, -1)[0];
			TableGroupInfo group = new TableGroupInfo("REGION", TableGroupInfo.DESCENDING);
			group.addFooterInfo(new TableHeaderFooterInfo(new Vector(List.of(new DisplayFieldInfo(null, "SumAmount", "SumAmount", null)))));
			group.addChild(new TableDetailInfo(detail, false, false, false));
			TableTemplateInfo grouped = new TableTemplateInfo(d.addDataset(byRegion, "Data Source 1", "q1", "dataset1", null, 1), null, null, new Vector(List.of(group)), false);
			assertNotNull(d.insertTable(body, grouped, false), d.getError());
			assertTrue(d.save(byRegion), d.getError());
			p.setParameter("jrd_report", new ResourceDef(src.resolve("ByRegion.cls").toString(), -1, true).toJSONObject().toString());
			opened = wrs.openReport(window, new UserInfoImpl("admin"), p);
			AdapterInfoImpl page = new AdapterInfoImpl("TableAdapter");
			page.setProperty("rowPos", "2");
			page.setProperty("rowCnt", "1");
			rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", page);
			assertTrue(rows.isOK(), String.valueOf(rows.getException()));
			data = ((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()).getJSONObject("group").getJSONArray("subs").getJSONObject(0);
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:studio", "sa", "");
					java.sql.ResultSet sum = c.createStatement().executeQuery("select sum(AMOUNT) from SALES where REGION = 'N'")) {
				assertTrue(sum.next());
				assertEquals("[[\"1\"],[\"N\"],[\"10.5\"],[\"" + sum.getDouble(1) + "\"]]", data.getJSONArray("d").getJSONObject(0).getJSONArray("vs").toString());
				assertEquals("[[\"3\"],[\"N\"],[\"4.5\"],[\"" + sum.getDouble(1) + "\"]]", data.getJSONArray("d").getJSONObject(1).getJSONArray("vs").toString());
			}
			// then the first page again: both regions by their names, the text itself under the default text format "XXXXXXXXX..."
			// (the page before left the second region's cursor at its end)
			page.setProperty("rowPos", "1");
			page.setProperty("rowCnt", "20");
			rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", page);
			assertTrue(rows.isOK(), String.valueOf(rows.getException()));
			JSONArray regions = ((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()).getJSONObject("group").getJSONArray("subs");
			StringBuilder shownNames = new StringBuilder();
			for (int i = 0; i < regions.length(); i++)
				shownNames.append(regions.getJSONObject(i).get("n"));
			assertEquals("[\"S\"][\"N\"]", shownNames.toString());

			// a summary table of the regions (no detail), the region's sum in the footer: each region its sum by SQL, paged
			// (a region of two records, one of one) and read whole
			String sums = d.createReportSet("RegionSums");
			TableGroupInfo sum = new TableGroupInfo("REGION", TableGroupInfo.DESCENDING);
			sum.addFooterInfo(new TableHeaderFooterInfo(new Vector(List.of(new DisplayFieldInfo(null, "SumAmount", "SumAmount", null)))));
			assertNotNull(d.insertTable(d.getHandles(d.addReport(sums, "Report1"), 66, -1)[0], new TableTemplateInfo(d.addDataset(sums, "Data Source 1", "q1",
					"dataset1", null, 1), null, null, new Vector(List.of(sum)), false), false), d.getError());
			assertTrue(d.save(sums), d.getError());
			p.setParameter("jrd_report", new ResourceDef(src.resolve("RegionSums.cls").toString(), -1, true).toJSONObject().toString());
			opened = wrs.openReport(window, new UserInfoImpl("admin"), p);
			StringBuilder bySql = new StringBuilder();
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:studio", "sa", "");
					java.sql.ResultSet q = c.createStatement().executeQuery("select sum(AMOUNT) from SALES group by REGION order by REGION desc")) {
				while (q.next())
					bySql.append(q.getDouble(1)).append("; ");
			}
			for (String gPos : new String[] { "0", "-1" }) {
				page = new AdapterInfoImpl("TableAdapter");
				page.setProperty("gPos", gPos);
				rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", page);
				assertEquals(bySql.toString(), LibraryComponentJobTest.shownByGroup((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()));
			}

			// a table on the business view whose data set keeps the view's filter REGION = 'N': the query's rows that pass it, as SQL has them
			String north = d.createReportSet("North");
			String onView = d.addDataset(north, "Data Source 1", "q1", "dataset1", "bv1", 1);
			jet.dataengine.api.expression.IExpressionFactory f = jet.dataengine.api.expression.ExpressionFactoryCreator.getIExpressionFactory();
			BLFilterInformation filter = new BLFilterInformation("bv1.north");
			filter.setIExpression(f.createBinaryConditionExp(jet.dataengine.api.expression.ExpressionFactoryCreator.getIOperatorFactory()
					.createBinaryConditionOp(jet.dataengine.api.expression.OperatorTypes.EQUALS), f.createReference("REGION"), f.createConstant("N")));
			d.setDatasetBLFilter(onView, filter);
			assertNotNull(d.insertTable(d.getHandles(d.addReport(north, "Report1"), 66, -1)[0], new TableTemplateInfo(onView, null, null, children, false), false), d.getError());
			assertTrue(d.save(north), d.getError());
			p.setParameter("jrd_report", new ResourceDef(src.resolve("North.cls").toString(), -1, true).toJSONObject().toString());
			opened = wrs.openReport(window, new UserInfoImpl("admin"), p);
			assertTrue(opened.isOK(), String.valueOf(opened.getException()));
			rows = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", new AdapterInfoImpl("TableAdapter"));
			assertTrue(rows.isOK(), String.valueOf(rows.getException()));
			StringBuilder sql = new StringBuilder(), shown = new StringBuilder();
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:studio", "sa", "");
					java.sql.ResultSet q = c.createStatement().executeQuery("select ID, REGION, AMOUNT from SALES where REGION = 'N' order by ID")) {
				while (q.next())
					sql.append("[[\"" + q.getInt(1) + "\"],[\"" + q.getString(2) + "\"],[\"" + q.getDouble(3) + "\"]]");
			}
			records = ((JSONObject) ((TableDataResult) rows.getResultObject()).toJSONObject()).getJSONObject("group").getJSONArray("d");
			for (int i = 0; i < records.length(); i++)
				shown.append(records.getJSONObject(i).getJSONArray("vs"));
			assertEquals(sql.toString(), shown.toString());
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * A report of TRIPS (7 rows, NULL cities and seats) whose query keeps ID >= @pMinId (default 3): the studio's
	 * service lists the parameter with its default, sets it to 5 (an unknown name changes nothing) and the next run
	 * gives SQL's rows for 5; a value that keeps no row (5000) gives the table's header with no record. The window keeps
	 * its channel alive. A gadget of the table grouped by CITY whose run keeps no row gives its header with no group,
	 * and so does the table with its data expandable.
	 */
	@Test
	void theStudioListsAReportsParameterAndANextRunTakesTheValueSet(@TempDir Path home) throws Exception {
		if (WRPTServiceContext.getInstance() != null)
			WRPTServiceContext.getInstance().destroy();
		server.servlet.http.HttpServer server = com.mirevo.web.modules.dashboard.DashboardJobTest.start(home);
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:studiop", "sa", ""); Statement s = c.createStatement()) {
				s.execute("drop table TRIPS if exists");
				s.execute("create table TRIPS (ID integer primary key, CITY varchar(20), SEATS integer)");
				String[] cities = { "'Lisbon'", "null", "'Porto'", "'Evora'", "null", "'Faro'", "'Braga'" };
				for (int i = 1; i <= 7; i++)
					s.execute("insert into TRIPS values (" + i + ", " + cities[i - 1] + ", " + (i % 3 == 0 ? "null" : String.valueOf(i * 2)) + ")");
			}
			Path src = Files.createDirectories(home.resolve("src"));
			Designer d = new DesignerFactory(src.toString(), "trips.cat", null).getWorkBench("admin");
			CatalogAPI api = d.getCatalogAPI();
			api.insert(false, "TripsDB", "", "jdbc:hsqldb:mem:studiop", "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
					DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
			api.insert("TRIPS", null, "PUBLIC", "TRIPS", CatalogAPI.TABLE, null);
			api.insert("q1", CatalogAPI.QUERY);
			for (String column : new String[] { "ID", "CITY", "SEATS" })
				api.set("q1", "TRIPS", column, false);
			assertNotNull(api.insert("pMinId", "", "Lowest ID?", CatalogAPI.INTEGER, "3"), api.getError());
			assertTrue(api.setCondition("Data Source 1", "q1", "TRIPS.ID", ">=", "@pMinId", "and"), api.getError());
			assertTrue(api.save());
			String set = d.createReportSet("Trips");
			Vector detail = new Vector();
			for (String m : new String[] { "ID", "CITY", "SEATS" })
				detail.add(new DisplayFieldInfo(null, m, m, null));
			assertNotNull(d.insertTable(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], new TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1",
					"dataset1", null, 1), null, null, new Vector(List.of(new TableDetailInfo(detail, false, false, false))), false), false), d.getError());
			assertTrue(d.save(set), d.getError());
			String byCity = d.createReportSet("TripsByCity");
			TableGroupInfo city = new TableGroupInfo("CITY", TableGroupInfo.ASCENDING);
			city.addChild(new TableDetailInfo(detail, false, false, false));
			assertNotNull(d.insertTable(d.getHandles(d.addReport(byCity, "Report1"), 66, -1)[0], new TableTemplateInfo(d.addDataset(byCity, "Data Source 1", "q1",
					"dataset1", null, 1), null, null, new Vector(List.of(city)), false), false), d.getError());
			assertTrue(d.save(byCity), d.getError());
			String open = d.createReportSet("TripsOpen"); // the same, its data expandable
			assertTrue(d.set(d.insertTable(d.getHandles(d.addReport(open, "Report1"), 66, -1)[0], new TableTemplateInfo(d.addDataset(open, "Data Source 1", "q1",
					"dataset1", null, 1), null, null, new Vector(List.of(city)), false), false), "canExpandData", true), d.getError());
			assertTrue(d.save(open), d.getError());

			WebReportService wrs = WRPTClientContext.getWebReportService();
			ActionParameterImpl p = new ActionParameterImpl("OpenReportAction");
			p.setParameter("jrd_report", new ResourceDef(src.resolve("Trips.cls").toString(), -1, true).toJSONObject().toString());
			p.setParameter("jrd_catalog", new ResourceDef(src.resolve("trips.cat").toString(), -1, true).toJSONObject().toString());
			ID window = Tools.getUniqueID();
			ActionResult opened = wrs.openReport(window, new UserInfoImpl("admin"), p);
			assertTrue(opened.isOK(), String.valueOf(opened.getException()));
			assertEquals(trips(3), LibraryComponentJobTest.shown((JSONObject) ((TableDataResult) wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable",
					new AdapterInfoImpl("TableAdapter")).getResultObject()).toJSONObject()));
			assertEquals("pMinId [3]", shownParameters(wrs.getParameters(window, opened.getChannelID(), null)));
			assertEquals("", shownParameters(wrs.setParameter(window, opened.getChannelID(), null, "pNoSuch", new String[] { "1" })));
			// a value that keeps no row: the table's data is its header (its columns) with no record
			assertTrue(wrs.setParameter(window, opened.getChannelID(), null, "pMinId", new String[] { "5000" }).isOK());
			assertTrue(wrs.doAction(window, opened.getChannelID(), new ActionParameterImpl("RunReportAction")).isOK());
			Result none = wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable", new AdapterInfoImpl("TableAdapter"));
			assertTrue(none.isOK(), String.valueOf(none.getException()));
			JSONObject empty = (JSONObject) ((TableDataResult) none.getResultObject()).toJSONObject();
			assertEquals("0 false", empty.getInt("total") + " " + empty.getJSONObject("group").has("d"));
			assertEquals("ID", empty.getJSONObject("model").getJSONArray("d").getJSONObject(0).getString("coln"));
			assertTrue(wrs.setParameter(window, opened.getChannelID(), null, "pMinId", new String[] { "5" }).isOK());
			assertEquals("pMinId [5]", shownParameters(wrs.getParameters(window, opened.getChannelID(), null)));
			ActionResult ran = wrs.doAction(window, opened.getChannelID(), new ActionParameterImpl("RunReportAction"));
			assertTrue(ran.isOK(), String.valueOf(ran.getException()));
			assertEquals(trips(5), LibraryComponentJobTest.shown((JSONObject) ((TableDataResult) wrs.getTableData(window, opened.getChannelID(), null, "JetRptNewTable",
					new AdapterInfoImpl("TableAdapter")).getResultObject()).toJSONObject()));
			// the window keeps its channel alive; another window may not
			assertTrue(wrs.refresh(window, opened.getChannelID()).isOK());
			assertEquals(524291, wrs.refresh(Tools.getUniqueID(), opened.getChannelID()).getException().getErrorCode() & 0x0FFFFFFF);
			// a channel that is not there
			assertEquals(524290, (wrs.getParameters(window, Tools.getUniqueID(), null).getException()).getErrorCode() & 0x0FFFFFFF);

			// a gadget of the table grouped by city whose run (the default 3) keeps no row: its header with no group or record
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:studiop", "sa", "")) {
				c.createStatement().execute("delete from TRIPS where ID >= 3");
			}
			UserInfo admin = new UserInfoImpl("admin");
			LCSetEngineImpl lse = new LCSetEngineImpl(ServiceContext.getInstance());
			lse.setUserInfo(admin);
			LibraryComponentJobTest.putGadget(lse, admin, "c1", src.resolve("TripsByCity.cls"), src.resolve("trips.cat"));
			ID pid = Tools.getUniqueID();
			LibraryComponentJobTest.run(pid, admin, "NoSuchAction");
			VFile dsb = new MemvDir(ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard"), "d1");
			dsb.setAttribute("lse", lse);
			VFile gadgets = new MemvDir(dsb, "gadget");
			new MemvDir(gadgets, "c1").setAttribute("lce", lse.getLCEngine("c1"));
			Result gadget = LibraryComponentJobTest.run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c1", "jrd_comp", "JetRptNewTable",
					"jrd_objdef", "{\"rowPos\":\"1\",\"rowCnt\":\"20\"}");
			assertTrue(gadget.isOK(), String.valueOf(gadget.getException()));
			empty = (JSONObject) ((TableDataResult) gadget.getResultObject()).toJSONObject();
			assertEquals("0 false", empty.getInt("total") + " " + empty.getJSONObject("group").has("subs"));
			assertEquals("ID", empty.getJSONObject("model").getJSONObject("sub").getJSONArray("d").getJSONObject(0).getString("coln"));
			// and of the expandable table: the same
			LibraryComponentJobTest.putGadget(lse, admin, "c2", src.resolve("TripsOpen.cls"), src.resolve("trips.cat"));
			new MemvDir(gadgets, "c2").setAttribute("lce", lse.getLCEngine("c2"));
			empty = (JSONObject) ((TableDataResult) LibraryComponentJobTest.run(pid, admin, "GetTableDataAction", "jrd_dsbid", "d1", "jrd_lcid", "c2",
					"jrd_comp", "JetRptNewTable", "jrd_objdef", "{}").getResultObject()).toJSONObject();
			assertEquals("0 false", empty.getInt("total") + " " + empty.getJSONObject("group").has("subs"));
		} finally {
			server.quitWithoutExit();
		}
	}

	/** "record; record; " of TRIPS from the lowest ID on, as SQL gives them. */
	private static String trips(int minId) throws Exception {
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:studiop", "sa", "");
				java.sql.PreparedStatement q = c.prepareStatement("select ID, CITY, SEATS from TRIPS where ID >= ? order by ID")) {
			q.setInt(1, minId);
			java.sql.ResultSet r = q.executeQuery();
			while (r.next())
				sql.append(r.getInt(1) + " " + r.getString(2) + " " + r.getString(3) + "; ");
		}
		return sql.toString();
	}

	/** "name [values]" of each parameter of a result, by "; ". */
	private static String shownParameters(Result r) {
		assertTrue(r.isOK(), String.valueOf(r.getException()));
		StringBuilder shown = new StringBuilder();
		for (Object o : (List<?>) r.getResultObject()) {
			com.mirevo.web.beans.ReportParameter param = (com.mirevo.web.beans.ReportParameter) o;
			shown.append(shown.length() == 0 ? "" : "; ").append(param.getName()).append(" ").append(param.getCurrentValues());
		}
		return shown.toString();
	}
}
