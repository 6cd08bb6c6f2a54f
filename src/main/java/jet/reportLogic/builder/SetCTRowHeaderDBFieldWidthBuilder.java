/*
 * Builds an action setting the width of the row-header database field at the given depth in a
 * crosstab. A CrosstableAction is prepared for the edited crosstab and, when getOriginalObject
 * yields a different counterpart, an identical one for it. Both go into the composite action
 * returned by build.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class SetCTRowHeaderDBFieldWidthBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptCTCrossTab ct;
	private JetRptCTCrossTab originalCT;
	private int depth;
	private int width;

	public SetCTRowHeaderDBFieldWidthBuilder(Object report, Object crossTable,
			int depth, int width) {
		this.report = (report == null ? null : (IReport) report);
		this.ct = (JetRptCTCrossTab) crossTable;
		this.originalCT = (JetRptCTCrossTab) getOriginalObject(this.report,
				this.ct);
		this.depth = depth;
		this.width = width;
	}

	public Action build() {
		CrosstableAction cAction = new CrosstableAction();
		cAction.prepareToSetRowHeaderDBFieldWidth(this.ct, this.depth,
				this.width);
		getAction().addAtomicAction(cAction);
		if (this.originalCT != this.ct) {
			cAction = new CrosstableAction();
			cAction.prepareToSetRowHeaderDBFieldWidth(this.originalCT,
					this.depth, this.width);
			getAction().addAtomicAction(cAction);
		}
		return getAction();
	}
}
