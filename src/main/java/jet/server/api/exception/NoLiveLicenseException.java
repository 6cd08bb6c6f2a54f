/*
 * A JSException built only from a message key, with no parameters or cause.
 */
package jet.server.api.exception;

import jet.JSException;

public class NoLiveLicenseException extends JSException {

	private static final long serialVersionUID = 1L;

	public NoLiveLicenseException(int msgKey) {
		super(msgKey);
	}
}
