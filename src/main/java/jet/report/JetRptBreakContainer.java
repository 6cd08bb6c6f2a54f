package jet.report;

import java.util.Vector;

public class JetRptBreakContainer extends JetRptDataContainer {

	public JetRptBreakContainer nextBreakContainer() {
		return (JetRptBreakContainer) firstChild(JetRptBreakContainer.class);
	}

	public Vector getHeaders() {
		return childrenOf(JetRptHeaderPanel.class);
	}

	public Object getNSiblingContainer(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getParallelNodes() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getFooters() {
		return childrenOf(JetRptFooterPanel.class);
	}

	public Object getSiblingContainer(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getDetails_Groups(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
