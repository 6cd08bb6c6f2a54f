/*
 * Starts a real server on the loopback address with a free port, speaks raw HTTP to it over
 * sockets, and checks what comes back. Local builds the server from a servlet properties file
 * written into the temporary directory, and its handlers pass every request, whatever its path, to
 * the Probe servlet. Probe either answers a fixed case or echoes the method, the parameters, the
 * remote user, whether the session is new, and an init parameter. The later tests call the
 * server's lookup, resource and path methods directly, without starting it. Each test that starts
 * a server stops it with quit so that no ports or threads are left behind.
 */
package server.servlet.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.cs.ExProperties;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.servlet.ServletLoader;

/**
 * The HTTP container: a server listening on a local port hands each connection to a handler,
 * which reads the requests of the connection (keep-alive, session cookie, authorization, query and
 * posted parameters) and gives them to the servlet named in the servlet properties; the servlets
 * are destroyed when the server stops. The full server itself starts only behind the licence.
 */
class HttpContainerTest {

	/**
	 * JUnit gives each test a fresh directory here, so the properties file and the document root
	 * of one test never meet those of another.
	 */
	@TempDir
	Path dir;

	/** A servlet that answers with what it was given. */
	public static class Probe extends GenericServlet {
		/**
		 * The server's thread sets this during quit and the test thread reads it afterwards, which
		 * is why it is volatile.
		 */
		volatile boolean destroyed;

		/**
		 * The request URI chooses the case: /old forwards, /utf writes through a writer with a
		 * charset, /gone sends an error, and anything else echoes what the request carried.
		 */
		public void service(ServletRequest sreq, ServletResponse res) throws IOException, ServletException {
			HttpServletRequest req = (HttpServletRequest) sreq;
			if (req.getRequestURI().equals("/old")) {
				// The dispatcher sends the request to the relative path probe with a new query,
				// and the echo therefore shows b=forwarded.
				req.getRequestDispatcher("probe?b=forwarded").forward(req, res);
				return;
			}
			if (req.getRequestURI().equals("/utf")) {
				res.setContentType("text/plain");
				res.setCharacterEncoding("UTF-8");
				res.getWriter().print("h\u00e9");
				return;
			}
			// The status and reason are set first so that the test can show that sendError
			// replaces both.
			if (req.getRequestURI().equals("/gone")) {
				((HttpServletResponse) res).setStatus(200, "Fine");
				((HttpServletResponse) res).sendError(404);
				return;
			}
			String body = req.getMethod() + " a=" + req.getParameter("a") + " b=" + req.getParameter("b") + " user="
					+ req.getRemoteUser() + " new=" + req.getSession().isNew() + " greeting=" + getInitParameter("greeting");
			// The echo is encoded as ISO-8859-1 and its exact length is declared, so the client
			// can read exactly one answer on a connection that stays open.
			byte[] bytes = body.getBytes("ISO-8859-1");
			res.setContentType("text/plain");
			res.setContentLength(bytes.length);
			res.getOutputStream().write(bytes);
		}

		public void destroy() {
			destroyed = true;
		}
	}

	/** A server as the tree's servers are made: local address, its own port, its own handlers. */
	static class Local extends HttpServerBase {
		/** Its own port (0: any free one), beside the main port the base keeps. */
		int servicePort = 0;

		/**
		 * Binds only to loopback, allows two handlers and the given number of connections, and
		 * reads the servlet properties at once so that servlets can be looked up before start.
		 */
		Local(Path servletProps, int maxConnections) throws IOException {
			super(new ExProperties(), true);
			hostAddrs = new InetAddress[] { InetAddress.getLoopbackAddress() };
			maxHandlers = 2;
			this.maxConnections = maxConnections;
			timeout = 60000;
			servletPropFile = servletProps.toString();
			loadServletProps();
		}

		/**
		 * Creates a ServletLoader rooted at "." and looks up every autostart name once, which
		 * creates those servlets before the first request.
		 */
		public void initLoader() {
			loader = new ServletLoader(".");
			for (int i = 0; i < autoStartedServlets.length; i++)
				getServlet(autoStartedServlets[i]);
		}

		/**
		 * Returns 0, so the socket binds to any free port, and the test must read the real port
		 * back from the socket.
		 */
		protected int getServicePort() {
			return servicePort;
		}

		protected int getSecureServicePort() {
			return servicePort;
		}

		protected String getThreadGroupName() {
			return "Test Service";
		}

		/**
		 * Each handler resolves the request path and then hands the request to probe. It is
		 * recorded in handlerThreads and runs in the base's handlers thread group.
		 */
		public void startHandler() {
			HttpServerHandlerBase handler = new HttpServerHandlerBase(this) {
				protected void service(HttpRequest req, HttpResponse res) throws ServletException, IOException {
					parsePath(req.getRequestPath(), req);
					server.getServlet("probe").service(req, res);
				}
			};
			handlerThreads.addElement(handler);
			new Thread(handlers, handler).start();
		}

		/**
		 * Polls every 10 ms, at most 200 times (about 2 s), until the state is ServerStarted. When
		 * waitForHandler is set it also waits until at least one handler has been counted. It then
		 * returns the port that the first service handler actually bound.
		 */
		int start(boolean waitForHandler) throws InterruptedException {
			start();
			for (int i = 0; i < 200 && (state != ServerStarted || waitForHandler && handlerCount() == 0); i++)
				Thread.sleep(10);
			assertEquals(ServerStarted, state);
			return ((ServiceHandler) serviceHandlers.elementAt(0)).serverSocket.getLocalPort();
		}

		/**
		 * Reads the base's total while holding the server's monitor, which makes the value visible
		 * to the polling test thread.
		 */
		synchronized int handlerCount() {
			return total;
		}
	}

	/**
	 * initArgs puts spaces around one '=' and context-param.mode pads its value, so the lookups in
	 * the tests also check that these values are trimmed.
	 */
	private Path servletProps() throws IOException {
		Path props = dir.resolve("servlet.properties");
		Files.writeString(props, "servlet.probe.code=" + Probe.class.getName() + "\n"
				+ "servlet.probe.initArgs=greeting = hi, n=2\n" + "autostart.servlet=probe\n"
				+ "context-param.mode = fast \n");
		return props;
	}

	/** Reads one answer: the head, then as many body bytes as its Content-Length says (or all). */
	private static String answer(InputStream in) throws IOException {
		// A length of -1 means no Content-Length was seen, and the body is then read until the
		// server closes the stream.
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		int length = -1;
		String head = "";
		while (!head.endsWith("\r\n\r\n")) {
			int c = in.read();
			// If the stream ends before the blank line, the partial head is returned as it stands.
			if (c < 0)
				return head;
			head += (char) c;
		}
		for (String line : head.split("\r\n"))
			if (line.toLowerCase().startsWith("content-length:"))
				length = Integer.parseInt(line.substring(15).trim());
		for (int i = 0; length < 0 || i < length; i++) {
			int c = in.read();
			if (c < 0)
				break;
			got.write(c);
		}
		// Each byte becomes one char through ISO-8859-1, so multi-byte UTF-8 output appears as
		// separate characters.
		return head + got.toString("ISO-8859-1");
	}

	/**
	 * Uses a new connection for each request. The 2 s read timeout makes a server that never
	 * answers fail the test rather than hang it.
	 */
	private static String ask(int port, String request) throws IOException {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			s.setSoTimeout(2000);
			s.getOutputStream().write(request.getBytes("ISO-8859-1"));
			return answer(s.getInputStream());
		}
	}

	@Test
	void servesRequestsOfAKeptAliveConnectionToItsServlet() throws Exception {
		Local server = new Local(servletProps(), 10);
		int port = server.start(false);
		Probe probe = (Probe) server.getServlet("probe");
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			s.setSoTimeout(2000);
			OutputStream out = s.getOutputStream();
			InputStream in = s.getInputStream();
			// Repeating a yields "1,2" from getParameter. The Basic Authorization header supplies
			// the remote user ann, and the first request opens a new session.
			out.write("GET /probe?a=1&a=2 HTTP/1.1\r\nHost: localhost\r\nAuthorization: Basic YW5uOnNlY3JldA==\r\n\r\n"
					.getBytes());
			String first = answer(in);
			assertTrue(first.startsWith("HTTP/1.1 200 "), first);
			assertTrue(first.endsWith("\r\n\r\nGET a=1,2 b=null user=ann new=true greeting=hi"), first);
			int at = first.indexOf("Set-Cookie: session=");
			assertTrue(at > 0, first);
			// Skipping 12 characters past "Set-Cookie: " leaves "session=<id>", and anything after
			// the first ';' is dropped.
			String cookie = first.substring(at + 12, first.indexOf("\r\n", at)).split(";")[0];

			// the same connection, the session of the cookie; the query wins over the posted value
			String form = "a=posted&b=3";
			// Sent on the same socket with the session cookie and no Authorization, so the echo
			// shows new=false and user=null. The query supplies a=q, and only b comes from the
			// form body.
			out.write(("POST /probe?a=q HTTP/1.1\r\nHost: localhost\r\nCookie: " + cookie
					+ "\r\nContent-Type: application/x-www-form-urlencoded\r\nContent-Length: " + form.length()
					+ "\r\nConnection: close\r\n\r\n" + form).getBytes());
			String second = answer(in);
			assertTrue(second.startsWith("HTTP/1.1 200 "), second);
			assertTrue(second.contains("\r\nConnection: close\r\n"), second);
			assertTrue(second.endsWith("POST a=q b=3 user=null new=false greeting=hi"), second);
			// After Connection: close the server shuts the socket, so the next read reaches end of
			// stream.
			assertEquals(-1, in.read());
		}

		// a servlet hands the request on to another path of the container
		String forwarded = ask(port, "GET /old HTTP/1.1\r\nConnection: close\r\n\r\n");
		// The forwarded request gets a new session, because this connection sent no cookie.
		assertTrue(forwarded.startsWith("HTTP/1.1 200 ") && forwarded.endsWith(" b=forwarded user=null new=true greeting=hi"),
				forwarded);
		// an HTTP version the container does not speak
		assertTrue(ask(port, "GET /probe HTTP/2.0\r\n\r\n").startsWith("HTTP/1.0 505 "));
		// HTTP/1.0 without keep-alive is answered and closed
		String old = ask(port, "GET /probe?b=x HTTP/1.0\r\n\r\n");
		assertTrue(old.contains("\r\nConnection: close\r\n") && old.endsWith(" b=x user=null new=true greeting=hi"), old);

		server.quit();
		// Stopping the server also destroys its servlets, which the probe's flag records.
		assertEquals(HttpServerBase.ServerStopped, server.getState());
		assertTrue(probe.destroyed);
	}

	@Test
	void theHeadNamesTheCharsetOfTheBodyAndTheReasonOfTheErrorSent() throws Exception {
		Local server = new Local(servletProps(), 10);
		int port = server.start(false);
		String utf = ask(port, "GET /utf HTTP/1.1\r\nConnection: close\r\n\r\n");
		// The head carries the charset of the writer, and é arrives as its two UTF-8 bytes.
		assertTrue(utf.contains("\r\nContent-Type: text/plain; charset=UTF-8\r\n") && utf.endsWith("h\u00c3\u00a9"), utf);
		String gone = ask(port, "GET /gone HTTP/1.1\r\nConnection: close\r\n\r\n");
		// The reason phrase follows the error code, not the "Fine" set earlier.
		assertTrue(gone.startsWith("HTTP/1.1 404 Not Found\r\n"), gone);
		server.quit();
	}

	@Test
	void theLogNamesThePortOfTheServiceThatStartedAndStopped() throws Exception {
		List<String> events = new ArrayList<>();
		// Adds an appender to the event logger and captures each message as text. The appender is
		// removed in finally so that other tests do not feed it.
		Logger log = Logger.getLogger("jet.server.log.event");
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				events.add(String.valueOf(e.getMessage()));
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		log.addAppender(appender);
		try {
			Local server = new Local(servletProps(), 10);
			server.start(false);
			server.quit();
		} finally {
			log.removeAppender(appender);
		}
		// The text after each 9-character marker must be identical in the two messages.
		String started = events.stream().filter(e -> e.contains("[4680035]")).findFirst().get();
		String stopped = events.stream().filter(e -> e.contains("[4680036]")).findFirst().get();
		assertEquals(started.substring(started.indexOf("[4680035]") + 9), stopped.substring(stopped.indexOf("[4680036]") + 9));
	}

	@Test
	void aServerAtItsConnectionLimitAnswersBusy() throws Exception {
		Local server = new Local(servletProps(), 1);
		// With a limit of one connection and a handler already running, the test's own connection
		// gets the busy page instead of the probe's echo.
		int port = server.start(true);
		String busy = ask(port, "GET /probe HTTP/1.1\r\n\r\n");
		assertTrue(busy.startsWith("HTTP/1.0 503 Service Unavailable"), busy);
		assertTrue(busy.contains("Server is busy now"), busy);
		// the head ends with a blank line, so the page is read as the body
		assertTrue(busy.contains("\n\n<html>"), busy);
		server.quit();
		assertEquals(HttpServerBase.ServerStopped, server.getState());
	}

	@Test
	void waitingConnectionsAreTakenInTheOrderTheyArrived() throws Exception {
		Local server = new Local(servletProps(), 10);
		Socket first = new Socket();
		Socket second = new Socket();
		// No server is started here. The queue is filled and drained directly with unconnected
		// sockets.
		server.addAcceptedConnection(first);
		server.addAcceptedConnection(second);
		assertSame(first, server.accept());
		assertSame(second, server.accept());
	}

	@Test
	void servletsAndParametersComeFromTheServletProperties() throws Exception {
		Local server = new Local(servletProps(), 10);
		server.initLoader();
		Probe probe = (Probe) server.getServlet("probe");
		assertSame(probe, server.getServletByClassName(Probe.class.getName()));
		// Both the name from the properties and the class name lead to the same instance.
		assertSame(probe, server.getServlet(Probe.class.getName()));
		assertEquals("2", probe.getInitParameter("n"));
		// The server itself acts as the servlet context.
		assertSame(server, probe.getServletContext());
		assertNull(server.getServlet("no.such.Servlet"));
		assertNull(server.getServletByClassName("no.such.Servlet"));
		assertEquals("fast", server.getInitParameter("mode"));
		assertNull(server.getInitParameter(null));
	}

	@Test
	void resourcesStayInsideTheDocumentRoot() throws Exception {
		Local server = new Local(servletProps(), 10);
		Path root = Files.createDirectories(dir.resolve("html/docs")).getParent();
		Files.writeString(root.resolve("docs/a.html"), "<p>a</p>");
		Files.writeString(dir.resolve("secret.txt"), "s");
		// The document root is dir/html. secret.txt sits one level above it.
		server.htmlPath = root.toString();

		try (InputStream in = server.getResourceAsStream("/docs/a.html")) {
			assertEquals("<p>a</p>", new String(in.readAllBytes()));
		}
		// A directory is not a resource, and neither is a path that climbs above the root.
		assertNull(server.getResource("/docs"));
		assertNull(server.getResource("/../secret.txt"));
		assertNull(server.getResourceAsStream("/docs/none.html"));
		assertEquals("text/html", server.getMimeType("/docs/A.HTML"));
		// A name that is only an extension gets the same type as an empty name.
		assertEquals(server.getMimeType(""), server.getMimeType(".html"));
	}

	@Test
	void requestPathsAreNormalisedAndClimbingOutIsRefused() throws Exception {
		// getValidPath is called directly on a handler whose service does nothing.
		HttpServerHandlerBase handler = new HttpServerHandlerBase(new Local(servletProps(), 10)) {
			protected void service(HttpRequest req, HttpResponse res) {
			}
		};
		// Repeated slashes and "." segments collapse, ".." removes the segment before it, and
		// backslashes become slashes.
		assertEquals("/a/b.htm", handler.getValidPath("//a/./b.htm"));
		assertEquals("/b/c.htm", handler.getValidPath("/a/../b/c.htm"));
		assertEquals("/servlet/form/x", handler.getValidPath("servlet\\form\\x"));
		assertEquals("/", handler.getValidPath("/."));
		// Everything before the servlet/sendfile part is dropped.
		assertEquals("/servlet/sendfile/folderTree", handler.getValidPath("/x/servlet/sendfile/folderTree"));
		assertEquals("/a.jsp2", handler.getValidPath("/a.jsp2"));
		// Any path that would climb above the root is refused with null. So are encoded dots, a
		// ';' and a '#', even when the rest of the path would be valid.
		assertNull(handler.getValidPath("/../etc/passwd"));
		assertNull(handler.getValidPath("/a/../.."));
		assertNull(handler.getValidPath("/a.jspx/../../etc/passwd"));
		assertNull(handler.getValidPath("/a/%2e%2e/b"));
		assertNull(handler.getValidPath("/a.jsp;.htm"));
		assertNull(handler.getValidPath("/help/a.htm#top"));
		assertNull(handler.getValidPath(null));
	}

	@Test
	void theServerRefusesToStartWithoutALicence() {
		// Constructing HttpServer with false as the second argument throws at once, whereas the
		// Local subclass passes true.
		assertThrows(IllegalStateException.class, () -> new HttpServer(new ExProperties(), false));
	}
}
