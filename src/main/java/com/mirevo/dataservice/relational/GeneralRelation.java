package com.mirevo.dataservice.relational;

import jet.dataengine.api.DSException;

public class GeneralRelation {

	public GeneralRelation(String s, IRelationData iRelationData) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void beforeChangePosition(long l) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}
}
