package jet.reportset;

public class JetRptQueryDataSet extends JetRptDataSet {

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataSourceName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDsName() {
		throw new UnsupportedOperationException("not written yet");
	}

}
