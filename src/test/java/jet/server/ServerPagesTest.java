package jet.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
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
class ServerPagesTest {

	@AfterEach
	void leave() {
		BehindLicence.reset();
	}

	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** The status and the body of a GET, waiting for the server to listen. */
	static String get(int port, String path) throws Exception {
		return get(port, path, null);
	}

	/** The same, as the user "name:password" logs in by HTTP Basic (none where null). */
	static String get(int port, String path, String user) throws Exception {
		for (int i = 0;; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
				c.setReadTimeout(60000);
				if (user != null)
					c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(user.getBytes("UTF-8")));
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

	@Test
	void theMainAdminAndDashboardServersServeTheirPages(@TempDir Path home) throws Exception {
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
		int port = freePort(), adminPort = freePort(), dashboardPort = freePort();
		Path props = home.resolve("bin/server.properties");
		Files.writeString(props, Files.readString(props)
				.replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + adminPort)
				.replace("httpserver.dashboard.port=8887", "httpserver.dashboard.port=" + dashboardPort));
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();

		server.servlet.http.HttpServer server = HttpServer.start();
		try {
			assertTrue(get(port, "/").startsWith("200 "));
			assertTrue(get(port, "/jrserver/help/index.htm").matches("(?s)200 .*Report Server Help.*"));
			assertTrue(get(port, "/jrserver/help").matches("(?s)200 .*Report Server Help.*"));
			assertEquals("404", get(port, "/jrserver/help/no_such_page.htm").substring(0, 3));
			// the report server's start has run to its end: admin logs in with its password
			assertEquals("401", get(port, "/servlet/jrserver").substring(0, 3));
			assertTrue(get(port, "/servlet/jrserver", "admin:admin").matches("(?s)200 .*User: admin.*"));
			assertEquals("401", get(adminPort, "/jradmin", "admin:wrong").substring(0, 3));
			assertTrue(get(adminPort, "/jradmin", "admin:admin").matches("(?s)200 .*Report Server Administration.*<td>started</td>.*"));
			// a JSP view, compiled by the JSP engine, shows the request's parameter
			assertTrue(get(port, "/dhtmljsp/index.jsp?rptname=a%3Cb").matches("(?s)200 .*Report: a&lt;b.*rptname=a%3Cb.*"));
			assertTrue(get(adminPort, "/").matches("(?s)200 .*Administration.*"));
			// the admin page shows the state of the report server
			assertTrue(get(adminPort, "/admin/index.jsp").matches("(?s)200 .*<td>" + port + "</td>.*<td>started</td>.*"));
			assertTrue(get(dashboardPort, "/").matches("(?s)200 .*Dashboard.*"));
			assertEquals("404", get(port, "/no_such_page.htm").substring(0, 3));
			assertEquals("404", get(port, "/mirevo/no_such_page.jsp").substring(0, 3));
			// admin pages are not served on the main port
			assertEquals("403", get(port, "/jradmin").substring(0, 3));
		} finally {
			server.quitWithoutExit();
		}
	}
}
