package jet.universe.exception;

/**
 * Thrown when a query of the given name does not exist in the catalog.
 */
public class CannotFindQuery extends Exception {

	public CannotFindQuery(String name) {
		super(name);
	}
}
