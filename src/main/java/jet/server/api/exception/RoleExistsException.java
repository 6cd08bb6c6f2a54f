package jet.server.api.exception;

import jet.JSException;

public class RoleExistsException extends JSException {

	private static final long serialVersionUID = 1L;

	public RoleExistsException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public RoleExistsException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public RoleExistsException(int msgKey) {
		super(msgKey);
	}

	public RoleExistsException(Throwable cause) {
		super(cause);
	}

	public RoleExistsException(String message) {
		super(message);
	}
}
