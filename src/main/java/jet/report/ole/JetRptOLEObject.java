package jet.report.ole;

import java.util.Vector;
import jet.controls.JetString;
import jet.report.JRObjectTemplate;

/**
 * An OLE object of a report (a Flash movie, an applet, a media file ...): what plays it, and
 * its extra parameters.
 */
public class JetRptOLEObject extends JRObjectTemplate {

	/** Of the kind of object an OLE object is (the creators and results tell it by 1048578). */
	public JetRptOLEObject() {
		setObjectType(1048578);
	}

	public JetString classid = new JetString(this, "Classid");
	public JetString archive = new JetString(this, "Archive");
	public JetString codebase = new JetString(this, "Codebase");
	public JetString type = new JetString(this, "Type");

	/** The extra parameters (JetRptOLEParam), which are the children of the object. */
	public Vector getExtraParams() {
		return new Vector(getChildren());
	}

	public int getExtraParamSize() {
		return getChildren().size();
	}

	/** The value of the extra parameter at index, as a property. */
	public JetString getExtraParamToJetString(int index) {
		return ((JetRptOLEParam) getChildren().elementAt(index)).toJetString();
	}
}
