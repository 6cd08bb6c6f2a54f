/*
 * Declares storage of groups: look one up by name, add, list all, and delete.
 */
package jet.server.db.security2;

import java.util.Vector;

public interface GroupTable {

	GroupRecord getGroup(String string);

	void addRecord(String string, boolean bValue, String string2, int i);

	Vector getAllGroups();

	void deleteRecord(String name);
}
