package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.dataengine.api.DSException;

public abstract class ARelationData {

	public ARelationData(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IRowID createRowID() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public ITuple createTupleReal() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getIOTime() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRelationMetaData getMetaData() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getType() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEmpty() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onClose() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}
}
