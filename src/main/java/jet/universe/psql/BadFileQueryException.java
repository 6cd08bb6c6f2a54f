package jet.universe.psql;

/**
 * Thrown when a file query cannot be read or parsed.
 */
public class BadFileQueryException extends Exception {

	public BadFileQueryException(String message) {
		super(message);
	}
}
