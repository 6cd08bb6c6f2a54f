package jet.server.api.exception;

import jet.JSException;

public class GroupExistsException extends JSException {

	private static final long serialVersionUID = 1L;

	public GroupExistsException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public GroupExistsException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public GroupExistsException(int msgKey) {
		super(msgKey);
	}

	public GroupExistsException(Throwable cause) {
		super(cause);
	}

	public GroupExistsException(String message) {
		super(message);
	}
}
