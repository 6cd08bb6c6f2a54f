/*
 * A JSException made from a message key with parameters and cause, from a key alone, or from a
 * message text.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoSuchAclException extends JSException {

	private static final long serialVersionUID = 1L;

	public NoSuchAclException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public NoSuchAclException(int msgKey) {
		super(msgKey);
	}

	public NoSuchAclException(String message) {
		super(message);
	}
}
