package jet.ie;

import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.swap.RelationPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.dataengine.api.DSException;

/**
 * A relation pool filled step by step: records are read from the reader only when a relation
 * moves past the records read so far.
 */
public class SelfIncreaseRelationPool extends RelationPool {

	/** Where the records come from. */
	private final IRecordReader reader;

	private final String name;

	/** The records read, each as long as the data length it was read with. */
	private List<byte[]> records = new ArrayList<byte[]>();

	public SelfIncreaseRelationPool(String name, RelationMetaData metaData, IRecordReader reader) {
		super(name, metaData);
		this.name = name;
		this.reader = reader;
	}

	/** Keeps a copy of the bytes the record was read with (setDataLength), so the record may be reused. */
	@Override
	public void appendRecord(VersionRecord versionRecord) {
		records.add(Arrays.copyOf(versionRecord.getRecordData(), versionRecord.getDataLength()));
	}

	@Override
	public long getRecordCount() {
		return records.size();
	}

	@Override
	public byte[] getRecordData(long position) {
		return records.get((int) position - 1);
	}

	@Override
	public void close() throws DSException {
		super.close();
		records = new ArrayList<byte[]>();
	}

	/** A relation that reads the records it moves to from the reader first. */
	@Override
	public ARelation createRelation() throws DSException {
		return new SelfIncreaseRelation(name, this);
	}

	/** How many records have been read into the pool. */
	public long getRecordsRead() {
		return reader.getRecordsRead();
	}

	/** Reads up to count more records into the pool; at the reader's end the pool is finished. */
	public void readRecord(long count) throws IOException {
		for (long i = 0; i < count; i++) {
			ITuple record = reader.readRecord();
			if (record == null) {
				appendFinished();
				return;
			}
			appendRecord((VersionRecord) record);
		}
	}

}
