package jet.exception;

/**
 * Formulas refer to each other in a ring.
 */
public class FormulaRingException extends Exception {
	private static final long serialVersionUID = 1L;

	public FormulaRingException(String message) {
		super(message);
	}
}
