/*
 * Drives the static helpers of BaseHttpUtil against servlet requests and responses built with
 * java.lang.reflect.Proxy, whose handlers answer only the methods each helper needs and record
 * what the helper sets. Each test builds its own maps or lists and checks the helper's result, or
 * what it wrote through the response, without a servlet container.
 */
package jet.server.api.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JSvrResource;
import jet.server.api.Authenticator;

import org.junit.jupiter.api.Test;

/**
 * What the servlets take from a request: its parameters (repeated values joined once each with
 * the configured delimiter, multi-select boxes kept whole), whether a client program sent it, the
 * change-password form's rules, and the redirect answer.
 */
class BaseHttpUtilTest {

	/**
	 * Parameter names come in the map's key order and headers give only User-Agent; every other
	 * request method returns null.
	 */
	private static HttpServletRequest request(Map<String, String[]> params, String userAgent) {
		return (HttpServletRequest) Proxy.newProxyInstance(BaseHttpUtilTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getParameterNames":
						return Collections.enumeration(params.keySet());
					case "getParameterValues":
						return params.get(a[0]);
					case "getParameter":
						// Like a real request, a repeated parameter yields its first value here
						// and an absent one yields null.
						return params.containsKey(a[0]) ? params.get(a[0])[0] : null;
					case "getHeader":
						return "User-Agent".equals(a[0]) ? userAgent : null;
					default:
						return null;
					}
				});
	}

	@Test
	void repeatedParameterValuesAreJoinedOnce() {
		// A LinkedHashMap keeps the enumeration order the same on every run.
		Map<String, String[]> params = new LinkedHashMap<>();
		// The duplicate "East" must vanish and first-seen order stay, giving "East,West".
		params.put("jrs.param$region", new String[] { "East", "West", "East" });
		params.put("jrs.cmd", new String[] { "jrs.run" });
		params.put("jrs.param$ids", new String[] { "1", "2" });
		// The "_isMultiple_" marker for "jrs.param$ids" keeps that parameter's values as a
		// String[] instead of a joined string.
		params.put("_isMultiple_jrs.param$ids", new String[] { "on" });
		Properties got = BaseHttpUtil.getParameters(request(params, null));
		assertEquals("East,West", got.get("jrs.param$region"));
		assertEquals("jrs.run", got.get("jrs.cmd"));
		assertArrayEquals(new String[] { "1", "2" }, (String[]) got.get("jrs.param$ids"));
	}

	@Test
	void clientProgramsAreToldByAgentOrPlainFlag() {
		Map<String, String[]> none = new HashMap<>();
		// A lowercase "jrviewer" inside a browser agent still counts, and a null flag table is
		// accepted.
		assertTrue(BaseHttpUtil.isJRClient(request(none, "Mozilla/5.0 jrviewer/9.1"), null));
		assertTrue(BaseHttpUtil.isJRClient(request(none, "JRClient-API/2"), new Hashtable<>()));
		assertFalse(BaseHttpUtil.isJRClient(request(none, "Mozilla/5.0 (X11)"), new Hashtable<>()));
		Hashtable<String, String> plain = new Hashtable<>();
		// The "jrs.is_plain" flag alone marks a client even when no User-Agent is sent.
		plain.put("jrs.is_plain", "true");
		assertTrue(BaseHttpUtil.isJRClient(request(none, null), plain));

		// "JRClient-API" is found anywhere in the agent, while a viewer agent is a client but not
		// the API.
		assertTrue(BaseHttpUtil.isClientAPI(request(none, "x JRClient-API/2"), null));
		assertFalse(BaseHttpUtil.isClientAPI(request(none, "JRViewer/9"), null));

		// The key is cut at the "_" suffix or at the extension: both "t4711_3.rst" and "t4711.rst"
		// give "t4711".
		assertEquals("t4711", BaseHttpUtil.getTempResultKey("t4711_3.rst"));
		assertEquals("t4711", BaseHttpUtil.getTempResultKey("t4711.rst"));
		assertNull(BaseHttpUtil.getTempResultKey(null));
	}

	@Test
	void theNewPasswordMustBeConfirmed() throws Exception {
		// Each Authenticator call is logged as its first five arguments joined by "|", so the call
		// order and argument order can be checked.
		List<String> calls = new ArrayList<>();
		Authenticator auth = (Authenticator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Authenticator.class }, (p, m, a) -> {
					calls.add(String.join("|", (String) a[0], (String) a[1], (String) a[2], (String) a[3], (String) a[4]));
					return null;
				});
		Hashtable<String, String> form = new Hashtable<>();
		// An empty form is refused with message SLT_ERR_69 before any check on the passwords.
		assertEquals(JSvrResource.getMessage("SLT_ERR_69"), BaseHttpUtil.changePassword(auth, "r", "admin", false, form));
		form.put("jrs.uid", "ann");
		form.put("jrs.password", "old");
		form.put("jrs.new_password", "new1");
		form.put("jrs.confirm_new_password", "new2");
		assertEquals(JSvrResource.getMessage("SLT_ERR_70"), BaseHttpUtil.changePassword(auth, "r", "admin", false, form));
		form.remove("jrs.confirm_new_password");
		// A missing confirmation is refused with the same message as a mismatched one.
		assertEquals(JSvrResource.getMessage("SLT_ERR_70"), BaseHttpUtil.changePassword(auth, "r", "admin", false, form));
		// Refused forms must never reach the Authenticator.
		assertTrue(calls.isEmpty());
		form.put("jrs.confirm_new_password", "new1");
		assertNull(BaseHttpUtil.changePassword(auth, "r", "admin", false, form));
		// The Authenticator gets the second and third arguments first, then uid, old password and
		// new password.
		assertEquals(List.of("r|admin|ann|old|new1"), calls);
	}

	@Test
	void aRedirectAnswersMovedWithAnEscapedLink() throws Exception {
		Map<String, Object> set = new HashMap<>();
		// A one-argument call such as setStatus is stored under its method name, a two-argument
		// call such as setHeader under its first argument, and the last argument is kept as the
		// value.
		HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, (p, m, a) -> {
					set.put(a.length == 1 ? m.getName() : (String) a[0], a[a.length - 1]);
					return null;
				});
		StringWriter page = new StringWriter();
		BaseHttpUtil.redirect(res, new PrintWriter(page), "/jrserver/a?x=1&y=\"2\"", "<here>");
		assertEquals(301, set.get("setStatus"));
		assertEquals("/jrserver/a?x=1&y=\"2\"", set.get("Location"));
		// Both Location and the CONTENT_LOCATION header carry the raw URL.
		assertEquals("/jrserver/a?x=1&y=\"2\"", set.get(BaseHttpUtil.CONTENT_LOCATION));
		// In the page body, & becomes &amp;, quotes become &quot; and the label's angle brackets
		// are escaped.
		assertTrue(page.toString().contains("<a href=\"/jrserver/a?x=1&amp;y=&quot;2&quot;\">&lt;here&gt;</a>"), page.toString());
	}
}
