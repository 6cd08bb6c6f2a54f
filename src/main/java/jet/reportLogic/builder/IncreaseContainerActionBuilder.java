/*
 * Grows an object's parent container so that it reaches the object's far right and bottom edges.
 * build measures those edges from the object's position and size; tables and section objects are
 * measured through their logic helpers. increaseParent turns the edges into width and height
 * increments against the parent, or against the page when the parent is the report body. It passes
 * the increments to resetContainerSize. When increasePanel is false, build returns the action
 * without measuring or resizing.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.editor.JetGuideline;
import jet.ireport.IReport;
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

public class IncreaseContainerActionBuilder extends EditingActionBuilder {

    private IReport report;
    private JetContainable parent;
    private JetObject object;
    private int objType;
    private boolean increasePanel;
    /**
     * Passed unchanged to resetContainerSize.
     */
    private boolean autoResetPageType;
    
    public IncreaseContainerActionBuilder(Object report,Object object,boolean increasePanel,boolean autoResetPageType){
        this.report=(IReport) report;
        this.object=(JetRptObject) object;
        // The parent is read once, at construction.
        this.parent=this.object.getParent();
        this.increasePanel=increasePanel;
        this.autoResetPageType=autoResetPageType;
    }
    
    public Action build() {
        // mw and mh start at 0. An object that is not a JRObjectTemplate leaves both at 0, and
        // increaseParent still runs with those zero extents.
        int w,h,mw=0,mh=0;
        if(this.increasePanel){
            // checkType throws ActionBuilderException for an unsupported class before anything is
            // measured.
            this.checkType(this.object);
           if(object instanceof JRObjectTemplate){
                // objType 23 is set by checkType for JetRptNewTable. Tables use the size from the
                // table logic rather than their stored width and height.
                if(this.objType==23){
                    int[] wh=ObjectLogicFactory.getTableLogic().getTableWidthHeight((JetRptNewTable)this.object, false);
                    w=wh[0]+((JRObjectTemplate)this.object).x.getUnit();
                    h=((JRObjectTemplate)this.object).y.getUnit()+wh[1];
                }else if(this.objType==19){
                    int[] wh=ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject)this.object);
                    w=wh[0]+((JRObjectTemplate)this.object).x.getUnit();
                    h=((JRObjectTemplate)this.object).y.getUnit()+wh[1];
                    // Each section that is neither invisible nor suppressed adds one separator
                    // width. The total goes to width for a horizontal section object and to height
                    // otherwise. Example: three sections, one of them suppressed, with a separator
                    // width of 4 give sl 8.
                    int sl=0;
                    Vector sections=((JetRptSectionObject)this.object).getSections();
                    JetRptSection s;
                    for (int j = 0,l=sections.size(); j < l; j++) {
                        s=(JetRptSection)sections.get(j);
                        if(!(s.invisible.booleanValue() || s.suppressed.booleanValue())){
                            sl+=SectionObjectInfo.separatorWidth;                            
                        }
                    }
                    if(((JetRptSectionObject)this.object).horizontal.booleanValue()){
                        w+=sl;
                    }else{
                        h+=sl;
                    }
                }else{
                    w=((JRObjectTemplate)this.object).x.getUnit()+((JRObjectTemplate)this.object).width.getUnit();
                    h=((JRObjectTemplate)this.object).y.getUnit()+((JRObjectTemplate)this.object).height.getUnit();
                }
                // Running maxima starting from 0. With one object they equal w and h unless those
                // are negative, in which case they stay 0.
                mw=mw<w?w:mw;
                mh=mh<h?h:mh;
            }
            this.increaseParent(mw,mh);
        }
        return this.getAction();
    }
    
    /**
     * Maps the object's class to a code stored in objType. The tests run in order, so the specific
     * report classes are checked before the JRObjectTemplate catch-all, and a class matching
     * several tests gets the first code. JetGuideline is reached only for objects that are not
     * JRObjectTemplate.
     */
    private int checkType(Object obj){
        if(obj instanceof JetRptTextField){
            this.objType=37;
        }else if(obj instanceof JetRptDBField){
            this.objType=26;
        }else if(obj instanceof JetRptSystemField){
            this.objType=30;
        }else if(obj instanceof JetRptNewTable){
            this.objType=23;
        }else if(obj instanceof JetRptCTCrossTab){
            this.objType=22;
        }else if(obj instanceof JetRptChartPlatform){
            this.objType=24;
        }else if(obj instanceof JetRptTabular){
            this.objType=25;
        }else if(obj instanceof JetRptSectionObject){
            this.objType=19;
        }else if(obj instanceof JetRptParagraph){
            this.objType=35;
        }else if(obj instanceof JetRptPicture){
            this.objType=45;
        }else if(obj instanceof JetRptMap){
            this.objType=46;
        }else if(obj instanceof JetRptTextBox){
            this.objType=50;
        }else if(obj instanceof JetRptForm){
            this.objType=51;
        }else if(obj instanceof JetRptMultiValueContainer){
            this.objType=52;
        }else if(obj instanceof JetRptDHTMLView){
            this.objType=54;
        }else if(obj instanceof JetRptCategoryNode){
            this.objType=55;
        }else if(obj instanceof JetRptBLNameNode){
            this.objType=56;
        }else if(obj instanceof JetRptGroupControlImg){
            this.objType=53;
        }else if(obj instanceof JRObjectTemplate){
            this.objType=67;
        }else if(obj instanceof JetGuideline){
            this.objType=49;
        }else{
            throw new ActionBuilderException(new ClassCastException());
        }
        return this.objType;
    }
    
    /**
     * Only template parents are resized. An increment is the extent minus the current size, so it
     * is negative when the object already fits, and resetContainerSize receives it as it is.
     * Example: an extent of 500 in a parent 400 wide gives widthIncrs 100. For the report body,
     * the enclosing page's size is used instead of the body's own size.
     */
    private void increaseParent(int w,int h){
        if(this.parent instanceof JRObjectTemplate){
            int widthIncrs=0,heightIncrs=0;
            if(this.parent instanceof JetRptReportBody){
                JetRptPagePanel page=this.getPage((JetRptObject)this.parent);
                widthIncrs=w-this.getPageWidth(page);
                heightIncrs=h-this.getPageHeight(page);
            }else if(this.checkHorizontal((JetRptObject)this.parent)){
                // a horizontal parent swaps width and height
                widthIncrs=h-((JRObjectTemplate)this.parent).width.getUnit();
                heightIncrs=w-((JRObjectTemplate)this.parent).height.getUnit();
            }else{
                widthIncrs=w-((JRObjectTemplate)this.parent).width.getUnit();
                heightIncrs=h-((JRObjectTemplate)this.parent).height.getUnit();
            }
            this.resetContainerSize(this.report,this.parent,widthIncrs,heightIncrs,this.autoResetPageType);
        }
        
    }

}
