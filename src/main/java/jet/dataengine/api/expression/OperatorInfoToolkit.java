package jet.dataengine.api.expression;

public class OperatorInfoToolkit {

	public static boolean isSortInformation(Object o) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean isSortInformationCollector(Object o) {
		throw new UnsupportedOperationException("not written yet");
	}
}
