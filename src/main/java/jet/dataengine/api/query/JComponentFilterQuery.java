/*
 * A query that applies a component filter over a root query, with a base id, a display-value
 * count, parameter values, a Java formula and raw-data query options.
 */
package jet.dataengine.api.query;

import jet.dataengine.api.expression.IExpression;
import jet.formula.JavaFormula;

public interface JComponentFilterQuery extends JQuery {

	int getBaseId();

	/**
	 * Returns Object although setComponentFilter takes an IExpression, so callers must cast the
	 * result back.
	 */
	Object getComponentFilter();

	int getDisplayValueNumber();

	ParameterValueList getParameterValues();

	JQuery getRootQuery();

	void setBaseId(int i);

	void setComponentFilter(IExpression iExpression);

	void setDisplayValueNumber(int i);

	void setJavaFormula(JavaFormula javaFormula);

	void setParameterValues(ParameterValueList parameterValueList);

	void setQueryOption(RawDataQueryOption rawDataQueryOption);
}
