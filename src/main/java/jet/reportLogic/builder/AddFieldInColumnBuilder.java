/*
 * Builds an action that adds a field to a column of a report section, given the column info and
 * the column index, through one ColumnAction.
 */
package jet.reportLogic.builder;

import jet.report.JetRptField;
import jet.report.JetRptSectionColumnInfo;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ColumnAction;
import jet.reportset.JetRptReport;

public class AddFieldInColumnBuilder extends EditingActionBuilder {

	private JetRptReport report;
	private JetRptSectionColumnInfo clmInfo;
	private int clmIndex;
	private JetRptField field;

	public AddFieldInColumnBuilder(Object report, Object clmInfo, int clmIndex, Object field){
		this.report = (JetRptReport)report;
		this.clmInfo = (JetRptSectionColumnInfo)clmInfo;
		this.clmIndex = clmIndex;
		this.field = (JetRptField)field;
	}
	
	/**
	 * The four values are passed to ColumnAction.prepareToAddField in the order the constructor
	 * took them.
	 */
	public Action build() {
		ColumnAction cAction = new ColumnAction();
		cAction.prepareToAddField(report, clmInfo, clmIndex, field);
		getAction().addAtomicAction(cAction);
		return getAction();
	}

}
