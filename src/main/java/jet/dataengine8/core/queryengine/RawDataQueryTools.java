package jet.dataengine8.core.queryengine;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine8.query.DataSourceQuery;
import jet.formula.ParamDesc;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.engine.UQueryEngine;
import java.util.Hashtable;
import java.util.Vector;

public class RawDataQueryTools {

	public static JetUQueriable getJetUQueriable(DataSourceQuery dataSourceQuery) throws DSException {
		return getJetUQueriable(dataSourceQuery.getCatalog(), dataSourceQuery.getDataSourceName(),
				dataSourceQuery.getQueryName());
	}

	/** The queriable of the data source in the catalog; DSException 4164 when there is none. */
	public static JetUQueriable getJetUQueriable(JetUUniverse jetUUniverse, String s, String s2) throws DSException {
		JetUQueriable ret = jetUUniverse.getQueriableByResourceName(s, s2);
		if (ret == null)
			throw new DSException(4164, new Object[] { s, s2 });
		return ret;
	}

	/** The names of the parameters of the list, in upper case, as the query engine keeps them. */
	public static Vector getParameterName4QueryEngine(ParameterValueList parameterValueList) {
		Vector ret = new Vector();
		if (parameterValueList != null) {
			ParamDesc[] descs = parameterValueList.getParameterDescriptions();
			for (int i = 0; i < descs.length; i++)
				ret.add(descs[i].getName().toUpperCase());
		}
		return ret;
	}

	/** The formulas the report defines for the query (name to formula), empty when it has none. */
	public static Object getReportDefineJetRptFormulas(DataSourceQuery dataSourceQuery) {
		return getReportDefineJetUFormulas(dataSourceQuery);
	}

	/** The formulas the report defines for the query (name to formula), empty when it has none. */
	public static Object getReportDefineJetUFormulas(DataSourceQuery dataSourceQuery) {
		Hashtable ret = dataSourceQuery.getReportFormulas();
		return ret == null ? new Hashtable() : ret;
	}

	/** Gives the query engine the values of the parameters passed with the query. */
	public static void setParameterToProductQueryEngine(UQueryEngine uQueryEngine, ParameterValueList parameterValueList) {
		if (parameterValueList == null)
			return;
		ParamDesc[] descs = parameterValueList.getParameterDescriptions();
		Hashtable params = uQueryEngine.getParamsBuff();
		for (int i = 0; i < descs.length; i++)
			params.put(descs[i].getName().toUpperCase(), descs[i]);
	}
}
