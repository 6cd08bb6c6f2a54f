/*
 * Static helpers for the DHTML layer that walk a report's object tree and answer questions about
 * its components, links, sorting and filtering. getComponentType classifies an object into an
 * index of the ComponentType name table, and isSelectedType compares that index against
 * caller-supplied names; the tree walkers use this to collect component instance names. The sort
 * and filter helpers resolve a component through a DesignService, read its stored sort settings or
 * filter expression, and narrow the results with the sortable or filterable column lists from
 * DisplayNames. The link helpers read Link, DetailReport and target-frame properties from data
 * stream results to decide whether a click navigates and into which frame. The only shared state
 * is the static RunTimeTools instance, used when checking crosstab cell links.
 */
package jet.web.dhtml;

import chart.ChartDefinition;

import com.mirevo.util.JDLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.cs.util.APIUtil;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.DSArea;
import jet.datastream.DSCTField;
import jet.datastream.DSField;
import jet.datastream.DSPicture;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.JetRptTable;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableHeader;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.util.RunTimeTools;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.QueryCategory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.DbValueComparer;
import jet.util.Propertiable;
import jet.web.dhtml.exception.AlertMessage;
import jet.web.dhtml.filter.FilterCondition;
import jet.web.dhtml.filter.FilterToolkit;
import jet.web.dhtml.scene.UISceneContainer;
import jet.web.dhtml.scene.bsfilter.BSFilterEditor;
import jet.web.dhtml.scene.bsfilter.BSFilterScene;
import jet.web.dhtml.scene.filter.Condition;

/**
 * All members are static and the class holds no per-call state, so the methods can be called in
 * any order.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RptToolkit {

    // Each Comtype_ value is the index of its name in ComponentType, so the constants and the
    // array must stay in the same order; for example Comtype_GroupHeader is 5, and
    // ComponentType[5] is "GroupHeader".
    private static final int Comtype_Crosstab = 0;
    private static final int Comtype_Chart = 1;
    private static final int Comtype_NewTable = 2;
    private static final int Comtype_Table = 3;
    private static final int Comtype_Group = 4;
    private static final int Comtype_GroupHeader = 5;
    private static final int Comtype_GroupFooter = 6;
    private static final int Comtype_Detail = 7;
    private static final int Comtype_Section = 8;
    private static final int Comtype_Page = 9;
    private static final int Comtype_TableDetail = 10;
    private static final int Comtype_Section_PageHeader = 11;
    private static final int Comtype_Section_PageFooter = 12;
    private static final int Comtype_TableHeader = 13;
    private static final int Comtype_TableFooter = 14;

    // Shared by every caller, and used only by hasLink(DSField) to fetch the link report values of
    // crosstab cells.
    static RunTimeTools runtimeTool = new RunTimeTools();//runtime tool;

    // Returns null when getComponentType yields -1, for example for a JetRptSectionObject that has
    // no group header, group footer or detail panel anywhere beneath it.
    public static String getComponentTypeString(JetRptObject obj) {
        int ii = getComponentType(obj);
        return ii == -1 ? null : ComponentType[ii];
    }

    // These are the names callers pass in compType arrays; convertComponentType matches against
    // them without regard to case.
    private static final String[] ComponentType = new String[]{
            "CrossTab",
            "Chart",
            "NewTable",
            "Table",
            "GroupPanel",
            "GroupHeader",
            "GroupFooter",
            "DetailPanel",
            "SectionObject",
            "PagePanel",
            "TableDetail",
            "SectionPageHeader",
            "SectionPageFooter",
            "TableHeader",
            "TableFooter"};


    // Public aliases of the private indexes, so callers can compare against the values that
    // getComponentType and isSelectedType return.
    public static final int CROSSTAB = Comtype_Crosstab;

    public static final int CHART = Comtype_Chart;

    public static final int TABLE = Comtype_NewTable;


    // Turns type names into ComponentType indexes, one result per input name in input order; a
    // name with no match becomes -1. Example: {"chart", "Foo"} gives {1, -1}. A -1 entry never
    // selects anything, because isSelectedType returns before comparing when the object's own type
    // is -1.
    private static int[] convertComponentType(String[] comType) {
        if (comType == null) {
            // This default lacks GroupHeader and GroupFooter, unlike the defaults in the tree
            // walkers. It applies only when null reaches here directly, for example through
            // getCrosstabLevelComponentBySubObject.
            comType = new String[]{"CrossTab", "Chart", "NewTable",
                    "GroupPanel", "DetailPanel", "SectionObject"};
        }
        int[] type = new int[comType.length];
        for (int i = 0; i < comType.length; i++) {
            // Preset so that an unmatched name is left at -1 after the inner loop.
            type[i] = -1;
            for (int j = 0; j < ComponentType.length; j++) {
                // The first case-insensitive match wins, and the break stops the search for that
                // name.
                if (comType[i].equalsIgnoreCase(ComponentType[j])) {
                    type[i] = j;
                    break;
                }
            }
        }
        return type;
    }

    //return constant type
    private static int getComponentType(JetRptObject obj) {
        if (obj instanceof JetRptTable) {
            return Comtype_Table;
        } else if (obj instanceof JetRptCTCrossTab) {
            return Comtype_Crosstab;
        } else if (obj instanceof JetRptChartPlatform) {
            return Comtype_Chart;
        } else if (obj instanceof JetRptDetailPanel) {
            return Comtype_Detail;
        } else if (obj instanceof JetRptGroupPanel) {
            return Comtype_Group;
        } else if (obj instanceof JetRptGroupHeaderPanel) {
            return Comtype_GroupHeader;
        } else if (obj instanceof JetRptGroupFooterPanel) {
            return Comtype_GroupFooter;
        } else if (obj instanceof JetRptNewTable) {
            return Comtype_NewTable;
        } else if (obj instanceof JetRptSectionPageHeader) {
            return Comtype_Section_PageHeader;
        } else if (obj instanceof JetRptSectionPageFooter) {
            return Comtype_Section_PageFooter;
        } else if (obj instanceof JetRptTableHeader) {
            return Comtype_TableHeader;
        } else if (obj instanceof JetRptTableFooter) {
            return Comtype_TableFooter;
        } else if (obj instanceof JetRptSectionObject && isValidSection(obj)) {
            return Comtype_Section;
        } else if (obj instanceof JetRptPagePanel) {
            return Comtype_Page;
        } else if (obj instanceof JetRptTableDetail) {
            return Comtype_TableDetail;
        }
        return -1;
    }

    // Depth-first search that returns true as soon as any descendant is a group header, a group
    // footer or a detail panel. It reads the children of the passed object without a null check,
    // but it recurses into a child only when that child's children are non-null.
    private static boolean isValidSection(JetRptObject section) {
        Vector children = section.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetRptObject child = (JetRptObject) children.get(i);
            // isSelectedType calls getComponentType, which calls back into isValidSection for
            // nested section objects, so a child section is itself classified recursively before
            // this test.
            if (isSelectedType(child, new String[]{"GroupHeader", "GroupFooter", "DetailPanel"}) != -1) {
                return true;
            } else if (child.getChildren() != null) {
                //recursive call
                if (isValidSection(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Returns the dataset's name, which other methods here use as its id, or null when ReportTools
    // finds no dataset for the object.
    public static String getDataSet(JetRptObject obj) {
        DataSet dataset = ReportTools.getDataSet(obj);
        return (dataset != null ? dataset.getName() : null);
    }

    // An object with no dataset is reported as not hierarchical.
    public static boolean isHDS(JetRptObject obj) {
        DataSet dataset = ReportTools.getDataSet(obj);
        if (dataset == null) {
            return false;
        }
        return dataset.isHDS();
    }

    // The sort, filter and TopN lookups share one walk. Each returns the instance names of
    // matching components in tree order and leaves out anything whose ExportToDHTML property is
    // false.
    public static Vector getSortComponent(JetRptReport rpt, String[] compType) {
        Vector comps = new Vector();
        getSomeLevelComponent(comps, rpt, compType);
        return comps;
    }

    // Same walk as getSortComponent; only the name differs.
    public static Vector getFilterComponent(JetRptReport rpt, String[] compType) {
        Vector comps = new Vector();
        getSomeLevelComponent(comps, rpt, compType);
        return comps;
    }

    // Same walk as getSortComponent; only the name differs.
    public static Vector getTopNComponent(JetRptReport rpt, String[] compType) {
        Vector comps = new Vector();
        getSomeLevelComponent(comps, rpt, compType);
        return comps;
    }

    //get compType[] type top components
    public static void getTopLevelComponent(Vector components, JetRptObject obj, String[] compType) {
        // Collects only the outermost matching components. Once a data container with a dataset,
        // or a JetRptTableGroup, matches and is added, the method returns without visiting its
        // children.
        if (compType == null) {
            compType = new String[]{"CrossTab", "Chart", "NewTable",
                    "GroupPanel", "GroupHeader", "GroupFooter", "DetailPanel",
                    "SectionObject"};
        }

        // Only data containers bound to a dataset can match; any other object, unless it is a
        // JetRptTableGroup, is simply descended into.
        if (obj instanceof JetRptDataContainer) {
            if (getDataSet(obj) != null) {
                int type = -1;
                type = isSelectedType(obj, compType);
                if (type != -1) {

                    JetRptObject tmp = obj;
                    // A group header or footer is reported as its parent group; for example, a
                    // header whose parent is "G1" adds "G1".
                    if (type == Comtype_GroupHeader || type == Comtype_GroupFooter) {

                        tmp = (JetRptObject) tmp.getParent();

                        String cName = tmp.getInstName();
                        // If the parent's name is already present, cName becomes null, and the
                        // method goes on to walk the header's children instead of returning.
                        for (int i = 0; i < components.size(); i++) {
                            if (components.get(i).equals(cName)) {
                                cName = null;
                            }
                        }
                        if (cName != null) {
                            components.add(cName);
                            return; //only one element and can't have children
                        }
                    } else {
                        components.add(tmp.getInstName());
                        return; //only one element and can't have children

                    }
                }
            }
        } else if (obj instanceof JetRptTableGroup) {
            int type = isSelectedType(obj, compType);
            if (type != -1) {
                components.add(obj.getInstName());
                return; //only one element and can't have children
            }
        }

        // Reached for objects that did not match. Children that are not JetRptObject instances are
        // skipped.
        Vector children = obj.getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                Object o = children.elementAt(i);
                if (o instanceof JetRptObject) {
                    JetRptObject child = (JetRptObject) o;
                    getTopLevelComponent(components, child, compType);
                }
            }
        }
    }

    //get components whose type is in compType[], include child components
    public static void getSubComponents(Vector components, JetRptObject parent, String[] compType) {
        // Adds the passed object and every matching descendant at any depth, with no dataset check
        // and no header-to-group substitution. Every child is cast to JetRptObject without a
        // check, so all children must be of that type.
        if (compType == null) {
            compType = new String[]{"CrossTab", "Chart", "NewTable",
                    "GroupPanel", "GroupHeader", "GroupFooter", "DetailPanel",
                    "SectionObject"};
        }


        int type = -1;
        type = isSelectedType(parent, compType);
        if (type != -1) {
            components.add(parent.getInstName());
        }

        Vector children = parent.getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                JetRptObject child = (JetRptObject) children.elementAt(i);
                getSubComponents(components, child, compType);
            }
            //multi level components traverse
        }

    }

    // True only when an ExportToDHTML property exists and is false; an object without the property
    // is kept.
    private static boolean isShouldFilter(JetRptObject tmp) {
        JetBoolean p = (JetBoolean) tmp.nameToProperty("ExportToDHTML");
        if (p != null && !p.booleanValue()) {
            return true;
        }
        return false;
    }

    //get components whose type is in compType[], skipping objects not exported to DHTML
    public static void getSomeLevelComponent(Vector components, JetRptObject obj, String[] compType) {
        // Unlike getTopLevelComponent, a match does not stop the walk, so nested matching
        // components are collected as well. An object whose ExportToDHTML is false is neither
        // added nor descended into.
        if (compType == null) {
            compType = new String[]{"CrossTab", "Chart", "NewTable",
                    "GroupPanel", "GroupHeader", "GroupFooter", "DetailPanel",
                    "SectionObject"};
        }

        if (obj instanceof JetRptDataContainer) {
            if (getDataSet(obj) != null) {
                int type = -1;
                type = isSelectedType(obj, compType);
                if (type != -1) {

                    JetRptObject tmp = obj;
                    if (type == Comtype_GroupHeader || type == Comtype_GroupFooter) {

                        tmp = (JetRptObject) tmp.getParent();

                        String cName = tmp.getInstName();
                        for (int i = 0; i < components.size(); i++) {
                            if (components.get(i).equals(cName)) {
                                cName = null;
                            }
                        }
                        // The export check is made on the parent group, not on the header or
                        // footer, and the parent's name is added at most once.
                        if (cName != null && !isShouldFilter(tmp)) {
                            components.add(cName);						 //with sub elements in group
                        }
                    } else {
                        if (!isShouldFilter(tmp)) {
                            components.add(tmp.getInstName());
                        }
                    }
                }
            }
        } else if (obj instanceof JetRptTableGroup) {
            int type = isSelectedType(obj, compType);
            if (type != -1 && !isShouldFilter(obj)) {
                components.add(obj.getInstName());
            }
        }

        // Prunes the whole subtree of an unexported object, so nothing beneath it can be collected
        // even when it would match.
        if (isShouldFilter(obj)) {
            return;
        }
        Vector children = obj.getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                if (children.elementAt(i) instanceof JetRptObject) {
                    JetRptObject child = (JetRptObject) children.elementAt(i);
                    getSomeLevelComponent(components, child, compType);
                }
            }
            //multi level components traverse
        }
    }

    //get components with the given name
    public static JetRptObject getComponentByName(JetRptObject parentObj, String comName) {
        // Delegates to nameToObject on the given parent. The cast requires the result to be a
        // JetRptObject or null.
        return (JetRptObject) parentObj.nameToObject(comName);
    }

    //return top level component type is in compType[]
    public static JetRptObject getCrosstabLevelComponentBySubObject(JetRptObject child, String[] compType) {
        // Walks up from the given object, including the object itself, and returns the nearest one
        // whose type is in compType. The walk stops at the enclosing JetRptReport, which is never
        // tested itself, and returns null when no object below the report matches.
        JetRptObject obj = child;
        while (!(obj instanceof JetRptReport)) {
            if (isSelectedType(obj, compType) != -1) return obj;
            obj = (JetRptObject) obj.getParent();
        }
        return null;
    }

    /**
     * get the GroupPanel Corresponding to a JetRptArea
     *
     * @param area
     * @return
     */
    public static JetRptObject getGroupByAreaLink(JetRptObject area) {
        // Goes up two levels from the area, from the area to its parent and then to that object's
        // parent, taken as the section. It then scans the section's siblings, the children of the
        // section's parent, and returns the first JetRptGroupPanel among them, or null when there
        // is none or the argument is not a JetRptArea.
        if (area != null && area instanceof JetRptArea) {
            //the parent is page footer
            JetRptObject section = (JetRptObject) ((JetRptObject) area.getParent()).getParent();
            Vector childs = section.getParent().getChildren();

            JetRptObject group = null;
            for (int i = 0; i < childs.size(); i++) {
                Object child = childs.get(i);
                if (child instanceof JetRptGroupPanel) {
                    group = (JetRptObject) child;
                    break;
                }
            }
            return group;
        }
        return null;
    }


    // Returns the object's own type constant when it appears among the requested names, else -1.
    // The names are converted again on every call.
    private static int isSelectedType(JetRptObject obj, String[] compType) {
        int[] cType = convertComponentType(compType);
        int type = getComponentType(obj);
        if (type == -1) return -1;
        else {
            for (int i = 0; i < cType.length; i++)
                if (type == cType[i]) return type;
        }
        return -1;
    }


    // Finds the crosstab dimension field that sits on the same axis and at the same depth as the
    // header title. Example: a title on the X header at depth 1 yields the first direct
    // JetRptCTDBField child whose getIsXHeader is true and whose getDepth is 1. When no crosstab
    // is supplied, the enclosing one is found by walking up from the title, and null is returned
    // if there is none.
    public static JetRptCTDBField getCTDBFieldFromCTHDTitle(JetRptCTHdDBTitleField title, JetRptCTCrossTab crosstab) {
        boolean isX;
        int depth;
        if (crosstab == null) {
            JetRptObject obj = title;
            crosstab = (JetRptCTCrossTab) getCrosstabLevelComponentBySubObject(obj, new String[]{"CrossTab"});
            if (crosstab == null) return null;
        }
        isX = title.getIsXHeader(null);
        depth = title.getDepth(null);


        Vector children = crosstab.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetRptObject child = (JetRptObject) children.get(i);
            if (child instanceof JetRptCTDBField) {
                if (((JetRptCTDBField) child).getIsXHeader(null) == isX && ((JetRptCTDBField) child).getDepth(null) == depth) {
                    return (JetRptCTDBField) child;
                }
            }
        }

        return null;
    }

    // Only the crosstab's direct children are examined, and they are returned in child order.
    public static Vector getUsedDimensionByCrosstab(JetRptCTCrossTab crosstab) {
        Vector dimension = new Vector();
        Vector children = crosstab.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetRptObject child = (JetRptObject) children.get(i);
            if (child instanceof JetRptCTDBField) {
                dimension.add(child);
            }
        }
        return dimension;
    }

    // Same direct-child scan as getUsedDimensionByCrosstab, but it keeps aggregate fields; the
    // local name dimension holds measures here.
    public static Vector getUsedMeasureByCrosstab(JetRptCTCrossTab crosstab) {
        Vector dimension = new Vector();
        Vector children = crosstab.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JetRptObject child = (JetRptObject) children.get(i);
            if (child instanceof JetRptCTAggField) {
                dimension.add(child);
            }
        }
        return dimension;
    }


    // Dispatches on the runtime type, checking DSPicture before DSField; any other result type is
    // treated as having no link.
    public static boolean hasLink(JRObjectResult field) {
        if (field instanceof DSPicture) {
            return hasLink((DSPicture) field);
        } else if (field instanceof DSField) {
            return hasLink((DSField) field);
        } else if (field instanceof DSArea) {
            return hasLink((DSArea) field);
        }
        return false;
    }

    // A field has a link when its Link property is present and not empty. For crosstab cells there
    // is a further rule: every link report value from RunTimeTools must be non-null and hold a
    // non-null value, and a single missing one disables the link. A null values list leaves the
    // link enabled.
    public static boolean hasLink(DSField field) {
        boolean hasLink = false;
        JetLink link = (JetLink) (field.getPropertyByName("Link"));
        hasLink = (link != null) && !link.isEmpty();
        if (hasLink && (field instanceof DSCTField)) {
            //may aggregate...
            List values = runtimeTool.getLinkReportValues((DSCTField) field);
            if (values != null) {
                for (int i = 0; i < values.size(); i++) {
                    DbValueComparer dValue = (DbValueComparer) values.get(i);
                    if (dValue == null || dValue.getValue() == null) {
                        hasLink = false;
                        break;
                    }
                }
            }
        }
        return hasLink;
    }

    // Expects the Link property to be present, because its result is dereferenced without a null
    // check; only a null picture yields false directly.
    public static boolean hasLink(DSPicture pic) {
        return pic != null && !((JetLink) pic.getPropertyByName(
                "Link")).isEmpty();
    }

    // Same rule as for pictures: a null area gives false, and otherwise the Link property must
    // exist.
    public static boolean hasLink(DSArea area) {
        return area != null && !((JetLink) area.getPropertyByName(
                "Link")).isEmpty();
    }

    /**
     * Check whether this link is self link. self link will be used as
     * toggle or navigation between reports in the same page and not the same frame.
     *
     * @param rptSet        DHTMLRptSet
     * @param link          JetLink
     * @param mainRptName   String
     * @return boolean
     */
    public static boolean isLinkSelf(DHTMLRptSet rptSet, JetLink link, String mainRptName) {
        // The report set's own name is reduced to its last path segment. For example,
        // "/x/y/sales.cls" becomes "sales.cls", and a name with no '/' is kept whole because
        // lastIndexOf returns -1. The link is a self link when index 0 of the parsed link name
        // equals that segment and index 1 equals mainRptName. A link that does not target a report
        // is never a self link.
        boolean isLinkSelf = false;
        if (link != null && link.linkReport()) {
            String[] linkInfo = JetRptField.parseRptName(link.getReportName());
            String selfReport = rptSet.getReportSetName().substring(rptSet.getReportSetName().lastIndexOf('/') + 1);
            isLinkSelf = linkInfo != null && linkInfo[0].equals(selfReport) && linkInfo[1].equals(mainRptName);
        }
        return isLinkSelf;
    }

    // Only pictures and plain fields can carry a detail report; any other result gives false.
    public static boolean hasDetail(JRObjectResult field) {
        if (field instanceof DSPicture) {
            return hasDetail((DSPicture) field);
        } else if (field instanceof DSField) {
            return hasDetail((DSField) field);
        }
        return false;
    }

    // True only when the DetailReport property exists and holds a non-empty string; a missing
    // property or an empty string both give false.
    public static boolean hasDetail(DSField field) {
        Propertiable p = field.getPropertyByName("DetailReport");
        String detailRpt = null;
        if (p != null) {
            detailRpt = (String) p.getObject();
        }
        return (detailRpt != null && detailRpt.length() > 0);
    }

    // Same test as the DSField overload, applied to a picture.
    public static boolean hasDetail(DSPicture field) {
        Propertiable p = field.getPropertyByName("DetailReport");
        String detailRpt = null;
        if (p != null) {
            detailRpt = (String) p.getObject();
        }
        return (detailRpt != null && detailRpt.length() > 0);
    }


    // Keeps only header dimension fields. The loop runs backwards so that removing an element does
    // not shift the indexes still to be visited.
    public static Vector getCTHdDbFilelds(JetRptCTCrossTab comp) {
        Vector dimensions = getUsedDimensionByCrosstab(comp);
        int size = dimensions.size();
        Object obj;
        for (int i = size - 1; i >= 0; i--) {
            obj = dimensions.get(i);
            if (!(obj instanceof JetRptCTHdDBField))
                dimensions.remove(i);
        }
        return dimensions;
    }


    // Two-level copy: the outer vector and each inner row vector are cloned, but the row elements
    // themselves are shared. Every element must be a Vector.
    static Vector clone2lVector(Vector ve) {
        Vector v = (Vector) ve.clone();
        for (int i = 0; i < v.size(); i++) v.setElementAt(((Vector) v.get(i)).clone(), i);
        return v;
    }

    // Each row keeps its logic connector at index 4. The node is set to AND and placed first, and
    // a reference to the same node is inserted after every OR row, so each OR-separated branch
    // starts with the node. Example: [A AND, B OR, C END] becomes [N, A, B, N, C], which reads as
    // N AND A AND B OR N AND C.
    static void insertTopNsNode(Vector copy, Vector node) {
        node.set(4, DHTMLConstant.AND);
        copy.insertElementAt(node, 0);

        for (int p = 1; p < copy.size(); p++) {
            Vector tem = (Vector) copy.get(p);

            if (((String) tem.get(4)).equals(DHTMLConstant.OR)) {
                p++;
                copy.insertElementAt(node, p);
            }
        }
    }

    // Builds (null node AND each branch) OR (in node AND each branch) from two independent copies.
    // The caller's vector is cleared and refilled, so the result is that same object. The
    // connector of the last row of the first copy is set to OR to join the two halves, and both
    // node vectors get AND written into their index 4.
    private static Vector getV7TopN(Vector conditions, Vector c_isNull, Vector c_isIn) {
        Vector copy0 = clone2lVector(conditions);
        Vector copy1 = clone2lVector(conditions);

        conditions.clear();

        insertTopNsNode(copy0, c_isNull);
        insertTopNsNode(copy1, c_isIn);

        Vector last = (Vector) copy0.lastElement();
        last.set(4, DHTMLConstant.OR);

        conditions.addAll(copy0);
        conditions.addAll(copy1);
        return conditions;
    }

    /**
     * Convert topn condition to IExpression
     *
     * @param ds          the DesignService
     * @param sessionId    sessionID
     * @param rptSetId    reportsetID
     * @param rptName     reportName
     * @param subRptKey   current report key, main report or subreport key
     * @param comName     componentName
     * @param valueList   the value list, if the last element is boolean object, the <code>isnull</code>
     *                    condition will be added
     * @param col         the column name
     * @return IExpression
     * @throws Exception
     */
    public static IExpression getTopNIExpression(final DesignService ds,
                                                 final String sessionId,
                                                 final String rptSetId,
                                                 final String rptName,
                                                 final String subRptKey,
                                                 final String comName,
                                                 final Vector valueList,
                                                 String col) throws Exception {
        // Builds a filter from the values picked for a TopN component and ANDs it with the
        // component's existing expression. colType marks whether the column is a formula; the
        // string is passed unchanged to FilterCondition. valueList must hold at least one element,
        // because its last element is read without a size check.
        String dataSetId = getDatasetIdByComName(ds, rptSetId, rptName, subRptKey, comName);
        String colType = null;
        if (ds.isFormula(rptSetId, dataSetId, col)) {
            colType = "formula";
        } else {
            colType = "dbfiled";
        }
        //add isnull check
        int lastIdx = valueList.size() - 1;
        Object lastObj = valueList.get(lastIdx);
        Vector conditions = new Vector();
        // A trailing Boolean means nulls are included. It is removed from the caller's vector, and
        // the isnull condition is chained with OR when values remain and with END otherwise.
        // Example: ["A", "B", TRUE] gives isnull OR in("A", "B").
        if (lastObj instanceof Boolean) {
            valueList.remove(lastIdx);
            FilterCondition nul = new FilterCondition(col, "isnull", "", (valueList.size() > 0 ? "OR" : "END"), colType);
            conditions.add(nul);
        }

        if (valueList.size() > 0) {
            String datasetId = getDatasetIdByComName(ds, rptSetId, rptName, subRptKey, comName);
            //the valueList may be Boolean type, in such case, can't use IN condition.
            int sqlType = ds.getResourceSqlTypeForDataset(rptSetId, rptName, datasetId, col, subRptKey);
            boolean isBoolean = DataTools.isBooleanSQLType(sqlType);

            // A single IN condition needs its values as Strings, because toArray into a String[]
            // requires every element to be a String.
            if (!isBoolean) {
                FilterCondition in = new FilterCondition(col, "in", valueList.toArray(new String[0]), "END", colType);
                conditions.add(in);
            } else {
                //boolean type filtering: one equality condition per value
                for (int i = 0; i < valueList.size(); i++) {
                    FilterCondition bf = new FilterCondition(col, "eq", valueList.get(i),
                            i == valueList.size() - 1 ? "END" : "OR", colType);
                    conditions.add(bf);
                }
            }
        }
        // Null when nulls were not requested and no values remain.
        IExpression temp = conditions.size() > 0 ? FilterToolkit.getFilterExpression(conditions) : null;

        // The existing expression is kept. It is returned alone when nothing new was built,
        // otherwise combined with the new filter by AND.
        IExpression oldExp = getExpression(ds, rptSetId, rptName, subRptKey, comName);
        if (oldExp != null) {
            if (temp == null) {
                return oldExp;
            } else {
                return FilterToolkit.createBinaryLogicExpression(oldExp, temp, "AND");
            }
        }
        return temp;
    }

    // Loads the component's current expression into a temporary BSFilterEditor and flattens its
    // condition tree into rows. It returns null when the editor has no root condition, and also
    // when any exception occurs, which is logged. The editor is destroyed on both normal return
    // paths.
    public static Vector getFilterConditions(DesignService ds,
                                             final String sessionId,
                                             final String rptSetId,
                                             final String rptName,
                                             final String engineKey,
                                             final String comName) {
        DHTMLService service = DHTMLService.getInstance();
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        try {
            IExpression oldExp = getExpression(service.ds, rptSetId, rptName, engineKey, comName);
            String[][] columns = BSFilterScene.buildColumnList(sessionId, rptSetId, rptName, engineKey, comName);
            BSFilterEditor editor = new BSFilterEditor(dSession.getSceneContainer(), columns, oldExp, rptSetId, rptName, engineKey, comName);
            Condition root = editor.getNormalModeEditor().getRootCondition();
            if (root != null) {
                Vector ve = new Vector();
                __buildCondition(ve, root);
                editor.destroy();
                return ve;
            }
            editor.destroy();
            return null;
        } catch (Exception e) {
            if (JDLog.isError(3)) {
                JDLog.error(3, 3910017, e);
            }
        }

        return null;
    }


    // Row layout: index 0 is empty, index 1 is the column, index 2 the operator name, index 3 the
    // value, and index 4 the connector. Each row gets END as its connector, whatever logic group
    // it came from.
    private static void ___buildCondition(Vector ve, Condition con) {
        Vector vv = new Vector();
        vv.add("");
        vv.add(con.getColumn());
        vv.add(__getFilterOP(con));
        vv.add(__getFilterValue(con));
        vv.add("END");
        ve.add(vv);
    }

    // Each entry of the values vector is a String[] whose element 0 is used. One entry gives a
    // plain String, several give a String[], and none, or a null vector, gives null. Example:
    // [{"10"}, {"20"}] becomes {"10", "20"}.
    private static Object __getFilterValue(Condition con) {
        Vector v = con.getValues();
        if (v != null) {
            int size = v.size();
            Object _v;
            if (size == 1) {
                _v = v.get(0);
                return ((String[]) _v)[0];
            } else if (size > 1) {
                String[] re = new String[size];
                for (int i = 0; i < size; i++) {
                    String[] vv = (String[]) v.get(i);
                    re[i] = vv[0];
                }
                return re;
            }
            return null;
        }
        return null;
    }

    // Maps the condition's operator code to the operator names used in filter rows; any code not
    // listed, such as 12 or 13, maps to null.
    private static String __getFilterOP(Condition con) {
        switch (con.get_operate()) {
            case 4:
                return "eq";
            case 5:
                return "gt";
            case 6:
                return "geq";
            case 7:
                return "lt";
            case 8:
                return "leq";
            case 9:
                return "neq";
            case 10:
                return "in";
            case 11:
                return "notin";
            case 14:
                return "between";
            case 15:
                return "notbetween";
            case 16:
                return "isnull";
            case 17:
                return "isnotnull";
            default:
                return null;
        }
    }

    // Depth-first: a logic group contributes only its leaf conditions, in child order, and the
    // group's own AND/OR is not recorded.
    private static void __buildCondition(Vector ve, Condition con) {
        if (con.isLogicGroup()) {
            for (int i = 0; i < con.childrenSize(); i++) {
                Condition _con = con.getChild(i);
                __buildCondition(ve, _con);
            }
        } else {
            ___buildCondition(ve, con);
        }
    }

    //后台此接口直接取得排序信息
	/*应界面需要，里面加入了 一些处理，排序信息需要从组或者主表中取得 ，不是只有crosstab中取得
    */
    public static String[][] getSortConditions(DesignService ds,
                                               String sessionId,
                                               String rptSetId,
                                               String rptName,
                                               String subRptKey,
                                               String comName) throws JRScheduleException {

        // A subreport is looked up by its key; otherwise the main report is taken from the report
        // set by name. The component is then resolved by name, and its type decides where the sort
        // settings come from.
        String[][] re = null;
        JetRptReport rpt = null;
        if (subRptKey != null) {
            rpt = ds.getReport(rptSetId, rptName, subRptKey);
        } else {
            JetRptReportSet rptSet = ds.getReportSetById(rptSetId);
            rpt = rptSet.getReport(rptName);
        }
        JetRptObject comp = getComponentByName(rpt, comName);

        try {
            // For a crosstab header field, an empty orderby or a sortOrder of 3 means no sort, 0
            // means ascending, and any other code means descending. Example: orderby "Region" with
            // sortOrder 1 gives {{"Region", DESCENDING}}.
            if (comp instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField temfld = (JetRptCTHdDBField) comp;
                int sortOrders = temfld.sortOrder.get();
                String sortBy = temfld.orderby.get();

                if (sortBy.equals("") || sortOrders == 3) {//sort none
                    return null;
                }

                String sortOrder = sortOrders == 0 ? DHTMLConstant.ASCENDING : DHTMLConstant.DESCENDING;
                re = new String[][]{{sortBy, sortOrder}};
            } else if (comp instanceof JetRptGroupPanel) {
                JetRptGroupPanel panel = (JetRptGroupPanel) comp;
                Vector orderBy = panel.sortBy.get();
                Vector order = panel.sortOrder.get();
                if (orderBy == null) {
                    return null;
                }
                int size = orderBy.size();

                if (size == 0) {
                    return null;
                }
                String sort[][] = new String[size][2];
                for (int i = 0; i < size; i++) {
                    sort[i][0] = (String) orderBy.get(i);
                    sort[i][1] = ((String) order.get(i)).equalsIgnoreCase("ASCENDING") ? DHTMLConstant.ASCENDING :
                            DHTMLConstant.DESCENDING;
                }
                re = sort;
            } else if (comp instanceof JetRptSectionObject || comp instanceof JetRptNewTable) {
                // Sections and new tables take their sorts from the design service's sort
                // container; an order of 0 means ascending.
                JetRptSortContainer sorts = ds.getSortContainerForBrowseAction(rptSetId, rptName, subRptKey, comName);
                if (sorts == null || sorts.size() == 0) {
                    return null;
                }

                Vector vector = sorts.getChildren();
                String sort[][] = new String[vector.size()][2];
                JetRptSort item;
                for (int i = 0; i < vector.size(); i++) {
                    item = (JetRptSort) vector.get(i);
                    sort[i][0] = item.getColumn();
                    sort[i][1] = item.getOrder() == 0 ? DHTMLConstant.ASCENDING : DHTMLConstant.DESCENDING;
                }
                re = sort;
            } else {
                // Other components derive sort conditions from their browse expression. A
                // ConditionException is logged and rethrown wrapped in a JDException.
                IExpression exp = getExpression(ds, rptSetId, rptName, subRptKey, comName);
                if (exp != null) {
                    try {
                        re = DExpression.toSortConditions(exp);
                    } catch (ConditionException e1) {
                        if (JDLog.isError(2)) {
                            JDLog.error(2, e1);
                        }

                        throw new JDException(e1);
                    }
                }
            }
            // Drops every pair whose column checkCanSort rejects and keeps the rest in order.
            // Example: {{"A", asc}, {"B", desc}} with only B sortable becomes {{"B", desc}}. If
            // every pair is dropped, the result is an empty array, not null.
            if (re != null) {
                Vector ve = new Vector();
                for (int i = 0; i < re.length; i++) {
                    String col = re[i][0];
                    boolean canSort = checkCanSort(ds, sessionId, rptSetId, subRptKey, rptName, comName, col);
                    if (canSort) {
                        ve.add(re[i]);
                    }
                }
                String[][] res = new String[ve.size()][2];
                for (int i = 0; i < ve.size(); i++) {
                    res[i] = (String[]) ve.get(i);
                }
                re = res;
            }
            return re;
        } catch (Exception e) {
            // Any exception inside the try is logged and turned into a null result, while report
            // lookup failures before the try propagate as JRScheduleException.
            if (JDLog.isError(3)) {
                JDLog.error(3, 3910234, e);
            }
        }
        return null;
    }


    // Returns 0 when the column is sorted ascending, 1 when it is sorted descending, and 2 when it
    // is not sorted, when there are no sort conditions, or when the lookup threw. The column is
    // matched without regard to case.
    public static int getSortColState(DesignService ds,
                                      String sessionid,
                                      String rptSetId,
                                      String rptName,
                                      String subRptKey,
                                      String comName,
                                      String column) {
        String[][] tem = null;
        try {
            tem = getSortConditions(ds, sessionid, rptSetId, rptName, subRptKey, comName);
        } catch (JRScheduleException e) {
            if (JDLog.isError(3)) {
                JDLog.error(3, e);
            }
        }
        if (tem != null)
            for (int i = 0; i < tem.length; i++) {
                if (tem[i][0].equalsIgnoreCase(column)) {
                    return tem[i][1].equalsIgnoreCase(DHTMLConstant.ASCENDING) ? 0 : 1;
                }
            }
        else
            return 2;
        return 2;
    }


    // Resolves the component the same way getSortConditions does and returns its dataset name,
    // which serves as the dataset id.
    public static String getDatasetIdByComName(DesignService ds,
                                               String rptSetId,
                                               String rptName,
                                               String subRptKey,
                                               String comName) throws JRScheduleException {
        JetRptReport rpt = null;
        if (subRptKey != null) {
            rpt = ds.getReport(rptSetId, rptName, subRptKey);
        } else {
            JetRptReportSet rptSet = ds.getReportSetById(rptSetId);
            rpt = rptSet.getReport(rptName);
        }
        JetRptObject comp = getComponentByName(rpt, comName);
        String datasetId = getDataSet(comp);

        return datasetId;
    }

    // Two checks must both pass: the component must be listed among the report's sort components,
    // and the column must appear in the first column of the sortable mapping names. The argument
    // order here puts subRptKey before rptName, unlike checkCanFilter.
    public static boolean checkCanSort(DesignService ds,
                                       String sessionId,
                                       String rptSetId,
                                       String subRptKey,
                                       String rptName,
                                       String comName,
                                       String col) throws JRScheduleException {

        DHTMLService service = DHTMLService.getInstance();

        String[] comps = service.getDHTMLDataInfo().getSortComponents(rptSetId, rptName, subRptKey);
        if (!isInVector(comps, comName)) {
            return false;
        }

        String[][] re = DisplayNames.
                getCanSortMappingNamesAndDisplayNames(sessionId, rptSetId, rptName, subRptKey, comName, false);

        return isInVector(re, col, 0);
    }


    // When fromDataset is true, comName names a dataset and is used directly as its id; otherwise
    // the dataset is resolved from the component. BLOB columns, array columns and null names are
    // dropped. A null source list gives null, and a list where nothing survives gives an empty
    // array.
    public static String[] getMappingNames(DesignService ds,
                                           String rptSetId,
                                           String rptName,
                                           String comName,
                                           String subRptKey,
                                           boolean fromDataset) throws JRScheduleException {
        String datasetId = null;
        String[] re;
        if (fromDataset) {
            re = ds.getMappingNamesInDataSet(rptSetId, rptName, comName, subRptKey);
            datasetId = comName;
        } else {
            re = ds.getMappingNamesInComponent(rptSetId, rptName, comName, subRptKey);
            datasetId = getDatasetIdByComName(ds, rptSetId, rptName, subRptKey, comName);
        }
        if (re == null) {
            return null;
        }

        Vector vre = new Vector();
        for (int i = 0; i < re.length; i++) {
            int type = ds.getResourceSqlTypeForDataset(rptSetId, rptName, datasetId, re[i], subRptKey);
            boolean isArray = ds.isArray(rptSetId, rptName, datasetId, re[i], subRptKey);
            if (type != java.sql.Types.BLOB && !isArray && re[i] != null) {
                vre.add(re[i]);
            }
        }
        if (vre.size() == 0) {
            return new String[0];
        }
        re = new String[vre.size()];
        return (String[]) vre.toArray(re);
    }


    // The column must appear in the first column of the filterable mapping names that DisplayNames
    // returns for this component.
    public static boolean checkCanFilter(DesignService ds,
                                         String sessionId,
                                         String rptSetId,
                                         String rptName,
                                         String subRptKey,
                                         String comName,
                                         String col) throws JRScheduleException {

        String[][] re = DisplayNames.
                getCanFilterMappingNamesAndDisplayNames(sessionId, rptSetId, rptName, subRptKey, comName, false);

        return isInVector(re, col, 0);
    }

    // Compares only position idx of each row, skipping null rows, rows too short to have that
    // position, and null cells; the match is exact and case-sensitive.
    private static boolean isInVector(String[][] ve, String str, int idx) {
        if (ve == null || ve.length == 0) {
            return false;
        }
        for (int i = 0; i < ve.length; i++) {
            if (ve[i] != null && ve[i].length > idx && ve[i][idx] != null && ve[i][idx].equals(str)) {
                return true;
            }
        }
        return false;
    }

    // Exact, case-sensitive match; null entries are skipped, and a null str never matches because
    // equals(null) is false.
    public static boolean isInVector(String[] ve, String str) {
        if (ve == null || ve.length == 0) {
            return false;
        }
        for (int i = 0; i < ve.length; i++) {
            if (ve[i] != null && ve[i].equals(str)) {
                return true;
            }
        }
        return false;
    }

    // Every element is cast to String, so the vector must hold only Strings or nulls.
    public static boolean isInVector(Vector ve, String str) {
        if (ve == null || ve.size() == 0) {
            return false;
        }
        String tem = null;
        for (int i = 0; i < ve.size(); i++) {
            tem = (String) ve.get(i);
            if (tem != null && tem.equals(str)) {
                return true;
            }
        }
        return false;
    }


    // The column must first be one of the report's database field mapping names, and only then is
    // the filter check applied.
    public static boolean checkCanSearch(DesignService ds,
                                         String sessionId,
                                         String rptSetId,
                                         String rptName,
                                         String subRptKey,
                                         String comName,
                                         String col) throws JRScheduleException {

        Vector usedColumns = ds.getRptDbFieldMappingNames(rptSetId, rptName, subRptKey);
        if (!isInVector(usedColumns, col)) {
            return false;
        }
        return checkCanFilter(ds, sessionId, rptSetId, rptName, subRptKey, comName, col);
    }

    // Builds a temporary editor over the component's current expression, asks whether any
    // condition targets the column, and destroys the editor; any exception gives false.
    public static boolean checkCanFilterClear(DesignService ds,
                                              String sessionId,
                                              String rptSetId,
                                              String rptName,
                                              String subRptKey,
                                              String comName,
                                              String col) {
        try {
            IExpression exp = getExpression(ds, rptSetId, rptName, subRptKey, comName);
            DHTMLService service = DHTMLService.getInstance();
            DHTMLSession dSession = service.getDHTMLSession(sessionId);
            UISceneContainer sceneContainer = dSession.getSceneContainer();
            String[][] columns = BSFilterScene.buildColumnList(sessionId, rptSetId, rptName, subRptKey, comName);
            BSFilterEditor editor = new BSFilterEditor(sceneContainer, columns, exp, rptSetId, rptName, subRptKey, comName);
            boolean b = editor.haveColumnCondition(col);
            editor.destroy();
            return b;
        } catch (Exception e) {
            return false;
        }
    }

    // Loads the current expression into an editor, removes every condition on the column, and
    // returns the rebuilt expression. Exceptions propagate to the caller.
    public static IExpression filterClearByCol(DesignService ds,
                                               String sessionId,
                                               String rptSetId,
                                               String rptName,
                                               String engineKey,
                                               String comName,
                                               String col) throws Exception {
        IExpression exp = getExpression(ds, rptSetId, rptName, engineKey, comName);

        DHTMLService service = DHTMLService.getInstance();
        DHTMLSession dSession = service.getDHTMLSession(sessionId);
        UISceneContainer sceneContainer = dSession.getSceneContainer();
        String[][] columns = BSFilterScene.buildColumnList(sessionId, rptSetId, rptName, engineKey, comName);
        BSFilterEditor editor = new BSFilterEditor(sceneContainer, columns, exp, rptSetId, rptName, engineKey, comName);

        editor.removeColumn(col);

        IExpression rexp = editor.toIExpression();

        editor.destroy();

        return rexp;
    }


    // Only data containers and datasets have a browse expression. Any other object, including a
    // name that resolves to null, gives null, since instanceof is false for null.
    public static IExpression getExpression(DesignService ds,
                                            String rptSetId,
                                            String rptName,
                                            String engineKey,
                                            String comName) throws JRScheduleException {
        JetRptObject rptObj = ds.getReport(rptSetId, rptName, engineKey);
        JetRptObject comp = getComponentByName(rptObj, comName);
        if (!(comp instanceof JetRptDataContainer) && !(comp instanceof JetRptDataSet)) {
            return null; //a new table can't get filtercondition
        }

        IExpression exp = ds.getIExpressionForBrowseAction(rptSetId, rptName, engineKey, comName);


        return exp;
    }

    // Throws on every call, so no caller can obtain a dataset value list through this method.
    public static int getDatasetValuesList(DesignService ds, String sessionId, String rptSetId, String rptName,
                                           String subRptKey, String datasetName, String column, int index, int size, List result) {
        throw new UnsupportedOperationException("The method will not be invoked.");
    }

    /**
     * Get column value list for a component. </p>
     * return: the row number in the whole list, return -1 if error happened. </p>
     * result:store the return value in the list
     */
    public static int getComponentValuesList(DesignService ds,
                                             String sessionId,
                                             String rptSetId,
                                             String rptName,
                                             String subRptKey,
                                             String comName,
                                             String column,
                                             int index,
                                             int size,
                                             List result, boolean isCurrent) {
        // The service list puts a marker string at index 0 and the total value count, as a string,
        // at index 1, followed by the values themselves. The result list is cleared before any
        // case is decided, so stale entries never survive a call that gets that far. Any Throwable
        // is logged and gives -1.
        try {
            List tem = null;
            if (isCurrent) {
                tem = ds.getCurrentValueListForComp(rptSetId, rptName, comName, column, index, size, subRptKey);
            } else {
                tem = ds.getOriginalValueListForComp(rptSetId, rptName, comName, column, index, size, subRptKey);
            }

            result.clear();

            if (tem == null || tem.size() < 2/* fName */) {
                return -1;
            } else if (tem.get(0).equals("0") && index != 0) {//反回起始位置为0的值及长度

                return getComponentValuesList(ds, sessionId, rptSetId, rptName, subRptKey, comName, column, 0, size, result, isCurrent);
            } else {
                // A list holding only the count has no values for this page. The requested index
                // is returned as is when it lies inside the count or when either the index or the
                // count is 0.
                if (tem.size() == 2/*only fName*/) {
                    int fSize = Integer.parseInt((String) tem.get(1));

                    if (index < fSize || index == 0 || fSize == 0) {
                        return index;
                    } else {
                        // Index is past the end, so the lookup is retried at the last full page.
                        // Example: fSize 25, size 10, index 30 gives 15. The value is clamped at 0
                        // when size exceeds the count.
                        index = fSize - size;
                        if (index < 0) {
                            index = 0;
                        }
                        return getComponentValuesList(ds, sessionId, rptSetId, rptName, subRptKey, comName, column, index, size, result, isCurrent);
                    }
                } else {
                    // Values start at index 2 and are copied in order, and the requested index is
                    // returned as the page start.
                    for (int i = 2; i < tem.size(); i++) {
                        result.add(tem.get(i));
                    }
                }
            }
            //return all index value

            return index;
        } catch (Throwable e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            return -1;
        }
    }


    // Delegates to APIUtil with no filtering.
    public static String[][] getSupportedEncoding() {
        return APIUtil.getSupportedEncodings();
    }

    /**
     * add filter info into current dhtml rpt set
     * hashtable: tablename,array(depth,column,OP,value)
     */
    public static void pushFilterParam(DHTMLRptSet dRptSet, Hashtable hfltparam) {
        // Appends the table to the report set's filter list, creating an ArrayList when none
        // exists. The list is stored back so that a newly created one is kept. Duplicates are
        // allowed, and the push order is preserved.
        List filterParamList = null;
        filterParamList = dRptSet.getFilterParam();
        if (filterParamList == null) {
            filterParamList = new java.util.ArrayList();
        }
        filterParamList.add(hfltparam);

        dRptSet.setFilterParam(filterParamList);
    }

    /**
     * get all the filter param
     */
    public static List getAllFilterParam(DHTMLRptSet dRptSet) {
        // Returns the stored list as is. pushFilterParam handles a null list, so callers should
        // handle one too.
        return dRptSet.getFilterParam();
    }


    /**
     * add sort info into current dhtml rptset
     * hashtable: tablename,column,order
     */
    public static void pushSortParam(DHTMLRptSet dRptSet, Hashtable hsortparam) {
        // Same append-and-store pattern as pushFilterParam, applied to the sort list.
        List sortParamList = null;
        sortParamList = dRptSet.getSortParam();
        if (sortParamList == null) {
            sortParamList = new java.util.ArrayList();
        }
        sortParamList.add(hsortparam);

        dRptSet.setSortParam(sortParamList);
    }

    /**
     * get all the sort param
     */
    public static List getAllSortParam(DHTMLRptSet dRptSet) {
        // Returns the stored sort list as is, which may be null in the same way as the filter
        // list.
        return dRptSet.getSortParam();
    }


    // Climbs from compobj, including the object itself, to the nearest section object, new table
    // or report. If that object's type name exactly matches an entry in comnamearr, it searches
    // beneath it for a field bound to bindCol; the result is true only when such a field is found.
    public static boolean checkCanDoFilterByComponent(JetRptObject compobj,
                                                      JetRptObject returnobj,
                                                      String bindCol,
                                                      String[] comnamearr) {
        boolean bExist = false;
        boolean foundflag = false;

        JetRptObject tmpobj;
        // The empty loop body is intended: the for header does all the climbing.
        for (tmpobj = compobj; !(tmpobj instanceof JetRptSectionObject) &&
                !(tmpobj instanceof JetRptNewTable) &&
                !(tmpobj instanceof JetRptReport); tmpobj = (JetRptObject) tmpobj.getParent()) {

        }

        String tmpname = getComponentTypeString(tmpobj);

        if (JDLog.isAd()) {
            JDLog.print("tmpname=" + tmpname);
        }

        // Names are compared exactly and case-sensitively, unlike the case-insensitive matching in
        // convertComponentType.
        for (int i = 0; i < comnamearr.length; i++) {
            if (tmpname.equals(comnamearr[i])) {
                foundflag = findCanDoFilterDBFieldObj(tmpobj, bindCol);
                if (foundflag) {
                    bExist = true;
                    break;

                }
            }
        }

        returnobj = tmpobj;

        return bExist;

    }


    // Depth-first search for any JetRptField whose trimmed column name equals the trimmed bindcol;
    // for example, " Region " matches "Region". A null object gives false, and every child is cast
    // to JetRptObject.
    public static boolean findCanDoFilterDBFieldObj(JetRptObject aSecOrNewTable,
                                                    String bindcol) {
        Vector children = null;

        if (aSecOrNewTable != null) {
            children = aSecOrNewTable.getChildren();

            JetRptObject child = null;
            boolean foundflag = false;
            String columnname;

            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    child = (JetRptObject) children.elementAt(i);

                    if (child instanceof JetRptField) {
                        columnname = ((JetRptField) child).getColumnName(null);
                        if (columnname != null && bindcol != null &&
                                bindcol.trim().equals(columnname.trim())) {
                            foundflag = true;
                            return foundflag;
                        }

                    }
                    // Fields are searched as well as containers, so a match nested under a field
                    // is also found.
                    if (findCanDoFilterDBFieldObj(child, bindcol)) {
                        foundflag = true;
                        return foundflag;
                    }
                }

                return foundflag;
            } else {
                return foundflag;

            }
        } else {
            return false;

        }

    }


    /**
     * This function is to tip user that the selected component can't add the label.
     * now DHTML only could add the special_sqlstatement label because only this type has the bloblelement. make dhtml work correct,
     * we should disable user add this type label and tip him.
     */
    public static void checkAddLableAvailability(String compType, String sessionId, String rptSetId, JRObjectResult dsobj) throws AlertMessage, JRScheduleException {
        // Only the special_sqlstatement type is checked. It returns quietly when the template has
        // no dataset or the design service knows no query category, and it raises an AlertMessage
        // only for a hierarchical query.
        if (compType.equals("special_sqlstatement")) {

            DSTemplatible tp = dsobj.getTemplate();
            DataSet dataset = ReportTools.getDataSet((JetRptObject) tp);

            if (dataset == null) {
                return;
            }
            String dataSourceName = dataset.getDataSourceName();
            String queryName = dataset.getQueryName();
            QueryCategory qc = DHTMLService.getInstance().ds.getQueryCategory(rptSetId, dataSourceName, queryName);

            if (qc == null) {
                return;
            }
            if (qc.isHDS()) {
                String message = WebActLogic.getMsgFactory(sessionId, rptSetId, DHTMLService.getInstance()).getMessage("31012822");//Temporarily, the hierarchical data set can not support a multiple column label, please select others.
                throw new AlertMessage(sessionId, rptSetId, message);
            }
        }

    }

    // Pictures, fields and maps read their DetailTargetFrame property; any other template type
    // gets an empty target. An empty target falls back to "_blank" for popup links and to "_self"
    // otherwise.
    public static String getGoToDetailTarget(JRObjectResult dsObj, boolean popupLink) {
        String defaultTarget = popupLink ? "_blank" : "_self";
        DSTemplatible obj = dsObj.getTemplate();
        String target = null;
        if (obj instanceof JetRptPicture) {
            JetStringList list = (JetStringList) ((JetRptPicture) obj).getPropertyByName("DetailTargetFrame");
            target = list.get();
        } else if (obj instanceof JetRptField) {
            JetStringList list = (JetStringList) ((JetRptField) obj).getPropertyByName("DetailTargetFrame");
            target = list.get();
        } else if (obj instanceof JetRptMap) {
            JetStringList list = (JetStringList) ((JetRptMap) obj).getPropertyByName("DetailTargetFrame");
            target = list.get();
        } else {
            target = "";
        }
        if (target.equals("")) {
            return defaultTarget;
        } else {
            return target;
        }
    }

    // Picks the default frame from the popup flag, then applies the frame rules of the private
    // overload.
    public static String getLinkTarget(JRObjectResult dsObj, boolean popupLink) {
        String defaultTarget = popupLink ? "_blank" : "_self";
        return getLinkTarget(dsObj, defaultTarget);
    }

    // Unlike getGoToDetailTarget, an unsupported template gives "" rather than the default. A link
    // whose type is 3 always opens in "_self", whatever frame is configured.
    private static String getLinkTarget(JRObjectResult dsObj, String defaultTarget) {
        DSTemplatible obj = dsObj.getTemplate();
        JetEnumeration targetFrame = null;
        JetString cusTargetFrame = null;
        JetLink link = null;
        if (obj instanceof JetRptPicture) {
            link = ((JetRptPicture) obj).getLinkProperty();
            targetFrame = ((JetRptPicture) obj).linkURLTargetFrame;
            cusTargetFrame = ((JetRptPicture) obj).cusTargetFrame;
        } else if (obj instanceof JetRptField) {
            link = ((JetRptField) obj).getLinkProperty();
            targetFrame = ((JetRptField) obj).linkURLTargetFrame;
            cusTargetFrame = ((JetRptField) obj).cusTargetFrame;
        } else if (obj instanceof JetRptArea) {
            link = ((JetRptArea) obj).getLinkProperty();
            // For some templates, this property can be assigned to null
            targetFrame = (JetEnumeration) dsObj.getPropertyByName("LinkURLTargetFrame");
            cusTargetFrame = (JetString) dsObj.getPropertyByName("CusTargetFrame");
        } else {
            return "";
        }

        if (link != null) {
            if (link.getLinkType() == 3) {
                return "_self";
            }
        }

        // With no frame property, the default chosen from the popup flag is used.
        if (targetFrame == null) {
            return defaultTarget;
        }

        // Codes 0 to 3 map to fixed frame names; for example, 1 gives "_parent". Code 4 uses the
        // default, and code 5 returns the custom CusTargetFrame string. Any other code gives "".
        switch (targetFrame.intValue()) {
            case 0:
                return "_blank";
            case 1:
                return "_parent";
            case 2:
                return "_self";
            case 3:
                return "_top";
            case 4:
                return defaultTarget;
            case 5:
                return cusTargetFrame.get();
            default:
                return "";
        }
    }


    // Describes a component as a type code followed by column lists. Tables and new tables give 2
    // and their group column names; crosstabs give 0, the X-header columns and the other header
    // columns; charts give 1, the category and the series. Example: a crosstab with X field "Year"
    // and row field "Region" gives [0, ["Year"], ["Region"]]. A missing component or an
    // unsupported type gives an empty vector.
    public static Vector getComponentStructure(JetRptReport rpt, String comName) {
        Vector retVector = new Vector();
        JetRptObject obj = getComponentByName(rpt, comName);
        if (obj == null) {
            return retVector;
        }

        if (obj instanceof JetRptTable) {
            Vector grps = new Vector();
            // Collects the names of the table's group panels at any depth and then resolves each
            // name again under the table to read its bound column.
            getSubComponents(grps, obj, new String[]{"GroupPanel"});

            Vector<String> groups = new Vector();
            for (Object group : grps) {
                groups.add(((JetRptGroupPanel) getComponentByName(obj, (String) group)).blColumnName.get());
            }
            // A table is described even when it has no groups, giving [2, []], whereas crosstabs
            // and charts with no columns give an empty vector.
            retVector.add(new Integer(2));
            retVector.add(groups);
        } else if (obj instanceof JetRptCTCrossTab) {
            Vector children = ((JetRptCTCrossTab) obj).getChildren();
            Vector cols = new Vector();
            Vector rows = new Vector();
            for (Object child : children) {
                if (child instanceof JetRptCTHdDBField) {
                    JetRptCTHdDBField field = (JetRptCTHdDBField) child;
                    // The header flag is read directly from the field, and every header field
                    // lands in either cols or rows.
                    if (field.bNIsXHeader) {
                        cols.add(field.blColumnName.get());
                    } else {
                        rows.add(field.blColumnName.get());
                    }
                }
            }
            if (cols.size() > 0 || rows.size() > 0) {
                retVector.add(new Integer(0));
                retVector.add(cols);
                retVector.add(rows);
            }
        } else if (obj instanceof JetRptChartPlatform) {
            ChartDefinition chartInfo = ((JetRptChartPlatform) obj).getChartDefinition();
            String catStr = chartInfo.getCategory();
            String serStr = chartInfo.getSeries();
            Vector cateVector = new Vector();
            Vector seriVector = new Vector();
            // A null category or series is left out, so a chart with neither produces no entry at
            // all.
            if (catStr != null) cateVector.add(catStr);
            if (serStr != null) seriVector.add(serStr);
            if (cateVector.size() > 0 || seriVector.size() > 0) {
                retVector.add(new Integer(1));
                retVector.add(cateVector);
                retVector.add(seriVector);
            }
        } else if (obj instanceof JetRptNewTable) {
            // The new table supplies its group panels directly, in the order getGroupPanels
            // returns them, with no name lookup.
            Vector grps = ((JetRptNewTable) obj).getGroupPanels();
            Vector<String> groups = new Vector();
            for (Object group : grps) {
                groups.add(((JetRptTableGroup) group).blColumnName.get());
            }
            retVector.add(new Integer(2));
            retVector.add(groups);
        }
        return retVector;
    }

}
