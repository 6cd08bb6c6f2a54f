package com.mirevo.dataservice.schema.relational.datasource.xml;

/**
 * The XML side of a transform rule: the XPath of the nodes it reads, as written in the rule and
 * resolved from the document root.
 */
public class XmlTransformSource {
	private final String xpath;
	private final String absoluteXpath;

	public XmlTransformSource(String xpath, String absoluteXpath) {
		this.xpath = xpath;
		this.absoluteXpath = absoluteXpath;
	}

	public String getXpath() {
		return xpath;
	}

	public String getAbsoluteXpath() {
		return absoluteXpath;
	}
}
