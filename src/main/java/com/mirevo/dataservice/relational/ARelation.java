package com.mirevo.dataservice.relational;

import jet.dataengine.api.DSException;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

/**
 * A cursor over the rows of relation data. As in JDBC, rows are numbered from 1 and position 0
 * stands before the first row; columns are numbered from 1.
 */
public abstract class ARelation {
	protected long position;

	public abstract void close();

	public abstract int getInt(int column);

	public abstract String getString(int column);

	public abstract Object getObject(int column) throws DSException;

	/** Whether the value read last was null. */
	public abstract boolean wasNull();

	/** The current row, 0 before the first. */
	public long getPosition() {
		return position;
	}

	public abstract JRelationMetaData getMetaData();

	/** Moves to the next row; false once the rows are used up. */
	public abstract boolean next() throws DSException;

	public abstract void setPosition(long l) throws DSException;

	/** Number of the rows. */
	public abstract int size();
}
