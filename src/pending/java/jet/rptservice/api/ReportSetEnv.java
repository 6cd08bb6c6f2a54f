package jet.rptservice.api;

public class ReportSetEnv {

	public ResultSetProvidor getResultSetProvidor(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
