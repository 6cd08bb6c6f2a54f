package jet.server.api.http;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;

/**
 * The users' sessions of a report server, kept with their HTTP sessions.
 */
public interface HttpUserSessionManager {

	public UserSession getUserSession(HttpServletRequest req);

	public void removeExpiredUserSessions(HttpServletRequest req);

	public boolean checkLogin(HttpServletRequest req, HttpServletResponse res, String realm, Properties props)
			throws TooManyUsersException, TooManyTimesException;

	public void sendUnauthorizedResponse(HttpServletRequest req, HttpServletResponse res, String scheme, String realm) throws IOException;
}
