package jet.server.jrserver;

import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import jet.server.ServerEnv;
import jet.server.api.CompletedTaskRecord;
import jet.server.api.CompletedTaskTable;
import jet.server.api.ResourceManager;
import jet.server.api.RptServerException;
import jet.server.db.CompletedTable;
import jet.server.log.ServiceLogger;

/**
 * JRCompletedTaskTable implements the interface of CompletedTaskTable
 * It's the server side implementation
 */
public class JRCompletedTaskTable implements CompletedTaskTable
{
	private CompletedTable tbl = null;
	private ResourceManager rscManager = null;
	
	/**
	 * The ResourceManager decides which users see every record.
	 */
	public JRCompletedTaskTable(CompletedTable tbl, ResourceManager rscManager)
	{
		this.tbl = tbl;
		this.rscManager = rscManager;
	}
	
	/**
	 * Gets CompletedTaskRecords by specifying a taskID
	 * @param taskID the identifier of a task
	 * @return a Vector which contains CompletedTaskRecord instances
	 */
	public Vector getCompletedTaskRecordsByTaskID(String taskID) throws RptServerException
	{
		// ConnectException and ConnectIOException must be caught before their superclass
		// RemoteException; otherwise these catches would be unreachable and the compiler would
		// reject them. After a lost connection the admin-server crash handling runs and the method
		// returns null, so callers must treat null as a failed lookup. Other remote errors are
		// rethrown.
		try
		{
			return tbl.getCompletedTaskRecordsByTaskID(taskID);
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException t)
		{
			ServiceLogger.logError(t);
			throw new RptServerException(t);
		}
		return null;
	}
	
	/**
	 * Gets the CompletedTaskRecord which is correspond the specified report
	 * @param catFile the catalog file of a report
	 * @param rptFile the report file of a report
	 * @return a Vector which contains CompletedTaskRecord instances
	 */
	public Vector getCompletedTaskRecordsByReport(String catFile,String rptFile) throws RptServerException
	{
		try
		{
			return tbl.getCompletedTaskRecordsByReport(catFile,rptFile);
		}
		catch (ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException t)
		{
			ServiceLogger.logError(t);
			throw new RptServerException(t);
		}
		return null;
	}

	/**
	 * Gets CompletedTaskRecord by specifying a user identifier
	 * @param userID a user identifier
	 */
	public Vector getCompletedTaskRecordsByUser(String userID) throws RptServerException
	{
		try
		{
			// Admin users get every record, whoever submitted it.
			if (rscManager.isAdminUser(userID))
				return tbl.getAllCompletedTaskRecordsVector();
			else
				return tbl.getCompletedTaskRecordsByUser(userID);
		}
		catch (ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException t)
		{
			ServiceLogger.logError(t);
			throw new RptServerException(t);
		}
		return null;
	}

	/**
	 * Gets a enumeration of all CompletedTaskRecord instances
	 * @return a enumeration	
	 */
	public Enumeration getAllCompletedTaskRecords() throws RptServerException
	{
		try
		{
			// Enumerates the fetched Vector; after a lost connection the result is null.
			Vector vr = tbl.getAllCompletedTaskRecordsVector();
			return vr.elements();
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException t)
		{
			ServiceLogger.logError(t);
			throw new RptServerException(t);
		}
		return null;
	}
	
	
	/**
	 * Gets a CompletedTaskRecord instance by specifying the identifier of a CompletedTaskRecord
	 * @param ctID the identifier of a CompletedTaskRecord 
	 * @return a CompletedTaskRecord instance
	 */
	public CompletedTaskRecord getCompletedTaskRecord(String ctID) throws RptServerException
	{
		CompletedTaskRecord ret = null;
		try
		{
			ret = tbl.getCompletedTaskRecord(ctID);
		}
		catch (ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch (ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch (RemoteException t)
		{
			ServiceLogger.logError(t);
			throw new RptServerException(t);
		}
		return ret;
	}
	
	/**
	 * remove a CompletedTaskRecord specified by its recordID
	 * @param recordID the identifier of a task record
	 */
	public boolean removeCompletedTaskRecord(String recordID) throws RptServerException
	{
		try
		{
			return tbl.removeCompletedTaskRecord(recordID);
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException t)
		{
			ServiceLogger.logError(t);
			throw new RptServerException(t);
		}
		// false here can mean either that nothing was removed or that the connection was lost.
		return false;
	}
	
	/** 
	 * Removes all completed task record
	 */
	public boolean removeAllCompletedTaskRecord() throws RptServerException
	{
		try
		{
			return tbl.removeAllCompletedTaskRecord();
		}
		
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException t)
		{
			ServiceLogger.logError(t);
			throw new RptServerException(t);
		}
		return false;
	}
	
	/**
	 * Commits the modifications on this table, after this call, other rmi program can know the chages
	 */
	public void commit() throws RptServerException
	{
		// A lost connection is logged and handled but not rethrown, so the caller cannot tell that
		// the commit failed.
		try
		{
			tbl.commit();
		}
		catch(ConnectException ce)
		{
			ServiceLogger.logError(ce);
			ServerEnv.dealAdminServerCrash();
		}
		catch(ConnectIOException cie)
		{
			ServiceLogger.logError(cie);
			ServerEnv.dealAdminServerCrash();
		}
		catch(RemoteException t)
		{
			ServiceLogger.logError(t);
			throw new RptServerException(t);
		}
	}

}
