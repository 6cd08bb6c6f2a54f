package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.ireport.IReport;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportPanel;
import jet.report.JetRptTitleTextField;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportset.DataSet;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

/**
 * The implementation of Table Logic objectLogic APIs
 * 
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	private class TableRelatedData {

		private DataSet nUsedDataSet;// used dataset after updated
		private DataSet oUsedDataSet;// used dataset befor update
		private IReport report;
		private JetRptNewTable table;
		private boolean isStudio = false;
	}

	/**
	 * Change table's horizontal or vertical size
	 * 
	 * @param rate
	 *            the factor by which row heights (horizontal table) or column
	 *            widths (vertical table) are scaled.
	 */
	private void alterTableSize(JetRptNewTable table, float rate) {
		// Row heights (horizontal table) or column widths (vertical table) are all scaled in one
		// pass before any cell is resized, so each cell is sized against final values. The int
		// cast truncates: a height of 25 at rate 1.5 becomes 37, not 38.
		if (table.horizontal.get()) {
			// change the table's vertical size
			int rowNum = table.getRowNum();
			for (int i = 0; i < rowNum; i++) {
				JetRptTableRowObject row = getTableRow(table, i);
				setProperty(row.height, String.valueOf((int) (row.height.getUnit() * rate)), true);
			}
			for (int i = 0; i < rowNum; i++) {
				JetRptTableRowObject row = getTableRow(table, i);
				Vector cells = getTableCells(row);
				for (int j = 0; j < cells.size(); j++) {
					JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
					setCellHeight(table, cell, true);
				}
			}
			// change table's size premise: keep column's width
			setProperty(
					table.width,
					String.valueOf(table.width.getUnit() + table.leftBorderWidth.getUnit()
							+ table.rightBorderWidth.getUnit()), true);
		} else {
			// change the table's horizontal size
			int colNum = table.getColumNum();
			for (int i = 0; i < colNum; i++) {
				JetRptTableColumn col = table.getTableColumn(i);
				setProperty(col.colWidth, String.valueOf((int) (col.colWidth.getUnit() * rate)),
						true);
			}
			for (int i = 0; i < colNum; i++) {
				JetRptTableColumn col = table.getTableColumn(i);
				Vector cells = getTableCells(col);
				for (int j = 0; j < cells.size(); j++) {
					JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
					setCellWidth(table, cell, true);

				}
			}
			// change table's size premise: keep row's height
			setProperty(
					table.height,
					String.valueOf(table.height.getUnit() + table.topBorderWidth.getUnit()
							+ table.bottomBorderWidth.getUnit()), true);
		}
	}

	/**
	 * Get the group panel's instance names saved in the the table.
	 * 
	 * @param table
	 *            a table object
	 * @return a list of object instance names.
	 * @see JetRptGroupPanel#getInstName()
	 */
	public Vector getGroupPanelInstNames(JetRptNewTable table) {
		Vector groupPanels = getGroupPanels(table);
		Vector names = new Vector();
		for (int i = 0; i < groupPanels.size(); i++) {
			JetRptGroupPanel gp = (JetRptGroupPanel) groupPanels.elementAt(i);
			names.add(gp.getInstName());
		}
		return names;
	}

	/**
	 * Get table's group panels
	 */
	private Vector getGroupPanels(JetRptObject object) {
		Vector gps = new Vector();
		Enumeration children = object.getChildren().elements();
		while (children.hasMoreElements()) {
			Object obj = children.nextElement();
			if (obj instanceof JetRptGroupPanel) {
				gps.addElement(obj);
				// The enumeration moves into the found panel's children, so the walk goes down the
				// nesting. It collects the first group panel at each level, outermost first.
				// Siblings after that panel at the same level are never visited.
				children = ((JetRptGroupPanel) obj).getChildren().elements();
			}
		}
		return gps;
	}

	/**
	 * get the group by name of the group panel.
	 * 
	 * @return the group's name which is being grouped.
	 **/
	public String getGroupByName(JetRptNewTable table, String groupPanelInstName) {
		Object o = table.nameToObject(groupPanelInstName);
		// The report panel passes the group panel test but is excluded. Anything else that is not
		// a group panel logs a trace and returns null.
		if (o instanceof JetRptGroupPanel && !(o instanceof JetRptReportPanel)) {
			boolean fromBl = false;
			// For container type 2 the group is bound by a business logic column name, otherwise
			// by the groupBy field name.
			if (ObjectLogicFactory.getDataContainerLogic().getDataContainerType(table) == 2) {
				fromBl = true;
			}
			String byName = null;
			JetRptGroupPanel gp = (JetRptGroupPanel) o;
			if (fromBl) {
				byName = gp.blColumnName.get();
			} else {
				byName = gp.groupBy.get();
			}
			return byName;

		}
		JRLog.trace(6, "get groupBy's value.");
		JRLog.trace(6, 3215010,
				new String[] { groupPanelInstName });
		return null;
	}

	/** convert a Group Column to a Detail Column */
	public JetRptNewTable convertGCToDC(JetRptNewTable table, JetRptTableGroupColumn gc) {
		return convertGCToDC(table, gc, false);
	}

	/* @see jet.reportLogic.objectLogic.TableLogic#convertGCToDC() **/
	public JetRptNewTable convertGCToDC(JetRptNewTable table, JetRptTableGroupColumn gc,
			boolean isStudio) {
		// get the relative group, Detail Column and so on data.
		int gpLevel = gc.getBindGroupLevel();
		JetRptTableGroup group = table.getTableGroup(gpLevel);
		Vector gcs = table.getTableGroupColumns(group);
		removeGroupObject(table, group, false);
		String fldname = group.groupBy.get();
		String blcolname = group.blColumnName.get();
		// The business logic column name, when non-blank, wins over the field name as the bound
		// data name. Its display name comes from the group's name field, or else from the
		// dataset's data element lookup.
		String dataname = fldname;
		String dispname = fldname;
		if (blcolname != null && blcolname.trim().length() != 0) {
			dataname = blcolname;
			JetRptField f = getGroupName(group);
			if (f != null) {
				dispname = f.getDisplayName();
			} else {
				IReport view = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
				DataSet dataset = getUsedDataSet(table);
				BLNode node = ObjectLogicFactory.getDataSetLogic()
						.getRefDataElementByBLQualifyName(dataset.getCurrentUniverse(), view,
								dataset.getDataSourceName(), dataset.getQueryName(),
								dataset.getBlName(), dataset.getDataResourceType(), blcolname);
				dispname = node.getDisplayName();
			}
		}

		// refresh the table
		JetContainable p = null;
		Vector clms = null;
		int rowIndex = -1;
		Vector<JetRptTableCell> addedFieldCells = new Vector<JetRptTableCell>();
		Vector<JetRptTableDetailColumn> convertDC = new Vector<JetRptTableDetailColumn>();
		for (int i = 0; i < gcs.size(); i++) {
			JetRptTableGroupColumn gclm = (JetRptTableGroupColumn) gcs.elementAt(i);
			// Parent, the column list snapshot and the detail row index are taken once, from the
			// first group column. The group columns share one parent.
			if (p == null) {
				p = gclm.getParent();
				clms = table.getTableColumns();
				Vector allrows = table.getAllRows();
				JetRptTableDetail detail = getDetailPanel(allrows);
				if (detail != null) {
					rowIndex = allrows.indexOf(detail);
				}
			}
			JetRptTableDetailColumn dclm = new JetRptTableDetailColumn(dataname);
			replaceColumnProperty(dclm, gclm);
			// Adding the new column at the old column's index and then removing the old one leaves
			// every other column's index unchanged. So the snapshot index stays valid for later
			// iterations.
			int clmIndex = clms.indexOf(gclm);
			basicComponentLogic.add(p, dclm, clmIndex);
			basicComponentLogic.remove(gclm);
			convertDC.add(dclm);
			// rowIndex stays -1 when no detail row exists, which skips all cell work.
			if (rowIndex > 0) {
				// create fields which is added in details cell or remove other
				// type objects in studio model.
				JetRptTableCell cell = getTableCell(table, rowIndex, clmIndex);
				Vector<JetRptDBField> dbs = new Vector<JetRptDBField>();
				basicComponentLogic.getAllPosterityComponentByClass(cell, JetRptDBField.class, dbs);
				JetRptDBField fld = getBindDataDbField(dbs, blcolname, fldname);
				// Several group columns can map to the same cell. The set ensures a field is
				// created and the cell cleaned only once per cell.
				if (!addedFieldCells.contains(cell)) {
					addedFieldCells.add(cell);
					if (fld == null) {
						DisplayFieldInfo dInfo = new DisplayFieldInfo(blcolname, fldname, dispname,
								null);
						dInfo.setFieldType(10);
						JetRptField f = createField(dInfo);
						IReport operatingRpt = ObjectLogicFactory.getBasicComponentLogic()
								.getIReportOf(table);
						setFieldDefaultProperties(getUsedDataSet(table), operatingRpt, fldname,
								blcolname, f);
						addField(cell, f);
						fld = (JetRptDBField) f;
					}
					if (isStudio) {
						// remove other type objects
						Vector v = cell.getChildren();
						// Children are walked from the end so removals do not shift entries not
						// yet visited.
						for (int ii = v.size() - 1; ii >= 0; ii--) {
							Object o = v.get(ii);
							if (o instanceof JetRptDBField && o.equals(fld)) {
								// keep the filed;
							} else {
								if (o instanceof JetRptParagraph) {
									Vector repos = ((JetRptParagraph) o).getChildren();
									for (int jj = repos.size() - 1; jj >= 0; jj--) {
										Object oo = repos.get(jj);
										// keep DBField and other group
										// field.(field in detail)
										if (oo instanceof JetRptParaReplaceElement) {
											JetRptObject co = ((JetRptParaReplaceElement) oo)
													.getObject();
											if (co.equals(fld)
													|| !(o instanceof JetRptObject && isGroupName((JetRptObject) o))) {
												// keep
												// detail
												// field or
												// none
												// group
												// name.
											} else {
												basicComponentLogic.remove((JetObject) oo);
											}
										} else {
											basicComponentLogic.remove((JetObject) oo);
										}
									}
								} else {
									if (o instanceof JetRptObject && isGroupName((JetRptObject) o)) {
										basicComponentLogic.remove((JetObject) o);
									}
								}
							}
						}
					}
				}
			}
		}
		// move the DC columns
		if (isStudio && convertDC.size() > 0) {
			Vector<JetRptTableColumn> allgcs = table.getTableGroupColumns();
			int lastGCIndex = -1;
			if (allgcs.size() > 0) {
				lastGCIndex = table.getColumnIndex(allgcs.elementAt(allgcs.size() - 1));
				int firstDCIndex = table.getColumnIndex(convertDC.elementAt(0));
				if (firstDCIndex > lastGCIndex) {
					Vector<Integer> dcindex = new Vector<Integer>();
					int step = 0;
					for (Iterator iter = convertDC.iterator(); iter.hasNext();) {
						JetRptTableColumn dc = (JetRptTableDetailColumn) iter.next();
						int index = table.getColumnIndex(dc);
						if (dcindex.size() == 0
								|| index == dcindex.elementAt(dcindex.size() - 1).intValue() + 1) {
							if (dcindex.size() == 0) {
								step = index - lastGCIndex - 1;
							}
							dcindex.add(index);
						} else {
							int[] mvclm = new int[dcindex.size()];
							for (int i = 0; i < dcindex.size(); i++) {
								mvclm[i] = dcindex.elementAt(i).intValue();
							}
							moveColumns(table, mvclm, step, true);
							// Each move shifts column positions, so the last group column's index
							// is read again after it.
							lastGCIndex = table.getColumnIndex(allgcs.elementAt(allgcs.size() - 1));
							dcindex.clear();
						}
					}
					int[] mvclm = new int[dcindex.size()];
					for (int i = 0; i < dcindex.size(); i++) {
						mvclm[i] = dcindex.elementAt(i).intValue();
					}
					moveColumns(table, mvclm, step, true);
				} else {
					Vector<Integer> dcindex = new Vector<Integer>();
					int step = 0;
					for (Iterator iter = convertDC.iterator(); iter.hasNext();) {
						JetRptTableColumn dc = (JetRptTableDetailColumn) iter.next();
						int index = table.getColumnIndex(dc);
						if (dcindex.size() == 0
								|| index == dcindex.elementAt(dcindex.size() - 1).intValue() + 1) {
							if (dcindex.size() == 0) {
								// Here the converted columns lie before the last group column. For
								// example, a column at 1 with the last group column at 4 gives
								// step = 4 - 1 = 3.
								step = lastGCIndex - index;
							}
							dcindex.add(index);
						} else {
							int[] mvclm = new int[dcindex.size()];
							for (int i = 0; i < dcindex.size(); i++) {
								mvclm[i] = dcindex.elementAt(i).intValue();
							}
							moveColumns(table, mvclm, step, false);
							lastGCIndex = table.getColumnIndex(allgcs.elementAt(allgcs.size() - 1));
							dcindex.clear();
						}
					}
					int[] mvclm = new int[dcindex.size()];
					for (int i = 0; i < dcindex.size(); i++) {
						mvclm[i] = dcindex.elementAt(i).intValue();
					}
					moveColumns(table, mvclm, step, false);
				}
			}
		}
		return table;
	}

	/**
	 * A business logic column name is matched case-insensitively. A mapping name only matches
	 * fields that have no business logic column, so a bound field is never picked by its column
	 * name. Both names blank returns null.
	 */
	private JetRptDBField getBindDataDbField(Vector<JetRptDBField> dbFields, String blColName,
			String mappingName) {
		if (blColName != null && blColName.trim().length() != 0) {
			for (int i = 0; i < dbFields.size(); i++) {
				JetRptDBField fld = dbFields.elementAt(i);
				if (blColName.equalsIgnoreCase(fld.blColumnName.get())) {
					return fld;
				}
			}
		} else if (mappingName != null && mappingName.trim().length() != 0) {
			for (int i = 0; i < dbFields.size(); i++) {
				JetRptDBField fld = dbFields.elementAt(i);
				if ((fld.blColumnName.get() == null || fld.blColumnName.get().trim().length() == 0)
						&& mappingName.equalsIgnoreCase(fld.columnName.get())) {
					return fld;
				}
			}
		}
		return null;
	}

	/**
	 * Binding and display name properties are left out so the target keeps its own data binding
	 * and caption. Only layout and style properties carry over.
	 */
	private void replaceColumnProperty(JetRptTableColumn target, JetRptTableColumn src) {
		Hashtable<String, JetProperty> props = src.getProperties();
		props.remove("BindDataName");
		props.remove("BindGroupLevel");
		props.remove("DisplayName");
		setProperties(target, props, false);
	}

	/**
	 * Returns only the first detail row in row order, or null if there is none.
	 */
	private JetRptTableDetail getDetailPanel(Vector allRows) {
		for (int i = 0; i < allRows.size(); i++) {
			Object o = allRows.elementAt(i);
			if (o instanceof JetRptTableDetail) {
				return (JetRptTableDetail) o;
			}
		}
		return null;
	}

	private Vector<JetRptTableDetail> getDetailPanels(Vector allRows) {
		Vector<JetRptTableDetail> details = new Vector<JetRptTableDetail>();
		for (int i = 0; i < allRows.size(); i++) {
			Object o = allRows.elementAt(i);
			if (o instanceof JetRptTableDetail) {
				details.add((JetRptTableDetail) o);
			}
		}
		return details;
	}

	/** convert a Detail Column to a Group Column */
	public JetRptNewTable convertDCToGC(JetRptNewTable table, JetRptTableDetailColumn dc,
			int groupNameLacation) {
		return convertDCToGC(table, dc, groupNameLacation, false);
	}

	/* @see jet.reportLogic.objectLogic.TableLogic#convertDCToGC() **/
	public JetRptNewTable convertDCToGC(JetRptNewTable table, JetRptTableDetailColumn dc,
			int groupNameLacation, boolean isStudio) {
		JetRptObject parent = table;
		DataSet dataset = getUsedDataSet(table);
		// Old and new dataset are the same here, since converting a column does not change the
		// data source.
		TableRelatedData data = getRelatedData(table, dataset, dataset);
		// The new group nests inside the group of the last group column. Without group columns it
		// is added directly under the table.
		Vector gcs = table.getTableGroupColumns();
		if (gcs.size() > 0) {
			JetRptTableGroupColumn gc = (JetRptTableGroupColumn) gcs.elementAt(gcs.size() - 1);
			parent = table.getTableGroup(gc.getBindGroupLevel());
		}
		String fldname = "";
		String blfldname = "";
		// For resource type 0 the bound name is a field name, otherwise a business logic column
		// name. The other name stays empty.
		if (dataset.getDataResourceType() == 0) {
			fldname = dc.getBindDataName();
		} else {
			blfldname = dc.getBindDataName();
		}
		String dispname = getDisplayName(dataset, fldname, blfldname);
		JetRptTableGroup gp = convertDCToGroup(data, parent, fldname, blfldname, true, -1, true,
				groupNameLacation, dispname, dc, isStudio);
		Vector groups = new Vector();
		groups.add(gp);
		processDynamicSCFld(data, groups);
		if (isStudio) {
			processStudioTableGroup(table, gp);
		}
		setTableWidth(table, true);
		return table;
	}

	private JetRptTableGroup convertDCToGroup(TableRelatedData data, JetRptObject parent,
			String fieldName, String blColumnName, boolean createGc, int gcRefIndex,
			boolean gcRefBefore, int gpNameLocation, String gcTitleName, JetRptTableDetailColumn dc) {
		return convertDCToGroup(data, parent, fieldName, blColumnName, createGc, gcRefIndex,
				gcRefBefore, gpNameLocation, gcTitleName, dc, false);
	}

	private JetRptTableGroup convertDCToGroup(TableRelatedData data, JetRptObject parent,
			String fieldName, String blColumnName, boolean createGc, int gcRefIndex,
			boolean gcRefBefore, int gpNameLocation, String gcTitleName,
			JetRptTableDetailColumn dc, boolean isStudio) {
		JetRptNewTable table = data.table;
		// Both indexes are read before the group is inserted, because the moves below depend on
		// the layout as it was.
		int lastGCIndex = -1;
		Vector<JetRptTableColumn> gcs = table.getTableGroupColumns();
		if (gcs.size() > 0) {
			lastGCIndex = table.getColumnIndex(gcs.elementAt(gcs.size() - 1));
		}
		int oDCIndex = table.getColumnIndex(dc);

		preRefreshGpLevel(table, parent);
		JetRptTableGroup gp = insertGroup(data, parent, fieldName, blColumnName, false, !createGc);
		JetRptTableGroupColumn cl = new JetRptTableGroupColumn();
		cl.setBindGroupLevel(gp.getGroupLevel());
		cl.setBindDataName(dc.getBindDataName());
		replaceColumnProperty(cl, dc);
		// The group column takes the detail column's slot in the same parent before the detail
		// column is removed.
		basicComponentLogic.add(dc.getParent(), cl, dc.getIndexInChildren());
		basicComponentLogic.remove(dc);
		if (isStudio) {
			Vector dPanels = getDetails(table);
			if (dPanels.size() > 0) {
				// In studio mode, fields in the first detail row's cell under the new column are
				// removed, including those inside paragraph templates.
				JetRptTableCell rCell = getTableCell(table,
						table.getRowIndex((JetRptTableRowObject) dPanels.elementAt(0)),
						cl.getIndexInChildren());
				// clear detail cell;
				Vector v = rCell.getChildren();
				for (int i = v.size() - 1; i >= 0; i--) {
					Object o = v.elementAt(i);
					if (o instanceof JetRptParagraph) {
						Vector pObjs = getObjectTemplate((JetRptParagraph) o);
						for (int j = pObjs.size() - 1; j >= 0; j--) {
							if (pObjs.elementAt(j) instanceof JetRptField) {
								removeObject((JetObject) pObjs.elementAt(j));
							}
						}
					} else if (o instanceof JetRptField) {
						removeObject((JetRptField) o);
					}
				}
			}
		}

		gcTitleName = null;
		// A column that was right of all group columns moves, in studio mode only, to just after
		// them (lastGCIndex + 1). A column already among or before them moves to lastGCIndex.
		if (oDCIndex > lastGCIndex) {
			if (isStudio) {
				int[] indexes = new int[1];
				indexes[0] = table.getColumnIndex(cl);
				moveColumns(table, indexes, lastGCIndex + 1);
			}
		} else {
			// Move this column in the group columns
			int[] indexes = new int[1];
			indexes[0] = table.getColumnIndex(cl);
			moveColumns(table, indexes, lastGCIndex);
		}
		// The group column stays hidden when no visible group column was asked for. This matches
		// the !createGc passed to insertGroup.
		String hide = "true";
		if (createGc) {
			hide = "false";
		}
		setInvisibleProperty(cl, hide, false);
		processGroupNameLocation(data, gp, cl, gpNameLocation, gcTitleName, createGc, null);
		applyGroupStyle(gp, false);
		return gp;
	}

	private String getDisplayName(DataSet dataset, String fieldName, String blColumnName) {
		String dispname = "";
		// A null dataset gives an empty name. For non-zero resource types a node that is not a
		// DataElementInfo also gives an empty name.
		if (dataset == null) {
			return dispname;
		}
		if (dataset.getDataResourceType() == 0) {
			dispname = ((JetUResourceEntity) dataset.getResourceByName(fieldName)).name.get();
		} else {
			BLNode node = dataset.getRefDataElement(blColumnName);
			if (node != null && node instanceof DataElementInfo) {
				dispname = ((DataElementInfo) node).getDisplayName();
			}
		}
		return dispname;
	}

	private void applyStyle(JetRptNewTable table, Vector objects) {
		applyStyle(table, objects, true);
	}

	private void applyStyle(JetRptNewTable table, Vector objects, boolean includeChildren) {
		String stl = ObjectLogicFactory.getViewLogic().getCSSFileName(table);
		// must apply the css style for the later added components.
		if (ObjectLogicFactory.getViewLogic().isStyleInherit(table)) {
			Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList(
					(JetRptObject) table.getParent());
			for (int ii = 0; ii < objects.size(); ii++) {
				ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(ii), styleList,
						includeChildren);
			}
		} else if (stl != null && stl.trim().length() != 0 && !stl.equals("None*" + ".css")) {
			for (int ii = 0; ii < objects.size(); ii++) {
				ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(ii),
						table.styleList.get(), includeChildren);
			}
		}
	}

	/** Get a structure which includes more group information */
	public GroupInfo getGroupInfo(JetRptTableGroup group) {
		TableRelatedData data = new TableRelatedData();
		JetRptNewTable table = getTable(group);
		// A field or group outside any table gets a null dataset. Old and new dataset are kept
		// identical since nothing is being changed.
		data.nUsedDataSet = (table == null ? null : getUsedDataSet(table));
		data.oUsedDataSet = data.nUsedDataSet;
		data.report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
		data.table = table;
		return createGroupInfo(data, group, null);
	}

	/**
	 * Get a structure which includes more field info
	 **/
	public DisplayFieldInfo getFieldDisplayInfo(DataSet dataset, JetRptField field) {
		TableRelatedData data = new TableRelatedData();
		JetRptNewTable table = getTable(field);
		data.nUsedDataSet = (table == null ? null : getUsedDataSet(table));
		data.oUsedDataSet = data.nUsedDataSet;
		data.report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
		data.table = table;
		return getFieldInfo(data, field);
	}

	public JRObjectTemplate formatTitle(JRObjectTemplate object, DisplayFieldInfo titleinfo) {
		JetRptTitleTextField title = object.getTitleObject();
		// Both absent leaves the object unchanged. The remaining branches update, create or delete
		// the title to match titleinfo.
		if (title == null && titleinfo == null) {

		} else if (title != null && titleinfo != null) {
			// 更新
			setProperties(title, titleinfo.getProperties(), titleinfo.getMarks(),
					titleinfo.getFlags(), true);
			setProperty(title.text, titleinfo.getDisplayName(), true);
		} else if (title == null) {
			// 新建
			title = (JetRptTitleTextField) ObjectLogicFactory.getSimpleComponentLogic().createField(
					titleinfo);
			object.setTitleObject(title);
			title.setBelongTo(object);
			// The new title is inserted at the object's current index, so it comes just before the
			// object among its parent's children.
			basicComponentLogic.add(object.getParent(), title, object.getIndexInChildren());
			setProperties(title, titleinfo.getProperties(), titleinfo.getMarks(),
					titleinfo.getFlags(), false);
		} else if (titleinfo == null) {
			// 删除
			object.clearTitleObject();
			title.setBelongTo(null);
			basicComponentLogic.remove(title);
		}
		return object;
	}

} // ~ TableLogicImpl
