/*
 * Guards an HTTP resource with Basic or Digest authentication for one realm and admits only valid
 * administrators of that realm. login is the entry point: it checks the Authorization header
 * through validCheck and isResponseOk. When the check fails, login writes a 401 response carrying
 * the challenge that getAuthrization builds. Challenge and check share session state: the opaque
 * is stored in the session, and both sides derive the nonce from the client address and the
 * session's last-accessed time. All hashing uses getMD5 over one shared MD5 instance.
 */
package jet.server.jrc.security;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.intf.security.SecurityAdapter;
import jet.server.intf.security.SecurityService;
import jet.server.log.ServiceLogger;
import jet.util.Base64;

public class ResourceProtector {
	public static String SERVER = "<the server>";
	private static final int maxLife = 180000;

	private static MessageDigest msgDigest = null;
	String home;
	String realmName;
	/**
	 * Selects the challenge type that getAuthrization builds. Only the exact value "Digest" adds
	 * nonce and opaque.
	 */
	String scheme = "Basic";

	static {
		try {
			msgDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ServiceLogger.logError(e, 3);
		}
	}

	public ResourceProtector(String realmName) {
		this.realmName = realmName;
	}

	/**
	 * Returns null when the request is authorised, and otherwise the challenge string. The session
	 * is created first so the later checks always find one.
	 */
	private String validCheck(HttpServletRequest req, StringBuffer userName) {
		req.getSession(true);
		String fld = req.getHeader("Authorization");
		if (fld != null) {
			if (isResponseOk(req, userName))
				return null;
		}
		return getAuthrization(req);
	}

	
	/**
	 * Accepts a request only if the credentials are valid, the user is an administrator of this
	 * realm, and the session was last accessed less than 180000 ms (three minutes) ago. Any
	 * exception, such as one from a malformed header, is logged and yields false.
	 */
	private boolean isResponseOk(HttpServletRequest req, StringBuffer sbUserName) {
		String userName = null;
		req.getAuthType();
		req.getRequestURI();
		String ui = req.getHeader("Authorization");
		if (ui == null) return false;
		HttpSession session = req.getSession(true);
		try {
			if (ui.startsWith("Basic")) {
				req.getRemoteHost();

				// Drops everything up to the first space, which is the scheme word, before
				// decoding.
				ui = ui.substring(ui.indexOf(' ') + 1, ui.length());
				try {
					ui = new String(Base64.decode(ui), "ISO-8859-1");
				} catch (IOException e) {
					ServiceLogger.logError(e);
					return false;
				}
				// Splits at the first colon, so "alice:pa:ss" gives user "alice" and password
				// "pa:ss". With no colon, indexOf returns -1, substring throws, and the catch
				// returns false.
				userName = ui.substring(0, ui.indexOf(':'));
				String pwd = ui.substring(ui.indexOf(':') + 1, ui.length());
				// The name is appended before it is checked, so the caller's buffer holds it even
				// when access is refused.
				sbUserName.append(userName);
				SecurityAdapter securityAdapter = UserDataToolkit.securityAdapter;
				if (securityAdapter.isValidUser(this.realmName, userName, pwd) && securityAdapter.isAdminUser(this.realmName, userName)) {
					long tmSend = session.getLastAccessedTime();
					long tmNow = System.currentTimeMillis();
					if (tmNow - tmSend < 180000L)
					{
						return true;
					}
				}
				return false;
			} else {
				String realmName = null;
				String nonce = null;
				String response = null;
				String opaque = null;
				// Splits on spaces, commas, equals signs and quotes, so each key is followed by
				// its value as the next token. A value containing any of these characters is
				// broken up. The uri parameter is not read here; the uri is rebuilt from the
				// request below.
				StringTokenizer st = new StringTokenizer(ui, " ,=\"");
				// The first token is the scheme word and is skipped.
				String tk = st.nextToken();
				while (st.hasMoreTokens()) {
					tk = st.nextToken();
					if (tk.equals("username"))
					{
						userName = st.nextToken();
					} else if (tk.equals("realm"))
					{
						realmName = st.nextToken();
					} else if (tk.equals("nonce"))
					{
						nonce = st.nextToken();
					} else if (tk.equals("response"))
					{
						response = st.nextToken();
					} else if (tk.equals("opaque"))
					{
						opaque = st.nextToken();
					}

				}
				sbUserName.append(userName);
				String sopaque = (String) session.getValue("login.opaque");
				// The opaque must equal the one that getAuthrization stored in this session, so a
				// response from another session is refused.
				if (sopaque == null || !sopaque.equals(opaque)) return false;
				String s1 = new StringBuilder().append(req.getRemoteAddr()).append(":").append(session.getLastAccessedTime()).append(":").append("JetReport") .toString();
				// The nonce is recomputed from the same inputs that getAuthrization used. It
				// matches only while the client address and the session's last-accessed time give
				// the same value.
				String thisNonce = getMD5(s1);
				if (!thisNonce.equals(nonce)) return false;
				SecurityService secService = UserDataToolkit.getSecurityService(this.realmName);
				// the challenge offers no qop, so the response is MD5(HA1:nonce:HA2) of RFC 2617
				String uri = req.getQueryString() == null ? req.getRequestURI() : req.getRequestURI() + "?" + req.getQueryString();
				String ha1 = getMD5(userName + ":" + this.realmName + ":" + secService.getPassword(userName));
				if (!getMD5(ha1 + ":" + nonce + ":" + getMD5(req.getMethod() + ":" + uri)).equals(response))
					return false;
				if (!secService.isAdminUser(userName))
					return false;
				long tmSend = session.getLastAccessedTime();
				long tmNow = System.currentTimeMillis();
				if (tmNow - tmSend < 180000L)
					return true;
				else return false;
			}

		} catch (Exception e) {
			ServiceLogger.logError(e);
			return false;
		}
	}
	

	/**
	 * Builds the WWW-Authenticate value, for example Basic realm="sales" for a realm named sales.
	 * It also saves the request URI in the session under "login.path".
	 */
	private String getAuthrization(HttpServletRequest req) {
		String auth = scheme + " realm=\"" + realmName + "\"";

		HttpSession session = req.getSession(true);
		session.putValue("login.path", req.getRequestURI());
		auth = scheme + " realm=\"" + realmName + "\"";
		if (scheme.equals("Digest"))
		{
			try {
				// Hashing the address, the last-accessed time and fixed text lets isResponseOk
				// recompute the nonce instead of relying on the one the client sends back.
				String s = new StringBuilder().append(req.getRemoteAddr()).append(":").append(session.getLastAccessedTime()).append(":").append("JetReport") .toString();
				String nonce = getMD5(s);
				session.putValue("login.nonce", nonce);
				auth = auth + ", nonce=\"" + nonce + "\"";
				// getByName(null) resolves the loopback address, so the opaque is a hash of that
				// address, stored per session.
				s = InetAddress.getByName(null).getHostAddress();
				String opaque = getMD5(s);
				session.putValue("login.opaque", opaque);
				auth = auth + ", opaque=\"" + opaque + "\"";
			} catch (UnknownHostException ex) {
				ServiceLogger.logError(ex);
				ex.printStackTrace();
			}
		}
		return auth;
	}

	/**
	 * Returns true when the request may go on. Otherwise the 401 status, the challenge header and
	 * a short HTML body have already been written, so the caller must not write its own response.
	 * An IOException while writing is logged, and the result is still false.
	 */
	public boolean login(HttpServletRequest req, HttpServletResponse res, StringBuffer userName) {
		if (ServiceLogger.isLoggable(4, 4)) {
			for (Enumeration e = req.getHeaderNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				// credentials are masked so they never reach the log
				String value = "Authorization".equalsIgnoreCase(name) ? "***" : req.getHeader(name);
				ServiceLogger.logDebug(4630032, new Object[] { name, value }, 4);
			}

		}
		String auth = validCheck(req, userName);
		if (auth == null)
			return true;
		try {
			res.setHeader("WWW-Authenticate", auth);
			res.setStatus(401);
			res.setContentType("text/html");
			PrintStream writer = new PrintStream(res.getOutputStream());
			writer.println("<html>");
			writer.println("<head>");
			writer.println("<title>Unauthorized</title>");
			writer.println("</head>");
			writer.println("<body>");
			writer.println("<H1>401 Unauthorized</H1><h2>");
			writer.println("<p>");
			writer.println("</body>");
			writer.println("</html>");
		} catch (IOException e) {
			ServiceLogger.logError(e);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns lower-case hex with two digits per byte, so every result is 32 characters. If
	 * ISO-8859-1 were unsupported, the bytes would come from the platform default charset.
	 */
	public static String getMD5(String s) {
		byte[] digest;
		// the digest instance is shared, so access to it is serialized
		synchronized (msgDigest) {
			try {
				digest = msgDigest.digest(s.getBytes("ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
				digest = msgDigest.digest(s.getBytes());
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			sb.append(String.format("%02x", digest[i] & 0xff));
		}
		return sb.toString();
	}
}
