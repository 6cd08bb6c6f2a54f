package com.mirevo.web.modules.webreport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.web.client.ClientContext;
import com.mirevo.web.util.json.JSONObject;

import jet.BehindLicence;
import jet.server.HttpServer;
import jet.server.ServerEnv;
import jet.server.api.UserSession;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRUserSessionManager;

/** Behind the licence check, on the shipped report home: the studio's servlet sends a request with no user to the login, lets in a logged-in user and refuses an unknown action. */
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
	static String get(int port, String path) throws Exception {
		for (int i = 0;; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
				c.setReadTimeout(60000);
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

	interface Answer {
		Object answer(String method, Object[] args);
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, Answer answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, m, a) -> {
			Object r = answer.answer(m.getName(), a);
			return r == null && m.getReturnType() == boolean.class ? Boolean.FALSE : r == null && m.getReturnType() == int.class ? 0 : r;
		});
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
			assertTrue(get(port, "/servlet/webreport?jrd_action=OpenFilterAction").startsWith("401 "));
			assertEquals("/webreport/.webreport", ClientContext.getInstance().getLocatorPath(".webreport"));

			// admin, logged in through the server's session manager, in an HTTP session of the studio
			UserSession admin = ((JRUserSessionManager) HttpUtil.getHttpRptServer().getUserSessionManager())
					.loginExternalAuthorized(ServerEnv.getActiveRealm(), "admin", null);
			HttpSession session = proxy(HttpSession.class, (m, a) -> "getAttribute".equals(m) && "jrs.user_session_id".equals(a[0]) ? admin.getID() : null);
			HttpServletRequest req = proxy(HttpServletRequest.class, (m, a) -> {
				switch (m) {
				case "getSession": return session;
				case "getParameter": return "jrd_action".equals(a[0]) ? "NoSuchAction" : null;
				case "getParameterNames": return Collections.enumeration(List.of("jrd_action"));
				case "getLocale": return Locale.GERMANY;
				case "getScheme": return "http";
				case "getServerName": return "127.0.0.1";
				case "getServerPort": return port;
				case "getRequestURI": return "/servlet/webreport";
				default: return null;
				}
			});
			StringWriter body = new StringWriter();
			HttpServletResponse res = proxy(HttpServletResponse.class, (m, a) -> "getWriter".equals(m) ? new PrintWriter(body) : null);
			WebReportServlet studio = new WebReportServlet();
			ServletContext context = ClientContext.getInstance().getServletContext();
			studio.init(proxy(ServletConfig.class, (m, a) -> "getServletContext".equals(m) ? context : null));
			assertEquals("admin", WRPTClientContext.getUserInfo(req).getUserID());
			assertEquals(Locale.GERMANY, WRPTClientContext.getUserInfo(req).getLocale());

			studio.service(req, res);
			assertEquals(1, new JSONObject(body.toString()).getInt("err") & 0x0FFFFFFF);
		} finally {
			server.quitWithoutExit();
		}
	}
}
