package jet.api;

import jet.universe.JetUFormula;

public class FormulaInfo {

	public FormulaInfo(String arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getExpression() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

}
