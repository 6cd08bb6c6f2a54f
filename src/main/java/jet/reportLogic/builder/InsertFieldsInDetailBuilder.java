/*
 * Inserts field objects into the sections of a section object: fields go into the detail panel,
 * labels into the header and summaries into the footer. Each group goes through insertToSection,
 * and a null vector is treated as empty. In each section the new fields are appended after the
 * existing children. The section grows when the fields reach past its current width or height.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptParameterField;
import jet.report.JetRptSection;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.OtherObjectAction;

public class InsertFieldsInDetailBuilder extends InsertingActionBuilder {

    private IReport report;
    private JetRptSection detailPanel;
    private JetRptSection headerPanel;
    private JetRptSection footerPanel;
    private AtomicAction atomic;
    private Vector flds;
    private Vector lbls;
    private Vector smrs;
    
    
    public InsertFieldsInDetailBuilder(Object report,Object detailPanel,Object headerPanel,Object footerPanel,Vector fields,Vector labels,Vector summaries){
        this.report=report==null?null:(IReport) report;
        this.detailPanel=(JetRptSection)detailPanel;
        this.headerPanel=(JetRptSection)headerPanel;
        this.footerPanel=(JetRptSection)footerPanel;
        this.flds=fields==null?new Vector():fields;
        this.lbls=labels==null?new Vector():labels;
        this.smrs=summaries==null?new Vector():summaries;
    }
    
    public Action build() {
        this.insertToSection(this.flds,this.detailPanel);
        this.insertToSection(this.lbls,this.headerPanel);
        this.insertToSection(this.smrs,this.footerPanel);
		return this.getAction();
    }
    
    /**
     * sl is the child count before any insert, so field i goes to index sl+i, which keeps vector
     * order after the existing children. The class tests choose a code per field kind. Any other
     * kind throws ActionBuilderException, possibly after earlier fields were already queued.
     */
    private void insertToSection(Vector v,JetRptSection s){
        int l=v.size(),type,nw=0,nh=0,w=0,h=0,sl=s.getChildren().size();
        JetRptField f;
        for(int i=0;i<l;i++){
            f=(JetRptField)v.get(i);
            if(f instanceof JetRptTextField){
                type=37;
            }else if (f instanceof JetRptDBField) {
                type=26;
            }else if (f instanceof JetRptSystemField) {
                type=30;
            }else if (f instanceof JetRptParameterField) {
                type=31;
            }else{
                throw new ActionBuilderException(new ClassCastException());
            }
            w=f.width.getUnit()+f.x.getUnit();
            h=f.height.getUnit()+f.y.getUnit();
            nw=nw>w?nw:w;
            nh=nh>h?nh:h;
            this.atomic=new OtherObjectAction();
            ((OtherObjectAction)this.atomic).prepareToInsert(type, this.report, s, f, sl+i);
            this.getAction().addAtomicAction(this.atomic);
            }
        // The section grows only by the overshoot. Example: a section 300 wide whose farthest
        // right edge is 350 gets nw 50; fields that fit give 0. The test is on detailPanel rather
        // than s, and an empty vector never triggers a resize.
        if((this.detailPanel!=null) && (l>0)){
            w=s.width.getUnit();
            h=s.height.getUnit();
            nw=nw>w?nw-w:0;
            nh=nh>h?nh-h:0;
            this.resetContainerSize(this.report,s,nw,nh);
        }
    }
}
