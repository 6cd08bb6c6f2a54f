/*
 * Declares table-editing operations for JetRptNewTable. It extends DataContainerLogic with table
 * creation; column and row insertion, removal, moving, sizing and hiding; cell merging, grouping,
 * inline panels and borders; and conversions between group and detail columns. The int constant
 * families name table sections, directions, column types and group-name placement. Each family
 * restarts at 0, so an int argument only has meaning within the family its parameter expects. Info
 * objects such as TableInfo, TableCellInfo and GroupInfo carry table settings in and out:
 * getTableInfo and getGroupInfo return them, while createTable, format and formatGroup take them
 * as input.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.report.filter.JetFilterExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferTableInfo;
import jet.reportset.DataSet;
import jet.util.IntVector;

public interface TableLogic extends DataContainerLogic{

	/**
	 * Section codes run 0 to 4. TABLE_HEADER shares 0 with DIR_TOP, COLUMN_TYPE_GROUP and
	 * GROUP_NAME_LOCATION_ABOVE, so a raw 0 does not say which family it came from.
	 */
	public static final int TABLE_HEADER = 0;
	public static final int TABLE_FOOTER = 1;
	public static final int TABLE_DETAIL = 2;
	public static final int TABLE_GROUPHEADER = 3;
	public static final int TABLE_GROUPFOOTER = 4;

	/**
	 * DIR_LEFT is 2, the same value as TABLE_DETAIL and COLUMN_TYPE_SUMMARY, so passing a section
	 * code where a direction is expected still compiles and reads as DIR_LEFT.
	 */
	public static final int DIR_TOP = 0;
	public static final int DIR_BOTTOM = 1;
	public static final int DIR_LEFT = 2;
	public static final int DIR_RIGHT = 3;
	

	public static final int COLUMN_TYPE_GROUP = 0;
	public static final int COLUMN_TYPE_DETAIL = 1;
	public static final int COLUMN_TYPE_SUMMARY = 2;
	public static final int COLUMN_TYPE_COMMON = 3;
	
	/**
	 * LEFT_ABOVE is 2, a value of its own: it is not ABOVE (0) and LEFT (1) combined as bit flags,
	 * since 0 | 1 gives 1.
	 */
	public static final int GROUP_NAME_LOCATION_ABOVE = 0;
	
	public static final int GROUP_NAME_LOCATION_LEFT = 1;
	public static final int GROUP_NAME_LOCATION_LEFT_ABOVE = 2;

	public JetRptNewTable createTable();
	public JetRptNewTable createTable(String[] cellValues,String[] groupExps);
	public JetRptNewTable createTable(String[] cellValues,String[] indentExps,String[] groupExps);
	public JetRptNewTable createTable(int rowNum);
	/**
	 * Column count comes before row count here, while the single-int overload takes only a row
	 * count; swapping the two ints still compiles.
	 */
	public JetRptNewTable createTable(int columnNum,int rowNum,int columnWidth,boolean setDC);
	public JetRptNewTable createTable(TableInfo info);
	public JetRptNewTable removeTable(JetRptNewTable table);
	public JetRptNewTable setHorizontal(JetRptNewTable table, boolean horizontal);
	/**
	 * The two insertColumn overloads return different things. This one returns a table; the next
	 * one places a column by index and an after flag, and returns the new JetRptTableColumn.
	 */
	public JetRptNewTable insertColumn( JetRptNewTable table,int orientation,boolean onlyOneColumn,int displayValue,Object preferedColumnWidth,boolean fromDialog);
	public JetRptTableColumn insertColumn( JetRptNewTable table,int index,boolean after,int dataType,int columnWidth,Object obj,boolean text);
	public JetRptNewTable removeColumn( JetRptNewTable table,int orientation);
	public JetRptNewTable moveColumn( JetRptNewTable table,int orientation,int direction,boolean left_under);
	public Vector getTableCells( JetRptObject rptObject );
	public int getColumnNum( JetRptNewTable tab);
	public int getRowNum( JetRptNewTable table);
	public int getColumnWidth( JetRptNewTable table,int column );
	public JetRptNewTable setColumnWidth( JetRptNewTable table,int columnIndex,int width );
	public int getTableRowHeight( JetRptNewTable table,int row);
	public JetRptNewTable pivotColumn( JetRptNewTable table,int x1,int x2);
	public boolean isHiddenColumn( JetRptNewTable table,int columnIndex );
	public void hideColumn( JetRptNewTable table,int index);
	public void showColumn( JetRptNewTable table,int index);
	public void hideColumns( JetRptNewTable table,int[] indexes);
	public void showColumns( JetRptNewTable table,int[] indexes);
	/**
	 * merge takes a raw Vector of cells and returns an int, not a table, while unMerge takes one
	 * cell and returns a table.
	 */
	public int merge( Vector cells );
	public JetRptNewTable unMerge( JetRptTableCell cell );
	public JetRptNewTable removeRow( JetRptNewTable table,int index);
	public JetRptNewTable insertRow( JetRptNewTable table,int y1,int y2,boolean after);
	public JetRptTableRowObject addRow( JetRptObject rptObject,int directionType);
	public JetRptTableGroup addGroup(JetRptObject rptObject,String group, String name,boolean keepTogether);
	public JetRptNewTable removeGroup( JetRptTableGroup group);
	public JetRptNewTable setRowHeight( JetRptNewTable table,int index,int height);
	public JetRptNewTable drillTo(JetRptTableGroup group, String value, String group2);
	public JetRptNewTable drilToByValueOnGroup(JetRptTableGroup group, String fromValue, String toValue, JetFilterExpression filterExpression);
	public JetRptNewTable moveGroup(JetRptTableGroup group, JetRptTableGroup target, boolean needInheritTo);
	/**
	 * One insertGroup overload positions the new group from a panel object. The other positions it
	 * next to an existing group and adds a sortAsc flag.
	 */
	public JetRptTableGroup insertGroup(JetRptObject panel,String name,String insertName,boolean before,int panelTypeID,boolean isH,int y,String groupType);
	public JetRptTableGroup insertGroup(JetRptTableGroup group, String name,
			String insertName, boolean sortAsc, boolean before,int panelTypeID,boolean isH,int y,String groupType);
	public JetRptTableRowObject getTableRow( JetRptNewTable table,int rowIndex);
	public JetRptTableCell getTableCell(JetRptNewTable table, int x, int y);
	public JetRptNewTable formatGroup(JetRptNewTable table, TableInfo info);
	public JetRptNewTable format(JetRptNewTable table, TableInfo info);
	public JetRptNewTable getTable( JetRptObject rptObject);
	public JetRptSortContainer setSortContainer(JetRptNewTable table,JetRptSortContainer sortC);
	public JetRptSortContainer getSortContainer(JetRptNewTable table 	);
	public JetRptSortContainer removeSortContainer(JetRptNewTable table);

	public void setBorderWidth( JetRptNewTable table,int width);
	public void setTopBorderWidth( JetRptNewTable table,int width);
	public void setBottomBorderWidth( JetRptNewTable table,int width);
	public void setLeftBorderWidth( JetRptNewTable table,int width);
	public void setRightBorderWidth( JetRptNewTable table,int width);
	public JetRptField hideProperties( JetRptField field);
	public Vector getGroupPanelInstNames(JetRptNewTable table);
	public String getGroupByName( JetRptNewTable table,String fieldID );
	public void formatCellInfo( JetRptNewTable table,TableCellInfo info);
	/**
	 * These setColumnWidth and setRowHeight overloads add an append flag; the three-argument forms
	 * above take none.
	 */
	public JetRptNewTable setColumnWidth( JetRptNewTable table,int index,int width,boolean appendWidth);
	public JetRptNewTable setRowHeight( JetRptNewTable table,int index,int height,boolean appendHeight);

	public GroupInfo getGroupInfo( JetRptTableGroup group);
	public TableInfo getTableInfo( JetRptNewTable table);
	public void count(TableInfo tableInfo);
	public IntVector getBlankClmIndex(JetRptNewTable table);
	public IntVector getBlankRowIndex(JetRptNewTable table);
	public void setFieldProps(JetRptField field,Hashtable crossTabFields,Hashtable tableGroupColumns,boolean isHorizontal);
	public JetRptTableRowObject insertInlinePanel(JetRptNewTable table,JetContainable field, int startColumn, int endColumn,boolean visible, int rowIndex);
	public JetRptTableRowObject removeInlinePanel(JetRptTableRowObject  inlinePanel);
	public JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable table,JetRptTableRowObject  inlinePanel);
	/**
	 * Same parameter list as insertInlinePanel: a field, a span from startColumn to endColumn, a
	 * visible flag and a row index.
	 */
	public JetRptTableRowObject insertInlinePanelRefCol(JetRptNewTable table,JetContainable field, int startColumn, int endColumn,boolean visible, int rowIndex);
	public int getTableBorderWidth(JetRptNewTable rt, int direction);
	/**
	 * Indent sizes can be asked for with a TableInfo or with an int level; both forms return a raw
	 * Hashtable.
	 */
	public Hashtable getIndentSize(JetRptNewTable table,TableInfo tableInfoNew);
	public Hashtable getIndentSize( JetRptNewTable table,int level);
	public JetRptNewTable convertGCToDC(JetRptNewTable table,JetRptTableGroupColumn column);
	public JetRptNewTable convertGCToDC(JetRptNewTable table,JetRptTableGroupColumn column,boolean vertical);
	public JetRptNewTable convertDCToGC(JetRptNewTable table,JetRptTableDetailColumn column,int direction);
	public JetRptNewTable convertDCToGC(JetRptNewTable table,JetRptTableDetailColumn column,int direction,boolean appendColumnWidth);
	public JetRptNewTable moveColumns(JetRptNewTable table,int[] indexs,int direction,boolean left_under);
	/**
	 * The two changes have mirror-image types: a group column turns into a JetRptTableGroupHeader,
	 * and a group header turns back into a JetRptTableGroupColumn.
	 */
	public JetRptTableGroupHeader changeGCToHorizontal(JetRptNewTable table,JetRptTableGroupColumn column);
	public JetRptTableGroupColumn changeGHToVertical(JetRptNewTable table,JetRptTableGroupHeader header);
	public void processGroups(JetRptNewTable table);
	public void addField(JetContainable rowObject,JRObjectTemplate obj);
	public DisplayFieldInfo getFieldDisplayInfo(DataSet dataSet,JetRptField field);
	public JRObjectTemplate formatTitle(JRObjectTemplate field,DisplayFieldInfo info);
	public JetRptNewTable pivotGroup(JetRptTableGroup group1,JetRptTableGroup group2);
	public Vector getObjectTemplate(JetRptTableCell cell);
	public void processStudioTableGroup(JetRptNewTable table,JetRptTableGroup group);
	public int[] getTableWidthHeight(JetRptNewTable table, boolean content_shape);
	public JetRptSystemField getGroupName(JetRptTableGroup group);
	/**
	 * Returns every group-name system field as a list, where getGroupName returns a single one.
	 */
	public List<JetRptSystemField> getGroupNames(JetRptTableGroup group);
	public JetRptTableGroup getGroupPanelBelongsto(JetRptObject rptObject);
	public DisplayFieldInfo getComponentTitleInfo(JetRptNewTable table);
	public TransferTableInfo getTranferedTableInfo( JetRptNewTable sourceTable);
}
