/*
 * Builds an action setting the height of the column-header database field at the given depth in a
 * crosstab. The same CrosstableAction is prepared for the edited crosstab and, when
 * getOriginalObject yields a different object, for that counterpart too. Both are appended to the
 * composite action returned by build.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class SetCTClmheaderDBFieldHeightBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptCTCrossTab ct;
	private JetRptCTCrossTab originalCT;
	private int depth;
	private int height;

	public SetCTClmheaderDBFieldHeightBuilder(Object report,
			Object crossTable, int depth, int height) {
		this.report = (report == null ? null : (IReport) report);
		this.ct = (JetRptCTCrossTab) crossTable;
		this.originalCT = (JetRptCTCrossTab) getOriginalObject(this.report,
				this.ct);
		this.depth = depth;
		this.height = height;
	}

	public Action build() {
		CrosstableAction cAction = new CrosstableAction();
		cAction.prepareToSetClmHeaderDBFieldHeight(this.ct, this.depth,
				this.height);
		getAction().addAtomicAction(cAction);
		if (this.originalCT != this.ct) {
			cAction = new CrosstableAction();
			cAction.prepareToSetClmHeaderDBFieldHeight(this.originalCT,
					this.depth, this.height);
			getAction().addAtomicAction(cAction);
		}
		return getAction();
	}

}
