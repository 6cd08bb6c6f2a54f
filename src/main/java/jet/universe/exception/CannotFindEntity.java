package jet.universe.exception;

/**
 * Thrown when a catalog entity (data source, table, field, formula, ...) of the given name does not exist.
 */
public class CannotFindEntity extends Exception {

	public CannotFindEntity(String name) {
		super(name);
	}
}
