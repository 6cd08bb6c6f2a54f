package jet.exception;

/**
 * An error the user caused (a wrong input or report).
 * Made with a message id (and its parameters), its message is the text of the id in
 * jet.JResource; made with a text, the text.
 */
public class UserException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public UserException() {
		super();
	}

	public UserException(String message) {
		super(message);
	}

	public UserException(String message, Throwable cause) {
		super(message, cause);
	}

	public UserException(Throwable cause) {
		super(cause);
	}

	public UserException(int msgKey) {
		this(msgKey, null, null);
	}

	public UserException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public UserException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public UserException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(jet.JResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
