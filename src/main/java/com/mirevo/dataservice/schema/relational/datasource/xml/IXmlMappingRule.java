/*
 * An interface giving an int type and the TransformDataField a mapping rule targets.
 */
package com.mirevo.dataservice.schema.relational.datasource.xml;

import com.mirevo.dataservice.schema.relational.TransformDataField;

public interface IXmlMappingRule {

	int getType();

	TransformDataField getXmlTransformTarget();
}
