/*
 * Value key made of a component name and an op code, with equals and hashCode defined so it works
 * as a hashed map key.
 */
package jet.rptservice.design;

public class KeyCompActRst {

	private int op;

	private String compName; //控件名称

	public KeyCompActRst(String compName, int op) {
		this.compName = compName;
		this.op = op;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof KeyCompActRst))
			return false;
		KeyCompActRst key = (KeyCompActRst) o;

		// Two null names count as equal.
		boolean sameCompName = compName == null ? key.compName == null
				: compName.equals(key.compName);
		return sameCompName && op == key.op;
	}

	/**
	 * Computes 31 times the name hash plus op, since Integer.hashCode is the int itself. A null
	 * name with op 3 gives 3, and keys that are equal always get equal hashes.
	 */
	public int hashCode() {
		int hashCode = compName == null ? 0 : compName.hashCode();
		hashCode = 31 * hashCode + new Integer(op).hashCode();
		return hashCode;
	}
}
