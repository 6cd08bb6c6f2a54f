package jet.universe.exception;

/**
 * Thrown when a formula used in the where portion of the named query does not parse.
 */
public class QueryWhereFormulaGrammarError extends Exception {

	public QueryWhereFormulaGrammarError(String name) {
		super(name);
	}
}
