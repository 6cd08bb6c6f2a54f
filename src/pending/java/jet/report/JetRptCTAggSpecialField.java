package jet.report;

import jet.controls.JetString;
public class JetRptCTAggSpecialField extends JetRptCTAggField {

	public JetString breakBy = new JetString(this, "BreakBy");

	public JetString referIndex = new JetString(this, "ReferIndex");

	public JetString refer = new JetString(this, "Refer");

	public JetString type = new JetString(this, "Type");

	public JetString function = new JetString(this, "Function");
}
