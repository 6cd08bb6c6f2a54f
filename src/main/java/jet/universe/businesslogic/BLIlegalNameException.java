package jet.universe.businesslogic;

/**
 * Thrown when a name is not allowed for a business logic node: 2 no name, 3 a reserved word (the
 * word is the parameter), 4 not matching the name pattern (the pattern is the parameter).
 */
public class BLIlegalNameException extends BLException {

	public BLIlegalNameException(int code, String[] params) {
		super(code, params);
	}
}
