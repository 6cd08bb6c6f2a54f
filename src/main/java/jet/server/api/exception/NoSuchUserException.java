/*
 * A JSException made from a message key with parameters and cause, from a message key alone, or
 * from a ready message text.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoSuchUserException extends JSException {

	private static final long serialVersionUID = 1L;

	public NoSuchUserException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public NoSuchUserException(int msgKey) {
		super(msgKey);
	}

	public NoSuchUserException(String message) {
		super(message);
	}
}
