/*
 * Turns a flowing selection into one composite edit that sets style properties on whole objects.
 * The constructor picks the flow of siblings from startObj and collects every visible static block
 * or paragraph that the range [offset, offset+length] touches. Paragraphs are taken whole, so no
 * character offsets are kept. build then adds a PropertyAction for each touched object that has
 * each style's property, and applies paraAlignment to paragraphs only.
 */
package jet.reportLogic.builder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.ireport.IReport;
import jet.lc.LCBody;
import jet.lc.LCConfiguration;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageStart;
import jet.report.JetRptView;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ParagraphLogic;

public class ApplyFlowingObjectsStyleBuilder extends EditingActionBuilder
{
    private IReport report;
    /**
     * Objects touched by the range, in flow order; an empty list makes build return the action
     * with nothing added.
     */
    private Vector objects;
    private Hashtable styles;
    private Hashtable marks;
    private ParagraphLogic pL;

    public ApplyFlowingObjectsStyleBuilder(Object report, Object startObj, 
        int offset, int length, Hashtable styles, Hashtable changeByOtherMarks)
    {
        this.report = (report == null)?
            (null) : ((IReport)report);
        pL = ObjectLogicFactory.getParagraphLogic();
        this.styles = styles;
        // Per-style Boolean that overrides a property's own change-by-other flag when build edits
        // it.
        marks = changeByOtherMarks;
        
        Vector inFlow = null;
        if (startObj instanceof JetRptDataContainer)
        {
            inFlow = ((JetRptObject)startObj).getChildren();
        }
        else if ((startObj instanceof JetRptPageStart) ||
                 (startObj instanceof JetRptPageBreaker))
        {
            inFlow = new Vector();
            Vector siblings = ((JetRptObject)startObj).getParent().getChildren();
            int i = ((JetRptObject)startObj).getIndexInChildren() + 1;
            while (!(siblings.get(i) instanceof JetRptPageBreaker) &&
                   !(siblings.get(i) instanceof JetRptPageEnd))
            {
                inFlow.add(siblings.get(i++));
            }
        }
        else if (startObj instanceof LCBody)
        {
            inFlow = ((LCBody)startObj).getChildren();
        }
        else if (startObj instanceof LCConfiguration)
        {
            inFlow = ((LCConfiguration)startObj).getChildren();
        }
        // The range is inclusive, so a zero length is a caret that can still hit the paragraph or
        // block it sits in.
        getInFlowObjects(offset, offset + length, inFlow);
    }
    
    // Collects the visible objects covering [start, end]; a static block takes
    // two positions, a paragraph its size plus one.
    private void getInFlowObjects(int start, int end, Vector inFlow)
    {
        // Reset before the inverted-range return, so build then finds nothing to edit.
        objects = new Vector();
        if (start > end) return;
        
        // Positions as in the character builder: a static block takes two slots, a paragraph its
        // size plus a separator, and hidden or other objects take none.
        int pos = 0;
        for(int i = 0; i < inFlow.size(); ++i)
        {
            JetRptObject obj = (JetRptObject)inFlow.get(i);
            if (obj.nameToProperty("display").getInspValue().equalsIgnoreCase("false"))
                continue;
            // A block before the range is skipped; one directly before the start ends a caret
            // walk; one at or after the start is collected only if end reaches its second slot.
            if (isBlock(obj))
            {
                if (start > pos + 1)
                {
                    pos = pos + 2;
                }
                else if (start == pos + 1)
                {                    
                    pos = pos + 2;
                    if (end == start) break;
                }
                else
                {
                    if (end > pos + 1)
                    {
                        objects.add(obj);
                        pos = pos + 2;
                    }
                    else
                    {
                        if (end == pos + 1)
                        {
                            objects.add(obj);
                        }
                        break;
                    }
                }
            }
            else if (obj instanceof JetRptParagraph)
            {
                int l = pL.getParagraphSize((JetRptParagraph)obj);
                // Paragraph lying wholly before the start: only the position moves on.
                if (start > pos + l)
                {
                    pos = pos + l + 1;
                }
                else if (start >= pos)
                {
                    // The range starts in this paragraph, so it is taken whole and the walk goes
                    // on. Once end falls before pos, no later paragraph matches, and a block there
                    // stops the loop.
                    objects.add(obj);
                    pos = pos + l + 1;
                }
                else
                {
                    // A paragraph after the start is taken when end reaches its separator or
                    // beyond, and the walk continues.
                    if (end >= pos + l + 1)
                    {
                        objects.add(obj);
                        pos = pos + l + 1;
                    }
                    else if (end > pos)
                    {
                        // End inside the paragraph: it is taken and nothing later can be hit; an
                        // end exactly at its first slot excludes it.
                        objects.add(obj);
                        break;
                    }
                    else if (end == pos) break;
                }
            }
        }
    }
    
    private boolean isBlock(JetRptObject obj)
    {
        // Only non-paragraph templates whose position key is "static" (case ignored) are blocks.
        if (obj instanceof JRObjectTemplate)
        {
            if (!(obj instanceof JetRptParagraph) &&
                ((JRObjectTemplate)obj).position.getCurKey().equalsIgnoreCase("static"))
            {
                return true;
            }
        }
        return false;
    }
    
    public Action build()
    {
        // Nothing touched gives back the inherited action unchanged.
        if (objects.size() == 0) return getAction();
        JetRptView view = (JetRptView)getCurrentViewObj(report);
        
        // One atomic PropertyAction per pair of style and object that has that property; objects
        // without it are skipped.
        Enumeration names =  styles.keys();
        while (names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            String value = (String)styles.get(name);
            for(int i = 0; i < objects.size(); ++i)
            {
                JetRptObject obj = (JetRptObject)objects.get(i);    
                if (obj.nameToProperty(name) != null)
                {
                    // paraAlignment is set only on paragraphs, even when a block also has a
                    // property of that name.
                    if (!name.equals("paraAlignment") ||
                        (obj instanceof JetRptParagraph))
                    {
                        boolean mark;
                        // The mark comes from marks when it has an entry for the style, otherwise
                        // from the object's own property.
                        if (marks.get(name) == null) 
                            mark = obj.nameToProperty(name).isChangeByOther(); 
                        else 
                            mark = ((Boolean)marks.get(name)).booleanValue(); 
                        PropertyAction propAction = new PropertyAction();
                        propAction.prepareToEditProperty(view, obj, name,
                            value, mark);
                        getAction().addAtomicAction(propAction);
                    }
                }
            }
        }
        return getAction();
    }
	
}
