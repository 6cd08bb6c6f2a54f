package jet.server.jrc.security.custom;

import jet.JSvrResource;
import jet.cs.jacl.JPrivilege;
import jet.server.jrc.security.PermissionUtil;

/**
 *	This utility class was implemented to support handling security mechanism.
 */
public class SecurityUtil {

	/**
	 * Creates and returns acl name from resource path and version number.
	 * 
	 * @param resPath
	 *            Resource path.
	 * @param versionNumber
	 *            Version number.
	 * @return acl name.
	 */
	public static String createAclName(String resPath, int versionNumber) {
		if (versionNumber < 0)
			versionNumber = -1;
		String aclName = "JAcl[" + resPath + "@" + versionNumber + "]";
		return aclName;
	}

	/**
	 * Builds a nine-character string of '1' and '0' flags, one per privilege in
	 * the order visible, read, write, execute, schedule, delete, grant,
	 * update status, edit.
	 * 
	 * @param permissionCode
	 *            Permission code to check.
	 * @return flag string.
	 */
	public static String getStringFromPermissionCode(int permissionCode) {
		StringBuffer buf = new StringBuffer();
		if(PermissionUtil.checkPermissionCode(permissionCode,JPrivilege.VISIBLE)) { buf.append("1"); }
		else { buf.append("0"); }
		if(PermissionUtil.checkPermissionCode(permissionCode,JPrivilege.READ)) { buf.append("1"); }
		else { buf.append("0"); }
		if(PermissionUtil.checkPermissionCode(permissionCode,JPrivilege.WRITE)) { buf.append("1"); }
		else { buf.append("0"); }
		if(PermissionUtil.checkPermissionCode(permissionCode,JPrivilege.EXECUTE)) { buf.append("1"); }
		else { buf.append("0"); }
		if(PermissionUtil.checkPermissionCode(permissionCode,JPrivilege.SCHEDULE)) { buf.append("1"); }
		else { buf.append("0"); }
		if(PermissionUtil.checkPermissionCode(permissionCode,JPrivilege.DELETE)) { buf.append("1"); }
		else { buf.append("0"); }
		if(PermissionUtil.checkPermissionCode(permissionCode,JPrivilege.GRANT)) { buf.append("1"); }
		else { buf.append("0"); }
		if(PermissionUtil.checkPermissionCode(permissionCode,JPrivilege.UPDATE_STATUS)) { buf.append("1"); }
		else { buf.append("0"); }
		if(PermissionUtil.checkPermissionCode(permissionCode,JPrivilege.EDIT)) { buf.append("1"); }
		else { buf.append("0"); }
		return buf.toString();
	}

	/**
	 * Parses a nine-character flag string; a '1' at position i sets bit i of
	 * the result.
	 * 
	 * @param permissions
	 *            Flag string.
	 * @return permission code.
	 */
	public static int getPermissionCodeFromString(final String permissions) throws NumberFormatException {
		if (permissions.length() != 9)
			throw new NumberFormatException(
					JSvrResource.getMessage("SECURITY_M_03015"));
		int permissionsCode = 0;
		char[] permissionsStr = permissions.toCharArray();
		for (int i = 0; i < permissionsStr.length; i++) {
			char c = permissionsStr[i];
			switch (c) {
			case '1':
				permissionsCode |= bit(i);
			}
		}
		return permissionsCode;
	}

	/**
	 * Returns the binary representation of the privilege code.
	 * 
	 * @param permissionCode
	 *            Privilege code.
	 * @return binary string.
	 */
	public static String getStringFromPrivilegeCode(int permissionCode) {
		String permissions = Integer.toBinaryString(permissionCode);
		return permissions;
	}

	/**
	 * Parses a binary string of at most three digits into a privilege code.
	 * 
	 * @param permissions
	 *            Binary string.
	 * @return privilege code.
	 */
	public static int getPrivilegeCodeFromString(final String permissions) throws NumberFormatException {
		if (permissions.length() > 3)
			throw new NumberFormatException(
					JSvrResource.getMessage("SECURITY_M_03009"));
		int privilegeCode = Integer.parseInt(permissions, 2);
		return privilegeCode;
	}

	private static int bit(int bitIndex) {
		return 1 << ((bitIndex) & 0x1F);
	}
}
