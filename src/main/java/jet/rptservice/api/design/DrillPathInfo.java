package jet.rptservice.api.design;

import java.util.Map;
import jet.rptservice.engine.infocenter.InnerDrillPathInfo;

public class DrillPathInfo {

	public DrillPathInfo(InnerDrillPathInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getActionOp() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map getActionValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDisplayNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getGroupNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getGroupPanelNames() {
		throw new UnsupportedOperationException("not written yet");
	}

}
