/*
 * Helpers shared by report builders for locating and measuring report objects. They map an object
 * to its same-named counterpart in the original report, climb the parent chain to the report, and
 * fetch the current view. They also return page and container sizes in getUnit() units, with 0
 * when no page or measurable object is found.
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

public abstract class BuilderService {
	/**
	 * Looks the object up by instance name under the original report's root. A null input, a
	 * report that is not a JetRptReport, or a name that is not found returns the given object
	 * itself.
	 */
	protected Object getOriginalObject(Object originalReport, Object runTimeObj) {
		if(originalReport==null||runTimeObj==null|| !(originalReport instanceof JetRptReport)){
			return runTimeObj;
		}
		JetRootable root=(JetRootable)JetObject.getRoot((JetRptReport)originalReport);
		JetRptObject obj=(JetRptObject)((JetRptObject)root).nameToObject(((JetRptObject)runTimeObj).getInstName());
		if(obj==null){
			return runTimeObj;
		}
		return obj;
	}
	protected Object getReportObject(Object obj) {
		// Returns null when no ancestor is a JetRptReport.
		while (obj != null && !(obj instanceof JetRptReport)) {
			obj = ((JetRptObject) obj).getParent();
		}
		return obj;
	}
	
	protected Object getCurrentViewObj(Object originalReport){
		if(originalReport==null|| !(originalReport instanceof JetRptReport))
			return null;
		else
			return ((JetRptReport)originalReport).getCurrentViewObject();
	}
	protected JetRptPagePanel getPage(JetRptObject object){
		return ObjectLogicFactory.getPageLogic().getPage(object);
	}
	
	/**
	 * Printable width is page width minus left and right margins, e.g. 800 with margins 50 and 50
	 * gives 700; 0 when no page is found.
	 */
	protected int getPageWidth(JetRptObject object){
		JetRptPagePanel page=null;
		if(object!=null){
			if(object instanceof JetRptPagePanel){
				page = (JetRptPagePanel)object; 
			}else{
				page =getPage(object);
			}
		}
		if(page!=null){
			return page.width.getUnit()-page.leftmargin.getUnit()-page.rightmargin.getUnit();
		} else {
			return 0;
		}
	}
	/**
	 * Unlike the width, the full page height is returned with no margins taken off.
	 */
	protected int getPageHeight(JetRptObject object){
	
		JetRptPagePanel page=null;
		if(object!=null){
			if(object instanceof JetRptPagePanel){
				page = (JetRptPagePanel)object; 
			}else{
				page =getPage(object);
			}
		}
		if(page!=null){
			return page.height.getUnit();
	}else{
		return 0;
	}
	}
	
	/**
	 * True only for a cell of a horizontal table; the climb expects the cell to sit inside a
	 * table.
	 */
	protected boolean checkHorizontal(JetRptObject obj) {
		if (obj instanceof JetRptTableCell) {
			while (!(obj instanceof JetRptNewTable)) {
				obj = (JetRptObject) obj.getParent();
			}
			if (((JetRptNewTable) obj).horizontal.booleanValue()) {
				return true;
			} else {
				return false;
			}
		}
		return false;

	}

	/**
	 * Returns {width, height}; objects that are not report objects give {0, 0}, and table cells
	 * give their visible size as computed by the owning table.
	 */
	protected int[] getContainerWidthHeightValue(JetContainable obj) {
		int[] wh = new int[2];
		if(!(obj instanceof JetRptObject)){
			return wh;
		}
		if (obj instanceof JetRptTableCell) {
			JetRptObject table = (JetRptTableCell) obj;
			while (!(table instanceof JetRptNewTable)) {
				table = (JetRptObject) table.getParent();
			}
			wh[0] = ((JetRptNewTable) table)
					.getCellVisibleWidth((JetRptTableCell) obj);
			wh[1] = ((JetRptNewTable) table)
					.getCellVisibleHeight((JetRptTableCell) obj);

		} else {
			wh[0] = ((JRObjectTemplate) obj).width.getUnit();
			wh[1] = ((JRObjectTemplate) obj).height.getUnit();
		}

		return wh;
	}

	
}
