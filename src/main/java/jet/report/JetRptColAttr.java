package jet.report;

import jet.controls.JetString;

public class JetRptColAttr extends JetRptObject {

	public JetString displayName = new JetString(this, "DisplayName");

	public JetString resourceName = new JetString(this, "ResourceName");

}
