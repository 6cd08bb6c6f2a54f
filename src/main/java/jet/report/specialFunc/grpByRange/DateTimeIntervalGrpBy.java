package jet.report.specialFunc.grpByRange;

import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * Groups dates and times by ranges of a number of units from a start line (range type 3).
 */
public class DateTimeIntervalGrpBy extends GroupByRange {

	/** The start line, in milliseconds, as text. */
	private JetString startLine = new JetString(this, "StartLine");

	private JetNumber intervalUnit = new JetNumber(this, "IntervalUnit");

	private JetNumber firstDayOfWeek = new JetNumber(this, "FirstDayOfWeek");

	private JetNumber timeZoneOffset = new JetNumber(this, "TimeZoneOffset");

	public int getGroupByRangeType() {
		return 3;
	}

	public Long getStartLine() {
		String s = startLine.get();
		return s == null || s.length() == 0 ? Long.valueOf(0) : Long.valueOf(s);
	}

	public void setStartLine(long start) {
		startLine.set(String.valueOf(start));
	}

	public int getIntervalUnit() {
		return intervalUnit.get();
	}

	public void setIntervalUnit(int unit) {
		intervalUnit.set(unit);
	}

	public int getFirstDayOfWeek() {
		return firstDayOfWeek.get();
	}

	public void setFirstDayOfWeek(int day) {
		firstDayOfWeek.set(day);
	}

	public int getTimeZoneOffset() {
		return timeZoneOffset.get();
	}

	public void setTimeZoneOffset(int offset) {
		timeZoneOffset.set(offset);
	}
}
