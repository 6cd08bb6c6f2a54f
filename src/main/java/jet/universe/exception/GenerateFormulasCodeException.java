package jet.universe.exception;

/**
 * Thrown when the Java code of the catalog formulas cannot be generated or compiled.
 */
public class GenerateFormulasCodeException extends Exception {

	public GenerateFormulasCodeException(String message) {
		super(message);
	}
}
