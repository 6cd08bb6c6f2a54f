package jet.cs;

/** 
 * The canceled exception about the Parameter operation of Report-Document.
 * <p> </p>
 */
public class ParamCanceledException extends CanceledException {

	/** constructor which initializes the object with the specified string and parameterDialog */
	public ParamCanceledException(String message, Object paramsDlg) {
		// The message and the dialog object are handed to CanceledException unchanged.
		super(message, paramsDlg);
	}
}
