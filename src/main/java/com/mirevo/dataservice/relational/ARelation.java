package com.mirevo.dataservice.relational;

import jet.dataengine.api.DSException;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

public class ARelation {
	private long position;

	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getInt(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRelationMetaData getMetaData() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean next() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPosition(long l) throws DSException {
		this.position = l;
	}

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}
}
