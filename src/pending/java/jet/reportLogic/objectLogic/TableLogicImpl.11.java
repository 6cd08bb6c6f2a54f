package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.reportLogic.objectLogic.tabularLogic.GridCell;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportLogic.objectLogic.tabularLogic.TabularCell;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic 
{
    /**
     * 将选中的列移动到目标索引处
     * @param table 表对象
     * @param colIndexes 想要移动的列indexes
     * @param index 目标列索引
     */
    private void moveColumns(JetRptNewTable table, int[] colIndexes, int index)
    {
        if (colIndexes.length == 0)
            return;
        
        // "forward" means toward lower indexes and is passed as preProcessCells' "before".
        // colIndexes is read as ascending, its first and last giving the block's bounds. A target
        // inside those bounds, inclusive, moves nothing.
        boolean forward = true;
        if (index > colIndexes[colIndexes.length - 1])
        {
            forward = false;
        }
        else if (index < colIndexes[0])
        {
            forward = true;
        }
        else
            return;
        
        Vector indexGroup = collectColumns(table, colIndexes);
        JetContainable parent = table.getTableGrid().getTableColGroup();
        if (forward)
        {
            int toStartIndex = index;
            for (int i = 0; i < indexGroup.size(); i++)
            {
                IntVector indexes = (IntVector)indexGroup.elementAt(i);
                if (indexes.size() == 0)
                    return;
                
                // Distance toward the start: moving columns 5–6 to 2 gives step 3, so column 5
                // lands on 2 and column 6 on 3.
                int step = indexes.elementAt(0) - toStartIndex;
                 
                // Merged cells crossing the block edges or the landing point are split before the
                // grid and the column objects move.
                preProcessCells(table, indexes, step, forward, false);
                
                moveTabulaGroup(table, indexes.elementAt(0), toStartIndex, forward, indexes, false);

                for (int j = 0; j < indexes.size(); j++)
                {
                    int index0 = indexes.elementAt(j);
                    moveColumnObject(table.getTableColumn(index0), parent, toStartIndex++);
                }
                toStartIndex += indexes.size();             
            }
            
        }
        else
        {
            int toEndIndex = index;
            for (int i = indexGroup.size() - 1; i >= 0 ; i--)
            {
                IntVector indexes = (IntVector)indexGroup.elementAt(i);
                if (indexes.size() == 0)
                    return;
                
                // Distance toward the end, measured from the group's last column: moving 1–2 to 6
                // gives step 4. Columns are placed from last to first, so 2 lands on 6 and 1 on 5.
                int step = toEndIndex - indexes.elementAt(indexes.size() - 1);
                
                preProcessCells(table, indexes, step, forward, false);
                
                moveTabulaGroup(table, indexes.elementAt(0), toEndIndex, forward, indexes, false);
                
                for (int j = indexes.size() - 1; j >= 0; j--)
                {
                    int index0 = indexes.elementAt(j);
                    moveColumnObject(table.getTableColumn(index0), parent, toEndIndex--);
                }
                
                toEndIndex -= indexes.size();                
            }            
        }
        // Cells are reprocessed once, after every group has moved.
        processTableCell(table, null);
    }
    
    /**
     * 处理所选中列Index,包括所有合并列Index, 考虑合并单元格存在的情况
     * @param table 表对象
     * @param colIndexes 想要移动的列(包括隐藏列)indexes
     * @return 包含所有IntVector的Vector, 其元素是能够移动的列组（合并列也算在内）
     *         考虑合并单元格不断拆分，被拆分后所选中列有可能不连续。为保证拆分方便，拆分过程中每次只拆一块
     */
    private Vector<IntVector> collectColumns(JetRptNewTable table, int[] colIndexes)
    {
        IntVector indexes = new IntVector();
        for (int i = 0; i < colIndexes.length; i++)
            indexes.addElement(colIndexes[i]);
        Vector ret = new Vector();
        int counter;
        int index;
        int maxClmIndex = table.getColumNum() - 1;
        // The first pass scans up from the first index to the last column and then down to 0, so
        // it takes every in-range index at once, and gaps do not split groups. Ascending input
        // such as {2,3,5} gives one group [2,3,5] in the same order, while {5,2,3} gives [5,3,2].
        while (indexes.size() > 0)
        {
            IntVector itemIndexes = new IntVector();
            index = indexes.elementAt(0);

            // up
            counter = index;
            while (counter <= maxClmIndex)
            {
                if (indexes.contains(counter))
                {
                    if (!itemIndexes.contains(counter))
                        itemIndexes.addElement(counter);
                    indexes.removeElement(counter);
                }
                counter++;
            }

            // down
            counter = index - 1;
            while (counter >= 0)
            {
                if (indexes.contains(counter))
                {
                    if (!itemIndexes.contains(counter))
                        itemIndexes.addElement(counter);
                    indexes.removeElement(counter);
                }
                counter--;
            }

            ret.add(itemIndexes);
        }
        return ret;
    }

    /**
     * 判断checkIndexes中是否全部包含在srcIndexes里
     * @param srcIndexes srcIndexes
     * @param checkIndexes checkIndexes
     * @return boolean
     */
    private boolean checkInclude(IntVector srcIndexes, IntVector checkIndexes)
    {
        // An empty checkIndexes counts as included.
        for (int i = 0; i < checkIndexes.size(); i++)
            if (!srcIndexes.contains(checkIndexes.elementAt(i)))
                return false;
        return true;
    }

    /**
     * 移动之前为了保证移动合并单元格方便，对其进行分割
     * @param table 表对象 
     * @param indexes 当次拖动中将要移动的rows/columns index（包括被隐藏行）
     * @param step 拖动距离（包括被隐藏行）
     * @param before 是否向前拖动
     * @param isRow true为行拖拽，false为列拖拽
     */
    private void preProcessCells(JetRptNewTable table, IntVector indexes, int step, boolean before, boolean isRow)
    {
        // A zero or negative step crosses nothing, so no cell is split.
        if (step <= 0)
            return;
        IntVector range = new IntVector();
        // 考虑合并单元格可能覆盖indexes的所有清空, 在向前或向后step距离范围内
        // 可能会与首尾单元格有交集,所以需要把首尾单元格加进去
        range.addElement(indexes.elementAt(0));
        // A one-index block adds its index only once.
        if (!range.contains(indexes.elementAt(indexes.size() - 1)))
            range.addElement(indexes.elementAt(indexes.size() - 1));
        for (int i = 0; i < range.size(); i++)
        {
            int index0 = range.elementAt(i);
            Vector cells = null;
            if (isRow)
                cells = table.getRelatedTableCells(table.getTableRowObj(index0));            
            else
                cells = table.getRelatedTableCells(table.getTableColumn(index0));
            
            for (int j = 0; j < cells.size(); j++)
                removeToBreakCell(table, (JetRptTableCell) cells.elementAt(j), indexes, step, before, isRow);
        }

        // 收集insertLocation的时候，需要考虑向前向后移动有可能碰到分割过来的单元格
        // 所以需要再处理一次
        int insertLocation;
        // Landing point for the second pass, clamped to the table: moving {4,5} toward the start
        // by 2 gives 2. At the first or last index no merged cell can straddle the landing point,
        // so the method stops there.
        if (before)
        {
            insertLocation = indexes.elementAt(0) - step;
            if (insertLocation < 0)
                insertLocation = 0;
            if (insertLocation == 0)
                return;
        }
        else
        {
            insertLocation = indexes.elementAt(indexes.size() - 1) + step;
            int tableMaxIndex = 0;
            if (isRow)
                tableMaxIndex = table.getRowNum() - 1;
            else
                tableMaxIndex = table.getColumNum() - 1;
            if (insertLocation > tableMaxIndex)
                insertLocation = tableMaxIndex;            
            if (insertLocation == tableMaxIndex)
                return;
        }
        Vector cells = null;
        if (isRow)
            cells = table.getRelatedTableCells(table.getTableRowObj(insertLocation));        
        else
            cells = table.getRelatedTableCells(table.getTableColumn(insertLocation));
        // Cells touching the landing row or column are split where the moved block will be
        // inserted.
        for (int j = 0; j < cells.size(); j++)
            insertToBreakCell(table, (JetRptTableCell) cells.elementAt(j), indexes, step, before, isRow);
    }
  
    /**
     * 移动之前为了保证移动合并单元格方便，在其跨越过程中分割
     * @param table 表对象
     * @param cell 被分割单元格
     * @param indexes 想要移动的rows/columns index（包括被隐藏行）
     * @param step 拖动距离(有可能包括被隐藏rows/columns)
     * @param before 是否向前移动
     * @param isRow true为需要处理行，false为需要处理列
     */
    private void removeToBreakCell(JetRptNewTable table, JetRptTableCell cell, IntVector indexes, int step,
            boolean before, boolean isRow)
    {
        if (isRow)
        {
            if (cell.getRowNum() <= 1)
                return;
        }
        else
        {
            if (cell.getColNum() <= 1)
                return;
        }
        
        int cellStartIndex, cellEndIndex;
        if (isRow)
        {
            cellStartIndex = cell.getYIndex();
            cellEndIndex = cellStartIndex + cell.getRowNum() - 1;
        }
        else
        {
            cellStartIndex = cell.getXIndex();
            cellEndIndex = cellStartIndex + cell.getColNum() - 1;
        }
        
        // rideIndexes lists every index the cell spans, and chgIndexes is the block shifted by the
        // signed step, which is negative when moving toward the start.
        IntVector rideIndexes = new IntVector();
        IntVector chgIndexes = new IntVector();
        if (before)
            step = - step;
        int i;
        for (i = cellStartIndex; i <= cellEndIndex; i++)
            rideIndexes.addElement(i);
        for (i = 0; i < indexes.size(); i++)
            chgIndexes.addElement(indexes.elementAt(i) + step);

        // A cell lying wholly inside the block moves with it unchanged.
        if (checkInclude(indexes, rideIndexes))  
        {
            // 合并单元格跟随整组移动
        }
        else // indexes 与 rideIndexes有交集
        {
            int moveStartIndex = indexes.elementAt(0);
            int moveEndIndex = indexes.elementAt(indexes.size() - 1);
            // If the cell only partly overlaps the block, it is cut at the block edge lying inside
            // it: one past the block end if the cell starts earlier, otherwise at the block start.
            if (checkInclude(rideIndexes, indexes))
            {
                // The block sits inside the cell. If the shifted block still fits inside the span,
                // the move stays within the cell and nothing is split. Otherwise the cell is cut
                // at the block's first index and one past its last, so a cell over 2–6 with {3,4}
                // moved back 3 becomes 2, 3–4 and 5–6.
                if (checkInclude(rideIndexes, chgIndexes))
                {
                    // 合并单元格被整组移动，仍能包括要移动组
                    return;
                }
                else
                {
                    // 合并单元格被整组移动, 将合并单元格分为三块               
                    // 首先被第一个分割点分裂两半
                    JetRptTableCell ncell = splitCellToTwo(table, cell, moveStartIndex, isRow);
                    // 后半部继续被第二个分割点分裂两半
                    splitCellToTwo(table, ncell, moveEndIndex + 1, isRow);
                }
            }
            else
            {
                // 部分跟随移动
                if (cellStartIndex < moveStartIndex)
                {
                    // 被后面分割点分裂开
                    splitCellToTwo(table, cell, moveEndIndex + 1, isRow);
                }
                else
                {
                    // 被前面分割点分裂开
                    splitCellToTwo(table, cell, moveStartIndex, isRow);
                }
            }
        }
    }

    /**
     * 移动之前为了保证移动合并单元格方便，在其跨越过程中分割
     * @param table 表对象
     * @param cell 被分割单元格
     * @param indexes 想要移动的rows/columns index（包括被隐藏行）
     * @param step 拖动距离(有可能包括被隐藏rows/columns)
     * @param before 是否向前移动
     * @param isRow true为需要处理行，false为需要处理列
     */

    private void insertToBreakCell(JetRptNewTable table, JetRptTableCell cell, IntVector indexes, int step,
            boolean before, boolean isRow)
    {
        if (isRow)
        {
            if (cell.getRowNum() <= 1)
                return;
        }
        else
        {
            if (cell.getColNum() <= 1)
                return;
        }
        
        int cellStartIndex, cellEndIndex;
        if (isRow)
        {
            cellStartIndex = cell.getYIndex();
            cellEndIndex = cellStartIndex + cell.getRowNum() - 1;
        }
        else
        {
            cellStartIndex = cell.getXIndex();
            cellEndIndex = cellStartIndex + cell.getColNum() - 1;
        }
        
        IntVector rideIndexes = new IntVector();
        IntVector chgIndexes = new IntVector();
        if (before)
            step = - step;
        int i;
        for (i = cellStartIndex; i <= cellEndIndex; i++)
            rideIndexes.addElement(i);
        for (i = 0; i < indexes.size(); i++)
            chgIndexes.addElement(indexes.elementAt(i) + step);

        if (checkInclude(indexes, rideIndexes))  
        {
            // 合并单元格跟随整组移动
        }
        else // indexes 与 rideIndexes有交集
        {
            int moveStartIndex = indexes.elementAt(0);
            int moveEndIndex = indexes.elementAt(indexes.size() - 1);
            
            // Landing edge: the block's first index plus the negative step when moving toward the
            // start, otherwise its last index plus the step. A cell partly overlapping is cut
            // there, or just after it when moving toward the end.
            int insertLocation;
            if (before)
                insertLocation = moveStartIndex + step;
            else
                insertLocation = moveEndIndex + step;
            
            // The three-way split follows the same rule as in removeToBreakCell.
            if (checkInclude(rideIndexes, indexes))
            {
                if (checkInclude(rideIndexes, chgIndexes))
                {
                    // 合并单元格被整组移动，仍能包括要移动组
                    return;
                }
                else
                {
                    // 合并单元格被整组移动, 将合并单元格分为三块               
                    // 首先被第一个分割点分裂两半
                    JetRptTableCell ncell = splitCellToTwo(table, cell, moveStartIndex, isRow);
                    // 后半部继续被第二个分割点分裂两半
                    splitCellToTwo(table, ncell, moveEndIndex + 1, isRow);
                }
            }
            else
            {
                if (before)
                    // 被前面分割点分裂开
                    splitCellToTwo(table, cell, insertLocation, isRow);
                else
                    // 被后面分割点分裂开
                    splitCellToTwo(table, cell, insertLocation + 1, isRow);
            }
        }
    }

 
    /**
     * 将单元格从splitIndex处一分两半
     * 前半部沿用原单元格, 后半部新建一个单元格
     * @param table 表对象
     * @param cell 需要分裂的单元格
     * @param splitIndex 从哪儿分裂
     * @param isRow true为需要处理行，false为需要处理列
     * @return 后半部的单元格; 无需分裂时返回原单元格, 单元格未合并时返回null
     */
    private JetRptTableCell splitCellToTwo(JetRptNewTable table, JetRptTableCell cell, int splitIndex, boolean isRow)
    {
        // Null only for a cell spanning one row or column, which every caller here has already
        // rejected.
        if (isRow)
        {
            if (cell.getRowNum() <= 1)
                return null;
        }
        else
        {
            if (cell.getColNum() <= 1)
                return null;
        }
        // The end index is exclusive here, unlike the inclusive end used by the break-cell
        // methods. For example, a cell at column 2 spanning 5 gives end 7, and splitting at 4
        // leaves columns 2–3 on the old cell and makes a new cell over 4–6.
        int cellStartIndex, cellEndIndex;
        if (isRow)
        {
            cellStartIndex = cell.getYIndex();
            cellEndIndex = cellStartIndex + cell.getRowNum();
        }
        else
        {
            cellStartIndex = cell.getXIndex();
            cellEndIndex = cellStartIndex + cell.getColNum();
        }
        
        // cellEndIndex here is one past the last spanned index, so splitIndex must fall strictly
        // inside the span. At either edge nothing is split and the cell itself is returned, so a
        // caller's second split then acts on the original cell.
        if (splitIndex > cellStartIndex && splitIndex < cellEndIndex)
        {
            Tabular tabular = table.getTabular();
            int oldCellId = cell.getId();
            int newCellId = 0;
            int[] ids = new int[1];            
            if (isRow)
                ids = tabular.split(oldCellId, 2, 1);
            else
                ids = tabular.split(oldCellId, 1, 2);
            // ids[0] becomes the new cell's id, and the original cell keeps oldCellId.
            newCellId = ids[0];
            int newCellStartIndex;
            JetContainable parent;
            // In a row split the new cell starts in another row, so it is added to the row object
            // at splitIndex. A column split keeps it in the original cell's row.
            if (isRow)
            {
                newCellStartIndex = splitIndex;
                parent = table.getTableRowObj(newCellStartIndex);
            }
            else
            {
                newCellStartIndex = splitIndex;
                parent = cell.getParent();
            }
            
                       
            int newCellOrder = getTableCells((JetRptTableRowObject) parent).indexOf(cell) + 1;
            // 设置旧单元格的跨度
            if (isRow)
                cell.setRowNum(splitIndex - cellStartIndex);
            else
                cell.setColNum(splitIndex - cellStartIndex);
            
            // The new cell takes the rest of the old span, end minus split point: 7 − 4 = 3 in the
            // example above.
            int newCellGridNum = cellEndIndex - splitIndex;
            
            JetRptTableCell ncell;
            if (isRow)
                ncell = new JetRptTableCell(cell.getXIndex(), newCellStartIndex, cell.getColNum(), newCellGridNum);
            else
                ncell = new JetRptTableCell(newCellStartIndex, cell.getYIndex(), newCellGridNum, cell.getRowNum());
            ncell.setEditable();
            ncell.setId(newCellId);
            
            basicComponentLogic.add(parent, ncell, newCellOrder);
            
            // Both tabular cells are resynced after the spans change, so their grid cells match
            // the new footprints.
            refreshTabularCell(table, cell);
            refreshTabularCell(table, ncell);
            
            setCellWidth(table, cell, false);
            setCellHeight(table, cell, false);
            
            setCellWidth(table, ncell, false);
            setCellHeight(table, ncell, false);
            setCellBorderStyle(ncell);
            
            // 应用表格样式
            ObjectLogicFactory.getViewLogic().applyStyle(ncell, table.styleList.get(), true);

            return ncell;
        }
        
        return cell;
    }

  

    /**
     * 将表格单元格的内容与gridcell同步（gridcell已经新的属性）
     * @param table 表对象
     * @param cell 单元格
     */
    private void refreshTabularCell(JetRptNewTable table, JetRptTableCell cell)
    {
        Tabular tabular = table.getTabular();
        TabularCell tcell = tabular.getTabularCell(cell.getId());
        GridCell[] gcells = tcell.getGridCellArray();
        
        // The tabular cell's grid cells are replaced wholesale by those the table now reports for
        // the cell, so they follow its current span.
        for (int i = 0; i < gcells.length; i++)
            tcell.removeGridCell(gcells[i]);        
        
        Vector nGcells = table.getGridCells(cell);
        
        for (int k = 0; k < nGcells.size(); k++)
            tcell.addGridCell((GridCell) nGcells.elementAt(k));
        
    }
    
    /**
     * 合并每行单元格时, 需要微调Y索引
     * @param table 表对象
     * @param row 某行
     * @param xIndex 合并后X索引
     * @param startYIndex Y索引起始点
     * @param endYIndex Y索引终点
     */
    private void refreshInlineRowCells(JetRptNewTable table, JetRptTableRowObject row, int xIndex, int startYIndex, int endYIndex)
    {
        Vector cells = getTableCells(row);
        JetRptTableCell cell;
        int cSYIndex, cEYIndex;
        // An empty range, end below start, removes every cell of the row.
        if (endYIndex < startYIndex)
        {
            for (int i = 0; i < cells.size(); i++)
                basicComponentLogic.remove((JetObject) cells.elementAt(i));

        }
        else
        {

            for (int i = 0; i < cells.size(); i++)
            {
                cell = (JetRptTableCell) cells.elementAt(i);
                cell.setXIndex(xIndex);
                
                // 微调Y索引
                cSYIndex = cell.getYIndex();
                cEYIndex = cell.getYIndex() + cell.getRowNum() - 1;
                // Cells overlapping startYIndex..endYIndex inclusive are kept and resized, and the
                // rest are removed.
                if (cEYIndex >= startYIndex && cSYIndex <= endYIndex)
                {
                    setCellWidth(table, cell, false);
                    setCellHeight(table, cell, false);
                }
                else
                {
                    basicComponentLogic.remove(cell);
                }    
            }
            
            // The cell list is fetched again because the loop above may have removed cells.
            cells = getTableCells(row);
            cell = getStartCell(cells);
            int eYIndex = cell.getYIndex() + cell.getRowNum() - 1;
            cell.setYIndex(startYIndex);
            // The start cell keeps its bottom edge but begins at startYIndex: a cell at 3 spanning
            // 4 with start 5 becomes 5 spanning 2. A zero span removes it.
            cell.setRowNum(eYIndex - cell.getYIndex() + 1);
            if(cell.getRowNum()==0)
                basicComponentLogic.remove(cell);
            else
            {
                setCellWidth(table, cell, false);
                setCellHeight(table, cell, false);
            }
            cells = getTableCells(row);
            cell = getEndCell(cells);
            // The end cell is cut to finish at endYIndex, and a zero span removes it.
            cell.setRowNum(endYIndex - cell.getYIndex() + 1);
            if(cell.getRowNum()==0)
                basicComponentLogic.remove(cell);
            else
            {
                setCellWidth(table, cell, false);
                setCellHeight(table, cell, false);
            }
        }
    }

    /**
     * 合并每列单元格时, 需要微调X索引
     * @param table 表对象
     * @param row 某行
     * @param yIndex 合并后Y索引
     * @param startXIndex X索引起始点
     * @param endXIndex X索引终点
     */
    private void refreshRowCells(JetRptNewTable table, JetRptTableRowObject row, int yIndex, int startXIndex, int endXIndex)
    {
        Vector cells = getTableCells(row);
        JetRptTableCell cell;
        int cSXIndex, cEXIndex;
        // An empty range, end below start, removes every cell of the row.
        if (endXIndex < startXIndex)
        {
            for (int i = 0; i < cells.size(); i++)
                basicComponentLogic.remove((JetObject) cells.elementAt(i));

        }
        else
        {
            for (int i = 0; i < cells.size(); i++)
            {
                cell = (JetRptTableCell) cells.elementAt(i);
                cell.setYIndex(yIndex);
                
                // 微调X索引
                cSXIndex = cell.getXIndex();
                cEXIndex = cell.getXIndex() + cell.getColNum() - 1;
                // Cells overlapping startXIndex..endXIndex inclusive are kept, and the rest are
                // removed.
                if (cEXIndex >= startXIndex && cSXIndex <= endXIndex)
                {
                    setCellWidth(table, cell, false);
                    setCellHeight(table, cell, false);
                }
                else
                {
                    basicComponentLogic.remove(cell);
                }
            }
            cells = getTableCells(row);
            cell = getStartCell(cells);
            int eXIndex = cell.getXIndex() + cell.getColNum() - 1;
            // The start cell keeps its right edge but begins at startXIndex.
            cell.setXIndex(startXIndex);
            cell.setColNum(eXIndex - cell.getXIndex() + 1);
            if(cell.getColNum()==0)
                basicComponentLogic.remove(cell);
            else
            {
                setCellWidth(table, cell, false);
                setCellHeight(table, cell, false);
            }
            cells = getTableCells(row);
            cell = getEndCell(cells);
            // The end cell is cut to finish at endXIndex, and a zero span removes it.
            cell.setColNum(endXIndex - cell.getXIndex() + 1);
            if(cell.getColNum()==0)
                basicComponentLogic.remove(cell);
            else
            {
                setCellWidth(table, cell, false);
                setCellHeight(table, cell, false);
            }
        }
    }    


    private void moveGroupHeaderFooterObjFrom(JetRptNewTable table, JetContainable parent, Vector fromObjs)
    {
        // A null parent does nothing.
        if (parent == null)
            return;
        
        Vector childRows = parent.getChildren();
        
        Vector[] hfs = getGroupHFs(fromObjs);
        Vector headers = hfs[0];
        Vector footers = hfs[1];
        
        // Grid rows are rearranged and merged cells split before the row objects move.
        preMoveTabularRows(table, parent, headers, footers);        
        
        int headerNum = 0;
        int footerNum = childRows.size();
        JetRptObject obj;
       
        // Walks from last to first. Each header goes to position 0, so headers keep their order,
        // and each one pushes the footer slot down by one. Footers all go to that slot, which also
        // keeps their order, after the parent's original children and the moved headers. Details
        // and groups stay where they are.
        for (int i = fromObjs.size() - 1; i >= 0; i--)
        {
            obj = (JetRptObject) fromObjs.elementAt(i);
            if (obj instanceof JetRptTableGroupHeader)
            {
                moveRowObject((JetRptTableRowObject)obj, parent, headerNum, true); 
                footerNum++;
            }
            else if (obj instanceof JetRptTableGroupFooter)
            {
                moveRowObject((JetRptTableRowObject)obj, parent, footerNum, true);
            }
            else if (!(obj instanceof JetRptTableDetail) && !(obj instanceof JetRptTableGroup))
                basicComponentLogic.add(parent, basicComponentLogic.remove(obj));// other container , move the object to the end of the parent
        }
        processTableCell(table, null);
    }

    private void moveGroupHeaderFooterObjFrom(JetRptNewTable table, Vector<JetContainable> parent, Vector<Vector> fromObjs)
    {
        // parent and fromObjs are paired by index, and an empty list or a size mismatch does
        // nothing.
        if (parent.size() == 0 || parent.size() != fromObjs.size())
            return;
        
        Vector<JetRptTableRowObject> headers = new Vector<JetRptTableRowObject>();
        Vector<JetRptTableRowObject> footers = new Vector<JetRptTableRowObject>();
        
        Vector tFromObjs;
        Vector<JetRptTableRowObject>[] hfs;
        for (int i = 0; i < fromObjs.size(); i ++)
        {
            tFromObjs = (Vector)fromObjs.elementAt(i);
            
            hfs = getGroupHFs(tFromObjs);
            
            headers.addAll(hfs[0]);
            // Headers are gathered in group order, while each group's footers are put in front of
            // those gathered earlier, so footers of later groups come first. Only the first parent
            // serves as the grid target.
            footers.addAll(0, hfs[1]);
        }
        
        preMoveTabularRows(table, parent.elementAt(0), headers, footers);                
        
        JetContainable jParent;
        int headerNum;
        int footerNum;
        Vector childRows;
        JetRptObject obj;
        Vector jFromObjs;
        for (int j = 0; j < parent.size(); j ++)
        {
            jParent = parent.elementAt(j);
            jFromObjs = fromObjs.elementAt(j);
            childRows = jParent.getChildren();
            headerNum = 0;
            footerNum = childRows.size();
            
            for (int i = jFromObjs.size() - 1; i >= 0; i--)
            {
                obj = (JetRptObject) jFromObjs.elementAt(i);
                if (obj instanceof JetRptTableGroupHeader)
                {
                    moveRowObject((JetRptTableRowObject)obj, jParent, headerNum, true); 
                    footerNum++;
                }
                else if (obj instanceof JetRptTableGroupFooter)
                {
                    moveRowObject((JetRptTableRowObject)obj, jParent, footerNum, true);
                }
                else if (!(obj instanceof JetRptTableDetail) && !(obj instanceof JetRptTableGroup))
                    basicComponentLogic.add(jParent, basicComponentLogic.remove(obj));// other container , move the object to the end of the parent
            }
        }
        
        // Cells are reprocessed once, for all groups.
        processTableCell(table, null);
    }
    
    /**
     * 将HeaderFooter行由rowObj分为两组(Headers, Footers)
     * rowObj为行集合
     * @param rowObjs 
     * @return Vector[0]为Vector of Header list
     *         Vector[1]为Vector of Footer list
     */
    private Vector<JetRptTableRowObject>[] getGroupHFs(Vector rowObjs)
    {
        Vector<JetRptTableGroupHeader> headers = new Vector<JetRptTableGroupHeader>();
        Vector<JetRptTableGroupFooter> footers = new Vector<JetRptTableGroupFooter>();
        
        Object o;
        for (int i = 0; i < rowObjs.size(); i++)
        {
            o = rowObjs.elementAt(i);
            if (o instanceof JetRptTableGroupHeader)
                headers.add((JetRptTableGroupHeader) o);
            else if (o instanceof JetRptTableGroupFooter)
                footers.add((JetRptTableGroupFooter) o);
        }
        
        // Index 0 holds headers and index 1 footers, each in input order, and other objects are
        // dropped.
        Vector[] ret = new Vector[2];
        ret[0] = headers;
        ret[1] = footers;
        
        return (Vector<JetRptTableRowObject>[])ret;
    }

    
    /**
     * 往新组前移动时，先对表格行进行预处理
     * @param table 表对象
     * @param parent 欲移动新组对象
     * @param fromHeaders 将要移动的Header
     * @param fromFooters 将要移动的Footer
     */
    private void preMoveTabularRows(JetRptNewTable table, JetContainable parent, Vector fromHeaders, Vector fromFooters)
    {
        TableTemplateInfo info = table.getTemplateInfo();        
        
        // 1. 预处理Header
        int headerToSIndex = getRowIndex(table, info, (JetRptObject) parent) - 1; // 新组前一行
        // headerToSIndex is the row just before the parent. Headers at rows 8–9 into a parent at
        // row 4 give headerToSIndex 3, and since 8 > 3 they move toward the start by 8 − 4 = 4 to
        // row 4. Rows 1–2 into a parent at row 6 move toward the end by 5 − 2 = 3, ending at row
        // 5.
        if (fromHeaders.size() > 0)
        {
            // 1.1 判断是向前还是向后移动
            int headerFromSIndex = info.getRowIndex((JetRptTableRowObject) fromHeaders.elementAt(0));

            boolean before;
            int step;
            int headerToIndex;
            if (headerFromSIndex <= headerToSIndex)
            {
                before = false;
                int headerFromEIndex = info.getRowIndex(
                        (JetRptTableRowObject) fromHeaders.elementAt(fromHeaders.size() - 1));
                step = headerToSIndex - headerFromEIndex;
                headerToIndex = headerToSIndex;
            }
            else
            {
                before = true;
                step = headerFromSIndex - (headerToSIndex + 1);
                headerToIndex = headerToSIndex + 1;
            }

            // 1.2 处理合并单元格跨组情况
            IntVector rowindexes = new IntVector();
            for (int i = 0; i < fromHeaders.size(); i++)
                rowindexes.addElement(table.getRowIndex((JetRptTableRowObject) fromHeaders.elementAt(i)));
            preProcessCells(table, rowindexes, step, before, true);
            
            // 1.3 移动表格行组
            moveTabulaGroup(table, headerFromSIndex, headerToIndex, before, rowindexes, true);   
        }
        
        // 2. 预处理Footer
        int footerToSIndex = headerToSIndex + getRowObjs((JetRptObject) parent, true).size() + 1; // 新组后一行
        // footerToSIndex is one past the parent's rows, counted from headerToSIndex. Footers at or
        // beyond it move toward the start by from − to. Footers before it move toward the end so
        // their last row lands just before it, so rows 2–3 with footerToSIndex 9 move by 5 to row
        // 8.
        if (fromFooters.size() > 0)
        {
            // 2.1 判断是向前还是向后移动
            int footerFromSIndex = info.getRowIndex((JetRptTableRowObject) fromFooters.elementAt(0));

            boolean before;
            int step;
            int footerToIndex;
            if (footerFromSIndex >= footerToSIndex)
            {
                before = true;
                step = footerFromSIndex - footerToSIndex;
                footerToIndex = footerToSIndex;
            }
            else
            {
                before = false;
                int footerFromEIndex = info.getRowIndex(
                        (JetRptTableRowObject) fromFooters.elementAt(fromFooters.size() - 1));
                step = footerToSIndex - 1 - footerFromEIndex;
                footerToIndex = footerToSIndex - 1;
            }

            // 2.2 处理合并单元格跨组情况
            IntVector rowindexes = new IntVector();
            for (int i = 0; i < fromFooters.size(); i++)
                rowindexes.addElement(table.getRowIndex((JetRptTableRowObject) fromFooters.elementAt(i)));
            preProcessCells(table, rowindexes, step, before, true);
            
            // 2.3 移动表格行组
            moveTabulaGroup(table, footerFromSIndex, footerToIndex, before, rowindexes, true);
        }
    }

    
}
