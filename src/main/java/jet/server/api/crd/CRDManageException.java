/*
 * Signals a failure in managing cached query results, built from a cause or a message.
 */
package jet.server.api.crd;

import jet.JSException;

public class CRDManageException extends JSException {

	private static final long serialVersionUID = 1L;

	public CRDManageException(Throwable cause) {
		super(cause);
	}

	public CRDManageException(String message) {
		super(message);
	}
}
