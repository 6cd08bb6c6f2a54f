package jet.connect;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A buffer of records, kept in pages of recordPerPage records, in memory or in a temporary file;
 * variable-length columns (blobs) are kept in files of their own.
 */
public class DbBuffer {

	protected boolean cacheToFile;
	protected RandomAccessFile bufFile;
	protected File tempFile;
	protected boolean bNeedWaitFetch = true;
	protected int currentEnd;
	protected int recordPerPage = 1;
	protected DbPage lastPage;
	protected DbRecordModel recordModel;
	/** Blob tables: column description to the file holding its data. */
	protected Hashtable blobs;
	protected Vector blobFiles = new Vector();

	public DbBuffer() {
	}

	/**
	 * @param cacheToFile	keep the pages in a temporary file
	 * @param recordModel	the column layout
	 * @param blobs			column description to the file of its variable-length data
	 * @param recordCount	the number of records already there
	 * @param recordPerPage	records in one page
	 * @param pageCacheSize	pages kept in memory
	 */
	public DbBuffer(boolean cacheToFile, DbRecordModel recordModel, Hashtable blobs,
			int recordCount, int recordPerPage, int pageCacheSize) {
		this.cacheToFile = cacheToFile;
		this.recordModel = recordModel;
		this.blobs = blobs;
		this.currentEnd = recordCount;
		this.recordPerPage = recordPerPage;
	}

	public DbRecordModel getRecordModel() {
		return recordModel;
	}

	public DbColDesc[] getColDescs() {
		return recordModel.getColDescs();
	}

	public void setRecPerPage(int recordPerPage) {
		this.recordPerPage = recordPerPage;
	}

	public void setNeedWaitFetch(boolean b) {
		bNeedWaitFetch = b;
	}

	/** The number of records in the buffer. */
	public int getCurrentEnd() {
		return currentEnd;
	}

	public int getPageNumberByRowNumber(int row) {
		return row / recordPerPage;
	}

	/** The number of rows of a page holding the given count of rows (rows are not padded). */
	public int getRealRowNumberByRowNumber(int row) {
		return row;
	}

	/**
	 * The number of bytes that a DECIMAL/NUMERIC value of the column takes: the two's complement
	 * of the largest unscaled value of its precision (38 digits when the precision is unknown).
	 */
	public static int decimalNeedBytes(DbColDesc desc) {
		int precision = desc.getPrecision() > 0 ? desc.getPrecision() : 38;
		int bits = BigInteger.TEN.pow(precision).subtract(BigInteger.ONE).bitLength() + 1;
		return (bits + 7) / 8;
	}

	/** Prepares the buffer's storage. */
	public void initFile() throws IOException {
		if (cacheToFile && bufFile == null)
			createTempFile();
	}

	/** Creates the temporary file that holds the pages. */
	protected void createTempFile() throws IOException {
		tempFile = File.createTempFile("dbbuf", ".tmp");
		tempFile.deleteOnExit();
		bufFile = new RandomAccessFile(tempFile, "rw");
	}

	/** The number of variable-length (blob) columns. */
	public int getBlobCount() {
		return blobs == null ? 0 : blobs.size();
	}

	/** The files of the blob columns. */
	public Vector getBlobFiles() {
		return blobFiles;
	}

	/** The size in bytes of one record in a page. */
	public int getRecordSize() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The addresses of the blobs of a record, one for each blob column. */
	protected long[] getBlobEntrys(int recordIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The page holding the given record. */
	protected DbPage getPageOfTheRow(int recordIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Keeps the page among the pages held in memory. */
	protected void cacheThePage(DbPage page) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Appends a copy of the record's cells. */
	public void addRecord(Record record) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Fills the record's cells (and group values unless bWithoutGroup) from the buffer. */
	public void refreshRecord(Record record, boolean bWithoutGroup) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Marks the buffer complete: no more records come. */
	public void finish() {
		bNeedWaitFetch = false;
	}

	/** Closes and deletes the temporary files. */
	public void close() throws SQLException {
		try {
			if (bufFile != null)
				bufFile.close();
			for (int i = 0; i < blobFiles.size(); i++)
				((RandomAccessFile) blobFiles.elementAt(i)).close();
		} catch (IOException e) {
			// the files are deleted anyway
		}
		bufFile = null;
		if (tempFile != null)
			tempFile.delete();
	}
}
