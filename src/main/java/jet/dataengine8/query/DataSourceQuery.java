package jet.dataengine8.query;

import jet.dataengine.api.DSException;
import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Hashtable;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JQuery;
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
	private IExpression filters;
	private InputStreamFactory inputStreamFactory;
	private JavaFormula javaFormula;
	private String[] mappingNames;
	private boolean needSystemRefreshTime;
	private RawDataQueryOption option;
	private ParameterValueList parameterValues;
	private JetRptFormula[] pass1Formulas;
	private String policy;
	private String queryName;
	private boolean realtimeQuery;
	private Hashtable reportFormulas;
	private SecurityContext securityContext;
	private SpecialFields specialFields;
	private String wherePortion;

	public JQuery copy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public CatalogKey getCatalogID() {
		return catalogid;
	}

	public String getDataSourceName() {
		return dataSourceName;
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

	public JetRptFormula[] getPass1Formulas() {
		return pass1Formulas;
	}

	public String getPolicy() throws DSException {
		return policy;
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
		this.filters = (IExpression) iBooleanExpression;
	}

	public void setInputStreamFactory(InputStreamFactory inputStreamFactory) {
		this.inputStreamFactory = inputStreamFactory;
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

	public void setOption(RawDataQueryOption rawDataQueryOption) {
		this.option = rawDataQueryOption;
	}

	public void setParameterValues(ParameterValueList parameterValueList) {
		this.parameterValues = parameterValueList;
	}

	public void setPass1Formulas(Object o) {
		this.pass1Formulas = (JetRptFormula[]) o;
	}

	public void setPolicy(String s) {
		this.policy = s;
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
