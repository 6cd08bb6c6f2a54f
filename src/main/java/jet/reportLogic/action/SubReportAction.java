/*
 * Creates or reformats a subreport component as an undoable action. A prepare method fixes the
 * action type (1 for create, 4 for format) and stores the seven subreport settings in a list, in a
 * fixed order. doAtomicAction dispatches on the type. Formatting first saves a deep copy of the
 * subreport, then applies the new settings, either to subRpt or to the object that
 * getOriginalObject returns for it in the original report; in the second case the view logic is
 * refreshed too. undo takes the saved copy back out of the list and formats the subreport again
 * with its settings.
 */
package jet.reportLogic.action;

import java.util.LinkedList;
import java.util.List;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.JetRptSubReport;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SubReportLogic;
import jet.reportLogic.objectLogic.ViewLogic;

/**
 * SubReport Action
 * Operations:
 * create, format, edit, undo
 * **/
public class SubReportAction extends AtomicAction implements Creatable, Editable, UndoRedoable {
	public static final int EDIT_SUBREPORT_FORMAT = 114;
	private SubReportLogic subRptLogic;
	private ViewLogic vLogic;
	
	private IReport originalReport;
	private JetContainable parent;
	private JetRptSubReport subRpt;
	
	private boolean isRedoable;
	private boolean isUndoable;
	
	/**
	 * Indexes 0 to 6 hold report set name, report name, view name, display name, link containers,
	 * parameter links and return value containers; edit appends the saved copy at index 7 and undo
	 * removes it.
	 */
	private List params;
	
	public SubReportAction(){
		super(-1);
	}
	
	/**
	 * Type 1 loads only the subreport logic; type 4 also loads the view logic used by edit and
	 * undo; any other value loads neither.
	 */
	private void prepare(int actionType){
		this.actionType = actionType;
		switch(actionType){
		case 1:
			subRptLogic = ObjectLogicFactory.getSubReportLogic();
			break;
		case 4:
			subRptLogic = ObjectLogicFactory.getSubReportLogic();
			vLogic = ObjectLogicFactory.getViewLogic();
			break;
		}
		isRedoable = false;
		isUndoable = false;
	}
	
	public void prepareToCreate(
			String rptSetName,
			String rptName,
			String viewName,
			String subDispName,
			List subLinkContainers,
			List paramLinks, 
			List returnValueContainers){
		
		prepare(1);
		
		params = new LinkedList();
		params.add(rptSetName);
		params.add(rptName);
		params.add(viewName);
		params.add(subDispName);
		params.add(subLinkContainers);
		params.add(paramLinks);
		params.add(returnValueContainers);

	}
	
	public void prepareToFormat(
			Object originalReport,
			JetRptSubReport subReport,
			String rptSetName,
			String rptName,
			String viewName,
			String subDispName, 
			List subLinkContainers,
			List paramLinks, 
			List returnValueContainers){
		
		prepare(4);
		
		this.originalReport = originalReport == null ? null : (IReport)originalReport;
		this.subRpt = subReport;
		params = new LinkedList();
		params.add(rptSetName);
		params.add(rptName);
		params.add(viewName);
		params.add(subDispName);
		params.add(subLinkContainers);
		params.add(paramLinks);		
		params.add(returnValueContainers);
		
	}
	
	/**
	 * Only the format path marks the action undoable; after a create both flags stay false.
	 */
	protected Object doAtomicAction(){
		switch(actionType){
		case 1:
			create();
			break;
		case 4:
			edit();
			isUndoable = true;
			break;
		}
		return subRpt;
	}

	/**
	 * Create action. This method should be called to create a secondary object if new object
	 * is needed by this operation.
	 */
	public void create() {
		subRpt = subRptLogic.createSubReport(
				(String)params.get(0), 
				(String)params.get(1), 
				(String)params.get(2), 
				(String)params.get(3), 
				(List)params.get(4), 
				(List)params.get(5),
				(List)params.get(6));
	}

	public Object getCreation(){
		return subRpt;
	}

	/**
	 * Applies the new format and keeps a copy of the previous subreport at params index 7 for undo.
	 */
	public void edit() {
		// If getOriginalObject returns a different object, that object is formatted and the view
		// logic is refreshed with it and subRpt; otherwise subRpt itself is formatted.
		Object realSubrpt = getOriginalObject(originalReport, subRpt);
		if (realSubrpt != subRpt){
			// The copy is taken before formatting, so it keeps the old settings that undo needs.
			JetRptSubReport origin = (JetRptSubReport)((JetRptSubReport)realSubrpt).deepDupWithName();
			subRptLogic.formatSubReport((JetRptSubReport)realSubrpt,
					(String)(params.get(0)),
					(String)(params.get(1)),
					(String)(params.get(2)),
					(String)(params.get(3)), 
					(List)(params.get(4)), 
					(List)(params.get(5)),
					(List)(params.get(6)));
			// Lands at index 7 only while the list holds just the seven settings, so edit and undo
			// must alternate; two edits in a row would put the second copy at index 8.
			params.add(origin);
			vLogic.refreshObject((JetRptObject)realSubrpt, subRpt);
		}
		else{
			JetRptSubReport origin = (JetRptSubReport)subRpt.deepDup();
			subRptLogic.formatSubReport(subRpt,
					(String)(params.get(0)),
					(String)(params.get(1)),
					(String)(params.get(2)),
					(String)(params.get(3)), 
					(List)(params.get(4)), 
					(List)(params.get(5)),
					(List)(params.get(6)));
			params.add(origin);
		}
	}

	/**
	 * Restores the format saved by { @edit() }.
	 */
	public Object undo() {
		switch(actionType){
		case 4:
			JetRptSubReport origin = (JetRptSubReport)params.get(7);
			// Removing the copy here lets a later redo, which runs edit again, append a fresh copy
			// at index 7.
			params.remove(7);
			Object realSubrpt = getOriginalObject(originalReport, subRpt);
			// Uses the same check as edit, so undo formats the same object that edit formatted.
			if (realSubrpt != subRpt){
				subRptLogic.formatSubReport((JetRptSubReport)realSubrpt,
						origin.reportSet.get(),
						origin.report.get(),
						origin.view.get(),
						origin.subDispName.get(),
						origin.getSubLinkContainers(),
						origin.getParameterLinks(),
						origin.getSubReturnValueContainers());
				vLogic.refreshObject((JetRptObject)realSubrpt, subRpt);
			}
			else
				subRptLogic.formatSubReport(subRpt,
						origin.reportSet.get(),
						origin.report.get(),
						origin.view.get(),
						origin.subDispName.get(),
						origin.getSubLinkContainers(),
						origin.getParameterLinks(),
						origin.getSubReturnValueContainers());
			
			isUndoable = false;
			isRedoable = true;
			return subRpt;
		}
		// For any type other than 4 nothing is restored and both flags are left as they were.
		return parent;
	}
	
	public Object redo() {
		// For type 4 this runs edit again, which saves a new copy before it formats.
		Object o = doAtomicAction();
		isUndoable = true;
		isRedoable = false;
		return o;
	}


	public AtomicAction getConverse() {
		return null;
	}


	public boolean isUndoable() {
		return isUndoable;
	}


	public boolean isRedoable() {
		return isRedoable;
	}


	
}
