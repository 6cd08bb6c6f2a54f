package jet.report;

import java.awt.Color;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.crosstab.CTHdrDef;
import jet.dataengine.groupengine.GroupConstant;

public class JetRptCTHdDBField extends JetRptCTDBField implements CTHdrDef {

	/** Of the kind of object a cross tab header field is (the creators and results tell it by 263). */
	public JetRptCTHdDBField() {
		setObjectType(263);
	}

	public Color cNFillColor;

	public JetString blOrderBy = new JetString(this, "BlOrderBy");

	public JetColor bgColor = new JetColor(this, "BgColor");

	public JetString orderby = new JetString(this, "Orderby");

	public JetString dimensionName = new JetString(this, "DimensionName");

	/**
	 * The header's sort order, a GroupConstant order (0 ascending, 1 descending, 3 none); it
	 * stands for the template's vector of the same name.
	 */
	public JetEnumeration sortOrder = new JetEnumeration(this, "SortOrder");
	{
		for (int i = GroupConstant.ASCENDING; i <= GroupConstant.NO_SORT; i++)
			sortOrder.add(GroupConstant.getStringForOrder(i), Integer.valueOf(i));
	}

	/**
	 * The column the header groups by: the engine's runtime column once set (on a business view the
	 * mapping name of its BLColumnName), else its copy of ColumnName, else the ColumnName property.
	 */
	public String getFldName() {
		return runtimeColumnName.get().length() > 0 ? runtimeColumnName.get() : sNColumnName != null ? sNColumnName : columnName.get();
	}

	/** The column the header sorts by; empty for none. */
	public String getSortFldName() {
		return orderby.get();
	}
}
