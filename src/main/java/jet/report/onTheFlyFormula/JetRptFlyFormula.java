package jet.report.onTheFlyFormula;

import java.util.Arrays;
import java.util.Vector;

import jet.controls.JetString;
import jet.exception.ParseFormulaFailedException;
import jet.formula.FormulaCompiler;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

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
		uFormula = null;
	}

	private transient JetUFormula uFormula;

	/**
	 * The formula as a catalog formula of the set's data source, by the mapping name: its fields
	 * are those of the catalog. It is parsed as the catalog parses its own (a formula read with its
	 * report so knows its type and references again); whether it is written right, isParsedOK tells.
	 * With no catalog (the report has no data set on the set's data source and query) it has no
	 * database and is not parsed.
	 */
	public JetUFormula getJetUFormula() {
		if (uFormula == null) {
			JetRptFlyFormulaMeasureSet set = (JetRptFlyFormulaMeasureSet) getParent();
			JetUUniverse unv = set.getCurrentUniverse();
			if (unv == null) // not kept: parsed once the report has the data set
				return new JetUFormula(getMappingName(), getDesc(), getFormulaExpression());
			uFormula = new JetUFormula(getMappingName(), getDesc(), getFormulaExpression());
			JetUDatabase db = unv.getDatabase(set.getDatasourceName());
			uFormula.setParentDirectly(db);
			synchronized (db) {
				db.beforeParseFormulas();
				uFormula.createRptFormula();
				try {
					new FormulaCompiler(null).checkFormulas(new Vector(Arrays.asList(uFormula.getRptFormula())));
				} catch (ParseFormulaFailedException e) {
					// isParsedOK tells
				} finally {
					db.afterParseFormulas();
					uFormula.HandleRptFormula();
				}
			}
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
