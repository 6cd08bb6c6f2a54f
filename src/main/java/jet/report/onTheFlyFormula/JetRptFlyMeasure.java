package jet.report.onTheFlyFormula;

import jet.controls.JetString;
/**
 * A dynamic measure of a scope: an aggregate function over a field.
 */
public class JetRptFlyMeasure extends JetRptFlyElement {

	private JetString aggFunction = new JetString(this, "AggFunction");

	private JetString basedFieldName = new JetString(this, "BasedFieldName");

	public String getBasedFieldName() {
		return basedFieldName.get();
	}

	public String getAggFunction() {
		return aggFunction.get();
	}

	public String getQualifiedDisplayName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
