package jet.universe.exception;

/**
 * Thrown when the compiled Java class of the catalog formulas cannot be loaded. The type tells why.
 */
public class LoadJavaFormulaException extends Exception {

	private final int type;

	public LoadJavaFormulaException(int type) {
		super(String.valueOf(type));
		this.type = type;
	}

	public int getErrorType() {
		return type;
	}
}
