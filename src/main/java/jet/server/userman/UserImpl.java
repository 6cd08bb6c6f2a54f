package jet.server.userman;

import java.io.Serializable;
import java.util.Vector;

/**
 * A user of a realm, with the groups it belongs to, its password rules and its audit settings.
 */
public class UserImpl implements User, Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;

	protected String fullname;

	protected String description;

	protected String email;

	/** The password, as the realm keeps it. */
	protected Object authInfo;

	protected boolean disabled;

	protected Vector parentGroups = new Vector();

	public PasswordInfo passwordInfo = new PasswordInfo();

	public AuditInfo auditInfo = new AuditInfo();

	public UserImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Object getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(Object authInfo) {
		this.authInfo = authInfo;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/** @return the names of the groups that the user belongs to. */
	public Vector getParentGroups() {
		return parentGroups;
	}

	public boolean equals(Object o) {
		return o instanceof UserImpl && name.equals(((UserImpl) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
