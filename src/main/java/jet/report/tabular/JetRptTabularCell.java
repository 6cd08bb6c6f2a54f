package jet.report.tabular;

import jet.report.JetRptDataContainer;
import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptTabularCell extends JetRptDataContainer {

	/** Of the kind of object a tabular cell is (the creators and results tell it by 47). */
	public JetRptTabularCell() {
		setObjectType(47);
	}

	public JetNumber cellId = new JetNumber(this, "CellId");
	public JetNumber startX = new JetNumber(this, "StartX");
	public JetNumber startY = new JetNumber(this, "StartY");
	public JetNumber gridWidth = new JetNumber(this, "GridWidth");
	public JetNumber gridHeight = new JetNumber(this, "GridHeight");
	public JetEnumeration alignment = new JetEnumeration(this, "Alignment");
	public JetUnitNumber bottomMargin = new JetUnitNumber(this, "BottomMargin");
	public JetEnumeration clear = new JetEnumeration(this, "Clear");
	public JetUnitNumber leftMargin = new JetUnitNumber(this, "LeftMargin");
	public JetEnumeration location = new JetEnumeration(this, "Location");
	/** Whether the cell's content is shown again in each piece of the tabular after a break. */
	public JetBoolean repeatContent = new JetBoolean(this, "repeatContent");
	public JetUnitNumber rightMargin = new JetUnitNumber(this, "RightMargin");
	public JetUnitNumber topMargin = new JetUnitNumber(this, "TopMargin");
	public JetNumber zOrder = new JetNumber(this, "ZOrder");

	private JetNumber tabularCellId = new JetNumber(this, "TabularCellId");

	/** The widths of the cell's borders and its paddings, in units. */
	public JetUnitNumber borderLeftWidth = new JetUnitNumber(this, "border-left-width", 0);
	public JetUnitNumber borderRightWidth = new JetUnitNumber(this, "border-right-width", 0);
	public JetUnitNumber borderTopWidth = new JetUnitNumber(this, "border-top-width", 0);
	public JetUnitNumber borderBottomWidth = new JetUnitNumber(this, "border-bottom-width", 0);
	public JetUnitNumber paddingLeft = new JetUnitNumber(this, "padding-left", 0);
	public JetUnitNumber paddingRight = new JetUnitNumber(this, "padding-right", 0);
	public JetUnitNumber paddingTop = new JetUnitNumber(this, "padding-top", 0);
	public JetUnitNumber paddingBottom = new JetUnitNumber(this, "padding-bottom", 0);

	/** Where the cell's content stands across (0 left, 1 right, 2 centre) and down (0 middle, 1 top, 2 bottom). */
	public JetEnumeration horizontalAlignment = new JetEnumeration(this, "HorizontalAlignment");
	public JetEnumeration verticalAlignment = new JetEnumeration(this, "VerticalAlignment");

	public int getTabularCellId() {
		return tabularCellId.get();
	}

	public void setTabularCellId(int i) {
		tabularCellId.set(i);
	}
}
