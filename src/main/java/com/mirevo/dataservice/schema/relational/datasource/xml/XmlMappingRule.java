/*
 * A class with one method, which returns an XmlTransformSource, the holder of two XPaths.
 */
package com.mirevo.dataservice.schema.relational.datasource.xml;

public class XmlMappingRule {

	public XmlTransformSource getXmlTransformSource() {
		throw new UnsupportedOperationException("not written yet");
	}
}
