/*
 * Reads and writes the parts of a report-set data file: report sets and panels through
 * JetCReader/JetCWriter, universes through a temporary .cat file, JDBC result sets as a column
 * header followed by encoded records, and maps, tables and index lists as counts, ints and UTF
 * strings. Each write method has a load method that must read the same fields in the same order
 * and widths. Version numbers, passed in or taken from PJFDataInput, choose between older and
 * newer layouts. The instance holds the temp directory, a Random for temp file names, and the
 * compression flag from setCompression, which must match between writer and reader.
 */
package jet.ie;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.Attribute;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.datatypes.MirevoArray;
import com.mirevo.datatypes.MirevoBlob;
import com.mirevo.datatypes.MirevoClob;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import jet.connect.DbBuffer;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.Groupable;
import jet.connect.NDbBuffer;
import jet.connect.NDbPage;
import jet.connect.Record;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.dataengine.api.DSException;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;
import jet.jetc.JetCReader;
import jet.jetc.JetCWriter;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;
import jet.upgrade.JUpgradeNotSupportedException;
import jet.upgrade.UpgradeUtil;
import jet.util.RAFile;
import jet.util.RandomInputable;
import jet.util.TempFile;
import jet.util.VersionControlable;

public class RSDTools {
    /**
     * Directory for temporary files; getTempFileName adds a trailing separator when it is missing,
     * so either form works.
     */
    protected String tempPath;
    /**
     * Supplies the random int in temp file names; nothing checks whether a file with that name
     * already exists.
     */
    private Random random;
    /**
     * When true, universes go through ZipToolkit and result set records are read and written
     * through buffers built with this flag, so the reader needs the same setting as the writer.
     */
    private boolean isZip = false;
    private int bufferSize;

    public RSDTools(String tempPath) {
        this.tempPath = tempPath;
        this.random = new Random();
    }

    /**
     * Uses 4096 as the buffer size.
     */
    public void setCompression(boolean isZip) {
        setCompression(isZip, 4096);
    }

    public void setCompression(boolean isZip, int bufferSize){
        this.isZip =isZip;
        this.bufferSize = bufferSize;
    }

    /**
     * The report set's instance name is passed to JetCWriter along with the object tree.
     */
    public void writeReportSet(OutputStream out, JetRptReportSet reportSet) throws WriteFailureException {
    	JetCWriter writer = new JetCWriter();
        writer.write(reportSet, out, reportSet.getInstName());
    }

    public JetRptReportSet loadRptReportSet(InputStream in) throws ReadFailureException, IOException {
    	JetObject o = loadJetObjectFromStream(in);
        return (JetRptReportSet) o;
    }

    /**
     * The reader is made editable before reading. Rootable objects get their naming system built
     * before afterNewTree runs on the whole tree. A stream that holds something other than a
     * JetObject fails with ClassCastException.
     */
    private JetObject loadJetObjectFromStream(InputStream stream) throws ReadFailureException {
        JetCReader reader = new JetCReader();
        reader.setEditable();
        JetObject o = (JetObject) reader.read(stream);
        if (o instanceof JetRootable)
            o.createNamingSystem();
        JetObject.afterNewTree(o);
        return o;
    }

    /**
     * The stream must hold a JetRptReportPanel; the result of upgradeRpt is cast to a report set,
     * so any other result throws ClassCastException.
     */
    public JetRptReportSet loadPanelToReportSet(InputStream in) throws ReadFailureException, JUpgradeNotSupportedException, IOException {
        JetRptReportPanel report = (JetRptReportPanel) loadJetObjectFromStream(in);
        JetObject result = UpgradeUtil.upgradeRpt(report);
        return (JetRptReportSet) result;
    }

    /**
     * The panel carries its own bound universe. It is set on the data source and as the global
     * universe before upgradeRpt runs, so the upgrade sees it. The returned list holds two items:
     * index 0 is the upgraded object and index 1 is the universe.
     */
    public ArrayList loadSelfContainPanelToReportSet(InputStream in) throws ReadFailureException, JUpgradeNotSupportedException, IOException {
    	JetRptReportPanel report = (JetRptReportPanel) loadJetObjectFromStream(in);
        JetUUniverse uvs = report.getDataSource().getBindUniverse();
        report.getDataSource().setUniverse(uvs);
        JetUUniverse.setUniverse(uvs);
        JetObject result = UpgradeUtil.upgradeRpt(report);
        ArrayList ret = new ArrayList(2);
        ret.add(result);
        ret.add(uvs);
        return ret;
    }

    /**
     * The universe is saved to a temp .cat file, then copied into the stream, either zipped or as
     * a long length followed by raw bytes. The block is synchronized on this instance, so two
     * calls on the same tools never overlap.
     */
    public void writeUniverse(PJFDataOutput out, JetUUniverse universe) throws FMLFileException, WriteFailureException, IOException {
        synchronized (this) {
            String tempFile = getTempFileName() + ".cat";
            File file = new File(tempFile);
            universe.SaveTo(file);
            if (isZip) {
                writeZippedStream(out, tempFile);
            } else {
                writeStream(out, tempFile);
            }
            // writeStream already deletes the file on the unzipped path; this also schedules
            // removal at JVM exit for the zipped path.
            file.deleteOnExit();
        }
    }

    /**
     * Works in reverse of writeUniverse: the stream bytes are restored into a temp .cat file,
     * which is then loaded without the cache. isZip must match the setting that was used when the
     * universe was written.
     */
    public JetUUniverse loadUniverse(PJFDataInput in) throws IOException, ReadFailureException, UniverseFileException {
        JetUUniverse universe;
        synchronized (this) {
            String tempFile = getTempFileName() + ".cat";
            File file = new File(tempFile);
            if (isZip) {
                UnZipStream(in, file);
            } else {
                getStream(in, file);
            }
            universe = JetUUniverse.LoadNoCache(tempFile);
            file.deleteOnExit();
        }
        return universe;
    }

    /**
     * The header is a short column count, then for each column its type int, UTF name, precision
     * int, scale short, nullable short, 1-based index short and currency boolean. Then comes a
     * long record count, then each row as an int size plus bytes. The count is known only after
     * the loop, so an 8-byte slot is written first and patched by seeking back. For example, 3
     * columns and 10 rows give the header, a slot later set to 10, and ten size-plus-bytes
     * records.
     */
    public void writeResultSet(PJFDataOutput out, ResultSet resultSets) throws IOException, DSException, SQLException {
        ResultSetMetaData md = resultSets.getMetaData();
        Buffered4WriteRsd writeBuff = new Buffered4WriteRsd(out, isZip);
        int columnCount = md.getColumnCount();
        long recordCount = 0;
        out.writeShort(columnCount);
        JAttribute[] attributeSet = new JAttribute[columnCount];
        for (int i = 0; i < columnCount; i++) {
            int colType = md.getColumnType(i + 1);
            out.writeInt(colType);
            String colName = md.getColumnName(i + 1);
            // A null column name is stored as an empty string; readResultSet turns an empty name
            // back into "NULL".
            if (colName == null) {
                colName = "";
            }
            out.writeUTF(colName);
            int precision = md.getPrecision(i + 1);
            out.writeInt(precision);
            short scale = (short) md.getScale(i + 1);
            out.writeShort(scale);
            short nullAble = (short) md.isNullable(i + 1);
            out.writeShort(nullAble);
            short colIndex = (short) (i + 1);
            out.writeShort(colIndex);
            boolean currency=md.isCurrency(i+1);
            out.writeBoolean(currency);
            // These attributes form the metadata that VersionRecord uses to encode each row's
            // values.
            attributeSet[i] = new Attribute(colName, Types.sqlTypeToType(colType), precision, scale, precision, nullAble,currency);
        }
        // Remembers where the count slot begins so it can be rewritten after all rows are read.
        long posi = out.getPosition();
        out.writeLong(0);

        JRelationMetaData relationMedata = new RelationMetaData(attributeSet);
        // One record object serves every row; reset clears it after each row is written.
        VersionRecord rsdRecord = new VersionRecord(relationMedata);
        while (resultSets.next()) {
            int recordSize = 0;
            recordCount++;
            for (int i = 1; i <= columnCount; i++) {
                // Each value is read with the getter for its column type, and wasNull is checked
                // afterwards because JDBC reports null only after a get. Nulls are stored with a
                // type code, which is sometimes one code for a whole family: BINARY for all binary
                // kinds, VARCHAR for all character kinds, DECIMAL for NUMERIC.
                switch (md.getColumnType(i)) {
                    case java.sql.Types.BIT:
                    case java.sql.Types.BOOLEAN:
                        boolean bool = resultSets.getBoolean(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.BIT);
                            break;
                        }
                        rsdRecord.putBoolean(bool);
                        break;
                    case java.sql.Types.BINARY:
                    case java.sql.Types.VARBINARY:
                    case java.sql.Types.LONGVARBINARY:
                        byte[] bytes = resultSets.getBytes(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.BINARY);
                            break;
                        }
                        rsdRecord.putBytes(bytes);
                        break;
                    case java.sql.Types.TINYINT:
                        byte b = resultSets.getByte(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.TINYINT);
                            break;
                        }
                        rsdRecord.putByte(b);
                        break;
                    case java.sql.Types.SMALLINT:
                        short s = resultSets.getShort(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.SMALLINT);
                            break;
                        }
                        // SMALLINT values are widened and stored with putLong, not with a
                        // short-sized put.
                        rsdRecord.putLong(s);
                        break;
                    case java.sql.Types.INTEGER:
                        int integer = resultSets.getInt(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.INTEGER);
                            break;
                        }
                        rsdRecord.putInt(integer);
                        break;
                    case java.sql.Types.BIGINT:
                        long l = resultSets.getLong(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.BIGINT);
                            break;
                        }
                        rsdRecord.putLong(l);
                        break;
                    case java.sql.Types.FLOAT:
                        float f = resultSets.getFloat(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.FLOAT);
                            break;
                        }
                        rsdRecord.putFloat(f);
                        break;
                    case java.sql.Types.DECIMAL:
                    case java.sql.Types.NUMERIC:
                        BigDecimal bigDecimal = resultSets.getBigDecimal(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.DECIMAL);
                            break;
                        }
                        rsdRecord.putBigDecimal(bigDecimal);
                        break;
                    case java.sql.Types.DOUBLE:
                        double db = resultSets.getDouble(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.DOUBLE);
                            break;
                        }
                        rsdRecord.putDouble(db);
                        break;
                    case java.sql.Types.CHAR:
                    case java.sql.Types.VARCHAR:
                    case java.sql.Types.LONGVARCHAR:
                        String str = resultSets.getString(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.VARCHAR);
                            break;
                        }
                        rsdRecord.putString(str);
                        break;
                    case java.sql.Types.DATE:
                        Date date = resultSets.getDate(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.DATE);
                            break;
                        }
                        rsdRecord.putDate(new MirevoDate(date.getTime()));
                        break;
                    case java.sql.Types.TIME:
                        Time time = resultSets.getTime(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.TIME);
                            break;
                        }
                        rsdRecord.putTime(new MirevoTime(time.getTime()));
                        break;
                    case java.sql.Types.TIMESTAMP:
                        Timestamp timeStamp = resultSets.getTimestamp(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.TIMESTAMP);
                            break;
                        }
                        rsdRecord.putTimeStamp(new MirevoTimeStamp(timeStamp.getTime()));
                        break;
                    case java.sql.Types.ARRAY:
                        Array array = resultSets.getArray(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.ARRAY);
                            break;
                        }
                        rsdRecord.putArray(new MirevoArray(array));
                        break;
                    case java.sql.Types.BLOB:
                        Blob blob = resultSets.getBlob(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.BLOB);
                            break;
                        }
                        rsdRecord.putBlob(new MirevoBlob(blob));
                        break;
                    // A column of type NULL stores a null without reading the result set.
                    case java.sql.Types.NULL:
                        rsdRecord.putNull(java.sql.Types.NULL);
                        break;
                    case java.sql.Types.CLOB:
                        Clob cl = resultSets.getClob(i);
                        if (resultSets.wasNull()) {
                            rsdRecord.putNull(java.sql.Types.CLOB);
                            break;
                        }
                        rsdRecord.putClob(new MirevoClob(cl));
                        break;
                    // Any other column type aborts the write with UnsupportedOperationException
                    // after part of the stream has already been written.
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            // Each row is written as its size followed by exactly that many bytes from the
            // record's buffer.
            recordSize = rsdRecord.getRecordSize();
            writeBuff.putInt(recordSize);
            writeBuff.putBytes(rsdRecord.getRecordData(), recordSize);
            rsdRecord.reset();
        }
        // finish is called before the position is read and the count slot is patched.
        writeBuff.finish();
        long currentPosi = out.getPosition();
        // Seeks back to the slot, writes the real count, then returns to the end so later writes
        // follow the records.
        out.seek(posi);
        out.writeLong(recordCount);
        out.seek(currentPosi);
    }

    /**
     * Versions at or above 131073 use the newer layout. With the flag "DHTML Result With PLS" a
     * FileBasedResultSet is built over the stream. Any other flag reads every record into a
     * RelationPool wrapped in a closable adapter. Older versions use the DbBuffer layout, and on
     * newer versions the flag must not be null.
     */
    public ResultSet loadResultSet(DataInput in, int verNo, String flag) throws IOException, DSException {
    	if (verNo >= 131073) {
    		if (flag.equals("DHTML Result With PLS")) {
    			return new FileBasedResultSet(in, isZip);
    		} else {
    			IRelationData rd = readResultSet(in, verNo);
    			ResultSet ret = new ResultSetAdapterRelationDataCanClose(rd);
    			return ret;
    		}            
        }
        return readOldResultSet(in);
    }
    
    /**
     * Adapter whose close also closes the wrapped relation data. A DSException from that close
     * becomes an SQLException that keeps only the message.
     */
    class ResultSetAdapterRelationDataCanClose extends ResultSetAdapterRelationData {
    	IRelationData relationData;
    	public ResultSetAdapterRelationDataCanClose(IRelationData relationData) throws DSException {
    		super(relationData);
    		this.relationData = relationData;
    	}
    	
    	@Override
    	public void close() throws SQLException {
    		super.close();
    		try {
    			relationData.close();
    		} catch (DSException e) {
    			throw new SQLException(e.getMessage());
    		}
    	}
    }

    /**
     * Reads the header that writeResultSet produces: types are converted with sqlTypeToType, an
     * empty name becomes "NULL", and the stored column index is skipped. From version 131329 the
     * records come through Buffered4ReadRsd, using isZip. Older data has an extra int before the
     * records, and each record is read as a raw size plus bytes.
     */
    private IRelationData readResultSet(DataInput in, int version) throws IOException, DSException {
        int columnCount = in.readShort();
        JAttribute[] attributeSet = new JAttribute[columnCount];
        for (int i = 0; i < columnCount; i++) {
            int colType = Types.sqlTypeToType(in.readInt());
            String colName = in.readUTF();
            if (colName.equals("")) {
                colName = "NULL";
            }
            int precision = in.readInt();
            short scale = in.readShort();
            short nullAble = in.readShort();
            // The 1-based column index that the writer stored; the position in the loop already
            // gives the order.
            in.readShort();
            boolean currency=in.readBoolean();
            attributeSet[i] = new Attribute(colName, colType, precision, scale, precision, nullAble,currency);
        }

        JRelationMetaData relationMedata = new RelationMetaData(attributeSet);
        IRelationData relationData = new RelationPool(null, relationMedata);
        VersionRecord rsdRecord = new VersionRecord(relationMedata);
        long recordCount = in.readLong();

        if (version >= 131329) {
            byte[] data = rsdRecord.getRecordData();
            Buffered4ReadRsd readBuff = new Buffered4ReadRsd(in, isZip);
            for (int i = 0; i < recordCount; i++) {
                int recordSize = readBuff.readInt();
                rsdRecord.setDataLength(recordSize);
                // The record buffer grows only when a record is larger than its current capacity.
                // data is fetched again after resetRecordSize because the record may then hold a
                // different array.
                if (data.length < recordSize) {
                    rsdRecord.resetRecordSize(recordSize);
                    data = rsdRecord.getRecordData();
                }
                readBuff.stuffData(data, recordSize);
                ((RelationPool)relationData).appendRecord(rsdRecord);
            }
          ((RelationPool)relationData).appendFinished();
            return relationData;
        }

        // The older layout has one int before the records, which is read and discarded.
        in.readInt();
        byte[] data = rsdRecord.getRecordData();
        for (int i = 0; i < recordCount; i++) {
            int recordSize = in.readInt();
            rsdRecord.setDataLength(recordSize);
            if (data.length < recordSize) {
                rsdRecord.resetRecordSize(recordSize);
                data = rsdRecord.getRecordData();
            }
            in.readFully(data, 0, recordSize);
            ((RelationPool)relationData).appendRecord(rsdRecord);
        }
        ((RelationPool)relationData).appendFinished();
        return relationData;
    }

    /**
     * The legacy layout is a length-prefixed record model, then blob columns copied into temp
     * files, one skipped int, then the paged record data. The blob temp file paths are collected
     * in a list and passed to the adapter together with the buffer.
     */
    private ResultSet readOldResultSet(DataInput in) throws IOException {
        ArrayList delTempFileList = new ArrayList();
        DbRecordModel rmodel = loadRecdModel(in);
        String fileName = getTempFileName();
        Hashtable blob = loadBlob(in, rmodel, fileName, delTempFileList);
        in.readInt();
        DbBuffer dbBuffer = loadRecordData(in, rmodel, blob);
        ResultSetAdapterDbBuffer resultSetAdapterBuffer = new ResultSetAdapterDbBuffer(dbBuffer, delTempFileList);
        return resultSetAdapterBuffer;
    }

    /**
     * The column declarations sit in a block with an int length prefix; the block is read fully
     * into memory and parsed through a PJFDataInput over it.
     */
    private DbRecordModel loadRecdModel(DataInput in) throws IOException {
        int size = in.readInt();
        byte[] buffer = new byte[size];
        in.readFully(buffer);
        ByteArrayInputStream input = new ByteArrayInputStream(buffer);
        PJFDataInput pjfDataInput = new PJFDataInput(input);
        DbColDesc[] colDescs = readRecordDecl(pjfDataInput);
        pjfDataInput.close();
        DbRecordModel rmodel = new DbRecordModel(colDescs, (Groupable) null);
        return rmodel;
    }

    /**
     * The layout depends on the reader's version, and version 0 takes the same branch as the
     * newest. After the column count, versions 1 to 10 have a short and the others an int, both
     * skipped. Precision is a short below 131097 and an int otherwise. For each column, one short
     * and one boolean are read and ignored. The block ends with three fields that are skipped.
     */
    private DbColDesc[] readRecordDecl(PJFDataInput in) throws IOException {
        int colCount = in.readShort();

        if (in instanceof VersionControlable) {
            int ver = ((VersionControlable) in).getVersion();
            if (ver < 11 && ver != 0) {
                in.readShort();

            } else {
                in.readInt();
            }
        }

        DbColDesc[] colDescs = new DbColDesc[colCount];
        for(int i = 0; i < colCount; i++) {
            int sqlType = in.readShort();
            String colName = in.readUTF();

            if (colName.equals("")) {
                colName = "NULL";
            }

            int precision;

            int ver = in.getVersion();
            if (ver < 131097 && ver != 0) {
                precision = in.readShort();
            } else {
                precision = in.readInt();
            }

            int scale = in.readShort();
            int nullable = in.readShort();
            in.readShort();// not used
            int flag = in.readInt();
            String encName = in.readUTF();
            in.readBoolean(); // not used
            colDescs[i] = new DbColDesc(colName, sqlType, precision, scale, nullable);
            colDescs[i].setFlag(flag);
            colDescs[i].setEncodingName(encName);
        }

        in.readShort();
        in.readInt();
        in.readInt();

        return colDescs;
    }

    /**
     * For each blob column the stream holds an int column index, an int length and the bytes. The
     * bytes go into a temp file named base + ".col" + index. The file is rewound and kept open,
     * keyed by the column descriptor, and its path is added to tmpFile.
     */
    private Hashtable loadBlob(DataInput in, DbRecordModel rmodel, String rptFileName, ArrayList tmpFile) throws IOException {
        Hashtable blobTable = new Hashtable();
        int blobNum = in.readInt();
        for(int i = 0; i < blobNum; i++){
            int colIndex = in.readInt();

            String tempFile = rptFileName + ".col" + colIndex;
            File file = new File(tempFile);
            RAFile bufFile = new RAFile(file, "rw");
            int length = in.readInt();
            copyDataStream(in, length, bufFile);
            DbColDesc colDesc = rmodel.getColDesc(colIndex);
            bufFile.seek(0);
            blobTable.put(colDesc, bufFile);
            tmpFile.add(tempFile);
        }
        return blobTable;
    }

    /**
     * The header gives the record count and the number of records per page. Full pages are read
     * first, then one partial page when there is a remainder. For example, 25 records at 10 per
     * page read pages 0 and 1 in full, then page 2 for the remaining 5. A records-per-page value
     * of zero makes the division throw ArithmeticException.
     */
    private DbBuffer loadRecordData(DataInput in, DbRecordModel rmodel, Hashtable blob) throws IOException {
        int recordNum = in.readInt();
        int recordPerPage = in.readInt();

        NDbBuffer dbBuffer = new NDbBuffer(rmodel, blob, recordPerPage);
        dbBuffer.initFile();
        dbBuffer.setNeedWaitFetch(false);
        dbBuffer.setRecPerPage(recordPerPage);

        // LOAD PAGES
        int pageNum = recordNum / recordPerPage;
        for(int j=0 ;j < pageNum; j++) {
            NDbPage page = null;
            // A single Record is refilled for each row of the page before it is added to the
            // buffer.
            Record record = dbBuffer.getRecordModel().createRecord();

                page = new NDbPage(dbBuffer, j);
                page.read(in);

            for(int i = 0; i < recordPerPage; i++) {
                page.refreshRecord(i, record, false);
                dbBuffer.addRecord(record);
            }
        }

        if (recordNum%recordPerPage>0) {
            Record record = dbBuffer.getRecordModel().createRecord();
            NDbPage page = null;

                page = new NDbPage(dbBuffer, pageNum);
                page.read(in);

            // The row count for the last page comes from getRealRowNumberByRowNumber applied to
            // the remainder, not from the remainder itself.
            for(int i = 0; i < dbBuffer.getRealRowNumberByRowNumber(recordNum%recordPerPage); i++) {
                page.refreshRecord(i, record, false);
                dbBuffer.addRecord(record);
            }
        }

        dbBuffer.finish();
        return dbBuffer;
    }

    /**
     * Copies exactly length bytes in 4096-byte chunks, then the remainder. For example, 10000
     * bytes give two full chunks and a 1808-byte tail. A length of zero copies nothing, and
     * readFully throws EOFException if the input ends early.
     */
    private void copyDataStream(DataInput in, int length, DataOutput dos) throws IOException {
        byte[] tempBytes = new byte[4096];
        for(int loopTime = length / 4096 ; loopTime > 0; loopTime--) {
            in.readFully(tempBytes);
            dos.write(tempBytes);
        }
        int last = length % 4096;
        in.readFully(tempBytes, 0, last);
        dos.write(tempBytes, 0, last);
    }

    /**
     * The layout is an int count followed by each name in writeUTF form. A name whose encoded form
     * is over 65535 bytes throws UTFDataFormatException.
     */
    public void writeReportNames(DataOutput out, String[] rptNames) throws IOException {
        int size = rptNames.length;
        out.writeInt(size);
        for(int i = 0;i< size; i++){
            out.writeUTF(rptNames[i]);
        }
    }

    public String[] loadReportNames(DataInput in) throws IOException {
        int size = in.readInt();
        String[] reportNames = new String[size];
        for(int i = 0;i< size; i++){
            reportNames[i] = in.readUTF();
        }
        return reportNames;
    }

    /**
     * Keys must be Integers and values must be Maps of String to a Vector of String, otherwise the
     * casts fail. The entries are written in the order of the Hashtable's enumeration; the loader
     * rebuilds a table, so order does not matter.
     */
    public void writeRptInfo(DataOutput out, Hashtable infos) throws IOException {
        out.writeInt(infos.size());
        Enumeration hashkeys = infos.keys();
        while (hashkeys.hasMoreElements()) {
            Integer key = (Integer) hashkeys.nextElement();
            out.writeInt(key.intValue());
            saveMapInfoForVector(out, (Map) infos.get(key));
        }
    }

    /**
     * Reads what writeRptInfo writes: an int count, then for each entry an int key and a map in
     * saveMapInfoForVector form.
     */
    public Hashtable loadRptInfo(DataInput in) throws IOException {
        int infoSize = in.readInt();
        Hashtable rptInfos = new Hashtable(infoSize);
        Integer key;
        Map rptInfo;
        for (int i = 0; i < infoSize; i++) {
            key = new Integer(in.readInt());
            rptInfo = loadMapInfoForVector(in);
            rptInfos.put(key, rptInfo);
        }
        return rptInfos;
    }

    /**
     * Each entry is an int key, an int vector size and that many UTF strings; the values must be
     * Vectors of String.
     */
    public void writeDataSetInfo(DataOutput out, Hashtable dataSetInfos) throws IOException {
        out.writeInt(dataSetInfos.size());
        Enumeration hashKeys = dataSetInfos.keys();
        while (hashKeys.hasMoreElements()) {
            Integer key = (Integer) hashKeys.nextElement();
            out.writeInt(key.intValue());
            Vector dataSetInfo = (Vector) dataSetInfos.get(key);
            out.writeInt(dataSetInfo.size());
            for (int i = 0; i < dataSetInfo.size(); i++) {
                out.writeUTF((String) dataSetInfo.elementAt(i));
            }
        }
    }

    /**
     * Mirrors writeDataSetInfo and rebuilds each Vector in stored order.
     */
    public Hashtable loadDataSetInfo(DataInput in) throws IOException {
        int infoSize = in.readInt();
        Hashtable dataSetInfos = new Hashtable(infoSize);
        Integer key;
        Vector dataSetInfo;
        for (int i = 0; i < infoSize; i++) {
            key = new Integer(in.readInt());
            int vectorSize = in.readInt();
            dataSetInfo = new Vector();
            for (int j = 0; j < vectorSize; j++) {
                dataSetInfo.add(in.readUTF());
            }
            dataSetInfos.put(key, dataSetInfo);
        }
        return dataSetInfos;
    }

    /**
     * Map values must be String arrays; this matches loadMapInfoForStrings, which loadparameter
     * uses from version 131585.
     */
    public void writeParameter(DataOutput out, Map parameter) throws IOException {
        saveMapInfoForStrings(out, parameter);
    }

    /**
     * There are three layouts. Below 131073 the parameters are file contents with an int length,
     * copied to a temp .prm file, converted by ParameterConvertor and then deleted; an IOException
     * on this path is wrapped in VersionException. From 131073 up to 131584 each key has one
     * string value, and from 131585 each key has a string array.
     */
    public Map loadparameter(DataInput in, int verNo) throws IOException, VersionException {
        if (verNo < 131073) {
            try {
                String filename = getTempFileName() + ".prm";
                File tempfile = new File(filename);
                writeStreamDataToFile(in, filename);
                Map ret = new ParameterConvertor().prepareFileValues(filename);
                tempfile.delete();
                return  ret;
            } catch (IOException e) {
                throw new VersionException(e);
            }

        } else {
            if (verNo < 131585) {
                return loadMapInfoForString(in);

            } else {
                return loadMapInfoForStrings(in);
            }
        }
    }

    /**
     * Each key must be a String and each value a String[][]. The layout is an int key count; then
     * for each key a UTF key, an int row count, and for each row an int length and its UTF
     * strings. An IOException is wrapped in VersionException with a fixed code.
     */
    protected void writeBindInfo(DataOutput out, Hashtable bindInfo) throws VersionException {
        try {
            Set keys = bindInfo.keySet();
            out.writeInt(keys.size());
            Iterator key = keys.iterator();
            String hashKey;
            while (key.hasNext()) {
                hashKey = (String) key.next();
                out.writeUTF(hashKey);
                String[][] bindMap = (String[][]) bindInfo.get(hashKey);
                int bindMapSize = bindMap.length;
                out.writeInt(bindMapSize);
                for (int i = 0; i < bindMapSize; i++) {
                    String[] subMap = bindMap[i];
                    int infoLength = subMap.length;
                    out.writeInt(infoLength);
                    for (int j = 0; j < infoLength; j++) {
                        out.writeUTF(subMap[j]);
                    }
                }
            }
        } catch (IOException e) {
        	throw new VersionException(407207, e);
        }
    }

    /**
     * Mirrors writeBindInfo and rebuilds each jagged String[][] row by row.
     */
    public Hashtable loadBindInfo(DataInput in) throws IOException {
        int infoSize = in.readInt();
        Hashtable bindInfos = new Hashtable(infoSize);
        String hashKey;
        String[][] bindInfo;
        String[] info;
        for (int k = 0; k < infoSize; k++) {
            hashKey = in.readUTF();
            int mapSize = in.readInt();
            bindInfo = new String[mapSize][];
            for (int i = 0; i < mapSize; i++) {
                int infoLength = in.readInt();
                info = new String[infoLength];
                for (int j = 0; j < infoLength; j++) {
                    info[j] = in.readUTF();
                }
                bindInfo[i] = info;
            }
            bindInfos.put(hashKey, bindInfo);
        }
        return bindInfos;
    }

    /**
     * Writes a long length and then the file's bytes in 4096-byte chunks plus a tail. For example,
     * 5000 bytes give one chunk and 904 bytes. The file is closed in finally but deleted only when
     * the copy succeeds. The long prefix matches the newer branch of getStream.
     */
    private void writeStream(DataOutput out, String tempFileName) throws IOException {
        File tempFile = new File(tempFileName);
        DataInputStream tempstream = new DataInputStream(new FileInputStream(tempFile));
        try {
        byte[] tempBytes = new byte[4096];
        long length = tempFile.length();
        out.writeLong(length);
        for (long loopTime = length / 4096; loopTime > 0; loopTime--) {
            tempstream.readFully(tempBytes);
            out.write(tempBytes);
        }
        int last = (int) (length % 4096);
        tempstream.readFully(tempBytes, 0, last);
        out.write(tempBytes, 0, last);
        } finally {
            tempstream.close();
        }
        tempFile.delete();
    }

    private void writeZippedStream(PJFDataOutput out, String tempFileName) throws IOException{
        ZipToolkit.zip(out, new File(tempFileName));
    }

    private void UnZipStream(PJFDataInput in, File file) throws IOException{
        ZipToolkit.unzip(in, file);
    }

    /**
     * Reads a block with an int length prefix fully into memory and returns it as a byte-array
     * stream.
     */
    private InputStream getStream(DataInput in) throws IOException {
        int length = in.readInt();
        ByteArrayOutputStream tempstream = new ByteArrayOutputStream(length);
        byte[] tempBytes = new byte[4096];
        for (long loopTime = length / 4096; loopTime > 0; loopTime--) {
            in.readFully(tempBytes);
            tempstream.write(tempBytes);
        }
        int last = length % 4096;
        in.readFully(tempBytes, 0, last);
        tempstream.write(tempBytes, 0, last);
        InputStream inputStream = new ByteArrayInputStream(tempstream.toByteArray());
        tempstream.close();
        return inputStream;
    }

    /**
     * The width of the length prefix depends on the stream version: an int below 131329 and a long
     * otherwise, as writeStream writes. The bytes are copied in 4096-byte chunks plus a tail, and
     * the file is closed in finally.
     */
    private void getStream(PJFDataInput in, File tempFile) throws IOException {
        FileOutputStream tempstream = new FileOutputStream(tempFile);
        try {
        byte[] tempBytes = new byte[4096];
        long length;
        int last;
        if (in.getVersion() < 131329) {
            length = in.readInt();
            for (long loopTime = length / 4096; loopTime > 0; loopTime--) {
                in.readFully(tempBytes);
                tempstream.write(tempBytes);
            }
            last = (int) (length % 4096);
        } else {
            length = in.readLong();
            for (long loopTime = length / 4096; loopTime > 0; loopTime--) {
                in.readFully(tempBytes);
                tempstream.write(tempBytes);
            }
            last = (int) (length % 4096);
        }
        in.readFully(tempBytes, 0, last);
        tempstream.write(tempBytes, 0, last);
        } finally {
            tempstream.close();
        }
    }

    /**
     * Returns the temp directory with a separator, followed by a random int, which can be
     * negative, e.g. "/tmp/" + "-1234". Callers add their own suffixes such as ".cat" or ".prm".
     */
    String getTempFileName() {
        String tempPath = this.tempPath;
        if (!tempPath.endsWith(File.separator)) {
            tempPath += File.separator;
        }
        return tempPath + random.nextInt();
    }

    /**
     * An empty prefix is replaced with a random number; TempFile creates the file in tempPath.
     */
    public File getTempFile(String preFix) {
        if (preFix.equals(""))
            return new TempFile(tempPath, String.valueOf(random.nextInt())).createTempFile();
        else
            return new TempFile(tempPath, preFix).createTempFile();
    }

    /**
     * The layout is an int count, then for each key a UTF key, an int vector size and that many
     * UTF strings. Keys must be Strings and values Vectors of String.
     */
    public void saveMapInfoForVector(DataOutput out, Map map) throws IOException {
        Set keys = map.keySet();
        out.writeInt(keys.size());
        Iterator iterator = keys.iterator();
        String key;
        Vector vector;
        int size;
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            out.writeUTF(key);
            vector = (Vector) map.get(key);
            size = vector.size();
            out.writeInt(size);
            for (int j = 0; j < size; j++) {
                out.writeUTF((String) vector.get(j));
            }
        }
    }

    /**
     * Mirrors saveMapInfoForVector and returns a HashMap sized to the stored count.
     */
    public Map loadMapInfoForVector(DataInput in) throws IOException {
        int mapSize = in.readInt();
        Map mapInfo = new HashMap(mapSize);
        String key;
        Vector vector;
        for (int i = 0; i < mapSize; i++) {
            key = in.readUTF();
            int vectorSize = in.readInt();
            vector = new Vector(vectorSize);
            for (int j = 0; j < vectorSize; j++) {
                vector.add(in.readUTF());
            }
            mapInfo.put(key, vector);
        }
        return mapInfo;
    }

    /**
     * For each key, writes the UTF key followed by its single String value, after the count.
     */
    public void saveMapInfoForString(DataOutput out, Map map) throws IOException {
        Set keys = map.keySet();
        out.writeInt(keys.size());
        Iterator iterator = keys.iterator();
        String key;
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            out.writeUTF(key);
            out.writeUTF((String) map.get(key));
        }
    }

    /**
     * Values must be String arrays; each is written as an int length followed by its strings.
     */
    public void saveMapInfoForStrings(DataOutput out, Map map) throws IOException {
        Set keys = map.keySet();
        out.writeInt(keys.size());
        Iterator iterator = keys.iterator();
        String key;
        String[] valuse;
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            valuse = (String[]) map.get(key);
            out.writeUTF(key);
            out.writeInt(valuse.length);
            for (int i = 0; i < valuse.length; i++) {
                out.writeUTF(valuse[i]);
            }
        }
    }

    /**
     * Values must be Integers; each entry is a UTF key followed by an int.
     */
    public void saveMapInfoForInteger(DataOutput out, Map map) throws IOException {
        Set keys = map.keySet();
        out.writeInt(keys.size());
        Iterator iterator = keys.iterator();
        String key;
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            out.writeUTF(key);
            out.writeInt(((Integer)map.get(key)).intValue());
        }
    }

    /**
     * Each entry is two UTF reads: the key first, then the value, since Java evaluates arguments
     * left to right.
     */
    public Map loadMapInfoForString(DataInput in) throws IOException {
        int mapSize = in.readInt();
        Map parameter = new HashMap(mapSize);
        for (int i = 0; i < mapSize; i++) {
            parameter.put(in.readUTF(), in.readUTF());
        }
        return parameter;
    }

    /**
     * Mirrors saveMapInfoForStrings and rebuilds a String array for each key.
     */
    public Map loadMapInfoForStrings(DataInput in) throws IOException {
        int mapSize = in.readInt();
        Map parameter = new HashMap(mapSize);
        String key;
        String[] values;
        for (int i = 0; i < mapSize; i++) {
            key = in.readUTF();
            int len = in.readInt();
            values = new String[len];
            for(int j = 0; j < len; j++) {
                values[j] = in.readUTF();
            }
            parameter.put(key, values);
        }
        return parameter;
    }

    /**
     * Mirrors saveMapInfoForInteger; each value is boxed as an Integer.
     */
    public Map loadMapInfoForInteger(DataInput in) throws IOException {
        int mapSize = in.readInt();
        Map rtMap = new HashMap(mapSize);
        for (int i = 0; i < mapSize; i++) {
            rtMap.put(in.readUTF(), new Integer(in.readInt()));
        }
        return rtMap;
    }

    /**
     * Joins the index, the name and the name's length; for example, getKey(3, "sales") returns
     * "3sales5".
     */
    public String getKey(int indx, String dataSetName) {
        return indx + dataSetName + dataSetName.length();
    }

    /**
     * Reads an int length; a file is created and filled only when the length is positive, so zero
     * or a negative value creates no file. Closing the DataOutputStream also closes fo, and the
     * second close in finally does nothing further.
     */
    private void writeStreamDataToFile(DataInput in, String tempName) throws IOException, FileNotFoundException {
        int length = in.readInt();
        if(length > 0) {
            FileOutputStream fo = new FileOutputStream(tempName);
            try {
            DataOutput dos = new DataOutputStream(fo);
            copyDataStream(in, length, dos);
            ((DataOutputStream) dos).close();
            } finally {
                fo.close();
            }
        }
    }

    /**
     * Looks up the entry address for cqrs, which must exist or the unboxing throws
     * NullPointerException. It reads a long pointer to the table and then an int count. Each entry
     * is a UTF report name and a long pointer to a list of long addresses. After reading a list,
     * the next name is read from where that list ends, so each name must directly follow the
     * previous list in the file.
     */
    public Hashtable readCQRsAddressTable(Hashtable addressTable, String cqrs, RandomInputable raf) throws IOException {
        Long temp = (Long) addressTable.get(cqrs);
        raf.seek(temp.longValue());
        long tableAddr = raf.readLong();
        raf.seek(tableAddr);
        raf.getPosition();

        int size = raf.readInt();
        Hashtable cqrsTable = new Hashtable(size);
        for (int i = 0; i < size; i++) {
            ArrayList subTable = new ArrayList();
            String reportName = raf.readUTF();
            long subAddress = raf.readLong();
            raf.seek(subAddress);
            int subSize = raf.readInt();

            for (int j = 0; j < subSize; j++) {
                subTable.add(new Long(raf.readLong()));
            }
            cqrsTable.put(reportName, subTable);
        }
        return cqrsTable;
    }

    /**
     * @param cqrsAddressTable
     *  key - report name without extension
     * value - list of addresses in the raf file
     * @param in
     */
    public String[] loadCQRFiles(Hashtable cqrsAddressTable, RandomInputable in, String reportName) throws IOException {
        // Each address points to a UTF suffix, a long length and that many bytes, which are copied
        // into a temp file named base plus suffix. The returned array has one slot per address.
        String tempFileName = getTempFileName(); // = tempPath + File.separator + random.nextInt();
        // The key is the report name without its last extension. A name with no dot gives
        // lastIndexOf -1, and substring then throws StringIndexOutOfBoundsException.
        ArrayList cqrTable = (ArrayList)cqrsAddressTable.get(reportName.substring(0, reportName.lastIndexOf(".")));
        int size = cqrTable.size();
        String[]table = new String[size];
        // Slot 0 is reserved for the file with an empty suffix and slot 1 for ".desc". Every other
        // suffix fills slots from index 2 onward, in order.
        int colIdx = 2;
        String suffix;
        for (int i = 0; i < size; i++) {
            in.seek(((Long)cqrTable.get(i)).longValue());
            suffix = in.readUTF();
            String tempFile = tempFileName + suffix;
            File file = new File(tempFile);
            // Rejects a suffix that would put the file in another directory or under a name that
            // does not start with the base name, such as "/../x".
            if (!isNamedAfter(file, new File(tempFileName))) {
                throw new IOException("Invalid file name suffix: " + suffix);
            }
            RAFile doc = new RAFile(file, "rw");
            try {
            // Copies the content in 4096-byte chunks, then the tail; the file is closed in
            // finally.
            long fileLength = in.readLong();
            byte[] buf = new byte[4096];
			 for (long loop = fileLength / 4096; loop > 0; loop--) {
			     in.readFully(buf);
			     doc.write(buf);
			 }
			 int last = (int) fileLength % 4096;
	         in.readFully(buf, 0, last);
	         doc.write(buf, 0, last);
            } finally {
                doc.close();
            }
	         if (suffix.equals("")) {
				table[0] = tempFile;
			} else if (suffix.equals(".desc")){
				table[1] = tempFile;
			} else {
				table[colIdx] = tempFile;
				colIdx++;
			}
        }
        return table;
    }

    /**
     * Both files are made canonical first. The result is true only when the target is in the same
     * directory as the prefix and its name starts with the prefix's name. For example,
     * /tmp/123.desc against /tmp/123 is true, and /tmp/sub/123x is false.
     */
    private static boolean isNamedAfter(File file, File prefixFile) throws IOException {
        File target = file.getCanonicalFile();
        File prefix = prefixFile.getCanonicalFile();
        File parent = target.getParentFile();
        return parent != null && parent.equals(prefix.getParentFile())
                && target.getName().startsWith(prefix.getName());
    }

    /**
     * Keys must be Strings and values Booleans; the layout is an int count, then a UTF key and a
     * boolean for each entry. An IOException is wrapped in VersionException.
     */
    public void writePrecision(DataOutputStream out, Hashtable precision) throws VersionException {
        try {
            Enumeration keys = precision.keys();
            out.writeInt(precision.size());
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                out.writeUTF(key);
                out.writeBoolean(((Boolean) precision.get(key)).booleanValue());
            }
        } catch (IOException e) {
            throw new VersionException(e);
        }
    }

    /**
     * Mirrors writePrecision; an IOException is wrapped in VersionException.
     */
    public Hashtable readPrecision(DataInput in) throws VersionException {
        Hashtable precision = new Hashtable();
        try {
            int size = in.readInt();
            String key;
            boolean b;
            for (int i = 0; i < size; i++) {
                key = in.readUTF();
                b = in.readBoolean();
                precision.put(key, new Boolean(b));
            }
            return precision;
        } catch (IOException e) {
            throw new VersionException(e);
        }
    }

    /**
     * A leading true marks a null vector, and nothing else is written after it. Otherwise the
     * layout is an int size, then for each entry an int pIndex, UTF view name, report name and id,
     * then an int sIndex. Each element must be an RSDRptInfo.
     */
    public void saveIdxInfoForVrctor(DataOutputStream out, Vector indexInfo) throws VersionException {
        try {
            if (indexInfo == null) {
                out.writeBoolean(true);
                return;
            } else {
                out.writeBoolean(false);
            }
            out.writeInt(indexInfo.size());
            RSDRptInfo rptInfo;
            for (int i = 0; i < indexInfo.size(); i++) {
                rptInfo = (RSDRptInfo) indexInfo.get(i);
                out.writeInt(rptInfo.getPIndex());
                out.writeUTF(rptInfo.getViewName());
                out.writeUTF(rptInfo.getRptName());
                out.writeUTF(rptInfo.getId());
                out.writeInt(rptInfo.getSIndex());
            }
        } catch (IOException e) {
            throw new VersionException(e);
        }
    }

    /**
     * Returns null when the leading flag is true and an empty Vector when the stored size is zero;
     * the fields are read in the same order saveIdxInfoForVrctor writes them.
     */
    public Vector loadIdxInfoForVrctor(DataInput in) throws VersionException {
        try {
            Vector indexInfo = null;
            boolean isNull = in.readBoolean();
            if (!isNull) {
                indexInfo = new Vector();
            } else {
                return indexInfo;
            }
            int size = in.readInt();
            int pIndex, sIndex;
            String viewName, rptName, sId;
            RSDRptInfo rptInfo;
            for (int i = 0; i < size; i++) {
                pIndex = in.readInt();
                viewName = in.readUTF();
                rptName = in.readUTF();
                sId = in.readUTF();
                sIndex = in.readInt();
                rptInfo = new RSDRptInfo(pIndex, viewName, rptName, sId, sIndex);
                indexInfo.add(rptInfo);
            }
            return indexInfo;
        } catch (IOException e) {
            throw new VersionException(e);
        }
    }

    /**
     * Copies in 1024-byte chunks and overwrites the destination. If the source does not exist, it
     * does nothing and throws nothing. The output stream is closed before the input, each in its
     * own finally.
     */
    public void copyFile(String srcFileName, String dirtFileName) throws IOException{
        File srcFile = new File(srcFileName);
        if(srcFile.exists()){
            FileInputStream ins = new FileInputStream(srcFile);
            try {
            FileOutputStream outs = new FileOutputStream(dirtFileName);
            try {
            byte[] buffer = new byte[1024];
            int len;
            while((len = ins.read(buffer))!=-1){
                outs.write(buffer, 0, len);
            }
            } finally {
                outs.close();
            }
            } finally {
                ins.close();
            }
        }
    }
}
