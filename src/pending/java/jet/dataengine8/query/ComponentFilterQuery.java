package jet.dataengine8.query;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;

public class ComponentFilterQuery extends AQuery implements JComponentFilterQuery {
	private int baseId;
	private IExpression componentFilter;
	private int displayValueNumber;
	private QueryManager manager;
	private ParameterValueList parameterValues;
	private Integer queryId;
	private RawDataQueryOption queryOption;


	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JQuery copy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBaseId() {
		return baseId;
	}

	public IExpression getComponentFilter() {
		return componentFilter;
	}

	public int getDisplayValueNumber() {
		return displayValueNumber;
	}

	public ParameterValueList getParameterValues() {
		return parameterValues;
	}

	public int getQueryId() {
		return queryId;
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

	public void setManager(QueryManager queryManager) {
		this.manager = queryManager;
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

	public void setQueryOption(RawDataQueryOption rawDataQueryOption) {
		this.queryOption = rawDataQueryOption;
	}
}
