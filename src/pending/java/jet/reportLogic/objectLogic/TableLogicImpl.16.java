package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.util.IntVector;

/**
 * Table-specific editing logic: matching and rebuilding table groups from GroupInfo trees, placing
 * group columns, and managing the sort container and border widths.
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    /**
     * Per-call state shared by the group-formatting helpers. nUsedDataSet is the dataset handed to
     * new groups and footers.
     */
    private class TableRelatedData {
        private DataSet nUsedDataSet = null;
        private DataSet oUsedDataSet = null;
        private IReport report;
        private JetRptNewTable table = null;
        private boolean isStudio = false;
    }

    /**
     * Matches and updates existing groups first, then creates the groups collected in addGroup.
     * Trailing group panels are removed only after that, so the panel count is compared with the
     * final set of keys.
     */
    private void formatGroup(TableRelatedData data, JetRptNewTable table, JetRptObject parent, Vector infos, Hashtable allGpObjs) {
        Hashtable<Object, GroupInfo> addGroup = new Hashtable<Object, GroupInfo>();
        Vector<Object> parents = new Vector<Object>();

        formatGroup(data, parent, infos, allGpObjs, addGroup, parents);
        formatAddGroupWithGNameLocation(data, addGroup, parents);
        Vector gpInfoKeys = getGroupInfoKeys(infos, new Vector());
        removeGroups(table, gpInfoKeys);
    }

    /**
     * parents mixes real parent objects with GroupInfo placeholders for groups not yet created.
     * Only real objects are processed. Each new group replaces its placeholder in place, and the
     * loop runs forward, so a nested group is reached only if its placeholder sits after its
     * parent in the list.
     */
    private void formatAddGroupWithGNameLocation(TableRelatedData data, Hashtable<Object, GroupInfo> addGroup, Vector<Object> parents) {
        Vector groups = new Vector();
        for (int i= 0; i < parents.size(); i++) {
            Object gpParent = parents.get(i);

            if (gpParent instanceof JetRptObject) {
                // Every JetRptObject in parents must have an addGroup entry, otherwise gpInfo is
                // null and the next line throws.
                GroupInfo gpInfo = (GroupInfo)addGroup.get(gpParent);
                String dispname = gpInfo.getGroupFieldInfo().getDisplayName();
                // A null or blank display name falls back to the group field name.
                if (dispname == null || dispname.trim().length() == 0) {
                    dispname = gpInfo.getGroupFieldInfo().getFieldName();
                }
                JetRptTableGroup nGroup = insertGroup((JetRptObject)gpParent, gpInfo.getGroupFieldInfo().getFieldName(),
                            gpInfo.getGroupFieldInfo().getBLName(), true, -1, true, gpInfo.getGroupNameLocation(), dispname,
                            gpInfo.getGroupFieldInfo());
                if (data.isStudio)
                    processStudioTableGroup(data.table, nGroup);

                groups.add(nGroup);
                processDynamicSCFld(data, groups);
                groups.clear();
                applyGroupStyle(nGroup);
                setGroupInfo(nGroup, gpInfo);

                // Children registered under the GroupInfo are re-keyed to the created group so
                // they can be found when the placeholder is reached.
                if (addGroup.get(gpInfo) != null) {
                    addGroup.put(nGroup, addGroup.get(gpInfo));
                }
                int parentIndex = parents.indexOf(gpInfo);
                if (parentIndex != -1) {
                    parents.remove(parentIndex);
                    parents.add(parentIndex, nGroup);
                }
            }
        }
    }

    /**
     * Groups whose name row location is 1 and are created with the group name are deferred. Their
     * name field needs gcRow, the first header row of the last group created, which exists only
     * after the loop. Deferred groups come from a Hashtable, so they are processed in no fixed
     * order.
     */
    private void formatAddGroup(TableRelatedData data, Hashtable<Object, GroupInfo> addGroup, Vector<Object> parents) {
        DataSet dataset = data.nUsedDataSet;
        JetRptTableRowObject visibleRow = null;
        Hashtable specialGps = new Hashtable();
        JetRptTableGroup lastGroup = null;
        Vector groups = new Vector();
        for (int i= 0; i < parents.size(); i++) {
            Object gpParent = parents.get(i);

            if (gpParent instanceof JetRptObject) {
                GroupInfo gpInfo = (GroupInfo)addGroup.get(gpParent);
                visibleRow = (JetRptTableRowObject)gpInfo.getFirstVisibleRow();
                JetRptTableGroup nGroup = addGroup(data, (JetRptObject)gpParent, gpInfo, dataset, visibleRow);
                if (addGroup.get(gpInfo) != null) {
                    addGroup.put(nGroup, addGroup.get(gpInfo));
                }

                if (gpInfo.getGroupNameRowLocation() == 1
                        && gpInfo.doseCreateWithGroupName()) {
                    specialGps.put(nGroup, gpInfo);
                } else {
                    formatGHGFFieldInfo(data, nGroup, gpInfo);
                    groups.add(nGroup);
                    processDynamicSCFld(data, groups);
                    groups.clear();
                }
                lastGroup = nGroup;
                int parentIndex = parents.indexOf(gpInfo);
                if (parentIndex != -1) {
                    parents.remove(parentIndex);
                    parents.add(parentIndex, nGroup);
                }

                if (data.isStudio)
                    processStudioTableGroup(data.table, nGroup);
            }
        }
        JetRptTableRowObject gcRow = null;
        if (lastGroup != null) {
            Vector ghs = lastGroup.getHeaders();
            // If the last group has no header rows, elementAt(0) throws. If no group was created,
            // gcRow stays null.
            gcRow = (JetRptTableRowObject)ghs.elementAt(0);
        }
        Enumeration<JetRptTableGroup> keys = specialGps.keys();
        while(keys.hasMoreElements()) {
            JetRptTableGroup group = keys.nextElement();
            GroupInfo gpinfo = (GroupInfo)specialGps.get(group);
            JetRptSystemField f = processSpecialField(data, group, true, gpinfo.getGroupFieldInfo(), gcRow);
            // DataEvaluationSetting is set to 1 only when no group column is created for the
            // group.
            if (f != null && !gpinfo.isCreateGroupColumn()) {
                ((JetEnumeration)f.nameToProperty("DataEvaluationSetting")).set(new Integer(1));
            }
            formatGHGFFieldInfo(data, group, gpinfo);
            groups.add(group);
            processDynamicSCFld(data, groups);
            groups.clear();
            // addGroup skips styling for location 1, so deferred groups get their style here,
            // after their fields exist.
            applyGroupStyle(group);
        }
    }

    /**
     * parent is reassigned inside the loop. Each GroupInfo at one level becomes the parent of the
     * next, so siblings form a chain of nested groups. gpObj is taken from the original parent
     * only.
     */
    private void formatGroup(TableRelatedData data, JetRptObject parent, Vector infos,  Hashtable allGpObjs, Hashtable addGroupInfo, Vector parents) {
        Vector groups = getGroupInfos(infos);

        Vector gpObj = getTableGroup(parent);
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo gpInfo = (GroupInfo)groups.elementAt(i);
            parent = formatChangeGroup(data, parent, gpInfo, gpObj, allGpObjs, addGroupInfo, parents);
            formatGroup(data, parent, gpInfo.getChildren(), allGpObjs, addGroupInfo, parents);
        }
    }

    /**
     * Keeps only GroupInfo entries, in their original order.
     */
    private Vector getGroupInfos(Vector infos) {
        Vector ret = new Vector();
        for (int i= 0; i < infos.size(); i++) {
            Object o = (Object)infos.elementAt(i);
            if (o instanceof GroupInfo)
                ret.add(o);
        }
        return ret;
    }

    /**
     * Levels are refreshed before the insert, so the new group fits in at the parent's level plus
     * one. The column is inserted at -1, letting insertGroupColumn choose its place, and is hidden
     * unless a group column was requested.
     */
    private JetRptTableGroup addGroup(TableRelatedData data, JetRptObject parent, GroupInfo gpInfo, DataSet dataset, JetRptTableRowObject gcRow) {

        preRefreshGpLevel(data.table, parent);

        JetRptTableGroup gp = this.insertGroupObjectAfter(parent, gpInfo.getGroupFieldName(), gpInfo.getBLName());
        //add a column.
        JetRptTableColumn cl = insertGroupColumn(data.table, gp, -1);

        String hide = "true";
        if (gpInfo.isCreateGroupColumn()) {
            hide = "false";
        }
        setInvisibleProperty(cl, hide, false);

        setGroupHFInfos(data, data.table, gp, gpInfo, gcRow);

        if (gpInfo.getGroupNameRowLocation() != 1)
            applyGroupStyle(gp);

        gp = setGroupInfo(gp, gpInfo);
        return gp;
    }

    /**
     * Level is 0 under the table, otherwise the parent group's level plus 1. parent must be the
     * table or a JetRptTableGroup, or the cast fails.
     */
    private void preRefreshGpLevel(JetRptNewTable table, JetRptObject parent) {
        int nGpLevel;
        if (parent.equals(table))
            nGpLevel = 0;
        else
            nGpLevel = ((JetRptTableGroup)parent).getGroupLevel() + 1;
        refreshGCs(table, nGpLevel, -1, 1);
    }

    /**
     * A clmLocation of 0 or more is used as is. Otherwise, with a child group, the column goes at
     * the child's first group column. Without one, it goes at 0 when no group columns exist, or
     * next to the last group column.
     */
    private JetRptTableColumn insertGroupColumn(JetRptNewTable table, JetRptTableGroup gp, int clmLocation) {
        JetRptTableColumn cl;
        JetRptObject childO = getGroupChild(gp);
        Vector allCols = table.getTableColumns();
        Vector allgcs = table.getTableGroupColumns();
        int lastGCLocation = -1;
        if (allgcs.size() > 0) {
            // Measured before the insert. The loop below relies on this pre-insert position.
            lastGCLocation = allCols.indexOf(allgcs.elementAt(allgcs.size()-1));
        }
        if (childO instanceof JetRptTableGroup) {
            if (clmLocation >= 0) {
                cl =  insertColumn(table, clmLocation, true, table.getDefaultColumnWidth(), 0, gp, false, false);
            } else {
                Vector refGCs = table.getTableGroupColumns((JetRptTableGroup)childO);
                JetRptObject refcl = (JetRptObject)(refGCs.size() > 0 ? refGCs.elementAt(0) : null);
                int refindex = table.getColumnIndex(refcl);
                if (refindex >= 0) {
                    cl =  insertColumn(table, refindex, true, table.getDefaultColumnWidth(), 0, gp, false, false);
                } else {
                    cl =  insertColumn(table, lastGCLocation, false, table.getDefaultColumnWidth(), 0, gp, false, false);
                }
                // The child group must own at least one group column here, or elementAt(0) throws.
                Vector gcs = table.getTableGroupColumns((JetRptTableGroup)childO);
                int index = allCols.indexOf(((JetRptTableColumn)gcs.elementAt(0)));
                IntVector gpIndexes = new IntVector();
                Vector<JetRptTableColumn> groupClms = new Vector<JetRptTableColumn>();
                for (int i = index; i <= lastGCLocation; i++) {
                    if (allCols.elementAt(i) instanceof JetRptTableGroupColumn) {
                        gpIndexes.addElement(i);
                        groupClms.add((JetRptTableGroupColumn)allCols.elementAt(i));
                    }
                }
                // The extra index, one past the old last group column, balances the new column put
                // first in groupClms, giving one index per column. Example: group columns at 0, 1,
                // 2 with the child's first at 1 give indexes 1, 2, 3 for the new column, gc1 and
                // gc2.
                gpIndexes.addElement(lastGCLocation+1);
                groupClms.add(0, (JetRptTableGroupColumn)cl);
                processGCs(table, gpIndexes, groupClms);
            }
        } else {
            if (clmLocation >= 0) {
                cl =  insertColumn(table, clmLocation, true, table.getDefaultColumnWidth(), 0, gp, false, false);
            } else {
                if (lastGCLocation < 0) {
                    cl =  insertColumn(table, 0, true, table.getDefaultColumnWidth(), 0, gp, false, false);
                } else {
                    cl =  insertColumn(table, lastGCLocation, false, table.getDefaultColumnWidth(), 0, gp, false, false);
                }
            }
        }
        return cl;
    }

    /**
     * Returns the first match or null. For action status 2 the match is on groupBy, ignoring case.
     * With old set, the old field name is tried first and the current name second. Other statuses
     * use doseEqual.
     */
    private JetRptTableGroup findGroup(GroupInfo info, Vector groups, boolean old) {
        for (int i = 0; i < groups.size(); i++) {
            JetRptTableGroup group = (JetRptTableGroup)groups.elementAt(i);
            if (info.getActionStatus() == 2) {
                // With old set and status 2, the old field name must be non-null, since
                // equalsIgnoreCase is called on it.
                if (old && getOldGroupkey(info).equalsIgnoreCase((String)group.groupBy.get())) {
                    return group;
                } else if (info.getGroupFieldName().equalsIgnoreCase((String)group.groupBy.get())) {
                    return group;
                }
            } else {
                if (doseEqual(info, (JetRptGroupPanel) group)) {
                    return group;
                }
            }
        }
        return null;
    }

    private String getOldGroupkey(GroupInfo gpInfo) {
        String groupKey = gpInfo.getGroupFieldInfo().getOldFieldName();
        return groupKey;
    }

    private void applyGroupStyle(JetRptTableGroup group) {
        applyGroupStyle(group, true);
    }

    /**
     * With includeCols, the cells of the group's columns are styled too. Each object is added once
     * even if shared.
     */
    private void applyGroupStyle(JetRptTableGroup group, boolean includeCols) {
        JetRptNewTable table = getTable(group);
        Vector<Object> objs = new Vector<Object>();
        Vector secs = group.getChildren() == null? new Vector(): group.getChildren();
        for (int i = 0; i < secs.size(); i++) {
            Object o = secs.elementAt(i);
            if (o instanceof JetRptTableGroupHeader
                    || o instanceof JetRptTableGroupFooter) {
                objs.add(o);
            }
        }
        if (includeCols) {
            Vector gcs = table.getTableGroupColumns(group);
            Vector cells = new Vector();
            for (int i = 0; i < gcs.size(); i++) {
                cells = getTableCells((JetRptTableGroupColumn)gcs.get(i));
                for (int j = 0; j < cells.size(); j++) {
                    Object o = cells.elementAt(j);
                    if (!objs.contains(o))
                        objs.add(o);
                }
            }
        }
        applyStyle(table, objs);
    }

    /**
     * Header and footer rows beyond the existing count are appended. The group-name field goes
     * only on the first header and only when the name row location is not 1, because
     * formatAddGroup handles location 1.
     */
    private void setGroupHFInfos(TableRelatedData data, JetRptNewTable table, JetRptTableGroup group, GroupInfo info, JetRptTableRowObject gcRow) {
        Vector headers = getGroupHeaders(group);
        Vector headerInfos = info.getHeaderInfos();
        for (int i = 0; i < headerInfos.size(); i++) {
            HeaderInfo hInfo = (HeaderInfo)headerInfos.elementAt(i);
            JetRptTableRowObject row = null;
            if (i >= headers.size()) {
                row = addGroupHeader(data, group, i, false, null, !info.isCreateGroupColumn());
            } else {
                row = (JetRptTableRowObject)headers.elementAt(i);
            }
            formatHeader(table, row, hInfo);
            if (i == 0
                && info.doseCreateWithGroupName() && info.getGroupNameRowLocation() != 1) {
                JetRptSystemField f = processSpecialField(data, group, info.doseCreateWithGroupName(), info.getGroupFieldInfo(), gcRow);
                // Unlike the deferred path in formatAddGroup, the evaluation setting applies here
                // only for action status 1.
                if (f != null && !info.isCreateGroupColumn() && info.getActionStatus() == 1) {
                    ((JetEnumeration)f.nameToProperty("DataEvaluationSetting")).set(new Integer(1));
                }
            }
        }
        Vector footers = getGroupFooters(group);
        Vector footerInfos = info.getFooterInfos();
        for (int i = 0; i < footerInfos.size(); i++) {
            FooterInfo fInfo = (FooterInfo)footerInfos.elementAt(i);
            JetRptTableRowObject row = null;
            if (i >= footers.size()) {
                // New footers are appended after all existing children of the group.
                row = addGroupFooter(data.nUsedDataSet, group, group.getChildren().size(), false, !info.isCreateGroupColumn());
            } else {
                row = (JetRptTableRowObject)footers.elementAt(i);
            }
            formatFooter(table, row, fInfo);
        }
    }

    private void removeGroups(JetRptNewTable table, Vector gpiInfokeys) {
        Vector gpObjs = table.getGroupPanels();
        if (gpObjs.size() > gpiInfokeys.size()) {
            // Runs from the end so removals do not shift the panels still to be removed. Every
            // panel at an index of gpiInfokeys.size() or higher goes.
            for (int i = gpObjs.size()-1; i >= gpiInfokeys.size(); i--) {
                removeGroupObject(table, (JetRptTableGroup)gpObjs.get(i), true);
            }
        }
    }

    /**
     * The field name must match exactly, case included. A null instance name never matches. When
     * the special functions differ, the instance names must also be equal.
     */
    private boolean doseEqual(GroupInfo g1, JetRptGroupPanel g2) {
        if (!g1.getGroupFieldName().equals(g2.groupBy.toUnitString())) {
            return false;
        }
        if (!checkGroupSpeicalFunction(g1.getSpecialFunction(), g2.getSpecialFunction())) {
            if (g1.getInstName() == null) {
                return false;
            } else {
                if (g1.getInstName().equals(g2.getInstName())) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (g1.getInstName() == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Same field and special-function test as doseEqual, ignoring instance names.
     */
    private boolean doseEqualKey(GroupInfo g1, JetRptGroupPanel g2) {
        if (!g1.getGroupFieldName().equals(g2.groupBy.toUnitString())) {
            return false;
        }
        if (!checkGroupSpeicalFunction(g1.getSpecialFunction(), g2.getSpecialFunction())) {
            return false;
        }
        return true;
    }

    private boolean checkGroupSpeicalFunction(SpecialFunction specFunc1,
            SpecialFunction specFunc2) {
        // Two nulls count as equal. One null does not.
        if (specFunc1 == specFunc2)
            return true;
        else if (specFunc1 == null || specFunc2 == null)
            return false;
        else
            return specFunc1.equals(specFunc2);
    }

    private void removeGroupFilter(JetRptTableGroup group) {
        JetRptObject temp;
        Vector children = group.getChildren();
        for (int i = 0 ; i < children.size(); i++) {
            temp = (JetRptObject)children.elementAt(i);
            if (temp instanceof JetRptGroupFilter) {
                basicComponentLogic.remove(temp);
            }
        }
    }

    private Vector getGroupHeaders(JetRptTableGroup group) {
        Vector ret = new Vector();
        Vector children = group.getChildren();
        for (int i = 0 ; i < children.size(); i++) {
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if (child instanceof JetRptTableGroupHeader) {
                ret.add(child);
            }
        }
        return ret;
    }

    private Vector getGroupFooters(JetRptTableGroup group) {
        Vector<JetRptTableGroupFooter> ret = new Vector<JetRptTableGroupFooter>();
        Vector children = group.getChildren();
        for (int i = 0 ; i < children.size(); i++) {
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if (child instanceof JetRptTableGroupFooter) {
                ret.add((JetRptTableGroupFooter)child);
            }
        }
        return ret;
    }

    /**
     * Null or empty infos leave the details untouched. The first detail is fully formatted, later
     * ones only get display info, and details without a matching info are removed.
     */
    private void formatDetails(TableRelatedData data, JetRptObject parent, Vector infos, int inlineHeaderNum) {
        if (infos == null || infos.size() <= 0) {
            return;
        }
        Vector details = getDetails(parent);
        for (int i = 0; i < details.size(); i++) {
            if (i == 0) {
                formatDetail(data, (JetRptTableDetail)details.elementAt(i), (DetailInfo)infos.elementAt(i), inlineHeaderNum);
            } else {
                DetailInfo detailInfo = null;
                if (infos.size() > i) {
                    detailInfo = (DetailInfo)infos.elementAt(i);
                    formatHFFieldInfo(data, (JetRptTableDetail)details.elementAt(i), detailInfo.getDisplayInfos());
                } else {
                    this.removeRow(data.table, (JetRptTableDetail)details.elementAt(i));
                }
            }
        }
    }

    @Override
    public JetRptSortContainer setSortContainer(JetRptNewTable table, JetRptSortContainer sortContainer) {
        JetRptSortContainer sc = getSortContainer(table);
        if (sc != null) {
            removeSortContainer(table);
        }
        return (JetRptSortContainer) this.basicComponentLogic.add(table, sortContainer);
    }

    @Override
    public JetRptSortContainer getSortContainer(JetRptNewTable table) {
        Object obj;
        Vector children = table.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer)
                return (JetRptSortContainer)obj;
        }
        return null;
    }

    @Override
    public JetRptSortContainer removeSortContainer(JetRptNewTable table) {
        Object obj;
        Vector children = table.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer)
                return (JetRptSortContainer)this.basicComponentLogic.remove((JetObject)obj);
        }
        return null;
    }

    @Override
    public void setBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setTopBorder(width);
        table.topBorderWidth.setUnitValue(tabular.getTopBorder());
        viewL.setProperty(table, table.topBorderWidth);
        tabular.setBottomBorder(width);
        table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
        viewL.setProperty(table, table.bottomBorderWidth);
        tabular.setLeftBorder(width);
        table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
        viewL.setProperty(table, table.leftBorderWidth);
        tabular.setRightBorder(width);
        table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
        viewL.setProperty(table, table.rightBorderWidth);
        table.borderWidth.setUnitValue(width);
        viewL.setProperty(table, table.borderWidth);
    }

    @Override
    public void setTopBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setTopBorder(width);
        table.topBorderWidth.setUnitValue(tabular.getTopBorder());
        viewL.setProperty(table, table.topBorderWidth);
    }

    @Override
    public void setBottomBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setBottomBorder(width);
        table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
        viewL.setProperty(table, table.bottomBorderWidth);
    }

    @Override
    public void setLeftBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setLeftBorder(width);
        table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
        viewL.setProperty(table, table.leftBorderWidth);
    }

    @Override
    public void setRightBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setRightBorder(width);
        table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
        viewL.setProperty(table, table.rightBorderWidth);
    }

}
