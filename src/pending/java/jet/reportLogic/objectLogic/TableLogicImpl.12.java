package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.VisualBox;
import jet.ireport.IReport;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
    /* As a table is actually made of several parts. For logic convenience, we
       need to collect the midst/global information to process the change.
    */
    private class TableRelatedData {
        private JetRptNewTable table;
        private IReport report;
        private DataSet nUsedDataSet;
        private DataSet oUsedDataSet;
        private boolean isStudio = false;
    }

    /**************************************************************/
    /* define logical operations on a table here: */
    /**************************************************************/

    private void moveTabulaGroup(JetRptNewTable table, int fromSIndex, int toSIndex, boolean before,
                                IntVector fromIndexes, boolean isRow) {
        // Nothing moves when the target index lies inside the block being moved.
        if(fromIndexes.contains(toSIndex))
            return;

        Tabular t = table.getTabular();
        // The scanned range runs from the earlier to the later edge of the move. For example,
        // moving indexes 5 and 6 before index 2 scans 2..6, while moving them after index 8 scans
        // 5..8.
        int bIndex = fromSIndex, eIndex = toSIndex;
        if(before) {
            bIndex = toSIndex;
            eIndex = fromSIndex + fromIndexes.size() - 1;
        }
        IntVector gp1 = new IntVector(), gp2 = new IntVector(),
                    commonids = new IntVector();
        for (int i = bIndex; i <= eIndex; ++i) {
            Vector cells;
            if(isRow)
                cells = table.getRelatedTableCells(table.getTableRowObj(i));
            else
                cells = table.getRelatedTableCells(table.getTableColumn(i));
            int j, id;
            // Cells of the moved rows or columns go to gp1 and the other cells in range go to gp2.
            // A cell id seen on both sides is a span that crosses the boundary, so it is taken out
            // of both groups and kept in commonids.
            if(fromIndexes.contains(i)) {
                for(j=0; j<cells.size(); j++) {
                    id = ((JetRptTableCell)cells.elementAt(j)).getId();
                    if(!gp1.contains(id) && !gp2.contains(id) && !commonids.contains(id))
                        gp1.addElement(id);
                    if(gp2.contains(id)) {  // is a common node
                        gp2.removeElement(id);
                        commonids.addElement(id);
                    }
                }
            } else {
                for(j=0; j<cells.size(); j++) {
                    id = ((JetRptTableCell)cells.elementAt(j)).getId();
                    if(!gp2.contains(id) && !gp1.contains(id) && !commonids.contains(id))
                        gp2.addElement(id);
                    if(gp1.contains(id)) {  // is a common node
                        gp1.removeElement(id);
                        commonids.addElement(id);
                    }
                }
            }
        }
        // A move happens only when both sides keep at least one cell of their own.
        if(gp1.size() > 0 && gp2.size() > 0) {
            // The argument order differs between rows and columns for the same value of before, so
            // keep each branch as it is.
            if(isRow) {
                if(before)
                    t.moveRowGroup(gp1, gp2);
                else
                    t.moveRowGroup(gp2, gp1);
            } else {
                if(before)
                    t.moveColumnGroup(gp2, gp1);
                else
                    t.moveColumnGroup(gp1, gp2);
            }
        }
    }

    private int getRowIndex(JetRptNewTable table, TableTemplateInfo info, JetRptObject obj) {
        if(obj.equals(table))
            return 0;
        if(obj instanceof JetRptTableRowObject)
            return info.getRowIndex((JetRptTableRowObject)obj);

        // Counts the row objects that come before obj in its parent, then climbs one level and
        // counts the siblings before that parent, up to the table.
        int index = 0;
        JetRptObject parent = (JetRptObject)obj.getParent(), t = obj;
        Vector v = parent.getChildren();
        for(int i=0; i<v.size(); i++) {
            Object o = v.elementAt(i);
            if(o instanceof JetRptTableRowObject) {
                index ++;
            } else if(o.equals(t)) {
                t = parent;
                if(parent.equals(table))
                    break;
                parent = (JetRptObject)parent.getParent();
                if(parent==null)
                    break;
                v = parent.getChildren();
                // Setting -1 restarts the scan at 0 over the new parent's children once the loop
                // increments.
                i = -1;
            }
        }
        return index;
    }

    private void moveRowObject(JetRptTableRowObject row, JetContainable parent, int childIndex, boolean before) {
        basicComponentLogic.add(parent, basicComponentLogic.remove(row), childIndex, false);
    }

    private void moveColumnObject(JetRptTableColumn column, JetContainable parent, int childIndex) {
        basicComponentLogic.add(parent, basicComponentLogic.remove(column), childIndex);
    }

    private Vector getGroupContents(JetRptTableGroup group) {
        Vector vec = new Vector();
        if (group == null)
            return vec;
        // Detail rows and nested groups are excluded, so only the group's own parts such as
        // headers and footers are returned.
        Vector fromObjs = group.getChildren();
        for (int i = 0; i < fromObjs.size(); i++) {
            JetRptObject obj = (JetRptObject) fromObjs.elementAt(i);
            if ((obj instanceof JetRptTableDetail) ||
                (obj instanceof JetRptTableGroup))
                continue;
            vec.add(obj);
        }
        return vec;
    }

    @Override
    public JetRptTableGroup addGroup(JetRptObject parent, String fieldName, String blColumnName, boolean gHeaderVerticalToDetail) {
        JetRptNewTable table = getTable(parent);

        DataSet dataset = getUsedDataSet(table);
        // Adding a group does not change the dataset, so the same dataset is passed as both the
        // new and the old one.
        TableRelatedData data = getRelatedData(table, dataset, dataset);

        JetRptTableGroup ret = addGroupObj(data, parent, fieldName, blColumnName, true);

        setSystemFieldStyle(data, ret);
        if(gHeaderVerticalToDetail) {
            Vector v = ret.getHeaders();
            // Only the first group header is switched to an inline panel.
            if(v!=null && v.size()>0) {
                JetRptTableRowObject h = (JetRptTableRowObject)v.elementAt(0);
                changeInlinePanelStatus(table, h);
            }
        }

        Vector groups = new Vector();
        groups.add(ret);
        processDynamicSCFld(data, groups);
        return ret;
    }

    private JetRptTableGroup addGroupObj(TableRelatedData data, JetRptObject parent, String fieldName,
                                         String blColumnName, boolean mergeGHGF) {
        Vector details = getDetails(parent);

        // A group needs at least one detail to wrap. When none exists, a detail (row code 2) is
        // created at the last group or table footer, or appended when there is no footer.
        if(details.size()==0) {
            JetRptNewTable table = (JetRptNewTable)getTable(parent);
            JetRptTableRowObject temp = getLastRefObjectOfDetail(parent);
            if(temp==null)
                addRow(parent, 2, getLabel(null, 2),
                       table.getDefaultRowHeight());
            else
                insertRow(table, getRowObjs(table).indexOf(temp), 2, true);
            details = getDetails(parent);
        }
        return addGroup(data, details, fieldName, blColumnName, mergeGHGF);
    }

    private JetRptTableRowObject getLastRefObjectOfDetail(JetRptObject parent) {
        Vector children = parent.getChildren();
        if(children==null)
            return null;
        // Scans backwards, so the last footer among the direct children is returned.
        for(int i=children.size()-1; i>=0; i--) {
            JetRptObject temp = (JetRptObject)children.elementAt(i);
            if(temp instanceof JetRptTableGroupFooter || temp instanceof JetRptTableFooter)
                return (JetRptTableRowObject)temp;
        }
        return null;
    }

    private Vector getDetails(JetRptObject parent) {
        Vector details = new Vector();
        Vector children = parent.getChildren();
        // Recurses into nested groups and keeps the details in document order.
        for(int i=0; i<children.size(); i++) {
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if(child instanceof JetRptTableDetail)
                details.add(child);
            else if(child instanceof JetRptTableGroup)
                details.addAll(getDetails((JetRptTableGroup)child));
        }
        return details;
    }

    private JetRptTableGroup addGroup(TableRelatedData data, Vector details, String fieldName,
                                      String blColumnName, boolean mergeGHGF) {
        // Returns null when there is no detail to wrap.
        if(details.size()==0)
            return null;

        JetRptTableGroup gp = createTableGroup();
        gp.groupBy.set(fieldName);
        gp.blColumnName.set(blColumnName);

        JetRptTableDetail detail = (JetRptTableDetail)details.elementAt(0);
        JetContainable parent = detail.getParent();
        // The position of the first detail is taken before any detail is removed, so the new group
        // is inserted where that detail stood, in that detail's parent.
        int offset = childIndex(detail);

        for(int i=0; i<details.size(); i++) {
            basicComponentLogic.add(gp, (JetRptObject)basicComponentLogic.remove((JetRptObject)details.elementAt(i)),
                                    -1, false);
        }
        JetRptTableGroup ret = (JetRptTableGroup)basicComponentLogic.add(parent, gp, offset);
        addGroupHeaderFooter(data, ret, true, mergeGHGF);

        return ret;
    }

    @Override
    public JetRptNewTable removeGroup(JetRptTableGroup group) {
        JetRptNewTable ret = getTable(group);

        removeGroupObject(ret, group, true);
        return ret;
    }

    private JetRptTableGroup removeGroupObject(JetRptNewTable table, JetRptTableGroup group, boolean withGC) {
        group.setSpecialFunction(null);

        JetContainable parent = group.getParent();
        int offset = parent.getChildren().indexOf(group);

        Vector children = group.getChildren();
        JetRptTableGroup ret = null;

        int gpLevel = group.getGroupLevel();
        Vector gcs = table.getTableGroupColumns(group);
        // Group columns are refreshed from the next level down before this group's own columns are
        // removed.
        refreshGCs(table, gpLevel+1, -1, -1);
        if(withGC && gcs.size() > 0) {
            // Columns are removed from the last to the first so the indexes of the remaining group
            // columns stay valid.
            for(int i=gcs.size()-1; i>=0; i--)
                removeColumn(table, table.getColumnIndex((JetRptTableGroupColumn)gcs.elementAt(i)));
        }
        int num=0;
        Vector hfs = new Vector();
        for(int i=children.size()-1; i>=0; i--) {
            JetRptObject obj = (JetRptObject)children.elementAt(i);
            // Group headers and footers are deleted as table rows, grid row included. They are
            // then added back to the detached group, so the returned group still holds them.
            if(obj instanceof JetRptTableGroupHeader || obj instanceof JetRptTableGroupFooter)
                hfs.add(removeRow(table, (JetRptTableRowObject)obj));
            else {
                basicComponentLogic.add(parent, basicComponentLogic.remove(obj), offset+num+1, false);
                num++;
            }
        }
        ret = (JetRptTableGroup)basicComponentLogic.remove(group);
        for(int i=0; i<hfs.size(); i++) {
            basicComponentLogic.add(ret, (JetObject)hfs.elementAt(i), -1, false);
        }

        return ret;
    }

    private JetRptTableRowObject createRowObj(int rowInfo, String label) {
        JetRptTableRowObject row = null;
        // Row codes: 0 is the table header, 1 the table footer, 2 a detail, 3 a group header and 4
        // a group footer. Any other code gives null.
        switch (rowInfo) {
            case 0:
                row = new JetRptTableHeader();
                break;
            case 1:
                row = new JetRptTableFooter();
                break;
            case 2:
                row = new JetRptTableDetail();
                break;
            case 3:
                row = new JetRptTableGroupHeader();
                break;
            case 4:
                row = new JetRptTableGroupFooter();
                break;
            default:   //other special rows
                return null;
        }
        row.setEditable();
        row.label.set(label);
        return row;
    }

    private JetRptTableRowObject appendRow(JetRptNewTable table, JetRptObject parent, JetRptTableRowObject row)
    {
        if (parent.equals(table))   // in a table
        {
            JetRptTableGrid grid = table.getTableGrid();
            // The row is inserted just before the grid object, so the grid stays behind all rows.
            basicComponentLogic.add(table, row, childIndex(grid));
            appendGridRow(table, row);
        }
        else if (parent instanceof JetRptTableGroup)
        {
            basicComponentLogic.add((JetContainable)parent, row);
            // When a later sibling of the group already holds rows, the grid row is inserted
            // rather than appended.
            JetRptTableRowObject temp = getOffsetObject(parent);
            if(temp==null)
                appendGridRow(table, row);
            else
                insertGridRow(table, row, true);
        }
        return row;
    }

    private JetRptTableRowObject getOffsetObject(JetRptObject obj) {
        // Siblings that hold no rows are skipped recursively. The search ends at the grid or at
        // the last child.
        JetRptObject nextSibling = getNextSibling(obj);
        if(nextSibling==null)
            return null;
        Vector rowobjs = getRowObjs(nextSibling);
        if(rowobjs.size()==0)
            return getOffsetObject(nextSibling);
        return (JetRptTableRowObject)rowobjs.elementAt(0);
    }

    private JetRptObject getNextSibling(JetRptObject obj) {
        JetRptObject parent = (JetRptObject)obj.getParent();
        Vector children = parent.getChildren();
        int cIndex = children.indexOf(obj);
        if(cIndex+1>=children.size())
            return null;
        JetRptObject nextobj = (JetRptObject)children.elementAt(cIndex+1);
        if(nextobj instanceof JetRptTableGrid)
            return null;
        return nextobj;
    }

    private JetRptObject appendGridRow(JetRptNewTable table, JetRptTableRowObject row) {
        int rowNum = table.getRowNum();
        int clNum = table.getColumNum();
        Tabular tabula = table.getTabular();

        // The tabular is built lazily once the table has at least one row and one column. Without
        // a tabular and with no rows or columns, only the cells are processed.
        if(tabula == null && rowNum > 0 && clNum > 0) {
            table.createTabular(rowNum, clNum);
        } else if(tabula != null)
            insertTabularGridRow(tabula, -1, false);

        processTableCell(table, null);
        return table;
    }

    private Vector getRowObjs(JetRptObject obj) {
        return getRowObjs(obj, true);
    }

    private Vector getRowObjs(JetRptObject obj, boolean includeChildren) {
        Vector ret = new Vector();
        if(obj==null)
            return ret;
        TreeIterater iterater = new TreeIterater(obj, false);
        Object o;
        while((o=iterater.next())!=null) {
            // Cells and the grid are not descended into. Inline group headers that refer to a
            // column index are left out, so they take no row index.
            if(o instanceof JetRptTableCell || o instanceof JetRptTableGrid)
                iterater.skipBranch();
            if(o instanceof JetRptTableGroupHeader &&
               ((JetRptTableGroupHeader)o).isInline() &&
               (((JetRptTableGroupHeader)o).getRefXIndex()!=-1))
                continue;
            if(o instanceof JetRptTableRowObject)
                ret.add(o);
            // With includeChildren false, only direct children of obj are collected, plus obj
            // itself.
            if(!includeChildren && !o.equals(obj) && o instanceof JetContainable)
                iterater.skipBranch();
        }
        return ret;
    }

    @Override
    public JetRptNewTable removeRow(JetRptNewTable table, int rowIndex)
    {
        // A table with a single row keeps it, and the call returns unchanged.
        if(table.getRowNum()==1)  // for the last row, we don't delete it.
            return table;
        JetRptTableRowObject row = (JetRptTableRowObject)getRowObjs(table).elementAt(rowIndex);
        removeRow(table, row);
        setTableHeight(table, true);
        return table;
    }

    private JetRptTableRowObject removeRow(JetRptNewTable table, JetRptTableRowObject row)
    {
        // Inline rows have no grid row, so they are removed as inline panels instead.
        if(row.isInline())
            return removeInlinePanel(row);
        // The cells and the grid index are read while the row is still attached to the table.
        // After removal, neither is available.
        Vector rowCells = getTableCells(row);
        JetRptTableRowObject ret = null;
        removeGridRow(table, table.getRowIndex(row));
        ret = (JetRptTableRowObject)basicComponentLogic.remove(row);
        // The cells of the removed row are keyed by id for the cell pass that follows.
        IntKeyHashtable rowCellMap = new IntKeyHashtable();
        for(int i=0; i<rowCells.size(); i++) {
            JetRptTableCell tcell = (JetRptTableCell)rowCells.elementAt(i);
            rowCellMap.put(tcell.getId(), tcell);
        }
        processTableCell(table, null, rowCellMap);
        return ret;
    }

    private void removeGridRow(JetRptNewTable table, int rowIndex) {
        if(table.getTabular()!=null)
            table.getTabular().deleteGridRow(rowIndex);
    }

    @Override
    public JetRptNewTable setRowHeight(JetRptNewTable table, int rowIndex, int height)
    {
        return setRowHeight(table, rowIndex, height, false);
    }

    @Override
    public JetRptNewTable setRowHeight(JetRptNewTable table, int rowIndex, int height, boolean includeChildren)
    {
        JetRptTableRowObject row = (JetRptTableRowObject)getRowObjs(table).elementAt(rowIndex);
        // The trace is only reached for a null entry. The index itself must be within the row
        // list.
        if (row==null)
        {
        	JRLog.trace(3, 3215013, new Object[] {"Set row height: ", " table=" + table.getInstName(), 
                " rowIndex=" + rowIndex, " height=" + height});
            return table;
        }
        setProperty(row.height, String.valueOf(height), true);
        Vector cells = getRefTableCells(row);

        for(int i=0; cells!=null && i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            setCellHeight(table, cell, includeChildren);
        }
        setTableHeight(table, true);
        return table;
    }

    private void setProperty(JetProperty prop, String value, boolean userLevel) {
        if(prop==null)
            return;
        // References record no old value. Other properties pass their old unit string to the view
        // logic when the change is user-level.
        String oldv = prop instanceof JetReference?null:prop.toUnitString();
        prop.setUnitValue(value);
        // Clearing the change-by markers leaves the value counted as set directly.
        prop.setChangeByBL(null);
        prop.setChangeByFmtt(null);
        prop.setChangeByObject(null);

        if(userLevel)
            ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)prop.getParent(), prop, oldv);
    }

    private void setInvisibleProperty(VisualBox o, String value, boolean userLevel) {
        // Invisible and suppressed are always written together, and isInvisible is true when
        // either one is set.
        setProperty(o.getInvisible(), value, userLevel);
        setProperty(o.getSuppressed(), value, userLevel);
    }

    private boolean isInvisible(VisualBox o) {
        return o.getInvisible().booleanValue() ||
               o.getSuppressed().booleanValue();
    }

    private JetRptNewTable adjustRowHeight(JetRptNewTable table, int rowIndex, int height)
    {
        JetRptTableRowObject row = (JetRptTableRowObject)getRowObjs(table).elementAt(rowIndex);
        if (row==null)
        {
        	JRLog.trace(3, 3215013, new Object[] {"Set row height: ", " table=" + table.getInstName(), 
                " rowIndex=" + rowIndex, " height=" + height});
            return table;
        }
        return adjustRowHeight(table, row, height);
    }

    private JetRptNewTable setRowHeight(JetRptNewTable table, JetRptTableRowObject row, int height)
    {
        setProperty(row.height, String.valueOf(height), true);
        Vector cells = getTableCells(row);
        for(int i=0; cells!=null && i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            setCellHeight(table, cell, false);
        }
        setTableHeight(table, true);
        return table;
    }

    /**
     * Unlike setRowHeight, this also resizes the children of each cell and leaves the table height
     * unchanged.
     */
    private JetRptNewTable adjustRowHeight(JetRptNewTable table, JetRptTableRowObject row, int height)
    {
        setProperty(row.height, String.valueOf(height), true);
        Vector cells = getTableCells(row);
        for(int i=0; cells!=null && i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            setCellHeight(table, cell, true);
        }
        return table;
    }

    @Override
    public JetRptNewTable getTable(JetRptObject obj) {
        if(obj==null)
            return null;
        if(obj instanceof JetRptNewTable)
            return (JetRptNewTable)obj;
        // Walks the ancestors and returns null when obj is not inside a table.
        for(JetObject objT = (JetObject)obj.getParent(); objT!=null;) {
            if(objT instanceof JetRptNewTable)
                return (JetRptNewTable)objT;
            objT = (JetObject)objT.getParent();
        }
        return null;
    }

    @Override
    public JetRptNewTable removeColumn(JetRptNewTable table, int columnIndex)
    {
        // A table is never left without a column. A new styled column is appended first, so the
        // requested index still names the same column.
        if(table.getColumNum()==1) {
            JetRptTableColumn cl = insertColumn(table, -1, false, table.getDefaultColumnWidth(), 3,
                                       null, false, false);
            applyStyle(table, getTableCells(cl));
        }
        JetRptObject column = table.getTableColumn(columnIndex);
        if(column==null)
            return table;
        if(table.getTabular()!=null)
            table.getTabular().deleteGridColumn(table.getColumnIndex(column));

        basicComponentLogic.remove(column);
        processTableCell(table, null);
        setTableWidth(table, true);
        return table;
    }

    private Vector getTableCells(JetRptTableColumn col)
    {
        Vector ret = new Vector();
        JetRptNewTable table = (JetRptNewTable)getTable(col);
        int xIndex = table.getColumnIndex(col);
        Vector cells = table.getTableCells().elements();
        for(int i=0; i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            int cellX = cell.getXIndex();
            if(xIndex==cellX)
                ret.add(cell);
        }
        return ret;
    }

    private Vector<JetRptTableCell> getTableCells(JetRptNewTable table, int rowIndex)
    {
        Vector ret = new Vector();
        Vector cells = table.getTableCells().elements();
        for(int i=0; i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            int cellY = cell.getYIndex();
            if(rowIndex==cellY)
                ret.add(cell);
        }
        return ret;
    }

    private Vector getRefTableCells(JetRptTableColumn col)
    {
        Vector ret = new Vector();
        JetRptNewTable table = getTable(col);
        int xIndex = table.getColumnIndex(col);
        Vector cells = table .getTableCells().elements();
        for(int i=0; i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            int cellX = cell.getXIndex();
            int colNum = cell.getColNum();
            // A cell counts when its span covers the index. For example, a cell at x 2 with 3
            // columns covers 2, 3 and 4. The method without Ref in its name matches only a cell's
            // starting index.
            if(xIndex>=cellX && xIndex<cellX+colNum)
                ret.add(cell);
        }
        return ret;
    }

    private Vector getRefTableCells(JetRptTableRowObject row)
    {
        JetRptNewTable table = getTable(row);
        // Inline rows have no row index, so they have no cells.
        if (row.isInline())   // inline row object has no row info
            return new Vector();
        Vector ret = new Vector();
        int yIndex = table.getRowIndex(row);
        Vector cells = table.getTableCells().elements();
        for(int i=0; i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            int cellY = cell.getYIndex();
            int rowNum = cell.getRowNum();
            if(yIndex>=cellY && yIndex<cellY+rowNum)
                ret.add(cell);
        }
        return ret;
    }

    private void processTableCell(JetRptNewTable table, IntKeyHashtable cellChildren) {
        processTableCell(table, cellChildren, null);
    }
}
