package jet.css;

/**
 * A style sheet can't be read or applied.
 * Made with a message id (and its parameters), its message is the text of the id in
 * jet.JResource; made with a text, the text.
 */
public class JCSSException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JCSSException() {
		super();
	}

	public JCSSException(String message) {
		super(message);
	}

	public JCSSException(String message, Throwable cause) {
		super(message, cause);
	}

	public JCSSException(Throwable cause) {
		super(cause);
	}

	public JCSSException(int msgKey) {
		this(msgKey, null, null);
	}

	public JCSSException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JCSSException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JCSSException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(jet.JResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
