/*
 * Reads and writes one boolean flag for each name.
 */
package jet.server.db;

public interface UpdateDetailsTable {

	boolean isUpdating(String string);

	void setUpdateDetails(String string, boolean bValue);
}
