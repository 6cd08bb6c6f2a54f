package jet.report.gmap;

import jet.report.JetRptSection;
import jet.report.specialFunc.SpecialFunction;
import java.util.List;
import jet.controls.JetBoolean;
import jet.controls.JetImgProperty;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.mode.common.RptEventToActionItem;

public class JetRptGMarker extends JetRptSection {

	public JetString blColumnName = new JetString(this, "BlColumnName");

	public List<RptEventToActionItem> getEventToActionItemList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetImgProperty getImageProperty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getImageSizeInUnit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetImgProperty getShadowProperty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getShadowSizeInUnit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptGMarker getSubGroupMarker() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getModeProperty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSpecialFunction(SpecialFunction specialFunction) {
		throw new UnsupportedOperationException("not written yet");
	}
}
