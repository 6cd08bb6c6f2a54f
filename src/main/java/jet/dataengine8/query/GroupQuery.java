/*
 * Holds the settings of a group query: the id of the query it groups, the group model, filters, a
 * formula queue and formula object, the option, parameter values, a refresh interval, and special
 * group names and formulas. Most members store or return a field as given. Two derive their
 * result: getOriginalBaseId returns the same base id, and isRealtimeQuery tests the refresh
 * interval. The on-screen filter is accepted as any expression but kept as the engine's
 * OnScreenFilter.
 */
package jet.dataengine8.query;

import jet.dataengine8.core.OnScreenFilter;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.SpecFormula;
import jet.formula.SpecFormulaGroupName;

public class GroupQuery extends AQuery implements JGroupQuery {
	private int baseId;
	private IExpression dhtmlFilter;
	private FormulaQueue formulaQueue;
	private JavaFormula javaFormula;
	private GroupModel groupModel;
	/**
	 * Typed as OnScreenFilter, although setOnScreenFilter takes an IExpression, so only that kind
	 * of expression can be stored.
	 */
	private OnScreenFilter onScreenFilter;
	private GroupQueryOption option;
	private ParameterValueList parameterValues;
	private int refreshInterval;
	private SpecFormulaGroupName[] specGroupNames;
	private Object[] specialGroupFormulas;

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
		return formulaQueue;
	}

	public GroupModel getGroupModel() {
		return groupModel;
	}

	public JavaFormula getJavaFormula() {
		return javaFormula;
	}

	public void setJavaFormula(JavaFormula javaFormula) {
		this.javaFormula = javaFormula;
	}

	public OnScreenFilter getOnScreenFilter() {
		return onScreenFilter;
	}

	public GroupQueryOption getOption() {
		return option;
	}

	/** The query the group query was made on, the component filter query of its container. */
	public int getOriginalBaseId() {
		// Returns the same field as getBaseId, so setBaseId changes both results.
		return baseId;
	}

	public ParameterValueList getParameterValues() {
		return parameterValues;
	}

	public int getQueryType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public SpecFormulaGroupName[] getSpecGroupNames() {
		return specGroupNames;
	}

	public Object[] getSpecialGroupFormulas() {
		return specialGroupFormulas;
	}

	/** A query of a real-time chart: its result is refreshed every refresh interval (seconds). */
	public boolean isRealtimeQuery() {
		// An interval of 0, the default, gives false, and so does a negative one; any positive
		// value, such as 5, gives true.
		return refreshInterval > 0;
	}

	public void setBaseId(int i) {
		this.baseId = i;
	}

	public void setDhtmlFilter(IExpression iExpression) {
		this.dhtmlFilter = iExpression;
	}

	public void setFormulaQueue(FormulaQueue formulaQueue) {
		this.formulaQueue = formulaQueue;
	}

	public void setGroupModel(GroupModel groupModel) {
		this.groupModel = groupModel;
	}

	public void setOnScreenFilter(IExpression iExpression) {
		// Casts the expression: one that is not an OnScreenFilter throws ClassCastException, while
		// null is stored as null.
		this.onScreenFilter = (OnScreenFilter) iExpression;
	}

	public void setOption(GroupQueryOption groupQueryOption) {
		this.option = groupQueryOption;
	}

	public void setParameterValues(ParameterValueList parameterValueList) {
		this.parameterValues = parameterValueList;
	}

	public void setRefreshInterval(int i) {
		this.refreshInterval = i;
	}

	public void setSpecGroupNames(SpecFormulaGroupName[] specFormulaGroupName) {
		this.specGroupNames = specFormulaGroupName;
	}

	public void setSpecialGroupFormulas(SpecFormula[] specFormula) {
		// Stores the caller's SpecFormula array itself as an Object array; the cast copies
		// nothing, so later changes to that array show through getSpecialGroupFormulas.
		this.specialGroupFormulas = (Object[]) specFormula;
	}
}
