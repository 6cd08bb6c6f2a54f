/*
 * Tests ResourceProtector.login against hand-built servlet proxies: the request proxy serves
 * headers and a session, and the response proxy records every set call into answer and writes the
 * body into a byte buffer. Identity checks go to a SecurityAdapter or to a realm's SecurityService
 * kept in UserDataToolkit's static fields, which the after-each hook clears. A pass fills the user
 * buffer and leaves the response untouched; a refusal sets 401, a WWW-Authenticate challenge and
 * an HTML body.
 */
package jet.server.jrc.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.intf.security.SecurityAdapter;
import jet.server.intf.security.SecurityService;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The admin pages' guard: only a valid administrator of the realm whose session was used in the
 * last three minutes passes; anyone else gets a 401 that asks for Basic credentials of the realm.
 */
class ResourceProtectorTest {

	/**
	 * Backs the session proxy's putValue and getValue, so the test can read the nonce, opaque
	 * value and path that login stores.
	 */
	private final Map<String, Object> sessionValues = new HashMap<>();
	/**
	 * Keyed by method name for one-argument setters such as setStatus, and by header name for
	 * two-argument ones such as setHeader.
	 */
	private final Map<String, Object> answer = new HashMap<>();
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	/**
	 * Returned as the session's last access time; lowering it makes the session look stale.
	 */
	private long lastAccess = System.currentTimeMillis();

	@AfterEach
	void noAdapter() {
		// Both fields are static, so they are reset after each test to keep one test's identity
		// source out of the next.
		UserDataToolkit.securityAdapter = null;
		UserDataToolkit.htSecurityService.remove("sales");
	}

	private HttpServletRequest request(String authorization) {
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpSession.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getLastAccessedTime":
						return lastAccess;
					case "putValue":
						return sessionValues.put((String) a[0], a[1]);
					case "getValue":
						return sessionValues.get(a[0]);
					default:
						return null;
					}
				});
		// Only Authorization is set, and only when given; getHeader gives null for any other name.
		Map<String, String> headers = new HashMap<>();
		if (authorization != null)
			headers.put("Authorization", authorization);
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getSession":
						return session;
					case "getHeader":
						return headers.get(a[0]);
					case "getHeaderNames":
						return Collections.enumeration(headers.keySet());
					case "getRequestURI":
						return "/jradmin/users";
					case "getMethod":
						return "GET";
					case "getRemoteAddr":
					case "getRemoteHost":
						return "localhost";
					default:
						return null;
					}
				});
	}

	private HttpServletResponse response() {
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}
		};
		return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, (p, m, a) -> {
					if (m.getName().equals("getOutputStream"))
						return out;
					if (m.getName().startsWith("set"))
						answer.put(a.length == 1 ? m.getName() : (String) a[0], a[a.length - 1]);
					return null;
				});
	}

	private static String basic(String user, String password) {
		// Builds a Basic Authorization value: the scheme name, then Base64 of user, colon and
		// password.
		return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
	}

	@Test
	void onlyARecentAdministratorOfTheRealmPasses() {
		// The adapter receives the realm first: isValidUser gets realm, user and password,
		// isAdminUser realm and user.
		UserDataToolkit.securityAdapter = (SecurityAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SecurityAdapter.class }, (p, m, a) -> {
					if (m.getName().equals("isValidUser"))
						return a[0].equals("sales") && a[2].equals("pw:1");
					if (m.getName().equals("isAdminUser"))
						return a[0].equals("sales") && a[1].equals("admin");
					return null;
				});
		ResourceProtector guard = new ResourceProtector("sales");

		StringBuffer user = new StringBuffer();
		// The password itself holds a colon, so passing shows the header is split at the first
		// colon only; the user name lands in the buffer and no response setter is called.
		assertTrue(guard.login(request(basic("admin", "pw:1")), response(), user));
		assertEquals("admin", user.toString());
		assertTrue(answer.isEmpty());

		// a valid user who is no administrator, a wrong password, a stale session
		assertFalse(guard.login(request(basic("ann", "pw:1")), response(), new StringBuffer()));
		// pw is the wrong password here.
		assertFalse(guard.login(request(basic("admin", "pw")), response(), new StringBuffer()));
		// 180000 ms is three minutes, so the session now counts as stale even with the right
		// credentials.
		lastAccess -= 180000L;
		assertFalse(guard.login(request(basic("admin", "pw:1")), response(), new StringBuffer()));
		// answer holds the status and challenge of the last refusal.
		assertEquals(401, answer.get("setStatus"));
		assertEquals("Basic realm=\"sales\"", answer.get("WWW-Authenticate"));
	}

	/** Under Digest the response must be the one the user's password gives for the nonce issued. */
	@Test
	void aDigestResponseMustComeFromThePassword() {
		// With no adapter set, the realm's registered SecurityService supplies the stored password
		// that a Digest response is checked against.
		UserDataToolkit.htSecurityService.put("sales", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { SecurityService.class }, (p, m, a) -> {
					if (m.getName().equals("getPassword"))
						return "pw:1";
					if (m.getName().equals("isAdminUser"))
						return a[0].equals("admin");
					return null;
				}));
		ResourceProtector guard = new ResourceProtector("sales");
		guard.scheme = "Digest";
		// A request without credentials is refused and leaves a fresh nonce and opaque value in
		// the session for the next attempt.
		assertFalse(guard.login(request(null), response(), new StringBuffer()));
		String nonce = (String) sessionValues.get("login.nonce");
		String opaque = (String) sessionValues.get("login.opaque");
		// HA2 is the digest of method and URI; the expected response is the digest of the
		// user:realm:password digest, the nonce and HA2 joined by colons.
		String ha2 = ResourceProtector.getMD5("GET:/jradmin/users");
		for (String password : new String[] { "pw:1", "pw" }) {
			String response = ResourceProtector.getMD5(ResourceProtector.getMD5("admin:sales:" + password) + ":" + nonce + ":" + ha2);
			String digest = "Digest username=\"admin\", realm=\"sales\", nonce=\"" + nonce + "\", uri=\"/jradmin/users\", response=\""
					+ response + "\", opaque=\"" + opaque + "\"";
			// Only the response built from the stored password pw:1 passes; the password serves as
			// the assertion's message.
			assertEquals(password.equals("pw:1"), guard.login(request(digest), response(), new StringBuffer()), password);
		}
	}

	@Test
	void withoutCredentialsTheRealmIsAskedFor() {
		ResourceProtector guard = new ResourceProtector("defaultRealm");
		assertFalse(guard.login(request(null), response(), new StringBuffer()));
		assertEquals(401, answer.get("setStatus"));
		assertEquals("Basic realm=\"defaultRealm\"", answer.get("WWW-Authenticate"));
		// The refused request's URI is kept in the session.
		assertEquals("/jradmin/users", sessionValues.get("login.path"));
		assertTrue(body.toString().contains("<H1>401 Unauthorized</H1>"));

		// The digest of abc is the standard MD5 test value, so getMD5 gives lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ResourceProtector.getMD5("abc"));
	}
}
