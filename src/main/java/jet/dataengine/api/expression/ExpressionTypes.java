package jet.dataengine.api.expression;

public class ExpressionTypes {

	public static String getExpressionName(Object o) {
		throw new UnsupportedOperationException("not written yet");
	}
}
