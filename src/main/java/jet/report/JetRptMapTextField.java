package jet.report;

import java.util.Hashtable;
public class JetRptMapTextField extends JetRptField {

	/** Of the kind of object a map text field is (the creators and results tell it by 393473). */
	public JetRptMapTextField() {
		setObjectType(393473);
	}

	public Hashtable getAreaTextDefSettings() {
		throw new UnsupportedOperationException("not written yet");
	}

}
