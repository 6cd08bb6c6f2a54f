/*
 * Copies one Record into a SimpleTuple cell by cell, choosing each put call from the relation
 * metadata's java.sql.Types code for that column.
 */
package jet.dataengine8.core.queryengine.atapter;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.datatypes.MirevoBlobBaseBytes;
import com.mirevo.datatypes.MirevoClobBaseString;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;
import java.sql.Types;
import jet.connect.DbArray;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.impl.SimpleTuple;
import jet.ie.ArrayBaseDbArray;

public class RelationalToolkit {

	/**
	 * Writes the record's cells into the tuple from its first column on, each by the relation's
	 * type of its column (as RSTWriteTool writes a record); a null cell is written as null.
	 */
	public void refreshRecord2Tuple(JRelationMetaData jRelationMetaData, Record record, SimpleTuple simpleTuple)
			throws DSException {
		// Runs before any put, so the puts for this record start from the tuple's refreshed state.
		simpleTuple.refresh();
		int n = jRelationMetaData.getColumnCount();
		// Record cells count from 0 and metadata columns count from 1, so cell i pairs with column
		// i + 1; for example, cell 0 takes the type of column 1.
		for (int i = 0; i < n; i++) {
			DbValue v = record.getCell(i);
			int type = jRelationMetaData.getColumnType(i + 1);
			// Null is tested first, so a null cell of any type, array or not, goes to putNull with
			// its column type.
			if (v.isNull()) {
				simpleTuple.putNull(type);
				continue;
			}
			// Array columns skip the type switch and are wrapped whole, whatever their SQL type
			// code.
			if (v.getColDesc().isArray()) {
				simpleTuple.putArray(new ArrayBaseDbArray((DbArray) v));
				continue;
			}
			switch (type) {
			// Each case casts the cell to its Db class; a cell whose class does not match throws
			// ClassCastException.
			case Types.BIT:
			case Types.BOOLEAN:
				simpleTuple.putBoolean(((DbBit) v).get());
				break;
			case Types.TIME:
				simpleTuple.putTime(new MirevoTime(((DbDateTime) v).get()));
				break;
			case Types.DATE:
				simpleTuple.putDate(new MirevoDate(((DbDateTime) v).get()));
				break;
			case Types.TIMESTAMP:
				simpleTuple.putTimeStamp(new MirevoTimeStamp(((DbDateTime) v).get()));
				break;
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				simpleTuple.putString(((DbChar) v).get());
				break;
			case Types.INTEGER:
				simpleTuple.putInt(((DbNumber) v).intValue());
				break;
			case Types.SMALLINT:
				simpleTuple.putShort(((DbNumber) v).shortValue());
				break;
			case Types.TINYINT:
				simpleTuple.putByte(((DbNumber) v).byteValue());
				break;
			case Types.BIGINT:
				simpleTuple.putLong(((DbNumber) v).longValue());
				break;
			// REAL and FLOAT both become a float; only DOUBLE keeps double precision.
			case Types.REAL:
			case Types.FLOAT:
				simpleTuple.putFloat(((DbNumber) v).floatValue());
				break;
			case Types.DOUBLE:
				simpleTuple.putDouble(((DbNumber) v).doubleValue());
				break;
			case Types.DECIMAL:
			case Types.NUMERIC:
				simpleTuple.putBigDecimal(((DbDecimal) v).get());
				break;
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				simpleTuple.putBytes(((DbBinary) v).get());
				break;
			case Types.BLOB:
				simpleTuple.putBlob(new MirevoBlobBaseBytes(((DbBinary) v).get()));
				break;
			case Types.CLOB:
				simpleTuple.putClob(new MirevoClobBaseString(((DbChar) v).get()));
				break;
			// Any other type code throws DSException 5867 naming the column; cells before it have
			// already been put into the tuple.
			default:
				throw new DSException(5867, new String[] { "unknow sql type : " + type + " of the column "
						+ jRelationMetaData.getColumnName(i + 1) });
			}
		}
	}
}
