/*
 * Builds an action setting the width of one aggregate field column in a crosstab, addressed by
 * xDepth and index. It mirrors the change onto the crosstab's original counterpart when
 * getOriginalObject returns a different object. Both CrosstableActions get identical arguments and
 * join the same composite action.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;

public class SetCTAggFieldWidthBuilder extends EditingActionBuilder {

	private IReport report;
	private JetRptCTCrossTab ct;
	private JetRptCTCrossTab originalCT;
	private int xDepth;
	private int index;
	/**
	 * Kept as Object and handed to prepareToSetAggFieldWidth unchanged; the int constructor
	 * supplies a String.
	 */
	private Object widthValue;
	private boolean isChangedByOther;
	private int changeByFlag;

	public SetCTAggFieldWidthBuilder(Object report, Object crossTable,
			int xDepth, int index, int width) {

		// The int form stores the width as its decimal string with isChangeByOther false and
		// changeByFlag 0; width 80 becomes "80".
		this(report, crossTable, xDepth, index, String.valueOf(width), false, 0);
	}

	public SetCTAggFieldWidthBuilder(Object report, Object crossTable,
			int xDepth, int index, Object widthValue,
			boolean isChangeByOther, int changeByFlag) {
		this.report = (report == null ? null : (IReport) report);
		this.ct = (JetRptCTCrossTab) crossTable;
		this.originalCT = (JetRptCTCrossTab) getOriginalObject(this.report,
				this.ct);
		this.xDepth = xDepth;
		this.index = index;
		this.widthValue = widthValue;
		this.isChangedByOther = isChangeByOther;
		this.changeByFlag = changeByFlag;
	}

	public Action build() {
		CrosstableAction cAction = new CrosstableAction();
		cAction.prepareToSetAggFieldWidth(this.ct, this.xDepth, this.index,
				this.widthValue, this.isChangedByOther, this.changeByFlag);
		getAction().addAtomicAction(cAction);
		
		if (this.originalCT != this.ct) {
			cAction = new CrosstableAction();
			cAction.prepareToSetAggFieldWidth(this.originalCT, this.xDepth,
					this.index, this.widthValue, this.isChangedByOther, this.changeByFlag);
			getAction().addAtomicAction(cAction);
		}
		return getAction();
	}
}
