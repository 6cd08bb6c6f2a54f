package com.mirevo.dataservice.schema.relational.datasource.relational;

public class RdbDataField {
	private int fieldIndex;

	public void setFieldIndex(int i) {
		this.fieldIndex = i;
	}
}
