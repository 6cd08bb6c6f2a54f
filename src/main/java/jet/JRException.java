package jet;

/**
 * An exception of the report engine.
 * Made with a message id (and its parameters), its message is the text of the id in
 * JResource; made with a text, the text.
 */
public class JRException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JRException() {
		super();
	}

	public JRException(String message) {
		super(message);
	}

	public JRException(String message, Throwable cause) {
		super(message, cause);
	}

	public JRException(Throwable cause) {
		super(cause);
	}

	public JRException(int msgKey) {
		this(msgKey, null, null);
	}

	public JRException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JRException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JRException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(JResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
