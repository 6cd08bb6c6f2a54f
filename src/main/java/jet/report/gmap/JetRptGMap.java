package jet.report.gmap;

import jet.controls.JetString;
import java.util.Vector;
import jet.report.JetRptDataContainer;

/**
 * A map of a report: the markers of its groups, the outermost first, and its geographic data.
 */
public class JetRptGMap extends JetRptDataContainer {

	/** Of the kind of object a map of places is (the creators and results tell it by 33554465). */
	public JetRptGMap() {
		setObjectType(33554465);
	}

	private JetString geographicdata = new JetString(this, "Geographicdata");

	public Vector getGroupMarkers() {
		Vector ret = new Vector();
		Vector c = getChildren();
		JetRptGMarker m = null;
		for (int i = 0; m == null && i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptGMarker)
				m = (JetRptGMarker) c.elementAt(i);
		for (; m != null; m = m.getSubGroupMarker())
			ret.addElement(m);
		return ret;
	}

	public String getGeographicdata() {
		return geographicdata.get();
	}
}
