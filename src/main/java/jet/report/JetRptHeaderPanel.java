/*
 * A section subclass whose only addition is a string property named Label.
 */
package jet.report;

import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptHeaderPanel extends JetRptSection {

	public JetString label = new JetString(this, "Label");

}
