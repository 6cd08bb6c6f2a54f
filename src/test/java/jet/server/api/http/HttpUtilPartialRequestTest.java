/*
 * Calls HttpUtil.processPartialRequest with requests that answer only the Range header, on a real
 * file in a JUnit temporary directory. One test checks each malformed or unsatisfiable range
 * throws ProtocolException; the other records the status and error a response receives when the
 * file does not exist.
 */
package jet.server.api.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ProtocolException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A client asks for a part of a result file with a Range header; a range it cannot be given is
 * refused before the file is read, and a missing file is answered with a server error.
 */
class HttpUtilPartialRequestTest {

	@TempDir
	Path dir;

	/**
	 * Every request method except getHeader("Range") returns null.
	 */
	private static HttpServletRequest range(String range) {
		return (HttpServletRequest) Proxy.newProxyInstance(HttpUtilPartialRequestTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> "getHeader".equals(m.getName()) && "Range".equals(a[0]) ? range : null);
	}

	@Test
	void rangesThatCannotBeGivenAreRefused() throws Exception {
		// Ten bytes, so valid offsets run from 0 to 9.
		File f = Files.writeString(dir.resolve("r.rst"), "0123456789").toFile();
		HttpServletResponse none = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, (p, m, a) -> null);
		// The cases in turn: wrong unit, no "=", no dash, non-numeric start, non-numeric end,
		// start 10 past the last byte, end before start.
		for (String bad : new String[] { "lines=1-2", "bytes 1-2", "bytes=12", "bytes=a-3", "bytes=2-x", "bytes=10-",
				"bytes=5-2" })
			assertThrows(ProtocolException.class, () -> HttpUtil.processPartialRequest(range(bad), none, f, new Hashtable<>()), bad);
	}

	@Test
	void aMissingFileIsAServerError() throws Exception {
		Map<String, Object> set = new HashMap<>();
		HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, (p, m, a) -> {
					if (m.getName().equals("setStatus") || m.getName().equals("sendError"))
						set.put(m.getName(), a[0]);
					return null;
				});
		// No exception escapes here; the failure is reported only through the response.
		HttpUtil.processPartialRequest(range("bytes=0-1"), res, dir.resolve("none.rst").toFile(), new Hashtable<>());
		assertEquals(500, set.get("setStatus"));
		assertEquals(500, set.get("sendError"));
	}
}
