package com.mirevo.dataservice.relational;

public class ARelation {

	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getMetaData() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean next() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}
}
