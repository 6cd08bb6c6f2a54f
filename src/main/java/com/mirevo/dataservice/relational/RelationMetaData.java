package com.mirevo.dataservice.relational;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;

import jet.dataengine.api.DSException;

/**
 * The columns of a relation. As in JDBC, columns are numbered from 1; findColumn gives -1 for a
 * name that is not there.
 */
public class RelationMetaData implements JRelationMetaData {
	private final JAttribute[] attributes;

	public RelationMetaData(JAttribute[] attributes) {
		this.attributes = attributes;
	}

	/** The columns of first followed by the columns of second. */
	public RelationMetaData(JRelationMetaData first, JRelationMetaData second) throws DSException {
		int n1 = first.getColumnCount();
		int n2 = second.getColumnCount();
		this.attributes = new JAttribute[n1 + n2];
		for (int i = 0; i < n1; i++) {
			attributes[i] = first.getAttribute(i + 1);
		}
		for (int i = 0; i < n2; i++) {
			attributes[n1 + i] = second.getAttribute(i + 1);
		}
	}

	/** One column for each formula, by its mapping name, of the data engine type of its SQL type. */
	public RelationMetaData(String name, FormulaMapping[] formulaMappings) {
		this.attributes = new JAttribute[formulaMappings.length];
		for (int i = 0; i < attributes.length; i++) {
			jet.universe.JetUFormula f = formulaMappings[i].getFormula();
			attributes[i] = new Attribute(formulaMappings[i].getAliasName(), Types.sqlTypeToType(f.getSqlType()),
					f.getPrecision(), f.getScale(), f.getPrecision(), java.sql.ResultSetMetaData.columnNullable, false,
					false, f.isConstant());
		}
	}

	public JAttribute[] getAttributes() {
		return attributes;
	}

	public JAttribute getAttribute(int column) {
		return attributes[column - 1];
	}

	public int getColumnCount() {
		return attributes.length;
	}

	/** Number of the column of the given name (case ignored), or -1. */
	public int findColumn(String name) {
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].getAttributeName() != null
					&& attributes[i].getAttributeName().equalsIgnoreCase(name)) {
				return i + 1;
			}
		}
		return -1;
	}

	public String getColumnName(int column) {
		return getAttribute(column).getAttributeName();
	}

	/**
	 * The attribute of a column the relation has; a number of none (as findColumn gives -1 for a
	 * name that is not there) is refused with DS-6800, as the data buffer refuses an index out of
	 * its bound.
	 */
	private JAttribute column(int column) throws DSException {
		if (column < 1 || column > attributes.length)
			throw new DSException(6800, new Object[] { "bound of index", column + " of " + attributes.length + " columns" });
		return attributes[column - 1];
	}

	public String getColumnLabel(int column) {
		return getColumnName(column);
	}

	public int getColumnType(int column) throws DSException {
		return column(column).getDataType();
	}

	public String getColumnTypeName(int column) throws DSException {
		return Types.getDataTypeName(getColumnType(column));
	}

	public String getColumnClassName(int column) throws DSException {
		switch (Types.sqlTypeToType(getColumnType(column))) {
		case Types.BIT:
			return Boolean.class.getName();
		case Types.TINYINT:
			return Byte.class.getName();
		case Types.SMALLINT:
			return Short.class.getName();
		case Types.INTEGER:
			return Integer.class.getName();
		case Types.BIGINT:
			return Long.class.getName();
		case Types.FLOAT:
			return Float.class.getName();
		case Types.DOUBLE:
			return Double.class.getName();
		case Types.DECIMAL:
			return java.math.BigDecimal.class.getName();
		case Types.DATE:
			return java.sql.Date.class.getName();
		case Types.TIME:
			return java.sql.Time.class.getName();
		case Types.TIMESTAMP:
			return java.sql.Timestamp.class.getName();
		case Types.BINARY:
			return byte[].class.getName();
		case Types.ARRAY:
			return java.sql.Array.class.getName();
		case Types.BLOB:
			return java.sql.Blob.class.getName();
		case Types.CLOB:
			return java.sql.Clob.class.getName();
		default:
			return String.class.getName();
		}
	}

	public int getColumnDisplaySize(int column) {
		JAttribute a = getAttribute(column);
		return a instanceof Attribute ? ((Attribute) a).getDisplaySize() : a.getPrecision();
	}

	public int isNullable(int column) {
		JAttribute a = getAttribute(column);
		return a instanceof Attribute ? ((Attribute) a).getNullable()
				: java.sql.ResultSetMetaData.columnNullableUnknown;
	}

	public int getPrecision(int column) {
		return getAttribute(column).getPrecision();
	}

	public int getScale(int column) {
		return getAttribute(column).getScale();
	}

	public boolean isCurrency(int column) {
		return getAttribute(column).isCurrency();
	}

	public boolean isCaseSensitive(int column) throws DSException {
		return Types.isStringType(getColumnType(column));
	}

	public boolean isSigned(int column) throws DSException {
		return Types.isNumeric(getColumnType(column));
	}

	/** True where every column is read-only. */
	public boolean isReadOnly() {
		for (int i = 0; i < attributes.length; i++) {
			if (!attributes[i].isReadOnly()) {
				return false;
			}
		}
		return true;
	}
}
