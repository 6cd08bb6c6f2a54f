package jet.server.api.custom;

import jet.JSException;

public class JRCustomerException extends JSException {

	private static final long serialVersionUID = 1L;

	public JRCustomerException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public JRCustomerException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public JRCustomerException(int msgKey) {
		super(msgKey);
	}

	public JRCustomerException(Throwable cause) {
		super(cause);
	}

	public JRCustomerException(String message) {
		super(message);
	}
}
