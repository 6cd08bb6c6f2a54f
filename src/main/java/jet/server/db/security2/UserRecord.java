/*
 * Immutable holder for one user row. The constructor takes the twenty values in the table's column
 * order, and every field is final with a plain getter, so a record does not change after
 * UserTableImpl.toRecord builds it from a query row. The flags are booleans here although they are
 * stored as INT columns; UserTableImpl converts them in both directions.
 */
package jet.server.db.security2;

import java.util.Date;

/**
 * A row of the users table, in the column order of UserTable.addRecord.
 */
public class UserRecord {

	/**
	 * Key of the row: USER_NAME is the primary key, and lookup, update and delete in UserTableImpl
	 * all match on it.
	 */
	private final String name;

	private final String fullName;

	private final String description;

	private final String email;

	/**
	 * Written only by the insert; updateRecord and updatePassword leave CREATE_TIME as it is.
	 */
	private final Date createTime;

	/**
	 * Replaced only through updatePassword; updateRecord does not touch the PASSWORD column.
	 */
	private final String password;

	/**
	 * Set only at insert, since no update statement writes BUILTIN.
	 */
	private final boolean builtin;

	private final boolean enableNullPS;

	private final int minPSLength;

	/**
	 * Rewritten by both updateRecord and updatePassword, whichever ran last.
	 */
	private final Date lastModifyTime;

	private final boolean neverExpire;

	private final int expireTime;

	private final boolean accountDisable;

	private final boolean accessedEventSuc;

	private final boolean accessedEventFail;

	private final boolean managementEventSuc;

	private final boolean managementEventFail;

	private final boolean noAudit;

	private final int authType;

	/**
	 * Set only at insert; updateRecord changes AUTH_TYPE but not LDAP_TYPE.
	 */
	private final int ldapType;

	/**
	 * Argument order follows UserTableImpl.COLUMNS and toRecord's indexes. Swapping two arguments
	 * of the same type, such as two of the booleans, still compiles but stores the values in the
	 * wrong fields.
	 */
	public UserRecord(String name, String fullName, String description, String email, Date createTime, String password, boolean builtin, boolean enableNullPS, int minPSLength, Date lastModifyTime, boolean neverExpire, int expireTime, boolean accountDisable, boolean accessedEventSuc, boolean accessedEventFail, boolean managementEventSuc, boolean managementEventFail, boolean noAudit, int authType, int ldapType) {
		this.name = name;
		this.fullName = fullName;
		this.description = description;
		this.email = email;
		this.createTime = createTime;
		this.password = password;
		this.builtin = builtin;
		this.enableNullPS = enableNullPS;
		this.minPSLength = minPSLength;
		this.lastModifyTime = lastModifyTime;
		this.neverExpire = neverExpire;
		this.expireTime = expireTime;
		this.accountDisable = accountDisable;
		this.accessedEventSuc = accessedEventSuc;
		this.accessedEventFail = accessedEventFail;
		this.managementEventSuc = managementEventSuc;
		this.managementEventFail = managementEventFail;
		this.noAudit = noAudit;
		this.authType = authType;
		this.ldapType = ldapType;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getPassword() {
		return password;
	}

	public boolean isBuiltin() {
		return builtin;
	}

	public boolean isEnableNullPS() {
		return enableNullPS;
	}

	public int getMinPSLength() {
		return minPSLength;
	}

	public Date getLastModifyTime() {
		return lastModifyTime;
	}

	public boolean isNeverExpire() {
		return neverExpire;
	}

	public int getExpireTime() {
		return expireTime;
	}

	public boolean isAccountDisable() {
		return accountDisable;
	}

	public boolean isAccessedEventSuc() {
		return accessedEventSuc;
	}

	public boolean isAccessedEventFail() {
		return accessedEventFail;
	}

	public boolean isManagementEventSuc() {
		return managementEventSuc;
	}

	public boolean isManagementEventFail() {
		return managementEventFail;
	}

	public boolean isNoAudit() {
		return noAudit;
	}

	public int getAuthType() {
		return authType;
	}

	public int getLdapType() {
		return ldapType;
	}
}
