package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.ireport.IReport;
import jet.naming.EnumerationConstant;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportset.DataSet;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntKeyHashtable;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	/**
	 * Tables and datasets shared by the formatting helpers. isStudio turns on the per-cell title
	 * reset.
	 */
	private class TableRelatedData {
		private DataSet nUsedDataSet;
		private DataSet oUsedDataSet;
		private IReport  report;
		private JetRptNewTable table;
		private boolean isStudio = false;
	}

	/**
	 * What the table is built from: group, detail, field, header and footer infos, plus the detail
	 * and common column counts.
	 */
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
	
	private void processColumnsInRowInfo(JetRptNewTable table, Vector dispInfos, TableContents contents) {
		int gcnum = contents.gpInfos.size();
		int dcnum = contents.dcNum;
		int ccnum = contents.ccNum;
		// Column index ranges: below gcnum is group, from gcnum up to sumStartIdx is detail or
		// common, and from sumStartIdx on is summary. For example, 2 groups, 3 detail and 0 common
		// give 5, so index 1 is group, 4 is detail and 5 is summary.
		int sumStartIdx = gcnum + dcnum + ccnum;

		int[] oriColumnNum = getOriColumNum(table);
		int oriSumNum = oriColumnNum[2];
		int oriDetailNum = oriColumnNum[1];
		int oriGroupNum = oriColumnNum[0];
		int oriCommonNum = oriColumnNum[3];
		int tableClmNum = table.getColumNum();
		boolean before = true;
		// Group headers and footers are merged only when group columns are not shown.
		boolean mergeGHGF = contents.showGC ? false : true;
		
		for (int k = 0; k < dispInfos.size(); k++) {
			DisplayFieldInfo fld = (DisplayFieldInfo) dispInfos.elementAt(k);
			String bindData = fld.getFieldName();
			if (fld.getBLName() != null && fld.getBLName().trim().length() != 0)
				bindData = fld.getBLName();
			int clmWidth = fld.getWidth();
			// In a horizontal table the field's height serves as the column extent.
			if (table.horizontal.get())
				clmWidth = fld.getHeight();

			// A negative reference index means the first slot after the group columns.
			if (fld.getRefClmIndex() < 0)
				fld.setRefClmIndex(gcnum);

			// add new columns if necessary
			if (fld.getRefClmIndex() >= tableClmNum) {
				int sIndex = tableClmNum;
				for (int ii = sIndex; ii < fld.getRefClmIndex(); ii++) {
					if (ii < gcnum) {
						GroupInfo gpinfo = (GroupInfo) contents.gpInfos.elementAt(ii);
						insertGroupColumn(table, -1, before, clmWidth, bindData, ii, mergeGHGF, !gpinfo.isCreateGroupColumn());
						oriGroupNum++;
					} else if (ii < sumStartIdx) {
						int clmType = 1;
						// With no detail columns but some common ones, type 3 columns are used,
						// and at most one is ever inserted.
						if (dcnum == 0 && ccnum != 0) {
							clmType = 3;
							if(oriCommonNum < 1){
								insertColumn(table, -1, before, table.getDefaultColumnWidth(), clmType, null, mergeGHGF, false);
								oriCommonNum++;
							}					
						} else {
							insertColumn(table, -1, before, table.getDefaultColumnWidth(), clmType, null, mergeGHGF, false);
							oriDetailNum++;
                        }
                    } else {
						if (fld.getShowSummaryColumn() == 0) {
							insertColumn(table, -1, before, table.getDefaultColumnWidth(), 2, null, mergeGHGF, false);
							oriSumNum++;
						}
                    }
					tableClmNum++;
                }

				if (fld.getRefClmIndex() < gcnum) {
					// A group column keeps bind data only for field type 37.
					if (fld.getFieldType() != 37)
						bindData = null;
					int refGpIdx = fld.getRefClmIndex();
					GroupInfo gpinfo = (GroupInfo) contents.gpInfos.elementAt(refGpIdx);
					insertGroupColumn(table, refGpIdx, before, clmWidth, bindData, refGpIdx, mergeGHGF, !gpinfo.isCreateGroupColumn());
					oriGroupNum++;
				} else {
					if (fld.getShowSummaryColumn() == 0) {
						insertColumn(table, fld.getRefClmIndex(), before, clmWidth, 2, bindData, mergeGHGF, false);
						oriSumNum++;
					} else {
                        if (fld.getRefClmIndex() < sumStartIdx) {
                            int clmType = 1;
                            if(dcnum == 0 && ccnum !=0){
                                clmType = 3;
                                if(oriCommonNum < 1){
                                    insertColumn(table, -1, before, table.getDefaultColumnWidth(), clmType, null, mergeGHGF, false);
                                    oriCommonNum++;   
                                }
                            }else{
                                insertColumn(table, fld.getRefClmIndex(), before, clmWidth, clmType, bindData, mergeGHGF, false);
                                oriDetailNum++;
                            }        
                        }
                    }
                }
				tableClmNum++;
			} else {
				// this field is not acting on a new column
				if (fld.getRefClmIndex() < gcnum) {
					if (fld.getFieldType() == 37) {
						JetRptTableGroupColumn gClm = (JetRptTableGroupColumn) table.getTableColumn(fld.getRefClmIndex());
						if (gClm.getBindDataName() == null || gClm.getBindDataName().trim().length() == 0) {
							gClm.setBindDataName(bindData);
						}
					}
				} else if (fld.getShowSummaryColumn() == 0) {
					JetRptTableSummaryColumn sc = (JetRptTableSummaryColumn) table.getColumn(fld.getRefClmIndex());
					if (sc.getBindDataName() == null || sc.getBindDataName().trim().length() == 0) {
						sc.setBindDataName(bindData);
					}
					// set the column's width to the biggest one
					if (sc.colWidth.getUnit() < clmWidth) {
						setColumnWidth(table, fld.getRefClmIndex(), clmWidth, false);
					}
				} else {
					JetRptTableColumn dc = (JetRptTableColumn) table.getColumn(fld.getRefClmIndex());
					Object detailP = (contents.detailInfos.size() > 0) ? contents.detailInfos.elementAt(0) : null;
					// A detail column takes the bind name only from fields whose parent is the
					// first detail info.
					if (detailP != null && dc instanceof JetRptTableDetailColumn && fld.getParent() != null && fld.getParent().equals(detailP)) {
						if (dc.getBindDataName() == null || dc.getBindDataName().trim().length() == 0) {
							dc.setBindDataName(bindData);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the column counts as [group, detail, summary, other].
	 */
	private int[] getOriColumNum(JetRptNewTable table) {
		int[] num = new int[4];
		Vector columns = table.getTableColumns();
		for (int i = 0; i <columns.size(); i++) {
			JetRptTableColumn col = (JetRptTableColumn) columns.elementAt(i);
			if (col instanceof JetRptTableGroupColumn)
				num[0]++;
			else if (col instanceof JetRptTableDetailColumn)
				num[1]++;
			else if (col instanceof JetRptTableSummaryColumn)
				num[2]++;
			else
				num[3]++;
		}
		return num;
	}
	
	/**
	 * Buckets display infos by their Y value, and keeps input order within each bucket.
	 */
	private IntKeyHashtable reGroupFieldInfo(Vector<DisplayFieldInfo> displayInfos){
		IntKeyHashtable flds = new IntKeyHashtable();
		int infoNum = displayInfos.size();
		for(int i = 0; i < infoNum; i++){
			DisplayFieldInfo dInfo = displayInfos.elementAt(i);
			int y = dInfo.getY();
			Vector<DisplayFieldInfo> value = (Vector<DisplayFieldInfo>)flds.get(y);
			if(value == null){
				value = new Vector<DisplayFieldInfo>(0);
				flds.put(y, value);
			}
			value.add(dInfo);
		}
		return flds;
	}

	private JetRptSystemField createGroupName(TableRelatedData data, DisplayFieldInfo dInfo) {
		JetRptSystemField field = createGroupName();
		if (dInfo != null)
			setSystemFieldStyle(data, dInfo.getBLName(), dInfo.getFieldName(), dInfo.getDisplayName(), field, dInfo.getProperties(), dInfo.getMarks(), dInfo.getFlags());
		return field;
	}

	/**
	 * A type 9 system field placed at flow position 2.
	 */
	private JetRptSystemField createGroupName() {
		JetRptSystemField field = simpleComponentLogic.createSystemField(9);
		field.position.set(EnumerationConstant.FLOW_POSITION[2]);
		return field;
	}

	/**
	 * For type 9 the display name becomes the field name, so no separate display name is set.
	 */
	private JetRptField createField(DisplayFieldInfo dInfo) {
		String disName = dInfo.getDisplayName();
		String fieldName = dInfo.getFieldName();
		String name = "";
		if (dInfo.getFieldType() == 9)
			name = disName;
		else
			name = fieldName;
		JetRptField field = simpleComponentLogic.createSimpleField(name, dInfo.getBLName(), dInfo.getFieldType(), dInfo.getRenderType());
		if (dInfo.getFieldType() != 9)
			field.setDisplayName(dInfo.getDisplayName());
		setProperty(field.width, String.valueOf(dInfo.getWidth()), false);
		setProperty(field.height, String.valueOf(dInfo.getHeight()), false);
		setProperty(field.x, String.valueOf(dInfo.getX()), false);
		setProperty(field.y, String.valueOf(dInfo.getY()), false);
		setProperties(field, dInfo.getProperties(), dInfo.getMarks(), dInfo.getFlags(), false);
		// A summary with a non-blank break field is marked to go to detail.
		if (dInfo.isSummary() && dInfo.getBreakFieldName() != null && dInfo.getBreakFieldName().trim().length() != 0) {
			field.gotoDetail.set(true);
		}
		return field;
	}

	

	/**
	 * Action status 1 adds a field, 2 updates a template field, and any other value keeps or
	 * removes an existing one. nextClmIndex tracks where the next field's column belongs. It
	 * starts at the column of the first template field in order, or at the end of the table.
	 */
	private void formatFieldInfo(TableRelatedData data, JetRptTableRowObject row, Vector displayInfos, int startClmIndex, boolean hideDetail) {
		IReport report = data.report;
		JetRptNewTable table = data.table;
		Vector newAddingObjs = new Vector();
		Vector cellsForTitle = new Vector();
		int rowindex = table.getRowIndex(row);
		int infoNum = displayInfos.size();
		DataSet dataset = getUsedDataSet(table);
		Hashtable<String, JetRptField> fields = getRowFields(row);
		Vector nInstNames = getNewFieldInstName(displayInfos);
		Vector<JetRptField> fldsForOrder = getFieldsForOrder(row, nInstNames);
		Vector<JetRptField> fldsForOrder_p = new Vector<JetRptField>();
		int nextClmIndex = -1;	
		
		if(fldsForOrder.size() > 0){
			JetRptTableCell pcell = getParentCell(fldsForOrder.elementAt(0));
			nextClmIndex = pcell.getXIndex();
		}else
			nextClmIndex = table.getColumNum();
		

		for (int i = 0; i < infoNum; i++) {
			DisplayFieldInfo dInfo = (DisplayFieldInfo) displayInfos.elementAt(i);

			// add new fields
			if (dInfo.getFieldType() == 9 || dInfo.getFieldType() == 37) {
				continue;
			} else if (dInfo.getActionStatus() == 1) {

				int lastOldFldIndex = getLastTemplateFldClmIndex(displayInfos, i - 1, fields);
				int nextOldFldIndex = getNextTemplateFldClmIndex(displayInfos, i + 1, fields);
				// Existing template fields on both sides are out of order or share a column. The
				// new field is added into that shared cell only when the indexes are equal.
				// Otherwise it is not added at all.
				if (nextOldFldIndex != -1 && nextOldFldIndex <= lastOldFldIndex) {
					if (nextOldFldIndex == lastOldFldIndex) {
						JetRptField field = createField(dInfo);
						basicComponentLogic.add(getTableCell(table, rowindex, lastOldFldIndex), field);
					}
				} else {
					String mappingName = dInfo.getFieldName();
					String bindDataName = mappingName;

					if (dataset.getDataResourceType() != 0) {
						bindDataName = dInfo.getBLName();
					}
					checkFieldDefaultDataRelatedProperties(dataset, report, dInfo);
					JetRptField field = createField(dInfo);
					JetRptField title = null;
					// A title field is built only when the title attaches to a HeaderInfo other
					// than the field itself.
					if (dInfo.getTitleAttachingPlace() != dInfo) {
						DisplayFieldInfo newField = new DisplayFieldInfo(null, null, dInfo.getDisplayName(), null, dInfo.getWidth(), dInfo.getHeight(), dInfo.getX(), dInfo.getY());
						newField.setFieldType(9);
						newField.setProperties(getTitleProps(dInfo));
						if (dInfo.getTitleAttachingPlace() instanceof HeaderInfo)
							title = createField(newField);
					}
					
					JetRptTableColumn cl = insertColumn(table, nextClmIndex, true, dInfo.getWidth(), 1, bindDataName, false, false);

					newAddingObjs.addAll(getTableCells(cl));

					processDetailFields(table, nextClmIndex, field, title); 

					newAddingObjs.add(field);
					newAddingObjs.add(title);

					// if need be, hide this column
					if (hideDetail) {

						Vector cells = getRefTableCells(cl);
						int j;
						for (j = 0; j < cells.size(); j++) {
							JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
							Object p = cell.getParent();
							if (p instanceof JetRptTableHeader || p instanceof JetRptTableFooter || p instanceof JetRptTableDetail)
								continue;
							if (cell.getChildren().size() == 0)
								continue;
							break;
						}

						if (j == cells.size()) {
							setInvisibleProperty(cl, "true", false);

						}
					} else {
						setInvisibleProperty(cl, "false", false);
					}

					nextClmIndex++;
				}
			} else if (dInfo.getActionStatus() == 2) {
				String nInstName = dInfo.getInstName();
				JetRptField field = fields.get(nInstName);
				if(field == null){
					JRLog.trace(6, new Exception("GroupInfo operation is not to add, " + dInfo.toString() + " .Template has no corresponding field."));
					continue;
				}
				JetRptTableCell cell = getParentCell(field);
				if(cell != null)
					dInfo.setRefClmIndex(cell.getXIndex());
					
				if(field instanceof JetRptDBField || field instanceof JetRptParameterField){
					// A changed SQL type needs the resource entity looked up again. Datasets with
					// a non-zero resource type resolve it through the BL name, and may pick up a
					// measure's aggregate function. Others look it up by field name in the
					// database.
					if(dInfo.getSqlType() != this.getFieldSqlType(data, field)){
						JetUResourceEntity en = null;
						String funcStr = "";
						if (dataset.getDataResourceType() != 0) {
							String bindDataName = dInfo.getBLName();
							BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset
									.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset
									.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(), bindDataName);
							if (node != null && node instanceof DataElementInfo)
								en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(), report,
										dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(),
										dataset.getDataResourceType(), (DataElementInfo) node);
							if(node instanceof MeasureInfo)
								funcStr = ((MeasureInfo)node).getAggFunction();
						} else {
							en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(dInfo.getFieldName());
						}
						updateDataRelatedProperties(dInfo, en, funcStr);
					}
					if(field instanceof JetRptDBField){
						((JetRptDBField)field).columnName.set(dInfo.getFieldName());
						((JetRptDBField)field).displayName.set(dInfo.getDisplayName());
						((JetRptDBField)field).blColumnName.set(dInfo.getBLName());						
					}else{
						((JetRptParameterField)field).param.set(dInfo.getFieldName());
						((JetRptParameterField)field).displayName.set(dInfo.getDisplayName());
					}
					setProperties(field, dInfo.getProperties(), dInfo.getMarks(), dInfo.getFlags(), true);
					
					Object parent = getParentCell(field);
					
					if (parent instanceof JetRptTableCell) {
						JetRptTableColumn cl = table.getTableColumn(((JetRptTableCell) parent).getXIndex());
						if (cl instanceof JetRptTableDetailColumn) {
							String bindDataName = dInfo.getFieldName();
							if (dataset.getDataResourceType() != 0) {
								bindDataName = dInfo.getBLName();
							}
							((JetRptTableDetailColumn) cl).setBindDataName(bindDataName);
							resetTitle(table, ((JetRptTableCell) parent).getXIndex(), dInfo);
						}
					}
				}
				
				fldsForOrder_p.add(field);
				// The field sits later in template order than in processed order, so its cell's
				// columns are moved to nextClmIndex. The order list is rebuilt afterwards because
				// the move changes it.
				if(fldsForOrder.indexOf(field) > fldsForOrder_p.indexOf(field)){
					JetRptTableCell pcell = getParentCell(field);
					int[] indexes = new int[pcell.getColNum()];
					for(int ii = 0; ii < pcell.getColNum(); ii++){
						indexes[ii] = pcell.getXIndex() + ii;
					}
					int step = pcell.getXIndex()-nextClmIndex;
					moveColumns(table, indexes, step, true);
					fldsForOrder = getFieldsForOrder(row, nInstNames);
				}
				
				// The next field goes just after this field's cell. It becomes -1 when the cell
				// cannot be found.
				JetRptTableCell tcell = getRefCell(dInfo, fields);
				if(tcell != null)
					nextClmIndex = tcell.getXIndex() + tcell.getColNum();
				else{
					JRLog.trace(6, new Exception("Can not find table cell, check table structure."));
					nextClmIndex = -1;
				}
			} else {
				String nInstName = dInfo.getInstName();
				JetRptField field = fields.get(nInstName);
				if(field == null)
					continue;
				// A field is removed when its data no longer matches and it has no old name to
				// fall back on.
				if (!dInfo.isDataMatch() && dInfo.getOldFieldName() == null) {
					this.removeObject(field);
					continue;
				} else {
					field.setDisplayName(dInfo.getDisplayName());
					
					if(data.isStudio){
						JetRptTableCell parent = getParentCell(field);
						if (parent != null){
							// In studio mode each cell is handled only once. A later field in the
							// same cell skips the reordering and the nextClmIndex update as well.
							if(cellsForTitle.contains(parent))
								continue;
							cellsForTitle.add(parent);
							JetRptTableColumn cl = table.getTableColumn(parent.getXIndex());
							if (cl instanceof JetRptTableDetailColumn) {
								resetTitle(table, parent.getXIndex(), dInfo);
							}
						}
					}
					fldsForOrder_p.add(field);
					if(fldsForOrder.indexOf(field) > fldsForOrder_p.indexOf(field)){
						JetRptTableCell pcell = getParentCell(field);
						int[] indexes = new int[pcell.getColNum()];
						for(int ii = 0; ii < pcell.getColNum(); ii++){
							indexes[ii] = pcell.getXIndex() + ii;
						}
						int step = pcell.getXIndex()-nextClmIndex;
						moveColumns(table, indexes, step, true);
						fldsForOrder = getFieldsForOrder(row, nInstNames);
					}
					
					JetRptTableCell tcell = getRefCell(dInfo, fields);
					if(tcell != null)
						nextClmIndex = tcell.getXIndex() + tcell.getColNum();
					else{
						JRLog.trace(6, new Exception("Can not find table cell, check table structure."));
						nextClmIndex = -1;
					}
				}

			}
		}

		// Template DB and parameter fields with no matching display info are dropped here. In a
		// group or summary column only the field goes. In any other column the whole column is
		// removed, and each index is kept once.
		Enumeration keys = fields.keys();
		
		Vector<Integer> removingClmIndex = new Vector<Integer>();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Object value = fields.get(key);

			if (!(value instanceof JetRptDBField || value instanceof JetRptParameterField))
				continue;
			if (nInstNames.contains(key))
				continue;
			Object parent = getParentCell((JetRptField) value);

			if (parent instanceof JetRptTableCell) {
				JetRptTableColumn cl = table.getTableColumn(((JetRptTableCell) parent).getXIndex());
				if (cl instanceof JetRptTableGroupColumn || cl instanceof JetRptTableSummaryColumn) {
					removeObject((JetRptField) value);
				} else {
					int tIndex = ((JetRptTableCell) parent).getXIndex(); 
					if(!removingClmIndex.contains(tIndex))
						removingClmIndex.add(tIndex);
				}
			}
		}
		// Columns are removed from the highest index down, so that each removal leaves the indexes
		// still waiting in the list unchanged.
		Integer[] iRemoveClmIndex = (Integer[])removingClmIndex.toArray(new Integer[0]);
		Arrays.sort(iRemoveClmIndex);
		for(int i = iRemoveClmIndex.length-1; i >= 0; i--){
			removeColumn(table, iRemoveClmIndex[i]);
		}

		// Style is applied only to the cells, fields and titles added in this pass.
		applyStyle(table, newAddingObjs);		
	}
	
	/**
	 * Returns null, after logging, when the template has no field for the info's instance name.
	 */
	private JetRptTableCell getRefCell(DisplayFieldInfo dInfo, Hashtable<String, JetRptField> fields) {
		String nInstName = dInfo.getInstName();
		JetRptField field = fields.get(nInstName);
		if(field == null){
			JRLog.trace(6, new Exception("GroupInfo operation is not to add, " + dInfo.toString() + " .Template has no corresponding field."));
			return null;
		}
		return getParentCell(field);
	}
}
