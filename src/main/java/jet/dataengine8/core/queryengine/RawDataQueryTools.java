package jet.dataengine8.core.queryengine;

import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine8.query.DataSourceQuery;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.engine.UQueryEngine;
import java.util.Vector;

public class RawDataQueryTools {

	public static JetUQueriable getJetUQueriable(DataSourceQuery dataSourceQuery) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JetUQueriable getJetUQueriable(JetUUniverse jetUUniverse, String s, String s2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Vector getParameterName4QueryEngine(ParameterValueList parameterValueList) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getReportDefineJetRptFormulas(DataSourceQuery dataSourceQuery) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getReportDefineJetUFormulas(DataSourceQuery dataSourceQuery) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void setParameterToProductQueryEngine(UQueryEngine uQueryEngine, ParameterValueList parameterValueList) {
		throw new UnsupportedOperationException("not written yet");
	}
}
