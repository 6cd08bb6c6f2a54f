package jet.report.specialFunc;

import jet.report.JetRptObject;

public abstract class SpecialFunction extends JetRptObject {

	/** The kind of function: 1 a group by range (GroupByRange). */
	public abstract int getFunctionType();
}
