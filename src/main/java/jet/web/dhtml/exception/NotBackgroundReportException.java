package jet.web.dhtml.exception;

/**
 * Thrown when an open task's report does not run in the background.
 */
public class NotBackgroundReportException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotBackgroundReportException() {
	}
}
