package jet.report.onTheFlyFormula;

import jet.report.JetRptContainer;

public class JetRptFlyFormulaClass extends JetRptContainer {

	public Object getClassName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getClassBytes() {
		throw new UnsupportedOperationException("not written yet");
	}
}
