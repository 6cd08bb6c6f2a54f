/*
 * Groups JetRptSubLink children, which getSubLinks collects by class, alongside TargetCompInst and
 * Security properties.
 */
package jet.report;

import jet.controls.JetVector;
import java.util.List;
import jet.controls.JetString;

public class JetRptSubLinkContainer extends JetRptContainer {

	public JetVector targetCompInst = new JetVector(this, "TargetCompInst");

	public JetString security = new JetString(this, "Security");

	public List getSubLinks() {
		return childrenOf(JetRptSubLink.class);
	}

}
