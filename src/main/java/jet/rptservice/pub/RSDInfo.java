/*
 * Collects what is needed to run or save a bundle of report sets: per-index arrays of report sets,
 * report info, data set names, result sets, bind info and CLS info, plus keyed side tables for
 * precision, NLS managers, pictures, denied names, and parameter-form and filter-control values.
 * Index 0 is the main report set, which is kept in its own field. Most getters that take an int
 * index read through the RSDLoadControler on demand rather than from the arrays.
 * getRSDInfoForRptSet bundles one index's loader data into an RSDInfoForSingleRptSet, whose result
 * sets are lazy RSDResultSet wrappers. clearMem releases state in one of two ways, chosen by the
 * load or save mode fixed at construction.
 */
package jet.rptservice.pub;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.ie.CLSInfo;
import jet.ie.RSDLoadControler;
import jet.ie.RSDRptInfo;
import jet.ie.VersionException;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.util.IntKeyHashtable;
import jet.util.JFieldValueNLSManager;

/*
 * 改變報表集內容時，務必同步更新原先提供的getter method和setter method，
 * 以便在存檔時可從setter method設定資訊內容，並在清除記憶體時，
 * 把設定資訊內容改為null(或清除容器內容)，而在載入時可藉由getter method，
 * 取得設定資訊內容，若方法回傳型態為Map時，請注意是否取值時需要判斷null.
 */
public class RSDInfo
{
    public static final int PERMISSION_VISIBLE = 1;

    /**
     * Source for the lazy per-index reads. getRptSet, the int-indexed getters and
     * getRSDInfoForRptSet call it without a null check, so it must be set before any of them run.
     */
    private RSDLoadControler loader = null;

    /**
     * Parallel arrays indexed by report set position, all allocated together by setRptSetSize. The
     * per-index setters write straight into them, so setRptSetSize, or the matching array setter,
     * must run first.
     */
    private String[] rptSetNames;
    private JetRptReportSet[] rptSets;
    private JetUUniverse universe;

    private Map[] mReportInfos;
    private Vector[] vDataSetInfo;
    private Map mParameter;
    private Map[] mResultSets;
    private Map[] mBindInfos;

    private String mainRptSetName;
    private JetRptReportSet mainRptSet;
    private Map mainReportInfo;

    /**
     * Parent/child index entries appended by addIndexOfParentIndex. The field stays null until the
     * first add, and getIndexInfo returns null while it is.
     */
    private Vector vIndexOfParentIndex = null;

    //key: rptName,viewName, value: images
    private HashMap hmPictureName = null;

    /**
     * Fixed at construction and chooses the branch clearMem takes. When true it frees the universe
     * and the loader; when false it closes the stored result sets.
     */
    private final boolean forLoad;


    //key: KeyReport( with report index, report name)
    //value: parameter form name Array
    private HashMap<KeyReport, String[]> hmParamForms;
    //key: KeyParamFormParameter( with report index, report name, parameter form name, parameter name)
    //value: parameter value Array
    private HashMap<KeyParamFormParameter, String[]> hmParamFormValues;

    /**
     * Keyed like the parameter-form maps: control names per (index, report name), and control
     * values per (index, report name, control name).
     */
    private HashMap<KeyReport, String[]> hmFilterControls;
    private HashMap<KeyFilterControl, String[]> hmFilterControlValues;

    private Hashtable imgMappingTable;

    private String userId;

    private HashMap hmHighPrecision;
    private HashMap hmNLSManager;
    private Map[] mCLSInfos;

    /**
     * Denied names keyed by an int permission code. The table is created on the first call to
     * setDeniedBLNames, so getDeniedBLNames returns null before that.
     */
    private IntKeyHashtable deniedBLName;


    public RSDInfo()
    {
        // Defaults to load mode, so clearMem frees the universe and the loader.
        this(true);
    }

    public RSDInfo( boolean forLoad )
    {
        this.forLoad = forLoad;
    }

    /**
     * Allocates all seven per-index arrays at the same length and discards any earlier arrays
     * along with their contents. For example, a size of 3 makes indexes 0 to 2 valid for
     * setRptSet, setBindInfo, setCLSInfo and the other per-index setters.
     */
    public void setRptSetSize( int rptSetSize )
    {
        rptSetNames = new String[rptSetSize];
        rptSets = new JetRptReportSet[rptSetSize];
        mReportInfos = new Map[rptSetSize];
        vDataSetInfo = new Vector[rptSetSize];
        mResultSets = new Map[rptSetSize];
        mBindInfos = new Map[rptSetSize];
        mCLSInfos = new Map[rptSetSize];
    }

    public void setLoader( RSDLoadControler loader )
    {
        this.loader = loader;
    }

    public RSDLoadControler getLoader()
    {
        return loader;
    }



    public void setMainRptSetName( String rptSetName )
    {
        this.mainRptSetName = rptSetName;
    }

    public String getMainRptSetName()
    {
        return mainRptSetName;
    }

    public void setMainReportSet( JetRptReportSet rptSet )
    {
        this.mainRptSet = rptSet;
    }

    public JetRptReportSet getMainReportset()
    {
        // Goes through getRptSet(0), which returns the field set by setMainReportSet rather than
        // rptSets[0]. It also attaches the current universe to that report set and to its data
        // sets.
        return getRptSet( 0 );
    }

    public void setMainRptInfo( Map reportInfo )
    {
        this.mainReportInfo = reportInfo;
    }

    public Map getMainRptInfo()
    {
        return mainReportInfo;
    }

    public void addRptSetName( String rptSetName )
    {
    }

    public void setRptSetNames( String[] rptSetNames )
    {
        this.rptSetNames = rptSetNames;
    }

    public String[] getRptSetNames()
    {
        return rptSetNames;
    }

    public void setRptSets( JetRptReportSet[] rptSets )
    {
        this.rptSets = rptSets;
    }

    public JetRptReportSet[] getRptSets()
    {
        return rptSets;
    }
    
    /**
     * Index 0 always resolves to mainRptSet. Other indexes use the cached rptSets entry when one
     * is present and otherwise ask the loader. A VersionException is logged and the method returns
     * null. A report set that is found gets the universe last passed to setUniverse, null if none
     * was set. So does each data set named in the loader's data set list for that index.
     */
    public JetRptReportSet getRptSet( int indx )
    {
        JetRptReportSet rptSet = null;
        
        try {
            rptSet = ( indx == 0 ) ? mainRptSet :
                     ( ( rptSets == null || rptSets[indx] == null ) ? loader.getReportSet( indx ) : rptSets[indx] );
        }
        catch( VersionException e ) {
            JRLog.error( 2, e );
        }
        
        if( rptSet != null ) {

            rptSet.setUniverse( universe );
            Vector vDataSetInfo = getDataSetInfos( indx );
            for( int i=0; vDataSetInfo != null && i < vDataSetInfo.size(); i++ ) {
                String dataSetName = (String) vDataSetInfo.elementAt( i );
                rptSet.getDataSet( dataSetName ).setCurrentUniverse( universe );
            }
        }
        
        return rptSet;
    }

    public void setUniverse( JetUUniverse unv )
    {
        this.universe = unv;
    }

    public JetUUniverse getUniverse()
    {
        return universe;
    }

    public void setReportInfos( Map[] mReportInfos )
    {
        this.mReportInfos = mReportInfos;
    }

    public Map[] getReportInfos()
    {
        return mReportInfos;
    }

    /**
     * Reads the report info from the loader for every index, including 0, and never from the
     * mReportInfos array. A VersionException is logged and null is returned.
     */
    public Map getReportInfos( int indx )
    {
    	Map mReportInfo = null;

    	try {
    		mReportInfo = ( indx == 0 ) ? loader.getRptInfo( indx ) : loader.getRptInfo( indx );
    	}
    	catch( VersionException e ) {
            JRLog.error( 2, e );
    	}
    	
		return mReportInfo;
    }

    public Map getMainReportInfos()
    {
        return mainReportInfo;
    }

    public void setDataSetInfos( Vector[] infos )
    {
        this.vDataSetInfo = infos;
    }

    public Vector[] getDataSetInfos()
    {
        return vDataSetInfo;
    }

    /**
     * Also reads from the loader rather than the vDataSetInfo array. The elements are data set
     * names, which every caller here casts to String. Returns null when loading fails.
     */
    public Vector getDataSetInfos( int indx )
	{
    	Vector vDataSet = null;

    	try {
    		vDataSet = ( indx == 0 ) ? loader.getDataSetInfo( indx ) : loader.getDataSetInfo( indx );
    	}
    	catch( VersionException e ) {
            JRLog.error( 2, e );
    	}

		return vDataSet;
	}

    public void setParameter( Map mParameter )
    {
        this.mParameter = mParameter;
    }

    public Map getParameter()
    {
        return mParameter;
    }

    public void setResultSets( Map[] mResultSets )
    {
        this.mResultSets = mResultSets;
    }

    public Map[] getResultSet()
    {
        return mResultSets;
    }

    /**
     * Builds a fresh map on each call, from data set name to an RSDResultSet wrapper, so no rows
     * are fetched here. An index with no data set info gives an empty map, not null.
     */
    public Map getResultSet( int indx )
    {
		Vector vDataSetInfo = getDataSetInfos( indx );

		Map mResultSet = new HashMap();
    	for( int i=0; vDataSetInfo != null && i < vDataSetInfo.size(); i++ )
    	{
			String dataSetName = (String)vDataSetInfo.elementAt( i );
			mResultSet.put( dataSetName, new RSDResultSet( loader, indx, dataSetName ) );
    	}

		return mResultSet;
    }

    public void setBindInfos( Map[] mBindInfos )
    {
        this.mBindInfos = mBindInfos;
    }

    public Map[] getBindInfos()
    {
        return mBindInfos;
    }


    public void setRptSetName( String rptSetName, int index )
    {
        rptSetNames[index] = rptSetName;
    }

    public void setRptSet( JetRptReportSet rptSet, int index )
    {
        rptSets[index] = rptSet;
    }

    public void setReportInfo( Map mReportInfo, int index )
    {
        mReportInfos[index] = mReportInfo;
    }

    public void setDataSetInfo( Vector dataSetInfo, int index )
    {
        vDataSetInfo[index] = dataSetInfo;
    }

    public void setResultSet( Map mResultSet, int index )
    {
        mResultSets[index] = mResultSet;
    }

    public void setBindInfo( Map mBindInfo, int index )
    {
        mBindInfos[index] = mBindInfo;
    }



    /**
     * Builds a fresh map from each data set name to the loader's String[][] bind info. If the
     * loader throws VersionException partway through, the error is logged and the entries added so
     * far are returned.
     */
    public Map getBindInfos( int indx )
    {
    	Vector vDataSetInfo = getDataSetInfos( indx );

    	Map mBindInfo = new HashMap();
        try
        {
        	for( int i=0; vDataSetInfo != null && i < vDataSetInfo.size(); i++ )
        	{
    			String dataSetName = (String)vDataSetInfo.elementAt( i );
        		String[][] bindInfo = ( ( indx == 0 ) ? loader.getBindInfo( indx, dataSetName )
        											  : loader.getBindInfo( indx, dataSetName ) );
        		mBindInfo.put( dataSetName, bindInfo );
        	}
        }
        catch( VersionException e )
        {
            JRLog.error( 2, e );
        }
		return mBindInfo;
    }

    /**
     * Reads the report set, report info and data set names for one index from the loader, then
     * bundles them. The result set and bind info maps stay null when the index has no data sets.
     * After a logged VersionException, any field not yet loaded stays null.
     */
    public RSDInfoForSingleRptSet getRSDInfoForRptSet( int index )
    {
    	JRLog.trace( 6, "RSDInfo.getRSDInfoForRptSet..., index: "+index );
    	JetRptReportSet rptSet = null;
    	Map mReportInfo = null;
    	Vector vDataSetInfo = null;
    	HashMap hmResultSet = null;
    	HashMap hmBindInfo = null;

    	try {
    		rptSet = loader.getReportSet( index );
    		mReportInfo = loader.getRptInfo( index );
    		vDataSetInfo = loader.getDataSetInfo( index );

			if( vDataSetInfo != null && !vDataSetInfo.isEmpty() )
			{
				hmResultSet = new HashMap();
				hmBindInfo = new HashMap();
				for( int i=0; i < vDataSetInfo.size(); i++ )
				{
	    			String dataSetName = (String)vDataSetInfo.elementAt( i );
	    			RSDResultSet rsdResultSet = new RSDResultSet( loader, index, dataSetName );
	    			hmResultSet.put( dataSetName, rsdResultSet );
					hmBindInfo.put( dataSetName, loader.getBindInfo( index, dataSetName ) );
	    		}
			}
        }
        catch( VersionException e )
        {
            JRLog.error( 2, e );
        }
    	// The trace shows this object's array fields, not the values just read from the loader.
    	JRLog.trace( 6, "rptSetNames: "+Tools.toString(rptSetNames)+" rptSets: "+Tools.toString( rptSets )+
    			" rptInfos: "+Tools.toString( mReportInfos )+" dataSetInfo: "+Tools.toString( vDataSetInfo )+
    			" resultSets: "+Tools.toString( mResultSets )+" bindInfo: "+Tools.toString( mBindInfos ) );
    	// The name is passed as null, so getRptSetName on the returned bundle gives null.
    	return new RSDInfoForSingleRptSet( null, rptSet, mReportInfo,
    									   vDataSetInfo, hmResultSet, hmBindInfo );
	}



    public void setImgMappingTable( Hashtable imgMappingTable )
    {
    	this.imgMappingTable = imgMappingTable;
    }

    public Hashtable getImgMappingTable()
    {
        return imgMappingTable;
    }


    /**
     * Records a parent/child mapping locally. getIndex does not consult these entries; it asks the
     * loader instead.
     */
    public void addIndexOfParentIndex( int pIndex, String rptName, String viewName, String subRptId, int index )
    {
        if( vIndexOfParentIndex == null )
            vIndexOfParentIndex = new Vector();
        vIndexOfParentIndex.addElement( new IndexOfParentIndex( pIndex, rptName, viewName, subRptId, index ) );
    }

    /**
     * Delegates to the loader. A return of -1 means the lookup failed with a logged
     * VersionException.
     */
    public int getIndex( int pIndex, String rptName, String viewName, String subRptId, String rptSetName )
    {
        try {
            return loader.getIndex( pIndex, rptName, viewName, subRptId, rptSetName );
        }
        catch( VersionException e ) {
            JRLog.error( 2, e );
        }
        return -1;
    }

    /**
     * Copies each recorded entry into an RSDRptInfo in insertion order. Returns null, not an empty
     * Vector, when nothing has been added.
     */
    public Vector getIndexInfo()
    {
        if( vIndexOfParentIndex == null )
            return null;
        Vector v = new Vector( vIndexOfParentIndex.size() );
        for( int i=0; i < vIndexOfParentIndex.size(); i++ )
        {
            IndexOfParentIndex ipi = (IndexOfParentIndex)vIndexOfParentIndex.elementAt( i );
            v.addElement( new RSDRptInfo( ipi.getPIndex(), ipi.getRptName(), ipi.getViewName(), ipi.getSubRptId(),
                                          ipi.getSIndex() ) );
        }
        return v;
    }



    private class IndexOfParentIndex
    {
        private int pIndex = -1;
        private String rptName = null;
        private String viewName = null;
        private String subRptId = null;
        private int sIndex = -1;

        private IndexOfParentIndex( int pIndex, String rptName, String viewName, String subRptId, int index )
        {
            this.pIndex = pIndex;
            this.rptName = rptName;
            this.viewName = viewName;
            this.subRptId = subRptId;
            sIndex = index;
        }

        private int getPIndex()
        {
            return pIndex;
        }

        private String getRptName()
        {
            return rptName;
        }

        private String getViewName()
        {
            return viewName;
        }

        private String getSubRptId()
        {
            return subRptId;
        }

        private int getSIndex()
        {
            return sIndex;
        }

    }

    public void setUserId( String userId )
    {
    	this.userId = userId;
    }

    public String getUserId()
    {
    	return userId;
    }

    /**
     * Stores a two-level map from report name to view name to a boxed Boolean. A later call with
     * the same pair overwrites the earlier value.
     */
    public void setHighPrecision( String rptName, String viewName, boolean precision )
    {
    	if( JRLog.isTrace( 6 ) )
    	{
    		JRLog.trace( 6, "RSDInfo.setHighPrecision()..., rptName: "+rptName+" viewName: "+viewName+
    				" precision: "+precision );
    	}
    	if( hmHighPrecision == null )
    		hmHighPrecision = new HashMap();
    	Map m = (Map)hmHighPrecision.get( rptName );
    	if( m == null )
    	{
    		m = new HashMap();
    		hmHighPrecision.put( rptName, m );
    	}
    	m.put( viewName, precision );
    }

    /**
     * A missing table, report or view throws JRScheduleException instead of returning a default.
     * Callers must therefore have called setHighPrecision for exactly this pair first.
     */
    public boolean isHighPrecision( String rptName, String viewName )
                   throws JRScheduleException
    {
    	if( JRLog.isTrace( 6 ) )
    	{
    		JRLog.trace( 6, "RSDInfo.isHighPrecision()..., rptName: "+rptName+" viewName: "+viewName );
    	}

    	if( hmHighPrecision == null )
    		throw new JRScheduleException();

    	Map m = (Map)hmHighPrecision.get( rptName );
    	if( m == null )
    		throw new JRScheduleException();

    	Boolean bHighPrecision = (Boolean)m.get( viewName );
    	if( bHighPrecision == null )
    		throw new JRScheduleException();

    	return bHighPrecision.booleanValue();
    }

    /**
     * Sets NLS Manager
     *
     * @param rptName Map key.
     * @param viewName Map key.
     * @param manager NLS manager value.
     */
    public void setNLSManager( String rptName, String viewName, JFieldValueNLSManager manager )
    {
        if( hmNLSManager == null )
            hmNLSManager = new HashMap();

        Map m = (Map)hmNLSManager.get( rptName );
        if( m == null )
        {
            m = new HashMap();
            hmNLSManager.put( rptName, m );
        }

        m.put( viewName, manager );
    }

    /**
     * Returns the NLS manager
     *
     * @param rptName Map key.
     * @param viewName Map key.
     * @return NLS manager or <code>null</code>.
     */
    public JFieldValueNLSManager getNLSManager( String rptName, String viewName )
    {
        if( hmNLSManager == null )
            return null;

        Map m = (Map)hmNLSManager.get( rptName );
        if( m == null )
            return null;

        JFieldValueNLSManager manager = (JFieldValueNLSManager)m.get( viewName );

        return manager;
    }

    public void setCLSInfos( Map[] mCLSInfos )
    {
        this.mCLSInfos = mCLSInfos;
    }

    public Map[] getCLSInfo()
    {
        return mCLSInfos;
    }

    public void setCLSInfo( Map mCLSInfo, int index )
    {
        mCLSInfos[index] = mCLSInfo;
    }

    /**
     * Reads the stored array, not the loader. Returns null when the slot is empty or the data set
     * has no entry. The array itself must already exist, from setRptSetSize or setCLSInfos.
     */
    public CLSInfo getCLSInfo( int index, String dataSetName )
    {
        Map mCLSInfo = mCLSInfos[index];
        if( mCLSInfo == null )
            return null;
        return (CLSInfo)mCLSInfo.get( dataSetName );
    }



    public void setDeniedBLNames( int permission, String[] names )
    {
    	if( deniedBLName == null )
    		deniedBLName = new IntKeyHashtable();

    	// Any names already stored under the same permission code are replaced.
    	deniedBLName.put( permission, names );
    }

    public String[] getDeniedBLNames( int permission )
    {
    	return ( deniedBLName == null ) ? null : (String[])deniedBLName.get( permission );
    }


    public void setPictureNames( String rptName, String viewName, List listName )
    {
     	// A null list is ignored: no entry is made, and getPictureNames keeps returning null for
     	// that pair.
     	if( listName == null )
     		return;
        if( hmPictureName == null )
        	hmPictureName = new HashMap();
        Map m = (Map)hmPictureName.get( rptName );
        if( m == null )
        {
        	m = new HashMap();
        	hmPictureName.put( rptName, m );
        }
        m.put( viewName, listName );
    }

    public List getPictureNames( String rptName, String viewName )
    {
        if( hmPictureName == null ) return null;
        Map m = (Map)hmPictureName.get( rptName );
        if( m == null ) return null;
        List list = (List)m.get( viewName );
        return list;
    }


    //#############################################################
    //處理control
    //#############################################################
    public void setParameterFormNames( int indx, String rptName, String[] paramFormNames )
    {
        // Keys are built fresh on each call. KeyReport's value-based equals and hashCode let a new
        // key with the same index and report name find the stored array.
        if( hmParamForms == null )
            hmParamForms = new HashMap<KeyReport, String[]>();
        hmParamForms.put( new KeyReport( indx, rptName ), paramFormNames );
    }

    public String[] getParameterFormNames( int indx, String rptName )
    {
        return hmParamForms == null ? null :
                                      hmParamForms.get( new KeyReport( indx, rptName ) );
    }

    /**
     * Holds one value array per (index, report name, form name, parameter name). Setting the same
     * four again replaces the array.
     */
    public void setParameterFormValue( int indx, String rptName, String paramFormName, String paramName, String[] paramValues )
    {
        if( hmParamFormValues == null )
            hmParamFormValues = new HashMap<KeyParamFormParameter, String[]>();
        KeyParamFormParameter key = new KeyParamFormParameter( indx, rptName, paramFormName, paramName );
        hmParamFormValues.put( key, paramValues );
    }

    public String[] getParameterFormValue( int indx, String rptName, String paramFormName, String paramName )
    {
        return hmParamFormValues == null ? null :
                                           hmParamFormValues.get( new KeyParamFormParameter( indx, rptName, paramFormName, paramName ) );
    }

    public void setFilterControlNames( int indx, String rptName, String[] filterControlNames )
    {
        if( hmFilterControls == null )
            hmFilterControls = new HashMap<KeyReport, String[]>();
        hmFilterControls.put( new KeyReport( indx, rptName ), filterControlNames );
    }

    public String[] getFilterControlNames( int indx, String rptName )
    {
        return hmFilterControls == null ? null :
                                          hmFilterControls.get( new KeyReport( indx, rptName ) );
    }

    /**
     * Stored separately from the names given to setFilterControlNames; the two maps are not
     * checked against each other.
     */
    public void setFilterControlValue( int indx, String rptName, String filterControlName, String[] filterControlValues )
    {
        if( hmFilterControlValues == null )
            hmFilterControlValues = new HashMap<KeyFilterControl, String[]>();
        KeyFilterControl key = new KeyFilterControl( indx, rptName, filterControlName );
        hmFilterControlValues.put( key, filterControlValues );
    }

    public String[] getFilterControlValue( int indx, String rptName, String filterControlName )
    {
        return hmFilterControlValues == null ? null :
                                               hmFilterControlValues.get( new KeyFilterControl( indx, rptName, filterControlName ) );
    }



    /**
     * Drops the parameter map, the main report set and its info, the parent index entries, the
     * pictures and the parameter-form data. Each map is cleared before it is nulled, so any other
     * holder of the same map object also sees it empty. The remaining cleanup depends on forLoad.
     */
    public void clearMem()
    {
        JRLog.trace( 6, "RSDInfo.clearMem()..." );
        if( mParameter != null )
        {
            mParameter.clear();
            mParameter = null;
        }
        mainRptSet = null;
        if( mainReportInfo != null )
        {
            mainReportInfo.clear();
            mainReportInfo = null;
        }

        if( vIndexOfParentIndex != null )
        {
            vIndexOfParentIndex.clear();
            vIndexOfParentIndex = null;
        }
        
        if( hmPictureName != null ) {
            hmPictureName.clear();
            hmPictureName = null;
        }
        
        if( hmParamForms != null ) {
			hmParamForms.clear();
			hmParamForms = null;
        }
        
    	if( hmParamFormValues != null ) {
    	    hmParamFormValues.clear();
    	    hmParamFormValues = null;
    	}

    	if( forLoad )
        {
    		JRLog.trace( 6, "for load, free catalog and rsd loader." );
    		//載入時先 free catalog, 再 free rsd loader
    		if( universe != null )
    			universe.free();
            if( loader != null )
            {
                JRLog.trace( 6, "clear rsd loader: "+loader );
                // An IOException from clearing the loader is logged at trace level and does not
                // stop clearMem.
                try{loader.clear();}catch( IOException e ){JRLog.trace( 5, e );}
            }
        }
        else
        {
        	JRLog.trace( 6, "for save, free resultSet" );
        	// In save mode, every value in every mResultSets map is cast to java.sql.ResultSet and
        	// closed. A SQLException on one is logged and the loop carries on with the rest. The
        	// maps themselves are not cleared.
        	if( mResultSets != null )
        	{
        		for( int i=0; i < mResultSets.length; i++ )
        		{
        			if( mResultSets[i] != null )
        			{
    					for( Iterator it=mResultSets[i].values().iterator(); it.hasNext(); )
    					{
    						ResultSet rs = (ResultSet)it.next();
    						try{rs.close();}catch( SQLException e ) {JRLog.trace( 5, e );}
    					}
        			}
        		}
        	}
        }

        JRLog.trace( 6, "End of RSDInfo.clearMem()." );
    }


    /**
     * Map key for per-report data. Two keys are equal when the index and report name match, and
     * two null names count as equal.
     */
    private class KeyReport {
        protected int indx;
        protected String rptName;

        private KeyReport( int indx, String rptName ) {
            this.indx = indx;
            this.rptName = rptName;
        }

        public boolean equals( Object o )
        {
            if( o == this ) return true;

            if( !( o instanceof KeyReport ) ) return false;

            KeyReport r = (KeyReport)o;
            boolean sameIndx = indx == r.indx;
            return sameIndx && ( rptName == null ? r.rptName == null : rptName.equals( r.rptName ) );
        }

        /**
         * Hash built with the multiplier 31. For example, index 2 with a null report name gives
         * 31*2+0 = 62.
         */
        public int hashCode()
        {
            int hashCode = indx;
            hashCode = 31*hashCode + ( rptName == null ? 0 : rptName.hashCode() );
            return hashCode;
        }
    }

    /**
     * Extends the report key with a form name and a parameter name. equals requires the other
     * object to be of this type and to match all four fields.
     */
    private class KeyParamFormParameter extends KeyReport {
        private String paramFormName;
        private String paramName;

        private KeyParamFormParameter( int indx, String rptName, String paramFormName, String paramName )
        {
            super( indx, rptName );
            this.paramFormName = paramFormName;
            this.paramName = paramName;
        }

        public boolean equals( Object o )
        {
            if( o == this ) return true;

            if( !( o instanceof KeyParamFormParameter ) ) return false;

            KeyParamFormParameter k = (KeyParamFormParameter)o;

            if( !super.equals( k ) ) return false;

            boolean sameFormName = paramFormName == null? k.paramFormName == null : paramFormName.equals( k.paramFormName );
            return sameFormName && ( paramName == null ? k.paramName == null : paramName.equals( k.paramName ) );
        }

        /**
         * Continues from the parent's hash. For example, index 2 with null report, form and
         * parameter names gives 62, then 31*62 = 1922, then 31*1922 = 59582.
         */
        public int hashCode()
        {
            int hashCode = super.hashCode();
            hashCode = 31*hashCode + ( paramFormName == null ? 0 : paramFormName.hashCode() );
            hashCode = 31*hashCode + ( paramName == null ? 0 : paramName.hashCode() );
            return hashCode;
        }
    }

    /**
     * Extends the report key with one filter control name. It is equal only to another
     * KeyFilterControl with the same index, report name and control name.
     */
    private class KeyFilterControl extends KeyReport {
        private String filterControlName;

        private KeyFilterControl( int indx, String rptName, String filterControlName )
        {
            super( indx, rptName );
            this.filterControlName = filterControlName;
        }

        public boolean equals( Object o )
        {
            if( o == this ) return true;

            if( !( o instanceof KeyFilterControl ) ) return false;

            KeyFilterControl k = (KeyFilterControl)o;

            if( !super.equals( k ) ) return false;

            return filterControlName == null ? k.filterControlName == null : filterControlName.equals( k.filterControlName );
        }

        public int hashCode()
        {
            int hashCode = super.hashCode();
            hashCode = 31*hashCode + ( filterControlName == null ? 0 : filterControlName.hashCode() );
            return hashCode;
        }
    }

}
