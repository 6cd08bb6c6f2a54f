/*
 * Holds one user account of the server's security layer as a serializable bean: profile data,
 * password rules, expiry, account state, audit switches and authentication types, plus the names
 * of the roles and groups the user belongs to. Identity rests on the name alone, since equals,
 * hashCode and isSystemUser all compare or hash only that field. Membership is kept in two Vectors
 * of distinct names, each paired with an int fingerprint that the add and remove methods keep in
 * step by XOR-ing name hash codes. getAttributes and setAttribues move a fixed-position subset of
 * the profile fields in and out as one Vector.
 */
package jet.server.jrc.security;

import java.util.Vector;

import jet.server.intf.security.User;

public class UserImpl implements User, java.io.Serializable {
	/**
	 * Shared static instance that carries only a name and default values everywhere else;
	 * isSystemUser matches against it by name, and being static it is not part of any serialized
	 * user.
	 */
	public static User systemUser = new UserImpl("JReport_System_User");
	private String name;
	private String fullName;
	private String description;
	private String email;
	private java.util.Date createTime;
	private String password;
	private boolean buildin;
	private boolean enableNullPS;
	private java.util.Date lastModifyTime;
	private boolean neverExpire;
	private int expireTime;
	private int minPSLength;
	private boolean accountDisable;
	private boolean accessEventSuc;
	private boolean accessEventFail;
	private boolean managementEventSuc;
	private boolean managementEventFail;
	private boolean noAudit;
	private int authType;
	private int ldapType;
	/**
	 * XOR of the hashCode of every name now in parentRoleNames, so it is 0 while the list is empty
	 * and does not depend on insertion order; groupsFlag does the same for groupNames.
	 */
	private int parentRoleFlag = 0;
	private int groupsFlag = 0;
	/**
	 * Each Vector holds each name at most once, because the add methods skip a name already
	 * present; that is what keeps every name XOR-ed into its flag exactly once.
	 */
	private Vector parentRoleNames = new Vector();
	private Vector groupNames = new Vector();

	public UserImpl() {
	}

	/**
	 * Leaves all other fields at their Java defaults and both membership lists empty.
	 */
	public UserImpl(String name) {
		this.name = name;
	}

	public UserImpl(String name, String fullName, String description,
			String email, java.util.Date createTime, String password,
			boolean buildin, boolean enableNullPS, int minPSLength,
			java.util.Date lastModifyTime, boolean neverExpire, int expireTime,
			boolean accountDisable, boolean accessedEventSuc,
			boolean accessedEventFail, boolean managementEventSuc,
			boolean managementEventFail, boolean noAudit, int authType,
			int ldapType) {
		this.name = name;
		this.fullName = fullName;
		this.description = description;
		this.email = email;
		this.createTime = createTime;
		this.password = password;
		this.buildin = buildin;
		this.enableNullPS = enableNullPS;
		this.minPSLength = minPSLength;
		this.lastModifyTime = lastModifyTime;
		this.neverExpire = neverExpire;
		this.expireTime = expireTime;
		this.accountDisable = accountDisable;
		this.accessEventSuc = accessedEventSuc;
		this.accessEventFail = accessedEventFail;
		this.managementEventSuc = managementEventSuc;
		this.managementEventFail = managementEventFail;
		this.noAudit = noAudit;
		this.authType = authType;
		this.ldapType = ldapType;
	}

	public String getName() {
		return name;
	}

	/**
	 * Fixed layout: 0 and 2 fullName, 1 description, 3 email, 4 createTime, 5 password, 6
	 * enableNullPS, 7 minPSLength, 8 lastModifyTime, 9 neverExpire, 10 expireTime, 11 authType, 12
	 * ldapType. Booleans and ints are turned into Strings; name, buildin, accountDisable, the
	 * audit flags and memberships are not included.
	 */
	public Vector getAttributes() {
		Vector ret = new Vector();
		ret.add(this.fullName);
		ret.add(this.description);
		ret.add(this.fullName);
		ret.add(this.email);
		ret.add(this.createTime);
		ret.add(this.password);
		ret.add(String.valueOf(this.enableNullPS));
		ret.add(String.valueOf(this.minPSLength));
		ret.add(this.lastModifyTime);
		ret.add(String.valueOf(this.neverExpire));
		ret.add(String.valueOf(this.expireTime));
		ret.add(String.valueOf(this.authType));
		ret.add(String.valueOf(this.ldapType));

		return ret;
	}

	/**
	 * Reads the layout written by getAttributes, taking fullName from index 2 and never reading
	 * index 0; the Vector needs at least 13 entries with a String at each of indexes 6, 7 and 9 to
	 * 12.
	 */
	public void setAttribues(Vector ret) {
		this.fullName = (String) ret.get(2);
		this.description = (String) ret.get(1);
		this.email = (String) ret.get(3);
		this.createTime = (java.util.Date) ret.get(4);
		this.password = (String) ret.get(5);
		// Only "true", in any letter case, gives true, and any other String gives false;
		// Integer.parseInt below throws NumberFormatException for text that is not a whole number.
		this.enableNullPS = ((String) ret.get(6)).equalsIgnoreCase("true");
		this.minPSLength = Integer.parseInt((String) ret.get(7));
		this.lastModifyTime = (java.util.Date) ret.get(8);
		this.neverExpire = ((String) ret.get(9)).equalsIgnoreCase("true");
		this.expireTime = Integer.parseInt((String) ret.get(10));
		this.authType = Integer.parseInt((String) ret.get(11));
		this.ldapType = Integer.parseInt((String) ret.get(12));
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public java.util.Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(java.util.Date createTime) {
		this.createTime = createTime;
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

	public boolean isEnableNullPS() {
		return enableNullPS;
	}

	public void setEnableNullPS(boolean enableNullPS) {
		this.enableNullPS = enableNullPS;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public int getLdapType() {
		return ldapType;
	}

	public void setLdapType(int ldapType) {
		this.ldapType = ldapType;
	}

	public int getMinPSLength() {
		return minPSLength;
	}

	public void setMinPSLength(int minPSLength) {
		this.minPSLength = minPSLength;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isBuildin() {
		return buildin;
	}

	public void setBuildin(boolean buildin) {
		this.buildin = buildin;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	public java.util.Date getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(java.util.Date lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public boolean isNeverExpire() {
		return neverExpire;
	}

	public void setNeverExpire(boolean neverExpire) {
		this.neverExpire = neverExpire;
	}

	public boolean isAccountDisable() {
		return accountDisable;
	}

	public void setAccountDisable(boolean accountDisable) {
		this.accountDisable = accountDisable;
	}

	public boolean isAccessEventFail() {
		return accessEventFail;
	}

	public void setAccessEventFail(boolean accessEventFail) {
		this.accessEventFail = accessEventFail;
	}

	public boolean isAccessEventSuc() {
		return accessEventSuc;
	}

	public void setAccessEventSuc(boolean accessEventSuc) {
		this.accessEventSuc = accessEventSuc;
	}

	public boolean isManagementEventFail() {
		return managementEventFail;
	}

	public void setManagementEventFail(boolean managementEventFail) {
		this.managementEventFail = managementEventFail;
	}

	public boolean isManagementEventSuc() {
		return managementEventSuc;
	}

	public void setManagementEventSuc(boolean managementEventSuc) {
		this.managementEventSuc = managementEventSuc;
	}

	public boolean isNoAudit() {
		return noAudit;
	}

	public void setNoAudit(boolean noAudit) {
		this.noAudit = noAudit;
	}

	public int getParentRolesFlag() {
		return parentRoleFlag;
	}

	public int getGroupFlag() {
		return groupsFlag;
	}

	/**
	 * Uses the name only, matching equals, so name must be set before the object is hashed or
	 * compared.
	 */
	public int hashCode() {
		return name.hashCode();
	}

	/**
	 * The XOR step runs only for a new name. Example: adding "a" (hashCode 97) and then "b" (98)
	 * sets the flag to 97 ^ 98 = 3.
	 */
	public void addParentRole(String roleName) {
		if (!parentRoleNames.contains(roleName)) {
			parentRoleNames.add(roleName);
			int i = roleName.hashCode();
			parentRoleFlag = parentRoleFlag ^ i;
		}
	}

	public boolean isHaveParentRole(String roleName) {
		if (!parentRoleNames.contains(roleName)) {
			return false;
		} else
			return true;
	}

	public void addGroup(String groupName) {
		if (!groupNames.contains(groupName)) {
			groupNames.add(groupName);
			int i = groupName.hashCode();
			groupsFlag = groupsFlag ^ i;
		}
	}

	/**
	 * XOR-ing the same hash a second time cancels it. Removing "a" from the {"a","b"} state turns
	 * 3 back into 98, which matches having added "b" alone.
	 */
	public void removeGroup(String groupName) {
		if (groupNames.contains(groupName)) {
			groupNames.remove(groupName);
			int i = groupName.hashCode();
			groupsFlag = groupsFlag ^ i;
		}
	}

	public boolean isHaveGroup(String groupName) {
		return groupNames.contains(groupName);
	}

	/**
	 * Hands back the internal Vector itself, so adding or removing through it changes membership
	 * without passing through the XOR update done by addParentRole and removeParentRole.
	 */
	public Vector getParentRoleNames() {
		return parentRoleNames;
	}

	public int getParentRolesCount() {
		return parentRoleNames.size();
	}

	public void removeParentRole(String roleName) {
		if (parentRoleNames.contains(roleName)) {
			parentRoleNames.remove(roleName);
			int i = roleName.hashCode();
			parentRoleFlag = parentRoleFlag ^ i;
		}

	}

	public Vector getGroupNames() {
		return groupNames;
	}

	public String toString() {
		// The class name and the name-based hash code are joined with no separator, followed by
		// the name in brackets.
		return getClass().getName() + this.hashCode() + "[" + name + "]";
	}

	public boolean isSystemUser() {

		return this.equals(systemUser);
	}

	/**
	 * Treats obj as a User and compares only the names, so two instances that share a name count
	 * as equal whatever their other fields hold.
	 */
	public boolean equals(Object obj) {
		return name.equals(((User) obj).getName());
	}

}
