/*
 * Contract for storing user rows: create one with addRecord, read one by name or all of them,
 * change profile fields and the password through separate calls, and delete by name. addRecord's
 * unnamed arguments follow the order of UserRecord's constructor.
 */
package jet.server.db.security2;

import java.util.Date;
import java.util.Vector;

public interface UserTable {

	void addRecord(String string, String string2, String string3, String string4, Date date, String string5, boolean bValue, boolean bValue2, int i, Date date2, boolean bValue3, int i2, boolean bValue4, boolean bValue5, boolean bValue6, boolean bValue7, boolean bValue8, boolean bValue9, int i3, int i4);

	Vector getAllUsers();

	UserRecord getUserRecordbyUN(String userName);

	void deleteRecord(String userName);

	void updateRecord(String name, String fullName, String description, String email, boolean enableNullPS, int minPSLength, Date lastModifyTime, boolean neverExpire, int expireTime, boolean accountDisable, boolean accessedEventSuc, boolean accessedEventFail, boolean managementEventSuc, boolean managementEventFail, boolean noAudit, int authType);

	void updatePassword(String userName, String password, Date lastModifyTime);
}
