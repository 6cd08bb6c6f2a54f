package jet.dataengine8.query;

import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Hashtable;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.server.api.SecurityContext;
import jet.server.jrc.security.Sorter;
import jet.universe.JetUUniverse;

public class DemandQuery extends ARawDataQuery implements JDemandQuery {
	private JetUUniverse catalog;
	private CatalogKey catalogID;
	private DataDescription dataDescription;
	private String dataSourceName;
	private IBooleanExpression filters;
	private String[] joinList;
	private QueryManager manager;
	private String[] mappingNames;
	private boolean needSystemRefreshTime;
	private RawDataQueryOption option;
	private ParameterValueList parameterValues;
	private Integer queryId;
	private String queryName;
	private boolean realtimeQuery;
	private Hashtable reportFormulas;
	private SecurityContext securityContext;
	private SpecialFields specialFields;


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
		return catalogID;
	}

	public DataDescription getDataDescription() {
		return dataDescription;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public IBooleanExpression getFilters() {
		return filters;
	}

	public Object getJavaFormula() {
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

	public boolean hasInputStreamFactory() {
		throw new UnsupportedOperationException("not written yet");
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

	public void setCatalogID(CatalogKey catalogKey) {
		this.catalogID = catalogKey;
	}

	public void setDataDescription(DataDescription dataDescription) {
		this.dataDescription = dataDescription;
	}

	public void setDataSourceName(String s) {
		this.dataSourceName = s;
	}

	public void setFilters(IBooleanExpression iBooleanExpression) {
		this.filters = iBooleanExpression;
	}

	public void setJoinList(String[] s) {
		this.joinList = s;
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
}
