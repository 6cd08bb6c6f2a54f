package jet.ie;

import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.swap.RelationPool;

import java.io.IOException;

/**
 * A relation pool filled step by step: records are read from the reader only when a relation
 * moves past the records read so far.
 */
public class SelfIncreaseRelationPool extends RelationPool {

	/** Where the records come from. */
	private final IRecordReader reader;

	public SelfIncreaseRelationPool(String name, RelationMetaData metaData, IRecordReader reader) {
		super(name, metaData);
		this.reader = reader;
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
