package com.mirevo.dataservice.schema.relational.datasource;

public class DSDataField {
	private int fieldIndex;

	public void setFieldIndex(int i) {
		this.fieldIndex = i;
	}
}
