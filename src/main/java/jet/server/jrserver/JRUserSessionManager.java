package jet.server.jrserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

import jet.ReportEnv;
import jet.server.ServerEnv;
import jet.server.api.Authenticator;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;
import jet.server.jrc.security.SecurityServiceImpl;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.log.ServiceLogger;

/**
 * Tracks user sessions in three tables keyed by user session ID: active sessions, waiting
 * sessions, and the external object (usually an HttpSession) tied to each. It also enforces the
 * user limit. With multiple login enabled, the limit is checked against sessionCount. Otherwise
 * each user keeps at most one session, and the limit is checked against the number of active
 * sessions.
 */
public class JRUserSessionManager implements UserSessionManager {

	protected final static String TAG_EXTRASESSION = "jrs.extraSession";

	protected final static String TAG_KICKOUT = "jrs.kickOutOldSsn";

	protected final static String TAG_REQ = "jrs.extraReq";

	protected final static String TAG_RES = "jrs.extraRes";

	private int maxSessions = 5;

	private int sessionCount = 0;

	/**
	 * session Hashtable
	 */
	protected Hashtable htSessions = new Hashtable();

	/**
	 * session Hashtable without classified yet
	 */
	protected Hashtable htWaitSessions = new Hashtable();

	/**
	 * external session object Hashtable
	 */
	private Hashtable htHttpSessions = new Hashtable();

	/**
	 * current registered authenticator
	 */
	private Authenticator authenticator = null;

	/**
	 * registered user preference manager
	 */
	private JRUserPreferenceManager userPrefMan = null;

	/**
	 * registered userdhtml preference manager
	 */
	private JRUserDHTMLPreferenceManager userDhtmlPrefMan = null;

	/**
	 * last time clearing report preferences
	 */
	private long lastRemovePrefTime = -1;

	/**
	 * last time clearing dhtml preferences
	 */
	private long lastRemoveDhtmlPrefTime = -1;

	/**
	 * number of logouts since the last clearing of preferences
	 */
	private int logoutTimes = -1;

	/**
	 * on demand list clearer
	 */
	protected OndemandListClearer ondemandlistclearer = null;
	private Thread clearThread;

	/**
	 * Constructor.
	 * 
	 * @param authenticator Authenticator
	 */
	public JRUserSessionManager(Authenticator authenticator) {
		super();
		setAuthenticator(authenticator);
		maxSessions = ReportEnv.getUsers();
		int ssnTimeout = ServerEnv.getSessionTimeout();
		// A negative setting means no timeout and becomes 0. Otherwise seconds become
		// milliseconds.
		if (ssnTimeout < 0) {
			ssnTimeout = 0;
		} else {
			ssnTimeout *= 1000; // convert second to millisecond
			// A product too large for an int can wrap negative, and is then clamped. For example,
			// 3,000,000 s gives 3,000,000,000, which is above 2,147,483,647 and wraps.
			if (ssnTimeout < 0) {
				ssnTimeout = Integer.MAX_VALUE;
			}
		}

		// The timeout is a static field of JRUserSession, so it applies to sessions of every
		// manager.
		setDefaultMaxInactiveInterval(ssnTimeout);
		ServiceLogger.logEvent(4630035, String.valueOf(maxSessions), 4);
		// The clearer must be running before any login, because login calls it without a null
		// check.
		startOndemandListClearer();
		// Field initializers have already run, so the file names used here are set. The loaded
		// times go into static tables shared by all instances.
		loadLoginTime();
		loadLogoutTime();
	}

	/**
	 * Set the authenticator for this object to check the user's data.
	 * 
	 * @param authenticator
	 *            Authenticator
	 */
	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	public void bindingUserPreferenceManager(JRUserPreferenceManager userPrefMan) {
		this.userPrefMan = userPrefMan;
		// Both binding methods reset the one logoutTimes counter that both pruning checks share.
		lastRemovePrefTime = System.currentTimeMillis();
		logoutTimes = 0;
	}

	public void bindingUserDHTMLPreferenceManager(JRUserDHTMLPreferenceManager userDhtmlPrefMan) {
		this.userDhtmlPrefMan = userDhtmlPrefMan;
		lastRemoveDhtmlPrefTime = System.currentTimeMillis();
		logoutTimes = 0;
	}

	/**
	 * return authenticator registered with this object,using for implementation
	 * of any target authorization strategy.
	 * 
	 * @return authenticator
	 */
	public Authenticator getAuthenticator() {
		return authenticator;
	}

	/**
	 * Define default inactive timeout for all user sessions
	 * 
	 * @param defaultMaxInactiveInterval
	 *            Inactive timeout in milliseconds. 0 - no timeout.
	 */
	public void setDefaultMaxInactiveInterval(int defaultMaxInactiveInterval) {
		JRUserSession.TIMEOUT = defaultMaxInactiveInterval;
	}

	/**
	 * Get default inactive timeout for all new user sessions.
	 * 
	 * @return Inactive timeout in milliseconds.
	 */
	public int getDefaultMaxInactiveInterval() {
		return JRUserSession.TIMEOUT;
	}

	/**
	 * Create a new user session.
	 * 
	 * @throws TooManyUsersException
	 *             if maximum number of users has reached.
	 * @return UserSession
	 */
	public UserSession login(String realm, String userID, String password, Object extObj)
			throws TooManyUsersException {
		return login(realm, userID, password, extObj, false, false);
	}

	/**
	 * Create a new user session without password provided.
	 * 
	 * @param realm
	 *            String
	 * @param externalAuthorizedUser
	 *            String
	 * @throws TooManyUsersException
	 *             if maximum number of users has reached.
	 * @return UserSession
	 */
	public UserSession loginExternalAuthorized(String realm, String externalAuthorizedUser, Object extObj)
			throws TooManyUsersException {
		return login(realm, externalAuthorizedUser, null, extObj, true, false);
	}

	public boolean isWait(String sessionID) {
		UserSession ret = null;
		if (sessionID != null) {
			ret = (UserSession) htWaitSessions.get(sessionID);
			return ret != null;
		}
		return false;
	}

	/**
	 * Remove the UserSession out of the Collection of waiting UserSessions and
	 * put it into an available Collection of UserSessions.
	 * 
	 * @param session
	 *            UserSession
	 */
	public void putSessions(UserSession session) {
		// Hashtable.contains matches values, so the session object itself is looked up. If the
		// active table is full, the session stays waiting and nothing signals it.
		if (htWaitSessions.contains(session) && htSessions.size() < maxSessions) {
			htWaitSessions.remove(session.getID());
			htSessions.put(session.getID(), session);
			Object obj = getExtObj(session.getID());
			if (obj != null) {
				htHttpSessions.put(session.getID(), obj);
			}
		}
	}

	/**
	 * Remove and invalidate the user session.
	 * 
	 * @param session
	 *            UserSession
	 */
	public void logout(UserSession session) {
		if (ServiceLogger.isLoggable(3, 5)) {
			ServiceLogger.logEvent(5630036, new Object[] { session, this.toString() }, 5);
		}
		if (session != null) {
			// Removed first so the HttpSession is still available for the extra-session check
			// below.
			Object obj = htHttpSessions.remove(session.getID());
			HttpSession extObj = obj instanceof HttpSession ? (HttpSession) obj : null;
			if (htWaitSessions.contains(session)) {
				htWaitSessions.remove(session.getID());
			} else {
				htSessions.remove(session.getID());
			}
			session.invalidate();
			// clear password from session
			String userID = session.getUserID();
			// Cached credentials are keyed by the user ID, and the password under userID +
			// "$password".
			SecurityServiceImpl.removeKey(userID + "$password");
			SecurityServiceImpl.removeKey(userID);
			String realm = session.getRealm();
			boolean isAdmin = false;
			try {
				// If the admin lookup fails, the extra-session marker decides instead.
				isAdmin = UserDataToolkit.securityAdapter.isAdminUser(realm, userID);
			} catch (RemoteException e) {
				ServiceLogger.logError(e, 3);
				isAdmin = isExtraSession(extObj);
			}
			// An extra admin session never incremented sessionCount when it was created. On logout
			// it only loses its marker, so the count stays balanced.
			if (isAdmin) {
				if (isExtraSession(extObj)) {
					extObj.removeValue(TAG_EXTRASESSION);
				} else {
					sessionCount--;
				}
			} else {
				sessionCount--;
			}
		}
		if (ServiceLogger.isLoggable(3, 5)) {
			ServiceLogger.logEvent(5630037, new Object[] { session, this.toString() }, 5);
		}

		/**
		 * remove unuseful user's preference, if 30 minutes (30 * 60 * 1000) have
		 * elapsed since last operation, or 50 times user logged out.
		 */
		if (userPrefMan != null) {
			// 30 * 60 * 1000 = 1,800,000 ms. The counter is post-incremented only when the time
			// test fails, so 52 such logouts trigger pruning. If both managers are bound, one
			// logout counts twice. Pruning keeps preferences only for users with an active
			// session, and the session logged out here is already gone.
			if ((System.currentTimeMillis() - lastRemovePrefTime > 30 * 60 * 1000) || logoutTimes++ > 50) {
				userPrefMan.removePreferencesByValidUserNames(getAllValidUserNames());
				lastRemovePrefTime = System.currentTimeMillis();
				logoutTimes = 0;
			}
		}
		if (userDhtmlPrefMan != null) {
			if ((System.currentTimeMillis() - lastRemoveDhtmlPrefTime > 30 * 60 * 1000) || logoutTimes++ > 50) {
				userDhtmlPrefMan.removePreferencesByValidUserNames(getAllValidUserNames());
				lastRemoveDhtmlPrefTime = System.currentTimeMillis();
				logoutTimes = 0;
			}
		}
		if (session != null) {
			addLogoutItem(session.getUserID(), System.currentTimeMillis());
		}
	}

	private Enumeration getAllValidUserNames() {
		Vector validUserNames = new Vector();
		// Only active sessions count; waiting sessions are left out. Each user name appears once.
		for (Enumeration e = htSessions.elements(); e.hasMoreElements();) {
			String validUserName = ((JRUserSession) e.nextElement()).getUserID();
			if (!validUserNames.contains(validUserName)) {
				validUserNames.addElement(validUserName);
			}
		}
		return validUserNames.elements();
	}

	/**
	 * Get user session object by its session ID.
	 * 
	 * @param sessionID
	 *            String
	 * @return UserSession
	 */
	public UserSession getUserSession(String sessionID) {
		// A null ID returns null. Active sessions take precedence over waiting ones with the same
		// ID.
		UserSession ret = null;

		// look in the active sessions first
		if (sessionID != null) {
			ret = (UserSession) htSessions.get(sessionID);
			if (ret != null)
				return ret;
		}
		// then in the waiting sessions
		if (sessionID != null) {
			ret = (UserSession) htWaitSessions.get(sessionID);
			return ret;
		}

		return ret;
	}

	public Enumeration getAllUserSessions() {
		return htSessions.elements();
	}

	public Enumeration getAllWaitUserSessions() {
		return htWaitSessions.elements();
	}

	/**
	 * Refresh the last access time of the session with the given ID.
	 * 
	 * @param sessionID
	 *            String
	 * @throws InvalidUserSessionException
	 */
	public void refreshLastAccessTime(String sessionID) throws InvalidUserSessionException {
		UserSession ssn = null;

		if (sessionID != null) {
			ssn = (UserSession) htSessions.get(sessionID);
			if (ssn != null) {
				ssn.refreshLastAccessTime();
			}
		}

		if (sessionID != null) {
			ssn = (UserSession) htWaitSessions.get(sessionID);
			if (ssn != null) {
				ssn.refreshLastAccessTime();
			}
		}

	}

	public UserSession login(String realm, String userID, String password, Object extObj, boolean isExternal)
			throws TooManyUsersException {
		return login(realm, userID, password, extObj, isExternal, false);
	}

	public UserSession login(String realm, String userID, String password, Object extObj, boolean isExternal,
			boolean isWait) throws TooManyUsersException {
		return login(realm, userID, password, extObj, isExternal, isWait, false/* isClient */);
	}

	public UserSession login(String realm, String userID, String password, Object extObj, boolean isExternal,
			boolean isWait, boolean isClient) throws TooManyUsersException {
		if (ServiceLogger.isLoggable(3, 5)) {
			ServiceLogger.logEvent(5630038, new Object[] { realm, userID, extObj,
					String.valueOf(isExternal), this.toString() }, 5);
		}
		UserSession ret = null;

		// If security is off, a failed check still yields a session with an empty user and
		// password and no external object. If security is on, ret stays null and the caller gets
		// null, not an exception.
		if (!isExternal && !authenticator.isValidUser(realm, userID, password)) {
			if (!needSecurity()) {
				// create a session with empty user and password
				ret = createSession(realm, "", "", null, false, false);
			}
		} else {
			ret = createSession(realm, userID, password, extObj, isExternal, isWait, isClient);
		}
		// The login time is recorded under the supplied userID even when authentication failed.
		addLoginItem(userID, System.currentTimeMillis());
		// load user's preference
		if (userPrefMan != null) {
			userPrefMan.loadPreference(userID);
		}
		if (userDhtmlPrefMan != null) {
			userDhtmlPrefMan.loadPreference(userID);
		}

		if (ServiceLogger.isLoggable(3, 5)) {
			ServiceLogger.logEvent(5630039, new Object[] { realm, userID, extObj,
					String.valueOf(isExternal), this.toString() }, 5);
		}

		// if userclearer has kept the user's information,then remove it
		ondemandlistclearer.removeClearTime(userID);
		return ret;
	}

	/**
	 * create session in Hashtable,using unique ID.
	 * 
	 * @param userID
	 *            the user name
	 * @param password
	 *            the user password
	 */
	private UserSession createSession(String realm, String userID, String password, Object extObj, boolean isExternal)
			throws TooManyUsersException {
		return createSession(realm, userID, password, extObj, isExternal, false);
	}

	private UserSession createSession(String realm, String userID, String password, Object extObj, boolean isExternal,
			boolean isWait) throws TooManyUsersException {
		return createSession(realm, userID, password, extObj, isExternal, isWait, false);
	}

	private UserSession createSession(String realm, String userID, String password, Object extObj, boolean isExternal,
			boolean isWait, boolean isClient) throws TooManyUsersException {
		UserSession ret = null;
		StringBuffer strbuf = new StringBuffer();

		// With multiple login off, an existing session of the same user is logged out first.
		if (ServerEnv.isEnableMultipleLogin()) {
			// A maxSessions of 0 or less means no limit. Waiting logins always bypass the limit.
			if (sessionCount >= maxSessions && !isWait && maxSessions > 0) {
				// check logging in user if admin user
				// if there is an extra session, kick it out and login with this
				// admin
				if (!isClient && authenticator.isValidAdminUser(realm, userID, password)
						&& extObj instanceof HttpSession /* here must to be a HttpSession */) {
					// find another extra user session
					UserSession oldUssn = findExtraUserSession();
					// If no extra session exists, the admin gets one at once with no prompt.
					if (oldUssn != null) {
						Object obj = getExtObj(oldUssn.getID());
						HttpSession ssn = obj instanceof HttpSession ? (HttpSession) obj : null;
						// verify log out extra user session
						strbuf.setLength(0);
						strbuf.append("Session force terminating (").append(" user:").append(oldUssn.getRealm())
								.append("/").append(oldUssn.getUserID()).append(",").append(" userSessionID:")
								.append(oldUssn.getID()).append(",").append(" httpSessionID:")
								.append(ssn == null ? "" : ssn.getId()).append(",").append(" isExtraSession:true )");
						ServiceLogger.logEvent(strbuf.toString(), 6);
						// ask the admin to confirm kicking out the old extra session
						if (!confirmToKickOut((HttpSession) extObj)) {
							return ret;
						}
						// kick out the extra session
						logout(oldUssn);
						if (ssn != null && ServerEnv.invalidateHttpSessionWhenLogout()) {
							ssn.invalidate();
						}
					}
					// create new user session
					ret = new JRUserSession(realm, userID, isExternal);
					htSessions.put(ret.getID(), ret);
					// add extra mark identity for this session
					((HttpSession) extObj).putValue(TAG_EXTRASESSION, "true");
					htHttpSessions.put(ret.getID(), extObj);
					extraAlert((HttpSession) extObj);
					// log the created extra session
					strbuf.setLength(0);
					strbuf.append("Created extra Session (").append(" user:").append(ret.getRealm()).append("/")
							.append(ret.getUserID()).append(",").append(" userSessionID:").append(ret.getID())
							.append(",").append(" httpSessionID:").append(((HttpSession) extObj).getId()).append(",")
							.append(" isExtraSession:true )");
					ServiceLogger.logEvent(strbuf.toString(), 6);
				} else { // other user will throw a exception
					ServiceLogger.logError(3630040, 3);
					System.out
							.println("You have reach the maximum users limit of your license. Please contact our sales to purchase license for more users.");
					throw new TooManyUsersException(630087);

				}
			} else {
				ret = new JRUserSession(realm, userID, isExternal);
				// Waiting sessions are not counted until putSessions moves them to the active
				// table.
				if (isWait) {
					htWaitSessions.put(ret.getID(), ret);
					ServiceLogger.logError(3630040, 3);
					System.out
							.println("You have reach the maximum users limit of your license. Please contact our sales to purchase license for more users.");
				} else {
					// A null userID yields a session that is returned but neither stored as active
					// nor counted.
					if (userID != null) {
						htSessions.put(ret.getID(), ret);
						sessionCount++;
					}
				}
				if (extObj != null) {
					htHttpSessions.put(ret.getID(), extObj);
				}
			}
		} else {
			// find if a session has existed for the user
			UserSession oldussn = findExistedUserSession(userID);
			if (oldussn != null) {
				Object obj = getExtObj(oldussn.getID());
				HttpSession ssn = obj instanceof HttpSession ? (HttpSession) obj : null;
				if (ssn != null) {
					// mark the old http session as invalid
					ssn.putValue("isUserSessionValid", "false");
				}
				strbuf.delete(0, strbuf.length());
				strbuf.append("Session force terminating (").append(" user:").append(oldussn.getRealm()).append("/")
						.append(oldussn.getUserID()).append(",").append(" userSessionID:").append(oldussn.getID())
						.append(",").append(" httpSessionID:").append(ssn == null ? "" : ssn.getId()).append(" )");
				ServiceLogger.logEvent(strbuf.substring(0));
				// Logged out before the limit check, so a user logging in again frees their own
				// slot first.
				logout(oldussn);
			}

			// logged in users have reached the max number of this server
			if (htSessions.size() >= maxSessions && maxSessions > 0) {
				ServiceLogger.logError(3630040, 3);
				System.out
						.println("You have reach the maximum users limit of your license. Please contact our sales to purchase license for more users.");
				throw new TooManyUsersException(630087);

			}

			ret = new JRUserSession(realm, userID, isExternal);
			htSessions.put(ret.getID(), ret);
			if (extObj != null) {
				htHttpSessions.put(ret.getID(), extObj);
			}
		}

		return ret;
	}

	/**
	 * 
	 * @param ssn
	 * @return true if is a extra session
	 */
	protected boolean isExtraSession(HttpSession ssn) {
		if (ssn != null) {
			try {
				// if is a extra session
				String extraSSn = (String) ssn.getValue(TAG_EXTRASESSION);
				if (extraSSn != null && extraSSn.equals("true")) {
					return true;
				} else {
					return false;
				}
			} catch (IllegalStateException ie) {
				// http session already invalidated
				ServiceLogger.logError(ie, 3);
				return false;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param ssn
	 * @return true if the user confirmed kicking out the old extra session
	 * @throws TooManyUsersException
	 */
	private boolean confirmToKickOut(HttpSession ssn) throws TooManyUsersException {
		// ask user to if kick out the old session
		if (ssn != null) {
			// retrieve the request and response for kicking out later logging on
			HttpServletRequest req = (HttpServletRequest) ssn.getValue(TAG_REQ);
			HttpServletResponse res = (HttpServletResponse) ssn.getValue(TAG_RES);
			if (req != null && res != null) {
				// Without the parameter, this writes the confirmation page. "Yes" confirms. Any
				// other value writes a refusal page.
				String kickOut = req.getParameter(TAG_KICKOUT);
				if (kickOut == null) {
					// prompt a confirmation page
					StringBuffer oldReqURL = HttpUtils.getRequestURL(req);
					String query = req.getQueryString();
					if (oldReqURL.indexOf("?") == -1) {
						oldReqURL.append("?");
						if (query != null) {
							oldReqURL.append(query);
							if (!query.endsWith("&")) {
								oldReqURL.append("&");
							}
						}
					} else if (!oldReqURL.toString().endsWith("&")) {
						oldReqURL.append("&");
					}
					// escape the URL for use in an HTML attribute
					String action = oldReqURL.toString().replace("&", "&amp;").replace("\"", "&quot;")
							.replace("<", "&lt;").replace(">", "&gt;");
					String prompts = new StringBuffer("<html><head>")
							.append(
									"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">")
							.append("<title>Extra User Session</title>").append("<style type=\"text/css\"><!--")
							.append(
									".style1 {font-size: 13px; color:#000000; font-family:Verdana, Arial, Helvetica, sans-serif;}")
							.append(
									".button {font-size:11px; width:75px; font-family:Tahoma, Verdana, Arial, sans-serif; height:23px; padding-bottom:1px;}")
							.append(".style4 {color: #CC0000}").append("--></style></head>").append(
									"<body style=\"overflow:hidden; margin:0px; border-left: 1px solid #767676;\">")
							.append("<div id=\"logout\" style=\"position: absolute; width:100%; height:100%;\"> ")
							.append(
									"<table width=\"100%\" height=\"50%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">")
							.append("  <tr>").append("    <td align=\"center\" valign=\"middle\">")
							.append("<p align=\"center\" class=\"style1\">")
							.append(
									"\t     The maximum user/session limit has been reached, and an extra user/session has already logged on with a special channel.<br>")
							.append("      <span class=\"style4\">Do you want to kick it out and re-logon with this admin user?</span><p>")
							.append("<form method=\"POST\" action=\"" + action + "\">")
							.append(
									"            <input type=\"button\" name=\"jrs.kickOutOldSsn\" class=\"button\" value=\"Yes\" onclick=\"form.action=form.action + 'jrs.kickOutOldSsn=Yes';submit();\">")
							.append(
									"            <input type=\"button\" name=\"jrs.kickOutOldSsn\" class=\"button\" value=\"No\" onclick=\"form.action=form.action + 'jrs.kickOutOldSsn=No';submit();\">")
							.append("    </form></td>").append("  </tr>").append("</table>")
							.append("</div></body></html>").toString();
					try {
						res.setStatus(200);
						res.setContentType("text/html");
						res.getWriter().write(prompts);
						res.getWriter().flush();
					} catch (IOException ioe) {
						ServiceLogger.logError(3630041, 3);
						ServiceLogger.logError(ioe);
					}
				} else {
					if (kickOut.equals("Yes")) {
						return true;
					} else {
						String prompts = new StringBuffer("<html><head>")
								.append(
										"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">")
								.append("<title>Max limited users</title>").append("<style type=\"text/css\"><!--")
								.append(
										".style1 {font-size: 13px; color:#CC0000; font-family:Verdana, Arial, Helvetica, sans-serif;}")
								.append(
										".button {font-size:11px; width:75px; font-family:Tahoma, Verdana, Arial, sans-serif; height:23px; padding-bottom:1px;}")
								.append("--></style></head>").append(
										"<body  style=\"overflow:hidden; margin:0px; border-left: 1px solid #767676;\">")
								.append("<div id=\"logout\" style=\"position: absolute; width:100%; height:100%;\"> ")
								.append(
										"<table width=\"100%\" height=\"50%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">")
								.append("  <tr>")
								.append(
										"    <td align=\"center\" valign=\"middle\"><p align=\"center\" class=\"style1\">")
								.append(
										"\t   The maximum user/session limit has been reached, and an extra user/session has already logged on with a special channel.<br>If you want to re-logon with new admin user, you must select to kick out the old extra user/session at first.")
								.append("    </p></td>").append("  </tr>").append("</table></div>").append("</body></html>")
								.toString();
						try {
							res.setStatus(200);
							res.setContentType("text/html");
							res.getWriter().write(prompts);
							res.getWriter().flush();
						} catch (IOException ioe) {
							ServiceLogger.logError(3630042, 3);
							ServiceLogger.logError(ioe);
						}
					}
				}
				// set the flag for next time online
				ssn.putValue(TAG_KICKOUT, "Yes");
			} else {
				// no request/response stored in the http session, throw
				// maxlimit exception
				ServiceLogger.logError(3630040, 3);
				System.out
						.println("You have reach the maximum users limit of your license. Please contact our sales to purchase license for more users.");
				throw new TooManyUsersException(630087);

			}
		}
		// Also false when ssn is null, in which case nothing is written.
		return false;
	}

	private void extraAlert(HttpSession ssn) {
		if (ssn != null) {
			HttpServletResponse res = (HttpServletResponse) ssn.getValue(TAG_RES);
			if (res != null) {
				// In the Java source, \\n and \\' become \n and \' inside the JavaScript string.
				String prompts = "<script>alert('This is an extra user/session logged on with a special channel.\\nIt doesn\\'t have the right to run reports or submit a schedule.');</script>";
				try {
					res.getWriter().write(prompts);
					res.getWriter().flush();
				} catch (IOException ioe) {
					ServiceLogger.logError(3630043, 3);
					ServiceLogger.logError(ioe);
				}
			}
		}
	}

	/**
	 * Returns the first extra session found. Hashtable order is unspecified, so with several, any
	 * of them may be returned.
	 */
	private UserSession findExtraUserSession() {
		UserSession ussn = null;
		Enumeration en = htSessions.elements();
		while (en.hasMoreElements()) {
			ussn = (UserSession) en.nextElement();
			Object obj = getExtObj(ussn.getID());
			if (isExtraSession(obj instanceof HttpSession ? (HttpSession) obj : null)) {
				return ussn;
			}
		}
		return null;
	}

	/**
	 * get external session object
	 * 
	 * @param UserSessionID
	 *            String
	 */
	public Object getExtObj(String UserSessionID) {
		Object ret = null;
		if (UserSessionID != null)
			ret = htHttpSessions.get(UserSessionID);
		return ret;
	}

	public String toString() {
		return super.toString() + "[" + "maxSessions=" + maxSessions + ", " + "authenticator=" + authenticator + ", "
				+ "Sessions number=" + htSessions.size() + "]";
	}

	/**
	 * find if a user has an existing session
	 * 
	 * @param userId
	 * @return old session
	 */
	private UserSession findExistedUserSession(String userId) {
		UserSession ussn = null;
		for (Enumeration en = htSessions.elements(); en.hasMoreElements();) {
			ussn = (UserSession) en.nextElement();
			if (ussn.getUserID().equals(userId)) {
				return ussn;
			}
		}
		return null;
	}

	// check if need security
	public boolean needSecurity() {
		return ServerEnv.needSecurity();
	}

	/**
	 * return all sessions for the special user
	 * 
	 * @param userID
	 *            the user name
	 * @return Vector UserSessions
	 */
	public Vector getUserSessions(String userID) {
		// Matches active sessions only, by exact user ID. A null userID gives an empty Vector.
		if (userID == null)
			return new Vector();
		Vector usersessions = new Vector();
		Enumeration sessions = htSessions.elements();
		String uid = "";
		UserSession us = null;
		while (sessions.hasMoreElements()) {
			us = (UserSession) sessions.nextElement();
			uid = us.getUserID();
			if ((uid != null) && (uid.compareTo(userID) == 0)) {
				usersessions.add(us);
			}
		}
		return usersessions;
	}

	/**
	 * start ondemand lists clear thread
	 */
	protected void startOndemandListClearer() {
		ondemandlistclearer = new OndemandListClearer();
		clearThread = new Thread(ondemandlistclearer);
		clearThread.start();
	}

	/**
	 * set ondemand list clear time
	 * 
	 * @param userid
	 *            String
	 */
	protected void setUserOndemandClearTime(String userid) {
		if (userid == null)
			return;
		// check current users including parameter userid only one
		Vector uss = getUserSessions(userid);
		// Schedules clearing only when the user has one or no active session left. For example, a
		// lag of 300 s sets the clear time 300,000 ms from now.
		if (uss.size() <= 1) {
			long currenttime = System.currentTimeMillis();
			// The long literal keeps the multiplication in long arithmetic.
			long laggingtime = ServerEnv.getOndemandLaggingTime() * 1000L;
			long cleartime = currenttime + laggingtime;
			ondemandlistclearer.setClearTime(userid, cleartime);
		}
	}

	/**
	 * stop the ondemand list clearer and save login and logout times.
	 */
	public void quit() {
		// stop time lag thread
		ondemandlistclearer.stop();
		clearThread.interrupt();
		// After this, login and setUserOndemandClearTime cannot be used.
		ondemandlistclearer = null;
		// save the login and logout times
		saveLoginTime();
		saveLogoutTime();
	}

	/**
	 * Static, so login and logout history is shared across all instances and outlives any one
	 * manager.
	 */
	private static Hashtable loginUsers = new Hashtable();
	private static Properties logoutUsers = new Properties();

	private void addLoginItem(String user, long loginTime) {
		if (!loginUsers.containsKey(user)) {
			LoginQueue lq = new LoginQueue();
			lq.addItem(loginTime);
			loginUsers.put(user, lq);
		} else {
			LoginQueue lq = (LoginQueue) loginUsers.get(user);
			lq.addItem(loginTime);
		}
	}

	private void addLogoutItem(String user, long logoutTime) {
		// Only the latest logout per user is kept, stored as a decimal string.
		logoutUsers.put(user, Long.toString(logoutTime));
	}

	/**
	 * 0 means no login has been recorded for the user.
	 */
	public long getLastLoginTime(String user) {
		if (!loginUsers.containsKey(user))
			return 0;
		LoginQueue lq = (LoginQueue) loginUsers.get(user);
		return lq.getLastItem();
	}

	public long getLastLogoutTime(String user) {
		if (!logoutUsers.containsKey(user))
			return 0;
		return Long.parseLong((String) logoutUsers.get(user));
	}

	String loginFileName = ServerEnv.homePath + "bin" + java.io.File.separator + "login.properties";
	String logoutFileName = ServerEnv.homePath + "bin" + java.io.File.separator + "logout.properties";

	private void saveLoginTime() {
		java.util.Properties p = new java.util.Properties();
		for (Enumeration e = loginUsers.keys(); e.hasMoreElements();) {
			String user = (String) e.nextElement();
			LoginQueue lq = (LoginQueue) loginUsers.get(user);
			p.setProperty(user, Long.toString(lq.getCurItem()));
		}
		java.io.FileOutputStream os = null;
		try {
			java.io.File loginFile = new java.io.File(loginFileName);
			if (loginFile.exists())
				loginFile.createNewFile();
			os = new java.io.FileOutputStream(loginFileName);
			p.store(os, null);
			os.close();
		} catch (java.io.FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	private void saveLogoutTime() {
		java.io.FileOutputStream os = null;
		try {
			java.io.File loginFile = new java.io.File(loginFileName);
			if (loginFile.exists())
				loginFile.createNewFile();
			os = new java.io.FileOutputStream(logoutFileName);
			logoutUsers.store(os, null);
			os.close();
		} catch (java.io.FileNotFoundException e) {
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	private void loadLoginTime() {
		java.io.File loginFile = new java.io.File(loginFileName);
		if (loginFile.exists()) {
			try {
				java.io.FileInputStream input = new java.io.FileInputStream(loginFile);
				java.util.Properties p = new java.util.Properties();
				try {
					p.load(input);
				} finally {
					input.close();
				}
				for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
					String user = (String) e.nextElement();
					// Each stored value becomes a first item of the user's LoginQueue. A
					// non-numeric value throws NumberFormatException, which is not caught here and
					// fails the constructor.
					addLoginItem(user, Long.parseLong(p.getProperty(user)));
				}
			} catch (java.io.FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadLogoutTime() {
		java.io.File logoutFile = new java.io.File(logoutFileName);
		if (logoutFile.exists()) {
			try {
				java.io.FileInputStream input = new java.io.FileInputStream(logoutFileName);
				// Loads into the static table, merging with entries already present.
				try {
					logoutUsers.load(input);
				} finally {
					input.close();
				}
			} catch (java.io.FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
	}
}
