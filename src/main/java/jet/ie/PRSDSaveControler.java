/*
 * Writes a report result file: a header, then one section after another on the shared output
 * stream `raf`, each section's start position kept in an address table that is written last and
 * whose position is patched into a zero placeholder in the header. The setters fill the tables for
 * dataset status, permission trees, record indexes and index info, so they must run before write()
 * serializes them. Catalog and resource files are copied into randomly named directories beside
 * the target file. Several sections use the same back-patching: write a zero long, write the body,
 * seek back to store the body's pointer, then seek forward again. clear() drops the inputs and
 * closes both streams.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.group.pls.JGroupTreePLS;
import jet.dataengine.api.group.pls.PLSProcessor;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.reportset.JetRptReportSet;
import jet.util.JRInterruptedException;
import jet.util.RAFile;

/**
 * A class to save rsd into a file.
 */
public class PRSDSaveControler extends AbstractRSDExporter {

    /** Represents the flag of PRSD file */
    public static final String FLAG = "DHTML Result With PLS";
    /**
     * Keys under which write() stores these sections' start addresses in the address table.
     */
    public static final String DATASETSTATE = "dataSetState";
    public static final String DATAPERMTAB = "dataPermTab";
    public static final String RECORDINDEXS = "recordIndex";
    public static final String RESOURCE = "resource";
    public static final String NLSRESOURCE = "NLSResource";
    /**
     * Dataset status per getKey(index, name), filled by setDataSetStatus and written as an integer
     * map by saveDataSetStatus.
     */
    private Hashtable _stateTable;
    /**
     * Permission trees keyed by getKey(keyIdx, keyDSName); saveDataPermTab writes each one and an
     * address table over them.
     */
    private Hashtable _dataPermTables;
    /**
     * Record cursor index trees with the same keys as the permission trees, written by
     * saveRecordIndexs.
     */
    private Hashtable _recordIndexs;

    /**
     * <code>Hashtable<String,String></code> - Change keys of <code>_dataPermTable</code> and 
     * <code>_recordIndexs</code> into the keys of _resultSets 
     */
    public Hashtable _datasetMapping;

    // Hashtable of IndexInfo
    protected IndexInfos _indexInfos;

    /** Temporary directory for the catalog and its resources */
    protected String _uniPath;

    /** Directory of the target file */
    protected String _realPath;

    /**
     * Initiates this class.
     * 
     * @param fileName
     *            String
     */
    public PRSDSaveControler(String fileName) {
        // The helper is rooted at the target file's parent directory; write() rebuilds it the same
        // way if clear() has set it to null.
        super();
        File file = new File(fileName);
        _rsdTools = new RSDTools(file.getParent());
        _fileName = fileName;
        _stateTable = new Hashtable();
        _dataPermTables = new Hashtable();
        _recordIndexs = new Hashtable();
        _datasetMapping = new Hashtable();

    }

    /**
     * Builds the whole file in one pass. Every section method returns the position where its bytes
     * begin, so the address table maps each key to an absolute offset in the file.
     */
    public void write() throws VersionException, JRStopEngineException {
        long startTime = System.currentTimeMillis();

        // All six inputs must be set; if any is null the call fails with VersionException(407201)
        // before any directory or file is touched, which also holds for a second call after
        // clear().
        if (_reportNames == null || _universe == null
                || _rptInfos == null || _dataSetInfos == null
                || _rptReportSet == null || _resultSets == null) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407201);
            throw new VersionException(407201);
        }
        // fileName must contain File.separator, otherwise lastIndexOf gives -1 and substring
        // throws outside the try block. For "/out/a.rsd", _realPath is "/out" and _uniPath
        // becomes, for example, "/out/-1234", because nextInt may be negative.
        _realPath = _fileName.substring(0, _fileName
                .lastIndexOf(File.separator));
        _uniPath = _realPath + File.separator
                + new Random().nextInt();
        new File(_uniPath).mkdir();

        File file = new File(_fileName);
        if (file.exists())
            file.delete();
        if (_rsdTools == null)
            _rsdTools = new RSDTools(file.getParent());
        // The same _isZip value is written into the header below, so the stored flag matches the
        // compression the helper uses.
        _rsdTools.setCompression(_isZip, bufferSize);
        try {
            // rafFile and raf are fields so every save method writes through the same stream and
            // clear() can close both.
            rafFile = new RAFile(file, "rw");
            raf = new PJFDataOutput(new FileBlockOutputStream(rafFile));
            // Used only to log the total number of bytes written.
            long startAddress = raf.getPosition(); // current address

            // header part
            raf.writeUTF(FLAG);
            raf.writeInt(131873);
            raf.writeLong(System.currentTimeMillis()); // creation time
            raf.writeUTF("Copyright (c) 1998, Acme Reports Ltd.  All rights reserved."); // copy right
            raf.writeBoolean(_isZip);

            raf.writeUTF(_id);
            /**
             * The table for the address of each stage
             */
            Hashtable addressTable = new Hashtable();

            /**
             * The address of ParamAdds
             */
            long temp0 = raf.getPosition();
            // Placeholder for the address-table pointer; it is overwritten once the table's
            // position is known, after all sections are written.
            raf.writeLong(0);
            // mapping dataset
            _rsdTools.saveMapInfoForString(raf, _datasetMapping);

            // data part
            addressTable.put("ReportNames", new Long(saveReportNames()));
            addressTable.put("Universe", new Long(saveUniverse()));
            addressTable.put("ReportInfos", new Long(saveRptInfos()));
            addressTable.put("DatasetInfos", new Long(saveDataSetInfos()));
            addressTable.put("BindInfo", new Long(saveBindInfo()));
            addressTable.put("ReportSets", new Long(saveReportSets()));
            addressTable.put("ResultSets", new Long(saveResultSets()));
            addressTable.put("Parameters", new Long(saveParameter()));
            addressTable.put("IndexInfo", new Long(saveIndexInfo()));
            addressTable.put(NLSRESOURCE, new Long(saveNlsResource()));
            addressTable.put("Precision", new Long(savePrecision()));
            addressTable.put("Permission", new Long(savePermisions()));
            addressTable.put("CLSInfo", new Long(saveCLSInfos()));
            addressTable.put(DATASETSTATE, new Long(saveDataSetStatus()));
            addressTable.put(DATAPERMTAB, new Long(saveDataPermTab()));
            addressTable.put(RECORDINDEXS, new Long(saveRecordIndexs()));
            addressTable.put(RESOURCE, new Long(saveRecFromUniPath()));
            addressTable.put("ParamFormValue", new Long(saveParameterFormValue()));
            addressTable.put("ParamFormNames", new Long(saveParameterFormNames()));

            // The table itself is written last, and its start position is what goes into the
            // header slot.
            long addressTablePointer = writeAddressTableH(addressTable);
            String msg = String.valueOf((raf.getPosition() - startAddress));
            JRLog.trace(5, 2407227, msg);
            // write the address table pointer back into the header
            raf.seek(temp0);
            raf.writeLong(addressTablePointer);

            long endTime = System.currentTimeMillis();
            String castTime = String.valueOf(endTime - startTime);
            JRLog.trace(5, 2407228, castTime);
        } catch (JRInterruptedException jie) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407202, jie);
            throw jie;
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407202, e);
            throw new VersionException(407202, e);
        }
    }

    /**
     * Saves the catalog into a randomly named .cat file in _uniPath and stores only a path built
     * from the last part of _uniPath and the file name. With _uniPath "/out/512" and file
     * "77.cat", the string written is "/512/77.cat", because the substring keeps the leading
     * separator.
     */
    public long saveUniverse() throws VersionException {
        try {

            long startTime = System.currentTimeMillis();
            long startAddress = raf.getPosition();

            String name = _uniPath + File.separator + new Random().nextInt()
                    + ".cat";
            File tempFile = new File(name);
            _universe.SaveTo(tempFile);
            raf.writeUTF(_uniPath.substring(_uniPath
                    .lastIndexOf(File.separator))
                    + File.separator + tempFile.getName());

            String msg = String.valueOf(raf.getPosition() - startAddress);
            JRLog.trace(5, 2407229, msg);

            long endTime = System.currentTimeMillis();
            String castTime = String.valueOf(endTime - startTime);
            JRLog.trace(5, 2407230, castTime);
            return startAddress;
        } catch (JRInterruptedException jie) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407204, jie);
            throw jie;
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407204, e);
            throw new VersionException(407204, e);
        }
    }

    /**
     * Writes each result set to its own temporary file from the helper and stores in the main file
     * only a pointer slot and a map from dataset key to temp file name. The loop writes nothing to
     * raf, so the pointer is always startAddress + 8: a section starting at 1000 has its map at
     * 1008.
     */
    public long saveResultSets() throws VersionException {
        try {
            long startTime = System.currentTimeMillis();
            long startAddress = raf.getPosition();

            raf.writeLong(0);
            Hashtable resultSetImgTable = new Hashtable();

            Enumeration e = _resultSets.keys();
            String key;
            File tempFile;
            RAFile rafFile;
            PJFDataOutput out;
            ResultSet resultSet;
            while (e.hasMoreElements()) {
                key = (String) e.nextElement();
                tempFile = _rsdTools.getTempFile("resultSet" + key);
                rafFile = new RAFile(tempFile, "rw");
                out = new PJFDataOutput(new FileBlockOutputStream(rafFile));
                resultSet = (ResultSet) _resultSets.get(key);
                _rsdTools.writeResultSet(out, resultSet);
                // Each temporary file is closed as soon as its result set is written, so at most
                // one is open at a time.
                out.close();
                rafFile.close();
                resultSetImgTable.put(key, tempFile.getName());
            }
            long pointer = raf.getPosition();
            _rsdTools.saveMapInfoForString(raf, resultSetImgTable);

            // Return to the end of the map so the next section starts after it and not over it.
            long temp = raf.getPosition();
            raf.seek(startAddress);
            raf.writeLong(pointer);
            raf.seek(temp);

            String msg = String.valueOf(raf.getPosition() - startAddress);
            JRLog.trace(5, 2407231, msg);

            long endTime = System.currentTimeMillis();
            String castTime = String.valueOf(endTime - startTime);
            JRLog.trace(5, 2407232, castTime);

            return startAddress;
        } catch (SQLException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407211, e);
            throw new VersionException(407211, e);
        } catch (DSException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407210, e);
            throw new VersionException(407210, e);
        } catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407209, e);
            throw new VersionException(407209, e);
        }
    }

    /**
     * Save dataset status to raf file
     * 
     * @return long the address of this part
     * @throws VersionException
     */
    protected long saveDataSetStatus() throws VersionException {
        // Unlike the neighboring sections there is no pointer slot: the integer map starts right
        // at the returned address.
        try {
            long startAddress = raf.getPosition();
            _rsdTools.saveMapInfoForInteger(raf, _stateTable);
            return startAddress;
        } catch (IOException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407208, e);
            throw new VersionException(407208, e);
        }
    }

    /**
     * Save the Data Permission parameters.
     * 
     * @throws VersionException
     */
    private long saveDataPermTab() throws VersionException {
        // Layout: pointer slot, each permission tree in turn, then an address table of key to tree
        // start, then the slot is patched to point at that table. With two trees, starting at 108
        // and 300 in a section at 100, the table maps their keys to 108 and 300.
        try {
            long startTime = System.currentTimeMillis();
            long startPoint = raf.getPosition();
            raf.writeLong(0);
            
            Hashtable DPTAddressTab = new Hashtable();
            Enumeration hashKeys = _dataPermTables.keys();
            while (hashKeys.hasMoreElements()) {
                String key = (String) hashKeys.nextElement();
                JGroupTreePLS dataPermTab = (JGroupTreePLS) _dataPermTables
                        .get(key);
                // The position is taken before applyAndSave, so the recorded address is the tree's
                // first byte.
                DPTAddressTab.put(key, new Long(raf.getPosition()));
                PLSProcessor.applyAndSave(raf, dataPermTab);
            }
            long pointer = writeAddressTableH(DPTAddressTab);

            long temp = raf.getPosition();
            raf.seek(startPoint); // pointer move to begin address
            raf.writeLong(pointer);
            raf.seek(temp);

            String msg = String.valueOf(raf.getPosition() - startPoint);
            JRLog.trace(5, 2407233, msg);

            long endTime = System.currentTimeMillis();
            String castTime = String.valueOf(endTime - startTime);
            JRLog.trace(5, 2407234, castTime);
            return startPoint;

        } catch (JRInterruptedException jie) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407208, jie);
            throw jie;
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407208, e);
            throw new VersionException(407208, e);
        }
    }

    /**
     * Save the Record Cursor Index infomation.
     * @return long
     * @throws VersionException
     */
    private long saveRecordIndexs() throws VersionException {
        // Same layout as saveDataPermTab, except that applyAndSave also receives _id.
        try {
            long startPoint = raf.getPosition();
            long startTime = System.currentTimeMillis();
            raf.writeLong(0);
            
            Hashtable RCIAddressTab = new Hashtable();
            Enumeration hashKeys = _recordIndexs.keys();
            while (hashKeys.hasMoreElements()) {
                String key = (String) hashKeys.nextElement();
                JGroupTreePLS rcIndex = (JGroupTreePLS) _recordIndexs.get(key);
                RCIAddressTab.put(key, new Long(raf.getPosition()));
                PLSProcessor.applyAndSave(raf, rcIndex, _id);
            }
            long pointer = writeAddressTableH(RCIAddressTab);

            long temp = raf.getPosition();
            raf.seek(startPoint); // pointer move to the beginning address
            raf.writeLong(pointer);
            raf.seek(temp);

            String msg = String.valueOf(raf.getPosition() - startPoint);
            JRLog.trace(5, 2407235, msg);

            long endTime = System.currentTimeMillis();
            String castTime = String.valueOf(endTime - startTime);
            JRLog.trace(5, 2407236, castTime);
            return startPoint;
        } catch (JRInterruptedException jie) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407208, jie);
            throw jie;
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407208, e);
            throw new VersionException(407208, e);
        }
    }

    /**
     * Copies each resource returned for the catalog path and report sets into _uniPath, keeping
     * only the file name. The full _uniPath is written only when the resource list is not null;
     * otherwise the section has no bytes and its address equals the next section's. IOException is
     * not wrapped here, so write() reports it as 407202.
     */
    private long saveRecFromUniPath() throws IOException {
        long startAdd = raf.getPosition();
        Collection collection = _rptReportSet.values();
        JetRptReportSet[] reportSets = new JetRptReportSet[collection.size()];
        collection.toArray(reportSets);
        String[] recPaths = RSDResourceTools.GetResFromUniPath(_universe
                .getFilePath(), reportSets);
        if (recPaths != null) {
            raf.writeUTF(_uniPath);
            for (int i = 0; i < recPaths.length; i++) {
                String dirtFileName = _uniPath
                        + File.separator
                        + recPaths[i].substring(recPaths[i]
                                .lastIndexOf(File.separator) + 1);
                _rsdTools.copyFile(recPaths[i], dirtFileName);
            }
        }
        return startAdd;
    }

    /**
     * For each report set with resource files, the directory of its first resource decides the
     * target: the first set seen with that directory gets a new random subdirectory under
     * _realPath with all files copied, and later sets reuse it and copy only files still missing
     * there. The section stores the instance name → subdirectory name map behind a pointer slot.
     * Example: sets A and B both with files in /res get "-42" and "-42", and only A creates
     * /out/-42.
     */
    private long saveNlsResource() throws VersionException {
        try {
            long startAddress = raf.getPosition();
            raf.writeLong(0);
            // get the paths of the resource files for reportSets.
            Enumeration allSets = _rptReportSet.elements();
            String tempPath = "";
            String ramdomPath = "";
            String[] recPaths;
            Hashtable _NLSRecPathTab = new Hashtable();
            Hashtable _NLSDirPathTab = new Hashtable();
            Hashtable _NLSRecDirTab = new Hashtable();
            String dirtFileName;
            JetRptReportSet rptSet;
            String recPath;

            while (allSets.hasMoreElements()) {
                rptSet = (JetRptReportSet) allSets.nextElement();
                recPaths = RSDResourceTools.GetResFromRptPath(rptSet);
                if (recPaths != null && recPaths.length > 0) {
                    // Only the first path's directory is used as the key for the whole set, and
                    // all of the set's files are copied into the one target directory.
                    recPath = recPaths[0].substring(0, recPaths[0]
                            .lastIndexOf(File.separator));
                    // This table is only checked for whether a directory is already taken; it
                    // keeps the first instance name for each directory.
                    if (!_NLSRecPathTab.containsValue(recPath)) {
                        _NLSRecPathTab.put(rptSet.getInstName(), recPath);
                        ramdomPath = String.valueOf(new Random().nextInt());
                        _NLSRecDirTab.put(recPath, ramdomPath);
                        tempPath = _realPath + File.separator + ramdomPath;
                        File dirtTemp = new File(tempPath);
                        dirtTemp.mkdir();

                        for (int i = 0; i < recPaths.length; i++) {
                            dirtFileName = tempPath
                                    + File.separator
                                    + recPaths[i]
                                            .substring(recPaths[i]
                                                    .lastIndexOf(File.separator) + 1);

                            _rsdTools.copyFile(recPaths[i], dirtFileName);
                        }
                    } else {
                        ramdomPath = (String) _NLSRecDirTab.get(recPath);
                        tempPath = _realPath + File.separator + ramdomPath;
                        for (int i = 0; i < recPaths.length; i++) {
                            dirtFileName = tempPath
                                    + File.separator
                                    + recPaths[i]
                                            .substring(recPaths[i]
                                                    .lastIndexOf(File.separator) + 1);

                            File file = new File(dirtFileName);
                            if (!file.exists()) {
                                _rsdTools.copyFile(recPaths[i], dirtFileName);
                            }
                        }
                    }
                    _NLSDirPathTab.put(rptSet.getInstName(), ramdomPath);
                }
            }
            long point = raf.getPosition();
            _rsdTools.saveMapInfoForString(raf, _NLSDirPathTab);
            long temp = raf.getPosition();
            raf.seek(startAddress);
            raf.writeLong(point);
            raf.seek(temp);

            return startAddress;
        } catch (JRInterruptedException jie) {
            // Unlike other sections, failures here are not logged, and the VersionException has no
            // code.
            throw jie;
        } catch (Exception e) {
            throw new VersionException(e);
        }
    }

    /**
     * Set the status of DataSet
     * 
     * @param index
     *            int
     * @param dataSetName
     *            String
     * @param status
     *            int
     */
    public void setDataSetStatus(int index, String dataSetName, int status) {
        // A later call with the same index and name replaces the earlier status.
        String key = _rsdTools.getKey(index, dataSetName);
        _stateTable.put(key, new Integer(status));
    }

    /**
     * Set the data permission tree of a dataset and map its key to the
     * key of the original dataset.
     * 
     * @param keyIdx
     *            int
     * @param keyDSName
     *            String
     * @param origIdx
     *            int
     * @param origDSName
     *            String
     * @param dataPerm
     *            JGroupTreePLS
     */
    public void setDataPermTab(int keyIdx, String keyDSName,
            int origIdx, String origDSName, JGroupTreePLS dataPerm) {
        // The tree is stored under its own key, and _datasetMapping maps that key to the original
        // dataset's key; write() saves this mapping in the header. setRecordIndexs writes to the
        // same mapping, so for the same key the last call decides the target.
        String key = _rsdTools.getKey(origIdx, origDSName);
        String key2 = _rsdTools.getKey(keyIdx, keyDSName);
        _datasetMapping.put(key2, key);
        _dataPermTables.put(key2,dataPerm);
    }

    /**
     * Set the record cursor indexes of a dataset
     * @param keyIdx
     * @param keyDSName
     * @param origIdx
     * @param origDSName
     * @param RCIndexs
     */
    public void setRecordIndexs(int keyIdx, String keyDSName,
            int origIdx, String origDSName, JGroupTreePLS RCIndexs) {
        // Same keying and mapping as setDataPermTab, but stored in the record index table.
        String key = _rsdTools.getKey(origIdx, origDSName);
        String key2 = _rsdTools.getKey(keyIdx, keyDSName);
        _datasetMapping.put(key2, key);
        _recordIndexs.put(key2, RCIndexs);
    }

    /**
     * Set the object into the index for save
     * 
     * @param indexInfo
     *            IndexInfos
     */
    public void setIndexInfo(IndexInfos indexInfo) {
        // Must be set before write(): saveIndexInfo dereferences it without a check, and a null
        // leads to a NullPointerException that write() reports as 407202.
        _indexInfos = indexInfo;
    }

    /**
     * Save the IndexInfos into the file.
     * 
     * @throws VersionException
     */
    public long saveIndexInfo() throws VersionException {
        try {
            long startAddress = raf.getPosition();
            _rsdTools.saveIdxInfoForVrctor(raf, _indexInfos.getInfos());
            return startAddress;
        } catch (IOException e) {
            throw new VersionException(e);
        }
    }

    /**
     * Clean the data when happen error or finish work.
     */
    public void clear() throws IOException {
        // After this the object cannot write again, since write() rejects the nulled inputs with
        // 407201. The result-set and parameter maps are emptied before being dropped, so any other
        // holder of those same maps sees them empty.
        if (_rptReportSet != null)
            _rptReportSet = null;
        if (_resultSets != null) {
            _resultSets.clear();
            _resultSets = null;
        }
        if (_reportNames != null)
            _reportNames = null;
        if (_parameter != null) {
            _parameter.clear();
            _parameter = null;
        }
        if (_rptInfos != null)
            _rptInfos = null;
        if (_rptReportSet != null)
            _rptReportSet = null;
        if (_bindInfo != null)
            _bindInfo = null;
        if (_rsdTools != null) {
            _rsdTools = null;
        }
        if (_dataSetInfos != null)
            _dataSetInfos = null;
        if (_permissions != null)
            _permissions = null;
        if (_precisions != null)
            _precisions = null;
        if (_CLSInfos != null)
            _CLSInfos = null;
        if (rafFile != null)
            rafFile.close();
        if (raf != null)
            raf.close();
    }
}
