/*
 * Inserts an array of paragraphs into a report's content flow at a position counted across the
 * visible flow objects, starting from a container or a page boundary object. checkObjectAtPosition
 * first chooses the parent and the child index for the insert, and may queue a split of an
 * existing paragraph. build then queues one insert per paragraph, all at that same index. The
 * split, when needed, is queued ahead of the inserts.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageStart;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.ParagraphAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ParagraphLogic;

public class ImportParagraphActionBuilder extends EditingActionBuilder {
    
    private IReport report;
    private JetContainable parent;
    private JetRptObject startObj;
    private JetRptParagraph[] paragraphes;
    private ParagraphLogic pL;
    private AtomicAction atomic;
    /**
     * Position in the flow. Each counted non-paragraph object spans 2 units and each paragraph
     * spans its size plus 1.
     */
    private int offset;
    /**
     * Child index in parent where every paragraph is inserted; set by checkObjectAtPosition.
     */
    private int index;
    
    
    
    public ImportParagraphActionBuilder(Object report,Object startObj,int offset,JetRptParagraph[] paragraphes){
        this.report=(report==null?null:(IReport)report);
        this.startObj=(JetRptObject)startObj;
        this.offset=offset;
        this.paragraphes=paragraphes;
        pL=ObjectLogicFactory.getParagraphLogic();
        
    }

    
    public Action build() {
        this.checkObjectAtPosition();
        // Every insert targets the same index, so going from the last paragraph to the first
        // leaves them in array order.
        for (int i = this.paragraphes.length-1; i >=0; i--) {
            this.atomic=new OtherObjectAction();
            ((OtherObjectAction)this.atomic).prepareToInsert(35, this.report, this.parent, this.paragraphes[i], this.index);
            this.getAction().addAtomicAction(this.atomic);
        }
        return this.getAction();
    }
    
    /**
     * Sets parent and a default index, then narrows index to the object that offset falls on. For
     * a data container the flow is all of its children, and the default index is their count,
     * which is the end. For a page start or page breaker the flow is the siblings after it up to
     * the next page breaker or page end, and the default index is that boundary's index, which
     * places the paragraphs just before it.
     */
    private void checkObjectAtPosition(){
        Vector inFlow=null;
        if(this.startObj instanceof JetRptDataContainer){
            this.parent=(JetContainable)this.startObj;
            inFlow=this.parent.getChildren();
            this.index=inFlow.size();
        }else if(this.startObj instanceof JetRptPageStart || this.startObj instanceof JetRptPageBreaker){
            this.parent=this.startObj.getParent();
            inFlow=new Vector();
            Vector v=this.parent.getChildren();
            int i=this.startObj.getIndexInChildren()+1;
            // Collection stops at the first page breaker or page end, and that boundary object is
            // not added to inFlow.
            while(true){
                if(v.get(i) instanceof JetRptPageBreaker || v.get(i) instanceof JetRptPageEnd){
                    break;
                }
                inFlow.add(v.get(i));
                i++;
            }
            this.index=((JetRptObject) v.get(i)).getIndexInChildren();
        }
        int paraStart=0,pos=0;
        for (int i = 0; i < inFlow.size(); i++) {
            JetRptObject obj=(JetRptObject)inFlow.get(i);
            if((obj instanceof JRObjectTemplate) && (obj.nameToProperty(((JRObjectTemplate)obj).display.getName()).getInspValue().equalsIgnoreCase(Boolean.FALSE.toString()) || ((JRObjectTemplate)obj).position.getCurKey().equalsIgnoreCase(EnumerationConstant.FLOW_POSITION[2]))){
                // hidden objects and objects out of the flow are skipped
            }else if(obj instanceof JRObjectTemplate && !(obj instanceof JetRptParagraph)){
                // A non-paragraph object covers pos to pos+2. An offset equal to pos inserts
                // before it, pos+1 or pos+2 inserts after it, and anything larger moves pos on by
                // 2. Example: with pos 0 and offset 1, index becomes the object's index plus 1.
                if(this.offset>(pos+2)){
                    pos+=2;
                }else if(this.offset==pos){
                    index=obj.getIndexInChildren();
                    return;
                }else if(this.offset==(pos+1) || this.offset==(pos+2)){
                    index=obj.getIndexInChildren()+1;
                    return;
                }
            }else if(obj instanceof JetRptParagraph){
                int l=pL.getParagraphSize((JetRptParagraph)obj);
                // A paragraph of size l covers pos to pos+l+1. Example: pos 4, l 5 and offset 7
                // give paraStart 3. That is not 0, 5 or 6, so the paragraph is split at 3.
                if(this.offset>(pos+l+1)){
                    pos=pos+l+1;
                }else if(this.offset>=pos){
                    paraStart=(this.offset-pos);
                    if(paraStart==0){
                        index=obj.getIndexInChildren();
                        break;
                    }else if(paraStart==l || paraStart==(l+1)){
                        index=obj.getIndexInChildren()+1;
                        break;
                    }else{
                        // The split is queued before build adds the inserts, and index points just
                        // past the split paragraph.
                        this.atomic=new ParagraphAction();
                        ((ParagraphAction)this.atomic).prepareToSplite(obj, paraStart);
                        this.getAction().addAtomicAction(this.atomic);
                        index=obj.getIndexInChildren()+1;
                        return;
                    }
                }
                
            }
            
        }
    }
    

}
