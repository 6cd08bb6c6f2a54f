package jet.acl;

/**
 * The security of a data set can't be read or applied.
 */
public class ACLException extends Exception {
	private static final long serialVersionUID = 1L;

	public ACLException(String message) {
		super(message);
	}
}
