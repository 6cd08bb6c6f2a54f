/*
 * Feeds raw request text to HttpRequestLine, MimeHeaders, HttpInputStream and HttpRequest. These
 * objects read from one stream in order: the request line, then the headers up to the blank line,
 * then a body capped at its content length. The position each one leaves behind is where the next
 * one starts. HttpRequest.next() walks a kept-alive stream request by request, and finish() moves
 * past any body the previous request left unread.
 */
package server.servlet.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;

/** A request as the connection handler reads it: request line, headers, then a counted body. */
class HttpRequestParsingTest {

	private static HttpInputStream stream(String s) {
		return new HttpInputStream(new ByteArrayInputStream(s.getBytes()));
	}

	/**
	 * setRawInputStream supplies the whole connection, which next() then reads one request at a
	 * time.
	 */
	private static HttpRequest request(String s) throws IOException {
		HttpRequest req = new HttpRequest();
		req.setRawInputStream(new ByteArrayInputStream(s.getBytes()));
		return req;
	}

	@Test
	void readsRequestLineHeadersAndBody() throws IOException {
		HttpInputStream in = stream("GET /jrserver/a?x=1&y=2 HTTP/1.1\r\nHost: localhost\r\n"
				+ "Content-Length: 5\r\nAccept: a\r\naccept: b\r\n\r\nhello, rest of next request");
		HttpRequestLine line = new HttpRequestLine();
		assertTrue(line.parse(in));
		assertTrue(line.getMethod().equals("GET"));
		assertEquals("/jrserver/a", line.getRequestPath().toString());
		assertEquals("x=1&y=2", line.getQueryString().toString());
		assertEquals("/jrserver/a?x=1&y=2", line.getURI().toString());
		assertEquals("HTTP/1.1", line.getProtocol().toString());
		assertTrue(line.isFullRequest());
		assertFalse(line.isProxyRequest());

		MimeHeaders headers = new MimeHeaders();
		headers.read(in);
		// Each header line counts, so the duplicate Accept lines give 4 entries. Name lookups
		// ignore case.
		assertEquals(4, headers.size());
		assertEquals("localhost", headers.getHeader("HOST"));
		assertEquals(5, headers.getIntHeader("content-length"));
		assertArrayEquals(new String[] { "a", "b" }, headers.getHeaders("Accept"));
		// Removing a name removes every line with that name, so the size drops from 4 to 2.
		headers.removeHeader("accept");
		assertEquals(2, headers.size());
		assertNull(headers.getHeader("Accept"));
		assertEquals(-1, headers.getIntHeader("X-None"));

		// The 5-byte cap stops a 64-byte read at "hello" and then reports end of stream, leaving
		// the rest unread.
		in.setContentLength(5);
		byte[] body = new byte[64];
		assertEquals(5, in.read(body, 0, body.length));
		assertEquals("hello", new String(body, 0, 5));
		assertEquals(-1, in.read());
	}

	@Test
	void proxyAndLongRequestLines() throws IOException {
		HttpRequestLine line = new HttpRequestLine();
		assertTrue(line.parse(stream("POST http://localhost:8888/x HTTP/1.0\r\n")));
		assertTrue(line.isProxyRequest());
		assertEquals("POST", line.getMethod().toString());

		// longer than the first buffer: the buffer grows and keeps the start of the line
		StringBuilder path = new StringBuilder("/");
		for (int i = 0; i < 300; i++)
			path.append('p');
		// reset clears the earlier proxy line so that the same object can parse again.
		line.reset();
		assertTrue(line.parse(stream("GET " + path + " HTTP/1.1\r\n")));
		assertEquals(path.toString(), line.getRequestPath().toString());
		assertFalse(line.isProxyRequest());
	}

	@Test
	void refusesBadOrMissingRequestLines() throws IOException {
		// A method that starts with a digit, or a tab used as the separator, is rejected with an
		// exception rather than false.
		assertThrows(IllegalArgumentException.class, () -> new HttpRequestLine().parse(stream("1GET / HTTP/1.0\r\n")));
		assertThrows(IllegalArgumentException.class, () -> new HttpRequestLine().parse(stream("GET\t/ HTTP/1.0\r\n")));
		// An empty stream means no request, which yields false.
		assertFalse(new HttpRequestLine().parse(stream("")));
		StringBuilder huge = new StringBuilder("GET /");
		for (int i = 0; i < HttpRequestLine.MAXLINE; i++)
			huge.append('a');
		// A line longer than MAXLINE is rejected.
		assertThrows(IllegalArgumentException.class, () -> new HttpRequestLine().parse(stream(huge.toString())));
		// Headers that end without the blank line raise IOException.
		assertThrows(IOException.class, () -> new MimeHeaders().read(stream("Host: localhost\r\n")));
	}

	@Test
	void aBodyCutShortOfItsContentLengthEndsWithMinusOne() throws IOException {
		HttpInputStream in = stream("a=1&b=2");
		in.setContentLength(20);
		byte[] body = new byte[20];
		// Only 7 of the promised 20 bytes exist. The first read returns them and the next returns
		// -1 instead of blocking.
		assertEquals(7, in.read(body, 0, body.length));
		assertEquals(-1, in.read(body, 7, 13));
	}

	@Test
	void anUnreadBodyIsSkippedBeforeTheNextKeptAliveRequest() throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < 10000; i++)
			body.append('x');
		HttpRequest req = request("POST /a HTTP/1.1\r\nContent-Length: 10000\r\n\r\n" + body + "GET /b HTTP/1.1\r\n\r\n");
		assertTrue(req.next());
		// The 10000-byte body has not been read, so finish must skip it. Otherwise the following
		// next() would parse body bytes as a request line.
		req.finish();
		assertTrue(req.next());
		assertEquals("GET", req.getMethod());
		assertEquals("/b", req.getRequestURI());
	}

	@Test
	void aStrayBlankLineBeforeTheNextRequestIsSkipped() throws IOException {
		// An extra CRLF between the two requests is passed over.
		HttpRequest req = request("GET /a HTTP/1.1\r\n\r\n\r\nGET /b HTTP/1.1\r\n\r\n");
		assertTrue(req.next());
		assertTrue(req.next());
		assertEquals("/b", req.getRequestURI());
	}

	@Test
	void aQuotedCookieVersionIsRead() throws IOException {
		// The quoted $Version becomes version 1 of the session cookie. It is not a cookie of its
		// own, so the count is 1.
		HttpRequest req = request("GET / HTTP/1.1\r\nCookie: $Version=\"1\"; session=abc\r\n\r\n");
		assertTrue(req.next());
		Cookie[] cookies = req.getCookies();
		assertEquals(1, cookies.length);
		assertEquals("abc", cookies[0].getValue());
		assertEquals(1, cookies[0].getVersion());
	}

	@Test
	void theParametersOfAForwardDoNotStayForTheNextRequest() throws IOException {
		HttpRequest req = request("GET /old HTTP/1.1\r\n\r\nGET /probe HTTP/1.1\r\n\r\n");
		assertTrue(req.next());
		assertNull(req.getParameter("b"));
		// as the dispatcher forwards: a new request line, then its parameters
		byte[] forward = "GET /probe?b=forwarded HTTP/1.1\r".getBytes();
		// The forward line ends with "\r" and is parsed from a byte array.
		// refreshtoGetCurReqParameters then takes its query as the parameters.
		req.getReqLine().parse(forward, 0, forward.length);
		req.refreshtoGetCurReqParameters();
		assertEquals("forwarded", req.getParameter("b"));
		// The next request starts with fresh parameters, so the forward's b is gone.
		assertTrue(req.next());
		assertNull(req.getParameter("b"));
	}
}
