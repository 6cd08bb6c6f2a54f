/*
 * A JSException made either from a message key with its parameters and cause, or from a message
 * text.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoSuchGroupException extends JSException {

	private static final long serialVersionUID = 1L;

	public NoSuchGroupException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public NoSuchGroupException(String message) {
		super(message);
	}
}
