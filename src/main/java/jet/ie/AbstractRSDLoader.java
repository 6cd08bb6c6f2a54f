package jet.ie;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.ie.io.PJFDataInput;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.util.JRInterruptedException;
import jet.util.RandomInputable;

/**
 * Base loader for an RSD file. Each block is found through addressTable, keyed by the block-name
 * constants below, and every getter seeks the shared _raf to that block's offset before reading.
 */
public abstract class AbstractRSDLoader {
	/**
	 * These names are looked up in addressTable, which readAddressTable fills with the names
	 * stored in the file, so each constant must match a stored name exactly.
	 */
	public static final String REPORTNAME = "ReportNames";
    public static final String REPORTINFOS = "ReportInfos";
    public static final String DATASETINFOS = "DatasetInfos";
    public static final String RESULTSETS = "ResultSets";
    public static final String REPORTSETS = "ReportSets";
    public static final String PARAMETERS = "Parameters";
    public static final String UNIVERSE = "Universe";
    public static final String BINDINFO = "BindInfo";
    public static final String INDEXINFO = "IndexInfo";
    public static final String PRECISION = "Precision";
    public static final String PERMISSION = "Permission";
    public static final String CLSINFOS = "CLSInfo";
    
    /**
     * Contants to get Parameter Form values and names.
     */
    public static final String PARAMFORMVALUE = "ParamFormValue";
    public static final String PARAMFORMNAMES = "ParamFormNames";
    
    protected  String _fileName = ""; 
    protected RandomInputable _raf;
    protected PJFDataInput _in;
    protected RSDTools _rsdTools;
    protected int _versionNumber;
    protected String[] _reportNames;
    protected JetRptReportSet[] jrReportSet;
    protected Hashtable _dataSetInfo;
    protected JetUUniverse _universe;
    protected Hashtable reportPanelAddressTable;
    protected Hashtable reportSetAddressTable;
    protected Hashtable addressTable;
    protected Hashtable _reportSet;
    protected Map _parameter;
    /**
     * The hashtable stores the parameter form values with a key by the combination of index, report name, parameter
     * form name and parameter name.
     */
    protected Map<String, String[]> _parameterFormValue = new Hashtable<String, String[]>();
    
    /**
     * The hashtable stores the parameter form names with a key by the combination of index and report name.
     */
    protected Map<String, String[]> _parameterFormNames = new Hashtable<String, String[]>();
    protected Hashtable _rptInfos;
    protected boolean _isZip;
    protected String _id;
    protected String _flag;
    protected Hashtable _precisions;
    protected RSDCLSInfos _clsInfos;
    protected RSDPermissions _permissions;
    protected UpgradeToV8RsdUtil _upgradeTool;
    protected IV7ResultSetReader rstReader;
    protected RSTLoadControler _rstLoader=null;
    
    protected int bufferSize=4096;
    
    public abstract void openFile()  throws VersionException;
    
    protected abstract void loadHeader() throws VersionException;
    
    /**
     * Get verion no of this RSD.
     * @return versionNo, which is the version no using for upgrade
     */
    public int getVersionNumber() {
        return _versionNumber;
    }

    public String getUserID() {
        return _id;
    }

    /**
     * Get report names
     * @return the array of report names
     */
    public synchronized String[] getReportNames() throws VersionException {
        // The names are loaded on the first call and cached, so later calls return the same array.
        // The method is synchronized because the read moves the shared _raf position.
        if(_reportNames == null) {
            Long pointer = (Long)addressTable.get(REPORTNAME);
            try {
                _raf.seek(pointer.longValue());
                _reportNames = _rsdTools.loadReportNames(_raf);
            }catch(IOException e) {
                if(JRLog.isError(2)){
                    JRLog.error(2,2407307, e);
                }
                // _reportNames stays null after a failure, so the next call seeks and reads again.
                throw new VersionException(407307, e);
            }
        }
        return _reportNames;
    }
   
    /**
     * Set the position for RandomAccessFile to the begin of reportinfo and load it.
     */
    protected Hashtable loadRptInfo() throws VersionException {
        Long pointer = (Long)addressTable.get(REPORTINFOS);
        try{
            _raf.seek(pointer.longValue());
            return _rsdTools.loadRptInfo(_raf);
        }catch(IOException e){
            if(JRLog.isError(2)){
                JRLog.error(2,2407309, e);
            }
            throw new VersionException(407309, e);
        }
    }

    public synchronized Map getRptInfo(int index)  throws VersionException {
        // Files below version 131073 are read through _upgradeTool. Newer files use the map loaded
        // from the file, which is keyed by an Integer index, and an index that is not there gives
        // null.
        if (_versionNumber < 131073) {
            return _upgradeTool.getReportInfo(index);
        } else {
            return (Map)_rptInfos.get(new Integer(index));
        }
    }
    
    public synchronized Vector getDataSetInfo(int index) throws VersionException {
        if (_versionNumber <131073) {
            return _upgradeTool.getDataSetInfo(index);
        }else {
            return (Vector)_dataSetInfo.get(new Integer(index));
        }
    }
    
    protected Hashtable loadDataSetInfo() throws VersionException {
        Long pointer=(Long)addressTable.get(DATASETINFOS);
        try{
            _raf.seek(pointer.longValue());
            return _rsdTools.loadDataSetInfo(_raf);
        }
        catch(IOException e){
            if(JRLog.isError(2)){
                JRLog.error(2,2407313, e);
            }
            throw new VersionException(407313, e);
        }
    }
    
    public synchronized String[][] getBindInfo(int index, String dataSetName) throws VersionException {
        if (_versionNumber < 131073) {
            try {
                return _upgradeTool.getBindInfo(index, dataSetName);
            } catch (SQLException e) {
                if(JRLog.isError(2)){
                    JRLog.error(2,2407314, e);
                }
                throw new VersionException(407314, e);
            }
        } else {
            Long pointer = (Long)addressTable.get(BINDINFO);
            try {
                _raf.seek(pointer.longValue());
                // The whole bind-info block is read again on every call and not cached. Only the
                // entry for this index and dataset is returned, or null if there is none.
                Hashtable bindInfos = _rsdTools.loadBindInfo(_raf);
                return (String[][]) bindInfos.get(_rsdTools.getKey(index, dataSetName));
            }catch(IOException e){
                if(JRLog.isError(2)){
                    JRLog.error(2,2407314, e);
                }
                throw new VersionException(407314, e);
            }
        }
    }

    public synchronized Map getParameters() throws VersionException {
        if(_parameter == null){
            long parameterStartPointer = ((Long)addressTable.get(PARAMETERS)).longValue();
           
            try{
                _raf.seek(parameterStartPointer);
                // A leading true flag marks a file without parameters. Null is returned and
                // _parameter stays null, so each later call seeks and reads the flag again.
                if(_raf.readBoolean()) { //parameter is null
                    return null;
                }
                _parameter = _rsdTools.loadparameter(_raf, _versionNumber);
            }catch(IOException e){
                if(JRLog.isError(2)){
                    JRLog.error(2,2407312, e);
                }
                throw new VersionException(407312, e);
            }
        }
        return _parameter;
    }
    
    /**
     * Return the values of a specified parameter from the parameter forms which have the same report name and parameter
     * name.
     * 
     * @param index
     *            the index of design object.
     * @param reportName
     *            report name.
     * @param paramFormName
     *            name of tha parameter form.
     * @param paramName
     *            name of the parameter.
     * @return The values of a specified parameter from the parameter forms.
     */
    public String[] getParameterFormValue(int index, String reportName,
								        String paramFormName, String paramName) {
        String[] value = null;
        if( _parameterFormValue != null ) {
        	// The key is a plain concatenation with no separator. Index 1, report "Sales", form
        	// "F" and parameter "p" give "1SalesFp", and a null name adds the text "null".
        	String key = index + reportName +paramFormName +paramName;
	        value = _parameterFormValue.get(key);
        }
        
        if( JRLog.isTrace( 6)) {
        	JRLog.trace( 6, "Load information for RSD, getParameterFormValue, index: " + 
        			index+ " reportName: "+ reportName +" paramName: "+ paramName );
        	JRLog.trace(6, "return parameterFormValue: " + value);
        }
        
        return value;
    }
    
    /**
     * Reads the parameter form values block.
     * 
     * @return the parameter form values
     * @exception VersionException if the block cannot be read.
     */
    protected Map readParameterFormValue() throws VersionException {
    	
        if( JRLog.isTrace( 6)) {
        	JRLog.trace( 6, "invoke readParameterFormValue() in RSD Loader.");
        }
        
    	return loadStringStirngArrayMap( PARAMFORMVALUE );
    }
    
    /**
     * Return an array of String representing the parameter form names in a Report Studio report.
     * 
     * @param index
     *            the index of design object.
     * @param reportName
     *            report name.
     * @return An array of String representing the parameter form names in a Report Studio report.
     */
    public String[] getParameterFormNames( int index, String reportName ) {
        String[] names = null;
        if( _parameterFormNames != null ){
        	// The key is the index followed by the report name: index 0 and "Sales" give "0Sales".
        	String key = index + reportName;
	        names = _parameterFormNames.get( key );
        }
        
        if( JRLog.isTrace( 6)) {
        	JRLog.trace( 6, "Load information for RSD, getParameterFormNames, index: " + 
        			index+ " reportName: "+ reportName);
        	JRLog.trace( 6, "return getParameterFormNames: " + names );
        }
        
        return names;
    }
    
    /**
     * Reads the parameter form names block.
     * 
     * @return the parameter form names
     * @exception VersionException if the block cannot be read.
     */
    protected Map readParameterFormNames() throws VersionException {
    	
        if( JRLog.isTrace( 6)) {
        	JRLog.trace( 6, "invoke readParameterFormNames() in RSD Loader.");
        }
        
    	return loadStringStirngArrayMap( PARAMFORMNAMES );
    }
    
    /**
     * @param key
     *            address key of a block.
     * @return the map of String keys to String arrays stored in that block.
     * @exception VersionException
     *                if an IOException occurs.
     */
    private Map<String, String[]> loadStringStirngArrayMap( String key ) throws VersionException{
    	
    	/**
    	 * Address for the block.
    	 */
    	long startPointer = ((Long)addressTable.get( key )).longValue();
    	
    	try {
    		// Unlike the other block readers, this method wraps the IOException without logging
    		// and without an error code.
    		_raf.seek( startPointer );
    		
    		Map<String, String[]> stringStringArrayMap = _rsdTools.loadMapInfoForStrings(_raf);
    		return stringStringArrayMap;
    	} catch (IOException e) {
    		throw new VersionException(e);
    	}
    }

    protected Hashtable getPrecisions() throws VersionException{
        try {
            Hashtable precision = new Hashtable();
            Long pointer = (Long)addressTable.get(PRECISION);
            _raf.seek(pointer.longValue());
            precision = _rsdTools.readPrecision(_raf);
            return precision;
        }catch(IOException e){
            throw new VersionException(e);
        }
    }
    
    public synchronized boolean getPrecision(String reportName,String vName) throws VersionException {
        // From version 131329 on, precision is read from the loaded table. Older files ask the
        // communicator held by _rstLoader.
        if(_versionNumber >=131329) {
            // The length prefixes keep pairs distinct. "Sales" with "v1" gives "5Sales2v1", and
            // ("ab","c") gives "2ab1c" while ("a","bc") gives "1a2bc".
            String key = reportName.length()+reportName+vName.length()+vName;
            Boolean ret = (Boolean)_precisions.get(key);
            return ret.booleanValue();
        }else {
            Communicator comm = _rstLoader.getCommunicator(reportName, vName);
            return comm.isHighPrecision();
        }
    }
    /**
     * @return load all the CLS from rst .
     */
    protected RSDCLSInfos getClsInfos() throws VersionException {
        try {
            Long pointer = (Long)addressTable.get(CLSINFOS);
            _raf.seek(pointer.longValue());
            RSDCLSInfos info = new RSDCLSInfos();
            info.load(_raf);
            return info;
        }catch(IOException e){
            throw new VersionException(e);
        }
    }
    /**
     * 
     * @param index, the index no of report
     * @param datasetName, dataset name in that report
     * @return load the CLS for the selected dataset.
     */
    public synchronized CLSInfo getCLSInfos(int index, String datasetName) {
        // This returns null until _clsInfos has been assigned.
        if(_clsInfos == null) return null;
        
        return _clsInfos.getClsInfo(index, datasetName);
    }
    protected synchronized RSDPermissions getPermissions() throws VersionException {
        
        try {
            Long pointer = (Long)addressTable.get(PERMISSION);
            _raf.seek(pointer.longValue());
            RSDPermissions pms = new RSDPermissions();
            pms.load(_raf);
            return pms;
        }catch(IOException e){
            throw new VersionException(e);
        }
    }
    /**
     * @param permission, the permission
     * @return , the BC and RC permission names for the selected permission.
     */
    public String[] getBCRCPermissionNames(int permission) {
        // This returns null until _permissions has been assigned.
        if(_permissions == null) return null;
        return _permissions.getPermissionNames(permission);
    }
    
    
    
    protected JetRptReportSet getReportSet(int index, boolean newFormat) throws VersionException{
        JetRptReportSet rptReportSet = new JetRptReportSet();
        if(_versionNumber <131073) {
            try {
                // In files below 131073, panel 0 is a self-contained panel. An int before it is
                // read and discarded, and only the first element of the loaded list is returned.
                if (index == 0) {
                    long reportPanelStartPointer = ((Long)reportPanelAddressTable.get(new Integer(0))).longValue();

                    _raf.seek(reportPanelStartPointer);
                    _raf.readInt();
                    ArrayList list = _rsdTools.loadSelfContainPanelToReportSet(_in);
                    rptReportSet = (JetRptReportSet)list.get(0);
                    return rptReportSet;                
                }
                long reportPanelStartPointer = ((Long)reportPanelAddressTable.get(new Integer(index))).longValue();
                _raf.seek( reportPanelStartPointer);

                if (newFormat) {
                    rptReportSet = _rsdTools.loadPanelToReportSet(_in);
                } else {
                    rptReportSet = _upgradeTool.getReportSet(index);
                }
                return rptReportSet;
            
            }catch(JRInterruptedException jie){
                if(JRLog.isError(2)){
                    JRLog.error(2,2407306, jie);
                }
                throw jie;
            }catch(Exception e){
                if(JRLog.isError(2)){
                    JRLog.error(2,2407306, e);
                }
                throw new VersionException(407306, e);
            }
        }else {
            // In newer files, report-set addresses are keyed by the index as a String, unlike the
            // Integer keys of reportPanelAddressTable.
            Long pointer = (Long)reportSetAddressTable.get(String.valueOf(index));
            try {
                _raf.seek(pointer.longValue());
                // Files from 131329 on have no count before the report set, so nothing is skipped
                // for them.
                if(_versionNumber <131329) {
                    // skip the communicator count
                    _in.readInt();
                }
                JetRptReportSet reportSet = _rsdTools.loadRptReportSet(_in);
                rptReportSet = reportSet;
                return rptReportSet;
            }catch(JRInterruptedException jie){
                if(JRLog.isError(2)){
                    JRLog.error(2,2407306, jie);
                }
                throw jie;
            }catch(Exception e){
                if(JRLog.isError(2)){
                    JRLog.error(2,2407306, e);
                }
                throw new VersionException(407306, e);
            }
        }
    }
    
    /**
     * @param index index number of ReportSet in RSD.
     */
    public synchronized JetRptReportSet getReportSet(int index)throws VersionException{
        // Each report set is loaded once per index, with newFormat false, and marked cached.
        // refer() is called on every return, including the first. Null is returned when
        // jrReportSet was never allocated.
        if(jrReportSet != null) {
            if(jrReportSet[index] == null){
                jrReportSet[index] = getReportSet(index,false);
                jrReportSet[index].setCached(true);
            }
            jrReportSet[index].refer();
            return jrReportSet[index];
        }
        return null;
    }
   
    
    /**
     * closeRaf() here to close raf.
     */
    public abstract void clear()throws IOException;
    
    /**
     * @return Address table
     */
    protected Hashtable readAddressTable() throws VersionException {
        // The layout is an int count followed by a UTF name and a long offset for each entry. A
        // count of 0 gives an empty table, and if a name repeats, the later offset replaces the
        // earlier one.
        try {
            Hashtable addressTable = new Hashtable();
            int size = _raf.readInt();
            for (int i = 0; i < size; i++) {
                String blockName = _raf.readUTF();
                Long address = new Long(_raf.readLong());
                addressTable.put(blockName, address);
            }
            return addressTable;
        } catch (IOException e) {
            if(JRLog.isError(2)){
                JRLog.error(2,2407303, e);
            }
            throw new VersionException(407303, e);
        }
    }
    
    /**
     * @param blockName block name
     * @return address table of sub block
     */
    protected Hashtable readSubBlockAddressTableH(String blockName) throws VersionException {     
        try {
        	// An unknown block name returns null instead of throwing.
        	Long temp=(Long)addressTable.get(blockName);
        	if(temp==null)return null;
            long blockAddress = (temp).longValue();
            // This is two-level indirection: the block starts with a long pointing to its
            // sub-block table, and that table is an int count followed by pairs of a UTF key and a
            // long offset.
            _raf.seek(blockAddress);
            long subBlockTableAddress = _raf.readLong();
            _raf.seek(subBlockTableAddress);
            int size = _raf.readInt();
            // The size read from the file is used as the initial capacity. A negative size makes
            // the Hashtable constructor throw IllegalArgumentException, which is not caught here.
            Hashtable subBlockAddressTable = new Hashtable(size);
            
            for (int i = 0; i < size; i++) {
                String key = _raf.readUTF();
                subBlockAddressTable.put(key, new Long(_raf.readLong()));
            }

            return subBlockAddressTable;
        }catch(IOException e){
            if (JRLog.isError(2)) {
                JRLog.error(2,2407304, e);
            }
            throw new VersionException(407304, e);
        }
    }
}
