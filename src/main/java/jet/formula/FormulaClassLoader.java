package jet.formula;

/**
 * Loads the compiled formula classes.
 */
public class FormulaClassLoader extends ClassLoader {

	public FormulaClassLoader() {
		super(FormulaClassLoader.class.getClassLoader());
	}
}
