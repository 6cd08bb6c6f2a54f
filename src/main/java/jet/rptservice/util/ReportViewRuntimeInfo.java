/*
 * Holds a report's subreport tree and a table of per-node run information keyed by string.
 * getTotalBufferSize adds up the buffer totals of all nodes in that table.
 */
package jet.rptservice.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class ReportViewRuntimeInfo 
{
	private ReportTree reportTree		= null;
	private Hashtable  htReportNodeInfo	= null;
	
	public ReportViewRuntimeInfo()
	{
		// blank
	}
	
	/**
	 * @return Returns the reportTree.
	 */
	public ReportTree getReportTree()
	{
		return reportTree;
	}

	/**
	 * @param reportTree The reportTree to set.
	 */
	public void setReportTree(ReportTree reportTree)
	{
		this.reportTree = reportTree;
	}
	
	/**
	 * 
	 * @param key
	 * @return
	 */
	public RptViewEngineRunInfo getReportNodeInfo( String key )
	{
		RptViewEngineRunInfo ret = null;
		// Returns null both when no table has been set and when the key is absent.
		if( htReportNodeInfo != null )
			ret = (RptViewEngineRunInfo)htReportNodeInfo.get( key );
		return ret;
	}
	
	/**
	 * 
	 * @param nodesInfo
	 */
	public void setReportNodeInfo( Hashtable nodesInfo )
	{
		this.htReportNodeInfo = nodesInfo;
	}
	
	public int getTotalBufferSize()
	{
		int size = 0;
		// Reports 0 until a node table is set; every value in the table must be an
		// RptViewEngineRunInfo, or the cast fails.
		if( htReportNodeInfo == null )
			return size;
		RptViewEngineRunInfo node = null;
		for( Enumeration e = htReportNodeInfo.keys();e.hasMoreElements(); )
		{
			node = (RptViewEngineRunInfo)htReportNodeInfo.get(e.nextElement());
			size += node.getTotalBufferSize();
		}
		
		return size;
	}
}
