package jet.formula.syntaxtree;

/**
 * A symbol of a formula syntax tree: a named element of a formula.
 */
public class Symbol implements java.io.Serializable {

	protected String name;

	public Symbol() {
	}

	public Symbol(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
