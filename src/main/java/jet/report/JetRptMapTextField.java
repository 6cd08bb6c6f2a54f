package jet.report;

import java.util.Hashtable;
public class JetRptMapTextField extends JetRptField {

	public Hashtable getAreaTextDefSettings() {
		throw new UnsupportedOperationException("not written yet");
	}

}
