package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;

public class RelationMetaData {

	public RelationMetaData(JAttribute[] jAttribute) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RelationMetaData(String s, FormulaMapping[] formulaMapping) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JAttribute[] getAttributes() {
		throw new UnsupportedOperationException("not written yet");
	}
}
