package jet.universe;

/**
 * Thrown when a resource reference (catalog entity, report) cannot be resolved or kept.
 */
public class RefResourceException extends Exception {

	public RefResourceException(String message) {
		super(message);
	}

	public RefResourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
