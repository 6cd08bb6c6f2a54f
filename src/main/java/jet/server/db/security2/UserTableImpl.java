/*
 * Maps UserTable calls to SQL on the JR_SEC_USER table through SecurityTable's query and update
 * helpers, binding every value as a parameter. Reads select the columns in COLUMNS order, and
 * toRecord turns each row array into a UserRecord by position, so COLUMNS, the insert placeholders
 * and toRecord's indexes must stay aligned. Booleans go out through bit and come back through
 * toBoolean because the flag columns are INT.
 */
package jet.server.db.security2;

import java.util.Date;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class UserTableImpl extends SecurityTable implements UserTable {

	private static final String TABLE = "JR_SEC_USER";

	/**
	 * Used by every SELECT and by the INSERT: position i in this list is r[i] in toRecord and the
	 * i-th constructor argument of UserRecord.
	 */
	private static final String COLUMNS = "USER_NAME, FULL_NAME, DESCRIPTION, EMAIL, CREATE_TIME, PASSWORD, BUILTIN, ENABLE_NULL_PS, MIN_PS_LENGTH, LAST_MODIFY_TIME, NEVER_EXPIRE, EXPIRE_TIME, ACCOUNT_DISABLE, ACCESS_EVENT_SUC, ACCESS_EVENT_FAIL, MANAGEMENT_EVENT_SUC, MANAGEMENT_EVENT_FAIL, NO_AUDIT, AUTH_TYPE, LDAP_TYPE";

	/**
	 * Private, so instances come only from newInstance. USER_NAME is declared as the primary key,
	 * so the database rejects a second row with the same name.
	 */
	private UserTableImpl(Database db) {
		super(db, TABLE, "USER_NAME VARCHAR(255) NOT NULL PRIMARY KEY, FULL_NAME VARCHAR(255), DESCRIPTION VARCHAR(255), EMAIL VARCHAR(255), CREATE_TIME TIMESTAMP, PASSWORD VARCHAR(255), BUILTIN INT, ENABLE_NULL_PS INT, MIN_PS_LENGTH INT, LAST_MODIFY_TIME TIMESTAMP, NEVER_EXPIRE INT, EXPIRE_TIME INT, ACCOUNT_DISABLE INT, ACCESS_EVENT_SUC INT, ACCESS_EVENT_FAIL INT, MANAGEMENT_EVENT_SUC INT, MANAGEMENT_EVENT_FAIL INT, NO_AUDIT INT, AUTH_TYPE INT, LDAP_TYPE INT");
	}

	/**
	 * Builds a new instance over db on each call.
	 */
	public static UserTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		return new UserTableImpl(db);
	}

	/**
	 * Converts by index: r[4] and r[9] are TIMESTAMP columns read through toDate, the INT flags go
	 * through toBoolean, and the counts and types go through toInt.
	 */
	private static UserRecord toRecord(Object[] r) {
		return new UserRecord((String) r[0], (String) r[1], (String) r[2], (String) r[3], toDate(r[4]), (String) r[5], toBoolean(r[6]),
				toBoolean(r[7]), toInt(r[8]), toDate(r[9]), toBoolean(r[10]), toInt(r[11]), toBoolean(r[12]), toBoolean(r[13]),
				toBoolean(r[14]), toBoolean(r[15]), toBoolean(r[16]), toBoolean(r[17]), toInt(r[18]), toInt(r[19]));
	}

	public UserRecord getUserRecordbyUN(String userName) {
		// The name is bound as a parameter, and because USER_NAME is the key, at most one row can
		// match.
		Vector<Object[]> rows = query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE USER_NAME = ?", userName);
		// Returns null when no user has that name, so callers must check before using the result.
		return rows.isEmpty() ? null : toRecord(rows.firstElement());
	}

	public Vector getAllUsers() {
		// Raw Vector of UserRecord. There is no ORDER BY, so the rows come in whatever order the
		// database returns them. The Vector is empty when the table has no rows.
		Vector ret = new Vector();
		for (Object[] r : query("SELECT " + COLUMNS + " FROM " + TABLE))
			ret.addElement(toRecord(r));
		return ret;
	}

	public void addRecord(String name, String fullName, String description, String email, Date createTime, String password, boolean builtin, boolean enableNullPS, int minPSLength, Date lastModifyTime, boolean neverExpire, int expireTime, boolean accountDisable, boolean accessedEventSuc, boolean accessedEventFail, boolean managementEventSuc, boolean managementEventFail, boolean noAudit, int authType, int ldapType) {
		// Twenty placeholders bound in COLUMNS order; each flag becomes an INT through bit before
		// binding.
		update("INSERT INTO " + TABLE + " (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", name, fullName,
				description, email, createTime, password, bit(builtin), bit(enableNullPS), minPSLength, lastModifyTime, bit(neverExpire),
				expireTime, bit(accountDisable), bit(accessedEventSuc), bit(accessedEventFail), bit(managementEventSuc),
				bit(managementEventFail), bit(noAudit), authType, ldapType);
	}

	/**
	 * Because USER_NAME is the key, this removes at most one row.
	 */
	public void deleteRecord(String userName) {
		update("DELETE FROM " + TABLE + " WHERE USER_NAME = ?", userName);
	}

	public void updateRecord(String name, String fullName, String description, String email, boolean enableNullPS, int minPSLength, Date lastModifyTime, boolean neverExpire, int expireTime, boolean accountDisable, boolean accessedEventSuc, boolean accessedEventFail, boolean managementEventSuc, boolean managementEventFail, boolean noAudit, int authType) {
		// Leaves USER_NAME, CREATE_TIME, PASSWORD, BUILTIN and LDAP_TYPE unchanged. name is bound
		// last because it fills the WHERE placeholder.
		update("UPDATE " + TABLE + " SET FULL_NAME = ?, DESCRIPTION = ?, EMAIL = ?, ENABLE_NULL_PS = ?, MIN_PS_LENGTH = ?, LAST_MODIFY_TIME = ?, NEVER_EXPIRE = ?, EXPIRE_TIME = ?, ACCOUNT_DISABLE = ?, ACCESS_EVENT_SUC = ?, ACCESS_EVENT_FAIL = ?, MANAGEMENT_EVENT_SUC = ?, MANAGEMENT_EVENT_FAIL = ?, NO_AUDIT = ?, AUTH_TYPE = ? WHERE USER_NAME = ?",
				fullName, description, email, bit(enableNullPS), minPSLength, lastModifyTime, bit(neverExpire), expireTime,
				bit(accountDisable), bit(accessedEventSuc), bit(accessedEventFail), bit(managementEventSuc), bit(managementEventFail),
				bit(noAudit), authType, name);
	}

	public void updatePassword(String userName, String password, Date lastModifyTime) {
		// Changes the password and the modify time together, apart from the profile fields that
		// updateRecord writes.
		update("UPDATE " + TABLE + " SET PASSWORD = ?, LAST_MODIFY_TIME = ? WHERE USER_NAME = ?", password, lastModifyTime, userName);
	}
}
