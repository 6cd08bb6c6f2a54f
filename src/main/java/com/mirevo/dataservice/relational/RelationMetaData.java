package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JAttribute;

public class RelationMetaData {

	public JAttribute[] getAttributes() {
		throw new UnsupportedOperationException("not written yet");
	}
}
