package jet.formula;

/**
 * Groups dates and times by intervals of a unit.
 */
public class SpecFormulaDateTime extends SpecFormulaInfo {

	protected int interval;
	protected Object zoneOffset;
	protected int unit;
	protected Object firstDayOfWeek;

	public SpecFormulaDateTime() {
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setZoneOffset(Object offset) {
		zoneOffset = offset;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setFirstDayOfWeek(Object day) {
		firstDayOfWeek = day;
	}

	protected long benchmarkPoint;

	/** The time the intervals are counted from (milliseconds). */
	public void setBenchmarkPoint(long time) {
		benchmarkPoint = time;
	}
}
