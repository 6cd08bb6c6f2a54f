package jet.report;

import jet.controls.JetImgProperty;
import jet.controls.JetMappingTable;
import jet.controls.JetBoolean;
import java.util.Vector;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptMap extends JetRptDataContainer {

	/** Of the kind of object a map is (the creators and results tell it by 40). */
	public JetRptMap() {
		setObjectType(40);
	}

	public JetBoolean isData = new JetBoolean(this, "IsData");

	public JetMappingTable areaFml = new JetMappingTable(this, "AreaFml");

	public JetImgProperty src = new JetImgProperty(this, "Src");

	public JetUnitNumber actWidth = new JetUnitNumber(this, "ActWidth", 0);

	public JetUnitNumber actHeight = new JetUnitNumber(this, "ActHeight", 0);

	public JetNumber altContentType = new JetNumber(this, "AltContentType", 0);

	/** The width of the map's image, in units. */
	public int getActualWidth() {
		return actWidth.getUnit();
	}

	/** The height of the map's image, in units. */
	public int getActualHeight() {
		return actHeight.getUnit();
	}

	/** The map's summaries: its map DB fields, in child order. */
	public JetRptMapDBField[] getSummaries() {
		Vector v = childrenOf(JetRptMapDBField.class);
		return (JetRptMapDBField[]) v.toArray(new JetRptMapDBField[v.size()]);
	}

	/** The map's areas in child order; with alsoDef false, the default-type ones left out. */
	public JetRptArea[] getAreas(boolean alsoDef) {
		Vector v = new Vector();
		for (Object o : childrenOf(JetRptArea.class))
			if (alsoDef || !((JetRptArea) o).isDefaultTypeArea())
				v.add(o);
		return (JetRptArea[]) v.toArray(new JetRptArea[v.size()]);
	}

	public void setSpecialFunction(Object specialFunction) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptPolyLine[] getMapPolyline() {
		Vector v = childrenOf(JetRptPolyLine.class);
		return (JetRptPolyLine[]) v.toArray(new JetRptPolyLine[v.size()]);
	}

	public JetRptTextField[] getMapLabels() {
		Vector v = childrenOf(JetRptTextField.class);
		return (JetRptTextField[]) v.toArray(new JetRptTextField[v.size()]);
	}

}
