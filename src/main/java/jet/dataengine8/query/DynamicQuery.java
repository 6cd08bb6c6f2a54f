package jet.dataengine8.query;

import jet.dataengine.api.DSException;
import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Hashtable;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.server.jrc.security.Sorter;

public class DynamicQuery extends DataSourceQuery implements JDynamicQuery {
	private DataDescription dataDescription;
	private IExpression filters;
	private JavaFormula javaFormula;
	private String[] mappingNames;
	private RawDataQueryOption option;
	private ParameterValueList parameterValues;
	private JetRptFormula[] pass1Formulas;
	private String policy;
	private Hashtable reportFormulas;
	private Object securityContext;
	private boolean share;
	private Sorter sorter;
	private SpecialFields specialFields;
	private Object stringFormatCondition;
	private String wherePortion;

	/** The catalog key of the data description, or the one set on the query when it names none. */
	public CatalogKey getCatalogID() {
		if (dataDescription != null && dataDescription.getCatalogID() != null) {
			return dataDescription.getCatalogID();
		}
		return super.getCatalogID();
	}

	public DataDescription getDataDescription() {
		return dataDescription;
	}

	public JetRptFormula[] getPass1Formulas() {
		return pass1Formulas;
	}

	public void setDataDescription(DataDescription dataDescription) throws DSException {
		this.dataDescription = dataDescription;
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

	public void setReportFormulas(Hashtable hashtable) {
		this.reportFormulas = hashtable;
	}

	public void setSecurityContext(Object o) {
		this.securityContext = o;
	}

	public void setShare(boolean b) {
		this.share = b;
	}

	public void setSorter(Sorter sorter) {
		this.sorter = sorter;
	}

	public void setSpecialFields(SpecialFields specialFields) {
		this.specialFields = specialFields;
	}

	public void setStringFormatCondition(Object o) {
		this.stringFormatCondition = o;
	}

	public void setWherePortion(String s) {
		this.wherePortion = s;
	}
}
