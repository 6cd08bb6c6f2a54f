package jet.datastream;

import java.util.Vector;
import jet.report.JRObjectTemplate;

public class DSChartCoordinatepaper {

	public Vector getChildren() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTemplate(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTemplateIndex(short arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
