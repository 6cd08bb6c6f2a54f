/*
 * Both tests run with the licence helper passed, and it is reset after each one. The first test
 * copies the shipped servlet and admin settings into a temporary home, writes server.properties
 * with two free ports substituted, starts the HTTP server and its admin server, and polls both for
 * a missing page until each answers. The second test shares one CPU token between engines and uses
 * a latch to check that a second holder waits until the first one lets it through.
 */
package jet.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.ReportEnv;
import jet.bean.JREngine;
import jet.cs.ExProperties;
import jet.util.CPUToken;
import server.servlet.http.HttpAdminServer;

/** Behind the licence check the server is built from its shipped settings and answers. */
class BehindLicenceStartTest {

	@AfterEach
	void leave() {
		BehindLicence.reset();
	}

	static int freePort() throws Exception {
		// The ports come from ServerPagesTest's generator, which never hands out the same port
		// twice in this JVM, so the two servers get different ports.
		return jet.server.ServerPagesTest.freePort();
	}

	@Test
	void theServerAndItsAdminServerAnswerBehindTheCheck(@TempDir Path home) throws Exception {
		Path bin = Files.createDirectories(home.resolve("bin"));
		for (String f : new String[] { "servlet.properties", "admin.properties" })
			Files.copy(Path.of("src/main/dist/bin", f), bin.resolve(f));
		int port = freePort(), adminPort = freePort();
		String props = Files.readString(Path.of("src/main/dist/bin/server.properties"))
				.replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + adminPort);
		Files.writeString(bin.resolve("server.properties"), props);
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();

		server.servlet.http.HttpServer server = new server.servlet.http.HttpServer(new ExProperties(), false);
		HttpAdminServer admin = new HttpAdminServer(ServerEnv.getServerProps(), server);
		server.setAdminServer(admin);
		admin.start();
		server.start();
		try {
			assertEquals(ServerEnv.homePath, ReportEnv.homePath);
			for (int p : new int[] { port, adminPort }) {
				int status = 0;
				// Each port gets up to 50 tries, 100 ms apart. A status of 0 means no answer yet,
				// and any HTTP status other than 500 passes, so a 404 for the missing file is
				// accepted.
				for (int i = 0; i < 50 && status == 0; i++) {
					try {
						HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + p + "/no_such_file.htm").openConnection();
						status = c.getResponseCode();
					} catch (java.io.IOException e) {
						Thread.sleep(100);
					}
				}
				assertNotEquals(0, status);
				assertNotEquals(500, status);
			}
		} finally {
			server.quitWithoutExit();
		}
	}

	@Test
	void anEngineTakesTheLicencesCpuToken() throws Exception {
		BehindLicence.pass();
		BehindLicence.set(ReportEnv.class, "cpu", 1);
		CPUToken token = new JREngine().getToken();
		// Two engines get the same token object, so the checks below act on one shared token.
		assertSame(token, new JREngine().getToken());
		Object first = "first", second = "second";
		token.checkToken(first, 0, true);
		CountDownLatch started = new CountDownLatch(1);
		Thread t = new Thread(() -> {
			try {
				token.checkToken(second, 0, true);
				started.countDown();
			} catch (jet.JRStopEngineException e) {
			}
		});
		t.start();
		// After 200 ms the second thread must still be waiting, because first holds the token.
		assertTrue(!started.await(200, TimeUnit.MILLISECONDS), "a second engine ran beside the first on one CPU");
		// This call on first, with false, lets the waiting thread through within five seconds, and
		// the thread's hold is then released.
		token.checkToken(first, 5, false);
		assertTrue(started.await(5, TimeUnit.SECONDS));
		token.release(second);
	}
}
