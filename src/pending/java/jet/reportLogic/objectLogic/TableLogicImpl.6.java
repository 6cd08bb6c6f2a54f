package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    /**
     ** 将JetRptNewTable从水平/垂直变为垂直/水平
     ** @param table
     **/
    private void rotate (JetRptNewTable table) {
        // The flag is flipped before anything is measured, so from here on horizontal.get()
        // reports the target layout. adjustJRObjectTemplateSize reads this flag later (through
        // adjustCellWHSize), so it must already hold the new value by then.
        setProperty(table.horizontal, String.valueOf(!table.horizontal.get()), true);

        int HSize = 0, VSize = 0;

        //横排变竖排
        if (table.horizontal.get()) {
            int rowNum = table.getRowNum();
            int colNum = table.getColumNum();

            int[] colLen = new int[colNum];
            int[] rowLen = new int[rowNum];

            for (int i=0;i<rowNum;i++) {
                JetRptTableRowObject row = getTableRow(table, i);
                Vector cells = getTableCells(row);
                //宽度最大处理
                //header,footer默认布局方式是横排，不能超过7200
                HSize = getMaxCellWidth(cells);

                for (int j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);

                    // In group header or footer rows wider than 7200, the cell's children are
                    // restacked vertically. Their summed heights then set the column width, split
                    // across the spanned columns: children of 300 and 200 spanning 2 columns ask
                    // for at least 250 per column.
                    if (HSize > 7200 && (row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter)) {
                        HSize = 7200;
                        Vector children = cell.getChildren();
                        VSize = this.getTotalVSize(children);
                        int colW = VSize/cell.getColNum();
                        for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                            if (colW > colLen[k])
                                colLen[k]= colW;
                        }
                        adjustChildrenCoordinate(children, true);
                    } else {
                        // Axes swap: the old cell height becomes the new column width, shared
                        // evenly by the spanned columns. A height of 600 over 3 columns gives 200
                        // each. A column keeps the largest value any cell asks for.
                        int colW = cell.height.getUnit()/cell.getColNum();
                        for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                            if (colW > colLen[k])
                                colLen[k]= colW;
                        }
                    }

                    // The old cell width becomes the new row height, split over the spanned rows.
                    // Integer division drops the remainder: 500 over 3 rows gives 166 each.
                    int rowH = cell.width.getUnit()/cell.getRowNum();
                    for (int k=cell.getYIndex();k<cell.getYIndex()+cell.getRowNum();k++) {
                        if (rowH > rowLen[k])
                            rowLen[k]= rowH;
                    }
                }

            }

            //inlinePanel
            Vector iPanels = table.getInlinePanels();
            for (int i=0;i<iPanels.size();i++) {
                JetRptTableGroupHeader panel = (JetRptTableGroupHeader)iPanels.elementAt(i);
                Vector cells = getTableCells(panel);

                // Inline panel cells use a fixed 1037 here. They only fill columns still at 0, so
                // columns already sized by ordinary rows keep their width.
                VSize = 1037;

                for (int j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
                    int colW = VSize/cell.getColNum();
                    for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                        if (colLen[k] == 0)
                            colLen[k] = colW;
                    }

                    // Cells taller than the 1037 value get their children laid out side by side.
                    if (VSize < cell.height.getUnit()) {
                        Vector children = cell.getChildren();
                        adjustChildrenCoordinate(children, false);
                    }
                }
            }

            adjustCellWHSize(table, rowLen, colLen);
        } else {
            //竖排变横排
            int rowNum = table.getRowNum();
            int colNum = table.getColumNum();

            int[] colLen = new int[colNum];
            int[] rowLen = new int[rowNum];

            // The widest column before any change. Cells wider than it get their children laid out
            // side by side.
            VSize = getMaxColWidth(table);
            for (int i=0;i<rowNum;i++) {
                JetRptTableRowObject row = getTableRow(table, i);
                Vector cells = getTableCells(row);

                for (int j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
                    int colW = cell.height.getUnit()/cell.getColNum();
                    for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                        if (colW > colLen[k])
                            colLen[k]= colW;
                    }

                    if (VSize < cell.width.getUnit()) {
                        Vector children = cell.getChildren();
                        adjustChildrenCoordinate(children, false);
                    }

                    int rowH = cell.width.getUnit()/cell.getRowNum();
                    for (int k=cell.getYIndex();k<cell.getYIndex()+cell.getRowNum();k++) {
                        if (rowH > rowLen[k])
                            rowLen[k]= rowH;
                    }
                }

            }

            //inlinePanel
            Vector iPanels = table.getInlinePanels();
            for (int i=0;i<iPanels.size();i++) {
                JetRptTableGroupHeader panel = (JetRptTableGroupHeader)iPanels.elementAt(i);
                Vector cells = getTableCells(panel);

                // Inline panels take their tallest cell, capped at 6000. When the cap applies,
                // that cell's children are restacked vertically.
                HSize = getMaxCellHeight(cells);
                for (int j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);

                    if (HSize > 6000) {
                        HSize = 6000;
                        Vector children = cell.getChildren();
                        adjustChildrenCoordinate(children, true);
                    }

                    int colW = HSize/cell.getColNum();
                    for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                        if (colLen[k] == 0)
                            colLen[k] = colW;
                    }
                }
            }

            adjustCellWHSize(table, rowLen, colLen);
        }

        // Heights and widths are recomputed after all cell sizes are set.
        setTableHeight(table, true);
        setTableWidth(table, true);

        // Default cell size follows the new orientation.
        table.setDefaultCellWH(table.horizontal.get());

    }

    /**
     ** 得到Vector中元素的高度总和
     ** @param children
     **/
    private int getTotalVSize (Vector children) {
        int size = 0;
        // Counts templates directly and one paragraph level deep. Other child types add nothing,
        // and an empty Vector gives 0.
        for (int i=0;i<children.size();i++) {
            Object o = children.get(i);
            if (o instanceof JetRptParagraph) {
                Vector objs = getObjectTemplate((JetRptParagraph)o);
                for (int j=0;j<objs.size();j++) {
                    JRObjectTemplate template = (JRObjectTemplate)objs.get(j);
                    size += template.height.getUnit();
                }
            } else if (o instanceof JRObjectTemplate)
                size += ((JRObjectTemplate)o).height.getUnit();
        }

        return size;
    }

    /**
     ** 针对children中元素在cell中布局调整元素坐标
     **	true，垂直方式排列(x0, y1,2,3,...)
     **	false,水平排列(y0, x1,2,3,...)
     ** @param objects
     ** @param verticalDir
     **/
    private void adjustChildrenCoordinate (Vector objects, boolean verticalDir) {
        int size = 0;
        for (int i=0;i<objects.size();i++) {
            Object obj = objects.elementAt(i);
            if (verticalDir) {
                if (obj instanceof JetRptParagraph) {
                    // A paragraph's templates are placed with a fresh offset starting at 0, not
                    // after the preceding siblings of the paragraph.
                    adjustChildrenCoordinate(getObjectTemplate((JetRptParagraph)obj), verticalDir);
                } else if (obj instanceof JRObjectTemplate) {
                    setProperty(((JRObjectTemplate)obj).x, String.valueOf(0), true);
                    setProperty(((JRObjectTemplate)obj).y, String.valueOf(size), true );
                    // Templates stack top to bottom: heights 100 and 50 give y values of 0 and
                    // 100.
                    size += ((JRObjectTemplate)obj).height.getUnit();
                }
            } else {
                if (obj instanceof JetRptParagraph) {
                    adjustChildrenCoordinate(getObjectTemplate((JetRptParagraph)obj), verticalDir);
                } else if (obj instanceof JRObjectTemplate) {
                    setProperty(((JRObjectTemplate)obj).x, String.valueOf(size), true);
                    setProperty(((JRObjectTemplate)obj).y, String.valueOf(0), true);
                    // Templates line up left to right, each starting at the sum of the previous
                    // widths.
                    size += ((JRObjectTemplate)obj).width.getUnit();
                }
            }
        }
    }

    /**
     ** 调整rowHeight和colWidth
     ** @param table
     ** @param rowLen
     ** @param colLen
     **/
    private void adjustCellWHSize(JetRptNewTable table, int[] rowLen, int[] colLen) {
        // Column widths and row heights must be written before the cell loop, because each cell's
        // size is summed from them. colLen must have one entry per table column, and getRowObjs
        // must return at least rowLen.length rows.
        for (int i=0;i<colLen.length;i++) {
            JetRptTableColumn column = table.getTableColumn(i);
            setProperty(column.colWidth, String.valueOf(colLen[i]), true);
        }

        Vector rows = getRowObjs(table);
        for (int i=0;i<rowLen.length;i++) {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(i);
            setProperty(row.height, String.valueOf(rowLen[i]), true);
        }

        Vector cells = table.getTableCells().elements();
        for (int j=0;j<cells.size();j++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
            int cellH=0;
            // A spanning cell's height is the sum of its spanned rows: rows of 200 and 300 give
            // 500.
            for (int k=cell.getYIndex();k<cell.getYIndex()+cell.getRowNum();k++) {
                cellH += table.getRowHeight(k).getUnit();
            }
            setProperty(cell.height, String.valueOf(cellH), true);
            int cellW = 0;
            for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                cellW += table.getColumWidth(k).getUnit();
            }
            setProperty(cell.width, String.valueOf(cellW), true);

            // Children are clamped only after the cell has its final size.
            adjusCellObjsSize(table, cell);
        }

    }

    /**
     ** 调整cell中的childen，段落和对象大小不超过cellwidth和cellHeight(cell方向有关)
     ** 大小关系到布局的能否正常
     ** @param cell
     **/
    private void adjusCellObjsSize (JetRptNewTable table, JetRptTableCell cell) {
        Vector objs = cell.getChildren();
        for (int i=0;i<objs.size();i++) {
            JetRptObject obj = (JetRptObject)objs.elementAt(i);
            if (obj instanceof JetRptParagraph) {
                adjustObjsSizeOfParagraph(table, (JetRptParagraph)obj, cell.width.get(), cell.height.get());
            } else if (obj instanceof JRObjectTemplate) {
                JRObjectTemplate template = (JRObjectTemplate)obj;
                adjustJRObjectTemplateSize(table, template, cell.width.getUnit(), cell.height.getUnit());
            }
        }
    }

    /**
     ** 调整段落中对象大小(cell高度和宽度确定)
     ** @param paragraph
     ** @param maxWidth
     ** @param maxHeight
     **/
    private void adjustObjsSizeOfParagraph (JetRptNewTable table, JetRptParagraph paragraph, int maxWidth, int maxHeight) {
        Vector objs = paragraph.getChildren();
        for (int i=0;i<objs.size();i++) {
            JetRptObject obj = (JetRptObject)objs.elementAt(i);
            if (obj instanceof JRObjectTemplate) {
                JRObjectTemplate template = (JRObjectTemplate)obj;
                adjustJRObjectTemplateSize(table, template, maxWidth, maxHeight);
            }
        }
    }

    /**
     ** 调整template大小(cell高度和宽度确定)
     **/
    private void adjustJRObjectTemplateSize (JetRptNewTable table, JRObjectTemplate f, int maxWidth, int maxHeight) {
        // In horizontal layout the axes are crossed: a template's height is limited by the cell
        // width and its width by the cell height. A template 900 high in a cell 600 wide becomes
        // 600 high.
        if (table.horizontal.get()) {
            if (f.height.getUnit() > maxWidth)
                setProperty(f.height,String.valueOf(maxWidth), true);

            if (f.width.getUnit() > maxHeight)
                setProperty(f.width,String.valueOf(maxHeight), true);
        } else {
            if (f.height.getUnit() > maxHeight)
                setProperty(f.height,String.valueOf(maxHeight), true);

            if (f.width.getUnit() > maxWidth)
                setProperty(f.width,String.valueOf(maxWidth), true);
        }

    }

    /**
     ** 得到Vector中cell width 最大值
     ** @param cells
     **/
    private int getMaxCellWidth (Vector cells) {
        int width =0;

        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (cell.width.getUnit()>width)
                width = cell.width.getUnit();
        }

        // 0 for an empty Vector.
        return width;
    }

    /**
     ** 得到Vector中cell height最大值
     ** @param cells
     **/
    private int getMaxCellHeight (Vector cells) {
        int height =0;

        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (cell.height.getUnit()>height)
                height = cell.height.getUnit();
        }

        // 0 for an empty Vector.
        return height;
    }

    /**
     ** 得到table中列的最大宽度
     ** @param table
     **/
    private int getMaxColWidth (JetRptNewTable table) {
        int width =0;

        int colNum = table.getColumNum();
        for (int i=0;i<colNum;i++) {
            int colW = table.getColumWidth(i).getUnit();
            if (colW > width)
                width = colW;
        }

        // 0 when the table has no columns.
        return width;
    }

    /**
     ** <pre>
     ** table全部列宽度 * percentage.
     ** </pre>
     ** @param table
     ** @param percentage
     **/
    private void setColumnWidth(JetRptNewTable table, float percentage) {
        int num = table.getColumNum();
        // Widths are truncated by the int cast: 1000 at 0.33 gives 330.
        for (int i=num-1;i>=0;i--)
            adjustColumnWidth(table, i, (int)(table.getColumWidth(i).getUnit()*percentage));
    }

    /**
     ** <pre>
     ** table全部行高 * percentage.
     ** </pre>
     ** @param table
     ** @param percentage
     **/
    private void setRowHeight(JetRptNewTable table, float percentage) {
        Vector rows = getRowObjs(table);
        for (int i=0;i<rows.size();i++) {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(i);
            // Heights are truncated the same way, row by row in table order.
            adjustRowHeight(table, row, (int)(table.getRowHeight(i).getUnit()*percentage));
        }
    }

    /**
     ** <pre>
     ** table全部列宽度等于width
     ** </pre>
     ** @param table
     ** @param width
     **/
    private void setColumnWidth(JetRptNewTable table, int width) {
        int num = table.getColumNum();
        for (int i=num-1;i>=0;i--)
            adjustColumnWidth(table, i, width);
    }

    /**
     ** <pre>
     ** table全部行高度等于height
     ** </pre>
     ** @param table
     ** @param height
     **/
    private void setRowHeight(JetRptNewTable table, int height) {
        Vector rows = getRowObjs(table);
        for (int i=0;i<rows.size();i++) {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(i);
            adjustRowHeight(table, row, height);
        }
    }

    /**
     ** <pre>
     ** 插入列,列宽取colIndex处列的宽度(该列不存在时取默认列宽)
     ** </pre>
     ** @param table
     ** @param colIndex
     ** @param isBefore
     ** @param clmType
     ** @param bindData
     ** @param mergeGHGF
     ** @return
     **/
    @Override
    public JetRptNewTable insertColumn(JetRptNewTable table, int colIndex, boolean isBefore, int clmType, Object bindData, boolean mergeGHGF) {
        // The new column copies the width of the column at colIndex. It falls back to the default
        // width when no column is there.
        JetRptTableColumn col = table.getTableColumn(colIndex);
        int clmWidth = table.getDefaultColumnWidth();
        if (col != null)
            clmWidth = table.getColumWidth(colIndex).getUnit();

        insertColumn (table, colIndex, isBefore, clmWidth, clmType, bindData, mergeGHGF);
        return table;
    }

    /**
     ** 得到vector左上角cell
     ** @param cells
     **/
    private JetRptTableCell getStartCell(Vector cells) {
        // Returns null for an empty Vector.
        int xIndex = -1, yIndex = -1;
        JetRptTableCell ret = null;
        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (xIndex < 0 || cell.getXIndex()<xIndex || yIndex<0 || cell.getYIndex()<yIndex) {
                xIndex = cell.getXIndex();
                yIndex = cell.getYIndex();
                ret = cell;
            }
        }
        return ret;
    }

    /**
     ** 得到vector右下角cell
     ** @param cells
     **/
    private JetRptTableCell getEndCell(Vector cells) {
        // Returns null for an empty Vector.
        int xIndex = -1, yIndex = -1;
        JetRptTableCell ret = null;
        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (xIndex < 0 || cell.getXIndex()>xIndex || yIndex<0 || cell.getYIndex()>yIndex) {
                xIndex = cell.getXIndex();
                yIndex = cell.getYIndex();
                ret = cell;
            }
        }
        return ret;
    }

    /**
     ** <pre>
     ** 同insertRowObject,区别在于该row是一个InlinePanel,插入InlinePanel后，同时插入对应table column
     ** </pre>
     ** @param table
     ** @param parent
     ** @param rowIndex
     ** @param rowInfo
     ** @param before
     ** @param rowHeight
     ** @return
     **/
    @Override
    public JetRptTableRowObject insertInlinePanel (JetRptNewTable table, JetContainable parent, int rowIndex, int rowInfo, boolean before, int rowHeight) {
        JetRptTableRowObject panel = insertRowObject(table, parent, rowIndex, rowInfo, before, rowHeight);
        panel.setInline(true);

        // Returns null when no row is at rowIndex; the panel inserted above remains in the table.
        JetRptTableRowObject refRow = table.getTableRowObj(rowIndex);
        if (refRow==null)
            return null;

        int colIndex = 0;
        boolean colBefore = true;
        if (refRow != null) {
            Vector cells = getTableCells(refRow);
            // The new column goes before the leftmost column used by the reference row.
            colIndex = getStartXIndex(cells);
        }

        JetRptTableColumn col = insertTableGroupColumn(table, colIndex, colBefore, table.getDefaultColumnWidth());

        //与插入的table column同步
        int newColIndex = table.getColumnIndex(col);
        // Runs after the column insert, so the range ends at the new last column.
        refreshInlinePanelXIndex (table, newColIndex, table.getColumNum() - 1, 1);
        panel.setRefXIndex(newColIndex);

        Tabular tabular = table.getTabular();
        if (tabular != null) {
            insertTabularGridColumn(tabular, colIndex, colBefore);

            // Cells are processed only after the tabular grid has its matching column.
            processTableCell(table, null);
        }

        Vector cells = getTableCells(panel);
        // Merging happens after cell processing, so it works on the updated cell set.
        merge(cells);

        Vector addedCells = getTableCells(col);
        mergeGHGFCells(table, addedCells);

        // Width is recomputed last, once the column and merges exist.
        setTableWidth(table,true);

        return panel;
    }

    /**
     ** <pre>
     ** 同insertRowObjectRefCol,区别在于该row是一个InlinePanel,插入InlinePanel后，同时插入对应table column
     ** </pre>
     ** @param table
     ** @param parent
     ** @param columnIndex
     ** @param rowInfo
     ** @param before
     ** @param rowHeight
     ** @return
     **/
    @Override
    public JetRptTableRowObject insertInlinePanelRefCol (JetRptNewTable table, JetContainable parent, int columnIndex, int rowInfo, boolean before, int rowHeight) {
        JetRptTableRowObject panel = insertRowObjectRefCol(table, parent, columnIndex, rowInfo, before, rowHeight);
        panel.setInline(true);

        // Unlike insertInlinePanel, the column goes at columnIndex and on the side given by
        // before.
        JetRptTableColumn col = insertTableGroupColumn(table, columnIndex, before, table.getDefaultColumnWidth());

        //与插入的table column同步
        int newColIndex = table.getColumnIndex(col);
        refreshInlinePanelXIndex (table, newColIndex, table.getColumNum() - 1, 1);
        panel.setRefXIndex(newColIndex);

        Tabular tabular = table.getTabular();
        if (tabular != null) {
            insertTabularGridColumn(tabular, columnIndex, before);

            processTableCell(table, null);
        }

        Vector cells = getTableCells(panel);
        merge(cells);

        Vector addedCells = getTableCells(col);
        mergeGHGFCells(table, addedCells);

        setTableWidth(table,true);

        return panel;

    }

    /**
     ** 插入显示InlinePanel对应的table column
     ** @param table
     ** @param panel
     ** @param colIndex
     ** @return
     **/
    private JetRptTableColumn insertRefInlineColumn(JetRptNewTable table, JetRptTableRowObject panel, int colIndex) {
        boolean colBefore = true;
        // Always inserts before colIndex. Table width is not recomputed here, unlike the public
        // insert methods.
        JetRptTableColumn col = insertTableGroupColumn(table, colIndex, colBefore, table.getDefaultColumnWidth());

        //与插入的table column同步
        int newColIndex = table.getColumnIndex(col);
        refreshInlinePanelXIndex (table, newColIndex, table.getColumNum() - 1, 1);

        panel.setInline(true);

        panel.setRefXIndex(newColIndex);

        Tabular tabular = table.getTabular();
        if (tabular != null) {
            insertTabularGridColumn(tabular, colIndex, colBefore);

            processTableCell(table, null);
        }

        Vector cells = getTableCells(panel);
        merge(cells);

        Vector addedCells = getTableCells(col);
        mergeGHGFCells(table, addedCells);

        return col;
    }

    /**
     ** 得到JetContainable包含的TabaleGroup
     ** @param parent
     **/
    private JetRptTableGroup getChildTableGroup(JetContainable parent) {
        Vector children = parent.getChildren();
        // Returns the first table group child. It returns null when there is none or children is
        // null.
        for (int i=0;children!=null && i<children.size();i++) {
            Object o = children.elementAt(i);
            if (o instanceof JetRptTableGroup)
                return (JetRptTableGroup)o;
        }

        return null;
    }

    /**
     ** <pre>
     ** 根据parent得到table中对应row位置RowObject
     ** 如果parent为JetRptNewTable,查找对应Header
     **	得到children中最后一个RowObject,该Object为parent中rowobject位置的下一位
     ** </pre>
     ** @param parent
     **/
    private JetRptTableRowObject getEndRow (JetRptNewTable table, JetContainable parent) {
        Vector cRowObjs = new Vector();
        JetRptTableGroup cGroup = getChildTableGroup(parent);
        // Uses the last row of the child group. When there is no child group, it uses the last
        // detail row of parent.
        if (cGroup != null)
            cRowObjs = getRowObjs(cGroup);
        else
            cRowObjs.addAll(getDetails((JetRptObject)parent));

        if (cRowObjs.size()>0) {
            JetRptTableRowObject tRow = (JetRptTableRowObject)cRowObjs.elementAt(cRowObjs.size()-1);
            return tRow;
        }

        Vector rowObjs = new Vector();
        if (rowObjs.size()>0) {
            if (parent instanceof JetRptNewTable)
                rowObjs = getRowObjs(parent, JetRptTableHeader.class, false);
            else
                rowObjs = getRowObjs(parent, JetRptTableGroupHeader.class, false);

            JetRptTableRowObject tRow = (JetRptTableRowObject)rowObjs.elementAt(rowObjs.size());
            if (tRow != null)
                return tRow;
            else
                return (JetRptTableRowObject)rowObjs.elementAt(rowObjs.size()-1);
        }

        // null when neither source has a row.
        return null;
    }

    /**
     ** 返回parent中xxx类型的RowObjs
     ** @param parent
     ** @param c
     ** @param includChildrn
     **/
    private Vector getRowObjs (JetContainable parent, Class c, boolean includChildrn) {
        Vector rows = getRowObjs((JetRptObject)parent);
        Vector ret = new Vector();
        for (int i=0;i<rows.size();i++) {
            JetRptObject o = (JetRptObject)rows.elementAt(i);
            if (c.isInstance(o)) {
                // With includChildrn false, only rows whose direct parent is parent are kept; rows
                // of nested groups are left out.
                if (!includChildrn) {
                    JetContainable p = o.getParent();
                    if (p.equals(parent))
                        ret.add(o);
                } else
                    ret.add(o);
            }
        }

        return ret;
    }

    /**
     ** 得到cell集合中起始X位置
     ** @param cells
     **/
    private int getStartXIndex(Vector cells) {
        // -1 for an empty Vector.
        int xindex=-1;

        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (xindex<0 || cell.getXIndex() < xindex)
                xindex = cell.getXIndex();
        }

        return xindex;
    }

    /**
     ** 得到cell集合中末尾X位置
     ** @param cells
     **/
    private int getEndXIndex(Vector cells) {
        int xindex=-1;

        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            // A cell at x 2 spanning 3 columns ends at 4. The result is -1 for an empty Vector.
            int endXIndex= cell.getXIndex()+cell.getColNum()-1;
            if (xindex<0 || endXIndex > xindex)
                xindex = endXIndex;
        }

        return xindex;
    }

    /**
     ** 将布局方式为竖排方式GroupColumn改为横排
     ** @param table
     ** @param gc
     **/
    @Override
    public JetRptTableGroupHeader changeGCToHorizontal(JetRptNewTable table, JetRptTableGroupColumn gc) {
        JetRptTableGroup gp = table.getTableGroup(gc.getBindGroupLevel());
        Vector ghs = gp.getHeaders();
        JetRptTableGroupHeader removeGH = null;
        for (int i=0;i<ghs.size();i++) {
            JetRptTableGroupHeader h = (JetRptTableGroupHeader)ghs.elementAt(i);
            // Only an invisible header whose cells all hold no templates is removed, and only the
            // first one found.
            if (this.isInvisible(h)) {
                Vector cells = table.getTableCells(h);

                int j=0;
                //cell中对应子对象(paragraph/JRObjectTemplate),模版为空
                for (j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
                    if (this.getObjectTemplate(cell).size()>0) {
                        break;
                    }
                }

                if (j==cells.size()) {
                    //header可以删除
                    removeGH = h;
                    break;
                }
            }
        }

        //针对当前GroupColumn生成GH
        JetRptTableGroupHeader gh = generateGHforGC(table, gp, gc, ghs);

        //header可以删除
        if (removeGH != null)
            removeRow(table, removeGH);

        //设置格式
        Vector objs = new Vector();
        objs.add(gh);
        // Style is applied only to the newly generated header.
        this.applyStyle(table, objs, false);

        setTableHeight(table, true);

        return gh;
    }
}
