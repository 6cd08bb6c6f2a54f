package jet.report.specialFunc.grpByRange;

import jet.report.specialFunc.SpecialFunction;

public abstract class GroupByRange extends SpecialFunction {

	public String getSimpleDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Number getInterval() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGroupByRangeType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isGroupingToOthers() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getOthersGroupingName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
