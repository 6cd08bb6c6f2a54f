package jet.formula;

import java.util.Hashtable;

import jet.formula.syntaxtree.SpecialVariable;

/**
 * The table of global variables of formulas: variable name (upper case) to its symbol.
 */
public class VarsTable implements Cloneable {

	private Hashtable vars = new Hashtable();

	public VarsTable() {
	}

	public void clear() {
		vars.clear();
	}

	/** Empties the table and releases what the variables hold. */
	public void clearUp() {
		vars.clear();
	}

	public Object remove(String name) {
		return vars.remove(name.toUpperCase());
	}

	public int size() {
		return vars.size();
	}

	/** Adds the user name system variable (and no other system variable). */
	public void addOnlyUserName() {
		vars.put("USERNAME", new SpecialVariable("USERNAME"));
	}

	/** A copy of the table (the variables are shared). */
	public Object clone() {
		try {
			VarsTable t = (VarsTable) super.clone();
			t.vars = (Hashtable) vars.clone();
			return t;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
