package jet.util;

/**
 * Tells that a running engine was interrupted; unchecked, so it passes through every engine method.
 * Made with a message id (and its parameters), its message is the text of the id in
 * jet.JResource; made with a text, the text.
 */
public class JRInterruptedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JRInterruptedException() {
		super();
	}

	public JRInterruptedException(String message) {
		super(message);
	}

	public JRInterruptedException(String message, Throwable cause) {
		super(message, cause);
	}

	public JRInterruptedException(Throwable cause) {
		super(cause);
	}

	public JRInterruptedException(int msgKey) {
		this(msgKey, null, null);
	}

	public JRInterruptedException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JRInterruptedException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JRInterruptedException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(jet.JResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
