package jet.formula.syntaxtree;

/**
 * A special variable (a system or global variable) used in a formula.
 */
public class SpecialVariable extends Symbol {

	public SpecialVariable(String name) {
		super(name);
	}
}
