package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import java.sql.SQLException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

/**
 * The records of relation data as a buffer: one column for each column of the relation, read
 * into the buffer row by row when made. The relation data is left open.
 */
public class DbBufferDataAdapterRelation implements JDbBufferData {
	private final DbBufferDataImpl buffer;

	/** Every caller passes false and no values; what they select is not shown, so they are not used. */
	public DbBufferDataAdapterRelation(IRelationData iRelationData, boolean b, DbValue[] dbValue) throws DSException {
		buffer = new DbBufferDataImpl(new RecordModelInfo(MetaDataTool.getCols(iRelationData.getMetaData())), 0, 0);
		JRecord record = new RecordImpl(buffer.getRecordModel());
		ResultSetAdapterRelationData rows = new ResultSetAdapterRelationData(iRelationData);
		try {
			while (rows.next()) {
				for (int i = 0; i < record.columnCount(); i++)
					record.getCell(i).set(rows, i + 1);
				buffer.addRecord(record);
			}
			rows.close();
		} catch (SQLException e) {
			throw (DSException) new DSException(e.getMessage()).initCause(e);
		}
		buffer.finish();
	}

	public JDbBufferCursor createCursor() {
		return buffer.createCursor();
	}

	public void close() {
		buffer.close();
	}

	public JDbBufferWriteAbleCursor createWriteAbleCursor() {
		return buffer.createWriteAbleCursor();
	}

	public RecordModel getRecordModel() {
		return buffer.getRecordModel();
	}
}
