package jet.report.onTheFlyFormula;

public class OnTheFlyFormulaCompilerContext {

	private Scope scope;

	/** Compiles the on-the-fly formulas and dynamic measures of scope. */
	public OnTheFlyFormulaCompilerContext(Scope scope) {
		this.scope = scope;
	}

	public JetRptFlyFormula addOnTheFlyFormula(String displayName, String expression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptFlyMeasure addDynamicMeasure(String function, String displayName, String basedFieldName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delFlyFormulaByQualifiedDisplayName(String qualifiedDisplayName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delDynamicMeasureByQualifiedDisplayName(String qualifiedDisplayName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptFlyFormula modifyFlyFormula(String oldQualifiedDisplayName, String displayName, String expression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptFlyMeasure modifyDynamicMeasure(String function, String oldQualifiedDisplayName, String displayName, String basedFieldName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void checkOnTheFlyFormulaGrammar(String expression, String qualifiedDisplayName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
