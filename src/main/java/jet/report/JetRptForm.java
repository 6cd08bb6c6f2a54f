package jet.report;

import jet.controls.JetVector;
import jet.controls.JetString;

public class JetRptForm extends JetRptDataContainer {

	public JetVector formComps = new JetVector(this, "FormComps");

	public JetString target = new JetString(this, "target");

	public JetString customeTarget = new JetString(this, "CustomeTarget");

	public JetString method = new JetString(this, "Method");

}
