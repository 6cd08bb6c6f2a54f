package jet.universe;

import java.util.Vector;

import jet.formula.FormulaInfo;

/**
 * A catalog formula (formula or summary).
 */
public interface JetUFormulaInterface {

	String getExpression();

	/** The parse result of the formula. */
	FormulaInfo getFormulaInfo();

	/** The formulas the formula refers to. */
	Vector getRefFormuFld();
}
