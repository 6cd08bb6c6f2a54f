package com.mirevo.web.modules.webreport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

import com.mirevo.web.client.ClientContext;
import com.mirevo.web.util.json.JSONObject;

import jet.BehindLicence;
import jet.server.HttpServer;
import jet.server.ServerEnv;

/** Behind the licence check, on the shipped report home, over HTTP: the studio's servlet sends a request with no user to the login, lets in admin and refuses an unknown action. */
class StudioJobTest {

	@AfterEach
	void leave() {
		BehindLicence.reset();
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** The status and body of a GET. */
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
	void aLoggedInUserOpensTheStudioAndAnUnknownActionIsRefused(@TempDir Path home) throws Exception {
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

		server.servlet.http.HttpServer server = HttpServer.start();
		try {
			// over HTTP the studio's servlet starts and sends a request with no user to the login
			assertTrue(get(port, "/servlet/webreport?jrd_action=OpenFilterAction", null).startsWith("401 "));
			// admin, logging in by HTTP Basic: an unknown action is refused with the factory's error
			String r = get(port, "/servlet/webreport?jrd_action=NoSuchAction", "admin:admin");
			assertTrue(r.startsWith("200 "), r);
			assertEquals(1, new JSONObject(r.substring(4)).getInt("err") & 0x0FFFFFFF);
		} finally {
			server.quitWithoutExit();
		}
	}
}
