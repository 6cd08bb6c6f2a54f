package jet.formula;

/**
 * Starts a new group when the value changes by more than a tolerance.
 */
public class SpecFormulaValueChange extends SpecFormulaInfo {

	protected boolean increase;
	protected int tolerance;

	public SpecFormulaValueChange() {
	}

	public void setIncrease(boolean b) {
		increase = b;
	}

	public void setTolerance(int tolerance) {
		this.tolerance = tolerance;
	}
}
