package jet.formula;

/**
 * Told when a formula compile ends.
 */
public interface FormulaCompilerListener {
}
