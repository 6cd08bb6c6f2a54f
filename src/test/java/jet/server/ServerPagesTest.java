package jet.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;

/** Behind the licence check, the servers started from the shipped report home serve their pages. */
public class ServerPagesTest {

	@AfterEach
	void leave() {
		BehindLicence.reset();
	}

	private static final java.util.Set<Integer> given = new java.util.HashSet<Integer>();

	/** A free port that this JVM's tests were not given before: a server and its admin server get two. */
	public static int freePort() throws IOException {
		int port;
		do {
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
		} while (!given.add(port));
		return port;
	}

	/** The status and the body of a GET, waiting for the server to listen. */
	static String get(int port, String path) throws Exception {
		return get(port, path, null);
	}

	/** The same, as the user "name:password" logs in by HTTP Basic (none where null). */
	static String get(int port, String path, String user) throws Exception {
		return get(port, path, user, null);
	}

	/** The same, keeping the session's cookie in cookie[0] as a browser does (none where null). */
	static String get(int port, String path, String user, String[] cookie) throws Exception {
		for (int i = 0;; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
				c.setReadTimeout(60000);
				if (user != null)
					c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(user.getBytes("UTF-8")));
				if (cookie != null && cookie[0] != null)
					c.setRequestProperty("Cookie", cookie[0]);
				int status = c.getResponseCode();
				if (cookie != null && c.getHeaderField("Set-Cookie") != null)
					cookie[0] = c.getHeaderField("Set-Cookie").split(";")[0];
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

	/** The ports of the servers that start() starts: main, admin, dashboard. */
	static int port, adminPort, dashboardPort;

	/** Starts the servers behind the check (a licence of so many users) from the shipped report home copied into home. */
	static server.servlet.http.HttpServer start(Path home, int users) throws Exception {
		Path dist = Path.of("src/main/dist");
		try (Stream<Path> files = Files.walk(dist)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = home.resolve(dist.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(to);
				else if (!Files.exists(to))
					Files.copy(f, to);
			}
		}
		port = freePort();
		adminPort = freePort();
		dashboardPort = freePort();
		Path props = home.resolve("bin/server.properties");
		Files.writeString(props, Files.readString(props)
				.replaceAll("httpserver.port=\\d+", "httpserver.port=" + port)
				.replaceAll("httpserver.admin.port=\\d+", "httpserver.admin.port=" + adminPort)
				.replaceAll("httpserver.dashboard.port=\\d+", "httpserver.dashboard.port=" + dashboardPort));
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();
		BehindLicence.set(jet.ReportEnv.class, "users", users);
		return HttpServer.start();
	}

	@Test
	void theMainAdminAndDashboardServersServeTheirPages(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home, 10);
		try {
			assertTrue(get(port, "/").startsWith("200 "));
			assertTrue(get(port, "/jrserver/help/index.htm").matches("(?s)200 .*Report Server Help.*"));
			assertTrue(get(port, "/jrserver/help").matches("(?s)200 .*Report Server Help.*"));
			assertEquals("404", get(port, "/jrserver/help/no_such_page.htm").substring(0, 3));
			// the report server's start has run to its end: admin logs in with its password
			assertTrue(((jet.server.jrserver.JRRptServer) jet.server.api.http.HttpUtil.getHttpRptServer()).isStarted());
			assertEquals("401", get(port, "/servlet/jrserver").substring(0, 3));
			assertTrue(get(port, "/servlet/jrserver", "admin:admin").matches("(?s)200 .*User: admin.*"));
			// a Basic log-in without the colon and password is ignored, not an error
			assertTrue(get(port, "/", "admin").startsWith("200 "));
			assertEquals("401", get(adminPort, "/jradmin", "admin:wrong").substring(0, 3));
			assertTrue(get(adminPort, "/jradmin", "admin:admin").matches("(?s)200 .*Report Server Administration.*<td>started</td>.*"));
			// a JSP view, compiled by the JSP engine, shows the request's parameter
			assertTrue(get(port, "/dhtmljsp/index.jsp?rptname=a%3Cb").matches("(?s)200 .*Report: a&lt;b.*rptname=a%3Cb.*"));
			assertTrue(get(adminPort, "/").matches("(?s)200 .*Administration.*"));
			// the admin page asks for the administrator's log-in and shows the state of the report server
			assertEquals("401", get(adminPort, "/admin/index.jsp").substring(0, 3));
			assertEquals("401", get(adminPort, "/admin/index.jsp", "guest:").substring(0, 3));
			String[] cookie = new String[1];
			assertTrue(get(adminPort, "/admin/index.jsp", "admin:admin", cookie).matches("(?s)200 .*<td>" + port + "</td>.*<td>started</td>.*"));
			assertTrue(get(adminPort, "/admin/index.jsp", null, cookie).startsWith("200 "));
			// another user's log-in with the administrator's cookie is that user's, no administrator
			assertEquals("401", get(adminPort, "/admin/index.jsp", "guest:", cookie).substring(0, 3));
			// help on the admin port, in both forms
			assertTrue(get(adminPort, "/jrserver/help/index.htm").matches("(?s)200 .*Report Server Help.*"));
			assertTrue(get(adminPort, "/servlet/sendfile/help/index.htm").matches("(?s)200 .*Report Server Help.*"));
			// a request with only the session's cookie shows its user
			String[] session = new String[1];
			get(port, "/servlet/jrserver", "guest:", session);
			assertTrue(get(port, "/servlet/jrserver", null, session).matches("(?s)200 .*User: guest<.*"));
			assertTrue(get(dashboardPort, "/").matches("(?s)200 .*Dashboard.*"));
			// the dashboard port refuses the admin pages, naming the admin port; the Reports page shows no user of a wrong password
			assertTrue(get(dashboardPort, "/admin/index.jsp").startsWith("403 ") && get(dashboardPort, "/jradmin").contains("admin server port " + adminPort + " "));
			assertTrue(get(port, "/mirevo/index.jsp", "admin:wrong").matches("(?s)200 .*User: </p>.*"));
			// every link of the start page and of the dashboard page answers a page, not an error, for a logged-in user
			for (int p : new int[] { port, dashboardPort })
				for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\"").matcher(get(p, "/")); m.find();) {
					String page = get(p, m.group(1), "admin:admin");
					assertTrue(page.startsWith("200 ") && !page.contains("<title>Error"), m.group(1) + ": " + page);
				}
			assertEquals("404", get(port, "/no_such_page.htm").substring(0, 3));
			assertEquals("404", get(port, "/mirevo/no_such_page.jsp").substring(0, 3));
			// admin pages are not served on the main port
			assertEquals("403", get(port, "/jradmin").substring(0, 3));
		} finally {
			server.quitWithoutExit();
		}
	}

	@Test
	void aStopEndsWhatTheStartStartedAndTheServerStartsAgain(@TempDir Path home) throws Exception {
		java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
		java.util.List<Throwable> uncaught = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		try {
			// with RMI on (the profiling agent's case), what it offers over RMI too
			int rmiPort = freePort();
			Files.createDirectories(home.resolve("bin"));
			Files.writeString(home.resolve("bin/server.properties"), Files.readString(Path.of("src/main/dist/bin/server.properties"))
					+ "\nrmi.server.enabled=true\nrmi.port=" + rmiPort + "\n");
			server.servlet.http.HttpServer server = start(home, 10);
			try {
				assertTrue(get(port, "/servlet/jrserver", "admin:admin").startsWith("200 "));
				assertTrue(get(port, "/servlet/jrserver", "guest:").startsWith("200 "));
			} finally {
				server.quitWithoutExit();
			}
			// the user sessions' manager has quit: the users' log-in times are saved
			java.util.Properties login = new java.util.Properties();
			try (InputStream in = Files.newInputStream(home.resolve("bin/login.properties"))) {
				login.load(in);
			}
			assertTrue(login.containsKey("admin") && login.containsKey("guest"), login.toString());
			assertTrue(Files.exists(home.resolve("bin/logout.properties")));
			// what the start started ends (its threads, the objects it exported): a JVM whose main ends here exits
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (!t.isDaemon() && !before.contains(t)) {
					t.join(5000);
					assertFalse(t.isAlive(), t.getName() + " runs on after the stop");
				}
			// the RMI registry's port is free again
			new ServerSocket(rmiPort).close();
			// a second start in the same JVM on the same home serves its pages
			server = start(home, 10);
			try {
				assertTrue(get(port, "/servlet/jrserver", "admin:admin").matches("(?s)200 .*User: admin.*"));
				assertTrue(jet.server.rmi.RemoteObjectFactory.getRemoteObject("127.0.0.1", rmiPort, jet.server.profiling.ProfilingService.REMOTE_NAME) instanceof jet.server.profiling.ProfilingService);
			} finally {
				server.quitWithoutExit();
			}
			Thread.sleep(200);
			assertEquals(java.util.List.of(), uncaught);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	@Test
	void atTheUsersLimitALogInIsRefusedWithItsMessageAndTheAdministratorsPagesAnswerOnce(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home, 2);
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		try {
			assertTrue(get(port, "/servlet/jrserver", "admin:admin").startsWith("200 "));
			assertTrue(get(adminPort, "/jradmin", "admin:admin").startsWith("200 "));
			String refused = get(port, "/servlet/jrserver", "guest:");
			assertTrue(refused.startsWith("401 ") && refused.contains(new jet.server.api.TooManyUsersException(630087).getMessage()), refused);
			System.setOut(new PrintStream(log, true));
			// the administrator gets an extra session; the next one is asked, once, to kick it out
			assertTrue(get(adminPort, "/jradmin", "admin:admin").matches("(?s)200 .*Report Server Administration.*"));
			String[] cookie = new String[1];
			assertTrue(get(adminPort, "/jradmin", "admin:admin", cookie).matches("(?s)200 .*Extra User Session.*"));
			assertTrue(get(port, "/servlet/jrserver", "admin:admin").matches("(?s)200 .*Extra User Session.*"));
			assertTrue(get(adminPort, "/jradmin?jrs.kickOutOldSsn=Yes", "admin:admin", cookie).matches("(?s)200 .*Report Server Administration.*"));
		} finally {
			System.setOut(out);
			server.quitWithoutExit();
		}
		assertFalse(log.toString().contains("IllegalStateException"), log.toString());
	}

	@Test
	void atTheUsersLimitANewUsersViewerLinkShowsTheViewersErrorPage(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home, 1);
		try {
			assertTrue(get(port, "/servlet/jrserver", "admin:admin").startsWith("200 "));
			// another user's browser follows a report's link: the viewer's error page with the refusal (WebActLogic.checkLogin's 910038)
			String page = get(port, "/dhtmljsp/dhtml.jsp?jrs.report=/probe/Banded.cls&jrs.catalog=/probe/sales.cat", "guest:");
			assertTrue(page.matches("(?s)200 .*<h1>Error</h1>.*<p>910038</p>.*"), page);
			// so does the viewer's servlet
			page = get(port, "/dhtml?jrs.report=/probe/Banded.cls&jrs.catalog=/probe/sales.cat", "guest:");
			assertTrue(page.matches("(?s)200 .*<h1>Error</h1>.*<p>910038</p>.*"), page);
		} finally {
			server.quitWithoutExit();
			BehindLicence.set(jet.ReportEnv.class, "users", 10);
		}
	}

	@Test
	void aUserIdleLongerThanTheSessionTimeoutGivesUpTheirPlaceUnderTheUsersLimit(@TempDir Path home) throws Exception {
		Files.createDirectories(home.resolve("bin"));
		Files.writeString(home.resolve("bin/server.properties"), Files.readString(Path.of("src/main/dist/bin/server.properties"))
				+ "\nhttpserver.session.timeout=4\n");
		server.servlet.http.HttpServer server = start(home, 2);
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:svc44", "sa", "")) {
			c.createStatement().execute("drop table SALES if exists");
			ServerServicesTest.design(Files.createDirectories(home.resolve("in")));
			// three users who may run the report
			String realm = ServerEnv.getActiveRealm();
			java.util.Hashtable[] permissions = { new java.util.Hashtable(), null, null };
			for (String user : new String[] { "anna", "boris", "carla" }) {
				((jet.server.jrc.security.SecurityServiceImpl) jet.server.jrc.security.UserDataToolkit.getSecurityService(realm))
						.addNewUser("admin", user, user, "", "", null, user + "pw", false, 0, null, true, 0, false);
				permissions[0].put(user, "110100000");
			}
			for (String path : new String[] { "/svc/q2.cls", "/svc/svc.cat" })
				jet.server.jrc.security.UserDataToolkit.getResourceManager(realm).setPermissions(path, -1, permissions, "admin");
			// two users take the licence's places; a third user's link gets the viewer's refusal
			assertTrue(get(port, "/servlet/jrserver", "anna:annapw").startsWith("200 "));
			assertTrue(get(port, "/servlet/jrserver", "boris:borispw").startsWith("200 "));
			String link = "/dhtmljsp/dhtml.jsp?jrs.report=/svc/q2.cls&jrs.catalog=/svc/svc.cat&jrs.param$pMax=2";
			assertTrue(get(port, link, "carla:carlapw").contains("<p>910038</p>"));
			// idle longer than the timeout (4 s), they give their places up: the link opens the report, its rows of ID <= 2 as SQL gives them
			Thread.sleep(5000);
			String page = get(port, link, "carla:carlapw");
			assertTrue(page.matches("(?s)200 .*Page 1 of 1.*North.*10\\.25.*South.*20\\.50(?!.*East).*"), page);
		} finally {
			server.quitWithoutExit();
			try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:svc44", "sa", "")) {
				c.createStatement().execute("drop table SALES if exists");
			}
		}
	}
}
