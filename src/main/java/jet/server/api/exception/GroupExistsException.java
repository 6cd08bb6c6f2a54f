/*
 * A JSException built from a message key, its parameters and a cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class GroupExistsException extends JSException {

	private static final long serialVersionUID = 1L;

	public GroupExistsException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}
}
