/*
 * Manages the server's user sessions: looking one up by id, listing them all, refreshing, and
 * logging out. It also gives the authenticator and tells whether security is needed.
 */
package jet.server.api;

import java.util.Enumeration;
import jet.server.jrserver.JRUserDHTMLPreferenceManager;
import jet.server.jrserver.JRUserPreferenceManager;

public interface UserSessionManager {
	/**
	 * Both binding methods take the concrete jrserver preference managers, not
	 * UserPreferenceManager.
	 */
	public void bindingUserPreferenceManager(JRUserPreferenceManager userPrefMan);

	public void bindingUserDHTMLPreferenceManager(JRUserDHTMLPreferenceManager userDhtmlPrefMan);

	public Authenticator getAuthenticator();

	public void logout(UserSession session);

	public UserSession getUserSession(String sessionID);

	public Enumeration getAllUserSessions();

	/**
	 * Refreshes by session id and can throw InvalidUserSessionException, like UserSession does.
	 */
	public void refreshLastAccessTime(String sessionID) throws InvalidUserSessionException;

	public boolean needSecurity();

	public void quit();
}
