/*
 * A crosstab aggregate field that adds BreakBy, ReferIndex, Refer, Type and Function properties to
 * those of JetRptCTAggField.
 */
package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetString;
public class JetRptCTAggSpecialField extends JetRptCTAggField {

	public JetNumber breakBy = new JetNumber(this, "BreakBy");

	public JetNumber referIndex = new JetNumber(this, "ReferIndex");

	public JetNumber refer = new JetNumber(this, "Refer");

	public JetNumber type = new JetNumber(this, "Type");

	public JetString function = new JetString(this, "Function");
}
