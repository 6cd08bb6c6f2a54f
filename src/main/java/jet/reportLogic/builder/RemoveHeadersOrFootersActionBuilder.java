/*
 * Builds a removing action for a list of header or footer sections. The constructor adds each
 * section's original, as resolved by getOriginalObject, to the same list. build queues a header or
 * footer removal for every entry. For sections not inside a page panel, build then shrinks the
 * enclosing containers by the section height through resetContainerSize, which walks parents up to
 * the report body and queues PropertyAction edits.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetUnitNumber;
import jet.ireport.IReport;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.PanelHeaderFooterAction;
import jet.reportLogic.action.PropertyAction;

public class RemoveHeadersOrFootersActionBuilder extends RemovingActionBuilder
{
	private IReport report;
	private Vector objs;
	private JetRptSection obj;
	private JetRptSection originalObj;
	
	public RemoveHeadersOrFootersActionBuilder(Object report, Vector objects)
	{
		this.report = (report==null) ? null : (IReport)report;
		// The caller's Vector is kept by reference and grown in place below, so the caller sees
		// the added originals.
		this.objs = objects;
		// len is read before the loop, so originals appended during the loop are not checked again
		// for their own originals.
		int len = objs.size();
		for(int i=0;i<len;i++)
		{
			this.originalObj = (JetRptSection) getOriginalObject(this.report,objs.get(i));
			if(objs.get(i)!=originalObj)
				objs.add(originalObj);
		}
	}
		
	public Action build()
	{
		// size() is read on every pass, so the originals appended by the constructor are processed
		// as entries of their own.
		for(int i=0;i<objs.size();i++)
		{
			obj = (JetRptSection)objs.get(i);
			
			PanelHeaderFooterAction pAction = new PanelHeaderFooterAction();
			// Any section that is not a header panel takes the footer path.
			if(obj instanceof JetRptHeaderPanel)
			{
		    pAction.prepareToRemoveHeader(obj);
			}
		else
			pAction.prepareToRemoveFooter(obj);
		
		getAction().addAtomicAction(pAction);
		
		originalObj = (JetRptSection) getOriginalObject(report,objs.get(i));
		// The original gets its own removal here only when it is not already in the list.
		// Originals appended by the constructor are in the list, so their removal comes from their
		// own loop pass.
		if (objs.get(i) != originalObj && !objs.contains(originalObj))
		{
			pAction = new PanelHeaderFooterAction();
			if (obj instanceof JetRptHeaderPanel)
			{
				pAction.prepareToRemoveHeader(originalObj);
			}
			else
				pAction.prepareToRemoveFooter(originalObj);
			getAction().addAtomicAction(pAction);
		}

		// Sections placed directly in a page panel are removed without resizing anything.
		if (!(obj.getParent() instanceof JetRptPagePanel))
		{
			// The increment is the negated height. For example, a section height of 120 gives
			// -120; a JetRptSectionObject parent of height 300 is then set to 180.
			int heightIncrs = -obj.height.getUnit();
			resetContainerSize(report, obj, 0, heightIncrs);
			// The original sits in its own container chain, so that chain is shrunk separately
			// with the same increment.
			if (originalObj != obj)
			{
				resetContainerSize(report, originalObj, 0, heightIncrs);
			}
		}
		}
		return getAction();

	}

	/**
	 * Queues property edits that resize the given object by the increments, then does the same for
	 * each enclosing parent up to, but excluding, the report body.
	 */
	protected void resetContainerSize(Object originalReport, Object directParent, int widthIncrement, int heightIncrement)
	{
		
		// Nothing is queued for a null object or report, or when both increments are 0. A null
		// parent reached through the recursion ends the walk here.
		if(directParent==null || originalReport == null || (widthIncrement==0&&heightIncrement==0))
		{ return;}

		JetRptObject parent;
		JetUnitNumber prop;
		AtomicAction action;

		if(directParent instanceof JetRptSection)
		{
			// Sections themselves are only grown: their width or height edit is queued only for a
			// positive increment, so a negative height increment edits nothing here but still
			// walks up to the parent.
			if(widthIncrement>0)
			{
				prop = ((JetRptSection)directParent).width;
				action = new PropertyAction();
				((PropertyAction)action).prepareToEditProperty(
						getCurrentViewObj(originalReport),directParent,prop.getName(),String.valueOf(prop.getUnit()+widthIncrement),prop.isChangeByOther());
				getAction().addAtomicAction(action);
			}

			if(heightIncrement>0)
			{
				prop = ((JetRptSection)directParent).height;
				action = new PropertyAction();
				((PropertyAction)action).prepareToEditProperty(
						getCurrentViewObj(originalReport),directParent,prop.getName(),String.valueOf(prop.getUnit()+heightIncrement),prop.isChangeByOther());
				getAction().addAtomicAction(action);
			}
			parent = (JetRptObject)((JetRptObject)directParent).getParent();
		}
		else
		if(directParent instanceof JetRptSectionObject)
		{
				// Section objects always get both a width and a height edit, whatever the signs. A
				// zero width increment still queues an edit that writes back the current width.
				prop = ((JetRptSectionObject)directParent).width;
				action = new PropertyAction();
				((PropertyAction)action).prepareToEditProperty(
						getCurrentViewObj(originalReport),directParent,prop.getName(),String.valueOf(prop.getUnit()+widthIncrement),prop.isChangeByOther());
				getAction().addAtomicAction(action);
				
				prop = ((JetRptSectionObject)directParent).height;
				action = new PropertyAction();
				((PropertyAction)action).prepareToEditProperty(
						getCurrentViewObj(originalReport),directParent,prop.getName(),String.valueOf(prop.getUnit()+heightIncrement),prop.isChangeByOther());
				getAction().addAtomicAction(action);
				parent = (JetRptObject)((JetRptObject)directParent).getParent();
			} else
			{
				// Any other object gets no edits and only passes the walk on to its parent.
				parent = (JetRptObject)((JetRptObject)directParent).getParent();
			}
			// The recursion stops before the report body; a null parent passes this test and ends
			// at the null check of the next call.
			if(!(parent instanceof JetRptReportBody))
			{
				resetContainerSize(originalReport,parent,widthIncrement,heightIncrement);
			}

		}

}
