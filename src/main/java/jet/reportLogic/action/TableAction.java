package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.css.JCSSException;
import jet.ireport.IReport;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.onTheFlyFormula.Scope;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.GroupByRange;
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
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableColumnParamsInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.TreeIterater;

/**
 * Description: The action for table opreations
 */

public class TableAction extends AtomicAction implements Creatable, Editable, UndoRedoable
{
	// the edit type
	public static final int EDIT_TABLE_ADD_GROUP = 300;
	public static final int EDIT_TABLE_HIDE_COLUMN = 301;
	public static final int EDIT_TABLE_INSERT_COLUMN = 302;
	public static final int EDIT_TABLE_INSERT_COLUMN_WITH_DATA = 303;
	public static final int EDIT_TABLE_INSERT_GROUP = 304;
	public static final int EDIT_TABLE_INSERT_ROW = 305;
	public static final int EDIT_TABLE_MERGE_CELLS = 306;
	public static final int EDIT_TABLE_MOVE_COLUMN = 307;
	public static final int EDIT_TABLE_PIVOT_COLUMN = 308;
	public static final int EDIT_TABLE_PIVOT_GROUP = 309;
	public static final int EDIT_TABLE_REMOVE_COLUMN = 310;
	public static final int EDIT_TABLE_REMOVE_GROUP = 311;
	public static final int EDIT_TABLE_REMOVE_ROW = 312;
	public static final int EDIT_TABLE_SET_BORDER_WIDTH = 313;
	public static final int EDIT_TABLE_SET_COLUMN_WIDTH = 314;
	public static final int EDIT_TABLE_SET_HORIZONTAL = 315;
	public static final int EDIT_TABLE_SET_ROW_HEIGHT = 316;
	public static final int EDIT_TABLE_SHOW_COLUMN = 317;
	public static final int EDIT_TABLE_UNMERGE = 318;
	public static final int EDIT_TABLE_FORMAT = 319;
	public static final int EDIT_TABLE_DRILL_GROUP = 320;
	public static final int EDIT_TABLE_HIDE_COLUMNS = 321;
	public static final int EDIT_TABLE_SHOW_COLUMNS = 322;
	public static final int EDIT_TABLE_REMOVE_INLINE_PANEL = 323; 
	public static final int EDIT_TABLE_INSERT_INLINE_PANEL = 324;
	public static final int EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS = 325;
	public static final int EDIT_TABLE_FORMAT_GROUP = 326;
	public static final int EDIT_TABLE_CONVERT_DC_TO_GC = 328;	
	public static final int EDIT_TABLE_CONVERT_GC_TO_DC = 327;
	public static final int EDIT_TABLE_MOVE_COLUMNS = 329; 
	public static final int EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL = 330;
	public static final int EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL = 331; 
	public static final int EDIT_TABLE_AGGRAGATE_ON_DC = 332; 
	public static final int EDIT_TABLE_MOVE_GROUP = 333; 
	
	/**
	 * The table in focus.
	 */           
	private JetRptNewTable table;
	/**
	 * Whether the action can be redone.
	 */
	private boolean isRedoable;
	/**
	 * Whether the action can be undone.
	 */
	private boolean isUndoable;

	/**
	 * The edit type,using to judge what action to do.
	 */ 
	private int editType;
	/**
	 * Used for save information.
	 */
	private List params;
	/**
	 * The style name list of the focus table.
	 */
	private Vector styleName;
	/**
	 * The root object used to record and resolve object positions.
	 */
	private JetObject root;
	/**
	 * Used to record the titile name to creation.
	 */
	private DisplayFieldInfo compTitle;
	/**
	 * Default constraction method.
	 */
	public TableAction()
	{
		// The action type stays -1 until one of the prepare methods sets it.
		super(-1);
	}
	
	/**
	 * initialize the action based on action type
	 * @param actionType The action type
	 */
	private void prepare(int actionType)
	{
		this.actionType = actionType;
		isRedoable = false;
		isUndoable = false;	
	}
	
	/**
	 * initialize the action to create table component
	 * @param columnNum The table column number
	 * @param width The table width
	 * @param height The table height
	 * @param isHorizontal the table is horizontal or not
	 */
	public void prepareToCreate(int columnNum, int width, int height, boolean isHorizontal)
	{
		prepareToCreate(columnNum, width, height, isHorizontal, null);
	}
	
	/**
	 * initialize the action to create table(swith subtitle text field) component
	 * @param columnNum The table column number
	 * @param width The table width
	 * @param height The table height
	 * @param isHorizontal the table is horizontal or not
	 * @param compTitle the subtilte text field
	 */
	public void prepareToCreate(int columnNum, int width, int height, boolean isHorizontal, DisplayFieldInfo compTitle)
	{
		// Type 1 marks a creation, which doAtomicAction never makes undoable.
		prepare(1);
		params = new LinkedList();
		params.add(new Integer(columnNum));
		params.add(new Integer(width));
		params.add(new Integer(height));
		params.add(new Boolean(isHorizontal));
		this.compTitle = compTitle;
	}
	
	
	/**
	 * initialize the action to create table component
	 * @param info The table information
	 */
	public void prepareToCreate(TableInfo info)
	{
		prepareToCreate(info, null);
	}
	
	/**
	 * initialize the action to create table component
	 * @param info The table information
	 * @param compTitle the subtitle text field
	 */
	public void prepareToCreate(TableInfo info, DisplayFieldInfo compTitle)
	{
		prepare(1);
		params = new LinkedList();
		params.add(info);
		this.compTitle = compTitle;
	}
	
	/**
	 * initialize the action based on edit type
	 * @param editType The edit type
	 * @param table The focus table
	 */
	private void prepareToEdit(int editType, Object table)
	{
		// Type 4 marks an edit. Each prepareTo method then fills params in the order its edit and
		// undo methods read them.
		prepare(4);
		this.editType = editType;
		this.table = (JetRptNewTable)table;
		styleName = this.table.styleList.get();
		// Objects are recorded as positions under this root, because undo and redo can replace the
		// table's children and leave stored references stale.
		root = getCheckPosRoot(this.table);
	}
	
	/**
	 * initialize the action to add group 
	 * @param table The focus table 
	 * @param parent which group to add the new group
	 * @param blName The business logic name to group by
	 * @param grpName The field name to group by
	 * @param verticalToDetail add group belove the detail row or not
	 * @param indentSize The indentSize settong
	 */
	public void prepareToAddGroup(Object table, Object parent, String blName, String grpName, boolean verticalToDetail, int indentSize)
	{
		prepareToEdit(EDIT_TABLE_ADD_GROUP, table);
		params = new LinkedList();
		// Index 0: parent position; 1: business logic name; 2: group field name; 3: vertical flag;
		// 4: indent size.
		params.add(checkPos(root, (JetRptObject)parent));
		params.add(blName);
		params.add(grpName);
		params.add(new Boolean(verticalToDetail));
		params.add(new Integer(indentSize));
	}

	/**
	 * initialize the action to hide a column
	 * @param table The focus table 
	 * @param colIndex The column index to hide
	 */
	public void prepareToHideColumn(Object table, int colIndex)
	{
		prepareToEdit(EDIT_TABLE_HIDE_COLUMN, table);
		params = new LinkedList();
		params.add(new Integer(colIndex));
		// The previous hidden state, so undo shows the column again only if it was visible before.
		params.add(new Boolean(ObjectLogicFactory.getTableLogic().isHiddenColumn(this.table,
				colIndex)));
	}
	
	/**
	 * initialize the action to hide columns
	 * @param table The focus table 
	 * @param colIndex The columns index to hide
	 */
	public void prepareToHideColumn(Object table, int[] colIndex)
	{
		prepareToEdit(EDIT_TABLE_HIDE_COLUMNS, table);
		params = new LinkedList();
		params.add(colIndex);
	}
	
	/**
	 * initialize the action to insert a common column
	 * @param table The focus table 
	 * @param colIndex Where the new column reference to insert
	 * @param direction The direction to reference insert
	 * @param colWidth The new column width
	 * @param clmType The new column type
	 */
	public void prepareToInsertClm(Object table, int colIndex, int direction, int colWidth, int clmType)
	{
		prepareToEdit(EDIT_TABLE_INSERT_COLUMN, table);
		params = new LinkedList();
		TableColumnParamsInfo info = new TableColumnParamsInfo(null, (JetRptNewTable)table);
		info.setRefColumnIndex(colIndex);
		info.setDirection(direction);
		info.setColumnwidth(colWidth);
		info.setColumnType(clmType);
		params.add(info);
	}	
	
	/**
	 * initialize the action to insert a data column
	 * @param table The focus table 
	 * @param colIndex Where the new column reference to insert
	 * @param direction The direction to reference insert
	 * @param field The field to bind
	 * @param label The field title for head bind
	 */
	public void prepareToInsertClmWithData(Object table, int colIndex, int direction,
			JetRptField field, JetRptField label)
	{
		TableColumnParamsInfo info = new TableColumnParamsInfo(null, (JetRptNewTable)table);
		info.setRefColumnIndex(colIndex);
		info.setDirection(direction);
		info.setField(field);
		info.setLabel(label);
		
		prepareToInsertClmWithData(table, info);
	}
	
	/**
	 * initialize the action to insert a data column
	 * @param table The focus table 
	 * @param colIndex Where the new column reference to insert
	 * @param direction The direction to reference insert
	 * @param field The field to bind
	 * @param label The field title for head bind
	 * @param colWidth The new column width
	 * @param clmType The new column type
	 */
	public void prepareToInsertClmWithData(Object table, int colIndex, int direction,
			JetRptField field, JetRptField label, int colWidth, int clmType)
	{
		TableColumnParamsInfo info = new TableColumnParamsInfo(null, (JetRptNewTable)table);
		info.setRefColumnIndex(colIndex);
		info.setDirection(direction);
		info.setField(field);
		info.setLabel(label);
		info.setColumnwidth(colWidth);
		info.setColumnType(clmType);
		
		prepareToInsertClmWithData(table, info);
	}
	
	/**
	 * initialize the action to insert a data column
	 * @param table The focus table 
	 * @param info The TableColumnParamsInfo
	 */
	public void prepareToInsertClmWithData(Object table, TableColumnParamsInfo info)
	{
		prepareToEdit(EDIT_TABLE_INSERT_COLUMN_WITH_DATA, table);
		params = new LinkedList();
		params.add(info);
	}
	
	/**
	 * initialize the action to insert a group
	 * @param table The focus table 
	 * @param info The TableGroupParamsInfo, which ref group to insert
	 */
	public void prepareToInsertGroup(Object table, TableGroupParamsInfo info)
	{
		prepareToEdit(EDIT_TABLE_INSERT_GROUP, table);
		params = new LinkedList();
		params.add(info);
		// A null placeholder keeps index 1 occupied when there is no reference group.
		// backupTable's entries then always start at index 2, where undoInsertGroup reads them.
		if (info.getRefGroup() != null)
			params.add(checkPos(this.root, info.getRefGroup()));
		else
			params.add(null);
	}
	
	/**
	 * initialize the action to insert a row
	 * @param table The focus table 
	 * @param rowIndex the row where the action start
	 * @param rowInfo the row info
	 * @param direction The direction to reference insert
	 */
	public void prepareToInsertRow(Object table, int rowIndex, int rowInfo, int direction)
	{
		prepareToEdit(EDIT_TABLE_INSERT_ROW, table);
		params = new LinkedList();
		params.add(new Integer(rowIndex));
		params.add(new Integer(rowInfo));
		// Direction 99 or 97 yields true, which the edit methods take as "before". Every other
		// code yields false.
		params.add(direction == 99 || direction == 97 ?
				new Boolean(true) : new Boolean(false));
	}
	
	/**
	 * initialize the action to insert a inline row
	 * @param table The focus table 
	 * @param parent the ref group for insert
	 * @param columnIndex the row where the action start in the ref row
	 * @param rowInfo the row info
	 * @param direction The direction to reference insert
	 */
	public void prepareToInsertInlineRow(Object table, Object parent, int columnIndex, int rowInfo, int direction)
	{
		prepareToEdit(EDIT_TABLE_INSERT_INLINE_PANEL, table);
		params = new LinkedList();
		params.add(checkPos(this.root, (JetRptTableGroup)parent));
		params.add(new Integer(columnIndex));
		params.add(new Integer(rowInfo));
		params.add(direction == 99 || direction == 97 ?
				new Boolean(true) : new Boolean(false));
	}
	
	/**
	 * initialize the action to merge cells
	 * @param table The focus table 
	 * @param cells the cells to merge
	 */
	public void prepareToMergeCells(Object table, Vector cells)
	{
		prepareToEdit(EDIT_TABLE_MERGE_CELLS, table);
		params = new LinkedList();
		// Cells are kept as [x, y] index pairs so they can be found again after the table's
		// children are replaced.
		Vector p = new Vector(cells.size());
		JetRptTableCell cell = null;
		for (int i=0; i<cells.size(); i++)
		{
			cell = (JetRptTableCell)cells.get(i);
			int[] pos = new int[]{cell.getXIndex(), cell.getYIndex()};
			p.add(pos);
		}
		params.add(p);
	}
	
	/**
	 * initialize the action to move column to another column
	 * @param table The focus table 
	 * @param colIndex the start columnt index.
	 * @param step the steps to move
	 * @param direction the direction to move
	 */
	public void prepareToMoveColumn(Object table, int colIndex, int step, int direction)
	{
		prepareToEdit(EDIT_TABLE_MOVE_COLUMN, table);
		params = new LinkedList();
		params.add(new Integer(colIndex));
		params.add(new Integer(step));
		params.add(direction == 99 || direction == 97 ?
				new Boolean(true) : new Boolean(false));	
	}
	
	/**
	 * initialize the action to move columns to another column
	 * @param table The focus table 
	 * @param colIndex the columnt index to move
	 * @param step the steps to move
	 * @param direction the direction to move
	 */
	public void prepareToMoveColumns(Object table, int[] colIndex, int step, int direction)
	{
		prepareToEdit(EDIT_TABLE_MOVE_COLUMNS, table);
		params = new LinkedList();
		params.add(colIndex);
		params.add(new Integer(step));
		params.add(direction == 99 || direction == 97 ?
				new Boolean(true) : new Boolean(false));	
	}
	
	/**
	 * initialize the action to pivot column
	 * @param table The focus table 
	 * @param colIndex1 The first column index
	 * @param colIndex2 The second column index
	 */
	public void prepareToPivotColumn(Object table, int colIndex1, int colIndex2)
	{
		prepareToEdit(EDIT_TABLE_PIVOT_COLUMN, table);
		params = new LinkedList();
		params.add(new Integer(colIndex1));
		params.add(new Integer(colIndex2));
	}
	
	/**
	 * initialize the action to pivot group
	 * @param table The focus table 
	 * @param group1  The first group
	 * @param group2  The second group
	 */
	public void prepareToPivotGroup(Object table, Object group1, Object group2)
	{
		prepareToEdit(EDIT_TABLE_PIVOT_GROUP, table);
		params = new LinkedList();
		params.add(checkPos(this.root, (JetRptTableGroup)group1));
		params.add(checkPos(this.root, (JetRptTableGroup)group2));
	}
	
	/**
	 * initialize the action to move group
	 * @param table The focus table 
	 * @param movingGroup  The moving group
	 * @param refGroup  The reference group
	 * @param direction the group moving to before/after the refGroup
	 */
	public void prepareToMoveGroup(Object table, Object movingGroup, Object refGroup, int direction)
	{
		prepareToEdit(EDIT_TABLE_MOVE_GROUP, table);
		params = new LinkedList();
		params.add(checkPos(this.root, (JetRptTableGroup)movingGroup));
		params.add(checkPos(this.root, (JetRptTableGroup)refGroup));
		params.add(direction == 99 || direction == 97 ?
				new Boolean(true) : new Boolean(false));
	}
	
	/**
	 * initialize the action to remove column
	 * @param table The focus table 
	 * @param colIndex The column to remove.
	 */
	public void prepareToRemoveColumn(Object table, int colIndex)
	{
		prepareToEdit(EDIT_TABLE_REMOVE_COLUMN, table);
		params = new LinkedList();
		params.add(new Integer(colIndex));
	}
	
	/**
	 * initialize the action to remove inline panel
	 * @param table The focus table 
	 * @param colIndex The column to remove.
	 */
	public void prepareToRemoveInlinePanel(Object table, int colIndex)
	{
		prepareToEdit(EDIT_TABLE_REMOVE_INLINE_PANEL, table);
		params = new LinkedList();
		params.add(new Integer(colIndex));
	}
	
	/**
	 * initialize the action to remove group
	 * @param table The focus table 
	 * @param group The group to remove.
	 * @param indentSize The indentSize setting info.
	 */
	public void prepareToRemoveGroup(Object table, Object group, int indentSize)
	{
		prepareToEdit(EDIT_TABLE_REMOVE_GROUP, table);
		params = new LinkedList();
		params.add(checkPos(this.root, (JetRptObject)group));
		params.add(new Integer(indentSize));
	}
	
	/**
	 * initialize the action to remove row
	 * @param table The focus table 
	 * @param rowIndex the row to remove
	 */
	public void prepareToRemoveRow(Object table, int rowIndex)
	{
		prepareToEdit(EDIT_TABLE_REMOVE_ROW, table);
		params = new LinkedList();
		params.add(new Integer(rowIndex));
	}
	
	/**
	 * initialize the action to set border width
	 * @param table The focus table 
	 * @param borderWidth the border width to set
	 */
	public void prepareToSetBorderWidth(Object table, int borderWidth)
	{
		prepareToEdit(EDIT_TABLE_SET_BORDER_WIDTH, table);
		params = new LinkedList();
		params.add(new Integer(borderWidth));
		// Index 1 keeps the old border width for undo.
		params.add(new Integer(this.table.borderWidth.getUnit()));
	}
	
	/**
	 * initialize the action to set column width
	 * @param table The focus table 
	 * @param colIndex the column to set
	 * @param width the column width to set
	 */
	public void prepareToSetColumnWidth(Object table, int colIndex, int width)
	{
		prepareToSetColumnWidth(table, colIndex, width, true);
	}
	
	/**
	 * initialize the action to set column width
	 * @param table The focus table 
	 * @param colIndex the column to set
	 * @param width the column width to set
	 * @param includeChildren whether the cells of the column are changed too
	 */
	public void prepareToSetColumnWidth(Object table, int colIndex, int width, boolean includeChildren)
	{
		prepareToEdit(EDIT_TABLE_SET_COLUMN_WIDTH, table);
		params = new LinkedList();
		params.add(new Integer(colIndex));
		params.add(new Integer(width));
		// Index 2 keeps the old width for undo and index 3 the includeChildren flag.
		params.add(new Integer(this.table.getColumWidth(colIndex).getUnit()));
		params.add(new Boolean(includeChildren));
	}
	
	/**
	 * initialize the action to set horizontal or not property
	 * @param table The focus table 
	 * @param horizontal the horizontal property to set
	 */
	public void prepareToSetHorizontal(Object table, boolean horizontal)
	{
		prepareToEdit(EDIT_TABLE_SET_HORIZONTAL, table);
		params = new LinkedList();
		params.add(new Boolean(horizontal));
		params.add(this.table.horizontal.getValue());
	}
	
	/**
	 * initialize the action to set row  height
	 * @param table The focus table 
	 * @param rowIndex the row to set
	 * @param height the row height to set
	 */
	public void prepareToSetRowHeight(Object table, int rowIndex, int height)
	{
		prepareToSetRowHeight(table, rowIndex, height, false);
	}
	
	/**
	 * initialize the action to set row height
	 * @param table The focus table 
	 * @param rowIndex the row to set
	 * @param height the row height to set
	 * @param inclueChildren whether the cells of the row are changed too
	 */
	public void prepareToSetRowHeight(Object table, int rowIndex, int height, boolean inclueChildren)
	{
		prepareToEdit(EDIT_TABLE_SET_ROW_HEIGHT, table);
		params = new LinkedList();
		params.add(new Integer(rowIndex));
		params.add(new Integer(height));
		// Index 2 keeps the old height for undo.
		params.add(new Integer(this.table.getRowHeight(rowIndex).getUnit()));
		params.add(new Boolean(inclueChildren));
	}
	
	/**
	 * initialize the action to show column
	 * @param table The focus table 
	 * @param colIndex The column to show
	 */
	public void prepareToShowColumn(Object table, int colIndex)
	{
		prepareToEdit(EDIT_TABLE_SHOW_COLUMN, table);
		params = new LinkedList();
		params.add(new Integer(colIndex));
		params.add(new Boolean(ObjectLogicFactory.getTableLogic().isHiddenColumn(this.table,
				colIndex)));
	}
	
	/**
	 * initialize the action to show columns
	 * @param table The focus table 
	 * @param colIndex The columns to show
	 */
	public void prepareToShowColumn(Object table, int[] colIndex)
	{
		prepareToEdit(EDIT_TABLE_SHOW_COLUMNS, table);
		params = new LinkedList();
		params.add(colIndex);
	}
	
	/**
	 * initialize the action to unmerge merged cell
	 * @param table The focus table 
	 * @param tableCell the cell to unmerge
	 */
	public void prepareToUnMerge(Object table, Object tableCell)
	{
		prepareToEdit(EDIT_TABLE_UNMERGE, table);
		params = new LinkedList();
		this.table = (JetRptNewTable)table;
		int[] cellObjIndex = new int[]{((JetRptTableCell)tableCell).getXIndex(), ((JetRptTableCell)tableCell).getYIndex()};
		params.add(cellObjIndex);
	}
	
	/**
	 * initialize the action to change row status for inline object
	 * @param table The focus table 
	 * @param rows the row to change
	 */
	public void prepareToChangeInlinePanelStatus(Object table, Object[] rows)
	{
		prepareToEdit(EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS, table);
		params = new LinkedList();
		Vector rowPos = new Vector();
		for (int i=0; i<rows.length; i++)
		{
			rowPos.add(checkPos(this.root, (JetRptTableRowObject)rows[i]));
		}
		params.add(rowPos);
	}
	
	/**
	 * initialize the action to change table group header to vertical
	 * @param table The focus table 
	 * @param rows the row to change
	 */
	public void prepareToChangeTableGHToVertical(Object table, Object[] rows)
	{
		prepareToEdit(EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL, table);
		params = new LinkedList();
		Vector rowPos = new Vector();
		for (int i=0; i<rows.length; i++)
		{
			rowPos.add(checkPos(this.root, (JetRptTableRowObject)rows[i]));
		}
		params.add(rowPos);
	}
	
	/**
	 * initialize the action to change table group column to horizontal
	 * @param table The focus table 
	 * @param columns the column to change
	 */
	public void prepareToChangeTableGCToHorizontal(Object table, Object[] columns)
	{
		prepareToEdit(EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL, table);
		params = new LinkedList();
		Vector columnPos = new Vector();
		for (int i=0; i<columns.length; i++)
		{
			columnPos.add(checkPos(this.root, (JetRptTableColumn)columns[i]));
		}
		params.add(columnPos);
	}

	
	/**
	 * initialize the action to format group definition
	 * @param table The focus table 
	 * @param info The table info
	 */
	public void prepareToFormatGroup(Object table, TableInfo info){
		prepareToEdit(EDIT_TABLE_FORMAT_GROUP, table);
		
		Vector children  = info.getChildren();
		// Unmatched groups are replaced by their children inside this list during the loop, so its
		// size is read again on every pass.
		for (int i = 0; children != null && i < children.size(); i++){
			Object o = children.get(i);
			if (o instanceof GroupInfo)
				removeUnmatchGroupInfo(info, (GroupInfo)o);
		}
		
		params = new LinkedList();
		params.add(info);
	}
	
	/**
	 * initialize the action to format 
	 * @param table The focus table 
	 * @param info The table info
	 */
	public void prepareToFormat(Object table, TableInfo info)
	{
		prepareToEdit(EDIT_TABLE_FORMAT, table);
		
		// remove unmatched informations
		preProcessTableInfo(info);

		params = new LinkedList();
		params.add(info);
	}
	
	private void preProcessTableInfo(TableInfo info){
		// remove unmatched fields
		DetailInfo detail = getDetailInfo(info);
		if (detail != null){
			Vector fields = detail.getDisplayInfos();
			if (fields != null){
				// Walks backwards so removing an entry does not shift the ones still to check.
				for (int i = fields.size() - 1; i >= 0; i--){
					DisplayFieldInfo field = (DisplayFieldInfo)fields.get(i);
					if (!field.isDataMatch())
						detail.removeDisplayInfo(field);
				}
			}
		}
		
		// remove unmatched groups
		Vector children  = info.getChildren();
		// The list can change during the loop, as in prepareToFormatGroup.
		for (int i = 0; children != null && i < children.size(); i++){
			Object o = children.get(i);
			if (o instanceof GroupInfo)
				removeUnmatchGroupInfo(info, (GroupInfo)o);
		}	
	}
	
	private DetailInfo getDetailInfo(Object info)
	{
		Vector children = null;
		if (info instanceof TableInfo)
			children = ((TableInfo)info).getChildren();
		else if (info instanceof GroupInfo)
			children = ((GroupInfo)info).getChildren();
			
		// Depth-first: returns the first DetailInfo child. If a GroupInfo comes first, returns
		// whatever that group yields, even null, without checking later siblings.
		for (int i = 0; children != null && i < children.size(); i++){
			Object o = children.get(i);
			if (o instanceof DetailInfo)
				return (DetailInfo)o;
			else if (o instanceof GroupInfo)
				return getDetailInfo((GroupInfo)o);
		}
		return null;	
	}
	
	private void removeUnmatchGroupInfo(TableInfo tableInfo, GroupInfo info){
		// An unmatched group is replaced by its children in its parent. A matched group with
		// action status 2 gets the default format of its group field. Both cases then recurse into
		// the remaining groups.
		Object parent = info.getParent();
		Vector children = null;
		if (!info.isDataMatch()){
			children = info.getChildren();
			
			if (parent instanceof GroupInfo){
				for (int i = 0; children != null && i < children.size(); i++)
					((GroupInfo)parent).addChild(children.get(i));
				((GroupInfo)parent).removeChild(info);					
				// After the replacement, the loop below walks the parent's children, so promoted
				// children are checked as well.
				children = ((GroupInfo)parent).getChildren();
			}
			else if (parent instanceof TableInfo){
				for (int i = 0; children != null && i < children.size(); i++)
					((TableInfo)parent).addChild(children.get(i));
				((TableInfo)parent).removeChild(info);
				children = ((TableInfo)parent).getChildren();
			}
		}
		else{
			// The resource for the default format is looked up by name for data resource type 0,
			// otherwise through the business logic node of the group field.
			if (info.getActionStatus() == 2){
				DataSet dataset = tableInfo.getDataSet();
				JetUResourceEntity en = null;
				if (dataset.getDataResourceType() == 0){
					en = ObjectLogicFactory.getDataSetLogic().getResourceByName((JetRptDataSet)dataset
										, info.getGroupFieldName());
				}
				else{
					IReport rpt = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
					Scope scope = new Scope(rpt, dataset);
					BLNode element = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getBLNodeByBLQualifyName(scope, info.getGroupFieldInfo().getBLName());
					if (element instanceof DataElementInfo){
						en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(), 
								rpt, dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(),
								dataset.getDataResourceType(), (DataElementInfo)element);
					}
				}
				info.getGroupFieldInfo().setProperty("Format", 
						ObjectLogicFactory.getDataSetLogic().getDefaultFormat(en, null));
			}
			
			children = info.getChildren();		
		}
		
		for (int i = 0; children != null && i < children.size(); i++){
			Object o = children.get(i);
			if (o instanceof GroupInfo)
				removeUnmatchGroupInfo(tableInfo, (GroupInfo)o);
		}		
	}
	
	public void prepareToDrillGroup(Object table, Object group, String toFieldName, String toBLName){
		prepareToEdit(EDIT_TABLE_DRILL_GROUP, table);
		
		params = new LinkedList();
		params.add(checkPos(this.root, (JetRptTableGroup)group));
		params.add(toFieldName);
		params.add(toBLName);
		// Indices 3 and 4 keep the current group-by and business logic column, which undo drills
		// back to.
		params.add(((JetRptTableGroup)group).groupBy.toUnitString());
		params.add(((JetRptTableGroup)group).blColumnName.toUnitString());
		Vector groupNames = new Vector();
		// if the previous group header is changed when drill group, the motified group names should be backuped either.
		JetRptObject f = ObjectLogicFactory.getTableLogic().getGroupName((JetRptTableGroup)group);
		if ( f != null)
			groupNames.add(f);
		
		Hashtable groupNamePropsMap = new Hashtable();
		for(int i=0; i<groupNames.size(); i++)
		{
			JetRptObject obj = (JetRptObject)groupNames.elementAt(i);
			// Property snapshots are keyed by position, so undo finds the objects again.
			groupNamePropsMap.put(checkPos(this.root, obj), getProperties(obj));
		}
		
		JetRptTextField gctitle = getGCTitleField((JetRptNewTable)table, (JetRptTableGroup)group);
		if (gctitle != null)
			groupNamePropsMap.put(checkPos(this.root, gctitle), getProperties(gctitle));
		// Index 5: snapshots of the group name and the group column title, restored after drilling
		// back.
		params.add(groupNamePropsMap);
	}
	
	private JetRptTextField getGCTitleField(JetRptNewTable table, JetRptTableGroup group){
		Vector<JetRptTableColumn> gcs = table.getTableGroupColumns(group);
		if (gcs.size() <= 0)
			return null;
		JetRptTableHeader th = table.getTableHeader();
		// The title is the text field in the table header cell of the group's first group column.
		JetRptTableCell cell = ObjectLogicFactory.getTableLogic().getTableCell(table, table.getRowIndex(th), table.getColumnIndex(gcs.elementAt(0)));
		Vector objs = null;
		if (cell != null)
			objs = ObjectLogicFactory.getTableLogic().getObjectTemplate(cell);
		for (int ii = 0; objs != null && ii < objs.size(); ii++){
			Object o = objs.get(ii);
			if (o instanceof JetRptTextField)
				return (JetRptTextField)o;
		}
		
		return null;		
	}
	
	private Hashtable getProperties(JetRptObject o){
		Hashtable props = new Hashtable();
		Hashtable oldProps = o.getProperties();
		Enumeration keys = oldProps.keys();
		while ( keys.hasMoreElements()){
			String name = (String)keys.nextElement();
			JetProperty p = (JetProperty)oldProps.get(name);
			// Properties without a unit string are not saved.
			if ( p.toUnitString() != null)
				props.put(name, p.toUnitString());
		}
		return props;
	}
	
	public void prepareToConvertGCToDC(Object table, JetRptTableGroupColumn column, boolean isStudio){
		prepareToEdit(EDIT_TABLE_CONVERT_GC_TO_DC, table);
		
		params = new LinkedList();
		params.add(checkPos(this.root, column));
		params.add(Boolean.valueOf(isStudio));
	}
	
	public void prepareToConvertDCToGC(Object table, JetRptTableDetailColumn column, int gpNameLocation, boolean isStudio){
		prepareToEdit(EDIT_TABLE_CONVERT_DC_TO_GC, table);
		
		params = new LinkedList();
		params.add(checkPos(this.root, column));
		params.add(new Integer(gpNameLocation));
		params.add(Boolean.valueOf(isStudio));
	}
	
	public void prepareToAggragateOnDC(Object table, int columIndex, Object field){
		prepareToEdit(EDIT_TABLE_AGGRAGATE_ON_DC, table);
		
		params = new LinkedList();
		params.add(Integer.valueOf(columIndex));
		params.add(field);
	}

	/**
	 * do atominc action according to the action type
	 * @return the table
	 */
	protected Object doAtomicAction()
	{
		// Type 1 creates and type 4 edits. Only edits become undoable.
		switch (actionType)
		{
			case 1:
				create();
				break;
				
			case 4:
				edit();
				isUndoable = true;
				break;
		}
		return table;
	}
	
	/**
	 * create a new table based on the parameters
	 */
	public void create()
	{
		// params holds either one TableInfo or column count, width, height and the horizontal
		// flag.
		if (params.get(0) instanceof TableInfo)
		{
			TableInfo info = (TableInfo)params.get(0);
			table = ObjectLogicFactory.getTableLogic().createTable(info);
		}
		else
			table = ObjectLogicFactory.getTableLogic().createTable(((Integer)params.get(0)).intValue(), 
							((Integer)params.get(1)).intValue(), ((Integer)params.get(2)).intValue(), 
							((Boolean)params.get(3)).booleanValue());
		if (compTitle != null)
		{
			// The title field is attached both ways: set on the table and pointed back to it.
			JetRptTitleTextField field = (JetRptTitleTextField)ObjectLogicFactory.getSimpleComponentLogic().createField(compTitle);
			table.setTitleObject(field);
			field.setBelongTo(table);
		}
	}
	
	/**
	 * get the created table
	 * @return the created table
	 */
	public Object getCreation()
	{
		return table;
	}
	
	/**
	 * do atominc edit action according to the edit type
	 */
	public void edit()
	{
		switch (editType)
		{
			case EDIT_TABLE_ADD_GROUP:
				addGroup();
				break;
				
			case EDIT_TABLE_HIDE_COLUMN:
				hideColumn();
				break;
				
			case EDIT_TABLE_INSERT_COLUMN:
				insertClm();
				break;
				
			case EDIT_TABLE_INSERT_COLUMN_WITH_DATA:
				insertClmWithData();
				break;
				
			case EDIT_TABLE_INSERT_GROUP:
				insertGroup();
				break;
				
			case EDIT_TABLE_INSERT_ROW:
				insertRow();
				break;
				
			case EDIT_TABLE_MERGE_CELLS:
				mergeCells();
				break;
				
			case EDIT_TABLE_MOVE_COLUMN:
				moveColumn();
				break;
			
			case EDIT_TABLE_MOVE_COLUMNS:
				moveColumns();
				break;
				
			case EDIT_TABLE_PIVOT_COLUMN:
				pivotColumn();
				break;
				
			case EDIT_TABLE_PIVOT_GROUP:
				pivotGroup();
				break;
				
			case EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL:
				changeGHToVertical();
				break;
			
			case EDIT_TABLE_REMOVE_COLUMN:
				removeColumn();
				break;
				
			case EDIT_TABLE_REMOVE_GROUP:
				removeGroup();
				break;
				
			case EDIT_TABLE_REMOVE_ROW:
				removeRow();
				break;
				
			case EDIT_TABLE_SET_BORDER_WIDTH:
				setBorderWidth();
				break;
				
			case EDIT_TABLE_SET_COLUMN_WIDTH:
				setColumnWidth();
				break;
				
			case EDIT_TABLE_SET_HORIZONTAL:
				setHorizontal();
				break;
				
			case EDIT_TABLE_SET_ROW_HEIGHT:
				setRowHeight();
				break;
				
			case EDIT_TABLE_SHOW_COLUMN:
				showColumn();
				break;
				
			case EDIT_TABLE_UNMERGE:
				unMerge();
				break;
				
			case EDIT_TABLE_FORMAT:
				format();
				break;
				
			case EDIT_TABLE_FORMAT_GROUP:
				formatGroup();
				break;
				
			case EDIT_TABLE_DRILL_GROUP:
				drillGroup();
				break;
				
			case EDIT_TABLE_HIDE_COLUMNS:
				hideColumns();
				break;
				
			case EDIT_TABLE_SHOW_COLUMNS:
				showColumns();
				break;
				
			case EDIT_TABLE_REMOVE_INLINE_PANEL:
				removeInlinePanel();
				break;
			
			case EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS:
				changeInlineRowStatus();
				break;
				
			case EDIT_TABLE_INSERT_INLINE_PANEL:
				insertInlineRow();
				break;
				
			case EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL:
				changeGCToHorizontal();
				break;
				
			case EDIT_TABLE_CONVERT_DC_TO_GC:
				convertDCToGC();
				break;
				
			case EDIT_TABLE_CONVERT_GC_TO_DC:
				convertGCToDC();
				break;	
				
			case EDIT_TABLE_MOVE_GROUP:
				moveGroup();
				break;		
				
			case EDIT_TABLE_AGGRAGATE_ON_DC:
				aggragateOnDC();
				break;	
		}
		refreshActionResultInfo(editType);
	}
	
	/**
	 * prepare the atomic action for undo
	 * @return the table
	 */
	public Object undo()
	{
		switch(actionType)
		{
			case 4:
				switch (editType)
				{
					case EDIT_TABLE_ADD_GROUP:
						undoAddGroup();
						break;
						
					case EDIT_TABLE_HIDE_COLUMN:
						undoHideColumn();
						break;
						
					case EDIT_TABLE_INSERT_COLUMN:
						undoInsertClm();
						break;
						
					case EDIT_TABLE_INSERT_COLUMN_WITH_DATA:
						undoInsertClmWithData();
						break;
						
					case EDIT_TABLE_INSERT_GROUP:
						undoInsertGroup();
						break;
						
					case EDIT_TABLE_INSERT_ROW:
						undoInsertRow();
						break;
						
					case EDIT_TABLE_MERGE_CELLS:
						undoMergeCells();
						break;
						
					case EDIT_TABLE_MOVE_COLUMN:
						undoMoveColumn();
						break;
						
					case EDIT_TABLE_MOVE_COLUMNS:
						undoMoveColumns();
						break;
						
					case EDIT_TABLE_PIVOT_COLUMN:
						undoPivotColumn();
						break;
						
					case EDIT_TABLE_PIVOT_GROUP:
						undoPivotGroup();
						break;
						
					case EDIT_TABLE_REMOVE_COLUMN:
						undoRemoveColumn();
						break;
						
					case EDIT_TABLE_REMOVE_GROUP:
						undoRemoveGroup();
						break;
						
					case EDIT_TABLE_REMOVE_ROW:
						undoRemoveRow();
						break;
						
					case EDIT_TABLE_SET_BORDER_WIDTH:
						undoSetBorderWidth();
						break;
						
					case EDIT_TABLE_SET_COLUMN_WIDTH:
						undoSetColumnWidth();
						break;
						
					case EDIT_TABLE_SET_HORIZONTAL:
						undoSetHorizontal();
						break;
						
					case EDIT_TABLE_SET_ROW_HEIGHT:
						undoSetRowHeight();
						break;
						
					case EDIT_TABLE_SHOW_COLUMN:
						undoShowColumn();
						break;
						
					case EDIT_TABLE_UNMERGE:
						undoUnMerge();
						break;
						
					case EDIT_TABLE_FORMAT:
						undoFormat();
						break;
						
					case EDIT_TABLE_FORMAT_GROUP:
						undoFormatGroup();
						break;
						
					case EDIT_TABLE_DRILL_GROUP:
						undoDrillGroup();
						break;
						
					case EDIT_TABLE_HIDE_COLUMNS:
						undoHideColumns();
						break;
						
					case EDIT_TABLE_SHOW_COLUMNS:
						undoShowColumns();
						break;
						
					case EDIT_TABLE_REMOVE_INLINE_PANEL:
						undoRemoveInlinePanel();
						break;
						
					case EDIT_TABLE_CHANGE_INLINE_PANEL_STATUS:
						undoChangeInlineRowStatus();
						break;
						
					case EDIT_TABLE_INSERT_INLINE_PANEL:
						undoInsertInlineRow();
						break;
						
					case EDIT_TABLE_CHANGE_GROUP_HEADER_VERTICAL:
						undoChangeGHToVertical();
						break;
						
					case EDIT_TABLE_CHANGE_GROUP_COLUMN_HORIZONTAL:
						undoChangeGCToHorizontal();
						break;
						
					case EDIT_TABLE_CONVERT_DC_TO_GC:
						undoConvertDCToGC();
						break;	
						
					case EDIT_TABLE_CONVERT_GC_TO_DC:
						undoConvertGCToDC();
						break;			
						
					case EDIT_TABLE_MOVE_GROUP:
						undoMoveGroup();
						break;		
						
					case EDIT_TABLE_AGGRAGATE_ON_DC:
						undoAggragateOnDC();
						break;	
				}
				break;
		}
		
		refreshActionResultInfo(editType);
		// After undo only redo is allowed. Redo runs edit() again, which appends fresh backup
		// entries.
		isUndoable = false;
		isRedoable = true;
		return table;
	}
	
	/**
	 * preprare the atomic action for redo
	 * @return the table
	 */
	public Object redo()
	{
		switch(actionType)
		{
			case 4:
				edit();
				break;
		}
		isUndoable = true;
		isRedoable = false;
		return table;
	}
	
	/**
	 * generate a converse atomic action for the action
	 * @return always null
	 */
	public AtomicAction getConverse() { return null; }
	
	/**
	 * is this atomic action really undoable 
	 */
	public boolean isUndoable() { return isUndoable; }
	
	/**
	 * is this atomic action really redoable
	 */
	public boolean isRedoable() { return isRedoable; }
	
	/**
	 * add a group to table for edit
	 */
	private void addGroup()
	{
		JetRptObject group = (JetRptObject)getObjAtPos(root,
				(int[])params.get(0));
		JetRptTableGroup newgroup = null;
		// The field name at index 2 is passed before the business logic name at index 1.
		newgroup = ObjectLogicFactory.getTableLogic().addGroup(group,
				((String)params.get(2)), ((String)params.get(1)), ((Boolean)params.get(3)).booleanValue());
		
		// Index 5, read by undoAddGroup to find the group to remove.
		params.add(checkPos(this.root, newgroup));
		
		JetRptNewTable table = ObjectLogicFactory.getTableLogic().getTable(group);
		if (table != null){
			Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(table, ((Integer)params.get(4)).intValue());
		    Hashtable savedProps = new Hashtable(0);
			saveStyleProperties(savedProps, props);
	    	// Index 6, restored by undoAddGroup before the group is removed.
	    	params.add(savedProps);
			// set default props for the active table.
	    	ObjectLogicFactory.getViewLogic().setProperties(this.table, props, true);
		}		
		Vector secs = newgroup.getChildren() == null ? new Vector() : newgroup.getChildren();
		Vector objects = new Vector(0);
		for (int i=0;i<secs.size();i++){
			Object o = secs.elementAt(i);
			if (o instanceof JetRptTableGroupHeader || o instanceof JetRptTableGroupFooter)
				objects.add(o);
		}
		applyStyle(objects);
	}
	

	/**
	 * undo the addGroup
	 */
	private void undoAddGroup()
	{
		// addGroup appended the new group's position at index 5 and the saved indent properties at
		// index 6. Both are removed, highest index first, so a redo can append them again at the
		// same indices.
		undoSetProperties((Hashtable)params.get(6));
		JetRptTableGroup group = (JetRptTableGroup)getObjAtPos(root,
				(int[])params.get(5));
		ObjectLogicFactory.getTableLogic().removeGroup(group);
		params.remove(6);
		params.remove(5);
	}
	
	private void drillGroup(){
		JetRptTableGroup g = (JetRptTableGroup)getObjAtPos(root,
				(int[])params.get(0));
		ObjectLogicFactory.getTableLogic().drillTo(g, (String)params.get(1), (String)params.get(2));
	}
	
	private void undoDrillGroup(){
		JetRptTableGroup g = (JetRptTableGroup)getObjAtPos(root,
				(int[])params.get(0));
		ObjectLogicFactory.getTableLogic().drillTo(g, (String)params.get(3), (String)params.get(4));
		Hashtable groupNamePropsMap = (Hashtable)params.get(5);
		Enumeration keys = groupNamePropsMap.keys();
		while ( keys.hasMoreElements() ){
			// Drills back to the saved field first, then rewrites each saved property string on
			// the object at that position.
			int[] key = (int[])keys.nextElement();
			JetObject o = getObjAtPos(root, key);
			Hashtable props = (Hashtable)groupNamePropsMap.get(key);
			Enumeration pKeys = props.keys();
			while (pKeys.hasMoreElements()){
				String pName = (String)pKeys.nextElement();
				o.nameToProperty(pName).setUnitValue((String)props.get(pName));
			}
		}
	}
	
	private void formatGroup()
	{
		// prepare the information to be saved
		backupTable();
		TableInfo info = (TableInfo)params.get(0);
		ObjectLogicFactory.getTableLogic().formatGroup(this.table, info);

		Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(this.table, info);
		ObjectLogicFactory.getViewLogic().setProperties(this.table, props, true);
	}
	
	/**
	 * undo the format operation
	 */
	private void undoFormatGroup()
	{
		// The TableInfo sits at index 0, so backupTable's entries are at 1 to 3.
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		removeTempParams(3);
	}
	
	private void removeTempParams(int length){
		// Removes from the end, which is where backupTable appended its three entries.
		for ( int i=0; i < length; i++)
			params.remove(params.size() - 1);
	}
	
	/**
	 * do format operation within the selected cell
	 */
	private void format()
	{
		// prepare the information to be saved
		backupTable();
		TableInfo info = (TableInfo)params.get(0);
		ObjectLogicFactory.getTableLogic().format(this.table, info);

		Hashtable savedProps = new Hashtable();
		Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(this.table, info);
		saveStyleProperties(savedProps, props);
		ObjectLogicFactory.getViewLogic().setProperties(this.table, props, true);
		Hashtable tprops = new Hashtable(0);
		// If the style cannot be read, the error is traced and no table style properties are
		// applied. The indent properties above stay set.
		try {
			IReport rpt = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(this.table);
			tprops = getStyleProps(rpt, this.table, info.getStyle(),
					info.isStyleInherit(), false);

		}catch (JCSSException e){
			JRLog.trace(6, e);
		}
		saveStyleProperties(savedProps, tprops);
		ObjectLogicFactory.getViewLogic().setProperties(this.table, tprops, true);
		params.add(savedProps);
	}
	

	private void saveProperties(Hashtable styleProps, JetProperty p){
		JetObject owner = p.getParent();
		Hashtable tprops = (Hashtable)styleProps.get(owner);
		if (tprops == null){
			tprops = new Hashtable(0);
			// The result maps an owner position to a table from each property to its old unit
			// string.
			styleProps.put(checkPos(this.root, (JetRptObject)owner), tprops);
		}
		tprops.put(p, p.toUnitString());	
	}	
	
	private void saveStyleProperties(Hashtable styleProps, Hashtable props){
	    Enumeration en = props.keys();
	    while(en.hasMoreElements()){
	    	JetProperty p = (JetProperty)en.nextElement();
	    	saveProperties(styleProps, p);
	    }		
	}
	
	private void undoSetProperties(Hashtable savedProps){
		// Each entry maps an owner position to its properties and old values, which are applied
		// through the view logic.
		Enumeration en = savedProps.keys();
		while (en.hasMoreElements()){
			int[] key = (int[])en.nextElement();
			Hashtable props = (Hashtable)savedProps.get(key);
			if (this.root != null){
				JetObject obj = getObjAtPos(this.root, key);
				Hashtable resolved = new Hashtable();
		    	Enumeration keys = props.keys();
		    	while(keys.hasMoreElements()){
		    	  	JetProperty p = (JetProperty)keys.nextElement();
		    	  	Object value = props.get(p);
		    	  	p = obj.nameToProperty(p.getName());
		    	  	resolved.put(p, value);
		    	}
		    	props = resolved;
			}
			ObjectLogicFactory.getViewLogic().setProperties(this.table, props, true);
		}		
	}
	
	
	/**
	 * undo the format opreation
	 */
	private void undoFormat()
	{
		// Indices 1 to 3 come from backupTable and index 4 from format(). Removing from the
		// highest index down keeps the lower indices in place while removing.
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		params.remove(4);
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}
	
	/**
	 * hide the table column for edit
	 */
	private void hideColumn()
	{
		ObjectLogicFactory.getTableLogic().hideColumn(this.table,
				((Integer)params.get(0)).intValue());
	}
	
	/**
	 * undo the hideClm opreation
	 */
	private void undoHideColumn()
	{
		// The column was already hidden before the action, so there is nothing to undo.
		if (!((Boolean)params.get(1)).booleanValue())
			ObjectLogicFactory.getTableLogic().showColumn(this.table,
					((Integer)params.get(0)).intValue());
	}
	
	
	/**
	 * hide the table columns for edit
	 */
	private void hideColumns()
	{
		ObjectLogicFactory.getTableLogic().hideColumns(this.table,
				(int[])params.get(0));
	}
	
	/**
	 * undo the hideClm opreation
	 */
	private void undoHideColumns()
	{
		ObjectLogicFactory.getTableLogic().showColumns(this.table,
				(int[])params.get(0));
	}
	
	
	/**
	 * insert a table column for edit
	 */
	private void insertClm()
	{
		TableColumnParamsInfo info = (TableColumnParamsInfo)params.get(0);
		int clmWidth = info.getColumnwidth();
		if (clmWidth <= 0)
			 clmWidth = table.getDefaultColumnWidth();
		
		boolean before = info.getDirection() == 99 || info.getDirection() == 97 ?
						true : false;
		insertClm(info.getRefColumnIndex(), before, clmWidth, info.getColumnType());
	}
	
	/**
	 * insert a table column
	 * @param clmIndex insert column reference index
	 * @param before insert before or after the reference index
	 * @param columnWidth insert column's width
	 * @param clmType insert column's type
	 */
	private void insertClm(int clmIndex, boolean before, int columnWidth, int clmType)
	{
		if (columnWidth > 0)
			ObjectLogicFactory.getTableLogic().insertColumn(this.table, 
					clmIndex, before, columnWidth, clmType, null, false);
		else
			ObjectLogicFactory.getTableLogic().insertColumn(this.table, 
					clmIndex, before, table.getDefaultColumnWidth(), clmType, null, false);
		// Index of the inserted column, by the same rule undoInsertClm uses to remove it.
		int clmId = before ? clmIndex : clmIndex+1;
		if (clmIndex == -1)
			clmId = table.getColumNum()-1;
		Vector cells = table.getTableCells(table.getTableColumn(clmId));
		// Only cells spanning exactly one column are styled. Merged cells that reach into the new
		// column keep their style.
		for (int j=cells.size()-1;j>=0;j--){
			if (((JetRptTableCell)cells.elementAt(j)).getColNum() != 1)
				cells.remove(j);
		}
		applyStyle(cells);
	}
	
	/**
	 * undo the insertClm opreation
	 */
	private void undoInsertClm()
	{
		TableColumnParamsInfo info = (TableColumnParamsInfo)params.get(0);
		boolean before = info.getDirection() == 99 || info.getDirection() == 97 ?
				true : false;
		// The new column is at the reference index when inserted before, otherwise one to its
		// right. Example: reference 2, after, gives 3. A reference of -1 means the column went to
		// the end, so the last column is removed.
		int clmIndex = before ? info.getRefColumnIndex() : info.getRefColumnIndex()+1;
		if (info.getRefColumnIndex() == -1)
			clmIndex = table.getColumNum()-1;		
		undoInsertClm(clmIndex);
	}
	
	/**
	 * undo a inserted new column
	 */
	private void undoInsertClm(int clmIndex)
	{
		ObjectLogicFactory.getTableLogic().removeColumn(this.table, clmIndex);
	}
	
	/**
	 * insert a column with data for edit
	 */
	private void insertClmWithData()
	{
		TableColumnParamsInfo info = (TableColumnParamsInfo)params.get(0);
		int clmWidth = info.getColumnwidth();
		if (clmWidth <= 0)
			 clmWidth = table.getDefaultColumnWidth();
		boolean before = info.getDirection() == 99 || info.getDirection() == 97 ?
						true : false;
		insertClmWithData(info.getRefColumnIndex(), before, clmWidth,
				(JetObject)info.getField(), (JetObject)info.getLabel(), info.getColumnType(), info.getGcGroup());
	}
	
	/**
	 * insert a new column with data
	 */
	private void insertClmWithData(int clmIndex, boolean before, int columnWidth, JetObject field,
			JetObject title, int columnType, JetRptTableGroup group)
	{
		// The bound name comes from the business logic column name, falling back to the column
		// name. Parameter fields use the parameter name. Any other object forces type 3, which has
		// no bound data name.
		int type = columnType;
		String dataName = "";
		if (field instanceof JetRptDBField) {
			dataName = ((JetRptDBField)field).blColumnName.get();
			if (dataName == null || dataName.trim().length() == 0)
				dataName =  ((JetRptDBField)field).columnName.get();
		}
		else if (field instanceof JetRptParameterField) {
			dataName = ((JetRptParameterField)field).param.get();
		}
		else{
			type = 3;
		}
		Object bindData = dataName;
		// Type 0 binds the group column's group instead of a data name.
		if (type == 0)
			bindData = group;
		if (columnWidth > 0)
			ObjectLogicFactory.getTableLogic().insertColumn(this.table, 
					clmIndex, before, columnWidth, type, bindData, false);
		else
			ObjectLogicFactory.getTableLogic().insertColumn(this.table, 
					clmIndex, before, table.getDefaultColumnWidth(), type, bindData, false);
		int clmId = before ? clmIndex : clmIndex+1;
		// A reference index of -1 places the column last.
		if (clmIndex == -1)
			clmId = table.getColumNum()-1;
		Hashtable<int[], Hashtable<String, String>> savedProps = new Hashtable<int[], Hashtable<String, String>>();
		Vector fields = new Vector();
		switch (type){
			case 1:
				fields.addAll(processDetailFields(clmId, field, title, true, savedProps));
				break;
			case 2:
				fields.addAll(processSummaryFields(clmId, field, title, savedProps, true));
				break;
			case 0:
				break;
			case 3:
                fields.addAll(processDetailFields(clmId, field, title, false, savedProps));
				break;
			// Types other than 0 to 3 return here without appending the saved properties and field
			// positions.
			default:
				return;
		}
		// Index 1: properties changed while inserting the fields, restored by
		// undoInsertClmWithData.
		params.add(savedProps);
		Vector fldPos = new Vector();
		for (int i = 0; i < fields.size(); i++)
			fldPos.add(checkPos(this.root, (JetRptObject)fields.elementAt(i)));
		// Index 2: positions of every field added, in insertion order.
		params.add(fldPos);	
		
		Vector cells = ObjectLogicFactory.getTableLogic().getTableCells((table.getTableColumn(clmId)));
		applyStyle(cells);
	}
	
	
	private Vector processSummaryFields(int clmId, JetObject field, JetObject title,
			Hashtable savedProps, boolean resetPosition){
		if (field instanceof JetRptDBField){
			String clmName = ((JetRptDBField)field).columnName.get();
			String blName = ((JetRptDBField)field).blColumnName.get();
			if (blName == null || blName.trim().length() == 0){
				DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(table);
				Object o = dataset.getResourceByName(clmName);
				if (o instanceof JetUSummary){	
					String byFld = ((JetUSummary)o).getGroupByFld();
					String specFunc = ((JetUSummary)o).getSpecFunc();
					return insertSummaryFields(clmId, field, title, byFld, specFunc, 
							savedProps, ReportTools.isUseDynamicSummary((JetUSummary)o), resetPosition);
				}
				else if (o instanceof JetUFormula){
					int type = ReportTools.getFormulaType(dataset.getCurrentUniverse(), dataset.getDataSourceName(), (JetUFormula)o);		
					if (type == 103){
						Object[] values = getByFldForGroupFml((JetUFormula)o);
						if (values == null)
							return new Vector();
						String byFld = (String)values[0];
						boolean useDynamicFml = ((Boolean)values[1]).booleanValue();
						if (byFld == null)
							return new Vector();
						return insertSummaryFields(clmId, field, title, byFld, null, savedProps, useDynamicFml, resetPosition);
					}
					return new Vector();
				}
				else{
					return processDetailFields(clmId, field, title, false, savedProps);
				}
			}
			else{
				return insertSummaryFields(clmId, field, title, null, null, savedProps, false, resetPosition);
			}
		}
		else{
			return processDetailFields(clmId, field, title, false, savedProps);
		}
	}
	
	
	/**
	 * get the "by field" the inserted summary field reference .
	 * The return 2 element array is with type : [0=String byFld, 1=boolean isDynamicGroup],
	 * the byFld is the relative group field name.The return four result type and corresponding value can be list 
	 * as bellow:
	 * 1. the type of result is group by current table, then the by field is empty String.
	 * 2. the inserted summary field will reference a static group header.Then by field is  the group field name.
	 * 3. the inserted summary field is a dynamic group header. Then by field is the dynamic group level.
	 * 4. the return is null means the inserted summary field can not reference any of the group.
	 * @param o the group formula
	 * @return the 2 element array, or null
	 * */
	private Object[] getByFldForGroupFml(JetUFormula o){ 
		// Returns [byField, isDynamic] or null. Example: with table groups A, B and C, group-by
		// entries "A" and "C" give ["C", false], because the deepest matching group wins.
		Object[] ret = new Object[2];
		Vector<String> byflds = o.getGroupByVector();
		Vector<JetRptGroupPanel> panels = table.getGroupPanels();
		Vector groupFldNames = new Vector<String>();
		for (JetRptGroupPanel gp : panels){
			groupFldNames.add(gp.groupBy.get().toUpperCase());
		}
		
		boolean staticValid = true;
		String byFld = null;
		int byFldIndex = -1;
		boolean isDynamic = false;
		int level = 0;
		for (String s : byflds){
			int l = 0;
			
			try{
				l = Integer.parseInt(s);
			}catch (NumberFormatException e){
				// groupFldNames holds upper-cased names, so each entry is upper-cased before the
				// lookup. Any non-numeric entry that is not a table group
				// makes the result null.
				if (staticValid && groupFldNames.contains(s.toUpperCase())){
					int index = groupFldNames.indexOf(s.toUpperCase());
					if (index > byFldIndex){
						byFldIndex = index;
						byFld = s;
					}
				}
				else{
					staticValid = false;
				}
				continue;
			}
			
			if (!isDynamic)
				isDynamic = true;
			// level starts at 0, so only negative numbers lower it and the smallest one is kept.
			// Example: "-1", "-3" and "2" give level -3.
			if (l < level)
				level = l;
		}
		
		// When any numeric entry is present, static names that matched are ignored. A static name
		// that did not match still makes the result null.
		if ( isDynamic ){
			if (!staticValid)
				return null;
			ret[0] = String.valueOf(level);
			ret[1] = Boolean.valueOf(true);
		}
		else{
			if (!staticValid)
				return null;
			ret[0] = byFld;
			ret[1] = Boolean.valueOf(false);			
		}	
		
		return ret;
	}
	
	/**
	 * insert summary fields into the table
	 * @param clmId the column index doing the parameter insert.
	 * @param field
	 * @param title
	 * @param byField
	 * @param bySpecFun  the slash fun of the need referenced group.
	 * @param savedProps
	 * @param isDynamicSummary 
	 * @param resetPosition if reset the inserted field's position according with the column width
	 * @return the inserted field in a Vector
	 */
	private Vector insertSummaryFields(int clmId, JetObject field, JetObject title,
			String byField, String bySpecFun, Hashtable savedProps, boolean isDynamicSummary, boolean resetPosition){
		// byField can be either: null;   empty String;  dynamic number; static group.	
		Vector ret = new Vector();
		// The title goes into the first table header row, if there is one.
		int num = table.getRowNum();
		int i = 0;
		int rowHId = -1;
		JetRptTableRowObject row = table.getTableRowObj(i);
		while (i < num){
			if (row instanceof JetRptTableHeader){
				rowHId = i;
				break;
			}
			row = table.getTableRowObj(++i);
		}
		if (title != null && rowHId != -1){
			JetObject o = insertField(rowHId, clmId, title, savedProps, false);	
			if (o != null)
				ret.add(o);			
		}
		if ( field == null )
			return ret;
		Vector rows = table.getAllRows();
		Vector children = new Vector();
		children.add(table);
		// A blank byField targets the table itself. Otherwise it targets the group whose group-by
		// and range description match. The walk descends into the first group or table met at each
		// level and stops at the first match, so only that chain of nested groups is searched.
		if ( byField != null ){
			if (!isDynamicSummary){
				// the byField is empty String or JetRptTableGroup
				boolean blankByField = byField.trim().length() == 0;
				i = 0;
				while ( i < children.size() ){
					Object o = children.elementAt(i);
					if (o instanceof JetRptTableGroup){
						// group match;  space match;  add group footer//header;
						if (!blankByField && isStringEquals(byField,((JetRptTableGroup)o).groupBy.get())
								&& isStringEquals(bySpecFun, getSpecFuncStr((JetRptTableGroup)o))){
							Vector<JetObject> fld = insertSummaryFld((JetRptObject)o, clmId, field, rows, savedProps, resetPosition);
							if ( fld != null )
								ret.addAll(fld);
							break;
						}
						children = ((JetRptObject)o).getChildren();
						i = 0;
					}
					else if (o instanceof JetRptNewTable){
						// space match;	add table header//footer;
						if (blankByField){
							Vector<JetObject> fld = insertSummaryFld((JetRptObject)o, clmId, field, rows, savedProps, resetPosition);
							if ( fld != null )
								ret.addAll(fld);
							break;
						}
						children = ((JetRptObject)o).getChildren();
						i = 0;
					}
					else
						i++;
				}
			}
			else{  // dynamic group reference
				// Level 0 is the table and each nested group adds one. A value of -1 skips the
				// table and puts a field into the first group and every group nested below it.
				// Positive values add nothing.
				int bylevel = Integer.parseInt(byField);
				int groupLevel = 0;
				if ( bylevel <= 0){
					bylevel = -bylevel;
					i = 0;
					while ( i < children.size() ){
						Object o = children.elementAt(i);
						if (o instanceof JetRptTableGroup || o instanceof JetRptNewTable){
							if ( groupLevel >= bylevel ){
								// Each insert hands the field object to a cell, so a fresh copy is
								// made first for the next level.
								JetObject dupField = field.deepDupWithName();
								Vector<JetObject> fld = insertSummaryFld((JetRptObject)o, clmId, field, rows, savedProps, resetPosition);
								if ( fld != null )
									ret.addAll(fld);
								field = dupField;
							}
							children = ((JetRptObject)o).getChildren();
							i = 0;
							groupLevel++;
							continue;
						}
						i++;
					}
				}
			}
		}
		else{
			// add field to each group, can be considered as the groupLevel is always 0
			for (i = 0; i < children.size(); i++){
				Object o = children.elementAt(i);
				if (o instanceof JetRptTableGroup || o instanceof JetRptNewTable){
					JetObject dupField = field.deepDupWithName();
					Vector<JetObject> fld = insertSummaryFld((JetRptObject)o, clmId, field, rows, savedProps, resetPosition);
					if ( fld != null )
						ret.addAll(fld);
					children = ((JetRptObject)o).getChildren();
					i = -1;
					field = dupField;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Null and blank strings count as equal. Otherwise comparison ignores case.
	 */
	private boolean isStringEquals(String str1, String str2){
		if ((str1 == null || str1.trim().length() == 0) && (str2 == null || str2.trim().length() == 0))
			return true;
		if (str1 == null || str2 == null)
			return false;
		return str1.equalsIgnoreCase(str2);	
	}
	
	private String getSpecFuncStr(JetRptTableGroup gp){
		SpecialFunction sfunc = gp.getSpecialFunction();
		// Only a group-by-range function has a description here. Other groups give null.
		if (sfunc != null && sfunc instanceof GroupByRange)
			return ((GroupByRange)sfunc).getSimpleDescription();
		return null;
	}
	
	// the summary field is referenced to the group head or group footer
	private Vector<JetObject> insertSummaryFld(JetRptObject group, int clmId, JetObject field, Vector rows, Hashtable savedProps, boolean resetPosition){
		if (!(group instanceof JetRptNewTable) && !(group instanceof JetRptTableGroup))
			return null;
		Vector children = group.getChildren();
		Vector<JetRptTableRowObject> selectHRows = new Vector<JetRptTableRowObject>();	
		Vector<JetRptTableRowObject> selectFRows = new Vector<JetRptTableRowObject>();
		Vector<JetRptTableRowObject> invisibleFRows = new Vector<JetRptTableRowObject>();
		// Children are scanned from last to first. The table footer is always taken, group footers
		// only when visible, and group headers only when visible.
		for (int i=children.size()-1; i>=0; i--){
			Object o = children.elementAt(i);
			if (o instanceof JetRptTableFooter){
				selectFRows.add((JetRptTableRowObject)o);
			}
			else if (o instanceof JetRptTableGroupFooter){
				if (!((JetRptTableRowObject)o).invisible.get())
					selectFRows.add((JetRptTableRowObject)o);
				else
					invisibleFRows.add((JetRptTableRowObject)o);
			}
			else if (o instanceof JetRptTableGroupHeader){
				if (!((JetRptTableRowObject)o).invisible.get())
					selectHRows.add((JetRptTableRowObject)o);
			}
		}
		// With no usable footer, visible headers are used. Failing those, hidden footers are used,
		// so the field still has a row.
		if ( selectFRows.size() == 0 ){
			if ( selectHRows.size() != 0 )
				selectFRows = selectHRows;
			else
				selectFRows = invisibleFRows;
		}
		Vector<JetObject> rst = new Vector<JetObject>();
		if ( selectFRows.size() > 0 ){
			for (int i=0; i<selectFRows.size(); i++){
				JetRptTableRowObject row = selectFRows.elementAt(i);
				// Each selected row gets its own object, so a copy is taken before the current one
				// is placed.
				JetObject dupField = field.deepDupWithName();
				rst.add( insertField(rows.indexOf(row), clmId, field, savedProps, resetPosition) );
				field = dupField;
			}	
		}
		
		return rst;
	}
	
	private JetObject insertField(int rowId, int clmId, JetObject field, Hashtable savedProps, boolean resetPosition){
		JetRptTableCell cell = ObjectLogicFactory.getTableLogic().getTableCell(table, rowId, clmId);
		if (field instanceof JRObjectTemplate){
			if (resetPosition){
				// In a cell spanning several columns, the field is placed at the sum of the
				// visible column widths up to and including clmId, less its own size, and never
				// below 0. A horizontal table uses height and y instead of width and x. Example:
				// visible widths 100, 80 and 120 with clmId 2 and field width 50 give x = 250.
				if ( cell.getColNum() > 1 ){	// the floatable element's position will be changed with itselft's width/height
					int spaceW = 0;
					for (int i=0; i<=clmId; i++){
						JetRptTableColumn c = table.getTableColumn(i);
						if (!c.isInvisible())
							spaceW += c.getWidth().getUnit();
					}
					// to left align the position
					int xy = 0;
					if ( this.table.horizontal.get())
						xy = spaceW - ((JRObjectTemplate)field).height.getUnit();
					else
						xy = spaceW - ((JRObjectTemplate)field).width.getUnit();	
					if ( xy < 0 )
						xy = 0;
					if ( this.table.horizontal.get())
						((JRObjectTemplate)field).y.setUnitValue(xy);
					else
						((JRObjectTemplate)field).x.setUnitValue(xy);	
				}
				else{  //	set the new inserted onfield's position to floatable position, if there is already other fields in the cell
					// A field added to a cell that already holds objects is switched to position
					// value 1.
					Vector objs = ObjectLogicFactory.getTableLogic().getObjectTemplate(cell);
					if (objs.size() > 0)
						((JRObjectTemplate)field).position.set(Integer.valueOf(1));
				}
			}			
			ObjectLogicFactory.getTableLogic().addField(cell, ((JRObjectTemplate)field));
			int osize = ((JRObjectTemplate)field).height.getUnit();
			if ( table.horizontal.get() )
				osize = ((JRObjectTemplate)field).width.getUnit();
			// Only the cell's current height is recorded here, so undo can restore it if the cell
			// grows to fit the field.
			if ( osize > cell.height.getUnit()){
				saveProperties(savedProps, cell.height);			
			}	
		}
		
		// Objects that are not templates are returned without being added to any cell.
		return field;		
	}
	
	
	private Vector processDetailFields(int clmId, JetObject field, JetObject title, boolean checkRow, Hashtable savedProps){
		Vector fields = new Vector();	// the return value
		int num = table.getRowNum();
		int i = 0;
		int rowHId = -1;
		int rowDId = -1;
		JetRptTableRowObject row = table.getTableRowObj(i);
		// Scans down to the first detail row. rowHId ends as the last header above it.
		while (i < num){
			if (row instanceof JetRptTableHeader)
				rowHId = i;
			else if (row instanceof JetRptTableDetail){
				rowDId = i;
				break;
			}
			row = table.getTableRowObj(++i);
		}
		if (title != null && rowHId != -1){
			JetObject o = insertField(rowHId, clmId, title, savedProps, false);
			if (o != null)
				if ( ! fields.contains(o) )
					fields.add(o);
		}
		if (field != null && rowDId != -1){
			JetObject o = insertField(rowDId, clmId, field, savedProps, false);
			if (o != null)
				if ( ! fields.contains(o) )
					fields.add(o);
		}
		// When requested, a hidden detail row is made visible so the new field shows. Its old
		// state is saved for undo.
		if ( checkRow && row.invisible.get() ){
			saveProperties(savedProps, row.invisible);
			row.invisible.set(false);
			ObjectLogicFactory.getViewLogic().setProperty(row, row.invisible);			
		}
		
		return fields;
	}
	
	private void applyStyle(Vector objects){
		String stl = ObjectLogicFactory.getViewLogic().getCSSFileName(table);
		// Inherited styles come from the parent's style list. Otherwise the table's own style list
		// is applied, unless its CSS name is blank or "None*.css". In that case nothing is
		// applied.
		if(ObjectLogicFactory.getViewLogic().isStyleInherit(table))
		{
			Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList(
					(JetRptObject)table.getParent());
			for (int ii=0;ii<objects.size();ii++){
				ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(ii),
						styleList, true);
			}
		}
		else if(stl != null && (stl.trim().length() != 0) && (!stl.equals("None*.css")))
		{
			for (int ii=0;ii<objects.size();ii++){
				ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(ii),
						styleName, true);
			}
		}
	}

	private void increaseRowHeight(JetRptTableRowObject row, int newHeight, Hashtable savedProps){
		// Cells and the row take the new height and the table grows by the difference. Example:
		// row 20 to 35 with table height 200 gives 215. Old values are saved before any change.
		int inc = newHeight - row.height.getUnit();
		Vector v = row.getChildren();
		for (int i=0; i<v.size(); i++){
			Object o = v.elementAt(i);
			if (o instanceof JetRptTableCell){
				saveProperties(savedProps, ((JetRptTableCell)o).height);
				((JetRptTableCell)o).height.setUnitValue(newHeight);
			}
		}
		saveProperties(savedProps, row.height);
		saveProperties(savedProps, this.table.height);
		setProperty(row.height, String.valueOf(newHeight));
		setProperty(this.table.height, String.valueOf(this.table.height.getUnit()+inc));		
	}
	
	private void setProperty(JetProperty p, String value){
		p.setUnitValue(value);
		ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)p.getParent(), p);
	}
	
	private void undoIncreaseRowHeight(Hashtable savedProps){
		undoSetProperties(savedProps);		
	}
		
	/**
	 * undo the inserted column
	 */
	private void undoInsertClmWithData()
	{
		// Saved heights and visibility are restored first, while the inserted column still exists,
		// because some entries are keyed by positions of cells inside it.
		Hashtable savedProps = (Hashtable)params.get(1);
		undoIncreaseRowHeight(savedProps);

		Vector addedObjs = (Vector)params.get(2);
		// Fields are removed in reverse insertion order. A field wrapped in a paragraph replace
		// element has its wrapper removed as well.
		for (int i=addedObjs.size()-1; i>=0; i--){
			int[] pos = (int[])addedObjs.get(i);
			JetObject o = getObjAtPos(this.root, pos);
			if (o.getParent() instanceof JetRptParaReplaceElement)
				ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)o.getParent());
			ObjectLogicFactory.getBasicComponentLogic().remove(o);
		}

		undoInsertClm();
		// Removed from the highest index down so index 1 is still in place for the second removal.
		params.remove(2);
		params.remove(1);
	}

	private void insertGroup()
	{
		// prepare the infomation to be saved
		backupTable();

		// do the action
		TableGroupParamsInfo info = (TableGroupParamsInfo)params.get(0);
		JetRptObject refGroup = null;
		if (params.size()> 1)
			refGroup = params.get(1) == null? null
					: (JetRptObject)getObjAtPos(this.root, (int[])params.get(1));
		boolean before = 
			info.getDirection() == 99 
			|| info.getDirection() == 97 ?
					true : false;
		boolean gcbefore = 
			info.getGcRefLocDirection() == 99 
			|| info.getGcRefLocDirection() == 97 ?
					true : false;
		JetRptTableGroup newGroup;
		if (refGroup != null) {
			newGroup = ObjectLogicFactory.getTableLogic().insertGroup(
					(JetRptTableGroup)refGroup, info.getByName(), info.getBlName(), before, info.isCreateGC(),
					info.getGcRefLocation(), gcbefore, info.getGpNameLocation(), info.getGcTitleName());
		}
		else
			newGroup = ObjectLogicFactory.getTableLogic().insertGroup(
					this.table, info.getByName(), info.getBlName(), info.isCreateGC(), info.getGcRefLocation(), 
					gcbefore, info.getGpNameLocation(), info.getGcTitleName());
		if (info.isStudioEnv()){
			ObjectLogicFactory.getTableLogic().processStudioTableGroup(this.table, newGroup);
		}
		JetRptNewTable table = ObjectLogicFactory.getTableLogic().getTable(newGroup);
		if (table != null)
		{
			Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(table, info.getIndentSize());
			Hashtable savedProps = new Hashtable(0);
			saveStyleProperties(savedProps, props);
			ObjectLogicFactory.getViewLogic().setProperties(this.table, props, true);
		}
		Vector secs = newGroup.getChildren() == null ? new Vector() : newGroup.getChildren();
		Vector objects = new Vector(0);
		for (int i=0;i<secs.size();i++){
			Object o = secs.elementAt(i);
			if (o instanceof JetRptTableGroupHeader || o instanceof JetRptTableGroupFooter)
				objects.add(o);
		}
		Vector gcs = table.getTableGroupColumns(newGroup);
		Vector cells = new Vector();
		// apply style to gcs declared in this group
		for (int i=0; i<gcs.size(); i++){
			cells = table.getTableCells((JetRptTableGroupColumn)gcs.get(i));
			for (int j=0; j<cells.size(); j++){
				Object o = cells.elementAt(j);
				if (!objects.contains(o))
					objects.add(o);
			}
		}
		
		applyStyle(objects);
	}
	
	
	/**
	 * undo the insert group
	 */
	private void undoInsertGroup()
	{
		// Index 0 is the TableInfo and index 1 the reference group position or null, so the backup
		// is at 2 to 4.
		upDateTable((JetRptNewTable)params.get(2), (Hashtable)params.get(3), (Hashtable)params.get(4));
		removeTempParams(3);
	}
	
	/**
	 * insert a row into the table for edit
	 */
	private void insertRow()
	{
		ObjectLogicFactory.getTableLogic().insertRow(this.table, 
				((Integer)params.get(0)).intValue(),
				((Integer)params.get(1)).intValue(),
				((Boolean)params.get(2)).booleanValue());
		// The inserted row is at rowIndex when inserted before, otherwise one below.
		int rowId = ((Boolean)params.get(2)).booleanValue() ? ((Integer)params.get(0)).intValue() : ((Integer)params.get(0)).intValue() + 1;
		Vector objects = new Vector(0);
		objects.add(ObjectLogicFactory.getTableLogic().getTableRow(this.table,
				rowId));
		applyStyle(objects);
	}

	/**
	 * undo the inserted row
	 */
	private void undoInsertRow()
	{
		ObjectLogicFactory.getTableLogic().removeRow(this.table,
				((Boolean)params.get(2)).booleanValue() ? 
						((Integer)params.get(0)).intValue() : ((Integer)params.get(0)).intValue() + 1);
	}
	
	
	/**
	 * insert an inline panel row into the table for edit
	 */
	private void insertInlineRow()
	{
		JetRptObject refGroup = (JetRptObject)getObjAtPos(this.root,
				(int[])params.get(0));
		JetRptTableRowObject row = ObjectLogicFactory.getTableLogic().insertInlinePanelRefCol(this.table, (JetContainable)refGroup,
				((Integer)params.get(1)).intValue(),
				((Integer)params.get(2)).intValue(),
				((Boolean)params.get(3)).booleanValue(), this.table.getDefaultRowHeight());
		Vector objects = new Vector(0);
		Vector cells = getInlineRowRefCells(row);
		objects.addAll(cells);
		objects.add(row);
		applyStyle(objects);
	}
	
	private Vector getInlineRowRefCells(JetRptTableRowObject row){
		if (row.isInline()){
			int refXIndex = row.getRefXIndex();
			// Cells of the reference column that do not belong to the inline row itself.
			Vector cells = ObjectLogicFactory.getTableLogic().getTableCells(table.getTableColumn(refXIndex));
			Vector inlineRowCells = ObjectLogicFactory.getTableLogic().getTableCells(row);
			for (int j=cells.size()-1; j>=0; j--){
				if (inlineRowCells.contains(cells.elementAt(j)))
					cells.remove(j);
			}
			return cells;				
		}
		return new Vector();
	}
	/**
	 * undo the inserted inline row
	 */
	private void undoInsertInlineRow()
	{
		// The inline panel row sits at the reference index when inserted before, otherwise one
		// after it. Anything other than a row object is only logged.
		JetRptObject row = table.getColumn(((Boolean)params.get(3)).booleanValue() ? 
						((Integer)params.get(1)).intValue() : ((Integer)params.get(1)).intValue() + 1);
		if (row instanceof JetRptTableRowObject)
			ObjectLogicFactory.getTableLogic().removeInlinePanel((JetRptTableRowObject)row);
		else
			JRLog.trace(6, "undoInsertInlineRow error.");
	}
	
	
	
	
	/**
	 * merge the selected cells
	 */
	private void mergeCells()
	{
		Vector p = (Vector)params.get(0);
		Vector cells = new Vector(p.size());
		JetRptTableCell cell = null;
		int[] pos;
		for (int i=0; i<p.size(); i++)
		{
			pos = (int[])p.get(i);
			// Stored as [x, y], but getTableCell takes the row index first.
			cell = ObjectLogicFactory.getTableLogic().getTableCell(this.table, pos[1], pos[0]);
			cells.add(cell);
		}
		// prepare the information to be saved
		backupTable();
		ObjectLogicFactory.getTableLogic().merge(cells);
	}
	
	/**
	 * undo the merge
	 */
	private void undoMergeCells()
	{
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}
	
	private void moveColumns(){
		backupTable();
		ObjectLogicFactory.getTableLogic().moveColumns(this.table,
				(int[])params.get(0), ((Integer)params.get(1)).intValue(), ((Boolean)params.get(2)).booleanValue());		
	}
	

	private void undoMoveColumns()
	{
		// Column indices, step and direction are at 0 to 2, so the backup is at 3 to 5.
		upDateTable((JetRptNewTable)params.get(3), (Hashtable)params.get(4), (Hashtable)params.get(5));
		removeTempParams(3);	
	}
		
	/**
	 * move the column starting by the specified index to right or left or top or bottom
	 */
	private void moveColumn()
	{
		ObjectLogicFactory.getTableLogic().moveColumn(this.table,
				((Integer)params.get(0)).intValue(), ((Integer)params.get(1)).intValue(),((Boolean)params.get(2)).booleanValue());		
	}
	
	/**
	 * undo the move the column
	 */
	private void undoMoveColumn()
	{
		// The column now sits step places away from where it started, so it is moved back the same
		// distance the other way. Example: index 5, step 2, foreside true gives index 3, and
		// moving 3 by 2 the other way returns it to 5.
		int step = ((Integer)params.get(1)).intValue();
		int index = ((Integer)params.get(0)).intValue();
		boolean isForeside = ((Boolean)params.get(2)).booleanValue();
		index = isForeside ? index - step : index + step;
		ObjectLogicFactory.getTableLogic().moveColumn(this.table, index,
				step, !isForeside);
	}
	
	/**
	 * pivot to two columns
	 */
	private void pivotColumn()
	{
		ObjectLogicFactory.getTableLogic().pivotColumn(this.table,
				((Integer)params.get(0)).intValue(), ((Integer)params.get(1)).intValue());
	}
	
	/**
	 * undo pivot to two columns
	 */
	private void undoPivotColumn()
	{
		ObjectLogicFactory.getTableLogic().pivotColumn(this.table,
				((Integer)params.get(1)).intValue(), ((Integer)params.get(0)).intValue());
	}
	
	/**
	 * pivot to two groups
	 */
	private void pivotGroup()
	{
		JetRptTableGroup group1 = (JetRptTableGroup)getObjAtPos(root,
				(int[])params.get(0));
		JetRptTableGroup group2 = (JetRptTableGroup)getObjAtPos(root,
				(int[])params.get(1));
		ObjectLogicFactory.getTableLogic().pivotGroup(group1, group2);
	}
	
	/**
	 * undo pivot to two groups
	 */
	private void undoPivotGroup()
	{
		JetRptTableGroup group1 = (JetRptTableGroup)getObjAtPos(root,
				(int[])params.get(1));
		JetRptTableGroup group2 = (JetRptTableGroup)getObjAtPos(root,
				(int[])params.get(0));
		ObjectLogicFactory.getTableLogic().pivotGroup(group1, group2);
	}
	
	private void changeGHToVertical(){
		backupTable();
		Vector rowPos = (Vector)params.get(0);
		for (int i=0; i<rowPos.size(); i++)
		{
			JetRptTableGroupHeader row = (JetRptTableGroupHeader)getObjAtPos(root,
								(int[])rowPos.elementAt(i));
			ObjectLogicFactory.getTableLogic().changeGHToVertical(table, row);					
		}		
	}
	
	private void undoChangeGHToVertical(){
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		removeTempParams(3);
	}
	
	
	private void moveGroup(){
		backupTable();
		JetRptTableGroup group1 = (JetRptTableGroup)getObjAtPos(root,
				(int[])params.get(0));
		JetRptTableGroup group2 = (JetRptTableGroup)getObjAtPos(root,
				(int[])params.get(1));
		ObjectLogicFactory.getTableLogic().moveGroup(group1, group2, ((Boolean)params.get(2)).booleanValue());		
	}
	
	private void undoMoveGroup(){
		// The two group positions and the direction are at 0 to 2, so the backup is at 3 to 5.
		upDateTable((JetRptNewTable)params.get(3), (Hashtable)params.get(4), (Hashtable)params.get(5));	
		removeTempParams(3);	
	}

	
	/**
	 * remove the table column for edit
	 */
	private void removeColumn()
	{
		backupTable();
		removeColumn(((Integer)params.get(0)).intValue());
	}
	
	/**
	 * remove the table column
	 * @param columnIndex the removed column position
	 */
	private void removeColumn(int columnIndex)
	{
		ObjectLogicFactory.getTableLogic().removeColumn(this.table, columnIndex);
	}
	
	/**
	 * undo the removedClm opreation
	 */
	private void undoRemoveColumn()
	{
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}
	
	/**
	 * remove a group
	 */
	private void removeGroup()
	{
		// prepare the infomation to be saved
		backupTable();
		int[] pos = (int[])params.get(0);
		JetRptTableGroup gp = (JetRptTableGroup)getObjAtPos(this.root, pos);
		// The table is looked up before the group is removed, while the group still belongs to it.
		JetRptNewTable table = ObjectLogicFactory.getTableLogic().getTable(gp);
		int indentSize = ((Integer)params.get(1)).intValue();
		ObjectLogicFactory.getTableLogic().removeGroup(gp);
		
		if (table != null){
			Hashtable props = ObjectLogicFactory.getTableLogic().getIndentSize(table, indentSize);
			ObjectLogicFactory.getViewLogic().setProperties(this.table, props, true);
		}
	}
	
	/**
	 * undo the removed group
	 */
	private void undoRemoveGroup()
	{
		// The group position and indent size are at 0 and 1, so the backup is at 2 to 4.
		upDateTable((JetRptNewTable)params.get(2), (Hashtable)params.get(3), (Hashtable)params.get(4));
		params.remove(4);
		params.remove(3);
		params.remove(2);
	}
	
	/**
	 * remove a row
	 */
	private void removeRow()
	{
		// prepare the infomation to be saved
		backupTable();
		ObjectLogicFactory.getTableLogic().removeRow(this.table,
				((Integer)params.get(0)).intValue());
	}
		
	/**
	 * undo removed row
	 */
	private void undoRemoveRow()
	{
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}
	
	/**
	 * set border width for the table
	 */
	private void setBorderWidth()
	{
		int borderWidth = ((Integer)params.get(0)).intValue();
		ObjectLogicFactory.getTableLogic().setBorderWidth(table, borderWidth);
	}
	
	/**
	 * undo set border width for the table
	 */
	private void undoSetBorderWidth()
	{
		int borderWidth = ((Integer)params.get(1)).intValue();
		ObjectLogicFactory.getTableLogic().setBorderWidth(table, borderWidth);
	}
	
	/**
	 * set width for the specified table column
	 */
	private void setColumnWidth()
	{
		boolean includeChildren = true;
		Object o = params.get(3);
		// Defaults to true when index 3 holds null.
		if (o != null)
			includeChildren  = ((Boolean)o).booleanValue();
		ObjectLogicFactory.getTableLogic().setColumnWidth(this.table,
				((Integer)params.get(0)).intValue(), ((Integer)params.get(1)).intValue(),
				includeChildren);
	}
	
	/**
	 * undo set width for the specified table column
	 */
	private void undoSetColumnWidth()
	{
		boolean includeChildren = true;
		Object o = params.get(3);
		if (o != null)
			includeChildren  = ((Boolean)o).booleanValue();	
		ObjectLogicFactory.getTableLogic().setColumnWidth(this.table,
				((Integer)params.get(0)).intValue(), ((Integer)params.get(2)).intValue(),
				includeChildren);
	}
	
	/**
	 * set the horizontal property
	 */
	private void setHorizontal()
	{
		// prepare the infomation to be saved
		backupTable();
		ObjectLogicFactory.getTableLogic().setHorizontal(this.table,
				((Boolean)params.get(0)).booleanValue());
	}
	
	/**
	 * undo set the horizontal property
	 */
	private void undoSetHorizontal()
	{
		// The new and old horizontal flags are at 0 and 1, so the backup is at 2 to 4.
		upDateTable((JetRptNewTable)params.get(2), (Hashtable)params.get(3), (Hashtable)params.get(4));
		params.remove(4);
		params.remove(3);
		params.remove(2);
	}
	
	/**
	 * set the object property with the specified props
	 * @param obj
	 * @param props
	 */
	private void setObjectProps(JetObject obj, Hashtable props, Hashtable marks, boolean userLevel)
	{
		if (props != null)
		{
			Enumeration en = props.keys();
			boolean mark = false;
			while (en.hasMoreElements())
			{
				String prop = (String)en.nextElement();
				String value = (String)props.get(prop);
				Boolean bMark = (Boolean)marks.get(prop);
				// A marked property is relinked to the object named by the stored value and is not
				// pushed through the view logic.
				mark = bMark == null ? false
					: bMark.booleanValue();
				JetProperty p = obj.nameToProperty(prop);
				if (mark)
					p.setChangeByObject(value);
				else	
				{	
					p.setUnitValue(value);
					// Only plain values are propagated to the view, and only when userLevel is
					// set.
					if(userLevel)
						ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)p.getParent(), p);
				}
			}
		}
	}
	
	/**
	 * set row/table height
	 */
	private void setRowHeight()
	{
		boolean includeChildren = true;
		Object o = params.get(3);
		if (o != null)
			includeChildren = ((Boolean)o).booleanValue();
		ObjectLogicFactory.getTableLogic().setRowHeight(this.table,
				((Integer)params.get(0)).intValue(), ((Integer)params.get(1)).intValue(),
				includeChildren);
	}
	
	/**
	 * undo set row/table height
	 */
	private void undoSetRowHeight()
	{
		boolean includeChildren = true;
		Object o = params.get(3);
		if (o != null)
			includeChildren = ((Boolean)o).booleanValue();	
		ObjectLogicFactory.getTableLogic().setRowHeight(this.table,
				((Integer)params.get(0)).intValue(), ((Integer)params.get(2)).intValue(),
				includeChildren);
	}
	
	/**
	 * show the specified column
	 */
	private void showColumn()
	{
		ObjectLogicFactory.getTableLogic().showColumn(this.table,
				((Integer)params.get(0)).intValue());
	}
	
	/**
	 * undo show the specified column
	 */
	private void undoShowColumn()
	{
		// Hidden again only when it was hidden before the action.
		if (((Boolean)params.get(1)).booleanValue()) //previousIsHide
			ObjectLogicFactory.getTableLogic().hideColumn(this.table,
					((Integer)params.get(0)).intValue());
	}
	
	/**
	 * show the specified columns
	 */
	private void showColumns()
	{
		ObjectLogicFactory.getTableLogic().showColumns(this.table,
				(int[])params.get(0));
	}
	
	/**
	 * undo show the specified columns
	 */
	private void undoShowColumns()
	{
		ObjectLogicFactory.getTableLogic().hideColumns(this.table,
				(int[])params.get(0));
	}
	
	
	/**
	 * unMerge a merged cell
	 */
	private void unMerge()
	{
		// prepare the infomation to be saved
		backupTable();
		int[] cellObjIndex = (int[])params.get(0);
		JetRptTableCell cell = ObjectLogicFactory.getTableLogic().getTableCell(this.table,
				cellObjIndex[1], cellObjIndex[0]);
		// The cell is resolved again by its own indices before unmerging.
		ObjectLogicFactory.getTableLogic().unMerge(
				ObjectLogicFactory.getTableLogic().getTableCell(this.table,
						cell.getYIndex(), cell.getXIndex()));
	}
	
	/**
	 * get properties of table cell, some properties like style, column
	 * name should not be reserved
	 * @param cell
	 */
	private Hashtable getTableCellProps(JetRptTableCell cell)
	{
		Hashtable cellProps = getProperties(cell);
		Enumeration keys = cellProps.keys();
		String key;
		while (keys.hasMoreElements())
		{
			key = (String)keys.nextElement();
			// Drops key properties, data-related properties and three further names given by ID.
			if (cell.isTableCellKeyProp(key) 
					|| isDataRelatve(cell.nameToProperty(key))
					|| key.equals(PropertyNameConstant.getNameByID(1823))
					|| key.equals(PropertyNameConstant.getNameByID(912))
					|| key.equals(PropertyNameConstant.getNameByID(639))
				)
				cellProps.remove(key);
		}
		return cellProps;
	}
	
	private boolean isDataRelatve(JetProperty p){
		return ObjectLogicFactory.getViewLogic().isDataRelative(p);
	}
	
	/**
	 * undo unmerge the cell
	 */
	private void undoUnMerge()
	{
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}
	
	/**
	 * remove inline panel
	 */
	private void removeInlinePanel()
	{
		// prepare the infomation to be saved
		backupTable();
		// backupTable has already run at this point. Undo still finds its entries even when a
		// single-column table returns here unchanged.
		if (ObjectLogicFactory.getTableLogic().getColumnNum(this.table) == 1)
			return;
		JetRptTableRowObject p = 
			(JetRptTableRowObject)table.getColumn(((Integer)params.get(0)).intValue());
		ObjectLogicFactory.getTableLogic().removeInlinePanel(p);
	}
	
	/**
	 * undo remove inline panel
	 */
	private void undoRemoveInlinePanel()
	{
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}
	
	/**
	 * change inline rows status
	 */
	private void changeInlineRowStatus()
	{
		// prepare the infomation to be saved
		backupTable();
		Vector rowPos = (Vector)params.get(0);
		for (int i=0; i<rowPos.size(); i++)
		{
			JetRptTableRowObject row = (JetRptTableRowObject)getObjAtPos(root,
					(int[])rowPos.elementAt(i));
			// The returned row may be a new object. When it is inline, cells of its reference
			// column are styled, except its own cells and cells spanning several columns.
			JetRptTableRowObject nrow = ObjectLogicFactory.getTableLogic().changeInlinePanelStatus(table, row);
			if (nrow.isInline()){
				int refXIndex = nrow.getRefXIndex();
				Vector cells = ObjectLogicFactory.getTableLogic().getTableCells(table.getTableColumn(refXIndex));
				Vector inlineRowCells = ObjectLogicFactory.getTableLogic().getTableCells(nrow);
				for (int j=cells.size()-1; j>=0; j--){
					if (inlineRowCells.contains(cells.elementAt(j)))
						cells.remove(j);
					else if (((JetRptTableCell)cells.elementAt(j)).getColNum() != 1)
						cells.remove(j);
				}
				applyStyle(cells);
			}		
		}
	}
	
	/**
	 * undo changr inline row status
	 */
	private void undoChangeInlineRowStatus()
	{
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		Vector rowPos = (Vector)params.get(0);
		for (int i=0; i<rowPos.size(); i++)
		{
			JetRptTableRowObject row = (JetRptTableRowObject)getObjAtPos(root,
					(int[])rowPos.elementAt(i));
			// Each restored row is initialised again after the children are replaced.
			row.afterInit();
		}
		params.remove(3);
		params.remove(2);
		params.remove(1);
	}
	
	private void changeGCToHorizontal(){
		backupTable();
		Vector colPos = (Vector)params.get(0);
		for (int i=0; i<colPos.size(); i++)
		{
			JetRptTableGroupColumn col = (JetRptTableGroupColumn)getObjAtPos(root,
					(int[])colPos.elementAt(i));
			ObjectLogicFactory.getTableLogic().changeGCToHorizontal(table, col);
		}	
	}
	
	private void undoChangeGCToHorizontal(){
		upDateTable((JetRptNewTable)params.get(1), (Hashtable)params.get(2), (Hashtable)params.get(3));
		removeTempParams(3);
	}
	
	
	
	private void convertGCToDC(){
		backupTable();
		JetRptTableGroupColumn column = (JetRptTableGroupColumn)getObjAtPos(root, (int[])params.get(0));
		boolean studioAction = ((Boolean)params.get(1)).booleanValue();
		ObjectLogicFactory.getTableLogic().convertGCToDC(this.table, column, studioAction);		
	}
	
	private void undoConvertGCToDC(){
		// The column position and studio flag are at 0 and 1, so the backup is at 2 to 4.
		upDateTable((JetRptNewTable)params.get(2), (Hashtable)params.get(3), (Hashtable)params.get(4));
		removeTempParams(3);
	}
	
	private void convertDCToGC(){
		backupTable();
		JetRptTableDetailColumn column = (JetRptTableDetailColumn)getObjAtPos(root, (int[])params.get(0));
		int location = ((Integer)params.get(1)).intValue();
		boolean isStudio = ((Boolean)params.get(2)).booleanValue();
		ObjectLogicFactory.getTableLogic().convertDCToGC(this.table, column, location, isStudio);
	}
	
	private void undoConvertDCToGC(){
		// The column position, name location and studio flag are at 0 to 2, so the backup is at 3
		// to 5.
		upDateTable((JetRptNewTable)params.get(3), (Hashtable)params.get(4), (Hashtable)params.get(5));
		removeTempParams(3);
	}
	
	private void aggragateOnDC(){
		backupTable();
		int index = ((Integer)params.get(0)).intValue();
		JetObject field = (JetObject)params.get(1);
		Hashtable<int[], Hashtable<String, String>> savedProps = new Hashtable<int[], Hashtable<String, String>>();
		Vector newfields = processSummaryFields(index, field, null, savedProps, true);
		Vector fldPos = new Vector();
		for (int i = 0; i < newfields.size(); i++)
			fldPos.add(checkPos(this.root, (JetRptObject)newfields.elementAt(i)));
		applyStyle(newfields);
	}
	
	private void undoAggragateOnDC(){
		// The column index and field are at 0 and 1, so the backup is at 2 to 4.
		upDateTable((JetRptNewTable)params.get(2), (Hashtable)params.get(3), (Hashtable)params.get(4));
		removeTempParams(3);
	}
	
	/**
	 * copy the properties from one cell to another
	 * @param toCell The property recipient
	 * @param fromCell The property source
	 */
	private void copyProperties(JetRptTableCell toCell, JetRptTableCell fromCell)
	{
		// Size values are copied as unit values and the rest by raw value.
		toCell.alignment.setUnitValue(fromCell.alignment.toUnitString());
		toCell.backColor.set(fromCell.backColor.get());
		toCell.borderColor.set(fromCell.borderColor.get());
		toCell.borderWidth.setUnitValue(fromCell.borderWidth.getUnit());
		toCell.bottom.setUnitValue(fromCell.bottom.toUnitString());
		toCell.bottomBorderColor.set(fromCell.bottomBorderColor.get());
		toCell.bottomBorderWidth.setUnitValue(fromCell.bottomBorderWidth.getUnit());
		toCell.bottomMargin.setUnitValue(fromCell.bottomMargin.getUnit());
		toCell.bottomPadding.setUnitValue(fromCell.bottomPadding.getUnit());
		toCell.columnIndex.set(fromCell.columnIndex.get());
		toCell.display.setUnitValue(fromCell.display.toUnitString());
		toCell.displayName.set(fromCell.displayName.get());
		toCell.drawShadow.set(fromCell.drawShadow.get());
		toCell.exportToCSV.set(fromCell.exportToCSV.get());
		toCell.exportToXLS.set(fromCell.exportToXLS.get());
		toCell.externalCSSClassValue.set(fromCell.externalCSSClassValue.get());
		toCell.Float.setUnitValue(fromCell.Float.toUnitString());
		toCell.invisible.set(fromCell.invisible.get());
		toCell.left.setUnitValue(fromCell.left.toUnitString());
		toCell.leftBorderColor.set(fromCell.leftBorderColor.get());
		toCell.leftBorderWidth.setUnitValue(fromCell.leftBorderWidth.getUnit());
		toCell.leftMargin.setUnitValue(fromCell.leftMargin.getUnit());
		toCell.leftPadding.setUnitValue(fromCell.leftPadding.getUnit());
		toCell.location.setUnitValue(fromCell.location.toUnitString());
		toCell.objectIndex.set(fromCell.objectIndex.get());
		toCell.position.setUnitValue(fromCell.position.toUnitString());
		toCell.right.setUnitValue(fromCell.right.toUnitString());
		toCell.rightBorderColor.set(fromCell.rightBorderColor.get());
		toCell.rightBorderWidth.setUnitValue(fromCell.rightBorderWidth.getUnit());
		toCell.rightMargin.setUnitValue(fromCell.rightMargin.getUnit());
		toCell.rightPadding.setUnitValue(fromCell.rightPadding.getUnit());
		toCell.rowIndex.set(fromCell.rowIndex.get());
		toCell.rtfId.set(fromCell.rtfId.get());
		toCell.shadowColor.set(fromCell.shadowColor.get());
		toCell.style.setUnitValue(fromCell.style.toUnitString());
		toCell.styleName.setUnitValue(fromCell.styleName.toUnitString());
		toCell.suppressed.set(fromCell.suppressed.get());
		toCell.suppressedIfNoRecords.set(fromCell.suppressedIfNoRecords.get());
		toCell.top.setUnitValue(fromCell.top.toUnitString());
		toCell.topBorderColor.set(fromCell.topBorderColor.get());
		toCell.topBorderWidth.setUnitValue(fromCell.topBorderWidth.getUnit());
		toCell.topMargin.setUnitValue(fromCell.topMargin.getUnit());
		toCell.topPadding.setUnitValue(fromCell.topPadding.getUnit());
		toCell.wstyleGrp.set(fromCell.wstyleGrp.get());
		toCell.wstyleName.set(fromCell.wstyleName.get());
		toCell.zOrder.set(fromCell.zOrder.get());
	}
	
	/**
	 * Save information to be restored.
	 */
	private void backupTable()
	{
		// Appends three entries to params: the deep copy, the table's own property strings and the
		// "changed by other" marks. Each undo that calls upDateTable reads them at the index right
		// after the entries its prepare method added. It then removes them, so a redo, which runs
		// edit() and backs up again, finds them at the same indices.
		JetRptNewTable tableBak = (JetRptNewTable)table.deepDupWithName();
		
		Hashtable tableProps = (Hashtable)table.getProperties().clone();
		Hashtable bakTableProps = new Hashtable(); 
		Hashtable bakTableMarks = new Hashtable();

		Enumeration e = tableProps.keys();
		String key;
		JetProperty p; 
		while (e.hasMoreElements())
		{
			key = (String)e.nextElement();
			p = (JetProperty)tableProps.get(key);
			String v = p.toUnitString();
			if  (key == null || v == null) 
				continue;
			// A property linked to another object is saved as that object's name and marked.
			// setObjectProps then restores the link with setChangeByObject instead of a plain
			// value.
			if (p.isChangeByOther()) 
				v = p.getChangeByObjectName();
			bakTableProps.put(key, v);
			if (p.isChangeByOther()) 
				bakTableMarks.put(key, new Boolean(p.isChangeByOther()));	
		}	
		
		// In the copy, each conditional format list is moved to the temporary slot and the active
		// list is set to null.
		TreeIterater t = new TreeIterater(tableBak, true);
		JetObject o;
		while ((o = (JetObject)t.next()) != null) {
			if (o instanceof ConditionalFormatable) {
				ConditionalFormatable c = (ConditionalFormatable)o;
				if (c.hasConditionalFormat()) {
					c.saveTemporaryConditionalFormatList(c.getConditionalFormatList());
					c.setConditionalFormatList(null);
				}
			}
		}
		
		params.add(tableBak);
		params.add(bakTableProps);
		params.add(bakTableMarks);
	}
	
	/**
	 * Update the newly edited table from the backuped table.
	 * @param tableBak the backuped table
	 * @param tableProps the backuped table properties
	 * @param tableMarks the backuped "changed by other" marks
	 */
	private void upDateTable(JetRptNewTable tableBak, Hashtable tableProps, Hashtable tableMarks){
		// Restores the backed-up table in place. Properties are set first. Then every current
		// child is removed and the backup's children are added to the same table object.
		// References to the table itself stay valid, but every object inside it is new afterwards.
		// That is why actions store positions from checkPos rather than object references.
		setObjectProps(table, tableProps, tableMarks, true);
		//replace table
		Vector v = table.getChildren();
		int length = v.size();
		
		BasicComponentLogic bl = ObjectLogicFactory.getBasicComponentLogic();
		// Each removal shrinks the list, so the first child is removed every time and the count is
		// fixed beforehand. Reading v.get(i) instead would skip every second child.
		for (int i = 0; i < length; i++)
			bl.remove((JetObject)v.get(0));
		v = tableBak.getChildren();
		length = v.size();
		for (int i = 0; i < length; i++)
			bl.add(table, (JetObject)v.get(i));
		
		tableBak = null;
		table.afterInit();
	}	
	
	/**
	 * Refresh the ActionResultInfo to trigger updating dialog and property pane. 
	 */
	private void refreshActionResultInfo(int actionType)
	{
		// Cleared on every call. Only the listed edit types add a result, with action type 3 or
		// 15. All others leave it empty.
		rstInfo.clear();
		ActionResultInfo info = new ActionResultInfo(table);
		info.setParentcomponent((JetObject)table.getParent());
		switch (actionType) 
		{
			case EDIT_TABLE_HIDE_COLUMN:
			case EDIT_TABLE_HIDE_COLUMNS:
			case EDIT_TABLE_MERGE_CELLS:
			case EDIT_TABLE_SET_BORDER_WIDTH:
			case EDIT_TABLE_SET_COLUMN_WIDTH:
			case EDIT_TABLE_SET_HORIZONTAL:
			case EDIT_TABLE_SET_ROW_HEIGHT:
			case EDIT_TABLE_SHOW_COLUMN:
			case EDIT_TABLE_SHOW_COLUMNS:
			case EDIT_TABLE_UNMERGE:
				info.setActionType(3);
				break;
	
			case EDIT_TABLE_MOVE_COLUMN: 
			case EDIT_TABLE_MOVE_COLUMNS: 
			case EDIT_TABLE_MOVE_GROUP:
			case EDIT_TABLE_PIVOT_GROUP: 
				info.setActionType(15);
				break;

			default:
				return;
		}
	
		rstInfo.add(info);
	}

}
