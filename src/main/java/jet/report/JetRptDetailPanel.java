package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptDetailPanel extends JetRptSection {

	/** Of the kind of object a detail panel is (the creators and results tell it by 519). */
	public JetRptDetailPanel() {
		setObjectType(519);
	}
	private JetBoolean refreshed = new JetBoolean(this, "Refreshed");


	public boolean bNCache;

	public JetBoolean tileHorizontal = new JetBoolean(this, "TileHorizontal");

	public JetBoolean tileDetail = new JetBoolean(this, "TileDetail");

	/** Whether the engine may reuse the sections of this panel; set by the engine, true until then. */
	private transient boolean recycled = true;

	public JetBoolean fillWholePage = new JetBoolean(this, "FillWholePage");

	public void setRecycled(boolean canRecycle) {
		recycled = canRecycle;
	}

	public boolean isRefreshed() {
		return refreshed.get();
	}

	public void setRefreshed(boolean isRefreshed) {
		refreshed.set(isRefreshed);
	}

	public boolean canBeRecycled() {
		return recycled;
	}

	public void setFillWholePage(boolean fill) {
		fillWholePage.set(fill);
	}
}
