package com.mirevo.dataservice.relational;

public abstract class ARelationData {

	public ARelationData(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
