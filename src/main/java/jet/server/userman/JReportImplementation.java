package jet.server.userman;

import jet.server.api.UserMailList;

/**
 * The server's own implementation of user management, which also keeps the users' mail list.
 */
public interface JReportImplementation {

	UserMailList getMailList();
}
