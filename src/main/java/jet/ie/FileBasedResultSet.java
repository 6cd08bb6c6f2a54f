/*
 * Reads a row set from a binary stream. The constructor decodes a column header into relation
 * metadata, then readRecord pulls one length-prefixed record at a time until the declared record
 * count is reached. The relation pool built here is handed this reader, and one VersionRecord and
 * its byte buffer are reused for every record.
 */
package jet.ie;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.relational.Attribute;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import java.io.DataInput;
import java.io.IOException;

import jet.dataengine.api.DSException;

public class FileBasedResultSet extends ResultSetAdapterRelationData implements IRecordReader {
	protected long recordCount;

	@Override
	public long getRecordCount() {
		return recordCount;
	}

	protected long recordsRead = 0;

	protected IRelationData relationData;
	protected RelationMetaData relationMetaData;
	protected VersionRecord rsdRecord;
	protected Buffered4ReadRsd readBuff;

	protected byte[] data;

	/**
	 * Header layout per column: an int SQL type, a UTF name, an int precision, a short scale, a
	 * short nullability flag, one short that is read and discarded, and a boolean currency flag. A
	 * long record count follows the columns. Record bytes after the header are read through
	 * Buffered4ReadRsd, which receives the isZip flag.
	 */
	public FileBasedResultSet(DataInput in, boolean isZip) throws DSException, IOException {
		int columnCount = in.readShort();
		if (columnCount < 0)
			throw new IOException("Invalid column count: " + columnCount);
		JAttribute[] attributeSet = new JAttribute[columnCount];
		for (int i = 0; i < columnCount; i++) {
			int colType = Types.sqlTypeToType(in.readInt());
			String colName = in.readUTF();
			if ("".equals(colName))
				colName = "NULL";
			int precision = in.readInt();
			short scale = in.readShort();
			short nullAble = in.readShort();
			in.readShort();
			boolean currency = in.readBoolean();
			attributeSet[i] = new Attribute(colName, colType, precision, scale, precision, nullAble, currency);
		}
		recordCount = in.readLong();
		relationMetaData = new RelationMetaData(attributeSet);
		relationData = new SelfIncreaseRelationPool(null, relationMetaData, this);

		rsdRecord = new VersionRecord(relationMetaData);
		data = rsdRecord.getRecordData();

		readBuff = new Buffered4ReadRsd(in, isZip);
		super.init(relationData);
	}

	/** The relation data the records read make up. */
	public IRelationData getBasedRelationData() {
		return relationData;
	}

	public long getRecordsRead() {
		return recordsRead;
	}

	@Override
	public ITuple readRecord() throws IOException {
		// Returns null once recordCount records have been read, without touching the stream again.
		if (recordsRead >= recordCount) {
			return null;
		}
		int recordSize = readBuff.readInt();
		if (recordSize < 0)
			throw new IOException("Invalid record size: " + recordSize);
		rsdRecord.setDataLength(recordSize);
		// The buffer only grows. A 100-byte record arriving with a 64-byte buffer resizes it; a
		// later 30-byte record reuses the larger buffer, and setDataLength marks just 30 bytes as
		// valid.
		if (data.length < recordSize) {
			rsdRecord.resetRecordSize(recordSize);
			data = rsdRecord.getRecordData();
		}
		readBuff.stuffData(data, recordSize);
		recordsRead++;
		// The same record object is returned on each call.
		return rsdRecord;
	}
}
