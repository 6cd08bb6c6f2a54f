package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.atapter.QueryOption;

/**
 * How a relation is built from a query: the query's options, the attributes of the relation and
 * the special fields. Distinct rows are kept locally as the query option asks, unless the engine
 * turns it off because the database already did it.
 */
public class RelationOption {
	private final QueryOption queryOption;
	private final JAttribute[] attributes;
	private final SpecialFields specialFields;
	private boolean distinct;

	public RelationOption(QueryOption queryOption, JAttribute[] jAttribute, SpecialFields specialFields) {
		this.queryOption = queryOption;
		this.attributes = jAttribute;
		this.specialFields = specialFields;
		this.distinct = queryOption.isDistinct();
	}

	public QueryOption getQueryOption() {
		return queryOption;
	}

	public JAttribute[] getAttributes() {
		return attributes;
	}

	public SpecialFields getSpecialFields() {
		return specialFields;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean b) {
		this.distinct = b;
	}
}
