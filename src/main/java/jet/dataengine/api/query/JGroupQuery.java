/*
 * Declares the contract of a grouped query built on JQuery, which supplies copy and the query id.
 * Most values come as getter and setter pairs: the group model, formula queue, Java formula,
 * option, parameter values, refresh interval and special group names. Some setters take a narrower
 * type than their getter returns.
 */
package jet.dataengine.api.query;

import jet.dataengine8.core.OnScreenFilter;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.SpecFormula;
import jet.formula.SpecFormulaGroupName;

public interface JGroupQuery extends JQuery {

	Object getAfterMaxRecordFilter();

	int getBaseId();

	/**
	 * Declared as Object, while setDhtmlFilter takes an IExpression, so a caller needing the
	 * expression must cast what it reads back.
	 */
	Object getDhtmlFilter();

	FormulaQueue getFormulaQueue();

	GroupModel getGroupModel();

	JavaFormula getJavaFormula();

	OnScreenFilter getOnScreenFilter();

	GroupQueryOption getOption();

	/**
	 * No setter is declared for this id, unlike the base id, which setBaseId changes.
	 */
	int getOriginalBaseId();

	ParameterValueList getParameterValues();

	int getQueryType();

	int getRefreshInterval();

	SpecFormulaGroupName[] getSpecGroupNames();

	/**
	 * Returns Object[], while setSpecialGroupFormulas takes a SpecFormula[].
	 */
	Object[] getSpecialGroupFormulas();

	boolean isRealtimeQuery();

	void setBaseId(int i);

	void setDhtmlFilter(IExpression iExpression);

	void setFormulaQueue(FormulaQueue formulaQueue);

	void setGroupModel(GroupModel groupModel);

	void setJavaFormula(JavaFormula javaFormula);

	void setOnScreenFilter(IExpression iExpression);

	void setOption(GroupQueryOption groupQueryOption);

	void setParameterValues(ParameterValueList parameterValueList);

	void setRefreshInterval(int i);

	void setSpecGroupNames(SpecFormulaGroupName[] specFormulaGroupName);

	void setSpecialGroupFormulas(SpecFormula[] specFormula);
}
