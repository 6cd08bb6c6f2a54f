package jet.ie;

/**
 * Raised when a result file (or stream) cannot be read or written: a version this code does not
 * know, or an I/O fault. It carries the number of the message that tells what failed, the values
 * that fill it and the fault it comes from.
 */
public class VersionException extends Exception {

	private int messageId = -1;

	private Object[] params;

	public VersionException() {
		super();
	}

	public VersionException(Throwable cause) {
		super(cause);
	}

	public VersionException(int messageId) {
		this(messageId, null, null);
	}

	public VersionException(int messageId, Throwable cause) {
		this(messageId, null, cause);
	}

	public VersionException(int messageId, Object[] params, Throwable cause) {
		super(cause);
		this.messageId = messageId;
		this.params = params;
	}

	/** The number of the message, or -1 when the exception only wraps a fault. */
	public int getMessageId() {
		return messageId;
	}

	public Object[] getParams() {
		return params;
	}

	public String getMessage() {
		Throwable cause = getCause();
		if (messageId == -1)
			return cause == null ? null : cause.getMessage();
		StringBuffer sb = new StringBuffer();
		sb.append('(').append(messageId).append(')');
		if (params != null) {
			for (int i = 0; i < params.length; i++)
				sb.append(i == 0 ? " " : ", ").append(params[i]);
		}
		if (cause != null && cause.getMessage() != null)
			sb.append(": ").append(cause.getMessage());
		return sb.toString();
	}
}
