/*
 * Holds one user of the security model as a serializable bean, with plain getters and setters over
 * its name, contact fields, password rules, account flags and audit flags. Its only logic is in
 * the two name lists of roles and groups. The add methods skip a name that is already present, so
 * each list keeps each name once. The getters hand out the field's own Vector rather than a copy.
 */
package jet.cs.secinfo;

import java.util.Vector;

import jet.cs.jacl.BaseUser;

/**
 * A user of the security model as plain data: its name, account settings, roles and groups.
 */
public class BaseUserImpl implements BaseUser, java.io.Serializable {
	/**
	 * An explicit value keeps Java serialization from computing one from the class's shape.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String fullName;
	private String description;
	private String email;
	private String password;
	private boolean buildin;
	private int authType;
	private int ldapType;
	private java.util.Date createTime;
	private java.util.Date lastModifyTime;
	private boolean enableNullPS;
	private int minPSLength;
	private boolean neverExpire;
	private int expireTime;
	private boolean accountDisable;
	private boolean accessEventSuc;
	private boolean accessEventFail;
	private boolean managementEventSuc;
	private boolean managementEventFail;
	private boolean noAudit;
	/**
	 * Names of the user's roles, kept once each by addParentRole; entries are compared with
	 * equals, so "Admin" and "admin" are two entries.
	 */
	private Vector parentRoleNames = new Vector();
	/**
	 * Names of the user's groups, kept once each by addGroup under the same equals rule.
	 */
	private Vector groupNames = new Vector();

	public BaseUserImpl() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setBuildin(boolean buildin) {
		this.buildin = buildin;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public void setLdapType(int ldapType) {
		this.ldapType = ldapType;
	}

	public java.util.Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(java.util.Date createTime) {
		this.createTime = createTime;
	}

	public void setLastModifyTime(java.util.Date time) {
		this.lastModifyTime = time;
	}

	public boolean isEnableNullPS() {
		return enableNullPS;
	}

	public void setEnableNullPS(boolean enable) {
		this.enableNullPS = enable;
	}

	public int getMinPSLength() {
		return minPSLength;
	}

	public void setMinPSLength(int length) {
		this.minPSLength = length;
	}

	public boolean isNeverExpire() {
		return neverExpire;
	}

	public void setNeverExpire(boolean neverExpire) {
		this.neverExpire = neverExpire;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public boolean isAccountDisable() {
		return accountDisable;
	}

	public void setAccountDisable(boolean disable) {
		this.accountDisable = disable;
	}

	public boolean isAccessEventSuc() {
		return accessEventSuc;
	}

	public void setAccessEventSuc(boolean b) {
		this.accessEventSuc = b;
	}

	public boolean isAccessEventFail() {
		return accessEventFail;
	}

	public void setAccessEventFail(boolean b) {
		this.accessEventFail = b;
	}

	public boolean isManagementEventSuc() {
		return managementEventSuc;
	}

	public void setManagementEventSuc(boolean b) {
		this.managementEventSuc = b;
	}

	public boolean isManagementEventFail() {
		return managementEventFail;
	}

	public void setManagementEventFail(boolean b) {
		this.managementEventFail = b;
	}

	public boolean isNoAudit() {
		return noAudit;
	}

	public void setNoAudit(boolean b) {
		this.noAudit = b;
	}

	/**
	 * Returns the live list, so anything added through it skips the duplicate check in
	 * addParentRole.
	 */
	public Vector getParentRoleNames() {
		return parentRoleNames;
	}

	/**
	 * Vector.contains uses equals, so calling addParentRole("sales") twice leaves one "sales";
	 * null is accepted and is also kept only once.
	 */
	public void addParentRole(String roleName) {
		if (!parentRoleNames.contains(roleName))
			parentRoleNames.addElement(roleName);
	}

	/**
	 * Removes the first equal entry and ignores a name that is absent; for names added through
	 * addParentRole this removes the name entirely.
	 */
	public void removeParentRole(String roleName) {
		parentRoleNames.removeElement(roleName);
	}

	public Vector getGroupNames() {
		return groupNames;
	}

	/**
	 * Like addParentRole: the second addGroup("hr") finds "hr" already present and changes
	 * nothing.
	 */
	public void addGroup(String groupName) {
		if (!groupNames.contains(groupName))
			groupNames.addElement(groupName);
	}

	public void removeGroup(String groupName) {
		groupNames.removeElement(groupName);
	}

	/**
	 * Shows the user by name alone, so it returns null when no name has been set.
	 */
	public String toString() {
		return name;
	}
}
