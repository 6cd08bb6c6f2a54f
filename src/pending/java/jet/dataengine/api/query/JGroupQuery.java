package jet.dataengine.api.query;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;

public interface JGroupQuery extends JQuery {

	Object getAfterMaxRecordFilter();

	int getBaseId();

	Object getDhtmlFilter();

	FormulaQueue getFormulaQueue();

	GroupModel getGroupModel();

	JavaFormula getJavaFormula();

	OnScreenFilter getOnScreenFilter();

	GroupQueryOption getOption();

	int getOriginalBaseId();

	ParameterValueList getParameterValues();

	int getQueryId();

	int getQueryType();

	int getRefreshInterval();

	String getSpecGroupNames();

	Object getSpecialGroupFormulas();

	boolean isRealtimeQuery();

	void setBaseId(int i);

	void setDhtmlFilter(IExpression iExpression);

	void setGroupModel(GroupModel groupModel);

	void setOnScreenFilter(IExpression iExpression);

	void setOption(GroupQueryOption groupQueryOption);

	void setParameterValues(ParameterValueList parameterValueList);

	void setRefreshInterval(int i);
}
