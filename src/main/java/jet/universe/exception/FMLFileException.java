package jet.universe.exception;

/**
 * Thrown when a formula file cannot be read or written.
 */
public class FMLFileException extends Exception {

	public FMLFileException(String message) {
		super(message);
	}
}
