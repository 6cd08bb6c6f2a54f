package com.mirevo.dataservice.relational.swap;

import jet.dataengine.api.DSException;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import jet.ie.VersionRecord;

public class RelationPool implements IRelationData {

	public RelationPool() {
	}

	public RelationPool(String s, JRelationMetaData jRelationMetaData) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void appendFinished() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void appendRecord(VersionRecord versionRecord) {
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

	public JRelationMetaData getMetaData() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isClosed() {
		throw new UnsupportedOperationException("not written yet");
	}
}
