/*
 * An account of the security model as a Principal, with its name, account settings and audit
 * flags, and the names of the roles and groups it belongs to. JAclImpl tells a user from a role or
 * group by this interface. It turns the role and group names into the principals whose entries
 * also apply to the user, resolving each name through SecurityData.
 */
package jet.cs.jacl;

import java.security.Principal;
import java.util.Vector;

/**
 * A user of the security model: its name, account settings, roles and groups.
 */
public interface BaseUser extends Principal {
	/**
	 * JAclImpl matches an entry to a user by this name plus the kind, so a user and a role of the
	 * same name stay apart.
	 */
	public String getName();

	public void setName(String name);

	public String getFullName();

	public void setFullName(String fullName);

	public String getDescription();

	public void setDescription(String description);

	public String getEmail();

	public void setEmail(String email);

	public String getPassword();

	public void setPassword(String password);

	public void setBuildin(boolean buildin);

	public int getAuthType();

	public void setAuthType(int authType);

	public void setLdapType(int ldapType);

	public java.util.Date getCreateTime();

	public void setCreateTime(java.util.Date createTime);

	public void setLastModifyTime(java.util.Date time);

	public boolean isEnableNullPS();

	public void setEnableNullPS(boolean enable);

	public int getMinPSLength();

	public void setMinPSLength(int length);

	public boolean isNeverExpire();

	public void setNeverExpire(boolean neverExpire);

	public int getExpireTime();

	public void setExpireTime(int expireTime);

	public boolean isAccountDisable();

	public void setAccountDisable(boolean disable);

	public boolean isAccessEventSuc();

	public void setAccessEventSuc(boolean b);

	public boolean isAccessEventFail();

	public void setAccessEventFail(boolean b);

	public boolean isManagementEventSuc();

	public void setManagementEventSuc(boolean b);

	public boolean isManagementEventFail();

	public void setManagementEventFail(boolean b);

	public boolean isNoAudit();

	public void setNoAudit(boolean b);

	/**
	 * JAclImpl starts a user's roles from these names, then climbs their parent roles; names
	 * SecurityData cannot resolve are skipped.
	 */
	public Vector getParentRoleNames();

	public void addParentRole(String roleName);

	public void removeParentRole(String roleName);

	/**
	 * JAclImpl adds these groups, their parent groups and each group's roles to the principals
	 * whose entries grant or deny the user.
	 */
	public Vector getGroupNames();

	public void addGroup(String groupName);

	public void removeGroup(String groupName);
}
