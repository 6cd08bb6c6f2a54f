package jet.formula;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the compiled formula classes of a report run (catalog, report and on-the-fly formulas)
 * and the mapping of formula names to them.
 */
public class JavaFormulaContainer {

	private Vector javaFormulas = new Vector();
	private Hashtable<String, String[]> nameMapping;

	public JavaFormulaContainer() {
	}

	public void addJavaFormula(ExecutableJavaFormula formula) {
		if (formula != null && !javaFormulas.contains(formula))
			javaFormulas.add(formula);
	}

	/** Formula names to the class and method names that compute them. */
	public void setNameMapping(Hashtable<String, String[]> nameMapping) {
		this.nameMapping = nameMapping;
	}
}
