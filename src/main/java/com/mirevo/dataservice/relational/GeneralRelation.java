package com.mirevo.dataservice.relational;

public class GeneralRelation {

	public GeneralRelation(String s, IRelationData iRelationData) {
		throw new UnsupportedOperationException("not written yet");
	}
}
