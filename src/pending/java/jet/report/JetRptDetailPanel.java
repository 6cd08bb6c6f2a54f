package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptDetailPanel extends JetRptSection {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public boolean bNCache;

	public JetString tileHorizontal = new JetString(this, "TileHorizontal");

	public JetString tileDetail = new JetString(this, "TileDetail");

	public void setRecycled(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isRefreshed() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRefreshed(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean canBeRecycled() {
		throw new UnsupportedOperationException("not written yet");
	}

}
