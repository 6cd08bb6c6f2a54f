/*
 * Gives the version amount allowed for a catalog, report and user; commit is separate.
 */
package jet.server.api;

public interface VersionAmountLimitTable {
	public int getVersionAmount(String catalog, String report, String user) throws RptServerException;

	public void commit() throws RptServerException;
}
