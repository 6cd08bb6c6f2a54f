package jet.universe.exception;

/**
 * Thrown when the named formula does not parse.
 */
public class FormulaHasGrammarError extends Exception {

	public FormulaHasGrammarError(String formulaName) {
		super(formulaName);
	}
}
