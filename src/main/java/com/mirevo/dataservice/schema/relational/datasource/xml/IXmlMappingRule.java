package com.mirevo.dataservice.schema.relational.datasource.xml;

public interface IXmlMappingRule {

	int getType();

	Object getXmlTransformTarget();
}
