package jet.universe.exception;

/**
 * Thrown when a formula refers to a field that cannot be found.
 */
public class CannotFindFrmlRefFld extends Exception {

	private final String formulaName;
	private final String refName;

	public CannotFindFrmlRefFld(String formulaName, String refName) {
		super(formulaName + ": " + refName);
		this.formulaName = formulaName;
		this.refName = refName;
	}

	public String getFormulaName() {
		return formulaName;
	}

	/** The name of the field that cannot be found. */
	public String getRefName() {
		return refName;
	}
}
