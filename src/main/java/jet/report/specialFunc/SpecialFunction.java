package jet.report.specialFunc;

import jet.report.JetRptObject;

public abstract class SpecialFunction extends JetRptObject {

	public int getFunctionType() {
		throw new UnsupportedOperationException("not written yet");
	}
}
