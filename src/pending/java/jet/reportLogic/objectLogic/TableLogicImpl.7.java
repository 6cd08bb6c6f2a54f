package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic{

	// ~ Methods
	// --------------------------------------------------------------------------------------------

  private JetRptTableGroupHeader generateGHforGC(JetRptNewTable table, JetRptTableGroup gp,
      JetRptTableGroupColumn gc, Vector ghs)
  {
    Vector rows = table.getAllRows();
    int ghSIndex = -1;
    int ghEIndex = -1;
    if(ghs.size() > 0){
      ghSIndex = rows.indexOf(ghs.elementAt(0));
      if(ghs.size() == 1)
        ghEIndex = ghSIndex;
      else
        ghEIndex = rows.indexOf(ghs.elementAt(ghs.size() - 1));
    }
    
    Vector dcs = getDetails(table);
    int dcSIndex = -1;
    int dcEIndex = -1;
    if(dcs.size() > 0){
      dcSIndex = rows.indexOf(dcs.elementAt(0));
      if(dcs.size() == 1)
        dcEIndex = dcSIndex;
      else
        dcEIndex = rows.indexOf(dcs.elementAt(dcs.size() - 1));
    }
    
    Vector cells = getTableCells(gc);
    Vector cellChildren = new Vector();
    Vector cellMoveChildren = new Vector();
    Hashtable oldCellProps = new Hashtable();
    for(int i = 0; i < cells.size(); i ++){
      JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
      if(cell.getColNum() <= 1){
        if(ghs.size() > 0 && dcs.size() > 0){
          // Children of a cell that overlaps the rows from the first group header down to the last
          // detail row are moved into the new header row only when the cell reaches a header row
          // or a detail row. Cells lying wholly between those rows keep their children. Example:
          // headers on rows 2..3 and details on rows 6..7; a one-row cell at row 4 keeps its
          // children, while a two-row cell starting at row 3 has them moved.
          if(cell.getYIndex() <= dcEIndex && cell.getYIndex() + cell.getRowNum() - 1 >= ghSIndex){
              if(cell.getYIndex() <= ghEIndex || cell.getYIndex() + cell.getRowNum() - 1 >= dcSIndex)
                cellMoveChildren.addAll(cell.getChildren());
              else
                cellChildren.addAll(cell.getChildren());
          }else
            cellChildren.addAll(cell.getChildren());
        }else if(ghs.size() > 0){
          if(cell.getYIndex() <= ghEIndex && cell.getYIndex() + cell.getRowNum() - 1 >= ghSIndex)
            cellMoveChildren.addAll(cell.getChildren());
          else
            cellChildren.addAll(cell.getChildren());
        }else if(dcs.size() > 0){
          if(cell.getYIndex() <= dcEIndex && cell.getYIndex() + cell.getRowNum() - 1 >= dcSIndex)
            cellMoveChildren.addAll(cell.getChildren());
          else
            cellChildren.addAll(cell.getChildren());
        }else
          cellChildren.addAll(cell.getChildren());
        // Style properties come only from the first cell, and only when that cell spans one
        // column; otherwise the map stays empty.
        if(i ==0)
          oldCellProps = getTableCellStyleProps(cell);
      }
    }
    
    Vector tempghs = gp.getHeaders();
    int index;
    if(tempghs.size() > 0)
      index = table.getRowIndex((JetRptTableGroupHeader)tempghs.elementAt(tempghs.size() - 1));
    else
      index = getRowIndex(table, table.getTemplateInfo(), gp);
    JetRptTableRowObject ret = insertRow(table, gp, index, 3, false, table.getDefaultRowHeight());
    Vector gcs = table.getTableGroupColumns(gp);
    // Other group columns remain, so this one can be dropped entirely. If it is the group's only
    // column, it is kept but hidden, and the children that were not moved are deleted.
    if(gcs.size() > 1)
      removeColumn(table, table.getColumnIndex(gc));
    else{
      for(int i = 0; i < cellChildren.size(); i ++)
        basicComponentLogic.remove((JetObject)cellChildren.elementAt(i));
      setInvisibleProperty(gc, "true", true);
    }
    
    cells = getTableCells(table, table.getRowIndex(ret));
    int id = merge(cells);
    JetRptTableCell cell = table.getTableCell(id);
    // If the merge yields no cell id, the first cell of the new row receives the moved children.
    if(cell == null && cells.size() > 0)
      cell = (JetRptTableCell)cells.elementAt(0);
    if(cell != null){
      for (int i = 0; i < cellMoveChildren.size(); i++) {
				Vector objs = new Vector();
        JetObject o = basicComponentLogic.remove((JetObject) cellMoveChildren
            .elementAt(i));
        basicComponentLogic.add(cell, o);
				if(o instanceof JetRptParagraph) objs = getObjectTemplate((JetRptParagraph)o);
				else objs.add(o);
				for(Object obj : objs) {
					// Moving a field into a header row sets this property to 1, and
					// generateGCforGH sets it back to 0, so the two conversions stay symmetric.
					if(obj instanceof JetRptSystemField&&((JetRptSystemField)obj).getFieldType()==9){
						JetEnumeration dataEvaluation = (JetEnumeration)((JetRptSystemField)obj).nameToProperty("DataEvaluationSetting");
						dataEvaluation.set(new Integer(1));
					}
				}
      }
      adjustChildrenCoordinate(cellMoveChildren, false);
      setCellProperties(cell, oldCellProps);
    }
    return (JetRptTableGroupHeader)ret;
  }
  
  /**
   * The returned map holds the cell's properties minus key properties, data-relative ones and
   * three fixed property names.
   */
  private Hashtable<String, JetProperty> getTableCellStyleProps(JetRptTableCell cell){
	    Hashtable cellProps = cell.getProperties();
	    Enumeration keys = cellProps.keys();
	    while(keys.hasMoreElements()){
	      String key = (String)keys.nextElement();
	      if(cell.isTableCellKeyProp(key) || isDataRelatve(cell.nameToProperty(key)) ||
	          key.equals(PropertyNameConstant.getNameByID(1823)) ||
	          key.equals(PropertyNameConstant.getNameByID(912)) ||
	          key.equals(PropertyNameConstant.getNameByID(639)))
	        cellProps.remove(key);
	    }
	    return cellProps;
	  }
  
  private boolean isDataRelatve(JetProperty p){
    return ObjectLogicFactory.getViewLogic().isDataRelative(p);
  }

  @Override
  public JetRptTableGroupColumn changeGHToVertical(JetRptNewTable table, JetRptTableGroupHeader row)
  {
    JetRptTableGroup gp = row.getTableGroup();
    Vector gcs = table.getTableGroupColumns(gp);
    // Only rows between the table headers and the table footers are checked for content. The loop
    // stops at the first hidden group column with no content there.
    int sIndex = table.getTableHeaders().size();
    int eIndex = table.getRowNum() - table.getTableFooters().size() - 1;
    Vector<Integer> removeCols = new Vector<Integer>();
    for(int i =0; i< gcs.size(); i ++){
      JetRptTableGroupColumn c = (JetRptTableGroupColumn)(gcs.elementAt(i));
      if(c.isInvisible()){
        Vector cells = table.getRelatedTableCells(c);
        int j = 0;
        for(; j < cells.size(); j ++){
          JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
          if(cell.getYIndex() < sIndex || cell.getYIndex() > eIndex) continue;
          if(this.getObjectTemplate(cell).size() > 0) break;
        } 
        if(j == cells.size()){
          removeCols.add(Integer.valueOf(table.getColumnIndex(c)));
          break;
        }
      }  
    }
    // The new column goes right after the group's last group column, so the group must already own
    // at least one column. Removing the empty hidden column only after this insert keeps its
    // stored index valid, because the insert lands to its right.
    JetRptTableGroupColumn col = generateGCforGH(table, row, table.getColumnIndex((JetRptTableColumn)gcs.elementAt(gcs.size() - 1)) + 1);
    if(removeCols.size() > 0){
      this.removeColumn(table, removeCols.get(0).intValue());
    }
    return col;
  }
  
  private JetRptTableGroupColumn generateGCforGH(JetRptNewTable table, JetRptTableGroupHeader panel, int gcLocation){
    int rowIndex = table.getRowIndex(panel);
    Vector cells = getTableCells(panel);
    Vector cellChildren = new Vector();
    Hashtable oldCellProps = new Hashtable();
    for(int i = 0; i < cells.size(); i ++){
      cellChildren.addAll(((JetRptTableCell)cells.elementAt(i)).getChildren());
      if(i == 0){
        oldCellProps = ((JetRptTableCell)cells.elementAt(i)).getProperties();
        // The same two names removed in changeInlinePanelStatus are stripped, but here key and
        // data-relative properties are kept.
        oldCellProps.remove(PropertyNameConstant.getNameByID(1823));
        oldCellProps.remove(PropertyNameConstant.getNameByID(912));
      }
    }
    JetRptTableGroup gp = (JetRptTableGroup)panel.getParent();
    JetRptTableGroupColumn col = (JetRptTableGroupColumn)insertGroupColumn(table, gp, gcLocation);
    Vector gphs = gp.getHeaders();
    int newCellId = mergeCellForVGH(table, gp, rowIndex, col);
    applyStyle(table, table.getTableCells(col));
    // The header row is hidden when it is the group's only header, and removed otherwise.
    if(gphs.size() == 1)
      setInvisibleProperty(panel, "true", true);
    else
      removeRow(table, rowIndex);
    JetRptTableCell cell = table.getTableCell(newCellId);
    if(cell != null){
      int inertIndex = cell.getChildren().size();
      // Each child is inserted at the same fixed index, walking backwards, so the children end up
      // after the cell's existing children in their original order.
      for(int i = cellChildren.size() - 1; i >= 0; i --){
        JetObject o = basicComponentLogic.remove((JetObject)cellChildren.elementAt(i));
        basicComponentLogic.add(cell, o, inertIndex);
				Vector objs = new Vector();
				if(o instanceof JetRptParagraph) objs = getObjectTemplate((JetRptParagraph)o);
				else objs.add(o);
				for(Object obj : objs) {
					if(obj instanceof JetRptSystemField&&((JetRptSystemField)obj).getFieldType()==9){
						JetEnumeration dataEvaluation = (JetEnumeration)((JetRptSystemField)obj).nameToProperty("DataEvaluationSetting");
						dataEvaluation.set(new Integer(0));
					}
				}
      }
      this.adjustChildrenCoordinate(cellChildren, true);
      setCellProperties(cell, oldCellProps);
    }
    return col;
  }
  
  private int mergeCellForVGH(JetRptNewTable table, JetRptTableGroup gp, int ghIndex, JetRptTableColumn newCol){
    JetRptObject o = this.getGroupChild(gp);
    int sRIndex = ghIndex;
    int eRIndex = ghIndex;
    Vector gphs = gp.getHeaders();
    // The merge range ends at the detail row, or at the last row of the child group, or just above
    // the first footer, or at the last header, depending on what the group holds.
    if(o instanceof JetRptTableDetail)
      eRIndex = table.getRowIndex((JetRptTableDetail)o);
    else if(o instanceof JetRptTableGroup){
      Vector rows = getRowObjs(o, false);
      if(rows.size() > 0)
        eRIndex = table.getRowIndex((JetRptTableRowObject)rows.elementAt(rows.size() - 1));
      else
        eRIndex = table.getRowIndex((JetRptTableRowObject)gphs.elementAt(gphs.size() - 1));
    }else{
      Vector fs = gp.getFooters();
      if(fs.size() > 0)
        eRIndex = table.getRowIndex((JetRptTableRowObject)fs.elementAt(0)) -1;
      else
        eRIndex = table.getRowIndex((JetRptTableRowObject)gphs.elementAt(gphs.size() - 1));
    } 
    Vector<JetRptTableCell> mergeCells = new Vector<JetRptTableCell>();
    Vector colcells = getRefTableCells(newCol);
    int newColIndex = table.getColumnIndex(newCol);
    for(int i = 0; i < colcells.size(); i ++){
      JetRptTableCell cell = (JetRptTableCell)colcells.elementAt(i);
      JetRptTableCell ymergedCell = null;
      // This finds cells of the new column that touch the group's rows. Each one is split so the
      // piece kept starts at the header row, ends at eRIndex and covers only the new column. The
      // pieces are then merged into one cell.
      if(cell.getYIndex() + cell.getRowNum() >= sRIndex && cell.getYIndex() <= eRIndex){
        if(cell.getYIndex() < sRIndex){
          // The returned piece is the part starting at sRIndex; if the split gives nothing, the
          // cell is skipped.
          JetRptTableCell ncell = splitCellToTwo(table, cell, sRIndex, true);
          if(ncell == null) continue;
          if(ncell.getYIndex() + ncell.getRowNum() > eRIndex)
            splitCellToTwo(table, ncell, eRIndex, true);
          ymergedCell = ncell;
        }else{
          if(cell.getYIndex() + cell.getRowNum() - 1 > eRIndex)
            splitCellToTwo(table, cell, eRIndex, true);
          ymergedCell = cell;
        }
        if(ymergedCell.getXIndex() + ymergedCell.getColNum() - 1 > newColIndex)
          splitCellToTwo(table, ymergedCell, newColIndex + 1, false);
        if(ymergedCell.getXIndex() < newColIndex)
          ymergedCell = splitCellToTwo(table, ymergedCell, newColIndex, false);
        if(ymergedCell != null) mergeCells.add(ymergedCell);
      }
    }
    return merge(mergeCells);
  }
  
  private void preProcessCells(JetRptNewTable table, int index, boolean isRow){
    if(isRow){
      // Every cell crossing the row or column at index but starting before it is split, so all
      // related cells then begin at index.
      Vector cells = table.getRelatedTableCells(table.getTableRowObj(index));
      for(int i = 0; i < cells.size(); i ++){
        JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
        if(cell.getYIndex() != index)
          splitCellToTwo(table, cell, index, isRow);
      }
    }else{
      Vector cells = table.getRelatedTableCells(table.getTableColumn(index));
      for(int i = 0; i < cells.size(); i ++){
        JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
        if(cell.getXIndex() != index)
          splitCellToTwo(table, cell, index, isRow);
      }
    }
  }

  @Override
  public JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable table, JetRptTableRowObject panel)
  {
    // A null panel is returned unchanged.
    if(panel == null) return panel;
    if(panel.isInline()){
      Vector cells = getTableCells(panel);
      Vector cellChildren = new Vector();
      Hashtable oldCellProps = new Hashtable();
      for(int i = 0; i < cells.size(); i ++){
        cellChildren.addAll(((JetRptTableCell)cells.elementAt(i)).getChildren());
        if(i == 0)
          oldCellProps = getTableCellStyleProps((JetRptTableCell)cells.elementAt(i));
      }
      removeColumn(table, panel.getRefXIndex());
      // This reads the reference index before it is reset to -1 below. Panels referencing later
      // columns shift left by one to follow the removed column.
      refreshInlinePanelXIndex(table, panel.getRefXIndex() + 1, table.getColumNum() - 1, -1);
      panel.setInline(false);
      panel.setRefXIndex(-1);
      int rowIndex = table.getRowIndex(panel);
      Tabular tabular = table.getTabular();
			if (tabular != null) {
				insertTabularGridRow(tabular, rowIndex, true);
				processTableCell(table, null);
			}
      cells = getTableCells(panel);
      int id = merge(cells);
      JetRptTableCell cell = table.getTableCell(id);
      if(cell != null){
        for(int i = 0; i < cellChildren.size(); i ++)
          basicComponentLogic.add(cell, (JetObject)cellChildren.elementAt(i));
        this.adjustChildrenCoordinate(cellChildren, false);
        setCellProperties(cell, oldCellProps);
      }
      cells = getTableCells(table, table.getRowIndex(panel));
      mergeInlinePanelCells(table, cells);
    }else{
      int rowIndex = table.getRowIndex(panel);
      // The start column is read before the grid row is removed, so the inline column is inserted
      // where the panel's cells began.
      int colIndex = this.getStartXIndex(getTableCells(panel));
      Vector cells = getTableCells(panel);
      Vector cellChildren = new Vector();
      Hashtable oldCellProps = new Hashtable();
      for(int i = 0; i < cells.size(); i ++){
        cellChildren.addAll(((JetRptTableCell)cells.elementAt(i)).getChildren());
        if(i == 0){
          oldCellProps = ((JetRptTableCell)cells.elementAt(i)).getProperties();
          oldCellProps.remove(PropertyNameConstant.getNameByID(1823));
          oldCellProps.remove(PropertyNameConstant.getNameByID(912));
        }
      }
      panel.setInline(true);
      setInvisibleProperty(panel, "false", true);
      setProperty(panel.suppressedIfNoRecords, "false", true);
      setProperty(panel.exportToDHTML, "true", true);
      removeGridRow(table, rowIndex);
      processTableCell(table, null);
      insertRefInlineColumn(table, panel, colIndex);
      JetRptTableCell cell = null;
      Vector pCells = getTableCells(panel);
      if(pCells.size() > 0) cell = (JetRptTableCell)pCells.elementAt(0);
      if(cell != null){
        for(int i = 0; i < cellChildren.size(); i ++)
          basicComponentLogic.add(cell, (JetObject)cellChildren.elementAt(i));
        this.adjustChildrenCoordinate(cellChildren, true);
        setCellProperties(cell, oldCellProps);
      }
    }
    // Both conversions change the grid, so table height and width are recomputed afterwards.
    setTableHeight(table, true);
    setTableWidth(table, true);
    return panel;
  }

  @Override
  public JetRptTableRowObject removeInlinePanel(JetRptTableRowObject panel)
  {
    JetRptNewTable table = getTable(panel);
    if(!panel.isInline()) return removeRow(table, panel);
    JetRptTableGroupHeader ret = (JetRptTableGroupHeader)basicComponentLogic.remove(panel);
    // The panel's reference index is still read after the panel is removed, to drop its column and
    // shift later panels left.
    removeColumn(table, panel.getRefXIndex());
    refreshInlinePanelXIndex(table, panel.getRefXIndex() + 1, table.getColumNum() - 1, -1);
    return ret;
  }
  
  /**
   * This shifts the reference index of every inline panel whose index lies in [fromIndex,
   * endIndex], bounds included, by incment. Example: range 3..5 with -1 moves 3,4,5 to 2,3,4.
   */
  private void refreshInlinePanelXIndex(JetRptNewTable table, int fromIndex, int endIndex, int incment){
    Vector panels = table.getInlinePanels();
    for(int i = 0; i < panels.size(); i ++){
      JetRptTableGroupHeader panel = (JetRptTableGroupHeader)panels.elementAt(i);
      int refXIndex = panel.getRefXIndex(); 
      if(refXIndex >= fromIndex && refXIndex <= endIndex){
        panel.setRefXIndex(refXIndex + incment);
      }
    }
  }

  private void refreshInlinePanelXIndexMove(JetRptNewTable table, int fromIndex, int toIndex){
    // remember the panels of the moved column before the other panels are shifted onto its index
    Vector movedPanels = new Vector();
    Vector panels = table.getInlinePanels();
    for(int i = 0; i < panels.size(); i ++){
      JetRptTableGroupHeader panel = (JetRptTableGroupHeader)panels.elementAt(i);
      if(panel.getRefXIndex() == fromIndex) movedPanels.add(panel);
    }
    // Example: moving column 2 to 5 shifts panels on columns 3..5 down to 2..4, then the
    // remembered panels take 5.
    if(fromIndex > toIndex){
      refreshInlinePanelXIndex(table, toIndex, fromIndex - 1, 1);
    }else if(fromIndex < toIndex){
      refreshInlinePanelXIndex(table, fromIndex + 1, toIndex, -1);
    }
    for(int i = 0; i < movedPanels.size(); i ++)
      ((JetRptTableGroupHeader)movedPanels.elementAt(i)).setRefXIndex(toIndex);
  }
  
  private void refreshInlinePanelXIndexPivot(JetRptNewTable table, int colIndex1, int colIndex2){
    // remember the panels of the second column before the first column's panels move onto it
    Vector panels2 = new Vector();
    Vector panels = table.getInlinePanels();
    for(int i = 0; i < panels.size(); i ++){
      JetRptTableGroupHeader panel = (JetRptTableGroupHeader)panels.elementAt(i);
      if(panel.getRefXIndex() == colIndex2) panels2.add(panel);
    }
    // Example: columns 1 and 4 give a shift of +3, so column 1's panels move to 4 and the
    // remembered column 4 panels take 1. The shift is the same signed difference in both branches.
    if(colIndex1 < colIndex2){
      refreshInlinePanelXIndex(table, colIndex1, colIndex1, colIndex2 - colIndex1);
      for(int i = 0; i < panels2.size(); i ++)
        ((JetRptTableGroupHeader)panels2.elementAt(i)).setRefXIndex(colIndex1);
    }else if(colIndex1 > colIndex2){
      refreshInlinePanelXIndex(table, colIndex1, colIndex1, colIndex2 - colIndex1);
      for(int i = 0; i < panels2.size(); i ++)
        ((JetRptTableGroupHeader)panels2.elementAt(i)).setRefXIndex(colIndex1);
    }
  }

  private JetRptTableColumn insertTableGroupColumn(JetRptNewTable table, int colIndex, boolean isBefore, int columnWidth){
    int newColIndex = -1;
    // An index of -1 means append after the last column. Otherwise the new column lands at
    // colIndex or just after it.
    if(colIndex == -1){
      colIndex = table.getColumNum() - 1;
      isBefore = false;
      newColIndex = colIndex + 1;
    }else{
      if(isBefore)
        newColIndex = colIndex;
      else
        newColIndex = colIndex + 1;
    }
    JetRptTableColumn column = new JetRptTableGroupColumn();
    column.setEditable();
    this.setProperty(column.colWidth, String.valueOf(columnWidth), false);
    return (JetRptTableColumn) basicComponentLogic.add(table.getTableGrid().getTableColGroup(), column, newColIndex);
  }

  @Override
  public JetRptTableColumn insertColumn(JetRptNewTable table, int colIndex, boolean isBefore, int columnWidth, int clmType, Object bindData, boolean mergeGHGF){
    // if add group column
    if(clmType == 0){
      // A group column needs a table group as its bind data; anything else is traced and yields
      // null.
      if(!(bindData instanceof JetRptTableGroup)){
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "insertColumn(...), wrong parameters.");
				}
				return null;
			}
      JetRptObject pGroup = (JetRptObject)((JetRptTableGroup)bindData).getParent();
      JetRptTableGroup cGroup = getChildTableGroup((JetRptTableGroup)bindData);
      int[] range = new int[2];
      // A group column must sit after the parent group's columns. When a child group has columns,
      // the lower bound becomes the child's first column. An index outside [range[0], range[1]] is
      // replaced by the column count, so the column is appended.
      range[1] = table.getColumNum();
      if(pGroup instanceof JetRptTableGroup){
        Vector<JetRptTableColumn> gcs = table.getTableGroupColumns((JetRptTableGroup)pGroup);
        if(gcs.size() > 0)
          range[0] = table.getColumnIndex(gcs.elementAt(gcs.size() - 1)) + 1;
      }
      if(cGroup != null){
        Vector<JetRptTableColumn> gcs = table.getTableGroupColumns(cGroup);
        if(gcs.size() > 0)
          range[0] = table.getColumnIndex(gcs.elementAt(0));
      }
      if(colIndex < range[0] || colIndex > range[1])
        colIndex = range[1];
    }

    return insertColumn(table, colIndex, isBefore, columnWidth, clmType, bindData, mergeGHGF, true);
  }
  
  private JetRptTableColumn insertColumn(JetRptNewTable table, int colIndex, boolean isBefore, int columnWidth, int clmType, Object bindData, boolean mergeGHGF, boolean adjustTableSize){
    // Group level -1 and a visible column are passed for every column inserted through this path.
    JetRptTableColumn cl = insertTableColumn(table, colIndex, isBefore, columnWidth, clmType, bindData, -1, mergeGHGF, false);
    if(adjustTableSize) setTableWidth(table, true);
    return cl;
  }
  
	private JetRptTableGroupColumn insertGroupColumn(JetRptNewTable table, int colIndex, boolean isBefore, int columnWidth, String bindData, int groupLevel, boolean mergeGHGF, boolean hideColumn){
    return (JetRptTableGroupColumn)insertTableColumn(table, colIndex, isBefore, columnWidth, 0, bindData, groupLevel, mergeGHGF, hideColumn);
  }
	
}
