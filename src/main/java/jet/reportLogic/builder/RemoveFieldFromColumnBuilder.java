/*
 * Builds an editing action that removes one field from a section column. The constructor casts and
 * stores the report, column info, column index and field. build wraps them in a single
 * ColumnAction and appends it to the inherited action.
 */
package jet.reportLogic.builder;

import jet.ireport.IReport;
import jet.report.JetRptField;
import jet.report.JetRptSectionColumnInfo;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ColumnAction;

public class RemoveFieldFromColumnBuilder extends EditingActionBuilder
{
	private IReport report;
	private  JetRptSectionColumnInfo clmInfo = null;
	private int clmIndex;
	private JetRptField field;

	public RemoveFieldFromColumnBuilder(Object report, Object colmInfo, int index, Object field)	
	{
		// A null report stays null, while a non-null report, column info or field of the wrong
		// type fails here with ClassCastException.
		this.report =(report==null) ? null : (IReport) report;
		this.clmInfo = (JetRptSectionColumnInfo) colmInfo;
		this.clmIndex = index;
		this.field = (JetRptField) field;

	}
		
	public Action build()
	{
		ColumnAction cAction = new ColumnAction();
		cAction.prepareToDelField(report,clmInfo,clmIndex,field);
		getAction().addAtomicAction(cAction);
		return getAction();
	}
}
