package jet.universe.exception;

import java.util.Hashtable;

/**
 * Collects the invalid entities found while checking fields against a query: entity name to the
 * kind of fault (a Short).
 */
public class InvalidEntityException extends Exception {

	private final Hashtable invalidEntities = new Hashtable();

	public InvalidEntityException() {
		super();
	}

	public void addInvalidEntity(String name, short type) {
		invalidEntities.put(name, Short.valueOf(type));
	}

	/** Entity name to the kind of fault (Short). */
	public Hashtable getInvalidEntities() {
		return invalidEntities;
	}

	public String getMessage() {
		return invalidEntities.keySet().toString();
	}
}
