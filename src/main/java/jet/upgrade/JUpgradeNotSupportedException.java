package jet.upgrade;

/**
 * The file can't be upgraded to this version.
 * Made with a message id (and its parameters), its message is the text of the id in
 * jet.JResource; made with a text, the text.
 */
public class JUpgradeNotSupportedException extends Exception {
	private static final long serialVersionUID = 1L;

	private int msgKey = -1;

	public JUpgradeNotSupportedException() {
		super();
	}

	public JUpgradeNotSupportedException(String message) {
		super(message);
	}

	public JUpgradeNotSupportedException(String message, Throwable cause) {
		super(message, cause);
	}

	public JUpgradeNotSupportedException(Throwable cause) {
		super(cause);
	}

	public JUpgradeNotSupportedException(int msgKey) {
		this(msgKey, null, null);
	}

	public JUpgradeNotSupportedException(int msgKey, Throwable cause) {
		this(msgKey, null, cause);
	}

	public JUpgradeNotSupportedException(int msgKey, Object[] msgParameters) {
		this(msgKey, msgParameters, null);
	}

	public JUpgradeNotSupportedException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(jet.JResource.getMessage(String.valueOf(msgKey), msgParameters), cause);
		this.msgKey = msgKey;
	}

	/** The message id, or -1 when the exception was made with a text. */
	public int getErrorKey() {
		return msgKey;
	}
}
