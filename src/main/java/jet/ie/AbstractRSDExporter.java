/*
 * Gathers report data through setters into keyed tables, then writes them as sections of an RSD
 * output through raf. Each save method notes the stream position before writing, hands the
 * encoding to the _rsdTools helper or an RSDObject, and returns that start address so the caller
 * can index the sections. Subclasses implement write(), which sets the order of the saves, and
 * also supply the universe, index and result set sections and clear(). This class never assigns
 * raf, rafFile or _rsdTools, so they must be set before any save method or any setter that builds
 * a key runs. Failures are logged and wrapped in VersionException, while JRInterruptedException is
 * rethrown unchanged by the methods that catch it.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ie.io.PJFDataOutput;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.util.JRInterruptedException;
import jet.util.RAFile;

public abstract class AbstractRSDExporter {
    /**
     * Block names for the file's sections; SUF_STRING is the extension that setFileName enforces.
     */
    public static final String
        SUF_STRING = ".rsd",
        COMPANY_CLAIM = "Copyright (c) 1998, Example Vendor Ltd.  All rights reserved.",
        REPORTNAMES = "ReportNames",
        REPORTINFOS = "ReportInfos",
        DATASETINFOS = "DatasetInfos",
        RESULTSETS = "ResultSets",
        REPORTSETS = "ReportSets",
        PARAMETERS = "Parameters",
        UNIVERSE = "Universe",
        BINDINFO = "BindInfo",
        INDEXINFO = "IndexInfo",
        PRECISION = "Precision",
        PERMISSION = "Permission",
        CLSINFOS = "CLSInfo",
        PARAMFORMVALUE = "ParamFormValue",
        PARAMFORMNAMES = "ParamFormNames";

    protected final static int versionNumber = 131873;

    protected String _fileName;
    protected String[] _reportNames;

    /**
     * Keyed by the Integer report index, so a second call with the same index replaces the first
     * entry.
     */
    protected Hashtable _rptInfos = new Hashtable();
    protected Hashtable _dataSetInfos = new Hashtable();
    /**
     * Keyed by the string that _rsdTools.getKey builds from a report index and a dataset name;
     * _bindInfo and _CLSInfos use the same key scheme.
     */
    protected Hashtable _resultSets = new Hashtable();
    protected JetUUniverse _universe;
    protected Hashtable _rptReportSet = new Hashtable();
    /**
     * When this stays null, saveParameter writes only a flag and no parameter data.
     */
    protected Map _parameter;
    protected Hashtable _bindInfo = new Hashtable();
    protected Hashtable _CLSInfos = new Hashtable();
    protected Hashtable _permissions = new Hashtable();
    protected Hashtable _precisions = new Hashtable();
    protected Hashtable<String,String[]> _parameterFormValue = new Hashtable<String,String[]>();
    protected Hashtable<String,String[]> _parameterFormNames = new Hashtable<String,String[]>();

    protected int bufferSize = 4096;
    protected boolean _isZip;
    protected String _id;

    protected RSDTools _rsdTools;

    protected PJFDataOutput raf;
    protected RAFile rafFile;

    public void setFileName(String rsdFileName){
        // Appends the suffix only when it is missing: "sales" becomes "sales.rsd" and "sales.rsd"
        // is kept. The check is case-sensitive, so "sales.RSD" becomes "sales.RSD.rsd", and a null
        // name throws NullPointerException.
        _fileName = rsdFileName.endsWith(SUF_STRING)?rsdFileName:rsdFileName + SUF_STRING;
    }

    public void setReportNames(String[] reportNames){
        _reportNames = reportNames;
    }

    public void setRptInfos(int indx,Map rptInfo){
        _rptInfos.put(new Integer(indx), rptInfo);
    }

    public void setDataSetinfos(int indx, Vector dataSetInfo){
        _dataSetInfos.put(new Integer(indx), dataSetInfo);
    }

    public void setUniverse(JetUUniverse universe){
        _universe = universe;
    }

    public void setResultSet(int indx, String dataSetName, ResultSet resultSet){
        // Requires _rsdTools to be set, or this line throws NullPointerException.
        String key = _rsdTools.getKey(indx, dataSetName);
        _resultSets.put(key, resultSet);
    }

    public void setRptSet(int indx, JetRptReportSet rptSet){
        _rptReportSet.put(new Integer(indx), rptSet);
    }

    public void setParameter(Map parameter){
        _parameter = parameter;
    }

    public void setBindInfo(int indx, String dataSetName, String[][] bindInfo){
        String key = _rsdTools.getKey(indx, dataSetName);
        _bindInfo.put(key, bindInfo);
    }

    public void setUserID(String id){
        _id = id;
    }

    public void setCLSInfos(int index, String datasetName, CLSInfo info){
        String key = _rsdTools.getKey(index, datasetName);
        _CLSInfos.put(key, info);
    }

    public void setBCRCPermissions(int permission, String[] names){
        // Keyed by the permission value, so a repeated value replaces the earlier names array.
        _permissions.put(new Integer(permission), names);
    }

    public void setPrecision(String reportName, String vName, boolean precision){
        // Each part is prefixed with its length so that different pairs give different keys:
        // ("ab","c") gives "2ab1c" while ("a","bc") gives "1a2bc".
        String key = reportName.length() + reportName + vName.length() + vName;

        _precisions.put(key, new Boolean(precision));
    }

    public void setParameterFormValue( int index, String reportName, String paramFormName, String paramName, String[] paramValues) {
        if (JRLog.isTrace(6)){
            JRLog.trace(6, "perpare information for save RSD, setParameterFormValue, index: " + index +
                " reportName: " + reportName + " paramName: " + paramName + " paramValues: " + paramValues);
        }

        // Plain concatenation with no separators: index 0, report "R", form "F", parameter "P"
        // give the key "0RFP".
        String key = index + reportName + paramFormName + paramName;
        _parameterFormValue.put(key, paramValues);
    }

    public void setParameterFormNames(int index, String reportName, String[] paramFormNames){
        if (JRLog.isTrace(6)){
            JRLog.trace(6, "perpare information for save RSD, setParameterFormNames, index: " + index +
                " reportName: " + reportName + " paramFormNames: " + paramFormNames);
        }
        // Index 1 with report "Sales" gives the key "1Sales"; a repeated key replaces the earlier
        // array.
        String key = index + reportName;
        _parameterFormNames.put(key, paramFormNames);
    }

    public void hasToZip(boolean isZip){
        _isZip = isZip;
    }

    /**
     * Implementations decide the order in which the save methods run and what is done with the
     * start addresses they return.
     */
    public abstract void write() throws VersionException, JRStopEngineException;

    /**
     * Writes the names of the reports; returns the address they start at.
     */
    public long saveReportNames() throws VersionException{
        try{
            // Taken before writing so the returned value points at the first byte of this section.
            long startAddress = raf.getPosition();
            _rsdTools.writeReportNames(raf, _reportNames);
            return startAddress;
        }
        catch(IOException e){
            if( JRLog.isError(2)) JRLog.error(2, e);
            throw new VersionException(e);
        }
    }

    public long saveBindInfo() throws VersionException{
        try{
            // The timing and the byte count feed only the trace log; they do not change what is
            // written.
            long startTime = System.currentTimeMillis();
            long startAddress = raf.getPosition();
            _rsdTools.writeBindInfo(raf, _bindInfo);
            // Bytes written for this section, the current position minus the start.
            String msg = String.valueOf(raf.getPosition()-startAddress);
            JRLog.trace(5, 2407221, msg);
            long endTime = System.currentTimeMillis();
            String castTime = String.valueOf(endTime - startTime);
            JRLog.trace(5, 2407222, castTime);

            return startAddress;
        }
        catch(IOException e){
            if( JRLog.isError(2)) JRLog.error(2, 2407207, e);
            throw new VersionException(407207, e);
        }
    }

    public long saveParameter() throws VersionException{
        try{
            long startAddress = this.raf.getPosition();
            // A leading boolean marks whether parameters follow: true means none, false means
            // parameter data comes next, so a reader must read the flag first.
            if (this._parameter == null)
                this.raf.writeBoolean(true);
            else{
                this.raf.writeBoolean(false);
                this._rsdTools.writeParameter(this.raf, this._parameter);
            }
            return startAddress;
        }
        catch(IOException e){
            if( JRLog.isError(2)) JRLog.error(2, 2407212, e);
            throw new VersionException(407212, e);
        }
    }

    public long saveDataSetInfos() throws VersionException{
        try{
            long startTime = System.currentTimeMillis();
            long startAddress = raf.getPosition();
            this._rsdTools.writeDataSetInfo(this.raf, this._dataSetInfos);
            String msg = String.valueOf(raf.getPosition()-startAddress);
            JRLog.trace(5, 2407223, msg);
            long endTime = System.currentTimeMillis();
            String castTime = String.valueOf(endTime - startTime);
            JRLog.trace(5, 2407224, castTime);
            return startAddress;
        }
        catch(JRInterruptedException jie){
            if( JRLog.isError(2)) JRLog.error(2, 2407206, jie);
            throw jie;
        }
        catch(Exception e){
            if( JRLog.isError(2)) JRLog.error(2, 2407206, e);
            throw new VersionException(407206, e);
        }
    }

    /**
     * Layout: an 8-byte slot, then each report set, then an address table that maps each index to
     * the offset of its set, and finally the slot is filled with the table's offset.
     */
    protected long saveReportSets() throws VersionException{
        try{
            long startTime = System.currentTimeMillis();

            long startAddress = raf.getPosition();
            Hashtable reportSetAddressTable = new Hashtable();

            // placeholder for the address table pointer, patched after the report sets are written
            raf.writeLong(0);
            // Hashtable enumeration order is not defined, so a reader has to find sets through the
            // address table rather than by their position.
            Enumeration hashKeys = _rptReportSet.keys();
            while(hashKeys.hasMoreElements()){
                Integer index = (Integer)hashKeys.nextElement();
                // Stored as a decimal string because writeAddressTableH casts every key to String.
                String indx = String.valueOf(index.intValue());
                // The position is recorded before the set is written, so it marks that set's first
                // byte.
                reportSetAddressTable.put(indx, new Long(raf.getPosition()));

                JetRptReportSet reportSet = (JetRptReportSet)_rptReportSet.get(index);
                _rsdTools.writeReportSet(raf, reportSet);
            }
            // The table is written after all the sets, and its start is the pointer to store in
            // the slot.
            long pointer = writeAddressTableH(reportSetAddressTable);

            // Remembers the end of the table, seeks back to fill the slot, then returns to the
            // end. Without the final seek, the next section would overwrite data from the slot
            // onward.
            long temp = raf.getPosition();
            raf.seek(startAddress);
            raf.writeLong(pointer);
            raf.seek(temp);

            // The size covers the slot, all the sets and the address table.
            String msg = String.valueOf(raf.getPosition()-startAddress);
            JRLog.trace(5, 2407225, msg);
            long endTime = System.currentTimeMillis();
            String castTime = String.valueOf(endTime - startTime);
            JRLog.trace(5, 2407226, castTime);

            return startAddress;
        }
        catch(JRInterruptedException jie){
            if( JRLog.isError(2)) JRLog.error(2, 2407208, jie);
            throw jie;
        }
        catch(Exception e){
            if( JRLog.isError(2))   JRLog.error(2, 2407208, e);
            throw new VersionException(407208, e);
        }
    }

    /**
     * Report infos keyed by index are encoded in one pass by _rsdTools.
     */
    public long saveRptInfos() throws VersionException{
        try{
            long startAddress = raf.getPosition();
            this._rsdTools.writeRptInfo(this.raf, this._rptInfos);
            return startAddress;
        }
        catch(JRInterruptedException jie){
            if( JRLog.isError(2)) JRLog.error(2, 2407205, jie);
            throw jie;
        }
        catch(Exception e){
            if( JRLog.isError(2)) JRLog.error(2, 2407205, e);
            throw  new VersionException(407205, e);
        }
    }

    /**
     * Subclasses write these sections and return their start addresses in the same way as the
     * methods here.
     */
    protected abstract long saveUniverse() throws VersionException;

    protected abstract long saveIndexInfo() throws VersionException;
    protected abstract long saveResultSets() throws VersionException;

    public long savePrecision() throws VersionException{
        try{
            long startAddress = raf.getPosition();
            _rsdTools.writePrecision(raf, _precisions);
            return startAddress;
        }
        catch(JRInterruptedException jie){
            // Unlike the logged saves above, this one wraps or rethrows failures without writing
            // an error log entry.
            throw jie;
        }
        catch(Exception e){
            throw  new VersionException(e);
        }
    }

    public long savePermisions() throws VersionException{
        try{
            long startAddress = raf.getPosition();
            // The permission data is stored with setSrc and encoded by save; saveCLSInfos uses the
            // same pattern.
            RSDObject permisions = new RSDPermissions();
            permisions.setSrc(_permissions);
            permisions.save(raf);
            return startAddress;
        }
        catch(JRInterruptedException jie){
            throw jie;
        }
        catch(Exception e){
            throw  new VersionException(e);
        }
    }

    public long saveCLSInfos() throws VersionException{
        try{
            long startAddress = raf.getPosition();
            RSDObject clsInfos = new RSDCLSInfos();
            clsInfos.setSrc(this._CLSInfos);
            clsInfos.save(this.raf);
            return startAddress;
        }
        catch(JRInterruptedException jie){
            throw jie;
        }
        catch(Exception e){
            throw  new VersionException(e);
        }
    }

    protected long saveParameterFormValue() throws VersionException{
        if ( JRLog.isTrace(6)) { JRLog.trace(6, "invoke saveParameterFormValue() in RSD Exporter.");  }
        // Both parameter-form tables share one writer, so they have the same on-disk format.
        return saveStringStringArrayMap( _parameterFormValue);
    }

    protected long saveParameterFormNames() throws VersionException{
        if ( JRLog.isTrace(6)) { JRLog.trace(6, "invoke saveParameterFormNames() in RSD Exporter."); }
        return saveStringStringArrayMap(_parameterFormNames);
    }

    protected long saveStringStringArrayMap( Map<String,String[]> map) throws VersionException {
        try{
            long startAddress = raf.getPosition();
            _rsdTools.saveMapInfoForStrings( raf, map);
            return startAddress;
        }
        catch(JRInterruptedException jie){
            throw jie;
        }
        catch(Exception e){
            throw  new VersionException(e);
        }
    }

    /**
     * Writes an int count, then for each entry the key as UTF followed by its address as a long;
     * an empty table writes only the count 0. For example, {"0":100, "1":250} writes 2 and then
     * both pairs in enumeration order. Keys must be Strings and values Longs, or a
     * ClassCastException escapes, since only IOException is caught.
     */
    public long writeAddressTableH(Hashtable addressTable) throws VersionException{
        try{
            long startAddress = this.raf.getPosition();
            Enumeration keys = addressTable.keys();
            // The count comes first so a reader knows how many name and address pairs to read.
            this.raf.writeInt(addressTable.size());

            while(keys.hasMoreElements()){

                Object key = keys.nextElement();
                String blockName = (String)key;
                long address = ((Long)addressTable.get(blockName)).longValue();

                this.raf.writeUTF(blockName);
                this.raf.writeLong(address);
            }
            return startAddress;
        }
        catch(IOException e){
            if( JRLog.isError(2)) JRLog.error(2, 2407202, e);
            throw new VersionException(407202, e);
        }
    }
    /**
     * Implementations release whatever the export holds; this class defines no cleanup of its own
     * tables.
     */
    public abstract void clear() throws IOException;
}
