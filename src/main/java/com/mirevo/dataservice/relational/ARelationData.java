package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.dataengine.api.DSException;

/**
 * Base of relation data made by a subclass: the subclass gives the tuples, the metadata and
 * the row ids, and releases its resources in onClose, which close calls once.
 */
public abstract class ARelationData implements IRelationData {

	private final String name;
	private boolean closed;

	protected ARelationData(String name) {
		this.name = name;
	}

	/** Makes the tuple that relations of this data read. */
	protected abstract ITuple createTupleReal() throws DSException;

	/** Releases the resources of the data; called once, by close. */
	protected abstract void onClose() throws DSException;

	public abstract JRelationMetaData getMetaData() throws DSException;

	public abstract IRowID createRowID() throws DSException;

	public abstract int getType() throws DSException;

	public abstract boolean isEmpty() throws DSException;

	public abstract long getIOTime();

	public ARelation createRelation() {
		throw new UnsupportedOperationException("not written yet");
	}

	public synchronized void close() throws DSException {
		if (!closed) {
			closed = true;
			onClose();
		}
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	public String toString() {
		return getClass().getName() + "[" + name + "]";
	}
}
