/*
 * Declares how to look up ACL records by name or ID, add an ACL, and list every ACL ID.
 */
package jet.server.db.security2;

import java.util.Date;
import java.util.Vector;

public interface AclTable {

	AclRecord getRecordByName(String string);

	AclRecord addRecord(String string, String string2, Date date, boolean bValue);

	Vector getAllAclID();

	AclRecord getRecordByID(int aclID);
}
