package jet.report.ole;

import java.util.Vector;
import jet.controls.JetString;
import jet.report.JRObjectTemplate;

public class JetRptOLEObject extends JRObjectTemplate {

	public JetString classid = new JetString(this, "Classid");
	public JetString archive = new JetString(this, "Archive");
	public Object codebase;
	public JetString type = new JetString(this, "Type");

	public Vector getExtraParams() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getExtraParamSize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetString getExtraParamToJetString(int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
