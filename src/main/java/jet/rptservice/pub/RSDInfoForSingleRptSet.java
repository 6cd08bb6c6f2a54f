/*
 * Holds one report set's loaded pieces together: the report set, its report info, its data set
 * names, a result set map and a bind info map, as built by RSDInfo.getRSDInfoForRptSet. The
 * getters return the stored objects themselves, and clearMem releases them.
 */
package jet.rptservice.pub;

import java.util.Map;
import java.util.Vector;

import jet.reportset.JetRptReportSet;

public class RSDInfoForSingleRptSet
{
    private String rptSetName;
    private JetRptReportSet rptSet;
    private Map mReportInfo;
    private Vector vDataSetInfo;
    private Map mResultSet;
    private Map mBindInfo;

    public RSDInfoForSingleRptSet
    ( String rptSetName, JetRptReportSet rptSet, Map rptInfo, Vector dataSetInfo,
														 Map mResultSet, Map mBindInfo )
    {
        this.rptSetName = rptSetName;
        this.rptSet = rptSet;
        mReportInfo = rptInfo;
        vDataSetInfo = dataSetInfo;
        this.mResultSet = mResultSet;
        this.mBindInfo = mBindInfo;
    }

    public String getRptSetName()
    {
        return rptSetName;
    }

    public JetRptReportSet getReportSet()
    {
        return rptSet;
    }

    public Map getReportInfo()
    {
        return mReportInfo;
    }

    public Vector getDataSetInfo()
    {
        return vDataSetInfo;
    }

    public Map getResultSet()
    {
        return mResultSet;
    }

    public Map getBindInfo()
    {
        return mBindInfo;
    }

    /**
     * Frees the report set and clears each collection before nulling it. Because the constructor
     * keeps the objects passed in, any other holder of those maps or that Vector sees them
     * emptied. Fields that are already null are skipped, so a second call does nothing.
     */
    public void clearMem()
    {
		rptSetName = null;
        if( rptSet != null )
        {
        	rptSet.free();
        	rptSet = null;
        }
        if( mReportInfo != null )
        {
        	mReportInfo.clear();
        	mReportInfo = null;
        }
        if( vDataSetInfo != null )
        {
        	vDataSetInfo.clear();
        	vDataSetInfo = null;
        }
        if( mResultSet != null )
        {
        	mResultSet.clear();
        	mResultSet = null;
        }
        if( mBindInfo != null )
        {
        	mBindInfo.clear();
        	mBindInfo = null;
        }
    }

}
