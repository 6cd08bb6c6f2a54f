package jet.datasource;

/**
 * Thrown when a user data source class cannot be loaded or started. The type tells why
 * (1 class not found, 2 cannot be instantiated, 3 illegal access, 6 not a user data source,
 * 7 a bad parameter, 8 the source gave no result set, -1 any other fault); the argument is the class or
 * parameter name, or the message of the fault.
 */
public class LoadUserDataSourceException extends Exception {

	private final int type;
	private final String arg;

	public LoadUserDataSourceException(int type, String arg) {
		super(type + ": " + arg);
		this.type = type;
		this.arg = arg;
	}

	public int getErrorType() {
		return type;
	}

	public String getArgument() {
		return arg;
	}
}
