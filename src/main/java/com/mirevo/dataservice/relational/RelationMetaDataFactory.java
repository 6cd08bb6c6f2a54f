package com.mirevo.dataservice.relational;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;

import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;

public class RelationMetaDataFactory {

	/**
	 * The columns of the result set, each with the data engine type of its SQL type, then the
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
			for (int i = 1; i <= attrs.length; i++) {
				attrs[i - 1] = new Attribute(md.getColumnLabel(i), Types.sqlTypeToType(md.getColumnType(i)),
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
