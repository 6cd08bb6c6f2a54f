package jet.report;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.textobj.RtfDest;

/**
 * A property holding the rich text of a text object: its value is the RtfDest that the engine
 * fills with field values.
 */
public class JetRtfProperty extends JetProperty {

	public JetRtfProperty() {
	}

	public JetRtfProperty(JetObject owner, String name) {
		super(owner, name);
	}

	public int getPropType() {
		return 18;
	}

	public RtfDest get() {
		Object v = getObject();
		return v instanceof RtfDest ? (RtfDest) v : null;
	}
}
