/*
 * A JSException with four constructors, each passing its arguments to the matching JSException
 * constructor: a key with parameters and cause, a key with cause, a key alone, or a cause alone.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoPrivilegeException extends JSException {

	private static final long serialVersionUID = 1L;

	public NoPrivilegeException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public NoPrivilegeException(int msgKey, Throwable cause) {
		super(msgKey, cause);
	}

	public NoPrivilegeException(int msgKey) {
		super(msgKey);
	}

	public NoPrivilegeException(Throwable cause) {
		super(cause);
	}
}
