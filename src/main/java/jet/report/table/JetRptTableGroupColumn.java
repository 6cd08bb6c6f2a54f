package jet.report.table;

import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;

public class JetRptTableGroupColumn extends JetRptTableColumn {

	private JetNumber bindGroupLevel = new JetNumber(this, "BindGroupLevel");

	public JetRptTableGroupColumn() {
	}

	/** A column bound to the group data bindData, of group level groupLevel. */
	public JetRptTableGroupColumn(String bindData, int groupLevel) {
		setBindDataName(bindData);
		setBindGroupLevel(groupLevel);
	}

	/** A column bound to the column group groups by, at the level of group. */
	public JetRptTableGroupColumn(JetRptTableGroup group) {
		this(group.blColumnName.get(), group.getGroupLevel());
	}

	public int getBindGroupLevel() {
		return bindGroupLevel.get();
	}

	public void setBindGroupLevel(int i) {
		bindGroupLevel.set(i);
	}
}
