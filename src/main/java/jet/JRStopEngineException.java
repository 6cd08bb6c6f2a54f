package jet;

/**
 * Stops a running report engine.
 * Made with a message id (and its parameters), its message is the text of the id in
 * JResource; made with a text, the text.
 */
public class JRStopEngineException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JRStopEngineException() {
		super();
	}

	public JRStopEngineException(String message) {
		super(message);
	}

	public JRStopEngineException(String message, Throwable cause) {
		super(message, cause);
	}

	public JRStopEngineException(Throwable cause) {
		super(cause);
	}

	public JRStopEngineException(int msgKey) {
		this(msgKey, null, null);
	}

	public JRStopEngineException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JRStopEngineException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JRStopEngineException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(JResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
