package com.mirevo.dataservice.relational;

import jet.dataengine.api.DSException;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

public class FakeRelationData implements IRelationData {

	public FakeRelationData(String s, int i, RelationMetaData relationMetaData) {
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
}
