package jet.universe.exception;

/**
 * Thrown when a security entry cannot be read.
 */
public class SecurityEntryException extends Exception {

	public SecurityEntryException(String message) {
		super(message);
	}
}
