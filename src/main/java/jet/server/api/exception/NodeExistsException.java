/*
 * A JSException made from a message key with parameters and cause, or from a key alone.
 */
package jet.server.api.exception;

import jet.JSException;

public class NodeExistsException extends JSException {

	private static final long serialVersionUID = 1L;

	public NodeExistsException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public NodeExistsException(int msgKey) {
		super(msgKey);
	}
}
