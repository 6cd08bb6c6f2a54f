package jet.report;

public class JetRptMapDBField extends JetRptField {

	public Object getAreaDBTextDefSettings() {
		throw new UnsupportedOperationException("not written yet");
	}

}
