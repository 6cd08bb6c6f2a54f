package jet.report.specialFunc.grpByRange;

public class DateTimeIntervalGrpBy extends GroupByRange {

	public int getIntervalUnit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getStartLine() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getTimeZoneOffset() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getFirstDayOfWeek() {
		throw new UnsupportedOperationException("not written yet");
	}
}
