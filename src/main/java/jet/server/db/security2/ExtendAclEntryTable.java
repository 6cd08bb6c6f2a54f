/*
 * Declares storage of one privilege code per principal: list all, look one up, add and delete.
 */
package jet.server.db.security2;

import java.util.Vector;

public interface ExtendAclEntryTable {

	Vector getExtendAclEntryRecords();

	ExtendAclEntryRecord getExtendAclEntryRecord(String user, byte bValue);

	void addRecord(String user, byte bValue, int i);

	void deleteRecord(String name, byte type);
}
