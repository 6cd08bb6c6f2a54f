/*
 * Helpers for date-time grouping. supportDateTimeGroupByRange reports whether a column's SQL type
 * code is a date, time or timestamp. buildDateTimeGroupBySpecFunc passes its arguments unchanged
 * to SpecialFunctionFactory and casts the result to DateTimeIntervalGrpBy.
 * buildDefaultDateTimeGroupBySpecFunc calls it with fixed defaults for one date unit. All methods
 * are static and share no state.
 */
package com.mirevo.web.modules.component.service.util;

import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;
import jet.report.specialFuncImpl.SpecialFunctionFactory;

public class SpecFunctionKit {

    /**
     * Determine whether the BL's data column supports dateTimeIntervalGrpBy function
     *
     * @param sqlType the data column's sql type
     * @return return true if the dataColumn supports dateTimeIntervalGrpBy function,otherwise return
     * false.
     */
    public static boolean supportDateTimeGroupByRange( int sqlType )
    {
        // java.sql.Types DATE, TIME, TIMESTAMP
        if (sqlType == 91
                || sqlType == 92
                || sqlType == 93)
            return true;
        // Any code outside 91 to 93 falls through to false.
        return false;
    }

    public static DateTimeIntervalGrpBy buildDateTimeGroupBySpecFunc( long start,
                                                                      long interval,
                                                                      int dateUnit,
                                                                      boolean grpToOther,
                                                                      String otherGrpName,
                                                                      int firstDayOfWeek, int timezoneOffset)
    {
        DateTimeIntervalGrpBy function = null;
        // The factory result is cast without a check, so if it is not a DateTimeIntervalGrpBy this
        // throws ClassCastException.
        function =
                (DateTimeIntervalGrpBy) SpecialFunctionFactory.createDateIntervalGrpBy( start,
                                                                                        interval,
                                                                                        dateUnit,
                                                                                        grpToOther,
                                                                                        otherGrpName,
                                                                                        firstDayOfWeek, timezoneOffset );
        return function;
    }

    public static DateTimeIntervalGrpBy buildDefaultDateTimeGroupBySpecFunc( int rangeType )
    {
        // A rangeType of -1 builds nothing and returns null. Any other value is used as the date
        // unit with fixed settings: for example rangeType 3 gives start 0, interval 1, unit 3,
        // grpToOther false, group name "Others", firstDayOfWeek 1 and offset 0.
        if (rangeType == -1)
            return null;
        return buildDateTimeGroupBySpecFunc( 0,
                                             1,
                                             rangeType,
                                             false,
                                             "Others",
                                             1,
                                             0 );
    }
}
