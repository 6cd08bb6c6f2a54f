package jet.report;

import java.awt.Rectangle;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;

public class JetRptPagePanel extends JetRptBreakContainer {

	public JetNumber pageType = new JetNumber(this, "PageType", 0);

	public JetUnitNumber rightmargin = new JetUnitNumber(this, "RightMargin", 0);

	public JetUnitNumber leftmargin = new JetUnitNumber(this, "LeftMargin", 0);

	public JetNumber pageOrient = new JetNumber(this, "PageOrient", 0);

	public JetUnitNumber topmargin = new JetUnitNumber(this, "TopMargin", 0);

	public JetUnitNumber bottommargin = new JetUnitNumber(this, "BottomMargin", 0);

	public JetNumber pageUsage = new JetNumber(this, "PageUsage", 0);

	public int getUnitPageHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Rectangle getUnitBounds() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Rectangle getUnitClientBounds() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getUnitPageWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

}
