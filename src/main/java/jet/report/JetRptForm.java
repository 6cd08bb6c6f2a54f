package jet.report;

import jet.controls.JetVector;
import jet.controls.JetString;

public class JetRptForm extends JetRptDataContainer {

	/** The kind of object a form is (the creators and results tell it by 1048577). */
	public int getObjectType() {
		return 1048577;
	}

	public JetVector formComps = new JetVector(this, "FormComps");

	public JetString target = new JetString(this, "target");

	public JetString customeTarget = new JetString(this, "CustomeTarget");

	public JetString method = new JetString(this, "Method");

}
