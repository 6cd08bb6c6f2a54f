/*
 * Turns a flowing character range into one composite edit that applies a set of text styles. The
 * constructor picks the flow of sibling objects that starts at startObj and maps [offset,
 * offset+length] onto it. It records which visible objects the range touches, and where the range
 * starts in the first paragraph and ends in the last. build then adds a ParagraphAction for each
 * touched paragraph, limited to the selected characters, and a PropertyAction for each touched
 * static block that has the style's property.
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
import jet.reportLogic.action.ParagraphAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ParagraphLogic;

public class ApplyFlowingCharsStyleBuilder extends EditingActionBuilder
{
    private IReport report;
    /**
     * Objects touched by the range, in flow order; filled by getInFlowParagraphs and read by
     * build, which returns an empty action when it is empty.
     */
    private Vector objects;
    private Hashtable styles;
    private Hashtable marks;
    /**
     * Character offset inside the first collected paragraph where the range begins; paraEnd is the
     * offset inside the last collected paragraph where it ends.
     */
    private int paraStart;
    private int paraEnd;
    private ParagraphLogic pL;

    public ApplyFlowingCharsStyleBuilder(Object report, Object startObj, 
        int offset, int length, Hashtable styles, Hashtable changeByOtherMarks)
    {
        this.report = (report == null)?
            (null) : ((IReport)report);
        pL = ObjectLogicFactory.getParagraphLogic();
        this.styles = styles;
        // Maps a style name to a Boolean that overrides the property's own change-by-other flag in
        // build; names without an entry use the property's flag.
        marks = changeByOtherMarks;
        
        // The flow is a container's children, or for LC objects their children; any other start
        // type leaves it null.
        Vector inFlow = null;
        if (startObj instanceof JetRptDataContainer)
        {
            inFlow = ((JetRptObject)startObj).getChildren();
        }
        else if ((startObj instanceof JetRptPageStart) ||
                 (startObj instanceof JetRptPageBreaker))
        {
            // After a page start or page breaker, the flow is the following siblings up to, but
            // not including, the next page breaker or page end, and the loop expects one of those
            // to come later.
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
        // The range is inclusive at both ends, so a length of zero is a caret with start == end.
        getInFlowParagraphs(offset, offset + length, inFlow);
    }
    
    // Collects the visible objects covering [start, end]; a static block takes
    // two positions, a paragraph its size plus one.
    private void getInFlowParagraphs(int start, int end, Vector inFlow)
    {
        // The list is reset before the empty-range return, so an inverted range gives build
        // nothing to do.
        objects = new Vector();
        if (start > end) return;
        
        paraStart = 0;
        paraEnd = 0;
        
        // pos is the flow position of the current object's first slot; hidden objects, and objects
        // that are neither static blocks nor paragraphs, take no positions.
        int pos = 0;
        for(int i = 0; i < inFlow.size(); ++i)
        {
            JetRptObject obj = (JetRptObject)inFlow.get(i);
            if (obj.nameToProperty("display").getInspValue().equalsIgnoreCase("false"))
                continue;
            if (isBlock(obj))
            {
                // A static block fills pos and pos+1, so a start beyond pos+1 means the block lies
                // wholly before the range.
                if (start > pos + 1)
                {
                    pos = pos + 2;
                }
                else if (start == pos + 1)
                {                    
                    // The range starts right after this block, so the block is not collected, and
                    // a caret there ends the walk.
                    pos = pos + 2;
                    if (end == start) break;
                }
                else
                {
                    // The block starts at or after the range start. For example, a block at pos 4
                    // is collected with end 5 or more; with end 4 it is skipped and the walk
                    // stops.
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
                // A paragraph fills pos to pos+l, and the extra slot is its separator. For
                // example, with sizes 5 and 3 and range 2 to 8, the first is hit with paraStart 2,
                // pos becomes 6, and the second is hit with paraEnd 2.
                int l = pL.getParagraphSize((JetRptParagraph)obj);
                if (start > pos + l)
                {
                    pos = pos + l + 1;
                }
                else if (start >= pos)
                {
                    objects.add(obj);
                    // The range begins inside this paragraph or at its separator, measured from
                    // its first character.
                    paraStart = start - pos;
                    if (end > pos + l)
                    {
                        // An end exactly on the separator means the whole tail is covered, so
                        // paraEnd becomes l.
                        if (end == pos + l + 1)
                        {
                            paraEnd = end - pos - 1;
                        }
                        pos = pos + l + 1;
                    }
                    else
                    {
                       // The range ends inside this paragraph, so nothing later can be hit.
                       paraEnd = end - pos;
                       break;
                    }
                }
                else
                {
                    // The paragraph starts after the range start; it is covered up to its end when
                    // end reaches its separator or beyond.
                    if (end >= pos + l + 1)
                    {
                        objects.add(obj);
                        if (end == pos + l + 1)
                        {
                            paraEnd = end - pos - 1;
                        }
                        pos = pos + l + 1;
                    }
                    else if (end > pos)
                    {
                        // The range ends part way through this paragraph; an end equal to pos
                        // would touch only its first slot, so that paragraph is left out.
                        objects.add(obj);
                        paraEnd = end - pos;
                        break;
                    }
                    else if (end == pos) break;
                }
            }
        }
    }
    
    private boolean isBlock(JetRptObject obj)
    {
        // Only non-paragraph templates whose position key is "static" (case ignored) count as
        // two-slot blocks.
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
        if (objects.size() == 0) return getAction();
        JetRptView view = (JetRptView)getCurrentViewObj(report);
        
        // Styles form the outer loop and objects the inner one, so each pair of style and touched
        // object adds one atomic action to the shared action.
        Enumeration names =  styles.keys();
        while (names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            String value = (String)styles.get(name);
            for(int i = 0; i < objects.size(); ++i)
            {
                JetRptObject obj = (JetRptObject)objects.get(i);
    
                if (obj instanceof JetRptParagraph)
                {
                	ParagraphAction paraAction = new ParagraphAction();
                	// A single paragraph uses both stored offsets; the first of several runs from
                	// paraStart to its size, the last from 0 to paraEnd, and any middle one is
                	// styled whole.
                	if (objects.size() == 1)
                	{                	    
                	    paraAction.prepareToApplyTextStyle(obj, paraStart, paraEnd, name, value);
                	}
                	else if (i == 0)
                	{
                	    paraAction.prepareToApplyTextStyle(obj, paraStart, 
                	        pL.getParagraphSize((JetRptParagraph)obj), name, value);
                	}
                	else if (i == objects.size()-1)
                	{
                	    paraAction.prepareToApplyTextStyle(obj, 0, paraEnd, name, value);
                	}
                	else
                	{
                	    paraAction.prepareToApplyTextStyle(obj, 0, 
                	        pL.getParagraphSize((JetRptParagraph)obj), name, value);
                	}
                    getAction().addAtomicAction(paraAction);
                }
                else
                {
                    // A block is edited only when it has a property of the style's name; the mark
                    // comes from marks when present, otherwise from that property.
                    if (obj.nameToProperty(name) != null)
                    {
                        boolean mark;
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
