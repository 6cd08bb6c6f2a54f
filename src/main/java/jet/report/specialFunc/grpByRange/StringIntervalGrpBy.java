package jet.report.specialFunc.grpByRange;

public class StringIntervalGrpBy extends GroupByRange {

	public Object getStartLineType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getFormatOfGrpName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getCaseSensitive() {
		throw new UnsupportedOperationException("not written yet");
	}
}
