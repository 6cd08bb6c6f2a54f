/*
 * Holds the settings of a query that filters a component's data: the id of the query it is based
 * on, the filter expression, a display value number, a formula object and parameter values.
 * Setters store their arguments as given and getters return the stored references, so nothing is
 * copied or checked. Fields never set read as null, and the numbers as 0.
 */
package jet.dataengine8.query;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.formula.JavaFormula;

public class ComponentFilterQuery extends AQuery implements JComponentFilterQuery {
	/**
	 * 0 until setBaseId is called; no check is made that a query of this id exists.
	 */
	private int baseId;
	private IExpression componentFilter;
	private int displayValueNumber;
	private JavaFormula javaFormula;
	private ParameterValueList parameterValues;
	private RawDataQueryOption queryOption;

	public int getBaseId() {
		return baseId;
	}

	public IExpression getComponentFilter() {
		return componentFilter;
	}

	public int getDisplayValueNumber() {
		return displayValueNumber;
	}

	public JavaFormula getJavaFormula() {
		return javaFormula;
	}

	public ParameterValueList getParameterValues() {
		return parameterValues;
	}

	public JQuery getRootQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBaseId(int i) {
		this.baseId = i;
	}

	public void setComponentFilter(IExpression iExpression) {
		this.componentFilter = iExpression;
	}

	public void setDisplayValueNumber(int i) {
		this.displayValueNumber = i;
	}

	public void setJavaFormula(JavaFormula javaFormula) {
		this.javaFormula = javaFormula;
	}

	public void setParameterValues(ParameterValueList parameterValueList) {
		this.parameterValues = parameterValueList;
	}

	public void setQueryOption(RawDataQueryOption rawDataQueryOption) {
		this.queryOption = rawDataQueryOption;
	}
}
