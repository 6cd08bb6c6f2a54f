package jet.dataengine.api.expression;

import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JBusinessLogic;

public class ExpressionFactoryCreator {

	public static IExpressionFactory getIExpressionFactory() throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpressionFactory getIExpressionFactory(JetUUniverse jetUUniverse, String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The factory of expressions over the data source dataSourceName seen through business logic bl. */
	public static IExpressionFactory getIExpressionFactory(JetUUniverse universe, String dataSourceName, JBusinessLogic bl) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpressionFactory getIExpressionFactory(JetUUniverse jetUUniverse, String s, String s2, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IOperatorFactory getIOperatorFactory() throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IOperatorInforFactory getIOperatorInforFactory() {
		throw new UnsupportedOperationException("not written yet");
	}
}
