package jet.server.userman;

import java.io.Serializable;

/**
 * A resource that a realm protects, with the name of its ACL.
 */
public class RealmResource implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String aclName;

	public RealmResource(String name, String aclName) {
		this.name = name;
		this.aclName = aclName;
	}

	public String getName() {
		return name;
	}

	public String getAclName() {
		return aclName;
	}
}
