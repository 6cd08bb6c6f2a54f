package com.mirevo.dataservice.api.schema.relational;

public interface JAttribute {

	String getAttributeName();

	int getDataType();

	Object getPrecision();

	Object getScale();

	boolean isConstant();

	boolean isCurrency();

	boolean isReadOnly();
}
