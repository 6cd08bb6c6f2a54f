/*
 * Holds the settings of a crosstab query: the id of the query whose records it is built on, the
 * crosstab model, two filter expressions, a formula queue, a formula object, the option and
 * parameter values. Setters store their arguments as given and getters hand back the same
 * references, so a caller that changes a returned model or list changes the query's own. Fields
 * never set read as null, and the base id as 0.
 */
package jet.dataengine8.query;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.CrossTableModel;
import jet.dataengine.api.query.CrossTableQueryOption;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;

public class CrossTableQuery extends AQuery implements JCrossTableQuery {
	/**
	 * 0 until setBaseId is called; no check is made here that a query of this id exists.
	 */
	private int baseId;
	private CrossTableModel crossTalbeModel;
	/**
	 * The DHTML filter and the on-screen filter are kept apart, each with its own setter and
	 * getter, and are never combined here.
	 */
	private IExpression dhtmlFilter;
	private FormulaQueue formulaQueue;
	private JavaFormula javaFormula;
	private IExpression onScreenFilter;
	private CrossTableQueryOption option;
	private ParameterValueList parameterValues;

	public int getBaseId() {
		return baseId;
	}

	public CrossTableModel getCrossTalbeModel() {
		return crossTalbeModel;
	}

	public IExpression getDhtmlFilter() {
		return dhtmlFilter;
	}

	public FormulaQueue getFormulaQueue() {
		return formulaQueue;
	}

	public JavaFormula getJavaFormula() {
		return javaFormula;
	}

	public void setJavaFormula(JavaFormula javaFormula) {
		this.javaFormula = javaFormula;
	}

	public IExpression getOnScreenFilter() {
		return onScreenFilter;
	}

	public CrossTableQueryOption getOption() {
		return option;
	}

	public ParameterValueList getParameterValues() {
		return parameterValues;
	}

	public void setBaseId(int i) {
		this.baseId = i;
	}

	public void setCrossTalbeModel(CrossTableModel crossTableModel) {
		this.crossTalbeModel = crossTableModel;
	}

	public void setDhtmlFilter(IExpression iExpression) {
		this.dhtmlFilter = iExpression;
	}

	public void setFormulaQueue(FormulaQueue formulaQueue) {
		this.formulaQueue = formulaQueue;
	}

	public void setOnScreenFilter(IExpression iExpression) {
		this.onScreenFilter = iExpression;
	}

	public void setOption(CrossTableQueryOption crossTableQueryOption) {
		this.option = crossTableQueryOption;
	}

	public void setParameterValues(ParameterValueList parameterValueList) {
		this.parameterValues = parameterValueList;
	}
}
