package jet.report.tabular;

import jet.report.JetRptDataContainer;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptTabularCell extends JetRptDataContainer {

	public JetString cellId = new JetString(this, "CellId");
	public JetNumber startX = new JetNumber(this, "StartX");
	public JetNumber startY = new JetNumber(this, "StartY");
	public JetNumber gridWidth = new JetNumber(this, "GridWidth");
	public JetNumber gridHeight = new JetNumber(this, "GridHeight");
	public JetString alignment = new JetString(this, "Alignment");
	public JetString bottomMargin = new JetString(this, "BottomMargin");
	public JetString clear = new JetString(this, "Clear");
	public JetString leftMargin = new JetString(this, "LeftMargin");
	public JetString location = new JetString(this, "Location");
	public JetString repeatContent = new JetString(this, "RepeatContent");
	public JetString rightMargin = new JetString(this, "RightMargin");
	public JetString topMargin = new JetString(this, "TopMargin");
	public JetString zOrder = new JetString(this, "ZOrder");

	private int tabularCellId;

	public int getTabularCellId() {
		return tabularCellId;
	}

	public void setTabularCellId(int i) {
		this.tabularCellId = i;
	}
}
