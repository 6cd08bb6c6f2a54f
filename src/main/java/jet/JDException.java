package jet;

/**
 * An exception of the designer.
 * Made with a message id (and its parameters), its message is the text of the id in
 * JResource; made with a text, the text.
 */
public class JDException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JDException() {
		super();
	}

	public JDException(String message) {
		super(message);
	}

	public JDException(String message, Throwable cause) {
		super(message, cause);
	}

	public JDException(Throwable cause) {
		super(cause);
	}

	public JDException(int msgKey) {
		this(msgKey, null, null);
	}

	public JDException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JDException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JDException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(JResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
