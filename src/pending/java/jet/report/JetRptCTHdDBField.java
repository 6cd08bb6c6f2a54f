package jet.report;

import java.awt.Color;
import jet.controls.JetColor;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptCTHdDBField extends JetRptDBField {

	public Color cNFillColor;

	public JetString blOrderBy = new JetString(this, "BlOrderBy");

	public JetColor bgColor = new JetColor(this, "BgColor");

	public JetString orderby = new JetString(this, "Orderby");

	public JetString dimensionName = new JetString(this, "DimensionName");
}
