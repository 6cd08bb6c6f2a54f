package jet.report.gmap;

import java.util.Vector;
import jet.controls.JetQualifyReference;
import jet.report.JetRptSection;
import jet.report.specialFunc.SpecialFunction;
import java.util.List;
import jet.controls.JetBoolean;
import jet.controls.JetImgProperty;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.mode.common.RptEventToActionItem;

/**
 * A marker of a map: the icon drawn for each record of a group, and the marker of the next
 * group level, its child.
 */
public class JetRptGMarker extends JetRptSection {

	/** Of the kind of object a marker of a map of places is (the creators and results tell it by 33554466). */
	public JetRptGMarker() {
		setObjectType(33554466);
	}

	private JetImgProperty image = new JetImgProperty(this, "Image");

	private JetImgProperty shadow = new JetImgProperty(this, "Shadow");

	public JetString blColumnName = new JetString(this, "BLColumnName");

	public List<RptEventToActionItem> getEventToActionItemList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetImgProperty getImageProperty() {
		return image;
	}

	public int[] getImageSizeInUnit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetImgProperty getShadowProperty() {
		return shadow;
	}

	public int[] getShadowSizeInUnit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptGMarker getSubGroupMarker() {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptGMarker)
				return (JetRptGMarker) c.elementAt(i);
		return null;
	}

	public JetQualifyReference getModeProperty() {
		return refMode;
	}

	public void setSpecialFunction(SpecialFunction specialFunction) {
		throw new UnsupportedOperationException("not written yet");
	}
}
