package jet.server.jrc.param;

public class InvalidParamsException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidParamsException(String message) {
		super(message);
	}

	public InvalidParamsException(Throwable cause) {
		super(cause);
	}
}
