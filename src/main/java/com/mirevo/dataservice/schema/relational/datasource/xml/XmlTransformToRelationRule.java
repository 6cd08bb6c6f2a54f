package com.mirevo.dataservice.schema.relational.datasource.xml;

public class XmlTransformToRelationRule {

	public IXmlMappingRule[] getXmlMappingRules() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getXmlTransformSource() {
		throw new UnsupportedOperationException("not written yet");
	}
}
