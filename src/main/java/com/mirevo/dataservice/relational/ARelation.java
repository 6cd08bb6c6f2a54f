package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

public class ARelation {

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

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}
}
