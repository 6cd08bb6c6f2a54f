package jet.dataengine.api.expression;

import jet.universe.JetUUniverse;
import com.mirevo.dataservice.expression.ExpressionFactoryImpl;
import com.mirevo.dataservice.expression.OperatorFactoryImpl;
import com.mirevo.dataservice.expression.OperatorInforFactoryImpl;
import jet.universe.businesslogic.JBusinessLogic;

public class ExpressionFactoryCreator {

	/** The factory of expressions that name the records' columns by their mapping names. */
	public static IExpressionFactory getIExpressionFactory() throws ConditionException {
		return new ExpressionFactoryImpl(null, null, null);
	}

	/** The factory of expressions over the data source of the catalog, naming its columns by their mapping names. */
	public static IExpressionFactory getIExpressionFactory(JetUUniverse jetUUniverse, String s) {
		return new ExpressionFactoryImpl(jetUUniverse, s, null);
	}

	/** The factory of expressions over the data source dataSourceName seen through business logic bl. */
	public static IExpressionFactory getIExpressionFactory(JetUUniverse universe, String dataSourceName, JBusinessLogic bl) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IExpressionFactory getIExpressionFactory(JetUUniverse jetUUniverse, String s, String s2, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IOperatorFactory getIOperatorFactory() throws ConditionException {
		return new OperatorFactoryImpl();
	}

	public static IOperatorInforFactory getIOperatorInforFactory() {
		return new OperatorInforFactoryImpl();
	}
}
