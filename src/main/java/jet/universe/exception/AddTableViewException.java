package jet.universe.exception;

/**
 * Thrown when a table or view cannot be added to a catalog connection. The type tells why; 0 comes with a message.
 */
public class AddTableViewException extends Exception {

	private final int type;

	public AddTableViewException(int type) {
		super(String.valueOf(type));
		this.type = type;
	}

	public AddTableViewException(int type, String message) {
		super(message);
		this.type = type;
	}

	public int getErrorType() {
		return type;
	}
}
