/*
 * Checks what DHTMLUtil reads from a browser request: its parameters merged with attributes the
 * server set, the report set and session ids with their opposite precedence, and the browser type
 * taken from the User-Agent header. Each test builds its request as a dynamic proxy over
 * HttpServletRequest, backed by plain maps, so no servlet container is needed.
 */
package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

/** What the DHTML viewer reads from a browser request: its parameters, ids and browser. */
class DHTMLUtilRequestTest {

	/**
	 * Only six request methods are answered; any other call throws UnsupportedOperationException,
	 * so a test fails at once if DHTMLUtil starts reading something else from the request.
	 */
	private static HttpServletRequest request(Map<String, String[]> params, Map<String, Object> attrs, String agent) {
		return (HttpServletRequest) Proxy.newProxyInstance(DHTMLUtilRequestTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getParameterNames":
						return Collections.enumeration(params.keySet());
					case "getParameterValues":
						return params.get(a[0]);
					case "getParameter":
						// Like a container, getParameter gives the first of the values, or null
						// when the name is absent.
						String[] v = params.get(a[0]);
						return v == null ? null : v[0];
					case "getAttribute":
						return attrs.get(a[0]);
					case "getRequestURI":
						return "/dhtml/run";
					case "getHeader":
						// Only User-Agent is answered; a null agent stands for a request sent
						// without that header.
						return "User-Agent".equals(a[0]) ? agent : null;
					default:
						throw new UnsupportedOperationException(m.getName());
					}
				});
	}

	@Test
	void requestParametersAreCollected() {
		// A LinkedHashMap keeps the parameter names in the order they were put.
		Map<String, String[]> params = new LinkedHashMap<>();
		params.put("sessionid", new String[] { "S1" });
		params.put("rptsetid", new String[] { "fromParam" });
		params.put("cols", new String[] { "a", "b" });
		params.put("page", new String[] { "2" });
		params.put("op", new String[] { "7" });
		Map<String, Object> attrs = new HashMap<>();
		attrs.put("rptsetid", "fromAttr");
		attrs.put("op", "9");

		Hashtable ht = DHTMLUtil.getParameters(request(params, attrs, null));
		assertEquals("S1", ht.get("sessionid"));
		// an attribute set by the server wins over what the browser sent
		assertEquals("fromAttr", ht.get("rptsetid"));
		assertEquals("9", ht.get("op"));
		assertArrayEquals(new String[] { "a", "b" }, (String[]) ht.get("cols"));
		assertEquals("2", ht.get("page"));
		assertEquals("/dhtml/run", ht.get("translate"));
		// Six entries: the five parameter names (rptsetid and op holding the attribute values)
		// plus translate, which holds the request URI.
		assertEquals(6, ht.size());

		// the report set id: attribute before parameter; the session id: parameter before attribute
		attrs.put("sessionid", "S2");
		HttpServletRequest r = request(params, attrs, null);
		assertEquals("fromAttr", DHTMLUtil.getRptSetId(r));
		assertEquals("S1", DHTMLUtil.getSessionID(r));
		// With the parameter gone, the attribute S2 is the only session id left, so it is
		// returned.
		params.remove("sessionid");
		assertEquals("S2", DHTMLUtil.getSessionID(request(params, attrs, null)));
	}

	@Test
	void browserIsKnownByItsAgent() {
		Map<String, String[]> none = new HashMap<>();
		Map<String, Object> noAttrs = new HashMap<>();
		String chrome = "Mozilla/5.0 (Windows NT 10.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
		assertEquals(6, DHTMLUtil.getBrowserType(request(none, noAttrs, chrome)));
		assertTrue(DHTMLUtil.isChrome(request(none, noAttrs, chrome)));
		// This agent also contains Chrome yet gets 4, not Chrome's 6, so the order of the agent
		// checks matters.
		assertEquals(4, DHTMLUtil.getBrowserType(request(none, noAttrs, "Opera/9.80 (Windows NT 6.1) Presto Chrome")));
		assertEquals(3, DHTMLUtil.getBrowserType(request(none, noAttrs, "Mozilla/5.0 (X11; Linux) Gecko/20100101 Firefox/121.0")));
		assertEquals(0, DHTMLUtil.getBrowserType(request(none, noAttrs, "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)")));
		assertEquals(2, DHTMLUtil.getBrowserType(request(none, noAttrs, "Mozilla/5.0 (X11) Gecko")));
		assertFalse(DHTMLUtil.isChrome(request(none, noAttrs, "curl/8.0")));
		// a request without the header counts as the default browser
		assertEquals(0, DHTMLUtil.getBrowserType(request(none, noAttrs, null)));
	}
}
