package jet.exception;

/**
 * Leaves a formula function.
 * Made with a message id (and its parameters), its message is the text of the id in
 * jet.JResource; made with a text, the text.
 */
public class JRExitFunctionException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JRExitFunctionException() {
		super();
	}

	public JRExitFunctionException(String message) {
		super(message);
	}

	public JRExitFunctionException(String message, Throwable cause) {
		super(message, cause);
	}

	public JRExitFunctionException(Throwable cause) {
		super(cause);
	}

	public JRExitFunctionException(int msgKey) {
		this(msgKey, null, null);
	}

	public JRExitFunctionException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JRExitFunctionException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JRExitFunctionException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(jet.JResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
