package jet.reportLogic.objectLogic;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptTextField;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	private class TableRelatedData {
		private DataSet nUsedDataSet;
		private DataSet oUsedDataSet;
		private IReport report;
		private JetRptNewTable table;
		private boolean isStudio = false;
	}

	private class TableContents {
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

	private static final String LABEL_GROUP_HEADER = "GroupHeader";
	private static final String LABEL_GROUP_FOOTER = "GroupFooter";
	private static final String LABEL_HEADER = "TableHeader";
	private static final String LABEL_FOOTER = "TableFooter";
	private static final String LABEL_DETAIL = "Detail";
	private static final int TABLE_TYPE_STANDARD = 0;
	private static final int TABLE_TYPE_STANDARD_COLUMN = 1;
	private static final int TABLE_TYPE_COMBINE_GROUP_HEADER = 2;
	private static final int TABLE_TYPE_SUMMARY = 3;
	private static final int TABLE_TYPE_CUSTOMIZE = 4;

	@Override
	public JetRptNewTable createTable() {
		return createTable(false);
	}

	private JetRptNewTable createTable(boolean horizontal) {
		JetRptNewTable table = new JetRptNewTable(horizontal);
		table.setEditable();
		JetRptTableGrid grid = createTableGrid();
		this.basicComponentLogic.add(table, grid);
		addRow(table, 0, getLabel(null, 0), table.getDefaultRowHeight());
		addRow(table, 2, getLabel(null, 2), table.getDefaultRowHeight());
		addRow(table, 1, getLabel(null, 1), table.getDefaultRowHeight());
		setTableHeight(table, false);
		setTableWidth(table, false);
		setPropertyScope(table);
	    setTableBorderStyle(table);
		return table;
	}

	@Override
	public JetRptNewTable createTable(String[] headerFields,
			String[] detailFields) {
		JetRptNewTable table = createTable(headerFields, detailFields, null);
	    setTableBorderStyle(table);
		return table;
	}

	@Override
	public JetRptNewTable createTable(String[] headerFields,
			String[] detailFields, String[] blnames) {
		JetRptNewTable table = null;

		int headerLen = headerFields.length;
		int detailLen = detailFields.length;

		// The table gets as many columns as the longer of the two arrays, so every header and
		// detail entry has a cell at its own index.
		if (detailLen > headerLen) {
			table = createTable(detailLen);
		} else {
			table = createTable(headerLen);
		}

		JetRptTableHeader header = table.getTableHeader();
		Vector cells = getTableCells(header);

		for (int i = 0; i < headerLen; i++) {
			// A blank entry leaves its cell empty but still takes up its position, so later
			// entries stay in their own columns.
			if (headerFields[i].trim().length() == 0)
				continue;
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			JetRptTextField field = this.simpleComponentLogic
					.createTextField(headerFields[i]);
			addField(cell, field);
		}

		JetRptTableDetail detail = getFirstDetail(table);
		cells = getTableCells(detail);

		for (int i = 0; i < detailLen; i++) {
			if (detailFields[i].trim().length() == 0)
				continue;
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			JetRptField field = null;
			// When blnames is given, it must be at least as long as detailFields, since it is read
			// at the same index.
			if (blnames == null)
				field = this.simpleComponentLogic.createSimpleField(
						detailFields[i], 10);
			else
				field = this.simpleComponentLogic.createSimpleField(
						detailFields[i], blnames[i], 10);
			addField(cell, field);
		}

    	setTableHeight(table, false);
    	setTableWidth(table, false);
    	setPropertyScope(table);
        setTableBorderStyle(table);

		return table;
	}

	@Override
	public void addField(JetContainable parent, JRObjectTemplate field) {
		addField(parent, field, true);
	}

	private void addField(JetContainable parent, JRObjectTemplate field, boolean adjustColRowSize) {
		ParagraphLogic pl = ObjectLogicFactory.getParagraphLogic();
		JetRptParagraph paragraph = null;
		// Table cells hold their content in a single paragraph, which is created on first use;
		// other parents take the field directly.
		if(parent instanceof JetRptTableCell) {
			paragraph = getParagraph((JetRptTableCell)parent);
			if(paragraph==null) {
				paragraph = pl.createParagraphObject();
				this.basicComponentLogic.add(parent, paragraph);
			}
		}
    	// Group-name fields go in at position 0 so they come before anything already in the
    	// parent; all other fields are appended.
    	if(isGroupName(field)) {
    		if(paragraph!=null)
    			pl.insertReplaceElement(paragraph, 0, field);
    		else
    			this.basicComponentLogic.add(parent, field, 0);
    	} else {
    		if(paragraph!=null)
    			pl.insertReplaceElement(paragraph, paragraph.getChildren().size(), field);
    		else
    			this.basicComponentLogic.add(parent, field);
    	}
		if(adjustColRowSize) {
			JetRptNewTable table = getTable((JetRptObject) parent);
			if(parent instanceof JetRptTableCell) {
				JetRptTableCell cell = (JetRptTableCell) parent;
				// This is the last column the cell spans; that column absorbs any growth.
				int[] maxColWH = getColumnMaxWH(table,cell.getXIndex() + cell.getColNum() - 1);
				// Horizontal tables swap the axes: the field's x extent drives row height and its
				// y extent drives column width.
				if(table.horizontal.get()) {
					int rowH = field.x.getUnit() + field.width.getUnit();
					if(cell.height.getUnit()<rowH) {
						IntVector index = new IntVector(0);
						// Only the rows before the last spanned row are summed, and the last row
						// gets the remainder. For example, if a cell spans rows 2..4, rows 2 and 3
						// total 40 and the field needs 100, then row 4 is set to 60.
						for(int i=cell.getYIndex();i<cell.getYIndex()+cell.getRowNum()-1; i++)
							index.addElement(i);
						int oldH = getTotalRowHeight(table, index);
						setRowHeight(getTable(cell), cell.getYIndex() + cell.getRowNum() - 1, rowH - oldH,false);
					}
					int clmW = field.y.getUnit() + field.height.getUnit();
					// When the column holds exactly one object and is wider than it, the column
					// shrinks to fit that object instead of growing.
					if(cell.width.getUnit()>maxColWH[1] && maxColWH[2] == 1) {
						clmW = maxColWH[1];
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, clmW,false);
					} else if(cell.width.getUnit()<clmW) {
						IntVector index = new IntVector(0);
						for(int i=cell.getXIndex();i<cell.getXIndex()+cell.getColNum()-1; i++)
							index.addElement(i);
						int oldW = getTotalClmWidth(table, index);
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, clmW - oldW,false);
					}
				} else {
					int rowH = field.y.getUnit() + field.height.getUnit();
					if(cell.height.getUnit()<rowH) {
						IntVector index = new IntVector(0);
						for(int i=cell.getYIndex();i<cell.getYIndex()+cell.getRowNum()-1; i++)
							index.addElement(i);
						int oldH = getTotalRowHeight(table, index);
						setRowHeight(getTable(cell), cell.getYIndex() + cell.getRowNum() - 1, rowH - oldH,false);
					}
					int clmW = field.x.getUnit() + field.width.getUnit();
					if(cell.width.getUnit()>maxColWH[0] && maxColWH[2] == 1) {
						clmW = maxColWH[0];
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, clmW,false);
					} else if(cell.width.getUnit()<clmW) {
						IntVector index = new IntVector(0);
						for(int i=cell.getXIndex();i<cell.getXIndex()+cell.getColNum()-1; i++)
							index.addElement(i);
						int oldW = getTotalClmWidth(table, index);
						setColumnWidth(getTable(cell), cell.getXIndex() + cell.getColNum() - 1, clmW - oldW,false);
					}
				}
			}
		}
	}

	private JetRptParagraph getParagraph(JetRptTableCell cell) {
		Vector v = cell.getChildren();
		for(int i=0;i<v.size();i++) {
			if(v.elementAt(i) instanceof JetRptParagraph)
				return (JetRptParagraph) v.elementAt(i);
		}
		return null;
	}

	private int getTotalClmWidth(JetRptNewTable table, IntVector clmIndex) {
		int w=0;
		for(int i=0;i<clmIndex.size();i++)
			w = w + getColumnWidth(table,clmIndex.elementAt(i));
		return w;
	}

	private int getTotalRowHeight(JetRptNewTable table, IntVector rowIndex) {
		int h=0;
		for(int i=0;i<rowIndex.size();i++)
			h = h + table.getRowHeight(rowIndex.elementAt(i)).getUnit();
		return h;
	}

	/**
	 * Returns {largest right edge, largest bottom edge, object count} over every cell that refers
	 * to the column. A paragraph adds one to the count for each object template it wraps.
	 */
	private int[] getColumnMaxWH(JetRptNewTable table, int columnIndex) {
		JetRptTableColumn col = table.getTableColumn(columnIndex);
		Vector cells = getRefTableCells(col);
		int[] maxWH = new int[3];
		for(int i=0;i<cells.size();i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.get(i);
			Vector objs = cell.getChildren();
			for(int j=0;j<objs.size();j++) {
				if(objs.get(j) instanceof JetRptParagraph) {
					int[] wh = getParagraphSize((JetRptParagraph) objs.get(j));
					int objW = wh[0];
					if(objW>maxWH[0])
						maxWH[0] = objW;
					int objH = wh[1];
					if(objH>maxWH[1])
						maxWH[1] = objH;
					maxWH[2] = maxWH[2] + getObjectTemplate((JetRptParagraph) objs.get(j)).size();
				} else
					if(objs.get(j) instanceof JRObjectTemplate) {
						JRObjectTemplate o = (JRObjectTemplate) objs.get(j);
						int objW = o.x.getUnit() + o.width.getUnit();
						if(objW>maxWH[0])
							maxWH[0] = objW;
						int objH = o.y.getUnit() + o.height.getUnit();
						if(objH>maxWH[1])
							maxWH[1] = objH;
						maxWH[2]++;
					}
			}
		}
		return maxWH;
	}

	/**
	 * Only replace elements that wrap an object template are measured. A paragraph with null or no
	 * children gives {0, 0}.
	 */
	private int[] getParagraphSize(JetRptParagraph paragraph) {
		int[] wh = new int[2];
		Vector ele = paragraph.getChildren();
		for(int i=0;ele!=null && i < ele.size();i++) {
			if(ele.get(i) instanceof JetRptParaReplaceElement &&
					((JetRptParaReplaceElement) ele.get(i)).getObject() instanceof JRObjectTemplate) {
				JRObjectTemplate o = (JRObjectTemplate) ((JetRptParaReplaceElement) ele.get(i)).getObject();
				int objW = o.x.getUnit() + o.width.getUnit();
				if(objW>wh[0])
					wh[0] = objW;
				int objH = o.y.getUnit() + o.height.getUnit();
				if(objH>wh[1])
					wh[1] = objH;
			}
		}
		return wh;
	}

	private Vector<JRObjectTemplate> getObjectTemplate(JetRptParagraph paragraph) {
		Vector<JRObjectTemplate> result = new Vector<JRObjectTemplate>();
		Vector ele = paragraph.getChildren();
		for(int i=0;ele!=null && i < ele.size();i++) {
			if(ele.get(i) instanceof JetRptParaReplaceElement &&
					((JetRptParaReplaceElement) ele.get(i)).getObject() instanceof JRObjectTemplate) {
				result.add((JRObjectTemplate) ((JetRptParaReplaceElement) ele.get(i)).getObject());
			}
		}
		return result;
	}

	@Override
	public JetRptField hideProperties(JetRptField field) {
		return field;
	}

	@Override
	public JetRptNewTable createTable(int columnNum, int tableWidth,
			int tableHeight, boolean isHorizontal) {
		JetRptNewTable table = createTable(columnNum, isHorizontal);
		// The style file is set again, and the scope rules are applied again, after horizontal is
		// set, because setPropertyScope reads that flag.
		table.styleFile.set("None*.css");
		// The height is split into thirds, so 300 gives rows of 100. Integer division drops any
		// remainder.
		setRowHeight(table, tableHeight / 3);
		// columnNum must be non-zero, or this division throws ArithmeticException.
		setColumnWidth(table, tableWidth / columnNum);
		table.horizontal.set(isHorizontal);
		setPropertyScope(table);
        setTableBorderStyle(table);
		return table;
	}

	/**
	 * Header cells are scoped by "Row" in horizontal tables and by "Column" otherwise. A table
	 * without a header is left unchanged.
	 */
	private void setPropertyScope(JetRptNewTable table) {
		JetRptTableHeader header = table.getTableHeader();
		if(header==null)
			return;
		Vector cells = getTableCells(header);
		for(int i=0;i<cells.size();i++) {
			JetRptTableCell cell =(JetRptTableCell) cells.elementAt(i);
			if(table.horizontal.get())
				cell.scope.set("Row");
			else
				cell.scope.set("Column");
		}
	}

	@Override
	public JetRptNewTable createTable(TableInfo info) {
		// The contents are counted before building, because the header, footer and option steps
		// read these counts.
		TableContents contents = countTable(info);
		JetRptNewTable table = new JetRptNewTable(info.isHorizontal());
		TableRelatedData data = getRelatedData(table,info.getDataSet(),info.getDataSet());
		table.setEditable();
		JetRptTableGrid grid = createTableGrid();
		this.basicComponentLogic.add(table, grid);
		setTableProperty(table, info);
		setDataSet(table, info);
		setFilter(table, info);

		// Header, children and footer are built in this order, which is the order their rows are
		// added.
		createHeader(data, table, info, contents);
		processChildrenInfo(data, table, table, info.getChildren(),contents);
		createFooter(data, table, info, contents);
		setAdvanceOption(table,info.getAdvOption());
		setSortInfo(table, info.getSortInfos());

		//columns
		if(table.getColumNum()<=0) {
			insertColumn(table,-1, false, 3, null,false);
		}
		//adjust table
		adjustTable(info,table);

		processTableOptions(table, contents);
		setPropertyScope(table);
		table.styleInherit.set(info.isStyleInherit());
		String stl = info.getStyle();
		// A style naming "None*.css" is treated like no style. A blank, non-null style leaves
		// styleFile as it was.
		if(stl != null && stl.trim().length()>0 && stl.indexOf("None*.css")<0) {
			table.styleFile.set(stl);
		} else if(stl == null || stl.trim().length()!=0){
			table.styleFile.set("None*.css");
		}
        setTableBorderStyle(table);
		// studio tables, except summary ones, get their group cells merged
		if(info.getTableEnv() == 1 && contents.tableType!=TABLE_TYPE_SUMMARY) {
			processStudioTable(table);
		}
    	// Size is recomputed last, because the merging above can change row and column spans.
    	setTableHeight(table,false);
    	setTableWidth(table,false);
		return table;
	}

	private void processStudioTable(JetRptNewTable table) {
		Vector v = table.getChildren();
		// Only the first group at each level is followed: after a group is processed, scanning
		// restarts inside its children, so sibling groups after it are not visited.
		for(int i=0;i<v.size();) {
			Object o = v.elementAt(i);
			if(o instanceof JetRptTableGroup) {
				processStudioTableGroup(table, (JetRptTableGroup)o);
				v = ((JetRptTableGroup) o).getChildren();
				i=0;
			} else {
				i++;
			}
		}
	}

	/**
	 * This stops after groupLevelNum nested groups. A value of zero or less never matches, so the
	 * whole chain is processed.
	 */
	private void processStudioTable(JetRptNewTable table, JetRptObject obj, int groupLevelNum) {
		Vector v = new Vector();
		v.add(obj);
		int groupNum = 0;
		for(int i=0;i<v.size();) {
			Object o = v.elementAt(i);
			if(o instanceof JetRptTableGroup) {
				processStudioTableGroup(table, (JetRptTableGroup)o);
				v = ((JetRptTableGroup) o).getChildren();
				i=0;
				groupNum ++;
				if(groupNum==groupLevelNum) {
					break;
				}
			} else {
				i++;
			}
		}
	}

	@Override
	public void processStudioTableGroup(JetRptNewTable table, JetRptTableGroup group) {
		Vector gcs = table.getTableGroupColumns(group);
		Vector rows = getRowObjs(group,true);
		if(gcs.size()>0) {
			Vector mergeCells = new Vector();
			// rows must be non-empty whenever the group has group columns.
			int startRIndex = table.getRowIndex((JetRptTableRowObject)rows.elementAt(0));
			int endRIndex = table.getRowIndex((JetRptTableRowObject)rows.elementAt(rows.size()-1));
			Vector cells = getTableCells((JetRptTableColumn)gcs.elementAt(0));
			// In the first group column, every cell overlapping the group's row range is cut at
			// the range borders. Only the part inside the range is merged, and the content moves
			// into that part.
			for(int i=cells.size()-1;i>=0;i--) {
				JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
				if(cell.getYIndex()+cell.getRowNum()-1 >= startRIndex
						&& cell.getYIndex() <= endRIndex) {
					if(cell.getYIndex() < startRIndex && cell.getYIndex()+cell.getRowNum()-1 > endRIndex) {
						Vector cellobjs = cell.getChildren();
						JetRptTableCell nCell = splitCellToTwo(table,cell,startRIndex,true);
						splitCellToTwo(table,nCell,endRIndex+1,true);
						mergeCells.add(nCell);
						// Going backward and inserting at 0 keeps the moved objects in their
						// original order.
						for(int ii=cellobjs.size()-1;ii>=0;ii--) {
							this.basicComponentLogic.add(nCell, this.basicComponentLogic.remove((JetObject)cellobjs.get(ii)),0);
						}
					}else if(cell.getYIndex() < startRIndex) {
						Vector cellobjs = cell.getChildren();
						JetRptTableCell nCell = splitCellToTwo(table,cell,startRIndex,true);
						mergeCells.add(nCell);
						for(int ii=cellobjs.size()-1;ii>=0;ii--) {
							this.basicComponentLogic.add(nCell, this.basicComponentLogic.remove((JetObject)cellobjs.get(ii)),0);
						}
					}
					else if(cell.getYIndex()+cell.getRowNum()-1 > endRIndex) {
						splitCellToTwo(table,cell,endRIndex+1,true);
						mergeCells.add(cell);
					} else {
						mergeCells.add(cell);
					}
				}
			}
			if(mergeCells.size()>1) {
				int[] ids = new int[mergeCells.size()];
				for(int j=0;j<mergeCells.size();j++) {
					ids[j] = ((JetRptTableCell)mergeCells.elementAt(j)).getId();
				}
				if(table.isMergable(ids))
					merge(mergeCells);
			}
		}
		// By default the column range runs to the last column. startCIndex then moves to the
		// column just after the last group column.
		int startCIndex=0, endCIndex=table.getColumNum()-1;
		rows = getRowObjs(group,false);
		if(gcs.size()>0) {
			startCIndex = table.getColumnIndex((JetRptTableColumn)gcs.elementAt(gcs.size()-1)) + 1;
			JetRptTableColumn nextcol = table.getTableColumn(startCIndex);
			if(nextcol!=null) {
				for(int ii=0;ii<rows.size();ii++) {
					JetRptTableRowObject r = (JetRptTableRowObject)rows.elementAt(ii);
					if(r instanceof JetRptTableGroupHeader) {
						Vector cells = getTableCells(r);
						int i,j;
						for(i=cells.size()-1;i>=0;i--) {
							JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
							if(cell.getXIndex() >= startCIndex
									&& cell.getXIndex()+cell.getColNum()-1 <= endCIndex) {
								// A cell spanning more than one row stops the loop early, so i
								// stays at 0 or above and that header row is not merged.
								if(cell.getRowNum()!=1) break;
							} else {
								cells.remove(i);
							}
						}
						// i < 0 means every cell right of the group columns spans one row, so they
						// can be merged into one horizontal cell.
						if(i<0) {
							int[] ids = new int[cells.size()];
							for(j=0;j<cells.size();j++)
								ids[j] = ((JetRptTableCell)cells.elementAt(j)).getId();
							if(table.isMergable(ids)) {
								keepOldObjLocationForMergeCells(table, cells);
						      	merge(cells);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Before merging, objects in each cell after the first are shifted by the width of the columns
	 * between the leftmost start column and that cell's start. For example, with widths 50 and 70
	 * before a cell starting at column 2, the shift is 120. Horizontal tables shift y instead of
	 * x.
	 */
	private void keepOldObjLocationForMergeCells (JetRptNewTable table, Vector<JetRptTableCell> cells) {
		if (cells == null || cells.size() <2)
			return;
		JetRptTableCell cell = cells.get(0);
		int firstStartClmIndex = cell.getXIndex();
		for(int i=1;i<cells.size();i++) {
			cell = cells.get(i);
			if(firstStartClmIndex > cell.getXIndex())
				firstStartClmIndex = cell.getXIndex();
		}
		for(int i=1;i<cells.size();i++) {
			cell = cells.get(i);
			if(cell.getXIndex() != firstStartClmIndex) {
				Vector objs = getObjectTemplate(cell);
				if(objs.size() == 0)
					continue;
				int dis = 0;
				Vector colums = table.getTableColumns();
				for(int j=firstStartClmIndex;j<cell.getXIndex();j++) {
					dis += ((JetRptTableColumn)colums.get(j)).getWidth().getUnit();
				}
				for(int j=0;j<objs.size();j++) {
					JRObjectTemplate o = (JRObjectTemplate)objs.get(j);
					if(table.horizontal.booleanValue())
			        	o.y.setUnitValue(o.y.getUnit()+dis);
					else
			        	o.x.setUnitValue(o.x.getUnit()+dis);
				}
			}
		}
	}

	private void processTableOptions(JetRptNewTable table, TableContents contents) {
		// Only the hide-detail option is applied here.
		processOptionHideDetail(table, contents.detailInfos);
	}

}
