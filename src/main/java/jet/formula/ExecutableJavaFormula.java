package jet.formula;

/**
 * A compiled formula class that a JavaFormulaContainer runs.
 */
public interface ExecutableJavaFormula {
}
