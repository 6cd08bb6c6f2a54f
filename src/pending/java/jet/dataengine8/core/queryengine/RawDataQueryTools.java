package jet.dataengine8.core.queryengine;

import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine8.query.DataSourceQuery;

public class RawDataQueryTools {

	public void getJetUQueriable(DataSourceQuery dataSourceQuery) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void getParameterName4QueryEngine(ParameterValueList parameterValueList) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getReportDefineJetRptFormulas(DataSourceQuery dataSourceQuery) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getReportDefineJetUFormulas(DataSourceQuery dataSourceQuery) {
		throw new UnsupportedOperationException("not written yet");
	}
}
