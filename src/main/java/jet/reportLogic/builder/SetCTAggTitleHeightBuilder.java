/*
 * Builds an action setting the height of the aggregate title at index in a crosstab. A
 * CrosstableAction with that index and height is prepared for the edited crosstab. When
 * getOriginalObject gave a distinct counterpart, a second one is prepared for it. Both join the
 * composite action returned by build.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class SetCTAggTitleHeightBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptCTCrossTab ct;
	private JetRptCTCrossTab originalCT;
	private int index;
	private int height;

	public SetCTAggTitleHeightBuilder(Object report, Object crossTable,
			int index, int height) {
		this.report = (report == null ? null : (IReport) report);
		this.ct = (JetRptCTCrossTab) crossTable;
		this.originalCT = (JetRptCTCrossTab) getOriginalObject(this.report,
				this.ct);
		this.index = index;
		this.height = height;
	}

	public Action build() {
		CrosstableAction cAction = new CrosstableAction();
		cAction.prepareToSetAggTitleHeight(this.ct, this.index, this.height);
		getAction().addAtomicAction(cAction);
		if (this.originalCT != this.ct) {
			cAction = new CrosstableAction();
			cAction.prepareToSetAggTitleHeight(this.originalCT, this.index,
					this.height);
			getAction().addAtomicAction(cAction);
		}
		return getAction();
	}

}
