package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.ireport.IReport;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.filter.JetFilterExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    /**
     * Returns true only when the row spans of all cells add up to allrows and every starting row
     * index holds the same total column count. Example: two cells at yIndex 0 with colNum 1 and 2,
     * and one at yIndex 1 with colNum 3, each with rowNum 1, give rowNum 3 and column totals of 3
     * and 3, so this is true only for allrows 3. A cell spanning several rows counts toward its
     * top row only.
     */
    private boolean isRectangle(Vector cells, int allrows) {
        IntKeyHashtable rows = new IntKeyHashtable();
        int rowIndex = 0;
        int rowNum = 0;
        for (int i = 0; i < cells.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
            rowIndex = cell.getYIndex();
            rowNum += cell.getRowNum();
            Integer colNum = (Integer) rows.get(rowIndex);
            if (colNum == null) {
                rows.put(rowIndex, new Integer(cell.getColNum()));
            } else {
                int ii = colNum.intValue() + cell.getColNum();
                rows.put(rowIndex, new Integer(ii));
            }
        }

        // The row count is checked first, so an empty vector passes only when allrows is 0.
        if (rowNum != allrows)
            return false;

        IntVector keys = rows.keys();
        int colNum = 0;
        // The first row's total is the reference. With no keys it stays 0 and the loop below does
        // not run.
        if (keys.size() > 0) {
            colNum = ((Integer) rows.get(keys.elementAt(0))).intValue();
        }
        int temp = colNum;
        for (int i = 1; i < keys.size(); i++) {
            colNum = ((Integer) rows.get(keys.elementAt(i))).intValue();
            if (colNum != temp) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isHiddenColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableColumn col = (JetRptTableColumn) table.getTableGrid().getTableColumn(columnIndex);
        return col.isInvisible();
    }

    @Override
    public void hideColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableColumn col = (JetRptTableColumn) table.getTableGrid().getTableColumn(columnIndex);
        if (col == null) {
            JRLog.trace(6, "hideColumn...Wrong Coloumn Index" + columnIndex);
            return;
        }
        setInvisibleProperty(col, "true", true);
    }

    @Override
    public void showColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableColumn col = (JetRptTableColumn) table.getTableGrid().getTableColumn(columnIndex);
        if (col == null) {
            JRLog.trace(6, "showColumn...Wrong Coloumn Index" + columnIndex);
            return;
        }
        setInvisibleProperty(col, "false", true);
    }

    @Override
    public void hideColumns(JetRptNewTable table, int[] columnIndex) {
        // Each index is handled on its own: a bad one is traced with its position and skipped, and
        // the remaining columns still change.
        for (int i = 0; i < columnIndex.length; i++) {
            JetRptTableColumn col = (JetRptTableColumn) table.getTableColumn(columnIndex[i]);
            if (col == null) {
                JRLog.trace(6, "hideColumns...Wrong Coloumn Index at " + i + ":" + columnIndex[i]);
            } else {
                setInvisibleProperty(col, "true", true);
            }
        }
    }

    @Override
    public void showColumns(JetRptNewTable table, int[] columnIndex) {
        for (int i = 0; i < columnIndex.length; i++) {
            JetRptTableColumn col = (JetRptTableColumn) table.getTableColumn(columnIndex[i]);
            if (col != null) {
                setInvisibleProperty(col, "false", true);
            } else {
                JRLog.trace(6, "showColumns...Wrong Coloumn Index at " + i + ":" + columnIndex[i]);
            }
        }
    }

    @Override
    public int merge(Vector cells) {
        // An empty vector gives -1, the same value mergeCells returns when nothing is merged.
        if (cells.size() < 1)
            return -1;

        // The table comes from the first cell only, and every cell is merged in that table.
        JetRptTableCell temp = (JetRptTableCell) cells.elementAt(0);
        JetRptNewTable table = getTable(temp);
        JetRptObject parent = (JetRptObject) temp.getParent();

        IntVector colIndex = new IntVector();
        int startXIndex = -1;
        for (int j = cells.size() - 1; j > -1; j--) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
            int sIndex = cell.getXIndex();
            int eIndex = sIndex + cell.getColNum();
            for (int i = sIndex; i < eIndex; i++) {
                if (!colIndex.contains(i)) {
                    if (startXIndex < 0 || startXIndex > i)
                        startXIndex = i;
                    colIndex.addElement(i);
                }
            }
        }
        int id = mergeCells(table, cells);
        return id;
    }

    /**
     * The children of all cells are gathered before the merge so they can be attached to the
     * merged cell retId through processTableCell. They keep cell order. Without a tabular nothing
     * changes and -1 is returned.
     */
    private int mergeCells(JetRptNewTable table, Vector cells) {
        int retId = -1;
        if (cells.size() < 1)
            return -1;

        Tabular tabular = table.getTabular();

        if (tabular != null) {
            IntVector ids = new IntVector();
            Vector contents = new Vector();
            for (int i = 0; i < cells.size(); i++) {
                JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
                ids.addElement(cell.getId());
                contents.addAll(cell.getChildren());
            }
            retId = tabular.merge(ids, false);
            IntKeyHashtable tab = new IntKeyHashtable();
            tab.put(retId, contents);
            processTableCell(table, tab);
        }

        return retId;
    }

    @Override
    public JetRptNewTable unMerge(JetRptTableCell cell) {
        JetRptNewTable table = getTable(cell);
        int[] ids = unMergeCell(table, cell);
        if (ids == null)
            return table;
        Hashtable<String, JetProperty> props = getTableCellStyleProps(cell);
        for (int id : ids) {
            // The original id is skipped because that cell already carries these properties.
            if (id != cell.getId()) {
                JetRptTableCell tcell = table.getTableCell(id);
                setCellProperties(tcell, props);
            }
        }
        return table;
    }

    private int[] unMergeCell(JetRptNewTable table, JetRptTableCell cell) {
        // A cell covering at most one grid cell has nothing to split. Null tells the caller that
        // nothing changed.
        if (cell.getGridCellNum() <= 1)
            return null;
        Tabular tabular = table.getTabular();
        int[] ids = null;
        if (tabular != null) {
            ids = tabular.split(cell.getId(), cell.getRowNum(), cell.getColNum());
            // Unlike mergeCells, this passes no content map, because the split cells get no
            // content here.
            processTableCell(table, null);
        }
        return ids;
    }

    @Override
    public JetRptNewTable drillTo(JetRptTableGroup group, String toName, String blname) {
        if (group != null) {
            JetProperty prop = group.nameToProperty("GroupBy");
            prop.set(toName);
            group.blColumnName.set(blname);
        }
        JetRptSystemField field = getGroupName(group);
        DataSet usedDataset = getUsedDataSet(getDataContainer(group, true));

        String mappingName = toName;
        // With a non-empty blname, the format is looked up by the mapping name resolved from it.
        // Otherwise toName is used directly.
        if (blname != null && !blname.equals("")) // $NON-NLS-1$
            mappingName = usedDataset.getRefMappingName(blname);
        String strFormat = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(usedDataset, mappingName, null);
        // The group name field may be absent, and then only the title changes.
        if (field != null)
            field.format.set(strFormat);

        JetRptNewTable table = getTable(group);

        changeGCTitle(table, group, usedDataset);
        return table;
    }

    /**
     * Rebinds every group column of the group to the new source, then sets the title in the
     * table-header cell over the first group column. For a non-zero resource type, the source is
     * blColName and the title is the node's display name, or empty when no node is found. Returns
     * early when the group has no group columns.
     */
    private void changeGCTitle(JetRptNewTable table, JetRptTableGroup group, DataSet usedDataSet) {
        Vector<JetRptTableColumn> gcs = table.getTableGroupColumns(group);
        if (gcs.size() <= 0)
            return;
        String mappingName = group.groupBy.get();
        String blColName = group.blColumnName.get();
        JetRptTableHeader th = table.getTableHeader();

        String srcName = mappingName;
        String text = mappingName;

        if (usedDataSet.getDataResourceType() != 0) {
            BLNode node = usedDataSet.getRefDataElement(blColName);
            text = node == null ? "" : node.getDisplayName(); //$NON-NLS-1$
            srcName = blColName;
        }

        for (JetRptTableColumn gc : gcs)
            gc.setBindDataName(srcName);

        JetRptTableCell cell = getTableCell(table, table.getRowIndex(th), table.getColumnIndex(((JetRptTableColumn) gcs
                .elementAt(0))));
        Vector objs = null;
        if (cell != null)
            objs = getObjectTemplate(cell);

        // Only the first text field in the cell is changed, and other objects are left as they
        // are.
        for (int ii = 0; objs != null && ii < objs.size(); ii++) {
            Object o = objs.get(ii);
            if (o instanceof JetRptTextField) {
                ((JetRptTextField) o).text.set(text);
                break;
            }
        }
    }

    @Override
    public JetRptNewTable drilToByValueOnGroup(JetRptTableGroup group, String toName, String blName,
            JetFilterExpression exp) {
        group.groupBy.set(toName);
        group.blColumnName.set(blName);
        JetRptNewTable table = getTable(group);
        JetFilterExpression filterexp = getFilterExp(table);
        if (filterexp != null)
            table.remove(filterexp);

        if (exp != null)
            table.add(exp);

        JetRptSystemField field = getGroupName(group);
        DataSet usedDataset = getUsedDataSet(getDataContainer(group, true));

        String mappingName = toName;
        if (blName != null && !blName.equals(""))
            mappingName = usedDataset.getRefMappingName(blName);

        String strFormat = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(usedDataset, mappingName, null);
        if (field != null)
            field.format.set(strFormat);

        changeGCTitle(table, group, usedDataset);
        return table;
    }

    /**
     * Returns the first filter expression among the children, or null if there is none.
     */
    private JetFilterExpression getFilterExp(JetRptDataContainer dc) {
        Vector objs = dc.getChildren();
        for (int i = 0; i < objs.size(); i++) {
            JetRptObject o = (JetRptObject) objs.elementAt(i);
            if (o instanceof JetFilterExpression)
                return (JetFilterExpression) o;
        }

        return null;
    }

    @Override
    public JetRptTableRowObject getTableRow(JetRptNewTable table, int rowIndex) {
        return table.getTableRowObj(rowIndex);
    }

    @Override
    public JetRptTableCell getTableCell(JetRptNewTable table, int rowIndex, int colIndex) {
        Vector cells = table.getTableCells().elements();
        for (int i = 0; i < cells.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
            int syIndex = cell.getYIndex();
            int eyIndex = syIndex + cell.getRowNum();
            if (rowIndex >= syIndex && rowIndex < eyIndex) {
                int sIndex = cell.getXIndex();
                int eIndex = sIndex + cell.getColNum();
                if (colIndex >= sIndex && colIndex < eIndex)
                    return cell;
            }
        }
        return null;
    }

    // Holds the values used while formatting a table.
    private class TableRelatedData {
        private DataSet nUsedDataSet;

        private DataSet oUsedDataSet;

        private IReport report;

        private JetRptNewTable table;

        private boolean isStudio = false;
    }

    @Override
    public JetRptNewTable format(JetRptNewTable table, TableInfo info) {
        preFormat(info, table);
        formatTableProp(table, info);
        if (info.getFilter() != null)
            formatIExpression(table, info.getFilter());

        TableRelatedData data = getRelatedData(table, getUsedDataSet(table), info.getDataSet());
        data.isStudio = info.getTableEnv() == 1;
        if (info.getHeaderInfo() != null)
            formatHeader(table, table.getTableHeader(), info.getHeaderInfo());
        if (info.getFooterInfo() != null)
            formatFooter(table, table.getTableFooter(), info.getFooterInfo());
        if (info.getChildren() != null) {
            Hashtable<GroupInfo, JetRptTableGroup> gpObjs = getTableGroupInfoMap(table, info);
            formatChildren(data, table, table, info.getChildren(), gpObjs, getInlineHeaderNum(info));
        }
        if (info.getAdvOption() != null)
            setAdvanceOption(table, info.getAdvOption());

        if (info.getSortInfos() != null)
            setSortInfo(table, info.getSortInfos());
        formatTableHFFieldInfo(data, info);

        setTableHeight(table, true);
        setTableWidth(table, true);

        return table;
    }

    private TableRelatedData getRelatedData(JetRptNewTable table, DataSet oldDataSet, DataSet newDataSet) {
        TableRelatedData data = new TableRelatedData();
        data.table = table;
        data.report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
        data.nUsedDataSet = newDataSet;
        data.oUsedDataSet = getUsedDataSet(table);

        return data;
    }

    private void formatTableHFFieldInfo(TableRelatedData data, TableInfo info) {
        // Pairs header children with header infos, and footer children with footer infos, by their
        // order among the table's children. Extra headers or footers are left unformatted, and
        // extra infos are ignored.
        JetRptNewTable table = data.table;
        Vector hinfos = info.getHeaderInfos();
        Vector finfos = info.getFooterInfos();
        Vector hfs = table.getChildren();
        int j = 0;
        int k = 0;
        for (int i = 0; i < hfs.size(); i++) {
            Object o = (Object) hfs.elementAt(i);
            if (o instanceof JetRptTableHeader) {
                if (j < hinfos.size()) {
                    Vector displayInfos = ((HeaderInfo) hinfos.elementAt(j)).getDisplayInfos();
                    formatHFFieldInfo(data, (JetRptTableHeader) o, displayInfos);
                    j++;
                }
            } else if (o instanceof JetRptTableFooter && k < finfos.size()) {
                Vector displayInfos = ((FooterInfo) finfos.elementAt(k)).getDisplayInfos();
                formatHFFieldInfo(data, (JetRptTableFooter) o, displayInfos);
                k++;
            }
        }

    }

    /**
     * The same positional pairing as formatTableHFFieldInfo, applied to the children of one group.
     */
    private void formatGHGFFieldInfo(TableRelatedData data, JetRptTableGroup group, GroupInfo groupInfo) {
        Vector hinfos = groupInfo.getHeaderInfos();
        Vector finfos = groupInfo.getFooterInfos();

        Vector hfs = group.getChildren();
        int j = 0;
        int k = 0;
        for (int i = 0; i < hfs.size(); i++) {
            Object o = (Object) hfs.elementAt(i);
            if (o instanceof JetRptTableGroupHeader) {
                if (j < hinfos.size()) {
                    Vector displayInfos = ((HeaderInfo) hinfos.elementAt(j)).getDisplayInfos();
                    formatHFFieldInfo(data, (JetRptTableGroupHeader) o, displayInfos);
                    j++;
                }
            } else if (o instanceof JetRptTableGroupFooter && k < finfos.size()) {
                Vector displayInfos = ((FooterInfo) finfos.elementAt(k)).getDisplayInfos();
                formatHFFieldInfo(data, (JetRptTableGroupFooter) o, displayInfos);
                k++;
            }
        }

    }

    /**
     * The defaults are all true, but parseOldTable overwrites every flag and collection.
     */
    private class DefaultTableStatus {
        private boolean hideDetail = true;

        private boolean createGC = true;

        private boolean combineGH = true;

        private boolean hideDetailPane = true;

        private Vector<JetRptTableDetail> details = new Vector<JetRptTableDetail>();

        private Vector dcs = new Vector();

        private Vector gcs = new Vector();

        private JetRptTableDetail firstVisibleDetail = null;
    }

    /**
     * hideDetailPane becomes false when any detail panel is visible. hideDetail becomes false when
     * any detail panel or detail column is visible. createGC becomes false when any group column
     * is invisible. combineGH is evaluated only when createGC holds.
     */
    private DefaultTableStatus parseOldTable(JetRptNewTable table) {
        DefaultTableStatus status = new DefaultTableStatus();

        boolean hideDetail = true;
        boolean hideDetailPanel = true;

        Vector<JetRptTableRowObject> allRows = table.getAllRows();
        Vector<JetRptTableDetail> details = getDetailPanels(allRows);
        Vector dcs = table.getTableDetailColumns();

        status.details = details;
        status.dcs = dcs;

        int i;
        for (i = 0; i < details.size(); i++) {
            JetRptTableDetail d = (JetRptTableDetail) details.elementAt(i);
            if (!isInvisible(d)) {
                hideDetail = false;
                hideDetailPanel = false;
                status.firstVisibleDetail = d;
                break;
            }
        }

        // i equals details.size() only if no visible panel broke the loop. Detail columns are
        // checked only then, because a visible panel has already cleared hideDetail.
        if (i == details.size()) {
            for (i = 0; i < dcs.size(); i++) {
                JetRptTableDetailColumn d = (JetRptTableDetailColumn) dcs.elementAt(i);
                if (!d.isInvisible()) {
                    hideDetail = false;
                    break;
                }
            }
        }

        boolean createGC = true;
        boolean comebineGH = false;
        Vector gcs = table.getTableGroupColumns();
        for (i = 0; i < gcs.size(); i++) {
            JetRptTableGroupColumn d = (JetRptTableGroupColumn) gcs.elementAt(i);
            if (d.isInvisible()) {
                createGC = false;
                break;
            }
        }
        status.gcs = gcs;

        if (createGC) {
            Vector gps = table.getGroupPanels();
            if (checkGHGF(gps, hideDetailPanel, hideDetail)) {
                comebineGH = true;
            }
        }

        status.hideDetail = hideDetail;
        status.createGC = createGC;
        status.combineGH = comebineGH;
        status.hideDetailPane = hideDetailPanel;

        return status;
    }

    /**
     * Tests two layouts. check1, used only when the detail panel is hidden, needs every group but
     * the last to have a hidden header and a visible footer, and the last group to have a visible
     * header and a hidden footer. check2, used only when the detail is not hidden, needs every
     * group to have a hidden header and a visible footer. A group without exactly one header and
     * one footer returns false at once. With no groups, the result is whichever check was enabled.
     */
    private boolean checkGHGF(Vector gps, boolean hideDetailPanel, boolean hideDetailStatus) {
        boolean check1 = true;
        boolean check2 = true;

        if (!hideDetailPanel)
            check1 = false;

        if (hideDetailStatus)
            check2 = false;

        // The loop stops as soon as both checks have failed.
        for (int i = 0; ((check1 || check2) && i < gps.size()); i++) {
            JetRptTableGroup gp = (JetRptTableGroup) gps.elementAt(i);
            Vector hs = getGroupHeaders(gp);
            if (hs.size() != 1)
                return false;

            Vector fs = getGroupFooters(gp);
            if (fs.size() != 1)
                return false;

            JetRptTableGroupHeader h = (JetRptTableGroupHeader) hs.elementAt(0);
            JetRptTableGroupFooter f = (JetRptTableGroupFooter) fs.elementAt(0);

            if (check1 && hideDetailPanel) {
                if (i == gps.size() - 1) {
                    if (isInvisible(h))
                        check1 = false;
                    else if (!isInvisible(f))
                        check1 = false;
                } else {
                    if (!isInvisible(h))
                        check1 = false;
                    else if (isInvisible(f))
                        check1 = false;
                }
            }

            if (check2 && !hideDetailStatus) {
                if (!isInvisible(h))
                    check2 = false;
                else if (isInvisible(f))
                    check2 = false;
            }

        }

        if (check1 || check2)
            return true;

        return false;
    }

    /**
     * Builds one field per summary column, keyed by column index, then inserts those fields into
     * each group and returns the inserted objects. For resource type 0, only columns bound to a
     * JetUSummary that uses a dynamic summary are included. For other types every column is
     * included, and a measure node supplies the aggregate function.
     */
    private Vector<JetObject> processDynamicSCFld(TableRelatedData data, Vector<JetRptTableGroup> groups) {
        IReport report = data.report;
        Vector<JetRptTableSummaryColumn> scs = data.table.getTableSummaryColumns();
        DataSet dataset = data.nUsedDataSet;
        String dataName = ""; // $NON-NLS-1$
        String blDataName = ""; // $NON-NLS-1$

        Hashtable<Integer, JetObject> clmFldMap = new Hashtable<Integer, JetObject>();
        String mappingName = ""; // $NON-NLS-1$
        String funcStr = ""; // $NON-NLS-1$

        String bindDataName = dataName;
        for (int i = 0; i < scs.size(); i++) {
            JetRptTableSummaryColumn sc = scs.elementAt(i);
            if (dataset.getDataResourceType() == 0) {
                dataName = sc.getBindDataName();
                bindDataName = dataName;
                mappingName = dataName;

                Object o = dataset.getResourceByName(dataName);
                if (!(o instanceof JetUSummary))
                    continue;

                if (!ReportTools.isUseDynamicSummary((JetUSummary) o))
                    continue;
            } else {
                blDataName = sc.getBindDataName();
                bindDataName = blDataName;

                BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
                        dataset.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset.getQueryName(),
                        dataset.getBlName(), dataset.getDataResourceType(), bindDataName);
                if (node.getElementType() == 5 || node.getElementType() == 5)
                    funcStr = ((MeasureInfo) node).getAggFunction();
            }

            DisplayFieldInfo dInfo = new DisplayFieldInfo(blDataName, dataName, "", null); // $NON-NLS-1$

            dInfo.setFieldType(10);

            JetUResourceEntity en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(),
                    report, dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(),
                    dataset.getDataResourceType(), bindDataName,
                    dataset.getDataResourceType() != 0);

            updateDataRelatedProperties(dInfo, en, funcStr);
            JetRptField f = createField(dInfo);

            // Keyed by column index so insertSummaryFld can place each field under its column in
            // every group.
            clmFldMap.put(data.table.getColumnIndex(sc), f);
        }

        Vector rows = data.table.getAllRows();
        Vector<JetObject> rst = new Vector<JetObject>();
        for (int i = 0; i < groups.size(); i++) {
            rst.addAll(insertSummaryFld(groups.elementAt(i), clmFldMap, rows));
        }

        return rst;
    }

}
