package jet.formula.syntaxtree;

import java.util.Vector;

/**
 * The root symbol of the syntax tree of a formula.
 */
public class FormulaSymbol extends Symbol {

	protected Vector specialVariables = new Vector();

	public FormulaSymbol() {
	}

	/** The special variables (SpecialVariable) used anywhere in the formula. */
	public Vector getAllSpecialVariables() {
		return specialVariables;
	}

	/** The formula text of the tree; with bReadable, in the form written by users. */
	public String toString(boolean bReadable) {
		throw new UnsupportedOperationException("not written yet");
	}
}
