/*
 * Builds a removing action for a single report object. The constructor maps the object's class to
 * a type code and stores the object. build queues one OtherObjectAction that removes it from its
 * parent. If the object is held by a paragraph replacement element, the element is removed
 * instead, still under the code of the held object. Unlike the list in RemoveObjectsActionBuilder,
 * this list has no JetRptSectionObject or JetRptChartLabel case, so those classes throw here
 * unless they also match a listed type.
 */
package jet.reportLogic.builder;

import jet.controls.editor.JetGuideline;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArcShape;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptForm;
import jet.report.JetRptGTBox;
import jet.report.JetRptGroupControlImg;
import jet.report.JetRptLine;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPicture;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptCategoryNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.OtherObjectAction;

public class RemoveOtherObjectActionBuilder extends RemovingActionBuilder
{
    private IReport report;
    private JetRptObject object;
    private AtomicAction atomic;
    private int objType;

    public RemoveOtherObjectActionBuilder(Object report, Object obj)
    {
        // The type is tested before any field is stored. The first matching instanceof wins, so
        // the order of these tests decides the code a subclass receives.
        if (obj instanceof JetRptTextField)
        {
            objType = 37;
        }
        else if (obj instanceof JetRptDBField)
        {
            objType = 26;
        }
        else if (obj instanceof JetRptSystemField)
        {
            objType = 30;
        }
        else if (obj instanceof JetRptNewTable)
        {
            objType = 23;
        }
        else if (obj instanceof JetRptCTCrossTab)
        {
            objType = 22;
        }
        else if (obj instanceof JetRptChartPlatform)
        {
            objType = 24;
        }
        else if (obj instanceof JetRptTabular)
        {
            objType = 25;
        }
        else if (obj instanceof JetRptParagraph)
        {
            objType = 35;
        }
        else if (obj instanceof JetRptArcShape)
        {
            objType = 39;
        }
        else if (obj instanceof JetRptGTBox)
        {
            objType = 40;
        }
        else if (obj instanceof JetRptLine)
        {
            objType = 41;
        }
        else if (obj instanceof JetRptOvalShape)
        {
            objType = 42;
        }
        else if (obj instanceof JetRptRoundBoxShape)
        {
            objType = 43;
        }
        else if (obj instanceof JetRptPicture)
        {
            objType = 45;
        }
        else if (obj instanceof JetRptMap)
        {
            objType = 46;
        }
        else if (obj instanceof JetRptTextBox)
        {
            objType = 50;
        }
        else if (obj instanceof JetRptForm)
        {
            objType = 51;
        }
        else if (obj instanceof JetRptMultiValueContainer)
        {
            objType = 52;
        }
        else if (obj instanceof JetRptDHTMLView)
        {
            objType = 54;
        }
        else if (obj instanceof JetRptCategoryNode)
        {
            objType = 55;
        }
        else if (obj instanceof JetRptBLNameNode)
        {
            objType = 56;
        }
        else if (obj instanceof JetRptGroupControlImg)
        {
            objType = 53;
        }
        else if (obj instanceof JRObjectTemplate)
        {
            objType = 67;
        }
        else if (obj instanceof JetGuideline)
        {
            objType = 49;
        }
        else
        {
            // An unlisted class or a null object throws here, before report or object are
            // assigned.
            throw new ActionBuilderException(new ClassCastException());
        }
        // A null report stays null; a non-null report that is not an IReport throws
        // ClassCastException.
        this.report = (report == null) ? null : (IReport) report;
        this.object = (JetRptObject) obj;
    }

    public Action build()
    {
        // Both branches queue the same kind of action and differ only in the target. Here object
        // is moved up to the replacement element, so the element is removed from its own parent.
        if (object.getParent() instanceof JetRptParaReplaceElement)
        {                      
            // This reassigns the field, so objType still describes the original child while object
            // now points to the element.
            object = (JetRptObject) this.object.getParent();
            atomic = new OtherObjectAction();
            ((OtherObjectAction) atomic).prepareToRemove(objType, report,
                                                         object.getParent(), object);
            getAction().addAtomicAction(atomic);
        }
        else
        {
            atomic = new OtherObjectAction();
            ((OtherObjectAction) atomic).prepareToRemove(objType, report,
                                                         object.getParent(), object);
            getAction().addAtomicAction(atomic);
        }
        return getAction();
    }
}
