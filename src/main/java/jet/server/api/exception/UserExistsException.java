package jet.server.api.exception;

import jet.JSException;

public class UserExistsException extends JSException {

	private static final long serialVersionUID = 1L;

	public UserExistsException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public UserExistsException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public UserExistsException(int msgKey) {
		super(msgKey);
	}

	public UserExistsException(Throwable cause) {
		super(cause);
	}

	public UserExistsException(String message) {
		super(message);
	}
}
