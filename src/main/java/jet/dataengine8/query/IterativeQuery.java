package jet.dataengine8.query;

import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Hashtable;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.formula.JavaFormula;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.universe.JetUUniverse;

public class IterativeQuery extends AQuery implements JIterativeQuery {
	private int baseId;
	private JetUUniverse catalog;
	private CatalogKey catalogID;
	private String dataSourceName;
	private IExpression filters;
	private String[] inputMappingNames;
	private JavaFormula javaFormula;
	private String[] mappingNames;
	private RawDataQueryOption option;
	private ParameterValueList parameterValues;
	private String queryName;
	private Hashtable reportFormulas;
	private ISortExpression sorter;
	private SpecialFields specialFields;
	private Object stringFormatCondition;

	public IExpression getFilters() {
		return filters;
	}

	public Hashtable getReportFormulas() {
		return reportFormulas;
	}

	public ISortExpression getSorter() {
		return sorter;
	}

	public int getBaseId() {
		return baseId;
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public CatalogKey getCatalogID() {
		return catalogID;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public RawDataQueryOption getOption() {
		return option;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setBaseId(int i) {
		this.baseId = i;
	}

	public void setCatalog(JetUUniverse jetUUniverse) {
		this.catalog = jetUUniverse;
	}

	public void setCatalogID(CatalogKey catalogKey) {
		this.catalogID = catalogKey;
	}

	public void setDataSourceName(String s) {
		this.dataSourceName = s;
	}

	public void setFilters(IExpression iExpression) {
		this.filters = iExpression;
	}

	public void setInputMappingNames(String[] s) {
		this.inputMappingNames = s;
	}

	public JavaFormula getJavaFormula() {
		return javaFormula;
	}

	public void setJavaFormula(JavaFormula javaFormula) {
		this.javaFormula = javaFormula;
	}

	public void setMappingNames(String[] s) {
		this.mappingNames = s;
	}

	public void setOption(RawDataQueryOption rawDataQueryOption) {
		this.option = rawDataQueryOption;
	}

	public void setParameterValues(ParameterValueList parameterValueList) {
		this.parameterValues = parameterValueList;
	}

	public void setQueryName(String s) {
		this.queryName = s;
	}

	public void setReportFormulas(Hashtable hashtable) {
		this.reportFormulas = hashtable;
	}

	public void setSorter(ISortExpression sorter) {
		this.sorter = sorter;
	}

	public void setSpecialFields(SpecialFields specialFields) {
		this.specialFields = specialFields;
	}

	public void setStringFormatCondition(Object o) {
		this.stringFormatCondition = o;
	}
}
