package jet.server.userman;

import java.io.Serializable;
import java.security.acl.Permission;

/**
 * A permission named by a string; two are equal where their names are.
 */
public class PermissionImpl implements Permission, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public PermissionImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object another) {
		return another instanceof PermissionImpl && name.equals(((PermissionImpl) another).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
