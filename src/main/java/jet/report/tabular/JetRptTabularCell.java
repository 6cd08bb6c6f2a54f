package jet.report.tabular;

import jet.report.JetRptDataContainer;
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
	public JetString repeatContent = new JetString(this, "RepeatContent");
	public JetUnitNumber rightMargin = new JetUnitNumber(this, "RightMargin");
	public JetUnitNumber topMargin = new JetUnitNumber(this, "TopMargin");
	public JetNumber zOrder = new JetNumber(this, "ZOrder");

	private JetNumber tabularCellId = new JetNumber(this, "TabularCellId");

	public int getTabularCellId() {
		return tabularCellId.get();
	}

	public void setTabularCellId(int i) {
		tabularCellId.set(i);
	}
}
