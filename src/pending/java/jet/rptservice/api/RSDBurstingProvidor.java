package jet.rptservice.api;

public class RSDBurstingProvidor {

	public Object getCatalogProvidor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportSetEnv getReportSetEnv(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getReportSetNames() {
		throw new UnsupportedOperationException("not written yet");
	}

}
