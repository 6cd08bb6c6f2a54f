/*
 * Holds one immutable pair: a user's name and the name of a role that the user belongs to.
 */
package jet.server.db.security2;

/**
 * A user's membership of a role.
 */
public class UserProfileRecord {

	private final String userName;

	private final String roleName;

	public UserProfileRecord(String userName, String roleName) {
		this.userName = userName;
		this.roleName = roleName;
	}

	public String getUserName() {
		return userName;
	}

	public String getRoleName() {
		return roleName;
	}
}
