package jet.report;

import jet.controls.JetString;

public class JetRptChartLabel extends JRObjectTemplate {

	public JetString location = new JetString(this, "Location");

	public JetString fontRotation = new JetString(this, "FontRotation");

	public void set(String arg0, Object arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

}
