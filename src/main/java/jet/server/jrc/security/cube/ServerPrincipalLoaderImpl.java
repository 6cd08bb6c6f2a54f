/*
 * Builds JRUser, JRRole and JRGroup principals from the server's security data, fetched again
 * through UserDataToolkit.getSecurityData() on every call, so results reflect the data at call
 * time and nothing is cached here. The list methods and getPrincipal pass each stored entry to the
 * private convert methods. Those methods rebuild the entry's parent roles and groups by looking
 * each parent name up again and recursing. getPrincipalNames returns only names, grouped by kind.
 * The preLoad, confirmLoading and recoverPreloadedPrincipals hooks have empty bodies, so they
 * impose no call order.
 */
package jet.server.jrc.security.cube;

import com.mirevo.security.control.JRGroup;
import com.mirevo.security.control.JRRole;
import com.mirevo.security.control.JRUser;
import com.mirevo.security.loader.ServerPrincipalLoader;

import java.security.Principal;
import java.util.Properties;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.User;
import jet.server.jrc.security.UserDataToolkit;

public class ServerPrincipalLoaderImpl implements ServerPrincipalLoader {

	public ServerPrincipalLoaderImpl() {
	}

	public Vector getUsers() {
		// Entries are converted and added in the order getAllUsers returns them; convertUser
		// returns null only for a null entry, which would then be added as a null element.
		User[] userList = UserDataToolkit.getSecurityData().getAllUsers();
		Vector users = new Vector();
		for (int i = 0; i < userList.length; i++)
			users.add(convertUser(userList[i]));
		return users;
	}

	public Vector getRoles() {
		Role[] roleList = UserDataToolkit.getSecurityData().getAllRoles();
		Vector roles = new Vector();
		for (int i = 0; i < roleList.length; i++)
			roles.add(convertRole(roleList[i]));
		return roles;
	}

	public Vector getGroups() {
		Group[] groupList = UserDataToolkit.getSecurityData().getAllGroups();
		Vector groups = new Vector();
		for (int i = 0; i < groupList.length; i++)
			groups.add(convertGroup(groupList[i]));
		return groups;
	}

	/*
	 * Returns Principal name list <br>
	 * [0] - users <br>
	 * [1] - roles <br>
	 * [2] - groups
	 */
	public Vector[] getPrincipalNames() {
		ExSecurityData data = UserDataToolkit.getSecurityData();
	
		// Index order here is users, roles, groups, which differs from the type codes getPrincipal
		// accepts (0 role, 1 group, 2 user).
		Vector[] principals = new Vector[3];
		principals[0] = new Vector();
		User userList[] = data.getAllUsers();
		for (int i = 0; i < userList.length; i++) {
			User user = userList[i];
			principals[0].add(user.getName());
		}
		Role roleList[] = data.getAllRoles();
		principals[1] = new Vector();
		for (int i = 0; i < roleList.length; i++) {
			Role user = roleList[i];
			principals[1].add(user.getName());
		}
		Group groupList[] = data.getAllGroups();
		principals[2] = new Vector();
		for (int i = 0; i < groupList.length; i++) {
			Group user = groupList[i];
			principals[2].add(user.getName());
		}
		return principals;
	}

	/*
	 * Principal type: 0 - role, 1 - group, 2 - user.
	 */
	public Principal getPrincipal(String principalName, int principalType) {
		ExSecurityData securityData = UserDataToolkit.getSecurityData();
		// Whatever the lookup returns is passed straight to a convert method, which maps null to
		// null; any other code, such as 3, returns null without a lookup.
		switch (principalType) {
		case 0: 
			return convertRole(securityData.getRole(principalName));
		case 1:
			return convertGroup(securityData.getGroup(principalName));
		case 2: 
			return convertUser(securityData.getUser(principalName));
		default:
			return null;
		}
	}

	/**
	 * @see com.mirevo.security.loader.ServerPrincipalLoader#preLoad(Properties)
	 */
	public void preLoad(Properties properties) throws Exception {

	}

	/**
	 * @see com.mirevo.security.loader.ServerPrincipalLoader#confirmLoading()
	 */
	public void confirmLoading() {

	}

	/**
	 * @see com.mirevo.security.loader.ServerPrincipalLoader#recoverPreloadedPrincipals()
	 */
	public void recoverPreloadedPrincipals() {

	}

	/**
	 * Builds a new JRUser and attaches as parents every role in getParentRoleNames and every group
	 * in getGroupNames, each converted recursively with its own ancestors; a name whose lookup
	 * converts to null is skipped rather than added.
	 */
	private JRUser convertUser(BaseUser user) {
		ExSecurityData securityData = UserDataToolkit.getSecurityData();
		JRUser result = null;
		if (user != null) {
			String name = user.getName();
			result = new JRUser(name, "Server User");
			Vector roleNames = user.getParentRoleNames();
			for (int i = 0; i < roleNames.size(); i++) {
				JRRole role = convertRole(securityData
						.getRole((String) roleNames.elementAt(i)));
				if (role != null)
					result.addParent(role);
			}
			Vector groupNames = user.getGroupNames();
			for (int i = 0; i < groupNames.size(); i++) {
				JRGroup group = convertGroup(securityData
						.getGroup((String) groupNames.elementAt(i)));
				if (group != null)
					result.addParent(group);
			}
		}
		return result;
	}

	/**
	 * Recursion follows parent role names upward and creates a new JRRole at every step, so a role
	 * reached by two paths appears as two separate objects in the resulting tree.
	 */
	private JRRole convertRole(BaseRole role) {
		ExSecurityData securityData = UserDataToolkit.getSecurityData();
		JRRole result = null;
		if (role != null) {
			String name = role.getName();
			result = new JRRole(name, "Server Role");
			Vector roleNames = role.getParentRoleNames();
			for (int i = 0; i < roleNames.size(); i++) {
				JRRole parent = convertRole(securityData
						.getRole((String) roleNames.elementAt(i)));
				if (parent != null)
					result.addParent(parent);
			}
		}
		return result;
	}

	/**
	 * A group takes parents of both kinds: its parent groups are added first, then its roles, each
	 * resolved by name and converted recursively like a user's parents.
	 */
	private JRGroup convertGroup(BaseGroup group) {
		ExSecurityData securityData = UserDataToolkit.getSecurityData();
		JRGroup result = null;
		if (group != null) {
			String name = group.getName();
			result = new JRGroup(name, "Server Group");
			Vector groupNames = group.getParentGroupNames();
			for (int i = 0; i < groupNames.size(); i++) {
				JRGroup parent = convertGroup(securityData
						.getGroup((String) groupNames.elementAt(i)));
				if (parent != null)
					result.addParent(parent);
			}
			Vector roleNames = group.getRoleNames();
			for (int i = 0; i < roleNames.size(); i++) {
				JRRole parent = convertRole(securityData
						.getRole((String) roleNames.elementAt(i)));
				if (parent != null)
					result.addParent(parent);
			}
		}
		return result;
	}
}
