package jet.server.userman;

import jet.server.api.UserMailList;

/**
 * The server's own mail list of users.
 */
public class UserMailListImpl implements UserMailList {

	public UserMailListImpl() {
	}
}
