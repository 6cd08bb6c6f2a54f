/*
 * Reads a random-access result file whose header flag is "DHTML Result With PLS" and serves report
 * sets, result sets, bind info, dataset states, permission and record-index objects from it.
 * openFile must run first: it reads the header, the dataset mapping and the address table, then
 * resolves each named block's offset and loads the small tables eagerly. All later reads share the
 * one _raf and seek before reading, which is why every public accessor is synchronized. Dataset
 * lookups build a key with _rsdTools.getKey, and most of them follow _datasetMapping to the final
 * key before looking it up.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import jet.dataengine.api.group.pls.PLSObj;
import jet.dataengine.api.group.pls.PLSProcessor;
import jet.ie.io.PJFDataInput;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.util.ImageLoader;
import jet.util.JRInterruptedException;
import jet.util.RAFInputStream;
import jet.util.RAFile;
import jet.util.RandomInputable;

/**
 * DHTML PRSD File Handler
 */

public class PRSDLoadControler extends AbstractRSDLoader {
    /**
     * Keys of addressTable entries, or block names passed to readSubBlockAddressTableH and
     * readSubBlockImgTable, each locating one block of the file.
     */
    public static final String DATASETSTATE      = "dataSetState";
    public static final String DATAPERMTAB       = "dataPermTab";
    public static final String RECORDINDEXS      = "recordIndex";
    private static final String RESOURCE          = "resource";
    public static final String NLSRESOURCE       = "NLSResource";

    /**
     * Stays null until the first getDataPermTab call fills it through readDataPermTab.
     */
    private Hashtable           _dataPermTable; //内存中PLS的Hashtable
    private Hashtable           _recordIndexs; //内存中recordIndex的Hashtable
    /**
     * Maps a dataset key to the file offset where its PLS object starts; readDataPermTab seeks to
     * each of these offsets.
     */
    private Hashtable           _dataPrimAddTable; //PLS的地址表
    private Hashtable           _recordIdxAddTable;  //recordIndex的地址表
    /**
     * Maps a resolved dataset key to a result set file name, which getResultSet places under
     * _rsdTools.tempPath.
     */
    private Map                 resultSetImgTable; //resultSet 地址表
    private Map                 _stateTab;//记录dataSet状态的table
    private String              unvFileName;//unvName
    /**
     * Maps a dataset key to another key; lookups follow the chain until they reach a key with no
     * entry, e.g. A→B, B→C with no entry for C resolves A to C.
     */
    public Map                   _datasetMapping; //group相关

    protected IndexInfos _indexInfo;
    protected File _file;

    private String              dirtUniPath;//跟路径
    private Map                 _NLSRecPathTab;//nls资源的路径table

//构造函数.......................................................................
    public PRSDLoadControler(String fileName) {
        _file = new File(fileName);
        // The tools are rooted at the directory holding the file; compression is set here with the
        // field's current value and set again in openFile once the header has supplied the real
        // flag.
        _rsdTools = new RSDTools(_file.getParent());
        _fileName = fileName;
        _reportSet = new Hashtable();
        this._rsdTools.setCompression(_isZip, bufferSize);
        _NLSRecPathTab = new Hashtable();
    }


   /**
    * 打开文件的一些 初始化..........................................................
    *
    */
    public synchronized void openFile() throws VersionException {
        try {
            _raf = new RAFile(_fileName, "r");
            _in = new PJFDataInput(new RAFInputStream(_raf));

            // The header must be read before anything else, because _versionNumber and _isZip
            // decide how the rest is parsed.
            loadHeader();
            _in.setVersion(_versionNumber);
            _rsdTools.setCompression(_isZip, bufferSize);

            // The long right after the header is the offset of the address table; the dataset
            // mapping is stored between them, so it is read before seeking away.
            long addPoint = _raf.readLong();
            // dataset mapping follows the header; then jump to the address table
            _datasetMapping= _rsdTools.loadMapInfoForString(_raf);
            _raf.seek(addPoint);

            // The address table must be loaded before any of the lookups below, since each block
            // is found by its name in it.
            addressTable = readAddressTable();
            _reportNames = getReportNames();

            jrReportSet= new JetRptReportSet[_reportNames.length];

            reportSetAddressTable = readSubBlockAddressTableH("ReportSets");
            _dataPrimAddTable = readSubBlockAddressTableH(DATAPERMTAB);
            _recordIdxAddTable = readSubBlockAddressTableH(RECORDINDEXS);
            resultSetImgTable= readSubBlockImgTable( "ResultSets" );

            // The resource block starts with a root path string; the NLS table that follows is
            // located through its own address table entry.
            _raf.seek(((Long) addressTable.get(RESOURCE)).longValue());
                dirtUniPath= _raf.readUTF();

                _NLSRecPathTab = readSubBlockImgTable(NLSRESOURCE);//recordset的NlsRes路径

            _raf.seek(((Long) addressTable.get(DATASETSTATE)).longValue());//dataSetState
            _stateTab= _rsdTools.loadMapInfoForInteger(_raf);

            _raf.seek(((Long) addressTable.get("Universe")).longValue());
            // The universe file name is stored relative to the directory that holds this file.
            unvFileName= _file.getParent() + File.separator + _raf.readUTF();
            _precisions= getPrecisions();
            _clsInfos= getClsInfos();
            _permissions= getPermissions();
            _indexInfo= loadIndexInfo();
            _parameter= getParameters();

             _rptInfos= loadRptInfo();
             _dataSetInfo= loadDataSetInfo();
            // Only files of version 131841 or later store parameter form values and names; for
            // older files these fields are not assigned here.
            if(_versionNumber>= 131841){
                _parameterFormValue =readParameterFormValue();
                _parameterFormNames= readParameterFormNames();

            }

        } catch( FileNotFoundException e1) {
            // A missing file is reported with its file name attached, while other I/O errors use a
            // separate code.
            if(JRLog.isError(2))
                JRLog.error(2, 2407315, e1);
            //此处声明出错文件名,便于定位.
            throw new VersionException(407315, new Object[]{_fileName}, e1);
        }catch( IOException e) {
            if(JRLog.isError(2))
                JRLog.error(2, 2407303, e);
            throw new VersionException(407303, e);
        }
    }

    /**
     * Uses two levels of indirection: the address table entry points to a long, and that long
     * holds the offset where the string map itself starts.
     */
    private Map readSubBlockImgTable( String blockName ) throws VersionException {
        Map ret= new Hashtable();
        try {
            _raf.seek( ( ( Long ) addressTable.get( blockName ) ).longValue()  );
            long add= _raf.readLong();
            _raf.seek(add) ;
            ret= _rsdTools.loadMapInfoForString(_raf);
        } catch ( IOException e ) {
            if(JRLog.isError(2))
                JRLog.error(2, 2407319, e);
            throw new VersionException(407323, e);
        }
        return ret;
    }

   /**
    * 获取结果集 ......................................................................
    *
    */
    public synchronized ResultSet getResultSet(int dataSetIndex, String groupName) throws VersionException {
        RandomInputable raf;
        PJFDataInput in;
        ResultSet rs;
        // The key is resolved through _datasetMapping, so several datasets can share one stored
        // result set.
        String key= _rsdTools.getKey(dataSetIndex, groupName);
        String realKey="";
        while(_datasetMapping.containsKey(key))
            key=(String)_datasetMapping.get(key);

        realKey=key;
        String rsName= _rsdTools.tempPath  + File.separator + resultSetImgTable.get(realKey);
        if(rsName!= null && rsName.length()>0){
            try {
                // A separate RAFile is opened for the result set file, so the position of the
                // shared _raf is not moved.
                raf= new RAFile(rsName, "r");
                in = new PJFDataInput(new RAFInputStream(raf));
                rs = _rsdTools.loadResultSet(in, _versionNumber, _flag);
            }catch( JRInterruptedException jie ){
                if(JRLog.isError(2))
                    JRLog.error(2, 2407304, jie);
                throw jie;

            }catch( Exception e ) {
                if(JRLog.isError(2))
                    JRLog.error(2, 2407304, e);
                throw new VersionException(407304, e);
            }
        } else {
            throw new VersionException(407304);
        }
        return rs;
    }

   /**
    * 获取Universe ...........................................................................
    *
    */
    public synchronized JetUUniverse getUniverse() throws VersionException {

        // The universe is loaded at most once and cached in _universe; clear() resets it to null.
        if(_universe==null) {//缓存中有的话, 就直接获取
            try {
                _universe = JetUUniverse.LoadNoCache(unvFileName);
                _universe.setFullFileName(new File(unvFileName));
                return _universe;
            }   catch( JRInterruptedException jie ){
                if(JRLog.isError(2))
                    JRLog.error(2, 2407305, jie);
                throw jie;

            }catch( Exception e ){
                if(JRLog.isError(2))
                    JRLog.error(2, 2407305, e);
                throw new VersionException(407305, e);
            }

        }else {
            return _universe;
        }
    }

   /**
    * 获取DataSet状态 ........................................................................
    *
    */
    public synchronized int getDataSetStatus(int dataSetIndex, String groupName)throws VersionException {
        int ret;
        try{
            // Unlike getResultSet, this key is not resolved through _datasetMapping; a missing key
            // makes the unboxing throw, and that is reported as VersionException 407307.
            String key= _rsdTools.getKey(dataSetIndex, groupName);
            ret = ((Integer)_stateTab.get(key)).intValue();
        }catch( JRInterruptedException jie ){
            if(JRLog.isError(2))
                JRLog.error(2, 2407307, jie);
            throw jie;

        } catch(Exception e) {
            if(JRLog.isError(2))
                JRLog.error(2, 2407307, e);
            throw new VersionException(407307, e);
        }
        return ret;

    }

    /**
     * 获得PLSObj  只读
     * @param index int
     * @param dataSetName String
     * @throws VersionException
     * @return PLSObj
     */
    public synchronized PLSObj getDataPermTab(int index, String dataSetName) throws VersionException {
        // On the first call every PLS object listed in _dataPrimAddTable is loaded; the key is not
        // mapped, and an unknown key returns null.
        if(_dataPermTable==null)
            readDataPermTab();
        String key= _rsdTools.getKey(index, dataSetName);
        return (PLSObj)_dataPermTable.get(key);
    }


    /**
     * 获得记录索引
     * @param index int
     * @param dataSetName String
     * @throws VersionException
     * @return PLSObj
     */
    public synchronized PLSObj getRecordIndexs(int index, String dataSetName) throws VersionException {
        // Loaded lazily in the same way as getDataPermTab, here from _recordIdxAddTable.
        if(_recordIndexs==null)
           readRCIndex();
       String key= _rsdTools.getKey(index, dataSetName);
       return (PLSObj)_recordIndexs.get(key);
   }


    //读Recordset ..........................................................
    public synchronized JetRptReportSet getReportSet(int index)throws  VersionException {
            // jrReportSet is sized from the report names in openFile, so it is null before
            // openFile and index must lie below that count.
            if(jrReportSet!= null){
                if(jrReportSet[index]== null)  {
                    jrReportSet[index] = getReportSet(index, false);
                    jrReportSet[index].setCached(true);
                }
                // refer() runs on every call, the first one included, after the set has been
                // loaded and marked cached.
                jrReportSet[index].refer();
                // The path is rebuilt on each call from the NLS path table, keyed by the report
                // set's instance name and resolved against the file's directory.
                String path = _file.getParent() + File.separator + (String) _NLSRecPathTab.get(jrReportSet[index].getInstName());
                jrReportSet[index].setPath(path);
                jrReportSet[index].setFullFileName(path + File.separator + jrReportSet[index].getInstName());
                return jrReportSet[index];
            } else {
                return null;
            }
    }



    public synchronized CLSInfo getCLSInfos(int dataSetIndex, String groupName) {
        // Returns null when no class info was loaded; otherwise the key is resolved through
        // _datasetMapping like the result set lookups.
        if(_clsInfos == null)return null;
        String key= _rsdTools.getKey(dataSetIndex, groupName);
        String realKey="";
        while(_datasetMapping.containsKey(key))
            key=(String)_datasetMapping.get(key);

        realKey=key;
        return (CLSInfo)((Hashtable)_clsInfos.getSrc()).get(realKey);
    }

    /**
     * Runs only from openFile; the loaded IndexInfos is kept in _indexInfo and returned by
     * getIndexInfo.
     */
    private IndexInfos loadIndexInfo() throws VersionException{
        Long pointer= (Long)addressTable.get("IndexInfo");
        try{
            _raf.seek(pointer.longValue());
            IndexInfos indexInfo= new IndexInfos();
            indexInfo.setInfos(_rsdTools.loadIdxInfoForVrctor(_raf));
            return indexInfo;
        }catch( JRInterruptedException jie ){
            if( JRLog.isError( 2 ) )
                JRLog.error( 2, 2407318, jie );
            throw jie;

        } catch(Exception e) {
            if( JRLog.isError( 2 ) )
                JRLog.error( 2, 2407318, e );
            throw new VersionException( 407322, e );
        }
    }

    public synchronized IndexInfos getIndexInfo() throws VersionException{
        return _indexInfo;
    }

    public synchronized String[][] getBindInfo( int dataSetIndex, String groupName ) throws VersionException {
        // The bind info block is read again from the file on each call rather than cached, and the
        // seek moves the shared _raf.
        Long pointer = ( Long ) addressTable.get( "BindInfo" );
        try {
            _raf.seek( pointer.longValue() );
                Hashtable bindInfos = _rsdTools.loadBindInfo(_raf);
                String key= _rsdTools.getKey(dataSetIndex, groupName);
                String realKey="";
                while(_datasetMapping.containsKey(key))
                    key=(String)_datasetMapping.get(key);

                realKey=key;
                // The returned array is looked up with the key already resolved through
                // _datasetMapping.
                return (String[][]) bindInfos.get(realKey);
        } catch( IOException e ) {
            if( JRLog.isError( 2 ) )
                JRLog.error( 2, 2407314, e );
            throw new VersionException( 407314, e );
        }
    }


    private void readDataPermTab() throws VersionException {
         try {
             Enumeration keys= _dataPrimAddTable.keys();
             // The table is assigned before the loop, so it is no longer null once loading has
             // started.
             _dataPermTable= new Hashtable();
             while(keys.hasMoreElements()){
                 String dataSetName = (String)keys.nextElement();
                 // Each entry is read by seeking to its stored offset, so the order of the
                 // enumeration does not matter.
                 _raf.seek(((Long)_dataPrimAddTable.get(dataSetName)).longValue());
                 _dataPermTable.put(dataSetName, PLSProcessor.load(_raf));
             }
         }catch( JRInterruptedException jie ){
             if( JRLog.isError( 2 ) )
                 JRLog.error( 2, 2407316, jie );
             throw jie;

         } catch( Exception e ) {
             if( JRLog.isError( 2 ) )
                 JRLog.error( 2, 2407316, e );
             throw new VersionException( 407320, e );
         }
     }


     private void readRCIndex() throws VersionException {
         try {
             _recordIndexs= new Hashtable();
             Enumeration keys= _recordIdxAddTable.keys();
             while(keys.hasMoreElements()) {
                 String dataSetName = (String)keys.nextElement();
                 _raf.seek(((Long)_recordIdxAddTable.get(dataSetName)).longValue());
                 _recordIndexs.put(dataSetName, PLSProcessor.load(_raf));
             }
         }catch( JRInterruptedException jie ){
             if( JRLog.isError( 2 ) )
                 JRLog.error( 2, 2407317, jie );
             throw jie;

         } catch( Exception e ) {
             if( JRLog.isError( 2 ) )
                 JRLog.error( 2, 2407317, e );
             throw new VersionException( 407321, e );
         }
     }

//抽象方法........................................................
     protected void loadHeader() throws VersionException {
        try {
            // Header layout: flag string, int version, a long and a string that are read and
            // skipped, then, from version 131329 on, the zip flag and an id string.
            _flag = _raf.readUTF();
            if(_flag.equals("DHTML Result With PLS") == false) {
                if(JRLog.isError(2))
                    JRLog.error(2, 2407315);
                throw new VersionException(407319);
            }
            _versionNumber = _raf.readInt();
            _raf.readLong();
            _raf.readUTF();
            if(_versionNumber>=131329){
                // Files older than version 131329 carry no zip flag and are treated as
                // uncompressed.
                _isZip = _raf.readBoolean();
                _id = _raf.readUTF();
            }else 
                _isZip = false;
        }   catch( IOException e ) {
            if(JRLog.isError(2))
                JRLog.error(2, 2407302, e);
            throw new VersionException(407302, e);
        }
     }

     public synchronized void clear() throws IOException {
         // With _rsdTools set to null, the methods that build keys or load data through it can no
         // longer be used on this instance.
         _rsdTools = null;
         _reportNames = null;
         _universe = null;
         if(addressTable != null) {
             addressTable.clear();
             addressTable = null;
         }
         if(reportSetAddressTable != null) {
             reportSetAddressTable.clear();
             reportSetAddressTable = null;
         }
         if(resultSetImgTable!=null){
             resultSetImgTable.clear();
             resultSetImgTable= null;
         }
         unvFileName=null;
         if(_permissions!= null){
             _permissions.clear();
         }
         if(_precisions!= null){
             _precisions.clear();
         }
         if(_clsInfos!= null){
             _clsInfos.clear();
         }

         if(_stateTab!= null){
             _stateTab.clear();
         }
         if(_datasetMapping!= null){
             _datasetMapping.clear();
         }


         if(_recordIdxAddTable!= null){
             _recordIdxAddTable.clear();
         }
         if(_dataPrimAddTable!= null){
             _dataPrimAddTable.clear();
         }
         if(_dataPermTable!= null){
             _dataPermTable.clear();
         }
         if(_recordIndexs!= null){
             _recordIndexs.clear();
         }
         // A failure while releasing images is only logged, so the file below is still closed.
         try{
             ImageLoader.releaseChgByMapping(_fileName);
         } catch(IOException e) {
            if(JRLog.isError(2))
                JRLog.error(2,407317,e);
         }

         // The shared file is closed last, after every table that was read from it has been
         // cleared.
         if(_raf != null) {
             _raf.close();
         }
     }
}
