/*
 * Declares storage of role and group pairs, read in both directions or removed by one side.
 */
package jet.server.db.security2;

import java.util.Hashtable;

public interface RGProfileTable {

	Hashtable[] getAllRecords();

	void addRecord(String string, String string2);

	void deleteRecord(String string, String string2);

	void deleteRecords(int side, String name);
}
