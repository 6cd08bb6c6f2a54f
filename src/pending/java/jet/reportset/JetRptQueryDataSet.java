package jet.reportset;

public class JetRptQueryDataSet extends JetRptDataSet {

	public String getDsName() {
		throw new UnsupportedOperationException("not written yet");
	}

}
