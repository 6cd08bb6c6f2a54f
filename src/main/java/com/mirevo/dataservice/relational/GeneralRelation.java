package com.mirevo.dataservice.relational;

import jet.dataengine.api.DSException;

public class GeneralRelation {

	public GeneralRelation(String s, IRelationData iRelationData) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Called before the relation moves to position l; a plain relation has nothing to prepare. */
	protected void beforeChangePosition(long l) throws DSException {
	}
}
