package jet.formula;

/**
 * A scope that holds the values of global formula variables (the report, or a data container).
 */
public interface IGlobalVariableScope {
}
