package jet.exception;

/**
 * A report found no records to show.
 */
public class NoRecordsFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoRecordsFoundException() {
		super();
	}
}
