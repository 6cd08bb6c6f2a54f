package jet.server.intf.security;

import java.security.Principal;
import java.util.Vector;

import jet.cs.jacl.BaseUser;

public interface User extends BaseUser, Principal {

	String getName();
	Vector getAttributes();
	int getAuthType();
	void setAuthType(int authType);
	java.util.Date getCreateTime();
	void setCreateTime(java.util.Date createTime);
	String getDescription();
	void setDescription(String description);
	String getEmail();
	void setEmail(String email);
	boolean isEnableNullPS();
	void setEnableNullPS(boolean enableNullPS);
	String getFullName();
	void setFullName(String fullName);
	int getLdapType();
	void setLdapType(int ldapType);
	int getMinPSLength();
	void setMinPSLength(int minPSLength);
	String getPassword();
	void setPassword(String password);
	void setName(String name);
	void setBuildin(boolean buildin);
	int getExpireTime();
	void setExpireTime(int expireTime);
	java.util.Date getLastModifyTime();
	void setLastModifyTime(java.util.Date lastModifyTime);
	boolean isNeverExpire();
	void setNeverExpire(boolean neverExpire);
	boolean isAccountDisable();
	void setAccountDisable(boolean accountDisable);
	boolean isAccessEventFail();
	void setAccessEventFail(boolean accessEventFail);
	boolean isAccessEventSuc();
	void setAccessEventSuc(boolean accessEventSuc);
	boolean isManagementEventFail();
	void setManagementEventFail(boolean managementEventFail);
	boolean isManagementEventSuc();
	void setManagementEventSuc(boolean managementEventSuc);
	boolean isNoAudit();
	void setNoAudit(boolean noAudit);
	void addParentRole(String roleName);
	boolean isHaveParentRole(String roleName);
	void addGroup(String groupName);
	void removeGroup(String groupName);
	boolean isHaveGroup(String groupName);
	Vector getParentRoleNames();
	int getParentRolesCount();
	void removeParentRole(String roleName);
	Vector getGroupNames();
	boolean isSystemUser();
}
