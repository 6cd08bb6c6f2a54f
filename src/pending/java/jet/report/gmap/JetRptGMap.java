package jet.report.gmap;

import java.util.Vector;
import jet.report.JetRptDataContainer;

public class JetRptGMap extends JetRptDataContainer {

	public Vector getGroupMarkers() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getGeographicdata() {
		throw new UnsupportedOperationException("not written yet");
	}
}
