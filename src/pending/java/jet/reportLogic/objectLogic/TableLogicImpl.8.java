package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    private class TableRelatedData {
        /** dataset used for bind to table */
        private DataSet nUsedDataSet;

        /** old used dataset */
        private DataSet oUsedDataSet;
        /** used report */
        private IReport report;
        private JetRptNewTable table;
        private boolean isStudio = false;
    }

    /**
     * Insert table column.
     * 
     * @param table	the table.
     * @param colIndex	the column index, -1 for after the last column.
     * @param isBefore	is insert before.
     * @param columnWidth	the width.
     * @param clmtype	the column type.
     * @param bindData	the binded data.
     * @param groupLevel	the group level.
     * @param mergeGHGF is merge Ghgf cells
     * @param hideColumn whether hide column
     * @return the column.
     */
    private JetRptTableColumn insertTableColumn(JetRptNewTable table, int colIndex, boolean isBefore, int columnWidth,
                        int clmtype, Object bindData, int groupLevel, boolean mergeGHGF, 
                        boolean hideColumn) {
        /** The new column location */
        int newColIndex = -1;
        // -1 means append: the reference becomes the last column, inserted after it. For example,
        // with 4 columns colIndex becomes 3 and newColIndex 4.
        if (colIndex == -1) {
            colIndex = table.getColumNum() - 1;
            isBefore = false;
            newColIndex = colIndex + 1;
        } else if (isBefore) {
            newColIndex = colIndex;
        } else {
            newColIndex = colIndex + 1;
        }
        JetRptTableColumn column = null;
        // Type 0 with a group builds a bound group column. Type 0 with a name needs groupLevel >=
        // 0, or no column is built and null is returned.
        if (clmtype == 0) {
            if (bindData instanceof JetRptTableGroup) {
                column = createColumn(clmtype, bindData);
            } else if (groupLevel >= 0) {
                column = new JetRptTableGroupColumn((String) bindData, groupLevel);
                column.setEditable();
            }
        } else {
            column = createColumn(clmtype, bindData);
        }
        if (column == null) {
            return null;
        }
        setProperty(column.colWidth, String.valueOf(columnWidth), false);
        JetRptTableColumn ret = (JetRptTableColumn) basicComponentLogic.add(
            table.getTableGrid().getTableColGroup(), column, newColIndex);
        /** the tabular */
        Tabular tabula = table.getTabular();
        // The column object is already added, so a freshly created tabular covers it. An existing
        // one gets a grid column inserted at the reference index with the same before/after flag.
        if (tabula != null) {
            insertTabularGridColumn(tabula, colIndex, isBefore);
        } else {
            tabula = createTabular(table);
        }
        // Cells are rebuilt after the grid changed and before any merge or hide, since those act
        // on this column's cells.
        processTableCell(table,null);
        if (mergeGHGF) {
            /** the added cells */
            Vector addedCells = getTableCells(ret);
            mergeGHGFCells(table, addedCells);
        }
        if (hideColumn) {
            setInvisibleProperty(ret, "true", false);
        }
        return ret;
    }

    /**
     * Create table column.
     * 
     * @param columnType	the column type.
     * @param bindData	the binded data.
     * @return the column.
     */
    private JetRptTableColumn createColumn(int columnType, Object bindData) {
        JetRptTableColumn column = null;
        // Type 0 needs a JetRptTableGroup, and types 1 and 2 need a String, or the cast fails. Any
        // other type returns null.
        switch (columnType) {
            case 0:
                column = new JetRptTableGroupColumn((JetRptTableGroup) bindData);
                break;
            case 1:
                column = new JetRptTableDetailColumn((String) bindData);
                break;
            case 2:
                column = new JetRptTableSummaryColumn((String) bindData);
                break;
            case 3:
                column = new JetRptTableColumn();
                break;
        }
        if (column != null) {
            column.setEditable();
        }
        return column;
    }

    private Tabular createTabular(JetRptNewTable table) {
        /** the row number */
        int rowNum = table.getRowNum();
        /** the col number */
        int colNum = table.getColumNum();
        // A tabular is created only when none exists and the table has at least one row or column.
        // Otherwise the existing one, or null, is returned.
        if (table.getTabular() == null && (rowNum > 0 || colNum > 0)) {
            table.createTabular(rowNum, colNum);
        }
        return table.getTabular();
    }

    /**
     * Set the style of table cell.
     * 
     * @param cell the table cell.
     */
    private void setCellBorderStyle(JetRptTableCell cell) {
        // Only the top and left borders are cleared; the other sides keep their settings.
        cell.top.set("None");
        cell.left.set("None");
    }

    /**
     * Set the style of table.
     * 
     * @param table the table.
     */
    private void setTableBorderStyle(JetRptNewTable table) {
        // Only the bottom and right borders are cleared; the other sides keep their settings.
        table.bottom.set("None");
        table.right.set("None");
    }

    /**
     * Insert the row into table.
     * 
     * @param table	the table.
     * @param rowIndex	the row index.
     * @param rowInfo	the row type.
     * @param before	is row inserted before the specific row.
     * @return the table.
     */
    @Override
    public JetRptNewTable insertRow(JetRptNewTable table, int rowIndex, 
                    int rowInfo, boolean before) {
        // The new row joins the parent of the row currently at rowIndex, so rowIndex must name an
        // existing row.
        JetRptTableRowObject ret = insertRow(table, 
                    table.getTableRowObj(rowIndex).getParent(), rowIndex,
                    rowInfo, before, table.getDefaultRowHeight());
        // New group header or footer rows get their cells merged across the row, as insertGroup
        // does for hidden group columns.
        if (ret instanceof JetRptTableGroupHeader 
            || ret instanceof JetRptTableGroupFooter) {
            /** the added cells */
            Vector addedCells = getTableCells(ret);
            mergeGHGFCells(table, addedCells);
        } 
        // Table height is recomputed after the row is in place.
        setTableHeight(table, true);
        return table;
    }

    private JetRptTableRowObject insertRow(JetRptNewTable table, JetContainable parent, int rowIndex, 
                    int rowInfo, boolean before, int rowHeight) {
        /** the new row index */
        int newRowIndex = -1;
        if (rowIndex == -1) {
            rowIndex = table.getRowNum() - 1;
            before = false;
            newRowIndex = rowIndex + 1;
        } else if (before) {
            newRowIndex = rowIndex;
        } else {
            newRowIndex = rowIndex + 1;
        }
        /** The new Row */
        JetRptTableRowObject row = createRowObj(rowInfo,
                    getLabel((JetRptObject) parent, rowInfo));
        setProperty(row.height, String.valueOf(rowHeight), false);
        /** The row objects of table parent */
        Vector rows = getRowObjs((JetRptObject) parent);
        /** The offset of the new rows*/
        int offset = -1;
        // The new row is placed relative to the parent's own rows, taken by table-wide row index:
        // before the first one gives offset 0, inside the span uses the child slot of the row now
        // at newRowIndex, and past the last one leaves offset at -1.
        if (rows != null && rows.size() > 0) {	//find offset		
            int sRange = table.getRowIndex((JetRptTableRowObject) rows.elementAt(0));
            int eRange = table.getRowIndex((JetRptTableRowObject) rows.elementAt(rows.size() - 1));
            if (newRowIndex < sRange) {
                //before table rows.
                offset = 0;
            } else if (newRowIndex <= eRange) {
                //in table rows.
                /** The row in old location */
                JetRptTableRowObject refRow = table.getTableRowObj(newRowIndex);
                if (refRow.getParent() != parent) {
                    //refRow in other group.
                    JetRptObject refP = refRow;
                    // The reference row sits in a nested group, so climb until the ancestor that
                    // is a direct child of parent and take its slot; the new row then goes in
                    // front of that whole nested block. This relies on parent being an ancestor of
                    // refRow.
                    while (refP.getParent() != parent) {
                        refP = (JetRptObject) refP.getParent();
                    }
                    offset = refP.getIndexInChildren();
                } else {
                    offset = refRow.getIndexInChildren();
                }
            }
        }
        JetRptTableRowObject ret = (JetRptTableRowObject) basicComponentLogic.add(parent, row, offset);
        /** the tabular */
        Tabular tabula = table.getTabular();
        // The grid is updated with the original rowIndex and before flag, not newRowIndex, because
        // insertTabularGridRow does its own before/after offsetting.
        if (tabula != null) {
            insertTabularGridRow(tabula, rowIndex, before);
        } else {
            tabula = createTabular(table);
        }
        processTableCell(table,null);
        return ret;
    }
    
    private JetRptTableRowObject insertRowObject(JetRptNewTable table, JetContainable parent, int rowIndex, 
                    int rowInfo, boolean before, int rowHeight) {
        /** the new row index */
        int newRowIndex = -1;
        if (rowIndex == -1) {
            rowIndex = table.getRowNum() - 1;
            before = false;
            newRowIndex = rowIndex + 1;
        } else if (before) {
            newRowIndex = rowIndex;
        } else {
            newRowIndex = rowIndex + 1;
        }
        /** The new Row */
        JetRptTableRowObject row = createRowObj(rowInfo,
                    getLabel((JetRptObject) parent, rowInfo));
        setProperty(row.height, String.valueOf(rowHeight), false);
        /** The row objects of table parent */
        Vector rows = getRowObjs((JetRptObject) parent);
        /** The offset of the new rows*/
        int offset = -1;
        if (rows != null && rows.size() > 0) {	//find offset		
            int sRange = table.getRowIndex((JetRptTableRowObject) rows.elementAt(0));
            int eRange = table.getRowIndex((JetRptTableRowObject) rows.elementAt(rows.size() - 1));
            if (newRowIndex < sRange) {
                //before table rows.
                offset = 0;
            } else if (newRowIndex <= eRange) {
                //in table rows.
                /** The row in old location */
                JetRptTableRowObject refRow = table.getTableRowObj(newRowIndex);
                // Unlike insertRow, a reference row in another group makes the new row join that
                // group at the reference row's slot, instead of being placed before the enclosing
                // block.
                if (refRow.getParent() != parent) {
                    //refRow in other group.
                    parent = refRow.getParent();
                }
                offset = refRow.getIndexInChildren();
            }
        }
        // Only the row object tree changes here; the tabular grid and cells are left for the
        // caller to update.
        JetRptTableRowObject ret = (JetRptTableRowObject) basicComponentLogic.add(parent, row, offset);
        return ret;
    }
    
    private JetRptTableRowObject insertRowObjectRefCol(JetRptNewTable table, JetContainable parent, int colIndex, 
            int rowInfo, boolean before, int rowHeight) {
        /** The new Row */
        JetRptTableRowObject row = createRowObj(rowInfo,
                    getLabel((JetRptObject) parent, rowInfo));
        setProperty(row.height, String.valueOf(rowHeight), false);
        /** The offset of the new rows*/
        int offset = -1;
        // The position comes from the object at colIndex, and only when it is a row object. If it
        // has a different parent, "after" gives offset 0 and "before" leaves -1. If it shares the
        // parent, its slot is used, plus one for "after". For example, at slot 2, inserting after
        // gives offset 3.
        JetRptObject o = table.getColumn(colIndex);
        if (o instanceof JetRptTableRowObject) {
            JetContainable p = o.getParent();
            if (p != parent) {
                if (!before) {
                    offset = 0;
                }
            } else {
                offset = p.getChildren().indexOf(o);
                if (!before) {//insert after
                    offset++;
                }
            }
        }
        JetRptTableRowObject ret = (JetRptTableRowObject) basicComponentLogic.add(parent, row, offset);
        return ret;
    }
    /**
     * Get the label of table row.
     * 
     * @param parent	the parent of the row.
     * @param rowInfo	the row type.
     * @return the label of row.
     */
    private String getLabel(JetRptObject parent, int rowInfo) {
        /** The label */
        String label = "";
        switch (rowInfo) {
            case 0:
                label = "TableHeader";
                break;
            case 1:
                label = "TableFooter";
                break;
            case 2:
                label = "Detail";
                break;
            case 3:
                if (parent != null) {
                    //label carries the value of the group field
                    String s = ((JetRptTableGroup) parent).groupBy.getInspValue();
                    // A blank or null group-by value falls back to the group's column name. For
                    // example, a group by "Region" is labelled "GroupHeader(Region)". A non-null
                    // parent must be a JetRptTableGroup.
                    if(s==null||s.trim().length()==0){
                        s = ((JetRptTableGroup) parent).blColumnName.getInspValue();
                    }
                    label = "GroupHeader" + "(" + s + ")";
                } else {
                    label = "GroupHeader";
                }
                break;
            case 4:
                if (parent != null) {
                    //label carries the value of the group field
                    String s = ((JetRptTableGroup) parent).groupBy.getInspValue();
                    if(s==null||s.trim().length()==0)
                        s = ((JetRptTableGroup) parent).blColumnName.getInspValue();
                    label = "GroupFooter" + "(" + s + ")";
                } else {
                    label = "GroupFooter";
                }
                break;
            // An unknown row type yields a null label.
            default:
                return null;
        }
        return label;
    }

    /**
     * Add a row into table.
     * 
     * @param parent	the parent of new row.
     * @param childIndex	the child index.
     * @param rowInfo	the row type.
     * @param label	the label of row.
     * @param before	is row inserted before the specific child.
     * @return the added row.
     */
    private JetRptTableRowObject insertRowAsChild(JetRptObject parent, int childIndex,
                    int rowInfo, String label, boolean before) {
        JetRptTableRowObject row = createRowObj(rowInfo, label);
        return insertRow(parent, childIndex, row, before);
    }

    /**
     * Insert a row into table.
     * 
     * @param parent	the parent of new row.
     * @param childIndex	the child index.
     * @param row	the row object.
     * @param before	is row inserted before the specific child.
     * @return the added row.
     */
    private JetRptTableRowObject insertRow(JetRptObject parent, int childIndex,
                    JetRptTableRowObject row, boolean before) {
        JetRptNewTable table = getTable(parent);
        /** the inserted row */
        JetObject ret = basicComponentLogic.add((JetContainable) parent, row, childIndex);
        /** the row object list */
        int rowIndex = getRowObjs(table).indexOf(ret);
        insertGridRow(table, rowIndex, (JetRptTableRowObject) ret, before);
        return (JetRptTableRowObject) ret;
    }

    /**
     * Insert a row into table.
     * 
     * @param table	the table.
     * @param rowIndex	the row index.
     * @param row	the row object.
     * @param before	is row inserted before the specific child.
     */
    private void insertGridRow(JetRptNewTable table, int rowIndex,
                    JetRptTableRowObject row, boolean before) {
        // -1 appends a grid row. Otherwise a missing tabular is created only when the table has
        // both rows and columns.
        if (rowIndex == -1) {
            appendGridRow(table, row);
        } else {
            /** the row number */
            int rowNum = table.getRowNum();
            /** the colum number */
            int clNum = table.getColumNum();
            Tabular tabula = table.getTabular();
            if (tabula == null && rowNum > 0 && clNum > 0) {
                table.createTabular(rowNum, clNum);
            } else if (tabula != null) {
                /** the index of tabular grid */
                int offset = rowIndex;
                insertTabularGridRow(tabula, offset, before);
            }
            processTableCell(table,null);
        }
    }

    /**
     * Insert tabular grid row.
     * 
     * @param tabular the tabular.
     * @param rowIndex the row index.
     * @param isBefore row is before the specific row.
     * @return inserted grid ids.
     */
    private int[] insertTabularGridRow(Tabular tabular, int rowIndex, boolean isBefore) {
        int[] ids = null;
        // Indexes outside the current rows, or -1, append a row and return null, so callers must
        // accept null ids.
        if (rowIndex < tabular.getRowNum() && rowIndex != -1) {
            ids = tabular.insertGridRow(rowIndex, isBefore);
        } else {
            tabular.appandRow();
        }
        // Every grid returned by the insertion is split using its own height and width.
        for (int i = 0; ids != null && i < ids.length; i++) {
            tabular.split(ids[i], tabular.getGridHeight(ids[i]),
                            tabular.getGridWidth(ids[i]));
        }
        return ids;
    }

    /**
     * Insert tabular grid column.
     * 
     * @param tabular the tabular.
     * @param columnIndex the column index.
     * @param isBefore column is before the specific column.
     * @return inserted grid ids.
     */
    private int[] insertTabularGridColumn(Tabular tabular, int columnIndex, 
            boolean isBefore) {
        int[] ids = null;
        // Only indexes at or past the column count append a column, in which case null is
        // returned. Any other index, including -1, goes to insertGridColumn.
        if (columnIndex >= tabular.getColumnNum()) {
            tabular.appandColumn();
        } else {
            ids = tabular.insertGridColumn(columnIndex, isBefore);
        }
        for (int i = 0; ids != null && i < ids.length; i++) {
            tabular.split(ids[i], tabular.getGridHeight(ids[i]),
                            tabular.getGridWidth(ids[i]));
        }
        return ids;
    }

    /**
     * Append a grid row.
     * 
     * @param table	the table.
     * @param row	the row object.
     * @param before	is row is inserted before the specific child.
     */
    private void insertGridRow(JetRptNewTable table, JetRptTableRowObject row, boolean before) {
        // -1 always takes the append path of insertGridRow, so before has no effect.
        int offset = -1;
        insertGridRow(table, offset, row, before);
    }

    private int childIndex(JetRptObject obj) {
        // Siblings are compared by identity. An object not found among its parent's children gives
        // -1.
        Vector siblings = ((JetRptObject) obj.getParent()).getChildren();
        for (int i = 0; i < siblings.size(); i++) {
            if (obj == siblings.elementAt(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Add a row into table.
     * 
     * @param parent	the group or table.
     * @param rowInfo	the row type.
     * @return the added row.
     */
    @Override
    public JetRptTableRowObject addRow(JetRptObject parent, int rowInfo) {
        // The label comes from the row type, and the height from the owning table's default row
        // height.
        return addRow(parent, rowInfo, getLabel(parent, rowInfo), getTable(parent).getDefaultRowHeight());

    }

    /** Add a row with the given label and row height. */
    private JetRptTableRowObject addRow(JetRptObject parent, int rowInfo, String label, int rowHeight) {
        JetRptTableRowObject row = createRowObj(rowInfo, label);
        setProperty(row.height, String.valueOf(rowHeight), false);
        return addRow(parent, row);
    }

    /**
     * Add a row into table.
     * 
     * @param parent	the table or group.
     * @param row	the row obj.
     * @return the added row.
     */
    private JetRptTableRowObject addRow(JetRptObject parent, JetRptTableRowObject row) {
        JetRptNewTable table = null;
        // parent may be the table itself or a group inside it; rows are always appended at the
        // end.
        if (parent instanceof JetRptNewTable) {
            table = (JetRptNewTable) parent;
        } else {
            table = getTable(parent);
        }
        return appendRow(table, parent, row);
    }

    /**
     * Insert a group to specific location.
     * 
     * @param parent the parent of the new group.
     * @param fieldName the group by information.
     * @param blColumnName the new group name.
     * @param createGc create groupcolumn for the group.
     * @param gcRefIndex the reference column index of the group column, -1 for none.
     * @param gcRefBefore is group column before the reference column.
     * @param gpNameLocation the location of group name.
     * @param gcTitleName the title of the group column.
     * @return the group added.
     */
    @Override
    public JetRptTableGroup insertGroup(JetRptObject parent, String fieldName, String blColumnName, 
                        boolean createGc, int gcRefIndex, boolean gcRefBefore, 
                        int gpNameLocation, String gcTitleName) {
        JetRptTableGroup gp = insertGroup(parent, fieldName, blColumnName, 
                    createGc, gcRefIndex, gcRefBefore, gpNameLocation, gcTitleName, null);
        JetRptNewTable table = getTable(gp);
        if (table != null) {
            // Width and height are recomputed only after the group, its column and its name field
            // are in place.
            setTableWidth(table, true);
            setTableHeight(table, true);
        }
        return gp;
    }

    private JetRptTableGroup insertGroup(JetRptObject parent, String fieldName, String blColumnName, 
                        boolean createGc, int gcRefIndex, boolean gcRefBefore, 
                        int gpNameLocation, String gcTitleName, DisplayFieldInfo gpNameInfo) {
        /** The table */
        JetRptNewTable table = getTable(parent);
        /** The using data set */
        DataSet dataset = getUsedDataSet(table);

        // The current dataset is passed as both the new and the old one, since inserting a group
        // does not rebind the table.
        TableRelatedData data = getRelatedData(table, dataset, dataset);
        //check gc is beyond table and possible's GC;
        if (gcRefIndex != -1) {
            int newGCIndex = gcRefIndex;
            if (!gcRefBefore) {
                newGCIndex++;
            }
            // newGCRange[0] stays 0 when parent is the table body or has no group columns.
            // newGCRange[1] defaults to the column count, so appending at the end is allowed.
            int[] newGCRange = new int[2];  //newGCRange[1]  exclusive
            newGCRange[1] = table.getColumNum();//table's GC
            JetRptTableGroup childGroup = getChildTableGroup((JetContainable) parent);
            Vector<JetRptTableColumn> tempGCs = new Vector<JetRptTableColumn>(); //temp's GC
            if (parent instanceof JetRptTableGroup) {
                tempGCs = table.getTableGroupColumns((JetRptTableGroup) parent);
                if (tempGCs.size() > 0) {
                    //after parentGroup's last GC
                    newGCRange[0] = table.getColumnIndex(tempGCs.elementAt(tempGCs.size() - 1)) + 1;
                }
            }//else parent is tablebody
            if (childGroup != null) {
                tempGCs = table.getTableGroupColumns(childGroup);
                if (tempGCs.size() > 0) {
                    //before childGroup's first GC
                    newGCRange[1] = table.getColumnIndex(tempGCs.elementAt(0));
                }
            }//childGroup == null
            // A group column must land after the parent group's last group column and no later
            // than the child group's first one. For example, with those at columns 1 and 3, the
            // allowed new indexes are 2 and 3. Otherwise the request falls back to -1 and is
            // logged at trace level 6.
            if (newGCIndex < newGCRange[0] || newGCIndex > newGCRange[1]) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6,
                        "fault-tolerance:new gc location can not meet conditions of new group structure."
                                    + " Change gc ref-column index " + gcRefIndex + " to -1.");
                }
                gcRefIndex = -1;
            }
        }
        // Group levels are refreshed before the new group is inserted under parent.
        preRefreshGpLevel(table, parent);
        JetRptTableGroup gp = insertGroup(data, parent, fieldName, blColumnName, false, !createGc);
        int gcindex = gcRefIndex;
        if (gcRefIndex != -1 && !gcRefBefore) {
            gcindex++;
        }
        // A group column is always created, because the group name may need it. Without createGc
        // it is only hidden and its GH/GF cells are merged.
        JetRptTableColumn cl = insertGroupColumn(table, gp, gcindex);
        if (!createGc) {
            mergeGHGFCells(table, getTableCells(cl));
        }
        // The group column stays visible only when createGc was asked for.
        String hide = "true";
        if (createGc) {
            hide = "false";
        }
        setInvisibleProperty(cl, hide, false);

        processGroupNameLocation(data, gp, (JetRptTableGroupColumn) cl, gpNameLocation, gcTitleName, createGc, gpNameInfo);
        Vector groups = new Vector();
        groups.add(gp);
        // Dynamic fields are processed only for the new group.
        processDynamicSCFld(data, groups);
        return gp;
    }

    private void processGroupNameLocation(TableRelatedData data, JetRptTableGroup gp,
                        JetRptTableGroupColumn cl, int gpNameLocation, String titleName, boolean createGC, DisplayFieldInfo gpNameInfo) {
        /** the table */
        JetRptNewTable table = data.table;
        /** The cell to insert group name*/
        JetRptTableCell cell = null;
        /** The title cell */
        JetRptTableCell titleCell = null;
        Vector gheaders;
        // add group name
        switch (gpNameLocation) {
            // 0 puts the name above the GH/GF rows, 1 in the group's first visible row, and 2 in
            // the first group header. Any other value adds no name field.
            case 0:
                //			place Groupname at one line above GH & > or <= GF
                gheaders = getGroupHeaders(gp);
                if (gheaders.size() > 0) {
                    JetRptTableGroupHeader gh = (JetRptTableGroupHeader) gheaders.elementAt(0);
                    Vector gfs = gp.getFooters();
                    processGNameAboveGHGF(table, gh, gfs.size() > 0 ? 
                         (JetRptTableGroupFooter) gp.getFooters().elementAt(0) : null);
                    JetRptTableHeader h = table.getTableHeader();
                    int clmid = table.getColumnIndex(cl);
                    JetRptTableColumn nextCl = table.getTableColumn(clmid + 1);
                    if (nextCl != null) {
                        setInvisibleProperty(cl, "true", false);
                        // With a column to the right, the group column is hidden even if it was
                        // requested visible, and the group value goes in the neighbour's header
                        // cell. The title still uses the group column's own index.
                        cell = getTableCell(table, table.getRowIndex(gh), clmid + 1); //show group field value on the right side
                        titleCell = getTableCell(table, table.getRowIndex(h), clmid);
                    } else {
                        cell = getTableCell(table, table.getRowIndex(gh), clmid); //show group field value on GC
                        titleCell = getTableCell(table, table.getRowIndex(h), clmid);
                    }
                }
                break;
            case 1:
                /** The first visible row of the group */
                JetRptTableRowObject row = getFirstVisibleRow(gp);
                if (row != null) {
                    int clmIndex = table.getColumnIndex(cl);
                    cell = getTableCell(table, table.getRowIndex(row), clmIndex);
                    JetRptTableHeader h = table.getTableHeader();
                    titleCell = getTableCell(table, table.getRowIndex(h), clmIndex);
                }
                break;
            case 2:
                /*the cell of the first GH in the group column*/
                gheaders = getGroupHeaders(gp);
                if (gheaders.size() > 0) {
                    JetRptTableGroupHeader gh = (JetRptTableGroupHeader) gheaders.elementAt(0);
                    /**record the column's index */
                    int clmIndex = table.getColumnIndex(cl);
                    if (gh != null) {
                        cell = getTableCell(table, table.getRowIndex(gh), clmIndex);
                        JetRptTableHeader h = table.getTableHeader();
                        titleCell = getTableCell(table, table.getRowIndex(h), clmIndex);
                    }
                }
                break;
        }
        if (cell != null) {
            JetRptSystemField field = createGroupName();
            addField(cell, field);
            setSystemFieldStyle(data, gp.blColumnName.get(), gp.groupBy.get(),
                gpNameInfo == null ? null : gpNameInfo.getDisplayName(), field,
                gpNameInfo == null ? null : gpNameInfo.getProperties(),
                gpNameInfo == null ? null : gpNameInfo.getMarks(),
                gpNameInfo == null ? null : gpNameInfo.getFlags());
            // LogicColumn "2" places the group name field on the table grid.
            field.nameToProperty("LogicColumn").setUnitValue("2");//on the table grid
            // Data evaluation is forced to 1 when the group name is not shown in its own visible
            // column, or when it sits above the GH/GF rows.
            if (!createGC || gpNameLocation == 0) {
                JetEnumeration dataEvaluation = (JetEnumeration) field.nameToProperty("DataEvaluationSetting");
                dataEvaluation.set(new Integer(1)); // always
            }
            // A title is added only when a header row cell was found and titleName is not null.
            if (titleCell != null && titleName != null) {
                JetRptField f = simpleComponentLogic.createSimpleField("", 
                        "", 9,
                        0);
                ((JetRptTextField) f).text.set(titleName);
                Hashtable props = getTitleProps(field);
                setProperties(f, props, new Hashtable<String, Boolean>(), null, false);
                addField(titleCell, f);
            }
        }
    }

    // split the cells crossing the group header and footer rows, then merge the cells of those rows
    private void processGNameAboveGHGF(JetRptNewTable table, JetRptTableGroupHeader h, 
                        JetRptTableGroupFooter f) {
        /** the row index of gh */
        int rowIndex = table.getRowIndex(h);
        if (h != null || f != null) {
            if (h != null) {
                // Cells spanning several rows are split at the header row. If the returned cell
                // still reaches below that row, it is split again at the next row, so the header
                // row holds one-row cells before merging.
                Vector<JetRptTableCell> cells = getRefTableCells(h);
                for (JetRptTableCell cell : cells) {
                    if (cell.getRowNum() > 1
                                && (cell.getYIndex() < rowIndex
                                || (cell.getYIndex() + cell.getRowNum() - 1) >= rowIndex)) {
                        cell = splitCellToTwo(table, cell, rowIndex, true);
                    }
                    if (cell != null && cell.getRowNum() > 1
                    && (cell.getYIndex() + cell.getRowNum() - 1) > rowIndex) {
                        splitCellToTwo(table, cell, rowIndex + 1, true);
                    }
                }
            }
            if (f != null) {
                // The same split is repeated at the footer's own row index.
                rowIndex = table.getRowIndex(f);
                Vector<JetRptTableCell> cells = getRefTableCells(f);
                for (JetRptTableCell cell : cells) {
                    if (cell.getRowNum() > 1
                                && (cell.getYIndex() < rowIndex
                                || (cell.getYIndex() + cell.getRowNum() - 1) >= rowIndex)) {
                        cell = splitCellToTwo(table, cell, rowIndex, true);
                    }
                    if (cell != null && cell.getRowNum() > 1 && (cell.getYIndex() + cell.getRowNum() - 1) > rowIndex) {
                        splitCellToTwo(table, cell, rowIndex + 1, true);
                    }
                }
            }
            // Cells are rebuilt only when a header or footer was given, before the header row's
            // cells and then the footer row's cells are each merged.
            processTableCell(table,null);
        }       
        Vector<JetRptTableCell> cells = getRefTableCells(h);
        merge(cells);
        cells = getRefTableCells(f);
        merge(cells);
    }
}
