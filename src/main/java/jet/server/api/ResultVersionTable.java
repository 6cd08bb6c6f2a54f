/*
 * Gets and removes result versions by id; commit is a call separate from removeVersion.
 */
package jet.server.api;

public interface ResultVersionTable {
	public ResultVersionRecord getVersion(String vid) throws RptServerException;

	public void removeVersion(String vid) throws RptServerException;

	public void commit() throws RptServerException;
}
