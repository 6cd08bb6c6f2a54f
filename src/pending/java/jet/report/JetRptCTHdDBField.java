package jet.report;

import jet.controls.JetColor;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptCTHdDBField extends JetRptDBField {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetString blColumnName = new JetString(this, "BlColumnName");

	public JetColor cNFillColor = new JetColor(this, "CNFillColor");

	public JetString blOrderBy = new JetString(this, "BlOrderBy");

	public JetColor bgColor = new JetColor(this, "BgColor");

	public JetString orderby = new JetString(this, "Orderby");

}
