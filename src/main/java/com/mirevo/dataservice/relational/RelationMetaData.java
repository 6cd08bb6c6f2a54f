package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;

public class RelationMetaData implements JRelationMetaData {

	public RelationMetaData(JAttribute[] jAttribute) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RelationMetaData(String s, FormulaMapping[] formulaMapping) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int findColumn(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JAttribute getAttribute(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JAttribute[] getAttributes() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getColumnClassName(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColumnCount() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColumnDisplaySize(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getColumnLabel(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getColumnName(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColumnType(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getColumnTypeName(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getPrecision(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getScale(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isCaseSensitive(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isCurrency(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int isNullable(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isReadOnly() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSigned(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
