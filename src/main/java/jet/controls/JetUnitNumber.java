package jet.controls;

import guitools.toolkit.Unit;

/**
 * A length property, held in units (see guitools.toolkit.Unit).
 */
public class JetUnitNumber extends JetNumber {
	private static final long serialVersionUID = 1L;

	public JetUnitNumber() {
	}

	public JetUnitNumber(JetObject owner, String name) {
		super(owner, name);
	}

	public JetUnitNumber(JetObject owner, String name, int value) {
		super(owner, name, value);
	}

	public int getPropType() {
		return 4;
	}

	/** The length in units. */
	public int getUnit() {
		return intValue();
	}

	public void setUnitValue(int unit) {
		set(unit);
	}

	/**
	 * The length for an inspector: in inches when unitKind is 0, in centimetres when 1, else in
	 * units; with at most fraction digits after the point and no trailing zeros.
	 */
	public String getInspValue(int unitKind, int fraction) {
		double d;
		if (unitKind == 0)
			d = Unit.convertUnitToInch(getUnit());
		else if (unitKind == 1)
			d = Unit.convertUnitToCentimeter(getUnit());
		else
			d = getUnit();
		java.math.BigDecimal b = java.math.BigDecimal.valueOf(d).setScale(fraction, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
		if (b.signum() == 0)
			return "0";
		return b.toPlainString();
	}
}
