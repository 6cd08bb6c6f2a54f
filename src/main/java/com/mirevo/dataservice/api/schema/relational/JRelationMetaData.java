package com.mirevo.dataservice.api.schema.relational;

public interface JRelationMetaData {

	int findColumn(String s);

	JAttribute getAttribute(int i);

	String getColumnClassName(int i);

	int getColumnCount();

	int getColumnDisplaySize(int i);

	String getColumnLabel(int i);

	String getColumnName(int i);

	int getColumnType(int i);

	String getColumnTypeName(int i);

	int getPrecision(int i);

	int getScale(int i);

	boolean isCaseSensitive(int i);

	boolean isCurrency(int i);

	int isNullable(int i);

	boolean isReadOnly();

	boolean isSigned(int i);
}
