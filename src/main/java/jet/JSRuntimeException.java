package jet;

/**
 * An unchecked exception of the server.
 * Made with a message id (and its parameters), its message is the text of the id in
 * JSvrResource; made with a text, the text.
 */
public class JSRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JSRuntimeException() {
		super();
	}

	public JSRuntimeException(String message) {
		super(message);
	}

	public JSRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public JSRuntimeException(Throwable cause) {
		super(cause);
	}

	public JSRuntimeException(int msgKey) {
		this(msgKey, null, null);
	}

	public JSRuntimeException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JSRuntimeException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JSRuntimeException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(JSvrResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
