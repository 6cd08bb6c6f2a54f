package jet.report.specialFuncImpl.grpByRange;

import jet.report.JetRptObject;

/**
 * A group-by-range function of a report object.
 */
public class JetRptGrpByRangeFunc extends JetRptObject {
}
