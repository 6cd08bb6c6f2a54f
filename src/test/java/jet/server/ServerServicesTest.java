package jet.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.server.api.ResourceManager;
import jet.webreport.ActionResult;
import jet.webreport.ActiveReportService;
import jet.webreport.UserInfo;
import toolkit.db.DbTools;
import jet.portlet.factory.ServiceFactoryManager;
import jet.server.api.admin.ClusterAdminService;
import jet.server.api.cluster.ClusterException;
import jet.server.api.cluster.ClusterService;
import jet.server.api.cluster.Member;
import jet.server.profiling.bean.ProfilingCounter;
import jet.server.profiling.bean.ProfilingFactory;
import jet.server.rmi.RemoteObjectFactory;
import jet.webreport.FileAccessService;
import jet.ws.xfire.server.service.JReportServerWs;

/** Behind the licence check, the server's web services answer SOAP calls. */
class ServerServicesTest {

	@TempDir
	static Path home;

	static server.servlet.http.HttpServer server;

	static int port;

	static int rmiPort;

	@BeforeAll
	static void start() throws Exception {
		// one scheduler a JVM: that of a server started earlier here goes
		org.quartz.Scheduler left = org.quartz.impl.SchedulerRepository.getInstance().lookup("JRReportScheduler");
		if (left != null)
			left.shutdown();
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
		port = ServerPagesTest.freePort();
		Path props = home.resolve("bin/server.properties");
		Files.writeString(props, Files.readString(props)
				.replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + ServerPagesTest.freePort())
				.replace("httpserver.dashboard.port=8887", "httpserver.dashboard.port=" + ServerPagesTest.freePort())
				+ "\nrmi.server.enabled=true\nrmi.port=" + (rmiPort = ServerPagesTest.freePort()) + "\n");
		Path servlets = home.resolve("bin/servlet.properties");
		Files.writeString(servlets, Files.readString(servlets).replace("jrs.webservice.port=8888", "jrs.webservice.port=" + port));
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();
		server = jet.server.HttpServer.start();
		design(Files.createDirectories(home.resolve("in")));
		// the server holds only what was published: the design folder keeps a file never published
		for (java.io.File f : home.resolve("in").toFile().listFiles())
			Files.delete(f.toPath());
		Files.writeString(home.resolve("in/prices.txt"), "QTY 4");
	}

	/** A catalog over an HSQLDB table of five sales (the fifth NULLs) and a report of the rows up to the parameter pMax, made with the designer API in dir and published into /svc. */
	static void design(Path dir) throws Exception {
		String url = "jdbc:hsqldb:mem:svc44", driver = "org.hsqldb.jdbcDriver";
		Class.forName(driver);
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "sa", ""); java.sql.Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT double)");
			java.sql.PreparedStatement p = c.prepareStatement("insert into SALES values (?, ?, ?)");
			int[] types = { java.sql.Types.INTEGER, java.sql.Types.VARCHAR, java.sql.Types.DOUBLE };
			for (Object[] row : new Object[][] { { 1, "North", 10.25 }, { 2, "South", 20.5 }, { 3, "East", 30.75 }, { 4, "Ash, \"Oak\"", 1240.5 }, { 5, null, null } }) {
				for (int i = 0; i < row.length; i++)
					p.setObject(i + 1, row[i], types[i]);
				p.execute();
			}
		}
		Designer d = new DesignerFactory(dir.toString(), "svc.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("pMax", "", "Max ID?", CatalogAPI.INTEGER, "2");
		api.insert("q2", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q2", "SALES", column, false);
		assertTrue(api.setCondition("Data Source 1", "q2", "SALES.ID", "<=", "@pMax", "and"), api.getError());
		// the server's data service fetches the fields of the query's business view
		String category = api.insertBusinessViewCategory(api.insertBusinessView("Data Source 1", "q2", "bv2", false),
				new jet.api.BusinessViewCategoryInfo("Sales"));
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.insertBusinessViewDetail(category, new jet.api.BVDetailInfo(column, column));
		assertTrue(api.save());
		String set = d.createReportSet("q2");
		String ds = d.addDataset(set, "Data Source 1", "q2", "dataset1", null, 1);
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		d.set(section, "Width", 6.0);
		String detail = d.getHandles(section, 9, -1)[0];
		d.set(detail, "Width", 6.0);
		double x = 0;
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.set(d.insertField(detail, null, m, 11, 0), "X", x += 1.5);
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
		// the report again in /svc2, a folder without a catalog
		for (String f : new String[] { "svc", "svc2" }) {
			Hashtable folder = new Hashtable();
			folder.put("jrs.node_name", f);
			rm.addFolder("admin", "/", folder);
		}
		for (String[] r : new String[][] { { "svc.cat", "2", "jrs.catalog", "/svc" }, { "q2.cls", "0", "jrs.report", "/svc" }, { "q2.cls", "0", "jrs.report", "/svc2" } }) {
			Hashtable node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], dir.resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", r[3], node));
		}
	}

	@AfterAll
	static void stop() {
		server.quitWithoutExit();
		BehindLicence.reset();
		// the opened reports' data service belongs to this server; the next server makes its own
		jet.server.db.core.GlobalDataService.shutdown();
	}

	static Object service(String name, Class type) throws Exception {
		Properties p = new Properties();
		p.setProperty("ws.root.url", "http://localhost:" + port);
		return ServiceFactoryManager.getServiceFactory("jet.portlet.factory.impl.XFireServiceFactory", p).getService(name, type);
	}

	@Test
	void theWebServicesAnswerSoapCalls() throws Exception {
		FileAccessService files = (FileAccessService) service("FileAccessService", FileAccessService.class);
		assertTrue(files.exists(home.resolve("bin/server.properties").toString()));
		assertFalse(files.exists(home.resolve("bin/none.properties").toString()));
		// a file read by its handle, the bytes sent as an attachment
		int file = files.open(home.resolve("bin/server.properties").toString(), "r");
		assertEquals(Files.readString(home.resolve("bin/server.properties")).substring(0, 20), new String(files.read(file, 20), "ISO-8859-1"));
		// a seek may pass the end of the file; a read there gives no byte
		files.seek(file, Files.size(home.resolve("bin/server.properties")) + 10);
		assertEquals(0, files.read(file, 20).length);
		files.close(file);
		// the parameter panel of a report: its parameter with its prompt and default value, for the
		// report's parameter engine, its catalog the one of its folder; a report that the resource
		// tree does not hold gives the service's fault
		JReportServerWs ws = (JReportServerWs) service("jrserver", JReportServerWs.class);
		Properties p = new Properties();
		p.setProperty("jrs.report", "/svc/q2.cls");
		String panel = new String(ws.getParameterPanel("admin", p), "UTF-8").replaceAll("\\s+", " ");
		assertTrue(panel.contains("Max ID? </div>") && panel.contains("name=\"jrs.param$pMax\"") && panel.contains("value=\"2\""), panel);
		assertTrue(panel.contains("name=\"jrs.engine_id\" value=\"ReportInfoCache"), panel);
		p.setProperty("jrs.report", "/svc/none.cls");
		assertTrue(assertThrows(jet.server.api.RptServerException.class, () -> ws.getParameterPanel("admin", p)).getMessage().endsWith(": /svc/none.cls"));
		p.setProperty("jrs.report", "/svc2/q2.cls");
		// a report in a folder without a catalog: its panel, read without a catalog, has no parameter
		assertFalse(new String(ws.getParameterPanel("admin", p), "UTF-8").contains("jrs.param$"));
	}

	@Test
	void theParameterPanelListsTheBoundColumnsDistinctValues() throws Exception {
		// 24 orders, cities repeated and NULL; a report of the orders of pCity (bound to CITY, distinct) up to pTop
		String url = "jdbc:hsqldb:mem:bnd24", driver = "org.hsqldb.jdbcDriver";
		String[] cities = { "Lyon", "Paris", null, "Nantes", "Paris", "Lille", "Lyon", "Nice" };
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "sa", ""); java.sql.Statement s = c.createStatement()) {
			s.execute("create table ORDERS (ORDER_ID integer, CITY varchar(12))");
			for (int i = 1; i <= 24; i++)
				s.execute("insert into ORDERS values (" + i + ", " + (cities[i % 8] == null ? "null" : "'" + cities[i % 8] + "'") + ")");
		}
		Path dir = Files.createDirectories(home.resolve("bnd"));
		Designer d = new DesignerFactory(dir.toString(), "bnd.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "OrdersDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, null);
		String city = api.insert("pCity", "", "City?", CatalogAPI.STRING, "Paris");
		assertTrue(api.set(city, "BindColumn", "CITY") && api.set(city, "Distinct", true), api.getError());
		api.insert("pTop", "", "Top?", CatalogAPI.INTEGER, "20");
		api.insert("pLow", "", null, CatalogAPI.INTEGER, "1");
		api.insert("qo", CatalogAPI.QUERY);
		for (String column : new String[] { "ORDER_ID", "CITY" })
			api.set("qo", "ORDERS", column, false);
		assertTrue(api.setCondition("Data Source 1", "qo", "ORDERS.CITY", "=", "@pCity", "and")
				&& api.setCondition("Data Source 1", "qo", "ORDERS.ORDER_ID", "<=", "@pTop", "and")
				&& api.setCondition("Data Source 1", "qo", "ORDERS.ORDER_ID", ">=", "@pLow", "and"), api.getError());
		assertTrue(api.save(), api.getError());
		String set = d.createReportSet("orders");
		String section = d.insertBandedObject(d.getHandles(d.addReport(set, "Report1"), 66, -1)[0], true, true, true);
		d.bindDataSet(section, d.addDataset(set, "Data Source 1", "qo", "dataset1", null, 1));
		d.set(d.insertField(d.getHandles(section, 9, -1)[0], null, "ORDER_ID", 11, 0), "X", 1.0);
		assertTrue(d.save(set), d.getError());
		ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable folder = new Hashtable();
		folder.put("jrs.node_name", "bnd");
		rm.addFolder("admin", "/", folder);
		for (String[] r : new String[][] { { "bnd.cat", "2", "jrs.catalog" }, { "orders.cls", "0", "jrs.report" } }) {
			Hashtable node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], dir.resolve(r[0]).toString());
			assertNotNull(rm.addResource("admin", "/bnd", node));
		}
		Properties p = new Properties();
		p.setProperty("jrs.report", "/bnd/orders.cls");
		String panel = new String(((JReportServerWs) service("jrserver", JReportServerWs.class)).getParameterPanel("admin", p), "UTF-8");
		java.util.List<String> listed = new java.util.ArrayList<>(), sql = new java.util.ArrayList<>();
		java.util.regex.Matcher select = java.util.regex.Pattern.compile("(?s)name=\"jrs.param\\$pCity\".*?</select>").matcher(panel);
		assertTrue(select.find(), panel);
		for (java.util.regex.Matcher o = java.util.regex.Pattern.compile("value=\"([^\"]*)\">").matcher(select.group()); o.find();)
			listed.add(o.group(1));
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "sa", "");
				java.sql.ResultSet r = c.createStatement().executeQuery("select distinct CITY from ORDERS")) {
			while (r.next())
				sql.add(r.getString(1) == null ? "" : r.getString(1));
		}
		assertEquals(sql, listed, panel);
		assertTrue(panel.replaceAll("\\s+", " ").matches("(?s).*Top\\? </div>.*name=\"jrs.param\\$pTop\"[^>]*value=\"20\".*"), panel);
		// a parameter without a prompt shows by its name
		assertTrue(panel.replaceAll("\\s+", " ").matches("(?s).*pLow </div>.*name=\"jrs.param\\$pLow\"[^>]*value=\"1\".*"), panel);
	}

	@Test
	void aUserWhoMayNotSeeTheReportsFolderGetsTheServicesRefusalOfItsPanel() throws Exception {
		String realm = ServerEnv.getActiveRealm();
		((jet.server.jrc.security.SecurityServiceImpl) jet.server.jrc.security.UserDataToolkit.getSecurityService(realm))
				.addNewUser("admin", "outsider", "Outsider", "", "", null, "opw", false, 0, null, true, 0, false);
		// the folder of the report is granted to the administrators only
		Hashtable[] permissions = { null, new Hashtable(), null };
		permissions[1].put("administrators", "111111111");
		jet.server.jrc.security.UserDataToolkit.getResourceManager(realm).setPermissions("/svc", -1, permissions, "admin");
		JReportServerWs ws = (JReportServerWs) service("jrserver", JReportServerWs.class);
		Properties p = new Properties();
		p.setProperty("jrs.report", "/svc/q2.cls");
		// the catalog of the report's folder is looked up as the user, who may not see the folder
		assertTrue(assertThrows(jet.server.api.RptServerException.class, () -> ws.getParameterPanel("outsider", p)).getMessage().contains("630020: outsider, /svc"));
	}

	@Test
	void theReportsPageOpensThePublishedReportsInTheViewer() throws Exception {
		String[] cookie = new String[1];
		String reports = ServerPagesTest.get(port, "/servlet/jrserver", "admin:admin", cookie);
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">/svc/q2.cls<").matcher(reports);
		assertTrue(link.find(), reports);
		// the report of a folder without a catalog is listed without a link
		assertTrue(reports.contains("<li>/svc2/q2.cls (no catalog in its folder)</li>"), reports);
		assertTrue(ServerPagesTest.get(port, link.group(1).replace("&amp;", "&"), null, cookie).matches("(?s)200 .*Report: Report1.*Page 1 of 1.*"));
	}

	@Test
	void theClusterAdminServiceAdministersThisServerAsItsOneMember() throws Exception {
		ClusterService cluster = (ClusterService) RemoteObjectFactory.getRemoteObject("localhost", rmiPort, "ClusterService");
		Member[] members = cluster.getAllMembers();
		assertEquals(1, members.length);
		assertEquals("localhost:" + rmiPort, members[0].getServerName());
		assertEquals(members[0], cluster.getAdminMember());
		ClusterAdminService admin = (ClusterAdminService) RemoteObjectFactory.getRemoteObject("localhost", rmiPort, "ClusterAdminService");
		assertEquals(650001, assertThrows(ClusterException.class, () -> admin.runTestReport("other:1099", new Properties())).getErrorKey());
	}

	@Test
	void theProfilingAgentCountsTheTasksThatRunOnTheServer() throws Exception {
		// the agent's counters, of the server at this machine's RMI port
		ProfilingCounter counters = new ProfilingCounter(new ProfilingFactory("127.0.0.1", rmiPort, home.toString()));
		jet.server.jrserver.JRRptServer rs = (jet.server.jrserver.JRRptServer) jet.server.api.http.HttpUtil.getHttpRptServer();
		// a task scheduled in two seconds, and one run now
		java.util.GregorianCalendar at = new java.util.GregorianCalendar();
		at.setTimeInMillis(System.currentTimeMillis() + 2000);
		Properties task = new Properties();
		task.put("jrs.catalog", "/svc/svc.cat");
		task.put("jrs.report", "/svc/q2.cls");
		Properties scheduled = (Properties) task.clone();
		scheduled.put("jrs.launch_type", "1");
		scheduled.put("jrs.exe_year", "" + at.get(java.util.Calendar.YEAR));
		scheduled.put("jrs.exe_month", "" + (at.get(java.util.Calendar.MONTH) + 1));
		scheduled.put("jrs.exe_day", "" + at.get(java.util.Calendar.DAY_OF_MONTH));
		scheduled.put("jrs.exe_hour", "" + at.get(java.util.Calendar.HOUR_OF_DAY));
		scheduled.put("jrs.exe_min", "" + at.get(java.util.Calendar.MINUTE));
		scheduled.put("jrs.exe_sec", "" + at.get(java.util.Calendar.SECOND));
		rs.submitScheduledTask("admin", scheduled);
		rs.runTask("admin", task);
		// and one of a report that is not there, which fails
		scheduled.put("jrs.report", "/svc/none.cls");
		rs.submitScheduledTask("admin", scheduled);
		for (int i = 0; i < 30 && counters.getTotalCompletedTasks() < 3; i++)
			Thread.sleep(500);
		// the failed task is completed, not successful
		assertEquals(3, counters.getTotalCompletedTasks());
		assertEquals(2, counters.getSuccessfulTasks());
		assertEquals(1, counters.getOndemandTasks());
		// each run a page
		assertEquals(2, counters.getTotalNumberofPageExported());
		assertEquals(1, counters.getTaskMaximumPages());
		assertTrue(counters.getTaskMaximumRunTime() >= counters.getTaskMaximumEngineTime() && counters.getTaskMaximumEngineTime() > 0);
		assertTrue(counters.getNumberofReportsPerMinute() > 0 && counters.getExportPagesPerMinute() > 0);
		assertTrue(counters.getMaximumConcurrent() >= 1);
	}

	@Test
	void theSkinsStyleSheetsAreWrittenFromTheTemplateAndAnsweredAsTheViewerNamesThem() throws Exception {
		// the style sheets of the shipped skin list's skin, written again from the shipped template
		Path style = home.resolve("public_html/style/dhtml/standard");
		Files.delete(style.resolve("dhtml_ie.css"));
		Files.delete(style.resolve("dhtml_w3c.css"));
		System.setProperty("install.root", home.toString());
		try {
			jet.web.dhtml.Makefile.main(new String[0]);
		} finally {
			System.clearProperty("install.root");
		}
		String w3c = Files.readString(style.resolve("dhtml_w3c.css"));
		assertTrue(w3c.startsWith("/* The web viewer, skin standard, browser w3c") && w3c.contains("#jro_div_report {"), w3c);
		assertTrue(Files.readString(style.resolve("dhtml_ie.css")).startsWith("/* The web viewer, skin standard, browser ie"));
		// a report opened in the viewer: the skin style sheet that its configuration names is answered
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port
				+ "/dhtmljsp/dhtml.jsp?jrs.report=/svc/q2.cls&jrs.catalog=/svc/svc.cat").openConnection();
		c.setInstanceFollowRedirects(false);
		c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("admin:admin".getBytes("UTF-8")));
		assertEquals(302, c.getResponseCode());
		java.util.Map<String, String> q = new java.util.HashMap<>();
		for (String kv : new java.net.URL(new java.net.URL("http://127.0.0.1/"), c.getHeaderField("Location")).getQuery().split("&"))
			q.put(kv.split("=")[0], java.net.URLDecoder.decode(kv.split("=")[1], "UTF-8"));
		String css = jet.web.dhtml.DHTMLService.getInstance().getDHTMLConfig().getDHTMLSkinCssPath(q.get("sessionid"), q.get("rptsetid"));
		assertTrue(css.matches(".*\\.\\./style/dhtml/standard/dhtml_(ie|w3c)\\.css"), css);
		String file = css.substring(css.lastIndexOf('/') + 1);
		assertEquals(Files.readString(style.resolve(file)), new String(bytes("/style/dhtml/standard/" + file), "UTF-8"));
	}

	@Test
	void thePortletServletsCallTheServices() throws Exception {
		// the channel is unknown to the report service: its result has no file, which the file
		// service can't open; an unknown format is refused before the save
		assertEquals("500", ServerPagesTest.get(port, "/portlet/export?option_format=2&channel_id=none").substring(0, 3));
		assertEquals("400", ServerPagesTest.get(port, "/portlet/export?option_format=9&channel_id=none").substring(0, 3));
		// a file of a result is never one above the result's folder
		assertEquals("404", ServerPagesTest.get(port, "/portlet/getfile?channel_id=none&fileName=../bin/server.properties").substring(0, 3));
	}

	/** The body of a GET that answers 200. */
	static byte[] bytes(String path) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port + path).openConnection();
		assertEquals(200, c.getResponseCode(), path);
		try (java.io.InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** The user of the opened report, as a caller of the service gives it. */
	static UserInfo user() {
		return new UserInfo() {
			public String getUserID() { return "admin"; }
			public String getLanguage() { return "en"; }
			public String getCountry() { return "US"; }
			public String getEncoding() { return "UTF-8"; }
			public int getResolution() { return 96; }
			public Properties getAllCustomizedPreferences() { return new Properties(); }
		};
	}

	@Test
	void aPublishedReportOpensInAChannelWhoseResultIsSavedAndExported() throws Exception {
		ActiveReportService reports = (ActiveReportService) service("ActiveReportService", ActiveReportService.class);
		// the report of the sales up to ID pMax, opened with pMax 2 and the catalog of its folder:
		// its run gives the first two rows
		Properties p = new Properties();
		p.setProperty("jrs.report", "/svc/q2.cls");
		p.setProperty("jrs.param$pMax", "2");
		ActionResult open = reports.openReport(user(), null, p);
		assertEquals(0, open.getErrorCode(), open.getErrorMessage());
		String channel = open.getChannelID();
		ActionResult saved = reports.saveResult(channel, jet.webreport.ActionParameterBuilder.getParameterExportCSV());
		assertEquals(0, saved.getErrorCode(), saved.getErrorMessage());
		String csv = Files.readString(Path.of(reports.getResultFilePath(channel) + saved.getResultFile()));
		assertEquals("\"1\",\"North\",\"10.25\"\n\"2\",\"South\",\"20.50\"\n", csv.replace("\r", ""));
		// the portlets export the channel's result and send it, or one file of it
		String pdf = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(bytes("/portlet/export?option_format=2&channel_id=" + channel))).getTextFromPage(1);
		assertTrue(pdf.contains("South") && pdf.contains("20.50") && !pdf.contains("East"), pdf);
		assertEquals(csv.replace("\r", ""), new String(bytes("/portlet/export?option_format=5&channel_id=" + channel), "UTF-8").replace("\r", ""));
		String xls = new String(bytes("/portlet/export?option_format=6&channel_id=" + channel), "ISO-8859-1");
		assertTrue(xls.contains("South") && xls.contains("20.50") && !xls.contains("East"), xls);
		assertEquals(csv, new String(bytes("/portlet/getfile?channel_id=" + channel + "&fileName=" + saved.getResultFile()), "UTF-8"));
		// the channel's report info, and a file of the folder of the report's catalog
		jet.webreport.ReportInfo info = reports.getReportInfo(channel);
		assertEquals("/svc/q2.cls", info.getReportName());
		assertEquals("/svc/svc.cat", info.getCatalogName());
		// the catalog's real path is its published copy, in the folder that getfile reads
		Path cat = Path.of(info.getCatalogRealPath());
		assertTrue(cat.startsWith(home.resolve("history")) && cat.endsWith("svc.cat"), cat.toString());
		// its one sheet, the report the channel shows
		assertEquals(1, info.getAllReportSheetInfos().size());
		jet.webreport.ReportSheetInfo sheet = (jet.webreport.ReportSheetInfo) info.getAllReportSheetInfos().iterator().next();
		assertTrue(sheet.isActive() && sheet.getReportSheetID().equals("Report1"));
		assertEquals(Files.readString(cat, java.nio.charset.StandardCharsets.ISO_8859_1),
				new String(bytes("/portlet/getfile?channel_id=" + channel + "&fileName=svc.cat&jrd.param.dynamic=1"), "ISO-8859-1"));
		// a file of the design folder is not
		assertEquals("404", ServerPagesTest.get(port, "/portlet/getfile?channel_id=" + channel + "&fileName=prices.txt&jrd.param.dynamic=1").substring(0, 3));
		// a file the result does not hold is not found
		assertEquals("404", ServerPagesTest.get(port, "/portlet/getfile?channel_id=" + channel + "&fileName=none.html").substring(0, 3));
		// a closed channel saves nothing
		reports.closeReport(channel);
		assertEquals("Report is closed or invalid channel id.", reports.saveResult(channel, jet.webreport.ActionParameterBuilder.getParameterExportPDF()).getErrorMessage());
	}

	@Test
	void aClosedChannelUnregistersItsCatalog() throws Exception {
		ActiveReportService reports = (ActiveReportService) service("ActiveReportService", ActiveReportService.class);
		Properties p = new Properties();
		p.setProperty("jrs.report", "/svc/q2.cls");
		String channel = reports.openReport(user(), null, p).getChannelID();
		jet.webreport.ReportInfo info = reports.getReportInfo(channel);
		reports.closeReport(channel);
		// the published set and catalog again in a folder of their own, whose catalog no panel or other channel registers
		ResourceManager rm = jet.server.api.http.HttpUtil.getHttpRptServer().getResourceManager();
		Hashtable folder = new Hashtable();
		folder.put("jrs.node_name", "svc3");
		rm.addFolder("admin", "/", folder);
		for (String[] r : new String[][] { { "svc.cat", "2", "jrs.catalog", info.getCatalogRealPath() }, { "q2.cls", "0", "jrs.report", info.getReportRealPath() } }) {
			Hashtable node = new Hashtable();
			node.put("jrs.node_name", r[0]);
			node.put("jrs.node_type", r[1]);
			node.put(r[2], r[3]);
			assertNotNull(rm.addResource("admin", "/svc3", node));
		}
		jet.dataservice.api.JDataService data = jet.webreport.service.ResourceKit.getDataService();
		jet.webreport.service.CatalogKeyImpl key = jet.webreport.service.ResourceKit.getCatalogKey("/svc3/svc.cat", 1, false, "admin", "");
		p.setProperty("jrs.report", "/svc3/q2.cls");
		String[] channels = { reports.openReport(user(), null, p).getChannelID(), reports.openReport(user(), null, p).getChannelID() };
		assertNotNull(data.getCatalog(key));
		reports.closeReport(channels[0]);
		assertNotNull(data.getCatalog(key));
		// the last channel on the catalog closed: the data service holds it no more (was: each channel's registration kept)
		reports.closeReport(channels[1]);
		assertEquals(null, data.getCatalog(key));
	}

	/** The records of a CSV text as RFC 4180 reads them (no line break within a field). */
	static java.util.List<java.util.List<String>> records(String csv) {
		java.util.List<java.util.List<String>> records = new java.util.ArrayList<>();
		for (String line : csv.split("\r?\n")) {
			java.util.List<String> fields = new java.util.ArrayList<>();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\G(?:\"((?:[^\"]|\"\")*)\"|([^,\"]*))(,|$)").matcher(line);
			while (m.find() && fields.add(m.group(1) != null ? m.group(1).replace("\"\"", "\"") : m.group(2)) && !m.group(3).isEmpty())
				;
			records.add(fields);
		}
		return records;
	}

	@Test
	void theCsvOfAResultReadsBackIntoTheColumnsOfItsRows() throws Exception {
		ActiveReportService reports = (ActiveReportService) service("ActiveReportService", ActiveReportService.class);
		// the sales up to ID 5: an amount shown with a thousands separator, a region with a comma and a quote, NULLs
		Properties p = new Properties();
		p.setProperty("jrs.report", "/svc/q2.cls");
		p.setProperty("jrs.param$pMax", "5");
		String channel = reports.openReport(user(), null, p).getChannelID();
		String csv = Files.readString(Path.of(reports.getResultFilePath(channel)
				+ reports.saveResult(channel, jet.webreport.ActionParameterBuilder.getParameterExportCSV()).getResultFile()));
		// each line the three columns (was: 4,Ash, "Oak",1,240.50 read as five fields)
		assertEquals(java.util.List.of(java.util.List.of("1", "North", "10.25"), java.util.List.of("2", "South", "20.50"), java.util.List.of("3", "East", "30.75"),
				java.util.List.of("4", "Ash, \"Oak\"", "1,240.50"), java.util.List.of("5", "", "")), records(csv));
		assertEquals(csv, new String(bytes("/portlet/export?option_format=5&channel_id=" + channel), "UTF-8"));
		reports.closeReport(channel);
	}

	@Test
	void thePortletServletsLeaveNoFileOfTheResultOpen() throws Exception {
		ActiveReportService reports = (ActiveReportService) service("ActiveReportService", ActiveReportService.class);
		Properties p = new Properties();
		p.setProperty("jrs.report", "/svc/q2.cls");
		p.setProperty("jrs.param$pMax", "3");
		String channel = reports.openReport(user(), null, p).getChannelID();
		String csv = new String(bytes("/portlet/export?option_format=5&channel_id=" + channel), "UTF-8");
		assertTrue(csv.contains("\"3\",\"East\",\"30.75\""), csv);
		String file = reports.saveResult(channel, jet.webreport.ActionParameterBuilder.getParameterExportCSV()).getResultFile();
		assertEquals(csv, new String(bytes("/portlet/getfile?channel_id=" + channel + "&fileName=" + file), "UTF-8"));
		// the files the servlets sent are closed: no descriptor of this JVM reads the result's folder
		Path results = Path.of(reports.getResultFilePath(channel)).toRealPath();
		try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
			assertEquals(java.util.List.of(), fds.map(fd -> {
				try {
					return Files.readSymbolicLink(fd);
				} catch (java.io.IOException gone) {
					return Path.of("");
				}
			}).filter(f -> f.startsWith(results)).toList());
		}
		reports.closeReport(channel);
	}

	/**
	 * A JVM of its own: the server on the home of args[0] opens a channel over SOAP, exports it through the portlet, stops; main ends.
	 * With args[1] (a pMax) the server starts again on its home and does the same with that value.
	 */
	public static class UseAndStop {
		public static void main(String[] args) throws Exception {
			home = Path.of(args[0]);
			start();
			Properties p = new Properties();
			p.setProperty("jrs.report", "/svc/q2.cls");
			String channel = ((ActiveReportService) service("ActiveReportService", ActiveReportService.class)).openReport(user(), null, p).getChannelID();
			System.out.println(ServerPagesTest.get(port, "/portlet/export?option_format=5&channel_id=" + channel));
			server.quitWithoutExit();
			if (args.length > 1) {
				BehindLicence.pass();
				server = jet.server.HttpServer.start();
				// started once it takes connections
				for (int i = 0; i < 50; i++) {
					try (java.net.Socket s = new java.net.Socket("127.0.0.1", port)) {
						break;
					} catch (java.io.IOException e) {
						Thread.sleep(100);
					}
				}
				p.setProperty("jrs.param$pMax", args[1]);
				channel = ((ActiveReportService) service("ActiveReportService", ActiveReportService.class)).openReport(user(), null, p).getChannelID();
				System.out.println("again " + ServerPagesTest.get(port, "/portlet/export?option_format=5&channel_id=" + channel));
				server.quitWithoutExit();
			}
		}
	}

	/** The output of UseAndStop run with the args in a JVM of its own, which must end with 0. */
	private static String useAndStop(Path dir, String... args) throws Exception {
		java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.List.of(System.getProperty("java.home") + "/bin/java"));
		for (String arg : java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (arg.startsWith("--patch-module") || arg.startsWith("--add-exports"))
				cmd.add(arg);
		cmd.addAll(java.util.List.of("-cp", System.getProperty("java.class.path"), UseAndStop.class.getName(), dir.resolve("home").toString()));
		cmd.addAll(java.util.List.of(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(dir.resolve("out").toFile()).start();
		// the channel is left open: the thread that closes expired channels does not keep the JVM
		boolean ended = p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS);
		p.destroyForcibly();
		String out = Files.readString(dir.resolve("out"));
		assertTrue(ended, "the JVM runs on after the stop: " + out);
		assertEquals(0, p.exitValue(), out);
		return out;
	}

	@Test
	void aJvmWhoseServerServedTheServicesEndsAfterTheStop(@TempDir Path dir) throws Exception {
		assertTrue(useAndStop(dir).contains("200 \"1\",\"North\",\"10.25\""));
	}

	/** Started again in the same JVM, the server's report service opens the report in a new channel, which the portlet exports. */
	@Test
	void aServerStartedAgainServesItsChannels(@TempDir Path dir) throws Exception {
		String out = useAndStop(dir, "3").replace("\r", "");
		assertTrue(out.contains("again 200 \"1\",\"North\",\"10.25\"\n\"2\",\"South\",\"20.50\"\n\"3\",\"East\",\"30.75\""), out);
	}

	@Test
	void aReportThatCannotOpenGivesTheErrorOfItsOpen() throws Exception {
		ActiveReportService reports = (ActiveReportService) service("ActiveReportService", ActiveReportService.class);
		// a letter for the integer parameter: the run fails with the parameter's message
		Properties p = new Properties();
		p.setProperty("jrs.report", "/svc/q2.cls");
		p.setProperty("jrs.catalog", "/svc/svc.cat");
		p.setProperty("jrs.param$pMax", "x");
		ActionResult open = reports.openReport(user(), null, p);
		assertEquals(-1, open.getErrorCode());
		assertEquals("pMax: x", open.getErrorMessage());
		assertEquals(null, open.getChannelID());
		// a report the server does not hold, a report without a catalog in its folder
		p.setProperty("jrs.report", "/svc/none.cls");
		open = reports.openReport(user(), null, p);
		assertEquals(-1, open.getErrorCode());
		assertTrue(open.getErrorMessage().endsWith(": /svc/none.cls"), open.getErrorMessage());
		p.remove("jrs.catalog");
		p.setProperty("jrs.report", "/svc2/q2.cls");
		open = reports.openReport(user(), null, p);
		assertEquals(-1, open.getErrorCode());
		assertTrue(open.getErrorMessage().endsWith(": /svc2/q2.cls"), open.getErrorMessage());
	}
}
