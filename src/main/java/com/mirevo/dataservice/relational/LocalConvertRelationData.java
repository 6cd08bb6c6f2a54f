/*
 * Relation data built from a time zone, relation metadata, a long and an int, which can also hold
 * another IRelationData given through setRealData.
 */
package com.mirevo.dataservice.relational;

import jet.dataengine.api.DSException;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import java.util.TimeZone;

public class LocalConvertRelationData implements IRelationData {
	/**
	 * Null until setRealData is called, and replaced on each call.
	 */
	private IRelationData realData;

	public LocalConvertRelationData(TimeZone timeZone, JRelationMetaData jRelationMetaData, long l, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void close() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public ARelation createRelation() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getIOTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRelationMetaData getMetaData() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isClosed() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Only the reference is stored; the given data is neither copied nor closed here.
	 */
	public void setRealData(IRelationData iRelationData) {
		this.realData = iRelationData;
	}
}
