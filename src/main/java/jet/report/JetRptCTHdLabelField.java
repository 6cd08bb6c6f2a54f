/*
 * A crosstab header text that adds an Index number property, starting at 0.
 */
package jet.report;

import jet.controls.JetNumber;

public class JetRptCTHdLabelField extends JetRptCTHdTextField {

	public JetNumber index = new JetNumber(this, "Index", 0);

}
