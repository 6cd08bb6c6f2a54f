/*
 * Signals a cluster failure, built from a message key with its parameters and a cause, or from a
 * cause alone.
 */
package jet.server.api.cluster;

import jet.JSException;

public class ClusterException extends JSException {

	private static final long serialVersionUID = 1L;

	public ClusterException(int msgKey, Object[] params, Throwable cause) {
		super(msgKey, params, cause);
	}

	public ClusterException(Throwable cause) {
		super(cause);
	}
}
