package jet.export.excel.api;

/**
 * Thrown when an Excel document can not be built or written.
 */
public class DocumentException extends Exception {

	public DocumentException(Throwable cause) {
		super(cause);
	}
}
