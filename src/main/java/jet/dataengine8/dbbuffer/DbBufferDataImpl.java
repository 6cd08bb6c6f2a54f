package jet.dataengine8.dbbuffer;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.relational.Attribute;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;
import com.mirevo.dataservice.relational.swap.RelationPool;
import java.util.ArrayList;
import java.util.List;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.ie.VersionRecord;

/**
 * A buffer of records of one record model: records are appended by copy, then read through
 * cursors. Cursor positions run from 1 to the record count; 0 is before the first record.
 */
public class DbBufferDataImpl implements JDbBufferData {
	private final RecordModel recordModel;
	private List<DbValue[]> rows = new ArrayList<DbValue[]>();

	public DbBufferDataImpl(RecordModelInfo recordModelInfo, int i, int i2) {
		this.recordModel = new RecordModel(recordModelInfo);
	}

	/** Appends a copy of the record's values, so the record may be refilled and added again. */
	public void addRecord(JRecord jRecord) {
		DbValue[] row = new DbValue[recordModel.countColumns()];
		for (int i = 0; i < row.length; i++) {
			row[i] = DbValue.makeDbValue(recordModel.getColDesc(i));
			row[i].set(jRecord.getCell(i));
		}
		rows.add(row);
	}

	public void close() {
		rows = null;
	}

	public JDbBufferCursor createCursor() {
		return new Cursor();
	}

	public JDbBufferWriteAbleCursor createWriteAbleCursor() {
		return new WriteAbleCursor();
	}

	/** Ends the appending. */
	public void finish() {
	}

	/**
	 * The records as relation data: one column for each column of the record model, of the data
	 * engine type of its SQL type.
	 */
	public RelationPool getRd() throws DSException {
		DbColDesc[] cols = recordModel.getColDescs();
		JAttribute[] attrs = new JAttribute[cols.length];
		for (int i = 0; i < cols.length; i++) {
			DbColDesc c = cols[i];
			attrs[i] = new Attribute(c.getColName(), Types.sqlTypeToType(c.getSqlType()), c.getPrecision(), c.getScale(),
					c.getPrecision(), c.getNullable(), c.isCurrency(), c.isReadOnly(), c.isConstant());
		}
		RelationMetaData md = new RelationMetaData(attrs);
		RelationPool pool = new RelationPool("", md);
		VersionRecord record = new VersionRecord(md);
		for (DbValue[] row : rows) {
			record.reset();
			for (int i = 0; i < row.length; i++)
				Relation4ResultSetPool.putValue(record, attrs[i].getDataType(), row[i].getObject());
			pool.appendRecord(record);
		}
		pool.appendFinished();
		return pool;
	}

	public RecordModel getRecordModel() {
		return recordModel;
	}

	/** Fills cells with the values of the record at the 1-based position; 0 or less, or past the last (no record), clears them. */
	void read(int position, DbValue[] cells) {
		if (position <= 0 || position > rows.size()) {
			for (int i = 0; i < cells.length; i++)
				cells[i].setNull();
			return;
		}
		DbValue[] row = rows.get(position - 1);
		for (int i = 0; i < cells.length; i++)
			cells[i].set(row[i]);
	}

	/** Sets the column of the record at the 1-based position to value. */
	void write(int position, int column, DbValue value) {
		rows.get(position - 1)[column].set(value);
	}

	/**
	 * A cursor that also appends: each record added is copied in (type 1, a buffer of its own
	 * record model), and its position is the new record count.
	 */
	private class WriteAbleCursor extends Cursor implements JDbBufferWriteAbleCursor {
		public int addRecord(JRecord jRecord) {
			DbBufferDataImpl.this.addRecord(jRecord);
			return rows.size();
		}

		public int addRecord(JRecord jRecord, int sourcePos) {
			return addRecord(jRecord);
		}

		public void finish() {
			DbBufferDataImpl.this.finish();
		}

		public int getType() {
			return 1;
		}
	}

	private class Cursor implements JDbBufferCursor {
		private int position = 0;
		private boolean closed = false;

		private void checkClose() throws DSException {
			if (closed || rows == null)
				throw new DSException(6801, new String[] { "The cursor has closed" });
		}

		public void beforeFirst() throws DSException {
			checkClose();
			position = 0;
		}

		public void close() {
			position = 0;
			closed = true;
		}

		public JRecord createRecord() throws DSException {
			checkClose();
			return new RecordImpl(recordModel, this, DbBufferDataImpl.this);
		}

		public int getCurrentEnd() {
			return rows.size();
		}

		public int getPosition() throws DSException {
			checkClose();
			return position;
		}

		public JRecordModel getRecordModel() {
			return recordModel;
		}

		/** 2 where the buffer holds no record, else 3. */
		public int isNoRecord() throws DSException {
			checkClose();
			return rows.isEmpty() ? 2 : 3;
		}

		public boolean next() throws DSException {
			checkClose();
			position++;
			return position <= rows.size();
		}

		/** A negative position counts back from the last record (-1 is the last). */
		public void setPosition(int i) throws DSException {
			checkClose();
			int p = i >= 0 ? i : rows.size() + i + 1;
			if (p < 0 || p > rows.size())
				throw new DSException(6800, new String[] { "bound of index" });
			position = p;
		}

		public int size() throws DSException {
			checkClose();
			return rows.size();
		}
	}
}
