package jet.reportset;

public class JetRptModelingDataSet extends JetRptDataSet {

	public void setModelingName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
