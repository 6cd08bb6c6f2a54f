package jet.server.jrc.param;

/**
 * The invalid values of a parameter check. Each invalid parameter adds one exception that chains
 * the ones found before it; the message lists every one of them, oldest first, one a line.
 */
public class InvalidParamsException extends Exception {

	private static final long serialVersionUID = 1L;

	/** the invalid parameters found before this one, or null */
	private final InvalidParamsException previous;

	public InvalidParamsException(String message) {
		super(message);
		previous = null;
	}

	public InvalidParamsException(Throwable cause) {
		super(cause);
		previous = null;
	}

	/**
	 * @param previous the invalid parameters found before, or null
	 * @param message  the message of this invalid parameter
	 */
	public InvalidParamsException(InvalidParamsException previous, String message) {
		super(previous == null ? message : previous.getMessage() + "\n" + message);
		this.previous = previous;
	}

	/** @return the invalid parameters found before this one, or null */
	public InvalidParamsException getPrevious() {
		return previous;
	}
}
