package jet.report;

public class JetRptTitleTextField extends JetRptTextField {

	public JRObjectTemplate getBelongedTo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBelongTo(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
