package jet.server.storage;

/**
 * Thrown where the server's file storage can't be reached.
 */
public class UnavailableStorageException extends StorageException {

	private static final long serialVersionUID = 1L;

	public UnavailableStorageException(String message) {
		super(message);
	}
}
