package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;

public class JetRptPagePanel extends JetRptBreakContainer {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetNumber pageType = new JetNumber(this, "PageType", 0);

	public JetUnitNumber rightmargin = new JetUnitNumber(this, "Rightmargin", 0);

	public JetUnitNumber leftmargin = new JetUnitNumber(this, "Leftmargin", 0);

	public JetNumber pageOrient = new JetNumber(this, "PageOrient", 0);

	public JetUnitNumber topmargin = new JetUnitNumber(this, "Topmargin", 0);

	public JetUnitNumber bottommargin = new JetUnitNumber(this, "Bottommargin", 0);

	public JetNumber pageUsage = new JetNumber(this, "PageUsage", 0);

	public String getRptObjectDisplayName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getUnitPageHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getUnitBounds() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getUnitClientBounds() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getUnitPageWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

}
