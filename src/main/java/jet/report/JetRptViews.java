package jet.report;

public class JetRptViews extends JetRptContainer {

	public String[] getAllViewNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptView getRptView(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurrentViewName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}
