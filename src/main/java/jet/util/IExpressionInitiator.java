package jet.util;

import java.sql.ResultSet;
import java.util.Hashtable;

import jet.dataengine.api.expression.IExpression;
import jet.formula.ParamDesc;

/**
 * Binds a condition to the values of the current row of a result: its references to the mapped
 * columns and to parameters become the values.
 */
public class IExpressionInitiator {
	private IExpression condition;
	private ResultSet result;
	private ParamDesc[] params;
	private Hashtable<String, String> mapping;

	/** mapping: name in the condition to column name of result. */
	public IExpressionInitiator(IExpression condition, ResultSet result, ParamDesc[] params, Hashtable<String, String> mapping) {
		this.condition = condition;
		this.result = result;
		this.params = params;
		this.mapping = mapping;
	}

	/** The condition with the values of the current row of rst. */
	public IExpression initiate(ResultSet rst) {
		throw new UnsupportedOperationException("not written yet");
	}
}
