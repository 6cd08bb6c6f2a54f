package jet.webreport.beans;

import java.io.Serializable;

/**
 * A leaf of an expression: a value (an operator, a column or constant values) with its type.
 */
public class Atom implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;
	private int type;

	public Atom(String value) {
		this.value = value;
	}

	/** True for an atom, false for an expression. */
	public boolean atom() {
		return true;
	}

	public String value() {
		return value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String toString() {
		return value;
	}
}
