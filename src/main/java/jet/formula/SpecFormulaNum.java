package jet.formula;

/**
 * Groups numbers by intervals from a start point.
 */
public class SpecFormulaNum extends SpecFormulaInfo {

	protected Number interval;
	protected Object startPoint;

	public SpecFormulaNum() {
	}

	public void setInterval(Number interval) {
		this.interval = interval;
	}

	public void setStartPoint(Object start) {
		startPoint = start;
	}
}
