package jet.report;

public class JetRptSortContainer extends JetRptContainer {

	public int size() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object elementAt(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}
