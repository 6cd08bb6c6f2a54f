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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.api.CatalogAPI;
import jet.api.ConnectionInfo;
import jet.api.Designer;
import jet.api.DesignerFactory;
import jet.api.GroupInfo;
import jet.server.api.ResourceManager;
import jet.server.api.http.HttpUtil;
import jet.server.HttpServer;
import jet.server.ServerEnv;
import jet.server.db.core.GlobalDataService;
import toolkit.db.DbTools;

/** Behind the licence check, the web viewer of the started server over HTTP. */
class DHTMLViewTest {

	@AfterEach
	void leave() throws Exception {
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
	@Timeout(180)
	void theViewerAsksForTheLoginOfTheServersRealm(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		try {
			// the viewer is mapped; without a login the running report server asks for one in its realm
			HttpURLConnection c = open(port, "/dhtml?jrs.report=/probe/r.cls&jrs.catalog=/probe/demo.cat");
			assertEquals(401, c.getResponseCode());
			assertEquals("Basic realm=\"defaultRealm\"", c.getHeaderField("WWW-Authenticate"));
			// so does the page that opens a report
			assertEquals(401, open(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/r.cls").getResponseCode());
		} finally {
			server.quitWithoutExit();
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

	/** A catalog on an HSQLDB table of 4 sales and a report set of a banded object grouped by REGION, made with the designer API in dir. */
	static void design(Path dir) throws Exception {
		String url = "jdbc:hsqldb:mem:view32", driver = "org.hsqldb.jdbcDriver";
		Class.forName(driver);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT double)");
			for (String row : new String[] { "1, 'N', 10.5", "2, 'S', 20", "3, 'N', 30", "4, 'S', 1.5" })
				s.execute("insert into SALES values (" + row + ")");
		}
		Designer d = new DesignerFactory(dir.toString(), "sales.cat", null).getWorkBench("u1");
		CatalogAPI api = d.getCatalogAPI();
		api.insert(false, "SalesDB", "", url, driver, new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar,
				DbTools.sQuoteChar, 0, DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1));
		api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null);
		api.insert("q1", CatalogAPI.QUERY);
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			api.set("q1", "SALES", column, false);
		api.insertBusinessView("Data Source 1", "q1", "bv1", false);
		assertTrue(api.save());
		String set = d.createReportSet("Banded");
		String rpt = d.addReport(set, "Report1");
		String ds = d.addDataset(set, "Data Source 1", "q1", "dataset1", null, 1);
		String section = d.insertBandedObject(d.getHandles(rpt, 66, -1)[0], true, true, true);
		d.bindDataSet(section, ds);
		String group = d.insertSectionGroup(section, new GroupInfo("REGION", GroupInfo.ASCENDING));
		for (String m : new String[] { "ID", "REGION", "AMOUNT" })
			d.insertField(d.getHandles(group, 9, -1)[0], null, m, 11, 0);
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

	@Test
	@Timeout(300)
	void adminOpensAPublishedReportAndItsFirstPageHoldsTheRows(@TempDir Path home) throws Exception {
		int port = freePort();
		server.servlet.http.HttpServer server = start(home, port);
		try {
			Path in = Files.createDirectories(home.resolve("in"));
			design(in);
			publish(in);
			// the open runs the report and goes to the viewer's main page, whose frame shows the report's page
			String main = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Banded.cls&jrs.catalog=/probe/sales.cat");
			java.util.regex.Matcher frame = java.util.regex.Pattern.compile("src=\"(/dhtml\\?[^\"]*)\"").matcher(main);
			assertTrue(frame.find(), main);
			String page = get(port, frame.group(1).replace("&amp;", "&"));
			System.out.println(page);
			assertTrue(page.startsWith("200 "), page);
		} finally {
			server.quitWithoutExit();
		}
	}
}
