package jet.exception;

/**
 * An engine was asked for something it can't do (reports that don't exist, for one).
 */
public class JREngineErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public JREngineErrorException() {
		super();
	}
}
