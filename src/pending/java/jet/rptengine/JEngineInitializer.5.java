package jet.rptengine;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;
import java.security.acl.NotOwnerException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.acl.JetPolicy;
import jet.acl.PermissionManager;
import jet.controls.ColumnableMapping;
import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnable;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetVector;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.datastream.RecordLocation;
import jet.exception.UserException;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptPageStart;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParamForm;
import jet.report.JetRptParamLink;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.OnScreenFilter;
import jet.report.SubReportLinks;
import jet.report.chart.JetChartGroupInfo;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValExpCtrlItem;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetFilterQueryInfoProperty;
import jet.report.filter.variable.JetFormulaExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableHeader;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SubReportLogic;
import jet.reportset.JetRptDataSet;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.DashboardEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.SortInfo;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;
import jet.universe.exception.SecurityEntryException;
import jet.universe.tools.QueryInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.RLSTools;
import jet.util.StringTools;
import jet.util.TreeIterater;

/**
 * Collects what a report needs before it runs. It walks report objects and records, for each data
 * container, the column mapping names the data must supply, along with sub-report, link and filter
 * details. Most of that goes into the container's ContainerInfo, held by rptViewCenter.
 */
public class JEngineInitializer implements EngineInitializer, RecordLocation {
    protected ReportViewCenter rptViewCenter;
    /**
     * Every JetRptSubReport met by parseComponent is appended here in walk order. Duplicates are
     * not checked.
     */
    protected Vector vecSubReports = new Vector();
    protected JetUUniverse universe;

    /**
     * Keyed by parameter name from a sub-report's row-level security policy. Only the first
     * sub-report source name seen for a parameter is kept.
     */
    public Hashtable<String, String> paramInSubSec = new Hashtable<>();    //<param, sub-report data source name>

    /**
     * Shared by all instances. It is handed to PermissionManager only when secCxt is null.
     */
    static SecurityData secData;
    /**
     * When null, sub-report permissions are built from the user name and the sub-report's security
     * setting. Otherwise they are built from this context.
     */
    public SecurityContext secCxt = null;

    /**
     * Filled while link main columns are registered. The outer key is "" when no non-inheriting
     * data container is found above the link object. Only business-logic column names are stored,
     * upper-cased.
     */
    protected Hashtable<String, Hashtable<String, String>> linkMainColNameMap = new Hashtable<>(); //<DC name or "", <BL column name, mappingName>>

    /**
     * Keyed by the link object's instance name. Only non-empty links of type 0 or 2 are recorded,
     * and a later object with the same name replaces the earlier one.
     */
    protected Hashtable<String, LinkInfo> htLinkObjectLinkInfos = new Hashtable<>();

    /**
     * Read for data-inheriting charts, keyed by chart instance name, as a Vector of
     * JetRptGroupPanel. With two or more panels, element 0 supplies the series special function
     * and element 1 the category one. With one panel it supplies only the category.
     */
    private Hashtable htInheritChartGroupInfo = new Hashtable();

    /**
     * Walks the object tree rooted at component in the context of container. It registers every
     * column, formula and parameter name the objects refer to via addMappingFld into
     * containerInfo. Nested data containers accepted by checkDataContainerNode are not walked
     * here; they are stacked and parsed afterwards with parseContainer. Filter mapping names are
     * collected only when component is container itself. With bAction true, browse sort and browse
     * filter registration is skipped. A UserException raised during the walk becomes
     * JRScheduleException 225006 carrying the container's name.
     */
    private void parseComponent(JetRptDataContainer parentContainer, ContainerInfo parentContainerInfo, JetRptDataContainer container, ContainerInfo containerInfo, JetObject component, boolean bAction) throws JRScheduleException, JRStopEngineException {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, this.name() + " JEngineInitializer.parseComponent...begin*************. " + "(For component = " + EngineTools.printObject(component) + ", " + "container = " + EngineTools.printContainerInfor(container) + ", " + "parentContainer = " + EngineTools.printContainerInfor(parentContainer) + ")");
        }
        // When containerInfo is not passed, container must be non-null so its info can be looked
        // up by instance name.
        if (containerInfo == null) {
            containerInfo = this.rptViewCenter.getContainerInfo(container.getInstName());
        }
        // Stays null when there is no parent container. Code below that needs the parent then
        // falls back to containerInfo or takes it as it is.
        if (parentContainerInfo == null) {
            parentContainerInfo = parentContainer == null ? null : this.rptViewCenter.getContainerInfo(parentContainer.getInstName());
        }
        // May be null. A null data set makes first-check validation fail (225018 below) and skips
        // filter-control mapping collection.
        JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
        // Nested data containers found during the walk. They are popped after the walk, so they
        // are parsed in reverse order of discovery.
        Stack containerStack = new Stack();
        TreeIterater iterater = new TreeIterater(component, false);
        // Both may be null. When needed they are created and stored back on containerInfo.
        Vector subCols = containerInfo.getSubCols();
        Vector subRptInstNames = containerInfo.getSubRptInstNames();
        boolean bEditable = this.isEditable();
        JetObject o = null;
        try {
            // Timing values are meaningful only when trace level 5 is on.
            long bT = 0;
            long cT = 0;
            if (JRLog.isTrace(5)) {
                bT = System.currentTimeMillis();
            }
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent when do iterater begin...  root = " + EngineTools.printObject(component));
            }
            // next() returns null when the tree is exhausted. That leaves o null after the loop.
            while ((o = (JetObject)iterater.next()) != null) {
                // Outside a dashboard, each filter entry gets its runtime column name. Entries of
                // resource type 0 use their column name directly. Others go through the business
                // logic, whose node for the BL column name must be a DataElementInfo, to its
                // reference mapping name. The control's children are never walked.
                if (o instanceof JetRptFilterControl) {

                    DashboardEnv dashboardEnv = this.getRptSetEngine().getDashboardEnv();
                    if (dashboardEnv == null)
                    {
                        JetRptFilterControl fc = (JetRptFilterControl)o;
                        List<OnScreenFilter.OSFEntry> entries = fc.getFilterEntries();
                        for (OnScreenFilter.OSFEntry entry : entries) {

                            if (entry.getDataResourceType() == 0)
                            {
                                entry.setRuntimeColumnName(entry.getColumnName());
                            }
                            else
                            {
                                JBusinessLogic bl = this.getBusinessLogic(entry.getDataSourceName(), entry.getQueryName(), entry.getDataResourceType());
                                BLNode blnode = bl.get(entry.getBLColumnName());
                                String runName = ((DataElementInfo)blnode).getRefMappingName();
                                entry.setRuntimeColumnName(runName);
                            }
                        }
                    }
                    iterater.skipBranch();
                    continue;
                }
                // Parameter forms are only recorded by name. Their children are not walked.
                if (o instanceof JetRptParamForm) {
                    this.rptViewCenter.addParamFormInstName(((JetRptParamForm)o).getInstName());
                    iterater.skipBranch();
                    continue;
                }
                // A reference parameter field is skipped, but without skipBranch, so its children
                // are still visited.
                if (o instanceof JetRptRefParameterField) continue;
                boolean bDC = false;
                boolean bRootDC = false;
                // The root container is always listed in includingDC and flagged bRootDC. A nested
                // container that checkDataContainerNode accepts is deferred with its subtree
                // skipped. A rejected one is walked inline as part of this container and listed
                // unless it is a section.
                if (o instanceof JetRptDataContainer) {
                    bDC = true;
                    if (o != container) {
                        if (this.checkDataContainerNode((JetRptDataContainer)o, bAction, false)) {
                            containerStack.push(o);
                            iterater.skipBranch();
                            continue;
                        }
                        if (!(o instanceof JetRptSection)) {
                            containerInfo.includingDC.addElement(((JetRptDataContainer)o).getInstName());
                        }
                    } else {
                        bRootDC = true;
                        containerInfo.includingDC.addElement(((JetRptDataContainer)o).getInstName());
                    }
                }
                // Only in non-editable mode are formula-driven property changes (getChangByF,
                // property ID to mapping name) registered.
                if (!bEditable) {
                    IntKeyHashtable htP = o.getChangByF();
                    if (htP != null) {
                        IntVector ee = htP.keys();
                        if (ee != null) {
                            int propID;
                            int isize = ee.size();
                            Integer key = null;
                            String keyName = null;
                            // The ID of the ColumnName property (DB fields) or RelativeField
                            // property (cross-tab aggregates). When a changed property has this
                            // ID, the object's own runtime column name is also set.
                            if (o instanceof JetRptDBField) {
                                keyName = "ColumnName";
                                key = (Integer)((JetRptDBField)o).getPrimProp().get(keyName);
                            } else if (o instanceof JetRptCTAggInfo) {
                                keyName = "RelativeField";
                                key = (Integer)((JetRptCTAggInfo)o).getPrimProp().get(keyName);
                            }
                            ContainerInfo data = containerInfo;
                            for (int i = 0; i < isize; ++i) {
                                propID = ee.elementAt(i);
                                String mappingName = (String)htP.get(propID);
                                // On the root container, a data control of type 0 resolves against
                                // the parent container's info. data is not reset for later
                                // property IDs once switched.
                                if (bDC) {
                                    int type = ReportTools.getDataContainerLogic((JetRptDataContainer)o).getDataControlType((JetRptDataContainer)o, propID);
                                    if (type == 0 && bRootDC) {
                                        data = parentContainerInfo;
                                    }
                                }
                                String pName = null;
                                if (key != null && key == propID) {
                                    pName = keyName;
                                }
                                // Mapping names are registered upper-cased.
                                String runtimeColName = this.addMappingFld(o, mappingName.toUpperCase(), data, false, pName);
                                // The change is rewritten only when the registered runtime name
                                // differs from the design name, ignoring case.
                                if (o instanceof JetRptObject && !runtimeColName.equalsIgnoreCase(mappingName)) {
                                    ((JetRptObject)o).setChangeBy(propID, runtimeColName);
                                }
                                if (key == null || key != propID) continue;
                                this.setRuntimeColumnName(o, runtimeColName);
                            }
                        }
                    }
                }
                // Work on a shallow copy. Entries removed through values below drop a paired
                // column or BL property from this pass only, while the object keeps its full
                // property table.
                Hashtable props = o.getProperties();
                props = (Hashtable)props.clone();
                // The main column is recorded upper-cased. It is marked as having a data provider
                // on the parent container's info, or on this container's info when there is no
                // parent.
                if (o instanceof JetRptSubReturnValue) {
                    String mainColumn = ((JetRptSubReturnValue)o).sNMainColumn.toUpperCase();
                    this.getSubRptReturnValues().add(mainColumn);
                    JetRptSubReturnValue retv = (JetRptSubReturnValue)o;
                    if (parentContainerInfo == null) {
                        containerInfo.addparamsHasDataProvider(mainColumn);
                    } else {
                        parentContainerInfo.addparamsHasDataProvider(mainColumn);
                    }
                }
                Collection values = props.values();
                JRObjectTemplate linkObj = null;
                List subLinkContainers = null;
                // Fields, pictures and areas can carry links. An area qualifies when it is a
                // default-type area or when its UseDefault flag is off.
                if (o instanceof JetRptField) {
                    subLinkContainers = ((JetRptField)o).getSubLinkContainers();
                    linkObj = (JRObjectTemplate)o;
                } else if (o instanceof JetRptArea) {
                    JetRptArea area1 = (JetRptArea)o;
                    if (area1.isDefaultTypeArea() || !area1.isDefaultTypeArea() && !((JetBoolean)area1.nameToProperty("UseDefault")).booleanValue()) {
                        subLinkContainers = ((JetRptArea)o).getSubLinkContainers();
                        linkObj = (JRObjectTemplate)o;
                    }
                } else if (o instanceof JetRptPicture) {
                    subLinkContainers = ((JetRptPicture)o).getSubLinkContainers();
                    linkObj = (JRObjectTemplate)o;
                }
                if (linkObj != null) {
                    JetLink link = (JetLink)linkObj.getLinkProperty();
                    if (!link.isEmpty() && (link.getLinkType() == 0 || link.getLinkType() == 2)) {
                        this.htLinkObjectLinkInfos.put(((JetRptObject)o).getInstName(), new LinkInfo((JetRptObject)o));
                    }
                }
                // Main columns of sub-report links are registered in this container. Their
                // business-logic mapping names are kept per nearest non-inheriting data container,
                // for later lookup.
                if (subLinkContainers != null && subLinkContainers.size() > 0) {
                    // climb to the nearest data container that does not inherit its data
                    JetObject obj_link;
                    for (obj_link = o; obj_link != null && (!(obj_link instanceof JetRptDataContainer) || ReportTools.isRealDataInherit((JetRptDataContainer)obj_link)); obj_link = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)obj_link, true)) {
                    }
                    // An empty key groups links whose container chain never reaches a
                    // non-inheriting data container.
                    String key = "";
                    if (obj_link != null) {
                        key = obj_link.getInstName();
                    } else if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "Can not find root non-dataInherit data container when collecting mappingName in link report's main column. Link object is: " + EngineTools.printObject(o));
                    }
                    Hashtable<String, String> htBlMappingNameMap = this.linkMainColNameMap.get(key);
                    if (htBlMappingNameMap == null) {
                        htBlMappingNameMap = new Hashtable<>();
                        this.linkMainColNameMap.put(key, htBlMappingNameMap);
                    }
                    boolean isBL = false;
                    // Data resource types 1 and 2 are business-logic sources. For them the BL main
                    // column is used, falling back to the plain main column when it is blank.
                    int type = containerInfo.getDataResourceType();
                    if (type == 2 || type == 1) {
                        isBL = true;
                    }
                    for (int i = 0; i < subLinkContainers.size(); ++i) {
                        JetRptSubLinkContainer lc = (JetRptSubLinkContainer)subLinkContainers.get(i);
                        List subLinks = lc.getSubLinks();
                        for (int j = 0; j < subLinks.size(); ++j) {
                            String mainColumn = null;
                            boolean isBLColName = false;
                            JetRptSubLink sub = (JetRptSubLink)subLinks.get(j);
                            if (!isBL) {
                                mainColumn = sub.sNMainColumn;
                                isBLColName = false;
                            } else {
                                isBLColName = true;
                                mainColumn = sub.blMainColumn.get();
                                if (StringTools.nullOrAllSpaces(mainColumn)) {
                                    mainColumn = sub.sNMainColumn;
                                    isBLColName = false;
                                }
                            }
                            // For cross-tab cells, a main column shaped like "[A][B]" (starts with
                            // "[", ends with "]", contains "][" after the first character) is not
                            // registered. A single "[A]" still is.
                            if (o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) {
                                if (mainColumn.startsWith("[") && mainColumn.endsWith("]") && mainColumn.indexOf("][") > 0) {
                                    JRLog.trace(6, "[CrosstableLink] skip addMappingFld mainColumn=" + mainColumn);
                                    continue;
                                }
                                JRLog.trace(6, "[CrosstableLink] addMappingFld mainColumn=" + mainColumn + " (should be parameter)");
                            }
                            String mappingName = this.addMappingFld(o, mainColumn, containerInfo, isBLColName, null);
                            // Only business-logic column names go into the map, keyed by the
                            // upper-cased column.
                            if (!isBLColName) continue;
                            htBlMappingNameMap.put(mainColumn.toUpperCase(), mappingName);
                        }
                    }
                }
                // Columns used by on-screen filter controls must also be fetched. In a dashboard
                // they come from the dashboard's filter expression for this container; otherwise
                // from the container's own filter controls. A non-zero resource type means a
                // business-logic name.
                if (o instanceof JetRptDataContainer && dataSet != null) {
                    List<ColumnNameDataResourceTypeInfo> mappingNameResourceTypeInfos = null;
                    String dcInstName = o.getInstName();

                    DashboardEnv dashboardEnv = this.getRptSetEngine().getDashboardEnv();
                    if (dashboardEnv != null)
                    {
                        mappingNameResourceTypeInfos = ReportTools.getColNameResouceInfoByIExpression(dashboardEnv.getFilterControlExpression(dcInstName));
                    }
                    else
                    {
                        mappingNameResourceTypeInfos = getAdditionalFieldIntrocudedByFilterControl((JetRptDataContainer)o);
                    }
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "[OnScreenFilter][For FilterControl] collect mappingNames for dc:" + dcInstName + "\t" + mappingNameResourceTypeInfos);
                    }
                    if (mappingNameResourceTypeInfos != null) {
                        for (ColumnNameDataResourceTypeInfo cdp : mappingNameResourceTypeInfos) {
                            boolean isBl = cdp.getDataResourceType() != 0;
                            this.addMappingFld(o, cdp.getColumnName(), containerInfo, isBl, null);
                        }
                    }
                }
                // The enumeration runs over the copied table, so removals through values can drop
                // entries not yet reached.
                Enumeration e1 = props.keys();
                while (e1.hasMoreElements()) {
                    JetProperty prop = (JetProperty)props.get(e1.nextElement());
                    // For query components, only properties changed by another object, by business
                    // logic or by formatting are considered.
                    if (o instanceof JetRptQueryComponent && !prop.isChangeByOther() && !prop.isChangeByBL() && !prop.isChagneByFmtt()) continue;
                    String pName = prop.getName();
                    // Non-default areas and the DB-text and text areas with UseDefault on skip the
                    // properties in their class's use-default list.
                    if (o instanceof JetRptArea) {
                        if (!((JetRptArea)o).isDefaultTypeArea()) {
                            JetBoolean b = (JetBoolean)((JetRptArea)o).nameToProperty("UseDefault");
                            if (b.booleanValue()) {
                                List<String> useDefPropNames = JetRptArea.getUseDefaultCtrlPropNames();
                                if (useDefPropNames.contains(pName)) {
                                    continue;
                                }
                            }
                        }
                    } else if (o instanceof JetRptAreaDBText) {
                        JetBoolean b = (JetBoolean)((JetRptAreaDBText)o).nameToProperty("UseDefault");
                        if (b.booleanValue()) {
                            List<String> useDefPropNames = JetRptAreaDBText.getUseDefaultCtrlPropNames();
                            if (useDefPropNames.contains(pName)) {
                                continue;
                            }
                        }
                    } else if (o instanceof JetRptAreaText) {
                        JetBoolean b = (JetBoolean)((JetRptAreaText)o).nameToProperty("UseDefault");
                        if (b.booleanValue()) {
                            List<String> useDefPropNames = JetRptAreaText.getUseDefaultCtrlPropNames();
                            if (useDefPropNames.contains(pName)) {
                                continue;
                            }
                        }
                    }
                    // A property not changed by anything matters here only if it names a column or
                    // a BL column. The one exception is a page start's qualify reference, whose
                    // page panel is walked recursively in the same container context.
                    if (!prop.isChangeByOther() && !prop.isChangeByBL() && !prop.isChagneByFmtt()) {
                        if (!(prop instanceof JetColumnable) && !(prop instanceof JetBLColumnable)) {
                            if (prop instanceof JetQualifyReference && o instanceof JetRptPageStart) {
                                JetObject o1 = ((JetRptPageStart)o).getPagePanel();
                                this.parseComponent(parentContainer, parentContainerInfo, container, containerInfo, o1, bAction);
                            }
                            continue;
                        }
                        Vector vecFirstCheck;
                        boolean needFirstCheck = false;
                        boolean needAdded = true;
                        // Master join columns and master parameter values on fields and pictures
                        // are checked against the container's query before being registered.
                        if ((o instanceof JetRptField || o instanceof JetRptPicture) && (pName.equals("MasterJoin") || pName.equals("MasterCols") || pName.equals("ParaValueInMaster"))) {
                            needFirstCheck = true;
                        }
                        boolean bBL = false;
                        JetProperty tempProp = null;
                        // When a column property has a business-logic counterpart, the counterpart
                        // is processed instead and removed from the copy so it is not handled
                        // twice. A BL property that is not in use is skipped, and otherwise its
                        // plain column twin is removed.
                        if (prop instanceof JetColumnable) {
                            tempProp = ReportTools.getBLPropertyUseColumnName(o, prop.getName());
                            if (tempProp != null) {
                                bBL = true;
                                prop = tempProp;
                                values.remove(prop);
                                pName = prop.getName();
                            }
                        } else if (prop instanceof JetBLColumnable) {
                            if (!ReportTools.useProperty(prop)) continue;
                            bBL = true;
                            String name = ColumnableMapping.getColumnNameByBLColumnName(o, pName);
                            if (name != null && (tempProp = o.nameToProperty(name)) != null) {
                                values.remove(tempProp);
                            }
                        }
                        if (prop instanceof JetColumnName || prop instanceof JetBLColumnName) {
                            String s = prop.toString();
                            String runtimeColName = s;
                            // An empty or null column name registers nothing.
                            if (s == null || s.length() == 0) continue;
                            Object pParent = o.getParent();
                            boolean isPlinkCase = false;
                            // A sub link directly under a data container that is not a sub-report
                            // registers its main column in the parent context. Its sub column is
                            // added to subCols and marked as having a data provider instead of
                            // being registered here.
                            if (o instanceof JetRptSubLink) {
                                if (pParent instanceof JetRptDataContainer && !(pParent instanceof JetRptSubReport)) {
                                    this.addMappingFld(o, s, parentContainerInfo);
                                    needAdded = false;
                                    String subColumn = ((JetRptSubLink)o).sNSubColumn;
                                    if (subCols == null) {
                                        subCols = new Vector();
                                        containerInfo.setSubCols(subCols);
                                    }
                                    ReportTools.addMappingNames(subCols, subColumn);
                                    containerInfo.addparamsHasDataProvider(subColumn);
                                } else {
                                    // Links under sub-reports always go through the first check.
                                    needFirstCheck = true;
                                    // A parameter link to a sub-report records which report set
                                    // receives the parameter, the sub-report's group field
                                    // mapping, its auto parameter list and import flag, and the
                                    // main and sub column names.
                                    if (pParent instanceof JetRptSubReport && o instanceof JetRptParamLink) {
                                        Object tmp;
                                        String subRptSetName = ((JetRptSubReport)pParent).reportSet.get();
                                        int isCol = ((JetRptParamLink)o).iNIsColumn;
                                        // iNIsColumn 5 is never recorded in the
                                        // parameter-to-sub-report map. For the other positive
                                        // values, the first report set seen for a name is kept.
                                        if (isCol > 0) {
                                            tmp = this.getParamToSubRpt().get(s);
                                            if (tmp == null && isCol != 5) {
                                                this.getParamToSubRpt().put(s, subRptSetName);
                                            }
                                            SubReportLogic subRptLogic = ObjectLogicFactory.getSubReportLogic();
                                            Map subRptAvlGrp = subRptLogic.getSubreportGroupFieldMapping((JetRptSubReport)pParent);
                                            tmp = this.getSubRptAvlGrp().get(subRptSetName);
                                            // The first link for a report set stores a copy of the
                                            // group mapping. Later links add only keys not yet
                                            // present, so earlier values win.
                                            if (tmp == null) {
                                                this.getSubRptAvlGrp().put(subRptSetName, new Hashtable(subRptAvlGrp));
                                                this.getSubRptParmLAuto().put(subRptSetName, ((JetRptSubReport)pParent).paramListAuto);
                                                this.getSubRptImpParmVal().put(subRptSetName, ((JetRptSubReport)pParent).importParamValues.get());
                                            } else {
                                                Map mField = (Map)tmp;
                                                Object[] keys = subRptAvlGrp.keySet().toArray(new Object[0]);
                                                for (int i = 0; i < keys.length; ++i) {
                                                    if (mField.containsKey(keys[i])) continue;
                                                    mField.put(keys[i], subRptAvlGrp.get(keys[i]));
                                                }
                                            }
                                        }
                                        // Main columns are appended per report set without a
                                        // duplicate check. Sub column names are kept unique.
                                        Vector params = (Vector)this.getSubRptParams().get(subRptSetName);
                                        if (params == null) {
                                            params = new Vector();
                                            this.getSubRptParams().put(subRptSetName, params);
                                        }
                                        params.addElement(((JetRptParamLink)o).sNMainColumn.toUpperCase());
                                        String subColName = ((JetRptParamLink)o).sNSubColumn.toUpperCase();
                                        if (!this.getSubRptLinkParams().contains(subColName)) {
                                            this.getSubRptLinkParams().add(subColName);
                                        }
                                        // The property holds the sub column itself. A failed query
                                        // check is then tolerated if the name is a universe
                                        // parameter.
                                        if (subColName != null && subColName.equalsIgnoreCase(s)) {
                                            isPlinkCase = true;
                                        }
                                    }
                                }
                            }
                            // Only plain column names are checked. A blank name is never
                            // registered.
                            if (needFirstCheck && !bBL) {
                                Exception checkExcep;
                                vecFirstCheck = new Vector();
                                if (s != null && !s.trim().equals("")) {
                                        vecFirstCheck.addElement(s);
                                }
                                if (vecFirstCheck == null || vecFirstCheck.size() <= 0) {
                                    needAdded = false;
                                } else {
                                    checkExcep = null;
                                    try {
                                        this.checkMappingNames(containerInfo.dataSourceName, containerInfo.uQueryName, vecFirstCheck);
                                        // With no data set the check counts as failed, through the
                                        // locally caught 225018.
                                        if (dataSet == null) {
                                            throw new JRScheduleException(225018, new String[]{containerInfo.container.getInstName(), "mappingName: " + s}, null);
                                        }
                                    }
                                    catch (CannotFindQuery e) {
                                        checkExcep = e;
                                    }
                                    catch (InvalidEntityException e) {
                                        checkExcep = e;
                                    }
                                    catch (JRScheduleException e) {
                                        checkExcep = e;
                                    }
                                    // After a failed check, a parameter named by the parameter
                                    // link is still registered and listed once in
                                    // pNameInParamLink. Anything else is dropped and logged.
                                    if (checkExcep != null) {
                                        if (isPlinkCase) {
                                            JetUResourceEntity en = this.universe.getAnyResourceByName(s);
                                            if (en != null && en instanceof JetUParameter) {
                                                if (containerInfo.pNameInParamLink == null) {
                                                    containerInfo.pNameInParamLink = new Vector();
                                                }
                                                if (!containerInfo.pNameInParamLink.contains(s)) {
                                                    containerInfo.pNameInParamLink.addElement(s);
                                                }
                                            } else {
                                                needAdded = false;
                                                if (JRLog.isError(3)) {
                                                    JRLog.error(3, "Deal with mappingName information on DataContainer [" + container.getInstName() + "] error !  " + "Objectject: " + o.getInstName() + ", prop: " + pName + ". Info: " + checkExcep.getMessage());
                                                }
                                            }
                                        } else {
                                            needAdded = false;
                                            if (JRLog.isError(3)) {
                                                JRLog.error(3, "Deal with mappingName information on DataContainer [" + container.getInstName() + "] error !  " + "Objectject: " + o.getInstName() + ", prop: " + pName + ". Info: " + checkExcep.getMessage());
                                            }
                                        }
                                    }
                                }
                            }
                            // When not registered, runtimeColName stays the design value s.
                            if (needAdded) {
                                runtimeColName = this.addMappingFld(o, s, containerInfo, bBL, pName);
                            }
                            if (o instanceof JetRptDBField && (pName.equals("ColumnName") || pName.equals("BLColumnName"))) {
                                this.setRuntimeColumnName((JetRptDBField)o, runtimeColName);
                            }
                            if (!(o instanceof JetRptCTAggInfo) || !pName.equals("RelativeField")) continue;
                            this.setRuntimeColumnName((JetRptCTAggInfo)o, runtimeColName);
                            continue;
                        }
                        // Column vectors such as sort or value lists register each non-empty
                        // element upper-cased.
                        if (prop instanceof JetVector) {

                            Vector value = ((JetVector)prop).get();
                            // The SortBy list (or its BL name) of group panels, charts and maps is
                            // not registered here. Group panels register it in their own branch
                            // below.
                            if (o instanceof JetRptGroupPanel || o instanceof JetRptChartPlatform || o instanceof JetRptMap) {
                                String name = "SortBy";
                                if (bBL) {
                                    name = ColumnableMapping.getBLColumnNameByColumnName(o, name);
                                }
                                if (prop.getName().equals(name) || prop.getName().endsWith(name)) {
                                    needAdded = false;
                                }
                            }
                            // When checking is required, the whole vector is checked at once. An
                            // empty vector or a failed check registers none of its elements.
                            if (needFirstCheck) {
                                vecFirstCheck = value;
                                if (vecFirstCheck == null || vecFirstCheck.size() <= 0) {
                                    needAdded = false;
                                } else {
                                    try {
                                        this.checkMappingNames(containerInfo.dataSourceName, containerInfo.uQueryName, vecFirstCheck);
                                    }
                                    catch (CannotFindQuery e) {
                                        needAdded = false;
                                        if (JRLog.isError(3)) {
                                            JRLog.error(3, "Deal with mappingName infomation on DataContainer [" + container.getInstName() + "] error !  " + "Objectject: " + o.getInstName() + ", prop: " + pName + e.getMessage());
                                        }
                                    }
                                    catch (InvalidEntityException e) {
                                        needAdded = false;
                                        if (JRLog.isError(3)) {
                                            JRLog.error(3, "Deal with mappingName infomation on DataContainer [" + container.getInstName() + "] error !  " + "Objectject: " + o.getInstName() + ", prop: " + pName + e.getMessage());
                                        }
                                    }
                                }
                            }
                            if (!needAdded) continue;
                            // Only elements of the Value property, or its BL counterpart, are
                            // registered against the object. Elements of other vectors are
                            // registered with no owning object.
                            String name = "Value";
                            if (bBL) {
                                name = ColumnableMapping.getBLColumnNameByColumnName(o, name);
                            }
                            for (int i = 0; i < value.size(); ++i) {
                                String cName = value.elementAt(i).toString().toUpperCase();
                                if (cName == null || cName.length() == 0) continue;
                                if (prop.getName().equals(name)) {
                                    this.addMappingFld(o, cName, containerInfo, bBL, pName);
                                    continue;
                                }
                                this.addMappingFld(null, cName, containerInfo, bBL, pName);
                            }
                            continue;
                        }
                        // A report link registers its main columns the same way as sub-link
                        // containers above, but passes the property name. Any other link registers
                        // its plain column name, unless empty.
                        if (prop instanceof JetLink) {
                            if (((JetLink)prop).linkReport()) {
                                SubReportLinks l = ((JetLink)prop).getLink();
                                if (l == null || l.links == null || l.links.size() <= 0) continue;
                                // climb to the nearest data container that does not inherit its data
                                JetObject obj_link;
                                for (obj_link = o; obj_link != null && (!(obj_link instanceof JetRptDataContainer) || ReportTools.isRealDataInherit((JetRptDataContainer)obj_link)); obj_link = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)obj_link, true)) {
                                }
                                String key = "";
                                if (obj_link != null) {
                                    key = obj_link.getInstName();
                                } else if (JRLog.isTrace(6)) {
                                    JRLog.trace(6, "Can not find root non-dataInherit data container when collecting mappingName in link report's main column. Link object is: " + EngineTools.printObject(o));
                                }
                                Hashtable<String, String> htBlMappingNameMap = this.linkMainColNameMap.get(key);
                                if (htBlMappingNameMap == null) {
                                    htBlMappingNameMap = new Hashtable<>();
                                    this.linkMainColNameMap.put(key, htBlMappingNameMap);
                                }
                                boolean isBL = false;
                                int type = containerInfo.getDataResourceType();
                                if (type == 2 || type == 1) {
                                    isBL = true;
                                }
                                boolean isBLColName = false;
                                for (int i = 0; i < l.links.size(); ++i) {
                                    JetRptSubLink sub = (JetRptSubLink)l.links.elementAt(i);
                                    String mainColumn2 = null;
                                    if (!isBL) {
                                        mainColumn2 = sub.sNMainColumn;
                                        isBLColName = false;
                                    } else {
                                        isBLColName = true;
                                        mainColumn2 = sub.blMainColumn.get();
                                        if (StringTools.nullOrAllSpaces(mainColumn2)) {
                                            mainColumn2 = sub.sNMainColumn;
                                            isBLColName = false;
                                        }
                                    }
                                    if (o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) {
                                        if (mainColumn2.startsWith("[") && mainColumn2.endsWith("]") && mainColumn2.indexOf("][") > 0) {
                                            JRLog.trace(6, "[CrosstableLink] skip addMappingFld mainColumn=" + mainColumn2);
                                            continue;
                                        }
                                        JRLog.trace(6, "[CrosstableLink] addMappingFld mainColumn=" + mainColumn2 + " (should be parameter)");
                                    }
                                    String mappingName = this.addMappingFld(o, mainColumn2, containerInfo, isBLColName, pName);
                                    if (!isBLColName) continue;
                                    htBlMappingNameMap.put(mainColumn2.toUpperCase(), mappingName);
                                }
                                continue;
                            }
                            String columnName = ((JetLink)prop).getColumnName();
                            if (columnName.length() <= 0) continue;
                            this.addMappingFld(o, columnName, containerInfo, false, pName);
                            continue;
                        }
                        continue;
                    }
                    // A property changed by formatting, business logic or another object registers
                    // that source upper-cased, checked in that order. The property then takes the
                    // resulting runtime name.
                    ContainerInfo data = containerInfo;
                    if (bDC) {
                        int type = ReportTools.getDataContainerLogic((JetRptDataContainer)o).getDataControlType((JetRptDataContainer)o, pName);
                        if (type == 0 && bRootDC) {
                            data = parentContainerInfo;
                        }
                    }
                    String runtimeColName = null;
                    if (prop.isChagneByFmtt()) {
                        runtimeColName = this.addMappingFld(o, prop.getChangeByFmttName().toUpperCase(), data, false, pName);
                        // Cross-tab cells also remember each formatting formula name once, in
                        // ctFldToFml.
                        if (o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) {
                            Vector fmls = (Vector)containerInfo.ctFldToFml.get(o);
                            if (fmls == null) {
                                fmls = new Vector();
                                containerInfo.ctFldToFml.put(o, fmls);
                            }
                            if (!fmls.contains(prop.getChangeByFmttName())) {
                                fmls.add(prop.getChangeByFmttName());
                            }
                        }
                    } else if (prop.isChangeByBL()) {
                        runtimeColName = this.addMappingFld(o, ((String)prop.getChangeByBL()).toUpperCase(), data, true, pName);
                    } else if (prop.isChangeByOther()) {
                        runtimeColName = this.addMappingFld(o, ((String)prop.getChangeByObject()).toUpperCase(), data, false, pName);
                    }
                    if (runtimeColName == null) continue;
                    this.setRuntimeColumnName(prop, runtimeColName);
                }
                // Outside actions, a sort container with at least one sort under a browse-capable
                // parent becomes that parent's browse sort container.
                if (!bAction && o instanceof JetRptSortContainer) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    JetObject p = (JetObject)o.getParent();
                    if (ReportTools.supportBrowseAction(p)) {
                        JetRptSortContainer sortContainer = (JetRptSortContainer)o;
                        Vector rptSorts = sortContainer.getChildren();
                        JetRptSort rSort = null;
                        String name = null;
                        int rSize = rptSorts.size();
                        if (rSize > 0) {
                            this.rptViewCenter.setBrowsSortContainer(p.getInstName(), sortContainer);
                        }
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal for JetRptSortContainer. " + "o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                }

                // A DB field is recorded in the container's summary info under its runtime column
                // name. A UTF8-format field also adds its column to vUTF8Col.
                if (o instanceof JetRptDBField) {
                    JetUResourceEntity urs = null;
                    JetRptDBField dbfield = (JetRptDBField)o;
                    String runtimeColName = dbfield.runtimeColumnName.get();
                    Object entity = this.getResourceEntityByRuntimeColName(containerInfo, runtimeColName);
                    if (entity instanceof JetUResourceEntity) {
                        urs = (JetUResourceEntity)entity;
                    }
                    if (dbfield.sNFormat.toUpperCase().startsWith("UTF8")) {
                        containerInfo.vUTF8Col.addElement(runtimeColName);
                    }
                    boolean cache = false;
                    // Value caching applies only outside JSubReportEngine and only under a detail
                    // panel. The panel's recycle status is computed once, guarded by its refreshed
                    // flag.
                    if (dbfield.cacheValue.get() && !(this instanceof JSubReportEngine) && o.getParent() instanceof JetRptDetailPanel && o.getParent() != null && o.getParent() instanceof JetRptDetailPanel) {
                        JetRptDetailPanel detail = (JetRptDetailPanel)o.getParent();
                        if (!detail.isRefreshed()) {
                            DSObjectRecycler.setRecycleStatus(detail);
                            detail.setRefreshed(true);
                        }
                        cache = detail.canBeRecycled();
                    }
                    // A field is marked not saved when its value is cached in a recyclable panel,
                    // not cached at all, or formula-formatted. The exception is when the container
                    // is a report body, paragraph, text box, tabular or tabular cell.
                    if (cache || !dbfield.cacheValue.get() || dbfield.bFFormat) {
                        if (!(container instanceof JetRptReportBody || container instanceof JetRptParagraph || container instanceof JetRptTextBox || container instanceof JetRptTabular || container instanceof JetRptTabularCell)) {
                            ((JetRptDBField)o).setSaved(false);
                        }
                    } else if (urs != null && urs instanceof JetUFormula) {
                        boolean theIfCondition = false;
                        try {
                            JetRptFormula formula = new JetRptFormula();
                            formula.setDataSource(((JetUFormula)urs).getDatabase());
                            formula.setName(((JetUFormula)urs).getResourceName());
                            formula.setExpression(((JetUFormula)urs).getExpression());
                            formula.setFormulaInfo(((JetUFormula)urs).formulainfo);
                            formula.setColDesc(((JetUFormula)urs).getColDesc());
                            theIfCondition = formula.isGlobal() || formula.isSumFormula() || formula.usePageVars() || formula.isNextPrev() || formula.isNoRecordCalled();
                        }
                        catch (NullPointerException e) {
                            if (JRLog.isError(3)) {
                                JRLog.error(3, "The formula [" + runtimeColName + "] has syntax errors when processing setBeSave for formula.");
                            }
                        }
                        if (theIfCondition) {
                            ((JetRptDBField)o).setSaved(false);
                        }
                    } else if (urs != null && urs instanceof JetUParameter) {
                        throw new UserException(225017, new String[]{urs.getResourceName()}, null);
                    }
                    Hashtable htFldSummaryInfo_DC = containerInfo.getFldSummaryInfo();
                    if (htFldSummaryInfo_DC == null) {
                        htFldSummaryInfo_DC = new Hashtable();
                        containerInfo.setFldSummaryInfo(htFldSummaryInfo_DC);
                    }
                    htFldSummaryInfo_DC.put(o, ((JetRptDBField)o).runtimeColumnName.get());
                } else if (o instanceof JetRptParameterField) {
                    JetUResourceEntity urs = null;
                    Object entity = this.getResourceEntity(containerInfo, ((JetRptParameterField)o).sNParameter);
                    if (entity instanceof JetUResourceEntity) {
                        urs = (JetUResourceEntity)entity;
                    }
                    // A parameter field bound to a formula is rejected with 225017.
                    if (urs != null && urs instanceof JetUFormula) {
                        throw new UserException(225017, new String[]{urs.getResourceName()}, null);
                    }
                    if (JRLog.isTrace(5)) {
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal for " + "JetRptParameterField. o = " + EngineTools.printObject(o));
                    }
                } else if (o instanceof JetRptGroupFilter) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    // A leading "@" or ":" is stripped, then one pair of surrounding quotes. For
                    // example, @"TOTAL" becomes TOTAL. The name is registered only if it resolves
                    // to a universe entity.
                    String value = ((JetRptGroupFilter)o).exp2.get();
                    if (value.startsWith("@") || value.startsWith(":")) {
                        value = value.substring(1);
                        if (value.startsWith("\"") && value.endsWith("\"")) {
                            value = value.substring(1, value.length() - 1);
                        }
                    }
                    JetUResourceEntity urs = null;
                    Object entity = this.getResourceEntity(containerInfo, value);
                    if (entity instanceof JetUResourceEntity) {
                        urs = (JetUResourceEntity)entity;
                    }
                    if (urs != null) {
                        this.addMappingFld(o, value, containerInfo);
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for JetRptGroupFilter. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (o instanceof JetRptGroupPanel) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    JetRptGroupPanel g = (JetRptGroupPanel)o;
                    // A valid browser sort on this group registers its sort field.
                    SortInfo sortInfo_Browser = this.getSortInfoByOther(g.getInstName());
                    if (sortInfo_Browser != null && sortInfo_Browser.isValid()) {
                        String sortFld = sortInfo_Browser.getSortBy();
                        this.addMappingFld(o, sortFld, containerInfo);
                    }
                    // A group whose group-by field is a parameter is listed in groupParams. The
                    // report panel is excluded.
                    if (!(g instanceof JetRptReportPanel)) {
                        JetUResourceEntity urs = null;
                        String grpFld = JGroupInitializer.getBasedGroupByInfofromGroupPanel(g, this.universe, containerInfo.dataSourceName, containerInfo.uQueryName, containerInfo.blName);
                        Object entity = this.getResourceEntity(containerInfo, grpFld);
                        if (entity instanceof JetUResourceEntity) {
                            urs = (JetUResourceEntity)entity;
                        }
                        if (urs != null && urs instanceof JetUParameter) {
                            containerInfo.groupParams.addElement(grpFld);
                        }
                    }
                    JetProperty p = g.nameToProperty("SortBy");
                    Vector vct = ((JetVector)p).get();
                    for (int i = 0; i < vct.size(); ++i) {
                        String sSort = vct.elementAt(i).toString().toUpperCase();
                        String runtimeColName = sSort;
                        JetUResourceEntity urs = null;
                        Object entity = this.getResourceEntity(containerInfo, sSort);
                        if (entity instanceof JetUResourceEntity) {
                            urs = (JetUResourceEntity)entity;
                        }
                        if (urs != null && urs instanceof JetUFormulaInterface) {
                            // A dynamic summary formula is keyed per group by suffixing "@_@" and
                            // the group's name, all upper-cased. For example, SUMS in group G1
                            // becomes SUMS@_@G1.
                            if (ReportTools.isUseDynamicSummary((JetUFormulaInterface)urs)) {
                                runtimeColName = runtimeColName + "@_@" + g.getInstName().toUpperCase();
                                runtimeColName = runtimeColName.toUpperCase();
                                if (containerInfo.htDynamicSummary == null) {
                                    containerInfo.htDynamicSummary = new Hashtable();
                                }
                                containerInfo.htDynamicSummary.put(runtimeColName, urs);
                            }
                            // The group panel must have at least one header. Formula GUI info is
                            // attached to the first header.
                            this.addFormulaGuiInfo(runtimeColName, (JetRptSection)g.getHeaders().elementAt(0), containerInfo);
                        }
                        ReportTools.addMappingNames(containerInfo.mappingFlds, runtimeColName);
                    }
                    // BL sort entries of element type 7 or 4 resolve to their underlying mapping
                    // name (on-the-fly formula or reference mapping). Type 5 counts as a measure
                    // and always gets the per-group suffix.
                    JetBLColumnable blProp = ColumnableMapping.getBLColumnNameByColumnName(g, (JetColumnable)p);
                    if (blProp != null) {
                        vct = ((JetVector)blProp).get();
                        for (int i = 0; i < vct.size(); ++i) {
                            String sSort = vct.elementAt(i).toString().toUpperCase();
                            String runtimeColName = sSort;
                            JetUResourceEntity urs = null;
                            Object entity = this.getResourceEntity(containerInfo, sSort, true);
                            boolean bMeasure = false;
                            BLNode blNode = null;
                            if (entity instanceof BLNode) {
                                blNode = (BLNode)entity;
                                int blType = blNode.getElementType();
                                if (blType == 7 || blType == 4) {
                                    if (entity instanceof JetRptFlyFormula) {
                                        runtimeColName = ((JetRptFlyFormula)entity).getMappingName().toUpperCase();
                                        entity = ((JetRptFlyFormula)entity).getJetUFormula();
                                    } else {
                                        runtimeColName = ((DataElementInfo)blNode).getRefMappingName();
                                        entity = this.getResourceEntity(containerInfo, runtimeColName, false);
                                    }
                                } else if (blType == 5) {
                                    bMeasure = true;
                                }
                            }
                            if (entity instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)entity;
                            }
                            if (urs != null && urs instanceof JetUFormulaInterface || bMeasure) {
                                if (ReportTools.isUseDynamicSummary((JetUFormulaInterface)urs) || bMeasure) {
                                    runtimeColName = runtimeColName + "@_@" + g.getInstName().toUpperCase();
                                    runtimeColName = runtimeColName.toUpperCase();
                                    if (containerInfo.htDynamicSummary == null) {
                                        containerInfo.htDynamicSummary = new Hashtable();
                                    }
                                    containerInfo.htDynamicSummary.put(runtimeColName, entity);
                                }
                                this.addFormulaGuiInfo(runtimeColName, (JetRptSection)g.getHeaders().elementAt(0), containerInfo);
                            }
                            ReportTools.addMappingNames(containerInfo.mappingFlds, runtimeColName);
                        }
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for JetRptGroupPanel. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (o instanceof JetRptMap) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    JetRptMap map = (JetRptMap)o;
                    JetUResourceEntity urs = null;
                    String grpFld = JGroupInitializer.getBasedGroupByInfofromMap(map, this.universe, containerInfo.dataSourceName, containerInfo.uQueryName, containerInfo.blName);
                    boolean bHasGroupInfo = false;
                    // Compared by reference, so only the very instance "" counts as no group
                    // information.
                    if (grpFld != "") {
                        bHasGroupInfo = true;
                    }
                    if (bHasGroupInfo) {
                        Object entity = this.getResourceEntity(containerInfo, grpFld);
                        if (entity instanceof JetUResourceEntity) {
                            urs = (JetUResourceEntity)entity;
                        }
                        if (urs != null && urs instanceof JetUParameter) {
                            containerInfo.groupParams.addElement(grpFld);
                        }
                    }
                    SpecialFunction groupSF = null;
                    if (map.getSpecialFunction() != null) {
                        groupSF = map.getSpecialFunction();
                    }
                    JetRptMap groupSource = null;
                    // The empty-named root groups the map's single group level. It becomes the
                    // container's group info only when the map is the container itself.
                    GroupStructionInfo groupInfo = new GroupStructionInfo("", groupSource, null, "", null);
                    GroupStructionInfo subGroup = null;
                    if (bHasGroupInfo) {
                        subGroup = new GroupStructionInfo(grpFld, map, groupSF, map.getInstName(), groupInfo);
                        boolean bBL = false;
                        JetProperty p = null;
                        p = ReportTools.getBLPropertyUseColumnName(map, "SortBy");
                        if (p != null) {
                            bBL = true;
                        }
                        this.dealSortInfo(subGroup, containerInfo, bBL);
                    }
                    if (containerInfo.container.getInstName().equals(map.getInstName())) {
                        containerInfo.setGroupInfo(groupInfo);
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for JetRptMap. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (o instanceof JetRptSubReport) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    // The sub-report's row-level security policy is resolved against its data
                    // source, or the default database when the source name is blank. Any
                    // parameters the policy uses are registered here.
                    JetRptSubReport subReport = (JetRptSubReport)o;
                    this.vecSubReports.addElement(subReport);
                    if (subRptInstNames == null) {
                        subRptInstNames = new Vector();
                        containerInfo.setSubRptInstNames(subRptInstNames);
                    }
                    subRptInstNames.addElement(subReport.getInstName());
                    String sourceName = subReport.sourceName.get();
                    String subQueryName = subReport.queryName.get();
                    String security = subReport.security.get();
                    String username = this.getUserName();
                    JetUDatabase udb = null;
                    if (StringTools.nullOrAllSpaces(sourceName)) {
                        udb = this.universe.getDatabase();
                    } else {
                        udb = this.universe.getDatabase(sourceName);
                    }
                    JetPolicy subPolicy = null;
                    PermissionManager pm = null;
                    try {
                        if (this.secCxt == null) {
                            // Without a security context, a policy is looked up only when there is
                            // a user name, a non-blank security setting and a database.
                            if (!StringTools.nullOrAllSpaces(username) && security != null && security.trim().length() > 0 && udb != null) {
                                pm = new PermissionManager(udb, username, security, secData);
                            }
                        } else {
                            pm = new PermissionManager(udb, security, this.secCxt);
                        }
                        if (pm != null && pm.isValidRLS()) {
                            subPolicy = pm.getRLSPolicy();
                        }
                    }
                    catch (JPermissionLinkException e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, e);
                        }
                    }
                    catch (JPolicyLinkException e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, e);
                        }
                    }
                    catch (NotOwnerException e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, e);
                        }
                    }
                    catch (SecurityEntryException e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, e);
                        }
                    }
                    if (subPolicy != null) {
                        String param;
                        Vector vecSubParams = RLSTools.getParamsInPolicy(udb, subQueryName, subPolicy);
                        int pSize = vecSubParams.size();
                        for (int i = 0; i < pSize; ++i) {
                            param = (String)vecSubParams.elementAt(i);
                            this.addMappingFld(o, param, containerInfo);
                            if (this.paramInSubSec.containsKey(param)) continue;
                            this.paramInSubSec.put(param, sourceName);
                        }
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for JetRptSubReport. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (o instanceof JetRptChartPlatform) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    // Series, category and motion fields are each registered and written back to
                    // the chart's runtime vectors. A vector is written only when it changes, and
                    // is cleared when its field is absent. Those bound to parameters are added to
                    // groupParams upper-cased.
                    JetRptChartPlatform chart1 = (JetRptChartPlatform)o;
                    boolean bBL = chart1.isBVData.get();
                    ChartDefinition def = chart1.getChartDefinition();
                    String seriesName = def.getSeries();
                    String categoryName = def.getCategory();
                    String[] field = def.getIndexedFieldNames();
                    int primarySize = def.getY1Datasets().size();
                    String motionName = def.getMotionField();
                    boolean hasGroupParam = false;
                    Vector sers = null;
                    if (seriesName != null) {
                        seriesName = this.addMappingFld(o, seriesName.toUpperCase(), containerInfo, bBL);
                        sers = new Vector();
                        sers.addElement(seriesName);
                        if (seriesName != null && !seriesName.trim().equals("")) {
                            JetUResourceEntity urs = null;
                            Object entity = this.getResourceEntity(containerInfo, seriesName);
                            if (entity instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)entity;
                            }
                            if (urs != null && urs instanceof JetUParameter) {
                                containerInfo.groupParams.addElement(seriesName.toUpperCase());
                                if (!hasGroupParam) {
                                    hasGroupParam = true;
                                }
                            }
                        }
                    }
                    if (sers != null) {
                        if (!sers.equals(chart1.runtimeSeries.get())) {
                            chart1.runtimeSeries.set(sers);
                        }
                    } else {
                        chart1.runtimeSeries.clear();
                    }
                    Vector cats = null;
                    if (categoryName != null) {
                        categoryName = this.addMappingFld(o, categoryName.toUpperCase(), containerInfo, bBL);
                        cats = new Vector();
                        cats.addElement(categoryName);
                        if (categoryName != null && !categoryName.trim().equals("")) {
                            JetUResourceEntity urs = null;
                            Object entity = this.getResourceEntity(containerInfo, categoryName);
                            if (entity instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)entity;
                            }
                            if (urs != null && urs instanceof JetUParameter) {
                                containerInfo.groupParams.addElement(categoryName.toUpperCase());
                                if (!hasGroupParam) {
                                    hasGroupParam = true;
                                }
                            }
                        }
                    }
                    if (cats != null) {
                        if (!cats.equals(chart1.runtimeCategory.get())) {
                            chart1.runtimeCategory.set(cats);
                        }
                    } else {
                        chart1.runtimeCategory.clear();
                    }
                    Vector mots = null;
                    if (motionName != null) {
                        motionName = this.addMappingFld(o, motionName.toUpperCase(), containerInfo, bBL);
                        mots = new Vector();
                        mots.addElement(motionName);
                        if (motionName != null && !motionName.trim().equals("")) {
                            JetUResourceEntity urs = null;
                            Object entity = this.getResourceEntity(containerInfo, motionName);
                            if (entity instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)entity;
                            }
                            if (urs != null && urs instanceof JetUParameter) {
                                containerInfo.groupParams.addElement(motionName.toUpperCase());
                                if (!hasGroupParam) {
                                    hasGroupParam = true;
                                }
                            }
                        }
                    }
                    if (mots != null) {
                        if (!mots.equals(chart1.runtimeMotion.get())) {
                            chart1.runtimeMotion.set(mots);
                        }
                    } else {
                        chart1.runtimeMotion.clear();
                    }
                    SpecialFunction seriesSF = null;
                    SpecialFunction categorySF = null;
                    // An inheriting chart that is its own container takes special functions from
                    // the inherited group panels. Special functions set on the chart replace both,
                    // even if only one of them is set.
                    if (ReportTools.isRealDataInherit(chart1) && containerInfo.container.getInstName().equals(chart1.getInstName())) {
                        Vector vecGroupPanel = null;
                        if (this.htInheritChartGroupInfo != null && (vecGroupPanel = (Vector)this.htInheritChartGroupInfo.get(chart1.getInstName())) != null && vecGroupPanel.size() > 0) {
                            if (vecGroupPanel.size() > 1) {
                                seriesSF = ((JetRptGroupPanel)vecGroupPanel.elementAt(0)).getSpecialFunction();
                                categorySF = ((JetRptGroupPanel)vecGroupPanel.elementAt(1)).getSpecialFunction();
                            } else {
                                categorySF = ((JetRptGroupPanel)vecGroupPanel.elementAt(0)).getSpecialFunction();
                            }
                        }
                    }
                    if (chart1.getSeriesSpecialFunction() != null || chart1.getCategorySpecialFunction() != null) {
                        categorySF = chart1.getCategorySpecialFunction();
                        seriesSF = chart1.getSeriesSpecialFunction();
                    }
                    SpecialFunction motionSF = chart1.getMotionFieldSpecialFunction();
                    JetChartGroupInfo groupSource = null;
                    GroupStructionInfo rootGroupInfo = new GroupStructionInfo("", groupSource, null, "", null);
                    // Group levels nest from the root down: motion (if any), series (if any), then
                    // category. A detail chart instead uses a single root bound to the category
                    // group info with no nested levels, and no levels are built without a
                    // category.
                    if (categoryName != null) {
                        GroupStructionInfo subGroupInfo = null;
                        if (!def.isDetail()) {
                            if (motionName != null) {
                                subGroupInfo = new GroupStructionInfo(motionName, chart1.motionGroupInfo, motionSF, chart1.getInstName() + "_motion", rootGroupInfo);
                                this.dealSortInfo(subGroupInfo, containerInfo, bBL);
                            } else {
                                subGroupInfo = rootGroupInfo;
                            }
                            if (seriesName != null) {
                                subGroupInfo = new GroupStructionInfo(seriesName, chart1.seriesGroupInfo, seriesSF, chart1.getInstName() + "_series", subGroupInfo);
                                this.dealSortInfo(subGroupInfo, containerInfo, bBL);
                                subGroupInfo = new GroupStructionInfo(categoryName, chart1.categoryGroupInfo, categorySF, chart1.getInstName() + "_category", subGroupInfo);
                                this.dealSortInfo(subGroupInfo, containerInfo, bBL);
                            } else {
                                subGroupInfo = new GroupStructionInfo(categoryName, chart1.categoryGroupInfo, categorySF, chart1.getInstName() + "_category", subGroupInfo);
                                this.dealSortInfo(subGroupInfo, containerInfo, bBL);
                            }
                        } else {
                            rootGroupInfo = new GroupStructionInfo("", chart1.categoryGroupInfo, null, "", null);
                        }
                    }
                    if (containerInfo.container.getInstName().equals(chart1.getInstName())) {
                        containerInfo.setGroupInfo(rootGroupInfo);
                    }
                    // Value fields are split by position. Indices below the primary dataset count
                    // go on axis 0 and the rest on axis 1. For example, 5 fields with 3 primary
                    // datasets puts 0–2 on axis 0 and 3–4 on axis 1. A null field name keeps a
                    // null slot so positions stay aligned.
                    Vector prim_Axis = null;
                    Vector sec_Axis = null;
                    Vector fs = null;
                    String val = null;
                    Hashtable axisMap = new Hashtable();
                    prim_Axis = new Vector();
                    sec_Axis = new Vector();
                    axisMap.put(new Integer(0), prim_Axis);
                    // Key 1 is present only when there are more fields than primary datasets.
                    if (field.length > primarySize) {
                        axisMap.put(new Integer(1), sec_Axis);
                    }
                    for (int i = 0; i < field.length; ++i) {
                        if (field[i] != null) {
                            val = this.addMappingFld(o, field[i].toUpperCase(), containerInfo, bBL);
                        } else {
                            val = null;
                        }
                        if (fs == null) {
                            fs = new Vector();
                        }
                        fs.addElement(val);
                        if (i <= primarySize - 1) {
                            prim_Axis.addElement(val);
                            continue;
                        }
                        sec_Axis.addElement(val);
                    }
                    Hashtable htChartSummaryInfo_DC = containerInfo.getChartSummaryInfo();
                    if (htChartSummaryInfo_DC == null) {
                        htChartSummaryInfo_DC = new Hashtable();
                        containerInfo.setChartSummaryInfo(htChartSummaryInfo_DC);
                    }
                    htChartSummaryInfo_DC.put(o, axisMap);
                    if (fs != null) {
                        if (!fs.equals(chart1.runtimeValue.get())) {
                            chart1.runtimeValue.set(fs);
                        }
                    } else {
                        chart1.runtimeValue.clear();
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for chart. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (!containerInfo.hasSpecFldsForTotal() && o instanceof JetRptSystemField) {
                    int type = ((JetRptSystemField)o).fieldType.intValue();
                    if (type == 17 || type == 18) {
                        containerInfo.setHasSpecFldsForTotal(true);
                    }
                } else if (o instanceof JetRptChartShValExpCtrlItem) {
                    JetFilterExpression shValExp = ((JetRptChartShValExpCtrlItem)o).getJFilterExpression();
                    if (shValExp != null) {
                        List<JetVariableExpression> varExpList = JetFilterExpressionToolKit.getAllVariableExpressions(shValExp);
                        boolean isBL = false;
                        List<String>[] mappingNameList = JetFilterExpressionToolKit.getFilterGroupedResourceListDetail(shValExp);
                        for(int i=0; i< mappingNameList.length; i++){
                            List<String> list = mappingNameList[i];
                            if(i == JetFilterExpressionToolKit.REF_DBFIELD_QUALIFED)
                            {
                                isBL = true;
                            }
                            else
                            {
                                isBL = false;
                            }
                            for(int j=0; j<list.size(); j++){
                                this.addMappingFld(o, list.get(j).toUpperCase(), containerInfo, isBL);
                            }
                        }
                        JetVariableExpression varExp = null;
                        String refName = null;
                        JetFilterQueryInfoProperty queryInfoProp = null;
                        if(varExpList!=null){
                            for(int i=0; i<varExpList.size(); i++){
                                varExp = varExpList.get(i);
                                if(varExp.getType() == 32896)
                                {
                                    JetFormulaExpression fmlQInfoExp = (JetFormulaExpression)varExp;
                                    refName = fmlQInfoExp.getFormulaName();
                                    queryInfoProp = fmlQInfoExp.getQueryInfoProperty();
                                    QueryInfo queryInfo = queryInfoProp.convertToQueryInfo();
                                    Object ref = ReportTools.getResourceEntity(this.universe, queryInfo.getDSName(), queryInfo.getQueryName(), refName, null, false);
                                    if(ref instanceof JetUFormulaInterface){
                                        List params = ReportTools.getParamNameList(this.universe, queryInfo.getDSName(), (JetUFormulaInterface)ref);
                                        for(int j=0; j< params.size(); j++){
                                            this.addMappingFld(o, (String)params.get(j), containerInfo, false);
                                        }
                                    }
                                    String[] paramsInQuery = this.getReportSetCenter().getQueryParamsWithCache(queryInfo.getDSName(), queryInfo.getQueryName());
                                    for(int m=0; paramsInQuery!=null && m<paramsInQuery.length; m++){
                                        this.addMappingFld(o, paramsInQuery[m], containerInfo, false);
                                    }
                                }
                                else if(varExp.getType() == 32800)
                                {
                                    JetReferenceExpression refQInfoExp = (JetReferenceExpression)varExp;
                                    refName = refQInfoExp.getAtrributeName();
                                    queryInfoProp = refQInfoExp.getQueryInfoProperty();
                                    QueryInfo queryInfo = queryInfoProp.convertToQueryInfo();
                                    String[] paramsInQuery = this.getReportSetCenter().getQueryParamsWithCache(queryInfo.getDSName(), queryInfo.getQueryName());
                                    for(int m=0; paramsInQuery!=null && m<paramsInQuery.length; m++){
                                        this.addMappingFld(o, paramsInQuery[m], containerInfo, false);
                                    }
                                }
                            }
                        }
                    }
                }

                // The first section or table header child receives formula GUI info for formula
                // sort fields. Parameter sort fields go to groupParams whether or not a header
                // exists.
                if (o instanceof JetRptSectionObject || o instanceof JetRptNewTable) {
                    Vector vct = ((JetVector)o.nameToProperty("SortBy")).get();
                    JetRptSection sec = null;
                    Vector children = o.getChildren();
                    for (int i = 0; i < children.size(); ++i) {
                        if (children.elementAt(i) instanceof JetRptSectionHeader) {
                            sec = (JetRptSectionHeader)children.elementAt(i);
                            break;
                        }
                        if (!(children.elementAt(i) instanceof JetRptTableHeader)) continue;
                        sec = (JetRptTableHeader)children.elementAt(i);
                        break;
                    }
                    if (vct != null) {
                        for (int i = 0; i < vct.size(); ++i) {
                            String sSort = vct.elementAt(i).toString().toUpperCase();
                            JetUResourceEntity urs = null;
                            Object df = this.getResourceEntity(containerInfo, sSort);
                            if (df instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)df;
                            }
                            if (urs != null && urs instanceof JetUParameter) {
                                containerInfo.groupParams.addElement(sSort);
                                continue;
                            }
                            if (urs == null || !(urs instanceof JetUFormulaInterface) || sec == null) continue;
                            this.addFormulaGuiInfo(sSort, sec, containerInfo);
                        }
                    }
                }
                // Any parallel detail or group panel marks the whole container as parallel.
                if (!(o instanceof JetRptParallelDetailPanel) && !(o instanceof JetRptParallelGroupPanel)) continue;
                containerInfo.bParallel = true;
            }
            if (JRLog.isTrace(5)) {
                cT = System.currentTimeMillis();
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent when do iterater end...  root = " + EngineTools.printObject(component) + ",  [ELAPSED]: " + new Long(cT - bT).toString() + " ms");
            }
        } catch (UserException e) {
            throw new JRScheduleException(
                    225006, new String[]
                            {
                                container.getInstName(),
                            }, e);
        }
        // Deal with all of the mappingNames in all kinds of filter
        if (component == container) {
            int filterType = 0;
            if (container instanceof JetRptCTCrossTab && containerInfo.isCubeAble()) {
                long begin = 0;
                long curTime = 0;
                if (JRLog.isTrace(5)) {
                    begin = System.currentTimeMillis();
                }
                JetRptCTCrossTab crosstab = (JetRptCTCrossTab)container;
                this.collectCubeInfo(crosstab, containerInfo, dataSet);
                if (JRLog.isTrace(5)) {
                    curTime = System.currentTimeMillis();
                    String name = this.name();
                    JRLog.trace(5, name + " JEngineInitializer.parseComponent" + " for collectCubeInfo, o = " + EngineTools.printObject(o) + ",  [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                }
            }
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent: " + "deal with all of the mappingNames in all kinds of filter begin... " + "container = " + EngineTools.printContainerInfor(container));
            }
            filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION;
            this.collectMappingNameInFilter(containerInfo, filterType);
            filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL;
            this.collectMappingNameInFilter(containerInfo, filterType);
            filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK;
            this.collectMappingNameInFilter(containerInfo, filterType);
            if (!bAction && ReportTools.supportBrowseAction(container)) {
                IBooleanExpression browserIe = null;
                DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
                browserIe = (IBooleanExpression)dcLogic.getBrowserIExpression(container, 0x1002);
                if (browserIe != null) {
                    this.rptViewCenter.setBrowseFilter(container.getInstName(), browserIe);
                }
            }
            filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER;
            this.collectMappingNameInFilter(containerInfo, filterType);
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent: " + "collect mappingNames in browser filter about rptDataContainer end. " + "container = " + EngineTools.printContainerInfor(container));
            }
            filterType = RptFilterInfoContainer.TYPE_REPORT_FILTER;
            this.collectMappingNameInFilter(containerInfo, filterType);
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent: " + "deal with all of the mappingNames in all kinds of filter end. " + " container = " + EngineTools.printContainerInfor(container));
            }
        }
        // Deferred nested containers are parsed last, with this container as their parent. The
        // container itself is never parsed again here.
        while (!containerStack.empty()) {
            JetRptDataContainer nextContainer = (JetRptDataContainer)containerStack.pop();
            if (nextContainer == container) continue;
            this.parseContainer(container, containerInfo, nextContainer, bAction);
        }
    }
}
