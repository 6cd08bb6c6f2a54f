package jet.report;

import java.awt.Color;
import jet.controls.JetColor;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.crosstab.CTHdrDef;

public class JetRptCTHdDBField extends JetRptDBField implements CTHdrDef {

	public Color cNFillColor;

	public JetString blOrderBy = new JetString(this, "BlOrderBy");

	public JetColor bgColor = new JetColor(this, "BgColor");

	public JetString orderby = new JetString(this, "Orderby");

	public JetString dimensionName = new JetString(this, "DimensionName");

	/** The column the header groups by: the engine's copy once set, else the ColumnName property. */
	public String getFldName() {
		return sNColumnName != null ? sNColumnName : columnName.get();
	}

	/** The column the header sorts by; empty for none. */
	public String getSortFldName() {
		return orderby.get();
	}
}
