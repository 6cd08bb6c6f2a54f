package com.mirevo.dataservice.schema.relational.datasource.relational;

import com.mirevo.dataservice.schema.relational.datasource.DSDataField;

/** A field of a relational database source: a column of a table or of a catalog query. */
public class RdbDataField extends DSDataField {

	public RdbDataField(String aliasName, String name, int dataType, int precision, int scale, boolean currency) {
		super(aliasName, name, dataType, precision, scale, currency);
	}
}
