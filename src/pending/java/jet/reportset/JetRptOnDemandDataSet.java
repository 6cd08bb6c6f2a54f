package jet.reportset;

public class JetRptOnDemandDataSet extends JetRptDataSet {

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataSourceName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getJoinNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setOnDemandQueryName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
