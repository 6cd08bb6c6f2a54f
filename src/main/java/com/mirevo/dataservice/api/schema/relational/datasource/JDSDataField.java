/*
 * An attribute of a data source that also carries an alias name.
 */
package com.mirevo.dataservice.api.schema.relational.datasource;

import com.mirevo.dataservice.api.schema.relational.JAttribute;

public interface JDSDataField extends JAttribute {

	String getAliasName();
}
