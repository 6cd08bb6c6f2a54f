package jet.datastream.chartConditionFC.context;

import jet.connect.DbValue;

/**
 * The values that the conditions of a chart's conditional formatting are evaluated against.
 */
public interface ExpressionContext {

	/**
	 * Replaces the values of the current record: the normal ones and the averages and constants.
	 */
	void updateRecordVlaues(DbValue[] normal, DbValue[] avgAndConstant);

}
