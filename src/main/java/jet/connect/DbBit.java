/*
 * Holds a BIT or BOOLEAN value as a primitive boolean, converting from other bits, from numbers or
 * from text.
 */
package jet.connect;

import java.sql.Types;

/**
 * A BIT or BOOLEAN value.
 */
public class DbBit extends DbValue {

	public boolean value;

	public DbBit() {
		this(new DbColDesc("", Types.BIT, 0, 0, 2));
	}

	public DbBit(DbColDesc desc) {
		super(desc);
	}

	public DbBit(boolean v) {
		this();
		set(v);
	}

	public boolean get() {
		return value;
	}

	public void set(boolean v) {
		value = v;
		bNull = false;
	}

	public void set(DbValue v) {
		// Numbers go through doubleValue, so any nonzero value such as 0.5 gives true.
		if (v == null || v.isNull())
			setNull();
		else if (v instanceof DbBit)
			set(((DbBit) v).value);
		else if (v instanceof DbNumber)
			set(((DbNumber) v).doubleValue() != 0);
		else
			parse(v.toString());
	}

	/** "true" (any case) and "1" give true, any other text false. */
	protected void parse(String s) {
		// Trimming lets " 1 " count as true; "yes" or "1.0" still give false.
		s = s.trim();
		set(s.equalsIgnoreCase("true") || s.equals("1"));
	}

	public Object getObject() {
		return bNull ? null : Boolean.valueOf(value);
	}
}
