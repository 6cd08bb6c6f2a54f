package jet.report.onTheFlyFormula;

import jet.controls.JetString;
import jet.universe.JetUFormula;

/**
 * An on-the-fly formula of a scope: its expression and the mapping name it is known by.
 */
public class JetRptFlyFormula extends JetRptFlyElement {

	private JetString formulaExpression = new JetString(this, "FormulaExpression");

	private JetString mappingName = new JetString(this, "MappingName");

	public String getMappingName() {
		return mappingName.get();
	}

	public JetUFormula getJetUFormula() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQualifiedDisplayName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFormulaExpression() {
		return formulaExpression.get();
	}

}
