/*
 * Stores a set of the nine document permissions as a char array of '0'/'1' flags, where position i
 * stands for perm[i] (0 visible through 8 edit). It converts between that string form, a Vector of
 * Permission objects, and per-permission queries and edits, so the same set can be saved as text
 * such as "110000000" (visible and read) and rebuilt later.
 */
package jet.server.jrc.security;

import java.security.acl.Permission;
import java.util.Vector;

import jet.server.api.Permissions;

public class PermissionSet {
	private char[] permissions = {'0', '0', '0', '0', '0', '0', '0', '0', '0'};
	
	private static java.security.acl.Permission[] perm = {Permissions.P_VISIBLE, Permissions.P_READ, 
									Permissions.P_WRITE, Permissions.P_EXECUTE, 
									Permissions.P_SCHEDULE, Permissions.P_DELETE, 
									Permissions.P_GRANT, Permissions.P_UPDATE_STATUS, 
									Permissions.P_EDIT};
	
	public PermissionSet() {
	}
	
	public PermissionSet(Object obj) {
		if(obj instanceof String) {
			// A string is taken as-is, so its length decides the array size; charsToVector
			// therefore stops at the shorter of the two arrays.
			permissions = ((String)obj).toCharArray();
		} else if(obj instanceof Vector) {
			vectorToChars((Vector)obj);
		}
	}
	
	public PermissionSet(String permissionStr) {
		permissions = permissionStr.toCharArray();
	}
	
	public PermissionSet(Vector permissionVec) {
		vectorToChars(permissionVec);
	}
	
	public String getPermissionStr() {
		return String.valueOf(permissions);
	}
	
	public Vector getPermissionVec() {
		Vector permissionVec = charsToVector();
				
		return permissionVec;
	}
	
	public boolean containsPermission(int permission) {
		return permissions[permission] == '1';
	}
	
	public boolean containsPermission(Permission permission) {
		// The loop leaves i at the index of the matching entry in perm, which is then used as the
		// char position.
		int i;
		for(i = 0; i < perm.length; ++i) {
			if(perm[i].equals(permission)) {
				break;
			}
		}
		
		return containsPermission(i);
	}
	
	public void addPermission(int permission) {
		permissions[permission] = '1';
	}
	
	public void removePermission(int permission) {
		permissions[permission] = '0';
	}
	
	public void addPermission(Permission permission) {
		int i;
		for(i = 0; i < perm.length; ++i) {
			if(perm[i].equals(permission)) {
				break;
			}
		}
		
		addPermission(i);
	}
	
	public void removePermission(Permission permission) {
		int i;
		for(i = 0; i < perm.length; ++i) {
			if(perm[i].equals(permission)) {
				break;
			}
		}
		
		removePermission(i);
	}
	
	public void setAllPermissions() {
		for(int i = 0; i < permissions.length; ++i) {
			permissions[i] = '1';
		}
	}
	
	private Vector charsToVector() {
		Vector permissionVec = new Vector();		
		
		if(permissions != null) {
			for(int i = 0; i < permissions.length && i < perm.length; ++i) {
				if(permissions[i] == '1' && (!permissionVec.contains(perm[i]))) {
					permissionVec.addElement(perm[i]);
				}
			}
		}
		
		return permissionVec;
	}
	
	private void vectorToChars(Vector permissionVec) {
		if(permissionVec != null) {
			// Every position is rewritten, so bits for permissions absent from the Vector are
			// cleared; a null Vector leaves the all-'0' default.
			for(int i = 0; i < permissions.length; ++i) {
				if(permissionVec.contains(perm[i])) {
					permissions[i] = '1';
				} else {
					permissions[i] = '0';
				}
			}
		}
	}
}
