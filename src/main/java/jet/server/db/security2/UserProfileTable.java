/*
 * Declares storage of user and role pairs: read both directions, test one pair, add, and remove
 * one pair or all of a name's pairs.
 */
package jet.server.db.security2;

import java.util.Hashtable;

public interface UserProfileTable {

	Hashtable[] getAllRecords();

	UserProfileRecord getRecord(String string, String string2);

	void addRecord(String string, String string2);

	void deleteRecord(String string, String string2);

	void deleteRecords(int side, String name);
}
