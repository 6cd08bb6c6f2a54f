package jet.formula;

import jet.connect.DbValue;

/**
 * An array value of the formula language: the values of a multi-value parameter.
 */
public class fArray extends DbValue {

	public DbValue[] value;

	public fArray(jet.connect.DbColDesc desc) {
		super(desc);
	}

	/** Takes the values of another array (the same array object). */
	public void set(DbValue v) {
		if (v == null || v.isNull()) {
			setNull();
		} else if (v instanceof fArray) {
			value = ((fArray) v).value;
			bNull = false;
		} else {
			value = new DbValue[] { (DbValue) v.clone() };
			bNull = false;
		}
	}

	protected void parse(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		return bNull ? null : value;
	}

}
