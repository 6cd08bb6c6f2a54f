package jet.export.excel.imp.xlsx;

/**
 * Thrown when a part of an xlsx package can not be written.
 */
public class XlsxDocumentException extends Exception {

	public XlsxDocumentException(Throwable cause) {
		super(cause);
	}
}
