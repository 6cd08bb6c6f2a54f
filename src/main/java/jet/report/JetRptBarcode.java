package jet.report;

public class JetRptBarcode extends JetRptField {

	public boolean isParamDataSource() {
		throw new UnsupportedOperationException("not written yet");
	}

}
