/*
 * A JSException that has only the implicit no-argument constructor.
 */
package jet.server.api.exception;

import jet.JSException;

public class BadRealmException extends JSException {

	private static final long serialVersionUID = 1L;
}
