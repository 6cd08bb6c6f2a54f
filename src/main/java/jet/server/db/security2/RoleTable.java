/*
 * Declares storage of roles: look one up by name, add, list all, and delete.
 */
package jet.server.db.security2;

import java.util.Vector;

public interface RoleTable {

	RoleRecord getRole(String string);

	void addRecord(String string, boolean bValue, String string2, int i);

	Vector getAllRoles();

	void deleteRecord(String name);
}
