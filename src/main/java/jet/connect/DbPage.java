package jet.connect;

import java.io.DataInput;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One page of a record buffer: the data of recordPerPage records.
 */
public class DbPage {

	protected DbBuffer buffer;
	protected int pageNumber;

	public DbPage(DbBuffer buffer, int pageNumber) {
		this.buffer = buffer;
		this.pageNumber = pageNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	/** Reads the page data from the stream. */
	public void read(DataInput in) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Reads the page data from the buffer file, at its current position. */
	public void readFromFile(RandomAccessFile file) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The variable-length columns of the page, one for each blob column of the buffer. */
	public DbColumn[] getBlobColumns() {
		throw new UnsupportedOperationException("not written yet");
	}
}
