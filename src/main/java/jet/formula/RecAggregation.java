package jet.formula;

import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.DbValueComparer;

/**
 * A group filter's test of a group's records against a record condition: RECSATISFY (some record
 * meets it) and RECNOTSATISFY (the negated form), RECMIN and RECMAX (the record of the least or
 * greatest value of the field meets it). Its value is true where the group is kept: where the
 * test's answer is bMatch.
 */
public class RecAggregation extends Aggregation {

	private String function;
	private DbValueComparer condition;
	private boolean bMatch;
	/** Whether the test has found its record (some record meets the condition; the extreme one meets it). */
	private boolean met;
	private DbValue extreme;

	/**
	 * The aggregation testing the records of the group by the function (RECMIN, RECMAX,
	 * RECSATISFY, RECNOTSATISFY) of the field against the condition, keeping the group where the
	 * test answers bMatch.
	 */
	public static Aggregation[] mapCode(String function, String field, String groupField, boolean bGlobal,
			DbValueComparer condition, boolean bMatch, boolean bDistinct) {
		RecAggregation agg = new RecAggregation();
		agg.function = function.toUpperCase();
		agg.condition = condition;
		agg.bMatch = bMatch;
		agg.aggDesc.fieldname = field;
		agg.aggDesc.groupname = groupField;
		return new Aggregation[] { agg };
	}

	public void exec(Record record) {
		if (!function.equals("RECMIN") && !function.equals("RECMAX")) {
			met = met || meets(record);
			return;
		}
		DbValue v = record.getCell(aggDesc.fieldname);
		if (v.isNull())
			return;
		int c = extreme == null ? 0 : v.compareTo(extreme);
		if (extreme == null || (function.equals("RECMAX") ? c > 0 : c < 0)) {
			extreme = (DbValue) v.clone();
			met = meets(record);
		}
	}

	private boolean meets(Record record) {
		DbValue v = record.getCell(condition.columnName);
		if (v == null || v.isNull())
			return false;
		int c = v.compareTo(condition.value);
		switch (condition.operator) {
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
		}
		return false;
	}

	/** Whether the group is kept. */
	public DbValue getValue() {
		return new DbBit(met == bMatch);
	}
}
