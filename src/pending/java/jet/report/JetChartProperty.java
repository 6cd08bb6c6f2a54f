package jet.report;

import jet.controls.JetProperty;

public class JetChartProperty extends JetProperty {

	public Object getObject() {
		throw new UnsupportedOperationException("not written yet");
	}

}
