package jet.dataengine.api.expression;

public class OperatorToolKit {

	public static boolean isExtend(Object o) {
		throw new UnsupportedOperationException("not written yet");
	}
}
