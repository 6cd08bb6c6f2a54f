/*
 * Describes one attribute: its name, data type code, precision, scale and three flags.
 */
package com.mirevo.dataservice.api.schema.relational;

public interface JAttribute {

	String getAttributeName();

	int getDataType();

	int getPrecision();

	int getScale();

	boolean isConstant();

	boolean isCurrency();

	boolean isReadOnly();
}
