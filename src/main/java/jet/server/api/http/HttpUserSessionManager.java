package jet.server.api.http;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.Authenticator;
import jet.server.api.InvalidUserSessionException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;

/**
 * The users' sessions of a report server, kept with their HTTP sessions.
 */
public interface HttpUserSessionManager {

	public UserSession getUserSession(HttpServletRequest req);

	/** The user of the request. */
	public String getUser(HttpServletRequest req);

	public Enumeration getAllUserSessions();

	public void refreshLastAccessTime(String userSessionID) throws InvalidUserSessionException;

	public void removeExpiredUserSessions(HttpServletRequest req);

	/** Whether the request comes through a channel that may run only some of the actions. */
	public boolean isExtraChannel(HttpServletRequest req);

	public Authenticator getAuthenticator();

	public boolean checkLogin(HttpServletRequest req, HttpServletResponse res, String realm, Properties props)
			throws TooManyUsersException, TooManyTimesException;

	public boolean checkAdminLogin(HttpServletRequest req, HttpServletResponse res, String realm, Properties props)
			throws TooManyUsersException, TooManyTimesException;

	public void sendUnauthorizedResponse(HttpServletRequest req, HttpServletResponse res, String scheme, String realm)
			throws IOException;

	public void logout(HttpServletRequest req);
}
