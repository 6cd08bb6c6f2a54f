package jet.formula.syntaxtree;

/**
 * A special variable used in a formula: a name it refers to by '@' (a field, formula or
 * parameter), or a system or global variable.
 */
public class SpecialVariable extends Symbol {

	public SpecialVariable(String name) {
		super(name);
	}
}
