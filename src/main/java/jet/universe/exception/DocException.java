package jet.universe.exception;

/**
 * Thrown when a catalog document node cannot be handled.
 */
public class DocException extends Exception {

	public DocException(String message) {
		super(message);
	}
}
