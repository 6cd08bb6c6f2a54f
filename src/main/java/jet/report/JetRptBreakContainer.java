package jet.report;

import java.util.Vector;

public class JetRptBreakContainer extends JetRptDataContainer {

	public JetRptBreakContainer nextBreakContainer() {
		return (JetRptBreakContainer) firstChild(JetRptBreakContainer.class);
	}

	public Vector getHeaders() {
		return childrenOf(JetRptHeaderPanel.class);
	}

	/**
	 * The n-th of the break containers that stand side by side under this one's parent (its
	 * parallel groups), this one the first; null when there are fewer.
	 */
	public Object getNSiblingContainer(int n) {
		Vector siblings = getParent() instanceof JetRptContainer ? ((JetRptContainer) getParent()).childrenOf(JetRptBreakContainer.class) : new Vector();
		int i = siblings.indexOf(this) + n - 1;
		return i >= 0 && i < siblings.size() ? siblings.get(i) : null;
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

	public Vector getDetails_Groups(Object fromNode) {
		throw new UnsupportedOperationException("not written yet");
	}

}
