/*
 * Queues property, table and tabular edits that enlarge report objects so their content fits, then
 * passes any overflow up the containment tree. resetContainerSize grows one container by the given
 * increments. It finds the nearest enclosing parent that bounds it and measures how far the grown
 * container would extend past that parent. It then recurses with that excess until nothing
 * overflows or it reaches a report panel, a report or a null parent. Every change is added as an
 * atomic action to the action from getAction(), and resetPage and resetShapes add page size and
 * per-shape property edits to that same action.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptParamForm;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptView;
import jet.report.navigation.JetRptNavigation;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.action.TabulaAction;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

public abstract class BuildActionService extends BuilderService implements ActionBuilder{

	/**
	 * Defaults resetPage to false, so growth reaching a body never enlarges the page through this
	 * overload.
	 */
	protected void resetContainerSize(Object originalReport,Object container,int widthIncrement,int heightIncrement) {
		resetContainerSize(originalReport, container, widthIncrement, heightIncrement,false);
	}
	/**
	 * Increments are in the units returned by getUnit(); a zero or negative value means no growth
	 * on that axis. resetPage only matters when the chain reaches a report body or body page.
	 */
	protected void resetContainerSize(Object originalReport,Object container,int widthIncrement,int heightIncrement,boolean resetPage){
		// An object with no page cannot have one resized, so the flag is cleared for this call and
		// for every recursive call it makes.
		if(container instanceof JetRptObject){
			if(getPage((JetRptObject)container)==null){
				resetPage=false;
			}
		}
		// Recursion ends here when the parent passed in is null or when neither axis still
		// overflows.
		if(container!=null && (widthIncrement>0 || heightIncrement>0)){
			JetObject parent;
			if(container instanceof JetRptTabularCell){
				JetRptObject tabula=(JetRptObject)container;
				// The resize actions are made on the tabular and keyed by cell id, so climb from
				// the cell to the enclosing tabular.
				while(!(tabula instanceof JetRptTabular)){
					tabula=(JetRptObject)tabula.getParent();
				}
				int id=((JetRptTabularCell)container).getTabularCellId();
				if(widthIncrement>0){
					// The left border width is added so the widened cell also covers its border;
					// the larger amount is also what gets checked against the parent later.
					widthIncrement+=((JetRptTabularCell)container).leftBorderWidth.getUnit();
					AtomicAction action=new TabulaAction();
					((TabulaAction)action).prepareToChangeCellWidth(tabula, id, widthIncrement);
					getAction().addAtomicAction(action);
				}
				if(heightIncrement>0){
					// The bottom border width is added to the height growth in the same way.
					heightIncrement+=((JetRptTabularCell)container).bottomBorderWidth.getUnit();
					AtomicAction action=new TabulaAction();
					((TabulaAction)action).prepareToChangeCellHeight(tabula, id, heightIncrement);
					getAction().addAtomicAction(action);
				}
				// From here on the tabular itself counts as the container that grew, so its
				// overflow is measured against its own parent.
				parent=(JetObject)tabula.getParent();
				container=tabula;
			}
			else if(container instanceof JetRptTableCell){
				JetRptObject table=(JetRptObject)container;
				while(!(table instanceof JetRptNewTable)){
					table=(JetRptObject)table.getParent();
				}
				// a horizontal table swaps the meaning of width and height
				if(((JetRptNewTable)table).horizontal.get()){
					int t=widthIncrement;
					widthIncrement=heightIncrement;
					heightIncrement=t;
				}
				int index=0;
				int value=0;
				if(widthIncrement>0){
					AtomicAction action=new TableAction();
					// The column to widen is the last visible column the cell covers; when none is
					// reported (-1), the rightmost spanned column is used, e.g. xIndex 2 with
					// colNum 3 gives column 4.
					index=((JetRptNewTable)table).getLastVisibleClmIndex((JetRptTableCell)container);
					if(index==-1){
						index=((JetRptTableCell)container).getXIndex()+((JetRptTableCell)container).getColNum()-1;
					}
					// The whole increment goes onto that single column, so a cell spanning several
					// columns grows only at its far edge.
					value=ObjectLogicFactory.getTableLogic().getColumnWidth((JetRptNewTable)table, index)+widthIncrement;
					((TableAction)action).prepareToSetColumnWidth(table, index, value,false);
					getAction().addAtomicAction(action);
				}
				if(heightIncrement>0){
					AtomicAction action=new TableAction();
					// Rows follow the same rule: the last visible row, else yIndex plus rowNum
					// minus one.
					index=((JetRptNewTable)table).getLastVisibleRowIndex((JetRptTableCell)container);
					if(index==-1){
						index=((JetRptTableCell)container).getYIndex()+((JetRptTableCell)container).getRowNum()-1;
					}
					value=((JetRptNewTable)table).getRowHeight(index).getUnit()+heightIncrement;
					((TableAction)action).prepareToSetRowHeight(table, index, value,false);
					getAction().addAtomicAction(action);
				}
				parent=(JetObject)table.getParent();
				// Swapping back restores the caller's width and height orientation for the
				// overflow check against the table's parent.
				if(((JetRptNewTable)table).horizontal.get()){
					int t=widthIncrement;
					widthIncrement=heightIncrement;
					heightIncrement=t;
				}
				container=table;
			}
			else if(container instanceof JetRptSection){
				JetRptView view=(JetRptView)getCurrentViewObj(originalReport);
				parent=(JetObject)((JetRptObject)container).getParent();
				JetUnitNumber width=((JetRptSection)container).width;
				JetUnitNumber height=((JetRptSection)container).height;
				// New sizes come from the width and height properties plus the increments.
				int newWidth=width.getUnit()+widthIncrement;
				int newHeight=height.getUnit()+heightIncrement;
				if(widthIncrement>0){
					AtomicAction action=new PropertyAction();
					((PropertyAction)action).prepareToEditProperty(view, container, width.getName(), String.valueOf(newWidth), width.isChangeByOther());
					getAction().addAtomicAction(action);
				}else{
					// A non-positive increment is zeroed so a shrinking axis is not subtracted in
					// the overflow check below; the entry guard ensures at least one axis is
					// positive.
					widthIncrement=0;
				}
				if(heightIncrement>0){
					AtomicAction action=new PropertyAction();
					((PropertyAction)action).prepareToEditProperty(view, container, height.getName(), String.valueOf(newHeight), height.isChangeByOther());
					getAction().addAtomicAction(action);
				}else{
					heightIncrement=0;
				}
			}
			else if(container instanceof JetRptSectionObject){
				JetRptView view=(JetRptView)getCurrentViewObj(originalReport);
				parent=(JetObject)((JetRptObject)container).getParent();
				if(widthIncrement>0){
					JetUnitNumber width=((JetRptSectionObject)container).width;
					int newWidth=width.getUnit()+widthIncrement;
					AtomicAction action=new PropertyAction();
					((PropertyAction)action).prepareToEditProperty(view, container, width.getName(), String.valueOf(newWidth), width.isChangeByOther());
					getAction().addAtomicAction(action);
					Vector sections=((JetRptSectionObject)container).getSections();
					for(int i=0;i<sections.size();i++){
						JetRptSection s=(JetRptSection)sections.get(i);
						// In a vertical section object the sections share its width, so each
						// section exactly as wide as the container was gets the new width;
						// narrower sections keep theirs.
						if(!((JetRptSectionObject)container).horizontal.booleanValue() && s.width.getUnit()==width.getUnit()){
							PropertyAction pAction=new PropertyAction();
							pAction.prepareToEditProperty(view, s, s.width.getName(), String.valueOf(newWidth), false);
							getAction().addAtomicAction(pAction);
						}
					}
				}
				if(heightIncrement>0){
					JetUnitNumber height=((JetRptSectionObject)container).height;
					// The height base is the computed section object height, not the height
					// property, while the sections to update are matched against the height
					// property.
					int[] wh=ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject)container);
					int newHeight=wh[1]+heightIncrement;
					AtomicAction action=new PropertyAction();
					((PropertyAction)action).prepareToEditProperty(view, container, height.getName(), String.valueOf(newHeight), height.isChangeByOther());
					getAction().addAtomicAction(action);
					Vector sections=((JetRptSectionObject)container).getSections();
					for(int i=0;i<sections.size();i++){
						JetRptSection s=(JetRptSection)sections.get(i);
						// For a horizontal layout, sections whose height equals the old height
						// property follow the new height.
						if(((JetRptSectionObject)container).horizontal.booleanValue() && s.height.getUnit()==height.getUnit()){
							PropertyAction pAction=new PropertyAction();
							pAction.prepareToEditProperty(view, s, s.height.getName(), String.valueOf(newHeight), false);
							getAction().addAtomicAction(pAction);							
						}
					}					
				}
				parent=(JetObject)((JetRptSectionObject)container).getParent();
			}
			else if (container instanceof JetRptReportPanel){
				// A report panel ends the chain; nothing above it is resized.
				return ;
			}
			else if (container instanceof JetRptReportBody||isBodyPage((JetObject)container)) {
				if(resetPage){
					JetRptPagePanel page=getPage((JetRptObject)container);
					// When the container is the page panel itself, page header and footer widths
					// are left alone; otherwise they are widened with the page.
					if(container instanceof JetRptPagePanel){
						resetPage(originalReport, page, widthIncrement, heightIncrement,false);
					}else{
						resetPage(originalReport, page, widthIncrement, heightIncrement);
					}
				}
				parent=(JetObject)((JetRptObject)container).getParent();
			}
			else if(container instanceof JetRptNavigation){
				JetRptView view=(JetRptView)getCurrentViewObj(originalReport);
				if(widthIncrement>0){
					JetUnitNumber width=((JetRptNavigation)container).width;
					int newWidth=width.getUnit()+widthIncrement;
					AtomicAction action=new PropertyAction();
					((PropertyAction)action).prepareToEditProperty(view, container, width.getName(), String.valueOf(newWidth), width.isChangeByOther(),width.getEditFlag());
					getAction().addAtomicAction(action);
				}
				if(heightIncrement>0){
					JetUnitNumber height=((JetRptNavigation)container).height;
					int newHeight=height.getUnit()+heightIncrement;
					AtomicAction action=new PropertyAction();
					((PropertyAction)action).prepareToEditProperty(view, container, height.getName(), String.valueOf(newHeight), height.isChangeByOther(),height.getEditFlag());
					getAction().addAtomicAction(action);
				}
				parent=(JetObject)((JetRptNavigation)container).getParent();
			}
			else if(container instanceof JetRptParamForm){
				JetRptView view=(JetRptView)getCurrentViewObj(originalReport);
				if(widthIncrement>0){
					JetUnitNumber width=((JetRptParamForm)container).width;
					int newWidth=width.getUnit()+widthIncrement;
					AtomicAction action=new PropertyAction();
					((PropertyAction)action).prepareToEditProperty(view, container, width.getName(), String.valueOf(newWidth), width.isChangeByOther(),width.getEditFlag());
					getAction().addAtomicAction(action);
				}
				if(heightIncrement>0){
					JetUnitNumber height=((JetRptParamForm)container).height;
					int newHeight=height.getUnit()+heightIncrement;
					AtomicAction action=new PropertyAction();
					((PropertyAction)action).prepareToEditProperty(view, container, height.getName(), String.valueOf(newHeight), height.isChangeByOther(),height.getEditFlag());
					getAction().addAtomicAction(action);
				}
				parent=(JetObject)((JetRptParamForm)container).getParent();
			}
			else{
				// Any other object forwards its increments unchanged to its parent.
				parent=(JetObject)((JetObject)container).getParent();
			}
			// Climb to the nearest bounding ancestor: a template object, a body page, a report
			// panel, or none.
			while(true){
				if(parent==null){
					break;
				}
				else if(parent instanceof JetRptReportPanel){
					break;
				}
				else if(parent instanceof JRObjectTemplate){
					break;
				}				
				else if (isBodyPage(parent)) {
					break;
				}
				else{
					parent=(JetObject)parent.getParent();
				}
			}
			// A report root bounds nothing here, so propagation stops.
			if(parent instanceof IReport){
				return;
			}
			int w=0;
			int h=0;
			// The container's current extent is measured here; for a section object the separators
			// are added along the stacking direction, across for horizontal and down for vertical.
			// Any other type measures 0, so only its increment and position count.
			if(container instanceof JetRptSectionObject){
				int[] wh=ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject)container);
				int sl=SectionObjectInfo.getAllSeparatorWidth((JetRptSectionObject)container);
				w=wh[0];
				h=wh[1];
				if(((JetRptSectionObject)container).horizontal.booleanValue()){
					w+=sl;
				}else{
					h+=sl;
				}
			}
			else if(container instanceof JetRptNewTable){
				int[] wh=ObjectLogicFactory.getTableLogic().getTableWidthHeight((JetRptNewTable)container, false);
				w=wh[0];
				h=wh[1];
			}
			else if(container instanceof JRObjectTemplate){
				w=((JRObjectTemplate)container).width.getUnit();
				h=((JRObjectTemplate)container).height.getUnit();
			}
			if(parent!=null){
				int parentW=0;
				int parentH=0;
				// A body is bounded by the page's printable width (page width minus margins) and
				// its full page height.
				if (parent instanceof JetRptReportBody||isBodyPage(parent)) {
					parentW=getPageWidth((JetRptObject)parent);
					parentH=getPageHeight((JetRptObject)parent);
				}
				else if(parent instanceof JetRptNewTable){
					int[] wh=ObjectLogicFactory.getTableLogic().getTableWidthHeight((JetRptNewTable)parent,false);
					parentW=wh[0];
					parentH=wh[1];
				}
				else if(parent instanceof JetRptSectionObject){
					int[] wh=ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject)parent);
					parentW=wh[0];
					parentH=wh[1];
				}
				else{
					// Inside a horizontal table cell the parent's width and height are read
					// swapped.
					if(checkHorizontal((JetRptObject)parent)){
						parentW=((JRObjectTemplate)parent).height.getUnit();
						parentH=((JRObjectTemplate)parent).width.getUnit();
					}
					else{
						parentW=((JRObjectTemplate)parent).width.getUnit();
						parentH=((JRObjectTemplate)parent).height.getUnit();
					}
				}
				// Overflow is how far the grown container's far edge passes the parent: with w
				// 100, increment 20, x 50 and parent width 150 the edge is 170, so 20 is passed
				// up; an edge at or inside the parent gives 0.
				if(w+widthIncrement+((JRObjectTemplate)container).x.getUnit()<=parentW){
					widthIncrement=0;
				}else{
					widthIncrement=w+widthIncrement+((JRObjectTemplate)container).x.getUnit()-parentW;
				}
				if(h+heightIncrement+((JRObjectTemplate)container).y.getUnit()<=parentH){
					heightIncrement=0;
				}else{
					heightIncrement=h+heightIncrement+((JRObjectTemplate)container).y.getUnit()-parentH;
				}
			}
			// Recursing with the overflow makes the parent grow just enough; with a null parent
			// the next call returns at once.
			if(!(parent instanceof JetRptReportPanel)){
				resetContainerSize(originalReport, parent, widthIncrement, heightIncrement,resetPage);
			}
		}
	}
	/**
	 * Page panels other than section page panels count as the body page that bounds content.
	 */
	private boolean isBodyPage(JetObject page) {
		return (page instanceof JetRptPagePanel)
				&& !(page instanceof JetRptSectionPagePanel);
	}

	/**
	 * shapes maps each shape to a table of property name to new value; a null or empty map adds
	 * nothing.
	 */
	protected void resetShapes(Object report, Hashtable shapes){
		if(shapes==null || shapes.size()==0){
			return;
		}
		JetRptView view=(JetRptView)getCurrentViewObj(report);
		Enumeration s=shapes.keys();
		while(s.hasMoreElements()){
			JetRptObject shape=(JetRptObject)s.nextElement();
			// When the original report holds a different instance with the same name, the same
			// edit is queued on it as well, so both copies get the change.
			JetRptObject real=(JetRptObject)getOriginalObject(report, shape);		
			Hashtable props=(Hashtable)shapes.get(shape);
			Enumeration keys=props.keys();
			while(keys.hasMoreElements()){
				String name=(String)keys.nextElement();
				PropertyAction pAction=new PropertyAction();
				pAction.prepareToEditProperty(view, shape, name, props.get(name), false);
				getAction().addAtomicAction(pAction);
				if(shape!= real){
					pAction=new PropertyAction();
					pAction.prepareToEditProperty(view, real, name, props.get(name), false);
					getAction().addAtomicAction(pAction);
				}
			}
		}
	}
	

	/**
	 * Resizes the page and also widens its page header and footer.
	 */
	protected void resetPage(Object originalReport, JetRptPagePanel page,
			int widthIncrement, int heightIncrement) {
		resetPage(originalReport, page, widthIncrement, heightIncrement, true);
	}

	private void resetPage(Object originalReport, JetRptPagePanel page,
			int widthIncrement, int heightIncrement, boolean withPageHF) {
		// Increments are checked before the report is cast; a non-null report must be a
		// JetRptReport.
		if (page == null || originalReport == null)
			return;
		// With no positive increment nothing is queued, not even the page type change.
		if (widthIncrement <= 0 && heightIncrement <= 0)
			return;
		JetRptView view = ((JetRptReport) originalReport).getCurrentViewObject();
		PropertyAction pAction = new PropertyAction();
		JetRptPageHeaderPanel pHeader = null;
		JetRptPageFooterPanel pFooter = null;
		JetProperty p;
		int newV;

		if (widthIncrement > 0 || heightIncrement > 0) {
			// Only direct children of the page are searched; if several headers or footers exist,
			// the last one found is the one widened.
			Vector objs = page.getChildren();
			for(Object o:objs){
				if(o instanceof JetRptPageHeaderPanel){
					pHeader = (JetRptPageHeaderPanel) o;
				}
				if(o instanceof JetRptPageFooterPanel){
					pFooter = (JetRptPageFooterPanel) o;
				}
			}
		}	
	
		if (widthIncrement > 0) {
				p = page.width;
				newV = page.width.getUnit() + widthIncrement;
				pAction = new PropertyAction();
				pAction.prepareToEditProperty(view, page, p.getName(), String
						.valueOf(newV), false);
				getAction().addAtomicAction(pAction);
			// Header and footer grow by the same width as the page; their heights are never
			// changed here.
			if (withPageHF) {
				if (pHeader != null) {
					pAction = new PropertyAction();
					newV = pHeader.width.getUnit() + widthIncrement;
					pAction.prepareToEditProperty(view, pHeader,
							pHeader.width.getName(), String.valueOf(newV), false);
					getAction().addAtomicAction(pAction);
				}
				if (pFooter != null) {
					pAction = new PropertyAction();
					newV = pFooter.width.getUnit() + widthIncrement;
					pAction.prepareToEditProperty(view, pFooter,
							pFooter.width.getName(), String.valueOf(newV), false);
					getAction().addAtomicAction(pAction);
				}
			}
		}
		if (heightIncrement > 0) {
				p = page.height;
				newV = page.height.getUnit() + heightIncrement;
				pAction = new PropertyAction();
				pAction.prepareToEditProperty(view, page, p.getName(), String
						.valueOf(newV), false);
				getAction().addAtomicAction(pAction);
		
		}
	if(widthIncrement>0 || heightIncrement>0){
		p=page.pageType;
		pAction = new PropertyAction();
		pAction.prepareToEditProperty(view, page, p.getName(), "Custom size", false);
		getAction().addAtomicAction(pAction);
	}
	}

}
