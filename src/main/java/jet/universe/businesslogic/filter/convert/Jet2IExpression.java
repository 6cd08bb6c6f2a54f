package jet.universe.businesslogic.filter.convert;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.filter.UFilterExpression;

/**
 * Converts the stored form of a condition to an expression, resolving its names in the catalog.
 */
public class Jet2IExpression {

	public IExpression convert(UFilterExpression fe, JetUUniverse unv, String dataSourceName,
			JBusinessLogic bl) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}
}
