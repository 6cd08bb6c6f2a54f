package jet.server.jrserver;

import jet.server.ServerEnv;
import jet.server.api.RptServer;
import jet.server.api.RptServerException;
import jet.server.api.VersionAmountLimitTable;
import jet.server.db.VersionAmountRecordContainer;
import jet.server.db.VersionLimitTable;
import jet.server.log.ServiceLogger;

/**
 * An implementation class for VersionAmountLimitTable interface
 * @see   VersionAmountLimitTable
 */

public class JRVersionAmountLimitTable implements VersionAmountLimitTable
{
	/**
	 * remote interface for version amount control
	 */
	private VersionAmountRecordContainer verCtrl = null;
	
	private RptServer rptServer = null;
	
	private VersionLimitTable limtCtrl = null;
	
	/**
	 * constructor
	 * @param   limtCtrl    remote interface for version limit control
	 */
	public JRVersionAmountLimitTable(VersionLimitTable limtCtrl, RptServer rptServer)
	{
		// With this constructor verCtrl stays null, so every method goes through limtCtrl.
		this.limtCtrl = limtCtrl;
		this.rptServer = rptServer;
	}
	
	/**
	 * constructor
	 * @param   verCtrl    remote interface for version amount control
	 */
	public JRVersionAmountLimitTable(VersionAmountRecordContainer verCtrl,
																		RptServer rptServer)
	{
		// With this constructor verCtrl is set, and it always takes precedence over limtCtrl.
		this.verCtrl = verCtrl;
		this.rptServer = rptServer;
	}

	/**
	 * get the maximal version amount for the report specified by name.
	 * @param		catalog   the catalog path of the report
	 * @param		report    the name of the report
	 * @return          the maximal version amount of the specified report. -1 means not limited
	 * @exception		RptServerException    if the remote call fails
	 */
	public synchronized int getVersionAmount(String catalog, String report, String user) throws RptServerException
	{
		// All methods are synchronized on this table, so remote calls through one instance never
		// overlap. This path looks up by catalog and report only; user is used only on the
		// limtCtrl path.
		if(verCtrl != null)
		{
			// ConnectException and ConnectIOException extend RemoteException, so they must be
			// caught before it. A lost connection is logged and passed to dealAdminServerCrash
			// instead of being thrown.
			try
			{
				return verCtrl.getMaxAmount(catalog, report);
			}
			catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				ServerEnv.dealAdminServerCrash();
				// On a lost connection the caller gets 0 rather than an exception.
				return 0;
			}
			catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				ServerEnv.dealAdminServerCrash();
				return 0;
			}
			catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				// Any other remote failure is wrapped and rethrown to the caller.
				throw new RptServerException(t);
			}
		}
		else
		{
			try
			{
				return limtCtrl.getMaxAmount(catalog, report, user);
			}
			catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				ServerEnv.dealAdminServerCrash();
				return 0;
			}
			catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				ServerEnv.dealAdminServerCrash();
				return 0;
			}
			catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
	}
	
	/**
	 * set the maximal version amount for the table specified by name.
	 * @param		catalog   the catalog path of the table
	 * @param		report    the name of the report
	 * @param		user      the user name
	 * @param		amount      the maximal version amount of the combination specified above. 0 means notlimited.
	 * @exception		RptServerException    if the remote call fails
	 */
	public synchronized void setVersionAmount(String catalog, String report, String user, int amount) throws RptServerException
	{
		// In every setter path a lost connection is only logged and reported to ServerEnv. The
		// method then returns normally, with no confirmation that the remote update happened.
		if(verCtrl != null)
		{
			try
			{
				verCtrl.setMaxAmount(catalog, report, user, amount);
			}
			catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
		else
		{
			try
			{
				limtCtrl.setMaxAmount(catalog, report, user, amount);
			}
			catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
	}
	
	/**
	 * disable the maximal version amount for the report specified by name.
	 * @param		catalog   the catalog path of the table
	 * @param		report      the name of the report
	 * @param		user      the user name
	 * @exception		RptServerException    if the remote call fails
	 */
	public synchronized void disableVersionAmount(String catalog, String report, String user) throws RptServerException
	{
		if(verCtrl != null)
		{
			try
			{
				verCtrl.disableAmount(catalog, report, user);
			}
			catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
		else
		{
			try
			{
				// On this path, disabling removes the record for the catalog, report and user.
				limtCtrl.delRecord(catalog, report, user);
			}
			catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
	}
	
	/**
	 * set and commit the version amount to the remote env
	 * @exception		RptServerException    if the remote call fails
	 */
	public synchronized void commit() throws RptServerException
	{
		// A lost connection during commit is handled like the other calls and is not reported to
		// the caller.
		if(verCtrl != null)
		{
			try
			{
				verCtrl.commit();
			}
			catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
		else
		{
			try
			{
				limtCtrl.commit();
			}
			catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				ServerEnv.dealAdminServerCrash();
			}
			catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
	}
}
