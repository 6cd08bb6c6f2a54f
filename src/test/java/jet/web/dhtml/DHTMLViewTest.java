package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.server.HttpServer;
import jet.server.ServerEnv;
import jet.server.db.core.GlobalDataService;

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

	@Test
	@Timeout(180)
	void theViewerAsksForTheLoginOfTheServersRealm(@TempDir Path home) throws Exception {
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
		Files.writeString(props, Files.readString(props).replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + freePort())
				.replace("httpserver.dashboard.port=8887", "httpserver.dashboard.port=" + freePort()));
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();
		server.servlet.http.HttpServer server = HttpServer.start();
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
}
