/*
 * A checked exception for storage failures, built from a message, a cause, or both, each passed on
 * to Exception.
 */
package jet.server.storage;

/**
 * A failure of the server's file storage.
 */
public class StorageException extends Exception {

	private static final long serialVersionUID = 1L;

	public StorageException(String message) {
		super(message);
	}

	public StorageException(Throwable cause) {
		super(cause);
	}

	public StorageException(String message, Throwable cause) {
		super(message, cause);
	}
}
