package jet.export.print;

/**
 * Thrown when a print attribute (a media tray, a paper ...) asked for is not supported by the
 * printer.
 */
public class NoSuchPrintAttributeException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSuchPrintAttributeException(String message) {
		super(message);
	}
}
