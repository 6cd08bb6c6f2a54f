/*
 * Writes a report result file in one pass and then patches it. After the six input references are
 * checked, write() writes a fixed header and reserves an 8-byte slot. It then calls the save
 * methods in a fixed order. Each one appends its section at the current stream position and
 * returns where that section began. Those offsets are collected under section names and written as
 * an address table, whose position is finally written back into the reserved header slot. The
 * setters fill the collections that saveIndexInfo, saveImages, saveNlsManager and
 * saveChangeByFMLImg later write, so they must run before write(). clear() releases the state and
 * closes the file.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.util.ImageLoader;
import jet.util.JFieldValueNLSManager;
import jet.util.JRInterruptedException;
import jet.util.RAFile;

public class RSDSaveControler extends AbstractRSDExporter
{

    /**
     * The collections are created here so the setters can be used before write(). The parent
     * directory of fileName is handed to RSDTools, and it is null when the name has no directory
     * part. bufferSize is later passed to setCompression along with the zip flag.
     */
    public RSDSaveControler(String fileName)
    {
        _indexInfos = new Vector();
        _nlsManager = new Hashtable();
        _changeByFMLImg = new Hashtable();
        _images = new Hashtable();
        setFileName(fileName);
        File file = new File(fileName);
        bufferSize = 4096;
        _rsdTools = new RSDTools(file.getParent());
    }

    @Override
    public void write()
        throws VersionException, JRStopEngineException
    {
        long startTime = System.currentTimeMillis();
        if(JRLog.isTrace(4))
        {
            JRLog.trace(4, 2407215);
            JRLog.trace(4, 2407237, _fileName);
            JRLog.trace(4, 2407240, new Integer(131873));
        }
        // All six inputs must be set, or the method throws before the file is touched. After
        // clear() they are null, so write() cannot run again on the same instance.
        if(_reportNames == null || _universe == null || _rptInfos == null || _dataSetInfos == null || _rptReportSet == null || _resultSets == null)
        {
            if(JRLog.isError(2))
                JRLog.error(2, 2407201);
            throw new VersionException(407201);
        }
        // Any existing file at this path is removed so the output is built from scratch.
        File file = new File(_fileName);
        if(file.exists())
            file.delete();
        if(_rsdTools == null)
            _rsdTools = new RSDTools(file.getParent());
        // Compression settings are applied on every write, so a change to _isZip takes effect on
        // the next call.
        _rsdTools.setCompression(_isZip, bufferSize);
        try
        {
            rafFile = new RAFile(file, "rw");
            raf = new PJFDataOutput(new FileBlockOutputStream(rafFile));
            // Positions are measured from this start address. Every section offset recorded below
            // is an absolute position in the file.
            long startAddress = raf.getPosition();
            raf.writeUTF("DHTML Result version");
            raf.writeInt(131873);
            raf.writeLong(System.currentTimeMillis());
            raf.writeUTF("Copyright (c) 1998, Example Vendor Corp.  All rights reserved.");
            raf.writeBoolean(_isZip);
            raf.writeUTF(_id);
            Hashtable addressTable = new Hashtable();
            // temp marks the 8-byte slot that will later receive the address table position.
            long temp = raf.getPosition();
            // placeholder, filled in with the address table position below
            raf.writeLong(0L);
            // Every save call begins at the current end of data and returns its own start offset,
            // so the call order sets the order of sections in the file. The table maps each
            // section name to where that section starts.
            addressTable.put("ReportNames", new Long(saveReportNames()));
            addressTable.put("Universe", new Long(saveUniverse()));
            addressTable.put("ReportInfos", new Long(saveRptInfos()));
            addressTable.put("DatasetInfos", new Long(saveDataSetInfos()));
            addressTable.put("BindInfo", new Long(saveBindInfo()));
            addressTable.put("ReportSets", new Long(saveReportSets()));
            addressTable.put("ResultSets", new Long(saveResultSets()));
            addressTable.put("Parameters", new Long(saveParameter()));
            addressTable.put("Image", new Long(saveImages()));
            addressTable.put("IndexInfo", new Long(saveIndexInfo()));
            addressTable.put("NlsManager", new Long(saveNlsManager()));
            addressTable.put("Precision", new Long(savePrecision()));
            addressTable.put("Permission", new Long(savePermisions()));
            addressTable.put("CLSInfo", new Long(saveCLSInfos()));
            addressTable.put("FmlImage", new Long(saveChangeByFMLImg()));
            addressTable.put("ParamFormValue", new Long(saveParameterFormValue()));
            addressTable.put("ParamFormNames", new Long(saveParameterFormNames()));
            // The table is written after the last section, and writeAddressTableH returns the
            // position where it begins.
            long addressTablePointer = writeAddressTableH(addressTable);
            JRLog.trace(5, 2407227, new Long(raf.getPosition() - startAddress));
            // This back-patch needs every section already written. After the seek, the position is
            // temp + 8, so the second trace reports only the header length, not the file length as
            // the first trace does.
            raf.seek(temp);
            raf.writeLong(addressTablePointer);
            JRLog.trace(5, 2407227, new Long(raf.getPosition() - startAddress));
            long endTime = System.currentTimeMillis();
            JRLog.trace(5, 2407228, new Long(endTime - startTime));
        }
        catch(IOException ioException)
        {
            if(JRLog.isError(2))
                JRLog.error(2, 2407202, ioException);
            throw new VersionException(407202, ioException);
        }
    }

    /**
     * The universe is delegated to RSDTools, and its start offset is returned for the address
     * table.
     */
    @Override
    protected long saveUniverse()
        throws VersionException
    {
        try
        {
            long startTime = System.currentTimeMillis();
            long startAddress = raf.getPosition();
            _rsdTools.writeUniverse(raf, _universe);
            JRLog.trace(5, 2407229, new Long(raf.getPosition() - startAddress));
            long endTime = System.currentTimeMillis();
            JRLog.trace(5, 2407230, new Long(endTime - startTime));
            return startAddress;
        }
        catch(JRInterruptedException interruptedException)
        {
            if(JRLog.isError(2))
                JRLog.error(2, 2407204, interruptedException);
            throw interruptedException;
        }
        catch(Exception exception)
        {
            if(JRLog.isError(2))
                JRLog.error(2, 2407204, exception);
            throw new VersionException(407204, exception);
        }
    }

    /**
     * The section is laid out as an 8-byte pointer, then each result set in turn, then a table
     * mapping each key to its result set's offset. The pointer is patched once that table has been
     * written.
     */
    @Override
    protected long saveResultSets()
        throws VersionException
    {
        try
        {
            long startTime = System.currentTimeMillis();
            long startAddress = raf.getPosition();
            Hashtable resultSetAddressTable = new Hashtable();
            raf.writeLong(0L);
            String key;
            // The loop's update clause writes the result set after the body records its start
            // position. Each table entry therefore points at the first byte of its own data. With
            // no result sets, the section holds only the pointer and an empty table.
            for(Enumeration keys = _resultSets.keys(); keys.hasMoreElements(); _rsdTools.writeResultSet(raf, (ResultSet)_resultSets.get(key)))
            {
                key = (String)keys.nextElement();
                resultSetAddressTable.put(key, new Long(raf.getPosition()));
            }

            long pointer = writeAddressTableH(resultSetAddressTable);
            long temp = raf.getPosition();
            raf.seek(startAddress);
            raf.writeLong(pointer);
            // The stream is returned to the end of the data so the next section appends after this
            // table, not over it.
            raf.seek(temp);
            JRLog.trace(5, 2407231, new Long(raf.getPosition() - startAddress));
            long endTime = System.currentTimeMillis();
            JRLog.trace(5, 2407232, new Long(endTime - startTime));
            return startAddress;
        }
        catch(SQLException sqlException)
        {
            if(JRLog.isError(2))
                JRLog.error(2, 2407211, sqlException);
            throw new VersionException(407211, sqlException);
        }
        catch(DSException dsException)
        {
            if(JRLog.isError(2))
                JRLog.error(2, 2407210, dsException);
            throw new VersionException(407210, dsException);
        }
        catch(IOException ioException)
        {
            if(JRLog.isError(2))
                JRLog.error(2, 2407209, ioException);
            throw new VersionException(407209, ioException);
        }
    }

    /**
     * The vector is stored as given, replacing the empty one made in the constructor, and
     * saveIndexInfo writes it.
     */
    public void setIndexInfo(Vector indexInfo)
    {
        _indexInfos = indexInfo;
    }

    public void setImages(Hashtable images)
    {
        _images = images;
    }

    /**
     * Each part of the key is prefixed with its length so different name pairs cannot collide. For
     * example, "ab","c" gives "2ab1c" while "a","bc" gives "1a2bc". A repeated pair replaces the
     * earlier manager, and a null name throws NullPointerException.
     */
    public void setNLSManager(String reportName, String viewName, JFieldValueNLSManager nlsManager)
    {
        String key = reportName.length() + reportName + viewName.length() + viewName;
        _nlsManager.put(key, nlsManager);
    }

    /**
     * A null list is ignored, so an earlier list under the same key is kept. The key uses the same
     * length-prefixed scheme as setNLSManager.
     */
    public void setChangeByFMLImgList(String reportName, String viewName, List imageList)
    {
        String key = reportName.length() + reportName + viewName.length() + viewName;
        if(imageList != null)
            _changeByFMLImg.put(key, imageList);
    }

    /**
     * The whole table of managers is serialized by RSDNlsManager starting at the current position.
     * An IOException is wrapped without an error code.
     */
    public long saveNlsManager()
        throws VersionException
    {
        try
        {
            long startAddress = raf.getPosition();
            RSDObject nls = new RSDNlsManager();
            nls.setSrc(_nlsManager);
            nls.save(raf);
            return startAddress;
        }
        catch(IOException ioException)
        {
            throw new VersionException(ioException);
        }
    }

    /**
     * RSDImages gets the zip flag and the same integer written as the header version. manage()
     * must run before save() so the images are prepared before they are written.
     */
    public long saveImages()
        throws VersionException
    {
        try
        {
            long startTime = System.currentTimeMillis();
            long startAddress = raf.getPosition();
            RSDObject imgs = new RSDImages(_isZip, 131873);
            imgs.setSrc(_images);
            imgs.manage();
            imgs.save(raf);
            JRLog.trace(5, 2407238, new Long(raf.getPosition() - startAddress));
            long endTime = System.currentTimeMillis();
            JRLog.trace(5, 2407239, new Long(endTime - startTime));
            return startAddress;
        }
        catch(IOException ioException)
        {
            throw new VersionException(ioException);
        }
    }

    /**
     * The lists from all views are merged into one list in Hashtable iteration order, which is
     * unspecified. They are written together with the universe's file path.
     */
    public long saveChangeByFMLImg()
        throws VersionException
    {
        try
        {
            // The start offset is taken before the merge, so it points at the first byte
            // ImageLoader writes.
            long startAddress = raf.getPosition();
            List allImgList = new Vector();
            for(Iterator it = _changeByFMLImg.values().iterator(); it.hasNext();)
            {
                List imgList = (List)it.next();
                allImgList.addAll(imgList);
            }

            ImageLoader.saveChgByMapping(raf, _universe.getFilePath(), allImgList);
            return startAddress;
        }
        catch(IOException ioException)
        {
            if(JRLog.isError(2))
                JRLog.error(2, 2407214, ioException);
            throw new VersionException(407214, ioException);
        }
    }

    @Override
    public long saveIndexInfo()
        throws VersionException
    {
        try
        {
            long startAddress = raf.getPosition();
            RSDObject indexInfo = new RSDIndexInfo();
            indexInfo.setSrc(_indexInfos);
            indexInfo.save(raf);
            return startAddress;
        }
        catch(IOException ioException)
        {
            throw new VersionException(ioException);
        }
    }

    /**
     * Clearing drops the references to the report data so it can be garbage-collected. It then
     * closes the underlying file before its wrapping stream. _images and _indexInfos are left as
     * they are.
     */
    @Override
    public void clear()
        throws IOException
    {
        if(JRLog.isTrace(4))
            JRLog.trace(4, 2407241);
        if(_rptReportSet != null)
            _rptReportSet = null;
        if(_resultSets != null)
        {
            _resultSets.clear();
            _resultSets = null;
        }
        if(_reportNames != null)
            _reportNames = null;
        if(_parameter != null)
        {
            _parameter.clear();
            _parameter = null;
        }
        if(_rptInfos != null)
            _rptInfos = null;
        if(_rptReportSet != null)
            _rptReportSet = null;
        if(_bindInfo != null)
            _bindInfo = null;
        if(_rsdTools != null)
            _rsdTools = null;
        if(_dataSetInfos != null)
            _dataSetInfos = null;
        if(_nlsManager != null)
            _nlsManager = null;
        if(_permissions != null)
            _permissions = null;
        if(_precisions != null)
            _precisions = null;
        if(_CLSInfos != null)
            _CLSInfos = null;
        if(_changeByFMLImg != null)
            _changeByFMLImg = null;
        if(rafFile != null)
            rafFile.close();
        if(raf != null)
            raf.close();
    }

    /**
     * This string is written first in the header by write().
     */
    public static final String FLAG = "DHTML Result version";
    private Vector _indexInfos;
    protected Hashtable _nlsManager;
    protected Hashtable _changeByFMLImg;
    protected Hashtable _images;
    /**
     * These three strings match the address table keys used in write().
     */
    public static final String NLSMANAGER = "NlsManager";
    public static final String IMAGE = "Image";
    public static final String FMLIMAGE = "FmlImage";
}
