/*
 * Builds one action that replaces an object's conditional formatting list. The edit is queued on
 * the given owner and, when the original report holds a different object with the same instance
 * name, on that object as well.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ConditionalFormattingAction;

public class ChangeConditionalFormattingBuilder extends EditingActionBuilder {
	
	
	private IReport report;
	private ConditionalFormatable owner;
	private Vector conditionalFormattingList;

	public ChangeConditionalFormattingBuilder(Object report,Object owner, Vector conditionalFormattingList) {
		// A non-null report must implement IReport; the owner is only mapped to an original object
		// when the report is a JetRptReport.
		this.report=(report==null?null:(IReport)report);
		this.owner=(ConditionalFormatable)owner;
		this.conditionalFormattingList=conditionalFormattingList;
	}

	@Override
	public Action build() {
		ConditionalFormattingAction conAction=new ConditionalFormattingAction();
		conAction.prepareToEditConditionalFormatting(owner, conditionalFormattingList);
		getAction().addAtomicAction(conAction);
		ConditionalFormatable originalOwner=(ConditionalFormatable)getOriginalObject(report, owner);
		if(originalOwner!=owner){
			conAction=new ConditionalFormattingAction();
			conAction.prepareToEditConditionalFormatting(originalOwner, conditionalFormattingList);
			getAction().addAtomicAction(conAction);	
		}
		return getAction();
	}
}
