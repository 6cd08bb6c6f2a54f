package jet.reportset;

public class JetRptOnDemandDataSet extends JetRptDataSet {

	public Object getJoinNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setOnDemandQueryName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addJoinName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}
