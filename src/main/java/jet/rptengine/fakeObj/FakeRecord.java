/*
 * A JRecord with zero columns: every cell and value lookup returns null, every index lookup
 * returns -1, and every size returns 0. Only the model, position and record index hold state, and
 * the last two stay at -1 until they are set.
 */
package jet.rptengine.fakeObj;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.util.DbValueable;

/**
 * The record of a container that has no data: it has no cells and no buffer behind it, so
 * refreshing and updating it do nothing.
 */
public class FakeRecord implements JRecord {

	private final JRecordModel model;

	private int recordIndex = -1;

	private int position = -1;

	/**
	 * Makes an empty FakeRecordModel of its own when no model is passed in.
	 */
	public FakeRecord() {
		this(new FakeRecordModel());
	}

	public FakeRecord(JRecordModel model) {
		this.model = model;
	}

	public int columnCount() {
		return 0;
	}

	public DbValue getCell(DbColDesc desc) {
		return null;
	}

	public DbValue getCell(int i) {
		return null;
	}

	public DbValue getCell(String name) {
		return null;
	}

	public JDbBufferCursor getDependCursor() {
		return null;
	}

	public int getPosition() {
		return position;
	}

	public int getRecordIndex() {
		return recordIndex;
	}

	public JRecordModel getRecordModel() {
		return model;
	}

	/** No row of a buffer stands behind it: -1. */
	public int getRowID() {
		// No buffer row stands behind this record, so its row id is -1.
		return -1;
	}

	public DbValueable getValue(int i) {
		return null;
	}

	public DbValueable getValue(String name) {
		return null;
	}

	/**
	 * Returns an empty array rather than null, so a caller's loop runs zero times.
	 */
	public DbValue[] getValueArray() {
		return new DbValue[0];
	}

	public int indexOfCell(String name) {
		return -1;
	}

	public void refresh(boolean withoutGroup) {
	}

	public void refresh() {
	}

	public void refresh(int i) {
	}

	public void refresh(String name) {
	}

	public void refresh(DbColDesc desc) {
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRecordIndex(int recordIndex) {
		this.recordIndex = recordIndex;
	}

	public int size() {
		return 0;
	}

	public void update() {
	}

	public void update(int i) {
	}

	public void update(String name) {
	}

	public void update(DbColDesc desc) {
	}

}
