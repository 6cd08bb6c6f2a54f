package jet.server.db.security2;

/**
 * A row of the ACL table: an ACL's ID and name.
 */
public class AclRecord {

	private final int id;

	private final String name;

	public AclRecord(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The ID by which the ACL's entries name it. */
	public int getAclID() {
		return id;
	}
}
