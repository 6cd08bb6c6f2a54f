package jet.dataengine.api.expression;

public class OperatorTypes {

	public static String getOpTypeName(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getOpTypeValue(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
