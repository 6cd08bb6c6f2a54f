/*
 * Wraps a socket's output in an HttpOutputStream with a 16-byte buffer and checks when the header
 * is written and with which length. The observer runs at commit time: it receives the stream,
 * reads its content length and sets the header bytes, which go out ahead of the buffered body. The
 * stream's own write paths enforce a declared length and deal with a failing target.
 */
package server.servlet.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A response body is buffered, the headers go out once before it, and its declared length is kept to. */
class HttpOutputStreamTest {

	/** A response stream whose observer writes the header with the length known at that moment. */
	private static HttpOutputStream response(OutputStream out, List<Integer> lengthsAtCommit) throws IOException {
		// The lambda records the length at each commit, so the test can tell how many commits
		// happened and what each one knew.
		HttpOutputStream s = bare(out);
		s.setObserver((o, arg) -> {
			HttpOutputStream h = (HttpOutputStream) arg;
			lengthsAtCommit.add(h.getContentLength());
			try {
				h.setHeader(("Content-Length: " + h.getContentLength() + "\r\n\r\n").getBytes());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		return s;
	}

	private static HttpOutputStream bare(OutputStream out) throws IOException {
		// Uses a 16-byte buffer, so that a 4-byte body fits and a 22-byte body does not. next()
		// readies the stream for a response after init.
		HttpOutputStream s = new HttpOutputStream(16);
		s.init(out);
		s.next();
		return s;
	}

	@Test
	void headersGoOutOnceBeforeTheBufferedBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<Integer> commits = new ArrayList<>();
		HttpOutputStream s = response(out, commits);
		s.print("abc");
		s.write('d');
		// Nothing reaches the target while the body still fits in the buffer.
		assertEquals(0, out.size());
		s.finish();
		assertEquals("Content-Length: 4\r\n\r\nabcd", out.toString());
		assertEquals(List.of(4), commits);
		assertTrue(s.isCommitted());

		out.reset();
		commits.clear();
		s = response(out, commits);
		byte[] big = "0123456789abcdefghij".getBytes();
		s.print("<");
		s.write(big, 0, big.length);
		s.print(">");
		s.close();
		// The body (1 + 20 + 1 = 22 bytes) overflows the 16-byte buffer, so the commit happens
		// before the total is known and the header says -1. It still goes out only once.
		assertEquals("Content-Length: -1\r\n\r\n<0123456789abcdefghij>", out.toString());
		assertEquals(1, commits.size());
		assertEquals(22, s.getTotal());
	}

	@Test
	void refusesToWriteBeyondTheContentLength() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HttpOutputStream s = response(out, new ArrayList<>());
		s.setContentLength(3);
		s.print("abc");
		// Once the 3 declared bytes are written, a fourth byte or any further print is refused.
		IOException e = assertThrows(IOException.class, () -> s.write('d'));
		assertThrows(IOException.class, () -> s.print("x"));
		assertTrue(e.getMessage().contains("content length"));
		assertThrows(IllegalArgumentException.class, () -> s.setContentLength(-1));
	}

	@Test
	void aClientThatWentAwayDoesNotFailTheServlet() throws IOException {
		OutputStream gone = new OutputStream() {
			public void write(int b) throws IOException {
				throw new SocketException("Broken pipe");
			}
		};
		HttpOutputStream s = bare(gone);
		s.print("abc");
		// A "Broken pipe" failure while flushing is swallowed, so finish returns normally.
		s.finish();

		OutputStream failing = new OutputStream() {
			public void write(int b) throws IOException {
				throw new SocketException("Network is unreachable");
			}
		};
		HttpOutputStream t = bare(failing);
		t.print("abc");
		// "Network is unreachable" is not swallowed and reaches the caller.
		assertThrows(SocketException.class, t::finish);
	}
}
