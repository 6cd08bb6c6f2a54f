package jet.web.dhtml.exception;

/**
 * Thrown when an open task names no report.
 */
public class NotReportException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotReportException() {
	}
}
