package jet.report;

import java.util.List;
import jet.controls.JetString;

public class JetRptSubLinkContainer extends JetRptContainer {

	public JetString targetCompInst = new JetString(this, "TargetCompInst");

	public JetString security = new JetString(this, "Security");

	public List getSubLinks() {
		return childrenOf(JetRptSubLink.class);
	}

}
