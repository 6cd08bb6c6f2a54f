package jet.server.intf.security;

import java.security.acl.Permission;
import java.util.Vector;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.JAcl;
import jet.cs.jacl.SecurityData;

public interface ExSecurityData extends SecurityData {

	Vector getAllUsers(String submitter);
	Vector getAllRoles(String submitter);
	Vector getAllGroups(String submitter);
	jet.server.intf.security.User[] getAllUsers();
	jet.server.intf.security.Role[] getAllRoles();
	jet.server.intf.security.Group[] getAllGroups();
	jet.cs.jacl.JAcl getAcl(String resourcePath, int versionNumber);
	jet.cs.jacl.JAcl getExtendAcl();
	java.security.acl.Permission[] getUserPermissions(String userName, String resourcePath, int versionNumber);
	jet.cs.jacl.BaseRole getRole(String roleName);
	jet.cs.jacl.BaseUser getUser(String userName);
	jet.cs.jacl.BaseGroup getGroup(String groupName);
}
