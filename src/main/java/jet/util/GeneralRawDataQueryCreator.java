package jet.util;

import java.util.Hashtable;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.exception.InvalidParameterException;
import jet.formula.JavaFormula;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

/**
 * Makes the query of the raw data of a query of a catalog, for the mapped columns: a subclass
 * gives the formulas, parameter values and special fields of its engine.
 */
public abstract class GeneralRawDataQueryCreator extends RawDataQueryCreator {
	protected JetUUniverse unv;
	protected String dataSourceName;
	protected String queryName;
	protected String[] mappingNames;
	/** The dynamic query information of the data source, or null. */
	protected IDynamicQueryInfo dqInfo;

	protected GeneralRawDataQueryCreator(JetUUniverse unv, String dataSourceName, String queryName, String[] mappingNames) {
		this.unv = unv;
		this.dataSourceName = dataSourceName;
		this.queryName = queryName;
		this.mappingNames = mappingNames;
	}

	/** Name to formula of the report formulas the query uses. */
	protected abstract Hashtable getReportFormulas();

	protected abstract JavaFormula getJavaFormula() throws JRScheduleException;

	protected abstract ParameterValueList getParamValues() throws DSException, InvalidParameterException;

	protected abstract SpecialFields getSpecialFields();

	protected abstract boolean isAllConstantFormula(Hashtable<String, JetUFormula> rptFormulas);

	/** Whether every formula of rptFormulas that the mapped columns use is a constant one. */
	protected boolean isAllConstantFormula(JetUUniverse unv, String dataSourceName, String queryName, Hashtable<String, JetUFormula> rptFormulas,
			String[] mappingNames) {
		throw new UnsupportedOperationException("not written yet");
	}
}
