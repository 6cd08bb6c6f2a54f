/*
 * Describes the columns of a relation with methods shaped like java.sql.ResultSetMetaData: the
 * column count, and per column index its name, label, class name, type code and name, display
 * size, precision, scale and flags. It also finds a column by name and gives the JAttribute at an
 * index. Most of the per-column calls may throw DSException.
 */
package com.mirevo.dataservice.api.schema.relational;

import jet.dataengine.api.DSException;

public interface JRelationMetaData {

	int findColumn(String s);

	JAttribute getAttribute(int i);

	String getColumnClassName(int i) throws DSException;

	int getColumnCount() throws DSException;

	int getColumnDisplaySize(int i) throws DSException;

	String getColumnLabel(int i) throws DSException;

	String getColumnName(int i) throws DSException;

	int getColumnType(int i) throws DSException;

	String getColumnTypeName(int i) throws DSException;

	int getPrecision(int i) throws DSException;

	int getScale(int i) throws DSException;

	boolean isCaseSensitive(int i) throws DSException;

	boolean isCurrency(int i) throws DSException;

	int isNullable(int i) throws DSException;

	boolean isReadOnly();

	boolean isSigned(int i) throws DSException;
}
