package jet.report.specialFunc.grpByRange;

import jet.controls.JetBoolean;
import jet.controls.JetDoubleNumber;
import jet.controls.JetString;
import jet.report.specialFunc.SpecialFunction;

/**
 * Groups the values by ranges of a given interval; the values out of every range may go to an
 * "others" group.
 */
public abstract class GroupByRange extends SpecialFunction {

	private JetDoubleNumber interval = new JetDoubleNumber(this, "Interval");

	private JetBoolean groupingToOthers = new JetBoolean(this, "GroupingToOthers");

	private JetString othersGroupingName = new JetString(this, "OthersGroupingName");

	public int getFunctionType() {
		return 1;
	}

	/** The kind of range: 1 strings, 2 numbers, 3 dates and times. */
	public abstract int getGroupByRangeType();

	public Number getInterval() {
		return Double.valueOf(interval.get());
	}

	public void setInterval(double interval) {
		this.interval.set(interval);
	}

	public boolean isGroupingToOthers() {
		return groupingToOthers.get();
	}

	public String getOthersGroupingName() {
		return othersGroupingName.get();
	}

	/** Sets whether values out of every range go to a group named name. */
	public void setGroupingToOthers(boolean grouping, String name) {
		groupingToOthers.set(grouping);
		othersGroupingName.set(name);
	}

	public String getSimpleDescription() {
		throw new UnsupportedOperationException("not written yet");
	}
}
