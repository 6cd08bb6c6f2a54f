/*
 * Declares storage for ACL entries: add one, list those of an ACL, and delete one entry or every
 * entry of a principal.
 */
package jet.server.db.security2;

import java.util.Vector;

public interface AclEntryTable {

	void addRecord(int aclID, byte type, String name, boolean isPositive, int permissions);

	Vector getAclEntryRecords(int aclID);

	void deleteRecord(int aclID, byte type, String name);

	void deleteRecords(byte type, String name);
}
