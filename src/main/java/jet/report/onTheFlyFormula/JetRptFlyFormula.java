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

	public void setMappingName(String name) {
		mappingName.set(name);
	}

	private transient JetUFormula uFormula;

	/**
	 * The formula as a catalog formula of the set's data source, by the mapping name: its fields
	 * are those of the catalog.
	 */
	public JetUFormula getJetUFormula() {
		if (uFormula == null) {
			JetRptFlyFormulaMeasureSet set = (JetRptFlyFormulaMeasureSet) getParent();
			uFormula = new JetUFormula(getMappingName(), getDesc(), getFormulaExpression());
			uFormula.setParentDirectly(set.getCurrentUniverse().getDatabase(set.getDatasourceName()));
		}
		return uFormula;
	}

	public String getQualifiedDisplayName() {
		return getQualifyDisplayName();
	}

	public String getFormulaExpression() {
		return formulaExpression.get();
	}

	public void setFormulaExpression(String expression) {
		formulaExpression.set(expression);
		uFormula = null;
	}

}
