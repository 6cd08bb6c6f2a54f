package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements
		TableLogic {

	
	/**
	 * Rebuilds the cell objects from the tabular row groups. Each id reuses the table's cell, then
	 * one from additionalCells, and only then a new cell. Any cell whose id is not in a row group
	 * is removed at the end. Without a tabular nothing changes.
	 */
	private void processTableCell(JetRptNewTable table, IntKeyHashtable cellChildren, IntKeyHashtable additionalCells){
    	if (table.getTabular() == null) return;
    	
    	Tabular tabular = table.getTabular();
    	ArrayList rows = tabular.getRowGroup();
    	IntVector newCellIds = new IntVector();
    	for (int i = 0; i < rows.size(); i++){
    		IntVector row = (IntVector)rows.get(i);
    		// Next insert position per parent row object, reset for each row group. Cells of one
    		// group are re-inserted from position 0 in row-group order.
    		Hashtable orders = new Hashtable();
    		boolean newCell = false;
    		for (int j = 0; j < row.size(); j++){
    			int id = row.elementAt(j);
    			newCellIds.addElement(id);
    			int xIndex = tabular.getMinX(id);
    			int yIndex = tabular.getMinY(id);
    			int xNum = tabular.getGridWidth(id);
    			int yNum = tabular.getGridHeight(id);
    			
    			JetRptTableCell cell = table.getTableCell(id);
    			// Reset for every id so a flag set for the previous cell does not carry over.
    			newCell = false;
    			if (cell == null){
    				if (additionalCells != null){
    					cell = (JetRptTableCell)additionalCells.get(id);
    					// A cell taken from additionalCells is placed under the row object at its
    					// yIndex, not under its current parent.
    					newCell = true;
    				}
    			}
    				
    			if (cell == null){
    				JetRptObject parent = table.getTableRowObj(yIndex);
    				int order = 0;
    				Integer lastOrder = (Integer)orders.get(parent);
    				if (lastOrder != null)
    					order = lastOrder.intValue();
    				cell = new JetRptTableCell(xIndex, yIndex, xNum, yNum);
    				cell.setEditable();		
    				cell.setId(id);    				
    				basicComponentLogic.add((JetContainable)parent, cell, order);
    				orders.put(parent, new Integer(++order));
    				setCellBorderStyle(cell);
    			}else{
    				JetRptObject parent = null;
    				if (newCell)
    					parent = table.getTableRowObj(yIndex);
    				else
    					parent = (JetRptObject)cell.getParent();
    				int order = 0;
    				Integer lastOrder = (Integer)orders.get(parent);
    				if (lastOrder != null)
    					order = lastOrder.intValue();
    					
    				// Removing and re-adding moves even an existing cell to the tracked order, so
    				// children follow the tabular order.
    				basicComponentLogic.add((JetContainable)parent, basicComponentLogic.remove(cell), order);
    				orders.put(parent, new Integer(++order));
    				
    				cell.setXIndex(xIndex);
    				cell.setYIndex(yIndex);
    				cell.setRowNum(yNum);
    				cell.setColNum(xNum);
    				if (cellChildren != null){
    					Vector contents = (Vector)cellChildren.get(id);
    					if (contents != null){    						
    						Vector children = cell.getChildren();
							for (int ii = 0; ii < contents.size(); ii++){
								JetRptObject obj = (JetRptObject)contents.elementAt(ii);
								if (!children.contains(obj)){
									basicComponentLogic.add((JetContainable)cell, basicComponentLogic.remove(obj), -1, false);
									
									// A moved template wider than the cell is clamped. For a
									// horizontal table the limit is the cell height, otherwise the
									// cell width. Example: horizontal, width 200, cell height 120
									// gives width 120.
									if (obj instanceof JRObjectTemplate){
										if (table.horizontal.get() &&
												((JRObjectTemplate)obj).width.getUnit() > cell.height.getUnit())
											setProperty(((JRObjectTemplate)obj).width,
												String.valueOf(cell.height.getUnit()), true);
										else if (!table.horizontal.get()  &&
												((JRObjectTemplate)obj).width.getUnit() > cell.width.getUnit())
											setProperty(((JRObjectTemplate)obj).width,
												String.valueOf(cell.width.getUnit()), true);
									}
								}
							}																
    					}
    				}
    			}
    			
    			// Size is recomputed from the grid here; children are not rescaled.
    			setCellWidth(table, cell, false);
    			setCellHeight(table, cell, false);    	
    		}    		
    	}
    	
    	Vector cells = table.getTableCells().elements();
    	for (int j = cells.size() - 1; j > -1; j--){
    		JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
    		if (!newCellIds.contains(cell.getId()))
    			basicComponentLogic.remove(cell);
    	}
    }
    
    /**
     * Cell width is the sum of the spanned column widths. Example: xIndex 2, colNum 3, columns 50,
     * 60 and 70 give 180. With includeChildren, children scale by new/old width. For a horizontal
     * table that scales their heights.
     */
    private void setCellWidth(JetRptNewTable table, JetRptTableCell cell, boolean includeChildren){
    	int xIndex = cell.getXIndex();
		int colNum = cell.getColNum();
		int width = 0;
		for (int i = 0; i < colNum; i++)
			width += table.getColumWidth(i + xIndex).getUnit();
		int oldWidth = cell.width.getUnit();
		setProperty(cell.width, String.valueOf(width), true);
		
		if (includeChildren){
			float rate = 1.0F;
			// A zero old width keeps rate 1, which avoids division by zero.
			if(oldWidth != 0)
				rate = (float)getCellClearWidth(width, cell) / getCellClearWidth(oldWidth, cell);
			
			if (table.horizontal.get())
				setObjectHeightInCell(cell, rate);
			else
				setObjectWidthInCell(cell, rate);
		}
    }
    
    private void setObjectWidthInCell(JetRptTableCell cell, float rate){
    	Vector objs = cell.getChildren();   
    	for (int i = 0; i < objs.size(); i++){
    		JetRptObject obj = (JetRptObject)objs.elementAt(i);
    		if (obj instanceof JetRptParagraph){
    			Vector objects = getObjectTemplate((JetRptParagraph)obj);
    			for (int j = 0; j < objects.size(); j++){
    				if (objects.elementAt(j) instanceof JetRptField)
    					setJRObjectTemplateWidthInCell(cell,
    							(JetRptField)objects.elementAt(j), rate);
    			}
    		}else if(obj instanceof JetRptField)
    			setJRObjectTemplateWidthInCell(cell, (JetRptField)obj, rate);
    	}    	    		
    }
    
    private void setJRObjectTemplateWidthInCell(JetRptTableCell cell, JRObjectTemplate o, float rate){
    	// Scaled values truncate toward zero. Example: x 30 at rate 1.5 gives 45. A width of zero
    	// or less takes the full cell width instead of being scaled.
    	setProperty(o.x, String.valueOf((int)(o.x.getUnit() * rate)), true);
		if (o.width.getUnit() <= 0)
			setProperty(o.width, String.valueOf(cell.width.getUnit()), true);
		else
			setProperty(o.width, String.valueOf((int)(o.width.getUnit() * rate)), true);
    	
    }
    
    private void setObjectHeightInCell(JetRptTableCell cell, float rate){
    	Vector objs = cell.getChildren();   
    	for (int i = 0; i < objs.size(); i++){
    		JetRptObject obj = (JetRptObject)objs.elementAt(i);
    		if (obj instanceof JetRptParagraph){
    			Vector objects = getObjectTemplate((JetRptParagraph)obj);
    			for (int j = 0; j < objects.size(); j++){
    				if (objects.elementAt(j) instanceof JetRptField)
    					setJRObjectTemplateHeightInCell(cell,
    							(JetRptField)objects.elementAt(j), rate);
    			}
    		}else if(obj instanceof JetRptField)
    			setJRObjectTemplateHeightInCell(cell, (JetRptField)obj, rate);
    	}    	    		
    }
    
    private void setJRObjectTemplateHeightInCell(JetRptTableCell cell, JRObjectTemplate o, float rate){
    	setProperty(o.y, String.valueOf((int)(o.y.getUnit() * rate)), true);
		if (o.height.getUnit() <= 0)
			setProperty(o.height, String.valueOf(cell.height.getUnit()), true);
		else
			setProperty(o.height, String.valueOf((int)(o.height.getUnit() * rate)), true);
    }
    
    /**
     * Height counterpart of setCellWidth. For a horizontal table it scales children widths.
     */
    private void setCellHeight(JetRptNewTable table, JetRptTableCell cell, boolean includeChildren){
    	int yIndex = cell.getYIndex();
    	int rowNum = cell.getRowNum();
    	int height = 0;
    	for (int i = 0; i < rowNum; i++)
    		height += table.getRowHeight(i + yIndex).getUnit();
    	int oldHeight = cell.height.getUnit();
    	
    	setProperty(cell.height, String.valueOf(height), true);    	
    	if (includeChildren){
    		float rate = 1.0F;    		
    		if (oldHeight != 0)
    			rate = (float)getCellClearHeight(height, cell) / (float)getCellClearHeight(oldHeight, cell);
			
    		
    		if (table.horizontal.get())
    			setObjectWidthInCell(cell, rate);
    		else
    			setObjectHeightInCell(cell, rate);
    	}
    }

    /**
     * Returns refHeight unchanged, so the rate is simply new/old height.
     */
    private int getCellClearHeight(int refHeight, JetRptTableCell cell){
    	return refHeight;
    }

    private int getCellClearWidth(int refWidth, JetRptTableCell cell){
    	return refWidth;
    }

	/**
	 * A negative step is expressed by before; the target is colIndex plus or minus step. The table
	 * comes back unchanged if the target is out of range or the column groups do not match.
	 */
	@Override
	public JetRptNewTable moveColumn(JetRptNewTable table, int columnIndex, int step, boolean before){
    	JetRptObject o = table.getColumn(columnIndex);
    	if (o == null){            			
    		JRLog.trace(6, "moveColumn...Wrong Coloumn Index" + columnIndex);
    		return table;
    	}
    	if (!(o instanceof JetRptTableColumn)){
    		JRLog.trace(6, "moveColumn...Not a TableColumn");
    		return table;    			
    	}
    	JetRptTableColumn column = (JetRptTableColumn)o;
        JetRptTableGrid grid = (JetRptTableGrid)table.getTableGrid();
        int colIndex = table.getColumnIndex(column);
        int colNum = table.getColumNum();
        int moveIndex = 0;
        
        if (before)
        	step = 0 - step;
        moveIndex = colIndex + step;
        
		int tableColNum = grid.getTableColumnNum();
		int startRange = -1;
		int endRange = -1;
		// With no grid table columns the range stays -1..-1, so no valid index passes the check
		// below.
		if (tableColNum > 0){
			startRange = table.getColumnIndex(grid.getTableColumn(0));
			endRange = table.getColumnIndex(grid.getTableColumn(tableColNum - 1));
		}

		if (moveIndex < startRange || moveIndex > endRange)
			return table;
		 
		JetRptObject toCol = table.getColumn(moveIndex);
        JetRptTableColGroup cgroup = grid.getTableColGroup();
        if (column.equals(toCol))   return table;
        int offset2 = table.getColumnIndex(toCol);
        
        Vector cells1 = getTableCells(column);
        Vector cells2 = null;
        int insertLoc = offset2;
        if (!before)
        	insertLoc = offset2 + 1; 
        if (insertLoc == colNum)
        	cells2 = getTableCells(toCol);
        else{
        	JetRptObject temp = table.getColumn(insertLoc);
        	cells2 = getTableCells(temp);
        }
        
        
        // The column must hold at least one cell; its first cell anchors both groups.
        JetRptTableCell firstCell = (JetRptTableCell)cells1.elementAt(0);		        
        // Recomputed as the anchor's spanned columns, keeping only cells no wider than the anchor.
        cells1 = getMoveCellGroup(table, firstCell);
        cells2 = getMoveToCellGroup(table, firstCell, columnIndex, moveIndex);
        
        
        
        // Checked before any change, so a rejected move leaves the table untouched.
        if (!checkMoveColGrps(cells1, cells2))
        	return table;
        
        // Inline panel indexes are refreshed before the column is reinserted at offset2.
        refreshInlinePanelXIndexMove(table, columnIndex, offset2);    
                     
        basicComponentLogic.add((JetContainable)cgroup, basicComponentLogic.remove(column), offset2, false);
        
        Tabular tabular = table.getTabular();
    	if (tabular != null){    		
    		IntVector gp1 = new IntVector();
    		IntVector gp2 = new IntVector();
    		for (int i = 0; i < cells1.size(); i++)
    			gp1.addElement(((JetRptTableCell)cells1.elementAt(i)).getId());
    		for (int i = 0; i < cells2.size(); i++)
    			gp2.addElement(((JetRptTableCell)cells2.elementAt(i)).getId());
    		// The tabular moves the group ids; the cell objects are then rebuilt from it.
    		tabular.moveColumnGroup(gp1, gp2);
    		processTableCell((JetRptNewTable)table, null);
    	}
        return table;
    }
	
	private Vector getMoveCellGroup(JetRptNewTable table, JetRptTableCell cell){
		Vector ret = new Vector();		
    	int minNum = cell.getColNum();
    	int startIndex = cell.getXIndex();
        int endIndex = startIndex + cell.getColNum() - 1;
        for (int j = startIndex; j <= endIndex; j++){       			            			
        	JetRptTableColumn col = (JetRptTableColumn)table.getTableColumn(j);
        	Vector cells = getTableCells(col);   
            	
            for (int i = 0; i < cells.size(); i++){
            	JetRptTableCell tcell = (JetRptTableCell)cells.elementAt(i);
            	int cellNum = tcell.getColNum();
            	if (cellNum <= minNum)            		
                	ret.add(tcell);            	                	
            }
        }        
        return ret;
    }   
    
    /**
     * Collects the cells lying entirely in the columns the block passes over, excluding the block
     * itself. Example: start 2, width 1, target 5 gives columns 3..5. Start 5, target 2 gives
     * columns 2..4.
     */
    private Vector getMoveToCellGroup(JetRptNewTable table, JetRptTableCell fcell, int startIndex, int toIndex){
    	Vector ret = new Vector();
    	int from = startIndex;
        int to = toIndex;
        
        int step = fcell.getColNum();
        if (from > to)
        	from--;
        else
        	from += step;
        
        if (from > to){
        	int temp = from;
        	from = to;
        	to = temp;
        }
        
        for (int i = from; i <= to; i++){
        	JetRptTableColumn col = (JetRptTableColumn)table.getTableColumn(i);
        	Vector cells = getTableCells(col);
        	for (int j = 0; j < cells.size(); j++){
        		JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
        		// The contains check keeps a cell listed once even when several columns return it.
        		if (!ret.contains(cell) && 
        				cell.getXIndex() >= from && 
        				((cell.getXIndex() + cell.getColNum()) <= (to + 1)))
        			ret.addElement(cells.elementAt(j));
        	}        		        
        }
        
        return ret;
    }
	
	/**
	 * The groups must cover the same rows and each must span the same total columns in every row.
	 * Two empty groups pass.
	 */
	private boolean checkMoveColGrps(Vector cells1, Vector cells2){
		IntKeyHashtable rows1 = getCellsTotalColNum(cells1);
		IntKeyHashtable rows2 = getCellsTotalColNum(cells2);
		
		if (rows1.size() != rows2.size())
			return false;
		if (!isRectangle(rows1) || !isRectangle(rows2))
			return false;
		IntVector keys1 = rows1.keys();
		for (int i = 0; i < keys1.size(); i++){
			if (rows2.get(keys1.elementAt(i)) == null)
				return false;
		}
		return true;
	}
	
	/**
	 * Sums colNum per yIndex. Example: row 0 with cells of colNum 1 and 2 maps 0 to 3.
	 */
	private IntKeyHashtable getCellsTotalColNum(Vector cells){
		IntKeyHashtable rows = new IntKeyHashtable();
		int rowIndex = 0;
		for (int i = 0; i < cells.size(); i++){
			JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
			rowIndex = cell.getYIndex();
			Integer colNum = (Integer)rows.get(rowIndex);
			if (colNum == null)
				rows.put(rowIndex, new Integer(cell.getColNum()));
			else{
				int ii = colNum.intValue() + cell.getColNum();
				rows.put(rowIndex, new Integer(ii));
			}
		}
		return rows;
	}
	
	/**
	 * True when every row has the same total; an empty map is true.
	 */
	private boolean isRectangle(IntKeyHashtable colNumsInRow){
		IntVector keys = colNumsInRow.keys();
		int tvalue = 0;
		for (int i = 0; i < keys.size(); i++){
			int key = keys.elementAt(i);
			int value = ((Integer)colNumsInRow.get(key)).intValue();
			if (i == 0 )
				tvalue = value;
			if (value != tvalue)
				return false;
		}	
		
		return true;
	}
	
	/**
	 * The anchor is the row after the new position. At the end it is the moved row's own index,
	 * and before is forced false. The tabular is updated only if the index changed; for after, the
	 * groups are passed swapped.
	 */
	private JetRptTableRowObject moveRow(JetRptTableRowObject row, JetContainable parent, int childIndex, boolean before){
		JetRptNewTable table = (JetRptNewTable)getTable(row);
		int oldIndex = getRowObjs(table).indexOf(row);
		JetRptTableRowObject newRow = (JetRptTableRowObject)basicComponentLogic.add((JetContainable)parent, basicComponentLogic.remove(row), childIndex, false);
		int newIndex = getRowObjs(table).indexOf(newRow);
		
		Vector srcCells = getTableCells(row);
		JetRptTableRowObject locRow = null;
		locRow = (JetRptTableRowObject)table.getTableRowObj(newIndex + 1);
		if (locRow == null){
			locRow = (JetRptTableRowObject)table.getTableRowObj(newIndex);
			before = false;
		}
		Vector targetCells = getTableCells(locRow);
		
		Tabular tabular = table.getTabular();
    	if (tabular != null && newIndex != oldIndex){    		
    		IntVector gp1 = new IntVector();
    		IntVector gp2 = new IntVector();
    		for (int i = 0; i < srcCells.size(); i++)
    			gp1.addElement(((JetRptTableCell)srcCells.elementAt(i)).getId());
    		for (int i = 0; i < targetCells.size(); i++)
    			gp2.addElement(((JetRptTableCell)targetCells.elementAt(i)).getId());
    		if (before)
    			tabular.moveRowGroup(gp1, gp2);
    		else
    			tabular.moveRowGroup(gp2, gp1);
    		processTableCell((JetRptNewTable)table, null);
    	}
		
		return newRow;
	}
	@Override
	public int getColumnNum(JetRptNewTable table){
		return table.getColumNum();
	}

	@Override
	public int getRowNum(JetRptNewTable table){
		return table.getRowNum();
	}

	@Override
	public int getColumnWidth(JetRptNewTable table, int columnIndex){
		return table.getColumWidth(columnIndex).getUnit();
	}

	@Override
	public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int width){
		return setColumnWidth(table, columnIndex, width, false);
	}

	@Override
	public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int width, boolean includeChildren){
		JetRptTableColumn col = (JetRptTableColumn)table.getTableColumn(columnIndex);
		if (col == null){
			JRLog.trace(3, 3215013, 
					new Object[]{"Set column width: ", " table=" + table.getInstName(),
					" colIndex=" + columnIndex, " width=" + width, " include children =" + includeChildren});
			return table;
		}
		
		
		JetProperty p = col.colWidth;
		setProperty(p, String.valueOf(width), true);   		
		// Unlike adjustColumnWidth, this uses getRefTableCells and also recomputes the table
		// width.
		Vector cells = getRefTableCells(col);
		for (int i = 0; i < cells.size(); i++){
			JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
			setCellWidth(table, cell, includeChildren);
		}
		
		setTableWidth(table, true);
		return table;
	}
	
	/**
	 * Always rescales children and leaves the table width as it is.
	 */
	private JetRptNewTable adjustColumnWidth(JetRptNewTable table, int columnIndex, int width){
		JetRptTableColumn col = (JetRptTableColumn)table.getTableColumn(columnIndex);
		if (col == null){
			JRLog.trace(3, 3215013, 
					new Object[]{"Adjust column width: ", " table=" + table.getInstName(),
					" colIndex=" + columnIndex, " width=" + width});
			return table;
		}
		
		
		JetProperty p = col.colWidth;
		setProperty(p, String.valueOf(width), true);
		Vector cells = getTableCells(col);
		for (int i = 0; i < cells.size(); i++){
			JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
			setCellWidth(table, cell, true);
		}
		
		return table;
	}

	@Override
	public int getTableRowHeight(JetRptNewTable table, int rowIndex){
		// rowIndex must be within the row objects or elementAt throws.
		return ((JetRptTableRowObject)getRowObjs(table).elementAt(rowIndex)).height.getUnit();
	}
	
	private void setTableHeight(JetRptNewTable table, boolean userLevel){
		int rowNum = table.getRowNum();
		int height = 0;
		for (int i = 0; i < rowNum; i++)
			height += table.getRowHeight(i).getUnit();
		
		// The border sides added depend on orientation. Horizontal height adds sides 2 and 3,
		// otherwise sides 0 and 1; setTableWidth uses the reverse. Example: rows 20+30 with
		// borders 1 and 2 give 53.
		if (table.horizontal.booleanValue())
			height += getTableBorderWidth(table, 2) + getTableBorderWidth(table, 3);
		else
			height += getTableBorderWidth(table, 0) + getTableBorderWidth(table, 1);
		
		setProperty(table.height, String.valueOf(height), userLevel);
	}
	
	private void setTableWidth(JetRptNewTable table, boolean userLevel){
		int colNum = table.getColumNum();
		int width = 0;
		for (int i = 0; i < colNum; i++)
			width += table.getColumWidth(i).getUnit();
		
		if (table.horizontal.booleanValue())
			width += getTableBorderWidth(table, 0) + getTableBorderWidth(table, 1);
		else
			width += getTableBorderWidth(table, 2) + getTableBorderWidth(table, 3);
		
		setProperty(table.width, String.valueOf(width), userLevel);
	}

	/**
	 * Swaps two columns. Both must hold cells and pass the rectangle check against the table's row
	 * count. The column after the lower index is captured before the swap as the second move
	 * target.
	 */
	@Override
	public JetRptNewTable pivotColumn(JetRptNewTable table, int colIndex1, int colIndex2){
		if (colIndex1 == colIndex2) return table;
		JetRptTableGrid grid = (JetRptTableGrid)table.getTableGrid();
		JetRptObject col = table.getColumn(colIndex1);
		if (!(col instanceof JetRptTableColumn))
			return table;
		JetRptTableColumn col1 = (JetRptTableColumn)col;		
		col = table.getColumn(colIndex2);
		if (!(col instanceof JetRptTableColumn))
			return table;
		JetRptTableColumn col2 = (JetRptTableColumn)col;
		
		Vector cells1 = getTableCells(col1);
		Vector cells2 = getTableCells(col2);
		if (cells1.size() < 1 || !isRectangle(cells1, table.getRowNum()))
			return table;
		if (cells2.size() < 1 || !isRectangle(cells2, table.getRowNum()))
			return table;		
		int offset1 = colIndex1;
		int offset2 = colIndex2;
		JetRptObject temp = null;
		if (offset1 > offset2)
			temp = table.getColumn(offset2 + 1);
		else
			temp = table.getColumn(offset1 + 1);
		
		JetRptTableColGroup cgroup = grid.getTableColGroup();
		// Both positions are read before either removal. col2 goes to col1's slot, then col1 goes
		// to col2's former slot.
		int index1 = cgroup.getColIndex(col1);
		int index2 = cgroup.getColIndex(col2);
		basicComponentLogic.add((JetContainable)cgroup, basicComponentLogic.remove(col2), index1, false);
		basicComponentLogic.add((JetContainable)cgroup, basicComponentLogic.remove(col1), index2, false);
		
		refreshInlinePanelXIndexPivot(table, colIndex1, colIndex2);	
		Tabular tabular = table.getTabular();
		if (tabular != null){
    		IntVector gp1 = new IntVector();
    		IntVector gp2 = new IntVector();
    		IntVector gp3 = new IntVector();
    		for (int i = 0; i < cells1.size(); i++)
    			gp1.addElement(((JetRptTableCell)cells1.elementAt(i)).getId());
    		for (int i = 0; i < cells2.size(); i++)
    			gp2.addElement(((JetRptTableCell)cells2.elementAt(i)).getId());
    		Vector cells3 = getTableCells(temp);
    		for (int i = 0; i < cells3.size(); i++)
    			gp3.addElement(((JetRptTableCell)cells3.elementAt(i)).getId());
    		// Two moves in the tabular mirror the swap. The second puts the moved group before the
    		// column captured in temp.
    		if (offset1 > offset2){
    			tabular.moveColumnGroup(gp2, gp1);
    			tabular.moveColumnGroup(gp1, gp3);
    		}else{
    			tabular.moveColumnGroup(gp1, gp2);
    			tabular.moveColumnGroup(gp2, gp3);     			
    		}
    		processTableCell((JetRptNewTable)table, null);	        		
    	}		
		return table;
	}
		
}
