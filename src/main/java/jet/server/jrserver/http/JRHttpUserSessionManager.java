package jet.server.jrserver.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.ServerEnv;
import jet.server.api.Authenticator;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.jrserver.JRUserSession;
import jet.server.jrserver.JRUserSessionManager;

/**
 * Keeps the users' sessions of the report server with their HTTP sessions: the HTTP session holds
 * the id of its user session. A user logs in with the request parameters jrs.uid and
 * jrs.password, or with a Basic Authorization header.
 */
public class JRHttpUserSessionManager implements HttpUserSessionManager {

	/** The attribute of an HTTP session that holds the id of its user session. */
	private static final String USER_SESSION_ID = "jrs.user_session_id";

	/** The attribute of an HTTP session whose user was checked as an administrator. */
	private static final String ADMIN = "jrs.admin_checked";

	/** Marks the HTTP session of an extra session (see JRUserSessionManager). */
	private static final String TAG_EXTRASESSION = "jrs.extraSession";
	private static final String TAG_REQ = "jrs.extraReq";
	private static final String TAG_RES = "jrs.extraRes";

	/** The user a server without security logs requests in as. */
	private static final String GUEST = "guest";

	private final JRUserSessionManager ssnMan;

	public JRHttpUserSessionManager(JRUserSessionManager ssnMan) {
		this.ssnMan = ssnMan;
	}

	public UserSession getUserSession(HttpServletRequest req) {
		HttpSession ssn = req.getSession(false);
		if (ssn == null)
			return null;
		String id = (String) ssn.getAttribute(USER_SESSION_ID);
		UserSession us = id == null ? null : ssnMan.getUserSession(id);
		return us != null && us.isValid() ? us : null;
	}

	public String getUser(HttpServletRequest req) {
		UserSession us = getUserSession(req);
		return us != null ? us.getUserID() : req.getRemoteUser();
	}

	public Enumeration getAllUserSessions() {
		return ssnMan.getAllUserSessions();
	}

	public void refreshLastAccessTime(String userSessionID) throws InvalidUserSessionException {
		ssnMan.refreshLastAccessTime(userSessionID);
	}

	/**
	 * Ends the user sessions idle longer than their timeout (none where it is 0) as a kick-out
	 * does, so they leave the users' count, and forgets the user session of the request's HTTP
	 * session when it has ended.
	 */
	public void removeExpiredUserSessions(HttpServletRequest req) {
		synchronized (ssnMan) {
			for (Object o : Collections.list(ssnMan.getAllUserSessions())) {
				JRUserSession us = (JRUserSession) o;
				if (us.getMaxInactiveInterval() > 0 && us.isTimeOut()) {
					Object ext = ssnMan.getExtObj(us.getID());
					ssnMan.logout(us);
					if (ext instanceof HttpSession && ServerEnv.invalidateHttpSessionWhenLogout())
						((HttpSession) ext).invalidate();
				}
			}
		}
		HttpSession ssn = req.getSession(false);
		if (ssn != null && ssn.getAttribute(USER_SESSION_ID) != null && getUserSession(req) == null) {
			ssn.removeAttribute(USER_SESSION_ID);
			ssn.removeAttribute(ADMIN);
		}
	}

	public boolean isExtraChannel(HttpServletRequest req) {
		HttpSession ssn = req.getSession(false);
		return ssn != null && "true".equals(ssn.getAttribute(TAG_EXTRASESSION));
	}

	public Authenticator getAuthenticator() {
		return ssnMan.getAuthenticator();
	}

	/**
	 * True when the request has a user session of the user its credentials name (or it has none),
	 * or when its credentials log the user in (a new user session, kept with the HTTP session, in
	 * place of another user's). Without security a request with no credentials logs in as the guest user.
	 */
	public boolean checkLogin(HttpServletRequest req, HttpServletResponse res, String realm, Properties props)
			throws TooManyUsersException {
		UserSession us = getUserSession(req);
		String[] cred = credentials(req, props);
		if (us != null && (cred == null || cred[0].equals(us.getUserID()))) {
			try {
				us.refreshLastAccessTime();
			} catch (InvalidUserSessionException e) {
				// getUserSession gives only valid sessions
			}
			return true;
		}
		if (us != null)
			logout(req);
		if (cred == null) {
			if (ssnMan.needSecurity())
				return false;
			cred = new String[] { GUEST, "" };
		}
		return login(req, res, realm, cred[0], cred[1]) != null;
	}

	/**
	 * As checkLogin, and the user must be an administrator of the realm (checked with the
	 * credentials when the user logs in; another user's session gives way to them).
	 */
	public boolean checkAdminLogin(HttpServletRequest req, HttpServletResponse res, String realm, Properties props)
			throws TooManyUsersException {
		String[] cred = credentials(req, props);
		if (getUserSession(req) != null && cred != null && !cred[0].equals(getUserSession(req).getUserID()))
			logout(req);
		HttpSession ssn = req.getSession(false);
		if (getUserSession(req) != null && ssn != null && Boolean.TRUE.equals(ssn.getAttribute(ADMIN)))
			return true;
		if (cred == null || !getAuthenticator().isValidAdminUser(realm, cred[0], cred[1]))
			return false;
		if (getUserSession(req) == null && login(req, res, realm, cred[0], cred[1]) == null)
			return false;
		req.getSession(true).setAttribute(ADMIN, Boolean.TRUE);
		return true;
	}

	private UserSession login(HttpServletRequest req, HttpServletResponse res, String realm, String user, String password)
			throws TooManyUsersException {
		HttpSession ssn = req.getSession(true);
		ssn.setAttribute(TAG_REQ, req);
		ssn.setAttribute(TAG_RES, res);
		UserSession us;
		try {
			us = ssnMan.login(realm, user, password, ssn);
		} finally {
			ssn.removeAttribute(TAG_REQ);
			ssn.removeAttribute(TAG_RES);
		}
		if (us != null)
			ssn.setAttribute(USER_SESSION_ID, us.getID());
		return us;
	}

	/** {user, password} from jrs.uid/jrs.password or a Basic Authorization header, or null. */
	private static String[] credentials(HttpServletRequest req, Properties props) {
		String user = props == null ? null : props.getProperty("jrs.uid");
		if (user != null && user.trim().length() > 0) {
			String pw = props.getProperty("jrs.password");
			return new String[] { user.trim(), pw == null ? "" : pw };
		}
		String auth = req.getHeader("Authorization");
		if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
			try {
				String up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), "ISO-8859-1");
				int colon = up.indexOf(':');
				if (colon > 0)
					return new String[] { up.substring(0, colon), up.substring(colon + 1) };
			} catch (IllegalArgumentException e) {
				return null;
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Asks the client for credentials: status 401 with the scheme and realm; nothing where the log-in
	 * has answered already (the page of an administrator's extra session at the users' limit).
	 */
	public void sendUnauthorizedResponse(HttpServletRequest req, HttpServletResponse res, String scheme, String realm)
			throws IOException {
		if (res.isCommitted())
			return;
		res.setHeader("WWW-Authenticate", (scheme == null ? "Basic" : scheme) + " realm=\"" + realm + "\"");
		res.sendError(HttpServletResponse.SC_UNAUTHORIZED);
	}

	/** Ends the user session of the request (and its HTTP session, if so set). */
	public void logout(HttpServletRequest req) {
		UserSession us = getUserSession(req);
		if (us != null)
			ssnMan.logout(us);
		HttpSession ssn = req.getSession(false);
		if (ssn != null) {
			ssn.removeAttribute(USER_SESSION_ID);
			ssn.removeAttribute(ADMIN);
			if (ServerEnv.invalidateHttpSessionWhenLogout())
				ssn.invalidate();
		}
	}
}
