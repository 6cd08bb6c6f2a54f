/*
 * Adapts a version store to ResultVersionTable in one of two modes, chosen by the constructor.
 * With a VersionController, records come from adjustVersions, are wrapped as JRResultVersionRecord
 * and are sorted by created time through this class's own SortCompareInterface methods. With a
 * VersionTable, calls pass straight through. Each operation branches on whether verCtrl is set.
 * RMI connection failures are logged and passed to ServerEnv.dealAdminServerCrash, after which
 * reads return null while removeVersion and commit throw RptServerException.
 */
package jet.server.jrserver;

import java.util.Vector;

import jet.server.api.ResultVersionRecord;
import jet.server.api.ResultVersionTable;
import jet.server.api.RptServer;
import jet.server.api.RptServerException;
import jet.server.db.VersionController;
import jet.server.db.VersionRecord;
import jet.server.db.VersionTable;
import jet.server.log.ServiceLogger;

import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

public class JRResultVersionTable implements ResultVersionTable,SortCompareInterface{
	/**
	 * Set only by the second constructor; while it is null, every method uses versCtrl instead.
	 */
	private VersionController verCtrl=null;
	private RptServer rptServer=null;
	private VersionTable versCtrl=null;
	public JRResultVersionTable(VersionTable versCtrl,RptServer svr) {
		this.versCtrl = versCtrl;
		this.rptServer=svr;
	}
	public JRResultVersionTable(VersionController vc,RptServer svr)
	{
		this.verCtrl = vc;
		this.rptServer=svr;
	}
	public synchronized Vector getResultVersionRecords(String cat,String rpt) throws RptServerException {
		return getResultVersionRecords(cat,rpt,null);
	}
	/**
	 * userID is passed on unchanged, null included.
	 */
	public synchronized Vector getResultVersionRecords(String cat,String rpt,String userID) throws RptServerException {
		String user = (userID == null)?"":userID;
		return  getResultVersionRecordsByCatRpt(cat,rpt,userID);
	}
	public synchronized Vector getResultVersionRecordsByCatalogReport(String userId, String catalog, String report) throws RptServerException
	{
		return getResultVersionRecords(userId,catalog,report,null);
	}
	/**
	 * The submitter, not userID, is passed on as the user filter.
	 */
	public synchronized Vector getResultVersionRecords(String userID,String catalog,String report,String submitter) throws RptServerException
	{
		String user = (userID == null)?"":userID;
		return  getResultVersionRecordsByCatRpt(catalog,report,submitter);
	}
	
	/**
	 * The verCtrl branch returns new, sorted wrapper records; the versCtrl branch returns the
	 * Vector from getRecords as it is. ConnectException and ConnectIOException are RemoteException
	 * subclasses, so Java requires their catches to come before the broader ones.
	 */
	public synchronized Vector getResultVersionRecordsByCatRpt(String cat,String rpt,String userID) throws RptServerException
	{
		if(verCtrl != null)
		{
			try
			{
				Vector vers = verCtrl.adjustVersions(cat,rpt,userID);
				// A null result from adjustVersions is treated as an empty list.
				int sz = (vers==null)?0:vers.size();
				Vector ret = new Vector(sz);
				for(int i=0;i<sz;i++)
				{
					ret.addElement(new JRResultVersionRecord(((VersionRecord)vers.elementAt(i)).getValues()));
				}
				ret=MiniSort.sort(ret,this);
				return ret;
			}catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				jet.server.ServerEnv.dealAdminServerCrash();
				return null;
			}catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				jet.server.ServerEnv.dealAdminServerCrash();
				return null;
			}
			catch(Exception t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
		else
		{
			try
			{
				return versCtrl.getRecords(cat,rpt,null,userID,null,-1);
			}catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				jet.server.ServerEnv.dealAdminServerCrash();
				return null;
			}catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				jet.server.ServerEnv.dealAdminServerCrash();
				return null;
			}
			catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
	}
	/**
	 * vid is trimmed and parsed as a base-10 int, so " 12 " works but "v12" or null raises an
	 * exception that the catch-all wraps in RptServerException. Returns null when no record exists
	 * or the connection is lost.
	 */
	public synchronized ResultVersionRecord getVersion(String vid) throws RptServerException
	{
		if(verCtrl != null)
		{
			try
			{
				VersionRecord vr = verCtrl.getVersion(Integer.parseInt(vid.trim(),10));
				if(vr == null)
					return null;
				else
					return new JRResultVersionRecord(vr.getValues());
			}catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				jet.server.ServerEnv.dealAdminServerCrash();
				return null;
			}catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				jet.server.ServerEnv.dealAdminServerCrash();
				return null;
			}
			catch(Exception t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
		else
		{
			try
			{
				return versCtrl.getRecord(Integer.parseInt(vid.trim(),10));
			}catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				jet.server.ServerEnv.dealAdminServerCrash();
				return null;
			}catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				jet.server.ServerEnv.dealAdminServerCrash();	
				return null;
			}
			catch(Exception t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
	}
	/**
	 * Unlike the reads, connection failures are rethrown after crash handling. A null vid returns
	 * quietly in the verCtrl branch but raises a wrapped NullPointerException in the versCtrl
	 * branch; the verCtrl branch catches only RemoteException, so a NumberFormatException escapes
	 * unwrapped.
	 */
	public synchronized void removeVersion(String vid) throws RptServerException
	{
		if(verCtrl != null)
		{
			if(vid == null)
				return;
			try
			{
				verCtrl.removeVersion(Integer.parseInt(vid.trim(),10));
			}catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				jet.server.ServerEnv.dealAdminServerCrash();
				throw new RptServerException(ce);
			}catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				jet.server.ServerEnv.dealAdminServerCrash();	
				throw new RptServerException(cie);
			}
			catch(java.rmi.RemoteException e)
			{
				ServiceLogger.logError(e);
				throw new RptServerException(e);
			}
		}
		else
		{
			try
			{
				versCtrl.delRecord(Integer.parseInt(vid.trim(),10));
			}catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				jet.server.ServerEnv.dealAdminServerCrash();
				throw new RptServerException(ce);
			}catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				jet.server.ServerEnv.dealAdminServerCrash();		
				throw new RptServerException(cie);
			}catch(Exception t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
	}
	/**
	 * Commits whichever store is held, and any failure is rethrown as RptServerException.
	 */
	public synchronized void commit() throws RptServerException
	{
		if(verCtrl != null)
		{
			try
			{
				verCtrl.commit();
			}catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				jet.server.ServerEnv.dealAdminServerCrash();
				throw new RptServerException(ce);
			}catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				jet.server.ServerEnv.dealAdminServerCrash();	
				throw new RptServerException(cie);
			}catch(java.rmi.RemoteException t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
		else
		{
			try
			{
				versCtrl.commit();
			}catch(java.rmi.ConnectException ce)
			{
				ServiceLogger.logError(ce);
				jet.server.ServerEnv.dealAdminServerCrash();
				throw new RptServerException(ce);
			}catch(java.rmi.ConnectIOException cie)
			{
				ServiceLogger.logError(cie);
				jet.server.ServerEnv.dealAdminServerCrash();		
				throw new RptServerException(cie);
			}catch(Exception t)
			{
				ServiceLogger.logError(t);
				throw new RptServerException(t);
			}
		}
	}
	/**
	 * Returns true when obj1 was created strictly after obj2, e.g. times of 2000 and 1000 ms give
	 * true. Only obj1's type is checked, so a non-record obj2 or a null created time throws inside
	 * the try, which logs the error and returns false.
	 */
	public boolean isExchangeSortOrder(Object obj1, Object obj2) {
		try {
			if (obj1 == null || obj2 == null)
				return false;
			boolean isExchangeSortOrder = false;
			if (obj1 instanceof ResultVersionRecord) {
				ResultVersionRecord v1 = (ResultVersionRecord) obj1;
				java.util.Date d1 = v1.getCreatedTime();
				ResultVersionRecord v2 = (ResultVersionRecord) obj2;
				java.util.Date d2 = v2.getCreatedTime();
				isExchangeSortOrder = d1.after(d2);
			}
			return isExchangeSortOrder;
		} catch (Exception t) {
			ServiceLogger.logError(t, 3);
		}
		return false;
	}
	/**
	 * Both of these always return false.
	 */
	public boolean isLargerOrEqual(Object obj1, Object obj2) {
		return false;
	}
	public boolean isLessOrEqual(Object obj1, Object obj2) {
		return false;
	}
}
