package jet.exception;

import java.util.Vector;

/**
 * Some formulas could not be parsed; getFailedFormulas lists them.
 */
public class ParseFormulaFailedException extends Exception {
	private static final long serialVersionUID = 1L;

	private Vector failedFormulas;

	public ParseFormulaFailedException(Vector failedFormulas) {
		super("Failed to parse formulas: " + failedFormulas);
		this.failedFormulas = failedFormulas;
	}

	public Vector getFailedFormulas() {
		return failedFormulas;
	}
}
