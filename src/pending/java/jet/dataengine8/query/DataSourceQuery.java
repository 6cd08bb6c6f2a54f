package jet.dataengine8.query;

import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Hashtable;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.datasource.InputStreamFactory;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.server.api.SecurityContext;
import jet.server.jrc.security.Sorter;
import jet.universe.JetUUniverse;

public class DataSourceQuery extends ARawDataQuery implements JDataSourceQuery {
	private JetUUniverse catalog;
	private CatalogKey catalogid;
	private String dataSourceName;
	private IBooleanExpression filters;
	private InputStreamFactory inputStreamFactory;
	private QueryManager manager;
	private String[] mappingNames;
	private boolean needSystemRefreshTime;
	private RawDataQueryOption option;
	private ParameterValueList parameterValues;
	private Object pass1Formulas;
	private String policy;
	private Integer queryId;
	private String queryName;
	private boolean realtimeQuery;
	private Hashtable reportFormulas;
	private SecurityContext securityContext;
	private SpecialFields specialFields;
	private String wherePortion;


	public void close() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JQuery copy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRawDataQuery duplicate() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public CatalogKey getCatalogID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public IBooleanExpression getFilters() {
		return filters;
	}

	public JavaFormula getJavaFormula() {
		throw new UnsupportedOperationException("not written yet");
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

	public Object getPass1Formulas() {
		return pass1Formulas;
	}

	public String getPolicy() {
		return policy;
	}

	public int getQueryId() {
		return queryId;
	}

	public String getQueryName() {
		return queryName;
	}

	public int getRawDataId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getReportFormulas() {
		return reportFormulas;
	}

	public SecurityContext getSecurityContext() {
		return securityContext;
	}

	public Sorter getSorter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SpecialFields getSpecialFields() {
		return specialFields;
	}

	public Object getStringFormatCondition() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getWherePortion() {
		return wherePortion;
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

	public void setCatalog(JetUUniverse jetUUniverse) {
		this.catalog = jetUUniverse;
	}

	public void setCatalogid(CatalogKey catalogKey) {
		this.catalogid = catalogKey;
	}

	public void setDataSourceName(String s) {
		this.dataSourceName = s;
	}

	public void setFilters(IBooleanExpression iBooleanExpression) {
		this.filters = iBooleanExpression;
	}

	public void setInputStreamFactory(InputStreamFactory inputStreamFactory) {
		this.inputStreamFactory = inputStreamFactory;
	}

	public void setManager(QueryManager queryManager) {
		this.manager = queryManager;
	}

	public void setMappingNames(String[] s) {
		this.mappingNames = s;
	}

	public void setNeedSystemRefreshTime(boolean b) {
		this.needSystemRefreshTime = b;
	}

	public void setOption(RawDataQueryOption rawDataQueryOption) {
		this.option = rawDataQueryOption;
	}

	public void setParameterValues(ParameterValueList parameterValueList) {
		this.parameterValues = parameterValueList;
	}

	public void setPass1Formulas(Object o) {
		this.pass1Formulas = o;
	}

	public void setPolicy(String s) {
		this.policy = s;
	}

	public void setQueryId(Integer integer) {
		this.queryId = integer;
	}

	public void setQueryId(int i) {
		this.queryId = i;
	}

	public void setQueryName(String s) {
		this.queryName = s;
	}

	public void setRealtimeQuery(boolean b) {
		this.realtimeQuery = b;
	}

	public void setReportFormulas(Hashtable hashtable) {
		this.reportFormulas = hashtable;
	}

	public void setSecurityContext(SecurityContext securityContext) {
		this.securityContext = securityContext;
	}

	public void setSpecialFields(SpecialFields specialFields) {
		this.specialFields = specialFields;
	}

	public void setWherePortion(String s) {
		this.wherePortion = s;
	}
}
