package com.mirevo.dataservice.relational;

public class FakeRelationData {

	public FakeRelationData(String s, int i, RelationMetaData relationMetaData) {
		throw new UnsupportedOperationException("not written yet");
	}
}
