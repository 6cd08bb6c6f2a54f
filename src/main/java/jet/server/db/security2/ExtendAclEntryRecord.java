/*
 * Holds one immutable privilege row: a principal's name, its type as a byte, and its privilege
 * code.
 */
package jet.server.db.security2;

/**
 * A principal's privileges (the extended ACL): its privilege code.
 */
public class ExtendAclEntryRecord {

	private final String principalName;

	/**
	 * A byte here, where AclEntryRecord uses an int; ExtendAclEntryTableImpl narrows the stored
	 * INT to fit it.
	 */
	private final byte principalType;

	private final int permissions;

	public ExtendAclEntryRecord(String principalName, byte principalType, int permissions) {
		this.principalName = principalName;
		this.principalType = principalType;
		this.permissions = permissions;
	}

	public String getPrincipalName() {
		return principalName;
	}

	public byte getPrincipalType() {
		return principalType;
	}

	public int getPermissions() {
		return permissions;
	}
}
