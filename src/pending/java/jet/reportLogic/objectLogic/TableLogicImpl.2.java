package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

/**
 * Builds and rearranges table report objects from TableInfo descriptions.
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
	
	//inner class, this class can contain all the related information
	private class TableRelatedData{
		private DataSet nUsedDataSet;
		private DataSet oUsedDataSet;
		private IReport report;
		private JetRptNewTable table;
		private boolean isStudio = false;
	}
	
	/**
	 * Running counts while rows are built. The size of gpInfos is used as the group column count,
	 * and dcNum and ccNum as the following column offsets.
	 */
	private class TableContents{
		Vector gpInfos = new Vector();
		Vector detailInfos = new Vector();
		Vector fldInfos = new Vector();
		Vector hInfos = new Vector();
		Vector fInfos = new Vector();
		Vector gNameTitle = new Vector();
		int dcNum = 0;
		int ccNum = 0;
		int tableType = 0;
		boolean hideDetail = false;
		boolean showGC = false;
	}
	
	/**
	 * Returns true only when every detail info has Invisible set to "true". A null or any other
	 * value counts as visible. The detailInfos parameter is reused below for the table's columns.
	 */
	private boolean processOptionHideDetail(JetRptNewTable table, Vector detailInfos){
		boolean hideDetail = false;
		int i;
		for(i = 0; i < detailInfos.size(); i++){
			DetailInfo d = (DetailInfo)detailInfos.elementAt(i);
			String v = (String)d.getProperty("Invisible");
			if(v == null || (v != null && !v.equals("true")))
				break;
		}
		
		// An empty detailInfos also reaches this branch, because i is 0 and so is the size. A
		// table with no detail infos therefore takes the hide path.
		if(i == detailInfos.size()){
			//all details are invisible: hide the detail columns whose cells outside
			//header, footer and detail rows are empty
			hideDetail = true;
			detailInfos = table.getTableColumns();
			for(i = 0; i < detailInfos.size(); i++){
				JetRptTableColumn cl = (JetRptTableColumn)detailInfos.elementAt(i);
				
				if(cl instanceof JetRptTableDetailColumn){
					Vector cells = getRefTableCells(cl);
					int j;
					
					// Cells in header, footer and detail rows are skipped. The loop stops at the
					// first other cell that has children, so j reaches the size only when no such
					// cell holds content.
					for(j = 0; j < cells.size(); j++){
						JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
						Object p = cell.getParent();
						
						if(!(p instanceof JetRptTableHeader) && !(p instanceof JetRptTableFooter)
								&& !(p instanceof JetRptTableDetail)){
							if(cell.getChildren().size() == 0)
								continue;
							else
								break;
						}
					}
					
					if(j == cells.size())
						setInvisibleProperty(cl, "true", false);
				}
			}
		}
		
		return hideDetail;
	}
	
	
	
	/**
	 * The row group is added at position 0 and the column group after it.
	 */
	private JetRptTableGrid createTableGrid(){
		JetRptTableGrid grid = new JetRptTableGrid();
		grid.setEditable();
		JetRptTableRowGroup rgroup = new JetRptTableRowGroup();
		rgroup.setEditable();
		basicComponentLogic.add(grid, rgroup, 0);
		JetRptTableColGroup cgroup = new JetRptTableColGroup();
		cgroup.setEditable();
		basicComponentLogic.add(grid, cgroup);
		return grid;
	}
	
	/**
	 * shrink the columns and rows of a vertical table so that it fits the size given in info
	 * @param info
	 * @param table
	 */
	private void adjustTable(TableInfo info, JetRptNewTable table){
		// Only shrinks, never enlarges, and only vertical tables. Borders are excluded from the
		// scale. For example, target width 400, width 500 and borders of 10 each give 380 / 480,
		// about 0.79.
		if(table.getColumNum() > 0 && !info.isHorizontal() 
				&& info.getWidth() > 0 && table.width.getUnit() > info.getWidth()){
			int nWidth = info.getWidth() - table.leftBorderWidth.getUnit() - table.rightBorderWidth.getUnit();
			int oWidth = table.width.getUnit() - table.leftBorderWidth.getUnit() - table.rightBorderWidth.getUnit();
			
			float percentage = (float)nWidth / oWidth;
			setColumnWidth(table, percentage);
		}
		if(table.getRowNum() > 0 && !info.isHorizontal() 
				&& info.getHeight() > 0 && table.height.getUnit() > info.getHeight()){
			int nHeight = info.getHeight() - table.topBorderWidth.getUnit() - table.bottomBorderWidth.getUnit();
			int oHeight = table.height.getUnit() - table.topBorderWidth.getUnit() - table.bottomBorderWidth.getUnit();
			
			float percentage = (float)nHeight / oHeight;
			setRowHeight(table, percentage);			
		}
	}
	
	/**
	 * For each cell in a group header or footer row, merges it with the cell ending where it
	 * starts and the cell starting where it ends. The left neighbour's style is carried onto the
	 * merged cell.
	 */
	private void mergeGHGFCells(JetRptNewTable table, Vector cells){
		for(int i = 0; i < cells.size(); i++){
			JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
			JetRptObject parent = (JetRptObject)cell.getParent();
			
			if(parent instanceof JetRptTableGroupHeader 
					|| parent instanceof JetRptTableGroupFooter){
				int cellStart = cell.getXIndex();
				int cellEnd = cellStart + cell.getColNum();
				Vector rowCells = getTableCells((JetRptTableRowObject)parent);
				Vector<JetRptTableCell> mergeCells = new Vector<JetRptTableCell>();
				JetRptTableCell previousCell = null;
				
				for(int j = 0; j < rowCells.size(); j++){
					JetRptTableCell tCell = (JetRptTableCell)rowCells.elementAt(j);
					
					if(tCell == cell)
						mergeCells.add(tCell);
					else if(tCell.getXIndex() + tCell.getColNum() == cellStart){
						mergeCells.add(tCell);
						previousCell = tCell;
					}else if(tCell.getXIndex() == cellEnd)
						mergeCells.add(tCell);
				}
				
				// When there is no left neighbour, the merged cell receives an empty property
				// table.
				Hashtable cellprops = new Hashtable();
				if(mergeCells.size() > 1){
					if(previousCell != null)
						cellprops = getTableCellStyleProps(previousCell);
					
					int id = merge(mergeCells);
					JetRptTableCell newcell = table.getTableCell(id);
					setCellProperties(newcell, cellprops);
				}
			}
		}
	}
	
	/**
	 * For inline rows, merges each cell along Y with only one neighbour: the first cell in row
	 * order that ends where it starts or starts where it ends. That neighbour's style is kept.
	 * merge is called even when the list holds only the cell itself.
	 */
	private void mergeInlinePanelCells(JetRptNewTable table, Vector cells){
		for(int i = 0; i < cells.size(); i++){
			JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
			JetRptObject parent = (JetRptObject)cell.getParent();
			
			if(parent instanceof JetRptTableRowObject && ((JetRptTableRowObject)parent).isInline()){
				int cellStart = cell.getYIndex();
				int cellEnd = cellStart + cell.getRowNum();
				Vector rowCells = getTableCells((JetRptTableRowObject)parent);
				Vector<JetRptTableCell> mergeCells = new Vector<JetRptTableCell>();
				boolean merged = false;
				Hashtable oldProps = new Hashtable();
				
				for(int j = 0; j < rowCells.size(); j++){
					JetRptTableCell tCell = (JetRptTableCell)rowCells.elementAt(j);
					
					if(tCell == cell)
						mergeCells.add(tCell);
					else if(!merged && tCell.getYIndex() + tCell.getRowNum() == cellStart){
						mergeCells.add(tCell);
						merged = true;
						oldProps = getTableCellStyleProps(tCell);
					}else if(!merged && tCell.getYIndex() == cellEnd){
						mergeCells.add(tCell);
						merged = true;
						oldProps = getTableCellStyleProps(tCell);
					}
				}
				
				int id = merge(mergeCells);
				setCellProperties(table.getTableCell(id), oldProps);
			}
		}
	}
	
	/**
	 * A null list keeps the current sort, while an empty list clears it. sortBy and sortOrder are
	 * filled in step, so entry i of each belongs together.
	 */
	private void setSortInfo(JetRptNewTable table, Vector infos){
		if(infos == null)
			return; //no sort info is got, just keep the previous sort	info

		table.sortBy.clear();
		table.sortOrder.clear();
		
		int len = infos.size();
		if(len > 0){
			for(int i = 0; i < infos.size(); i++){
				SortInfo sortInfo = (SortInfo)infos.get(i);
				
				table.sortBy.add(sortInfo.getFieldName());
				
				int sortType = sortInfo.getSortType();
				String sSortType = GroupConstant.getStringForOrder(sortType);
				table.sortOrder.add(sSortType);
			}
		}
		
		Vector<JetProperty> changedProps = new Vector<JetProperty>();
		changedProps.add(table.sortBy);
		changedProps.add(table.sortOrder);
		
		// Both properties are pushed to user level even when they were just cleared.
		setPropertyValueToUserLevel(changedProps);
	}
	
	private void setTableProperty(JetRptNewTable table, TableInfo info){
		setProperties(table, info.getProperties(), info.getMarks(), info.getFlags(), false);
		// Set after the generic properties, so the value from isHorizontal is the one left on the
		// table.
		setProperty(table.horizontal, String.valueOf(info.isHorizontal()), true);
	}
	
	private void setDataSet(JetRptNewTable table, TableInfo info){
		table.dataSet.setObject(info.getDataSet());
		table.dataInherit.set(info.isInheritDataSet());
	}

	private void setFilter(JetRptNewTable table, TableInfo info){
		IExpression filter = info.getFilter();
		// A null filter leaves whatever filter the table already has.
		if(filter != null)
			setIExpression(table, filter);
	}
	
	private void createHeader(TableRelatedData data, JetRptNewTable table, TableInfo info, TableContents contents){
		Vector headers = info.getHeaderInfos();
		
		for(int i = 0; i < headers.size(); i++){
			HeaderInfo header = (HeaderInfo)headers.elementAt(i);
			addHeaderInfo(data, table, header, contents, false);
		}
	}
	
	private void createFooter(TableRelatedData data, JetRptNewTable table, TableInfo info, TableContents contents){
		Vector footers = info.getFooterInfos();
		for(int i = 0; i < footers.size(); i++){
			FooterInfo footer = (FooterInfo)footers.elementAt(i);
			addFooterInfo(data, table, footer, contents, false);
		}
	}
	
	private JetRptTableRowObject addHeaderInfo(TableRelatedData data, JetRptObject parent, HeaderInfo info, TableContents contents, boolean mergeGHGF){
		JetRptNewTable table = data.table;
		JetRptTableRowObject row = null;
		
		// Only a table or a table group parent creates a row here.
		if(parent instanceof JetRptNewTable){
			row = addRow(parent, 0, 
					getLabel(null, 0), table.getDefaultRowHeight());
		}else if(parent instanceof JetRptTableGroup){
			String label = getLabel(parent, 3);
			row = addRow(parent, 3, label, table.getDefaultRowHeight());
		}
		
		setProperties(row, info.getProperties(), info.getMarks(), info.getFlags(), false);
		// The row's position among all table rows is looked up after the row is added.
		adjustRowHeight(table, getRowObjs(table).indexOf(row), info.getHeight());
		Vector dInfos = info.getDisplayInfos();
		setRowInfo(data, row, dInfos, contents, mergeGHGF);
	
		return row;
	}
	
	/**
	 * Keeps only children that are table cells, in child order.
	 */
	private Vector<JetRptTableCell> getTableCells(JetRptTableRowObject obj){
		Vector<JetRptTableCell> cells = new Vector<JetRptTableCell>();
		Vector children = obj.getChildren();
		
		for(int i = 0; i < children.size(); i++)
			if(children.elementAt(i) instanceof JetRptTableCell)
				cells.addElement((JetRptTableCell)children.elementAt(i));
		
		return cells;
	}
	
	/**
	 * return the table cells of a table column, a table row or a whole table
	 * @param obj
	 * @return
	 */
	@Override
	public Vector getTableCells(JetRptObject obj){
		if(obj instanceof JetRptTableColumn)
			return getTableCells((JetRptTableColumn)obj);
		else if(obj instanceof JetRptTableRowObject)
			return getTableCells((JetRptTableRowObject)obj);
		else if(obj instanceof JetRptNewTable)
			return ((JetRptNewTable)obj).getTableCells().elements();
		
		// Any other object gets a new empty vector.
		return new Vector();
	}
	
	private JetRptTableRowObject addFooterInfo(TableRelatedData data, JetRptObject parent, FooterInfo info, TableContents contents, boolean mergeGHGF){
		JetRptNewTable table = data.table;
		JetRptTableRowObject row = null;
		
		if(parent instanceof JetRptNewTable){
			// Only a table or a table group parent creates a row here.
			row = addRow(parent, 1, getLabel(null, 1), table.getDefaultRowHeight());
		}else if(parent instanceof JetRptTableGroup){
			String label = getLabel(parent, 4);
			row = addRow(parent, 4, label, table.getDefaultRowHeight());
		}
		
		setProperties(row, info.getProperties(), info.getMarks(), info.getFlags(), false);
		adjustRowHeight(table, getRowObjs(table).indexOf(row), info.getHeight());
		Vector dInfos = info.getDisplayInfos();
		
		setRowInfo(data, row, dInfos, contents, mergeGHGF);
		
		return row;
	}
	
	private void addDetailInfo(TableRelatedData data, JetRptObject parent, DetailInfo info, TableContents contents){
		JetRptNewTable table = data.table;
		JetRptTableRowObject row = addRow(parent, 2, getLabel(null, 2), table.getDefaultRowHeight());
		setProperties(row, info.getProperties(), info.getMarks(), info.getFlags(), false);
		adjustRowHeight(table, getRowObjs(table).indexOf(row), info.getHeight());
		Vector dInfos = info.getDisplayInfos();
		
		setRowInfo(data, row, dInfos, contents, false);
	}
	
	private void setRowInfo(TableRelatedData data, JetRptTableRowObject row, Vector displayInfos, TableContents contents, boolean mergeGHGF){
		JetRptNewTable table = data.table;
		
		// Layout depends on the horizontal flag already set on the table.
		if(table.horizontal.get())
			setHRowInfo(data, row, displayInfos, contents, mergeGHGF);
		else{
			setVRowInfo(data, row, displayInfos, contents, mergeGHGF);
		}
	}
	
	private void setHRowInfo(TableRelatedData data, JetRptTableRowObject row, Vector displayInfos, TableContents contents, boolean mergeGHGF){
		int infoNum = displayInfos.size();
		
		processColumnsInRowInfo(data.table, displayInfos, contents);
		Vector cells = getTableCells(row);
		boolean reset = false;
		boolean merged = false;
		
		//merge the cells of group header/footer rows
		if(mergeGHGF && (row instanceof JetRptTableGroupHeader 
				|| row instanceof JetRptTableGroupFooter)){
			// With a single cell there is nothing to merge, but the row is still treated as
			// merged. Every field then goes into cell 0.
			if(cells.size() > 1)
				merge(cells);
			
			merged = true;
		}else{
			reset = true;
		}
		
		int gcnum = contents.gpInfos.size();
		int dcnum = contents.dcNum;
		int ccnum = contents.ccNum;
		
		int sumStartIdx = gcnum + dcnum + ccnum;
		int[] oriColumnNum = getOriColumNum(data.table);
		int oriDetailNum = 0, oriGroupNum = 0;
		
		// When merged, the original offsets stay 0; every field goes to cell 0 regardless.
		if(!merged){
			oriDetailNum = oriColumnNum[1] + oriColumnNum[3]; //get normal & global cell start index
			oriGroupNum = oriColumnNum[0];
		}
		
		int maxCellLoc = cells.size() - 1;
		
		for(int i = 0; i < infoNum; i++){
			DisplayFieldInfo dInfo = (DisplayFieldInfo)displayInfos.elementAt(i);
			JetRptField field = null;
			
			// Field type 37 is built through createGroupName, all others through createField.
			if(dInfo.getFieldType() == 37){
				field = createGroupName(data, dInfo);
			}else
				field = createField(dInfo);
			
			if(merged)
				addField((JetRptTableCell)cells.elementAt(0), field);
			else{
				// Columns below the group count map one to one onto cells of the same index.
				if(dInfo.getRefClmIndex() < gcnum){
					if(dInfo.getFieldType() == 37){
						addField((JetRptTableCell)cells.elementAt(dInfo.getRefClmIndex()), field);
					}else
						addField((JetRptTableCell)cells.elementAt(dInfo.getRefClmIndex()), field);
				}else{
					if(dInfo.getShowSummaryColumn() != 0)
					{
						// Fields placed into separate cells start at the top of their cell.
						if(reset)
							setProperty(field.y, String.valueOf(0), false);
						
						// The summary cell is the column index minus the group count, plus the
						// original group offset, then capped at sumStartIdx - 1 (never below 0).
						// For example, gcnum 2, dcnum 3 and ccnum 1 give a cap of 5. Then ref 9
						// with oriGroupNum 1 gives 8, which lands in cell 5.
						int cellLoc = dInfo.getRefClmIndex() - gcnum + oriGroupNum;
						
						maxCellLoc = sumStartIdx - 1;
						if (maxCellLoc < 0) maxCellLoc = 0;
						
						//for summary column is vertical
						if(cellLoc > maxCellLoc){
							addField((JetRptTableCell)cells.elementAt(maxCellLoc), field);
						}else
							addField((JetRptTableCell)cells.elementAt(cellLoc), field);
					}else{
						// Non-summary fields skip all group, detail and calculated columns, then
						// shift by the original offsets. For example, ref 7, gcnum 2, dcnum 3,
						// ccnum 1, oriGroupNum 1 and oriDetailNum 2 give cell 4.
						int cellLoc = dInfo.getRefClmIndex() - gcnum - dcnum - ccnum 
						+ oriGroupNum + oriDetailNum;

						setProperty(field.y, String.valueOf(0), false);
						addField((JetRptTableCell)cells.elementAt(cellLoc), field);
					}
				}
			}
		}
	}
	
	private void setVRowInfo(TableRelatedData data, JetRptTableRowObject row, Vector displayInfos, TableContents contents, boolean mergeGHGF){
		// Display infos are handled per key of the regrouped table, each key's list in turn.
		IntKeyHashtable preLineInfo = reGroupFieldInfo(displayInfos);
		processColumnsInRowInfo(data.table, preLineInfo, contents);
		Vector cells = getTableCells(row);
		boolean resetx = false;
		boolean merged = false;
		
		//merge the cells of group header/footer rows
		if(mergeGHGF && (row instanceof JetRptTableGroupHeader 
				|| row instanceof JetRptTableGroupFooter)){
			if(cells.size() > 1)
				merge(cells);
			
			merged = true;
		}else{
			resetx = true;
		}
		
		int maxCellLoc = cells.size() - 1;
		int gcnum = contents.gpInfos.size();
		int dcnum = contents.dcNum;
		int ccnum = contents.ccNum;
		
		int sumStartIdx = gcnum + dcnum + ccnum;
		int[] oriColumnNum = getOriColumNum(data.table);
		int oriDetailNum = oriColumnNum[1], oriGroupNum = oriColumnNum[0];
		
		if(!merged){
			oriDetailNum = oriColumnNum[1] + oriColumnNum[3]; //get normal & global cell start index
			oriGroupNum = oriColumnNum[0];
		}
		
		IntVector keys = preLineInfo.keys();
		for(int j = 0; keys != null && j < keys.size(); j++){
			int key = keys.elementAt(j);
			Vector value = (Vector)preLineInfo.get(key);
			int infoNum = value.size();
			// The x stacking only looks at fields placed for the current key, since this map is
			// rebuilt for each key.
			Hashtable<JetRptTableCell, Vector<JetRptField>> createdFlds = new Hashtable<JetRptTableCell, Vector<JetRptField>>();
			
			for(int i = 0; i < infoNum; i++){
				DisplayFieldInfo dInfo = (DisplayFieldInfo)value.elementAt(i);
				JetRptField field = null;
				
				if(dInfo.getFieldType() == 37){
					field = createGroupName(data, dInfo);
				}else
					field = createField(dInfo);
				
				if(merged)
					addField((JetRptTableCell)cells.elementAt(0), field);
				else{
					if(dInfo.getRefClmIndex() < gcnum){
						if(dInfo.getFieldType() == 37){
							addField((JetRptTableCell)cells.elementAt(dInfo.getRefClmIndex()), field);
						}else
							addField((JetRptTableCell)cells.elementAt(dInfo.getRefClmIndex()), field);
					}else{
						if(dInfo.getShowSummaryColumn() == 0)
						{
							int cellLoc = dInfo.getRefClmIndex() - gcnum - dcnum - ccnum 
							+ oriGroupNum + oriDetailNum;
							
							setProperty(field.x, String.valueOf(0), false);
							addField((JetRptTableCell)cells.elementAt(cellLoc), field);
						}else{
							// Unlike the horizontal layout, the summary cell here is the raw
							// referenced column index, with no group offset.
							int cellLoc = dInfo.getRefClmIndex();
							
							maxCellLoc = sumStartIdx - 1;
							if (maxCellLoc < 0) maxCellLoc = 0;
							
							//for summary column is vertical
							if(cellLoc > maxCellLoc){
								JetRptTableCell cell = (JetRptTableCell)cells.elementAt(maxCellLoc);
								int startx = 0;
								Vector v = createdFlds.get(cell);
								for(int k = 0; v != null && k < v.size(); k++){
									Object o = v.get(k);
									if(o instanceof JRObjectTemplate){
										int newStartX = ((JRObjectTemplate)o).x.getUnit() + ((JRObjectTemplate)o).width.getUnit();
										if(startx < newStartX)
											startx = newStartX;
									}
								}
								setProperty(field.x, String.valueOf(startx), false);
								addField(cell, field);
								if(v == null){
									v = new Vector(0);
									createdFlds.put(cell, v);
								}
								v.add(field);
							}else{
								JetRptTableCell cell = (JetRptTableCell)cells.elementAt(cellLoc);
								Vector v = createdFlds.get(cell);
								if(resetx){
									// A summary field is moved to its referenced cell only when
									// its reference is set (not -1) and both that index and the
									// number of infos fit within the row's cells.
									if(infoNum <= maxCellLoc && dInfo.isSummary() && dInfo.getRefClmIndex() != -1 && dInfo.getRefClmIndex() <= maxCellLoc){
										//a summary field whose referenced cell lies within the row goes to that cell
										cellLoc = dInfo.getRefClmIndex();
									}
									
									cell = (JetRptTableCell)cells.elementAt(cellLoc);
									v = createdFlds.get(cell);
									
									int startx = 0;
									for(int k = 0; v != null && k < v.size(); k++){
										Object o = v.get(k);
										if(o instanceof JRObjectTemplate){
											int newStartX = ((JRObjectTemplate)o).x.getUnit() + ((JRObjectTemplate)o).width.getUnit();
											if(startx < newStartX)
												startx = newStartX;
										}
									}
									setProperty(field.x, String.valueOf(startx), false);
								}
								addField((JetRptTableCell)cells.elementAt(cellLoc), field);
								
								// In this branch the list is cleared before the new field is
								// added. The next field placed in the same cell therefore starts
								// after this one only, not after all earlier ones.
								if(v != null)
									v.clear();
								else{
									v = new Vector(0);
									createdFlds.put(cell, v);
								}
								v.add(field);
							}							
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the per-vector column processing to each key's list in turn.
	 */
	private void processColumnsInRowInfo(JetRptNewTable table, IntKeyHashtable preLineInfo, TableContents contents){
		IntVector keys = preLineInfo.keys();
		for(int j = 0; keys != null && j < keys.size(); j++){
			int key = keys.elementAt(j);
			Vector value = (Vector)preLineInfo.get(key);
			processColumnsInRowInfo(table, value, contents);
		}
	}
}
