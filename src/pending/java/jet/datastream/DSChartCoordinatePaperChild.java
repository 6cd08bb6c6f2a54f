package jet.datastream;

import jet.report.JRObjectTemplate;

public class DSChartCoordinatePaperChild {

	public Object getParent() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTemplate(JRObjectTemplate arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTemplateIndex(short arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
