/*
 * A JSException whose one constructor passes a message key, parameters and cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class InUseException extends JSException {

	private static final long serialVersionUID = 1L;

	public InUseException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}
}
