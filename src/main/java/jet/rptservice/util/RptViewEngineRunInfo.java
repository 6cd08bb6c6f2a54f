/*
 * Describes one report instance's run and derives buffer usage per data set from its data
 * containers. getDataBufferRuntimeInfo merges the containers' buffer info by data set name.
 * getTotalBufferSize sums the maximum used size of those merged entries.
 */
package jet.rptservice.util;

import java.util.Hashtable;

public class RptViewEngineRunInfo 
{
	private String strRptSetName = "";
	private String dispName = "";
	private String instName = "";
	private ContainerRunInfo[] dataContainersInfo = null;
	
	public RptViewEngineRunInfo( String strRptSetName, String instName, String dispName )
	{
		this.strRptSetName = strRptSetName;
		this.instName = instName;
		this.dispName = dispName;
	}
	
	public String getRptSetName()
	{
		return strRptSetName;
	}
	
	public String getInstName()
	{
		return instName;
	}
	
	public String getDispName()
	{
		return dispName;
	}
	
	public ContainerRunInfo[] getDataContainersInfo()
	{
		return this.dataContainersInfo;
	}
	
	/**
	 * 
	 * @param list
	 */
	public void setDataContainersInfo( ContainerRunInfo[] list )
	{
		dataContainersInfo = list;
	}
	
	/**
	 * Merges the buffer information of the data containers per data set.
	 * @return
	 */
	public DataBufferRunInfo[] getDataBufferRuntimeInfo()
	{
		DataBufferRunInfo[] dsInfo		= null;
		ContainerRunInfo[] dataContainersInfo = getDataContainersInfo();
		// A null or empty container array yields null, not an empty array.
		final int size 					= dataContainersInfo == null ? 0 : dataContainersInfo.length;
		if( size == 0 )
			return null;
		
		Hashtable htDsInfo 				= new Hashtable();
		ContainerRunInfo	dcInfo 		= null;
		DataBufferRunInfo	dsInfo_DC	= null;
		DataBufferRunInfoImpl	dsInfo_Rpt	= null;
		String dsName					= "";
		String disName					= "";
		for( int i = 0; i < size; i++ )
		{
			dcInfo = dataContainersInfo[i];
			dsInfo_DC = dcInfo.getDataBufferRuntimeInfo();
			dsName = dsInfo_DC.getDataSetName();
			disName = dsInfo_DC.getDisplayName();
			// The first container seen for a data set fixes its display name, page count and
			// records per page; later containers sharing the name contribute only buffer sizes and
			// counts.
			if( !htDsInfo.containsKey( dsName ) )
			{
				dsInfo_Rpt = new DataBufferRunInfoImpl( dsName, disName );
				dsInfo_Rpt.setMaxPageNumber( dsInfo_DC.getMaxPageNumber() );	// set page number of the data set here.
				dsInfo_Rpt.setRecordsPerPage( dsInfo_DC.getRecordsPerPage() );	// set records per page number here.
				
				htDsInfo.put( dsName, dsInfo_Rpt );
			}
			else
				dsInfo_Rpt = (DataBufferRunInfoImpl)htDsInfo.get( dsName );
				
			// Totals accumulate across containers of the same data set. Example: two containers on
			// data set D with raw buffer sizes 10 and 20 give D a raw size of 30.
			dsInfo_Rpt.addRawBufferSize( dsInfo_DC.getMaxRawBufferSize() );
			dsInfo_Rpt.addRawBufferNum( dsInfo_DC.getMaxRawBufferNum() );
			dsInfo_Rpt.addGroupBufferSize( dsInfo_DC.getMaxGroupBufferSize() );
			dsInfo_Rpt.addGroupBufferNum( dsInfo_DC.getMaxGroupBufferNum() );
		}
		
		// The order of the returned array follows Hashtable iteration, not container order.
		if( htDsInfo.size() > 0 )
			dsInfo = (DataBufferRunInfo[])htDsInfo.values().toArray( new DataBufferRunInfo[0] );
		
		return dsInfo;
	}
	
	public int getTotalBufferSize()
	{
		// Recomputes the merge on every call, so changes to the container array are reflected.
		DataBufferRunInfo[] dsInfo = getDataBufferRuntimeInfo();
		int size = 0;
		if( dsInfo != null )
		{
			for( int i = 0; i < dsInfo.length; i++ )
				size += dsInfo[i].getMaxUsedBufferSize();
		}
		
		return size;
	}
}
