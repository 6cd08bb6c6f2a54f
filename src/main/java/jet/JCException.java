package jet;

/**
 * An exception of a server client.
 * Made with a message id (and its parameters), its message is the text of the id in
 * JCliResource; made with a text, the text.
 */
public class JCException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JCException() {
		super();
	}

	public JCException(String message) {
		super(message);
	}

	public JCException(String message, Throwable cause) {
		super(message, cause);
	}

	public JCException(Throwable cause) {
		super(cause);
	}

	public JCException(int msgKey) {
		this(msgKey, null, null);
	}

	public JCException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JCException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JCException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(JCliResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
