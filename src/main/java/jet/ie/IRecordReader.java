package jet.ie;

import com.mirevo.dataservice.relational.ITuple;

import java.io.IOException;

/** Reads the records of a result one after another. */
public interface IRecordReader {

	/** The next record, or null when every record has been read. */
	ITuple readRecord() throws IOException;

	/** How many records have been read so far. */
	long getRecordsRead();
}
