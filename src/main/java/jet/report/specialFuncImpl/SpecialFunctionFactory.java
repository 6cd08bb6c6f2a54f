package jet.report.specialFuncImpl;

public class SpecialFunctionFactory {

	public Object createDateIntervalGrpBy(long l, long l1, int i2, boolean b3, String s4, int i5, int i6) {
		throw new UnsupportedOperationException("not written yet");
	}
}
