package com.mirevo.dataservice.schema.relational;

import com.mirevo.dataservice.api.schema.relational.JFieldJoin;

public class TransformRelationSchema {

	public JFieldJoin[] getJoin() {
		throw new UnsupportedOperationException("not written yet");
	}
}
