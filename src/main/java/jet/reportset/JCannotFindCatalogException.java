package jet.reportset;

import jet.JException;

/**
 * Thrown when the catalog of a report set cannot be found.
 */
public class JCannotFindCatalogException extends JException {
	private static final long serialVersionUID = 1L;

	public JCannotFindCatalogException() {
		super();
	}

	public JCannotFindCatalogException(String message) {
		super(message);
	}

	public JCannotFindCatalogException(Throwable cause) {
		super(cause);
	}

	public JCannotFindCatalogException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(msgKey, msgParameters, cause);
	}
}
