package jet.universe.exception;

/**
 * Thrown when a formula used in a where portion refers to a global variable.
 */
public class CannotUseGlobalVarInFrmlWhere extends Exception {

	public CannotUseGlobalVarInFrmlWhere() {
		super();
	}
}
