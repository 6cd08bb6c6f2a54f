/*
 * Holds one immutable ACL entry as read from the entry table: the ACL it belongs to, the
 * principal's type and name, whether it grants or denies, and its permission code.
 */
package jet.server.db.security2;

/**
 * An entry of an ACL: a principal (type 1 user, 2 role, 3 group) and its permission code.
 */
public class AclEntryRecord {

	private final int aclID;

	private final int principalType;

	private final String principalName;

	/**
	 * True for a granting entry and false for a denying one; stored as a bit in IS_POSITIVE.
	 */
	private final boolean positive;

	private final int permissions;

	public AclEntryRecord(int aclID, int principalType, String principalName, boolean positive, int permissions) {
		this.aclID = aclID;
		this.principalType = principalType;
		this.principalName = principalName;
		this.positive = positive;
		this.permissions = permissions;
	}

	public int getAclID() {
		return aclID;
	}

	public int getPrincipalType() {
		return principalType;
	}

	public String getPrincipalName() {
		return principalName;
	}

	public boolean isPositive() {
		return positive;
	}

	public int getPermissions() {
		return permissions;
	}
}
