/*
 * Keeps the string-grouping settings as named report properties with only getters, and tells
 * GroupByRange callers its range kind through a fixed value.
 */
package jet.report.specialFunc.grpByRange;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;

/**
 * Groups strings by ranges (range type 1).
 */
public class StringIntervalGrpBy extends GroupByRange {

	private JetNumber startLineType = new JetNumber(this, "StartLineType");

	private JetNumber formatOfGrpName = new JetNumber(this, "FormatOfGrpName");

	private JetBoolean caseSensitive = new JetBoolean(this, "CaseSensitive");

	/**
	 * Always 1, the strings kind; the number and date-time groupings return 2 and 3.
	 */
	public int getGroupByRangeType() {
		return 1;
	}

	public int getStartLineType() {
		return startLineType.get();
	}

	public int getFormatOfGrpName() {
		return formatOfGrpName.get();
	}

	public boolean getCaseSensitive() {
		return caseSensitive.get();
	}
}
