/*
 * One method returning a String; IXmlMappingRule.getXmlTransformTarget returns instances of this
 * type.
 */
package com.mirevo.dataservice.schema.relational;

public class TransformDataField {

	public String getTransformDataFieldName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
