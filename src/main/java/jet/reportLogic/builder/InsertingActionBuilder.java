/*
 * Abstract base for builders that insert report objects, holding one Action that subclasses fill
 * through getAction. checkType maps an object to an integer type code. checkObjectCoordinate takes
 * that code and returns the right and bottom edges an object reaches from a reference point.
 * increaseParent compares such edges with the parent's current size and passes the difference to
 * resetContainerSize, so the codes 23 and 19 and the {w,h} pair tie the three methods together.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.editor.JetGuideline;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptForm;
import jet.report.JetRptGroupControlImg;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptCategoryNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.exportoption.JetRptExportOption;

public abstract class InsertingActionBuilder extends BuildActionService {
	
	/**
	 * Fixed at 2 and only read through getBuilderType; this class never changes it.
	 */
	private int builderType = 2;
	/**
	 * Created once per builder, so every atomic action a subclass adds lands in the same compound
	 * Action returned by getAction.
	 */
	private Action action = new Action();	

	public int getBuilderType() {
		return builderType;
	}

	public Action getAction() {
		return action;
	}

	/**
	 * The first matching instanceof wins, so the order of checks decides the code for an object
	 * that is an instance of several listed types; reordering them changes results. An object of
	 * no listed type, including null, makes every test false and ends in ActionBuilderException
	 * wrapping a ClassCastException.
	 */
	protected int checkType(Object obj) {
		if(obj instanceof JetRptTextField) {
			return 37;
		}
		if(obj instanceof JetRptDBField) {
			return 26;
		}
		if(obj instanceof JetRptSystemField) {
			return 30;
		}
		if(obj instanceof JetRptRefParameterField) {
			return 73;
		}
		if(obj instanceof JetRptNewTable) {
			return 23;
		}
		if(obj instanceof JetRptCTCrossTab){
			return 22;
		}
		if(obj instanceof JetRptChartPlatform){
			return 24;
		}
        if(obj instanceof JetRptTabular){
            return 25;
        }
		if(obj instanceof JetRptSectionObject) {
			return 19;
		}
		if(obj instanceof JetRptParagraph) {
			return 35;
		}
		if(obj instanceof JetRptPicture) {
			return 45;
		}
		if(obj instanceof JetRptMap) {
			return 46;
		}
		if(obj instanceof JetRptTextBox) {
			return 50;
		}
		if(obj instanceof JetRptForm) {
			return 51;
		}
		if(obj instanceof JetRptMultiValueContainer) {
			return 52;
		}
		if(obj instanceof JetRptDHTMLView) {
			return 54;
		}
		if(obj instanceof JetRptCategoryNode) {
			return 55;
		}
		if(obj instanceof JetRptBLNameNode) {
			return 56;
		}
		if(obj instanceof JetRptGroupControlImg) {
			return 53;
		}
		// Placed after the specific report types, so only a template object that matched none of
		// them gets 67.
		if(obj instanceof JRObjectTemplate) {
			return 67;
		}
		if(obj instanceof JetGuideline) {
			return 49;
		}
		if(obj instanceof JetRptExportOption) {
			return 69;
		}
		throw new ActionBuilderException(new ClassCastException());
	}
	
	/**
	 * Returns {w,h} as refx plus the object's x plus its width, and likewise for y and height. For
	 * example refx 10, x 20 and width 100 give w = 130. An object that is not a JRObjectTemplate
	 * yields {0,0}.
	 */
	protected int[] checkObjectCoordinate(JetObject object,int objType,int refx,int refy) {
		int[] retWH = new int[2];
		int w = 0;
		int h = 0;
		if(object instanceof JRObjectTemplate) {						
			// Tables take their size from the table logic instead of the width and height fields;
			// objType must be 23 only for a JetRptNewTable, or the cast fails.
			if(objType == 23) {
				int[] wh = ObjectLogicFactory.getTableLogic().getTableWidthHeight((JetRptNewTable)object,false);
				w = refx + ((JRObjectTemplate)object).x.getUnit() + wh[0];
				h = refy + ((JRObjectTemplate)object).y.getUnit() + wh[1];
			}else if(objType == 19) {
				int[] wh = ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject)object);
				w = refx + ((JRObjectTemplate)object).x.getUnit() + wh[0];
				h = refy + ((JRObjectTemplate)object).y.getUnit() + wh[1];
				// Each section that is neither invisible nor suppressed adds one separatorWidth,
				// so three sections with one suppressed add two separators. The sum extends the
				// width of a horizontal section object and the height otherwise.
				int sl = 0;
				Vector sections = ((JetRptSectionObject)object).getSections();
				int l = sections.size();
				for(int j = 0; j < l; j ++) {
					JetRptSection s = (JetRptSection)sections.get(j);
					if(s.invisible.booleanValue() || s.suppressed.booleanValue()) {
						continue;
					}
					sl += SectionObjectInfo.separatorWidth;
				}
				if(((JetRptSectionObject)object).horizontal.booleanValue()) {
					w += sl;
				}else {
					h += sl;
				}
			}else {
				w = refx + ((JRObjectTemplate)object).x.getUnit() + ((JRObjectTemplate)object).width.getUnit();
				h = refy + ((JRObjectTemplate)object).y.getUnit() + ((JRObjectTemplate)object).height.getUnit();
			}
		}
		retWH[0] = w;
		retWH[1] = h;
		return retWH;
	}
	
	/**
	 * Only JRObjectTemplate parents are handled; others are left untouched. The increments are the
	 * needed extent minus the current size. For example w = 500 against a page width of 400 gives
	 * widthIncrs = 100, and a smaller w gives a negative value that is still passed on.
	 */
	protected void increaseParent(Object report,JetContainable parent,int w,int h,boolean autoResetPageType) {						
		if(parent instanceof JRObjectTemplate) {
			int widthIncrs = 0;
			int heightIncrs = 0;
			if(parent instanceof JetRptReportBody) {									
				JetRptPagePanel page = this.getPage((JetRptObject)parent);
				// With no page found, both increments stay 0 and page-type resetting is switched
				// off for this call.
				if(page == null) {
					autoResetPageType = false;
				}else {					
					widthIncrs = w - getPageWidth(page);
					heightIncrs = h - getPageHeight(page);				
				}
			}else {
				int[] parentwh = getContainerWidthHeightValue(parent);
				// A horizontal parent has its axes swapped: the object's height is measured
				// against the parent's width and its width against the parent's height.
				if(this.checkHorizontal((JetRptObject)parent)) {
					widthIncrs = h - parentwh[0];
					heightIncrs = w - parentwh[1];
				}else {
					widthIncrs = w - parentwh[0];
					heightIncrs = h - parentwh[1];
				}
			}																								
			resetContainerSize(report,parent,widthIncrs,heightIncrs,autoResetPageType);
		}									
	}
	
}
