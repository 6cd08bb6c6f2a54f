package com.mirevo.dataservice.relational;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;

import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;

public class RelationMetaDataFactory {

	/**
	 * The columns of the result set, each with the data engine type of its SQL type (named as the
	 * data field of the attribute container read from it, else by its label), then the
	 * formulas of the attribute container; with no result set, the columns come from the attribute
	 * container alone.
	 */
	public static RelationMetaData create(String s, ResultSet resultSet, AttributeContainer attributeContainer)
			throws DSException {
		if (resultSet == null)
			return create(s, attributeContainer);
		try {
			ResultSetMetaData md = resultSet.getMetaData();
			JAttribute[] attrs = new JAttribute[md.getColumnCount()];
			JDSDataField[] fields = attributeContainer.getAllDBFields();
			for (int i = 1; i <= attrs.length; i++) {
				// a column a data field is read from takes the field's name (a catalog field may be
				// named otherwise than its column)
				String name = md.getColumnLabel(i);
				for (int j = 0; j < fields.length; j++)
					if (fields[j] instanceof DSDataField && ((DSDataField) fields[j]).getFieldIndex() == i)
						name = fields[j].getAttributeName();
				attrs[i - 1] = new Attribute(name, Types.sqlTypeToType(md.getColumnType(i)),
						md.getPrecision(i), (short) md.getScale(i), md.getColumnDisplaySize(i),
						(short) md.isNullable(i), md.isCurrency(i));
			}
			return new RelationMetaData(new RelationMetaData(attrs),
					new RelationMetaData(s, attributeContainer.getAllFunctions()));
		} catch (SQLException e) {
			throw new DSException(2136, new Object[] { e.getMessage() }, e);
		}
	}

	/**
	 * The columns of the attribute container: its data fields, then its other attributes, then its
	 * formulas.
	 */
	public static RelationMetaData create(String s, AttributeContainer attributeContainer) throws DSException {
		return new RelationMetaData(new RelationMetaData(attributeContainer.getAllElements()),
				new RelationMetaData(s, attributeContainer.getAllFunctions()));
	}

	public static RelationMetaData create(String s, String[] s1, AttributeContainer attributeContainer) {
		throw new UnsupportedOperationException("not written yet");
	}
}
