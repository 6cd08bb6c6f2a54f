package jet.reportLogic.objectLogic;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.ireport.IReport;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportset.DataSet;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	/**
	 * Bundles the report, table and data sets passed along the group insertion steps so they
	 * travel as one argument.
	 */
	private class TableRelatedData {
		private DataSet nUsedDataSet;

		private DataSet oUsedDataSet;

		private IReport report;

		private JetRptNewTable table;

		private boolean isStudio = false;
	}



	/**
	 * Returns the first visible row of gp that comes before a group footer, skipping gp's own
	 * header. If one is found, gp's header is marked invisible. Otherwise gp's own header is
	 * returned, which is null when gp has none.
	 */
	private JetRptTableRowObject getFirstVisibleRow(JetRptTableGroup gp) {
		Vector rows = getRowObjs(gp);
		JetRptTableRowObject ghrow = null;
		JetRptTableRowObject row = null;
		for (int i = 0; i < rows.size(); i++) {
			 row = (JetRptTableRowObject)rows.elementAt(i);
			if (row instanceof JetRptTableGroupFooter) {
				row = null;
				break;
			}

			if (row instanceof JetRptTableGroupHeader
					&& row.getParent().equals(gp)) { // not it's children
				ghrow = row;
				row = null;
			} else {
				if (!isInvisible(row)) {
					break;
				}
			}
		}

		if (row != null) {
			setInvisibleProperty(ghrow, "true", false);
		} else {
			row = ghrow;
		}

		return row;
	}

	/**
	 * Inserts a group in a table group level.
	 * 
	 * @param blColumnName
	 *            into the table receives the data from this one. It's a
	 *            BLQualify name.
	 * 
	 */
	@Override
	public JetRptTableGroup insertGroup(JetRptTableGroup srcGroup,
			String fieldName, String blColumnName, boolean isBefore,
			boolean createGC, int gcRefIndex, boolean gcRefDirection,
			int groupNameLoction, String gcTitleName) {
		JetRptObject parent;
		// With isBefore the new group goes under srcGroup's parent, one level above srcGroup;
		// otherwise it goes under srcGroup itself.
		if (isBefore) {
			parent = (JetRptObject) srcGroup.getParent();
		} else {
			parent = srcGroup;
		}

		return insertGroup(parent, fieldName, blColumnName, createGC,
				gcRefIndex, gcRefDirection, groupNameLoction, gcTitleName);
	}

	/**
	 * Inserts a new table group into parent (as child). The parent must be a
	 * table or a table group.
	 */
	private JetRptTableGroup insertGroup(TableRelatedData data,
			JetRptObject parent, String fieldName, String blColumnName,
			boolean createGroupName, boolean mergeGHGF) {
		// Any other parent is rejected with null, and nothing is created.
		if (!(parent instanceof JetRptNewTable)
				&& !(parent instanceof JetRptTableGroup)) {
			return null;
		}
		JetRptTableGroup gp = insertGroupObjectAfter(parent, fieldName,
				blColumnName);
		// The group must already be in the tree here, because the header and footer rows are
		// inserted as its children.
		addGroupHeaderFooter(data, gp, createGroupName, mergeGHGF);
		if (createGroupName) {
			setSystemFieldStyle(data, gp);
		}
		return gp;
	}

	private void setSystemFieldStyle(TableRelatedData data, JetRptTableGroup group) {
		String fieldName = group.groupBy.get();
		String blColumnName = group.blColumnName.get();
		DataSet dataset = getUsedDataSet(getBindDataContainer(group));
		if (dataset == null) {
			return;
		}		
		String mappingName = fieldName;
		String funcStr = null;
		JetUResourceEntity en = null;
		// A blank blColumnName means a plain database field, looked up by name; otherwise the
		// business-layer node supplies the entity and, for a measure, its aggregate function.
		if (blColumnName == null || blColumnName.trim().length() == 0) {
			en = dataset.getCurrentUniverse().getDatabase(
					dataset.getDataSourceName()).getResourceByName(fieldName);
		} else {
			BLNode node = ObjectLogicFactory.getDataSetLogic()
					.getRefDataElementByBLQualifyName(
							dataset.getCurrentUniverse(), data.report, dataset.getDataSourceName(),
							dataset.getQueryName(), dataset.getBlName(),
							dataset.getDataResourceType(), blColumnName);
			if (node instanceof DataElementInfo) {
				mappingName = ((DataElementInfo) node).getRefMappingName();
				if(node instanceof MeasureInfo){
					funcStr = ((MeasureInfo) node).getAggFunction();
				}
				en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
						dataset.getCurrentUniverse(), data.report, dataset.getDataSourceName(),
						dataset.getQueryName(), dataset.getBlName(),
						dataset.getDataResourceType(), (DataElementInfo) node);
			} else {
				// A node that is not a data element leaves the group name unstyled.
				return;
			}
		}
		JetRptSystemField field = getGroupName(group);
		if (field != null) {
			setFieldDefaultProps(field, en, funcStr, null, null, null);
		}
	}

	private void setSystemFieldStyle(TableRelatedData data, JetRptTableGroup group,
			JetRptSystemField field, Hashtable gpFieldProps,
			Hashtable<String, Boolean> gpFieldMarks, Hashtable<String, Integer> gpFieldFlags) {
		String fieldName = group.groupBy.get();
		String blColumnName = group.blColumnName.get();
		setSystemFieldStyle(data, blColumnName, fieldName, null, field, gpFieldProps, gpFieldMarks, gpFieldFlags);
	}

	private void setSystemFieldStyle(TableRelatedData data, String blColumnName, String fieldName, String displayName,
			JetRptSystemField field, Hashtable gpFieldProps, Hashtable<String, Boolean> gpFieldMarks,
			Hashtable<String, Integer> gpFieldFlags) {
		
		String funcStr = null;
		DataSet dataset = data.nUsedDataSet;
		JetUResourceEntity en = null;
		
		// A missing data set takes this branch too, so the field keeps fieldName as its display
		// name and gets no entity-based style.
		if (blColumnName == null || blColumnName.trim().length() == 0 || dataset == null){
			if (displayName == null) {
				displayName = fieldName;
			}
			if (dataset != null) {
				en = dataset.getCurrentUniverse().getDatabase(
						dataset.getDataSourceName()).getResourceByName(fieldName);
			}
		} else {
			BLNode node = ObjectLogicFactory.getDataSetLogic()
					.getRefDataElementByBLQualifyName(
							dataset.getCurrentUniverse(), data.report, dataset.getDataSourceName(),
							dataset.getQueryName(), dataset.getBlName(),
							dataset.getDataResourceType(), blColumnName);
			
			if (node instanceof DataElementInfo) {
				if (displayName == null) {
					displayName = ((DataElementInfo) node).getDisplayName();
				}
				if(node instanceof MeasureInfo){
					funcStr = ((MeasureInfo) node).getAggFunction();
				}
				en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
						dataset.getCurrentUniverse(), data.report, dataset.getDataSourceName(),
						dataset.getQueryName(), dataset.getBlName(),
						dataset.getDataResourceType(), (DataElementInfo) node);				
			} else {
				// Defaults are applied without an entity; the display name is still written so the
				// field is labelled.
				setFieldDefaultProps(field, null, null, gpFieldProps, gpFieldMarks, gpFieldFlags);
				field.displayName.set(displayName);
				return;
			}
		}
		setFieldDefaultProps(field, en, funcStr, gpFieldProps, gpFieldMarks, gpFieldFlags);
		// Written after the properties are applied, so displayName is the final value.
		field.displayName.set(displayName);
	}

	private void setFieldDefaultProps(JetRptField field, JetUResourceEntity en,
			String funstr, Hashtable gpFieldProps,
			Hashtable<String, Boolean> gpFieldMarks, Hashtable<String, Integer> gpFieldFlags) {
		if (field != null) {
			if (null != gpFieldProps) {
				setProperties(field, gpFieldProps, gpFieldMarks, gpFieldFlags,
						false);
				// Copied properties win, except that a missing or blank format falls back to the
				// default format for the entity and function.
				String formatStr = (String) gpFieldProps.get(field.format
						.getName());
				if (null == formatStr || formatStr.trim().length() == 0) {
					field.format.set(ObjectLogicFactory.getDataSetLogic()
							.getDefaultFormat(en, funstr));
				}
			} else if(en!=null){
				ObjectLogicFactory.getDataSetLogic().setFieldStyle(en, funstr, field);
				field.format.set(ObjectLogicFactory.getDataSetLogic()
						.getDefaultFormat(en, funstr));
			}

			// Runs after any copied properties, so group names always end up bold with HAlignment
			// 0.
			if (field instanceof JetRptSystemField) {
				this.setGroupNameSpecialProps((JetRptSystemField) field);
			}
		}
	}

	private void setGroupNameSpecialProps(JetRptSystemField field) {
		if (field != null && isGroupName(field)) {
			field.bold.set(true);
			field.HAlignment.set(new Integer(0));
		}
	}

	@Override
	public JetRptSystemField getGroupName(JetRptTableGroup group) {
		List<JetRptSystemField> flds = getGroupNames(group, true);
		if(flds.size() == 0) return null;
		return flds.get(0);
	}
	
	@Override
	public List<JetRptSystemField> getGroupNames(JetRptTableGroup group) {
		return getGroupNames(group, false);
	}
	
	/**
	 * Group names in the group's own columns are checked first. A setting of 0 is accepted in any
	 * row; 1 only in rows whose parent is this group; other values are skipped. With findOne the
	 * search stops at the first match; otherwise every match is collected.
	 */
	private List<JetRptSystemField> getGroupNames(JetRptTableGroup group, boolean findOne) {
		List<JetRptSystemField> ret = new ArrayList<JetRptSystemField>();
		JetRptSystemField groupName = null;
		// find GC first
		JetRptNewTable table = getTable(group);
		List<JetRptTableCell> processedCells = new ArrayList<JetRptTableCell>();
		if (table != null) {
			Vector gcs = table.getTableGroupColumns(group);
			label:for (int i = 0; i < gcs.size(); i++) {
				JetRptTableColumn cl = (JetRptTableColumn) gcs.get(i);
				Vector cells = getTableCells(cl);
				for (int j = 0; j < cells.size(); j++) {
					JetRptTableCell cell = (JetRptTableCell) cells.get(j);
					processedCells.add(cell);
					List<JetRptSystemField> flds = getGroupName(cell);
					for(int ii=0;ii<flds.size();++ii) {
						groupName = flds.get(ii);
						if (groupName != null) {
							if (((JetEnumeration) groupName
									.nameToProperty("DataEvaluationSetting"))
									.intValue() == 0) {
								ret.add(groupName);
								if(!findOne) continue;
								break;
							} else {
								if (((JetEnumeration) groupName
										.nameToProperty("DataEvaluationSetting"))
										.intValue() == 1) {
									JetRptObject o = (JetRptObject) table
											.getTableRowObj(cell.getYIndex())
											.getParent();
									if (o != group) {
										groupName = null;
										continue;
									} else {
										ret.add(groupName);
										if(!findOne) continue;
										break;
									}
								} else {
									groupName = null;
									continue;
								}
							}
						}
					}
					// groupName is reset to null on every rejection, so a non-null value here
					// means the last field examined was accepted.
					if(groupName != null && findOne) {
						break label;
					}
					
				}
				
				if(groupName != null && findOne) {
					break;
				}
			}
		}

		// Header and footer rows are searched when nothing was found or when all matches are
		// wanted. Cells already seen above are skipped, only setting 1 is accepted, and duplicates
		// are not added twice.
		if (groupName == null || findOne == false) {
			Vector objs = group.getChildren();
			loop: for (int i = 0; i < objs.size(); i++) {
				Object o = objs.get(i);
				if (o instanceof JetRptTableGroupHeader
						|| o instanceof JetRptTableGroupFooter) {
					Vector cells = getTableCells((JetRptTableRowObject) o);
					for (int k = 0; k < cells.size(); k++) {
						JetRptTableCell cell = (JetRptTableCell) cells.get(k);
						if (!processedCells.contains(cell)) {
							List<JetRptSystemField> flds = getGroupName(cell);
							for(int ii=0;ii<flds.size();++ii) {
								groupName = flds.get(ii);
								if (groupName != null) {
									if (((JetEnumeration) groupName
											.nameToProperty("DataEvaluationSetting"))
											.intValue() == 1) {
										if(!ret.contains(groupName))
											ret.add(groupName);
										if(findOne) {
											break;
										}
									} else {
										groupName = null;
										continue;
									}
								}
							}
							
							if(groupName != null && findOne) {
								break;
							}								
						}
					}
					if(groupName != null && findOne) {
						break loop;
					}
				}
			}
		}

		return ret;
	}

	private List<JetRptSystemField> getGroupName(JetRptTableCell cell) {
		List<JetRptSystemField> ret = new ArrayList<JetRptSystemField>();
		Vector flds = cell.getChildren();
		for (int j = 0; j < flds.size(); j++) {
			Object fld = flds.get(j);
			if (fld instanceof JetRptParagraph) {
				Vector repObjs = getObjectTemplate((JetRptParagraph) fld);
				for (int ll = 0; ll < repObjs.size(); ll++) {
					if (isGroupName((JetRptObject) repObjs.get(ll))) {
						ret.add((JetRptSystemField) repObjs.get(ll));
					}
				}
			} else if (fld instanceof JetRptSystemField
					&& ((Integer) ((JetRptSystemField) fld).fieldType.get())
							.intValue() == 9) {
				ret.add((JetRptSystemField) fld);
			}
		}
		return ret;
	}

	private boolean isGroupName(JetRptObject o) {
		return (o instanceof JetRptSystemField)
				&& (((JetRptSystemField) o).getFieldType() == 9);
	}
	
	

	/**
	 * Inserts a new table group at the place of srcGroup in its parent, then
	 * moves srcGroup into the new group as its child.
	 */
	private JetRptTableGroup insertGroupObjectBefore(JetRptTableGroup srcGroup,
			JetRptTableGroup newGroup) {
		JetRptTableGroup retGroup = null;
		JetContainable parent = srcGroup.getParent();
		// The index is taken before removal, so the new group takes srcGroup's old slot.
		int insIndex = childIndex(srcGroup);
		JetRptTableGroup removeGp = (JetRptTableGroup) super.basicComponentLogic
				.remove(srcGroup);
		retGroup = (JetRptTableGroup) super.basicComponentLogic.add(parent,
				newGroup, insIndex);
		// -1 appends srcGroup as the new group's last child.
		super.basicComponentLogic.add(retGroup, removeGp, -1, false);
		return retGroup;
	}

	private JetRptTableGroup insertGroupObjectBefore(JetRptTableGroup srcGroup,
			String fieldName, String blColumnName) {
		JetRptTableGroup gp = createTableGroup();
		gp.groupBy.set(fieldName);
		gp.blColumnName.set(blColumnName);
		return insertGroupObjectBefore(srcGroup, gp);
	}

	/**
	 * Inserts a new table group into parent right after its headers. Moves the
	 * parent's details and groups into the new child group.
	 */
	private JetRptTableGroup insertGroupObjectAfter(JetRptObject parent,
			JetRptTableGroup newGroup) {
		JetRptTableGroup retGroup = null;
		Vector children = parent.getChildren();
		JetRptObject temp;
		int gpHNum = 0;
		// Walking backwards keeps the remaining indexes valid while children are removed.
		// Inserting each one at 0 keeps the original order. For example [H, D1, G1, F] gives
		// newGroup [D1, G1] inserted at 1, so the result is [H, newGroup, F].
		for (int i = children.size() - 1; i >= 0; i--) {
			temp = (JetRptObject) children.elementAt(i);
			if (temp instanceof JetRptTableGroupHeader
					|| temp instanceof JetRptTableHeader) {
				gpHNum++;
			} else if (temp instanceof JetRptTableDetail
					|| temp instanceof JetRptTableGroup) {
				super.basicComponentLogic.add(newGroup,
						super.basicComponentLogic.remove(temp), 0, false);
			}
		}

		// gpHNum places the new group right after the headers, which are expected to come first.
		// Footers stay in the parent after it.
		retGroup = (JetRptTableGroup) super.basicComponentLogic.add(
				(JetContainable) parent, newGroup, gpHNum, false);
		return retGroup;
	}

	private JetRptTableGroup insertGroupObjectAfter(JetRptObject parent,
			String fieldName, String blColumnName) {
		JetRptTableGroup retGroup = null;
		JetRptTableGroup gp = createTableGroup();
		gp.groupBy.set(fieldName);
		gp.blColumnName.set(blColumnName);
		retGroup = insertGroupObjectAfter(parent, gp);
		return retGroup;
	}

	private void addGroupHeaderFooter(TableRelatedData data, JetRptTableGroup group,
			boolean createGroupName,
			 boolean mergeGHGF) {
		addGroupHeader(data, group, 0, createGroupName, null,
				 mergeGHGF);
		// The size is read after the header is inserted, so the footer becomes the last child.
		addGroupFooter(data.nUsedDataSet, group, group.getChildren().size(),
				createGroupName,  mergeGHGF);
	}

	private JetRptTableRowObject addGroupHeader(TableRelatedData data,
			JetRptTableGroup group, int childIndex, boolean createGroupName,
			DisplayFieldInfo gpFieldInfo, boolean mergeGHGF) {
		JetRptNewTable table = getTable(group);

		String label = getLabel(group, 3);
		JetRptTableRowObject temp = insertRowAsChild(group, childIndex,
				3, label, true);
		// always default height regardless of whether merged
		setRowHeight(table, temp, table.getDefaultRowHeight());

		Vector cells = getTableCells(temp);
		// creates dummy column for additional groups.
		if (cells.size() <= 0
				&& table.getTableGroupColumns(group).size() <= 0) {
			insertColumn(table, group.getGroupLevel(),
					true, table.getDefaultColumnWidth(), 0, group, false, false);
			cells = getTableCells(temp);
		}

		if (mergeGHGF) {
			mergeCells(table, cells);
		}

		processSpecialField(data, group, createGroupName, gpFieldInfo, null);
		return temp;
	}

	private JetRptTableRowObject addGroupFooter(DataSet dataset,
			JetRptTableGroup group, int childIndex, boolean createGroupName, boolean mergeGHGF) {
		JetRptNewTable table = getTable(group);
		String label = getLabel(group, 4);
		JetRptTableRowObject temp = insertRowAsChild(group, childIndex,
				4, label, true);
		// always default height regardless of whether merged
		setRowHeight(table, temp, table.getDefaultRowHeight());
		if (mergeGHGF) {
			mergeCells(table, getTableCells(temp));
		}
		return temp;
	}

	/**
	 * GCLocation must be non-empty, ascending, and parallel to groupColumns.
	 */
	private void processGCs(JetRptNewTable table, IntVector GCLocation,
			Vector<JetRptTableColumn> groupColumns) {
		IntVector gpclmIndexes = new IntVector();
		// fills the gaps between the first and the last group column location
		int bClmOrder = GCLocation.elementAt(0);
		int clmOrder = GCLocation.elementAt(GCLocation.size() - 1);
		int nextItemIndex = GCLocation.size() - 1;

		// Fills missing orders between the first and last location, adding the column found at
		// each one. For example [2, 5] becomes [2, 3, 4, 5].
		while (clmOrder > bClmOrder) {
			clmOrder--;
			if (GCLocation.contains(clmOrder)) {
				nextItemIndex = GCLocation.indexOf(clmOrder);
			} else {
				GCLocation.insertElementAt(clmOrder, nextItemIndex);
				groupColumns.add(nextItemIndex, table.getTableColumn(clmOrder));
			}
		}

		for (int i = 0; i < groupColumns.size();) {
			JetRptTableColumn cl = groupColumns.elementAt(i);

			// Indexes are read again on every pass because each move shifts the columns.
			int index = table.getColumnIndex(cl);
			int location = GCLocation.elementAt(i);
			if (index == location) {
				i++;
				continue;
			}

			gpclmIndexes = getColumnIndexes(table, groupColumns);
			IntVector cGpClmIndexes = findContinueIndexes(gpclmIndexes, index);
			IntVector cGCLoctions = findContinueIndexes(GCLocation, location);

			// A run of adjacent columns is moved together. When the run is longer than the run of
			// target locations, it is cut to the target length. i advances by the number of
			// columns moved.
			if (cGpClmIndexes.size() == cGCLoctions.size()) {
				// moves the continuous run of group columns to location
				moveColumns(table, cGpClmIndexes, location);
				i += cGpClmIndexes.size();
			} else if (cGpClmIndexes.size() > cGCLoctions.size()) {
				for (int j = cGpClmIndexes.size() - 1; j >= cGCLoctions.size(); j--) {
					cGpClmIndexes.removeElementAt(j);
				}
				moveColumns(table, cGpClmIndexes, location);
				i += cGCLoctions.size();
			} else {
				moveColumns(table, cGpClmIndexes, location);
				i += cGpClmIndexes.size();
			}
		}
	}

	private IntVector getColumnIndexes(JetRptNewTable table, Vector columns) {
		IntVector gpclmIndexes = new IntVector();
		for (int i = 0; i < columns.size(); i++) {
			gpclmIndexes.addElement(table
					.getColumnIndex((JetRptTableColumn) columns.elementAt(i)));
		}
		return gpclmIndexes;
	}

	/**
	 * Returns startItem followed by the items after it in indexes that each
	 * are one greater than the item before them.
	 */
	private IntVector findContinueIndexes(IntVector indexes, int startItem) {
		IntVector ret = new IntVector();
		ret.addElement(startItem);
		if (indexes.size() == 0 || startItem == -1)
			return ret;
		int index = indexes.indexOf(startItem);
		int lastElement = startItem;
		for (; index < (indexes.size() - 1); index++) {
			int nextElement = indexes.elementAt(index + 1);
			if (nextElement == lastElement + 1) {
				ret.addElement(nextElement);
				lastElement = nextElement;
			} else {
				break;
			}
		}
		return ret;
	}

	@Override
	public JetRptNewTable pivotGroup(JetRptTableGroup srcGroup,
			JetRptTableGroup targetGroup) {
		JetRptNewTable table = getTable(srcGroup);
		exchangeGroupObj(table, srcGroup, targetGroup);
		return table;
	}

	
    @Override
	public JetRptNewTable moveGroup(JetRptTableGroup srcGroup, 
    		JetRptTableGroup targetGroup, boolean isBefore) {
    	JetRptNewTable table = getTable(srcGroup);
    	moveGroup(table, srcGroup, targetGroup, isBefore, false);
    	return table;
    }
    
    
	private JetRptTableGroup moveGroup(JetRptNewTable table, JetRptTableGroup srcGroup, 
			JetRptTableGroup targetGroup, boolean isBefore, boolean isStudio) {
		return moveGroup(table, srcGroup, 1, targetGroup, isBefore, isStudio);
	}    


}
