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
import java.util.Hashtable;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableRowGroup;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.util.IntKeyHashtable;
import com.mirevo.util.JRLog;
import java.util.Arrays;
import java.util.Enumeration;
import jet.naming.EnumerationConstant;
import jet.report.JetRptDBField;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetReference;
import jet.naming.PropertyNameConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.controls.JetEnumeration;
import java.util.ArrayList;
import java.util.List;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.reportLogic.objectLogic.tabularLogic.GridCell;
import jet.reportLogic.objectLogic.tabularLogic.TabularCell;
import jet.controls.VisualBox;
import jet.util.TreeIterater;
import jet.report.JetRptDataContainer;
import jet.report.filter.JetFilterExpression;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUSummary;
import jet.controls.JetColumnName;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.report.JetRptSortContainer;
import jet.report.specialFunc.SpecialFunction;
import java.util.Iterator;
import jet.report.JetRptReportPanel;
import jet.report.JetRptTitleTextField;
import jet.connect.DbColDesc;
import jet.dataengine.api.expression.ConditionException;
import jet.report.mode.common.RptRenderer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUFormula;
import jet.reportLogic.objectInfo.ColumnInfo;
import com.mirevo.datatypes.DataTypeUtils;
import jet.formula.FormulaInfo;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.JetUDBField;
import jet.universe.JetUParameter;
import jet.universe.businesslogic.JBusinessLogic;
import jet.reportLogic.objectInfo.TransferTableInfo;
import jet.util.IntVector;

/**
 * Builds and rearranges table report objects from TableInfo descriptions.
 *
 * Table-specific editing logic: matching and rebuilding table groups from GroupInfo trees, placing
 * group columns, and managing the sort container and border widths.
 *
 * The implementation of Table Logic objectLogic APIs
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
    /* As a table is actually made of several parts. For logic convenience, we
       need to collect the midst/global information to process the change.
    */
    private class TableRelatedData {
        private JetRptNewTable table;
        private IReport report;
        private DataSet nUsedDataSet;
        private DataSet oUsedDataSet;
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
			dispname = dataset.getResourceByName(fieldName).name.get();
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

    /**
     * Matches and updates existing groups first, then creates the groups collected in addGroup.
     * Trailing group panels are removed only after that, so the panel count is compared with the
     * final set of keys.
     */
    private void formatGroup(TableRelatedData data, JetRptNewTable table, JetRptObject parent, Vector infos, Hashtable allGpObjs) {
        Hashtable<Object, GroupInfo> addGroup = new Hashtable<Object, GroupInfo>();
        Vector<Object> parents = new Vector<Object>();

        formatGroup(data, parent, infos, allGpObjs, addGroup, parents);
        formatAddGroupWithGNameLocation(data, addGroup, parents);
        Vector gpInfoKeys = getGroupInfoKeys(infos, new Vector());
        removeGroups(table, gpInfoKeys);
    }

    /**
     * parents mixes real parent objects with GroupInfo placeholders for groups not yet created.
     * Only real objects are processed. Each new group replaces its placeholder in place, and the
     * loop runs forward, so a nested group is reached only if its placeholder sits after its
     * parent in the list.
     */
    private void formatAddGroupWithGNameLocation(TableRelatedData data, Hashtable<Object, GroupInfo> addGroup, Vector<Object> parents) {
        Vector groups = new Vector();
        for (int i= 0; i < parents.size(); i++) {
            Object gpParent = parents.get(i);

            if (gpParent instanceof JetRptObject) {
                // Every JetRptObject in parents must have an addGroup entry, otherwise gpInfo is
                // null and the next line throws.
                GroupInfo gpInfo = addGroup.get(gpParent);
                String dispname = gpInfo.getGroupFieldInfo().getDisplayName();
                // A null or blank display name falls back to the group field name.
                if (dispname == null || dispname.trim().length() == 0) {
                    dispname = gpInfo.getGroupFieldInfo().getFieldName();
                }
                JetRptTableGroup nGroup = insertGroup((JetRptObject)gpParent, gpInfo.getGroupFieldInfo().getFieldName(),
                            gpInfo.getGroupFieldInfo().getBLName(), true, -1, true, gpInfo.getGroupNameLocation(), dispname,
                            gpInfo.getGroupFieldInfo());
                if (data.isStudio)
                    processStudioTableGroup(data.table, nGroup);

                groups.add(nGroup);
                processDynamicSCFld(data, groups);
                groups.clear();
                applyGroupStyle(nGroup);
                setGroupInfo(nGroup, gpInfo);

                // Children registered under the GroupInfo are re-keyed to the created group so
                // they can be found when the placeholder is reached.
                if (addGroup.get(gpInfo) != null) {
                    addGroup.put(nGroup, addGroup.get(gpInfo));
                }
                int parentIndex = parents.indexOf(gpInfo);
                if (parentIndex != -1) {
                    parents.remove(parentIndex);
                    parents.add(parentIndex, nGroup);
                }
            }
        }
    }

    /**
     * Groups whose name row location is 1 and are created with the group name are deferred. Their
     * name field needs gcRow, the first header row of the last group created, which exists only
     * after the loop. Deferred groups come from a Hashtable, so they are processed in no fixed
     * order.
     */
    private void formatAddGroup(TableRelatedData data, Hashtable<Object, GroupInfo> addGroup, Vector<Object> parents) {
        DataSet dataset = data.nUsedDataSet;
        JetRptTableRowObject visibleRow = null;
        Hashtable specialGps = new Hashtable();
        JetRptTableGroup lastGroup = null;
        Vector groups = new Vector();
        for (int i= 0; i < parents.size(); i++) {
            Object gpParent = parents.get(i);

            if (gpParent instanceof JetRptObject) {
                GroupInfo gpInfo = addGroup.get(gpParent);
                visibleRow = (JetRptTableRowObject)gpInfo.getFirstVisibleRow();
                JetRptTableGroup nGroup = addGroup(data, (JetRptObject)gpParent, gpInfo, dataset, visibleRow);
                if (addGroup.get(gpInfo) != null) {
                    addGroup.put(nGroup, addGroup.get(gpInfo));
                }

                if (gpInfo.getGroupNameRowLocation() == 1
                        && gpInfo.doseCreateWithGroupName()) {
                    specialGps.put(nGroup, gpInfo);
                } else {
                    formatGHGFFieldInfo(data, nGroup, gpInfo);
                    groups.add(nGroup);
                    processDynamicSCFld(data, groups);
                    groups.clear();
                }
                lastGroup = nGroup;
                int parentIndex = parents.indexOf(gpInfo);
                if (parentIndex != -1) {
                    parents.remove(parentIndex);
                    parents.add(parentIndex, nGroup);
                }

                if (data.isStudio)
                    processStudioTableGroup(data.table, nGroup);
            }
        }
        JetRptTableRowObject gcRow = null;
        if (lastGroup != null) {
            Vector ghs = lastGroup.getHeaders();
            // If the last group has no header rows, elementAt(0) throws. If no group was created,
            // gcRow stays null.
            gcRow = (JetRptTableRowObject)ghs.elementAt(0);
        }
        Enumeration<JetRptTableGroup> keys = specialGps.keys();
        while(keys.hasMoreElements()) {
            JetRptTableGroup group = keys.nextElement();
            GroupInfo gpinfo = (GroupInfo)specialGps.get(group);
            JetRptSystemField f = processSpecialField(data, group, true, gpinfo.getGroupFieldInfo(), gcRow);
            // DataEvaluationSetting is set to 1 only when no group column is created for the
            // group.
            if (f != null && !gpinfo.isCreateGroupColumn()) {
                ((JetEnumeration)f.nameToProperty("DataEvaluationSetting")).set(new Integer(1));
            }
            formatGHGFFieldInfo(data, group, gpinfo);
            groups.add(group);
            processDynamicSCFld(data, groups);
            groups.clear();
            // addGroup skips styling for location 1, so deferred groups get their style here,
            // after their fields exist.
            applyGroupStyle(group);
        }
    }

    /**
     * parent is reassigned inside the loop. Each GroupInfo at one level becomes the parent of the
     * next, so siblings form a chain of nested groups. gpObj is taken from the original parent
     * only.
     */
    private void formatGroup(TableRelatedData data, JetRptObject parent, Vector infos,  Hashtable allGpObjs, Hashtable addGroupInfo, Vector parents) {
        Vector groups = getGroupInfos(infos);

        Vector gpObj = getTableGroup(parent);
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo gpInfo = (GroupInfo)groups.elementAt(i);
            parent = formatChangeGroup(data, parent, gpInfo, gpObj, allGpObjs, addGroupInfo, parents);
            formatGroup(data, parent, gpInfo.getChildren(), allGpObjs, addGroupInfo, parents);
        }
    }

    /**
     * Keeps only GroupInfo entries, in their original order.
     */
    private Vector getGroupInfos(Vector infos) {
        Vector ret = new Vector();
        for (int i= 0; i < infos.size(); i++) {
            Object o = infos.elementAt(i);
            if (o instanceof GroupInfo)
                ret.add(o);
        }
        return ret;
    }

    /**
     * Levels are refreshed before the insert, so the new group fits in at the parent's level plus
     * one. The column is inserted at -1, letting insertGroupColumn choose its place, and is hidden
     * unless a group column was requested.
     */
    private JetRptTableGroup addGroup(TableRelatedData data, JetRptObject parent, GroupInfo gpInfo, DataSet dataset, JetRptTableRowObject gcRow) {

        preRefreshGpLevel(data.table, parent);

        JetRptTableGroup gp = this.insertGroupObjectAfter(parent, gpInfo.getGroupFieldName(), gpInfo.getBLName());
        //add a column.
        JetRptTableColumn cl = insertGroupColumn(data.table, gp, -1);

        String hide = "true";
        if (gpInfo.isCreateGroupColumn()) {
            hide = "false";
        }
        setInvisibleProperty(cl, hide, false);

        setGroupHFInfos(data, data.table, gp, gpInfo, gcRow);

        if (gpInfo.getGroupNameRowLocation() != 1)
            applyGroupStyle(gp);

        gp = setGroupInfo(gp, gpInfo);
        return gp;
    }

    /**
     * Level is 0 under the table, otherwise the parent group's level plus 1. parent must be the
     * table or a JetRptTableGroup, or the cast fails.
     */
    private void preRefreshGpLevel(JetRptNewTable table, JetRptObject parent) {
        int nGpLevel;
        if (parent.equals(table))
            nGpLevel = 0;
        else
            nGpLevel = ((JetRptTableGroup)parent).getGroupLevel() + 1;
        refreshGCs(table, nGpLevel, -1, 1);
    }

    /**
     * A clmLocation of 0 or more is used as is. Otherwise, with a child group, the column goes at
     * the child's first group column. Without one, it goes at 0 when no group columns exist, or
     * next to the last group column.
     */
    private JetRptTableColumn insertGroupColumn(JetRptNewTable table, JetRptTableGroup gp, int clmLocation) {
        JetRptTableColumn cl;
        JetRptObject childO = getGroupChild(gp);
        Vector allCols = table.getTableColumns();
        Vector allgcs = table.getTableGroupColumns();
        int lastGCLocation = -1;
        if (allgcs.size() > 0) {
            // Measured before the insert. The loop below relies on this pre-insert position.
            lastGCLocation = allCols.indexOf(allgcs.elementAt(allgcs.size()-1));
        }
        if (childO instanceof JetRptTableGroup) {
            if (clmLocation >= 0) {
                cl =  insertColumn(table, clmLocation, true, table.getDefaultColumnWidth(), 0, gp, false, false);
            } else {
                Vector refGCs = table.getTableGroupColumns((JetRptTableGroup)childO);
                JetRptObject refcl = (JetRptObject)(refGCs.size() > 0 ? refGCs.elementAt(0) : null);
                int refindex = table.getColumnIndex(refcl);
                if (refindex >= 0) {
                    cl =  insertColumn(table, refindex, true, table.getDefaultColumnWidth(), 0, gp, false, false);
                } else {
                    cl =  insertColumn(table, lastGCLocation, false, table.getDefaultColumnWidth(), 0, gp, false, false);
                }
                // The child group must own at least one group column here, or elementAt(0) throws.
                Vector gcs = table.getTableGroupColumns((JetRptTableGroup)childO);
                int index = allCols.indexOf(((JetRptTableColumn)gcs.elementAt(0)));
                IntVector gpIndexes = new IntVector();
                Vector<JetRptTableColumn> groupClms = new Vector<JetRptTableColumn>();
                for (int i = index; i <= lastGCLocation; i++) {
                    if (allCols.elementAt(i) instanceof JetRptTableGroupColumn) {
                        gpIndexes.addElement(i);
                        groupClms.add((JetRptTableGroupColumn)allCols.elementAt(i));
                    }
                }
                // The extra index, one past the old last group column, balances the new column put
                // first in groupClms, giving one index per column. Example: group columns at 0, 1,
                // 2 with the child's first at 1 give indexes 1, 2, 3 for the new column, gc1 and
                // gc2.
                gpIndexes.addElement(lastGCLocation+1);
                groupClms.add(0, (JetRptTableGroupColumn)cl);
                processGCs(table, gpIndexes, groupClms);
            }
        } else {
            if (clmLocation >= 0) {
                cl =  insertColumn(table, clmLocation, true, table.getDefaultColumnWidth(), 0, gp, false, false);
            } else {
                if (lastGCLocation < 0) {
                    cl =  insertColumn(table, 0, true, table.getDefaultColumnWidth(), 0, gp, false, false);
                } else {
                    cl =  insertColumn(table, lastGCLocation, false, table.getDefaultColumnWidth(), 0, gp, false, false);
                }
            }
        }
        return cl;
    }

    /**
     * Returns the first match or null. For action status 2 the match is on groupBy, ignoring case.
     * With old set, the old field name is tried first and the current name second. Other statuses
     * use doseEqual.
     */
    private JetRptTableGroup findGroup(GroupInfo info, Vector groups, boolean old) {
        for (int i = 0; i < groups.size(); i++) {
            JetRptTableGroup group = (JetRptTableGroup)groups.elementAt(i);
            if (info.getActionStatus() == 2) {
                // With old set and status 2, the old field name must be non-null, since
                // equalsIgnoreCase is called on it.
                if (old && getOldGroupkey(info).equalsIgnoreCase(group.groupBy.get())) {
                    return group;
                } else if (info.getGroupFieldName().equalsIgnoreCase(group.groupBy.get())) {
                    return group;
                }
            } else {
                if (doseEqual(info, (JetRptGroupPanel) group)) {
                    return group;
                }
            }
        }
        return null;
    }

    private String getOldGroupkey(GroupInfo gpInfo) {
        String groupKey = gpInfo.getGroupFieldInfo().getOldFieldName();
        return groupKey;
    }

    private void applyGroupStyle(JetRptTableGroup group) {
        applyGroupStyle(group, true);
    }

    /**
     * With includeCols, the cells of the group's columns are styled too. Each object is added once
     * even if shared.
     */
    private void applyGroupStyle(JetRptTableGroup group, boolean includeCols) {
        JetRptNewTable table = getTable(group);
        Vector<Object> objs = new Vector<Object>();
        Vector secs = group.getChildren() == null? new Vector(): group.getChildren();
        for (int i = 0; i < secs.size(); i++) {
            Object o = secs.elementAt(i);
            if (o instanceof JetRptTableGroupHeader
                    || o instanceof JetRptTableGroupFooter) {
                objs.add(o);
            }
        }
        if (includeCols) {
            Vector gcs = table.getTableGroupColumns(group);
            Vector cells = new Vector();
            for (int i = 0; i < gcs.size(); i++) {
                cells = getTableCells((JetRptTableGroupColumn)gcs.get(i));
                for (int j = 0; j < cells.size(); j++) {
                    Object o = cells.elementAt(j);
                    if (!objs.contains(o))
                        objs.add(o);
                }
            }
        }
        applyStyle(table, objs);
    }

    /**
     * Header and footer rows beyond the existing count are appended. The group-name field goes
     * only on the first header and only when the name row location is not 1, because
     * formatAddGroup handles location 1.
     */
    private void setGroupHFInfos(TableRelatedData data, JetRptNewTable table, JetRptTableGroup group, GroupInfo info, JetRptTableRowObject gcRow) {
        Vector headers = getGroupHeaders(group);
        Vector headerInfos = info.getHeaderInfos();
        for (int i = 0; i < headerInfos.size(); i++) {
            HeaderInfo hInfo = (HeaderInfo)headerInfos.elementAt(i);
            JetRptTableRowObject row = null;
            if (i >= headers.size()) {
                row = addGroupHeader(data, group, i, false, null, !info.isCreateGroupColumn());
            } else {
                row = (JetRptTableRowObject)headers.elementAt(i);
            }
            formatHeader(table, row, hInfo);
            if (i == 0
                && info.doseCreateWithGroupName() && info.getGroupNameRowLocation() != 1) {
                JetRptSystemField f = processSpecialField(data, group, info.doseCreateWithGroupName(), info.getGroupFieldInfo(), gcRow);
                // Unlike the deferred path in formatAddGroup, the evaluation setting applies here
                // only for action status 1.
                if (f != null && !info.isCreateGroupColumn() && info.getActionStatus() == 1) {
                    ((JetEnumeration)f.nameToProperty("DataEvaluationSetting")).set(new Integer(1));
                }
            }
        }
        Vector footers = getGroupFooters(group);
        Vector footerInfos = info.getFooterInfos();
        for (int i = 0; i < footerInfos.size(); i++) {
            FooterInfo fInfo = (FooterInfo)footerInfos.elementAt(i);
            JetRptTableRowObject row = null;
            if (i >= footers.size()) {
                // New footers are appended after all existing children of the group.
                row = addGroupFooter(data.nUsedDataSet, group, group.getChildren().size(), false, !info.isCreateGroupColumn());
            } else {
                row = (JetRptTableRowObject)footers.elementAt(i);
            }
            formatFooter(table, row, fInfo);
        }
    }

    private void removeGroups(JetRptNewTable table, Vector gpiInfokeys) {
        Vector gpObjs = table.getGroupPanels();
        if (gpObjs.size() > gpiInfokeys.size()) {
            // Runs from the end so removals do not shift the panels still to be removed. Every
            // panel at an index of gpiInfokeys.size() or higher goes.
            for (int i = gpObjs.size()-1; i >= gpiInfokeys.size(); i--) {
                removeGroupObject(table, (JetRptTableGroup)gpObjs.get(i), true);
            }
        }
    }

    /**
     * The field name must match exactly, case included. A null instance name never matches. When
     * the special functions differ, the instance names must also be equal.
     */
    private boolean doseEqual(GroupInfo g1, JetRptGroupPanel g2) {
        if (!g1.getGroupFieldName().equals(g2.groupBy.toUnitString())) {
            return false;
        }
        if (!checkGroupSpeicalFunction(g1.getSpecialFunction(), g2.getSpecialFunction())) {
            if (g1.getInstName() == null) {
                return false;
            } else {
                if (g1.getInstName().equals(g2.getInstName())) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (g1.getInstName() == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Same field and special-function test as doseEqual, ignoring instance names.
     */
    private boolean doseEqualKey(GroupInfo g1, JetRptGroupPanel g2) {
        if (!g1.getGroupFieldName().equals(g2.groupBy.toUnitString())) {
            return false;
        }
        if (!checkGroupSpeicalFunction(g1.getSpecialFunction(), g2.getSpecialFunction())) {
            return false;
        }
        return true;
    }

    private boolean checkGroupSpeicalFunction(SpecialFunction specFunc1,
            SpecialFunction specFunc2) {
        // Two nulls count as equal. One null does not.
        if (specFunc1 == specFunc2)
            return true;
        else if (specFunc1 == null || specFunc2 == null)
            return false;
        else
            return specFunc1.equals(specFunc2);
    }

    private void removeGroupFilter(JetRptTableGroup group) {
        JetRptObject temp;
        Vector children = group.getChildren();
        for (int i = 0 ; i < children.size(); i++) {
            temp = (JetRptObject)children.elementAt(i);
            if (temp instanceof JetRptGroupFilter) {
                basicComponentLogic.remove(temp);
            }
        }
    }

    private Vector getGroupHeaders(JetRptTableGroup group) {
        Vector ret = new Vector();
        Vector children = group.getChildren();
        for (int i = 0 ; i < children.size(); i++) {
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if (child instanceof JetRptTableGroupHeader) {
                ret.add(child);
            }
        }
        return ret;
    }

    private Vector getGroupFooters(JetRptTableGroup group) {
        Vector<JetRptTableGroupFooter> ret = new Vector<JetRptTableGroupFooter>();
        Vector children = group.getChildren();
        for (int i = 0 ; i < children.size(); i++) {
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if (child instanceof JetRptTableGroupFooter) {
                ret.add((JetRptTableGroupFooter)child);
            }
        }
        return ret;
    }

    /**
     * Null or empty infos leave the details untouched. The first detail is fully formatted, later
     * ones only get display info, and details without a matching info are removed.
     */
    private void formatDetails(TableRelatedData data, JetRptObject parent, Vector infos, int inlineHeaderNum) {
        if (infos == null || infos.size() <= 0) {
            return;
        }
        Vector details = getDetails(parent);
        for (int i = 0; i < details.size(); i++) {
            if (i == 0) {
                formatDetail(data, (JetRptTableDetail)details.elementAt(i), (DetailInfo)infos.elementAt(i), inlineHeaderNum);
            } else {
                DetailInfo detailInfo = null;
                if (infos.size() > i) {
                    detailInfo = (DetailInfo)infos.elementAt(i);
                    formatHFFieldInfo(data, (JetRptTableDetail)details.elementAt(i), detailInfo.getDisplayInfos());
                } else {
                    this.removeRow(data.table, (JetRptTableDetail)details.elementAt(i));
                }
            }
        }
    }

    @Override
    public JetRptSortContainer setSortContainer(JetRptNewTable table, JetRptSortContainer sortContainer) {
        JetRptSortContainer sc = getSortContainer(table);
        if (sc != null) {
            removeSortContainer(table);
        }
        return (JetRptSortContainer) this.basicComponentLogic.add(table, sortContainer);
    }

    @Override
    public JetRptSortContainer getSortContainer(JetRptNewTable table) {
        Object obj;
        Vector children = table.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer)
                return (JetRptSortContainer)obj;
        }
        return null;
    }

    @Override
    public JetRptSortContainer removeSortContainer(JetRptNewTable table) {
        Object obj;
        Vector children = table.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer)
                return (JetRptSortContainer)this.basicComponentLogic.remove((JetObject)obj);
        }
        return null;
    }

    @Override
    public void setBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setTopBorder(width);
        table.topBorderWidth.setUnitValue(tabular.getTopBorder());
        viewL.setProperty(table, table.topBorderWidth);
        tabular.setBottomBorder(width);
        table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
        viewL.setProperty(table, table.bottomBorderWidth);
        tabular.setLeftBorder(width);
        table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
        viewL.setProperty(table, table.leftBorderWidth);
        tabular.setRightBorder(width);
        table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
        viewL.setProperty(table, table.rightBorderWidth);
        table.borderWidth.setUnitValue(width);
        viewL.setProperty(table, table.borderWidth);
    }

    @Override
    public void setTopBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setTopBorder(width);
        table.topBorderWidth.setUnitValue(tabular.getTopBorder());
        viewL.setProperty(table, table.topBorderWidth);
    }

    @Override
    public void setBottomBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setBottomBorder(width);
        table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
        viewL.setProperty(table, table.bottomBorderWidth);
    }

    @Override
    public void setLeftBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setLeftBorder(width);
        table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
        viewL.setProperty(table, table.leftBorderWidth);
    }

    @Override
    public void setRightBorderWidth(JetRptNewTable table, int width) {
        Tabular tabular = table.getTabular();
        ViewLogic viewL = ObjectLogicFactory.getViewLogic();
        tabular.setRightBorder(width);
        table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
        viewL.setProperty(table, table.rightBorderWidth);
    }
	
	
	/**
	 * Places one copy of each column's field into every chosen row of a table or table group, and
	 * returns null for any other object. Visible footers are chosen first, with the table footer
	 * always counting as visible. Visible group headers come next, then invisible group footers.
	 * The result is empty when no row qualifies.
	 */
	private Vector<JetObject> insertSummaryFld(JetRptObject group, Hashtable<Integer, JetObject> clmFieldMap, Vector rows) {
		if (!(group instanceof JetRptNewTable || group instanceof JetRptTableGroup))
			return null;
		Vector children = group.getChildren();
		Vector<JetRptTableRowObject> selectHRows = new Vector<JetRptTableRowObject>();
		Vector<JetRptTableRowObject> selectFRows = new Vector<JetRptTableRowObject>();
		Vector<JetRptTableRowObject> invisibleFRows = new Vector<JetRptTableRowObject>();
		// Children are scanned back to front, so rows are chosen in reverse child order.
		for (int i = children.size() - 1; i >= 0; i--) {
			Object o = children.elementAt(i);
			if (o instanceof JetRptTableFooter) {
				selectFRows.add((JetRptTableRowObject)o);
			} else if (o instanceof JetRptTableGroupFooter) {
				if (!isInvisible((JetRptTableRowObject)o))
				 selectFRows.add((JetRptTableRowObject)o);
				else
				 invisibleFRows.add((JetRptTableRowObject)o);
			} else if (o instanceof JetRptTableGroupHeader) {
				if (!isInvisible((JetRptTableRowObject)o))
				 selectHRows.add((JetRptTableRowObject)o);
			}
		}
		if (selectFRows.size() == 0) {
			if (selectHRows.size() != 0)
				selectFRows = selectHRows;
			else
				selectFRows = invisibleFRows;
		}
		Vector<JetObject> rst = new Vector<JetObject>();
		if (selectFRows.size() > 0) {
			JetRptNewTable table = getTable(group);
			// Hashtable key order is unspecified, so the order of column entries in the result is
			// not fixed.
			Enumeration<Integer> clmIds = clmFieldMap.keys();
			while (clmIds.hasMoreElements()) {
				int clmId = clmIds.nextElement();
				JetObject field = clmFieldMap.get(clmId);
				for (int i = 0; i < selectFRows.size(); i++) {
					JetRptTableRowObject row = selectFRows.elementAt(i);
					// The row index comes from the caller's rows vector, so that vector must hold
					// every selected row.
					rst.add(insertField(table, rows.indexOf(row), clmId, field));
					// Each further row gets a fresh duplicate so no field object is placed twice.
					field = field.deepDupWithName();
				}
			}
		}
		return rst;
	}	
	
	
	public JetRptNewTable formatGroup(JetRptNewTable table, TableInfo info) {
		Hashtable gpObjs = getTableGroupInfoMap(table, info);
		DataSet dataset = getUsedDataSet(table);
		TableRelatedData data = getRelatedData(table,dataset, info.getDataSet());
		// The studio flag must be set before formatting, because group moves read it.
		data.isStudio = info.getTableEnv() == 1;
		formatGroup(data, table, table, info.getChildren(), gpObjs);
		// Size is recomputed only after all groups and rows are in place.
		setTableHeight(table,true);
		setTableWidth(table,true);
		return table;
	} 
	
	public Hashtable getIndentSize(JetRptNewTable table, TableInfo info) {
		Hashtable modifiedProps = new Hashtable();
		if (table.horizontal.get()) {
			int tableH = table.width.getUnit();
			int i = 0;
			Vector grps = table.getGroupPanels();
			Vector grpInfos = info.getGroupInfos();
			IndentInfo indentInfo = new IndentInfo();
			JetRptTableGroup panel = null;
			GroupInfo gpInfo = null;
			int indentSize = 0;
			for (i = 0; i < grps.size(); i++) {
				panel = (JetRptTableGroup) grps.get(i);
				// grpInfos must line up with the group panels and be at least as long, or get
				// throws.
				gpInfo = (GroupInfo) grpInfos.get(i);
				indentSize = gpInfo.getIndentSize();
				if (!gpInfo.isIndentGroupName()) {
					// A group not indented by its name uses this fixed size in place of its own
					// indent size.
					indentSize = 1037;
				}
				// The offset and the reverse flag carry from one group to the next, so each nested
				// group starts where the previous one ended.
				indentInfo = getHIndentSize(panel, indentInfo.indentSize,indentSize, indentInfo.reverseLayout, tableH, modifiedProps);
			}
		} else {
			int tableW = table.width.getUnit();
			int i = 0;
			Vector grps = table.getGroupPanels();
			Vector grpInfos = info.getGroupInfos();
			IndentInfo indentInfo = new IndentInfo();
			JetRptTableGroup panel = null;
			GroupInfo gpInfo = null;
			int indentSize = 0;
			for (i = 0; i < grps.size(); i++) {
				panel = (JetRptTableGroup) grps.get(i);
				gpInfo = (GroupInfo) grpInfos.get(i);
				indentSize = gpInfo.getIndentSize();
				if (!gpInfo.isIndentGroupName()) {
					indentSize = 6000;
				}
				indentInfo = getIndentSize(panel, indentInfo.indentSize,indentSize, indentInfo.reverseLayout, tableW, modifiedProps);
			}
		}
		return modifiedProps;
	}

	public Hashtable getIndentSize(JetRptNewTable table, int indentSize) {
		Hashtable modifiedProps = new Hashtable();
		if (table.horizontal.get()) {
			int tableH = table.width.getUnit();
			int i = 0;
			Vector grps = table.getGroupPanels();
			IndentInfo info = new IndentInfo();
			JetRptTableGroup panel = null;
			indentSize = 0;
			for (i = 0; i < grps.size(); i++) {
				panel = (JetRptTableGroup) grps.get(i);
				info = getHIndentSize(panel, info.indentSize,indentSize, info.reverseLayout, tableH, modifiedProps);
			}
		} else {
			int tableW = table.width.getUnit();
			int i = 0;
			Vector grps = table.getGroupPanels();
			IndentInfo info = new IndentInfo();
			JetRptTableGroup panel = null;
			for (i = 0; i < grps.size(); i++) {
				panel = (JetRptTableGroup) grps.get(i);
				info = getIndentSize(panel, info.indentSize, indentSize, info.reverseLayout, tableW, modifiedProps);
			}
		}
		return modifiedProps;
	}

	/**
	 * Running offset for the next nested group, and whether offsets have stopped growing.
	 */
	private class IndentInfo {
		private int indentSize = 0;
		private boolean reverseLayout = false;
	}

	/**
	 * Returns the offset for the next group and records changes as strings in modifiedProps
	 * without applying them. When the group name sits at the panel's indent and would overflow, it
	 * is pulled back to end at the table edge, clamped at 0, and later groups stop advancing. For
	 * example, tableW 10000, startX 8000 and name width 3000 give startX 7000 with vLayout set,
	 * and every later group stays at 7000. An inline header or a negative indentSize passes the
	 * offset through unchanged.
	 */
	private IndentInfo getIndentSize(JetRptTableGroup panel, int startX, int indentSize,boolean vLayout, int tableW, Hashtable modifiedProps) {
		if (!hasInlineHeaser(panel) && indentSize >= 0) {
			JetRptSystemField groupName = getGroupName(panel);
			int groupNameX = -1;
			// Defaults apply when the panel has no group name field; -1 only matches an indent of
			// -1.
			int groupNameW = 6000;
			if (groupName != null) {
				groupNameX = groupName.x.getUnit();
				groupNameW = groupName.width.getUnit();
			}
			if (panel.getIndentX() == groupNameX){
				if (!vLayout && startX + groupNameW > tableW) {
					startX = tableW - groupNameW;
					if (startX < 0)
						startX = 0;
					vLayout = true;
				}
				if (startX != groupNameX) {
					if (groupName != null)
						modifiedProps.put(groupName.nameToProperty("X"), String.valueOf(startX));
					// IndentX is recorded even without a group name field.
					modifiedProps.put(panel.nameToProperty("IndentX"), String.valueOf(startX));
				}
			}
			if (!vLayout)
				startX = startX + indentSize;
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startX;
			ret.reverseLayout = vLayout;
			return ret;
		} else {
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startX;
			ret.reverseLayout = vLayout;
			return ret;
		}
	}

	/**
	 * Same as getIndentSize but along Y. For example, tableH 5000, startY 4500 and name height
	 * 1037 give startY 3963.
	 */
	private IndentInfo getHIndentSize(JetRptTableGroup panel, int startY, int indentSize,boolean hLayout, int tableH, Hashtable modifiedProps) {
		if (!hasInlineHeaser(panel) && indentSize >= 0) {
			JetRptSystemField groupName = getGroupName(panel);
			int groupNameY = -1;
			int groupNameH = 1037;
			if (groupName != null) {
				groupNameY = groupName.y.getUnit();
				groupNameH = groupName.height.getUnit();
			}
			if (panel.getIndentX() == groupNameY){
				if (!hLayout && startY + groupNameH > tableH) {
					startY = tableH - groupNameH;
					if (startY < 0)
						startY = 0;
					hLayout = true;
				}
				if (startY != groupNameY) {
					if (groupName != null)
						modifiedProps.put(groupName.nameToProperty("Y"), String.valueOf(startY));
					modifiedProps.put(panel.nameToProperty("IndentX"), String.valueOf(startY));
				}
			}
			if (!hLayout)
				startY = startY + indentSize;
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startY;
			ret.reverseLayout = hLayout;
			return ret;
		} else {
			IndentInfo ret = new IndentInfo();
			ret.indentSize = startY;
			ret.reverseLayout = hLayout;
			return ret;
		}
	}

	private boolean hasInlineHeaser(JetRptTableGroup group) {
		Vector objs = group.getChildren();
		for (int i = 0; i < objs.size(); i++) {
			Object o = objs.get(i);
			return o instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader) o).isInline();
		}
		return false;
	}
	
	
	/**
	 * Counts group headers laid out vertically next to the detail.
	 */
	private int getInlineHeaderNum(TableInfo info) {
		Vector rInfos = info.getRowInfo();
		int num = 0;
		for (int i = 0; i < rInfos.size(); i++) {
			Object o = rInfos.elementAt(i);
			if (o instanceof HeaderInfo && ((HeaderInfo) o).getParent() instanceof GroupInfo &&
					((HeaderInfo) o).isVerticalToDetail()) {
				num++;
			}
		}
		return num;
	}
			
	
	public void formatCellInfo(JetRptNewTable table, TableCellInfo cellInfos){
	}
	
	/**
	 * Removes old children missing from objs, then adds new ones. Templates go through addField,
	 * and other objects are appended at the end.
	 */
	private void replaceObjsInCell(JetRptTableCell cell, Vector objs) {
		Vector oldObjs = cell.getChildren();
		for (int i = 0; oldObjs != null && i < oldObjs.size(); i++) {
			JetObject o = (JetObject) oldObjs.elementAt(i);
			if (!objs.contains(o))
				this.basicComponentLogic.remove(o);
		}
		for (int i = 0; objs != null && i < objs.size(); i++) {
			JetObject o = (JetObject) objs.elementAt(i);
			if (!oldObjs.contains(o)) {
				JetObject obj = (JetObject) objs.elementAt(i);
				if (obj instanceof JRObjectTemplate) {
					addField(cell, (JRObjectTemplate)obj);
				} else
					this.basicComponentLogic.add(cell, obj, -1, false);
			}
		}
	}
	
	private void formatTableProp(JetRptNewTable table, TableInfo info) {
		table.dataSet.setReference(info.getDataSet());
		setProperty(table.height,info.getHeight()+"",true);
		setProperty(table.width,info.getWidth()+"",true);
		setProperty(table.horizontal,info.isHorizontal()+"",true);
		setProperty(table.dataInherit,info.isInheritDataSet()+"",true);		
	}

	private void formatIExpression(JetRptNewTable table, IExpression expression) {
		this.setIExpression(table, expression);
	}
	
	private void formatHeader(JetRptNewTable table, JetRptTableRowObject header, HeaderInfo info) {
		if (header == null) {
			return;
		}
		if (info == null)
			return;
		if (info.getHeight() > 0)
			setProperty(header.height,info.getHeight()+"",true);
		if (info.getWidth() > 0)
			setProperty(header.width,info.getWidth()+"",true);
		setProperties(header, info.getProperties(), info.getMarks(), info.getFlags(), true);
		JetRptObject p = (JetRptObject) header.getParent();
		// Label kind is 0 for a header directly under the table and 3 under a group.
		header.label.set(getLabel(p, (p == table) ? 0 : 3));
	}
		
	/**
	 * Cell key properties, data-related properties and keys the cell lacks are skipped. A String
	 * value is set directly. A JetProperty copies only the change markers it has set, then its
	 * value if it has a unit string.
	 */
	private void setCellProperties(JetRptTableCell cell, Hashtable props) {
		if (cell == null || props == null)
			return;
		Hashtable oldProps = cell.getProperties();
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			JetProperty oldP = (JetProperty) oldProps.get(key);
			if (cell.isTableCellKeyProp(key))
				continue;
			if (this.isDataRelatve(oldP))
				continue;
			if (oldProps.containsKey(key)) {
				Object v = props.get(key);
				if (v instanceof String) {
					setProperty(oldP,(String)props.get(key),true);
				} else if (v instanceof JetProperty) {
					if (((JetProperty)v).isChangeByBL())
						oldP.setChangeByBL(((JetProperty)v).getChangeByBL());
					if (((JetProperty)v).isChagneByFmtt())
						oldP.setChangeByFmtt(((JetProperty)v).getChangeByFmtt());
					if (((JetProperty)v).isChangeByOther())
						oldP.setChangeByObject(((JetProperty)v).getChangeByObject());
					if (((JetProperty)v).toUnitString() != null)
						setProperty(oldP,((JetProperty)v).toUnitString(),true);
				} 
			}
		}
	}

	
	private void formatFooter(JetRptNewTable table, JetRptTableRowObject footer, FooterInfo info) {
		if (footer == null) {
			return;
		}
		if (info == null)
			return;
		if (info.getHeight() > 0)
			setProperty(footer.height,info.getHeight()+"",true);
		if (info.getWidth() > 0)
			setProperty(footer.width,info.getWidth()+"",true);
		setProperties(footer, info.getProperties(), info.getMarks(), info.getFlags(), true);
		JetRptObject p = (JetRptObject) footer.getParent();
		// Label kind is 1 for a footer directly under the table and 4 under a group.
		footer.label.set(getLabel(p, (p == table) ? 1 : 4));
	}
	
	/**
	 * Unlike header and footer, height and width are always set. The info must have an "Invisible"
	 * property.
	 */
	private void formatDetail(TableRelatedData data, JetRptTableRowObject detail, DetailInfo info, int inlineHeaderNum) {
		if (detail == null)
			return;
		setProperty(detail.height,info.getHeight()+"",true);
		setProperty(detail.width,info.getWidth()+"",true);
		setProperties(detail, info.getProperties(), info.getMarks(), info.getFlags(), true);
		formatFieldInfo(data, detail, info.getDisplayInfos(), inlineHeaderNum, info.getProperty("Invisible").equals("true"));
	}
	
	/**
	 * Looks at direct children only. A change-by-other reference takes precedence over the BL
	 * column or group-by name. Groups whose name is null are logged and left out.
	 */
	private Vector getTableGroup(JetRptObject obj){
		Vector ret = new Vector();
		Vector children = obj.getChildren();
		for (int i=0;i<children.size();i++){
			JetRptObject temp = (JetRptObject)children.elementAt(i);
			if (temp instanceof JetRptTableGroup){
				String groupFieldName = null;
				JetRptTableGroup tGroup = (JetRptTableGroup)temp;
				if (ObjectLogicFactory.getDataSetLogic().isFromBl(temp)){
					if (tGroup.blColumnName.isChangeByOther()){
						groupFieldName = tGroup.blColumnName.getChangeByObjectName();
					}else{
						groupFieldName = tGroup.blColumnName.get();
					}
				}else{
					if (tGroup.groupBy.isChangeByOther()){
						groupFieldName = tGroup.groupBy.getChangeByObjectName();
					}else{
						groupFieldName = ((JetColumnName)tGroup.groupBy).getDispName();
					}
				}
				if (groupFieldName != null)
					ret.add(temp);
				else
					JRLog.trace(2, "NPE + group name can not be null");
			}
		}
		return ret;
	}
	
	
	/**
	 * Infos without an instance name are absent from the map, so formatChangeGroup treats them as
	 * having no template group.
	 */
	private Hashtable<GroupInfo,JetRptTableGroup>getTableGroupInfoMap(JetRptNewTable table, TableInfo info) {
		Vector gpinfos = getGroupInfoKeys(info.getChildren(), new Vector());
		Hashtable<GroupInfo,JetRptTableGroup> ret = new Hashtable<GroupInfo,JetRptTableGroup>();
		GroupInfo ginfo = null;
		for (int i=0;i<gpinfos.size();i++){			
			ginfo = (GroupInfo)gpinfos.elementAt(i);
			if (ginfo.getInstName() != null)
				ret.put(ginfo,(JetRptTableGroup)table.nameToObject(ginfo.getInstName()));
		}
		return ret;
	}											   
	
	
	/**
	 * Follows only the first GroupInfo at each level, giving the nesting chain from outermost to
	 * innermost.
	 */
	private Vector<GroupInfo> getGroupInfoKeys(Vector infos, Vector<GroupInfo> ret) {
		for (int i=0;i<infos.size();i++){
			Object temp = infos.elementAt(i);
			if (temp instanceof GroupInfo ){
				GroupInfo info = (GroupInfo)temp;
				ret.add((GroupInfo)temp);
				getGroupInfoKeys(info.getChildren(),ret);
				break;
			}
		}
		return ret;
	}	
	
	
	/**
	 * Existing and moved groups are formatted first, queued new groups are added next, and groups
	 * no longer in the infos are removed last.
	 */
	private void formatChildren(TableRelatedData data, JetRptNewTable table, JetRptObject parent, Vector infos, Hashtable allGpObjs, int inlineHeaderNum) {
       Hashtable<Object,GroupInfo> addGroup = new Hashtable<Object,GroupInfo>();
       Vector<Object> parents = new Vector<Object>();
       formatChildren(data, table, parent, infos, allGpObjs, addGroup, parents, inlineHeaderNum);
       formatAddGroup(data, addGroup, parents);
       Vector gpInfoKeys = getGroupInfoKeys(infos,new Vector());
       removeGroups(table, gpInfoKeys);
	}
	
	/**
	 * Details are formatted before groups. The parent is reassigned per group, so each group's
	 * children go under that group's object.
	 */
	private void formatChildren(TableRelatedData data, JetRptNewTable table, JetRptObject parent, Vector infos, Hashtable allGpObjs, Hashtable<Object,GroupInfo> addGroupInfo, Vector<Object> parents, int inlineHeaderNum) {
		Vector details = new Vector();
		Vector groups = new Vector();
		Vector gHeaders = new Vector();
		Vector gFooters = new Vector();
		classfyInfos(infos, details, groups, gHeaders, gFooters);
		formatDetails(data, parent, details, inlineHeaderNum);
		GroupInfo gpInfo = null;
		// Taken before any group at this level is moved.
		Vector gpObj = getTableGroup(parent);
		for (int i = 0; i < groups.size(); i++) {
			gpInfo = (GroupInfo) groups.elementAt(i);
			parent = formatChangeGroup(data, parent, gpInfo, gpObj, allGpObjs, addGroupInfo, parents);
			formatChildren(data, table,parent, gpInfo.getChildren(), allGpObjs, addGroupInfo, parents, inlineHeaderNum);
		}
	}

	/**
	 * Action status 1 queues the group for adding. Otherwise the template group is reused in
	 * place, or moved under the first existing group here when it is not a direct child.
	 */
	private JetRptObject formatChangeGroup(TableRelatedData data, JetRptObject parent, GroupInfo gpInfo, Vector gpObj, Hashtable allGpObjs, Hashtable<Object,GroupInfo> addGroupInfo, Vector<Object> parents) {
		JetRptNewTable table = data.table;
		JetRptTableGroup gp = null , tempGp = null;
		tempGp = (JetRptTableGroup) allGpObjs.get(gpInfo);
		if (gpInfo.getActionStatus() != 1) {
			if (tempGp == null) {
				JRLog.trace(6, new Exception("GroupInfo operation is not to add, "
						+ gpInfo.toString() + " .Template has no corresponding group."));
				return parent;
			}
			if (!gpObj.contains(tempGp) ) {
				Vector<GroupInfo> gpInfoInSerialOrder = checkGroupLevelNum(tempGp, gpInfo);
				JetRptTableGroup newGroup = null;
				GroupInfo tInfo = null;
				if (gpObj.size() > 0) {
					newGroup = (JetRptTableGroup) gpObj.elements().nextElement();
					tInfo = (GroupInfo) getHashKeyWithValue(allGpObjs, newGroup);
				}
				if (newGroup != null) {
					gp = moveGroup(table, tempGp, gpInfoInSerialOrder.size(),newGroup, true,data.isStudio);

					//update groupinfos from inner to outter
					JetRptTableGroup pGroup = newGroup;
					// After the move the matched groups sit above newGroup, so the innermost info
					// maps to its parent and each outer info maps one level higher.
					for (int i = gpInfoInSerialOrder.size()-1; i >= 0; i--) {
						GroupInfo inf = gpInfoInSerialOrder.elementAt(i);
						pGroup = (JetRptTableGroup) pGroup.getParent();
						gp = pGroup;
						allGpObjs.put(inf, gp);
					}
					gp = setGroupInfo(gp, gpInfo);
				}
			} else {
				removeGroupFilter(tempGp);
				gp = setGroupInfo(tempGp, gpInfo);
			}
			formatGHGFFieldInfo(data, gp, gpInfo);
			parent = gp;
		} else {
			// add
			DisplayFieldInfo groupField = gpInfo.getGroupFieldInfo();
			groupField.setProperty("Bold", "true");
			groupField.setProperty("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);			
			// When the parent is itself queued, the new group is keyed by its info's parent so it
			// nests under the pending group. The parents vector keeps the insertion order that the
			// Hashtable loses.
			if (addGroupInfo.get(parent) != null){
				addGroupInfo.put(gpInfo.getParent(), gpInfo);
				parents.add(gpInfo.getParent());
			}
			else {
				addGroupInfo.put(parent, gpInfo);
				parents.add(parent);
			}
		}
		return parent;
	}
	private Vector<GroupInfo> checkGroupLevelNum(JetRptTableGroup group, GroupInfo groupInfo) {
		Vector<GroupInfo> rst = new Vector<GroupInfo>();
		rst.add(groupInfo);
		GroupInfo nextGpInfo = getNextGroupInfo(groupInfo);
		while (nextGpInfo != null) {
			JetRptTableGroup o = getChildTableGroup(group);
			if (o == null || !o.getInstNameDirectly().equals(nextGpInfo.getInstName())) {
				break;
			} else {
				rst.add(nextGpInfo);
				group = o;
				nextGpInfo = getNextGroupInfo(nextGpInfo);
			}
		} 
		return rst;
	}
	
	private GroupInfo getNextGroupInfo(GroupInfo gpinfo) {
		Vector v = gpinfo.getChildren();
		for (int i = 0; i < v.size(); i++)
			if (v.elementAt(i) instanceof GroupInfo)
				return (GroupInfo)v.elementAt(i);
		return null;
	}

	/**
	 * Linear scan that returns the first key found in unspecified order, or null when no value
	 * equals the argument.
	 */
	private Object getHashKeyWithValue(Hashtable<Object,Object> table, Object value){
		Enumeration<Object> keys = table.keys();
		while(keys.hasMoreElements()){
			Object k = keys.nextElement();
			Object v = table.get(k);
			if (v.equals(value))
				return k;
		}
		return null;
	}

    @Override
    public JetRptNewTable format(JetRptNewTable table, TableInfo info) {
        preFormat(info, table);
        formatTableProp(table, info);
        if (info.getFilter() != null)
            formatIExpression(table, info.getFilter());

        TableRelatedData data = getRelatedData(table, getUsedDataSet(table), info.getDataSet());
        data.isStudio = info.getTableEnv() == 1;
        if (info.getHeaderInfo() != null)
            formatHeader(table, table.getTableHeader(), info.getHeaderInfo());
        if (info.getFooterInfo() != null)
            formatFooter(table, table.getTableFooter(), info.getFooterInfo());
        if (info.getChildren() != null) {
            Hashtable<GroupInfo, JetRptTableGroup> gpObjs = getTableGroupInfoMap(table, info);
            formatChildren(data, table, table, info.getChildren(), gpObjs, getInlineHeaderNum(info));
        }
        if (info.getAdvOption() != null)
            setAdvanceOption(table, info.getAdvOption());

        if (info.getSortInfos() != null)
            setSortInfo(table, info.getSortInfos());
        formatTableHFFieldInfo(data, info);

        setTableHeight(table, true);
        setTableWidth(table, true);

        return table;
    }

    private TableRelatedData getRelatedData(JetRptNewTable table, DataSet oldDataSet, DataSet newDataSet) {
        TableRelatedData data = new TableRelatedData();
        data.table = table;
        data.report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
        data.nUsedDataSet = newDataSet;
        data.oUsedDataSet = getUsedDataSet(table);

        return data;
    }

    private void formatTableHFFieldInfo(TableRelatedData data, TableInfo info) {
        // Pairs header children with header infos, and footer children with footer infos, by their
        // order among the table's children. Extra headers or footers are left unformatted, and
        // extra infos are ignored.
        JetRptNewTable table = data.table;
        Vector hinfos = info.getHeaderInfos();
        Vector finfos = info.getFooterInfos();
        Vector hfs = table.getChildren();
        int j = 0;
        int k = 0;
        for (int i = 0; i < hfs.size(); i++) {
            Object o = hfs.elementAt(i);
            if (o instanceof JetRptTableHeader) {
                if (j < hinfos.size()) {
                    Vector displayInfos = ((HeaderInfo) hinfos.elementAt(j)).getDisplayInfos();
                    formatHFFieldInfo(data, (JetRptTableHeader) o, displayInfos);
                    j++;
                }
            } else if (o instanceof JetRptTableFooter && k < finfos.size()) {
                Vector displayInfos = ((FooterInfo) finfos.elementAt(k)).getDisplayInfos();
                formatHFFieldInfo(data, (JetRptTableFooter) o, displayInfos);
                k++;
            }
        }

    }

    /**
     * The same positional pairing as formatTableHFFieldInfo, applied to the children of one group.
     */
    private void formatGHGFFieldInfo(TableRelatedData data, JetRptTableGroup group, GroupInfo groupInfo) {
        Vector hinfos = groupInfo.getHeaderInfos();
        Vector finfos = groupInfo.getFooterInfos();

        Vector hfs = group.getChildren();
        int j = 0;
        int k = 0;
        for (int i = 0; i < hfs.size(); i++) {
            Object o = hfs.elementAt(i);
            if (o instanceof JetRptTableGroupHeader) {
                if (j < hinfos.size()) {
                    Vector displayInfos = ((HeaderInfo) hinfos.elementAt(j)).getDisplayInfos();
                    formatHFFieldInfo(data, (JetRptTableGroupHeader) o, displayInfos);
                    j++;
                }
            } else if (o instanceof JetRptTableGroupFooter && k < finfos.size()) {
                Vector displayInfos = ((FooterInfo) finfos.elementAt(k)).getDisplayInfos();
                formatHFFieldInfo(data, (JetRptTableGroupFooter) o, displayInfos);
                k++;
            }
        }

    }

    /**
     * The defaults are all true, but parseOldTable overwrites every flag and collection.
     */
	/**
	 * 老版本表格的集中属性值
	 * 
	 */
    private class DefaultTableStatus {
		private boolean hideDetail = true;

		private boolean createGC = true;
		private boolean combineGH = true;
		private boolean hideDetailPane = true;
		
		private Vector<JetRptTableDetail> details = new Vector<JetRptTableDetail>();
		
		//Column
		private Vector dcs= new Vector();
		private Vector gcs= new Vector();//GlobalColumn
		private JetRptTableDetail firstVisibleDetail =null;
	}
	
	@Override
	public TableInfo getTableInfo(
			JetRptNewTable table) {

		//构造传递参数
		TableRelatedData data =new TableRelatedData();
		data.nUsedDataSet = getUsedDataSet(table);
		// Both dataset slots hold the same dataset.
		data.oUsedDataSet =data.nUsedDataSet;
		data.report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf(table);
		data.table = table;
		
		Vector infoChildren = new Vector();
		IExpression filter = null;
		// If the condition cannot be built, the error is logged and the table info is built with a
		// null filter.
		try {
			filter = getIExpression(table);
		} catch (ConditionException e) {
			JRLog.error(3, e);
		}

		TableInfo info = new TableInfo((JetRptDataSet) getUsedDataSet(table), filter, infoChildren,
				table.horizontal.get());
		info.setInheritDataSet(table.dataInherit.get());
		info.setWidth(table.width.getUnit());
		info.setHeight(table.height.getUnit());
		// This must stay before the child loop. Special groups reached from the loop write
		// keepOthers into the AdvanceOption set here.
		info.setAdvOption(createAdvOption(table));
		info.setSortInfos(createSortInfos(table));

		// 将table的子节点的属性加入到info的分组，header，footer等
		Vector children = table.getChildren();
		// Children are handled in order. Headers and footers go to their own lists, while groups
		// and details become children of the info. Other kinds are ignored.
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptTableHeader) {
				info.addHeaderInfo(createHeaderInfo(data, (JetRptTableRowObject) obj));
			} else if (obj instanceof JetRptTableFooter) {
				info.addFooterInfo(createFooterInfo(data, (JetRptTableRowObject) obj));
			} else if (obj instanceof JetRptTableGroup) {
				info.addChild(createGroupInfo(data, (JetRptTableGroup) obj, info));
			} else if (obj instanceof JetRptTableDetail) {
				info.addChild(createDetailInfo(data, (JetRptTableRowObject) obj));
			}
		}

		//设置TableInfo的Style属性
		info.setStyle(table.styleFile.get());
		info.setStyleInherit(table.styleInherit.get());
		
		info.setColumnInfos(this.getColumnInfos(table));
		
		//设置每个分组是否生成分组列、是否合并分组头(老版本表格的特性)
		this.setGroupTabInfo(info,table);
		
		return info;
	}
	
	
	private void setGroupTabInfo(TableInfo info,JetRptNewTable table) {
		
		DefaultTableStatus status = null;
		Vector ginfos = info.getGroupInfos();
		for(int i=0;i<ginfos.size();i++) {
			// The old-table status is parsed lazily and only once. A table without groups never
			// parses it, and every group gets the same createGC and combineGH values.
			if(status ==null)
				status = parseOldTable(table);
			
			GroupInfo ginfo = (GroupInfo) ginfos.get(i);
			ginfo.setCreateGroupColumn(status.createGC);
			ginfo.setCombineGroupHeader(status.combineGH);
		}
	}


	private HeaderInfo createHeaderInfo(TableRelatedData data, JetRptTableRowObject row) {
		Vector dispInfos = new Vector();
		HeaderInfo hInfo = new HeaderInfo(dispInfos, row.width.getUnit(), row.height.getUnit());
		fillRowInfo(dispInfos, row,data);
		hInfo.setDisplayInfos(dispInfos);
		setPropertyInfo(hInfo, row);
		hInfo.setVerticalToDetail(row.isInline());
		return hInfo;
	}

	private FooterInfo createFooterInfo(TableRelatedData data, JetRptTableRowObject row) {
		Vector dispInfos = new Vector();
		FooterInfo fInfo = new FooterInfo(dispInfos, row.width.getUnit(), row.height.getUnit());
		fillRowInfo(dispInfos, row,data);
		fInfo.setDisplayInfos(dispInfos);
		setPropertyInfo(fInfo, row);
		return fInfo;
	}
	
	private DetailInfo createDetailInfo(TableRelatedData data, JetRptTableRowObject row) {
		Vector dispInfos = new Vector();
		DetailInfo dInfo = new DetailInfo(dispInfos, row.width.getUnit(), row.height.getUnit(),false,false,false);
		fillRowInfo(dispInfos, row,data);
		dInfo.setDisplayInfos(dispInfos);
		setPropertyInfo(dInfo, row);
		return dInfo;
	}
	
	
	private AdvanceOption createAdvOption(JetRptNewTable table) {
		AdvanceOption advOption = new AdvanceOption();
		String selectType = table.selectType.getCurKey();
		advOption.setSelectType(selectType);
		advOption.setSelectStartPosition(table.selectStartPosition.get());

		// When selectN is bound to a parameter, the parameter's name is stored instead of the
		// fixed N.
		String name = (String) table.selectN.getChangeByObject();
		if (name != null)
			advOption.setParameterNameForSelectN(name);
		else
			advOption.setSelectN(table.selectN.get());

		return advOption;
	}

	//Table的SortInfo
	private Vector createSortInfos(JetRptNewTable table) {
		Vector sortby = table.sortBy.get();
		Vector sortOrder = table.sortOrder.get();

		Vector infos = new Vector();
		// sortOrder is read in step with sortBy, so it must be at least as long.
		for (int i = 0; i < sortby.size(); i++) {
			SortInfo info = new SortInfo((String) sortby.get(i),
					GroupConstant.getOrderForString((String) sortOrder.get(i)));
			infos.add(info);
		}
		return infos;
	}
	
	//Group的SortInfo
	private Vector createSortInfos(JetRptTableGroup group) {
		Vector sortby = group.sortBy.get();
		Vector sortOrder = group.sortOrder.get();

		Vector infos = new Vector();
		// sortOrder is read in step with sortBy, so it must be at least as long.
		for (int i = 0; i < sortby.size(); i++) {
			SortInfo info = new SortInfo((String) sortby.get(i),
					GroupConstant.getOrderForString((String) sortOrder.get(i)));
			infos.add(info);
		}
		return infos;
	}

	private AdvanceOption createAdvOption(JetRptTableGroup group) {
		AdvanceOption advOption = new AdvanceOption();
		if (group.keepOthers.get())
			advOption.setKeepOthers(true);
		else
			advOption.setKeepOthers(false);
		advOption.setOtherName(group.othersName.get());
		
		
		String selectType = group.selectType.getCurKey();
		advOption.setSelectType(selectType);
		advOption.setSelectStartPosition(group.selectStartPosition.get());

		// When selectN is bound to a parameter, the parameter's name is stored instead of the
		// fixed N.
		String name = (String) group.selectN.getChangeByObject();
		if (name != null)
			advOption.setParameterNameForSelectN(name);
		else
			advOption.setSelectN(group.selectN.get());

		return advOption;
	}

	// TODO 如果在Group节点中改变了，那么如何区分SpeciFieldOption是属于某个group节点的不是属于Table的啊！！！
	private SpecifieldOption createSpeciFieldOption(
			JetRptTableGroup group, TableInfo tableInfo) {
		
		String name = group.othersName.get();

		SpecifieldOption option = new SpecifieldOption(name);
		// keepOthers is written both to this group's option and to the table's AdvanceOption. When
		// several special groups exist, the table ends up with the last one's value.
		if (group.keepOthers.get()) {
			option.setKeepOthers(true);
			if(tableInfo!= null)
			tableInfo.getAdvOption().setKeepOthers(true);
		} else {
			option.setKeepOthers(false);
			if(tableInfo!= null)
			tableInfo.getAdvOption().setKeepOthers(false);
		}

		Vector specs = new Vector();

		Vector specNames = group.specNames.get();
		Vector ops = group.specOperators.get();
		Vector operandsNum = group.specOpNum.get();
		Vector gpOperands =group.specOprands.get();
		
		int count = 0;
		for (int i = 0; i < specNames.size(); i++) {
			String specName = (String) specNames.elementAt(i);
			String op = (String) ops.elementAt(i);
			// operandsNum says how many entries each spec takes from the flat specOprands list,
			// and count carries on across specs. For example, counts "1" and "2" give operands 0
			// for the first spec and 1 and 2 for the second. A non-numeric count throws
			// NumberFormatException.
			int num = Integer.parseInt((String) operandsNum.get(i));
			
			Vector operands = new Vector();
			for(int j=0;j<num;j++){
				operands.add(gpOperands.get(count));
				count++;
			}

			SpecifieldDesc desc = new SpecifieldDesc(specName, RangGroupBreaker.getOperatorByName(op),operands);
			specs.add(desc);
		}

		option.setSpecifieldDescs(specs);
		return option;
	}
	
	private void fillRowInfo(Vector dispInfos, JetRptTableRowObject row,TableRelatedData data) {
	    getUsedDataSet(getBindDataContainer(row));

		Vector cells = getTableCells(row);
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell =
				(JetRptTableCell)cells.elementAt(i);

			//RowInfo情况
			Vector fields = cell.getChildren();
			for (int j = 0; j < fields.size(); j++) {
				// Paragraph中的模板对象逐个处理
				Object o = fields.get(j);
				// A paragraph is expanded into its template objects. Other report objects are used
				// directly, and children that are not report objects are ignored.
				if (o instanceof JetRptParagraph) {
					Vector pChildren = getObjectTemplate((JetRptParagraph) o);
					for (int k = 0; k < pChildren.size(); k++) {
						fillDisplayFieldInfo(dispInfos,data,(JetRptObject) pChildren.get(k));
					}
				} else if (o instanceof JetRptObject) {
					fillDisplayFieldInfo(dispInfos,data,(JetRptObject) o);
				}
			}
		}
	}

	private void fillDisplayFieldInfo(Vector dispInfos,
			TableRelatedData data,JetRptObject field) {
		// Only report fields are described, and fields whose object type is 4096 are skipped.
		if (!(field instanceof JetRptField) || ((JetRptField) field).getObjectType() == 4096)
			return;
		DisplayFieldInfo fieldInfo = getFieldInfo(data,field);
		if (fieldInfo != null)
			dispInfos.add(fieldInfo);
	}

	private DisplayFieldInfo getFieldInfo(
			TableRelatedData data,JetRptObject field) {
		 
		DataSet dataset = data.nUsedDataSet;
		
		if (field == null)
			return null;
		DisplayFieldInfo fieldInfo = null;
		if (field instanceof JetRptTextField) {
			fieldInfo = new DisplayFieldInfo(null, null, ((JetRptTextField) field).text.get(), null);
			// A title text field is a text field subtype, so it has to be tested inside this
			// branch to get its own type.
			if (field instanceof JetRptTitleTextField)
				fieldInfo.setFieldType(343);
			else
				fieldInfo.setFieldType(9);
		} 
		else if (field instanceof JetRptDBField) {
			fieldInfo = new DisplayFieldInfo(((JetRptDBField) field).blColumnName.get(), 
					((JetRptDBField) field).columnName.getDispName(),
					((JetRptDBField) field).getDisplayName(), null);
			fieldInfo.setFieldType(10);
			setFieldTypeInfo(fieldInfo, (JetRptDBField) field,data);
			// The SQL type is set only when the table has a dataset. Otherwise the info keeps
			// whatever type DisplayFieldInfo starts with.
			if (dataset != null) {
				
				int sqlType = getFieldSqlType(data,(JetRptDBField) field);
				fieldInfo.setSqlType(sqlType);
			}
		} 
		else if (field instanceof JetRptParameterField) {
			fieldInfo = new DisplayFieldInfo(null, ((JetRptParameterField) field).param.getDispName(),
					((JetRptParameterField) field).getDisplayName(), null);
			fieldInfo.setFieldType(45);
		}
		
		else if (field instanceof JetRptSystemField) {
			fieldInfo = new DisplayFieldInfo(null, null, ((JetRptSystemField) field).getDisplayName(), null);
			fieldInfo.setFieldType(37);
			fieldInfo.setSystemFieldType(((JetRptSystemField) field).getFieldType());
		}
		
		if (fieldInfo != null) {
			setFieldPropInfo(fieldInfo, field);
			
			fieldInfo.setInstName(field.getInstName());
			
			//	设置DisplayFiledInfo的渲染模式
			int renderType =0;
			// With no current renderer the render type stays 0.
			RptRenderer fRender =ObjectLogicFactory.getModeRendererLogic().getComponentCurrentRenderer(field);
			if(fRender!=null)
				renderType = fRender.getRenderType();
			fieldInfo.setRenderType(renderType);
			
			fieldInfo.setActionStatus(0);
		}
		JetRptTableCell cell =getParentCell(field);
		if(cell!=null&&fieldInfo!=null)
			fieldInfo.setRefClmIndex(cell.getXIndex());
		
		return fieldInfo;
	}

	//得到父亲单元格
	private JetRptTableCell getParentCell(JetObject o) {
		// This walks up the parents to the nearest enclosing cell and returns null when none is
		// found.
		JetObject p = (JetObject)o.getParent();
		while(p!=null) {
			if(p instanceof JetRptTableCell)
				return (JetRptTableCell)p;
			p=(JetObject)p.getParent();
		}
		return null;
	}
	
	private int getFieldSqlType(TableRelatedData data,JetRptField field) { 

		DataSet dataset = data.nUsedDataSet;
		// This default is returned when there is no dataset or field, or when the field is neither
		// a DB field nor a parameter field.
		int sqlType = -26803;
		
		if (dataset != null && field != null) {
			 Object o = null;
			if (field instanceof JetRptDBField) {
				
				sqlType = getDbFieldSqlType(data,(JetRptDBField) field);
			} else if (field instanceof JetRptParameterField) {
				sqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataset.getCurrentUniverse(), 
						dataset.getDataSourceName(),dataset.getQueryName(), false,
						((JetRptParameterField) field).param.get());
				o = dataset.getResourceByName(((JetRptParameterField) field).param.get());
				
				// A parameter naming a summary takes the type produced by the summary's function
				// rather than the raw data type.
				if(o instanceof JetUSummary) {
					JetUSummary sum = (JetUSummary)o;
					sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(sum.getFunction(),sqlType);
				}
			}
			
			
			return sqlType;
		}
		else
			return sqlType;
	}

	private int getDbFieldSqlType(TableRelatedData data,JetRptDBField field) {
		 
		DataSet dataset = data.nUsedDataSet;
		IReport report = data.report;
		
		// This default is returned when there is no dataset or field, or when the column cannot be
		// resolved.
		int sqlType =-26803;
		if (dataset != null && field != null) {
			JetUResourceEntity en = null;
			String funcString ="";
			// A blank BL column name means a plain column, looked up by name in the data source's
			// database. Otherwise the field is resolved through its business-logic qualified name.
			if (field.blColumnName.get() == null || field.blColumnName.get().trim().length() == 0) {
				en = (dataset.getCurrentUniverse().getDatabase(
							dataset.getDataSourceName())).getResourceByName(
							field.columnName.get());
				if (en instanceof JetUSummary)
					funcString = ((JetUSummary) en).getFunction();
			}
			
			else {
					BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset.getCurrentUniverse(),
											report, dataset.getDataSourceName(),
											dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(), field.blColumnName.get());
				if (node != null && node instanceof DataElementInfo)
					en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(), 
							report,dataset.getDataSourceName(), 
							dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(), (DataElementInfo) node);
				if(node instanceof MeasureInfo)
					funcString = ((MeasureInfo)node).getAggFunction();
				
			}
			if(en !=null)
			 {
				DbColDesc desc =en.getColDesc();
				// A resolved entity without a column descriptor gives 0, not the default above.
				sqlType = desc==null?0:desc.getSqlType();
			 }
			
			
			// A summary or measure function overrides the column type, starting from the column's
			// own type. An empty or blank function leaves the type unchanged.
			if(funcString != null &&funcString.trim().length()!= 0)
				sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(funcString, sqlType);
			    
			return sqlType;
		} else
			return sqlType;
	
	}

	private void setFieldTypeInfo(DisplayFieldInfo info, JetRptDBField field, TableRelatedData data) {

		DataSet dataset = data.nUsedDataSet;
		IReport report = data.report;
		if (field != null && dataset != null) {
			// Plain columns are checked for summary or formula by name. BL columns are checked
			// through their node, where a measure becomes a summary with no group-by field.
			if (field.blColumnName.get() == null || field.blColumnName.get().trim().length() == 0) {
				 Object o = dataset.getResourceByName(field.columnName.get());
				if (o instanceof JetUSummary) {
					
					JetUSummary sum = (JetUSummary) o;
					info.setSummaryInfo(true, sum.getFunction(), sum.getGroupByFld());
					info.setSumOnFieldName(sum.getFieldName());
				}
				if (o instanceof JetUFormula)
					info.setFormula(true);
			} 
			else {
				BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset.getCurrentUniverse(),
						report, dataset.getDataSourceName(),
						dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(), field.blColumnName.get());
				
				if (node != null && node instanceof DataElementInfo){
					if (node instanceof MeasureInfo) {
						info.setSummaryInfo(true, ((MeasureInfo)node).getAggFunction(), null);
						info.setSumOnFieldName(((MeasureInfo)node).getRefMappingName());
					}
					else if(node instanceof JetRptFlyFormula) {
						//设成为公式
						info.setFormula(true);
						
					}
						
				}
			}

		}

	}

	private void setFieldPropInfo(DisplayFieldInfo info, JetRptObject field) {
		Hashtable props = field.getProperties();
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			JetProperty p = (JetProperty) props.get(key);
			String value = p.toUnitString();
			//如果是跟其他属性绑定的
			if (p.isChangeByOther() || p.isChangeByBL()) {
				info.setMark(key, true);
				value = p.getChangeByObjectName();
				if (p.isChangeByBL()) {
					info.setFlag(key, 2);
					value = p.getChangeByBLName();
				}
			}
			if (key != null && value != null)
				info.setProperty(key, value);
		}

	}
	
	private FilterInfo createGroupFilterInfo(JetRptGroupFilter filter) {
		return new FilterInfo(filter.not.get(), filter.func.get(), filter.dbField.get(), filter.exp1
				.get(), filter.oper.get(), filter.exp2.get(), filter.more.get());
	}

	
	private GroupInfo createGroupInfo(TableRelatedData data,
			JetRptTableGroup group, TableInfo tableInfo) {

		// A group of type 2 gets order -1 and its groupOrder is ignored. The same type switches
		// fillGroupInfo to a SpecifieldOption instead of an AdvanceOption.
		int ordertype = (group.groupType.get() == 2) ? -1 : GroupConstant
				.getOrderForString(group.groupOrder.get());

		String groupFieldName = "";
		String blColName= "";
		
		// With resource type 0 only the group field name is filled, taken from the column display
		// name. Otherwise only the BL column name is filled. The unused one stays "". A bound
		// property yields the bound object's name instead.
		if(data.nUsedDataSet.getDataResourceType() == 0){
			
			if (group.groupBy.isChangeByOther())
				groupFieldName = group.groupBy.getChangeByObjectName();
			else 
				groupFieldName = ((JetColumnName)group.groupBy).getDispName();
			
		}
		else {
			if(group.blColumnName.isChangeByOther())
				blColName = group.blColumnName.getChangeByObjectName();
			else
				blColName = group.blColumnName.get();
		}
		
		GroupInfo gInfo = new GroupInfo(blColName,groupFieldName, ordertype,
				group.getSpecialFunction());
		gInfo.setGroupType(group.groupType.get());
		fillGroupInfo(data,gInfo, group,tableInfo);
		
		// The group-name field keeps its display settings but takes the field name and BL name of
		// the group itself.
		DisplayFieldInfo groupNameInfo = getFieldInfo(data, getGroupName(group));
		if(groupNameInfo!=null) {
			String gpName = gInfo.getGroupFieldName();
			String blName =gInfo.getBLName();
			groupNameInfo.setFieldName(gpName);
			groupNameInfo.setBLName(blName);
			gInfo.setGroupFieldInfo(groupNameInfo);
		}
		
		gInfo.setInstName(group.getInstName());
		gInfo.setActionStatus(0);
		
		
		return gInfo;
	}
	
	private void fillGroupInfo(TableRelatedData data,GroupInfo gInfo, JetRptTableGroup group, TableInfo tableInfo) {
		 
		Vector children = group.getChildren();
		Vector hInfos = new Vector();
		Vector fInfos = new Vector();
		Vector gpfilterInfos = new Vector();
		
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptTableGroupHeader) {
				hInfos.add(createHeaderInfo(data,(JetRptTableGroupHeader) obj));
			} else if (obj instanceof JetRptTableGroupFooter) {
				fInfos.add(createFooterInfo(data, (JetRptTableGroupFooter) obj));
			} else if (obj instanceof JetRptTableGroup) {
				// Nested groups recurse with the same tableInfo, so they share the table's
				// AdvanceOption.
				gInfo.addChild(createGroupInfo(data,(JetRptTableGroup) obj, tableInfo));
			} else if (obj instanceof JetRptTableDetail) {
				
				gInfo.addChild(createDetailInfo(data,(JetRptTableDetail) obj));
			} else if (obj instanceof JetRptGroupFilter) {
				gpfilterInfos.add(createGroupFilterInfo((JetRptGroupFilter)obj));
			}
		}
		gInfo.setHeaderInfos(hInfos);
		gInfo.setFooterInfos(fInfos);
		// SpecOption and AdvOption are exclusive. The one that does not apply is always set to
		// null.
		if (group.groupType.get() == 2) {
			gInfo.setSpecOption(createSpeciFieldOption(group, tableInfo));
			gInfo.setAdvOption(null);
		}
		else {
			gInfo.setAdvOption(createAdvOption(group));
			gInfo.setSpecOption(null);
		}
		gInfo.setGroupFilterInfos(gpfilterInfos);
		//设置SortInfo信息
		gInfo.setSortInfos(createSortInfos(group));
	}

    /**
     * hideDetailPane becomes false when any detail panel is visible. hideDetail becomes false when
     * any detail panel or detail column is visible. createGC becomes false when any group column
     * is invisible. combineGH is evaluated only when createGC holds.
     */
    private DefaultTableStatus parseOldTable(JetRptNewTable table) {
        DefaultTableStatus status = new DefaultTableStatus();

        boolean hideDetail = true;
        boolean hideDetailPanel = true;

        Vector<JetRptTableRowObject> allRows = table.getAllRows();
        Vector<JetRptTableDetail> details = getDetailPanels(allRows);
        Vector dcs = table.getTableDetailColumns();

        status.details = details;
        status.dcs = dcs;

        int i;
        for (i = 0; i < details.size(); i++) {
            JetRptTableDetail d = details.elementAt(i);
            if (!isInvisible(d)) {
                hideDetail = false;
                hideDetailPanel = false;
                status.firstVisibleDetail = d;
                break;
            }
        }

        // i equals details.size() only if no visible panel broke the loop. Detail columns are
        // checked only then, because a visible panel has already cleared hideDetail.
        if (i == details.size()) {
            for (i = 0; i < dcs.size(); i++) {
                JetRptTableDetailColumn d = (JetRptTableDetailColumn) dcs.elementAt(i);
                if (!d.isInvisible()) {
                    hideDetail = false;
                    break;
                }
            }
        }

        boolean createGC = true;
        boolean comebineGH = false;
        Vector gcs = table.getTableGroupColumns();
        for (i = 0; i < gcs.size(); i++) {
            JetRptTableGroupColumn d = (JetRptTableGroupColumn) gcs.elementAt(i);
            if (d.isInvisible()) {
                createGC = false;
                break;
            }
        }
        status.gcs = gcs;

        if (createGC) {
            Vector gps = table.getGroupPanels();
            if (checkGHGF(gps, hideDetailPanel, hideDetail)) {
                comebineGH = true;
            }
        }

        status.hideDetail = hideDetail;
        status.createGC = createGC;
        status.combineGH = comebineGH;
        status.hideDetailPane = hideDetailPanel;

        return status;
    }

    /**
     * Tests two layouts. check1, used only when the detail panel is hidden, needs every group but
     * the last to have a hidden header and a visible footer, and the last group to have a visible
     * header and a hidden footer. check2, used only when the detail is not hidden, needs every
     * group to have a hidden header and a visible footer. A group without exactly one header and
     * one footer returns false at once. With no groups, the result is whichever check was enabled.
     */
    private boolean checkGHGF(Vector gps, boolean hideDetailPanel, boolean hideDetailStatus) {
        boolean check1 = true;
        boolean check2 = true;

        if (!hideDetailPanel)
            check1 = false;

        if (hideDetailStatus)
            check2 = false;

        // The loop stops as soon as both checks have failed.
        for (int i = 0; ((check1 || check2) && i < gps.size()); i++) {
            JetRptTableGroup gp = (JetRptTableGroup) gps.elementAt(i);
            Vector hs = getGroupHeaders(gp);
            if (hs.size() != 1)
                return false;

            Vector fs = getGroupFooters(gp);
            if (fs.size() != 1)
                return false;

            JetRptTableGroupHeader h = (JetRptTableGroupHeader) hs.elementAt(0);
            JetRptTableGroupFooter f = (JetRptTableGroupFooter) fs.elementAt(0);

            if (check1 && hideDetailPanel) {
                if (i == gps.size() - 1) {
                    if (isInvisible(h))
                        check1 = false;
                    else if (!isInvisible(f))
                        check1 = false;
                } else {
                    if (!isInvisible(h))
                        check1 = false;
                    else if (isInvisible(f))
                        check1 = false;
                }
            }

            if (check2 && !hideDetailStatus) {
                if (!isInvisible(h))
                    check2 = false;
                else if (isInvisible(f))
                    check2 = false;
            }

        }

        if (check1 || check2)
            return true;

        return false;
    }

    /**
     * Builds one field per summary column, keyed by column index, then inserts those fields into
     * each group and returns the inserted objects. For resource type 0, only columns bound to a
     * JetUSummary that uses a dynamic summary are included. For other types every column is
     * included, and a measure node supplies the aggregate function.
     */
    private Vector<JetObject> processDynamicSCFld(TableRelatedData data, Vector<JetRptTableGroup> groups) {
        IReport report = data.report;
        Vector<JetRptTableSummaryColumn> scs = data.table.getTableSummaryColumns();
        DataSet dataset = data.nUsedDataSet;
        String dataName = ""; // $NON-NLS-1$
        String blDataName = ""; // $NON-NLS-1$

        Hashtable<Integer, JetObject> clmFldMap = new Hashtable<Integer, JetObject>();
        String mappingName = ""; // $NON-NLS-1$
        String funcStr = ""; // $NON-NLS-1$

        String bindDataName = dataName;
        for (int i = 0; i < scs.size(); i++) {
            JetRptTableSummaryColumn sc = scs.elementAt(i);
            if (dataset.getDataResourceType() == 0) {
                dataName = sc.getBindDataName();
                bindDataName = dataName;
                mappingName = dataName;

                Object o = dataset.getResourceByName(dataName);
                if (!(o instanceof JetUSummary))
                    continue;

                if (!ReportTools.isUseDynamicSummary((JetUSummary) o))
                    continue;
            } else {
                blDataName = sc.getBindDataName();
                bindDataName = blDataName;

                BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
                        dataset.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset.getQueryName(),
                        dataset.getBlName(), dataset.getDataResourceType(), bindDataName);
                if (node.getElementType() == 5 || node.getElementType() == 5)
                    funcStr = ((MeasureInfo) node).getAggFunction();
            }

            DisplayFieldInfo dInfo = new DisplayFieldInfo(blDataName, dataName, "", null); // $NON-NLS-1$

            dInfo.setFieldType(10);

            JetUResourceEntity en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(),
                    report, dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(),
                    dataset.getDataResourceType(), bindDataName,
                    dataset.getDataResourceType() != 0);

            updateDataRelatedProperties(dInfo, en, funcStr);
            JetRptField f = createField(dInfo);

            // Keyed by column index so insertSummaryFld can place each field under its column in
            // every group.
            clmFldMap.put(data.table.getColumnIndex(sc), f);
        }

        Vector rows = data.table.getAllRows();
        Vector<JetObject> rst = new Vector<JetObject>();
        for (int i = 0; i < groups.size(); i++) {
            rst.addAll(insertSummaryFld(groups.elementAt(i), clmFldMap, rows));
        }

        return rst;
    }

    /**************************************************************/
    /* define logical operations on a table here: */
    /**************************************************************/

    private void moveTabulaGroup(JetRptNewTable table, int fromSIndex, int toSIndex, boolean before,
                                IntVector fromIndexes, boolean isRow) {
        // Nothing moves when the target index lies inside the block being moved.
        if(fromIndexes.contains(toSIndex))
            return;

        Tabular t = table.getTabular();
        // The scanned range runs from the earlier to the later edge of the move. For example,
        // moving indexes 5 and 6 before index 2 scans 2..6, while moving them after index 8 scans
        // 5..8.
        int bIndex = fromSIndex, eIndex = toSIndex;
        if(before) {
            bIndex = toSIndex;
            eIndex = fromSIndex + fromIndexes.size() - 1;
        }
        IntVector gp1 = new IntVector(), gp2 = new IntVector(),
                    commonids = new IntVector();
        for (int i = bIndex; i <= eIndex; ++i) {
            Vector cells;
            if(isRow)
                cells = table.getRelatedTableCells(table.getTableRowObj(i));
            else
                cells = table.getRelatedTableCells(table.getTableColumn(i));
            int j, id;
            // Cells of the moved rows or columns go to gp1 and the other cells in range go to gp2.
            // A cell id seen on both sides is a span that crosses the boundary, so it is taken out
            // of both groups and kept in commonids.
            if(fromIndexes.contains(i)) {
                for(j=0; j<cells.size(); j++) {
                    id = ((JetRptTableCell)cells.elementAt(j)).getId();
                    if(!gp1.contains(id) && !gp2.contains(id) && !commonids.contains(id))
                        gp1.addElement(id);
                    if(gp2.contains(id)) {  // is a common node
                        gp2.removeElement(id);
                        commonids.addElement(id);
                    }
                }
            } else {
                for(j=0; j<cells.size(); j++) {
                    id = ((JetRptTableCell)cells.elementAt(j)).getId();
                    if(!gp2.contains(id) && !gp1.contains(id) && !commonids.contains(id))
                        gp2.addElement(id);
                    if(gp1.contains(id)) {  // is a common node
                        gp1.removeElement(id);
                        commonids.addElement(id);
                    }
                }
            }
        }
        // A move happens only when both sides keep at least one cell of their own.
        if(gp1.size() > 0 && gp2.size() > 0) {
            // The argument order differs between rows and columns for the same value of before, so
            // keep each branch as it is.
            if(isRow) {
                if(before)
                    t.moveRowGroup(gp1, gp2);
                else
                    t.moveRowGroup(gp2, gp1);
            } else {
                if(before)
                    t.moveColumnGroup(gp2, gp1);
                else
                    t.moveColumnGroup(gp1, gp2);
            }
        }
    }

    private int getRowIndex(JetRptNewTable table, TableTemplateInfo info, JetRptObject obj) {
        if(obj.equals(table))
            return 0;
        if(obj instanceof JetRptTableRowObject)
            return info.getRowIndex((JetRptTableRowObject)obj);

        // Counts the row objects that come before obj in its parent, then climbs one level and
        // counts the siblings before that parent, up to the table.
        int index = 0;
        JetRptObject parent = (JetRptObject)obj.getParent(), t = obj;
        Vector v = parent.getChildren();
        for(int i=0; i<v.size(); i++) {
            Object o = v.elementAt(i);
            if(o instanceof JetRptTableRowObject) {
                index ++;
            } else if(o.equals(t)) {
                t = parent;
                if(parent.equals(table))
                    break;
                parent = (JetRptObject)parent.getParent();
                if(parent==null)
                    break;
                v = parent.getChildren();
                // Setting -1 restarts the scan at 0 over the new parent's children once the loop
                // increments.
                i = -1;
            }
        }
        return index;
    }

    private void moveRowObject(JetRptTableRowObject row, JetContainable parent, int childIndex, boolean before) {
        basicComponentLogic.add(parent, basicComponentLogic.remove(row), childIndex, false);
    }

    private void moveColumnObject(JetRptTableColumn column, JetContainable parent, int childIndex) {
        basicComponentLogic.add(parent, basicComponentLogic.remove(column), childIndex);
    }

    private Vector getGroupContents(JetRptTableGroup group) {
        Vector vec = new Vector();
        if (group == null)
            return vec;
        // Detail rows and nested groups are excluded, so only the group's own parts such as
        // headers and footers are returned.
        Vector fromObjs = group.getChildren();
        for (int i = 0; i < fromObjs.size(); i++) {
            JetRptObject obj = (JetRptObject) fromObjs.elementAt(i);
            if ((obj instanceof JetRptTableDetail) ||
                (obj instanceof JetRptTableGroup))
                continue;
            vec.add(obj);
        }
        return vec;
    }

    @Override
    public JetRptTableGroup addGroup(JetRptObject parent, String fieldName, String blColumnName, boolean gHeaderVerticalToDetail) {
        JetRptNewTable table = getTable(parent);

        DataSet dataset = getUsedDataSet(table);
        // Adding a group does not change the dataset, so the same dataset is passed as both the
        // new and the old one.
        TableRelatedData data = getRelatedData(table, dataset, dataset);

        JetRptTableGroup ret = addGroupObj(data, parent, fieldName, blColumnName, true);

        setSystemFieldStyle(data, ret);
        if(gHeaderVerticalToDetail) {
            Vector v = ret.getHeaders();
            // Only the first group header is switched to an inline panel.
            if(v!=null && v.size()>0) {
                JetRptTableRowObject h = (JetRptTableRowObject)v.elementAt(0);
                changeInlinePanelStatus(table, h);
            }
        }

        Vector groups = new Vector();
        groups.add(ret);
        processDynamicSCFld(data, groups);
        return ret;
    }

    private JetRptTableGroup addGroupObj(TableRelatedData data, JetRptObject parent, String fieldName,
                                         String blColumnName, boolean mergeGHGF) {
        Vector details = getDetails(parent);

        // A group needs at least one detail to wrap. When none exists, a detail (row code 2) is
        // created at the last group or table footer, or appended when there is no footer.
        if(details.size()==0) {
            JetRptNewTable table = getTable(parent);
            JetRptTableRowObject temp = getLastRefObjectOfDetail(parent);
            if(temp==null)
                addRow(parent, 2, getLabel(null, 2),
                       table.getDefaultRowHeight());
            else
                insertRow(table, getRowObjs(table).indexOf(temp), 2, true);
            details = getDetails(parent);
        }
        return addGroup(data, details, fieldName, blColumnName, mergeGHGF);
    }

    private JetRptTableRowObject getLastRefObjectOfDetail(JetRptObject parent) {
        Vector children = parent.getChildren();
        if(children==null)
            return null;
        // Scans backwards, so the last footer among the direct children is returned.
        for(int i=children.size()-1; i>=0; i--) {
            JetRptObject temp = (JetRptObject)children.elementAt(i);
            if(temp instanceof JetRptTableGroupFooter || temp instanceof JetRptTableFooter)
                return (JetRptTableRowObject)temp;
        }
        return null;
    }

    private Vector getDetails(JetRptObject parent) {
        Vector details = new Vector();
        Vector children = parent.getChildren();
        // Recurses into nested groups and keeps the details in document order.
        for(int i=0; i<children.size(); i++) {
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if(child instanceof JetRptTableDetail)
                details.add(child);
            else if(child instanceof JetRptTableGroup)
                details.addAll(getDetails((JetRptTableGroup)child));
        }
        return details;
    }

    private JetRptTableGroup addGroup(TableRelatedData data, Vector details, String fieldName,
                                      String blColumnName, boolean mergeGHGF) {
        // Returns null when there is no detail to wrap.
        if(details.size()==0)
            return null;

        JetRptTableGroup gp = createTableGroup();
        gp.groupBy.set(fieldName);
        gp.blColumnName.set(blColumnName);

        JetRptTableDetail detail = (JetRptTableDetail)details.elementAt(0);
        JetContainable parent = detail.getParent();
        // The position of the first detail is taken before any detail is removed, so the new group
        // is inserted where that detail stood, in that detail's parent.
        int offset = childIndex(detail);

        for(int i=0; i<details.size(); i++) {
            basicComponentLogic.add(gp, (JetRptObject)basicComponentLogic.remove((JetRptObject)details.elementAt(i)),
                                    -1, false);
        }
        JetRptTableGroup ret = (JetRptTableGroup)basicComponentLogic.add(parent, gp, offset);
        addGroupHeaderFooter(data, ret, true, mergeGHGF);

        return ret;
    }

    @Override
    public JetRptNewTable removeGroup(JetRptTableGroup group) {
        JetRptNewTable ret = getTable(group);

        removeGroupObject(ret, group, true);
        return ret;
    }

    private JetRptTableGroup removeGroupObject(JetRptNewTable table, JetRptTableGroup group, boolean withGC) {
        group.setSpecialFunction(null);

        JetContainable parent = group.getParent();
        int offset = parent.getChildren().indexOf(group);

        Vector children = group.getChildren();
        JetRptTableGroup ret = null;

        int gpLevel = group.getGroupLevel();
        Vector gcs = table.getTableGroupColumns(group);
        // Group columns are refreshed from the next level down before this group's own columns are
        // removed.
        refreshGCs(table, gpLevel+1, -1, -1);
        if(withGC && gcs.size() > 0) {
            // Columns are removed from the last to the first so the indexes of the remaining group
            // columns stay valid.
            for(int i=gcs.size()-1; i>=0; i--)
                removeColumn(table, table.getColumnIndex((JetRptTableGroupColumn)gcs.elementAt(i)));
        }
        int num=0;
        Vector hfs = new Vector();
        for(int i=children.size()-1; i>=0; i--) {
            JetRptObject obj = (JetRptObject)children.elementAt(i);
            // Group headers and footers are deleted as table rows, grid row included. They are
            // then added back to the detached group, so the returned group still holds them.
            if(obj instanceof JetRptTableGroupHeader || obj instanceof JetRptTableGroupFooter)
                hfs.add(removeRow(table, (JetRptTableRowObject)obj));
            else {
                basicComponentLogic.add(parent, basicComponentLogic.remove(obj), offset+num+1, false);
                num++;
            }
        }
        ret = (JetRptTableGroup)basicComponentLogic.remove(group);
        for(int i=0; i<hfs.size(); i++) {
            basicComponentLogic.add(ret, (JetObject)hfs.elementAt(i), -1, false);
        }

        return ret;
    }

    private JetRptTableRowObject createRowObj(int rowInfo, String label) {
        JetRptTableRowObject row = null;
        // Row codes: 0 is the table header, 1 the table footer, 2 a detail, 3 a group header and 4
        // a group footer. Any other code gives null.
        switch (rowInfo) {
            case 0:
                row = new JetRptTableHeader();
                break;
            case 1:
                row = new JetRptTableFooter();
                break;
            case 2:
                row = new JetRptTableDetail();
                break;
            case 3:
                row = new JetRptTableGroupHeader();
                break;
            case 4:
                row = new JetRptTableGroupFooter();
                break;
            default:   //other special rows
                return null;
        }
        row.setEditable();
        row.label.set(label);
        return row;
    }

    private JetRptTableRowObject appendRow(JetRptNewTable table, JetRptObject parent, JetRptTableRowObject row)
    {
        if (parent.equals(table))   // in a table
        {
            JetRptTableGrid grid = table.getTableGrid();
            // The row is inserted just before the grid object, so the grid stays behind all rows.
            basicComponentLogic.add(table, row, childIndex(grid));
            appendGridRow(table, row);
        }
        else if (parent instanceof JetRptTableGroup)
        {
            basicComponentLogic.add((JetContainable)parent, row);
            // When a later sibling of the group already holds rows, the grid row is inserted
            // rather than appended.
            JetRptTableRowObject temp = getOffsetObject(parent);
            if(temp==null)
                appendGridRow(table, row);
            else
                insertGridRow(table, row, true);
        }
        return row;
    }

    private JetRptTableRowObject getOffsetObject(JetRptObject obj) {
        // Siblings that hold no rows are skipped recursively. The search ends at the grid or at
        // the last child.
        JetRptObject nextSibling = getNextSibling(obj);
        if(nextSibling==null)
            return null;
        Vector rowobjs = getRowObjs(nextSibling);
        if(rowobjs.size()==0)
            return getOffsetObject(nextSibling);
        return (JetRptTableRowObject)rowobjs.elementAt(0);
    }

    private JetRptObject getNextSibling(JetRptObject obj) {
        JetRptObject parent = (JetRptObject)obj.getParent();
        Vector children = parent.getChildren();
        int cIndex = children.indexOf(obj);
        if(cIndex+1>=children.size())
            return null;
        JetRptObject nextobj = (JetRptObject)children.elementAt(cIndex+1);
        if(nextobj instanceof JetRptTableGrid)
            return null;
        return nextobj;
    }

    private JetRptObject appendGridRow(JetRptNewTable table, JetRptTableRowObject row) {
        int rowNum = table.getRowNum();
        int clNum = table.getColumNum();
        Tabular tabula = table.getTabular();

        // The tabular is built lazily once the table has at least one row and one column. Without
        // a tabular and with no rows or columns, only the cells are processed.
        if(tabula == null && rowNum > 0 && clNum > 0) {
            table.createTabular(rowNum, clNum);
        } else if(tabula != null)
            insertTabularGridRow(tabula, -1, false);

        processTableCell(table, null);
        return table;
    }

    private Vector getRowObjs(JetRptObject obj) {
        return getRowObjs(obj, true);
    }

    private Vector getRowObjs(JetRptObject obj, boolean includeChildren) {
        Vector ret = new Vector();
        if(obj==null)
            return ret;
        TreeIterater iterater = new TreeIterater(obj, false);
        Object o;
        while((o=iterater.next())!=null) {
            // Cells and the grid are not descended into. Inline group headers that refer to a
            // column index are left out, so they take no row index.
            if(o instanceof JetRptTableCell || o instanceof JetRptTableGrid)
                iterater.skipBranch();
            if(o instanceof JetRptTableGroupHeader &&
               ((JetRptTableGroupHeader)o).isInline() &&
               (((JetRptTableGroupHeader)o).getRefXIndex()!=-1))
                continue;
            if(o instanceof JetRptTableRowObject)
                ret.add(o);
            // With includeChildren false, only direct children of obj are collected, plus obj
            // itself.
            if(!includeChildren && !o.equals(obj) && o instanceof JetContainable)
                iterater.skipBranch();
        }
        return ret;
    }

    @Override
    public JetRptNewTable removeRow(JetRptNewTable table, int rowIndex)
    {
        // A table with a single row keeps it, and the call returns unchanged.
        if(table.getRowNum()==1)  // for the last row, we don't delete it.
            return table;
        JetRptTableRowObject row = (JetRptTableRowObject)getRowObjs(table).elementAt(rowIndex);
        removeRow(table, row);
        setTableHeight(table, true);
        return table;
    }

    private JetRptTableRowObject removeRow(JetRptNewTable table, JetRptTableRowObject row)
    {
        // Inline rows have no grid row, so they are removed as inline panels instead.
        if(row.isInline())
            return removeInlinePanel(row);
        // The cells and the grid index are read while the row is still attached to the table.
        // After removal, neither is available.
        Vector rowCells = getTableCells(row);
        JetRptTableRowObject ret = null;
        removeGridRow(table, table.getRowIndex(row));
        ret = (JetRptTableRowObject)basicComponentLogic.remove(row);
        // The cells of the removed row are keyed by id for the cell pass that follows.
        IntKeyHashtable rowCellMap = new IntKeyHashtable();
        for(int i=0; i<rowCells.size(); i++) {
            JetRptTableCell tcell = (JetRptTableCell)rowCells.elementAt(i);
            rowCellMap.put(tcell.getId(), tcell);
        }
        processTableCell(table, null, rowCellMap);
        return ret;
    }

    private void removeGridRow(JetRptNewTable table, int rowIndex) {
        if(table.getTabular()!=null)
            table.getTabular().deleteGridRow(rowIndex);
    }

    @Override
    public JetRptNewTable setRowHeight(JetRptNewTable table, int rowIndex, int height)
    {
        return setRowHeight(table, rowIndex, height, false);
    }

    @Override
    public JetRptNewTable setRowHeight(JetRptNewTable table, int rowIndex, int height, boolean includeChildren)
    {
        JetRptTableRowObject row = (JetRptTableRowObject)getRowObjs(table).elementAt(rowIndex);
        // The trace is only reached for a null entry. The index itself must be within the row
        // list.
        if (row==null)
        {
        	JRLog.trace(3, 3215013, new Object[] {"Set row height: ", " table=" + table.getInstName(), 
                " rowIndex=" + rowIndex, " height=" + height});
            return table;
        }
        setProperty(row.height, String.valueOf(height), true);
        Vector cells = getRefTableCells(row);

        for(int i=0; cells!=null && i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            setCellHeight(table, cell, includeChildren);
        }
        setTableHeight(table, true);
        return table;
    }

    private void setProperty(JetProperty prop, String value, boolean userLevel) {
        if(prop==null)
            return;
        // References record no old value. Other properties pass their old unit string to the view
        // logic when the change is user-level.
        String oldv = prop instanceof JetReference?null:prop.toUnitString();
        prop.setUnitValue(value);
        // Clearing the change-by markers leaves the value counted as set directly.
        prop.setChangeByBL(null);
        prop.setChangeByFmtt(null);
        prop.setChangeByObject(null);

        if(userLevel)
            ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)prop.getParent(), prop, oldv);
    }

    private void setInvisibleProperty(VisualBox o, String value, boolean userLevel) {
        // Invisible and suppressed are always written together, and isInvisible is true when
        // either one is set.
        setProperty(o.getInvisible(), value, userLevel);
        setProperty(o.getSuppressed(), value, userLevel);
    }

    private boolean isInvisible(VisualBox o) {
        return o.getInvisible().booleanValue() ||
               o.getSuppressed().booleanValue();
    }

    private JetRptNewTable adjustRowHeight(JetRptNewTable table, int rowIndex, int height)
    {
        JetRptTableRowObject row = (JetRptTableRowObject)getRowObjs(table).elementAt(rowIndex);
        if (row==null)
        {
        	JRLog.trace(3, 3215013, new Object[] {"Set row height: ", " table=" + table.getInstName(), 
                " rowIndex=" + rowIndex, " height=" + height});
            return table;
        }
        return adjustRowHeight(table, row, height);
    }

    private JetRptNewTable setRowHeight(JetRptNewTable table, JetRptTableRowObject row, int height)
    {
        setProperty(row.height, String.valueOf(height), true);
        Vector cells = getTableCells(row);
        for(int i=0; cells!=null && i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            setCellHeight(table, cell, false);
        }
        setTableHeight(table, true);
        return table;
    }

    /**
     * Unlike setRowHeight, this also resizes the children of each cell and leaves the table height
     * unchanged.
     */
    private JetRptNewTable adjustRowHeight(JetRptNewTable table, JetRptTableRowObject row, int height)
    {
        setProperty(row.height, String.valueOf(height), true);
        Vector cells = getTableCells(row);
        for(int i=0; cells!=null && i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            setCellHeight(table, cell, true);
        }
        return table;
    }

    @Override
    public JetRptNewTable getTable(JetRptObject obj) {
        if(obj==null)
            return null;
        if(obj instanceof JetRptNewTable)
            return (JetRptNewTable)obj;
        // Walks the ancestors and returns null when obj is not inside a table.
        for(JetObject objT = (JetObject)obj.getParent(); objT!=null;) {
            if(objT instanceof JetRptNewTable)
                return (JetRptNewTable)objT;
            objT = (JetObject)objT.getParent();
        }
        return null;
    }

    @Override
    public JetRptNewTable removeColumn(JetRptNewTable table, int columnIndex)
    {
        // A table is never left without a column. A new styled column is appended first, so the
        // requested index still names the same column.
        if(table.getColumNum()==1) {
            JetRptTableColumn cl = insertColumn(table, -1, false, table.getDefaultColumnWidth(), 3,
                                       null, false, false);
            applyStyle(table, getTableCells(cl));
        }
        JetRptObject column = table.getTableColumn(columnIndex);
        if(column==null)
            return table;
        if(table.getTabular()!=null)
            table.getTabular().deleteGridColumn(table.getColumnIndex(column));

        basicComponentLogic.remove(column);
        processTableCell(table, null);
        setTableWidth(table, true);
        return table;
    }

    private Vector getTableCells(JetRptTableColumn col)
    {
        Vector ret = new Vector();
        JetRptNewTable table = getTable(col);
        int xIndex = table.getColumnIndex(col);
        Vector cells = table.getTableCells().elements();
        for(int i=0; i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            int cellX = cell.getXIndex();
            if(xIndex==cellX)
                ret.add(cell);
        }
        return ret;
    }

    private Vector<JetRptTableCell> getTableCells(JetRptNewTable table, int rowIndex)
    {
        Vector ret = new Vector();
        Vector cells = table.getTableCells().elements();
        for(int i=0; i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            int cellY = cell.getYIndex();
            if(rowIndex==cellY)
                ret.add(cell);
        }
        return ret;
    }

    private Vector getRefTableCells(JetRptTableColumn col)
    {
        Vector ret = new Vector();
        JetRptNewTable table = getTable(col);
        int xIndex = table.getColumnIndex(col);
        Vector cells = table .getTableCells().elements();
        for(int i=0; i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            int cellX = cell.getXIndex();
            int colNum = cell.getColNum();
            // A cell counts when its span covers the index. For example, a cell at x 2 with 3
            // columns covers 2, 3 and 4. The method without Ref in its name matches only a cell's
            // starting index.
            if(xIndex>=cellX && xIndex<cellX+colNum)
                ret.add(cell);
        }
        return ret;
    }

    private Vector getRefTableCells(JetRptTableRowObject row)
    {
        JetRptNewTable table = getTable(row);
        // Inline rows have no row index, so they have no cells.
        if (row.isInline())   // inline row object has no row info
            return new Vector();
        Vector ret = new Vector();
        int yIndex = table.getRowIndex(row);
        Vector cells = table.getTableCells().elements();
        for(int i=0; i<cells.size(); i++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            int cellY = cell.getYIndex();
            int rowNum = cell.getRowNum();
            if(yIndex>=cellY && yIndex<cellY+rowNum)
                ret.add(cell);
        }
        return ret;
    }

    private void processTableCell(JetRptNewTable table, IntKeyHashtable cellChildren) {
        processTableCell(table, cellChildren, null);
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

    /**
     * Insert table column.
     * 
     * @param table	the table.
     * @param colIndex	the column index, -1 for after the last column.
     * @param isBefore	is insert before.
     * @param columnWidth	the width.
     * @param clmtype	the column type.
     * @param bindData	the binded data.
     * @param groupLevel	the group level.
     * @param mergeGHGF is merge Ghgf cells
     * @param hideColumn whether hide column
     * @return the column.
     */
    private JetRptTableColumn insertTableColumn(JetRptNewTable table, int colIndex, boolean isBefore, int columnWidth,
                        int clmtype, Object bindData, int groupLevel, boolean mergeGHGF, 
                        boolean hideColumn) {
        /** The new column location */
        int newColIndex = -1;
        // -1 means append: the reference becomes the last column, inserted after it. For example,
        // with 4 columns colIndex becomes 3 and newColIndex 4.
        if (colIndex == -1) {
            colIndex = table.getColumNum() - 1;
            isBefore = false;
            newColIndex = colIndex + 1;
        } else if (isBefore) {
            newColIndex = colIndex;
        } else {
            newColIndex = colIndex + 1;
        }
        JetRptTableColumn column = null;
        // Type 0 with a group builds a bound group column. Type 0 with a name needs groupLevel >=
        // 0, or no column is built and null is returned.
        if (clmtype == 0) {
            if (bindData instanceof JetRptTableGroup) {
                column = createColumn(clmtype, bindData);
            } else if (groupLevel >= 0) {
                column = new JetRptTableGroupColumn((String) bindData, groupLevel);
                column.setEditable();
            }
        } else {
            column = createColumn(clmtype, bindData);
        }
        if (column == null) {
            return null;
        }
        setProperty(column.colWidth, String.valueOf(columnWidth), false);
        JetRptTableColumn ret = (JetRptTableColumn) basicComponentLogic.add(
            table.getTableGrid().getTableColGroup(), column, newColIndex);
        /** the tabular */
        Tabular tabula = table.getTabular();
        // The column object is already added, so a freshly created tabular covers it. An existing
        // one gets a grid column inserted at the reference index with the same before/after flag.
        if (tabula != null) {
            insertTabularGridColumn(tabula, colIndex, isBefore);
        } else {
            tabula = createTabular(table);
        }
        // Cells are rebuilt after the grid changed and before any merge or hide, since those act
        // on this column's cells.
        processTableCell(table,null);
        if (mergeGHGF) {
            /** the added cells */
            Vector addedCells = getTableCells(ret);
            mergeGHGFCells(table, addedCells);
        }
        if (hideColumn) {
            setInvisibleProperty(ret, "true", false);
        }
        return ret;
    }

    /**
     * Create table column.
     * 
     * @param columnType	the column type.
     * @param bindData	the binded data.
     * @return the column.
     */
    private JetRptTableColumn createColumn(int columnType, Object bindData) {
        JetRptTableColumn column = null;
        // Type 0 needs a JetRptTableGroup, and types 1 and 2 need a String, or the cast fails. Any
        // other type returns null.
        switch (columnType) {
            case 0:
                column = new JetRptTableGroupColumn((JetRptTableGroup) bindData);
                break;
            case 1:
                column = new JetRptTableDetailColumn((String) bindData);
                break;
            case 2:
                column = new JetRptTableSummaryColumn((String) bindData);
                break;
            case 3:
                column = new JetRptTableColumn();
                break;
        }
        if (column != null) {
            column.setEditable();
        }
        return column;
    }

    private Tabular createTabular(JetRptNewTable table) {
        /** the row number */
        int rowNum = table.getRowNum();
        /** the col number */
        int colNum = table.getColumNum();
        // A tabular is created only when none exists and the table has at least one row or column.
        // Otherwise the existing one, or null, is returned.
        if (table.getTabular() == null && (rowNum > 0 || colNum > 0)) {
            table.createTabular(rowNum, colNum);
        }
        return table.getTabular();
    }

    /**
     * Set the style of table cell.
     * 
     * @param cell the table cell.
     */
    private void setCellBorderStyle(JetRptTableCell cell) {
        // Only the top and left borders are cleared; the other sides keep their settings.
        cell.top.set("None");
        cell.left.set("None");
    }

    /**
     * Set the style of table.
     * 
     * @param table the table.
     */
    private void setTableBorderStyle(JetRptNewTable table) {
        // Only the bottom and right borders are cleared; the other sides keep their settings.
        table.bottom.set("None");
        table.right.set("None");
    }

    /**
     * Insert the row into table.
     * 
     * @param table	the table.
     * @param rowIndex	the row index.
     * @param rowInfo	the row type.
     * @param before	is row inserted before the specific row.
     * @return the table.
     */
    @Override
    public JetRptNewTable insertRow(JetRptNewTable table, int rowIndex, 
                    int rowInfo, boolean before) {
        // The new row joins the parent of the row currently at rowIndex, so rowIndex must name an
        // existing row.
        JetRptTableRowObject ret = insertRow(table, 
                    table.getTableRowObj(rowIndex).getParent(), rowIndex,
                    rowInfo, before, table.getDefaultRowHeight());
        // New group header or footer rows get their cells merged across the row, as insertGroup
        // does for hidden group columns.
        if (ret instanceof JetRptTableGroupHeader 
            || ret instanceof JetRptTableGroupFooter) {
            /** the added cells */
            Vector addedCells = getTableCells(ret);
            mergeGHGFCells(table, addedCells);
        } 
        // Table height is recomputed after the row is in place.
        setTableHeight(table, true);
        return table;
    }

    private JetRptTableRowObject insertRow(JetRptNewTable table, JetContainable parent, int rowIndex, 
                    int rowInfo, boolean before, int rowHeight) {
        /** the new row index */
        int newRowIndex = -1;
        if (rowIndex == -1) {
            rowIndex = table.getRowNum() - 1;
            before = false;
            newRowIndex = rowIndex + 1;
        } else if (before) {
            newRowIndex = rowIndex;
        } else {
            newRowIndex = rowIndex + 1;
        }
        /** The new Row */
        JetRptTableRowObject row = createRowObj(rowInfo,
                    getLabel((JetRptObject) parent, rowInfo));
        setProperty(row.height, String.valueOf(rowHeight), false);
        /** The row objects of table parent */
        Vector rows = getRowObjs((JetRptObject) parent);
        /** The offset of the new rows*/
        int offset = -1;
        // The new row is placed relative to the parent's own rows, taken by table-wide row index:
        // before the first one gives offset 0, inside the span uses the child slot of the row now
        // at newRowIndex, and past the last one leaves offset at -1.
        if (rows != null && rows.size() > 0) {	//find offset		
            int sRange = table.getRowIndex((JetRptTableRowObject) rows.elementAt(0));
            int eRange = table.getRowIndex((JetRptTableRowObject) rows.elementAt(rows.size() - 1));
            if (newRowIndex < sRange) {
                //before table rows.
                offset = 0;
            } else if (newRowIndex <= eRange) {
                //in table rows.
                /** The row in old location */
                JetRptTableRowObject refRow = table.getTableRowObj(newRowIndex);
                if (refRow.getParent() != parent) {
                    //refRow in other group.
                    JetRptObject refP = refRow;
                    // The reference row sits in a nested group, so climb until the ancestor that
                    // is a direct child of parent and take its slot; the new row then goes in
                    // front of that whole nested block. This relies on parent being an ancestor of
                    // refRow.
                    while (refP.getParent() != parent) {
                        refP = (JetRptObject) refP.getParent();
                    }
                    offset = refP.getIndexInChildren();
                } else {
                    offset = refRow.getIndexInChildren();
                }
            }
        }
        JetRptTableRowObject ret = (JetRptTableRowObject) basicComponentLogic.add(parent, row, offset);
        /** the tabular */
        Tabular tabula = table.getTabular();
        // The grid is updated with the original rowIndex and before flag, not newRowIndex, because
        // insertTabularGridRow does its own before/after offsetting.
        if (tabula != null) {
            insertTabularGridRow(tabula, rowIndex, before);
        } else {
            tabula = createTabular(table);
        }
        processTableCell(table,null);
        return ret;
    }
    
    private JetRptTableRowObject insertRowObject(JetRptNewTable table, JetContainable parent, int rowIndex, 
                    int rowInfo, boolean before, int rowHeight) {
        /** the new row index */
        int newRowIndex = -1;
        if (rowIndex == -1) {
            rowIndex = table.getRowNum() - 1;
            before = false;
            newRowIndex = rowIndex + 1;
        } else if (before) {
            newRowIndex = rowIndex;
        } else {
            newRowIndex = rowIndex + 1;
        }
        /** The new Row */
        JetRptTableRowObject row = createRowObj(rowInfo,
                    getLabel((JetRptObject) parent, rowInfo));
        setProperty(row.height, String.valueOf(rowHeight), false);
        /** The row objects of table parent */
        Vector rows = getRowObjs((JetRptObject) parent);
        /** The offset of the new rows*/
        int offset = -1;
        if (rows != null && rows.size() > 0) {	//find offset		
            int sRange = table.getRowIndex((JetRptTableRowObject) rows.elementAt(0));
            int eRange = table.getRowIndex((JetRptTableRowObject) rows.elementAt(rows.size() - 1));
            if (newRowIndex < sRange) {
                //before table rows.
                offset = 0;
            } else if (newRowIndex <= eRange) {
                //in table rows.
                /** The row in old location */
                JetRptTableRowObject refRow = table.getTableRowObj(newRowIndex);
                // Unlike insertRow, a reference row in another group makes the new row join that
                // group at the reference row's slot, instead of being placed before the enclosing
                // block.
                if (refRow.getParent() != parent) {
                    //refRow in other group.
                    parent = refRow.getParent();
                }
                offset = refRow.getIndexInChildren();
            }
        }
        // Only the row object tree changes here; the tabular grid and cells are left for the
        // caller to update.
        JetRptTableRowObject ret = (JetRptTableRowObject) basicComponentLogic.add(parent, row, offset);
        return ret;
    }
    
    private JetRptTableRowObject insertRowObjectRefCol(JetRptNewTable table, JetContainable parent, int colIndex, 
            int rowInfo, boolean before, int rowHeight) {
        /** The new Row */
        JetRptTableRowObject row = createRowObj(rowInfo,
                    getLabel((JetRptObject) parent, rowInfo));
        setProperty(row.height, String.valueOf(rowHeight), false);
        /** The offset of the new rows*/
        int offset = -1;
        // The position comes from the object at colIndex, and only when it is a row object. If it
        // has a different parent, "after" gives offset 0 and "before" leaves -1. If it shares the
        // parent, its slot is used, plus one for "after". For example, at slot 2, inserting after
        // gives offset 3.
        JetRptObject o = table.getColumn(colIndex);
        if (o instanceof JetRptTableRowObject) {
            JetContainable p = o.getParent();
            if (p != parent) {
                if (!before) {
                    offset = 0;
                }
            } else {
                offset = p.getChildren().indexOf(o);
                if (!before) {//insert after
                    offset++;
                }
            }
        }
        JetRptTableRowObject ret = (JetRptTableRowObject) basicComponentLogic.add(parent, row, offset);
        return ret;
    }
    /**
     * Get the label of table row.
     * 
     * @param parent	the parent of the row.
     * @param rowInfo	the row type.
     * @return the label of row.
     */
    private String getLabel(JetRptObject parent, int rowInfo) {
        /** The label */
        String label = "";
        switch (rowInfo) {
            case 0:
                label = "TableHeader";
                break;
            case 1:
                label = "TableFooter";
                break;
            case 2:
                label = "Detail";
                break;
            case 3:
                if (parent != null) {
                    //label carries the value of the group field
                    String s = ((JetRptTableGroup) parent).groupBy.getInspValue();
                    // A blank or null group-by value falls back to the group's column name. For
                    // example, a group by "Region" is labelled "GroupHeader(Region)". A non-null
                    // parent must be a JetRptTableGroup.
                    if(s==null||s.trim().length()==0){
                        s = ((JetRptTableGroup) parent).blColumnName.getInspValue();
                    }
                    label = "GroupHeader" + "(" + s + ")";
                } else {
                    label = "GroupHeader";
                }
                break;
            case 4:
                if (parent != null) {
                    //label carries the value of the group field
                    String s = ((JetRptTableGroup) parent).groupBy.getInspValue();
                    if(s==null||s.trim().length()==0)
                        s = ((JetRptTableGroup) parent).blColumnName.getInspValue();
                    label = "GroupFooter" + "(" + s + ")";
                } else {
                    label = "GroupFooter";
                }
                break;
            // An unknown row type yields a null label.
            default:
                return null;
        }
        return label;
    }

    /**
     * Add a row into table.
     * 
     * @param parent	the parent of new row.
     * @param childIndex	the child index.
     * @param rowInfo	the row type.
     * @param label	the label of row.
     * @param before	is row inserted before the specific child.
     * @return the added row.
     */
    private JetRptTableRowObject insertRowAsChild(JetRptObject parent, int childIndex,
                    int rowInfo, String label, boolean before) {
        JetRptTableRowObject row = createRowObj(rowInfo, label);
        return insertRow(parent, childIndex, row, before);
    }

    /**
     * Insert a row into table.
     * 
     * @param parent	the parent of new row.
     * @param childIndex	the child index.
     * @param row	the row object.
     * @param before	is row inserted before the specific child.
     * @return the added row.
     */
    private JetRptTableRowObject insertRow(JetRptObject parent, int childIndex,
                    JetRptTableRowObject row, boolean before) {
        JetRptNewTable table = getTable(parent);
        /** the inserted row */
        JetObject ret = basicComponentLogic.add((JetContainable) parent, row, childIndex);
        /** the row object list */
        int rowIndex = getRowObjs(table).indexOf(ret);
        insertGridRow(table, rowIndex, (JetRptTableRowObject) ret, before);
        return (JetRptTableRowObject) ret;
    }

    /**
     * Insert a row into table.
     * 
     * @param table	the table.
     * @param rowIndex	the row index.
     * @param row	the row object.
     * @param before	is row inserted before the specific child.
     */
    private void insertGridRow(JetRptNewTable table, int rowIndex,
                    JetRptTableRowObject row, boolean before) {
        // -1 appends a grid row. Otherwise a missing tabular is created only when the table has
        // both rows and columns.
        if (rowIndex == -1) {
            appendGridRow(table, row);
        } else {
            /** the row number */
            int rowNum = table.getRowNum();
            /** the colum number */
            int clNum = table.getColumNum();
            Tabular tabula = table.getTabular();
            if (tabula == null && rowNum > 0 && clNum > 0) {
                table.createTabular(rowNum, clNum);
            } else if (tabula != null) {
                /** the index of tabular grid */
                int offset = rowIndex;
                insertTabularGridRow(tabula, offset, before);
            }
            processTableCell(table,null);
        }
    }

    /**
     * Insert tabular grid row.
     * 
     * @param tabular the tabular.
     * @param rowIndex the row index.
     * @param isBefore row is before the specific row.
     * @return inserted grid ids.
     */
    private int[] insertTabularGridRow(Tabular tabular, int rowIndex, boolean isBefore) {
        int[] ids = null;
        // Indexes outside the current rows, or -1, append a row and return null, so callers must
        // accept null ids.
        if (rowIndex < tabular.getRowNum() && rowIndex != -1) {
            ids = tabular.insertGridRow(rowIndex, isBefore);
        } else {
            tabular.appandRow();
        }
        // Every grid returned by the insertion is split using its own height and width.
        for (int i = 0; ids != null && i < ids.length; i++) {
            tabular.split(ids[i], tabular.getGridHeight(ids[i]),
                            tabular.getGridWidth(ids[i]));
        }
        return ids;
    }

    /**
     * Insert tabular grid column.
     * 
     * @param tabular the tabular.
     * @param columnIndex the column index.
     * @param isBefore column is before the specific column.
     * @return inserted grid ids.
     */
    private int[] insertTabularGridColumn(Tabular tabular, int columnIndex, 
            boolean isBefore) {
        int[] ids = null;
        // Only indexes at or past the column count append a column, in which case null is
        // returned. Any other index, including -1, goes to insertGridColumn.
        if (columnIndex >= tabular.getColumnNum()) {
            tabular.appandColumn();
        } else {
            ids = tabular.insertGridColumn(columnIndex, isBefore);
        }
        for (int i = 0; ids != null && i < ids.length; i++) {
            tabular.split(ids[i], tabular.getGridHeight(ids[i]),
                            tabular.getGridWidth(ids[i]));
        }
        return ids;
    }

    /**
     * Append a grid row.
     * 
     * @param table	the table.
     * @param row	the row object.
     * @param before	is row is inserted before the specific child.
     */
    private void insertGridRow(JetRptNewTable table, JetRptTableRowObject row, boolean before) {
        // -1 always takes the append path of insertGridRow, so before has no effect.
        int offset = -1;
        insertGridRow(table, offset, row, before);
    }

    private int childIndex(JetRptObject obj) {
        // Siblings are compared by identity. An object not found among its parent's children gives
        // -1.
        Vector siblings = ((JetRptObject) obj.getParent()).getChildren();
        for (int i = 0; i < siblings.size(); i++) {
            if (obj == siblings.elementAt(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Add a row into table.
     * 
     * @param parent	the group or table.
     * @param rowInfo	the row type.
     * @return the added row.
     */
    @Override
    public JetRptTableRowObject addRow(JetRptObject parent, int rowInfo) {
        // The label comes from the row type, and the height from the owning table's default row
        // height.
        return addRow(parent, rowInfo, getLabel(parent, rowInfo), getTable(parent).getDefaultRowHeight());

    }

    /** Add a row with the given label and row height. */
    private JetRptTableRowObject addRow(JetRptObject parent, int rowInfo, String label, int rowHeight) {
        JetRptTableRowObject row = createRowObj(rowInfo, label);
        setProperty(row.height, String.valueOf(rowHeight), false);
        return addRow(parent, row);
    }

    /**
     * Add a row into table.
     * 
     * @param parent	the table or group.
     * @param row	the row obj.
     * @return the added row.
     */
    private JetRptTableRowObject addRow(JetRptObject parent, JetRptTableRowObject row) {
        JetRptNewTable table = null;
        // parent may be the table itself or a group inside it; rows are always appended at the
        // end.
        if (parent instanceof JetRptNewTable) {
            table = (JetRptNewTable) parent;
        } else {
            table = getTable(parent);
        }
        return appendRow(table, parent, row);
    }

    /**
     * Insert a group to specific location.
     * 
     * @param parent the parent of the new group.
     * @param fieldName the group by information.
     * @param blColumnName the new group name.
     * @param createGc create groupcolumn for the group.
     * @param gcRefIndex the reference column index of the group column, -1 for none.
     * @param gcRefBefore is group column before the reference column.
     * @param gpNameLocation the location of group name.
     * @param gcTitleName the title of the group column.
     * @return the group added.
     */
    @Override
    public JetRptTableGroup insertGroup(JetRptObject parent, String fieldName, String blColumnName, 
                        boolean createGc, int gcRefIndex, boolean gcRefBefore, 
                        int gpNameLocation, String gcTitleName) {
        JetRptTableGroup gp = insertGroup(parent, fieldName, blColumnName, 
                    createGc, gcRefIndex, gcRefBefore, gpNameLocation, gcTitleName, null);
        JetRptNewTable table = getTable(gp);
        if (table != null) {
            // Width and height are recomputed only after the group, its column and its name field
            // are in place.
            setTableWidth(table, true);
            setTableHeight(table, true);
        }
        return gp;
    }

    private JetRptTableGroup insertGroup(JetRptObject parent, String fieldName, String blColumnName, 
                        boolean createGc, int gcRefIndex, boolean gcRefBefore, 
                        int gpNameLocation, String gcTitleName, DisplayFieldInfo gpNameInfo) {
        /** The table */
        JetRptNewTable table = getTable(parent);
        /** The using data set */
        DataSet dataset = getUsedDataSet(table);

        // The current dataset is passed as both the new and the old one, since inserting a group
        // does not rebind the table.
        TableRelatedData data = getRelatedData(table, dataset, dataset);
        //check gc is beyond table and possible's GC;
        if (gcRefIndex != -1) {
            int newGCIndex = gcRefIndex;
            if (!gcRefBefore) {
                newGCIndex++;
            }
            // newGCRange[0] stays 0 when parent is the table body or has no group columns.
            // newGCRange[1] defaults to the column count, so appending at the end is allowed.
            int[] newGCRange = new int[2];  //newGCRange[1]  exclusive
            newGCRange[1] = table.getColumNum();//table's GC
            JetRptTableGroup childGroup = getChildTableGroup((JetContainable) parent);
            Vector<JetRptTableColumn> tempGCs = new Vector<JetRptTableColumn>(); //temp's GC
            if (parent instanceof JetRptTableGroup) {
                tempGCs = table.getTableGroupColumns((JetRptTableGroup) parent);
                if (tempGCs.size() > 0) {
                    //after parentGroup's last GC
                    newGCRange[0] = table.getColumnIndex(tempGCs.elementAt(tempGCs.size() - 1)) + 1;
                }
            }//else parent is tablebody
            if (childGroup != null) {
                tempGCs = table.getTableGroupColumns(childGroup);
                if (tempGCs.size() > 0) {
                    //before childGroup's first GC
                    newGCRange[1] = table.getColumnIndex(tempGCs.elementAt(0));
                }
            }//childGroup == null
            // A group column must land after the parent group's last group column and no later
            // than the child group's first one. For example, with those at columns 1 and 3, the
            // allowed new indexes are 2 and 3. Otherwise the request falls back to -1 and is
            // logged at trace level 6.
            if (newGCIndex < newGCRange[0] || newGCIndex > newGCRange[1]) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6,
                        "fault-tolerance:new gc location can not meet conditions of new group structure."
                                    + " Change gc ref-column index " + gcRefIndex + " to -1.");
                }
                gcRefIndex = -1;
            }
        }
        // Group levels are refreshed before the new group is inserted under parent.
        preRefreshGpLevel(table, parent);
        JetRptTableGroup gp = insertGroup(data, parent, fieldName, blColumnName, false, !createGc);
        int gcindex = gcRefIndex;
        if (gcRefIndex != -1 && !gcRefBefore) {
            gcindex++;
        }
        // A group column is always created, because the group name may need it. Without createGc
        // it is only hidden and its GH/GF cells are merged.
        JetRptTableColumn cl = insertGroupColumn(table, gp, gcindex);
        if (!createGc) {
            mergeGHGFCells(table, getTableCells(cl));
        }
        // The group column stays visible only when createGc was asked for.
        String hide = "true";
        if (createGc) {
            hide = "false";
        }
        setInvisibleProperty(cl, hide, false);

        processGroupNameLocation(data, gp, (JetRptTableGroupColumn) cl, gpNameLocation, gcTitleName, createGc, gpNameInfo);
        Vector groups = new Vector();
        groups.add(gp);
        // Dynamic fields are processed only for the new group.
        processDynamicSCFld(data, groups);
        return gp;
    }

    private void processGroupNameLocation(TableRelatedData data, JetRptTableGroup gp,
                        JetRptTableGroupColumn cl, int gpNameLocation, String titleName, boolean createGC, DisplayFieldInfo gpNameInfo) {
        /** the table */
        JetRptNewTable table = data.table;
        /** The cell to insert group name*/
        JetRptTableCell cell = null;
        /** The title cell */
        JetRptTableCell titleCell = null;
        Vector gheaders;
        // add group name
        switch (gpNameLocation) {
            // 0 puts the name above the GH/GF rows, 1 in the group's first visible row, and 2 in
            // the first group header. Any other value adds no name field.
            case 0:
                //			place Groupname at one line above GH & > or <= GF
                gheaders = getGroupHeaders(gp);
                if (gheaders.size() > 0) {
                    JetRptTableGroupHeader gh = (JetRptTableGroupHeader) gheaders.elementAt(0);
                    Vector gfs = gp.getFooters();
                    processGNameAboveGHGF(table, gh, gfs.size() > 0 ? 
                         (JetRptTableGroupFooter) gp.getFooters().elementAt(0) : null);
                    JetRptTableHeader h = table.getTableHeader();
                    int clmid = table.getColumnIndex(cl);
                    JetRptTableColumn nextCl = table.getTableColumn(clmid + 1);
                    if (nextCl != null) {
                        setInvisibleProperty(cl, "true", false);
                        // With a column to the right, the group column is hidden even if it was
                        // requested visible, and the group value goes in the neighbour's header
                        // cell. The title still uses the group column's own index.
                        cell = getTableCell(table, table.getRowIndex(gh), clmid + 1); //show group field value on the right side
                        titleCell = getTableCell(table, table.getRowIndex(h), clmid);
                    } else {
                        cell = getTableCell(table, table.getRowIndex(gh), clmid); //show group field value on GC
                        titleCell = getTableCell(table, table.getRowIndex(h), clmid);
                    }
                }
                break;
            case 1:
                /** The first visible row of the group */
                JetRptTableRowObject row = getFirstVisibleRow(gp);
                if (row != null) {
                    int clmIndex = table.getColumnIndex(cl);
                    cell = getTableCell(table, table.getRowIndex(row), clmIndex);
                    JetRptTableHeader h = table.getTableHeader();
                    titleCell = getTableCell(table, table.getRowIndex(h), clmIndex);
                }
                break;
            case 2:
                /*the cell of the first GH in the group column*/
                gheaders = getGroupHeaders(gp);
                if (gheaders.size() > 0) {
                    JetRptTableGroupHeader gh = (JetRptTableGroupHeader) gheaders.elementAt(0);
                    /**record the column's index */
                    int clmIndex = table.getColumnIndex(cl);
                    if (gh != null) {
                        cell = getTableCell(table, table.getRowIndex(gh), clmIndex);
                        JetRptTableHeader h = table.getTableHeader();
                        titleCell = getTableCell(table, table.getRowIndex(h), clmIndex);
                    }
                }
                break;
        }
        if (cell != null) {
            JetRptSystemField field = createGroupName();
            addField(cell, field);
            setSystemFieldStyle(data, gp.blColumnName.get(), gp.groupBy.get(),
                gpNameInfo == null ? null : gpNameInfo.getDisplayName(), field,
                gpNameInfo == null ? null : gpNameInfo.getProperties(),
                gpNameInfo == null ? null : gpNameInfo.getMarks(),
                gpNameInfo == null ? null : gpNameInfo.getFlags());
            // LogicColumn "2" places the group name field on the table grid.
            field.nameToProperty("LogicColumn").setUnitValue("2");//on the table grid
            // Data evaluation is forced to 1 when the group name is not shown in its own visible
            // column, or when it sits above the GH/GF rows.
            if (!createGC || gpNameLocation == 0) {
                JetEnumeration dataEvaluation = (JetEnumeration) field.nameToProperty("DataEvaluationSetting");
                dataEvaluation.set(new Integer(1)); // always
            }
            // A title is added only when a header row cell was found and titleName is not null.
            if (titleCell != null && titleName != null) {
                JetRptField f = simpleComponentLogic.createSimpleField("", 
                        "", 9,
                        0);
                ((JetRptTextField) f).text.set(titleName);
                Hashtable props = getTitleProps(field);
                setProperties(f, props, new Hashtable<String, Boolean>(), null, false);
                addField(titleCell, f);
            }
        }
    }

    // split the cells crossing the group header and footer rows, then merge the cells of those rows
    private void processGNameAboveGHGF(JetRptNewTable table, JetRptTableGroupHeader h, 
                        JetRptTableGroupFooter f) {
        /** the row index of gh */
        int rowIndex = table.getRowIndex(h);
        if (h != null || f != null) {
            if (h != null) {
                // Cells spanning several rows are split at the header row. If the returned cell
                // still reaches below that row, it is split again at the next row, so the header
                // row holds one-row cells before merging.
                Vector<JetRptTableCell> cells = getRefTableCells(h);
                for (JetRptTableCell cell : cells) {
                    if (cell.getRowNum() > 1
                                && (cell.getYIndex() < rowIndex
                                || (cell.getYIndex() + cell.getRowNum() - 1) >= rowIndex)) {
                        cell = splitCellToTwo(table, cell, rowIndex, true);
                    }
                    if (cell != null && cell.getRowNum() > 1
                    && (cell.getYIndex() + cell.getRowNum() - 1) > rowIndex) {
                        splitCellToTwo(table, cell, rowIndex + 1, true);
                    }
                }
            }
            if (f != null) {
                // The same split is repeated at the footer's own row index.
                rowIndex = table.getRowIndex(f);
                Vector<JetRptTableCell> cells = getRefTableCells(f);
                for (JetRptTableCell cell : cells) {
                    if (cell.getRowNum() > 1
                                && (cell.getYIndex() < rowIndex
                                || (cell.getYIndex() + cell.getRowNum() - 1) >= rowIndex)) {
                        cell = splitCellToTwo(table, cell, rowIndex, true);
                    }
                    if (cell != null && cell.getRowNum() > 1 && (cell.getYIndex() + cell.getRowNum() - 1) > rowIndex) {
                        splitCellToTwo(table, cell, rowIndex + 1, true);
                    }
                }
            }
            // Cells are rebuilt only when a header or footer was given, before the header row's
            // cells and then the footer row's cells are each merged.
            processTableCell(table,null);
        }       
        Vector<JetRptTableCell> cells = getRefTableCells(h);
        merge(cells);
        cells = getRefTableCells(f);
        merge(cells);
    }

	/**
	 * A data resource type of 0 resolves the entity by field name in the data source. Any other
	 * type resolves it through the BL name, and a MeasureInfo node also supplies its aggregate
	 * function.
	 */
	private void checkFieldDefaultDataRelatedProperties(DataSet dataset, IReport report, DisplayFieldInfo fldInfo)
	{
		String bindDataName = fldInfo.getFieldName();
		JetUResourceEntity en = null;
		String funcStr = null;

		if (dataset.getDataResourceType() != 0)
		{
			bindDataName = fldInfo.getBLName();
			BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset
					.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset.getQueryName(), dataset
					.getBlName(), dataset.getDataResourceType(), bindDataName);
			if (node != null && node instanceof DataElementInfo)
			{
				en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(), report,
						dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(), dataset
								.getDataResourceType(), (DataElementInfo) node);
			}
			if (node instanceof MeasureInfo)
			{
				funcStr = ((MeasureInfo) node).getAggFunction();
			}
		}
		else
		{
			en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(
					fldInfo.getFieldName());
		}

		checkDataRelatedProperties(fldInfo, en, funcStr);
	}

	/**
	 * Same resolution as checkFieldDefaultDataRelatedProperties, but the result styles a
	 * JetRptField directly.
	 */
	private void setFieldDefaultProperties(DataSet dataset, IReport report, String mappingName, String blColName,
			JetRptField field)
	{
		String bindDataName = mappingName;
		JetUResourceEntity en = null;
		String funcStr = null;
		if (dataset.getDataResourceType() != 0)
		{
			bindDataName = blColName;
			BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset
					.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset.getQueryName(), dataset
					.getBlName(), dataset.getDataResourceType(), bindDataName);
			if (node != null && node instanceof DataElementInfo)
			{
				en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(), report,
						dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(), dataset
								.getDataResourceType(), (DataElementInfo) node);
			}
			if (node instanceof MeasureInfo)
			{
				funcStr = ((MeasureInfo) node).getAggFunction();
			}
		}
		else
		{
			en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(mappingName);
		}

		ObjectLogicFactory.getDataSetLogic().setFieldStyle(en, funcStr, field);
	}

	private JetObject removeObject(JetObject o)
	{
		Object fp = o.getParent();
		// objects held by a paragraph are removed through their replace element
		if (fp instanceof JetRptParaReplaceElement)
		{
			// The paragraph is taken as the replace element's parent, so that parent must be a
			// JetRptParagraph.
			return ObjectLogicFactory.getParagraphLogic().deleteParagraphReplaceElement(
					(JetRptParagraph) ((JetObject) fp).getParent(), (JetRptParaReplaceElement) fp);
		}
		else
		{
			return basicComponentLogic.remove(o);
		}
	}

	/**
	 * Puts title in the header row and field in the detail row, both at column clmId. The result
	 * holds each inserted object once, so it has at most two entries.
	 */
	private Vector processDetailFields(JetRptNewTable table, int clmId, JetObject field, JetObject title)
	{
		Vector fields = new Vector();
		int num = table.getRowNum();
		int i = 0, rowHId = -1, rowDId = -1;
		JetRptTableRowObject row = table.getTableRowObj(i);
		// Stops at the first detail row, so rowHId ends as the last header row above it. If no
		// detail row exists, rowDId stays -1 and field is not inserted.
		while (i < num)
		{
			if (row instanceof JetRptTableHeader)
			{
				rowHId = i;
			}
			else if (row instanceof JetRptTableDetail)
			{
				rowDId = i;
				break;
			}
			i++;
			row = table.getTableRowObj(i);
		}

		if (title != null && rowHId != -1)
		{
			JetObject o = insertField(table, rowHId, clmId, title);
			if (o != null && !fields.contains(o))
			{
				fields.add(o);
			}
		}
		if (field != null && rowDId != -1)
		{
			JetObject o = insertField(table, rowDId, clmId, field);
			if (o != null && !fields.contains(o))
			{
				fields.add(o);
			}
		}
		return fields;
	}

	/**
	 * Only JRObjectTemplate objects are added to the cell. Any other object is returned without
	 * being inserted.
	 */
	private JetObject insertField(JetRptNewTable table, int rowId, int clmId, JetObject field)
	{
		JetRptTableCell cell = getTableCell(table, rowId, clmId);
		if (field instanceof JRObjectTemplate)
		{
			addField(cell, (JRObjectTemplate) field);
			int osize = ((JRObjectTemplate) field).height.getUnit();
			// In a horizontal table the field's width is compared against the cell height instead
			// of its own height.
			if (table.horizontal.get())
			{
				osize = ((JRObjectTemplate) field).width.getUnit();
			}
			// Row height only ever grows here. A field smaller than the cell leaves the row
			// unchanged.
			if (osize > cell.height.getUnit())
			{
				setRowHeight(table, rowId, osize, false);
			}
		}
		return field;
	}

	/**
	 * Returns the column of the first entry from startIndex onward that is neither type 9 nor 37
	 * and has action status other than 1. If that entry has no cell, the result is -1 and later
	 * entries are not tried.
	 */
	private int getNextTemplateFldClmIndex(Vector rowDispInfos, int startIndex, Hashtable<String, JetRptField> fields)
	{
		for (int i = startIndex; i < rowDispInfos.size(); i++)
		{
			DisplayFieldInfo f = (DisplayFieldInfo) rowDispInfos.elementAt(i);
			if (f.getFieldType() != 9
					&& f.getFieldType() != 37)
			{
				if (f.getActionStatus() != 1)
				{
					// only the first matching field decides the result
					JetRptTableCell cell = getRefCell(f, fields);
					if (cell != null)
					{
						return cell.getXIndex();
					}
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Mirrors getNextTemplateFldClmIndex but scans backward from startIndex inclusive, so
	 * startIndex must be a valid index.
	 */
	private int getLastTemplateFldClmIndex(Vector rowDispInfos, int startIndex, Hashtable<String, JetRptField> fields)
	{
		for (int i = startIndex; i >= 0; i--)
		{
			DisplayFieldInfo f = (DisplayFieldInfo) rowDispInfos.elementAt(i);
			if (f.getFieldType() != 9
					&& f.getFieldType() != 37)
			{
				if (f.getActionStatus() != 1)
				{
					// only the first matching field decides the result
					JetRptTableCell cell = getRefCell(f, fields);
					if (cell != null)
					{
						return cell.getXIndex();
					}
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Overwrites the properties with ids 800, 979 and 1760 with fresh defaults.
	 * checkDataRelatedProperties only fills the ones that are missing.
	 */
	private void updateDataRelatedProperties(DisplayFieldInfo fldInfo, JetUResourceEntity en, String funcStr)
	{
		fldInfo.setProperty(PropertyNameConstant.getNameByID(800), ObjectLogicFactory
				.getDataSetLogic().getDefaultFormat(en, funcStr));
		fldInfo.setProperty(PropertyNameConstant.getNameByID(979), ObjectLogicFactory
				.getDataSetLogic().getDefaultHAlignment(en, funcStr));
		fldInfo.setProperty(PropertyNameConstant.getNameByID(1760), ObjectLogicFactory
				.getDataSetLogic().getDefaultVAlignment(en, funcStr));
	}

	private void checkDataRelatedProperties(DisplayFieldInfo fldInfo, JetUResourceEntity en, String funcStr)
	{
		if (fldInfo.getProperty(PropertyNameConstant.getNameByID(800)) == null)
		{
			fldInfo.setProperty(PropertyNameConstant.getNameByID(800), ObjectLogicFactory
					.getDataSetLogic().getDefaultFormat(en, funcStr));
		}
		if (fldInfo.getProperty(PropertyNameConstant.getNameByID(979)) == null)
		{
			fldInfo.setProperty(PropertyNameConstant.getNameByID(979), ObjectLogicFactory
					.getDataSetLogic().getDefaultHAlignment(en, funcStr));
		}
		if (fldInfo.getProperty(PropertyNameConstant.getNameByID(1760)) == null)
		{
			fldInfo.setProperty(PropertyNameConstant.getNameByID(1760), ObjectLogicFactory
					.getDataSetLogic().getDefaultVAlignment(en, funcStr));
		}
	}

	/**
	 * True only when field is the first parameter or DB field among p's children. The scan stops
	 * at the first such field even if it does not match.
	 */
	private boolean isFirstCanControlField(JetContainable p, JetRptField field)
	{
		Vector children = null;
		if (p instanceof JetRptTableCell)
		{
			children = getObjectTemplate((JetRptTableCell) p);
		}
		else
		{
			children = p.getChildren();
		}

		JetRptField firstF = null;
		int i = 0;
		while (children != null && i < children.size())
		{
			Object o = children.get(i);
			if (o instanceof JetRptParameterField || o instanceof JetRptDBField)
			{
				if (o.equals(field))
				{
					firstF = field;
				}
				break;
			}
			i++;
		}

		if (firstF != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Reconciles one row with displayInfos. Status 1 adds a field, status 2 updates an existing
	 * one, and any other status may remove it. Types 9 and 37 are only recorded by instance name.
	 */
	private void formatHFFieldInfo(TableRelatedData data, JetRptTableRowObject row, Vector displayInfos)
	{

		JetRptNewTable table = data.table;
		IReport report = data.report;
		int infoNum = displayInfos.size();
		DataSet dataset = getUsedDataSet(table);
		Hashtable fields = getRowFields(row);
		int starty = getFieldStartY(row);
		Vector<String> nInstNames = getNewFieldInstName(displayInfos);
		for (int i = 0; i < infoNum; i++)
		{
			DisplayFieldInfo dInfo = (DisplayFieldInfo) displayInfos.elementAt(i);
			if (dInfo.getFieldType() == 9
					|| dInfo.getFieldType() == 37)
			{
				if (dInfo.getInstName() != null)
				{
					nInstNames.add(dInfo.getInstName());
				}
				continue;
			}
			String nInstName = dInfo.getInstName();
			if (dInfo.getActionStatus() == 1)
			{
				String mappingName = dInfo.getFieldName();
				String rscName = mappingName;
				if (dataset.getDataResourceType() != 0)
				{
					rscName = dInfo.getBLName();
				}

				JetUResourceEntity en = null;
				String funcStr = "";
				if (dataset.getDataResourceType() != 0)
				{
					BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataset
							.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset.getQueryName(), dataset
							.getBlName(), dataset.getDataResourceType(), rscName);
					if (node != null && node instanceof DataElementInfo)
					{
						en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataset.getCurrentUniverse(),
								report, dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(),
								dataset.getDataResourceType(), (DataElementInfo) node);
					}
					if (node instanceof MeasureInfo)
					{
						funcStr = ((MeasureInfo) node).getAggFunction();
					}
				}
				else
				{
					en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName()).getResourceByName(
							mappingName);
				}

				checkDataRelatedProperties(dInfo, en, funcStr);
				JetRptField field = createField(dInfo);
				// New fields are stacked in the first cell, each placed below the lowest existing
				// field or the previous new one.
				setProperty(field.y, String.valueOf(starty), false);
				starty += field.height.getUnit();

				Vector cells = getTableCells(row);
				JetRptTableCell cell = (JetRptTableCell) cells.elementAt(0);
				addField(cell, field);
				int oh = field.height.getUnit() + field.y.getUnit();
				// The table grows by the same amount as the row. For example, a row 20 high
				// holding a field at y 20 with height 15 gives oh 35, so the row becomes 35 and
				// the table grows by 15.
				if (row.height.getUnit() < oh)
				{
					setProperty(table.height, String.valueOf(table.height.getUnit() + oh - row.height.getUnit()), true);
					setProperty(row.height, String.valueOf(oh), true);
				}
			}
			else if (dInfo.getActionStatus() == 2)
			{
				JetRptField field = (JetRptField) fields.get(nInstName);
				if (field instanceof JetRptDBField || field instanceof JetRptParameterField)
				{
					// Data-derived defaults are refreshed only when the SQL type changed.
					// Otherwise the properties already on the info are kept.
					if (dInfo.getSqlType() != getFieldSqlType(data, field))
					{
						String fieldName = dInfo.getFieldName();
						JetUResourceEntity en = null;
						String funcStr = "";
						if (dataset.getDataResourceType() != 0)
						{
							String bindDataName = dInfo.getBLName();
							BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
									dataset.getCurrentUniverse(), report, dataset.getDataSourceName(), dataset
											.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(),
									bindDataName);
							if (node != null && node instanceof DataElementInfo)
							{
								en = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
										dataset.getCurrentUniverse(), report, dataset.getDataSourceName(),
										dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType(),
										(DataElementInfo) node);
							}
							if (node instanceof MeasureInfo)
							{
								funcStr = ((MeasureInfo) node).getAggFunction();
							}
						}
						else
						{
							en = dataset.getCurrentUniverse().getDatabase(dataset.getDataSourceName())
									.getResourceByName(fieldName);
						}
						updateDataRelatedProperties(dInfo, en, funcStr);
					}

					if (field instanceof JetRptDBField)
					{
						((JetRptDBField) field).columnName.set(dInfo.getFieldName());
						((JetRptDBField) field).displayName.set(dInfo.getDisplayName());
						((JetRptDBField) field).blColumnName.set(dInfo.getBLName());
					}
					else
					{
						((JetRptParameterField) field).param.set(dInfo.getFieldName());
						((JetRptParameterField) field).displayName.set(dInfo.getDisplayName());
					}

					setProperties(field, dInfo.getProperties(), dInfo.getMarks(), dInfo.getFlags(), true);
				}
			}
			else
			{
				JetRptField field = (JetRptField) fields.get(nInstName);
				// Fields that match the data, were renamed, or are summaries stay in place.
				if (field != null && !dInfo.isDataMatch() && dInfo.getOldFieldName() == null && !dInfo.isSummary()
						&& dInfo.getFieldType() != 9
						&& dInfo.getFieldType() != 37)
				{
					removeObject(field);
				}
			}
		}
		// remove data and parameter fields no longer referenced by any display info
		Enumeration keys = fields.keys();
		// Text and system fields are never removed by this pass.
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			Object value = fields.get(key);
			if ((value instanceof JetRptDBField || value instanceof JetRptParameterField)
					&& !nInstNames.contains(key))
			{
				removeObject((JetRptField) value);
			}
		}
	}

	/**
	 * Returns the bottom edge of the lowest text, DB, parameter or system field in the first cell,
	 * or 0 if the row has no cells. For example, fields at y 0 height 20 and y 20 height 15 give
	 * 35.
	 */
	private int getFieldStartY(JetRptTableRowObject row)
	{
		int y = 0;
		Vector cells = getTableCells(row);
		if (cells.size() > 0)
		{
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(0);
			Vector objs = getObjectTemplate(cell);
			for (int j = 0; j < objs.size(); j++)
			{
				Object o = objs.elementAt(j);
				if (o instanceof JetRptTextField || o instanceof JetRptDBField
						|| o instanceof JetRptParameterField || o instanceof JetRptSystemField)
				{
					int ny = ((JetRptField) o).y.getUnit() + ((JetRptField) o).height.getUnit();
					if (ny > y)
					{
						y = ny;
					}
				}
			}
		}
		return y;
	}

	/**
	 * Expands paragraphs recursively so their template objects appear in place. Children that are
	 * neither paragraphs nor templates are left out.
	 */
	@Override
	public Vector getObjectTemplate(JetRptTableCell cell)
	{
		Vector ret = new Vector();
		JetRptObject obj;
		Vector objs = cell.getChildren();
		for (int i = 0; i < objs.size(); i++)
		{
			obj = (JetRptObject) objs.elementAt(i);
			if (obj instanceof JetRptParagraph)
			{
				ret.addAll(getObjectTemplate((JetRptParagraph) obj));
			}
			else if (obj instanceof JRObjectTemplate)
			{
				ret.add(obj);
			}
		}
		return ret;
	}

	/**
	 * Keyed by instance name. If two cells hold fields with the same name, the later one replaces
	 * the earlier.
	 */
	private Hashtable<String, JetRptField> getRowFields(JetRptTableRowObject row)
	{
		Hashtable fields = new Hashtable();
		Vector cells = getTableCells(row);
		for (int i = 0; i < cells.size(); i++)
		{
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			Vector objs = getObjectTemplate(cell);
			for (int j = 0; j < objs.size(); j++)
			{
				Object o = objs.elementAt(j);
				if (o instanceof JetRptDBField || o instanceof JetRptTextField
						|| o instanceof JetRptParameterField || o instanceof JetRptSystemField)
				{

					fields.put(((JetRptObject) o).getInstName(), o);
				}
			}
		}
		return fields;
	}

	/**
	 * Order follows cells first, then children within each cell. Only DB and parameter fields
	 * whose instance names appear in instNameOfInfos are kept.
	 */
	private Vector<JetRptField> getFieldsForOrder(JetRptTableRowObject row, Vector<String> instNameOfInfos)
	{
		Vector<JetRptField> fields = new Vector();
		Vector cells = getTableCells(row);
		for (int i = 0; i < cells.size(); i++)
		{
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			Vector objs = getObjectTemplate(cell);
			for (int j = 0; j < objs.size(); j++)
			{
				Object o = objs.elementAt(j);
				if ((o instanceof JetRptDBField || o instanceof JetRptParameterField)
						&& instNameOfInfos.contains(((JetRptField) o).getInstNameDirectly()))
				{
					fields.add((JetRptField) o);
				}
			}
		}
		return fields;
	}

	private Vector<String> getNewFieldInstName(Vector dispInfos)
	{
		Vector<String> v = new Vector();
		for (int i = 0; i < dispInfos.size(); i++)
		{
			DisplayFieldInfo info = (DisplayFieldInfo) dispInfos.elementAt(i);
			if (info.getInstName() != null)
			{
				v.add(info.getInstName());
			}
		}
		return v;
	}

	/**
	 * Keys missing on the object, and column, reference or BL-column bindings, are never changed
	 * by this method.
	 */
	private void setProperties(JetRptObject o, java.util.Hashtable<String, String> props,
			java.util.Hashtable<String, java.lang.Boolean> marks, java.util.Hashtable<String, Integer> flags,
			boolean userlevel)
	{
		if (props == null)
		{
			return;
		}

		Hashtable oldProps = o.getProperties();
		JetProperty oldProp;
		Enumeration keys = props.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			oldProp = (JetProperty) oldProps.get(key);
			if (oldProp == null || oldProp instanceof JetColumnable || oldProp instanceof JetReference
					|| oldProp instanceof JetBLColumnable)
			{
				continue;
			}
			if (marks != null)
			{
				java.lang.Boolean changeby = marks.get(key);
				// An unmarked key becomes a plain value, and all change-by overrides are cleared.
				if (changeby == null || !changeby.booleanValue())
				{
					oldProp.setUnitValue(props.get(key));
					oldProp.setChangeByBL(null);
					oldProp.setChangeByFmtt(null);
					oldProp.setChangeByObject(null);
				}
				else
				{
					int flag = 0;
					if (flags != null && flags.get(key) != null)
					{
						flag = flags.get(key).intValue();
					}
					// the flag tells at which level the value was changed
					if (flag == 0)
					{
						oldProp.setChangeByObject(props.get(key));
					}
					else if (flag == 2)
					{
						oldProp.setChangeByBL(props.get(key));
					}
				}
			}
			else
			{
				oldProp.setUnitValue(props.get(key));
				oldProp.setChangeByBL(null);
				oldProp.setChangeByFmtt(null);
				oldProp.setChangeByObject(null);
			}

			// userlevel pushes each changed property through the view logic one at a time.
			if (userlevel)
			{
				ObjectLogicFactory.getViewLogic().setProperty(o, oldProp);
			}
		}
	}

	/**
	 * Copies value and all change-by levels from the given properties. Entries with a null unit
	 * string are skipped.
	 */
	private void setProperties(JetRptObject o, java.util.Hashtable<String, JetProperty> props, boolean userlevel)
	{
		if (props == null)
		{
			return;
		}

		Hashtable oldProps = o.getProperties();
		JetProperty oldProp;
		Enumeration keys = props.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			oldProp = (JetProperty) oldProps.get(key);
			if (oldProp == null || oldProp instanceof JetColumnable || oldProp instanceof JetReference
					|| oldProp instanceof JetBLColumnable)
			{
				continue;
			}

			JetProperty p = props.get(key);
			if (p.toUnitString() == null)
			{
				continue;
			}
			oldProp.setUnitValue(p.toUnitString());
			oldProp.setChangeByObject(p.getChangeByObject());
			oldProp.setChangeByBL(p.getChangeByBL());
			oldProp.setChangeByFmtt(p.getChangeByFmtt());

			if (userlevel)
			{
				ObjectLogicFactory.getViewLogic().setProperty(o, oldProp);
			}
		}
	}

	/**
	 * No flags are passed, so every marked key is applied at object level.
	 */
	@Override
	public void setFieldProps(JetRptField field, Hashtable props, Hashtable marks, boolean userlevel)
	{
		setProperties(field, props, marks, null, userlevel);
	}

	private JetRptTableGroup createTableGroup()
	{
		JetRptTableGroup gp = new JetRptTableGroup();
		gp.setEditable();
		return gp;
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

    /**
     * Order matters here. The structure pass fills gpInfos, detailInfos and dcNum, which preCont
     * reads. preCont sets hideDetail before countGroupNameContianer uses it. Group field lists
     * come first in fldInfos, followed by table header and footer fields.
     */
    private TableContents preCount(TableInfo info) {
        TableContents contents = preCountStructure(info);
        contents.fldInfos.addAll(collectHeaderFldsInfo(info.getHeaderInfos()));
        contents.fldInfos.addAll(collectFooterFldsInfo(info.getFooterInfos(), false));
        contents.tableType = this.preCont(info, contents);
        countGroupNameContianer(contents);
        // Group name titles are appended to the table header, one per group. Each title's column
        // index equals its group's position.
        contents.gNameTitle = this.preProcessGMameTitle(info, contents.gpInfos);
        return contents;
    }

    private TableContents preCountStructure(TableInfo info) {
        Vector v = info.getChildren();
        TableContents contents = new TableContents();
        for (int i = 0; i < v.size(); i++) {
            Object o = v.elementAt(i);
            if (o instanceof DetailInfo) {
                contents.detailInfos.add(o);
                if (((DetailInfo) o).getDisplayInfos().size() > contents.dcNum) {
                    contents.dcNum = ((DetailInfo) o).getDisplayInfos().size();
                }
            } else if (o instanceof GroupInfo) {
                preCountGroupInfo((GroupInfo) o, contents);
            }
        }
        contents.hInfos.addAll(info.getHeaderInfos());
        contents.fInfos.addAll(info.getFooterInfos());
        return contents;
    }

    private Vector preProcessGMameTitle(TableInfo info, Vector gpInfos) {
        Vector gNameTilte = new Vector();
        HeaderInfo th = info.getHeaderInfo();
        if (th != null) {
            for (int i = 0; i < gpInfos.size(); i++) {
                GroupInfo ginfo = (GroupInfo) gpInfos.elementAt(i);
                DisplayFieldInfo gfld = ginfo.getGroupFieldInfo();

                String dispName = gfld.getDisplayName();
                // Use the field name when the display name is null or blank.
                if (dispName == null || dispName.trim().length() == 0) {
                    dispName = gfld.getFieldName();
                }
                DisplayFieldInfo newField = new DisplayFieldInfo(null, null, dispName, null, gfld.getWidth(), gfld.getHeight(), 0, 0);
                newField.setFieldType(9);
                newField.setProperties(getTitleProps(gfld));
                newField.setRefClmIndex(i);

                newField.setTitle(true);
                th.addDisplayInfo(newField);

                gNameTilte.add(newField);
            }
        }

        return gNameTilte;
    }

    private void countGroupNameContianer(TableContents contents) {
        Vector v = contents.gpInfos;
        HeaderInfo gpLoction = null;
        // Groups are walked innermost first, so gpLoction is set by the last group before outer
        // groups use it. If the last group is not a combined group, gpLoction stays null and outer
        // names get a null container, which moveGroupNameTo ignores.
        for (int i = v.size() - 1; i >= 0; i--) {
            GroupInfo ginfo = (GroupInfo) v.elementAt(i);
            if (ginfo.isCreateGroupColumn() && ginfo.isCombineGroupHeader()) {
                if (contents.hideDetail) {
                    // With details hidden, the innermost group's first header, created if missing,
                    // holds the group names and its footers are hidden. Outer combined groups only
                    // get their headers hidden.
                    if (i == (v.size() - 1)) {
                        if (ginfo.getHeaderInfos().size() == 0) {
                            HeaderInfo h = new HeaderInfo(new Vector());
                            ginfo.addChild(h);
                        }
                        gpLoction = ginfo.getHeaderInfo(0);
                        this.setFooterInvisible(ginfo.getFooterInfos(), true);
                    } else {
                        this.setHeaderInvisible(ginfo.getHeaderInfos(), true);
                    }
                    if (ginfo.doseCreateWithGroupName()) {
                        ginfo.setGroupNameContainer(gpLoction);
                    }
                } else {
                    // With details shown, the combined group's headers are hidden and its name
                    // goes into the first detail, if any detail exists.
                    this.setHeaderInvisible(ginfo.getHeaderInfos(), true);
                    if (contents.detailInfos.size() > 0) {
                        DetailInfo detail = (DetailInfo) contents.detailInfos.elementAt(0);
                        if (ginfo.doseCreateWithGroupName()) {
                            ginfo.setGroupNameContainer(detail);
                        }
                    }
                }
            } else {
                // A group that is not both column-creating and combined keeps its name in its own
                // first header, which is created when there is none.
                Vector hInfos = ginfo.getHeaderInfos();
                HeaderInfo h = null;
                if (hInfos.size() == 0) {
                    h = new HeaderInfo(new Vector());
                    ginfo.addChild(h);
                } else {
                    h = (HeaderInfo) hInfos.elementAt(0);
                }
                if (ginfo.doseCreateWithGroupName()) {
                    ginfo.setGroupNameContainer(h);
                }
            }
        }
    }

    private void moveGroupNameToContainer(TableContents contents) {
        Vector v = contents.gpInfos;
        HeaderInfo gpLoction = null;
        for (int i = v.size() - 1; i >= 0; i--) {
            GroupInfo ginfo = (GroupInfo) v.elementAt(i);
            if (ginfo.doseCreateWithGroupName()) {
                DisplayFieldInfo gpname = ginfo.getGroupFieldInfo();
                // The field type is changed before the move and applies even if the move returns
                // early.
                gpname.setFieldType(37);
                this.moveGroupNameTo(ginfo, ginfo.getGroupNameContainer());
            }
        }
    }

    /**
     * The name is detached from a header or footer parent and inserted first in the target header
     * or detail. A null target or a group without a group name leaves everything unchanged.
     */
    private void moveGroupNameTo(GroupInfo gpInfo, Object toParent) {
        if (!gpInfo.doseCreateWithGroupName()) {
            return;
        }
        if (toParent == null) {
            return;
        }
        DisplayFieldInfo gpname = gpInfo.getGroupFieldInfo();
        gpname.setProperty("LogicColumn", "2");
        Object p = gpname.getParent();
        if (p != null) {
            if (p instanceof HeaderInfo) {
                ((HeaderInfo) p).removeDisplayInfo(gpname);
            } else if (p instanceof FooterInfo) {
                ((FooterInfo) p).removeDisplayInfo(gpname);
            }
        }
        if (toParent instanceof HeaderInfo) {
            ((HeaderInfo) toParent).addDisplayInfo(0, gpname);
        } else if (toParent instanceof DetailInfo) {
            ((DetailInfo) toParent).addDisplayInfo(0, gpname);
        }
    }

    private Vector collectHeaderFldsInfo(Vector headerInfos) {
        Vector ret = new Vector();
        HeaderInfo o = null;
        for (int i = 0; i < headerInfos.size(); i++) {
            o = (HeaderInfo) headerInfos.elementAt(i);
            ret.addAll(o.getDisplayInfos());
        }
        return ret;
    }

    private Vector collectFooterFldsInfo(Vector footerInfos, boolean canInvisible) {
        Vector ret = new Vector();
        FooterInfo o = null;
        for (int i = 0; i < footerInfos.size(); i++) {
            o = (FooterInfo) footerInfos.elementAt(i);
            ret.addAll(o.getDisplayInfos());
            int j = 0;
            for (j = 0; j < o.getDisplayInfos().size(); j++) {
                if (o.getDisplayInfo(j).isSummary()) {
                    break;
                }
            }
        }
        return ret;
    }

    private int preCont(TableInfo info, TableContents contents) {
        int tabletype = 0;
        Vector v = contents.detailInfos;

        int hideDNum = 0;
        int i;
        for (i = 0; v != null && i < v.size(); i++) {
            DetailInfo o = (DetailInfo) v.elementAt(i);
            String vl = o.getProperty("Invisible");
            if (vl != null && vl.equals("true")) {
                hideDNum++;
            }
        }
        // An empty detail list also counts as all hidden, since 0 equals 0.
        if (hideDNum == v.size()) {
            contents.hideDetail = true;
        }

        v = contents.gpInfos;
        int gpClmNum = 0;
        int combineGHNum = 0;
        boolean maybeSummaryTable = true;
        boolean checkSummaryLocation = false;
        for (i = 0; v != null && i < v.size(); i++) {
            GroupInfo o = (GroupInfo) v.elementAt(i);
            if (o.isCreateGroupColumn()) {
                // showGC depends only on whether the first group creates a column.
                if (i == 0) {
                    contents.showGC = true;
                }
                gpClmNum++;
            }
            if (o.isCombineGroupHeader()) {
                combineGHNum++;
            }
            // The group field's column index is the group's position in gpInfos, which is
            // pre-order, outermost first.
            o.getGroupFieldInfo().setRefClmIndex(i);
            // Once a summary in a disqualifying place is found, only the location check is
            // skipped. Group column counts, combined header counts and group field indices still
            // cover every group.
            if (checkSummaryLocation) {
                continue;
            }
            Vector flds = collectHeaderFldsInfo(o.getHeaderInfos());
            flds.addAll(collectFooterFldsInfo(o.getFooterInfos(), true));
            flds = getSummaryFldInfo(flds);
            int j;
            for (j = 0; j < flds.size(); j++) {
                DisplayFieldInfo fld = (DisplayFieldInfo) flds.elementAt(j);
                if (fld.isSummary()) {
                    // For the innermost group a summary in its footer disqualifies, and for outer
                    // groups one in a header does. Either case rules out table type 3.
                    if (i == v.size() - 1) {
                        if (fld.getParent() instanceof FooterInfo) {
                            break;
                        }
                    } else {
                        if (fld.getParent() instanceof HeaderInfo) {
                            break;
                        }
                    }
                }
            }
            if (j != flds.size()) {
                maybeSummaryTable = false;
                checkSummaryLocation = true;
            }
        }

        v = contents.fldInfos;
        int sumaryNum = 0;
        int seperateSummaryNum = 0;
        Vector tempFlds = new Vector();

        int summaryInHeader = 0;

        // Separate summary columns are numbered after the group columns and the widest detail.
        // With 2 groups and dcNum 3, the first new summary column gets index 5, the next 6.
        int refClmIndex = contents.gpInfos.size() + contents.dcNum;
        Hashtable< String, Integer> sameSumCol = new Hashtable<>();

        HeaderInfo th = info.getHeaderInfo();
        Vector titles = new Vector();
        for (i = 0; v != null && i < v.size(); i++) {
            DisplayFieldInfo fld = (DisplayFieldInfo) v.elementAt(i);
            if (fld.isSummary()) {
                sumaryNum++;
                if (fld.getParent() instanceof HeaderInfo) {
                    summaryInHeader++;
                }
                if (fld.getShowSummaryColumn() == 0) {// 不显示
                    seperateSummaryNum++;
                    tempFlds.add(fld);
                    // Summaries with the same function and field share one column. "SUM" on
                    // "amount" gives the key "SUMAMOUNT", so a second such summary reuses the
                    // first one's index and loses its own title.
                    String sameFunc = fld.getAggFunc().toUpperCase();
                    sameFunc += fld.getSumOnFieldName().toUpperCase();
                    Integer colIndex = sameSumCol.get(sameFunc);
                    if (colIndex != null) {
                        int index = colIndex.intValue();
                        fld.setRefClmIndex(index);
                        DisplayFieldInfo newField = fld.getTitle();
                        if (newField != null) {
                            this.removeDisplayFieldInfo(newField.getParent(), newField);
                            fld.setTitle(null);
                        }
                    } else {
                        int index = refClmIndex++;
                        fld.setRefClmIndex(index);
                        sameSumCol.put(sameFunc, new Integer(index));
                        DisplayFieldInfo newField = fld.getTitle();
                        if (newField != null) {
                            this.removeDisplayFieldInfo(newField.getParent(), newField);
                            fld.setTitle(null);
                        }
                        newField = new DisplayFieldInfo(null, null, fld.getDisplayName(), null, fld.getWidth(), fld.getHeight(), fld.getX(), fld.getY());
                        newField.setFieldType(9);
                        newField.setProperties(getTitleProps(fld));
                        newField.setRefClmIndex(index);
                        newField.setTitle(true);
                        newField.setShowSummaryColumn(0);
                        newField.setProperty("LogicColumn", "2");
                        th.addDisplayInfo(newField);
                        titles.add(newField);
                    }
                }
            }
        }

        contents.gNameTitle.addAll(titles);
        // This runs when some summaries are not separate and no detail has display fields. An
        // empty column then sits after the group name titles, and every separate summary and its
        // new title shifts right by one. With 2 groups, indices 2 and 3 become 3 and 4.
        if (sumaryNum != seperateSummaryNum && contents.dcNum == 0) {
            //在Detail没有显示字段的Table中有GroupSummary等情形存在时，GroupNameTitle字段后有一空列
            contents.ccNum = 1;
            tempFlds.addAll(titles);
            DisplayFieldInfo fld;
            int j = 0;
            for (j = 0; j < tempFlds.size(); j++) {
                fld = (DisplayFieldInfo) tempFlds.elementAt(j);
                fld.setRefClmIndex(fld.getRefClmIndex() + 1);
            }
        }
        //根据详细隐藏数、分组列数、合并组头数和汇总情况确定表格类型
        if (hideDNum == contents.detailInfos.size()) {
            if (gpClmNum == contents.gpInfos.size()
                    && combineGHNum == contents.gpInfos.size()
                    && sumaryNum == seperateSummaryNum) {
                if (maybeSummaryTable) {
                    tabletype = 3;
                } else {
                    tabletype = 4;
                }
            } else {
                tabletype = 4;
            }
        } else if (hideDNum == 0) {
            if (gpClmNum == contents.gpInfos.size()) {
                if (combineGHNum == 0) {
                    if (sumaryNum == seperateSummaryNum && summaryInHeader == 0) {
                        tabletype = 1;
                    } else {
                        tabletype = 4;
                    }
                } else if (combineGHNum == contents.gpInfos.size()) {
                    if (seperateSummaryNum == 0) {
                        tabletype = 2;
                    } else {
                        tabletype = 4;
                    }
                } else {
                    tabletype = 4;
                }
            } else if (gpClmNum == 0) {
                if (combineGHNum == 0 && seperateSummaryNum == 0 && summaryInHeader == 0) {
                    tabletype = 0;
                } else {
                    tabletype = 4;
                }
            } else {
                tabletype = 4;
            }
        } else {
            tabletype = 4;
        }
        v = contents.gpInfos;
        // For type 3 the last group's footers are hidden.
        if (tabletype == 3 && v.size() > 0) {
            GroupInfo o = (GroupInfo) v.elementAt(v.size() - 1);
            setFooterInvisible(o.getFooterInfos(), true);
        }
        return tabletype;
    }

    private Vector getSummaryFldInfo(Vector displayFlds) {
        Vector ret = new Vector();
        DisplayFieldInfo fld;
        for (int i = 0; i < displayFlds.size(); i++) {
            fld = (DisplayFieldInfo) displayFlds.get(i);
            if (fld.isSummary()) {
                ret.add(fld);
            }
        }
        return ret;
    }

    private void setHeaderInvisible(Vector headerInfos, boolean isInvisible) {
        HeaderInfo finf = null;
        for (int i = 0; i < headerInfos.size(); i++) {
            finf = (HeaderInfo) headerInfos.elementAt(i);
            if (isInvisible) {
                finf.setProperty("Invisible", "true");
                finf.setProperty("Suppressed", "true");
            } else {
                finf.setProperty("Invisible", "false");
                finf.setProperty("Suppressed", "false");
            }
        }
    }

    private void setFooterInvisible(Vector footerInfos, boolean isInvisible) {
        FooterInfo finf = null;
        for (int i = 0; i < footerInfos.size(); i++) {
            finf = (FooterInfo) footerInfos.elementAt(i);
            if (isInvisible) {
                finf.setProperty("Invisible", "true");
                finf.setProperty("Suppressed", "true");
            } else {
                finf.setProperty("Invisible", "false");
                finf.setProperty("Suppressed", "false");
            }
        }
    }

    /**
     * Pre-order walk: a group is added before its nested groups, so gpInfos runs outermost to
     * innermost. dcNum ends as the largest display-field count of any detail.
     */
    private void preCountGroupInfo(GroupInfo gpInfo, TableContents contents) {
        // A group without a column and with action status 1 gets the second evaluation setting
        // name on its group field.
        if (!gpInfo.isCreateGroupColumn()
                && gpInfo.getActionStatus() == 1) {
            gpInfo.getGroupFieldInfo().setProperty("DataEvaluationSetting", EnumerationConstant.DATA_EVALUATION_SETTING_NAMES[1]);
        }
        contents.gpInfos.add(gpInfo);
        contents.hInfos.addAll(gpInfo.getHeaderInfos());
        contents.fInfos.addAll(gpInfo.getFooterInfos());

        contents.fldInfos.addAll(collectHeaderFldsInfo(gpInfo.getHeaderInfos()));
        contents.fldInfos.addAll(collectFooterFldsInfo(gpInfo.getFooterInfos(), true));

        Vector v = gpInfo.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Object o = v.elementAt(i);
            if (o instanceof DetailInfo) {
                contents.detailInfos.add(o);
                if (((DetailInfo) o).getDisplayInfos().size() > contents.dcNum) {
                    contents.dcNum = ((DetailInfo) o).getDisplayInfos().size();
                }
            } else if (o instanceof GroupInfo) {
                preCountGroupInfo((GroupInfo) o, contents);
            }
        }

    }

    /**
     * Summary fields and their titles move into one new header appended to the table. It is
     * created only on the first summary, so null means none were found. The backward walk keeps
     * removal from skipping fields, but reverses their order: A(sum), B, C(sum) becomes C, C's
     * title, A, A's title.
     */
    private HeaderInfo preProcessTableHeader(TableInfo info, HeaderInfo header) {
        Vector flds = header.getDisplayInfos();
        DisplayFieldInfo fld;
        HeaderInfo nHeader = null;
        for (int i = flds.size() - 1; i >= 0; i--) {
            fld = (DisplayFieldInfo) flds.elementAt(i);
            if (fld.isSummary()) {
                if (nHeader == null) {
                    nHeader = new HeaderInfo(new Vector());
                    info.addHeaderInfo(nHeader);
                }
                header.removeDisplayInfo(fld);
                nHeader.addDisplayInfo(fld);
                DisplayFieldInfo title = fld.getTitle();
                if (title != null) {
                    this.removeDisplayFieldInfo(title.getParent(), title);
                    nHeader.addDisplayInfo(title);
                }
            }
        }
        return nHeader;
    }

    @Override
    public int[] getTableWidthHeight(JetRptNewTable table, boolean countInvisible) {
        int[] wh = new int[2];
        int r = 0;
        int c = 0;
        if (!countInvisible) {
            Vector<JetRptTableRowObject> rows = table.getAllRows();
            Vector<JetRptTableColumn> cols = table.getTableColumns();
            for (JetRptTableRowObject row : rows) {
                if (this.isInvisible(row)) {
                    continue;
                }
                r += row.height.getUnit();
            }
            for (JetRptTableColumn col : cols) {
                if (col.isInvisible()) {
                    continue;
                }
                c += col.getWidth().getUnit();
            }
            if (table.horizontal.booleanValue()) {
                wh[0] = r;
                wh[1] = c;
            } else {
                wh[0] = c;
                wh[1] = r;
            }
            //加上表格边框宽度
            wh[0] += this.getTableBorderWidth(table, 2);
            wh[0] += this.getTableBorderWidth(table, 3);
            wh[1] += this.getTableBorderWidth(table, 0);
            wh[1] += this.getTableBorderWidth(table, 1);
        } else {
            // With countInvisible true, the table's stored size is used, with no border added,
            // swapped the same way when horizontal.
            if (table.horizontal.booleanValue()) {
                wh[0] = table.height.getUnit();
                wh[1] = table.width.getUnit();
            } else {
                wh[0] = table.width.getUnit();
                wh[1] = table.height.getUnit();
            }
        }
        return wh;
    }

    @Override
    public DisplayFieldInfo getComponentTitleInfo(JetRptNewTable table) {
        JetRptTitleTextField titleObj = table.getTitleObject();
        if (titleObj != null) {
            return ObjectLogicFactory.getSimpleComponentLogic().createFieldInfo(titleObj, null);
        }
        return null;
    }

    @Override
    public TransferTableInfo getTranferedTableInfo(JetRptNewTable table) {
        TransferTableInfo retInfo = new TransferTableInfo(getTableInfo(table));
        retInfo.setTitleObjInfo(getComponentTitleInfo(table));
        return retInfo;
    }

    private Vector<ColumnInfo> getColumnInfos(JetRptNewTable table) {
        DataSet dataset = getUsedDataSet(table);
        Vector<ColumnInfo> colinfos = new Vector<ColumnInfo>();
        Vector cols = table.getTableColumns();
        for (int i = 0; i < cols.size(); i++) {
            JetRptTableColumn cl = (JetRptTableColumn) cols.elementAt(i);
            colinfos.add(createColumnInfo(dataset, cl, i));
        }
        return colinfos;
    }

    /**
     * Column kinds map to ColumnInfo types: 0 for a group column, 1 for a detail column, 2 for a
     * summary column and 3 for any other column.
     */
    private ColumnInfo createColumnInfo(DataSet dataset, JetRptTableColumn column, int index) {
        ColumnInfo info = null;
        if (column instanceof JetRptTableGroupColumn) {
            info = new ColumnInfo(0);
        } else if (column instanceof JetRptTableDetailColumn) {
            info = new ColumnInfo(1);
        } else if (column instanceof JetRptTableSummaryColumn) {
            info = new ColumnInfo(2);
        } else {
            info = new ColumnInfo(3);
        }
        info.setBindDataName(column.getBindDataName());
        info.setClmIndex(index);
        setPropertyInfo(info, column);
        return info;
    }

    private void setPropertyInfo(Object info, JetRptObject o) {
        Hashtable props = o.getProperties();
        Enumeration en = props.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            JetProperty p = (JetProperty) props.get(key);
            String value = p.toUnitString();
            // The name of the changing object takes precedence over the BL name. A property whose
            // chosen value is null is skipped entirely.
            if (p.isChangeByOther()) {
                value = p.getChangeByObjectName();
            } else if (p.isChangeByBL()) {
                value = p.getChangeByBLName();
            }
            if (value != null) {
                if (info instanceof ColumnInfo) {
                    ColumnInfo colInfo = (ColumnInfo) info;
                    colInfo.setProperty(key, value);
                    // Column infos are only marked. Header, footer and detail infos also get flag
                    // 0 for a change by another object or flag 2 for a change by BL. Infos of
                    // other types are ignored.
                    if (p.isChangeByOther() || p.isChangeByBL()) {
                        colInfo.setMark(key, true);
                    }
                } else if (info instanceof HeaderInfo) {
                    HeaderInfo hInfo = (HeaderInfo) info;
                    hInfo.setProperty(key, value);
                    if (p.isChangeByOther()) {
                        hInfo.setMark(key, true);
                        hInfo.setFlag(key, 0);
                    } else if (p.isChangeByBL()) {
                        hInfo.setMark(key, true);
                        hInfo.setFlag(key, 2);
                    }
                } else if (info instanceof FooterInfo) {
                    FooterInfo fInfo = (FooterInfo) info;
                    fInfo.setProperty(key, value);
                    if (p.isChangeByOther()) {
                        fInfo.setMark(key, true);
                        fInfo.setFlag(key, 0);
                    } else if (p.isChangeByBL()) {
                        fInfo.setMark(key, true);
                        fInfo.setFlag(key, 2);
                    }
                } else if (info instanceof DetailInfo) {
                    DetailInfo dInfo = (DetailInfo) info;
                    dInfo.setProperty(key, value);
                    if (p.isChangeByOther()) {
                        dInfo.setMark(key, true);
                        dInfo.setFlag(key, 0);
                    } else if (p.isChangeByBL()) {
                        dInfo.setMark(key, true);
                        dInfo.setFlag(key, 2);
                    }
                }
            }
        }
    }

    private void preFormat(TableInfo info, JetRptNewTable table) {
        DefaultTableStatus status = parseOldTable(table);
        TableContents contents = preCountStructure(info);
        boolean hideDetailPanel = status.hideDetailPane;
        JetRptTableDetail firstVisibleDetail = status.firstVisibleDetail;
        Vector detailInfos = contents.detailInfos;
        if (detailInfos.size() > 0) {
            DetailInfo dinfo = (DetailInfo) detailInfos.elementAt(0);
            boolean newV = false;
            // A missing "Invisible" property counts as visible. Only the first DetailInfo decides
            // the new detail state, and it is compared with what parseOldTable read from the
            // existing table.
            if (dinfo.getProperty("Invisible") != null && dinfo.getProperty("Invisible").equals("true")) {
                newV = true;
            }
            // The state changed, so the table's detail columns and every DetailInfo are brought to
            // newV. If it did not change, the else branch copies the old per-detail flags instead.
            if (newV != status.hideDetail) {
                hideDetailPanel = newV;
                if (newV) {
                    firstVisibleDetail = null;
                } else {
                    firstVisibleDetail = getDetailPanel(table.getAllRows());
                }
                JetRptTableDetailColumn d;
                Vector cells, dcs = status.dcs;
                for (int i = 0; i < dcs.size(); i++) {
                    d = (JetRptTableDetailColumn) dcs.elementAt(i);
                    if (newV) {
                        // A detail column is hidden only if none of its cells outside header,
                        // footer and detail rows holds children. A break leaves j below
                        // cells.size(), which keeps the column visible.
                        cells = getRefTableCells(d);
                        int j = 0;
                        for (; j < cells.size(); j++) {
                            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
                            Object p = cell.getParent();
                            if (!(p instanceof JetRptTableHeader) && !(p instanceof JetRptTableFooter) && !(p instanceof JetRptTableDetail) && cell.getChildren().size() != 0) {
                                break;
                            }
                        }
                        if (j == cells.size()) {
                            setProperty(d.getInvisible(), String.valueOf(newV), true);
                        }
                    } else {
                        // When showing details, only columns whose invisible flag differs from
                        // newV are rewritten.
                        if (d.isInvisible() != newV) {
                            setProperty(d.getInvisible(), String.valueOf(newV), true);
                        }
                    }
                }
                DetailInfo d1;
                for (int i = 0; i < detailInfos.size(); i++) {
                    d1 = (DetailInfo) detailInfos.elementAt(i);
                    boolean pValue = false;
                    if (d1.getProperty("Invisible") != null && d1.getProperty("Invisible").equals("true")) {
                        pValue = true;
                    }
                    if (pValue != newV) {
                        // Invisible and Suppressed always move together to the new value.
                        d1.setProperty("Invisible", String.valueOf(newV));
                        d1.setProperty("Suppressed", String.valueOf(newV));
                    }
                }
            } else {
                for (int i = 0; i < detailInfos.size(); i++) {
                    dinfo = (DetailInfo) detailInfos.elementAt(i);
                    // Old details are matched by position. DetailInfos past the old detail count
                    // keep their own settings.
                    if (i < status.details.size()) {
                        dinfo.setProperty("Invisible", String.valueOf(status.details.get(i).invisible.get()));
                        dinfo.setProperty("Suppressed", String.valueOf(status.details.get(i).suppressed.get()));
                    }
                }
            }
        }
        JetRptTableGroupColumn gc;
        Vector gcs;
        Vector gpinfos = contents.gpInfos;
        if (gpinfos.size() > 0) {
            GroupInfo gpinfo = (GroupInfo) gpinfos.elementAt(0);
            // Group columns are rewritten only when the first group's createGroupColumn setting
            // differs from the old table. Each column then gets invisible = !createGroupColumn.
            if (gpinfo.isCreateGroupColumn() != status.createGC) {
                gcs = status.gcs;
                for (int j = 0; j < gcs.size(); j++) {
                    gc = (JetRptTableGroupColumn) gcs.elementAt(j);
                    if (gc.isInvisible() == gpinfo.isCreateGroupColumn()) {
                        setProperty(gc.getInvisible(), String.valueOf(!gpinfo.isCreateGroupColumn()), true);
                    }
                }
            }
            if (gpinfo.isCombineGroupHeader()) {
                // With a visible detail row, every group hides its header and shows its footer.
                // Groups with action status 1 put the group name at location 2 on that detail row.
                if (!hideDetailPanel && firstVisibleDetail != null) {
                    for (int i = 0; i < gpinfos.size(); i++) {
                        gpinfo = (GroupInfo) gpinfos.elementAt(i);
                        setHeaderInvisible(gpinfo.getHeaderInfos(), true);
                        setFooterInvisible(gpinfo.getFooterInfos(), false);
                        if (gpinfo.getActionStatus() == 1) {
                            gpinfo.setGroupNameRowLocation(2);
                            gpinfo.setFirstVisibleRow(firstVisibleDetail);
                        }
                    }
                } else {
                    // Without a visible detail row, the innermost group (the last in gpinfos)
                    // keeps its header and hides its footer, while outer groups do the reverse.
                    // innerGH stays null when the innermost group has status 1 or has no header
                    // rows.
                    GroupInfo innergpinfo = (GroupInfo) gpinfos.elementAt(gpinfos.size() - 1);
                    JetRptTableRowObject innerGH = null;
                    if (innergpinfo.getActionStatus() != 1) {
                        JetRptTableGroup g = (JetRptTableGroup) table.nameToObject(innergpinfo.getInstName());
                        Vector hs = g.getHeaders();
                        if (hs.size() > 0) {
                            innerGH = (JetRptTableRowObject) hs.elementAt(0);
                        }
                    }
                    for (int i = 0; i < gpinfos.size(); i++) {
                        gpinfo = (GroupInfo) gpinfos.elementAt(i);
                        if (i == gpinfos.size() - 1) {
                            setHeaderInvisible(gpinfo.getHeaderInfos(), false);
                            setFooterInvisible(gpinfo.getFooterInfos(), true);
                        } else {
                            setHeaderInvisible(gpinfo.getHeaderInfos(), true);
                            setFooterInvisible(gpinfo.getFooterInfos(), false);
                        }
                        // Groups with status 1 attach their name to the innermost header row
                        // (location 2) when the innermost group has another status, and use
                        // location 1 otherwise.
                        if (gpinfo.getActionStatus() == 1) {
                            if (innergpinfo.getActionStatus() != 1) {
                                gpinfo.setGroupNameRowLocation(2);
                                gpinfo.setFirstVisibleRow(innerGH);
                            } else {
                                gpinfo.setGroupNameRowLocation(1);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void count(TableInfo info) {
        countTable(info);
    }

    /**
     * The result is cached on the TableInfo. Later calls return the first count unchanged, and
     * moveGroupNameToContainer runs only once per TableInfo.
     */
    private TableContents countTable(TableInfo info) {
        if (info.getCountedTableContents() != null) {
            return (TableContents) info.getCountedTableContents();
        }
        TableContents contents = countTableInfo(info);
        moveGroupNameToContainer(contents);
        info.setCountedTableContents(contents);
        return contents;
    }

    private TableContents countTableInfo(TableInfo info) {
        TableContents tablecontents = preCount(info);
        Vector sections = new Vector();
        // Sections hold details first, then headers, then footers. The two passes below rely on
        // this to finish all detail layout before any header or footer is counted.
        sections.addAll(tablecontents.detailInfos);
        sections.addAll(tablecontents.hInfos);
        sections.addAll(tablecontents.fInfos);
        int gcNum = tablecontents.gpInfos.size();
        int l = sections.size();
        Vector detailInfoFields = new Vector();
        // Cloned so adding detail titles does not grow contents.gNameTitle.
        Vector tableHeaderFlds = (Vector) tablecontents.gNameTitle.clone();
        for (int i = 0; i < l; i++) {
            Object child = sections.get(i);
            if (!(child instanceof DetailInfo)) {
                continue;
            }
            tableHeaderFlds.addAll(countDetailInfo(info, (DetailInfo) child, gcNum));
            // Overwritten for each detail, so only the fields of the last DetailInfo reach the
            // header and footer passes.
            detailInfoFields = getFieldofDetailInfo((DetailInfo) child);
        }

        int i = 0;
        l = sections.size();
        for (; i < l; i++) {
            Object child = sections.get(i);
            if (child instanceof DetailInfo) {
                continue;
            } else if (child instanceof HeaderInfo) {
                // A header owned directly by the table is counted twice. First its preprocessed
                // copy is counted, when one is returned, then the header itself.
                if (((HeaderInfo) child).getParent().equals(info)) {
                    HeaderInfo nheader = preProcessTableHeader(info, (HeaderInfo) child);
                    if (nheader != null) {
                        if (info.isAlignSummaryVertically()) {
                            countVHeaderInfo(info, nheader, tablecontents.gpInfos);
                        } else {
                            countHeaderInfo(info, nheader, detailInfoFields, tableHeaderFlds, tablecontents.gpInfos);
                        }
                    }
                }
                if (info.isAlignSummaryVertically()) {
                    countVHeaderInfo(info, (HeaderInfo) child, tablecontents.gpInfos);
                } else {
                    countHeaderInfo(info, (HeaderInfo) child, detailInfoFields, tableHeaderFlds, tablecontents.gpInfos);
                }
            } else if (child instanceof FooterInfo) {
                if (info.isAlignSummaryVertically()) {
                    countVFooterInfo(info, (FooterInfo) child, tablecontents.gpInfos);
                } else {
                    countFooterInfo(info, (FooterInfo) child, detailInfoFields, tableHeaderFlds, tablecontents.gpInfos);
                }
            }
        }

        // format groups
        int tableWidth = info.getTableDetailWidth();
        // A detail width of 0 falls back to 6000.
        formatGroups(info, info.getChildren(), (tableWidth == 0) ? 6000 : tableWidth, 0, 0);
        return tablecontents;
    }

    private Vector countDetailInfo(TableInfo info, DetailInfo detail, int gcNum) {
        Vector detailHeaderInfos = new Vector(0);
        Vector fields = detail.getDisplayInfos();
        reorder(fields);
        // Detail fields take the column indexes after the group columns. For example, with 2
        // groups and 3 fields the fields map to columns 2, 3 and 4.
        int refColIndex = gcNum;
        if (fields == null || fields.size() == 0) {
            return detailHeaderInfos;
        }
        int y = 0;
        int x = 0;
        int locationy = 0;
        int locationx = 0;
        for (int j = 0; j < fields.size(); j++) {
            DisplayFieldInfo field = (DisplayFieldInfo) fields.get(j);
            field.setRefClmIndex(refColIndex);
            // Horizontal tables stack fields by height (locationY), and vertical tables place them
            // side by side by width (locationX).
            if (info.isHorizontal()) {
                setFieldRectangle(field, x, y, field.getWidth(), field.getHeight());
                field.setLocationY(locationy);
                locationy += field.getHeight();
            } else {
                setFieldRectangle(field, x, y, field.getWidth(), field.getHeight());
                field.setLocationX(locationx);
                locationx += field.getWidth();
            }
            // A title is made only when it attaches to a place other than this detail. An existing
            // title is reused, otherwise a type-9 field is built from the display name with title
            // properties. The title shares its field's column index.
            if (field.getTitleAttachingPlace() != detail && (field.getTitleAttachingPlace() != null)) {
                DisplayFieldInfo newField;
                if (field.getTitle() != null) {
                    newField = field.getTitle();
                } else {
                    newField = new DisplayFieldInfo(null, null, field.getDisplayName(), null,
                            field.getWidth(), field.getHeight(), field.getX(), field.getY());
                    newField.setFieldType(9);
                    newField.setProperties(getTitleProps(field));
                }
                if (field.getTitleAttachingPlace() instanceof HeaderInfo) {
                    ((HeaderInfo) field.getTitleAttachingPlace()).addDisplayInfo(newField);
                } else if (field.getTitleAttachingPlace() instanceof FooterInfo) {
                    ((FooterInfo) field.getTitleAttachingPlace()).addDisplayInfo(newField);
                }
                newField.setRefClmIndex(refColIndex);
                detailHeaderInfos.add(newField);
            }
            refColIndex++;
        }
        return detailHeaderInfos;
    }

    private void countHeaderInfo(TableInfo info, HeaderInfo header, Vector detailInfoFlds, Vector tableHeaderFlds, Vector gpInfos) {
        Vector fields = header.getDisplayInfos();
        if (fields == null || fields.size() == 0) {
            return;
        }
        preProcessFields(info, fields);
        reorder(fields);
        // The list is read again after preprocessing and reordering, and summary fields with
        // showSummaryColumn 0 are dropped from layout.
        fields = getRecalculateFieldsInDetail(header.getDisplayInfos());
        if (info.isHorizontal()) {
            countHHLayoutSumDisplayFlds(info, header, fields, tableHeaderFlds, gpInfos);
        } else {
            // The last argument is true for every create-table way except 1.
            countVHLayoutSumDisplayFlds(info, header, fields, detailInfoFlds, tableHeaderFlds, gpInfos, info.getCreateTableWay() != 1);
            // After vertical layout, the laid-out fields lead the header's display list and the
            // rest keep their order.
            resetOrderedFields(header, fields);
        }
    }

    /**
     * Ordered fields come first, followed by old fields not already present, with no duplicates.
     * Objects other than HeaderInfo or FooterInfo are left unchanged.
     */
    private void resetOrderedFields(Object o, Vector orderedFlds) {
        Vector oldFields = null;
        if (o instanceof HeaderInfo) {
            oldFields = ((HeaderInfo) o).getDisplayInfos();
        } else if (o instanceof FooterInfo) {
            oldFields = ((FooterInfo) o).getDisplayInfos();
        } else {
            return;
        }

        Vector newFields = new Vector(0);
        newFields.addAll(orderedFlds);
        for (int i = 0; i < oldFields.size(); i++) {
            Object fld = oldFields.get(i);
            if (!newFields.contains(fld)) {
                newFields.add(fld);
            }
        }

        if (o instanceof HeaderInfo) {
            ((HeaderInfo) o).setDisplayInfos(newFields);
        } else if (o instanceof FooterInfo) {
            ((FooterInfo) o).setDisplayInfos(newFields);
        }
    }

    private Vector getRecalculateFieldsInDetail(Vector fields) {
        Vector v = new Vector();
        for (int i = 0; i < fields.size(); i++) {
            DisplayFieldInfo o = (DisplayFieldInfo) fields.elementAt(i);
            // Non-summary fields are always kept. Summary fields are kept only when
            // showSummaryColumn is not 0.
            if (!o.isSummary() || o.getShowSummaryColumn() != 0) {
                v.add(o);
            }
        }

        return v;
    }

    private void countVHeaderInfo(TableInfo info, HeaderInfo header, Vector gpInfos) {
        countVLayoutSumDisplayFlds(info, header, gpInfos);
    }

    private void countVFooterInfo(TableInfo info, FooterInfo footer, Vector gpInfos) {
        countVLayoutSumDisplayFlds(info, footer, gpInfos);
    }

    private void countVLayoutSumDisplayFlds(TableInfo info, Object parent, Vector gpInfos) {
        HeaderInfo header = null;
        FooterInfo footer = null;
        Vector fields = new Vector(0);
        Vector summary;
        boolean isHeader = true;
        if (parent instanceof HeaderInfo) {
            header = (HeaderInfo) parent;
            fields = getRecalculateFieldsInDetail(header.getDisplayInfos());
        } else if (parent instanceof FooterInfo) {
            footer = (FooterInfo) parent;
            fields = getRecalculateFieldsInDetail(footer.getDisplayInfos());
            isHeader = false;
        } else {
            return;
        }

        // Existing titles of the summary fields are removed here, so the titles built below
        // replace them instead of adding a second copy.
        summary = countSummaryFlds(fields);

        int startx = 0;
        int starty = 0;
        // Summary columns start after the group columns.
        int refClmIndex = gpInfos.size();
        for (int i = 0; i < fields.size(); i++) {
            DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
            if (!summary.contains(field)) {
                continue;
            }
            // Each summary row restarts at x 0, with the title at x 0 and the value at x = field
            // width.
            startx = 0;
            int fw = field.getWidth();
            int fh = field.getHeight();

            DisplayFieldInfo title = new DisplayFieldInfo(null, null, field.getDisplayName(),
                    null, fw, fh, startx, starty);
            title.setFieldType(9);
            title.setProperties(getTitleProps(field));

            title.setProperty("LogicColumn", "2");
            if (isHeader) {
                header.addDisplayInfo(title);
            } else {
                footer.addDisplayInfo(title);
            }
            field.setTitle(title);

            startx += fw;
            field.setX(startx);
            field.setY(starty);
            starty += fh;

            // startx ends at twice the width of the last summary field. For example, a last width
            // of 1000 gives a horizontal height of 2000.
            startx += fw;
            if (info.isHorizontal()) {
                title.setRefClmIndex(refClmIndex);
                field.setRefClmIndex(refClmIndex);
            } else {
                title.setRefClmIndex(refClmIndex);
                field.setRefClmIndex(refClmIndex + 1);
            }
            if (info.isHorizontal()) {
                refClmIndex++;
            }
        }

        if (info.isHorizontal()) {
            if (startx != 0) {
                if (isHeader) {
                    header.setHeight(startx);
                } else {
                    footer.setHeight(startx);
                }
            }
        } else {
            // The vertical height is the sum of the summary heights, so three summaries of height
            // 300 give 900. The height stays unchanged when there are no summaries.
            if (starty != 0) {
                if (isHeader) {
                    header.setHeight(starty);
                } else {
                    footer.setHeight(starty);
                }
            }
        }
        if (isHeader) {
            reorder(header.getDisplayInfos());
        } else {
            reorder(footer.getDisplayInfos());
        }
    }

    private Vector countSummaryFlds(Vector fields) {
        Vector v = new Vector(0);
        for (int i = 0; i < fields.size(); i++) {
            DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
            if (field.isSummary()) {
                if (field.getTitle() != null) {
                    Object parent = field.getParent();
                    if (parent instanceof HeaderInfo) {
                        ((HeaderInfo) parent).removeDisplayInfo(field.getTitle());
                    } else if (parent instanceof FooterInfo) {
                        ((FooterInfo) parent).removeDisplayInfo(field.getTitle());
                    } else if (parent instanceof DetailInfo) {
                        ((DetailInfo) parent).removeDisplayInfo(field.getTitle());
                    }
                }
                v.add(field);
            }
        }

        return v;
    }

    private void countFooterInfo(TableInfo info, FooterInfo footer, Vector detailInfoFlds, Vector tableHeaderFlds, Vector gpInfos) {
        Vector fields = footer.getDisplayInfos();
        if (fields == null || fields.size() == 0) {
            return;
        }
        preProcessFields(info, fields);
        reorder(fields);
        fields = getRecalculateFieldsInDetail(footer.getDisplayInfos());
        if (info.isHorizontal()) {
            countHHLayoutSumDisplayFlds(info, footer, fields, tableHeaderFlds, gpInfos);
        } else {
            countVHLayoutSumDisplayFlds(info, footer, fields, detailInfoFlds, tableHeaderFlds, gpInfos, info.getCreateTableWay() != 1);
            resetOrderedFields(footer, fields);
        }
    }

 
    private JetRptTableGroup setGroupInfo(JetRptTableGroup gp, GroupInfo gpInfo) {
    	setProperties(gp, gpInfo.getProperties(), null, null, false);

      //设置组名和分组条件
      gp.groupBy.set(gpInfo.getGroupFieldName());
      gp.blColumnName.set(gpInfo.getBLName());

      if (gpInfo.getGroupType() == 1) {
        Vector v = gpInfo.getSortInfos();
        gp.sortBy.clear();
        gp.sortOrder.clear();
        int len = v.size();
        if (len > 0) {
          for(int i=0; i<v.size(); i++) {
            SortInfo sortInfo = (SortInfo)(v.get(i));
            gp.sortBy.add(sortInfo.getFieldName());
            int sortType = sortInfo.getSortType();
            String sSortType = GroupConstant.getStringForOrder(sortType);
            gp.sortOrder.add(sSortType);
          }
          // Type 1 is set here only when sort entries exist.
          gp.groupType.set(1);
        }

        clearSpecifieldOption(gp);
        setAdvanceOption(gp, gpInfo.getAdvOption());
      } else if (gpInfo.getGroupType() == 2) {
        clearAdvanceOption(gp);
        setSpecifieldOption(gp, gpInfo.getSpecOption());
      } else { // Normal
        int groupBySortType = gpInfo.getSortType();
        String sGroupBySortType = GroupConstant.getStringForOrder(groupBySortType);
        gp.groupOrder.set(sGroupBySortType);
        gp.groupType.set(0);
        clearSpecifieldOption(gp);
        setAdvanceOption(gp, gpInfo.getAdvOption());
      }
      
      gp.setSpecialFunction(gpInfo.getSpecialFunction());
  //处理分组过滤
      Vector v = gpInfo.getGroupFilterInfos();
      int len = v.size();
      for(int i=0;i<len;i++){
        FilterInfo filterInfo = (FilterInfo)(v.get(i));
        JetRptGroupFilter filter = createGroupFilter(filterInfo);
        basicComponentLogic.add(gp, filter);
      }

      resetGroupName(gp, gpInfo);

      // The title row is rewritten only for action status 2.
      if (gpInfo.getActionStatus() == 2) {
        resetGCTitle(gp, gpInfo);
      }
      
      // Whatever the branches above set, groupType always ends equal to the info's type. The
      // earlier sets only happen when sort or specifield entries exist, and this line overrides
      // them either way.
      gp.groupType.set(gpInfo.getGroupType());
      
      // These properties are pushed to the view logic only after every set above. That way the
      // view receives the final values, not intermediate ones left by a branch.
      Vector changedProps = new Vector();
      changedProps.add(gp.othersName);
      changedProps.add(gp.keepOthers);
      changedProps.add(gp.selectType);
      changedProps.add(gp.selectN);
      changedProps.add(gp.selectStartPosition);
      
      changedProps.add(gp.specFunc);
      changedProps.add(gp.specNames);
      changedProps.add(gp.specOperators);
      changedProps.add(gp.specOpNum);
      changedProps.add(gp.specOprands);
      
      changedProps.add(gp.groupType);
      changedProps.add(gp.groupOrder);
      changedProps.add(gp.sortBy);
      changedProps.add(gp.sortOrder);

      setPropertyValueToUserLevel(changedProps);

      setGroupHFInfo(gp, gpInfo);

      return gp;
    }
    
    private void resetGCTitle(JetRptTableGroup gp, GroupInfo info) { // 修改分组标题行。
      JetRptNewTable table = getTable(gp);
      Vector gcs = table.getTableGroupColumns(gp);
      // Only the first group column's title changes. With no group columns, nothing changes.
      if (gcs.size() > 0) {
        resetTitle(table, table.getColumnIndex((JetRptObject)(gcs.elementAt(0))), info.getGroupFieldInfo());
      }
    }
    
    private void resetTitle(JetRptNewTable table, int colIndex, DisplayFieldInfo fldInfo) {
      JetRptTableHeader header = table.getTableHeader();

      if (header == null) return;

      JetRptTableCell cell = getTableCell(table, getRowObjs(table).indexOf(header), colIndex);

      Vector objs = null;
      if (cell != null) {
        objs = getObjectTemplate(cell);
      }

      // Only the first text field in the header cell is renamed, and other objects are skipped. A
      // blank display name falls back to the field name.
      int ii = 0;
      while (objs != null && ii < objs.size()) {
        Object o = objs.get(ii);
        if (!(o instanceof JetRptTextField)) { ii++; continue; }
        String s = fldInfo.getDisplayName();
        if (s == null || (s.trim().length() == 0)) {
          s = fldInfo.getFieldName();
        }
        setProperty(((JetRptTextField)o).displayName, s, true);
        setProperty(((JetRptTextField)o).text, s, true);
        break;
      }
    }

    private void setGroupHFInfo(JetRptTableGroup group, GroupInfo gpInfo) {
      JetRptNewTable table = getTable(group);
      Vector  headers = group.getHeaders();
      Vector ghs = gpInfo.getHeaderInfos();
      // Header rows and HeaderInfos are paired by position, and surplus on either side is ignored.
      // With three header rows and two infos, the third row keeps its format.
      for(int i = 0; i < headers.size(); i++) {
        if (i < ghs.size()) {
          formatHeader(table, (JetRptTableRowObject)(headers.get(i)),(HeaderInfo)(ghs.get(i)));
        }
      }

      Vector footers = group.getFooters();
      Vector gfs = gpInfo.getFooterInfos();
      for(int i = 0; i < footers.size(); i++) {
        if (i < gfs.size()) {
          formatFooter(table, (JetRptTableRowObject)(footers.get(i)), (FooterInfo)(gfs.get(i)));
        }
      }
    }

    private void resetGroupName(JetRptTableGroup group, GroupInfo info) {
      JetRptSystemField groupName = getGroupName(group);
      if (groupName == null) return;
      // displayName is set first. Then each property name the system field knows is copied as a
      // unit string and pushed to the view logic, and unknown names are skipped. A null value for
      // a known name throws at toString.
      groupName.displayName.set(info.getGroupFieldInfo().getDisplayName());
      
      if (groupName != null && (info.getGroupFieldInfo().getProperties() != null)) {
      	  Enumeration keys = info.getGroupFieldInfo().getProperties().keys();
          while (keys.hasMoreElements()) {
              String name = (String)(keys.nextElement());
              JetProperty p = groupName.nameToProperty(name);
              if (p != null) {
                  Object value = info.getGroupFieldInfo().getProperty(name);
                  if (value instanceof JetProperty) {
                      value = ((JetProperty)value).toUnitString();
                  } else {
                      value = value.toString();
                  }
                  p.setUnitValue((String)value);
                  ObjectLogicFactory.getViewLogic().setProperty(groupName, p);
              }
          }
      }
    }
    
    private void setAdvanceOption(JetRptNewTable table, AdvanceOption advanceOption) {
      if (advanceOption == null) return;

      String param = advanceOption.getParameterNameForSelectN();
      // A parameter name binds selectN to that parameter. Otherwise the binding is cleared before
      // the fixed count is set, so a binding from an earlier call does not stay in force.
      if (param != null) {
        table.selectN.setChangeByObject(param);
      } else {
        int selectN = advanceOption.getSelectN();
        table.selectN.setChangeByObject(null);
        table.selectN.set(selectN);
      }
      table.selectType.set(advanceOption.getSelectType());
      table.selectStartPosition.set(advanceOption.getSelectStartPosition());

      Vector changedProps = new Vector();
      changedProps.add(table.selectN);
      changedProps.add(table.selectStartPosition);
      changedProps.add(table.selectType);

      setPropertyValueToUserLevel(changedProps);
    }
    
    /**
     * Every property's parent must be a JetRptObject, as it is cast here.
     */
    private void setPropertyValueToUserLevel(Vector<JetProperty> props) {
      for(int i = 0; i < props.size(); i++) {
        JetProperty p = props.elementAt(i);
        ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)(p.getParent()), p);
      }
    }

    private void setAdvanceOption(JetRptGroupPanel groupPanel, AdvanceOption advanceOption) {
      if (advanceOption == null) return;

      groupPanel.keepOthers.set(advanceOption.isKeepOthers());
      groupPanel.othersName.set(advanceOption.getOtherName());
      String param = advanceOption.getParameterNameForSelectN();
      groupPanel.selectType.set(advanceOption.getSelectType());
      if (param != null) {
        groupPanel.selectN.setChangeByObject(param);
      } else {
        int selectN = advanceOption.getSelectN();
        groupPanel.selectN.setChangeByObject(null);
        groupPanel.selectN.set(selectN);
      }
      groupPanel.selectStartPosition.set(advanceOption.getSelectStartPosition());
    }

    /**
     * Resets selection to its unset state: -1 for count and start position, 0 for type. keepOthers
     * is left as it is.
     */
    private void clearAdvanceOption(JetRptGroupPanel groupPanel) {
      groupPanel.othersName.set("");
      groupPanel.selectType.set(new Integer(0));
      if (groupPanel.selectN.isChangeByOther()) {
        groupPanel.selectN.setChangeByObject(null);
      }
      groupPanel.selectN.set(-1);
      groupPanel.selectStartPosition.set(-1);
    }
    
    private void setSpecifieldOption(JetRptGroupPanel groupPanel, SpecifieldOption specifieldOption) {
      if (specifieldOption == null) return;
      String other = specifieldOption.getOtherName();

      groupPanel.keepOthers.set(specifieldOption.isKeepOthers());
      groupPanel.othersName.set(other);

      Vector v = specifieldOption.getSpecifieldDescs();
      if (v != null && v.size() > 0) {
        groupPanel.groupOrder.set("");
        // Group order is emptied and type 2 is set only when there is at least one desc.
        groupPanel.groupType.set(2);
      }
      groupPanel.specNames.clear();
      groupPanel.specOperators.clear();
      groupPanel.specOpNum.clear();
      groupPanel.specOprands.clear();

      // The four spec lists are rebuilt together and read as parallel lists. There is one name per
      // desc, an operator only when it has a presentation name, a count only when there are
      // operands, and all operands flattened. For descs with operands [a, b] and [c], specOpNum is
      // "2", "1" and specOprands is a, b, c.
      int len = v == null ? 0: v.size();
      for(int i=0; i<len; i++){
        SpecifieldDesc desc = (SpecifieldDesc)(v.get(i));
        groupPanel.specNames.add(desc.getGroupName());
        int operator = desc.getOperator();
        String sOperator = RangGroupBreaker.getPresentationName(operator);
        if (sOperator != null)
          groupPanel.specOperators.add(sOperator);
        Vector operands = desc.getOperands();
        int operandsNum = operands.size();
        if (operandsNum > 0) {
          groupPanel.specOpNum.add("" + operandsNum);
          for(int k=0; k<operandsNum; k++) {
              groupPanel.specOprands.add(operands.get(k).toString());
          }
        }
      }
    }

    private void clearSpecifieldOption(JetRptGroupPanel groupPanel) {
      groupPanel.specNames.clear();
      groupPanel.specOperators.clear();
      groupPanel.specOpNum.clear();
      groupPanel.specOprands.clear();
    }
    
    private JetRptGroupFilter createGroupFilter(FilterInfo filterInfo) {
      boolean not = filterInfo.isNot();
      String fieldname1 = filterInfo.getFieldName1();
      String fieldname2 =  filterInfo.getFieldName2();
      String func = filterInfo.getFunction();
      String more = filterInfo.getMore();
      String operator = filterInfo.getOperator();
      String value = filterInfo.getValue();
      JetRptGroupFilter filter = new JetRptGroupFilter();
      filter.setEditable();
      filter.not.set(not);
      filter.dbField.set(fieldname1);
      // The second field name goes to exp1 and the filter value goes to exp2.
      filter.exp1.set(fieldname2);
      filter.oper.set(operator);
      filter.exp2.set(value);
      filter.func.set(func);
      filter.more.set(more);

      return filter;
    }
    
    // 递归生成 table。
    private void processChildrenInfo(TableRelatedData data, JetRptNewTable table, JetRptObject parent, Vector infos, TableContents contents) {
      // Details are added before any group. Each group then gets its header rows, its children
      // recursively, and then its footer rows, so nested groups sit between their parent's headers
      // and footers.
      Vector details = new Vector(); // Vector of DetailInfo
      Vector groups = new Vector(); // Vector of GroupInfo
      Vector gHeaders = new Vector(); // Vector of Vectors of HeaderInfo.
      Vector gFooters = new Vector(); // Vector of Vectors of FooterInfo.

      classfyInfos(infos, details, groups, gHeaders, gFooters);

      for(int i = 0; i < details.size(); i++) {
        addDetailInfo(data, parent, (DetailInfo)(details.elementAt(i)), contents);
      }
      
      JetRptTableRowObject row = null;
      for(int i = 0; i < groups.size(); i++) {
        GroupInfo gpInfo = (GroupInfo)(groups.elementAt(i));
        JetRptTableGroup gp = setGroupInfo(createTableGroup(), gpInfo);
        addTableGroup(parent, gp);

        Vector itemGHeaders = (Vector)(gHeaders.elementAt(i));
        Vector itemGFooters = (Vector)(gFooters.elementAt(i));

        for(int j = 0; j < itemGHeaders.size(); j++) {
          HeaderInfo hinfo = (HeaderInfo)(itemGHeaders.elementAt(j));

          // The last argument is true when the group does not create its own group column.
          row = addHeaderInfo(data, gp, hinfo, contents, !gpInfo.isCreateGroupColumn());
          // Header rows marked vertical-to-detail are made inline.
          if (hinfo.isVerticalToDetail()) {
        	  row.setInline(true);
          }
        } // for > hinfo

        processChildrenInfo(data, table, gp, gpInfo.getChildren(), contents);

        for(int j = 0; j < itemGFooters.size(); j++) {
          addFooterInfo(data, gp, (FooterInfo)(itemGFooters.elementAt(j)), contents, !gpInfo.isCreateGroupColumn());
        }
      } // for > groups
    }

    /**
     * Does nothing and returns null unless creatGroupName is set. The group name goes in the given
     * row, else the group's first header, else a new row of type 3.
     */
    private JetRptSystemField processSpecialField(TableRelatedData data, JetRptTableGroup gp,
    		boolean creatGroupName, DisplayFieldInfo gpFieldInfo, JetRptTableRowObject gpNameRow) {
      JetRptNewTable table = data.table;
      JetRptSystemField field = null;

      if (creatGroupName) {
        JetRptTableRowObject row = null;
        if (gpNameRow != null) {
          row = gpNameRow;
        } else {
          Vector subGHeaders = getGroupHeaders(gp);
          if (subGHeaders.size() == 0) {
        	  String label = getLabel(gp, 3);
            row = addRow(gp, 3, label, table.getDefaultRowHeight());
          } else {
            row = (JetRptTableRowObject)(subGHeaders.elementAt(0));
          }
        }

        // A table with no columns gets one, so the group name has a cell.
        if ((table != null) && (table.getColumNum() == 0)) {
          insertColumn(table, -1, false, 3, null, false);
        }

        // The group name goes in the first group column, or in column 0 when the group has none.
        int gcindex = 0;
        if (table.getTableGroupColumns(gp).size() > 0) {
          gcindex = table.getColumnIndex((JetRptObject)(table.getTableGroupColumns(gp).elementAt(0)));
        }
        JetRptTableCell cell = getTableCell(table, table.getRowIndex(row), gcindex);
        field = createGroupName();
        if (gpFieldInfo != null) {
          setSystemFieldStyle(data, gp, field, gpFieldInfo.getProperties(),
        		  							gpFieldInfo.getMarks(),
        		  							gpFieldInfo.getFlags());
        } else {
          setSystemFieldStyle(data, gp, field, null, null, null);
        }
        field.nameToProperty("LogicColumn").setUnitValue("2");

        addField(cell, field);

        JetRptTableHeader h = table.getTableHeader();
        JetRptTableCell titleCell = getTableCell(table, table.getRowIndex(h), gcindex);
        // The title cell gets the display name, or the field name when that is blank. It is styled
        // from the group name field's title properties.
        if (titleCell != null && gpFieldInfo != null) {
        	JetRptField f = simpleComponentLogic.createSimpleField("","", 9, 0);
          String dispName = gpFieldInfo.getDisplayName();
          if (dispName == null || dispName.trim().length() == 0) {
            dispName = gpFieldInfo.getFieldName();
          }
          ((JetRptTextField)f).text.set(dispName);
          Hashtable props = getTitleProps(field);
          setProperties(f, props, new Hashtable<String, Boolean>(), null, false);
          addField(titleCell, f);
        }

        // The indent follows the field's offset along the table's direction: y when horizontal, x
        // otherwise.
        if (table.horizontal.get()) {
          gp.setIndentX(field.y.getUnit());
        } else {
          gp.setIndentX(field.x.getUnit());
        }
      }

      return field;
    }
    
    private void addTableGroup(JetRptObject parent, JetRptTableGroup group) {
      if (parent instanceof JetRptNewTable) {
        // Groups directly under the table are inserted at the grid's child index. Under any other
        // parent they are appended.
        basicComponentLogic.add((JetContainable)parent, group, childIndex(getTable(parent).getTableGrid()));
      } else {
        basicComponentLogic.add((JetContainable)parent, group);
      }
    }

    /**
     * Splits mixed infos into details and groups, and drops anything else. gHeaders and gFooters
     * gain exactly one entry per group, with an empty vector in place of null, so index i in all
     * three refers to the same group.
     */
    private void classfyInfos(Vector infos, Vector<DetailInfo> details, Vector<GroupInfo> groups, Vector<Vector> gHeaders, Vector<Vector> gFooters) {
      for (int i = 0; i < infos.size(); i++) {
        Object item = infos.elementAt(i);
        if (item instanceof DetailInfo) {
          details.add((DetailInfo)item);
        } else if (item instanceof GroupInfo) {
          groups.add((GroupInfo)item);
          gHeaders.add(((GroupInfo)item).getHeaderInfos() == null ? new Vector():
              			((GroupInfo)item).getHeaderInfos());
          gFooters.add(((GroupInfo)item).getFooterInfos() == null ? new Vector():
          	            ((GroupInfo)item).getFooterInfos());
        }
      }
    }

    /**
     * Only direct children are searched, and the result is null when no detail is among them.
     */
    private JetRptTableDetail getFirstDetail(JetRptObject parent) {
      Vector children = parent.getChildren();
      for (int i = 0; i < children.size(); i++) {
        JetRptObject temp  = (JetRptObject)(children.elementAt(i));
        if (temp instanceof JetRptTableDetail) {
          return (JetRptTableDetail)temp;
        }
      }

      return null;
    }

    @Override
    public JetRptNewTable createTable(int columnNum) {
      return this.createTable(columnNum, false);
    }

    private JetRptNewTable createTable(int columnNum, boolean horizontal) {
      // A negative count gives null, and zero gives a table without columns.
      if (columnNum < 0) return null;
      JetRptNewTable table = createTable(horizontal);
      for(int i = 0; i < columnNum; i++) {
        insertColumn(table, -1, true, table.getDefaultColumnWidth(), 3, null, true, false);
      }

      // Width and scope are set after the columns exist, so both cover them.
      setTableWidth(table, false);
      setPropertyScope(table);
    
      return table;
    }

    @Override
    public JetRptNewTable removeTable(JetRptNewTable table) {
        return (JetRptNewTable)(this.basicComponentLogic.remove(table));
    }

    @Override
    public JetRptNewTable setHorizontal(JetRptNewTable table, boolean horizontal) {
      rotate(table);
      // Scope is re-applied after rotating, so it matches the new layout.
      setPropertyScope(table);

      return table;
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
		if (dInfo != null) {
			setSystemFieldStyle(data, dInfo.getBLName(), dInfo.getFieldName(), dInfo.getDisplayName(), field, dInfo.getProperties(), dInfo.getMarks(), dInfo.getFlags());
			// the size the group field info gives, as createField sets a field's (a group of no size given keeps the group name's own)
			if (dInfo.getWidth() > 0 && dInfo.getHeight() > 0) {
				setProperty(field.width, String.valueOf(dInfo.getWidth()), false);
				setProperty(field.height, String.valueOf(dInfo.getHeight()), false);
			}
		}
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
		Integer[] iRemoveClmIndex = removingClmIndex.toArray(new Integer[0]);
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
	
	/**
	 * Returns true only when every detail info has Invisible set to "true". A null or any other
	 * value counts as visible. The detailInfos parameter is reused below for the table's columns.
	 */
	private boolean processOptionHideDetail(JetRptNewTable table, Vector detailInfos){
		boolean hideDetail = false;
		int i;
		for(i = 0; i < detailInfos.size(); i++){
			DetailInfo d = (DetailInfo)detailInfos.elementAt(i);
			String v = d.getProperty("Invisible");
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


    /**
     ** 将JetRptNewTable从水平/垂直变为垂直/水平
     ** @param table
     **/
    private void rotate (JetRptNewTable table) {
        // The flag is flipped before anything is measured, so from here on horizontal.get()
        // reports the target layout. adjustJRObjectTemplateSize reads this flag later (through
        // adjustCellWHSize), so it must already hold the new value by then.
        setProperty(table.horizontal, String.valueOf(!table.horizontal.get()), true);

        int HSize = 0, VSize = 0;

        //横排变竖排
        if (table.horizontal.get()) {
            int rowNum = table.getRowNum();
            int colNum = table.getColumNum();

            int[] colLen = new int[colNum];
            int[] rowLen = new int[rowNum];

            for (int i=0;i<rowNum;i++) {
                JetRptTableRowObject row = getTableRow(table, i);
                Vector cells = getTableCells(row);
                //宽度最大处理
                //header,footer默认布局方式是横排，不能超过7200
                HSize = getMaxCellWidth(cells);

                for (int j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);

                    // In group header or footer rows wider than 7200, the cell's children are
                    // restacked vertically. Their summed heights then set the column width, split
                    // across the spanned columns: children of 300 and 200 spanning 2 columns ask
                    // for at least 250 per column.
                    if (HSize > 7200 && (row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter)) {
                        HSize = 7200;
                        Vector children = cell.getChildren();
                        VSize = this.getTotalVSize(children);
                        int colW = VSize/cell.getColNum();
                        for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                            if (colW > colLen[k])
                                colLen[k]= colW;
                        }
                        adjustChildrenCoordinate(children, true);
                    } else {
                        // Axes swap: the old cell height becomes the new column width, shared
                        // evenly by the spanned columns. A height of 600 over 3 columns gives 200
                        // each. A column keeps the largest value any cell asks for.
                        int colW = cell.height.getUnit()/cell.getColNum();
                        for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                            if (colW > colLen[k])
                                colLen[k]= colW;
                        }
                    }

                    // The old cell width becomes the new row height, split over the spanned rows.
                    // Integer division drops the remainder: 500 over 3 rows gives 166 each.
                    int rowH = cell.width.getUnit()/cell.getRowNum();
                    for (int k=cell.getYIndex();k<cell.getYIndex()+cell.getRowNum();k++) {
                        if (rowH > rowLen[k])
                            rowLen[k]= rowH;
                    }
                }

            }

            //inlinePanel
            Vector iPanels = table.getInlinePanels();
            for (int i=0;i<iPanels.size();i++) {
                JetRptTableGroupHeader panel = (JetRptTableGroupHeader)iPanels.elementAt(i);
                Vector cells = getTableCells(panel);

                // Inline panel cells use a fixed 1037 here. They only fill columns still at 0, so
                // columns already sized by ordinary rows keep their width.
                VSize = 1037;

                for (int j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
                    int colW = VSize/cell.getColNum();
                    for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                        if (colLen[k] == 0)
                            colLen[k] = colW;
                    }

                    // Cells taller than the 1037 value get their children laid out side by side.
                    if (VSize < cell.height.getUnit()) {
                        Vector children = cell.getChildren();
                        adjustChildrenCoordinate(children, false);
                    }
                }
            }

            adjustCellWHSize(table, rowLen, colLen);
        } else {
            //竖排变横排
            int rowNum = table.getRowNum();
            int colNum = table.getColumNum();

            int[] colLen = new int[colNum];
            int[] rowLen = new int[rowNum];

            // The widest column before any change. Cells wider than it get their children laid out
            // side by side.
            VSize = getMaxColWidth(table);
            for (int i=0;i<rowNum;i++) {
                JetRptTableRowObject row = getTableRow(table, i);
                Vector cells = getTableCells(row);

                for (int j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
                    int colW = cell.height.getUnit()/cell.getColNum();
                    for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                        if (colW > colLen[k])
                            colLen[k]= colW;
                    }

                    if (VSize < cell.width.getUnit()) {
                        Vector children = cell.getChildren();
                        adjustChildrenCoordinate(children, false);
                    }

                    int rowH = cell.width.getUnit()/cell.getRowNum();
                    for (int k=cell.getYIndex();k<cell.getYIndex()+cell.getRowNum();k++) {
                        if (rowH > rowLen[k])
                            rowLen[k]= rowH;
                    }
                }

            }

            //inlinePanel
            Vector iPanels = table.getInlinePanels();
            for (int i=0;i<iPanels.size();i++) {
                JetRptTableGroupHeader panel = (JetRptTableGroupHeader)iPanels.elementAt(i);
                Vector cells = getTableCells(panel);

                // Inline panels take their tallest cell, capped at 6000. When the cap applies,
                // that cell's children are restacked vertically.
                HSize = getMaxCellHeight(cells);
                for (int j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);

                    if (HSize > 6000) {
                        HSize = 6000;
                        Vector children = cell.getChildren();
                        adjustChildrenCoordinate(children, true);
                    }

                    int colW = HSize/cell.getColNum();
                    for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                        if (colLen[k] == 0)
                            colLen[k] = colW;
                    }
                }
            }

            adjustCellWHSize(table, rowLen, colLen);
        }

        // Heights and widths are recomputed after all cell sizes are set.
        setTableHeight(table, true);
        setTableWidth(table, true);

        // Default cell size follows the new orientation.
        table.setDefaultCellWH(table.horizontal.get());

    }

    /**
     ** 得到Vector中元素的高度总和
     ** @param children
     **/
    private int getTotalVSize (Vector children) {
        int size = 0;
        // Counts templates directly and one paragraph level deep. Other child types add nothing,
        // and an empty Vector gives 0.
        for (int i=0;i<children.size();i++) {
            Object o = children.get(i);
            if (o instanceof JetRptParagraph) {
                Vector objs = getObjectTemplate((JetRptParagraph)o);
                for (int j=0;j<objs.size();j++) {
                    JRObjectTemplate template = (JRObjectTemplate)objs.get(j);
                    size += template.height.getUnit();
                }
            } else if (o instanceof JRObjectTemplate)
                size += ((JRObjectTemplate)o).height.getUnit();
        }

        return size;
    }

    /**
     ** 针对children中元素在cell中布局调整元素坐标
     **	true，垂直方式排列(x0, y1,2,3,...)
     **	false,水平排列(y0, x1,2,3,...)
     ** @param objects
     ** @param verticalDir
     **/
    private void adjustChildrenCoordinate (Vector objects, boolean verticalDir) {
        int size = 0;
        for (int i=0;i<objects.size();i++) {
            Object obj = objects.elementAt(i);
            if (verticalDir) {
                if (obj instanceof JetRptParagraph) {
                    // A paragraph's templates are placed with a fresh offset starting at 0, not
                    // after the preceding siblings of the paragraph.
                    adjustChildrenCoordinate(getObjectTemplate((JetRptParagraph)obj), verticalDir);
                } else if (obj instanceof JRObjectTemplate) {
                    setProperty(((JRObjectTemplate)obj).x, String.valueOf(0), true);
                    setProperty(((JRObjectTemplate)obj).y, String.valueOf(size), true );
                    // Templates stack top to bottom: heights 100 and 50 give y values of 0 and
                    // 100.
                    size += ((JRObjectTemplate)obj).height.getUnit();
                }
            } else {
                if (obj instanceof JetRptParagraph) {
                    adjustChildrenCoordinate(getObjectTemplate((JetRptParagraph)obj), verticalDir);
                } else if (obj instanceof JRObjectTemplate) {
                    setProperty(((JRObjectTemplate)obj).x, String.valueOf(size), true);
                    setProperty(((JRObjectTemplate)obj).y, String.valueOf(0), true);
                    // Templates line up left to right, each starting at the sum of the previous
                    // widths.
                    size += ((JRObjectTemplate)obj).width.getUnit();
                }
            }
        }
    }

    /**
     ** 调整rowHeight和colWidth
     ** @param table
     ** @param rowLen
     ** @param colLen
     **/
    private void adjustCellWHSize(JetRptNewTable table, int[] rowLen, int[] colLen) {
        // Column widths and row heights must be written before the cell loop, because each cell's
        // size is summed from them. colLen must have one entry per table column, and getRowObjs
        // must return at least rowLen.length rows.
        for (int i=0;i<colLen.length;i++) {
            JetRptTableColumn column = table.getTableColumn(i);
            setProperty(column.colWidth, String.valueOf(colLen[i]), true);
        }

        Vector rows = getRowObjs(table);
        for (int i=0;i<rowLen.length;i++) {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(i);
            setProperty(row.height, String.valueOf(rowLen[i]), true);
        }

        Vector cells = table.getTableCells().elements();
        for (int j=0;j<cells.size();j++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
            int cellH=0;
            // A spanning cell's height is the sum of its spanned rows: rows of 200 and 300 give
            // 500.
            for (int k=cell.getYIndex();k<cell.getYIndex()+cell.getRowNum();k++) {
                cellH += table.getRowHeight(k).getUnit();
            }
            setProperty(cell.height, String.valueOf(cellH), true);
            int cellW = 0;
            for (int k=cell.getXIndex();k<cell.getXIndex()+cell.getColNum();k++) {
                cellW += table.getColumWidth(k).getUnit();
            }
            setProperty(cell.width, String.valueOf(cellW), true);

            // Children are clamped only after the cell has its final size.
            adjusCellObjsSize(table, cell);
        }

    }

    /**
     ** 调整cell中的childen，段落和对象大小不超过cellwidth和cellHeight(cell方向有关)
     ** 大小关系到布局的能否正常
     ** @param cell
     **/
    private void adjusCellObjsSize (JetRptNewTable table, JetRptTableCell cell) {
        Vector objs = cell.getChildren();
        for (int i=0;i<objs.size();i++) {
            JetRptObject obj = (JetRptObject)objs.elementAt(i);
            if (obj instanceof JetRptParagraph) {
                adjustObjsSizeOfParagraph(table, (JetRptParagraph)obj, cell.width.get(), cell.height.get());
            } else if (obj instanceof JRObjectTemplate) {
                JRObjectTemplate template = (JRObjectTemplate)obj;
                adjustJRObjectTemplateSize(table, template, cell.width.getUnit(), cell.height.getUnit());
            }
        }
    }

    /**
     ** 调整段落中对象大小(cell高度和宽度确定)
     ** @param paragraph
     ** @param maxWidth
     ** @param maxHeight
     **/
    private void adjustObjsSizeOfParagraph (JetRptNewTable table, JetRptParagraph paragraph, int maxWidth, int maxHeight) {
        Vector objs = paragraph.getChildren();
        for (int i=0;i<objs.size();i++) {
            JetRptObject obj = (JetRptObject)objs.elementAt(i);
            if (obj instanceof JRObjectTemplate) {
                JRObjectTemplate template = (JRObjectTemplate)obj;
                adjustJRObjectTemplateSize(table, template, maxWidth, maxHeight);
            }
        }
    }

    /**
     ** 调整template大小(cell高度和宽度确定)
     **/
    private void adjustJRObjectTemplateSize (JetRptNewTable table, JRObjectTemplate f, int maxWidth, int maxHeight) {
        // In horizontal layout the axes are crossed: a template's height is limited by the cell
        // width and its width by the cell height. A template 900 high in a cell 600 wide becomes
        // 600 high.
        if (table.horizontal.get()) {
            if (f.height.getUnit() > maxWidth)
                setProperty(f.height,String.valueOf(maxWidth), true);

            if (f.width.getUnit() > maxHeight)
                setProperty(f.width,String.valueOf(maxHeight), true);
        } else {
            if (f.height.getUnit() > maxHeight)
                setProperty(f.height,String.valueOf(maxHeight), true);

            if (f.width.getUnit() > maxWidth)
                setProperty(f.width,String.valueOf(maxWidth), true);
        }

    }

    /**
     ** 得到Vector中cell width 最大值
     ** @param cells
     **/
    private int getMaxCellWidth (Vector cells) {
        int width =0;

        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (cell.width.getUnit()>width)
                width = cell.width.getUnit();
        }

        // 0 for an empty Vector.
        return width;
    }

    /**
     ** 得到Vector中cell height最大值
     ** @param cells
     **/
    private int getMaxCellHeight (Vector cells) {
        int height =0;

        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (cell.height.getUnit()>height)
                height = cell.height.getUnit();
        }

        // 0 for an empty Vector.
        return height;
    }

    /**
     ** 得到table中列的最大宽度
     ** @param table
     **/
    private int getMaxColWidth (JetRptNewTable table) {
        int width =0;

        int colNum = table.getColumNum();
        for (int i=0;i<colNum;i++) {
            int colW = table.getColumWidth(i).getUnit();
            if (colW > width)
                width = colW;
        }

        // 0 when the table has no columns.
        return width;
    }

    /**
     ** <pre>
     ** table全部列宽度 * percentage.
     ** </pre>
     ** @param table
     ** @param percentage
     **/
    private void setColumnWidth(JetRptNewTable table, float percentage) {
        int num = table.getColumNum();
        // Widths are truncated by the int cast: 1000 at 0.33 gives 330.
        for (int i=num-1;i>=0;i--)
            adjustColumnWidth(table, i, (int)(table.getColumWidth(i).getUnit()*percentage));
    }

    /**
     ** <pre>
     ** table全部行高 * percentage.
     ** </pre>
     ** @param table
     ** @param percentage
     **/
    private void setRowHeight(JetRptNewTable table, float percentage) {
        Vector rows = getRowObjs(table);
        for (int i=0;i<rows.size();i++) {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(i);
            // Heights are truncated the same way, row by row in table order.
            adjustRowHeight(table, row, (int)(table.getRowHeight(i).getUnit()*percentage));
        }
    }

    /**
     ** <pre>
     ** table全部列宽度等于width
     ** </pre>
     ** @param table
     ** @param width
     **/
    private void setColumnWidth(JetRptNewTable table, int width) {
        int num = table.getColumNum();
        for (int i=num-1;i>=0;i--)
            adjustColumnWidth(table, i, width);
    }

    /**
     ** <pre>
     ** table全部行高度等于height
     ** </pre>
     ** @param table
     ** @param height
     **/
    private void setRowHeight(JetRptNewTable table, int height) {
        Vector rows = getRowObjs(table);
        for (int i=0;i<rows.size();i++) {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(i);
            adjustRowHeight(table, row, height);
        }
    }

    /**
     ** <pre>
     ** 插入列,列宽取colIndex处列的宽度(该列不存在时取默认列宽)
     ** </pre>
     ** @param table
     ** @param colIndex
     ** @param isBefore
     ** @param clmType
     ** @param bindData
     ** @param mergeGHGF
     ** @return
     **/
    @Override
    public JetRptNewTable insertColumn(JetRptNewTable table, int colIndex, boolean isBefore, int clmType, Object bindData, boolean mergeGHGF) {
        // The new column copies the width of the column at colIndex. It falls back to the default
        // width when no column is there.
        JetRptTableColumn col = table.getTableColumn(colIndex);
        int clmWidth = table.getDefaultColumnWidth();
        if (col != null)
            clmWidth = table.getColumWidth(colIndex).getUnit();

        insertColumn (table, colIndex, isBefore, clmWidth, clmType, bindData, mergeGHGF);
        return table;
    }

    /**
     ** 得到vector左上角cell
     ** @param cells
     **/
    private JetRptTableCell getStartCell(Vector cells) {
        // Returns null for an empty Vector.
        int xIndex = -1, yIndex = -1;
        JetRptTableCell ret = null;
        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (xIndex < 0 || cell.getXIndex()<xIndex || yIndex<0 || cell.getYIndex()<yIndex) {
                xIndex = cell.getXIndex();
                yIndex = cell.getYIndex();
                ret = cell;
            }
        }
        return ret;
    }

    /**
     ** 得到vector右下角cell
     ** @param cells
     **/
    private JetRptTableCell getEndCell(Vector cells) {
        // Returns null for an empty Vector.
        int xIndex = -1, yIndex = -1;
        JetRptTableCell ret = null;
        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (xIndex < 0 || cell.getXIndex()>xIndex || yIndex<0 || cell.getYIndex()>yIndex) {
                xIndex = cell.getXIndex();
                yIndex = cell.getYIndex();
                ret = cell;
            }
        }
        return ret;
    }

    /**
     ** <pre>
     ** 同insertRowObject,区别在于该row是一个InlinePanel,插入InlinePanel后，同时插入对应table column
     ** </pre>
     ** @param table
     ** @param parent
     ** @param rowIndex
     ** @param rowInfo
     ** @param before
     ** @param rowHeight
     ** @return
     **/
    @Override
    public JetRptTableRowObject insertInlinePanel (JetRptNewTable table, JetContainable parent, int rowIndex, int rowInfo, boolean before, int rowHeight) {
        JetRptTableRowObject panel = insertRowObject(table, parent, rowIndex, rowInfo, before, rowHeight);
        panel.setInline(true);

        // Returns null when no row is at rowIndex; the panel inserted above remains in the table.
        JetRptTableRowObject refRow = table.getTableRowObj(rowIndex);
        if (refRow==null)
            return null;

        int colIndex = 0;
        boolean colBefore = true;
        if (refRow != null) {
            Vector cells = getTableCells(refRow);
            // The new column goes before the leftmost column used by the reference row.
            colIndex = getStartXIndex(cells);
        }

        JetRptTableColumn col = insertTableGroupColumn(table, colIndex, colBefore, table.getDefaultColumnWidth());

        //与插入的table column同步
        int newColIndex = table.getColumnIndex(col);
        // Runs after the column insert, so the range ends at the new last column.
        refreshInlinePanelXIndex (table, newColIndex, table.getColumNum() - 1, 1);
        panel.setRefXIndex(newColIndex);

        Tabular tabular = table.getTabular();
        if (tabular != null) {
            insertTabularGridColumn(tabular, colIndex, colBefore);

            // Cells are processed only after the tabular grid has its matching column.
            processTableCell(table, null);
        }

        Vector cells = getTableCells(panel);
        // Merging happens after cell processing, so it works on the updated cell set.
        merge(cells);

        Vector addedCells = getTableCells(col);
        mergeGHGFCells(table, addedCells);

        // Width is recomputed last, once the column and merges exist.
        setTableWidth(table,true);

        return panel;
    }

    /**
     ** <pre>
     ** 同insertRowObjectRefCol,区别在于该row是一个InlinePanel,插入InlinePanel后，同时插入对应table column
     ** </pre>
     ** @param table
     ** @param parent
     ** @param columnIndex
     ** @param rowInfo
     ** @param before
     ** @param rowHeight
     ** @return
     **/
    @Override
    public JetRptTableRowObject insertInlinePanelRefCol (JetRptNewTable table, JetContainable parent, int columnIndex, int rowInfo, boolean before, int rowHeight) {
        JetRptTableRowObject panel = insertRowObjectRefCol(table, parent, columnIndex, rowInfo, before, rowHeight);
        panel.setInline(true);

        // Unlike insertInlinePanel, the column goes at columnIndex and on the side given by
        // before.
        JetRptTableColumn col = insertTableGroupColumn(table, columnIndex, before, table.getDefaultColumnWidth());

        //与插入的table column同步
        int newColIndex = table.getColumnIndex(col);
        refreshInlinePanelXIndex (table, newColIndex, table.getColumNum() - 1, 1);
        panel.setRefXIndex(newColIndex);

        Tabular tabular = table.getTabular();
        if (tabular != null) {
            insertTabularGridColumn(tabular, columnIndex, before);

            processTableCell(table, null);
        }

        Vector cells = getTableCells(panel);
        merge(cells);

        Vector addedCells = getTableCells(col);
        mergeGHGFCells(table, addedCells);

        setTableWidth(table,true);

        return panel;

    }

    /**
     ** 插入显示InlinePanel对应的table column
     ** @param table
     ** @param panel
     ** @param colIndex
     ** @return
     **/
    private JetRptTableColumn insertRefInlineColumn(JetRptNewTable table, JetRptTableRowObject panel, int colIndex) {
        boolean colBefore = true;
        // Always inserts before colIndex. Table width is not recomputed here, unlike the public
        // insert methods.
        JetRptTableColumn col = insertTableGroupColumn(table, colIndex, colBefore, table.getDefaultColumnWidth());

        //与插入的table column同步
        int newColIndex = table.getColumnIndex(col);
        refreshInlinePanelXIndex (table, newColIndex, table.getColumNum() - 1, 1);

        panel.setInline(true);

        panel.setRefXIndex(newColIndex);

        Tabular tabular = table.getTabular();
        if (tabular != null) {
            insertTabularGridColumn(tabular, colIndex, colBefore);

            processTableCell(table, null);
        }

        Vector cells = getTableCells(panel);
        merge(cells);

        Vector addedCells = getTableCells(col);
        mergeGHGFCells(table, addedCells);

        return col;
    }

    /**
     ** 得到JetContainable包含的TabaleGroup
     ** @param parent
     **/
    private JetRptTableGroup getChildTableGroup(JetContainable parent) {
        Vector children = parent.getChildren();
        // Returns the first table group child. It returns null when there is none or children is
        // null.
        for (int i=0;children!=null && i<children.size();i++) {
            Object o = children.elementAt(i);
            if (o instanceof JetRptTableGroup)
                return (JetRptTableGroup)o;
        }

        return null;
    }

    /**
     ** <pre>
     ** 根据parent得到table中对应row位置RowObject
     ** 如果parent为JetRptNewTable,查找对应Header
     **	得到children中最后一个RowObject,该Object为parent中rowobject位置的下一位
     ** </pre>
     ** @param parent
     **/
    private JetRptTableRowObject getEndRow (JetRptNewTable table, JetContainable parent) {
        Vector cRowObjs = new Vector();
        JetRptTableGroup cGroup = getChildTableGroup(parent);
        // Uses the last row of the child group. When there is no child group, it uses the last
        // detail row of parent.
        if (cGroup != null)
            cRowObjs = getRowObjs(cGroup);
        else
            cRowObjs.addAll(getDetails((JetRptObject)parent));

        if (cRowObjs.size()>0) {
            JetRptTableRowObject tRow = (JetRptTableRowObject)cRowObjs.elementAt(cRowObjs.size()-1);
            return tRow;
        }

        Vector rowObjs = new Vector();
        if (rowObjs.size()>0) {
            if (parent instanceof JetRptNewTable)
                rowObjs = getRowObjs(parent, JetRptTableHeader.class, false);
            else
                rowObjs = getRowObjs(parent, JetRptTableGroupHeader.class, false);

            JetRptTableRowObject tRow = (JetRptTableRowObject)rowObjs.elementAt(rowObjs.size());
            if (tRow != null)
                return tRow;
            else
                return (JetRptTableRowObject)rowObjs.elementAt(rowObjs.size()-1);
        }

        // null when neither source has a row.
        return null;
    }

    /**
     ** 返回parent中xxx类型的RowObjs
     ** @param parent
     ** @param c
     ** @param includChildrn
     **/
    private Vector getRowObjs (JetContainable parent, Class c, boolean includChildrn) {
        Vector rows = getRowObjs((JetRptObject)parent);
        Vector ret = new Vector();
        for (int i=0;i<rows.size();i++) {
            JetRptObject o = (JetRptObject)rows.elementAt(i);
            if (c.isInstance(o)) {
                // With includChildrn false, only rows whose direct parent is parent are kept; rows
                // of nested groups are left out.
                if (!includChildrn) {
                    JetContainable p = o.getParent();
                    if (p.equals(parent))
                        ret.add(o);
                } else
                    ret.add(o);
            }
        }

        return ret;
    }

    /**
     ** 得到cell集合中起始X位置
     ** @param cells
     **/
    private int getStartXIndex(Vector cells) {
        // -1 for an empty Vector.
        int xindex=-1;

        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            if (xindex<0 || cell.getXIndex() < xindex)
                xindex = cell.getXIndex();
        }

        return xindex;
    }

    /**
     ** 得到cell集合中末尾X位置
     ** @param cells
     **/
    private int getEndXIndex(Vector cells) {
        int xindex=-1;

        for (int i=0;i<cells.size();i++) {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
            // A cell at x 2 spanning 3 columns ends at 4. The result is -1 for an empty Vector.
            int endXIndex= cell.getXIndex()+cell.getColNum()-1;
            if (xindex<0 || endXIndex > xindex)
                xindex = endXIndex;
        }

        return xindex;
    }

    /**
     ** 将布局方式为竖排方式GroupColumn改为横排
     ** @param table
     ** @param gc
     **/
    @Override
    public JetRptTableGroupHeader changeGCToHorizontal(JetRptNewTable table, JetRptTableGroupColumn gc) {
        JetRptTableGroup gp = table.getTableGroup(gc.getBindGroupLevel());
        Vector ghs = gp.getHeaders();
        JetRptTableGroupHeader removeGH = null;
        for (int i=0;i<ghs.size();i++) {
            JetRptTableGroupHeader h = (JetRptTableGroupHeader)ghs.elementAt(i);
            // Only an invisible header whose cells all hold no templates is removed, and only the
            // first one found.
            if (this.isInvisible(h)) {
                Vector cells = table.getTableCells(h);

                int j=0;
                //cell中对应子对象(paragraph/JRObjectTemplate),模版为空
                for (j=0;j<cells.size();j++) {
                    JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
                    if (this.getObjectTemplate(cell).size()>0) {
                        break;
                    }
                }

                if (j==cells.size()) {
                    //header可以删除
                    removeGH = h;
                    break;
                }
            }
        }

        //针对当前GroupColumn生成GH
        JetRptTableGroupHeader gh = generateGHforGC(table, gp, gc, ghs);

        //header可以删除
        if (removeGH != null)
            removeRow(table, removeGH);

        //设置格式
        Vector objs = new Vector();
        objs.add(gh);
        // Style is applied only to the newly generated header.
        this.applyStyle(table, objs, false);

        setTableHeight(table, true);

        return gh;
    }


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
	    Hashtable cellProps = (Hashtable) cell.getProperties().clone();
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
      // the upper bound becomes the child's first column. An index outside [range[0], range[1]] is
      // replaced by the upper bound.
      range[1] = table.getColumNum();
      if(pGroup instanceof JetRptTableGroup){
        Vector<JetRptTableColumn> gcs = table.getTableGroupColumns((JetRptTableGroup)pGroup);
        if(gcs.size() > 0)
          range[0] = table.getColumnIndex(gcs.elementAt(gcs.size() - 1)) + 1;
      }
      if(cGroup != null){
        Vector<JetRptTableColumn> gcs = table.getTableGroupColumns(cGroup);
        if(gcs.size() > 0)
          range[1] = table.getColumnIndex(gcs.elementAt(0));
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


	/**
	 * Moves levelNum nested groups, starting at srcGroup, to just before or after targetGroup,
	 * then rebinds group-column levels, reorders those columns and rebuilds the group chain.
	 * Returns null without changing anything when targetGroup's level lies inside the moved block,
	 * otherwise targetGroup.
	 */
	private JetRptTableGroup moveGroup(JetRptNewTable table, JetRptTableGroup srcGroup, int levelNum, JetRptTableGroup targetGroup, boolean isBefore, boolean isStudio)	{
		int checkSGpLeve = srcGroup.getGroupLevel();
		int checkTGpLevel = targetGroup.getGroupLevel();
		for(int i=0;i< levelNum;i++)	{
			if(checkSGpLeve+i == checkTGpLevel)	return null;
		}
		
		Vector allcols = table.getTableColumns();
		Vector<JetRptTableColumn> cols = new Vector<JetRptTableColumn>();
		Vector<Vector> savedCols = new Vector<Vector>();
		JetRptTableGroup upgroup = srcGroup;
		for(int i=0; i< levelNum; i++)	{
			Vector<JetRptTableColumn> gpcols = table.getTableGroupColumns(upgroup);
			savedCols.add(gpcols);
			cols.addAll(gpcols);
			upgroup = getChildTableGroup(upgroup);
		}
		Vector toCols = table.getTableGroupColumns(targetGroup);
		int srcGpLevel = srcGroup.getGroupLevel();
		int targetGpLevel = targetGroup.getGroupLevel();
		int bColIndex, eColIndex, bLevel, eLevel, nSrcGpLeve;
		boolean moveAfter = true;
		// Moving down: the levels passed over rise by levelNum to fill the gap. For example, src
		// 1, levelNum 2, target 4, after: levels 3..4 become 1..2 and the moved groups take 3..4.
		if(srcGpLevel < targetGpLevel)	{
			if(srcGpLevel + levelNum - 1>= targetGpLevel)
				if (JRLog.isTrace(6)) { JRLog.trace(6,"Invaild move-groups action."); }
			bColIndex = allcols.indexOf(cols.elementAt(0));
			bLevel = srcGpLevel + levelNum;
			if(isBefore)	{
				eLevel = targetGpLevel-1;
				nSrcGpLeve = targetGpLevel - levelNum;
				eColIndex = allcols.indexOf(toCols.elementAt(0)) - 1;
			}else	{
				eLevel = targetGpLevel;
				nSrcGpLeve = targetGpLevel - levelNum + 1;
				eColIndex = allcols.indexOf(toCols.elementAt(toCols.size() - 1));
			}
			refreshGCs(table, bLevel, eLevel, -levelNum);
			
		}else	{
			if(srcGpLevel <= targetGpLevel)
				if (JRLog.isTrace(6)) { JRLog.trace(6,"Invaild move-groups action."); }
			moveAfter = false;
			eColIndex = allcols.indexOf(cols.elementAt(cols.size() - 1));
			eLevel = srcGpLevel - 1;
			if(isBefore)	{
				bLevel = targetGpLevel;
				nSrcGpLeve = targetGpLevel;
				bColIndex = allcols.indexOf(toCols.elementAt(0));
			}else	{
				bLevel = targetGpLevel + 1;
				nSrcGpLeve = targetGpLevel + 1;
				bColIndex = allcols.indexOf(toCols.elementAt(toCols.size() - 1)) + 1;
			}
			refreshGCs(table, bLevel, eLevel, levelNum);
		}
		
		// savedCols was captured per source level before any shift, so each moved group's columns
		// get its new level nSrcGpLeve+i.
		for(int i=0;i<levelNum;i++)	{
			refreshGCs(savedCols.elementAt(i), nSrcGpLeve + i);
		}
		
		IntVector vGcIndexes = new IntVector();
		Vector<JetRptTableColumn> groupColumns = new Vector<JetRptTableColumn>();
		
		// The span covers the moved columns and the group columns passed over. Their slots are
		// recorded here so processGCs can refill the same positions in the new order.
		for(int i = bColIndex; i <= eColIndex; i++)	{
			if(allcols.elementAt(i) instanceof JetRptTableGroupColumn)	{
				vGcIndexes.addElement(i);
				groupColumns.add((JetRptTableColumn)allcols.elementAt(i));
			}
		}
		if(moveAfter)	{
			// Remove-then-append keeps the moved columns in their original relative order at the
			// end of the span.
			for(int i=0;i<cols.size();i++)	{
				JetRptTableColumn col = cols.elementAt(i);
				groupColumns.remove(col);
				groupColumns.add(col);
			}
		}else	{
			// Walking backwards while inserting at 0 keeps the original order at the front of the
			// span.
			for(int i=cols.size() - 1;i>=0;i--)	{
				JetRptTableColumn col = cols.elementAt(i);
				groupColumns.remove(col);
				groupColumns.add(0,col);
			}
		}
		processGCs(table, vGcIndexes, groupColumns);
		
		JetRptObject nparent, nchildGroup;
		if(isBefore)	{
			nparent = getGroupParent(targetGroup);
			nchildGroup = targetGroup;
		}else	{
			nparent = targetGroup;
			nchildGroup = getGroupChild(targetGroup);
		}
		Vector<JetContainable> newParents = new Vector<JetContainable>();
		Vector<Vector> moveContents = new Vector<Vector>();
		JetRptTableGroup tempSrcGroup = srcGroup;
		// Builds a fresh chain of levelNum groups under the insertion point. Each copies its
		// source group's properties and becomes the parent of the next, and the old header/footer
		// contents are moved into it.
		for(int i = 0; i < levelNum; i++)	{
			JetRptTableGroup temp = createTableGroup();
			newParents.add(temp);
			Vector retObjs = getGroupContents(tempSrcGroup);
			moveContents.add(retObjs);
			insertGroupObjectAfter(nparent, temp);
			JetObject.copyProperties(temp, tempSrcGroup);
			nparent = temp;
			tempSrcGroup = getChildTableGroup(tempSrcGroup);
		}
		moveGroupHeaderFooterObjFrom(table, newParents, moveContents);
		nparent = getGroupParent(srcGroup);
		nchildGroup = srcGroup;
		// Finds the group or detail hanging below the last moved group. This stops early if a
		// non-group is reached first.
		for(int i = 0; i < levelNum; i++)	{
			if(nchildGroup instanceof JetRptTableGroup)
				nchildGroup = getGroupChild((JetRptTableGroup)nchildGroup);
			else
				break;
		}
		
		// That child is re-attached where srcGroup sat, so removing srcGroup drops only the moved
		// levels.
		Vector npv = nchildGroup.getParent().getChildren();
		npv.remove(nchildGroup);
		nchildGroup.setParentDirectly(null);
		Vector v = nparent.getChildren();
		v.add(srcGroup.getParent().getChildren().indexOf(srcGroup), nchildGroup);
		nchildGroup.setParentDirectly((JetContainable)nparent);
		basicComponentLogic.remove(srcGroup);
		// The starting group and count cover every level touched by the move. For example, src 1
		// moved after target 4 refreshes 4 groups from level 1.
		if(isStudio)	{
			if(srcGpLevel < targetGpLevel)	{
				if(isBefore)
					processStudioTable(table, table.getTableGroup(srcGpLevel), targetGpLevel - srcGpLevel);
				else
					processStudioTable(table, table.getTableGroup(srcGpLevel), targetGpLevel - srcGpLevel + 1);
			}else	{
				if(isBefore)
					processStudioTable(table, table.getTableGroup(targetGpLevel), srcGpLevel + levelNum - targetGpLevel);
				else
					processStudioTable(table, table.getTableGroup(targetGpLevel + 1), srcGpLevel + levelNum - targetGpLevel - 1);
			}
		}
		return targetGroup;
	}
	private void refreshGCs(Vector gcs, int gpLevel)	{
		for(int i=0;i<gcs.size();i++)	{
			JetRptTableGroupColumn gc = (JetRptTableGroupColumn)gcs.elementAt(i);
			gc.setBindGroupLevel(gpLevel);
		}
	}
	/**
	 * Shifts the bind level of every group column whose level is in [startGpLevel, endGpLevel]. An
	 * end of -1 means up to the last group column's level. An empty list is a no-op.
	 */
	private void refreshGCs(JetRptNewTable table, int startGpLevel, int endGpLevel, int increasement)	{
		Vector gcs = table.getTableGroupColumns();
		if(gcs.size() == 0) return;
		if(endGpLevel == -1)
			endGpLevel = ((JetRptTableGroupColumn)gcs.elementAt(gcs.size() - 1)).getBindGroupLevel();
		for(int i=0;i<gcs.size();i++)	{
			JetRptTableGroupColumn cl = (JetRptTableGroupColumn)gcs.elementAt(i);
			if(cl.getBindGroupLevel() >= startGpLevel && cl.getBindGroupLevel() <= endGpLevel)	{
				cl.setBindGroupLevel(cl.getBindGroupLevel() + increasement);
			}
		}
	}
	/**
	 * Nearest ancestor that is the table or a table group, or null if there is none.
	 */
	private JetRptObject getGroupParent(JetRptTableGroup group)	{
		JetRptObject p = (JetRptObject)group.getParent();
		while(p != null)	{
			if(p instanceof JetRptNewTable || p instanceof JetRptTableGroup)
				return p;
			p = (JetRptObject) p.getParent();
		}
		return null;
	}
	/**
	 * First direct child that is a detail or a group, or null.
	 */
	private JetRptObject getGroupChild(JetRptTableGroup group)	{
		Vector children = group.getChildren();
		for(int i=0;i<children.size();i++)	{
			Object o = children.elementAt(i);
			if(o instanceof JetRptTableDetail || o instanceof JetRptTableGroup)
				return (JetRptObject)o;
		}
		return null;
	}
	private int getGroupChildIndex(JetRptObject parent)	{
		Vector children = parent.getChildren();
		int index = 0;
		if(parent instanceof JetRptNewTable)	{
			index = children.size() - 1;
			for(int i=children.size() - 1; i>=0;i--)	{
				Object o = children.elementAt(i);
				if(o instanceof JetRptTableHeader)
					return index;
				index--;
			}
		}
		else if(parent instanceof JetRptTableGroup)
			for(int i=children.size() - 1; i>=0;i--)	{
				Object o = children.elementAt(i);
				if(o instanceof JetRptTableGroupHeader)
					return index;
				index--;
			}
		return index;
	}
	/**
	 * Swaps two groups: bind levels, column order, properties and header/footer contents.
	 */
	private JetRptTableGroup exchangeGroupObj(JetRptNewTable table, JetRptTableGroup srcGroup, JetRptTableGroup targetGroup)	{
		Vector<JetRptTableColumn> srcGroupColumns = table.getTableGroupColumns(srcGroup);
		Vector<JetRptTableColumn> targetGroupColumns = table.getTableGroupColumns(targetGroup);
  		
		int srcGpLeve = srcGroup.getGroupLevel();
		int targetGpLeve = targetGroup.getGroupLevel();
		
		for(int i=0;i<srcGroupColumns.size();i++)	{
			JetRptTableGroupColumn col = (JetRptTableGroupColumn)srcGroupColumns.elementAt(i);
			col.setBindGroupLevel(targetGpLeve);
		}
		for(int i=0;i<targetGroupColumns.size();i++)	{
			JetRptTableGroupColumn col = (JetRptTableGroupColumn)targetGroupColumns.elementAt(i);
				col.setBindGroupLevel(srcGpLeve);
		}
		Vector allcols = table.getTableColumns();
		int bindex, eindex;
		if(srcGpLeve < targetGpLeve)	{	//srcGroup at first, targetGroup at last.
			bindex = allcols.indexOf(srcGroupColumns.elementAt(0));
			eindex = allcols.indexOf(targetGroupColumns.elementAt(targetGroupColumns.size() - 1));
		}else	{						//targetGroup at first, srcGroup at last.
			bindex = allcols.indexOf(targetGroupColumns.elementAt(0));
			eindex = allcols.indexOf(srcGroupColumns.elementAt(srcGroupColumns.size() - 1));
		}
		IntVector GCLocation = new IntVector();
		Vector<JetRptTableGroupColumn> otherGpClms = new Vector<JetRptTableGroupColumn> ();
		for(int i=bindex;i<=eindex;i++)	{
			JetRptTableColumn cl = (JetRptTableColumn)allcols.elementAt(i);
			if(cl instanceof JetRptTableGroupColumn)	{
				GCLocation.addElement(i);
				if(!srcGroupColumns.contains(cl) && !targetGroupColumns.contains(cl))	{
					otherGpClms.add((JetRptTableGroupColumn)cl);
				}
			}
		}
		Vector<JetRptTableColumn> groupColumns = new Vector<JetRptTableColumn>();
		// The lower-level group's columns come first in the table, so after the swap the other
		// group's columns take the front of the span.
		if(srcGpLeve < targetGpLeve)	{	//srcGroup at first, targetGroup at last.
			groupColumns.addAll(targetGroupColumns);
			groupColumns.addAll(otherGpClms);
			groupColumns.addAll(srcGroupColumns);
		}else	{						//targetGroup at first, srcGroup at last.
			groupColumns.addAll(srcGroupColumns);
			groupColumns.addAll(otherGpClms);
			groupColumns.addAll(targetGroupColumns);
		}
		processGCs(table, GCLocation, groupColumns);
		
		JetRptTableGroup group = null;
		// srcGroup's properties are kept in a duplicate because the next line overwrites them.
		group = (JetRptTableGroup)srcGroup.deepDupWithName();								//save group.	
		JetObject.copyProperties(srcGroup, targetGroup);
		JetObject.copyProperties(targetGroup, group);
		
		// srcGroup's contents are read before the first move changes them.
		Vector retObjs = getGroupContents(srcGroup);
		moveGroupHeaderFooterObjFrom(table, srcGroup, getGroupContents(targetGroup));
		moveGroupHeaderFooterObjFrom(table, targetGroup, retObjs);
		return targetGroup;
	}
	@Override
	public JetRptNewTable moveColumns(JetRptNewTable table, int[] columnIndexes, int step, boolean before)	{
		int r, lastColumnIndex = -1;
		IntVector moveCols = new IntVector();
		r = checkMVGC(table, columnIndexes, step, before);
		// 0 or 2 moves only non-group columns. For 2 the group columns were already moved by
		// moveGroup, and for 0 they stay put. 1 moves every selected column.
		switch(r)	{
		case 0:
		case 2:
			// Consecutive indexes form one run that moves together. Any gap, including a skipped
			// group column, flushes the current run. Indexes are expected in ascending order.
			for(int i=0;i< columnIndexes.length;i++)	{
				if(!(table.getTableColumn(columnIndexes[i]) instanceof JetRptTableGroupColumn))	{
					if(lastColumnIndex == -1)	{
						lastColumnIndex = columnIndexes[i];
						moveCols.addElement(columnIndexes[i]);
					}else	{
						if(lastColumnIndex + 1 == columnIndexes[i])	{
							lastColumnIndex = columnIndexes[i];
							moveCols.addElement(columnIndexes[i]);
						}else	{
							moveContinusColumns(table, moveCols, step, before);
							moveCols.removeAllElements();
							lastColumnIndex = columnIndexes[i];
							moveCols.addElement(columnIndexes[i]);
						}
					}
				}
			}
			moveContinusColumns(table, moveCols, step, before);
			break;
		case 1:
			for(int i=0;i< columnIndexes.length;i++)	{
				if(lastColumnIndex == -1)	{
					lastColumnIndex = columnIndexes[i];
					moveCols.addElement(columnIndexes[i]);
				}else	{
					if(lastColumnIndex + 1 == columnIndexes[i])	{
						lastColumnIndex = columnIndexes[i];
						moveCols.addElement(columnIndexes[i]);
					}else	{
						moveContinusColumns(table, moveCols, step, before);
						moveCols.removeAllElements();
						lastColumnIndex = columnIndexes[i];
						moveCols.addElement(columnIndexes[i]);
					}
				}
			}
			moveContinusColumns(table, moveCols, step, before);
			break;
		default:
			return table;
		}
		return table;
	}
	/**
	 * Destination is measured from the run's edge. For example, run 4..6, step 2, after gives
	 * toIndex 8, and before gives 2.
	 */
	private void moveContinusColumns(JetRptNewTable table, IntVector columnIndexes, int step, boolean before)	{
		if(columnIndexes.size() <= 0) return;
		int toIndex;
		if(before)
			toIndex = columnIndexes.elementAt(0) - step;
		else
			toIndex = columnIndexes.elementAt(columnIndexes.size() - 1) + step;
		moveColumns(table, columnIndexes, toIndex);
	}
	// Returns 1 when all given columns may be moved, 0 or 2 when only the non-group columns are to be moved.
	private int checkMVGC(JetRptNewTable table, int[] indexes, int step, boolean before)	{
		int[] beIndex = checkGC(table, indexes);
		// null means the selection splits a group's columns.
		if(beIndex == null)	return 0;	
		if(beIndex[0] == -1 && beIndex[1] == -1)	return 1;	//No TableGroupColumns in indexes.
		int toIndex;
		if(before)
			toIndex = indexes[0] - step;
		else
			toIndex = indexes[indexes.length - 1] + step;
		
		Vector allGCs = table.getTableGroupColumns();
		
		// allGCs is non-empty here because a selected group column was found.
		int firstGCIndex = table.getColumnIndex((JetRptTableGroupColumn)allGCs.elementAt(0));
		int lastGCIndex = table.getColumnIndex((JetRptTableGroupColumn)allGCs.elementAt(allGCs.size() - 1));
		
		boolean sameLevel = true;
		int movingFGpLevel = ((JetRptTableGroupColumn)table.getTableColumn(beIndex[0])).getBindGroupLevel();
		int movingLGpLevel = -1;
		if(indexes.length > 1)	{
			movingLGpLevel = ((JetRptTableGroupColumn)table.getTableColumn(beIndex[1])).getBindGroupLevel();
			sameLevel = movingFGpLevel == movingLGpLevel;
		}

		IntVector allGCIndexes = new IntVector();
		for(int i=0;i<allGCs.size();i++)	{
			allGCIndexes.addElement(table.getColumnIndex((JetRptTableGroupColumn)allGCs.elementAt(i)));
		}
		int beforeIndex = -1, afterIndex = -1, k;
		if(before)
			k = toIndex - 1;
		else
			k = toIndex;
		// Nearest group column at or before the destination, and then the nearest one after it.
		// The moving block's own edge is ignored.
		for(int i=k;i>=firstGCIndex;i--)	{
			if(allGCIndexes.contains(i))	{
				beforeIndex = i;
				break;
			}
		}
		if(!before && beforeIndex == beIndex[1])	beforeIndex = -1;
		if(before)
			k = toIndex;
		else
			k = toIndex + 1;
		for(int i=k;i<=lastGCIndex;i++)	{
			if(allGCIndexes.contains(i))	{
				afterIndex = i;
				break;
			}
		}
		if(before && afterIndex == beIndex[0])	afterIndex = -1;
		if(beforeIndex != afterIndex)	{
			// No group column lies beyond the destination on the moving side, so the columns can
			// move freely.
			if((before && afterIndex == -1) || (!before && beforeIndex == -1))
				return 1;
			JetRptTableGroup rst;
			if(before)	{
				JetRptTableGroupColumn tgc = (JetRptTableGroupColumn)table.getTableColumn(afterIndex);
				if(sameLevel)
					sameLevel = (movingFGpLevel == tgc.getBindGroupLevel());
				// The destination is inside the same group's columns, so this is a plain column
				// move.
				if(sameLevel)	return 1;
				JetRptTableGroup refGp = table.getTableGroup(tgc.getBindGroupLevel());
				JetRptTableGroupColumn fgc = (JetRptTableGroupColumn)table.getTableColumn(beIndex[0]);
				int fgpLevel = fgc.getBindGroupLevel();
				JetRptTableGroup gp = table.getTableGroup(fgpLevel);
				JetRptTableGroupColumn tfgc = (JetRptTableGroupColumn)table.getTableColumn(beIndex[1]);
				// Number of group levels selected. For example, bind levels 2 and 3 give 2.
				int levelNum = tfgc.getBindGroupLevel() - fgpLevel + 1;
				rst = moveGroup(table, gp, levelNum, refGp, true, false);
			}else	{
				JetRptTableGroupColumn tgc = (JetRptTableGroupColumn)table.getTableColumn(beforeIndex);
				if(sameLevel)
					sameLevel = (movingFGpLevel == tgc.getBindGroupLevel());
				if(sameLevel)	return 1;
				JetRptTableGroup refGp = table.getTableGroup(tgc.getBindGroupLevel());
				JetRptTableGroupColumn fgc = (JetRptTableGroupColumn)table.getTableColumn(beIndex[0]);
				int fgpLevel = fgc.getBindGroupLevel();
				JetRptTableGroup gp = table.getTableGroup(fgpLevel);
				JetRptTableGroupColumn tfgc = (JetRptTableGroupColumn)table.getTableColumn(beIndex[1]);
				int levelNum = tfgc.getBindGroupLevel() - fgpLevel + 1;
				rst = moveGroup(table, gp, levelNum, refGp, false, false);
			}
				
			if(rst == null)
				return 0;
			else
				return 2;
		}else	{
			if(beforeIndex == -1 && afterIndex == -1)
				return 1;
			else
				return 0;
		}
	}
	/**
	 * Returns the first and last selected group-column indexes in selection order, or {-1,-1} if
	 * none are selected. When those two bind different levels, each end group with more than one
	 * column must be fully selected, otherwise null is returned.
	 */
	private int[] checkGC(JetRptNewTable table, int[] index)	{
		int[] b_eGCIndex = new int[2];
		int i;
		b_eGCIndex[0] = -1;
		b_eGCIndex[1] = -1;
		for(i=0; i<index.length; i++)	{
			if(table.getTableColumn(index[i]) instanceof JetRptTableGroupColumn)	{
				if(b_eGCIndex[0] == -1) b_eGCIndex[0] = index[i];
				b_eGCIndex[1] = index[i];
			}
		}
		if(b_eGCIndex[0] == -1 && b_eGCIndex[1] == -1)	return b_eGCIndex;
		JetRptTableGroupColumn bgc = (JetRptTableGroupColumn)table.getTableColumn(b_eGCIndex[0]);
		JetRptTableGroupColumn egc = (JetRptTableGroupColumn)table.getTableColumn(b_eGCIndex[1]);
		if(bgc.getBindGroupLevel() != egc.getBindGroupLevel())	{
			Vector bgcs = table.getTableGroupColumns(table.getTableGroup(bgc.getBindGroupLevel()));
			if(bgcs.size() > 1)	{
				for(i=0; i<bgcs.size(); i++)	{
					int tindex = table.getColumnIndex((JetRptTableGroupColumn)bgcs.elementAt(i));
					if(!checkContain(index, tindex))	{
						return null;
					}
				}
			}
			Vector egcs = table.getTableGroupColumns(table.getTableGroup(egc.getBindGroupLevel()));
			if(egcs.size() > 1)	{
				for(i=0; i<egcs.size(); i++)	{
					int tindex = table.getColumnIndex((JetRptTableGroupColumn)egcs.elementAt(i));
					if(!checkContain(index, tindex))	{
						return null;
					}
				}
			}
		}
		return b_eGCIndex;
	}
	private boolean checkContain(int[] indexes, int index)	{
		for(int i=0;i<indexes.length;i++)	{
			if(indexes[i] == index)	return true;
		}
		return false;
	}
	private void moveColumns(JetRptNewTable table, IntVector colIndexes, int toIndex)	{
		int[] indexes = new int[colIndexes.size()];
		for (int i = 0; i < colIndexes.size(); i++) {
			indexes[i] = colIndexes.elementAt(i);
		}
		moveColumns(table, indexes, toIndex);
	}

    /**
     * 将选中的列移动到目标索引处
     * @param table 表对象
     * @param colIndexes 想要移动的列indexes
     * @param index 目标列索引
     */
    private void moveColumns(JetRptNewTable table, int[] colIndexes, int index)
    {
        if (colIndexes.length == 0)
            return;
        
        // "forward" means toward lower indexes and is passed as preProcessCells' "before".
        // colIndexes is read as ascending, its first and last giving the block's bounds. A target
        // inside those bounds, inclusive, moves nothing.
        boolean forward = true;
        if (index > colIndexes[colIndexes.length - 1])
        {
            forward = false;
        }
        else if (index < colIndexes[0])
        {
            forward = true;
        }
        else
            return;
        
        Vector indexGroup = collectColumns(table, colIndexes);
        JetContainable parent = table.getTableGrid().getTableColGroup();
        if (forward)
        {
            int toStartIndex = index;
            for (int i = 0; i < indexGroup.size(); i++)
            {
                IntVector indexes = (IntVector)indexGroup.elementAt(i);
                if (indexes.size() == 0)
                    return;
                
                // Distance toward the start: moving columns 5–6 to 2 gives step 3, so column 5
                // lands on 2 and column 6 on 3.
                int step = indexes.elementAt(0) - toStartIndex;
                 
                // Merged cells crossing the block edges or the landing point are split before the
                // grid and the column objects move.
                preProcessCells(table, indexes, step, forward, false);
                
                moveTabulaGroup(table, indexes.elementAt(0), toStartIndex, forward, indexes, false);

                for (int j = 0; j < indexes.size(); j++)
                {
                    int index0 = indexes.elementAt(j);
                    moveColumnObject(table.getTableColumn(index0), parent, toStartIndex++);
                }
                toStartIndex += indexes.size();             
            }
            
        }
        else
        {
            int toEndIndex = index;
            for (int i = indexGroup.size() - 1; i >= 0 ; i--)
            {
                IntVector indexes = (IntVector)indexGroup.elementAt(i);
                if (indexes.size() == 0)
                    return;
                
                // Distance toward the end, measured from the group's last column: moving 1–2 to 6
                // gives step 4. Columns are placed from last to first, so 2 lands on 6 and 1 on 5.
                int step = toEndIndex - indexes.elementAt(indexes.size() - 1);
                
                preProcessCells(table, indexes, step, forward, false);
                
                moveTabulaGroup(table, indexes.elementAt(0), toEndIndex, forward, indexes, false);
                
                for (int j = indexes.size() - 1; j >= 0; j--)
                {
                    int index0 = indexes.elementAt(j);
                    moveColumnObject(table.getTableColumn(index0), parent, toEndIndex--);
                }
                
                toEndIndex -= indexes.size();                
            }            
        }
        // Cells are reprocessed once, after every group has moved.
        processTableCell(table, null);
    }
    
    /**
     * 处理所选中列Index,包括所有合并列Index, 考虑合并单元格存在的情况
     * @param table 表对象
     * @param colIndexes 想要移动的列(包括隐藏列)indexes
     * @return 包含所有IntVector的Vector, 其元素是能够移动的列组（合并列也算在内）
     *         考虑合并单元格不断拆分，被拆分后所选中列有可能不连续。为保证拆分方便，拆分过程中每次只拆一块
     */
    private Vector<IntVector> collectColumns(JetRptNewTable table, int[] colIndexes)
    {
        IntVector indexes = new IntVector();
        for (int i = 0; i < colIndexes.length; i++)
            indexes.addElement(colIndexes[i]);
        Vector ret = new Vector();
        int counter;
        int index;
        int maxClmIndex = table.getColumNum() - 1;
        // The first pass scans up from the first index to the last column and then down to 0, so
        // it takes every in-range index at once, and gaps do not split groups. Ascending input
        // such as {2,3,5} gives one group [2,3,5] in the same order, while {5,2,3} gives [5,3,2].
        while (indexes.size() > 0)
        {
            IntVector itemIndexes = new IntVector();
            index = indexes.elementAt(0);

            // up
            counter = index;
            while (counter <= maxClmIndex)
            {
                if (indexes.contains(counter))
                {
                    if (!itemIndexes.contains(counter))
                        itemIndexes.addElement(counter);
                    indexes.removeElement(counter);
                }
                counter++;
            }

            // down
            counter = index - 1;
            while (counter >= 0)
            {
                if (indexes.contains(counter))
                {
                    if (!itemIndexes.contains(counter))
                        itemIndexes.addElement(counter);
                    indexes.removeElement(counter);
                }
                counter--;
            }

            ret.add(itemIndexes);
        }
        return ret;
    }

    /**
     * 判断checkIndexes中是否全部包含在srcIndexes里
     * @param srcIndexes srcIndexes
     * @param checkIndexes checkIndexes
     * @return boolean
     */
    private boolean checkInclude(IntVector srcIndexes, IntVector checkIndexes)
    {
        // An empty checkIndexes counts as included.
        for (int i = 0; i < checkIndexes.size(); i++)
            if (!srcIndexes.contains(checkIndexes.elementAt(i)))
                return false;
        return true;
    }

    /**
     * 移动之前为了保证移动合并单元格方便，对其进行分割
     * @param table 表对象 
     * @param indexes 当次拖动中将要移动的rows/columns index（包括被隐藏行）
     * @param step 拖动距离（包括被隐藏行）
     * @param before 是否向前拖动
     * @param isRow true为行拖拽，false为列拖拽
     */
    private void preProcessCells(JetRptNewTable table, IntVector indexes, int step, boolean before, boolean isRow)
    {
        // A zero or negative step crosses nothing, so no cell is split.
        if (step <= 0)
            return;
        IntVector range = new IntVector();
        // 考虑合并单元格可能覆盖indexes的所有清空, 在向前或向后step距离范围内
        // 可能会与首尾单元格有交集,所以需要把首尾单元格加进去
        range.addElement(indexes.elementAt(0));
        // A one-index block adds its index only once.
        if (!range.contains(indexes.elementAt(indexes.size() - 1)))
            range.addElement(indexes.elementAt(indexes.size() - 1));
        for (int i = 0; i < range.size(); i++)
        {
            int index0 = range.elementAt(i);
            Vector cells = null;
            if (isRow)
                cells = table.getRelatedTableCells(table.getTableRowObj(index0));            
            else
                cells = table.getRelatedTableCells(table.getTableColumn(index0));
            
            for (int j = 0; j < cells.size(); j++)
                removeToBreakCell(table, (JetRptTableCell) cells.elementAt(j), indexes, step, before, isRow);
        }

        // 收集insertLocation的时候，需要考虑向前向后移动有可能碰到分割过来的单元格
        // 所以需要再处理一次
        int insertLocation;
        // Landing point for the second pass, clamped to the table: moving {4,5} toward the start
        // by 2 gives 2. At the first or last index no merged cell can straddle the landing point,
        // so the method stops there.
        if (before)
        {
            insertLocation = indexes.elementAt(0) - step;
            if (insertLocation < 0)
                insertLocation = 0;
            if (insertLocation == 0)
                return;
        }
        else
        {
            insertLocation = indexes.elementAt(indexes.size() - 1) + step;
            int tableMaxIndex = 0;
            if (isRow)
                tableMaxIndex = table.getRowNum() - 1;
            else
                tableMaxIndex = table.getColumNum() - 1;
            if (insertLocation > tableMaxIndex)
                insertLocation = tableMaxIndex;            
            if (insertLocation == tableMaxIndex)
                return;
        }
        Vector cells = null;
        if (isRow)
            cells = table.getRelatedTableCells(table.getTableRowObj(insertLocation));        
        else
            cells = table.getRelatedTableCells(table.getTableColumn(insertLocation));
        // Cells touching the landing row or column are split where the moved block will be
        // inserted.
        for (int j = 0; j < cells.size(); j++)
            insertToBreakCell(table, (JetRptTableCell) cells.elementAt(j), indexes, step, before, isRow);
    }
  
    /**
     * 移动之前为了保证移动合并单元格方便，在其跨越过程中分割
     * @param table 表对象
     * @param cell 被分割单元格
     * @param indexes 想要移动的rows/columns index（包括被隐藏行）
     * @param step 拖动距离(有可能包括被隐藏rows/columns)
     * @param before 是否向前移动
     * @param isRow true为需要处理行，false为需要处理列
     */
    private void removeToBreakCell(JetRptNewTable table, JetRptTableCell cell, IntVector indexes, int step,
            boolean before, boolean isRow)
    {
        if (isRow)
        {
            if (cell.getRowNum() <= 1)
                return;
        }
        else
        {
            if (cell.getColNum() <= 1)
                return;
        }
        
        int cellStartIndex, cellEndIndex;
        if (isRow)
        {
            cellStartIndex = cell.getYIndex();
            cellEndIndex = cellStartIndex + cell.getRowNum() - 1;
        }
        else
        {
            cellStartIndex = cell.getXIndex();
            cellEndIndex = cellStartIndex + cell.getColNum() - 1;
        }
        
        // rideIndexes lists every index the cell spans, and chgIndexes is the block shifted by the
        // signed step, which is negative when moving toward the start.
        IntVector rideIndexes = new IntVector();
        IntVector chgIndexes = new IntVector();
        if (before)
            step = - step;
        int i;
        for (i = cellStartIndex; i <= cellEndIndex; i++)
            rideIndexes.addElement(i);
        for (i = 0; i < indexes.size(); i++)
            chgIndexes.addElement(indexes.elementAt(i) + step);

        // A cell lying wholly inside the block moves with it unchanged.
        if (checkInclude(indexes, rideIndexes))  
        {
            // 合并单元格跟随整组移动
        }
        else // indexes 与 rideIndexes有交集
        {
            int moveStartIndex = indexes.elementAt(0);
            int moveEndIndex = indexes.elementAt(indexes.size() - 1);
            // If the cell only partly overlaps the block, it is cut at the block edge lying inside
            // it: one past the block end if the cell starts earlier, otherwise at the block start.
            if (checkInclude(rideIndexes, indexes))
            {
                // The block sits inside the cell. If the shifted block still fits inside the span,
                // the move stays within the cell and nothing is split. Otherwise the cell is cut
                // at the block's first index and one past its last, so a cell over 2–6 with {3,4}
                // moved back 3 becomes 2, 3–4 and 5–6.
                if (checkInclude(rideIndexes, chgIndexes))
                {
                    // 合并单元格被整组移动，仍能包括要移动组
                    return;
                }
                else
                {
                    // 合并单元格被整组移动, 将合并单元格分为三块               
                    // 首先被第一个分割点分裂两半
                    JetRptTableCell ncell = splitCellToTwo(table, cell, moveStartIndex, isRow);
                    // 后半部继续被第二个分割点分裂两半
                    splitCellToTwo(table, ncell, moveEndIndex + 1, isRow);
                }
            }
            else
            {
                // 部分跟随移动
                if (cellStartIndex < moveStartIndex)
                {
                    // 被后面分割点分裂开
                    splitCellToTwo(table, cell, moveEndIndex + 1, isRow);
                }
                else
                {
                    // 被前面分割点分裂开
                    splitCellToTwo(table, cell, moveStartIndex, isRow);
                }
            }
        }
    }

    /**
     * 移动之前为了保证移动合并单元格方便，在其跨越过程中分割
     * @param table 表对象
     * @param cell 被分割单元格
     * @param indexes 想要移动的rows/columns index（包括被隐藏行）
     * @param step 拖动距离(有可能包括被隐藏rows/columns)
     * @param before 是否向前移动
     * @param isRow true为需要处理行，false为需要处理列
     */

    private void insertToBreakCell(JetRptNewTable table, JetRptTableCell cell, IntVector indexes, int step,
            boolean before, boolean isRow)
    {
        if (isRow)
        {
            if (cell.getRowNum() <= 1)
                return;
        }
        else
        {
            if (cell.getColNum() <= 1)
                return;
        }
        
        int cellStartIndex, cellEndIndex;
        if (isRow)
        {
            cellStartIndex = cell.getYIndex();
            cellEndIndex = cellStartIndex + cell.getRowNum() - 1;
        }
        else
        {
            cellStartIndex = cell.getXIndex();
            cellEndIndex = cellStartIndex + cell.getColNum() - 1;
        }
        
        IntVector rideIndexes = new IntVector();
        IntVector chgIndexes = new IntVector();
        if (before)
            step = - step;
        int i;
        for (i = cellStartIndex; i <= cellEndIndex; i++)
            rideIndexes.addElement(i);
        for (i = 0; i < indexes.size(); i++)
            chgIndexes.addElement(indexes.elementAt(i) + step);

        if (checkInclude(indexes, rideIndexes))  
        {
            // 合并单元格跟随整组移动
        }
        else // indexes 与 rideIndexes有交集
        {
            int moveStartIndex = indexes.elementAt(0);
            int moveEndIndex = indexes.elementAt(indexes.size() - 1);
            
            // Landing edge: the block's first index plus the negative step when moving toward the
            // start, otherwise its last index plus the step. A cell partly overlapping is cut
            // there, or just after it when moving toward the end.
            int insertLocation;
            if (before)
                insertLocation = moveStartIndex + step;
            else
                insertLocation = moveEndIndex + step;
            
            // The three-way split follows the same rule as in removeToBreakCell.
            if (checkInclude(rideIndexes, indexes))
            {
                if (checkInclude(rideIndexes, chgIndexes))
                {
                    // 合并单元格被整组移动，仍能包括要移动组
                    return;
                }
                else
                {
                    // 合并单元格被整组移动, 将合并单元格分为三块               
                    // 首先被第一个分割点分裂两半
                    JetRptTableCell ncell = splitCellToTwo(table, cell, moveStartIndex, isRow);
                    // 后半部继续被第二个分割点分裂两半
                    splitCellToTwo(table, ncell, moveEndIndex + 1, isRow);
                }
            }
            else
            {
                if (before)
                    // 被前面分割点分裂开
                    splitCellToTwo(table, cell, insertLocation, isRow);
                else
                    // 被后面分割点分裂开
                    splitCellToTwo(table, cell, insertLocation + 1, isRow);
            }
        }
    }

 
    /**
     * 将单元格从splitIndex处一分两半
     * 前半部沿用原单元格, 后半部新建一个单元格
     * @param table 表对象
     * @param cell 需要分裂的单元格
     * @param splitIndex 从哪儿分裂
     * @param isRow true为需要处理行，false为需要处理列
     * @return 后半部的单元格; 无需分裂时返回原单元格, 单元格未合并时返回null
     */
    private JetRptTableCell splitCellToTwo(JetRptNewTable table, JetRptTableCell cell, int splitIndex, boolean isRow)
    {
        // Null only for a cell spanning one row or column, which every caller here has already
        // rejected.
        if (isRow)
        {
            if (cell.getRowNum() <= 1)
                return null;
        }
        else
        {
            if (cell.getColNum() <= 1)
                return null;
        }
        // The end index is exclusive here, unlike the inclusive end used by the break-cell
        // methods. For example, a cell at column 2 spanning 5 gives end 7, and splitting at 4
        // leaves columns 2–3 on the old cell and makes a new cell over 4–6.
        int cellStartIndex, cellEndIndex;
        if (isRow)
        {
            cellStartIndex = cell.getYIndex();
            cellEndIndex = cellStartIndex + cell.getRowNum();
        }
        else
        {
            cellStartIndex = cell.getXIndex();
            cellEndIndex = cellStartIndex + cell.getColNum();
        }
        
        // cellEndIndex here is one past the last spanned index, so splitIndex must fall strictly
        // inside the span. At either edge nothing is split and the cell itself is returned, so a
        // caller's second split then acts on the original cell.
        if (splitIndex > cellStartIndex && splitIndex < cellEndIndex)
        {
            Tabular tabular = table.getTabular();
            int oldCellId = cell.getId();
            int newCellId = 0;
            int[] ids = new int[1];            
            if (isRow)
                ids = tabular.split(oldCellId, 2, 1);
            else
                ids = tabular.split(oldCellId, 1, 2);
            // ids[0] becomes the new cell's id, and the original cell keeps oldCellId.
            newCellId = ids[0];
            int newCellStartIndex;
            JetContainable parent;
            // In a row split the new cell starts in another row, so it is added to the row object
            // at splitIndex. A column split keeps it in the original cell's row.
            if (isRow)
            {
                newCellStartIndex = splitIndex;
                parent = table.getTableRowObj(newCellStartIndex);
            }
            else
            {
                newCellStartIndex = splitIndex;
                parent = cell.getParent();
            }
            
                       
            int newCellOrder = getTableCells((JetRptTableRowObject) parent).indexOf(cell) + 1;
            // 设置旧单元格的跨度
            if (isRow)
                cell.setRowNum(splitIndex - cellStartIndex);
            else
                cell.setColNum(splitIndex - cellStartIndex);
            
            // The new cell takes the rest of the old span, end minus split point: 7 − 4 = 3 in the
            // example above.
            int newCellGridNum = cellEndIndex - splitIndex;
            
            JetRptTableCell ncell;
            if (isRow)
                ncell = new JetRptTableCell(cell.getXIndex(), newCellStartIndex, cell.getColNum(), newCellGridNum);
            else
                ncell = new JetRptTableCell(newCellStartIndex, cell.getYIndex(), newCellGridNum, cell.getRowNum());
            ncell.setEditable();
            ncell.setId(newCellId);
            
            basicComponentLogic.add(parent, ncell, newCellOrder);
            
            // Both tabular cells are resynced after the spans change, so their grid cells match
            // the new footprints.
            refreshTabularCell(table, cell);
            refreshTabularCell(table, ncell);
            
            setCellWidth(table, cell, false);
            setCellHeight(table, cell, false);
            
            setCellWidth(table, ncell, false);
            setCellHeight(table, ncell, false);
            setCellBorderStyle(ncell);
            
            // 应用表格样式
            ObjectLogicFactory.getViewLogic().applyStyle(ncell, table.styleList.get(), true);

            return ncell;
        }
        
        return cell;
    }

  

    /**
     * 将表格单元格的内容与gridcell同步（gridcell已经新的属性）
     * @param table 表对象
     * @param cell 单元格
     */
    private void refreshTabularCell(JetRptNewTable table, JetRptTableCell cell)
    {
        Tabular tabular = table.getTabular();
        TabularCell tcell = tabular.getTabularCell(cell.getId());
        GridCell[] gcells = tcell.getGridCellArray();
        
        // The tabular cell's grid cells are replaced wholesale by those the table now reports for
        // the cell, so they follow its current span.
        for (int i = 0; i < gcells.length; i++)
            tcell.removeGridCell(gcells[i]);        
        
        Vector nGcells = table.getGridCells(cell);
        
        for (int k = 0; k < nGcells.size(); k++)
            tcell.addGridCell((GridCell) nGcells.elementAt(k));
        
    }
    
    /**
     * 合并每行单元格时, 需要微调Y索引
     * @param table 表对象
     * @param row 某行
     * @param xIndex 合并后X索引
     * @param startYIndex Y索引起始点
     * @param endYIndex Y索引终点
     */
    private void refreshInlineRowCells(JetRptNewTable table, JetRptTableRowObject row, int xIndex, int startYIndex, int endYIndex)
    {
        Vector cells = getTableCells(row);
        JetRptTableCell cell;
        int cSYIndex, cEYIndex;
        // An empty range, end below start, removes every cell of the row.
        if (endYIndex < startYIndex)
        {
            for (int i = 0; i < cells.size(); i++)
                basicComponentLogic.remove((JetObject) cells.elementAt(i));

        }
        else
        {

            for (int i = 0; i < cells.size(); i++)
            {
                cell = (JetRptTableCell) cells.elementAt(i);
                cell.setXIndex(xIndex);
                
                // 微调Y索引
                cSYIndex = cell.getYIndex();
                cEYIndex = cell.getYIndex() + cell.getRowNum() - 1;
                // Cells overlapping startYIndex..endYIndex inclusive are kept and resized, and the
                // rest are removed.
                if (cEYIndex >= startYIndex && cSYIndex <= endYIndex)
                {
                    setCellWidth(table, cell, false);
                    setCellHeight(table, cell, false);
                }
                else
                {
                    basicComponentLogic.remove(cell);
                }    
            }
            
            // The cell list is fetched again because the loop above may have removed cells.
            cells = getTableCells(row);
            cell = getStartCell(cells);
            int eYIndex = cell.getYIndex() + cell.getRowNum() - 1;
            cell.setYIndex(startYIndex);
            // The start cell keeps its bottom edge but begins at startYIndex: a cell at 3 spanning
            // 4 with start 5 becomes 5 spanning 2. A zero span removes it.
            cell.setRowNum(eYIndex - cell.getYIndex() + 1);
            if(cell.getRowNum()==0)
                basicComponentLogic.remove(cell);
            else
            {
                setCellWidth(table, cell, false);
                setCellHeight(table, cell, false);
            }
            cells = getTableCells(row);
            cell = getEndCell(cells);
            // The end cell is cut to finish at endYIndex, and a zero span removes it.
            cell.setRowNum(endYIndex - cell.getYIndex() + 1);
            if(cell.getRowNum()==0)
                basicComponentLogic.remove(cell);
            else
            {
                setCellWidth(table, cell, false);
                setCellHeight(table, cell, false);
            }
        }
    }

    /**
     * 合并每列单元格时, 需要微调X索引
     * @param table 表对象
     * @param row 某行
     * @param yIndex 合并后Y索引
     * @param startXIndex X索引起始点
     * @param endXIndex X索引终点
     */
    private void refreshRowCells(JetRptNewTable table, JetRptTableRowObject row, int yIndex, int startXIndex, int endXIndex)
    {
        Vector cells = getTableCells(row);
        JetRptTableCell cell;
        int cSXIndex, cEXIndex;
        // An empty range, end below start, removes every cell of the row.
        if (endXIndex < startXIndex)
        {
            for (int i = 0; i < cells.size(); i++)
                basicComponentLogic.remove((JetObject) cells.elementAt(i));

        }
        else
        {
            for (int i = 0; i < cells.size(); i++)
            {
                cell = (JetRptTableCell) cells.elementAt(i);
                cell.setYIndex(yIndex);
                
                // 微调X索引
                cSXIndex = cell.getXIndex();
                cEXIndex = cell.getXIndex() + cell.getColNum() - 1;
                // Cells overlapping startXIndex..endXIndex inclusive are kept, and the rest are
                // removed.
                if (cEXIndex >= startXIndex && cSXIndex <= endXIndex)
                {
                    setCellWidth(table, cell, false);
                    setCellHeight(table, cell, false);
                }
                else
                {
                    basicComponentLogic.remove(cell);
                }
            }
            cells = getTableCells(row);
            cell = getStartCell(cells);
            int eXIndex = cell.getXIndex() + cell.getColNum() - 1;
            // The start cell keeps its right edge but begins at startXIndex.
            cell.setXIndex(startXIndex);
            cell.setColNum(eXIndex - cell.getXIndex() + 1);
            if(cell.getColNum()==0)
                basicComponentLogic.remove(cell);
            else
            {
                setCellWidth(table, cell, false);
                setCellHeight(table, cell, false);
            }
            cells = getTableCells(row);
            cell = getEndCell(cells);
            // The end cell is cut to finish at endXIndex, and a zero span removes it.
            cell.setColNum(endXIndex - cell.getXIndex() + 1);
            if(cell.getColNum()==0)
                basicComponentLogic.remove(cell);
            else
            {
                setCellWidth(table, cell, false);
                setCellHeight(table, cell, false);
            }
        }
    }    


    private void moveGroupHeaderFooterObjFrom(JetRptNewTable table, JetContainable parent, Vector fromObjs)
    {
        // A null parent does nothing.
        if (parent == null)
            return;
        
        Vector childRows = parent.getChildren();
        
        Vector[] hfs = getGroupHFs(fromObjs);
        Vector headers = hfs[0];
        Vector footers = hfs[1];
        
        // Grid rows are rearranged and merged cells split before the row objects move.
        preMoveTabularRows(table, parent, headers, footers);        
        
        int headerNum = 0;
        int footerNum = childRows.size();
        JetRptObject obj;
       
        // Walks from last to first. Each header goes to position 0, so headers keep their order,
        // and each one pushes the footer slot down by one. Footers all go to that slot, which also
        // keeps their order, after the parent's original children and the moved headers. Details
        // and groups stay where they are.
        for (int i = fromObjs.size() - 1; i >= 0; i--)
        {
            obj = (JetRptObject) fromObjs.elementAt(i);
            if (obj instanceof JetRptTableGroupHeader)
            {
                moveRowObject((JetRptTableRowObject)obj, parent, headerNum, true); 
                footerNum++;
            }
            else if (obj instanceof JetRptTableGroupFooter)
            {
                moveRowObject((JetRptTableRowObject)obj, parent, footerNum, true);
            }
            else if (!(obj instanceof JetRptTableDetail) && !(obj instanceof JetRptTableGroup))
                basicComponentLogic.add(parent, basicComponentLogic.remove(obj));// other container , move the object to the end of the parent
        }
        processTableCell(table, null);
    }

    private void moveGroupHeaderFooterObjFrom(JetRptNewTable table, Vector<JetContainable> parent, Vector<Vector> fromObjs)
    {
        // parent and fromObjs are paired by index, and an empty list or a size mismatch does
        // nothing.
        if (parent.size() == 0 || parent.size() != fromObjs.size())
            return;
        
        Vector<JetRptTableRowObject> headers = new Vector<JetRptTableRowObject>();
        Vector<JetRptTableRowObject> footers = new Vector<JetRptTableRowObject>();
        
        Vector tFromObjs;
        Vector<JetRptTableRowObject>[] hfs;
        for (int i = 0; i < fromObjs.size(); i ++)
        {
            tFromObjs = fromObjs.elementAt(i);
            
            hfs = getGroupHFs(tFromObjs);
            
            headers.addAll(hfs[0]);
            // Headers are gathered in group order, while each group's footers are put in front of
            // those gathered earlier, so footers of later groups come first. Only the first parent
            // serves as the grid target.
            footers.addAll(0, hfs[1]);
        }
        
        preMoveTabularRows(table, parent.elementAt(0), headers, footers);                
        
        JetContainable jParent;
        int headerNum;
        int footerNum;
        Vector childRows;
        JetRptObject obj;
        Vector jFromObjs;
        for (int j = 0; j < parent.size(); j ++)
        {
            jParent = parent.elementAt(j);
            jFromObjs = fromObjs.elementAt(j);
            childRows = jParent.getChildren();
            headerNum = 0;
            footerNum = childRows.size();
            
            for (int i = jFromObjs.size() - 1; i >= 0; i--)
            {
                obj = (JetRptObject) jFromObjs.elementAt(i);
                if (obj instanceof JetRptTableGroupHeader)
                {
                    moveRowObject((JetRptTableRowObject)obj, jParent, headerNum, true); 
                    footerNum++;
                }
                else if (obj instanceof JetRptTableGroupFooter)
                {
                    moveRowObject((JetRptTableRowObject)obj, jParent, footerNum, true);
                }
                else if (!(obj instanceof JetRptTableDetail) && !(obj instanceof JetRptTableGroup))
                    basicComponentLogic.add(jParent, basicComponentLogic.remove(obj));// other container , move the object to the end of the parent
            }
        }
        
        // Cells are reprocessed once, for all groups.
        processTableCell(table, null);
    }
    
    /**
     * 将HeaderFooter行由rowObj分为两组(Headers, Footers)
     * rowObj为行集合
     * @param rowObjs 
     * @return Vector[0]为Vector of Header list
     *         Vector[1]为Vector of Footer list
     */
    private Vector<JetRptTableRowObject>[] getGroupHFs(Vector rowObjs)
    {
        Vector<JetRptTableGroupHeader> headers = new Vector<JetRptTableGroupHeader>();
        Vector<JetRptTableGroupFooter> footers = new Vector<JetRptTableGroupFooter>();
        
        Object o;
        for (int i = 0; i < rowObjs.size(); i++)
        {
            o = rowObjs.elementAt(i);
            if (o instanceof JetRptTableGroupHeader)
                headers.add((JetRptTableGroupHeader) o);
            else if (o instanceof JetRptTableGroupFooter)
                footers.add((JetRptTableGroupFooter) o);
        }
        
        // Index 0 holds headers and index 1 footers, each in input order, and other objects are
        // dropped.
        Vector[] ret = new Vector[2];
        ret[0] = headers;
        ret[1] = footers;
        
        return (Vector<JetRptTableRowObject>[])ret;
    }

    
    /**
     * 往新组前移动时，先对表格行进行预处理
     * @param table 表对象
     * @param parent 欲移动新组对象
     * @param fromHeaders 将要移动的Header
     * @param fromFooters 将要移动的Footer
     */
    private void preMoveTabularRows(JetRptNewTable table, JetContainable parent, Vector fromHeaders, Vector fromFooters)
    {
        TableTemplateInfo info = table.getTemplateInfo();        
        
        // 1. 预处理Header
        int headerToSIndex = getRowIndex(table, info, (JetRptObject) parent) - 1; // 新组前一行
        // headerToSIndex is the row just before the parent. Headers at rows 8–9 into a parent at
        // row 4 give headerToSIndex 3, and since 8 > 3 they move toward the start by 8 − 4 = 4 to
        // row 4. Rows 1–2 into a parent at row 6 move toward the end by 5 − 2 = 3, ending at row
        // 5.
        if (fromHeaders.size() > 0)
        {
            // 1.1 判断是向前还是向后移动
            int headerFromSIndex = info.getRowIndex((JetRptTableRowObject) fromHeaders.elementAt(0));

            boolean before;
            int step;
            int headerToIndex;
            if (headerFromSIndex <= headerToSIndex)
            {
                before = false;
                int headerFromEIndex = info.getRowIndex(
                        (JetRptTableRowObject) fromHeaders.elementAt(fromHeaders.size() - 1));
                step = headerToSIndex - headerFromEIndex;
                headerToIndex = headerToSIndex;
            }
            else
            {
                before = true;
                step = headerFromSIndex - (headerToSIndex + 1);
                headerToIndex = headerToSIndex + 1;
            }

            // 1.2 处理合并单元格跨组情况
            IntVector rowindexes = new IntVector();
            for (int i = 0; i < fromHeaders.size(); i++)
                rowindexes.addElement(table.getRowIndex((JetRptTableRowObject) fromHeaders.elementAt(i)));
            preProcessCells(table, rowindexes, step, before, true);
            
            // 1.3 移动表格行组
            moveTabulaGroup(table, headerFromSIndex, headerToIndex, before, rowindexes, true);   
        }
        
        // 2. 预处理Footer
        int footerToSIndex = headerToSIndex + getRowObjs((JetRptObject) parent, true).size() + 1; // 新组后一行
        // footerToSIndex is one past the parent's rows, counted from headerToSIndex. Footers at or
        // beyond it move toward the start by from − to. Footers before it move toward the end so
        // their last row lands just before it, so rows 2–3 with footerToSIndex 9 move by 5 to row
        // 8.
        if (fromFooters.size() > 0)
        {
            // 2.1 判断是向前还是向后移动
            int footerFromSIndex = info.getRowIndex((JetRptTableRowObject) fromFooters.elementAt(0));

            boolean before;
            int step;
            int footerToIndex;
            if (footerFromSIndex >= footerToSIndex)
            {
                before = true;
                step = footerFromSIndex - footerToSIndex;
                footerToIndex = footerToSIndex;
            }
            else
            {
                before = false;
                int footerFromEIndex = info.getRowIndex(
                        (JetRptTableRowObject) fromFooters.elementAt(fromFooters.size() - 1));
                step = footerToSIndex - 1 - footerFromEIndex;
                footerToIndex = footerToSIndex - 1;
            }

            // 2.2 处理合并单元格跨组情况
            IntVector rowindexes = new IntVector();
            for (int i = 0; i < fromFooters.size(); i++)
                rowindexes.addElement(table.getRowIndex((JetRptTableRowObject) fromFooters.elementAt(i)));
            preProcessCells(table, rowindexes, step, before, true);
            
            // 2.3 移动表格行组
            moveTabulaGroup(table, footerFromSIndex, footerToIndex, before, rowindexes, true);
        }
    }


	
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
        JetRptTableGrid grid = table.getTableGrid();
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
    		processTableCell(table, null);
    	}
        return table;
    }
	
	private Vector getMoveCellGroup(JetRptNewTable table, JetRptTableCell cell){
		Vector ret = new Vector();		
    	int minNum = cell.getColNum();
    	int startIndex = cell.getXIndex();
        int endIndex = startIndex + cell.getColNum() - 1;
        for (int j = startIndex; j <= endIndex; j++){       			            			
        	JetRptTableColumn col = table.getTableColumn(j);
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
        	JetRptTableColumn col = table.getTableColumn(i);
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
		JetRptNewTable table = getTable(row);
		int oldIndex = getRowObjs(table).indexOf(row);
		JetRptTableRowObject newRow = (JetRptTableRowObject)basicComponentLogic.add(parent, basicComponentLogic.remove(row), childIndex, false);
		int newIndex = getRowObjs(table).indexOf(newRow);
		
		Vector srcCells = getTableCells(row);
		JetRptTableRowObject locRow = null;
		locRow = table.getTableRowObj(newIndex + 1);
		if (locRow == null){
			locRow = table.getTableRowObj(newIndex);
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
    		processTableCell(table, null);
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
		JetRptTableColumn col = table.getTableColumn(columnIndex);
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
		JetRptTableColumn col = table.getTableColumn(columnIndex);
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
		JetRptTableGrid grid = table.getTableGrid();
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
    		processTableCell(table, null);	        		
    	}		
		return table;
	}


    /**
     * Returns true only when the row spans of all cells add up to allrows and every starting row
     * index holds the same total column count. Example: two cells at yIndex 0 with colNum 1 and 2,
     * and one at yIndex 1 with colNum 3, each with rowNum 1, give rowNum 3 and column totals of 3
     * and 3, so this is true only for allrows 3. A cell spanning several rows counts toward its
     * top row only.
     */
    private boolean isRectangle(Vector cells, int allrows) {
        IntKeyHashtable rows = new IntKeyHashtable();
        int rowIndex = 0;
        int rowNum = 0;
        for (int i = 0; i < cells.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
            rowIndex = cell.getYIndex();
            rowNum += cell.getRowNum();
            Integer colNum = (Integer) rows.get(rowIndex);
            if (colNum == null) {
                rows.put(rowIndex, new Integer(cell.getColNum()));
            } else {
                int ii = colNum.intValue() + cell.getColNum();
                rows.put(rowIndex, new Integer(ii));
            }
        }

        // The row count is checked first, so an empty vector passes only when allrows is 0.
        if (rowNum != allrows)
            return false;

        IntVector keys = rows.keys();
        int colNum = 0;
        // The first row's total is the reference. With no keys it stays 0 and the loop below does
        // not run.
        if (keys.size() > 0) {
            colNum = ((Integer) rows.get(keys.elementAt(0))).intValue();
        }
        int temp = colNum;
        for (int i = 1; i < keys.size(); i++) {
            colNum = ((Integer) rows.get(keys.elementAt(i))).intValue();
            if (colNum != temp) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isHiddenColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableColumn col = table.getTableGrid().getTableColumn(columnIndex);
        return col.isInvisible();
    }

    @Override
    public void hideColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableColumn col = table.getTableGrid().getTableColumn(columnIndex);
        if (col == null) {
            JRLog.trace(6, "hideColumn...Wrong Coloumn Index" + columnIndex);
            return;
        }
        setInvisibleProperty(col, "true", true);
    }

    @Override
    public void showColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableColumn col = table.getTableGrid().getTableColumn(columnIndex);
        if (col == null) {
            JRLog.trace(6, "showColumn...Wrong Coloumn Index" + columnIndex);
            return;
        }
        setInvisibleProperty(col, "false", true);
    }

    @Override
    public void hideColumns(JetRptNewTable table, int[] columnIndex) {
        // Each index is handled on its own: a bad one is traced with its position and skipped, and
        // the remaining columns still change.
        for (int i = 0; i < columnIndex.length; i++) {
            JetRptTableColumn col = table.getTableColumn(columnIndex[i]);
            if (col == null) {
                JRLog.trace(6, "hideColumns...Wrong Coloumn Index at " + i + ":" + columnIndex[i]);
            } else {
                setInvisibleProperty(col, "true", true);
            }
        }
    }

    @Override
    public void showColumns(JetRptNewTable table, int[] columnIndex) {
        for (int i = 0; i < columnIndex.length; i++) {
            JetRptTableColumn col = table.getTableColumn(columnIndex[i]);
            if (col != null) {
                setInvisibleProperty(col, "false", true);
            } else {
                JRLog.trace(6, "showColumns...Wrong Coloumn Index at " + i + ":" + columnIndex[i]);
            }
        }
    }

    @Override
    public int merge(Vector cells) {
        // An empty vector gives -1, the same value mergeCells returns when nothing is merged.
        if (cells.size() < 1)
            return -1;

        // The table comes from the first cell only, and every cell is merged in that table.
        JetRptTableCell temp = (JetRptTableCell) cells.elementAt(0);
        JetRptNewTable table = getTable(temp);
        JetRptObject parent = (JetRptObject) temp.getParent();

        IntVector colIndex = new IntVector();
        int startXIndex = -1;
        for (int j = cells.size() - 1; j > -1; j--) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
            int sIndex = cell.getXIndex();
            int eIndex = sIndex + cell.getColNum();
            for (int i = sIndex; i < eIndex; i++) {
                if (!colIndex.contains(i)) {
                    if (startXIndex < 0 || startXIndex > i)
                        startXIndex = i;
                    colIndex.addElement(i);
                }
            }
        }
        int id = mergeCells(table, cells);
        return id;
    }

    /**
     * The children of all cells are gathered before the merge so they can be attached to the
     * merged cell retId through processTableCell. They keep cell order. Without a tabular nothing
     * changes and -1 is returned.
     */
    private int mergeCells(JetRptNewTable table, Vector cells) {
        int retId = -1;
        if (cells.size() < 1)
            return -1;

        Tabular tabular = table.getTabular();

        if (tabular != null) {
            IntVector ids = new IntVector();
            Vector contents = new Vector();
            for (int i = 0; i < cells.size(); i++) {
                JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
                ids.addElement(cell.getId());
                contents.addAll(cell.getChildren());
            }
            retId = tabular.merge(ids, false);
            IntKeyHashtable tab = new IntKeyHashtable();
            tab.put(retId, contents);
            processTableCell(table, tab);
        }

        return retId;
    }

    @Override
    public JetRptNewTable unMerge(JetRptTableCell cell) {
        JetRptNewTable table = getTable(cell);
        int[] ids = unMergeCell(table, cell);
        if (ids == null)
            return table;
        Hashtable<String, JetProperty> props = getTableCellStyleProps(cell);
        for (int id : ids) {
            // The original id is skipped because that cell already carries these properties.
            if (id != cell.getId()) {
                JetRptTableCell tcell = table.getTableCell(id);
                setCellProperties(tcell, props);
            }
        }
        return table;
    }

    private int[] unMergeCell(JetRptNewTable table, JetRptTableCell cell) {
        // A cell covering at most one grid cell has nothing to split. Null tells the caller that
        // nothing changed.
        if (cell.getGridCellNum() <= 1)
            return null;
        Tabular tabular = table.getTabular();
        int[] ids = null;
        if (tabular != null) {
            ids = tabular.split(cell.getId(), cell.getRowNum(), cell.getColNum());
            // Unlike mergeCells, this passes no content map, because the split cells get no
            // content here.
            processTableCell(table, null);
        }
        return ids;
    }

    @Override
    public JetRptNewTable drillTo(JetRptTableGroup group, String toName, String blname) {
        if (group != null) {
            JetProperty prop = group.nameToProperty("GroupBy");
            prop.set(toName);
            group.blColumnName.set(blname);
        }
        JetRptSystemField field = getGroupName(group);
        DataSet usedDataset = getUsedDataSet(getDataContainer(group, true));

        String mappingName = toName;
        // With a non-empty blname, the format is looked up by the mapping name resolved from it.
        // Otherwise toName is used directly.
        if (blname != null && !blname.equals("")) // $NON-NLS-1$
            mappingName = usedDataset.getRefMappingName(blname);
        String strFormat = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(usedDataset, mappingName, null);
        // The group name field may be absent, and then only the title changes.
        if (field != null)
            field.format.set(strFormat);

        JetRptNewTable table = getTable(group);

        changeGCTitle(table, group, usedDataset);
        return table;
    }

    /**
     * Rebinds every group column of the group to the new source, then sets the title in the
     * table-header cell over the first group column. For a non-zero resource type, the source is
     * blColName and the title is the node's display name, or empty when no node is found. Returns
     * early when the group has no group columns.
     */
    private void changeGCTitle(JetRptNewTable table, JetRptTableGroup group, DataSet usedDataSet) {
        Vector<JetRptTableColumn> gcs = table.getTableGroupColumns(group);
        if (gcs.size() <= 0)
            return;
        String mappingName = group.groupBy.get();
        String blColName = group.blColumnName.get();
        JetRptTableHeader th = table.getTableHeader();

        String srcName = mappingName;
        String text = mappingName;

        if (usedDataSet.getDataResourceType() != 0) {
            BLNode node = usedDataSet.getRefDataElement(blColName);
            text = node == null ? "" : node.getDisplayName(); //$NON-NLS-1$
            srcName = blColName;
        }

        for (JetRptTableColumn gc : gcs)
            gc.setBindDataName(srcName);

        JetRptTableCell cell = getTableCell(table, table.getRowIndex(th), table.getColumnIndex(gcs
                .elementAt(0)));
        Vector objs = null;
        if (cell != null)
            objs = getObjectTemplate(cell);

        // Only the first text field in the cell is changed, and other objects are left as they
        // are.
        for (int ii = 0; objs != null && ii < objs.size(); ii++) {
            Object o = objs.get(ii);
            if (o instanceof JetRptTextField) {
                ((JetRptTextField) o).text.set(text);
                break;
            }
        }
    }

    @Override
    public JetRptNewTable drilToByValueOnGroup(JetRptTableGroup group, String toName, String blName,
            JetFilterExpression exp) {
        group.groupBy.set(toName);
        group.blColumnName.set(blName);
        JetRptNewTable table = getTable(group);
        JetFilterExpression filterexp = getFilterExp(table);
        if (filterexp != null)
            table.remove(filterexp);

        if (exp != null)
            table.add(exp);

        JetRptSystemField field = getGroupName(group);
        DataSet usedDataset = getUsedDataSet(getDataContainer(group, true));

        String mappingName = toName;
        if (blName != null && !blName.equals(""))
            mappingName = usedDataset.getRefMappingName(blName);

        String strFormat = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(usedDataset, mappingName, null);
        if (field != null)
            field.format.set(strFormat);

        changeGCTitle(table, group, usedDataset);
        return table;
    }

    /**
     * Returns the first filter expression among the children, or null if there is none.
     */
    private JetFilterExpression getFilterExp(JetRptDataContainer dc) {
        Vector objs = dc.getChildren();
        for (int i = 0; i < objs.size(); i++) {
            JetRptObject o = (JetRptObject) objs.elementAt(i);
            if (o instanceof JetFilterExpression)
                return (JetFilterExpression) o;
        }

        return null;
    }

    @Override
    public JetRptTableRowObject getTableRow(JetRptNewTable table, int rowIndex) {
        return table.getTableRowObj(rowIndex);
    }

    @Override
    public JetRptTableCell getTableCell(JetRptNewTable table, int rowIndex, int colIndex) {
        Vector cells = table.getTableCells().elements();
        for (int i = 0; i < cells.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
            int syIndex = cell.getYIndex();
            int eyIndex = syIndex + cell.getRowNum();
            if (rowIndex >= syIndex && rowIndex < eyIndex) {
                int sIndex = cell.getXIndex();
                int eIndex = sIndex + cell.getColNum();
                if (colIndex >= sIndex && colIndex < eIndex)
                    return cell;
            }
        }
        return null;
    }


	/**
	 * Lays out summary fields placed in a header or footer as stacked rows: one row per remaining
	 * plain field, then one row per function. Does nothing unless parent is a header or footer.
	 */
	private void countHHLayoutSumDisplayFlds(TableInfo info, Object parent,
			Vector fields, Vector tableHeaderFlds, Vector gpInfos) {
		HeaderInfo header = null;
		FooterInfo footer = null;
		if (parent instanceof HeaderInfo) {
			header = (HeaderInfo) parent;
		} else if (parent instanceof FooterInfo) {
			footer = (FooterInfo) parent;
		} else
			return;

		Vector reLayoutFields = new Vector();
		// table header fields are left out of the re-layout of summary fields
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo f = (DisplayFieldInfo) fields.elementAt(i);
			// Vector.contains compares with equals.
			if (!tableHeaderFlds.contains(f))
				reLayoutFields.add(f);
		}
		Object[] groupedFields = reGroupFields(info, reLayoutFields);

		Hashtable summaryMap = (Hashtable) groupedFields[0];
		Hashtable labelMap = (Hashtable) groupedFields[1];
		Vector ephonField = (Vector) groupedFields[2];
		Hashtable userSummaryMap = (Hashtable) groupedFields[3];
		// Hashtable.putAll replaces an existing key, so for a function present in both maps only
		// the user-defined summaries are laid out.
		summaryMap.putAll(userSummaryMap);
		Vector cacuFields = new Vector(0);
		// Hashtable.keys gives no defined order, so the row order of the summary functions is not
		// fixed here.
		Enumeration keys = summaryMap.keys();
		int starty = 0;
		int refClmIndex = gpInfos.size();
		while (ephonField.size() > 0 || keys.hasMoreElements()) {
			cacuFields.clear();
			if (ephonField.size() > 0) {
				DisplayFieldInfo dInfo = (DisplayFieldInfo) ephonField.get(0);
				cacuFields.add(dInfo);
				ephonField.remove(0);
			} else {
				String funcstr = (String) keys.nextElement();
				Object o = labelMap.get(funcstr);
				if (o != null)
					cacuFields.add(o);
				cacuFields.addAll((Vector) summaryMap.get(funcstr));
			}
			for (int j = 0; j < cacuFields.size(); j++) {
				DisplayFieldInfo field = (DisplayFieldInfo) cacuFields.get(j);
				field.setY(field.getY() + starty);
			}
			int[] totalWidthHeight;
			if (footer != null)
				totalWidthHeight = calculateTotalWidthHeight(footer,
						cacuFields, false);
			else if (header != null)
				totalWidthHeight = calculateTotalWidthHeight(header,
						cacuFields, false);
			else
				return;
			int startx = 0, fw = 0;
			for (int j = 0; j < cacuFields.size(); j++) {
				// title and field use the same Y
				DisplayFieldInfo field = (DisplayFieldInfo) cacuFields.get(j);
				fw = field.getWidth();

				// Fields in a row are packed left to right from x 0 without gaps.
				field.setX(startx);
				startx += fw;
				// Each row takes the next column after the groups, gpInfos.size() plus the row
				// number, unless a field already has a column.
				if (field.getRefClmIndex() < 0) {
					field.setRefClmIndex(refClmIndex);
				}
			}
			starty += totalWidthHeight[1];
			refClmIndex++;
		}
	}

	/**
	 * some summary field are drop in header or footer, these fields are
	 * positioned in the new area and adjust the following elements
	 * 
	 * @param info
	 *            report object info.
	 * @param parent
	 *            header or footer as parent.(parent is <code>HeaderInfo</code>
	 *            or <code>FooterInfo</code>.
	 * @param fields
	 *            all those fields.
	 * @param detailInfoFlds
	 *            fields in detail
	 * @param tableHeaderFlds
	 *            fields of the table header
	 * @param gpInfos
	 *            group elements
	 * @param sumLabelInDC
	 *            whether summary labels are placed in the detail columns
	 */
	private void countVHLayoutSumDisplayFlds(TableInfo info, Object parent,
			Vector fields, Vector detailInfoFlds, Vector tableHeaderFlds,
			Vector gpInfos, boolean sumLabelInDC) {
		HeaderInfo header = null;
		FooterInfo footer = null;
		DisplayFieldInfo groupField = null;
		int labelClmLocation = gpInfos.size(); // in cross tab table, labels
												// display at DC
		if (!sumLabelInDC)
			labelClmLocation = 0;// if has not group Index0 is sum label

		if (parent instanceof HeaderInfo) {
			header = (HeaderInfo) parent;
			Object p = header.getParent();
			if (p instanceof GroupInfo) {
				groupField = ((GroupInfo) p).getGroupFieldInfo();
				// Vector.indexOf gives -1 if the owning group is not in gpInfos.
				if (!sumLabelInDC)
					labelClmLocation = gpInfos.indexOf(p);
			}
		} else if (parent instanceof FooterInfo) {
			footer = (FooterInfo) parent;
			if (footer.getParent() instanceof GroupInfo) {
				groupField = ((GroupInfo) footer.getParent())
						.getGroupFieldInfo();
				if (!sumLabelInDC)
					labelClmLocation = gpInfos.indexOf(footer.getParent());// label
																			// is
																			// in
																			// the
																			// group
			}
		} else
			return;

		// calculate sum, label of field in the footer
		Object[] groupedFields = reGroupFields(info, fields);

		Hashtable summaryMap = (Hashtable) groupedFields[0];
		Hashtable labelMap = (Hashtable) groupedFields[1];
		Vector ephonField = (Vector) groupedFields[2];
		// Matching against detail columns starts at column 1, or at 0 when there are groups and
		// labels are not kept in the detail columns.
		int startLocatingDetailFieldIndex = 1;
		if (!sumLabelInDC && gpInfos.size() > 0)// has group, detail field in
												// ds start from location 0
			startLocatingDetailFieldIndex = 0;
		Hashtable fldMap = adjustIndex(fields, summaryMap, detailInfoFlds,
				gpInfos.size(), startLocatingDetailFieldIndex);// move field add
																// by user to
																// the correct
																// location
		if (fldMap.size() > 0)
			groupedFields = reGroupFields(info, fields);// adjust index to new
														// location
		summaryMap = (Hashtable) groupedFields[0];
		Hashtable userSummaryMap = (Hashtable) groupedFields[3];
		Vector cacuFields = new Vector(0);
		Vector userFields = new Vector(0);
		int startCacuClmIndex = gpInfos.size();// even has many group, start
												// index is gpInfos.size()
		int footerHeight = 0;
		Vector orderedFuncKeys = (Vector) groupedFields[4];
		Vector labels = new Vector(0);
		// table header fields and special layout fields are laid out apart
		Vector tableHeaderdispInfos = new Vector(0);
		Vector specialLayoutdispInfos = new Vector(0);
		// Walking backwards keeps remove from shifting fields not yet visited, and add(0, ...)
		// keeps their original order.
		for (int i = ephonField.size() - 1; i >= 0; i--) {
			DisplayFieldInfo tinfo = (DisplayFieldInfo) ephonField.get(i);
			if (tableHeaderFlds.contains(tinfo) || tinfo.isTitle()) {
				tableHeaderdispInfos.add(0, tinfo);
				ephonField.remove(tinfo);
				continue;
			}
			if (tinfo.isSpecialLayout()) {
				specialLayoutdispInfos.add(0, tinfo);
				ephonField.remove(tinfo);
				continue;
			}
		}
		// Each pass lays out one row. All table header fields come first as one row, then each
		// remaining plain field on its own row, then all special layout fields as one row, then
		// one function key per row.
		while (specialLayoutdispInfos.size() > 0
				|| tableHeaderdispInfos.size() > 0 || ephonField.size() > 0
				|| orderedFuncKeys.size() > 0) {
			DisplayFieldInfo label = null;
			cacuFields.clear();
			userFields.clear();
			// Reset for every row, since the label handling below may have raised it.
			startCacuClmIndex = gpInfos.size();
			boolean isTableHeader = false;
			if (tableHeaderdispInfos.size() > 0) {
				cacuFields.addAll(tableHeaderdispInfos);
				tableHeaderdispInfos.clear();
				isTableHeader = true;
			} else if (ephonField.size() > 0) {
				DisplayFieldInfo dInfo = (DisplayFieldInfo) ephonField.get(0);
				cacuFields.add(dInfo);

				ephonField.remove(0);
				startCacuClmIndex = labelClmLocation;
			} else if (specialLayoutdispInfos.size() > 0) {
				cacuFields.addAll(specialLayoutdispInfos);
				specialLayoutdispInfos.clear();
			} else {
				String funcstr = (String) orderedFuncKeys.get(0);
				if (summaryMap.containsKey(funcstr)) {
					Object o = labelMap.get(funcstr);
					// A label is placed only once. When a function shares a label that is already
					// placed and labels are shown in columns, its summaries start one column later
					// so they stay aligned after that label.
					if (o != null && !labels.contains(o)) {
						if (gpInfos.size() > 0 && !sumLabelInDC) {
							// With groups and labels outside the detail columns, the label is kept
							// apart from cacuFields and is placed first, at x 0 in
							// labelClmLocation.
							label = (DisplayFieldInfo) o;
						} else
							cacuFields.add(o);
						labels.add(o);
					} else if (labels.contains(o)
							&& (gpInfos.size() <= 0 || sumLabelInDC))// for
																		// label,
																		// auto
																		// increase
																		// index
						startCacuClmIndex = startCacuClmIndex + 1;
					cacuFields.addAll((Vector) summaryMap.get(funcstr));
					Vector userSum = (Vector) userSummaryMap.get(funcstr);
					if (userSum != null)
						userFields.addAll(userSum);
				} else {
					Object o = labelMap.get(funcstr);// o is label but field
														// instance can be used
					if (o != null && !labels.contains(o)) {
						if (gpInfos.size() > 0 && !sumLabelInDC)
							label = (DisplayFieldInfo) o;
						else
							cacuFields.add(o);
						labels.add(o);
					} else if (labels.contains(o)
							&& (gpInfos.size() <= 0 || sumLabelInDC))// when
																		// label
																		// has
																		// been
																		// added
																		// reflect
																		// in
																		// index
						startCacuClmIndex = startCacuClmIndex + 1;
					userFields.addAll((Vector) userSummaryMap.get(funcstr));
				}
				orderedFuncKeys.remove(0);// have used this key
			}
			int j = 0;
			for (; j < cacuFields.size(); j++) {
				// title and field use the same Y
				DisplayFieldInfo field = (DisplayFieldInfo) cacuFields.get(j);
				// footerHeight is the sum of the heights of earlier rows, so each row is pushed
				// below the previous one.
				field.setY(field.getY() + footerHeight);
			}
			if (label != null)
				label.setY(label.getY() + footerHeight);
			for (j = 0; userFields != null && j < userFields.size(); j++) {
				// adjust user fields location
				DisplayFieldInfo field = (DisplayFieldInfo) userFields.get(j);
				field.setY(field.getY() + footerHeight);
			}
			// calculate each column's total height for footer
			Vector vFields = new Vector(cacuFields);
			vFields.addAll(userFields);
			int[] totalWidthHeight;
			if (footer != null)
				totalWidthHeight = calculateTotalWidthHeight(footer, vFields,
						false);
			else if (header != null)
				totalWidthHeight = calculateTotalWidthHeight(header, vFields,
						false);
			else
				return;
			footerHeight += totalWidthHeight[1];
			// locate each filed's x location
			int startx = 0;
			int clmIndex = startCacuClmIndex;
			if (label != null) {
				label.setX(startx);
				label.setRefClmIndex(labelClmLocation);
				startx = label.getX() + label.getWidth();
			}
			for (j = 0; j < cacuFields.size(); j++) {
				DisplayFieldInfo field = (DisplayFieldInfo) cacuFields.get(j);
				// Fields aligned to a detail column keep at least that X, which leaves space under
				// unmatched columns. startx never moves backwards.
				if (fldMap.containsKey(field) && startx < field.getX())
					startx = field.getX(); // leave null position for summary of
											// user defined,but need revise X
											// directly
				int fw = field.getWidth();
				if (!isTableHeader)//table header's location is calculated when create it.
					field.setX(startx);
				startx += fw;
				// Unassigned fields take consecutive columns. A field whose column is already set
				// restarts the count just after it.
				if (field.getRefClmIndex() < 0) {
					field.setRefClmIndex(clmIndex++);
				} else
					clmIndex = field.getRefClmIndex() + 1;
			}

			for (j = 0; userFields != null && j < userFields.size(); j++) {
				// the column index of a user summary field follows its detail
				// column, as it may have changed in reGroupFields
				DisplayFieldInfo field = (DisplayFieldInfo) userFields.get(j);
				field.setRefClmIndex(gpInfos.size()
						+ field.getDetailColumnIndex());

			}
		}
	}

	/**
	 * work out the width of group area
	 * 
	 * @param gpInfos
	 *            group elements array.
	 * @return width of group area.
	 */
	private int caculateGroupNameLayoutX(Vector gpInfos) {
		int x = 0;
		for (int i = 0; i < gpInfos.size(); i++) {
			GroupInfo o = (GroupInfo) gpInfos.elementAt(i);
			x += getGroupNameWidth(o);
		}
		return x;
	}

	private int getGroupNameWidth(GroupInfo gpinfo) {
		if (gpinfo.doseCreateWithGroupName()) {
			return gpinfo.getGroupFieldInfo().getWidth();
		} else
			return 6000;
	}

	/**
	 * find out all fields in a detail.
	 * 
	 * @param detail
	 *            <code>DetailInfo</code>.
	 * @return fields in the detail.
	 */
	private Vector getFieldofDetailInfo(DetailInfo detail) {
		Vector v = new Vector(0);
		if (detail != null) {
			Vector flds = detail.getDisplayInfos();
			for (int i = 0; i < flds.size(); i++) {
				DisplayFieldInfo field = (DisplayFieldInfo) flds.get(i);
				v.add(field);
			}
		}
		return v;
	}

	private int indexOfField(Vector flds, DisplayFieldInfo field, String funcStr) {
		// Only type 10 fields are matched. Without a field name the match is by BL name, otherwise
		// by function and summed field name. The first match wins.
		if (field.getFieldType() != 10)
			return -1;
		String fldName = field.getFieldName();
		if (fldName == null || fldName.trim().length() == 0) {
			for (int i = 0; i < flds.size(); i++) {
				DisplayFieldInfo fld = (DisplayFieldInfo) flds.get(i);
				if (fld.getBLName().equals(field.getBLName())) {
					int index = flds.indexOf(fld);
					return index;
				}
			}

		} else {
			for (int i = 0; i < flds.size(); i++) {
				DisplayFieldInfo fld = (DisplayFieldInfo) flds.get(i);
				if (fld.getAggFunc().equals(funcStr)
						&& fld.getSumOnFieldName().equals(fldName)) {
					int index = flds.indexOf(fld);
					return index;
				}
			}
		}
		return -1;// no matching summary field found
	}

	/**
	 * caculate fields' total height in a display area.
	 * 
	 * @param parent
	 *            parent area .
	 * @param fields
	 *            fields in the area.
	 * @param isHorizontal
	 *            true means horizontal layout area, else vertical area.
	 * @return array in which the first is total width, the second is total
	 *         height.
	 */
	private int[] calculateTotalWidthHeight(Object parent, Vector fields,
			boolean isHorizontal) {
		int totalWidth = 0, totalHeight = 0;
		int length = fields.size();
		// In a vertical area, widths 100 and 200 with heights 30 and 40 give {300, 40}. If the
		// first field's title attaches to parent, its width counts twice, giving {400, 40}.
		for (int i = 0; i < length; i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (isHorizontal) {
				totalWidth = field.getWidth() > totalWidth ? field.getWidth()
						: totalWidth;
				totalHeight += field.getHeight();
				if (field.getTitleAttachingPlace() == parent)
					totalHeight += field.getHeight();
			} else {
				totalWidth += field.getWidth();
				totalHeight = field.getHeight() > totalHeight ? field
						.getHeight() : totalHeight;
				if (field.getTitleAttachingPlace() == parent)
					totalWidth += field.getWidth();
			}
		}
		return new int[] { totalWidth, totalHeight };
	}

	/**
	 * first to process summary fields to add labels to summary fields . Only
	 * processes data sets of resource type 1.
	 * 
	 * @param info
	 *            report object info.
	 * @param fields
	 *            fields in <code>TableInfo</code>.
	 */
	private void preProcessFields(TableInfo info, Vector fields) {
		DataSet dataset = info.getDataSet();
		if (dataset.getDataResourceType() != 1)
			return;
		boolean isSpecialMeaLabel = false;
		DisplayFieldInfo title;
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (field.getFieldType() == 9)
				continue;
			if (field.isSummary()
					&& field.getShowSummaryColumn() == 1
					&& field.getTitle() == null) {
				title = null;
				// The result depends only on info, so it is the same for every field.
				isSpecialMeaLabel = isSpecialLayoutMeaLabel(info);
				if (isSpecialMeaLabel) {
					title = new DisplayFieldInfo(null, null, field
							.getDisplayName(), null);
					title.setFieldType(9);
				}
				if (title != null) {
					addDisplayFieldInfo(field.getParent(), title);// title
																	// added to
																	// the
																	// field's
																	// parent
					title.setProperty("LogicColumn", "2");// this
															// is
															// re-layout
															// label
					field.setTitle(title);
				}
			}

		}
	}

	/**
	 * group fields by function string.
	 * 
	 * @param info
	 *            report object info
	 * @param fields
	 *            fields in the area.
	 * @return array in such an order: Hashtable of summary, Hashtable of label,
	 *         Vector of no sum fields, Hashtable of user defined summary,
	 *         Vector of function keys in order of appearance.
	 * @see #countVHLayoutSumDisplayFlds(TableInfo, Object, Vector, Vector, Vector, Vector, boolean)
	 * @see #countHHLayoutSumDisplayFlds(TableInfo, Object, Vector, Vector, Vector)
	 */
	private Object[] reGroupFields(TableInfo info, Vector fields) {
		// Returns null for null fields. The callers cast the entries of the result directly.
		if (fields == null)
			return null;
		Object[] groupedFields = new Object[5];
		Hashtable summaryMap = new Hashtable(0);
		Hashtable labelMap = new Hashtable(0);
		Vector ephonField = new Vector(0);
		Hashtable userSummaryMap = new Hashtable(0);
		Vector orderedKeys = new Vector();
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			// Type 9 fields, as created by preProcessFields, join no map here, so the second loop
			// adds them to ephonField.
			if (field.getFieldType() == 9)
				continue;
			if (field.isSummary()) {
				String funcstr = field.getAggFunc();
				if(funcstr==null){
					// field infos converted from older versions lack the
					// function and have to be rechecked
					checkSummaryInfo(info.getDataSet(), field);
					funcstr = field.getAggFunc();
				}
				DisplayFieldInfo title;
				// Show column 1 goes to summaryMap and 2 to userSummaryMap. Other values only
				// record the title and the key.
				if (field.getShowSummaryColumn() == 1) {
					if (isSpecialLayoutMeaLabel(info)) {
						// Under special layout a column summary joins no map and skips the label
						// map, so it falls through to ephonField and is laid out with the special
						// layout fields.
						field.setSpecialLayout(true);
						if (field.getTitle() != null)
							field.getTitle().setSpecialLayout(true);
						continue;
					}
					Vector value = (Vector) summaryMap.get(funcstr);
					if (value == null) {
						value = new Vector(0);
						summaryMap.put(funcstr, value);
					}
					value.add(field);
				} else if (field.getShowSummaryColumn() == 2) {
					Vector value = (Vector) userSummaryMap.get(funcstr);
					if (value == null) {
						value = new Vector(0);
						userSummaryMap.put(funcstr, value);
					}
					value.add(field);
				}
				title = field.getTitle();
				// A title counts as a label only if it is among the given fields. If several
				// summaries of one function have titles, the last one wins.
				if (title != null && fields.contains(title)) {
					title.setProperty("LogicColumn", "2");
					labelMap.put(funcstr, title);
				}
				// Keys keep their order of first appearance, which fixes the row order of the
				// vertical layout.
				if (!orderedKeys.contains(funcstr))
					orderedKeys.add(funcstr);
			}
		}
		// fields that are neither label nor summary
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (!labelMap.containsValue(field) && !containSummary(summaryMap, field) 
					&& !containSummary(userSummaryMap, field))
				ephonField.add(field);
		}
		groupedFields[0] = summaryMap;
		groupedFields[1] = labelMap;
		groupedFields[2] = ephonField;
		groupedFields[3] = userSummaryMap;
		groupedFields[4] = orderedKeys;
		return groupedFields;
	}

	private boolean isSpecialLayoutMeaLabel(TableInfo info) {
		return (info.getDataSet().getDataResourceType() == 1 || info
				.getTableEnv() == 1)
				&& info.getCreateTableWay() != 1;

	}
	
	private void checkSummaryInfo(DataSet dataset,DisplayFieldInfo dispInfo){
		String fieldName = dispInfo.getFieldName();
		String blColName = dispInfo.getBLName();
		if(fieldName!=null){
			Object dbSmr =dataset.getResourceByName(fieldName) ;
			if(dbSmr instanceof JetUSummary){
				fieldName = ((JetUSummary)dbSmr).getFieldName();
				dispInfo.setSummaryInfo(true, ((JetUSummary)dbSmr).getFunction(), "");
				dbSmr = dataset.getResourceByName(fieldName) ;
				// Follows summaries defined on other summaries down to the field that is finally
				// summed.
				while(dbSmr instanceof JetUSummary){
					fieldName = ((JetUSummary)dbSmr).getFieldName();
					dbSmr = dataset.getResourceByName(fieldName) ;//next sum on field name
				}
				dispInfo.setSumOnFieldName(fieldName);
			}else{
				// The resource is not a universe summary, so the function is cleared while the
				// summary flag and break field are kept.
				dispInfo.setSummaryInfo(dispInfo.isSummary(), "", dispInfo.getBreakFieldName());
			}
		}else if(blColName!=null){
			BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset, blColName);
			if(node==null){
				dispInfo.setSummaryInfo(dispInfo.isSummary(), "", dispInfo.getBreakFieldName());
			}else if(node.getElementType()==5){
				dispInfo.setSummaryInfo(true, ((MeasureInfo) node).getAggFunction(), null);
				dispInfo.setSumOnFieldName(((MeasureInfo) node).getRefMappingName());
			}
		}
	}

	/**
	 * add display field to a panel area.
	 * 
	 * @param parent
	 *            panel area as parent.
	 * @param info
	 *            field to add.
	 */
	private void addDisplayFieldInfo(Object parent, DisplayFieldInfo info) {
		if (parent == null)
			return;
		// Parents of other types are ignored.
		if (parent instanceof HeaderInfo)
			((HeaderInfo) parent).addDisplayInfo(info);
		else if (parent instanceof FooterInfo)
			((FooterInfo) parent).addDisplayInfo(info);
		else if (parent instanceof DetailInfo)
			((DetailInfo) parent).addDisplayInfo(info);
	}

	private void removeDisplayFieldInfo(Object parent, DisplayFieldInfo info) {
		if (parent == null)
			return;
		if (parent instanceof HeaderInfo)
			((HeaderInfo) parent).removeDisplayInfo(info);
		else if (parent instanceof FooterInfo)
			((FooterInfo) parent).removeDisplayInfo(info);
		else if (parent instanceof DetailInfo)
			((DetailInfo) parent).removeDisplayInfo(info);
	}

	/**
	 * @param fields
	 * @param summaryMap
	 *            key is summary keys, value is a group of fields should in
	 *            sequence
	 * @param detailInfoFlds
	 *            detail infos
	 * @return old location and revised field map
	 */
	private Hashtable adjustIndex(Vector fields, Hashtable summaryMap,
			Vector detailInfoFlds, int startXIndex,
			int startLocatingDetailFieldIndex) {
		// Maps each summary field that found a matching detail column to that detail field. The
		// caller checks whether it is empty and which fields were realigned.
		Hashtable ret = new Hashtable();
		Enumeration keys = summaryMap.keys();
		while (keys.hasMoreElements()) {
			String funcStr = (String) keys.nextElement();
			Vector sums = (Vector) summaryMap.get(funcStr);
			if (sums.size() <= 0)
				continue; // skip that key-value has not value
			// Target positions in fields count from here. With 2 groups and a start of 1, the
			// first matched summary goes to index 3 and the second to index 4.
			int startIndex = startXIndex + startLocatingDetailFieldIndex;
			int newIndex;
			int oldIndex;
			int newSumIndex = 0;
			for (int j = startLocatingDetailFieldIndex; j < detailInfoFlds.size(); j++) {
				DisplayFieldInfo rfld = (DisplayFieldInfo) detailInfoFlds
						.get(j);
				// newSumIndex counts the matches so far, so summaries take the order of their
				// detail columns rather than their order in sums.
				int index = indexOfField(sums, rfld, funcStr);
				if (index >= 0) {
					DisplayFieldInfo fld = (DisplayFieldInfo) sums.get(index);
					if (sums.size() <= detailInfoFlds.size()
							- startLocatingDetailFieldIndex) {// requried
																// summary
																// fields size
																// must be
																// less or
																// equal than
																// detail
																// info fields
																// size
						fld.setX(rfld.getLocationX());// position equal to the
														// help field in detail
														// info
						fld.setY(rfld.getLocationY());
						fld.setRefClmIndex(startXIndex + j);
					}
					newIndex = startIndex + newSumIndex;
					oldIndex = fields.indexOf(fld);
					if (newSumIndex > sums.size() - 1) {// out of total summary
														// size
						newIndex = startIndex + sums.size();
						fields.add(newIndex, fld);
						// The new position lies after the old one here, so the original entry is
						// still at oldIndex when it is removed.
						fields.remove(oldIndex);
					} else if (newSumIndex > sums.indexOf(fld)) {// new index is
																	// greater
																	// than old
																	// index
						newIndex = startIndex + newSumIndex + 1;
						fields.add(newIndex, fld);
						fields.remove(oldIndex);
					} else if(newSumIndex < sums.indexOf(fld)){// new index is
																		// little
																		// than
																		// old
																		// index
						fields.add(newIndex, fld);
						// Inserting before the old position shifts the moved field one place to
						// the right, so its stale entry now sits at oldIndex + 1.
						fields.remove(oldIndex + 1);
					}
					ret.put(fld, rfld);
					newSumIndex++;
				}
			}
		}
		return ret;
	}

	/**
	 * ensure title and fields are in sequence. at the same time set the
	 * field's parent as parent of a title that has none
	 * 
	 * @param fields
	 */
	private void reorder(Vector fields) {
		Vector orderedTitle = new Vector(0);
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fields.get(i);
			if (field.isSummary()
					&& field.getShowSummaryColumn() == 0)
				continue; // has not in displayinfos,skip it
			DisplayFieldInfo title = field.getTitle();
			if (title != null && !orderedTitle.contains(title)) {
				if (fields.contains(title)
						|| field.getTitleAttachingPlace() == null
						|| field.getTitleAttachingPlace() == field.getParent()) {
					fields.remove(title);
					// Removing the title first makes indexOf give the field's position without it,
					// so the title lands directly in front of the field. A title not yet in fields
					// is inserted as well.
					fields.add(fields.indexOf(field), title);
					if (title.getParent() == null)
						title.setParent(field.getParent());
				}
				// Each title is moved only once, even when several fields share it.
				orderedTitle.add(title);
			}
		}
	}

	private boolean containSummary(Hashtable summaryMap,Object field){
		Enumeration keys = summaryMap.keys();
		while(keys.hasMoreElements()){
			if(((Vector)summaryMap.get(keys.nextElement())).contains(field))
				return true;
		}
		return false;
	}

    /**
     * Copies only the four title style keys the field actually has set. Unset keys are left out,
     * so the returned table never holds a null value.
     */
    private Hashtable<String, String> getTitleProps(DisplayFieldInfo field){
        Hashtable titleProps = new Hashtable();
        if(field.getProperty("FontFace") != null)
            titleProps.put("FontFace", field.getProperty("FontFace"));
        
        if(field.getProperty("FontSize") != null)
            titleProps.put("FontSize", field.getProperty("FontSize"));

        if(field.getProperty("HorizontalAlignment") != null)
            titleProps.put("HorizontalAlignment", field.getProperty("HorizontalAlignment"));

        if(field.getProperty("VerticalAlignment") != null)
            titleProps.put("VerticalAlignment", field.getProperty("VerticalAlignment"));
        
        return titleProps;
    }

    /**
     * Same four keys as the DisplayFieldInfo variant, with each value converted through
     * toUnitString.
     */
    private Hashtable<String, String> getTitleProps(JetRptField field){
        Hashtable titleProps = new Hashtable();
        if(field.getProperty("FontFace") != null)
            titleProps.put("FontFace", field.getProperty("FontFace").toUnitString());
        
        if(field.getProperty("FontSize") != null)
            titleProps.put("FontSize", field.getProperty("FontSize").toUnitString());

        if(field.getProperty("HorizontalAlignment") != null)
            titleProps.put("HorizontalAlignment", field.getProperty("HorizontalAlignment").toUnitString());

        if(field.getProperty("VerticalAlignment") != null)
            titleProps.put("VerticalAlignment", field.getProperty("VerticalAlignment").toUnitString());
        
        return titleProps;
    }

    /**
     * Flattens the section tree depth first. A detail is added as itself; a group adds its
     * headers, then its footers, then its children's sections. Any child that is not a DetailInfo
     * is cast to GroupInfo, so only those two kinds may appear.
     */
    private void checkChildren(Vector sections, Vector children){
        Object child;
        for(int i=0;i<children.size(); i++){
            child = children.get(i);
            if(child instanceof DetailInfo)
                sections.add(child);
            else{
                copyVector(sections, ((GroupInfo)child).getHeaderInfos());
                copyVector(sections, ((GroupInfo)child).getFooterInfos());
                checkChildren(sections, ((GroupInfo)child).getChildren());
            }
        }
    }
    
    /**
     * Appends in source order. A null or empty source leaves dest unchanged.
     */
    private void copyVector(Vector dest, Vector src){
        if(src == null || src.size() == 0) 
            return;
        for(int i=0; i< src.size(); i++)
            dest.add(src.get(i));
    }
    
    /**
     * Lays out group fields recursively, offsetting each nesting level from its parent along the
     * table's flow direction. Children that are not GroupInfo, such as details, are skipped.
     */
    private void formatGroups(TableInfo info, Vector children, int tableWidth, int startX, int startY){
        JetRptDataSet dataset = info.getDataSet();
        Object child;
        int width = 0, height = 0;
        for(int i=0; i<children.size(); i++){
            child = children.get(i);
            if(child instanceof GroupInfo){
                DisplayFieldInfo groupField = ((GroupInfo)child).getGroupFieldInfo();
                // Copies a universe resource property only where the group field has none, so
                // values already set on the field win.
                if(dataset != null){//fill in properties the group field does not set yet
                    // When the group field has no field name, the resource is looked up by the
                    // mapping name of its business logic name.
                    Object dbField = dataset.getCurrentUniverse()
                            .getResourceByName(groupField.getFieldName()== null ? dataset.getRefMappingName(groupField.getBLName()) 
                                                                                : groupField.getFieldName());
                    if(dbField instanceof JetUResourceEntity){
                        for(Enumeration e=((JetUResourceEntity)dbField).getProperties().keys();
                            e.hasMoreElements(); ){
                            String propName = (String)e.nextElement();
                            String value = ((JetUResourceEntity)dbField).nameToProperty(propName).toUnitString();
                            if(groupField.getProperty(propName) == null)
                                groupField.setProperty(propName, value);
                        }
                    }
                }    
                width = groupField.getWidth();
                height = groupField.getHeight();
                
                // Pulls the field back so it ends at the table edge. For example, a field 300 high
                // starting at 900 in a table 1000 high moves to 700. A field larger than the table
                // starts at 0. In horizontal layout an unset table height (0 or less) skips the
                // check; in vertical layout tableWidth is always checked.
                if(info.isHorizontal()){
                    if((info.getHeight()>0) && ((startY+height) > info.getHeight())){
                        startY = info.getHeight() - height;
                        if(startY < 0)
                            startY = 0;
                    }
                }else{
                    if((startX+width) > tableWidth){
                        startX = tableWidth - width;
                        if(startX < 0)
                            startX = 0;
                    }
                }
                
                setFieldRectangle(groupField, startX, startY, width, height);
                
                // IndentX records the offset after clamping along the flow axis, so in horizontal
                // layout it holds a Y value.
                if(info.isHorizontal()){
                    ((GroupInfo)child).setProperty("IndentX", String.valueOf(startY));
                }else
                    ((GroupInfo)child).setProperty("IndentX", String.valueOf(startX));
                groupField.setProperty("Bold", "true");
                groupField.setProperty("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);
                // Header fields start right after the group field: below it when horizontal, to
                // its right when vertical.
                if(info.isHorizontal())
                    processGroupHF(info, (GroupInfo)child, startX, startY+height);
                else
                    processGroupHF(info, (GroupInfo)child, startX+width, startY);
                
                // When the group name is indented, children are offset by the indent size instead
                // of the group field's extent.
                if(info.isHorizontal()){
                    if(((GroupInfo)child).isIndentGroupName())
                        height = ((GroupInfo)child).getIndentSize();
                    formatGroups(info, ((GroupInfo)child).getChildren(), tableWidth, startX, startY+height);
                }else{//vertical
                    if(((GroupInfo)child).isIndentGroupName())
                        width = ((GroupInfo)child).getIndentSize();
                    formatGroups(info, ((GroupInfo)child).getChildren(), tableWidth, startX+width, startY);
                }
            }
        }
    }
    
    private void processGroupHF(TableInfo tInfo, GroupInfo info, int startX, int startY){
        Vector sections = new Vector();
        copyVector(sections, info.getHeaderInfos());
        copyVector(sections, info.getFooterInfos());
        Object child;
        for(int i=0; i<sections.size(); i++){
            child = sections.get(i);
            if((child instanceof HeaderInfo) 
                && (info.getGroupNameContainer() != null)
                && (info.getGroupNameContainer() == child)){
                if(tInfo.isHorizontal()){
                    Vector fields = getRecalculateFieldsInDetail(((HeaderInfo)child).getDisplayInfos());
                    processGHGFFields(tInfo, info, startX, startY, fields);
                }else{
                    Vector fields = getRecalculateFieldsInDetail(((HeaderInfo)child).getDisplayInfos());
                    processGHGFFields(tInfo, info, startX, startY, fields);
                }
            }else if(child instanceof FooterInfo){
                
            }
        }
    }
    
        
    /**
     * In horizontal layout, header field heights are scaled to fit the table. Example: table
     * height 1000, startY 400, fields total 800, giving a factor of 0.75, so a field 200 high
     * becomes 150. In vertical layout the factor is not applied; each field only moves down by the
     * group field's height.
     */
    private void processGHGFFields(TableInfo tInfo, GroupInfo info, int startX, int startY, Vector fields){
        float compressPercentage = 1.0f;
        // A null or empty field list leaves every field untouched.
        if(fields == null || fields.size() == 0)
            return;
                    
        if(tInfo.isHorizontal()){
            int fieldsHeight = getFieldsHeitht(fields, info.getGroupFieldInfo());
            // Compression applies only when a table height is set.
            if((tInfo.getHeight()>0) && ((startY + fieldsHeight) > tInfo.getHeight()))
                compressPercentage = (float)(tInfo.getHeight()-startY)/(float)fieldsHeight;
        }else{
            int fieldsWidth = getFieldsWidth(fields, info.getGroupFieldInfo());
            if((tInfo.getWidth()>0) && ((startX + fieldsWidth) > tInfo.getWidth()))
                compressPercentage = (float)(tInfo.getWidth()-startX)/(float)fieldsWidth;
        }
                    
        int x, y, w, h;
        if(tInfo.isHorizontal()){
            y = startY;
            for(int j =0;j<fields.size();j++){
                DisplayFieldInfo field = (DisplayFieldInfo)fields.get(j);
                w = field.getWidth();
                h = field.getHeight();
                x = field.getX();
                // Stored Y values are relative, so startY is added to place each field.
                y = field.getY() + startY;

                // The cast truncates, so 0.75 of 1037 gives 777.
                if(compressPercentage != 1.0f)
                    h = (int)(field.getHeight()*compressPercentage);
                        
                setFieldRectangle(field, x, y, w, h);
            }
        }else{//vertical
            for(int j=0; j<fields.size(); j++){ 
                DisplayFieldInfo field = (DisplayFieldInfo)fields.get(j);
                field.setY(field.getY() + info.getGroupFieldInfo().getHeight());
            }
        }
    }
    
    /**
     * Sums the widths of all fields except exceptF. A field with no positive width counts as 6000.
     * With a null exceptF nothing is counted and the result is 0.
     */
    private int getFieldsWidth(Vector fields, DisplayFieldInfo exceptF){
        int fieldW = 0;
        for(int i=0;i<fields.size(); i++){
            DisplayFieldInfo field = (DisplayFieldInfo)fields.get(i);
            if((exceptF != null) && (field != exceptF))
                fieldW += (field.getWidth() > 0) ? field.getWidth() : 6000;
        }
        
        return fieldW;
    }
    
    /**
     * Same rule as getFieldsWidth, except a field with no positive height counts as 1037.
     */
    private int getFieldsHeitht(Vector fields, DisplayFieldInfo exceptF){
        int fieldH = 0;
        for(int i=0;i<fields.size(); i++){
            DisplayFieldInfo field = (DisplayFieldInfo)fields.get(i);
            
            if((exceptF != null) && (field != exceptF))
                fieldH += (field.getHeight() > 0) ? field.getHeight() : 1037;
        }
        
        return fieldH;
    }
    
    private void setFieldRectangle(DisplayFieldInfo field, int x, int y, int w, int h){
        field.setX(x);
        field.setY(y);
        field.setWidth(w);
        field.setHeight(h);
    }

    
    
    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getBlankClmIndex
     */
    public IntVector getBlankClmIndex (JetRptNewTable table) {
       IntVector index = new IntVector () ;
      
       for (int i = 0 ; i < table.getColumNum () ; i ++) {
          Vector cells = getTableCells (table.getTableColumn (i)) ;
          int j = 0 ;
          
          while (j < cells.size ()) {
             if (((JetRptTableCell)cells.get (j)).getChildren ().size () > 0)
                break ;
             j ++ ;
          }
         
          if (j == cells.size ())
            index.addElement (i) ;
       }
      
       return index ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getBlankRowIndex
     */
    public IntVector getBlankRowIndex (JetRptNewTable table) {
       IntVector index = new IntVector () ;
      
       for (int i = 0 ; i < table.getRowNum () ; i ++) {
          Vector cells = getTableCells (getTableRow (table, i)) ;
          int j = 0 ;
          
          while (j < cells.size ()) {
             if (((JetRptTableCell)cells.get (j)).getChildren ().size () > 0)
                break ;
             j ++ ;
          }
         
          if (j == cells.size ())
            index.addElement (i) ;
       }
      
       return index ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getAvailableRscListForConditionFM
     */    
    public List getAvailableRscListForConditionFM (JetRptField field, boolean fromBl) {
       JetRptDataContainer dc = getBindDataContainer (field) ;
       if (!(dc instanceof JetRptNewTable))
          return null ;
      
       List result = new Vector () ;
       
       DataSet dataset = getUsedDataSet (dc) ;
       IReport report = ObjectLogicFactory.getBasicComponentLogic().getIReportOf (field) ;
       
       JetRptTableRowObject panel = getPanelBelongsto (field) ;
       String gpFld = null ;
       JetRptTableGroup gpPanel = getGroupPanelBelongsto (field) ;
       if (gpPanel != null) {
          gpFld = gpPanel.groupBy.get () ;
          // A blank groupBy falls back to the mapping name of the group's business logic column.
          if (gpFld == null || gpFld.trim ().length () == 0) {//from automatic's blColumn name
             gpFld = dataset.getRefMappingName (gpPanel.blColumnName.get ()) ;
          }
       }
       
       Vector rscs = dataset.getCurrentUniverse ().getAvailableResourceEntitys (
                                                      dataset.getDataSourceName (), 
                                                      dataset.getQueryName ()) ;
       if (!fromBl) {
	       for (int i = 0 ; i < rscs.size () ; i ++) {
	          JetUResourceEntity en = (JetUResourceEntity)rscs.get (i) ;
	          if (isValid (dataset, en, panel, gpFld))
	             result.add (en.getResourceNameInUpperCase ()) ;
	       }
       }
       else {
          //report dc's dataset must has bl node
          JBusinessLogic bl = ObjectLogicFactory.getDataSetLogic ().getBusinessLogic (dataset) ;
         
          TreeIterater iterater = new TreeIterater (bl, false) ;
          Object o ;
          while ((o = iterater.next ()) != null) {
             if (!(o instanceof BLNode))
                continue ;
             BLNode obj = (BLNode)o ;
             // Only element types 4 and 7 are taken, and each is cast to DataElementInfo.
             if (obj.getElementType () == 4 || obj.getElementType () == 7) {
                String blColName = ((DataElementInfo)obj).getBLQualifyName () ;
                String refMappingName = ((DataElementInfo)obj).getRefMappingName () ;
                
                JetUResourceEntity en = dataset.getResourceByName (refMappingName) ;
                
	             // Besides passing isValid, the entity must be among those available to the
	             // dataset's query.
	             if (	en != null && rscs.contains (en) && 
	                    isValid (dataset, en, panel, gpFld)) 
	                result.add (blColName) ;
             }
          }
          
          Scope scope = new Scope (report, dataset) ;
          OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic () ;
          
          Vector flyFmls = logic.getJetRptFlyFormulaList (scope) ;
          for (int i = 0 ; i < flyFmls.size () ; i ++) {
             JetRptFlyFormula fml = (JetRptFlyFormula)flyFmls.elementAt (i) ;
             JetUResourceEntity en =ObjectLogicFactory.getDataSetLogic ().getResourceEntity (dataset.getCurrentUniverse (), report, dataset.getDataSourceName() , dataset.getQueryName(),
             dataset.getBlName (), dataset.getDataResourceType(),fml) ;
             if (!isValid (dataset, en, panel, gpFld))
                continue ;
             result.add (fml.getBLQualifyName ()) ;
          }
          // Measures are added without the isValid check that formulas get.
          Vector flyMeas = logic.getJetRptFlyMeasureList (scope) ;
          for (int i = 0 ; i < flyMeas.size () ; i ++) {
             JetRptFlyMeasure mea = (JetRptFlyMeasure)flyMeas.elementAt (i) ;
             result.add (mea.getBLQualifyName ()) ;
          }
       }
      
       return result ;
    }
   
    /**
     * Only comparable SQL types qualify. DB fields always pass and parameters never do. Summaries
     * and formulas follow their own overloads, and any other entity kind is rejected.
     */
    private boolean isValid (DataSet dataset, JetUResourceEntity en, JetRptTableRowObject panel, String gpFld) {
       int sqltype = en.getColDesc ().getSqlType () ;
       
       if (!DataTypeUtils.isCompareAble (sqltype))
          return false ;
             
       if (en instanceof JetUDBField)
          return true ;
       else if (en instanceof JetUParameter)
          return false ;
       else if (en instanceof JetUSummary) {
             if (isValid ((JetUSummary)en, panel, gpFld))
                return true ;
          }
          else if (en instanceof JetUFormula) {
             if (isValid (dataset, (JetUFormula)en, panel, gpFld))
                return true ;
          }
       
       return false ;
    }
   
    /**
     * Summaries are never offered in a detail panel. For a dynamic summary, groupByFld holds an
     * integer level. Level 0 is always valid. A negative level -n is valid only when the panel's
     * direct parent is a group whose level plus one is at least n; for example, -2 with
     * getGroupLevel 1 gives 2 >= 2, which is valid. Positive levels are rejected, and non-numeric
     * text makes parseInt throw.
     */
    private boolean isValid (JetUSummary sum, JetRptTableRowObject panel, String gpFld) {
       if (panel instanceof JetRptTableDetail) {
          return false ;
       }
      
       String bkFld = sum.getGroupByFld () ;
       if (isDynamicSummary (sum)) {
          int gplevel = Integer.parseInt (bkFld) ;
          if (gplevel == 0)
             return true ;
          else if (gplevel < 0) {
             gplevel = - gplevel ;
             JetRptObject p = (JetRptObject)panel.getParent () ;
             if (p instanceof JetRptTableGroup) {
                int grouplevel = ((JetRptTableGroup)p).getGroupLevel () + 1 ;
                if (grouplevel >= gplevel)
                   return true ;
                return false ;
             }
          }
       }
       else if ((gpFld != null) && (bkFld != null && bkFld.equalsIgnoreCase (gpFld)))
          return true ;
       else if (gpFld == null && (bkFld == null || bkFld.trim ().length () == 0))
          return true ;
      
       return false ;
    }
   
    /**
     * A formula qualifies only if it parsed and every formula it references is a DB field, a
     * summary valid in this panel, or a formula of type 100. An unresolved or other reference
     * rejects it. A formula with no references is valid.
     */
    private boolean isValid (DataSet dataset, JetUFormula fml, JetRptTableRowObject panel, String gpFld) {
       FormulaInfo formulainfo = fml.getFormulaInfo () ;
       if (formulainfo.parseOK) {
          Vector refFmls = formulainfo.refFormula ;
          for (int i = 0 ; refFmls != null && i < refFmls.size () ; i ++) {
             String key = (String)refFmls.elementAt (i) ;
             JetUResourceEntity en = dataset.getResourceByName (key) ;
             if (en instanceof JetUDBField)
                continue ;
             else if (en instanceof JetUSummary) {
                if (isValid ((JetUSummary)en, panel, gpFld))
                   continue ;
             }
             else if (en instanceof JetUFormula) {
                int fmlType = ReportTools.getFormulaType (dataset.getCurrentUniverse (), dataset.getDataSourceName (), (JetUFormula)en) ;
                if (fmlType != 100)
                   return false ;
                else
                   continue ;
             }
             
             return false ;
          }
          
          return true ;
       }
       
       return false ;
    }
   
    /**
     * The search starts at obj's parent, so obj itself is never returned. Returns null when no row
     * object is found above.
     */
    private JetRptTableRowObject getPanelBelongsto (JetRptObject obj) {
       if (obj == null)
          return null ;

       JetRptObject parent = (JetRptObject)obj.getParent () ;
       if (parent instanceof JetRptTableRowObject)
          return (JetRptTableRowObject)parent ;
      
       return getPanelBelongsto (parent) ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getGroupPanelBelongsto
     */
    public JetRptTableGroup getGroupPanelBelongsto (JetRptObject obj) {
       if (obj instanceof JetRptSystemField)
          return getGroupPanelBelongstoForGroupName ((JetRptSystemField)obj) ;
      
       return getGroupPanelBelongstoForOtherChild (obj) ;
    }
   
    private JetRptTableGroup getGroupPanelBelongstoForOtherChild (JetRptObject obj) {
       if (obj == null)
          return null ;
      
       JetRptObject parent = (JetRptObject)obj.getParent () ;
       if (parent instanceof JetRptTableGroup)
          return (JetRptTableGroup)parent ;
      
       return getGroupPanelBelongstoForOtherChild (parent) ;
    }
   
    /**
     * Only field type 9 takes the group-column path; other system fields search up their parents
     * like any other child. Returns null off a new table.
     */
    private JetRptTableGroup getGroupPanelBelongstoForGroupName (JetRptSystemField obj) {
       if (((Integer)obj.fieldType.get ()).intValue () != 9)
          return getGroupPanelBelongstoForOtherChild (obj) ;
      
       JetRptNewTable table = getTable (obj) ;
       if (table == null)//is not on new dymanic table
          return null ;
      
       JetRptTableCell cell = getParentCell (obj) ;
      
       // With DataEvaluationSetting 0, the group comes from the column holding the cell, and a
       // column that is not a group column gives null.
       if (((JetEnumeration)obj.nameToProperty ("DataEvaluationSetting")).intValue () == 0) {
          //main difference is group column
          JetRptTableColumn clm = table.getTableColumn (cell.getXIndex ()) ;
          if (clm instanceof JetRptTableGroupColumn)
             return table.getTableGroup (((JetRptTableGroupColumn)clm).getBindGroupLevel ()) ;
          else
             return null ;
       }
       else
          return getGroupPanelBelongstoForOtherChild (obj) ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#getTableBorderWidth
     */
    public int getTableBorderWidth (JetRptNewTable table, int direction) {
       int enumIntValue = 0 ;
       int borderWidth = 0 ;
       switch (direction) {
          case 0 :
             enumIntValue = table.top.intValue () ;
             borderWidth = table.topBorderWidth.getUnit () ;
             break ;
          case 1 : 
             enumIntValue = table.bottom.intValue () ;
             borderWidth = table.bottomBorderWidth.getUnit () ;
             break ;
          case 2 : 
             enumIntValue = table.left.intValue () ;
             borderWidth = table.leftBorderWidth.getUnit () ;
             break ;
          case 3 : 
             enumIntValue = table.right.intValue () ;
             borderWidth = table.rightBorderWidth.getUnit () ;
             break ;
          default :
          break ;
       }
      
       if (enumIntValue == 0)
          return 0 ;
      
       return borderWidth ;
    }

    /**
     * @see jet.reportLogic.objectLogic.TableLogic#processGroups
     */
    public void processGroups (JetRptNewTable table) {
       Vector groups = table.getGroupPanels () ;
       
       int addingGCNum = 0 ;
       for (int i = 0 ; i < groups.size () ; i ++) {
          JetRptTableGroup group = (JetRptTableGroup)groups.elementAt (i) ;
          int num = upgradeTableGroup (table, group, addingGCNum) ;
          addingGCNum += num ;
       }
    }
   
    /**
     * Returns the number of columns added: 1 for a group without inline headers, otherwise 0.
     */
    private int upgradeTableGroup (JetRptNewTable table, JetRptTableGroup group, int addintGCNum) {
       Vector inlineHeaders = group.getInLineHeaders () ;
       if (inlineHeaders.size () == 0) {
          addGroupColumnForGroup (table, group) ;
          return 1 ;
       }
      
       Vector cols = table.getTableColumns () ;
       for (int i = 0 ; i < inlineHeaders.size () ; i ++) {
          JetRptTableGroupHeader h = (JetRptTableGroupHeader)inlineHeaders.elementAt (i) ;
          JetRptTableColumn col = table.getTableColumn (h.getRefXIndex () + addintGCNum) ;
          replaceInlineColumn (table, col, (JetRptTableGroup)h.getParent (), h, cols) ;
       }
      
       return 0 ;
    }
   
    private void addGroupColumnForGroup (JetRptNewTable table, JetRptTableGroup group) {
       JetContainable p = table.getTableGrid ().getTableColGroup () ;
       JetRptTableGroupColumn newCol = new JetRptTableGroupColumn(group);
       setInvisibleProperty (newCol, "true", false) ;
       newCol.colWidth.setUnitValue (table.getDefaultColumnWidth ()) ;
       //add the logical column before inserting the grid column
       int index = table.getTableGroupColumns ().size () ;
       ObjectLogicFactory.getBasicComponentLogic ().add (p, newCol, index) ;
       table.getTabular ().insertGridColumn (index, true) ;
       // Cells of the new column are read only after this step.
       processTableCell (table, null) ;
      
       Vector cells = table.getTableCells (newCol) ;
      
       JetRptTableRowObject th = table.getTableHeader () ;
       // A title field is created only when the table has a header row. Its text is the display
       // name of the group-by column.
       if (th != null) {
          JetRptTableCell cell = getTableCell (table, table.getRowIndex (th), index) ;
          //group column can contains system field group name
       	   SimpleComponentLogic simpleComponentLogic = this.simpleComponentLogic ;
	       SimpleComponentLogic simpleComponentLogicCopy = this.simpleComponentLogic ;
		JetRptField f = simpleComponentLogic.createSimpleField ("", "", 9, 0) ;
          String titleName = getDisplayName (getUsedDataSet (table), ((JetColumnName)group.groupBy).getDispName (), group.blColumnName.get ()) ;
		 ((JetRptTextField)f).text.set (titleName);
          addField (cell, f) ;
          cells.add (f) ;
       }
      
       // Style and table width are applied after the title field is in the cell list, so the title
       // is styled too.
       applyStyle (table, cells) ;
       setTableWidth (table, true) ;
    }   


    /**
     * The new group column takes the old column's place and hidden state. The header stops being
     * inline and becomes invisible, and a grid row inserted at the header's position holds the
     * merged cell for the new column.
     */
    private JetRptTableColumn replaceInlineColumn(JetRptNewTable table, JetRptTableColumn col, JetRptTableGroup gp, JetRptTableGroupHeader header, Vector allCols) {
        JetRptTableGroupColumn newCol = new JetRptTableGroupColumn(gp);
        JetContainable p = col.getParent();
        replaceColumnProperty(newCol, col);
        // The index is read before the add. After inserting at it, the old column shifts right by
        // one and is then removed.
        int clmIndex = allCols.indexOf(col);
        ObjectLogicFactory.getBasicComponentLogic().add(p, newCol, clmIndex);
        // The hidden state is copied before the old column is removed.
        newCol.getInvisible().loadFullChangeBy(col.hide.saveFullChangeBy());
        newCol.getInvisible().set(col.hide.get());
        ObjectLogicFactory.getBasicComponentLogic().remove(col);
        header.setInline(false);
        setProperty(header.nameToProperty("inline"), "false", true);
        setInvisibleProperty(header, "true", true);
        //处理VGH单元格中的所有系统字段
        JetRptTableCell vghCell = null;
        Vector vghcells = header.getTableCells();
        if (vghcells.size() > 0) {
            vghCell = (JetRptTableCell) vghcells.elementAt(0);
        }
        if (vghCell != null) {
            Vector<JetRptSystemField> systemFields = new Vector();
            ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(vghCell, JetRptSystemField.class, systemFields);
            for (int i = 0; i < systemFields.size(); i++) {
                // Repeat is turned off for system fields anywhere inside the header's first cell.
                JetProperty prop = systemFields.elementAt(i).nameToProperty("Repeat");
                if (prop != null) {
                    prop.setUnitValue("false");
                }
            }
        }
        Vector allrows = table.getAllRows();
        // The header position is taken before the row is inserted there.
        int index = allrows.indexOf(header);

        //插入一行新的表格行
        Tabular tabular = table.getTabular();
        tabular.insertGridRow(index, true);
        processTableCell(table, null);
        //检索新单元格并合并它为新插入的列
        int id = mergeCellForVGH(table, gp, index, newCol);
        //处理格式
        JetRptTableCell tcell = table.getTableCell(id);
        Vector cells = table.getTableCells(header);
        // The merged cell is left out so applyStyle only touches the header's other cells.
        cells.remove(tcell);
        applyStyle(table, cells);
        if (vghCell != null) {
            Hashtable tprops = getTableCellStyleProps(vghCell);
            // JoiningMerge is dropped from the copied style so the merged cell always ends with it
            // set to true.
            tprops.remove("JoiningMerge");
            setCellProperties(tcell, tprops);
        }
        setProperty(tcell.nameToProperty(
                "JoiningMerge"), "true", false);
        // Without its own back colour, the merged cell takes the header's.
        if (tcell.backColor.get() == null) {
            tcell.backColor.set(header.backColor.get());
            ObjectLogicFactory.getViewLogic().setProperty(tcell, tcell.backColor);

        }
        return newCol;
    }

} // ~ TableLogicImpl
