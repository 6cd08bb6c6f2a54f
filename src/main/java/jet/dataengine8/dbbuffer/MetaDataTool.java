/*
 * Both conversions walk the columns in order and carry each column's name, type, precision, scale,
 * nullability and currency, along with the read-only and constant flags on the attribute side.
 * DbBufferDataAdapterRelation calls getCols to build a buffer's record model from relation
 * metadata.
 */
package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.Attribute;
import com.mirevo.dataservice.relational.RelationMetaData;
import jet.connect.DbColDesc;
import jet.dataengine.api.DSException;

/** Turns a record model's columns into a relation's and back, column for column. */
public class MetaDataTool {

	public static JRelationMetaData convert2RelationMetaData(RecordModel recordModel) {
		DbColDesc[] cols = recordModel.getColDescs();
		JAttribute[] attrs = new JAttribute[cols.length];
		for (int i = 0; i < cols.length; i++) {
			DbColDesc c = cols[i];
			// The SQL type is passed unchanged, and the precision fills both the precision
			// argument and the fifth argument.
			attrs[i] = new Attribute(c.getColName(), c.getSqlType(), c.getPrecision(), c.getScale(),
					c.getPrecision(), c.getNullable(), c.isCurrency(), c.isReadOnly(), c.isConstant());
		}
		return new RelationMetaData(attrs);
	}

	/** The columns of the relation, in order (relation columns are numbered from 1). */
	public static DbColDesc[] getCols(JRelationMetaData jRelationMetaData) throws DSException {
		DbColDesc[] cols = new DbColDesc[jRelationMetaData.getColumnCount()];
		for (int i = 0; i < cols.length; i++) {
			// Relation columns are 1-based, so cols[0] describes column 1 and cols[2] describes
			// column 3.
			int c = i + 1;
			cols[i] = new DbColDesc(jRelationMetaData.getColumnName(c), jRelationMetaData.getColumnType(c),
					jRelationMetaData.getPrecision(c), jRelationMetaData.getScale(c),
					jRelationMetaData.isNullable(c), jRelationMetaData.isCurrency(c));
			JAttribute a = jRelationMetaData.getAttribute(c);
			// Without an attribute, the read-only and constant flags keep the defaults of the new
			// DbColDesc.
			if (a != null) {
				cols[i].setReadOnly(a.isReadOnly());
				cols[i].setConstant(a.isConstant());
			}
		}
		return cols;
	}
}
