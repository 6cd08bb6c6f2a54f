package jet.report;

import java.util.List;
import java.util.Vector;
import java.util.Hashtable;
import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.datastream.DSTemplatible;

public class JetRptArea extends JetRptDataContainer {

	/** Of the kind of object an area is (the creators and results tell it by 41). */
	public JetRptArea() {
		setObjectType(41);
	}

	/** The link of the object: to another report or to a URL. */
	public JetLink link = new JetLink(this, "Link");

	public JetNumber type = new JetNumber(this, "Type", 0);

	public JetString coords = new JetString(this, "Coords");

	public JetColor boundaryColor = new JetColor(this, "BoundaryColor");

	public JetColor fillColor = new JetColor(this, "FillColor");

	public JetString coordParts = new JetString(this, "CoordParts");

	/** Whether this is the map's default area: of type 0. */
	public boolean isDefaultTypeArea() {
		return type.intValue() == 0;
	}

	public JetRptAreaText getAreaText() {
		return (JetRptAreaText) firstChild(JetRptAreaText.class);
	}

	public int[][] parseShapeInUnit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptAreaDBText[] getAllAreaDBTexts() {
		Vector v = childrenOf(JetRptAreaDBText.class);
		return (JetRptAreaDBText[]) v.toArray(new JetRptAreaDBText[v.size()]);
	}

	/** The properties of an area that take the default control settings. */
	public static List<String> getUseDefaultCtrlPropNames() {
		throw new UnsupportedOperationException("not written yet");
	}
}
