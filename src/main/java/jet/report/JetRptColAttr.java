package jet.report;

import jet.controls.JetString;

public class JetRptColAttr extends JetRptObject {

	public JetString displayName = new JetString(this, "DisplayName");

	public JetString resourceName = new JetString(this, "ResourceName");

	public JetString drill = new JetString(this, "Drill");

	public JetString sort = new JetString(this, "Sort");

	public JetString search = new JetString(this, "Search");

	public JetString filter = new JetString(this, "Filter");

	public boolean isSortOnGroup(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}
