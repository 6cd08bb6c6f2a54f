package jet.rptservice.api.exception;

/**
 * Raised when running a report (or report set) fails. It carries the number of the message that
 * tells what failed, the values that fill the message and the fault it comes from.
 */
public class JRScheduleException extends Exception {

	private int messageId = -1;

	private Object[] params;

	public JRScheduleException() {
		super();
	}

	public JRScheduleException(Throwable cause) {
		super(cause);
	}

	public JRScheduleException(int messageId) {
		this(messageId, null, null);
	}

	public JRScheduleException(int messageId, Throwable cause) {
		this(messageId, null, cause);
	}

	public JRScheduleException(int messageId, Object[] params, Throwable cause) {
		super(cause);
		this.messageId = messageId;
		this.params = params;
	}

	/** The number of the message, or -1 when the exception only wraps a fault. */
	public int getMessageId() {
		return messageId;
	}

	/** The values that fill the message, or null. */
	public Object[] getParams() {
		return params;
	}

	/**
	 * The message number with its values, followed by the message of the fault it comes from.
	 */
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
