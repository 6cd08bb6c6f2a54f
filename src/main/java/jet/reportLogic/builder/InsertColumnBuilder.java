/*
 * Wraps a single ColumnAction that adds the section column described by clmInfo at clmIndex,
 * together with its label and field, into the given detail panel, and returns the action holding
 * it.
 */
package jet.reportLogic.builder;

import jet.controls.JetContainable;
import jet.report.JetRptField;
import jet.report.JetRptSectionColumnInfo;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ColumnAction;
import jet.reportset.JetRptReport;

public class InsertColumnBuilder extends EditingActionBuilder {
    
    private JetRptReport report;
    private JetRptSectionColumnInfo clmInfo;
    private int clmIndex;
    private JetRptField field;
    private JetRptField label;
    private JetContainable parent;
    /**
     * Each Object argument must be null or of the type it is cast to; otherwise the constructor
     * throws ClassCastException before any action exists.
     */
    public InsertColumnBuilder(Object report,Object clmInfo,int clmIndex,Object label,Object field,Object detailPanel){
        this.report=(JetRptReport)report;
        this.clmInfo=(JetRptSectionColumnInfo)clmInfo;
        this.clmIndex=clmIndex;
        this.field=(JetRptField)field;
        this.label=(JetRptField)label;
        this.parent=(JetContainable)detailPanel;
    }
    
    public Action build() {
        ColumnAction cAction=new ColumnAction();
        cAction.prepareToAddColumn(this.report,this.clmInfo,this.clmIndex,this.label,this.field,this.parent);
        this.getAction().addAtomicAction(cAction);
		return this.getAction();
    }

}
