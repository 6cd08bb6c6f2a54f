package jet.util;

/**
 * The cross reference store of a catalog can't be read or changed.
 */
public class CrossRefException extends Exception {
	private static final long serialVersionUID = 1L;

	public CrossRefException(String message) {
		super(message);
	}
}
