package jet.report;

import jet.JException;

/**
 * Thrown for a special field type that the engine does not support.
 */
public class JRUnSupportedSpecialTypeException extends JException {
	private static final long serialVersionUID = 1L;

	public JRUnSupportedSpecialTypeException() {
		super();
	}

	public JRUnSupportedSpecialTypeException(String message) {
		super(message);
	}

	public JRUnSupportedSpecialTypeException(Throwable cause) {
		super(cause);
	}

	public JRUnSupportedSpecialTypeException(int msgKey, Object[] msgParameters, Throwable cause) {
		super(msgKey, msgParameters, cause);
	}
}
