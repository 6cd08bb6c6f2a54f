package jet.dataengine.api;

/**
 * Exception of the data engine and data service. It carries the number of its message
 * (the part message key) and the values that fill the message.
 */
public class DSException extends Exception {

	private int partMessKey = -1;
	private Object[] params;

	public DSException(String message) {
		super(message);
	}

	public DSException(int partMessKey) {
		this(partMessKey, null, null);
	}

	public DSException(int partMessKey, Throwable cause) {
		this(partMessKey, null, cause);
	}

	public DSException(int partMessKey, Object[] params) {
		this(partMessKey, params, null);
	}

	public DSException(int partMessKey, Object[] params, Throwable cause) {
		super(buildMessage(partMessKey, params, cause), cause);
		this.partMessKey = partMessKey;
		this.params = params;
	}

	/** Number of the message of this exception, -1 where it was made from a plain text. */
	public int getPartMessKey() {
		return partMessKey;
	}

	/** Values that fill the message, or null. */
	public Object[] getParams() {
		return params;
	}

	static String buildMessage(int key, Object[] params, Throwable cause) {
		StringBuffer sb = new StringBuffer("DS-").append(key);
		if (params != null && params.length > 0) {
			sb.append(':');
			for (int i = 0; i < params.length; i++) {
				sb.append(i == 0 ? " " : ", ").append(params[i]);
			}
		} else if (cause != null && cause.getMessage() != null) {
			sb.append(": ").append(cause.getMessage());
		}
		return sb.toString();
	}
}
