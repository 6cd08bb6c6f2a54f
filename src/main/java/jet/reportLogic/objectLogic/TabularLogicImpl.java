/*
 * Edits report tabulars (grid tables of cells) and builds them from a stored description. Each
 * editing method reads the tabular's frame into a `Tabular` model, changes that model, then calls
 * `refreshRptTabular`, which writes the frame back and rebuilds the report's grid rows, grid
 * columns, row groups, column groups and cells to match the model. Methods that add cells call
 * `copyCellProperty` only after the refresh, so that the new report cells exist and can take the
 * styling of a neighbour. The inherited `basicComponentLogic` does every add and remove of child
 * objects. `createTabular(TabularInfo)` skips the model and builds the whole object tree straight
 * from the description.
 */
package jet.reportLogic.objectLogic;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetChangeBy;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetReferences;
import jet.report.JetRptObject;
import jet.report.tabular.JetRptColumnGroup;
import jet.report.tabular.JetRptColumnGroupSet;
import jet.report.tabular.JetRptGridColumn;
import jet.report.tabular.JetRptGridRow;
import jet.report.tabular.JetRptRowGroup;
import jet.report.tabular.JetRptRowGroupSet;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.report.tabular.JetRptTabularColumns;
import jet.report.tabular.JetRptTabularRows;
import jet.reportLogic.objectInfo.TabularCellInfo;
import jet.reportLogic.objectInfo.TabularInfo;
import jet.reportLogic.objectLogic.tabularLogic.Columns;
import jet.reportLogic.objectLogic.tabularLogic.Rows;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.util.IntVector;

/* 重要标记 ：这里的 int[] 数组是用来存储JetRptTabularCell id*/
class TabularLogicImpl extends DataContainerLogicImpl implements TabularLogic {

  /**
   * 
   * create a tabular that makes up of row x column cells
   */
  public JetRptTabular createTabular(int row, int column) {
    // Builds the model first so that the refresh can create every grid row, grid column, group and
    // cell object from it on an object that starts empty.
    Tabular tabular = new Tabular(row, column);
    JetRptTabular rptTabualr = new JetRptTabular();
    rptTabualr.setEditable();
    rptTabualr.setTabularFrame(tabular);
    refreshRptTabular(rptTabualr, tabular);
    return rptTabualr;
  }

  /**
   * The model decides which merged cell survives; the refresh then drops each report cell whose id
   * is gone from the model's cell list.
   */
  public JetRptTabular merge(JetRptTabular rptTabular, IntVector mergableTcellIds) {
    Tabular tabular = rptTabular.parseTabularFrame();
    tabular.merge(mergableTcellIds);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  /**
   * The second merge argument is fixed at true and the caller's flag is passed inverted as the
   * third, so keepOtherCellSize true reaches the model as false.
   */
  public JetRptTabular merge(JetRptTabular rptTabular, IntVector mergableTcellIds, boolean keepOtherCellSize) {
    Tabular tabular = rptTabular.parseTabularFrame();
    tabular.merge(mergableTcellIds, true, !keepOtherCellSize);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  public JetRptTabular split(JetRptTabular rptTabular, int splitTcellId, int rowNumber, int columnNumber) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // The returned array holds the ids of the cells the split created, and these are the cells
    // that inherit styling below.
    int newCells[] = tabular.split(splitTcellId, rowNumber, columnNumber);
    refreshRptTabular(rptTabular, tabular);
    // Copying must follow the refresh, because the report cells for the new ids are only created
    // when refreshRptTabular sees ids it did not have before. Each new cell receives the full
    // styling of the cell that was split.
    for (int i = 0; i < newCells.length; i++) {
      copyCellProperty(rptTabular, splitTcellId, newCells[i]);
    }
    return rptTabular;
  }

  public JetRptTabular split(JetRptTabular rptTabular, int splitTcellId, double xPercentage[], double yPercentage[]) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // Percentage variant: the split positions come from the two fraction arrays rather than from
    // equal row and column counts.
    int newCells[] = tabular.split(splitTcellId, xPercentage, yPercentage);
    refreshRptTabular(rptTabular, tabular);
    for (int i = 0; i < newCells.length; i++) {
      copyCellProperty(rptTabular, splitTcellId, newCells[i]);
    }
    return rptTabular;
  }

  public JetRptTabular insertRow(JetRptTabular rptTabular, int selectedTcellId, boolean isBefore) {
    // Defaults keepTabularSize to true.
    return insertRow(rptTabular, selectedTcellId, isBefore, true);
  }

  public JetRptTabular insertRow(JetRptTabular rptTabular, int selectedTcellId, boolean isBefore, boolean keepTabularSize) {
    Tabular tabular = rptTabular.parseTabularFrame();
    int[] newCellids = tabular.insertRow(selectedTcellId, isBefore, keepTabularSize);
    refreshRptTabular(rptTabular, tabular);
    int baseCellid = 0;
    // Inserting before means the cell directly below each new cell is the style source. For
    // example, a new cell with minX 2 and maxY 3 copies from the cell covering column 2, row 4.
    if (isBefore) {
      for (int i = 0; i < newCellids.length; i++) {
        baseCellid = tabular.findTabularCellByCell(tabular.getMinX(newCellids[i]), tabular.getMaxY(newCellids[i]) + 1, tabular.getTabularCells());
        copyCellProperty(rptTabular, baseCellid, newCellids[i]);
      }
    } else {
      for (int i = 0; i < newCellids.length; i++) {
        // Inserting after means the source is the cell directly above, at row minY - 1 in the new
        // cell's first column.
        baseCellid = tabular.findTabularCellByCell(tabular.getMinX(newCellids[i]), tabular.getMinY(newCellids[i]) - 1, tabular.getTabularCells());
        copyCellProperty(rptTabular, baseCellid, newCellids[i]);
      }
    }
    return rptTabular;
  }

  /**
   * insert new cell(s) to the specified location.
   * 
   */
  public JetRptTabular insertColumn(JetRptTabular rptTabular, int selectedTcellId, boolean isBefore) {
    // Defaults keepTabularSize to true.
    return insertColumn(rptTabular, selectedTcellId, isBefore, true);
  }

  public JetRptTabular insertColumn(JetRptTabular rptTabular, int selectedTcellId, boolean isBefore, boolean keepTabularSize) {
    Tabular tabular = rptTabular.parseTabularFrame();
    int[] newCellids = tabular.insertColumn(selectedTcellId, isBefore, keepTabularSize);
    refreshRptTabular(rptTabular, tabular);
    int baseCellid = 0;
    // The column case mirrors insertRow. Inserting before takes style from the cell to the right
    // at maxX + 1; for example, a new cell spanning columns 4 to 5 at row 1 copies from the cell
    // at column 6, row 1.
    if (isBefore) {
      for (int i = 0; i < newCellids.length; i++) {
        baseCellid = tabular.findTabularCellByCell(tabular.getMaxX(newCellids[i]) + 1, tabular.getMinY(newCellids[i]), tabular.getTabularCells());
        copyCellProperty(rptTabular, baseCellid, newCellids[i]);
      }
    } else {
      for (int i = 0; i < newCellids.length; i++) {
        // Inserting after takes style from the cell to the left, at column minX - 1 in the new
        // cell's first row.
        baseCellid = tabular.findTabularCellByCell(tabular.getMinX(newCellids[i]) - 1, tabular.getMinY(newCellids[i]), tabular.getTabularCells());
        copyCellProperty(rptTabular, baseCellid, newCellids[i]);
      }
    }
    return rptTabular;
  }

  /**
   * Delete row that includes the selected cell
   * 
   */
  public JetRptTabular deleteRow(JetRptTabular rptTabular, int selectedTcellId) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // Cells removed from the model lose their report objects during the refresh, which clears
    // their child lists first.
    tabular.deleteRow(selectedTcellId);

    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  /**
   * Delete column that includes the selected cell
   * 
   */
  public JetRptTabular deleteColumn(JetRptTabular rptTabular, int selectedTcellId) {
    Tabular tabular = rptTabular.parseTabularFrame();
    tabular.deleteColumn(selectedTcellId);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  public JetRptTabular setRowGridHeight(JetRptTabular rptTabular, int rowGridIndex, int height) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // Changes only the model's grid row at that index; the refresh then recreates every
    // JetRptGridRow from the model's heights.
    tabular.getRows().setGridRowHeightAt(rowGridIndex, height);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  public JetRptTabular setColumnGridWidth(JetRptTabular rptTabular, int rowColumnGridIndex, int width) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // Changes one grid column width in the model; all JetRptGridColumn objects are rebuilt from
    // the model afterwards.
    tabular.getColumns().setGridColumnWidthAt(rowColumnGridIndex, width);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  /**
   * change the position of row group.
   * 
   */
  public JetRptTabular moveRowGroup(JetRptTabular rptTabular, JetRptRowGroup moveedRowGroup, JetRptRowGroup moveToRowGroup) {
    Tabular tabular = rptTabular.parseTabularFrame();

    IntVector movedRowGroup = new IntVector();
    // tCellNames stores cell ids as decimal strings, so each is parsed back to an int; a
    // non-numeric entry throws NumberFormatException before the model is touched.
    Vector tcells = moveedRowGroup.tCellNames.get();
    for (int i = 0; i < tcells.size(); i++) {
      movedRowGroup.addElement(Integer.parseInt((String) tcells.elementAt(i)));
    }
    IntVector moveTo = new IntVector();
    tcells = moveToRowGroup.tCellNames.get();
    for (int i = 0; i < tcells.size(); i++) {
      moveTo.addElement(Integer.parseInt((String) tcells.elementAt(i)));
    }

    // Both groups are identified to the model only by their cell id lists.
    tabular.moveRowGroup(movedRowGroup, moveTo);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  public JetRptTabular moveColumnGroup(JetRptTabular rptTabular, JetRptColumnGroup moveedColumnGroup, JetRptColumnGroup moveToColumnGroup) {
    Tabular tabular = rptTabular.parseTabularFrame();

    IntVector moved = new IntVector();
    // Same string-to-id conversion as moveRowGroup, applied to the column groups.
    Vector tcells = moveedColumnGroup.tCellNames.get();
    for (int i = 0; i < tcells.size(); i++) {
      moved.addElement(Integer.parseInt((String) tcells.elementAt(i)));
    }
    IntVector moveTo = new IntVector();

    tcells = moveToColumnGroup.tCellNames.get();
    for (int i = 0; i < tcells.size(); i++) {
      moveTo.addElement(Integer.parseInt((String) tcells.elementAt(i)));
    }

    tabular.moveColumnGroup(moved, moveTo);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  /**
   * append a row to the tabular.
   * 
   */
  public JetRptTabular appendRow(JetRptTabular rptTabular) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // The model method name is used as it stands.
    tabular.appandRow();
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  public JetRptTabular appendColumn(JetRptTabular rptTabular) {
    Tabular tabular = rptTabular.parseTabularFrame();
    tabular.appandColumn();
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  /**
   * the tabular cells' width will change according the total change length
   * 
   */

  public JetRptTabular changeTotalWidth(JetRptTabular rptTabular, int dispersion) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // dispersion is a signed change in total width: positive widens the tabular, negative narrows
    // it.
    tabular.changeTotalWidth(dispersion);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  /**
   * the tabular cells' height will change according the total change length
   * 
   */
  public JetRptTabular changeTotalHeight(JetRptTabular rptTabular, int dispersion) {
    Tabular tabular = rptTabular.parseTabularFrame();
    tabular.changeTotalHeight(dispersion);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  /**
   * change the tabularCell width by the given length without resizing the tabular
   * 
   */
  public JetRptTabular changeTabularCellWidth(JetRptTabular rptTabular, int tabularCellId, int dispersion) {
    // Width changes default to keeping the tabular size, while the height overload below defaults
    // to resizing the tabular.
    return changeTabularCellWidth(rptTabular, tabularCellId, dispersion, false);
  }

  public JetRptTabular changeTabularCellWidth(JetRptTabular rptTabular, int tabularCellId, int dispersion, boolean resizeTabular) {
    Tabular tabular = rptTabular.parseTabularFrame();
    tabular.changeTabularCellWidth(tabularCellId, dispersion, resizeTabular);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  /**
   * the tabular height will change according the tabularCell changing length
   * 
   */
  public JetRptTabular changeTabularCellHeight(JetRptTabular rptTabular, int tabularCellId, int dispersion) {
    // Unlike the width overload, this default passes resizeTabular as true, so the tabular grows
    // or shrinks with the cell.
    return changeTabularCellHeight(rptTabular, tabularCellId, dispersion, true);
  }

  public JetRptTabular changeTabularCellHeight(JetRptTabular rptTabular, int tabularCellId, int dispersion, boolean resizeTabular) {
    Tabular tabular = rptTabular.parseTabularFrame();
    tabular.changeTabularCellHeight(tabularCellId, dispersion, resizeTabular);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  public JetRptTabular setTabularBorderSpacing(JetRptTabular rptTabular, int vertical, int horizontal) {
    // The spacing is written to the report object before the frame is parsed; the model is not
    // edited, only re-read and refreshed.
    rptTabular.setBorderSpacing(vertical, horizontal);
    Tabular tabular = rptTabular.parseTabularFrame();
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  public JetRptTabular deleteRowGroup(JetRptTabular rptTabular, IntVector tabularCellIds) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // tabularCellIds identifies the group by its member cell ids, in the same form stored in
    // tCellNames.
    tabular.deleteRowGroup(tabularCellIds);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  public JetRptTabular deleteColumnGroup(JetRptTabular rptTabular, IntVector tabularCellIds) {
    Tabular tabular = rptTabular.parseTabularFrame();
    tabular.deleteColumnGroup(tabularCellIds);
    refreshRptTabular(rptTabular, tabular);
    return rptTabular;
  }

  /**
   * Synchronises the report object tree with the model in a fixed order: frame, group sets, grid
   * rows, grid columns, cells, then overall size and borders. Group objects and grid rows and
   * columns are always recreated, while cells are matched by id so existing cells keep their
   * content.
   */
  private void refreshRptTabular(JetRptTabular rptTabular, Tabular iTabular) {
    rptTabular.setTabularFrame(iTabular);

    // The rows and columns containers are removed here and built fresh further down, so no stale
    // grid entries survive a refresh.
    JetRptTabularRows rptRows = rptTabular.getTabularRows();
    if (rptRows != null)
      basicComponentLogic.remove(rptTabular.getTabularRows());
    JetRptTabularColumns rptCols = rptTabular.getTabularColumns();
    if (rptCols != null)
      basicComponentLogic.remove(rptTabular.getTabularColumns());
    JetRptRowGroupSet rowgroupset = rptTabular.getRowGroupSet();
    // Group sets are created lazily on the first refresh and reused after that; only their
    // children are replaced.
    if (rowgroupset == null) {
      rowgroupset = new JetRptRowGroupSet();
      rowgroupset.setEditable();
      basicComponentLogic.add(rptTabular, rowgroupset);
    }

    // A snapshot of the children is taken so the removal loop below walks a list that its own
    // removals do not change, and so old group settings can still be read afterwards.
    Vector oldRowGroup = (Vector) rowgroupset.getChildren().clone();
    if (oldRowGroup == null) oldRowGroup = new Vector(3);

    JetRptRowGroup oldRptRowGroup = null;
    for (int i = 0; i < oldRowGroup.size(); i++)
      basicComponentLogic.remove((JetRptObject) oldRowGroup.elementAt(i));

    JetRptRowGroup newRptRowGroup;
    ArrayList newRowGroups = iTabular.getRowGroup();
    IntVector rowGroup;
    int newLeftTopTcellid = 0;
    for (int i = 0; i < newRowGroups.size(); i++) {
      rowGroup = (IntVector) newRowGroups.get(i);
      newRptRowGroup = new JetRptRowGroup();
      newRptRowGroup.setEditable();

      for (int j = 0; j < rowGroup.size(); j++)
        newRptRowGroup.tCellNames.add(String.valueOf(rowGroup.elementAt(j)));
      // The group's first cell id is the key used to carry page settings over from the group it
      // replaces.
      newLeftTopTcellid = rowGroup.elementAt(0);

      // An old group whose first id equals the new group's first id passes on canCrossPage,
      // fillWholePage and onNewPage. For example, an old group starting at cell 5 with onNewPage
      // set hands that setting to the new group that starts at cell 5. The loop does not stop at a
      // match, so the last matching old group wins.
      for (int j = 0; j < oldRowGroup.size(); j++) {
        oldRptRowGroup = (JetRptRowGroup) oldRowGroup.elementAt(j);
        if (Integer.parseInt(oldRptRowGroup.tCellNames.get().elementAt(0).toString()) == newLeftTopTcellid) {
          newRptRowGroup.canCrossPage.set(oldRptRowGroup.canCrossPage.get());
          newRptRowGroup.fillWholePage.set(oldRptRowGroup.fillWholePage.get());
          newRptRowGroup.onNewPage.set(oldRptRowGroup.onNewPage.get());
        }
      }

      basicComponentLogic.add(rowgroupset, newRptRowGroup);
    }

    JetRptColumnGroupSet columngroupset = rptTabular.getColumnGroupSet();
    if (columngroupset == null) {
      columngroupset = new JetRptColumnGroupSet();
      columngroupset.setEditable();
      basicComponentLogic.add(rptTabular, columngroupset);
    }

    Vector oldColumnGroup = (Vector) columngroupset.getChildren().clone();
    if (oldColumnGroup == null) oldColumnGroup = new Vector(3);

    JetRptColumnGroup oldRptColumnGroup = null;
    for (int i = 0; i < oldColumnGroup.size(); i++)
      basicComponentLogic.remove((JetRptObject) oldColumnGroup.elementAt(i));

    ArrayList newColumnGroups = iTabular.getColumnGroup();
    IntVector columnGroup;
    JetRptColumnGroup newRptColumnGroup;

    for (int i = 0; i < newColumnGroups.size(); i++) {
      columnGroup = (IntVector) newColumnGroups.get(i);
      newRptColumnGroup = new JetRptColumnGroup();
      newRptColumnGroup.setEditable();

      for (int j = 0; j < columnGroup.size(); j++)
        newRptColumnGroup.tCellNames.add(String.valueOf(columnGroup.elementAt(j)));

      // Column groups use the same first-cell-id matching as row groups.
      newLeftTopTcellid = columnGroup.elementAt(0);
      for (int j = 0; j < oldColumnGroup.size(); j++) {
        oldRptColumnGroup = (JetRptColumnGroup) oldColumnGroup.elementAt(j);
        if (Integer.parseInt(oldRptColumnGroup.tCellNames.get().elementAt(0).toString()) == newLeftTopTcellid) {
          newRptColumnGroup.canCrossPage.set(oldRptColumnGroup.canCrossPage.get());
          newRptColumnGroup.fillWholePage.set(oldRptColumnGroup.fillWholePage.get());
          newRptColumnGroup.onNewPage.set(oldRptColumnGroup.onNewPage.get());
        }
      }

      basicComponentLogic.add(columngroupset, newRptColumnGroup);
    }

    // One JetRptGridRow is added per model row, in index order, carrying that row's height.
    rptRows = new JetRptTabularRows();
    rptRows.setEditable();
    basicComponentLogic.add(rptTabular, rptRows);
    Rows rows = iTabular.getRows();
    JetRptGridRow rptGridRow;
    for (int i = 0; i < rows.size(); i++) {
      rptGridRow = new JetRptGridRow();
      rptGridRow.setEditable();
      rptGridRow.rowHeight.set(rows.getGridRowHeightAt(i));
      basicComponentLogic.add(rptRows, rptGridRow);
    }

    // Grid columns are rebuilt the same way, one per model column, carrying its width.
    rptCols = new JetRptTabularColumns();
    rptCols.setEditable();
    basicComponentLogic.add(rptTabular, rptCols);

    Columns cols = iTabular.getColumns();
    JetRptGridColumn rptGridCol;
    for (int i = 0; i < cols.size(); i++) {
      rptGridCol = new JetRptGridColumn();
      rptGridCol.setEditable();
      rptGridCol.columnWidth.set(cols.getGridColumnWidthAt(i));
      basicComponentLogic.add(rptCols, rptGridCol);
    }

    IntVector newTcellIds = iTabular.getTabularCells();
    IntVector oldTcellIds = rptTabular.getIntIDTabularCells();
    JetRptTabularCell rptTcell;
    int tcellID = -1;
    // When the model has more cell ids than the report, only additions are handled: each id
    // missing from the report gets a new cell. For example, old {1,2} and new {1,2,3,4} create
    // cells 3 and 4.
    if (newTcellIds.size() > oldTcellIds.size()) {
      for (int i = 0; i < newTcellIds.size(); i++) {
        if (oldTcellIds.indexOf(newTcellIds.elementAt(i)) == -1) {
          tcellID = newTcellIds.elementAt(i);
          rptTcell = new JetRptTabularCell();
          rptTcell.setEditable();
          rptTcell.setTabularCellId(tcellID);
          basicComponentLogic.add(rptTabular, rptTcell);
        }
      }
    } else {
      // When the count did not grow, each old id absent from the model is treated as a cell that
      // was merged away and its report cell is removed.
      JetRptTabularCell baseCell, mergedTcell;
      Vector baseCellChildren;
      for (int i = 0; i < oldTcellIds.size(); i++) {
        if (newTcellIds.contains((tcellID = oldTcellIds.elementAt(i))) == false) {
          // the cell no longer exists: reattach the base cell's children to
          // the base cell, then drop the merged cell
          baseCell = rptTabular.getTabularCell(iTabular.getBaseMergeCellId());
          // The vanished id is turned into the report cell's instance name before the lookup.
          mergedTcell = rptTabular.getTabularCell(rptTabular.getRptCellInstName(tcellID));
          baseCellChildren = baseCell.getChildren();
          for (int j = 0; j < baseCellChildren.size(); j++)
            ((JetObject) baseCellChildren.get(j)).setParentDirectly(baseCell);
          mergedTcell.getChildren().clear();
          basicComponentLogic.remove(mergedTcell);
        }
      }
    }

    // Every cell in the model gets its grid start, grid spans and pixel size written from the
    // model, including cells that already existed.
    for (int i = 0; i < newTcellIds.size(); i++) {
      rptTcell = rptTabular.getTabularCell(newTcellIds.elementAt(i));
      rptTcell.startX.set(iTabular.getMinX(newTcellIds.elementAt(i)));
      rptTcell.startY.set(iTabular.getMinY(newTcellIds.elementAt(i)));
      rptTcell.gridWidth.set(iTabular.getGridWidth(newTcellIds.elementAt(i)));
      rptTcell.gridHeight.set(iTabular.getGridHeight(newTcellIds.elementAt(i)));
      rptTcell.width.setUnitValue(iTabular.getTabularCellWidth(newTcellIds.elementAt(i)));
      rptTcell.height.setUnitValue(iTabular.getTabularCellHeight(newTcellIds.elementAt(i)));
    }

    // Tabular-level size, row and column counts and the four border widths are copied last, so
    // they reflect the model after all the edits.
    rptTabular.width.setUnitValue(iTabular.getTabularWidth());
    rptTabular.height.setUnitValue(iTabular.getTabulaHeight());
    rptTabular.rowNumber.set(iTabular.getRowNum());
    rptTabular.columnNumber.set(iTabular.getColumnNum());

    rptTabular.topBorderWidth.setUnitValue(iTabular.getTopBorder());
    rptTabular.bottomBorderWidth.setUnitValue(iTabular.getBottomBorder());
    rptTabular.leftBorderWidth.setUnitValue(iTabular.getLeftBorder());
    rptTabular.rightBorderWidth.setUnitValue(iTabular.getRightBorder());
  }

  public JetRptTabular setTotalWidth(JetRptTabular rptTabular, int width) {
    // Converts an absolute width into a delta; for example, width 300 with a current width of 280
    // gives dispersion 20.
    int dispersion = width - rptTabular.getTabularWidth();
    return changeTotalWidth(rptTabular, dispersion);
  }

  public JetRptTabular setTotalHeight(JetRptTabular rptTabular, int height) {
    int dispersion = height - rptTabular.getTabularHeight();
    return changeTotalHeight(rptTabular, dispersion);
  }

  public JetRptTabular setTabularCellWidth(JetRptTabular rptTabular, int tabularCellId, int width) {
    // Delta form of the target width, applied through the overload that does not resize the
    // tabular.
    int dispersion = width - rptTabular.getTabularCellWidth(tabularCellId);
    return changeTabularCellWidth(rptTabular, tabularCellId, dispersion);
  }

  public JetRptTabular setTabularCellHeight(JetRptTabular rptTabular, int tabularCellId, int height) {
    // Delta form of the target height, applied through the overload that does resize the tabular.
    int dispersion = height - rptTabular.getTabularCellHeight(tabularCellId);
    return changeTabularCellHeight(rptTabular, tabularCellId, dispersion);
  }

  /**
   * copy the properties of the srcCellId cell to the destCellId cell
   * 
   */
  private void copyCellProperty(JetRptTabular rptTabular, int srcCellId, int destCellId) {
    // Both cells must already exist in the report. Enumerated properties are copied through their
    // current key, colours through their string form, and the rest through their plain value.
    JetRptTabularCell src = rptTabular.getTabularCell(srcCellId);
    JetRptTabularCell dest = rptTabular.getTabularCell(destCellId);
    dest.alignment.set(src.alignment.getCurKey());
    dest.backColor.set(src.backColor.toString());
    dest.bottomBorderColor.set(src.bottomBorderColor.toString());
    dest.bottom.set(src.bottom.getCurKey());
    dest.bottomBorderWidth.set(src.bottomBorderWidth.get());
    dest.bottomMargin.set(src.bottomMargin.get());
    dest.bottomPadding.set(src.bottomPadding.get());
    dest.clear.set(src.clear.getCurKey());
    dest.display.set(src.display.getCurKey());
    dest.Float.set(src.Float.getCurKey());
    dest.leftBorderColor.set(src.leftBorderColor.toString());
    dest.left.set(src.left.getCurKey());
    dest.leftBorderWidth.set(src.leftBorderWidth.get());
    dest.leftMargin.set(src.leftMargin.get());
    dest.leftPadding.set(src.leftPadding.get());
    dest.location.set(src.location.getCurKey());
    dest.position.set(src.position.getCurKey());
    dest.repeatContent.set(src.repeatContent.get());
    dest.rightBorderColor.set(src.rightBorderColor.toString());
    dest.right.set(src.right.getCurKey());
    dest.rightBorderWidth.set(src.rightBorderWidth.get());
    dest.rightMargin.set(src.rightMargin.get());
    dest.rightPadding.set(src.rightPadding.get());
    dest.topBorderColor.set(src.topBorderColor.toString());
    dest.top.set(src.top.getCurKey());
    dest.topBorderWidth.set(src.topBorderWidth.get());

    dest.topMargin.set(src.topMargin.get());
    dest.topPadding.set(src.topPadding.get());
    dest.zOrder.set(src.zOrder.get());
    dest.borderColor.set(src.borderColor.get());
    dest.borderWidth.set(src.borderWidth.get());
  }

  /**
   * set the border of the select whole tabular the border will occupy the
   * tabular's cells' space
   * 
   */
  public JetRptTabular setTabularBorder(JetRptTabular rptTabular, int borderWidth, int borderLoaction) {
    // Location codes are 0 top, 1 bottom, 2 left, 3 right and 4 all sides; any other code changes
    // nothing. Each side is set first and then the cell area is shrunk by the border width.
    switch (borderLoaction) {
    case 0: // top
      rptTabular.topBorderWidth.setUnitValue(borderWidth);
      changeTotalHeight(rptTabular, 0 - borderWidth);
      break;
    case 1: // bottom
      rptTabular.bottomBorderWidth.setUnitValue(borderWidth);
      changeTotalHeight(rptTabular, 0 - borderWidth);
      break;
    case 2: // left
      rptTabular.leftBorderWidth.setUnitValue(borderWidth);
      changeTotalWidth(rptTabular, 0 - borderWidth);
      break;
    case 3: // right
      rptTabular.rightBorderWidth.setUnitValue(borderWidth);
      changeTotalWidth(rptTabular, 0 - borderWidth);
      break;
    case 4: // all
      // All sides shrink the size first and then set the border widths. For example, borderWidth 3
      // reduces both the total width and the total height by 6.
      changeTotalWidth(rptTabular, 0 - 2 * borderWidth);
      changeTotalHeight(rptTabular, 0 - 2 * borderWidth);
      rptTabular.borderWidth.setUnitValue(borderWidth);
      rptTabular.topBorderWidth.setUnitValue(borderWidth);
      rptTabular.bottomBorderWidth.setUnitValue(borderWidth);
      rptTabular.leftBorderWidth.setUnitValue(borderWidth);
      rptTabular.rightBorderWidth.setUnitValue(borderWidth);
      break;
    default:
    }
    return rptTabular;
  }

  public Vector getTabularCellsByRowOrColumnIndex(JetRptTabular rptTabular, boolean isColumn, int index) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // The model returns the ids of the cells crossing that row or column index, and they are
    // mapped to report cells in the same order.
    int[] tabularCells = tabular.getCrossTabularCells(isColumn, index);
    Vector result = new Vector(tabularCells.length);
    for (int i = 0; i < tabularCells.length; i++)
      result.add(rptTabular.getTabularCell(tabularCells[i]));
    return result;
  }

  public JetRptTabularCell getTabularCellByRowAndColumnIndex(JetRptTabular rptTabular, int rowIndex, int colIndex) {
    Tabular tabular = rptTabular.parseTabularFrame();
    // findTabularCellByCell takes the column index first and the row index second, which is the
    // reverse of this method's parameter order.
    return rptTabular.getTabularCell(tabular.findTabularCellByCell(colIndex, rowIndex, tabular.getTabularCells()));
  }

  /**
   * Builds the tabular in a fixed order: cells, row group set, column group set, grid rows, grid
   * columns. Groups refer to cells through the ids assigned in the first loop, so the cells must
   * come first.
   */
  public JetRptTabular createTabular(TabularInfo info) {
    JetRptTabular retTabular = new JetRptTabular();
    retTabular.setEditable();
    setPropertiesToObject(retTabular, info.getProperties(), info.getMarks());
    Map<TabularCellInfo, Integer> infoToId = new Hashtable<TabularCellInfo, Integer>();
    // 添加所有的TabularCell
    JetRptTabularCell cell;
    Iterator<TabularCellInfo> cIt = info.getTabularCellInfos().listIterator();
    // Cell ids run from 1 in the order of the description's list; for example, the third cell info
    // becomes cell 3.
    int id = 1;
    while (cIt.hasNext()) {
      TabularCellInfo cellInfo = cIt.next();
      cell = createTabularCell(cellInfo);
      cell.cellId.set(id);
      // This map turns the cell infos listed in each group back into the ids just assigned.
      infoToId.put(cellInfo, id);
      basicComponentLogic.add(retTabular, cell);
      id++;
    }

    // 添加所有的RowGroupSet
    JetRptRowGroupSet rowGrpSet = new JetRptRowGroupSet();
    rowGrpSet.setEditable();
    Iterator<List<TabularCellInfo>> lIt = info.getTabularRowGroups().listIterator();
    while (lIt.hasNext()) {
      JetRptRowGroup rowGrp = new JetRptRowGroup();
      rowGrp.setEditable();
      cIt = lIt.next().listIterator();
      Vector<String> cellIds = new Vector<String>();
      while (cIt.hasNext()) {
        cellIds.add(String.valueOf(infoToId.get(cIt.next())));
      }
      // Group membership is stored as a vector of decimal id strings, the form refreshRptTabular
      // and the move methods parse.
      rowGrp.tCellNames.set(cellIds);
      basicComponentLogic.add(rowGrpSet, rowGrp);
    }

    basicComponentLogic.add(retTabular, rowGrpSet);
    // 添加所有的ColumnGroupSet
    JetRptColumnGroupSet colGrpSet = new JetRptColumnGroupSet();
    colGrpSet.setEditable();
    lIt = info.getTabularColumnGroups().listIterator();
    while (lIt.hasNext()) {
      JetRptColumnGroup colGrp = new JetRptColumnGroup();
      colGrp.setEditable();
      cIt = lIt.next().listIterator();
      Vector<String> cellIds = new Vector<String>();
      while (cIt.hasNext()) {
        cellIds.add(String.valueOf(infoToId.get(cIt.next())));
      }
      colGrp.tCellNames.set(cellIds);
      basicComponentLogic.add(colGrpSet, colGrp);
    }

    basicComponentLogic.add(retTabular, colGrpSet);
    // 添加JetRptTabularRows
    JetRptTabularRows rows = new JetRptTabularRows();
    rows.setEditable();
    // One grid row is created per listed height, in list order.
    Iterator<Integer> iit = info.getGridRowHeights().listIterator();
    while (iit.hasNext()) {
      JetRptGridRow grow = new JetRptGridRow();
      grow.setEditable();
      grow.rowHeight.set(iit.next().intValue());
      basicComponentLogic.add(rows, grow);
    }

    basicComponentLogic.add(retTabular, rows);
    // 添加JetRptTabularColumns
    JetRptTabularColumns columns = new JetRptTabularColumns();
    columns.setEditable();
    // One grid column is created per listed width, in list order.
    iit = info.getGridColumnWidths().listIterator();
    while (iit.hasNext()) {
      JetRptGridColumn column = new JetRptGridColumn();
      column.setEditable();
      column.columnWidth.set(iit.next().intValue());
      basicComponentLogic.add(columns, column);
    }

    basicComponentLogic.add(retTabular, columns);
    return retTabular;
  }

  /**
   * Applies only the described properties; the cell id is set by the caller.
   */
  public JetRptTabularCell createTabularCell(TabularCellInfo info) {
    JetRptTabularCell cell = new JetRptTabularCell();
    cell.setEditable();
    setPropertiesToObject(cell, info.getProperties(), info.getMarks());
    return cell;
  }

  /**
   * 对象没有对应的属性时，该字符串被舍去
   */
  private void setPropertiesToObject(JetObject obj, Hashtable<String, String> props, Hashtable<String, Boolean> marks) {
    Map.Entry<String, String> e;
    // Every property entry is looked up by name on the object, and marks use the same keys to say
    // whether the value is a binding.
    Iterator<Map.Entry<String, String>> it = props.entrySet().iterator();
    JetProperty prop;
    String value;
    Boolean mark;
    while (it.hasNext()) {
      e = it.next();
      value = e.getValue();
      mark = marks.get(e.getKey());
      prop = obj.nameToProperty(e.getKey());
      if (isIngoreProperty(prop)) {
        continue;
      }
      // 只有标志存在并且为真，才应该绑定
      if ((mark != null) && mark.booleanValue()) {
        // A true mark makes the string the property's binding source and leaves its plain value
        // untouched.
        prop.setChangeByObject(value);
      } else {
        // With no mark or a false mark, the string becomes the value and any earlier binding is
        // cleared.
        prop.setUnitValue(value);
        prop.setChangeByObject(null);
      }

    }

  }

  private boolean isIngoreProperty(JetProperty prop) {
    // A property is skipped if the name has no property, if it is a reference or reference list,
    // if it is a JetChangeBy whose unit string is null, or if its own unit string is null. The
    // null test comes first, so the later checks never run on a missing property.
    if ((prop == null) || (prop instanceof JetReference) || (prop instanceof JetReferences) || ((prop instanceof JetChangeBy) && (((JetChangeBy) prop).toUnitString() == null)) || (prop.toUnitString() == null)) {
      return true;
    } else {
      return false;
    }

  }

}
