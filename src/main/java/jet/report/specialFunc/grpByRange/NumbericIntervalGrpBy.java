package jet.report.specialFunc.grpByRange;

import jet.controls.JetBoolean;
import jet.controls.JetDoubleNumber;

/**
 * Groups numbers by ranges from a start line (range type 2), or starts a new group each time the
 * value changes by more than the interval.
 */
public class NumbericIntervalGrpBy extends GroupByRange {

	private JetDoubleNumber startLine = new JetDoubleNumber(this, "StartLine");

	private JetBoolean valueChangedInterval = new JetBoolean(this, "ValueChangedInterval");

	private JetBoolean increasedInterval = new JetBoolean(this, "IncreasedInterval");

	public int getGroupByRangeType() {
		return 2;
	}

	public Number getStartLine() {
		return Double.valueOf(startLine.get());
	}

	public boolean isValueChangedInterval() {
		return valueChangedInterval.get();
	}

	public boolean isIncreasedInterval() {
		return increasedInterval.get();
	}
}
