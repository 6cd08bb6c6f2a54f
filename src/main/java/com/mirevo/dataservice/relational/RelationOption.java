package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.atapter.QueryOption;

public class RelationOption {
	private boolean distinct;

	public RelationOption(QueryOption queryOption, JAttribute[] jAttribute, SpecialFields specialFields) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDistinct(boolean b) {
		this.distinct = b;
	}
}
