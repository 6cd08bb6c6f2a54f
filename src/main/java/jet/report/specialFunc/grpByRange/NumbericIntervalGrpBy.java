package jet.report.specialFunc.grpByRange;

public class NumbericIntervalGrpBy extends GroupByRange {

	public boolean isValueChangedInterval() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isIncreasedInterval() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getStartLine() {
		throw new UnsupportedOperationException("not written yet");
	}
}
