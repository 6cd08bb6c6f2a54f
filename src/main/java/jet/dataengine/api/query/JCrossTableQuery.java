/*
 * A query over a CrossTableModel that carries a base id, a formula queue, a Java formula, two
 * expression filters, cross-table options and parameter values, each with a getter and a setter.
 */
package jet.dataengine.api.query;

import jet.dataengine.api.expression.IExpression;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;

public interface JCrossTableQuery extends JQuery {

	int getBaseId();

	CrossTableModel getCrossTalbeModel();

	IExpression getDhtmlFilter();

	FormulaQueue getFormulaQueue();

	JavaFormula getJavaFormula();

	IExpression getOnScreenFilter();

	CrossTableQueryOption getOption();

	/**
	 * Typed Object while the setter takes a ParameterValueList, so a caller reading it must cast
	 * it back.
	 */
	Object getParameterValues();

	void setBaseId(int i);

	void setCrossTalbeModel(CrossTableModel crossTableModel);

	void setDhtmlFilter(IExpression iExpression);

	void setFormulaQueue(FormulaQueue formulaQueue);

	void setJavaFormula(JavaFormula javaFormula);

	void setOnScreenFilter(IExpression iExpression);

	void setOption(CrossTableQueryOption crossTableQueryOption);

	void setParameterValues(ParameterValueList parameterValueList);
}
