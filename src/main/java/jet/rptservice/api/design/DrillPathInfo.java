package jet.rptservice.api.design;

import java.util.Map;
import jet.rptservice.engine.infocenter.InnerDrillPathInfo;

/** The drill path of a data container as the design service hands it out. */
public class DrillPathInfo {
	private final InnerDrillPathInfo info;

	public DrillPathInfo(InnerDrillPathInfo innerInfo) {
		info = innerInfo;
	}

	public int getActionOp() {
		return info.getActionOp();
	}

	public Map getActionValue() {
		return info.getActionValue();
	}

	public String[] getDisplayNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getGroupNames() {
		return info.getGroupNames();
	}

	public String[] getGroupPanelNames() {
		return info.getGroupPanelNames();
	}

}
