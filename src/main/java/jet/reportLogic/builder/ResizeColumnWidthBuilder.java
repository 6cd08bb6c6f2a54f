/*
 * Wraps one column-width change into the builder's action: build prepares a single ColumnAction
 * with the report, the column info, the column index and the signed increment, adds it, and
 * returns the shared action.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptSectionColumnInfo;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ColumnAction;

public class ResizeColumnWidthBuilder extends EditingActionBuilder {
	private IReport report;
	private JetRptSectionColumnInfo clmInfo;
	private int clmIndex;
	private int increment;
	
	public ResizeColumnWidthBuilder(Object report, Object clmInfo, int clmIndex, int increment){
		this.report = report == null ? null : (IReport)report;
		this.clmInfo = (JetRptSectionColumnInfo)clmInfo;
		this.clmIndex = clmIndex;
		this.increment = increment;
	}
	public Action build(){
		ColumnAction cAction = new ColumnAction();
		cAction.prepareToAlterWidth(report, clmInfo, clmIndex, increment);
		getAction().addAtomicAction(cAction);
		return getAction();
	}
}
