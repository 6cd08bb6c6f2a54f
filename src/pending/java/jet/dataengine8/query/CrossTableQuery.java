package jet.dataengine8.query;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.CrossTableModel;
import jet.dataengine.api.query.CrossTableQueryOption;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;

public class CrossTableQuery extends AQuery implements JCrossTableQuery {
	private int baseId;
	private CrossTableModel crossTalbeModel;
	private IExpression dhtmlFilter;
	private QueryManager manager;
	private IExpression onScreenFilter;
	private CrossTableQueryOption option;
	private ParameterValueList parameterValues;
	private Integer queryId;


	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JQuery copy() {
		throw new UnsupportedOperationException("not written yet");
	}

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
		throw new UnsupportedOperationException("not written yet");
	}

	public JavaFormula getJavaFormula() {
		throw new UnsupportedOperationException("not written yet");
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

	public int getQueryId() {
		return queryId;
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

	public void setManager(QueryManager queryManager) {
		this.manager = queryManager;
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

	public void setQueryId(Integer integer) {
		this.queryId = integer;
	}

	public void setQueryId(int i) {
		this.queryId = i;
	}
}
