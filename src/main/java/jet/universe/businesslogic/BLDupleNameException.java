package jet.universe.businesslogic;

/**
 * Thrown when a business logic node of the given name already exists.
 */
public class BLDupleNameException extends BLException {

	public BLDupleNameException(String name) {
		super(name);
	}
}
