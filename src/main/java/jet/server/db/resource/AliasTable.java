/*
 * Stores resource aliases per principal in JR_RESOURCE_ALIAS, one row per principal name,
 * principal type and alias path, together with the alias's parent path, target resource path and a
 * hidden flag kept as an int. Reads go through records, which turns each row into a
 * ResourceAliasImpl in alias path order, or through principals, which lists the distinct names of
 * one type. Writes go straight to update with bound parameters. updateResource rewrites every
 * target path that starts with a given path prefix.
 */
package jet.server.db.resource;

import jet.server.api.admin.ResourceAlias;

import java.util.Vector;

import jet.server.db.DBTable;
import jet.server.api.db.Database;
import jet.server.jrc.resource.ResourceAliasImpl;

public class AliasTable extends DBTable {

	/**
	 * The order of this select list fixes the row indexes that records reads, r[0] for the name
	 * through r[5] for hidden, and addRecord lists its insert values in the same order.
	 */
	private static final String COLUMNS = "PRINCIPAL_NAME, PRINCIPAL_TYPE, ALIAS_PATH, PARENT_PATH, RESOURCE_PATH, HIDDEN";

	/**
	 * These three columns together address one alias in getRecord, deleteRecord and updateRecord,
	 * and callers bind the values in this order.
	 */
	private static final String KEY = "PRINCIPAL_NAME = ? AND PRINCIPAL_TYPE = ? AND ALIAS_PATH = ?";

	public AliasTable(Database db) {
		super(db, "JR_RESOURCE_ALIAS", "PRINCIPAL_NAME VARCHAR(255) NOT NULL, PRINCIPAL_TYPE INT NOT NULL, ALIAS_PATH VARCHAR(1024) NOT NULL, PARENT_PATH VARCHAR(1024), RESOURCE_PATH VARCHAR(1024), HIDDEN INT");
	}

	/** @return the aliases (ResourceAlias) of the rows that the condition selects. */
	private Vector records(String where, Object... args) {
		Vector ret = new Vector();
		// The condition is pasted into the SQL text, so callers pass only fixed fragments with ?
		// marks and put the values in args. The principal type is read as a number and narrowed to
		// byte, and HIDDEN is read through toBoolean.
		for (Object[] r : query("SELECT " + COLUMNS + " FROM " + table + " " + where + " ORDER BY ALIAS_PATH", args))
			ret.addElement(new ResourceAliasImpl((String) r[0], (byte) toInt(r[1]), (String) r[2], (String) r[3], (String) r[4], toBoolean(r[5])));
		return ret;
	}

	/** @return the names of the principals of a type (0 user, 1 role, 2 group) that have aliases. */
	private Vector principals(int type) {
		Vector ret = new Vector();
		// DISTINCT keeps a principal that has several aliases to one entry.
		for (Object[] r : query("SELECT DISTINCT PRINCIPAL_NAME FROM " + table + " WHERE PRINCIPAL_TYPE = ?", Integer.valueOf(type)))
			ret.addElement(r[0]);
		return ret;
	}


	public Vector getAliasesByPrincipal(String userName, byte bValue) {
		return records("WHERE PRINCIPAL_NAME = ? AND PRINCIPAL_TYPE = ?", userName, Integer.valueOf(bValue));
	}

	/**
	 * Returns true only when the DELETE removed at least one row, so deleting an absent alias
	 * gives false rather than an error.
	 */
	public boolean deleteRecord(String userName, byte bValue, String aliasPath) {
		// A null alias path deletes every alias of the principal.
		if (aliasPath == null)
			return update("DELETE FROM " + table + " WHERE PRINCIPAL_NAME = ? AND PRINCIPAL_TYPE = ?", userName, Integer.valueOf(bValue)) > 0;
		return update("DELETE FROM " + table + " WHERE " + KEY, userName, Integer.valueOf(bValue), aliasPath) > 0;
	}

	public ResourceAlias getRecord(String userName, byte bValue, String parentPath) {
		// The third argument, named parentPath, is bound to ALIAS_PATH through KEY, so it is
		// matched as the alias's own path. With no match the method returns null; otherwise it
		// returns the first row in alias path order.
		Vector v = records("WHERE " + KEY, userName, Integer.valueOf(bValue), parentPath);
		return v.isEmpty() ? null : (ResourceAlias) v.firstElement();
	}

	public boolean addRecord(String userName, byte bValue, String aliasPath, String parentPath, String reaourcePath, boolean hidden) {
		// Inserts without first looking for an existing row with the same principal, type and
		// alias path; hidden goes through bit into the INT column.
		return update("INSERT INTO " + table + " (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?)", userName, Integer.valueOf(bValue), aliasPath, parentPath, reaourcePath, bit(hidden)) > 0;
	}

	public boolean updateRecord(String userName, byte bValue, String aliasPath, String parentPath, String reaourcePath, boolean hidden) {
		// Only PARENT_PATH, RESOURCE_PATH and HIDDEN change. The key values come last to match the
		// marks in KEY, and a result of false means no row had that key.
		return update("UPDATE " + table + " SET PARENT_PATH = ?, RESOURCE_PATH = ?, HIDDEN = ? WHERE " + KEY, parentPath, reaourcePath, bit(hidden), userName, Integer.valueOf(bValue), aliasPath) > 0;
	}

	public int getAliasCount(String userName, byte bValue) {
		// COUNT(*) always yields one row, so reading [0] also works for a principal with no
		// aliases, which gives 0.
		return toInt(queryRow("SELECT COUNT(*) FROM " + table + " WHERE PRINCIPAL_NAME = ? AND PRINCIPAL_TYPE = ?", userName, Integer.valueOf(bValue))[0]);
	}

	/**
	 * Principal type 0; getAssignedAliasRoles and getAssignedAliasGroups pass 1 and 2.
	 */
	public Vector getAssignedAliasUsers() {
		return principals(0);
	}

	public Vector getAssignedAliasRoles() {
		return principals(1);
	}

	public Vector getAssignedAliasGroups() {
		return principals(2);
	}

	public boolean hiddenSubalias(String userName, byte bValue, String aliasPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAliasOfPrincipalByParent(String principalName, byte principalType, String rootAliasPath) {
		// Matches PARENT_PATH exactly, so only the direct children of rootAliasPath for this
		// principal are returned, not deeper ones.
		return records("WHERE PRINCIPAL_NAME = ? AND PRINCIPAL_TYPE = ? AND PARENT_PATH = ?", principalName, Integer.valueOf(principalType), rootAliasPath);
	}

	/** Replaces the resource path prefix orgPath (a path or a folder above it, any case) by path in every alias. */
	public void updateResource(String orgPath, String path) {
		// Each distinct path is tested once and then rewritten in every row that holds it.
		// Example: with orgPath /Reports/Sales and path /Archive/Sales, a stored
		// /REPORTS/sales/q1.cls matches case-insensitively with the added slash, keeps its tail
		// from index 14, and becomes /Archive/Sales/q1.cls. /Reports/SalesOld fails the slash test
		// and stays as it is.
		for (Object[] r : query("SELECT DISTINCT RESOURCE_PATH FROM " + table)) {
			String res = (String) r[0];
			if (res != null && (res.equalsIgnoreCase(orgPath) || res.toUpperCase().startsWith(orgPath.toUpperCase() + "/")))
				update("UPDATE " + table + " SET RESOURCE_PATH = ? WHERE RESOURCE_PATH = ?", path + res.substring(orgPath.length()), res);
		}
	}
}
