package jet.reportset;

import jet.JException;

/**
 * Thrown when a report names a data source that its catalog does not hold.
 */
public class JCannotFoundDatasourceException extends JException {
	private static final long serialVersionUID = 1L;

	public JCannotFoundDatasourceException() {
		super();
	}

	public JCannotFoundDatasourceException(String message) {
		super(message);
	}

	public JCannotFoundDatasourceException(Throwable cause) {
		super(cause);
	}

	public JCannotFoundDatasourceException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(msgKey, msgParameters, cause);
	}
}
