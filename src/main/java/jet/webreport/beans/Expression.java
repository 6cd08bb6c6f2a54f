package jet.webreport.beans;

import java.util.ArrayList;

/**
 * A named list of atoms and sub expressions: the operator first, then its operands, written
 * "(op a b ...)".
 */
public class Expression extends Atom {
	private static final long serialVersionUID = 1L;

	private String name;
	private ArrayList elements = new ArrayList();

	public Expression(String name) {
		super(null);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean atom() {
		return false;
	}

	/** The written form of this expression. */
	public String value() {
		return toString();
	}

	/** Adds e as the last element. */
	public void append(Atom e) {
		elements.add(e);
	}

	public Atom get(int i) {
		return (Atom) elements.get(i);
	}

	public int size() {
		return elements.size();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer("(");
		for (int i = 0; i < elements.size(); i++) {
			if (i > 0)
				buf.append(' ');
			buf.append(elements.get(i));
		}
		return buf.append(')').toString();
	}
}
