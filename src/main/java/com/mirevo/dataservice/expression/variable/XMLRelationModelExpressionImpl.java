/*
 * Offers one member, getRecordModel, typed to return a JRelationModel.
 */
package com.mirevo.dataservice.expression.variable;

import com.mirevo.dataservice.api.schema.relational.JRelationModel;

public class XMLRelationModelExpressionImpl {

	public JRelationModel getRecordModel() {
		throw new UnsupportedOperationException("not written yet");
	}
}
