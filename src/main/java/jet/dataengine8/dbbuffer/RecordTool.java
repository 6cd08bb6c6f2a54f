package jet.dataengine8.dbbuffer;

import com.mirevo.api.datatypes.Types;

import jet.connect.DbColDesc;

public class RecordTool {

	/**
	 * The bytes a record of the columns takes in its binary form: the data of each column's type
	 * (that of a value of variable length as its swapped length) and 4 bytes of its offset, as
	 * the record data of a result file is laid out (RecordDataTool).
	 */
	public static int getRecordLen(DbColDesc[] dbColDesc) {
		int len = 0;
		for (int i = 0; i < dbColDesc.length; i++)
			len += Types.swapDataLength(Types.sqlTypeToType(dbColDesc[i].getSqlType())) + 4;
		return len;
	}
}
