/*
 * Adds three properties to the special function of a summary group-by field: a direction number, a
 * case-sensitivity flag and a group-name conversion number, each read and set through its own
 * getter and setter.
 */
package jet.universe.summary;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;

/**
 * A special function of a summary's group-by field.
 */
public class JetUSpecFuncString extends JetUSpecFuncInfo {

	public JetUSpecFuncString() {
		super();
	}

	/**
	 * The field initializers run right after super(), so all three properties exist once the
	 * constructor returns.
	 */
	public JetNumber direction = new JetNumber(this, "Direction");
	public JetBoolean caseSensitive = new JetBoolean(this, "CaseSensitive");
	public JetNumber convertGroupName = new JetNumber(this, "ConvertGroupName");

	public int getDirection() {
		return direction.get();
	}

	public void setDirection(int i) {
		direction.set(i);
	}

	public boolean getCaseSensitive() {
		return caseSensitive.get();
	}

	public void setCaseSensitive(boolean b) {
		caseSensitive.set(b);
	}

	public int getConvertGroupName() {
		return convertGroupName.get();
	}

	public void setConvertGroupName(int i) {
		convertGroupName.set(i);
	}
}
