package jet;

/**
 * The product's checked exception.
 * Made with a message id (and its parameters), its message is the text of the id in
 * JResource; made with a text, the text.
 */
public class JException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JException() {
		super();
	}

	public JException(String message) {
		super(message);
	}

	public JException(String message, Throwable cause) {
		super(message, cause);
	}

	public JException(Throwable cause) {
		super(cause);
	}

	public JException(int msgKey) {
		this(msgKey, null, null);
	}

	public JException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(JResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
