package jet.formula.formulaExecutor;

/**
 * Thrown when a formula cannot be executed.
 */
public class ExecFormulaFailedException extends Exception {

	public ExecFormulaFailedException(String message) {
		super(message);
	}

	public ExecFormulaFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
