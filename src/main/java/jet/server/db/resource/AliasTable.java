package jet.server.db.resource;

import jet.server.api.admin.ResourceAlias;

import java.util.Vector;

public class AliasTable {

	public Vector getAliasesByPrincipal(String userName, byte bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean deleteRecord(String userName, byte bValue, String aliasPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResourceAlias getRecord(String userName, byte bValue, String parentPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean addRecord(String userName, byte bValue, String aliasPath, String parentPath, String reaourcePath, boolean hidden) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean updateRecord(String userName, byte bValue, String aliasPath, String parentPath, String reaourcePath, boolean hidden) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getAliasCount(String userName, byte bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAssignedAliasUsers() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAssignedAliasRoles() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAssignedAliasGroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hiddenSubalias(String userName, byte bValue, String aliasPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAliasOfPrincipalByParent(String principalName, byte principalType, String rootAliasPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateResource(String orgPath, String path) {
		throw new UnsupportedOperationException("not written yet");
	}
}
