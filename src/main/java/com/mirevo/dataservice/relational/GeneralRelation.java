/*
 * Walks a relation pool's records by a 1-based position and copies the bytes of the current record
 * into one reused VersionRecord, which every getter reads. next and setPosition call
 * beforeChangePosition with the target before they move, so a subclass can prepare that row first.
 */
package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.swap.RelationPool;

import jet.dataengine.api.DSException;
import jet.ie.VersionRecord;

/** A relation over the records of a relation pool, read into one record as the position moves. */
public class GeneralRelation extends ARelation {
	private final String name;
	private final RelationPool pool;
	private VersionRecord record;

	public GeneralRelation(String s, IRelationData iRelationData) throws DSException {
		this.name = s;
		// The data must be a RelationPool; any other IRelationData makes this cast throw
		// ClassCastException.
		this.pool = (RelationPool) iRelationData;
		this.record = new VersionRecord(pool.getMetaData());
	}

	/** Called before the relation moves to position l; a plain relation has nothing to prepare. */
	protected void beforeChangePosition(long l) throws DSException {
	}

	public boolean next() throws DSException {
		beforeChangePosition(position + 1);
		// Past the end, the position goes to count + 1 and stays there: with 3 records, the fourth
		// next sets 4 and returns false, as does every later call.
		if (position >= pool.getRecordCount()) {
			position = pool.getRecordCount() + 1;
			return false;
		}
		position++;
		load();
		return true;
	}

	public void setPosition(long l) throws DSException {
		beforeChangePosition(l);
		// beforeChangePosition has already run, even for an out-of-range target; both 0 and count
		// are valid.
		if (l < 0 || l > pool.getRecordCount())
			throw new DSException(6800, new String[] { "bound of index" });
		position = l;
		if (l > 0)
			load();
	}

	private void load() {
		byte[] data = pool.getRecordData(position);
		record.setRecord(data);
		record.setDataLength(data.length);
	}

	public int getInt(int column) {
		return record.getInt(column);
	}

	public String getString(int column) {
		return record.getString(column);
	}

	public Object getObject(int column) throws DSException {
		return record.getObject(column);
	}

	public boolean wasNull() {
		return record.wasNull();
	}

	public JRelationMetaData getMetaData() {
		return pool.getMetaData();
	}

	public int size() {
		return (int) pool.getRecordCount();
	}

	public void close() {
		record = null;
	}

	public String toString() {
		return getClass().getName() + "[" + name + "]";
	}
}
