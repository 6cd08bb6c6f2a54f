package jet.universe.summary;

import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A special function of a summary's group-by field.
 */
public class JetUSpecFuncDateTime extends JetUSpecFuncInfo {

	public JetUSpecFuncDateTime() {
		super();
	}

	public JetNumber unit = new JetNumber(this, "Unit");
	public JetString benchPoint = new JetString(this, "BenchPoint");
	public JetNumber firstDayOfWeek = new JetNumber(this, "FirstDayOfWeek");

	public int getUnit() {
		return unit.get();
	}

	public void setUnit(int i) {
		unit.set(i);
	}

	/** The time the intervals are counted from, as text. */
	public String getBenchPoint() {
		return benchPoint.get();
	}

	public void setBenchPoint(String s) {
		benchPoint.set(s);
	}

	public int getfirstDayOfWeek() {
		return firstDayOfWeek.get();
	}

	public void setfirstDayOfWeek(int i) {
		firstDayOfWeek.set(i);
	}
}
