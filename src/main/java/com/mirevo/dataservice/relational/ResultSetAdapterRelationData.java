package com.mirevo.dataservice.relational;

public class ResultSetAdapterRelationData {

	public void absolute(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getMetaData() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean wasNull() {
		throw new UnsupportedOperationException("not written yet");
	}
}
