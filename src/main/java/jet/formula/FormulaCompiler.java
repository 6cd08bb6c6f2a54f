package jet.formula;

import java.util.Vector;

import jet.exception.ParseFormulaFailedException;
import jet.universe.exception.GenerateFormulasCodeException;

/**
 * Checks formulas and compiles them into a Java class.
 */
public class FormulaCompiler {

	private final FormulaCompilerListener listener;

	public FormulaCompiler(FormulaCompilerListener listener) {
		this.listener = listener;
	}

	/**
	 * Generates and compiles the Java class of the formulas; gives the class file.
	 */
	public String compileFormulas(Vector formulas, String className, Object context)
			throws GenerateFormulasCodeException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Parses the formulas and checks them. */
	public void checkFormulas(Vector formulas) throws ParseFormulaFailedException {
		throw new UnsupportedOperationException("not written yet");
	}
}
