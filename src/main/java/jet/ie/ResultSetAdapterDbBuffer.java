package jet.ie;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import jet.connect.DbBuffer;

/**
 * A JDBC ResultSet over the records of a DbBuffer loaded from a result file; the temporary files
 * the load wrote are deleted when it is closed. It reads no relation: the ResultSet methods it
 * does not override are those of ResultSetAdapterRelationData.
 */
public class ResultSetAdapterDbBuffer extends ResultSetAdapterRelationData {

	/** The records. */
	private final DbBuffer dbBuffer;

	/** The temporary files written while the buffer was loaded. */
	private final ArrayList delTempFileList;

	/** Whether the buffer was loaded from a cached query result. */
	private boolean bufferType;

	private boolean closed;

	public ResultSetAdapterDbBuffer(DbBuffer dbBuffer, ArrayList delTempFileList) {
		this.dbBuffer = dbBuffer;
		this.delTempFileList = delTempFileList;
	}

	public void setBufferType(boolean bufferType) {
		this.bufferType = bufferType;
	}

	public boolean next() throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Closes the buffer and deletes the temporary files of the load. */
	public void close() throws SQLException {
		if (closed)
			return;
		closed = true;
		dbBuffer.close();
		if (delTempFileList != null) {
			for (int i = 0; i < delTempFileList.size(); i++) {
				Object f = delTempFileList.get(i);
				if (f != null)
					new File(f.toString()).delete();
			}
			delTempFileList.clear();
		}
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	public int getInt(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}
}
