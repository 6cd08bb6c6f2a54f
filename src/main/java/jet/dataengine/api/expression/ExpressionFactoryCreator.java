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
		return new ExpressionFactoryImpl(universe, dataSourceName, bl);
	}

	/** The factory of expressions over the query s2 of the data source s seen through its business logic (i 0) or business view (i 1). */
	public static IExpressionFactory getIExpressionFactory(JetUUniverse jetUUniverse, String s, String s2, int i) {
		jet.universe.JetUQueriable query = jetUUniverse.getQueriableByResourceName(s, s2);
		return getIExpressionFactory(jetUUniverse, s, query == null ? null : i == 0 ? query.getBL() : query.getBV());
	}

	public static IOperatorFactory getIOperatorFactory() throws ConditionException {
		return new OperatorFactoryImpl();
	}

	public static IOperatorInforFactory getIOperatorInforFactory() {
		return new OperatorInforFactoryImpl();
	}
}
