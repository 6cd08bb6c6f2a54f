package jet.dataengine8.core.queryengine.transform;

import java.sql.ResultSet;

public class ResultSetQueryInfo extends DynamicQueryInfo {

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ResultSet getResultSet() {
		throw new UnsupportedOperationException("not written yet");
	}
}
