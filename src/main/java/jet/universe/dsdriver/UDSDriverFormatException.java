package jet.universe.dsdriver;

/**
 * Thrown when a user data source driver string is not well formed.
 */
public class UDSDriverFormatException extends Exception {

	public UDSDriverFormatException(String message) {
		super(message);
	}
}
