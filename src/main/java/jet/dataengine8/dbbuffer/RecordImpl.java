package jet.dataengine8.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.util.DbValueable;

/**
 * A record of a record model: one cell for each column of the model, in column order, each an
 * empty (null) value of its column's type until set.
 */
public class RecordImpl implements JRecord {
	private final RecordModel recordModel;
	private final DbValue[] cells;
	/** The record's place in its buffer; position and record index are the same here. */
	private int recordIndex;
	private JDbBufferCursor dependCursor;
	private DbBufferDataImpl buffer;

	/** A record of a cursor of the buffer: refresh reads the buffer's record at its position. */
	RecordImpl(RecordModel recordModel, JDbBufferCursor dependCursor, DbBufferDataImpl buffer) {
		this(recordModel);
		this.dependCursor = dependCursor;
		this.buffer = buffer;
	}

	public RecordImpl(RecordModel recordModel) {
		this.recordModel = recordModel;
		DbColDesc[] cols = recordModel.getColDescs();
		this.cells = new DbValue[cols.length];
		for (int i = 0; i < cols.length; i++)
			cells[i] = DbValue.makeDbValue(cols[i]);
	}

	public int columnCount() {
		return cells.length;
	}

	/** By the descriptor's column index, or by its name where the index is -1. */
	public DbValue getCell(DbColDesc dbColDesc) {
		if (dbColDesc.getColIndex() == -1)
			return getCell(dbColDesc.getColName());
		return getCell(dbColDesc.getColIndex());
	}

	public DbValue getCell(int i) {
		return cells[i];
	}

	public DbValue getCell(String s) {
		return getCell(indexOfCell(s));
	}

	public JDbBufferCursor getDependCursor() {
		return dependCursor;
	}

	public int getPosition() {
		return recordIndex;
	}

	public int getRecordIndex() {
		return recordIndex;
	}

	public JRecordModel getRecordModel() {
		return recordModel;
	}

	public int getRowID() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValueable getValue(int i) {
		return getCell(i);
	}

	public DbValueable getValue(String s) {
		return getCell(s);
	}

	/** The record's own cells, not copies. */
	public DbValue[] getValueArray() {
		return cells;
	}

	public int indexOfCell(String s) {
		return recordModel.indexOfCell(s);
	}

	/**
	 * Reloads the cells from the buffer's record at the record's position (0 or less, or past the last record, clears them). A
	 * record with no buffer keeps its cells. There are no group values to reload.
	 */
	public void refresh(boolean b) {
		if (buffer != null)
			buffer.read(recordIndex, cells);
	}

	public void refresh() {
		refresh(false);
	}

	public void refresh(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refresh(DbColDesc dbColDesc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPosition(int i) {
		this.recordIndex = i;
	}

	public void setRecordIndex(int i) {
		this.recordIndex = i;
	}

	public int size() {
		return cells.length;
	}

	public void update() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Writes cell i back to the buffer's record at the record's position. */
	public void update(int i) {
		buffer.write(recordIndex, i, cells[i]);
	}

	public void update(String s) {
		update(indexOfCell(s));
	}

	public void update(DbColDesc dbColDesc) {
		throw new UnsupportedOperationException("not written yet");
	}
}
