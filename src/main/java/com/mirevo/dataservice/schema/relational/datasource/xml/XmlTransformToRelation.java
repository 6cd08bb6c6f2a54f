/*
 * A class with one method, which returns an array of XmlTransformToRelationRule objects.
 */
package com.mirevo.dataservice.schema.relational.datasource.xml;

public class XmlTransformToRelation {

	public XmlTransformToRelationRule[] getXmlTransformRules() {
		throw new UnsupportedOperationException("not written yet");
	}
}
