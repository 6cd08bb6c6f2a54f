package jet.universe.businesslogic;

/**
 * Thrown when the named business logic node does not exist (or cannot take children).
 */
public class BLNoSuchElementException extends BLException {

	public BLNoSuchElementException(String name) {
		super(name);
	}
}
