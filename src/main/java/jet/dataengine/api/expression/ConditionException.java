package jet.dataengine.api.expression;

/**
 * Raised where a condition expression can't be built or checked: an unknown operator,
 * a wrong operand, a field that can't be mapped.
 */
public class ConditionException extends Exception {

	private int partMessKey = -1;
	private Object[] params;

	public ConditionException(String message) {
		super(message);
	}

	public ConditionException(int partMessKey) {
		this(partMessKey, null, null);
	}

	public ConditionException(int partMessKey, Throwable cause) {
		this(partMessKey, null, cause);
	}

	public ConditionException(int partMessKey, Object[] params) {
		this(partMessKey, params, null);
	}

	public ConditionException(int partMessKey, Object[] params, Throwable cause) {
		super(message(partMessKey, params), cause);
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

	private static String message(int key, Object[] params) {
		StringBuffer sb = new StringBuffer("Condition-").append(key);
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				sb.append(i == 0 ? ": " : ", ").append(params[i]);
			}
		}
		return sb.toString();
	}
}
