package jet.server.api.exception;

import jet.JSException;

public class NoSuchRoleException extends JSException {

	private static final long serialVersionUID = 1L;

	public NoSuchRoleException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public NoSuchRoleException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public NoSuchRoleException(int msgKey) {
		super(msgKey);
	}

	public NoSuchRoleException(Throwable cause) {
		super(cause);
	}

	public NoSuchRoleException(String message) {
		super(message);
	}
}
