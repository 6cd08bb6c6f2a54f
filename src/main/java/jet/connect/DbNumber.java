/*
 * Base of the numeric cells. Subclasses give the primitive views and setNumber. Set(DbValue) picks
 * a Number by the source's kind, hands it to setNumber, and otherwise parses the source's text.
 */
package jet.connect;

import java.math.BigDecimal;

/**
 * A numeric value.
 */
public abstract class DbNumber extends DbValue {

	protected DbNumber(DbColDesc desc) {
		super(desc);
	}

	public abstract int intValue();

	public abstract long longValue();

	public abstract float floatValue();

	public abstract double doubleValue();

	public byte byteValue() {
		return (byte) intValue();
	}

	public short shortValue() {
		return (short) intValue();
	}

	public BigDecimal bigDecimalValue() {
		return new BigDecimal(toString());
	}

	/** Sets the value from another number; the fraction is cut off for integral kinds. */
	protected abstract void setNumber(Number n);

	public void set(DbValue v) {
		if (v == null || v.isNull()) {
			setNull();
			return;
		}
		// Decimal and bigint sources pass their exact value and skip the double, which would round
		// a long beyond 2^53.
		if (v instanceof DbDecimal) {
			setNumber(((DbDecimal) v).get());
		} else if (v instanceof DbBigInt) {
			setNumber(Long.valueOf(((DbBigInt) v).get()));
		} else if (v instanceof DbNumber) {
			setNumber(Double.valueOf(((DbNumber) v).doubleValue()));
		} else if (v instanceof DbBit) {
			setNumber(Integer.valueOf(((DbBit) v).get() ? 1 : 0));
		} else {
			parse(v.toString());
		}
	}

	protected void parse(String s) {
		s = s.trim();
		if (s.length() == 0) {
			setNull();
			return;
		}
		// "12.5" becomes a BigDecimal that an integral subclass cuts to 12. Text that is not a
		// number throws NumberFormatException.
		setNumber(new BigDecimal(s));
	}
}
