/*
 * Serves result versions through the report server's resource manager: it delegates lookups,
 * fetches by node id and removal, and commit does nothing.
 */
package jet.server.jrserver;

import java.util.Vector;

import jet.server.api.ResultVersionRecord;
import jet.server.api.ResultVersionTable;
import jet.server.api.RptServer;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;

public class JRResultVersionTable2 implements ResultVersionTable{
	private RptServer rptServer=null;
	
	public JRResultVersionTable2(RptServer svr) {
		this.rptServer=svr;
	}
	
	/**
	 * Uses "" rather than null as the user.
	 */
	public synchronized Vector getResultVersionRecords(String cat,String rpt) throws RptServerException {
		return getResultVersionRecords(cat,rpt,"");
	}
	public synchronized Vector getResultVersionRecords(String cat,String rpt,String userID) throws RptServerException {
	return  getResultVersionRecordsByCatRpt(cat,rpt,userID);
	}
	public synchronized Vector getResultVersionRecordsByCatalogReport(String userId, String catalog, String report) throws RptServerException
	{
		return getResultVersionRecordsByCatRpt(catalog,report,userId);
		
	}
	public synchronized Vector getResultVersionRecords(String userID,String catalog,String report,String submitter) throws RptServerException
	{
		// Filters by userID; submitter is ignored.
		return  getResultVersionRecordsByCatRpt(catalog,report,userID);
	}
	
	/**
	 * A relative rpt is resolved against the catalog's directory, e.g. cat "/a/b.cat" and rpt
	 * "r.cls" give "/a/r.cls", while a cat without "/" leaves rpt unchanged. A null userID becomes
	 * "", and any failure is wrapped in RptServerException.
	 */
	public synchronized Vector getResultVersionRecordsByCatRpt(String cat,String rpt,String userID) throws RptServerException
	{
		if(rpt != null && !rpt.startsWith("/") && cat!=null)
			rpt=cat.substring(0,cat.lastIndexOf("/")+1)+rpt;
		if(userID==null)
			userID="";
		try{
			Vector result=rptServer.getResourceManager().getResultVersions(userID,rpt);
			return result;
		}catch(Exception e)
		{
			throw new RptServerException(e);
		}
	}
	
	public synchronized ResultVersionRecord getVersion(String vid) throws RptServerException
	{
		try{
			return rptServer.getResourceManager().getResultVersionByNodeID(vid);
		}catch(Exception ne)
		{
			throw new RptServerException(ne);
		}
	}
	public synchronized void removeVersion(String vid) throws RptServerException
	{
		try{
			// Passes "" as the first argument; only NoPrivilegeException is wrapped.
			rptServer.getResourceManager().removeVersion("",vid);
		}catch(NoPrivilegeException ne)
		{
			throw new RptServerException(ne);
		}
	}
	public synchronized void commit() throws RptServerException
	{
		
	}
}
