package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.server.api.ResourceManager;
import jet.server.api.http.HttpUtil;
import jet.server.HttpServer;
import jet.server.ServerEnv;
import jet.server.db.core.GlobalDataService;
import toolkit.db.DbTools;

/** Behind the licence check, the web viewer of the started server over HTTP. */
class DHTMLViewTest {

	@TempDir
	static Path home;
	static int port;
	static server.servlet.http.HttpServer server;

	/** The server started once for the tests, with the designed report published in it. */
	@BeforeAll
	static void startAndPublish() throws Exception {
		// the browser keeps the session's cookie, so its requests are one user session
		java.net.CookieHandler.setDefault(new java.net.CookieManager(null, java.net.CookiePolicy.ACCEPT_ALL));
		port = freePort();
		server = start(home, port);
		Path in = Files.createDirectories(home.resolve("in"));
		design(in, null);
		designOrders(in);
		designMixed(in);
		designOrdersWithSums(in);
		designParcels(in);
		designShips(in);
		publish(in);
		designCrosstabsInAGroupHeader(in);
	}

	@AfterAll
	static void leave() throws Exception {
		server.quitWithoutExit();
		System.clearProperty("reporthome"); // its home is a deleted temp folder after this class
		java.net.CookieHandler.setDefault(null);
		BehindLicence.reset();
		GlobalDataService.shutdown();
		// the viewer's servlet made the client context of this server's servlet context; the next server makes its own
		java.lang.reflect.Field instance = com.mirevo.web.client.ClientContext.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static int freePort() throws Exception {
		return jet.server.ServerPagesTest.freePort();
	}

	/** A GET of path, connected once the server listens. */
	static HttpURLConnection open(int port, String path) throws Exception {
		for (int i = 0;; i++) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
			c.setReadTimeout(60000);
			try {
				c.connect();
				return c;
			} catch (java.net.ConnectException e) {
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	/** The server started behind the check from the shipped report home, on free ports; returns its port. */
	static server.servlet.http.HttpServer start(Path home, int port) throws Exception {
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
		Path props = home.resolve("bin/server.properties");
		Files.writeString(props, Files.readString(props).replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + freePort())
				.replace("httpserver.dashboard.port=8887", "httpserver.dashboard.port=" + freePort()));
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();
		return HttpServer.start();
	}

	@Test
	void theViewerAsksForTheLoginOfTheServersRealm() throws Exception {
		// the viewer is mapped; without a login (nor a logged-in session's cookie) the running report server asks for one in its realm
		java.net.CookieHandler browser = java.net.CookieHandler.getDefault();
		java.net.CookieHandler.setDefault(null);
		try {
			HttpURLConnection c = open(port, "/dhtml?jrs.report=/probe/Banded.cls&jrs.catalog=/probe/sales.cat");
			assertEquals(401, c.getResponseCode());
			assertEquals("Basic realm=\"defaultRealm\"", c.getHeaderField("WWW-Authenticate"));
			// so does the page that opens a report
			assertEquals(401, open(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Banded.cls").getResponseCode());
		} finally {
			java.net.CookieHandler.setDefault(browser);
		}
		// in the browser of admin's session, another user's login is that user's own session
		((jet.server.jrc.security.SecurityServiceImpl) jet.server.jrc.security.UserDataToolkit.getSecurityService(ServerEnv.getActiveRealm()))
				.addNewUser("admin", "viewer", "Viewer", "", "", null, "vpw", false, 0, null, true, 0, false);
		assertTrue(get(port, "/servlet/jrserver").contains("User: admin"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/servlet/jrserver").openConnection();
		c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("viewer:vpw".getBytes("UTF-8")));
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("User: viewer"));
	}

	/** The body of a GET of path by admin (HTTP Basic), following the server's redirects; its code first. */
	static String get(int port, String path) throws Exception {
		return get(port, path, "admin:admin");
	}

	/** The same by the user of the credentials (name:password). */
	static String get(int port, String path, String credentials) throws Exception {
		for (;;) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
			c.setReadTimeout(120000);
			c.setInstanceFollowRedirects(false);
			c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8")));
			int code = c.getResponseCode();
			if (code / 100 == 3) {
				path = new URL(new URL("http://127.0.0.1:" + port + path), c.getHeaderField("Location")).getFile();
				continue;
			}
			try (java.io.InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
				return code + " " + (in == null ? "" : new String(in.readAllBytes(), "UTF-8"));
			}
		}
	}

	/** A catalog on an HSQLDB table of 120 sales and a report set of a banded object of their rows (on the query, or on its business view of the name view), made with the designer API in dir. */
	static void design(Path dir, String view) throws Exception {
		String url = "jdbc:hsqldb:mem:view32", driver = "org.hsqldb.jdbcDriver";
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT double)");
			// 120 sales: ID i, REGION S or N, AMOUNT i * 10 + 0.25
			for (int i = 1; i <= 120; i++)
				s.execute("insert into SALES values (" + i + ", '" + (i % 2 == 1 ? "S" : "N") + "', " + (i * 10 + 0.25) + ")");
		}
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		// the server's data service fetches the fields of the business view's nodes
		String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "q1", "bv1", false),
				new jet.api.BusinessViewCategoryInfo("Sales"));
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			assertNotNull(api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column)), api.getError());
		// a query of the sales whose ID is at most the parameter pMax
		assertNotNull(api.insert("pMax", "", "Max ID?", CatalogAPI.INTEGER, "0"), api.getError());
		api.insert("q2", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q2", "SALES", column, false);
		assertTrue(api.setCondition("Data Source 1", "q2", "SALES.ID", "<=", "@pMax", "and"), api.getError());
		// the sales whose AMOUNT is at most the parameter pMax
		api.insert("q4", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q4", "SALES", column, false);
		assertTrue(api.setCondition("Data Source 1", "q4", "SALES.AMOUNT", "<=", "@pMax", "and"), api.getError());
		category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "q2", "bv2", false),
				new jet.api.BusinessViewCategoryInfo("Sales"));
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column));
		assertTrue(api.save());
		String set = d.createReportSet("Banded");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", view, 1);
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		assertTrue(d.set(section, "Width", 8.0), d.getError());
		String detail = d.getHandles(section, 9, -1)[0];
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.insertField(detail, null, m, 11, 0);
		// the detail as wide as the banded object
		d.set(detail, "Width", 8.0);
		assertTrue(d.save(set), d.getError());
		// the same grouped by REGION, the group's REGION an entry of the table of contents (TOCAnchor of the report body, the banded object and the field)
		set = d.createReportSet("Grouped");
		rpt = d.addReport(set, "Report1");
		ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String body = d.getHandles(rpt, 66, -1)[0];
		section = d.insertBandedObject(body, true, true, true);
		d.bindDataSet(section, ds);
		String group = d.insertSectionGroup(section, new jet.api.GroupInfo("REGION", jet.api.GroupInfo.ASCENDING));
		double x = 0;
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.set(d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
		for (String h : new String[] { d.insertField(d.getHandles(group, 7, -1)[0], null, "REGION", 11, 0), body, section })
			assertTrue(d.set(h, "TOCAnchor", true), d.getError());
		d.set(section, "Width", 6.0);
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.save(set), d.getError());
		// the same on the parameter's query
		set = d.createReportSet("Param");
		rpt = d.addReport(set, "Report1");
		ds = d.addDataset(set, "Data Source 1", "q2", "dataset2", null, 1);
		section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		assertTrue(d.set(section, "Width", 8.0), d.getError());
		detail = d.getHandles(section, 9, -1)[0];
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.insertField(detail, null, m, 11, 0);
		d.set(detail, "Width", 8.0);
		assertTrue(d.save(set), d.getError());
		// the same grouped by REGION
		set = d.createReportSet("ParamGrouped");
		section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q4", "dataset4", null, 1));
		group = d.insertSectionGroup(section, new jet.api.GroupInfo("REGION", jet.api.GroupInfo.ASCENDING));
		x = 0;
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.set(d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.set(section, "Width", 6.0) && d.save(set), d.getError());
	}

	/**
	 * A query of the catalog of dir on a table of 70 orders (ONO i, CITY Berlin, Lyon or Oslo as i % 3 is 0, 1 or 2,
	 * TOTAL i * 2 + 0.5) whose ONO is at most the parameter pMax, with no business view, and a report of its rows
	 * grouped by CITY, each group an entry of the table of contents.
	 */
	static void designOrders(Path dir) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table ORDERS (ONO integer, CITY varchar(10), TOTAL double, PRODUCT varchar(10))");
			for (int i = 1; i <= 70; i++)
				s.execute("insert into ORDERS values (" + i + ", '" + new String[] { "Berlin", "Lyon", "Oslo" }[i % 3] + "', " + (i * 2 + 0.5) + ", '"
						+ new String[] { "Ink", "Pen", "Pad" }[i % 5 % 3] + "')");
		}
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
		api.insert("q3", CatalogAPI.QUERY);
		for (String column : new String[] { "ONO", "CITY", "TOTAL", "PRODUCT" })
			api.set("q3", "ORDERS", column, false);
		assertTrue(api.setCondition("Data Source 1", "q3", "ORDERS.ONO", "<=", "@pMax", "and"), api.getError());
		// all of them in q5, with the business view bv5
		api.insert("q5", CatalogAPI.QUERY);
		String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "q5", "bv5", false),
				new jet.api.BusinessViewCategoryInfo("Orders"));
		for (String column : new String[] { "ONO", "CITY", "TOTAL", "PRODUCT" }) {
			api.set("q5", "ORDERS", column, false);
			api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column));
		}
		assertTrue(api.save());
		// Orders on q3, OrdersBV on bv5 (grouped on the view's CITY)
		for (String view : new String[] { null, "bv5" }) {
			String set = d.createReportSet(view == null ? "Orders" : "OrdersBV"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
			String section = d.insertBandedObject(body, true, true, true);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", view == null ? "q3" : "q5", "dataset3", view, 1));
			jet.api.GroupInfo city = new jet.api.GroupInfo("CITY", jet.api.GroupInfo.ASCENDING);
			city.setBLName(view == null ? null : "bv5.Orders.CITY");
			String group = d.insertSectionGroup(section, city);
			double x = 0;
			for (String m : new String[] { "ONO", "CITY", "TOTAL" })
				d.set(d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
			for (String h : new String[] { d.insertField(d.getHandles(group, 7, -1)[0], null, "CITY", 11, 0), body, section })
				d.set(h, "TOCAnchor", true);
			d.set(section, "Width", 6.0);
			for (int type : new int[] { 7, 8, 9, 41, 42 })
				for (String h : d.getHandles(section, type, -1))
					d.set(h, "Width", 6.0);
			assertTrue(d.save(set), d.getError());
		}
	}

	/**
	 * A bar chart of the regions' sums of AMOUNT and a crosstab of those sums, made in dir: in Mixed in the banded
	 * header of the sales grouped by REGION, in Charts in the report's body on its page.
	 */
	static void designMixed(Path dir) throws Exception {
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		assertNotNull(api.insert("SumAmount", "", 2, "AMOUNT", "REGION"), api.getError());
		assertTrue(api.save());
		for (String name : new String[] { "Mixed", "Charts" }) {
			String set = d.createReportSet(name), rpt = d.addReport(set, "Report1"), parent = d.getHandles(rpt, 66, -1)[0];
			String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1), section = parent;
			if (name.equals("Mixed")) {
				d.bindDataSet(section = d.insertBandedObject(parent, true, true, true), ds);
				String group = d.insertSectionGroup(section, new jet.api.GroupInfo("REGION", jet.api.GroupInfo.ASCENDING));
				double x = 0;
				for (String m : new String[] { "ID", "REGION", "AMOUNT" })
					d.set(d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
				parent = d.getHandles(section, 41, -1)[0];
			}
			jet.api.ChartInfo chart = new jet.api.ChartInfo("REGION", null);
			chart.addType(Designer.CHARTTYPE[0], java.util.List.<String[]>of(new String[] { "0", "SumAmount", "SumAmount" }), false, -1);
			d.bindDataSet(d.insertChart(parent, chart), ds);
			java.util.Vector<jet.api.CTRowColFieldInfo> cols = new java.util.Vector<>(), rows = new java.util.Vector<>();
			java.util.Vector<jet.api.CTAggFieldInfo> sums = new java.util.Vector<>();
			cols.add(new jet.api.CTRowColFieldInfo(null, "REGION", jet.api.CTRowColFieldInfo.ASCENDING, null));
			rows.add(new jet.api.CTRowColFieldInfo(null, "REGION", jet.api.CTRowColFieldInfo.ASCENDING, null));
			sums.add(new jet.api.CTAggFieldInfo(null, "AMOUNT", jet.api.CTAggFieldInfo.SUM));
			jet.api.CrossTabInfo crosstab = new jet.api.CrossTabInfo("dataset1", cols, rows, sums, 0, false);
			crosstab.setInheritDataSet(section != parent);
			assertNotNull(d.insertCrossTab(parent, crosstab), d.getError());
			if (section == parent)
				d.insertPageStartEnd(d.insertPage(rpt), parent, 0, 1);
			for (int type : new int[] { 7, 8, 9, 41, 42 })
				for (String h : d.getHandles(section, type, -1))
					d.set(h, "Width", 6.0);
			assertTrue(d.save(set), d.getError());
		}
	}

	/** Publishes the catalog and report of dir into the server's folder /probe. */
	static void publish(Path dir) throws Exception {
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable folder = new Hashtable();
		folder.put("jrs.node_name", "probe");
		rm.addFolder("admin", "/", folder);
		Hashtable cat = new Hashtable();
		cat.put("jrs.node_name", "sales.cat");
		cat.put("jrs.node_type", "2");
		cat.put("jrs.catalog", dir.resolve("sales.cat").toString());
		assertNotNull(rm.addResource("admin", "/probe", cat));
		Hashtable rpt = new Hashtable();
		rpt.put("jrs.node_name", "Banded.cls");
		rpt.put("jrs.node_type", "0");
		rpt.put("jrs.report", dir.resolve("Banded.cls").toString());
		assertNotNull(rm.addResource("admin", "/probe", rpt));
		rpt.put("jrs.node_name", "Grouped.cls");
		rpt.put("jrs.report", dir.resolve("Grouped.cls").toString());
		assertNotNull(rm.addResource("admin", "/probe", rpt));
		rpt.put("jrs.node_name", "Param.cls");
		rpt.put("jrs.report", dir.resolve("Param.cls").toString());
		assertNotNull(rm.addResource("admin", "/probe", rpt));
		rpt.put("jrs.node_name", "Orders.cls");
		rpt.put("jrs.report", dir.resolve("Orders.cls").toString());
		assertNotNull(rm.addResource("admin", "/probe", rpt));
		for (String name : new String[] { "Mixed.cls", "Charts.cls", "ParamGrouped.cls", "OrdersBV.cls", "OrdersSums.cls", "Parcels.cls", "Ships.cls" }) {
			rpt.put("jrs.node_name", name);
			rpt.put("jrs.report", dir.resolve(name).toString());
			assertNotNull(rm.addResource("admin", "/probe", rpt));
		}
	}

	/** The texts of the HTML page, each once trimmed, in their order. */
	static java.util.List<String> texts(String html) {
		java.util.List<String> texts = new java.util.ArrayList<>();
		for (String t : html.replaceAll("(?s)<script.*?</script>", "").split("<[^>]*>"))
			if (!t.isBlank())
				texts.add(t.trim());
		return texts;
	}

	/** The page number the viewer shows and the first and last row of the report's page (its texts between the exporter's page bars). */
	static String rows(String page) {
		String number = texts(page).stream().filter(t -> t.startsWith("Page ")).findFirst().orElse("no page number");
		int bar = page.indexOf("class=\"pagenum\"");
		String body = page.substring(page.indexOf("</div>", bar));
		int next = body.indexOf("<a name=\"page_");
		java.util.List<String> rows = texts(next < 0 ? body : body.substring(0, next));
		return number + " rows " + String.join(" ", rows.subList(0, 3)) + " to " + String.join(" ", rows.subList(rows.size() - 3, rows.size()));
	}

	/** The link of the page named by its text. */
	static String link(String page, String text) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(page);
		assertTrue(m.find(), page);
		return m.group(1).replace("&amp;", "&");
	}

	/** The viewer's main page of the published report, opened by admin. */
	static String openReport() throws Exception {
		return get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Banded.cls&jrs.catalog=/probe/sales.cat");
	}

	@Test
	@Timeout(120)
	void adminOpensAPublishedReportAndPagesThroughIt() throws Exception {
		// the open runs the report and goes to the viewer's main page, which shows the report's first page
		String page = openReport();
		assertEquals("Page 1 of 3: rows 1 S 10.25 to 50 N 500.25", rows(page));
		// the next page holds the rows that follow, the last page the last rows
		page = get(port, link(page, "next"));
		assertEquals("Page 2 of 3: rows 51 S 510.25 to 100 N 1,000.25", rows(page));
		page = get(port, link(page, "last"));
		assertEquals("Page 3 of 3: rows 101 S 1,010.25 to 120 N 1,200.25", rows(page));
		assertEquals("Page 1 of 3: rows 1 S 10.25 to 50 N 500.25", rows(get(port, link(page, "first"))));
	}

	@Test
	@Timeout(120)
	void theToolbarListsTheButtonsOfTheFeaturesOn() throws Exception {
		java.util.regex.Matcher ids = java.util.regex.Pattern.compile("sessionid=(\\d+)&rptsetid=(\\d+)").matcher(link(openReport(), "next"));
		assertTrue(ids.find());
		DHTMLConfigImpl config = (DHTMLConfigImpl) DHTMLService.getInstance().getDHTMLConfig();
		// the buttons 34 to 40 go with the save of the result, 42 with the business filter
		for (boolean save : new boolean[] { true, false }) {
			config.setFeatureEnabled(ids.group(1), ids.group(2), "feature_SaveResult", save);
			config.setFeatureEnabled(ids.group(1), ids.group(2), "feature_BusinessFilter", !save);
			java.util.List buttons = config.getToolbarIndexArray(ids.group(1), ids.group(2), "Report1");
			for (int id = 34; id <= 40; id++)
				assertEquals(save, buttons.contains(id), id + " in " + buttons);
			assertEquals(!save, buttons.contains(42), buttons.toString());
		}
		// a session the server does not hold has no buttons
		assertTrue(config.getToolbar("none", "none", "Report1", 0).isEmpty());
	}

	@Test
	@Timeout(120)
	void theSearchItemTurnedOffInOneReportSetStaysInAnother() throws Exception {
		java.util.regex.Pattern p = java.util.regex.Pattern.compile("sessionid=(\\d+)&rptsetid=(\\d+)");
		java.util.regex.Matcher one = p.matcher(link(openReport(), "next")), other = p.matcher(link(openReport(), "next"));
		assertTrue(one.find() && other.find());
		DHTMLConfigImpl config = (DHTMLConfigImpl) DHTMLService.getInstance().getDHTMLConfig();
		config.setShortcutMenu(one.group(1), one.group(2), 0x40000, false);
		assertEquals(0, config.getSearchShortcutMenu(one.group(1), one.group(2), "Report1", null, new ShortCutMenu(), null));
		// the other report set keeps its search item (was: 0, the mask of every session turned off)
		assertEquals(1, config.getSearchShortcutMenu(other.group(1), other.group(2), "Report1", null, new ShortCutMenu(), null));
	}

	@Test
	@Timeout(120)
	void theOpenedReportsOfACatalogAndReportHaveRuntimeIds() throws Exception {
		java.util.regex.Matcher ids = java.util.regex.Pattern.compile("sessionid=(\\d+)&rptsetid=(\\d+)").matcher(link(openReport(), "next"));
		assertTrue(ids.find());
		DHTMLService service = DHTMLService.getInstance();
		DHTMLRptSet set = service.getDHTMLRptSet(ids.group(1), ids.group(2));
		java.util.List runtimes = service.getRuntimesId(ids.group(1), set.getCatalogName(), set.getReportSetName());
		// each names its session and report set as the runtime id does (was: the two ids run together)
		assertTrue(runtimes.contains(DHTMLUtil.buildRuntimeID(ids.group(1), ids.group(2), "")), runtimes.toString());
	}

	@Test
	@Timeout(120)
	void previousAndFirstOnTheFirstPageStayThereAsNextOnTheLastPageDoes() throws Exception {
		// opened from the Reports page: page 1's previous and first show page 1 with its links, page 2's previous goes to page 1
		String first = "Page 1 of 3: rows 1 S 10.25 to 50 N 500.25", page = get(port, link(get(port, "/servlet/jrserver"), "/probe/Banded.cls"));
		for (String step : new String[] { "previous", "first", "next", "previous" })
			assertEquals(step.equals("next") ? "Page 2 of 3: rows 51 S 510.25 to 100 N 1,000.25" : first, rows(page = get(port, link(page, step))));
		// the last page's next shows the last page
		assertEquals("Page 3 of 3: rows 101 S 1,010.25 to 120 N 1,200.25", rows(get(port, link(get(port, link(page, "last")), "next"))));
	}

	@Test
	@Timeout(180)
	void undoAndRedoWithNothingLeftShowThePageAsItStands() throws Exception {
		// opened from the Reports page, on page 2: undo and redo with nothing left show page 2 with its links
		String second = "Page 2 of 3: rows 51 S 510.25 to 100 N 1,000.25", edited = "Page 2 of 3: rows 51 S 52 to S 100 N";
		String page = get(port, link(get(port, link(get(port, "/servlet/jrserver"), "/probe/Banded.cls")), "next"));
		for (int op : new int[] { 84, 85 })
			assertEquals(second, rows(page = AdHocEditTest.act(port, page, op, "")));
		// the field of AMOUNT removed: undo brings the amounts back, redo takes them away, a redo more leaves the page so
		page = AdHocEditTest.act(port, page, 75, "&com_inst_name=JetRptDetailPanel&fieldname=JetRptDBField2");
		for (int op : new int[] { 84, 85, 85 })
			assertEquals(op == 84 ? second : edited, rows(page = AdHocEditTest.act(port, page, op, "")));
		// undone, its next link shows page 3
		assertEquals("Page 3 of 3: rows 101 S 1,010.25 to 120 N 1,200.25", rows(get(port, link(AdHocEditTest.act(port, page, 84, ""), "next"))));
	}

	@Test
	@Timeout(120)
	void theReportExportsToPdfAndExcelFromTheBrowser() throws Exception {
		String report = link(openReport(), "next").replace("op=22", "op=51");
		// the save action (op 51) exports the result to a file of the report's sheet, which its link sends
		byte[] pdf = bytes(link(get(port, report + "&option_format=2"), "Open the result"));
		// the report's three pages, the last one holding the last rows
		com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf);
		assertEquals(3, reader.getNumberOfPages());
		String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(3);
		assertTrue(text.contains("1,010.25") && text.contains("1,200.25"), text);
		String xls = new String(bytes(link(get(port, report + "&option_format=6"), "Open the result")), "ISO-8859-1");
		// the workbook's cells hold the rows of all pages, in their order
		int first = xls.indexOf("10.25"), middle = xls.indexOf("510.25"), last = xls.indexOf("1,200.25");
		assertTrue(first >= 0 && first < middle && middle < last, xls);
	}

	@Test
	@Timeout(120)
	void aSearchForAValueGoesToItsPage() throws Exception {
		String report = link(openReport(), "first").replace("/dhtml?op=20&", "");
		// the search panel takes the text (op 37), the next search (op 34) goes from page 1 to the page that holds it
		// the panel opens (its columns, formulas and display names read from the report)
		assertTrue(get(port, "/dhtml?op=37&iscontent=true&content=710.25&" + report).contains("|search|"));
		String page = get(port, "/dhtml?op=34&" + report);
		assertEquals("Page 2 of 3: rows 51 S 510.25 to 100 N 1,000.25", rows(page));
		assertTrue(texts(page).contains("710.25"), page);
	}

	@Test
	@Timeout(120)
	void aSortByAColumnOrdersTheRows() throws Exception {
		String report = link(openReport(), "first").replace("/dhtml?op=20&", "");
		// the sort action (op 12) on the banded object (its instance name) by AMOUNT, descending, runs the report again
		String page = get(port, "/dhtml?op=12&comp=JetRptSectionObject&col=AMOUNT&ord=DESCENDING&" + report);
		assertEquals("Page 1 of 3: rows 120 N 1,200.25 to 71 S 710.25", rows(page));
	}

	@Test
	@Timeout(120)
	void aFilterOnAValueKeepsItsRows() throws Exception {
		String report = link(openReport(), "first").replace("/dhtml?op=20&", "");
		// the filter action (op 25) on the banded object: REGION equal to N, the only condition (logic END); the report runs again
		String page = get(port, "/dhtml?op=25&comp=JetRptSectionObject&col=REGION&operate=eq&value=N&logic=END&" + report);
		assertEquals("Page 1 of 2: rows 2 N 20.25 to 100 N 1,000.25", rows(page));
	}

	@Test
	@Timeout(120)
	void aParameterValueFiltersTheRowsAndAWrongOneGivesTheMessage() throws Exception {
		// the value given in the browser goes to the query's parameter: the sales of ID up to 3
		String open = "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Param.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=";
		assertEquals("Page 1 of 1: rows 1 S 10.25 to 3 S 30.25", rows(get(port, open + "3")));
		// a letter for the integer parameter: the error page shows the parameter's message
		String page = get(port, open + "x");
		assertTrue(page.startsWith("200 ") && texts(page).stream().anyMatch(t -> t.endsWith("pMax: x")), page);
		// grouped by REGION, a filter keeps the rows of S, each value in its own column
		String report = link(get(port, open.replace("Param.cls", "ParamGrouped.cls") + "40"), "first").replace("/dhtml?op=20&", "");
		page = String.join(" ", texts(get(port, "/dhtml?op=25&comp=JetRptSectionObject&col=REGION&operate=eq&value=S&logic=END&" + report)));
		assertTrue(page.matches(".* S 1 S 10.25 3 S 30.25 .*") && !page.contains(" N "), page);
	}

	@Test
	@Timeout(120)
	void aTocEntryGoesToItsPage() throws Exception {
		String report = link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Grouped.cls&jrs.catalog=/probe/sales.cat"), "first")
				.replace("/dhtml?op=20&", "");
		// the table of contents: the report body, its banded object, and its groups N on page 1 and S on page 2
		String toc = get(port, "/dhtmljsp/tocmain.jsp?" + report);
		assertTrue(toc.contains("<node value=\"0_0_0\"><text value=\"N\"/><page value=\"1\"/></node>"), toc);
		java.util.regex.Matcher s = java.util.regex.Pattern.compile("<text value=\"S\"/><page value=\"(\\d+)\"/>").matcher(toc);
		assertTrue(s.find(), toc);
		// the TOC action (op 63) goes to the entry's page: the last rows of N, then the group S, its header and first row
		String page = String.join(" ", texts(get(port, "/dhtml?op=63&pn=" + s.group(1) + "&" + report)));
		assertTrue(page.contains("Page 2 of 3:") && page.matches(".* 120 N 1,200.25 [&nbsp ]*S S 1 S 10.25 .*"), page);
		// 69 orders by city: page 1 ends with Lyon's rows, the header of Oslo does not fit there; its entry names page 2, where it starts
		page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Orders.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=69");
		assertTrue(String.join(" ", texts(page)).matches(".*Page 1 of 2:.* 67 Lyon 134.50 [&nbsp ]*"), page);
		toc = get(port, "/dhtmljsp/tocmain.jsp?" + link(page, "first").replace("/dhtml?op=20&", ""));
		assertTrue(toc.contains("<text value=\"Oslo\"/><page value=\"2\"/>"), toc);
	}

	/**
	 * A table of 150 shipments (SNO i, HARBOR Bergen, Lisbon, NULL, Marseille or Rotterdam as i % 5, CARRIER Hapag, Maersk,
	 * NULL or Cosco as i % 4, TONS i * 1.5) and the report Ships of them grouped by HARBOR, then CARRIER, each header's field
	 * an entry of the table of contents.
	 */
	static void designShips(Path dir) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "")) {
			c.createStatement().execute("create table SHIPMENTS (SNO integer, HARBOR varchar(12), CARRIER varchar(12), TONS double)");
			java.sql.PreparedStatement s = c.prepareStatement("insert into SHIPMENTS values (?, ?, ?, ?)");
			for (int i = 1; i <= 150; i++) {
				s.setInt(1, i);
				s.setString(2, new String[] { "Bergen", "Lisbon", null, "Marseille", "Rotterdam" }[i % 5]);
				s.setString(3, new String[] { "Hapag", "Maersk", null, "Cosco" }[i % 4]);
				s.setDouble(4, i * 1.5);
				s.execute();
			}
		}
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert("SHIPMENTS", null, "PUBLIC", "SHIPMENTS", CatalogAPI.TABLE, null);
		api.insert("qs", CatalogAPI.QUERY);
		for (String column : new String[] { "SNO", "HARBOR", "CARRIER", "TONS" })
			api.set("qs", "SHIPMENTS", column, false);
		assertTrue(api.save());
		String set = d.createReportSet("Ships"), body = d.getHandles(d.addReport(set, "Report1"), 66, -1)[0];
		String section = d.insertBandedObject(body, true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qs", "datasets", null, 1));
		String harbor = d.insertSectionGroup(section, new jet.api.GroupInfo("HARBOR", jet.api.GroupInfo.ASCENDING));
		String harborField = d.insertField(d.getHandles(harbor, 7, -1)[0], null, "HARBOR", 11, 0);
		String carrier = d.insertSectionGroup(harbor, new jet.api.GroupInfo("CARRIER", jet.api.GroupInfo.ASCENDING));
		double x = 0;
		for (String m : new String[] { "SNO", "HARBOR", "CARRIER", "TONS" })
			d.set(d.insertField(d.getHandles(carrier, 9, -1)[0], null, m, 11, 0), "X", x += 1.25);
		for (String h : new String[] { harborField, d.insertField(d.getHandles(carrier, 7, -1)[0], null, "CARRIER", 11, 0), body, section })
			assertTrue(d.set(h, "TOCAnchor", true), d.getError());
		d.set(section, "Width", 6.0);
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.save(set), d.getError());
	}

	@Test
	@Timeout(120)
	void theTocOfAReportGroupedTwiceHoldsTheInnerGroupsInTheOuter() throws Exception {
		String report = link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Ships.cls&jrs.catalog=/probe/sales.cat"), "first")
				.replace("/dhtml?op=20&", "");
		// Lisbon's entry holds its carriers', each with its page (the NULL carrier has none); Bergen before it holds its own
		String toc = get(port, "/dhtmljsp/tocmain.jsp?" + report);
		assertTrue(toc.contains("<node value=\"0_0_4\"><text value=\"Lisbon\"/><page value=\"2\"/><node value=\"0_0_4_0\"><text value=\"Cosco\"/>"
				+ "<page value=\"2\"/></node><node value=\"0_0_4_1\"><text value=\"Hapag\"/><page value=\"3\"/></node><node value=\"0_0_4_2\">"
				+ "<text value=\"Maersk\"/><page value=\"3\"/></node></node>") && toc.contains("<node value=\"0_0_3_2\"><text value=\"Maersk\"/>"), toc);
		// Lisbon's Hapag goes to page 3, which starts with its header and rows
		String page = String.join(" ", texts(get(port, "/dhtml?op=63&pn=3&" + report)));
		assertTrue(page.contains("Page 3 of 4:") && page.matches(".* Hapag Hapag 16 Lisbon Hapag 24.00 .*"), page);
	}

	@Test
	@Timeout(120)
	void theTocOfAReportTheSetDoesNotHoldIsEmpty() throws Exception {
		String report = link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Grouped.cls&jrs.catalog=/probe/sales.cat"), "first")
				.replace("/dhtml?op=20&", "");
		// a report name mistyped: no entries, as for a report set the session does not hold (was 500, a NullPointerException)
		String toc = get(port, "/dhtmljsp/tocmain.jsp?" + report.replace("rptname=Report1", "rptname=Report9"));
		assertTrue(toc.startsWith("200 <toc ") && toc.strip().endsWith("/>") && !toc.contains("<node"), toc);
	}

	/** The bytes of a GET of path by admin. */
	static byte[] bytes(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("admin:admin".getBytes("UTF-8")));
		assertEquals(200, c.getResponseCode());
		try (java.io.InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	@Timeout(120)
	void aReportOnAQueryWithoutABusinessViewOpensAndRefreshes() throws Exception {
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Orders.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=70");
		String report = link(page, "first").replace("/dhtml?op=20&", "");
		// its rows by city: Berlin and Lyon on page 1, Oslo on page 2, as the table of contents says
		assertTrue(String.join(" ", texts(page)).matches(".*Page 1 of 2:.* Berlin Berlin 3 Berlin 6.50 .* 70 Lyon 140.50"), page);
		assertTrue(get(port, "/dhtmljsp/tocmain.jsp?" + report).contains("<text value=\"Oslo\"/><page value=\"2\"/>"));
		// the search panel by column (op 37): the columns and the ranges of the first one's values, read from the rows
		get(port, "/dhtml?op=37&iscontent=false&" + report);
		java.util.regex.Matcher ids = java.util.regex.Pattern.compile("sessionid=(\\d+)&rptsetid=(\\d+)").matcher(report);
		assertTrue(ids.find());
		SearchInfo search = DHTMLService.getInstance().getDHTMLRptSheet(ids.group(1), ids.group(2), "Report1").getSearch().getSearchInfo();
		assertEquals("[[CITY, CITY], [ONO, ONO], [TOTAL, TOTAL]] [Berlin - Oslo]",
				java.util.Arrays.deepToString(search.columnList) + " " + DHTMLUtil.unescape(java.util.Arrays.toString(search.Ranges)));
		// the other reports of its folder (op 177) and its data containers that filter (op 186)
		assertEquals("200 [\"/probe/Banded.cls\",\"/probe/Charts.cls\",\"/probe/Grouped.cls\",\"/probe/Mixed.cls\",\"/probe/OrdersBV.cls\",\"/probe/OrdersCT.cls\",\"/probe/OrdersCTBV.cls\",\"/probe/OrdersSums.cls\",\"/probe/Param.cls\",\"/probe/ParamGrouped.cls\",\"/probe/Parcels.cls\",\"/probe/Ships.cls\"]", get(port, "/dhtml?op=177&" + report));
		assertTrue(get(port, "/dhtml?op=186&" + report).contains("\"iname\":\"JetRptSectionObject\",\"ftype\":\"detail\",\"ds\":\"Data Source 1\",\"query\":\"q3\""));
		// a total changed in the table: the refresh (op 83) queries the rows again
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("update ORDERS set TOTAL = 999.5 where ONO = 3");
		}
		String refreshed = String.join(" ", texts(get(port, "/dhtml?op=83&" + report)));
		assertTrue(refreshed.contains(" 3 Berlin 999.50 ") && !refreshed.contains(" 3 Berlin 6.50 "), refreshed);
		// a click on the sort of the group header's city (its id on the page), descending: the groups in descending order, Oslo first
		page = get(port, "/dhtml?op=20&" + report);
		String sorted = String.join(" ", texts(AdHocEditTest.act(port, page, 12, "&dsid=" + AdHocEditTest.id(page, "Berlin", false) + "&ord=DESCENDING")));
		assertTrue(sorted.matches(".*Page 1 of 2:.* Oslo Oslo 2 Oslo 4.50 .* Lyon Lyon 1 .*"), sorted);
		// the total back as it was, for the reports of the orders' business view, whose records the sessions share
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("update ORDERS set TOTAL = 6.5 where ONO = 3");
		}
	}

	@Test
	@Timeout(120)
	void theResultSavesAsHtmlAndResultDataAndPrints() throws Exception {
		String report = link(openReport(), "first").replace("/dhtml?op=20&", "");
		// the result as HTML (op 51, format 0): its first page holds the first rows
		String html = new String(bytes(link(get(port, "/dhtml?op=51&option_format=0&" + report), "Open the result")), "UTF-8");
		assertTrue(String.join(" ", texts(html)).contains("1 S 10.25 2 N 20.25"), html);
		// the result data (format 999), sent by its link: the engine runs its three pages again from it
		String file = Files.write(home.resolve("saved.rsd"),
				bytes(link(get(port, "/dhtml?op=51&option_format=999&" + report), "Open the result"))).toString();
		jet.bean.JREngine again = new jet.bean.JREngine("u1", null, null);
		again.setReportName(file);
		// its records come from the file, through a data service of the catalog
		jet.universe.JetUUniverse cat = jet.universe.JetUUniverse.LoadUniverse(home.resolve("in/sales.cat").toString());
		jet.dataservice.api.JDataService service = jet.dataservice.api.DataServiceFactory
				.createDataSerivce(new jet.dataservice.api.DataServiceConfig(null, home.toString(), null));
		again.setDataService(service.registCatalog(new com.mirevo.api.objectmanager.CatalogKeyImp("sales.cat", 1, 1), cat), cat, service);
		again.setSingleThread(true);
		again.runReport(file);
		assertNotNull(again.getReportSet(), "" + again.getThreadError());
		jet.datastream.Communicator back = again.getCommunicator("Report1");
		again.waitEngineFinish(back);
		assertEquals(3, back.getPageNum());
		again.exit();
		// the file holds the 120 records of its data set, under the licence's user id
		jet.ie.RSDLoadControler rsd = new jet.ie.RSDLoadControler(file);
		rsd.openFile();
		java.sql.ResultSet records = rsd.getResultSet(0, "dataset1");
		int count = 0;
		while (records.next())
			count++;
		assertEquals("u1 120", rsd.getUserID() + " " + count);
		rsd.clear();
		// a save that fails (here under no user id) shows its error, no link
		BehindLicence.set(jet.ReportEnv.class, "uid", null);
		try {
			String failed = get(port, "/dhtml?op=51&option_format=999&" + link(openReport(), "first").replace("/dhtml?op=20&", ""));
			assertTrue(failed.contains("<h1>Error</h1>") && !failed.contains("Open the result"), failed);
		} finally {
			BehindLicence.set(jet.ReportEnv.class, "uid", "u1");
		}
		// printed as PDF: the report's three pages; as HTML: the page the browser is sent to holds the rows
		assertEquals(3, new com.lowagie.text.pdf.PdfReader(bytes("/dhtml?op=29&printType=pdf&" + report)).getNumberOfPages());
		assertTrue(texts(get(port, "/dhtml?op=29&printType=html&" + report)).contains("1,200.25"));
		// a workbook asked in the xlsx version is named as the binary xls format that is written
		assertTrue(get(port, "/dhtml?op=51&option_format=6&i_ver=1&" + report).matches("(?s).*Report1\\d+\\.xls\\?.*"));
		// a format the viewer does not know: its error
		assertTrue(get(port, "/dhtml?op=51&option_format=77&" + report).contains("Invalid format: 77"));
	}

	@Test
	@Timeout(120)
	void aSortOnAnUnknownColumnShowsItsErrorAndTheNextActionWorks() throws Exception {
		String report = link(openReport(), "first").replace("/dhtml?op=20&", "");
		String page = get(port, "/dhtml?op=12&comp=JetRptSectionObject&col=NOPE&ord=DESCENDING&" + report);
		assertTrue(page.contains("<h1>Error</h1>") && page.contains("(225003) JetRptSectionObject: [NOPE,"), page);
		assertEquals("Page 2 of 3: rows 51 S 510.25 to 100 N 1,000.25", rows(get(port, "/dhtml?op=22&" + report)));
		// the refused sort is taken back: a filter after it runs on the view as it was (its page 2, the last rows of N)
		assertEquals("Page 2 of 2: rows 102 N 1,020.25 to 120 N 1,200.25",
				rows(get(port, "/dhtml?op=25&comp=JetRptSectionObject&col=REGION&operate=eq&value=N&logic=END&" + report)));
	}

	@Test
	@Timeout(120)
	void aGroupedReportShowsItsChartAndCrosstabWithItsRows() throws Exception {
		// the banded header: the chart (its applet) and the crosstab of the regions' sums, then the group N's rows
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Mixed.cls&jrs.catalog=/probe/sales.cat");
		String sums = "N S Total N 36,615.00 NULL 36,615.00 S NULL 36,015.00 36,015.00 Total 36,615.00 36,015.00 72,630.00";
		assertTrue(page.contains("<applet code=\"jet.viewerchart1.appletChart\""), page);
		assertTrue(String.join(" ", texts(page)).matches(".*Page 1 of 3:.* " + sums + " &nbsp N 2 N 20.25 4 N 40.25 .*"), page);
		// the two in the report's body: the crosstab's records come through its own data set's query; the crosstab after
		// the page's end goes on in that page, once (one page)
		page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Charts.cls&jrs.catalog=/probe/sales.cat");
		assertTrue(page.contains("<applet code=\"jet.viewerchart1.appletChart\"")
				&& String.join(" ", texts(page)).matches(".*Page 1 of 1:.* " + sums + " &nbsp &nbsp;1&nbsp;of&nbsp;1"), page);
	}

	@Test
	@Timeout(120)
	void theOpsOfAnObjectRunOnTheGroupedReportWithAChartAndACrosstab() throws Exception {
		String report = link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Mixed.cls&jrs.catalog=/probe/sales.cat"), "first")
				.replace("/dhtml?op=20&", "");
		java.util.regex.Matcher ids = java.util.regex.Pattern.compile("sessionid=(\\d+)&rptsetid=(\\d+)").matcher(report);
		assertTrue(ids.find());
		// the ids (dsid) the page gives its crosstab and a field of the rows
		String crosstab = null, field = null;
		for (Object e : DHTMLService.getInstance().getDHTMLRptSheet(ids.group(1), ids.group(2), "Report1").getRstObjMap().entrySet()) {
			Object template = ((jet.datastream.JRObjectResult) ((java.util.Map.Entry) e).getKey()).getTemplate();
			if (template instanceof jet.report.JetRptCTCrossTab)
				crosstab = (String) ((java.util.Map.Entry) e).getValue();
			else if (template != null && template.getClass() == jet.report.JetRptDBField.class)
				field = (String) ((java.util.Map.Entry) e).getValue();
		}
		// the reset of the banded object from its crosstab (op 76) runs the report again
		assertTrue(texts(get(port, "/dhtml?op=76&dsid=" + crosstab + "&com_inst_name=JetRptSectionObject&" + report)).contains("72,630.00"));
		// the search panel opened on a field (op 37): the field is no summary, its value is searched
		assertTrue(get(port, "/dhtml?op=37&dsid=" + field + "&" + report).contains("|search|"));
		DHTMLRptSheet sheet = DHTMLService.getInstance().getDHTMLRptSheet(ids.group(1), ids.group(2), "Report1");
		jet.datastream.DSDBField clicked = (jet.datastream.DSDBField) sheet.getRstObj(field);
		assertEquals("false " + ((jet.report.JetRptDBField) clicked.getTemplate()).getColumnName(clicked), sheet.getSearch().isContent() + " " + sheet.getSearch().getColumn());
		// a field of page 1's rows is in the group N (its record's leaf group), from which the drill down (op 44) goes on
		jet.dataengine.api.group.GroupInfo[] chain = ((jet.datastream.DSDBField) sheet.getRstObj(field)).getGroupInfoChain();
		assertEquals("1 REGION N", chain.length + " " + chain[0].getMappingName() + " " + chain[0].getGroupValue());
		String drilled = get(port, "/dhtml?op=44&dsid=" + field + "&col=ID&" + report);
		assertTrue(drilled.contains("|drillfilter|") && !drilled.contains("<h1>Error</h1>"), drilled);
	}

	@Test
	@Timeout(120)
	void theRecordLimitKeepsTheFirstRecords() throws Exception {
		String report = link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Orders.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=70"), "first")
				.replace("/dhtml?op=20&", "");
		// op 131 limits the records the query fetches to 10: the report runs again on ten orders, by city
		String page = String.join(" ", texts(get(port, "/dhtml?op=131&recordnumberval=10&" + report)));
		assertTrue(page.contains("Page 1 of 1:") && page.contains(" Oslo Oslo 2 Oslo 4.50 5 Oslo 10.50 "), page);
		assertEquals(10, java.util.regex.Pattern.compile(" \\d+ (Berlin|Lyon|Oslo) [\\d,]+\\.50").matcher(page).results().count(), page);
		// no limit (-1): all 70 again
		assertTrue(String.join(" ", texts(get(port, "/dhtml?op=131&recordnumberval=-1&" + report))).matches(".*Page 1 of 2:.* 69 Berlin 138.50 .*"));
	}

	@Test
	@Timeout(120)
	void theRecordLimitSetOnAReportOfASetRunsThatReport() throws Exception {
		// Parcels opened with its three reports (Chart, the last added, its current one): the limit of 5 on Listing's page runs Listing, as SQL has its first 5 parcels
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select PNO, DEPOT, WEIGHT from PARCELS_SENT where PNO <= 5 order by PNO")) {
			while (r.next())
				sql.append(String.format(" %d %s %.2f", r.getInt(1), r.getString(2), r.getDouble(3)));
		}
		String page = get(port, link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Parcels.cls&jrs.catalog=/probe/sales.cat"
				+ "&jrs.report_sheet$ByDepot=true&jrs.report_sheet$Listing=true&jrs.report_sheet$Chart=true"), "Listing"));
		page = get(port, link(page, "first").replace("op=20&", "op=131&recordnumberval=5&"));
		assertEquals(sql.toString().trim(), shown(page).replace(" 1 of 1", ""));
	}

	@Test
	@Timeout(120)
	void theParametersOfTheReportAreListed() throws Exception {
		// op 175: the parameters the report's data sets use (the condition of q2 on pMax), with their prompts and types, under their data source
		String report = link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Param.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=3"), "first")
				.replace("/dhtml?op=20&", "");
		assertEquals("200 [{\"datasource\":\"Data Source 1\",\"params\":[{\"param\":{\"name\":\"pMax\",\"prompt\":\"Max ID?\",\"ds\":\"Data Source 1\",\"sqltype\":4}}]}]",
				get(port, "/dhtml?op=175&" + report));
	}

	/** The URL that the page's form sends with the value given to its parameter. */
	static String submit(String page, String value) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<form action=\"([^\"]*)\">(.*?)</form>", java.util.regex.Pattern.DOTALL).matcher(page);
		assertTrue(m.find(), page);
		StringBuilder url = new StringBuilder(m.group(1)).append('?');
		java.util.regex.Matcher in = java.util.regex.Pattern.compile("<input (?:type=\"hidden\" )?name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(m.group(2));
		while (in.find())
			url.append(in.group(1)).append('=').append(in.group(1).startsWith("jrs.param$") ? value : in.group(2)).append('&');
		return url.toString();
	}

	@Test
	@Timeout(240)
	void theReportPageSavesPrintsAndRunsAgainWithTheValueGivenToItsParameter() throws Exception {
		// from the Reports page, the report on the query whose sales have an ID up to pMax opens with pMax's default 0
		String page = get(port, link(get(port, "/servlet/jrserver"), "/probe/Param.cls"));
		assertTrue(page.contains("pMax <input name=\"jrs.param$pMax\" value=\"0\">"), page);
		// its form run with 3: the sales 1 to 3, the form showing the value the report ran with
		page = get(port, submit(page, "3"));
		assertEquals("Page 1 of 1: rows 1 S 10.25 to 3 S 30.25", rows(page));
		assertTrue(page.contains("pMax <input name=\"jrs.param$pMax\" value=\"3\">"), page);
		// so does the page that a paging action answers (refresh.jsp)
		assertTrue(get(port, link(page, "next")).contains("pMax <input name=\"jrs.param$pMax\" value=\"3\">"));
		// each save link answers the page of the saved file, whose link sends the file: its format's first bytes
		java.util.Map<String, String> starts = java.util.Map.of("HTML", "<", "PDF", "%PDF", "PostScript", "%!PS", "RTF", "{\\rtf", "text", "1",
				"Excel", "\u00d0\u00cf\u0011\u00e0", "XML", "<?xml", "result data", "");
		for (java.util.Map.Entry<String, String> format : starts.entrySet()) {
			String file = new String(bytes(link(get(port, link(page, format.getKey())), "Open the result")), "ISO-8859-1");
			assertTrue(file.length() > 0 && file.startsWith(format.getValue()), format.getKey() + ": " + file);
		}
		// printed as PDF and as HTML
		java.util.regex.Matcher print = java.util.regex.Pattern.compile("href=\"(/dhtml\\?op=29&amp;printType=)pdf(&amp;[^\"]*)\"").matcher(page);
		assertTrue(print.find(), page);
		assertTrue(new String(bytes((print.group(1) + "pdf" + print.group(2)).replace("&amp;", "&")), "ISO-8859-1").startsWith("%PDF"));
		assertTrue(texts(get(port, (print.group(1) + "html" + print.group(2)).replace("&amp;", "&"))).contains("30.25"));
		// a letter for the integer parameter: the parameter's message
		String wrong = get(port, submit(page, "x"));
		assertTrue(texts(wrong).stream().anyMatch(t -> t.endsWith("pMax: x")), wrong);
		// a report without parameters has no form
		assertTrue(!openReport().contains("<form"));
	}

	@Test
	@Timeout(120)
	void aUserWhoMayReadButNotRunAReportIsRefusedItsRunInTheViewer() throws Exception {
		// one user may see, read and run the report set and its catalog (110100000), another only see and read them (110000000)
		String realm = ServerEnv.getActiveRealm();
		jet.server.jrc.security.SecurityServiceImpl security = (jet.server.jrc.security.SecurityServiceImpl) jet.server.jrc.security.UserDataToolkit.getSecurityService(realm);
		security.addNewUser("admin", "analyst", "Analyst", "", "", null, "apw", false, 0, null, true, 0, false);
		security.addNewUser("admin", "clerk", "Clerk", "", "", null, "cpw", false, 0, null, true, 0, false);
		Hashtable[] permissions = { new Hashtable(), null, null };
		permissions[0].put("analyst", "110100000");
		permissions[0].put("clerk", "110000000");
		for (String path : new String[] { "/probe/Orders.cls", "/probe/sales.cat" })
			jet.server.jrc.security.UserDataToolkit.getResourceManager(realm).setPermissions(path, -1, permissions, "admin");
		String open = "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Orders.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=69";
		String ran = get(port, open, "analyst:apw");
		assertTrue(String.join(" ", texts(ran)).matches(".*Page 1 of 2:.* 67 Lyon 134.50 [&nbsp ]*"), ran);
		// the run in the viewer (jrs.web_vw) needs the execute permission: the other's open gets the server's refusal
		String refused = get(port, open, "clerk:cpw");
		assertTrue(refused.contains(jet.server.util.HtmlEncoder.encode(new jet.server.api.exception.NoPrivilegeException(630096,
				new Object[] { "clerk", ((jet.cs.jacl.JPermissionImpl) jet.server.api.Permissions.P_EXECUTE).getName(), "/probe/Orders.cls" }, null).getMessage())), refused);
	}

	@Test
	@Timeout(120)
	void aResultVersionOpensWithTheRecordsOfItsRun() throws Exception {
		// a run of Param with pMax 4 publishes its result data as a version of the report's result
		java.util.Properties task = new java.util.Properties();
		task.put("jrs.task_name", "four");
		task.put("jrs.catalog", "/probe/sales.cat");
		task.put("jrs.report", "Param.cls");
		task.put("jrs.param$pMax", "4");
		((jet.server.jrserver.JRRptServer) HttpUtil.getHttpRptServer()).runTask("admin", task);
		// the viewer opens the version (jrs.rst_version) with the records of that run, its next page links on them
		String open = "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Param.cls&jrs.catalog=/probe/sales.cat&jrs.rst_version=";
		String page = get(port, open + "1");
		assertEquals("Page 1 of 1: rows 1 S 10.25 to 4 N 40.25", rows(get(port, link(page, "next"))));
		// its form shows the value that run used
		assertTrue(page.contains("pMax <input name=\"jrs.param$pMax\" value=\"4\">"), page);
		// its form runs the report again on its catalog with the value typed
		assertEquals("Page 1 of 1: rows 1 S 10.25 to 2 N 20.25", rows(get(port, submit(page, "2"))));
		// a version the result does not have: the error page
		assertTrue(get(port, open + "9").contains("910077"));
	}

	@Test
	@Timeout(120)
	void aDrillOnAResultVersionShowsTheRecordsOfItsRunAndBack() throws Exception {
		// a task's run of Orders (q3 by CITY) with pMax 70 publishes its result data as version 1; the table changes after it
		java.util.Properties task = new java.util.Properties();
		task.put("jrs.task_name", "orders");
		task.put("jrs.catalog", "/probe/sales.cat");
		task.put("jrs.report", "Orders.cls");
		task.put("jrs.param$pMax", "70");
		((jet.server.jrserver.JRRptServer) HttpUtil.getHttpRptServer()).runTask("admin", task);
		String lyon = ordersByProduct("Lyon");
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("update ORDERS set TOTAL = TOTAL + 1000");
		}
		try {
			// drill down (op 44) from Lyon's header to PRODUCT on the version: Lyon's orders by product as the run read them
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Orders.cls&jrs.catalog=/probe/sales.cat&jrs.rst_version=1");
			String down = AdHocEditTest.act(port, page, 44, "&dsid=" + AdHocEditTest.id(page, "Lyon", false) + "&col=PRODUCT");
			assertEquals(lyon, shown(down));
			// drill up (op 45) to CITY from there: the version's page as before
			assertEquals(shown(page), shown(AdHocEditTest.act(port, down, 45, "&dsid=" + AdHocEditTest.id(down, "8.50", false) + "&col=CITY")));
		} finally {
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
				s.execute("update ORDERS set TOTAL = TOTAL - 1000");
			}
		}
	}

	@Test
	@Timeout(120)
	void aResultSavedAsAVersionFromTheViewerOpensWithTheRecordsOfItsRun() throws Exception {
		String open = "/dhtmljsp/dhtml.jsp?jrs.report=/probe/ParamGrouped.cls&jrs.catalog=/probe/sales.cat";
		// the save (op 51) of the result data of a run with pMax 35 as a version of the report's result, under the name typed
		String saved = AdHocEditTest.act(port, get(port, open + "&jrs.param$pMax=35"), 51, "&option_format=999&Save_to_Version=true&usersavefilename=upTo35");
		assertTrue(texts(saved).contains("upTo35.rsd"), saved);
		// the version opens with the records of that run, AMOUNT up to 35 by REGION (the catalog's default, 0, holds none)
		String page = get(port, open + "&jrs.rst_version=1");
		assertEquals("[N, 2, N, 20.25, S, 1, S]", AdHocEditTest.grouped(page));
		assertTrue(texts(page).contains("30.25") && !texts(page).contains("40.25"), page);
		// so does the save page's link (the file went to the history folder, not the sheet's)
		assertEquals("[N, 2, N, 20.25, S, 1, S]", AdHocEditTest.grouped(get(port, link(saved, "Open the result"))));
		// a version saved as PDF opens as its file
		AdHocEditTest.act(port, get(port, open + "&jrs.param$pMax=25"), 51, "&option_format=2&Save_to_Version=true&usersavefilename=upTo25");
		assertTrue(get(port, open + "&jrs.rst_version=2").startsWith("200 %PDF-"));
		// a user who may read and run the report but not write it: the result goes into the user's own folder
		String realm = ServerEnv.getActiveRealm();
		((jet.server.jrc.security.SecurityServiceImpl) jet.server.jrc.security.UserDataToolkit.getSecurityService(realm))
				.addNewUser("admin", "runner", "Runner", "", "", null, "rpw", false, 0, null, true, 0, false);
		Hashtable[] readAndRun = { new Hashtable(), null, null };
		readAndRun[0].put("runner", "110100000");
		for (String path : new String[] { "/probe/ParamGrouped.cls", "/probe/sales.cat" })
			jet.server.jrc.security.UserDataToolkit.getResourceManager(realm).setPermissions(path, -1, readAndRun, "admin");
		page = get(port, open + "&jrs.param$pMax=35", "runner:rpw");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"/dhtml\\?op=22(&[^\"]*)\"").matcher(page);
		assertTrue(m.find(), page);
		saved = get(port, "/dhtml?op=51" + m.group(1).replace("&amp;", "&") + "&option_format=999&Save_to_Version=true&usersavefilename=mine", "runner:rpw");
		assertTrue(texts(saved).contains("mine.rsd"), saved);
		java.util.Vector mine = HttpUtil.getHttpRptServer().getResourceManager().getSubnodes("runner", "/USERFOLDERPATH/runner");
		assertEquals(1, mine.size());
		assertEquals("ParamGrouped", ((jet.server.api.PathInfo) mine.get(0)).getName());
		// and opens from there, a result of its own (jrs.result=/USERFOLDERPATH/runner/ParamGrouped), with the records of that run
		assertEquals("[N, 2, N, 20.25, S, 1, S]", AdHocEditTest.grouped(get(port, link(saved, "Open the result"), "runner:rpw")));
	}

	/**
	 * A table of 64 parcels sent (PNO i, DEPOT one of five as i % 5, WEIGHT i * 1.5 + 0.25) and the report set Parcels of
	 * three reports on one data set: ByDepot (the parcels by DEPOT with each depot's count and weight), Listing (a table
	 * of them) and Chart (a bar chart of the depots' weights), added in that order.
	 */
	static void designParcels(Path dir) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table PARCELS_SENT (PNO integer, DEPOT varchar(10), WEIGHT double)");
			for (int i = 1; i <= 64; i++)
				s.execute("insert into PARCELS_SENT values (" + i + ", '" + new String[] { "Arles", "Brest", "Calais", "Dijon", "Evian" }[i % 5] + "', " + (i * 1.5 + 0.25) + ")");
		}
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert("PARCELS_SENT", null, "PUBLIC", "PARCELS_SENT", CatalogAPI.TABLE, null);
		api.insert("qp", CatalogAPI.QUERY);
		String[] columns = { "PNO", "DEPOT", "WEIGHT" };
		for (String column : columns)
			api.set("qp", "PARCELS_SENT", column, false);
		assertNotNull(api.insert("ParcelsByDepot", "", CatalogAPI.COUNT, "PNO", "DEPOT"), api.getError());
		assertNotNull(api.insert("WeightByDepot", "", CatalogAPI.SUM, "WEIGHT", "DEPOT"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Parcels"), ds = d.addDataset(set, "Data Source 1", "qp", "parcels", null, 1);
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "ByDepot"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		String group = d.insertSectionGroup(section, new jet.api.GroupInfo("DEPOT", jet.api.GroupInfo.ASCENDING));
		String[] fields = { "PNO", "DEPOT", "WEIGHT", "ParcelsByDepot", "WeightByDepot" };
		for (int i = 0; i < fields.length; i++)
			d.set(d.insertField(d.getHandles(group, i < 3 ? 9 : 8, -1)[0], null, fields[i], i < 3 ? 11 : 14, 0), "X", 1.25 * (i < 3 ? i + 1 : i - 2));
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		String rpt = d.addReport(set, "Listing"), body = d.getHandles(rpt, 66, -1)[0];
		java.util.Vector detail = new java.util.Vector(), rows = new java.util.Vector();
		for (String column : columns)
			detail.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
		rows.add(new jet.api.TableDetailInfo(detail, false, false, false));
		assertNotNull(d.insertTable(body, new jet.api.TableTemplateInfo(ds, null, null, rows, false), false), d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		body = d.getHandles(rpt = d.addReport(set, "Chart"), 66, -1)[0];
		jet.api.ChartInfo chart = new jet.api.ChartInfo("DEPOT", null);
		chart.addType(Designer.CHARTTYPE[0], java.util.List.<String[]>of(new String[] { "0", "WeightByDepot", "WeightByDepot" }), false, -1);
		d.bindDataSet(d.insertChart(body, chart), ds);
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());
	}

	@Test
	@Timeout(120)
	void theReportsOfASetNamedOnTheOpenAreShownAndPaged() throws Exception {
		// as SQL has them: the parcels by depot, each depot's count and weight after its rows; all of them by PNO
		StringBuilder byDepot = new StringBuilder(), listing = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement();
				java.sql.PreparedStatement ofDepot = c.prepareStatement("select PNO, DEPOT, WEIGHT from PARCELS_SENT where DEPOT = ? order by PNO")) {
			java.sql.ResultSet r = s.executeQuery("select DEPOT, count(*), sum(WEIGHT) from PARCELS_SENT group by DEPOT order by DEPOT");
			java.util.List<String[]> depots = new java.util.ArrayList<>();
			while (r.next())
				depots.add(new String[] { r.getString(1), String.format("%d %,.2f", r.getInt(2), r.getDouble(3)) });
			for (String[] depot : depots) {
				byDepot.append(' ').append(depot[0]);
				ofDepot.setString(1, depot[0]);
				r = ofDepot.executeQuery();
				while (r.next())
					byDepot.append(String.format(" %d %s %.2f", r.getInt(1), r.getString(2), r.getDouble(3)));
				byDepot.append(' ').append(depot[1]);
			}
			r = s.executeQuery("select PNO, DEPOT, WEIGHT from PARCELS_SENT order by PNO");
			while (r.next())
				listing.append(String.format(" %d %s %.2f", r.getInt(1), r.getString(2), r.getDouble(3)));
		}
		// opened from the Reports page with jrs.report_sheet$ByDepot: ByDepot, paged by its own links
		String open = link(get(port, "/servlet/jrserver"), "/probe/Parcels.cls") + "&jrs.report_sheet$";
		String page = get(port, open + "ByDepot=true");
		assertTrue(page.contains("Report: ByDepot") && page.contains("Page 1 of 2:"), page);
		assertEquals(byDepot.toString().trim(), twoPages(page));
		// two of them: the page links each, Listing's pages hold the parcels, ByDepot's link shows its page
		String list = get(port, link(get(port, open + "Listing=true&jrs.report_sheet$ByDepot=true"), "Listing"));
		assertEquals(listing.toString().trim(), twoPages(list));
		assertTrue(get(port, link(list, "ByDepot")).contains("Report: ByDepot"));
		// ByDepot's WEIGHT removed and the removal undone on its page, though another sheet is the set's current: the weights again
		page = AdHocEditTest.act(port, get(port, link(list, "ByDepot")), 75, "&com_inst_name=JetRptDetailPanel&fieldname=JetRptDBField2");
		assertTrue(!texts(page).contains("1.75") && texts(AdHocEditTest.act(port, page, 84, "")).contains("1.75"), page);
		// a version of a run of the set opened with its three sheets, in the same session (ByDepot and Chart run at once, each
		// numbering the catalog's WeightByDepot in its own group): Chart shows its page, each time
		java.util.Properties task = new java.util.Properties();
		task.put("jrs.task_name", "parcels");
		task.put("jrs.catalog", "/probe/sales.cat");
		task.put("jrs.report", "Parcels.cls");
		((jet.server.jrserver.JRRptServer) HttpUtil.getHttpRptServer()).runTask("admin", task);
		for (int i = 0; i < 3; i++) {
			page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Parcels.cls&jrs.catalog=/probe/sales.cat&jrs.rst_version=1"
					+ "&jrs.report_sheet$ByDepot=true&jrs.report_sheet$Listing=true&jrs.report_sheet$Chart=true");
			page = get(port, link(page, "Chart"));
			assertTrue(page.contains("Page 1 of 1"), page);
		}
	}

	@Test
	@Timeout(120)
	void theFormOfAReportOfASetRunsThatReportAgainWithTheValuesTyped() throws Exception {
		// the set Pair on q2 (ID up to pMax): Regions (the sales by REGION, its header, with their sum), then Rows, its current report; published in /pair
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Pair"), ds = d.addDataset(set, "Data Source 1", "q2", "dataset2", null, 1);
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Regions"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		String group = d.insertSectionGroup(section, new jet.api.GroupInfo("REGION", jet.api.GroupInfo.ASCENDING));
		String[] fields = { "ID", "AMOUNT", "SumAmount" };
		for (int i = 0; i < fields.length; i++)
			d.set(d.insertField(d.getHandles(group, i < 2 ? 9 : 8, -1)[0], null, fields[i], i < 2 ? 11 : 14, 0), "X", 1.25 * Math.min(i + 1, 2));
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		d.bindDataSet(section = d.insertBandedObject(d.getHandles(d.addReport(set, "Rows"), 66, -1)[0], true, true, true), ds);
		d.insertField(d.getHandles(section, 9, -1)[0], null, "ID", 11, 0);
		assertTrue(d.set(section, "Width", 6.0) && d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "pair");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Pair.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/pair", node));
		}
		// as SQL has them: the sales of ID up to 4 by REGION, each region's sum after its rows
		StringBuilder b = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			java.sql.ResultSet r = s.executeQuery("select REGION, ID, AMOUNT from SALES where ID <= 4 order by REGION, ID");
			String region = null;
			for (double sum = 0; r.next(); sum += r.getDouble(3)) {
				if (!r.getString(1).equals(region)) {
					b.append(region == null ? "" : String.format(" %,.2f", sum)).append(' ').append(region = r.getString(1));
					sum = 0;
				}
				b.append(String.format(" %d %,.2f", r.getInt(2), r.getDouble(3)));
			}
			r = s.executeQuery("select sum(AMOUNT) from SALES where ID <= 4 and REGION = '" + region + "'");
			r.next();
			b.append(String.format(" %,.2f", r.getDouble(1)));
		}
		// opened with Regions alone, its form run with 4: Regions again, of the sales up to 4
		String page = get(port, link(get(port, "/servlet/jrserver"), "/pair/Pair.cls") + "&jrs.report_sheet$Regions=true");
		page = get(port, submit(page, "4"));
		assertTrue(page.contains("Report: Regions"), page);
		assertEquals(b.toString().trim(), shown(page));
	}

	@Test
	@Timeout(240)
	void theFormOfAReportOfASetKeepsTheValuesTheOtherReportsRanWith() throws Exception {
		// the set Twins: Low on q2 (ID up to pMax), High on qFrom (ID from pFrom, of default 1); published in /twins
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		assertNotNull(api.insert("pFrom", "", "From ID?", CatalogAPI.INTEGER, "1"), api.getError());
		api.insert("qFrom", CatalogAPI.QUERY);
		api.set("qFrom", "SALES", "ID", false);
		assertTrue(api.setCondition("Data Source 1", "qFrom", "SALES.ID", ">=", "@pFrom", "and") && api.save(), api.getError());
		String set = d.createReportSet("Twins");
		for (String[] r : new String[][] { { "Low", "q2" }, { "High", "qFrom" } }) {
			String section = d.insertBandedObject(d.getHandles(d.addReport(set, r[0]), 66, -1)[0], true, true, true);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", r[1], "ds" + r[1], null, 1));
			String detail = d.getHandles(section, 9, -1)[0];
			d.insertField(detail, null, "ID", 11, 0);
			assertTrue(d.set(section, "Width", 6.0) && d.set(detail, "Width", 6.0), d.getError());
		}
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "twins");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Twins.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/twins", node));
		}
		// both opened with pMax 2 and pFrom 119; Low's form, run with pMax 3, keeps High on pFrom 119: its IDs as SQL has them
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/twins/Twins.cls&jrs.catalog=/twins/sales.cat&jrs.param$pMax=2&jrs.param$pFrom=119"
				+ "&jrs.report_sheet$Low=true&jrs.report_sheet$High=true");
		page = get(port, submit(get(port, link(page, "Low")).replace("jrs.param$pFrom", "keep$pFrom"), "3").replace("keep$pFrom", "jrs.param$pFrom"));
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select ID from SALES where ID >= 119 order by ID")) {
			while (r.next())
				sql.append(' ').append(r.getInt(1));
		}
		page = get(port, link(page, "High"));
		assertEquals(sql.toString().trim(), shown(page), page);
	}

	/** The texts of the report's page and of its next, the last, without the exporter's paging. */
	static String twoPages(String page) throws Exception {
		return (shown(page) + " " + shown(get(port, link(page, "next")))).replaceAll(" (First|Previous|Next|Last|[12] of 2)(?= |$)", "");
	}

	/** The texts of the report's page (after the viewer's page bar), without the spaces. */
	static String shown(String page) {
		return String.join(" ", texts(page.substring(page.indexOf("</div>", page.indexOf("class=\"pagenum\"")))).stream()
				.filter(t -> !t.startsWith("&nbsp")).toList());
	}

	/** The orders of the city by product, as a page grouped by PRODUCT shows them: each product with the city of its header, then its orders. */
	static String ordersByProduct(String city) throws Exception {
		StringBuilder b = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.PreparedStatement s = c.prepareStatement("select PRODUCT, ONO, TOTAL from ORDERS where CITY = ? order by PRODUCT, ONO")) {
			s.setString(1, city);
			java.sql.ResultSet r = s.executeQuery();
			for (String product = null; r.next(); b.append(String.format(" %d %s %.2f", r.getInt(2), city, r.getDouble(3))))
				if (!r.getString(1).equals(product))
					b.append(' ').append(product = r.getString(1)).append(' ').append(city);
		}
		return b.toString().trim();
	}

	@Test
	@Timeout(120)
	void aDrillFromAFieldShowsTheRecordsOfItsGroupByTheColumnAndBack() throws Exception {
		String open = "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Orders.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=70";
		String page = get(port, open);
		// drill down (op 44) from the header of the group Lyon to PRODUCT: the orders of Lyon grouped by their products
		String down = AdHocEditTest.act(port, page, 44, "&dsid=" + AdHocEditTest.id(page, "Lyon", false) + "&col=PRODUCT");
		assertEquals(ordersByProduct("Lyon"), shown(down));
		// drill up (op 45) to CITY from there: the page as before
		assertEquals(shown(page), shown(AdHocEditTest.act(port, down, 45, "&dsid=" + AdHocEditTest.id(down, "8.50", false) + "&col=CITY")));
		// drill to (op 39) from a row of Lyon, by its value: the orders of Lyon by product
		page = get(port, open);
		assertEquals(ordersByProduct("Lyon"), shown(AdHocEditTest.act(port, page, 39, "&dsid=" + AdHocEditTest.id(page, "8.50", false) + "&col=PRODUCT")));
		// a drill to a column the query does not hold: its message
		page = get(port, open);
		String refused = AdHocEditTest.act(port, page, 44, "&dsid=" + AdHocEditTest.id(page, "8.50", false) + "&col=NOPE");
		assertTrue(refused.contains("<h1>Error</h1>") && refused.contains("(225003) JetRptSectionObject: [NOPE,"), refused);
	}

	/**
	 * The orders of q3 grouped by CITY with the catalog's summaries in the group's footer: the count of
	 * ONO and sum of TOTAL by CITY, the sum of all TOTAL (of no group), also in the banded object's footer.
	 */
	static void designOrdersWithSums(Path dir) throws Exception {
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		assertNotNull(api.insert("OrdersByCity", "", CatalogAPI.COUNT, "ONO", "CITY"), api.getError());
		assertNotNull(api.insert("TotalByCity", "", CatalogAPI.SUM, "TOTAL", "CITY"), api.getError());
		assertNotNull(api.insert("TotalOfAll", "", CatalogAPI.SUM, "TOTAL", null), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("OrdersSums");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q3", "dataset3", null, 1));
		String group = d.insertSectionGroup(section, new jet.api.GroupInfo("CITY", jet.api.GroupInfo.ASCENDING));
		d.insertField(d.getHandles(group, 7, -1)[0], null, "CITY", 11, 0);
		String[] fields = { "ONO", "TOTAL", "OrdersByCity", "TotalByCity", "TotalOfAll" };
		for (int i = 0; i < fields.length; i++)
			d.set(d.insertField(d.getHandles(group, i < 2 ? 9 : 8, -1)[0], null, fields[i], i < 2 ? 11 : 14, 0), "X", 1.25 * (i < 2 ? i + 1 : i - 1));
		d.set(d.insertField(d.getHandles(section, 42, -1)[0], null, "TotalOfAll", 14, 0), "X", 3.75);
		d.set(section, "Width", 6.0);
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.save(set), d.getError());
	}

	@Test
	@Timeout(120)
	void aDrillFromAGroupWithSummariesShowsThemAtTheGroupsOfTheColumnAndBack() throws Exception {
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/OrdersSums.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=70");
		// as SQL has them: Lyon's orders by product, each product's count and sum with the sum of Lyon's; Berlin's footer
		StringBuilder b = new StringBuilder();
		String berlin;
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.PreparedStatement sums = c.prepareStatement("select count(*), sum(TOTAL) from ORDERS where CITY like ?");
				java.sql.PreparedStatement rows = c.prepareStatement("select PRODUCT, ONO, TOTAL from ORDERS where CITY = ? order by PRODUCT, ONO")) {
			String[] of = new String[3];
			for (int i = 0; i < of.length; i++) {
				sums.setString(1, new String[] { "Lyon", "Berlin", "%" }[i]);
				java.sql.ResultSet r = sums.executeQuery();
				r.next();
				of[i] = String.format("%d %,.2f", r.getInt(1), r.getDouble(2));
			}
			String lyon = of[0].substring(of[0].indexOf(' ') + 1);
			berlin = " " + of[1] + " " + of[2].substring(of[2].indexOf(' ') + 1) + " Lyon Lyon ";
			rows.setString(1, "Lyon");
			java.sql.ResultSet r = rows.executeQuery();
			String product = null;
			int count = 0;
			double sum = 0;
			for (; r.next(); count++, sum += r.getDouble(3)) {
				if (!r.getString(1).equals(product)) {
					b.append(product == null ? "" : String.format(" %d %,.2f %s", count, sum, lyon)).append(' ').append(product = r.getString(1)).append(" Lyon");
					count = 0;
					sum = 0;
				}
				b.append(String.format(" %d %.2f", r.getInt(2), r.getDouble(3)));
			}
			b.append(String.format(" %d %,.2f %s %<s", count, sum, lyon));
		}
		// drill down (op 44) from the header of Lyon to PRODUCT: with no group by CITY left, the city's summaries are
		// computed at the group they stand in, each product's; the sum of all TOTAL, of the drilled records: Lyon's
		String down = AdHocEditTest.act(port, page, 44, "&dsid=" + AdHocEditTest.id(page, "Lyon", false) + "&col=PRODUCT");
		assertEquals(b.toString().trim(), shown(down));
		// drill up (op 45) to CITY from there: the page as before, each city's count and sum in its footer
		assertEquals(shown(page), shown(AdHocEditTest.act(port, down, 45, "&dsid=" + AdHocEditTest.id(down, "8.50", false) + "&col=CITY")));
		assertTrue(shown(page).contains(berlin), shown(page));
	}

	@Test
	@Timeout(120)
	void theSaveAsTextTakesTheDelimitedTextAndTheDelimiterThePageNames() throws Exception {
		String report = link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/OrdersSums.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=12"), "text");
		// each city's header, its rows and its footer's count, sum and sum of all, as SQL has them, parted by tabs
		StringBuilder b = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.PreparedStatement s = c.prepareStatement("select CITY, ONO, TOTAL, (select count(*) from ORDERS o where o.CITY = ORDERS.CITY and o.ONO <= ?),"
						+ " (select sum(TOTAL) from ORDERS o where o.CITY = ORDERS.CITY and o.ONO <= ?), (select sum(TOTAL) from ORDERS o where o.ONO <= ?),"
						+ " (select max(ONO) from ORDERS o where o.CITY = ORDERS.CITY and o.ONO <= ?) from ORDERS where ONO <= ? order by CITY, ONO")) {
			for (int i = 1; i <= 5; i++)
				s.setInt(i, 12);
			java.sql.ResultSet r = s.executeQuery();
			double all = 0;
			for (String city = null; r.next(); city = r.getString(1), all = r.getDouble(6))
				b.append(r.getString(1).equals(city) ? "" : r.getString(1) + "\t" + r.getString(1) + "\r\n").append(String.format("%d\t%.2f\r\n", r.getInt(2), r.getDouble(3)))
						.append(r.getInt(2) < r.getInt(7) ? "" : String.format("%d\t%.2f\t%.2f\r\n", r.getInt(4), r.getDouble(5), r.getDouble(6)));
			// and the sum of all in the banded object's footer
			b.append(String.format("%.2f\r\n", all));
		}
		// the names the page sends (was: overwritten by b_normal_text and delimiter's defaults, a text of spaces)
		assertEquals(b.toString(), new String(bytes(link(get(port, report.replace("option_format=5", "option_format=5&txt_is_normal_text_file=false&txt_delimiter=tab")), "Open the result")), "UTF-8"));
	}

	@Test
	@Timeout(120)
	void aDrillToFromACrosstabHeaderShowsTheRecordsOfItsValueByTheColumn() throws Exception {
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Mixed.cls&jrs.catalog=/probe/sales.cat");
		// the crosstab's row header N: the second object showing N, after its column header
		java.util.regex.Matcher n = java.util.regex.Pattern.compile("id=\"(s\\d+_d\\d+)\"[^>]*>\\s*N\\s*<").matcher(page);
		assertTrue(n.find() && n.find(), page);
		// the sales of N by ID, each with its sum and total, as SQL has them
		StringBuilder b = new StringBuilder("N Total");
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.PreparedStatement s = c.prepareStatement("select ID, AMOUNT from SALES where REGION = ? order by ID")) {
			s.setString(1, "N");
			java.sql.ResultSet r = s.executeQuery();
			double sum = 0;
			for (; r.next(); sum += r.getDouble(2))
				b.append(String.format(" %d %,.2f %<,.2f", r.getInt(1), r.getDouble(2)));
			b.append(String.format(" Total %,.2f %<,.2f", sum));
		}
		// drill to (op 39) ID from it: page 1 shows the crosstab by ID in place of REGION, of the records of N
		assertEquals(b.toString(), shown(AdHocEditTest.act(port, page, 39, "&dsid=" + n.group(1) + "&col=ID")));
		// a summary cell is no drill source: the page as it was
		page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Mixed.cls&jrs.catalog=/probe/sales.cat");
		assertEquals(shown(page), shown(AdHocEditTest.act(port, page, 39, "&dsid=" + AdHocEditTest.id(page, "72,630.00", false) + "&col=ID")));
	}

	@Test
	@Timeout(120)
	void aDrillOnABusinessViewShowsTheRecordsOfItsGroupByTheViewsColumnAndBack() throws Exception {
		// the orders of the business view bv5, grouped on its CITY: the drills name the view's columns
		String open = "/dhtmljsp/dhtml.jsp?jrs.report=/probe/OrdersBV.cls&jrs.catalog=/probe/sales.cat", to = "&col=bv5.Orders.PRODUCT";
		String page = get(port, open);
		String down = AdHocEditTest.act(port, page, 44, "&dsid=" + AdHocEditTest.id(page, "Lyon", false) + to);
		assertEquals(ordersByProduct("Lyon"), shown(down));
		assertEquals(shown(page), shown(AdHocEditTest.act(port, down, 45, "&dsid=" + AdHocEditTest.id(down, "8.50", false) + "&col=bv5.Orders.CITY")));
		page = get(port, open);
		assertEquals(ordersByProduct("Lyon"), shown(AdHocEditTest.act(port, page, 39, "&dsid=" + AdHocEditTest.id(page, "8.50", false) + to)));
		// a column the view does not hold: refused by the query, its message
		page = get(port, open);
		String refused = AdHocEditTest.act(port, page, 44, "&dsid=" + AdHocEditTest.id(page, "8.50", false) + "&col=bv5.Orders.NOPE");
		assertTrue(refused.contains("<h1>Error</h1>") && refused.contains("(225003) JetRptSectionObject: [bv5.Orders.NOPE,"), refused);
	}

	@Test
	@Timeout(120)
	void aClickOnTheSortOfAnInnerGroupsHeaderOnABusinessViewSortsItsGroups() throws Exception {
		// the orders of bv5 by CITY, a group on the view's PRODUCT added above it (op 72): the cities of each product
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/OrdersBV.cls&jrs.catalog=/probe/sales.cat");
		page = AdHocEditTest.act(port, page, 72, "&com_inst_name=JetRptSectionObject&headername=&groupname=bv5.Orders.PRODUCT&dhtmlviewinstname=");
		// the click on the sort of the header Berlin, descending: Ink's cities (group name and CITY) from Oslo to Berlin, their orders as SQL has them
		StringBuilder b = new StringBuilder("Ink");
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.PreparedStatement s = c.prepareStatement("select ONO, CITY, TOTAL from ORDERS where PRODUCT = 'Ink' order by CITY desc, ONO")) {
			java.sql.ResultSet r = s.executeQuery();
			for (String city = null; r.next(); b.append(String.format(" %d %s %.2f", r.getInt(1), city, r.getDouble(3))))
				if (!r.getString(2).equals(city))
					b.append(' ').append(city = r.getString(2)).append(' ').append(city);
		}
		String sorted = shown(AdHocEditTest.act(port, page, 12, "&dsid=" + AdHocEditTest.id(page, "Berlin", false) + "&ord=DESCENDING"));
		assertTrue(sorted.startsWith(b + " Pad"), sorted);
	}

	/** The orders grouped on CITY (on q3 in OrdersCT, on bv5 in OrdersCTBV), a crosstab of the sums of TOTAL by PRODUCT and CITY in the group's header, made in dir and published. */
	static void designCrosstabsInAGroupHeader(Path dir) throws Exception {
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		for (String view : new String[] { null, "bv5" }) {
			String bv = view == null ? "" : "bv5.Orders.", set = d.createReportSet("OrdersCT" + (view == null ? "" : "BV"));
			String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", view == null ? "q3" : "q5", "dataset3", view, 1));
			jet.api.GroupInfo city = new jet.api.GroupInfo("CITY", jet.api.GroupInfo.ASCENDING);
			city.setBLName(view == null ? null : bv + "CITY");
			String header = d.getHandles(d.insertSectionGroup(section, city), 7, -1)[0];
			java.util.Vector<jet.api.CTRowColFieldInfo> cols = new java.util.Vector<>(), rows = new java.util.Vector<>();
			java.util.Vector<jet.api.CTAggFieldInfo> sums = new java.util.Vector<>();
			cols.add(new jet.api.CTRowColFieldInfo(null, "CITY", jet.api.CTRowColFieldInfo.ASCENDING, null));
			rows.add(new jet.api.CTRowColFieldInfo(null, "PRODUCT", jet.api.CTRowColFieldInfo.ASCENDING, null));
			sums.add(new jet.api.CTAggFieldInfo(null, "TOTAL", jet.api.CTAggFieldInfo.SUM));
			if (view != null) {
				cols.get(0).setBlName(bv + "CITY");
				rows.get(0).setBlName(bv + "PRODUCT");
				sums.get(0).setBlName(bv + "TOTAL");
			}
			jet.api.CrossTabInfo crosstab = new jet.api.CrossTabInfo("dataset3", cols, rows, sums, 0, false);
			crosstab.setInheritDataSet(true);
			assertNotNull(d.insertCrossTab(header, crosstab), d.getError());
			for (int type : new int[] { 7, 8, 9, 41, 42 })
				for (String h : d.getHandles(section, type, -1))
					d.set(h, "Width", 6.0);
			assertTrue(d.set(section, "Width", 6.0) && d.save(set), d.getError());
			Hashtable rpt = new Hashtable();
			rpt.put("jrs.node_name", set + ".cls");
			rpt.put("jrs.node_type", "0");
			rpt.put("jrs.report", dir.resolve(set + ".cls").toString());
			assertNotNull(HttpUtil.getHttpRptServer().getResourceManager().addResource("admin", "/probe", rpt));
		}
	}

	@Test
	@Timeout(240)
	void aDrillToFromACrosstabInAGroupHeaderShowsEachGroupsRecordsOfItsValue() throws Exception {
		// the orders grouped on CITY with a crosstab in the group's header (designCrosstabsInAGroupHeader), on q3 and on bv5
		for (String set : new String[] { "OrdersCT", "OrdersCTBV" }) {
			String bv = set.endsWith("BV") ? "bv5.Orders." : "";
			// drill to (op 39) ONO from the row header Ink of Berlin's crosstab: each city's crosstab by ONO, of its orders of Ink, as SQL has them
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/" + set + ".cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=70");
			StringBuilder b = new StringBuilder();
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
					java.sql.PreparedStatement s = c.prepareStatement("select ONO, TOTAL from ORDERS where CITY = ? and PRODUCT = 'Ink' order by ONO")) {
				for (String name : new String[] { "Berlin", "Lyon" }) {
					s.setString(1, name);
					java.sql.ResultSet r = s.executeQuery();
					double sum = 0;
					for (b.append(" " + name + " " + name + " Total"); r.next(); sum += r.getDouble(2))
						b.append(String.format(" %d %,.2f %<,.2f", r.getInt(1), r.getDouble(2)));
					b.append(String.format(" Total %,.2f %<,.2f", sum));
				}
			}
			assertEquals(b.toString().trim(), shown(AdHocEditTest.act(port, page, 39, "&dsid=" + AdHocEditTest.id(page, "Ink", false) + "&col=" + bv + "ONO")));
		}
	}

	@Test
	@Timeout(120)
	void aSingleReportOfMultiUserDesignerOpensFromTheReportsPage() throws Exception {
		// a table of 80 items, its catalog and a single report of its rows made with MultiUserDesigner, published in /depot
		String url = "jdbc:hsqldb:mem:depot70";
		java.util.List<String> sql = new java.util.ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table DEPOT (ID integer, ITEM varchar(10), QTY integer)");
			for (int i = 1; i <= 80; i++)
				s.execute("insert into DEPOT values (" + i + ", 'Item" + i + "', " + (i * 3) + ")");
			// each row's values as the page shows them: the fields in the order they were inserted before each other
			for (java.sql.ResultSet r = s.executeQuery("select QTY, ITEM, ID from DEPOT"); r.next();)
				sql.addAll(java.util.List.of(r.getString(1), r.getString(2), r.getString(3)));
		}
		Path dir = Files.createDirectories(home.resolve("depot"));
		CatalogAPI api = new DesignerFactory(dir.toString(), "depot.cat", null).getWorkBench("u1").getCatalogAPI();
		api.insert(false, "DepotDB", "", url, "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("DEPOT", null, "PUBLIC", "DEPOT", CatalogAPI.TABLE, null);
		api.insert("qdepot", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "ITEM", "QTY" })
			api.set("qdepot", "DEPOT", column, false);
		assertTrue(api.save());
		jet.api.MultiUserDesigner d = new jet.api.MultiUserDesigner(dir.toString(), "depot.cat", new jet.api.DesignerUserInfo("u1"));
		String rpt = d.create("Shelf.cls", "qdepot", "u1"), detail = d.getHandles(rpt, 9, -1)[0];
		double x = 0;
		for (String m : new String[] { "ID", "ITEM", "QTY" }) {
			String field = d.insert("u1", detail, 11, null, m);
			assertTrue(d.set(field, "X", x += 1.25) && d.set(field, "Width", 1.2) && d.set(field, "Height", 0.25), d.getError());
		}
		assertTrue(d.set(detail, "Width", 8.0) && d.set(detail, "Height", 0.3) && d.save(rpt), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "depot");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "depot.cat", "2", "jrs.catalog" }, { "Shelf.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], dir.resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/depot", node));
		}
		// its link on the Reports page opens it in the viewer (converted to its set of one report): 36 rows a page
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">/depot/Shelf.cls<").matcher(get(port, "/servlet/jrserver"));
		assertTrue(link.find());
		String page = get(port, link.group(1).replace("&amp;", "&"));
		assertTrue(texts(page).contains("Page 1 of 3:") && java.util.Collections.indexOfSubList(texts(page), sql.subList(0, 108)) > 0, page);
		page = get(port, link(page, "next"));
		assertTrue(texts(page).contains("Page 2 of 3:") && java.util.Collections.indexOfSubList(texts(page), sql.subList(108, 216)) > 0, page);
		assertTrue(!texts(page).contains("Item36") && !texts(page).contains("Item73"), page);
		// saved as PDF (op 51, format 2): three pages, the last holding the last rows (a line each: ID ITEM QTY)
		com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(
				bytes(link(get(port, link(page, "next").replace("op=22", "op=51") + "&option_format=2"), "Open the result")));
		assertEquals(3, reader.getNumberOfPages());
		String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(3);
		for (int i = 216; i < 240; i += 3)
			assertTrue(text.contains(sql.get(i + 2) + " " + sql.get(i + 1) + " " + sql.get(i)), text);
	}

	@Test
	@Timeout(120)
	void aReportSetOnAQueryOpensBesideAnEmptyBusinessView() throws Exception {
		// 45 lots, a catalog whose query has a business view without categories, and a report set on the query (not on the view), published in /lots
		String url = "jdbc:hsqldb:mem:lots45";
		java.util.List<String> sql = new java.util.ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table LOTS (LNO integer, OWNER varchar(10))");
			for (int i = 1; i <= 45; i++)
				s.execute("insert into LOTS values (" + i + ", 'Owner" + i + "')");
			for (java.sql.ResultSet r = s.executeQuery("select LNO, OWNER from LOTS"); r.next();)
				sql.addAll(java.util.List.of(r.getString(1), r.getString(2)));
		}
		Path dir = Files.createDirectories(home.resolve("lots"));
		Designer d = new DesignerFactory(dir.toString(), "lots.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "LotsDB", "", url, "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("LOTS", null, "PUBLIC", "LOTS", CatalogAPI.TABLE, null);
		api.insert("qlots", CatalogAPI.QUERY);
		for (String column : new String[] { "LNO", "OWNER" })
			api.set("qlots", "LOTS", column, false);
		assertNotNull(api.insertBusinessView("Data Source 1", "qlots", "bvEmpty", false), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Lots"), section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qlots", "dslots", null, 1));
		String detail = d.getHandles(section, 9, -1)[0];
		for (String m : new String[] { "LNO", "OWNER" })
			d.insertField(detail, null, m, 11, 0);
		assertTrue(d.set(section, "Width", 8.0) && d.set(detail, "Width", 8.0) && d.save(set), d.getError());
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "lots");
		HttpUtil.getHttpRptServer().getResourceManager().addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "lots.cat", "2", "jrs.catalog" }, { "Lots.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], dir.resolve(r[0]).toString());
			assertNotNull(HttpUtil.getHttpRptServer().getResourceManager().addResource("admin", "/lots", node));
		}
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">/lots/Lots.cls<").matcher(get(port, "/servlet/jrserver"));
		assertTrue(link.find());
		String page = get(port, link.group(1).replace("&amp;", "&"));
		// its rows as SQL gives them (the shared base query fetches the report's fields the empty view lacks)
		assertTrue(texts(page).contains("Page 1 of 1:") && java.util.Collections.indexOfSubList(texts(page), sql) > 0, page);
	}

	@Test
	@Timeout(180)
	void aReportOnABusinessViewShowsItsFormulaOnAParameterWithTheValueGiven() throws Exception {
		// 5 trips (NULLs among them), a catalog whose business view bvT holds TID, FARE and the formula Scaled = @FARE * @pRate
		// (pRate 3 by default), and a report of bvT's columns, published in /trips
		String url = "jdbc:hsqldb:mem:fares100";
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table TRIPS (TID integer, PORT varchar(10), CREW integer, FARE decimal(8,2))");
			for (String row : new String[] { "1, 'Oslo', 3, 10.50", "2, 'Bergen', null, 20.25", "3, null, 4, null", "4, 'Tromso', 2, 7.00", "5, 'Molde', 1, 1.10" })
				s.execute("insert into TRIPS values (" + row + ")");
		}
		Path dir = Files.createDirectories(home.resolve("trips"));
		Designer d = new DesignerFactory(dir.toString(), "trips.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "TripsDB", "", url, "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("TRIPS", null, "PUBLIC", "TRIPS", CatalogAPI.TABLE, null);
		api.insert("qtrips", CatalogAPI.QUERY);
		for (String column : new String[] { "TID", "PORT", "CREW", "FARE" })
			api.set("qtrips", "TRIPS", column, false);
		assertNotNull(api.insert("pRate", "", "Rate?", CatalogAPI.INTEGER, "3"), api.getError());
		assertNotNull(api.insert("Scaled", "", "@FARE * @pRate"), api.getError());
		String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "qtrips", "bvT", false),
				new jet.api.BusinessViewCategoryInfo("Trips"));
		for (String column : new String[] { "TID", "FARE", "Scaled" })
			assertNotNull(api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column)), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Fares"), section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qtrips", "dstrips", "bvT", 1));
		String detail = d.getHandles(section, 9, -1)[0];
		double x = 0;
		for (String m : new String[] { "TID", "FARE", "Scaled" })
			d.set(d.insertField(detail, null, "bvT.Trips." + m, 11, 0), "X", x += 1.5);
		assertTrue(d.set(section, "Width", 8.0) && d.set(detail, "Width", 8.0) && d.save(set), d.getError());
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "trips");
		HttpUtil.getHttpRptServer().getResourceManager().addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "trips.cat", "2", "jrs.catalog" }, { "Fares.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], dir.resolve(r[0]).toString());
			assertNotNull(HttpUtil.getHttpRptServer().getResourceManager().addResource("admin", "/trips", node));
		}
		// from the Reports page: the rows as SQL gives them on pRate's default; its form run with 5, the rows of 5
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">/trips/Fares.cls<").matcher(get(port, "/servlet/jrserver"));
		assertTrue(link.find());
		String page = get(port, link.group(1).replace("&amp;", "&"));
		assertTrue(java.util.Collections.indexOfSubList(texts(page), fares(url, 3)) > 0, page);
		page = get(port, submit(page, "5"));
		assertTrue(java.util.Collections.indexOfSubList(texts(page), fares(url, 5)) > 0, page);
		// op 175 lists the parameter
		assertEquals("200 [{\"datasource\":\"Data Source 1\",\"params\":[{\"param\":{\"name\":\"pRate\",\"prompt\":\"Rate?\",\"ds\":\"Data Source 1\",\"sqltype\":4}}]}]",
				get(port, "/dhtml?op=175&" + link(page, "first").replace("/dhtml?op=20&", "")));
		// a task run with jrs.param$pRate=5 publishes the result of 5, which opens as its version
		java.util.Properties task = new java.util.Properties();
		task.put("jrs.task_name", "rate 5");
		task.put("jrs.catalog", "/trips/trips.cat");
		task.put("jrs.report", "/trips/Fares.cls");
		task.put("jrs.param$pRate", "5");
		((jet.server.jrserver.JRRptServer) HttpUtil.getHttpRptServer()).runTask("admin", task);
		page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/trips/Fares.cls&jrs.catalog=/trips/trips.cat&jrs.rst_version=1");
		assertTrue(java.util.Collections.indexOfSubList(texts(page), fares(url, 5)) > 0, page);
	}

	/** TID, FARE and FARE * rate of the trips as SQL gives them, a NULL left out as the page shows none. */
	static java.util.List<String> fares(String url, int rate) throws Exception {
		java.util.List<String> sql = new java.util.ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "sa", "");
				java.sql.PreparedStatement s = c.prepareStatement("select TID, FARE, FARE * ? from TRIPS order by TID")) {
			s.setInt(1, rate);
			for (java.sql.ResultSet r = s.executeQuery(); r.next();)
				for (int i = 1; i <= 3; i++)
					if (r.getString(i) != null)
						sql.add(r.getString(i));
		}
		return sql;
	}

	@Test
	@Timeout(120)
	void aGroupedReportOfMultiUserDesignerShowsItsSizedFieldsInItsUnsizedSections() throws Exception {
		// 8 shipments in 3 ports (Cork, Aden, Bari as they come), their catalog with the sum of TONS by PORT, published in /port
		String url = "jdbc:hsqldb:mem:port75";
		java.util.List<String> sql = new java.util.ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SHIPS (SNO integer, PORT varchar(10), TONS double)");
			for (int i = 1; i <= 8; i++)
				s.execute("insert into SHIPS values (" + i + ", '" + new String[] { "Cork", "Aden", "Bari" }[(i - 1) % 3] + "', " + (i * 7.5) + ")");
			// as the page shows them: each port (ascending, the group given no order), its rows (TONS before SNO, the later inserted field first) and its sum
			for (String port : new String[] { "Aden", "Bari", "Cork" }) {
				sql.add(port);
				for (java.sql.ResultSet r = s.executeQuery("select TONS, SNO from SHIPS where PORT = '" + port + "' order by SNO"); r.next();)
					sql.addAll(java.util.List.of(String.format("%.2f", r.getDouble(1)), r.getString(2)));
				java.sql.ResultSet r = s.executeQuery("select sum(TONS) from SHIPS where PORT = '" + port + "'");
				r.next();
				sql.add(String.format("%.2f", r.getDouble(1)));
			}
		}
		Path dir = Files.createDirectories(home.resolve("port"));
		CatalogAPI api = new DesignerFactory(dir.toString(), "port.cat", null).getWorkBench("u1").getCatalogAPI();
		api.insert(false, "PortDB", "", url, "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SHIPS", null, "PUBLIC", "SHIPS", CatalogAPI.TABLE, null);
		api.insert("qport", CatalogAPI.QUERY);
		for (String column : new String[] { "SNO", "PORT", "TONS" })
			api.set("qport", "SHIPS", column, false);
		assertNotNull(api.insert("TonsByPort", "", 2, "TONS", "PORT"), api.getError());
		assertTrue(api.save());
		// a report grouped by PORT: the port in the group's header, SNO and TONS in the detail, the sum in its footer; only the fields sized
		jet.api.MultiUserDesigner d = new jet.api.MultiUserDesigner(dir.toString(), "port.cat", new jet.api.DesignerUserInfo("u1"));
		String rpt = d.create("Ports.cls", "qport", "u1"), group = d.insert("u1", d.getHandles(rpt, 1)[0], 2, null, "PORT");
		String[][] fields = { { "7", "11", "PORT", "0.25" }, { "9", "11", "SNO", "1.5" }, { "9", "11", "TONS", "2.75" }, { "8", "14", "TonsByPort", "2.75" } };
		for (String[] f : fields) {
			String field = d.insert("u1", d.getHandles(group, Integer.parseInt(f[0]))[0], Integer.parseInt(f[1]), null, f[2]);
			assertTrue(d.set(field, "X", Double.parseDouble(f[3])) && d.set(field, "Width", 1.2) && d.set(field, "Height", 0.25), d.getError());
		}
		assertTrue(d.save(rpt), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "port");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "port.cat", "2", "jrs.catalog" }, { "Ports.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], dir.resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/port", node));
		}
		// opened from the Reports page, the viewer shows the ports, their rows and sums as SQL gives them
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">/port/Ports.cls<").matcher(get(port, "/servlet/jrserver"));
		assertTrue(link.find());
		String page = get(port, link.group(1).replace("&amp;", "&"));
		assertEquals(String.join(" ", sql), shown(page).replace(" &nbsp;1&nbsp;of&nbsp;1", ""));
		// saved as PDF (op 51, format 2): its sections as wide as the page (none of a height clipped to 0 wide), its texts those of SQL
		com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(
				bytes(link(get(port, link(page, "next").replace("op=22", "op=51") + "&option_format=2"), "Open the result")));
		String content = new String(reader.getPageContent(1), "ISO-8859-1");
		assertTrue(content.contains(" 612 18 re\nW") && !java.util.regex.Pattern.compile("\\d+ \\d+ 0 [1-9]\\d* re\nW").matcher(content).find(), content);
		String text = new com.lowagie.text.pdf.parser.PdfTextExtractor(reader).getTextFromPage(1);
		for (String s : sql)
			assertTrue(text.contains(s), s + " in " + text);
	}

	@Test
	@Timeout(240)
	void aDrillUpFromADrilledCrosstabShowsItAsBeforeTheDrill() throws Exception {
		// the sums as SQL has them: of the sales by REGION (Mixed's crosstab in the banded header), of Berlin's and Lyon's orders by PRODUCT (OrdersCT's in the group header)
		double[] region = new double[2];
		StringBuilder cities = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			java.sql.ResultSet r = s.executeQuery("select sum(AMOUNT) from SALES group by REGION order by REGION");
			for (int i = 0; r.next(); i++)
				region[i] = r.getDouble(1);
			r = s.executeQuery("select CITY, PRODUCT, sum(TOTAL) from ORDERS where CITY in ('Berlin', 'Lyon') group by CITY, PRODUCT order by CITY, PRODUCT");
			double sum = 0;
			for (String city = null; r.next(); sum += r.getDouble(3)) {
				if (!r.getString(1).equals(city)) {
					if (city != null)
						cities.append(String.format(" Total %,.2f %<,.2f", sum));
					cities.append(" " + (city = r.getString(1)) + " " + city + " Total");
					sum = 0;
				}
				cities.append(String.format(" %s %,.2f %<,.2f", r.getString(2), r.getDouble(3)));
			}
			cities.append(String.format(" Total %,.2f %<,.2f", sum));
		}
		String sums = String.format("N S Total N %,.2f NULL %<,.2f S NULL %,.2f %<,.2f Total %,.2f %,.2f %,.2f", region[0], region[1], region[0], region[1], region[0] + region[1]);
		// { report, header cell drilled from, column drilled to, header cell of the drilled crosstab, column drilled up to, its sums }: the row header N (after the column header N), Ink of Berlin
		String[][] drills = { { "Mixed.cls", "N", "ID", "2", "REGION", sums }, { "OrdersCT.cls&jrs.param$pMax=70", "Ink", "ONO", "3", "PRODUCT", cities.toString().trim() } };
		for (String[] drill : drills)
			for (int op : new int[] { 39, 44 }) {
				String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.catalog=/probe/sales.cat&jrs.report=/probe/" + drill[0]);
				java.util.regex.Matcher from = java.util.regex.Pattern.compile("id=\"(s\\d+_d\\d+)\"[^>]*>\\s*" + drill[1] + "\\s*<").matcher(page);
				assertTrue(from.find() && (drill[1].equals("Ink") || from.find()), page);
				String down = AdHocEditTest.act(port, page, op, "&dsid=" + from.group(1) + "&col=" + drill[2]);
				// drill up (op 45) from a header cell of the drilled crosstab to the column it had: the page as before the drill
				String up = shown(AdHocEditTest.act(port, down, 45, "&dsid=" + AdHocEditTest.id(down, drill[3], false) + "&col=" + drill[4]));
				assertTrue(up.equals(shown(page)) && up.contains(drill[5]), drill[5] + " | " + up);
			}
	}

	@Test
	@Timeout(120)
	void aDrillUpFromACrosstabDrilledFromAnEmptyHeaderShowsItAsBeforeTheDrill() throws Exception {
		// 9 loads of the hubs Kiel, Riga and none (NULL), each Box or Bulk; a crosstab of their sums of KG by HUB and KIND in /hubs
		String url = "jdbc:hsqldb:mem:hubs";
		StringBuilder sums = new StringBuilder();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table LOADS (LNO integer, HUB varchar(10), KIND varchar(10), KG double)");
			for (int i = 1; i <= 9; i++)
				s.execute("insert into LOADS values (" + i + ", " + new String[] { "null", "'Kiel'", "'Riga'" }[i % 3] + ", '" + (i % 2 == 0 ? "Bulk" : "Box") + "', " + i + ".5)");
			String of = ", sum(case when KIND = 'Box' then KG end), sum(case when KIND = 'Bulk' then KG end), sum(KG) from LOADS";
			for (String q : new String[] { "select coalesce(HUB, 'NULL')" + of + " group by HUB order by HUB", "select 'Total'" + of })
				for (java.sql.ResultSet r = s.executeQuery(q); r.next();)
					sums.append(String.format(" %s %,.2f %,.2f %,.2f", r.getString(1), r.getDouble(2), r.getDouble(3), r.getDouble(4)));
		}
		Path dir = Files.createDirectories(home.resolve("hubs"));
		Designer d = new DesignerFactory(dir.toString(), "hubs.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "HubsDB", "", url, "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("LOADS", null, "PUBLIC", "LOADS", CatalogAPI.TABLE, null);
		api.insert("qloads", CatalogAPI.QUERY);
		for (String column : new String[] { "LNO", "HUB", "KIND", "KG" })
			api.set("qloads", "LOADS", column, false);
		assertTrue(api.save());
		String set = d.createReportSet("Hubs"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
		d.addDataset(set, "Data Source 1", "qloads", "dsloads", null, 1);
		java.util.Vector<jet.api.CTRowColFieldInfo> cols = new java.util.Vector<>(), rows = new java.util.Vector<>();
		cols.add(new jet.api.CTRowColFieldInfo(null, "KIND", jet.api.CTRowColFieldInfo.ASCENDING, null));
		rows.add(new jet.api.CTRowColFieldInfo(null, "HUB", jet.api.CTRowColFieldInfo.ASCENDING, null));
		jet.api.CrossTabInfo crosstab = new jet.api.CrossTabInfo("dsloads", cols, rows,
				new java.util.Vector<>(java.util.List.of(new jet.api.CTAggFieldInfo(null, "KG", jet.api.CTAggFieldInfo.SUM))), 0, false);
		crosstab.setInheritDataSet(false);
		assertNotNull(d.insertCrossTab(body, crosstab), d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "hubs");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "hubs.cat", "2", "jrs.catalog" }, { "Hubs.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], dir.resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/hubs", node));
		}
		// drill to LNO (op 39) from the row header NULL, then up to HUB (op 45) from its load 3: the page as before, its sums as SQL has them
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/hubs/Hubs.cls&jrs.catalog=/hubs/hubs.cat");
		String down = AdHocEditTest.act(port, page, 39, "&dsid=" + AdHocEditTest.id(page, "NULL", false) + "&col=LNO");
		String up = shown(AdHocEditTest.act(port, down, 45, "&dsid=" + AdHocEditTest.id(down, "3", false) + "&col=HUB"));
		assertEquals(shown(page), up);
		assertEquals("Box Bulk Total" + sums, up);
	}

	@Test
	@Timeout(120)
	void aReportWhoseRunFailsInTheEngineShowsTheEnginesError() throws Exception {
		// 12 crates in 3 depots; the depots of the 2 largest sums of WEIGHT as SQL gives them (a depot, its crates, its sum)
		String url = "jdbc:hsqldb:mem:crates85";
		java.util.List<String> sql = new java.util.ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table CRATES (CNO integer, DEPOT varchar(10), WEIGHT double)");
			for (int i = 1; i <= 12; i++)
				s.execute("insert into CRATES values (" + i + ", '" + new String[] { "Hull", "Gdansk", "Porto" }[i % 3] + "', " + i + ".5)");
			for (java.sql.ResultSet r = s.executeQuery("select DEPOT, sum(WEIGHT) from CRATES group by DEPOT order by 2 desc limit 2"); r.next();) {
				sql.add(r.getString(1));
				for (java.sql.ResultSet n = s.executeQuery("select CNO from CRATES where DEPOT = '" + r.getString(1) + "' order by CNO"); n.next();)
					sql.add(n.getString(1));
				sql.add(String.format("%.2f", r.getDouble(2)));
			}
		}
		// a report set grouped by DEPOT, the top N of the groups by the sum: Top.cls with N 2, Crates.cls with N 0 (refused); published in /crates
		Path dir = Files.createDirectories(home.resolve("crates"));
		Designer d = new DesignerFactory(dir.toString(), "crates.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "CratesDB", "", url, "org.hsqldb.jdbcDriver", new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("CRATES", null, "PUBLIC", "CRATES", CatalogAPI.TABLE, null);
		api.insert("qcrates", CatalogAPI.QUERY);
		for (String column : new String[] { "CNO", "DEPOT", "WEIGHT" })
			api.set("qcrates", "CRATES", column, false);
		assertNotNull(api.insert("WeightByDepot", "", 2, "WEIGHT", "DEPOT"), api.getError());
		assertTrue(api.save());
		String set = d.createReportSet("Crates"), section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qcrates", "dscrates", null, 1));
		String depot = d.insertSectionGroup(section, new jet.api.GroupInfo("DEPOT", jet.api.GroupInfo.ASCENDING));
		d.insertField(d.getHandles(depot, 9, -1)[0], null, "CNO", 11, 0);
		d.insertField(d.getHandles(depot, 8, 0)[0], null, "WeightByDepot", 14, 0);
		d.set(section, "Width", 6.0);
		for (int type : new int[] { 7, 8, 9, 41, 42 })
			for (String h : d.getHandles(section, type, -1))
				d.set(h, "Width", 6.0);
		assertTrue(d.set(depot, "GroupType", 1) && d.set(depot, "SortBy", "WeightByDepot") && d.set(depot, "SortOrder", "Descending")
				&& d.set(depot, "SelectType", 1) && d.set(depot, "SelectN", 2) && d.save(set), d.getError());
		Files.copy(dir.resolve("Crates.cls"), dir.resolve("Top.cls"));
		assertTrue(d.set(depot, "SelectN", 0) && d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "crates");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "crates.cat", "2", "jrs.catalog" }, { "Top.cls", "0", "jrs.report" }, { "Crates.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], dir.resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/crates", node));
		}
		// opened from the Reports page: Top shows its groups as SQL gives them; Crates the engine's error (the N of 0 refused), no empty report
		String reports = get(port, "/servlet/jrserver");
		String page = get(port, link(reports, "/crates/Top.cls"));
		assertEquals(String.join(" ", sql), shown(page).replace(" &nbsp;1&nbsp;of&nbsp;1", ""));
		page = get(port, link(reports, "/crates/Crates.cls"));
		assertTrue(texts(page).contains("(225013) JetRptSectionObject: 225028") && !page.contains("Page "), page);
	}

	@Test
	@Timeout(120)
	void aReportWithASubreportOfAMissingSetShowsAndPagesItsRowsWithoutIt() throws Exception {
		// Banded's sales with a subreport of a set not in the folder in their detail, published in /orphan
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Orphan"), section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1));
		String detail = d.getHandles(section, 9, -1)[0];
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.insertField(detail, null, m, 11, 0);
		assertNotNull(d.insertSubReport(detail, new jet.api.SubReportInfo("Gone.cls", "Report1", false, null, null, null)));
		assertTrue(d.set(section, "Width", 8.0) && d.set(detail, "Width", 8.0) && d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "orphan");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Orphan.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/orphan", node));
		}
		// the engine leaves the subreport out (its note of the missing set no failure of the run): the rows as Banded's, paged and
		// sorted (a run again) on their pages, not the error page
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/orphan/Orphan.cls&jrs.catalog=/orphan/sales.cat");
		String next = get(port, link(page, "next")), sorted = get(port, link(page, "first").replace("op=20", "op=12&comp=JetRptSectionObject&col=AMOUNT&ord=DESCENDING"));
		assertTrue(!(page + next + sorted).contains("<h1>Error</h1>"), page + next + sorted);
		assertEquals("Page 1 of 3: rows 1 S 10.25 to 50 N 500.25 Page 2 of 3: rows 51 S 510.25 to 100 N 1,000.25 Page 2 of 3: rows 70 N 700.25 to 21 S 210.25",
				rows(page) + " " + rows(next) + " " + rows(sorted));
	}

	@Test
	@Timeout(120)
	void aSubreportsRowsAfterTheSearchPanelAreEachParentRowsOwn() throws Exception {
		// teams Low, None and High whose MAXID gives a subreport on q3 its pMax (the orders up to it), published in /teams
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table TEAM (MAXID integer, TNAME varchar(10))");
			for (String row : new String[] { "2, 'Low'", "0, 'None'", "3, 'High'" })
				s.execute("insert into TEAM values (" + row + ")");
		}
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert("TEAM", null, "PUBLIC", "TEAM", CatalogAPI.TABLE, null);
		api.insert("qTeam", CatalogAPI.QUERY);
		for (String column : new String[] { "MAXID", "TNAME" })
			api.set("qTeam", "TEAM", column, false);
		assertTrue(api.save());
		for (String name : new String[] { "Upto", "Teams" }) {
			String set = d.createReportSet(name), section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], false, false, false);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", name.equals("Upto") ? "q3" : "qTeam", "dataset1", null, 1));
			String detail = d.getHandles(section, 9, -1)[0];
			for (String m : name.equals("Upto") ? new String[] { "ONO", "TOTAL" } : new String[] { "MAXID", "TNAME" })
				d.set(d.insertField(detail, null, m, 11, 0), "X", m.endsWith("O") || m.endsWith("D") ? 0.0 : 1.25);
			String sub = name.equals("Upto") ? null : d.insertSubReport(detail, new jet.api.SubReportInfo("Upto.cls", "Report1", false,
					null, java.util.List.of(new jet.api.ParameterLinkInfo("MAXID", "=", "pMax")), null));
			assertTrue(sub == null || d.set(sub, "X", 2.5) && d.set(sub, "Width", 3.0), d.getError());
			assertTrue(d.set(section, "Width", 6.0) && d.set(detail, "Width", 6.0) && d.save(set), d.getError());
		}
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "teams");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Teams.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/teams", node));
		}
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select MAXID, TNAME, ONO, TOTAL from TEAM left join ORDERS on ONO <= MAXID where TNAME <> 'Low' order by MAXID, ONO")) {
			for (String team = ""; r.next(); team = r.getString(2))
				sql.append(team.equals(r.getString(2)) ? "" : " " + r.getInt(1) + " " + r.getString(2)).append(r.getObject(3) == null ? "" : String.format(" %d %,.2f", r.getInt(3), r.getDouble(4)));
		}
		// the search panel (op 37) on each column reads the subreport's records too (its query of the last team's pMax); the report filtered (a run again) then gives each team its own orders
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/teams/Teams.cls&jrs.catalog=/teams/sales.cat");
		String report = link(page, "first").replace("/dhtml?op=20&", "");
		for (int column = 0; column < 4; column++)
			assertTrue(get(port, "/dhtml?op=37&iscontent=false&column_name=" + column + "&" + report).contains("|search|"));
		assertEquals(sql.toString().trim(), shown(get(port, "/dhtml?op=25&comp=JetRptSectionObject&col=TNAME&operate=neq&value=Low&logic=END&" + report)));
	}

	@Test
	@Timeout(120)
	void aSubreportOnAQueryWithABusinessViewShowsEachParentRowsOwnOnTheFirstOpen() throws Exception {
		// crews whose CAP is pMax of a subreport on qUnder (the orders up to it; qUnder has the view bvUnder, the data set not), in /crew
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table CREW (CAP integer, CNAME varchar(10))");
			for (String row : new String[] { "2, 'Alpha'", "0, 'Bravo'", "1, 'Delta'" })
				s.execute("insert into CREW values (" + row + ")");
		}
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert("CREW", null, "PUBLIC", "CREW", CatalogAPI.TABLE, null);
		api.insert("qCrew", CatalogAPI.QUERY);
		api.set("qCrew", "CREW", "CAP", false);
		api.set("qCrew", "CREW", "CNAME", false);
		api.insert("qUnder", CatalogAPI.QUERY);
		String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "qUnder", "bvUnder", false), new jet.api.BusinessViewCategoryInfo("Under"));
		for (String column : new String[] { "ONO", "TOTAL" }) {
			api.set("qUnder", "ORDERS", column, false);
			api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column));
		}
		assertTrue(api.setCondition("Data Source 1", "qUnder", "ORDERS.ONO", "<=", "@pMax", "and") && api.save(), api.getError());
		for (String[] r : new String[][] { { "Under", "qUnder", "ONO", "TOTAL" }, { "Crew", "qCrew", "CAP", "CNAME" } }) {
			String set = d.createReportSet(r[0]), section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], false, false, false);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", r[1], "dataset1", null, 1));
			String detail = d.getHandles(section, 9, -1)[0];
			d.insertField(detail, null, r[2], 11, 0);
			d.set(d.insertField(detail, null, r[3], 11, 0), "X", 1.25);
			String sub = r[0].equals("Under") ? null : d.insertSubReport(detail, new jet.api.SubReportInfo("Under.cls", "Report1", false,
					null, java.util.List.of(new jet.api.ParameterLinkInfo("CAP", "=", "pMax")), null));
			assertTrue(sub == null || d.set(sub, "X", 2.5) && d.set(sub, "Width", 3.0), d.getError());
			assertTrue(d.set(section, "Width", 6.0) && d.set(detail, "Width", 6.0) && d.save(set), d.getError());
		}
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "crew");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Crew.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/crew", node));
		}
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select CAP, CNAME, ONO, TOTAL from CREW left join ORDERS on ONO <= CAP order by CNAME, ONO")) {
			for (String crew = ""; r.next(); crew = r.getString(2))
				sql.append(crew.equals(r.getString(2)) ? "" : " " + r.getInt(1) + " " + r.getString(2)).append(r.getObject(3) == null ? "" : String.format(" %d %,.2f", r.getInt(3), r.getDouble(4)));
		}
		// each crew its own orders (Bravo none), not Alpha's in every row
		assertEquals(sql.toString().trim(), shown(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/crew/Crew.cls&jrs.catalog=/crew/sales.cat")));
	}

	@Test
	@Timeout(120)
	void aSortOfATableOrdersItsRowsWithinItsGroups() throws Exception {
		// a table of the sales grouped by REGION (its sums in the group's footer), published in /tables
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Table"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
		java.util.Vector detail = new java.util.Vector(), sum = new java.util.Vector(), children = new java.util.Vector();
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			detail.add(new jet.api.DisplayFieldInfo(null, m, m, null, 1.2, 0.25, 0, 0));
		sum.add(new jet.api.DisplayFieldInfo(null, "SumAmount", "SumAmount", null, 1.2, 0.25, 0, 0));
		jet.api.TableGroupInfo group = new jet.api.TableGroupInfo("REGION", jet.api.TableGroupInfo.ASCENDING);
		group.addFooterInfo(new jet.api.TableHeaderFooterInfo(sum));
		group.addChild(new jet.api.TableDetailInfo(detail, false, false, false));
		children.add(group);
		assertNotNull(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1), null, null, children, false), false), d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "tables");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Table.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/tables", node));
		}
		// the browser's sort of the table by AMOUNT descending: page 1 begins with N's header (its name) and rows as SQL orders them
		StringBuilder sql = new StringBuilder("N");
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select ID, AMOUNT from SALES where REGION = 'N' order by AMOUNT desc limit 5")) {
			while (r.next())
				sql.append(String.format(" %d N %,.2f", r.getInt(1), r.getDouble(2)));
		}
		java.util.regex.Matcher opened = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">/tables/Table.cls<").matcher(get(port, "/servlet/jrserver"));
		assertTrue(opened.find()); // opened from the Reports page
		String page = get(port, opened.group(1).replace("&amp;", "&"));
		page = shown(get(port, link(page, "first").replace("op=20", "op=12&comp=JetRptNewTable&col=AMOUNT&ord=DESCENDING")));
		assertTrue(page.startsWith(sql.toString().trim() + " "), page);
	}


	@Test
	@Timeout(240)
	void twoReportsOfASetOnOneQueryOpenedAtOnceEachShowTheirRows() throws Exception {
		// the set Both on qUpTo (ID up to pMax, with the business view bvUpTo): Listing, a banded object of ID, REGION and AMOUNT, and Grid, a table of ID and AMOUNT
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert("qUpTo", CatalogAPI.QUERY);
		String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "qUpTo", "bvUpTo", false), new jet.api.BusinessViewCategoryInfo("Sales"));
		for (String column : new String[] { "ID", "REGION", "AMOUNT" }) {
			api.set("qUpTo", "SALES", column, false);
			api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column));
		}
		assertTrue(api.setCondition("Data Source 1", "qUpTo", "SALES.ID", "<=", "@pMax", "and") && api.save(), api.getError());
		String set = d.createReportSet("Both");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Listing"), 66, -1)[0], true, true, true), detail = d.getHandles(section, 9, -1)[0];
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qUpTo", "dsList", null, 1));
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.insertField(detail, null, m, 11, 0);
		assertTrue(d.set(section, "Width", 8.0) && d.set(detail, "Width", 8.0), d.getError());
		String rpt = d.addReport(set, "Grid"), body = d.getHandles(rpt, 66, -1)[0];
		java.util.Vector fields = new java.util.Vector(), children = new java.util.Vector();
		for (String column : new String[] { "ID", "AMOUNT" })
			fields.add(new jet.api.DisplayFieldInfo(null, column, column, null, 1, 0.25, 0, 0));
		children.add(new jet.api.TableDetailInfo(fields, false, false, false));
		assertNotNull(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "qUpTo", "dsGrid", null, 1), null, null, children, false), false), d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "both");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Both.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/both", node));
		}
		// opened with both, four times at once: each page Grid's rows, Listing's page its rows, as SQL has them
		StringBuilder grid = new StringBuilder(), listing = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select ID, REGION, AMOUNT from SALES where ID <= 5 order by ID")) {
			while (r.next()) {
				grid.append(String.format(" %d %.2f", r.getInt(1), r.getDouble(3)));
				listing.append(String.format(" %d %s %.2f", r.getInt(1), r.getString(2), r.getDouble(3)));
			}
		}
		String open = link(get(port, "/servlet/jrserver"), "/both/Both.cls") + "&jrs.param$pMax=5&jrs.report_sheet$Listing=true&jrs.report_sheet$Grid=true";
		java.util.List<java.util.concurrent.Future<String>> pages = new java.util.ArrayList<>();
		java.util.concurrent.ExecutorService browser = java.util.concurrent.Executors.newFixedThreadPool(4);
		for (int i = 0; i < 4; i++)
			pages.add(browser.submit(() -> get(port, open)));
		browser.shutdown();
		for (java.util.concurrent.Future<String> page : pages) {
			assertTrue(page.get().contains("Report: Grid"), page.get());
			assertEquals(grid.toString().trim(), shown(page.get()));
			assertEquals(listing.toString().trim(), shown(get(port, link(page.get(), "Listing"))));
		}
	}

	@Test
	@Timeout(240)
	void aResultOfASetOfTwoSavedFromItsCurrentReportOpensAsAVersion() throws Exception {
		// the set Duo of two banded objects of the parcels' PNO, Kept, then Current; published in /duo
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Duo");
		for (String name : new String[] { "Kept", "Current" }) {
			String section = d.insertBandedObject(d.getHandles(d.addReport(set, name), 66, -1)[0], true, true, true);
			d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qp", "ds" + name, null, 1));
			String detail = d.getHandles(section, 9, -1)[0];
			d.insertField(detail, null, "PNO", 11, 0);
			assertTrue(d.set(section, "Width", 6.0) && d.set(detail, "Width", 6.0), d.getError());
		}
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "duo");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Duo.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/duo", node));
		}
		// opened from the Reports page (its current report Current alone), its result data saved as a version
		String open = link(get(port, "/servlet/jrserver"), "/duo/Duo.cls");
		String page = get(port, open);
		assertTrue(page.contains("Report: Current") && shown(page).startsWith("1 2 3 4 "), shown(page));
		String saved = AdHocEditTest.act(port, page, 51, "&option_format=999&Save_to_Version=true&usersavefilename=duo1");
		assertTrue(texts(saved).contains("duo1.rsd"), saved);
		// the version opens with Current's page of that run (Kept did not run)
		assertEquals(shown(page), shown(get(port, open + "&jrs.rst_version=1")));
	}

	@Test
	@Timeout(240)
	void aVersionOfASetWithASubreportOpensWithEachParentRowsOwnRows() throws Exception {
		// harbors (NULLs, one without lots) whose MINTON is pMinTon of a subreport on qLot (TONNAGE >= pMinTon); the set Quay of Plain, then Harbors holding it
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table QUAYSIDE (MINTON integer, HNAME varchar(10))");
			s.execute("create table CARGOLOT (TONNAGE integer, LNAME varchar(10))");
			for (String row : new String[] { "30, 'Lisbon'", "99, 'Oslo'", "null, 'Nowhere'", "10, null" })
				s.execute("insert into QUAYSIDE values (" + row + ")");
			for (String row : new String[] { "5, 'Salt'", "12, null", "31, 'Coal'", "null, 'Tea'", "40, 'Ore'" })
				s.execute("insert into CARGOLOT values (" + row + ")");
		}
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		assertNotNull(api.insert("QUAYSIDE", null, "PUBLIC", "QUAYSIDE", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("CARGOLOT", null, "PUBLIC", "CARGOLOT", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("pMinTon", "", "Tons?", CatalogAPI.INTEGER, "0"), api.getError());
		for (String[] q : new String[][] { { "qHarbor", "QUAYSIDE", "MINTON", "HNAME" }, { "qLot", "CARGOLOT", "TONNAGE", "LNAME" } }) {
			api.insert(q[0], CatalogAPI.QUERY);
			assertTrue(api.set(q[0], q[1], q[2], false) && api.set(q[0], q[1], q[3], false), api.getError());
		}
		assertTrue(api.setCondition("Data Source 1", "qLot", "CARGOLOT.TONNAGE", ">=", "@pMinTon", "and") && api.save(), api.getError());
		String lots = d.createReportSet("Lots"), quay = d.createReportSet("Quay");
		for (String[] r : new String[][] { { lots, "Report1", "qLot", "TONNAGE", "LNAME" }, { quay, "Plain", "qLot", "TONNAGE", "LNAME" }, { quay, "Harbors", "qHarbor", "MINTON", "HNAME" } }) {
			String section = d.insertBandedObject(d.getHandles(d.addReport(r[0], r[1]), 66, -1)[0], false, false, false);
			d.bindDataSet(section, d.addDataset(r[0], "Data Source 1", r[2], "ds" + r[1], null, 1));
			String detail = d.getHandles(section, 9, -1)[0];
			d.insertField(detail, null, r[3], 11, 0);
			d.set(d.insertField(detail, null, r[4], 11, 0), "X", 1.25);
			String sub = r[1].equals("Harbors") ? d.insertSubReport(detail, new jet.api.SubReportInfo("Lots.cls", "Report1", false,
					null, java.util.List.of(new jet.api.ParameterLinkInfo("MINTON", "=", "pMinTon")), null)) : null;
			assertTrue(sub == null || d.set(sub, "X", 2.5) && d.set(sub, "Width", 3.0), d.getError());
			assertTrue(d.set(section, "Width", 6.0) && d.set(detail, "Width", 6.0), d.getError());
		}
		assertTrue(d.save(lots) && d.save(quay), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "quay");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Quay.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/quay", node));
		}
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select MINTON, HNAME from QUAYSIDE");
				java.sql.PreparedStatement lot = c.prepareStatement("select TONNAGE, LNAME from CARGOLOT where TONNAGE >= ?")) {
			while (r.next()) {
				sql.append(r.getObject(1) == null ? "" : " " + r.getInt(1)).append(r.getObject(2) == null ? "" : " " + r.getString(2));
				lot.setObject(1, r.getObject(1));
				for (java.sql.ResultSet l = lot.executeQuery(); l.next();)
					sql.append(" " + l.getInt(1)).append(l.getObject(2) == null ? "" : " " + l.getString(2));
			}
		}
		// opened from the Reports page (its current report Harbors), its result data saved as a version, which opens again
		String open = link(get(port, "/servlet/jrserver"), "/quay/Quay.cls");
		String page = get(port, open);
		assertEquals(sql.toString().trim(), shown(page));
		String saved = AdHocEditTest.act(port, page, 51, "&option_format=999&Save_to_Version=true&usersavefilename=quay1");
		java.io.StringWriter log = new java.io.StringWriter();
		org.apache.log4j.WriterAppender appender = new org.apache.log4j.WriterAppender(new org.apache.log4j.SimpleLayout(), log);
		org.apache.log4j.Logger.getLogger("jet.JRLog").addAppender(appender);
		try {
			// each harbor with its own lots as the run read them (the subreport's report set read from the file), and no error logged
			assertEquals(sql.toString().trim(), shown(get(port, link(saved, "Open the result"))));
		} finally {
			org.apache.log4j.Logger.getLogger("jet.JRLog").removeAppender(appender);
		}
		assertTrue(!log.toString().contains("reportset"), log.toString());
	}

	@Test
	@Timeout(120)
	void aCrosstabOnAParameterOfNoRowShowsItsTotalAsSqlHasIt() throws Exception {
		// the set Crossed: a crosstab of q2's sales (ID up to pMax) by REGION, their sums of AMOUNT; published in /crossed
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		String set = d.createReportSet("Crossed"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
		d.addDataset(set, "Data Source 1", "q2", "dataset2", null, 1);
		java.util.Vector<jet.api.CTRowColFieldInfo> cols = new java.util.Vector<>(), rows = new java.util.Vector<>();
		java.util.Vector<jet.api.CTAggFieldInfo> sums = new java.util.Vector<>();
		cols.add(new jet.api.CTRowColFieldInfo(null, "REGION", jet.api.CTRowColFieldInfo.ASCENDING, null));
		rows.add(new jet.api.CTRowColFieldInfo(null, "REGION", jet.api.CTRowColFieldInfo.ASCENDING, null));
		sums.add(new jet.api.CTAggFieldInfo(null, "AMOUNT", jet.api.CTAggFieldInfo.SUM));
		jet.api.CrossTabInfo crosstab = new jet.api.CrossTabInfo("dataset2", cols, rows, sums, 0, false);
		crosstab.setInheritDataSet(false);
		assertNotNull(d.insertCrossTab(body, crosstab), d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "crossed");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Crossed.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/crossed", node));
		}
		// pMax 0, no sale: the crosstab's total of none, as SQL's sum of no row (was: the error page, the crosstab never prepared without a record)
		String sum;
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select sum(AMOUNT) from SALES where ID <= 0")) {
			r.next();
			sum = String.valueOf(r.getObject(1)).toUpperCase();
		}
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/crossed/Crossed.cls&jrs.catalog=/crossed/sales.cat&jrs.param$pMax=0");
		assertTrue(page.contains("Page 1 of 1:"), page);
		assertEquals("Total Total " + sum, shown(page).replace("&nbsp;1&nbsp;of&nbsp;1", "").trim(), page);
	}

	@Test
	@Timeout(180)
	void aTableOfNoRowSavesToEachFormatWithItsHeader() throws Exception {
		// 120 reels, NULLs in each column; the set Reels: a table of qReels (FRAMES at least pMinFr) grouped by STUDIO, with the
		// count and sum in the group's footer and the total in the table's footer; published in /reels
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table REELS (REEL_ID integer, STUDIO varchar(12), FRAMES integer, LEN double)");
			for (int i = 1; i <= 120; i++)
				s.execute("insert into REELS values (" + (i % 17 == 0 ? "null" : i) + ", " + (i % 11 == 0 ? "null" : "'" + new String[] { "Ardent", "Bellwood", "Cinetta" }[i % 3] + "'")
						+ ", " + (i % 13 == 0 ? "null" : i % 30) + ", " + (i % 7 == 0 ? "null" : i * 1.5) + ")");
		}
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert("REELS", null, "PUBLIC", "REELS", CatalogAPI.TABLE, null);
		api.insert("qReels", CatalogAPI.QUERY);
		for (String column : new String[] { "REEL_ID", "STUDIO", "FRAMES", "LEN" })
			api.set("qReels", "REELS", column, false);
		assertNotNull(api.insert("pMinFr", "", "Min frames?", CatalogAPI.INTEGER, "0"), api.getError());
		assertTrue(api.setCondition("Data Source 1", "qReels", "REELS.FRAMES", ">=", "@pMinFr", "and"), api.getError());
		assertNotNull(api.insert("CountReels", "", CatalogAPI.COUNT, "REEL_ID", "STUDIO"), api.getError());
		assertNotNull(api.insert("SumFrames", "", CatalogAPI.SUM, "FRAMES", "STUDIO"), api.getError());
		assertNotNull(api.insert("TotFrames", "", CatalogAPI.SUM, "FRAMES", null), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Reels"), rpt = d.addReport(set, "Report1"), body = d.getHandles(rpt, 66, -1)[0];
		java.util.Vector header = new java.util.Vector(), detail = new java.util.Vector(), sums = new java.util.Vector(), total = new java.util.Vector(), children = new java.util.Vector();
		for (String label : new String[] { "Reel", "Studio", "Frames", "Length" }) {
			jet.api.DisplayFieldInfo text = new jet.api.DisplayFieldInfo(null, label, label, null, 1, 0.25, 0, 0);
			text.setFieldType(jet.api.DisplayFieldInfo.TEXTFIELD);
			header.add(text);
		}
		for (String m : new String[] { "REEL_ID", "STUDIO", "FRAMES", "LEN" })
			detail.add(new jet.api.DisplayFieldInfo(null, m, m, null, 1, 0.25, 0, 0));
		for (String m : new String[] { "CountReels", "SumFrames" })
			sums.add(new jet.api.DisplayFieldInfo(null, m, m, null, 1, 0.25, 0, 0));
		total.add(new jet.api.DisplayFieldInfo(null, "TotFrames", "TotFrames", null, 1, 0.25, 0, 0));
		jet.api.TableGroupInfo group = new jet.api.TableGroupInfo("STUDIO", jet.api.TableGroupInfo.ASCENDING);
		group.addFooterInfo(new jet.api.TableHeaderFooterInfo(sums));
		group.addChild(new jet.api.TableDetailInfo(detail, false, false, false));
		children.add(group);
		assertNotNull(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "qReels", "dsReels", null, 1),
				new jet.api.TableHeaderFooterInfo(header), new jet.api.TableHeaderFooterInfo(total), children, false), false), d.getError());
		d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "reels");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Reels.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/reels", node));
		}
		// pMinFr 999, no reel: each save (op 51) answers a file holding the table's header (PostScript's strings in hex), its
		// footer's total of none an empty line in the text, with no error logged (was: the error page, the exporters stopping at the cells of no record)
		String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/reels/Reels.cls&jrs.catalog=/reels/sales.cat&jrs.param$pMinFr=999");
		String save = link(page, "first").replace("op=20", "op=51") + "&option_format=";
		java.io.StringWriter log = new java.io.StringWriter();
		org.apache.log4j.WriterAppender errors = new org.apache.log4j.WriterAppender(new org.apache.log4j.PatternLayout("%m%n"), log);
		errors.setThreshold(org.apache.log4j.Level.ERROR);
		org.apache.log4j.Logger.getRootLogger().addAppender(errors);
		try {
			for (int format : new int[] { 0, 2, 3, 4, 5, 6, 7 }) {
				String saved = get(port, save + format);
				assertTrue(saved.contains("Open the result"), format + " " + saved);
				byte[] file = bytes(link(saved, "Open the result"));
				String text = format == 2 ? new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(file)).getTextFromPage(1) : new String(file, "ISO-8859-1");
				for (String label : new String[] { "Reel", "Studio", "Frames", "Length" })
					assertTrue(text.contains(format == 3 ? "<" + java.util.HexFormat.of().formatHex(label.getBytes("ISO-8859-1")) + ">" : label), format + " " + text);
				assertTrue(format != 5 || text.equals("Reel Studio Frames Length\r\n\r\n"), text);
			}
			// printed as HTML: the redirect to its file, served as op 19 (was: the file, and the op missing from the path logged)
			assertTrue(texts(get(port, link(page, "first").replace("op=20", "op=29") + "&printType=html")).contains("Studio"));
		} finally {
			org.apache.log4j.Logger.getRootLogger().removeAppender(errors);
		}
		assertEquals("", log.toString());
		// as the page shows it
		assertEquals("Reel Studio Frames Length", shown(page));
	}


	@Test
	@Timeout(120)
	void theSearchPanelListsTheColumnsOfTheRecordsAndAGroupsSumIsSearchedByItsText() throws Exception {
		String report = link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/OrdersSums.cls&jrs.catalog=/probe/sales.cat&jrs.param$pMax=70"), "first")
				.replace("/dhtml?op=20&", "");
		java.util.regex.Matcher ids = java.util.regex.Pattern.compile("sessionid=(\\d+)&rptsetid=(\\d+)").matcher(report);
		assertTrue(ids.find());
		// as SQL has them: TOTAL's values in ranges of 50, the fifth of the second, and Lyon's sum
		java.util.List<String> totals = new java.util.ArrayList<>();
		String lyon;
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.PreparedStatement s = c.prepareStatement("select distinct TOTAL from ORDERS where ONO <= ? order by TOTAL");
				java.sql.PreparedStatement sum = c.prepareStatement("select sum(TOTAL) from ORDERS where ONO <= ? and CITY = ?")) {
			s.setInt(1, 70);
			for (java.sql.ResultSet r = s.executeQuery(); r.next();)
				totals.add(String.valueOf(r.getDouble(1)).replace(".", "%2e"));
			sum.setInt(1, 70);
			sum.setString(2, "Lyon");
			java.sql.ResultSet r = sum.executeQuery();
			r.next();
			lyon = String.format("%,.2f", r.getDouble(1));
		}
		// the panel (op 37) on TOTAL, the third of the records' columns (the groups' summaries are none of them)
		// then its second range's fifth value (a numerical column's values counted from 1)
		assertTrue(get(port, "/dhtml?op=37&iscontent=false&column_name=2&" + report).contains("|search|"));
		assertTrue(get(port, "/dhtml?op=37&iscontent=false&value_range_name=1&value_name=5&" + report).contains("|search|"));
		Search search = DHTMLService.getInstance().getDHTMLRptSheet(ids.group(1), ids.group(2), "Report1").getSearch();
		String panel = search.refreshArray(false);
		assertTrue(panel.contains("[[\"CITY\",\"CITY\"],[\"ONO\",\"ONO\"],[\"TOTAL\",\"TOTAL\"]],2,[\"" + totals.get(0) + "%20%2d%20" + totals.get(49) + "\",\""
				+ totals.get(50) + "%20%2d%20" + totals.get(totals.size() - 1) + "\"],1,[\"" + String.join("\",\"", totals.subList(50, totals.size())) + "\"]"), panel);
		assertEquals(totals.get(54).replace("%2e", "."), search.getTarget());
		assertTrue(!get(port, "/dhtml?op=34&" + report).contains("|searchFail|"));
		// Lyon's sum in its footer, by its text
		get(port, "/dhtml?op=37&iscontent=true&content=" + java.net.URLEncoder.encode(lyon, "UTF-8") + "&" + report);
		assertTrue(search.isContent() && !get(port, "/dhtml?op=34&" + report).contains("|searchFail|"), lyon);
	}

	@Test
	@Timeout(180)
	void theResetOfATableGroupedTwiceShowsItsRowsAsSqlAlsoAfterADrill() throws Exception {
		// 40 trips, NULLs in every column, fares of 1,000 and up; the set Trips: Report1 a table by TOWN, Report2 by TOWN and CHAUFFEUR
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table RIDES (RIDE_ID integer, TOWN varchar(12), CHAUFFEUR varchar(12), TARIFF double)");
			for (int i = 1; i <= 40; i++)
				s.execute("insert into RIDES values (" + (i % 17 == 0 ? "null" : i) + ", " + (i % 11 == 0 ? "null" : "'" + new String[] { "Bonn", "Essen", "Kiel" }[i % 3] + "'")
						+ ", " + (i % 13 == 0 ? "null" : "'" + new String[] { "Anna", "Boris" }[i % 2] + "'") + ", " + (i % 7 == 0 ? "null" : 1000 + i * 12.5) + ")");
		}
		Designer d = new DesignerFactory(home.resolve("in").toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert("RIDES", null, "PUBLIC", "RIDES", CatalogAPI.TABLE, null);
		api.insert("qRides", CatalogAPI.QUERY);
		for (String column : new String[] { "RIDE_ID", "TOWN", "CHAUFFEUR", "TARIFF" })
			api.set("qRides", "RIDES", column, false);
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("Rides");
		for (int n = 1; n <= 2; n++) {
			String rpt = d.addReport(set, "Report" + n), body = d.getHandles(rpt, 66, -1)[0];
			java.util.Vector detail = new java.util.Vector(), children = new java.util.Vector();
			for (String m : new String[] { "RIDE_ID", "TOWN", "CHAUFFEUR", "TARIFF" })
				detail.add(new jet.api.DisplayFieldInfo(null, m, m, null, 1, 0.25, 0, 0));
			jet.api.TableGroupInfo group = new jet.api.TableGroupInfo("TOWN", jet.api.TableGroupInfo.ASCENDING), inner = group;
			if (n == 2)
				group.addChild(inner = new jet.api.TableGroupInfo("CHAUFFEUR", jet.api.TableGroupInfo.ASCENDING));
			inner.addChild(new jet.api.TableDetailInfo(detail, false, false, false));
			children.add(group);
			assertNotNull(d.insertTable(body, new jet.api.TableTemplateInfo(d.addDataset(set, "Data Source 1", "qRides", "dsRides" + n, null, 1), null, null, children, false), false), d.getError());
			d.insertPageStartEnd(d.insertPage(rpt), body, 0, 1);
		}
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable node = new Hashtable();
		node.put("jrs.node_name", "rides");
		rm.addFolder("admin", "/", node);
		for (String[] r : new String[][] { { "sales.cat", "2", "jrs.catalog" }, { "Rides.cls", "0", "jrs.report" } }) {
			node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], home.resolve("in").resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/rides", node));
		}
		// as SQL has them: each town (NULL first, its name empty), each of its chauffeurs, their rides in the table's order
		StringBuilder sql = new StringBuilder();
		try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:view32", "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select RIDE_ID, TOWN, CHAUFFEUR, TARIFF from RIDES")) {
			java.util.List<String[]> rows = new java.util.ArrayList<>();
			while (r.next())
				rows.add(new String[] { r.getString(1), r.getString(2), r.getString(3), r.getObject(4) == null ? null : String.format("%,.2f", r.getDouble(4)) });
			java.util.Comparator<String> nulls = java.util.Comparator.nullsFirst(java.util.Comparator.naturalOrder());
			rows.sort(java.util.Comparator.comparing((String[] w) -> w[1], nulls).thenComparing(w -> w[2], nulls));
			String[] last = { "?", "?" };
			for (String[] w : rows) {
				if (!java.util.Objects.equals(w[1], last[0]))
					sql.append(' ').append(w[1] == null ? "" : w[1]).append(' ').append(w[2] == null ? "" : w[2]);
				else if (!java.util.Objects.equals(w[2], last[1]))
					sql.append(' ').append(w[2] == null ? "" : w[2]);
				last = new String[] { w[1], w[2] };
				for (String v : w)
					sql.append(' ').append(v == null ? "" : v);
			}
		}
		String open = link(get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/rides/Rides.cls&jrs.catalog=/rides/sales.cat&jrs.report_sheet$Report1=true&jrs.report_sheet$Report2=true"), "first");
		String page = get(port, open.replaceAll("rptname=[^&]*", "rptname=Report2"));
		assertTrue(sql.toString().replaceAll(" +", " ").trim().startsWith(shown(page)), shown(page));
		// the reset of the table (op 76): its rows as they were (was: the error page, its sections not written yet)
		assertEquals(shown(page), shown(AdHocEditTest.act(port, page, 76, "&com_inst_name=JetRptNewTable1")));
		// drill down from Bonn to RIDE_ID: Bonn's rides by RIDE_ID and chauffeur; the reset keeps the drill, the drill up (from the
		// header of the ride 3) gives the page back
		String down = AdHocEditTest.act(port, page, 44, "&dsid=" + AdHocEditTest.id(page, "Bonn", false) + "&col=RIDE_ID");
		assertTrue(shown(down).startsWith("3 Boris 3 Bonn Boris 1,037.50 6 Anna 6 Bonn Anna 1,075.00 "), shown(down));
		String reset = AdHocEditTest.act(port, down, 76, "&com_inst_name=JetRptNewTable1");
		assertEquals(shown(down), shown(reset));
		assertEquals(shown(page), shown(AdHocEditTest.act(port, reset, 45, "&dsid=" + AdHocEditTest.id(down, "3", false) + "&col=TOWN")));
	}
}
