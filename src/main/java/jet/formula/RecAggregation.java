package jet.formula;

import jet.util.DbValueComparer;

/**
 * Maps summary functions with a record condition to aggregations.
 */
public class RecAggregation {

	/**
	 * The aggregations computing the function of the field over the group, for the records that
	 * meet the condition (or do not, when bMatch is false).
	 */
	public static Aggregation[] mapCode(String function, String field, String groupField, boolean bGlobal,
			DbValueComparer condition, boolean bMatch, boolean bDistinct) {
		throw new UnsupportedOperationException("not written yet");
	}
}
