package jet.dataengine8.query;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;

public class GroupQuery extends AQuery implements JGroupQuery {
	private int baseId;
	private IExpression dhtmlFilter;
	private GroupModel groupModel;
	private QueryManager manager;
	private IExpression onScreenFilter;
	private GroupQueryOption option;
	private ParameterValueList parameterValues;
	private Integer queryId;
	private int refreshInterval;


	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JQuery copy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getAfterMaxRecordFilter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBaseId() {
		return baseId;
	}

	public IExpression getDhtmlFilter() {
		return dhtmlFilter;
	}

	public FormulaQueue getFormulaQueue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GroupModel getGroupModel() {
		return groupModel;
	}

	public JavaFormula getJavaFormula() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IExpression getOnScreenFilter() {
		return onScreenFilter;
	}

	public GroupQueryOption getOption() {
		return option;
	}

	public int getOriginalBaseId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParameterValueList getParameterValues() {
		return parameterValues;
	}

	public int getQueryId() {
		return queryId;
	}

	public int getQueryType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public String getSpecGroupNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getSpecialGroupFormulas() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isRealtimeQuery() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBaseId(int i) {
		this.baseId = i;
	}

	public void setDhtmlFilter(IExpression iExpression) {
		this.dhtmlFilter = iExpression;
	}

	public void setGroupModel(GroupModel groupModel) {
		this.groupModel = groupModel;
	}

	public void setManager(QueryManager queryManager) {
		this.manager = queryManager;
	}

	public void setOnScreenFilter(IExpression iExpression) {
		this.onScreenFilter = iExpression;
	}

	public void setOption(GroupQueryOption groupQueryOption) {
		this.option = groupQueryOption;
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

	public void setRefreshInterval(int i) {
		this.refreshInterval = i;
	}
}
