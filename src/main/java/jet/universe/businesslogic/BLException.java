package jet.universe.businesslogic;

/**
 * The base of the faults of business logic (business views and their nodes). A fault may carry
 * a code and the parameters of its message.
 */
public class BLException extends Exception {

	private int code;
	private Object[] params;

	public BLException(String message) {
		super(message);
	}

	public BLException(int code, Object[] params) {
		super(code + (params == null ? "" : java.util.Arrays.asList(params).toString()));
		this.code = code;
		this.params = params;
	}

	public int getCode() {
		return code;
	}

	public Object[] getParams() {
		return params;
	}
}
