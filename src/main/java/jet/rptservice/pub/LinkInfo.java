/*
 * Captures the hyperlink settings of one report field, picture or area when it is built. These are
 * the link target split into report set, report and view names, the target component names, the
 * sub-links grouped by target component, the parameter links, the transfer-style flag and the data
 * set. The constructor runs its steps in order; the report-name, target and sub-link steps read
 * link and subLinkContainers, so genBasicInfoInTemplate must run first. Report and view names left
 * empty are resolved from a linked report set on first request and then kept.
 */
package jet.rptservice.pub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSubLinkContainer;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;

public class LinkInfo
{
    /** The instance name of the component that owns the link. */
    private String parentComponentName = null;

    private String rptSetName;

    private String rptName;

    private String viewName;

    /**
     * Distinct target component names gathered across all sub-link containers.
     */
    private Vector vTargetName;

    private JetLink link;

    private List subLinkContainers;

    /**
     * Maps each target component name to an ArrayList of the sub-links from every container that
     * targets it.
     */
    private HashMap hmSubLink;

    private List paramLinks;

    private boolean transferStyle;

    private DataSet dataSet;

    /**
     * For objects that are not fields, pictures or areas, link and the containers stay null, so
     * the names stay null and the target vector and sub-link map stay empty.
     */
    public LinkInfo(JetRptObject obj)
    {
        genBasicInfoInTemplate(obj);
        genParentComponentName(obj);
        genReportName(link);
        genTargetCompNames(subLinkContainers);
        genSubLinks(subLinkContainers);
    }

    private void genBasicInfoInTemplate(JetRptObject obj)
    {
        dataSet = ReportTools.getDataSet(obj);
        if (obj instanceof JetRptField)
        {
            JetRptField field = (JetRptField) obj;
            subLinkContainers = field.getSubLinkContainers();
            link = field.getLinkProperty();
            paramLinks = field.getParameterLinks();
            transferStyle = field.transferStyle.get();
        }
        else if (obj instanceof JetRptPicture)
        {
            JetRptPicture pic = (JetRptPicture) obj;
            subLinkContainers = pic.getSubLinkContainers();
            link = pic.getLinkProperty();
            paramLinks = pic.getParameterLinks();
            transferStyle = pic.transferStyle.get();
        }
        else if (obj instanceof JetRptArea)
        {
            JetRptArea area = (JetRptArea) obj;
            // When the area's UseDefault flag is true, its link settings come from the area it is
            // based on; the cast assumes that property is a JetBoolean.
            area = getActualArea(area);
            subLinkContainers = area.getSubLinkContainers();
            link = area.getLinkProperty();
            paramLinks = area.getParameterLinks();
            transferStyle = area.transferStyle.get();
        }
    }

    private JetRptArea getActualArea(JetRptArea area)
    {
        return ((JetBoolean) area.getPropertyByName("UseDefault"))
                .booleanValue() ? (JetRptArea) area.getBasedArea() : area;
    }

    private void genParentComponentName(JetRptObject obj)
    {
        parentComponentName = obj.getInstName();
    }

    private void genReportName(JetLink jetLink)
    {
        if (jetLink != null)
        {
            // The parsed array is read by position: 0 is the report set, 1 the report and 2 the
            // view.
            String[] linkNames = JetRptField.parseRptName(jetLink
                    .getReportName());
            rptSetName = linkNames[0];
            rptName = linkNames[1];
            viewName = linkNames[2];
        }
    }

    private void genTargetCompNames(List subLinkContainers)
    {
        vTargetName = new Vector();
        if (subLinkContainers != null && !subLinkContainers.isEmpty())
        {
            for (int i = 0; i < subLinkContainers.size(); i++)
            {
                JetRptSubLinkContainer container = (JetRptSubLinkContainer) subLinkContainers
                        .get(i);
                Vector v = container.targetCompInst.get();
                if (v != null && !v.isEmpty())
                {
                    // Removing before adding keeps names unique but moves repeated names to the
                    // end; containers with [A,B] and then [B,C] give [A,B,C].
                    vTargetName.removeAll(v);
                    vTargetName.addAll(v);
                }
            }
        }
    }

    private void genSubLinks(List subLinkContainers)
    {
        hmSubLink = new HashMap();
        if (subLinkContainers != null && !subLinkContainers.isEmpty())
        {
            for (int i = 0; i < subLinkContainers.size(); i++)
            {
                JetRptSubLinkContainer container = (JetRptSubLinkContainer) subLinkContainers
                        .get(i);
                List listSubLink = container.getSubLinks();
                if (listSubLink != null && !listSubLink.isEmpty())
                {
                    Vector vCompName = container.targetCompInst.get();
                    if (vCompName != null && !vCompName.isEmpty())
                    {
                        for (int j = 0; j < vCompName.size(); j++)
                        {
                            String compName = (String) vCompName.get(j);
                            ArrayList al = null;
                            if (hmSubLink.containsKey(compName))
                            {
                                al = (ArrayList) hmSubLink.get(compName);
                            }
                            else
                            {
                                al = new ArrayList();
                                hmSubLink.put(compName, al);
                            }
                            // A container's whole sub-link list is appended under each of its
                            // target components, so a component targeted by two containers
                            // collects both lists.
                            al.addAll(listSubLink);
                        }
                    }
                }
            }
        }
    }

    public String getRptSetName()
    {
        return rptSetName;
    }

    public String getRptName(JetRptReportSet linkRptSet)
    {
        // An empty report name is filled from the linked set's current report and kept, so later
        // calls ignore the set they are passed.
        if (rptName == null || rptName.equals(""))
        {
            rptName = linkRptSet.getCurReportId();
        }
        return rptName;
    }

    public String getViewName(JetRptReportSet linkRptSet)
    {
        if (viewName == null || viewName.equals(""))
        {
            // Calling getRptName here also fixes the report name, and the view then defaults to
            // that report's current view.
            viewName = linkRptSet.getReport(getRptName(linkRptSet)).getCurViewName();
        }
        return viewName;
    }

    public Vector getTargetName()
    {
        return vTargetName;
    }

    public List getSubLinks(String compName)
    {
        // Returns null for a component that has no sub-links.
        return hmSubLink == null ? null : (List) hmSubLink.get(compName);
    }

    public List getParamLinks()
    {
        return paramLinks;
    }

    public String getParentComponentName()
    {
        return parentComponentName;
    }

    public boolean isTransferStyle()
    {
        return transferStyle;
    }

    public DataSet getDataSet()
    {
        return dataSet;
    }
}
