package com.mirevo.dataservice.relational.localrelation.extend;

import jet.dataengine.api.DSException;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;

public class ExtendableRelationData implements IRelationData {

	public ExtendableRelationData(String s, IRelationData iRelationData, JRelationMetaData jRelationMetaData, ExtendedDataProvider extendedDataProvider) {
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

	public IRelationData getInputRelationData() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRelationMetaData getMetaData() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isClosed() {
		throw new UnsupportedOperationException("not written yet");
	}
}
