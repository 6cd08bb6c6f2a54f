package jet.dataengine8.query;

import jet.dataengine.api.DSException;
import java.util.Hashtable;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.formula.JavaFormula;
import jet.server.api.SecurityContext;
import jet.dataengine.api.expression.set.ISortExpression;

public class ARawDataQuery extends AQuery implements JRawDataQuery, Cloneable {
	private IExpression filters;
	private JavaFormula javaFormula;
	private String[] mappingNames;
	private boolean needSystemRefreshTime;
	private RawDataQueryOption option;
	private ParameterValueList parameterValues;
	private boolean realtimeQuery;
	/** The report's formulas by name; read without a null check, so none is an empty table. */
	private Hashtable reportFormulas = new Hashtable();
	private SecurityContext securityContext;
	private SpecialFields specialFields;
	private ISortExpression sorter;
	private Object stringFormatCondition;

	public JQuery copy() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Lets go of what the query holds, once it is closed: its filters, formulas, names and parameter values. */
	public void destroy() {
		filters = null;
		javaFormula = null;
		mappingNames = null;
		parameterValues = null;
		reportFormulas.clear();
		securityContext = null;
		specialFields = null;
		sorter = null;
	}

	/** A new query of this one's kind with its settings and its own table of the report's formulas; it has no id yet. */
	public JRawDataQuery duplicate() {
		try {
			ARawDataQuery q = (ARawDataQuery) clone();
			q.reportFormulas = new Hashtable(reportFormulas);
			q.setQueryId(0);
			return q;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public IExpression getFilters() {
		return filters;
	}

	public JavaFormula getJavaFormula() {
		return javaFormula;
	}

	public String[] getMappingNames() {
		return mappingNames;
	}

	public RawDataQueryOption getOption() {
		return option;
	}

	public ParameterValueList getParameterValues() {
		return parameterValues;
	}

	/** The id under which the query's records are read: its own id, which the data service keeps for them. */
	public int getRawDataId() {
		return getQueryId();
	}

	public Hashtable getReportFormulas() {
		return reportFormulas;
	}

	public SecurityContext getSecurityContext() {
		return securityContext;
	}

	public ISortExpression getSorter() {
		return sorter;
	}

	public void setSorter(ISortExpression sorter) {
		this.sorter = sorter;
	}

	public SpecialFields getSpecialFields() {
		return specialFields;
	}

	/** The string format condition the query passes on to the queries made from it (none unless set). */
	public Object getStringFormatCondition() {
		return stringFormatCondition;
	}

	public void setStringFormatCondition(Object o) {
		this.stringFormatCondition = o;
	}

	public boolean isNeedSystemRefreshTime() {
		return needSystemRefreshTime;
	}

	public boolean isRealtimeQuery() {
		return realtimeQuery;
	}

	public boolean isShare() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFilters(IBooleanExpression iBooleanExpression) {
		this.filters = (IExpression) iBooleanExpression;
	}

	public void setFilters(IExpression iExpression) {
		this.filters = iExpression;
	}

	public void setJavaFormula(JavaFormula javaFormula) {
		this.javaFormula = javaFormula;
	}

	public void setMappingNames(String[] s) {
		this.mappingNames = s;
	}

	public void setNeedSystemRefreshTime(boolean b) {
		this.needSystemRefreshTime = b;
	}

	public void setOption(RawDataQueryOption rawDataQueryOption) throws DSException {
		this.option = rawDataQueryOption;
	}

	public void setParameterValues(ParameterValueList parameterValueList) {
		this.parameterValues = parameterValueList;
	}

	public void setRealtimeQuery(boolean b) {
		this.realtimeQuery = b;
	}

	public void setReportFormulas(Hashtable hashtable) {
		this.reportFormulas = hashtable == null ? new Hashtable() : hashtable;
	}

	public void setSecurityContext(SecurityContext securityContext) {
		this.securityContext = securityContext;
	}

	public void setSpecialFields(SpecialFields specialFields) {
		this.specialFields = specialFields;
	}
}
