package jet.datasource;

/**
 * Thrown by a user data source that cannot give its data.
 */
public class JRUserDataSourceException extends Exception {

	public JRUserDataSourceException(String message) {
		super(message);
	}

	public JRUserDataSourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
