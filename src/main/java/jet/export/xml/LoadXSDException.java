package jet.export.xml;

/**
 * Thrown when an XML schema (XSD) can not be loaded.
 */
public class LoadXSDException extends Exception {
	private static final long serialVersionUID = 1L;

	public LoadXSDException(String message, Throwable cause) {
		super(message, cause);
	}
}
