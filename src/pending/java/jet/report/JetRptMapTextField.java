package jet.report;

public class JetRptMapTextField extends JetRptField {

	public Object getAreaTextDefSettings() {
		throw new UnsupportedOperationException("not written yet");
	}

}
