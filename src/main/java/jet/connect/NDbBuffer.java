package jet.connect;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A record buffer loaded from a saved result (pages read from a stream or a file).
 */
public class NDbBuffer extends DbBuffer {

	protected File file;

	public NDbBuffer(DbRecordModel recordModel, Hashtable blobs, int recordPerPage) {
		super(false, recordModel, blobs, 0, recordPerPage, 4);
	}

	/** A buffer of recordNum records to be read from the file by {@link #Read()}. */
	public NDbBuffer(DbRecordModel recordModel, File file, Hashtable blobs, int recordNum) {
		super(false, recordModel, blobs, recordNum, 1, 4);
		this.file = file;
	}

	/** Reads the records from the file given at construction. */
	public void Read() throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}
}
