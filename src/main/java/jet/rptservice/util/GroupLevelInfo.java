/*
 * Flat holder of group settings (type, order, special-group names, operators, operands and counts,
 * and the keep-others choice), read out of either a group panel or a GroupStructionInfo.
 */
package jet.rptservice.util;

import java.util.Vector;

import jet.report.JetRptGroupPanel;

public class GroupLevelInfo {
	public int groupType = 0;
	public String groupOrder = "ASCENDING";
	public Vector specNames;
	public Vector specOperators;
	public Vector specOprands;
	public Vector specOpNum;
	public boolean keepOthers;
	public String othersName;

	public GroupLevelInfo(JetRptGroupPanel gPanel) {
		this.groupType = gPanel.iNGroupType;
		this.groupOrder = gPanel.sNGroupOrder;
		this.specNames = gPanel.specNames.get();
		this.specOperators = gPanel.specOperators.get();
		this.specOprands = gPanel.specOprands.get();
		this.specOpNum = gPanel.specOpNum.get();
		this.keepOthers = gPanel.bNKeepOthers;
		this.othersName = gPanel.sNOthersName;
	}

	/**
	 * When gInfo is null or carries no group info, the fields keep their defaults: type 0, order
	 * ASCENDING, false and nulls.
	 */
	public GroupLevelInfo(GroupStructionInfo gInfo) {
		if (gInfo != null && gInfo.hasGroupInfo()) {
			this.groupType = gInfo.groupType.get();
			this.groupOrder = gInfo.groupOrder.get();
			this.specNames = gInfo.specNames.get();
			this.specOperators = gInfo.specOperators.get();
			this.specOprands = gInfo.specOprands.get();
			this.specOpNum = gInfo.specOpNum.get();
			this.keepOthers = gInfo.keepOthers.get();
			this.othersName = gInfo.othersName.get();
		}
	}
}
