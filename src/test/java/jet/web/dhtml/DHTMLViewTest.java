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
		design(in);
		publish(in);
	}

	@AfterAll
	static void leave() throws Exception {
		server.quitWithoutExit();
		java.net.CookieHandler.setDefault(null);
		BehindLicence.reset();
		GlobalDataService.shutdown();
		// the viewer's servlet made the client context of this server's servlet context; the next server makes its own
		java.lang.reflect.Field instance = com.mirevo.web.client.ClientContext.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static int freePort() throws Exception {
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			return s.getLocalPort();
		}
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
	}

	/** The body of a GET of path by admin (HTTP Basic), following the server's redirects; its code first. */
	static String get(int port, String path) throws Exception {
		for (;;) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
			c.setReadTimeout(120000);
			c.setInstanceFollowRedirects(false);
			c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("admin:admin".getBytes("UTF-8")));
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

	/** A catalog on an HSQLDB table of 120 sales and a report set of a banded object of their rows, made with the designer API in dir. */
	static void design(Path dir) throws Exception {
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
		assertTrue(api.save());
		String set = d.createReportSet("Banded");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		assertTrue(d.set(section, "Width", 8.0), d.getError());
		String detail = d.getHandles(section, 9, -1)[0];
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.insertField(detail, null, m, 11, 0);
		// the detail as wide as the banded object
		d.set(detail, "Width", 8.0);
		assertTrue(d.save(set), d.getError());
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
		get(port, "/dhtml?op=37&iscontent=true&content=710.25&" + report);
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

	/** The bytes of a GET of path by admin. */
	static byte[] bytes(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("admin:admin".getBytes("UTF-8")));
		assertEquals(200, c.getResponseCode());
		try (java.io.InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
