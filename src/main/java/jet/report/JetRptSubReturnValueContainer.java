/*
 * Holds JetRptSubReturnValue children, collected by class in getReturnVlaues, plus a
 * ReturnValueComponent property.
 */
package jet.report;

import java.util.List;
import jet.controls.JetString;

public class JetRptSubReturnValueContainer extends JetRptContainer {

	public JetString returnValueComponent = new JetString(this, "ReturnValueComponent");

	public List getReturnVlaues() {
		return childrenOf(JetRptSubReturnValue.class);
	}

}
