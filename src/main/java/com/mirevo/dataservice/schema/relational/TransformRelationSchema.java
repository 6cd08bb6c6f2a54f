/*
 * Gives a schema's JFieldJoin array and its JRelationModel array, which may hold
 * TransformRelationModel objects; only getRelationModels declares DSException.
 */
package com.mirevo.dataservice.schema.relational;

import com.mirevo.dataservice.api.schema.relational.JFieldJoin;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import jet.dataengine.api.DSException;

public class TransformRelationSchema {

	public JFieldJoin[] getJoin() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRelationModel[] getRelationModels() throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}
}
