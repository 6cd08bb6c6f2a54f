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

	/** True when the array stands for all values (the "all" choice of a parameter). */
	protected boolean all;

	/** An empty array of values of the given SQL type and column. */
	public static fArray getInstance(int sqlType, jet.connect.DbColDesc desc) {
		jet.connect.DbColDesc d = desc == null ? new jet.connect.DbColDesc("", sqlType, 0, 0, 2) : desc;
		return new fArray(d);
	}

	public boolean isAll() {
		return all;
	}
}
