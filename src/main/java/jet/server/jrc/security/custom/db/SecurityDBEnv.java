package jet.server.jrc.security.custom.db;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.server.db.security2.AclEntryRecord;
import jet.server.db.security2.AclEntryTable;
import jet.server.db.security2.AclRecord;
import jet.server.db.security2.AclsWithResourceTable;
import jet.server.db.security2.ExtendAclEntryRecord;
import jet.server.db.security2.ExtendAclEntryTable;
import jet.server.jrc.security.PermissionUtil;
import jet.server.jrc.security.SecurityDataImpl;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrc.security.custom.SecurityUtil;

/**
 * The built-in security data of the realms: each realm's users, roles, groups, permissions and
 * privileges in the tables of its data service, read once into a {@link SecurityDataImpl} that the
 * built-in providers keep in step with the tables.
 */
public class SecurityDBEnv {

	/** Whether the realms use the server's own (built-in) security data. */
	public static boolean isBuiltinAPI = true;

	/** realm name -> its SecurityDataImpl */
	private static Hashtable securityData = new Hashtable();

	/** Reads the realm's data from its database again at its next use. */
	public static void addOriginalDBGetter(String realmName) {
		securityData.remove(realmName);
	}

	/** @return the realm's security data, read from its data service's tables at first use. */
	public static synchronized SecurityDataImpl getSecurityData(String realmName) {
		SecurityDataImpl data = (SecurityDataImpl) securityData.get(realmName);
		if (data == null) {
			data = new SecurityDataImpl(UserDataToolkit.getDataService(realmName));
			securityData.put(realmName, data);
		}
		return data;
	}

	/** The root of a new resource tree takes the entries of the built-in default ACL. */
	public static void loadDefaultAcl(String realmName) {
		SecurityDataImpl data = getSecurityData(realmName);
		AclsWithResourceTable resourceAcls = UserDataToolkit.getDataService(realmName).getAclsWithResourceTable();
		if (resourceAcls.getRecord("/", -1) != null)
			return;
		AclRecord root = resourceAcls.addRecord("/", -1, SecurityUtil.createAclName("/", -1), "System", new Date(System.currentTimeMillis()));
		AclEntryTable entries = data.getAclEntryTable();
		for (Enumeration e = entries.getAclEntryRecords(data.defaultAclID).elements(); e.hasMoreElements();) {
			AclEntryRecord r = (AclEntryRecord) e.nextElement();
			entries.addRecord(root.getAclID(), (byte) r.getPrincipalType(), r.getPrincipalName(), r.isPositive(), r.getPermissions());
		}
	}

	public static void clearMem() {
		securityData.clear();
	}

	/** The realms' data is read again from their databases. */
	public static void init() {
		securityData.clear();
	}

	/**
	 * @return the permissions (nine-flag strings) of the principals of the type (1 user, 2 role, 3
	 *         group) on the resource version, by name.
	 */
	public static Hashtable getPermissions(String realmName, byte type, String resourcePath, int versionNumber) {
		Hashtable ret = new Hashtable();
		AclRecord acl = UserDataToolkit.getDataService(realmName).getAclsWithResourceTable().getRecord(resourcePath, versionNumber);
		if (acl == null)
			return ret;
		for (Enumeration e = getSecurityData(realmName).getAclEntryTable().getAclEntryRecords(acl.getAclID()).elements(); e.hasMoreElements();) {
			AclEntryRecord r = (AclEntryRecord) e.nextElement();
			if (r.getPrincipalType() == type && r.isPositive())
				ret.put(r.getPrincipalName(), SecurityUtil.getStringFromPermissionCode(r.getPermissions()));
		}
		return ret;
	}

	/** Sets the principal's permissions on the resource version; null removes them. */
	public static void setPermissions(String realmName, byte type, String name, String resourcePath, int versionNumber, String permissions) {
		AclsWithResourceTable resourceAcls = UserDataToolkit.getDataService(realmName).getAclsWithResourceTable();
		AclEntryTable entries = getSecurityData(realmName).getAclEntryTable();
		AclRecord acl = resourceAcls.getRecord(resourcePath, versionNumber);
		if (acl == null) {
			if (permissions == null)
				return;
			acl = resourceAcls.addRecord(resourcePath, versionNumber, SecurityUtil.createAclName(resourcePath, versionNumber), "system",
					new Date(System.currentTimeMillis()));
		}
		entries.deleteRecord(acl.getAclID(), type, name);
		if (permissions != null)
			entries.addRecord(acl.getAclID(), type, name, true, SecurityUtil.getPermissionCodeFromString(permissions));
		else if (entries.getAclEntryRecords(acl.getAclID()).isEmpty())
			resourceAcls.deleteRecord(acl.getAclID());
	}

	/** @return the privilege names of the principals of the type, by name. */
	public static Hashtable getPrivileges(String realmName, byte type) {
		Hashtable ret = new Hashtable();
		for (Enumeration e = getSecurityData(realmName).getExtendAclEntryTable().getExtendAclEntryRecords().elements(); e.hasMoreElements();) {
			ExtendAclEntryRecord r = (ExtendAclEntryRecord) e.nextElement();
			if (r.getPrincipalType() == type)
				ret.put(r.getPrincipalName(), PermissionUtil.getPrivilegesFromPrivilegesCode(r.getPermissions()));
		}
		return ret;
	}

	/** Sets the principal's privileges; null or none removes them. */
	public static void setPrivileges(String realmName, byte type, String name, String[] privileges) {
		ExtendAclEntryTable table = getSecurityData(realmName).getExtendAclEntryTable();
		table.deleteRecord(name, type);
		if (privileges != null && privileges.length > 0)
			table.addRecord(name, type, PermissionUtil.getPrivilegesCodeFromPrivilegeNames(privileges));
	}

	/** Removes the principal's permissions and privileges, when it is removed. */
	public static void removePrincipal(String realmName, byte type, String name) {
		getSecurityData(realmName).getAclEntryTable().deleteRecords(type, name);
		getSecurityData(realmName).getExtendAclEntryTable().deleteRecord(name, type);
	}
}
