package jet.report.specialFuncImpl;

import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;

/**
 * Makes special functions.
 */
public class SpecialFunctionFactory {

	/**
	 * A grouping of dates and times by ranges of interval dateUnits from start, values out of
	 * every range going to the group otherGrpName when grpToOther is true.
	 */
	public static SpecialFunction createDateIntervalGrpBy(long start, long interval, int dateUnit, boolean grpToOther,
			String otherGrpName, int firstDayOfWeek, int timezoneOffset) {
		DateTimeIntervalGrpBy f = new DateTimeIntervalGrpBy();
		f.setStartLine(start);
		f.setInterval(interval);
		f.setIntervalUnit(dateUnit);
		f.setGroupingToOthers(grpToOther, otherGrpName);
		f.setFirstDayOfWeek(firstDayOfWeek);
		f.setTimeZoneOffset(timezoneOffset);
		return f;
	}
}
