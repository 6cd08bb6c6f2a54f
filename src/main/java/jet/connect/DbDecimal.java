/*
 * Holds a NUMERIC or DECIMAL value as a BigDecimal, a null reference meaning SQL NULL.
 */
package jet.connect;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * A NUMERIC or DECIMAL value.
 */
public class DbDecimal extends DbNumber {

	public BigDecimal value;

	public DbDecimal() {
		this(new DbColDesc("", Types.DECIMAL, 0, 0, 2));
	}

	public DbDecimal(DbColDesc desc) {
		super(desc);
	}

	public DbDecimal(BigDecimal v) {
		this();
		set(v);
	}

	public BigDecimal get() {
		return value;
	}

	/** Sets the value; null gives SQL NULL. */
	public void set(BigDecimal v) {
		value = v;
		bNull = v == null;
	}

	/**
	 * Other numbers go through their text, so a Double 0.1 becomes exactly 0.1 rather than its
	 * long binary expansion.
	 */
	protected void setNumber(Number n) {
		set(n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString()));
	}

	public BigDecimal bigDecimalValue() {
		return value;
	}

	public int intValue() {
		// Drops the fraction toward zero: 2.9 gives 2 and -2.9 gives -2.
		return value.intValue();
	}

	public long longValue() {
		return value.longValue();
	}

	public float floatValue() {
		return value.floatValue();
	}

	public double doubleValue() {
		return value.doubleValue();
	}

	public Object getObject() {
		return bNull ? null : value;
	}

	public Object clone() {
		return super.clone();
	}
}
