package jet.rptengine.util;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.DbValueComparer;

/**
 * A condition a linked target (the object of targetInstName) puts on the records: the column
 * compared with the value by the operator (an index of DbValueComparer.strOper).
 */
public class TargetDbValueComparer extends DbValueComparer {

	/**
	 * Whether the record meets the condition. A null value (or a null cell) only equals a null
	 * one.
	 */
	public boolean compare(JRecord record) {
		DbValue cell = record.getCell(columnName);
		if (cell == null)
			return false;
		boolean cellNull = cell.isNull();
		boolean valueNull = value == null || value.isNull();
		if (cellNull || valueNull) {
			boolean same = cellNull && valueNull;
			return operator == 0 ? same : operator == 5 ? !same : false;
		}
		int c = cell.compareTo(value);
		switch (operator) {
		case 0:
			return c == 0;
		case 1:
			return c > 0;
		case 2:
			return c < 0;
		case 3:
			return c <= 0;
		case 4:
			return c >= 0;
		case 5:
			return c != 0;
		default:
			return false;
		}
	}

}
