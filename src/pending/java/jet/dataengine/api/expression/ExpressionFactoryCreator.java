package jet.dataengine.api.expression;

import jet.universe.JetUUniverse;

public class ExpressionFactoryCreator {

	public static IExpressionFactory getIExpressionFactory() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpressionFactory getIExpressionFactory(JetUUniverse jetUUniverse, String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpressionFactory getIExpressionFactory(JetUUniverse jetUUniverse, String s, String s2, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IOperatorFactory getIOperatorFactory() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IOperatorInforFactory getIOperatorInforFactory() {
		throw new UnsupportedOperationException("not written yet");
	}
}
