/*
 * A JRelationModel that gives its name and its data fields by name, and also its fields as
 * TransformDataField objects and an ITransformToRelation, whose getTransformRules yields rule
 * objects and getType an int.
 */
package com.mirevo.dataservice.schema.relational;

import com.mirevo.dataservice.api.schema.relational.JDataField;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelation;

public class TransformRelationModel implements JRelationModel {

	public void dump() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDataField getDataField(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Each element is a TransformDataField, the same type IXmlMappingRule gives as its target.
	 */
	public TransformDataField[] getTransformDataFields() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ITransformToRelation getTransformToRelation() {
		throw new UnsupportedOperationException("not written yet");
	}
}
