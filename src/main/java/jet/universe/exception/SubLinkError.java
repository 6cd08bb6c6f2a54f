package jet.universe.exception;

/**
 * Thrown when a sub-report link cannot be resolved against its query.
 */
public class SubLinkError extends Exception {

	public SubLinkError() {
		super();
	}

	public SubLinkError(String message) {
		super(message);
	}
}
