package jet;

/**
 * An exception of the server.
 * Made with a message id (and its parameters), its message is the text of the id in
 * JSvrResource; made with a text, the text.
 */
public class JSException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JSException() {
		super();
	}

	public JSException(String message) {
		super(message);
	}

	public JSException(String message, Throwable cause) {
		super(message, cause);
	}

	public JSException(Throwable cause) {
		super(cause);
	}

	public JSException(int msgKey) {
		this(msgKey, null, null);
	}

	public JSException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JSException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JSException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(JSvrResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
