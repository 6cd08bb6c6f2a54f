package jet.report;

import java.util.Vector;

public class JetRptBreakContainer extends JetRptSection {

	public JetRptBreakContainer nextBreakContainer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getHeaders() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getNSiblingContainer(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getParallelNodes() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getFooters() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getSiblingContainer(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getDetails_Groups(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
