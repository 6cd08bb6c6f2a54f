package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptDetailPanel extends JetRptSection {
	private JetBoolean refreshed = new JetBoolean(this, "Refreshed");


	public boolean bNCache;

	public JetBoolean tileHorizontal = new JetBoolean(this, "TileHorizontal");

	public JetBoolean tileDetail = new JetBoolean(this, "TileDetail");

	public void setRecycled(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isRefreshed() {
		return refreshed.get();
	}

	public void setRefreshed(boolean arg0) {
		refreshed.set(arg0);
	}

	public boolean canBeRecycled() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFillWholePage(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}
