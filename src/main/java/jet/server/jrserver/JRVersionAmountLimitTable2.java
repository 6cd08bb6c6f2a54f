/*
 * Reads and writes version-amount limits through the resource manager of the given report server,
 * first turning a report name relative to the catalog's folder into a full path. A stored 0 is
 * read back as -1, disabling stores 0, and privilege or unknown-resource failures are rethrown as
 * RptServerException; commit does nothing because each set call is passed directly to the resource
 * manager.
 */
package jet.server.jrserver;

import jet.server.api.RptServer;
import jet.server.api.RptServerException;
import jet.server.api.VersionAmountLimitTable;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;

public class JRVersionAmountLimitTable2 implements VersionAmountLimitTable
{

	private RptServer rptServer = null;

	public JRVersionAmountLimitTable2(RptServer rptServer)
	{
		this.rptServer = rptServer;
	}

	public synchronized int getVersionAmount(String catalog, String report,
			String user) throws RptServerException
	{
		// For example, catalog "/a/b.cat" and report "r" give "/a/r"; a catalog with no slash
		// gives p = -1, leaving the report unchanged.
		if ((report != null) && !report.startsWith("/") && catalog != null) {
			int p = catalog.lastIndexOf("/");
			report = catalog.substring(0, p + 1) + report;
		}
		int verAmt = -1;
		try
		{
			verAmt = rptServer.getResourceManager().getResultMaxVersionAmount(user, report);
			// A stored 0 is reported as -1.
			return verAmt == 0 ? -1 : verAmt;
		}
		catch (NoPrivilegeException ne)
		{
			throw new RptServerException(ne);
		}
		catch (UnknownResource ue)
		{
			throw new RptServerException(ue);
		}
	}

	public synchronized void setVersionAmount(String catalog, String report,
			String user, int amount) throws RptServerException
	{
		if ((report != null) && !report.startsWith("/") && catalog != null) {
			int p = catalog.lastIndexOf("/");
			report = catalog.substring(0, p + 1) + report;
		}
		try
		{
			rptServer.getResourceManager().setResultMaxVersionAmount(user, report, amount);
		}
		catch (NoPrivilegeException ne)
		{
			throw new RptServerException(ne);
		}
		catch (UnknownResource ue)
		{
			throw new RptServerException(ue);
		}
	}

	public synchronized void disableVersionAmount(String catalog,
			String report, String user) throws RptServerException
	{
		// Stores 0, so getVersionAmount later returns -1 for this report.
		setVersionAmount(catalog, report, user, 0);
	}

	public synchronized void commit() throws RptServerException
	{
	}
}
