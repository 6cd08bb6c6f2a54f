/*
 * Declares storage of group-user pairs, read in both directions or removed by one side.
 */
package jet.server.db.security2;

import java.util.Hashtable;

public interface GUProfileTable {

	Hashtable[] getAllRecords();

	void addRecord(String string, String string2);

	void deleteRecord(String string, String string2);

	void deleteRecords(int side, String name);
}
