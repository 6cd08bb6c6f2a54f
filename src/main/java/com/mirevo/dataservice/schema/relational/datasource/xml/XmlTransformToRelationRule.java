/*
 * A class giving a rule's IXmlMappingRule array and its XmlTransformSource, which holds the rule's
 * XPath as written and resolved from the root.
 */
package com.mirevo.dataservice.schema.relational.datasource.xml;

public class XmlTransformToRelationRule {

	public IXmlMappingRule[] getXmlMappingRules() {
		throw new UnsupportedOperationException("not written yet");
	}

	public XmlTransformSource getXmlTransformSource() {
		throw new UnsupportedOperationException("not written yet");
	}
}
