/*
 * Parses a request line without a protocol from a stream, then checks the path and that the
 * request is not counted as full.
 */
package server.servlet.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/** An HTTP/0.9 simple request has no protocol part. */
class HttpRequestLineSimpleRequestTest {

	@Test
	void simpleRequestHasNoProtocol() throws IOException {
		HttpRequestLine line = new HttpRequestLine();
		// The line ends after the path, and parse still reports success.
		assertTrue(line.parse(new HttpInputStream(new ByteArrayInputStream("GET /index.html\r\n".getBytes()))));
		assertEquals("/index.html", line.getRequestPath().toString());
		assertFalse(line.isFullRequest());
	}
}
