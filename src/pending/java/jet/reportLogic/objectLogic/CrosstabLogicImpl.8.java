package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableGeometryState;
import jet.reportset.DataSet;

/**
 * Inserts and removes crosstab row or column dimensions: shifts the depths of existing fields,
 * creates the new fields and refreshes the geometry.
 */
public class CrosstabLogicImpl extends DataContainerLogicImpl implements CrosstabLogic{

	public void undoRemoveColumn2(JetRptCTCrossTab crosstab, int pos, Vector undoInfo){
		undoRemoveDimention(crosstab,true,pos,undoInfo);
	}

	/**
	 * Adds a header dimension at depth pos on the column axis (onColumn) or the row axis, and
	 * returns the newly added objects.
	 */
	private Vector insertDimention(JetRptCTCrossTab crosstab, boolean onColumn,
			CTHdFldInfo newInfo, int pos) {
		//-----vars needed------//
		Vector children = crosstab.getChildren();
		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector sumInfos = ctInfo.getSummaryFldInfos();
		Vector colInfos = ctInfo.getColumnFldInfos();
		Vector rowInfos = ctInfo.getRowFldInfos();
		boolean isHorizontal = ctInfo.isHorizontal();
		boolean sumHasDisplayName = summaryHasDisplayName(ctInfo);
		boolean rowHasDisplayNmae = rowHasDisplayName(ctInfo);
		boolean columnHasDisplayName = columnHasDisplayName(ctInfo);
		// A displayed row or column name also forces summary labels, so a title row is never shown
		// without summary labels.
		boolean shouldAddRowAndColumnDisplayName = rowHasDisplayNmae | columnHasDisplayName;
		boolean shouldAddSumDisplayName = shouldAddRowAndColumnDisplayName | sumHasDisplayName;

		Vector addedNewObjects = new Vector(10);
		DataSet dataset = getUsedDataSet(crosstab);
		///-end of vars needed-///

		// step 1: update exists objects
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTAggField) {
				JetRptCTAggField aggField = (JetRptCTAggField) obj;
				// The inserted axis picks which depth moves: xdepth for a column insert, ydepth
				// for a row insert.
				JetNumber depth = onColumn ? aggField.xdepth : aggField.ydepth;					
				if (aggField instanceof JetRptCTAggSpecialField){
					JetRptCTAggSpecialField specAggFld = (JetRptCTAggSpecialField)aggField;
					int type = specAggFld.type.get();
					int refer = specAggFld.refer.get();
					int breakby = specAggFld.breakBy.get();
					
					// Special fields that refer along the inserted axis (type 1 for columns, type
					// 2 for rows) also renumber refer and breakBy in the field and in its summary
					// info. Both must stay in step.
					if (( onColumn && type == 1)||
						(!onColumn && type == 2)){
						// For pos at or before refer, both indexes move by one; for refer < pos <=
						// breakby, only breakBy moves.
						if (pos <= refer){
							specAggFld.refer.set(refer+1);							
							((CTSpecialFldInfo)sumInfos.get(specAggFld.index.get())).set_refer(refer+1);
							if (breakby != -1){
								specAggFld.breakBy.set(breakby+1);
								((CTSpecialFldInfo)sumInfos.get(specAggFld.index.get())).set_breakBy(breakby+1);
							}
						} else if (pos > refer && pos <=breakby){
							specAggFld.breakBy.set(breakby+1);
							((CTSpecialFldInfo)sumInfos.get(specAggFld.index.get())).set_breakBy(breakby+1);
						}

						// These fields sit at pos rather than pos+1, so they shift from depth pos
						// upward.
						if (depth.get() >= pos){							
							depth.set(depth.get() + 1);
						}
					} else {
						if (depth.get() >= pos+1){
							depth.set(depth.get() + 1);
						}
					}
					
				} else {

					if (depth.get() >= pos+1){
						depth.set(depth.get() + 1);
					}
				}
				

			} else if (obj instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField labelField = (JetRptCTHdLabelField) obj;
				// Label and text fields shift from pos+1; DB and title fields shift from pos. This
				// matches the depths the new fields take below.
				if (labelField.isXheader.get() == onColumn && labelField.depth.get() >= pos + 1){
					labelField.depth.set(labelField.depth.get() + 1);
				}
			} else if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField dbField = (JetRptCTHdDBField) obj;
				if (dbField.isXheader.get() == onColumn && dbField.depth.get() >= pos){					
					dbField.depth.set(dbField.depth.get() + 1);
				}
			} else if (obj instanceof JetRptCTHdDBTitleField) {
				JetRptCTHdDBTitleField dbTitleField = (JetRptCTHdDBTitleField) obj;
				if (dbTitleField.isXheader.get() == onColumn && dbTitleField.depth.get() >= pos){
					dbTitleField.depth.set(dbTitleField.depth.get() + 1);
				}			
			} else if (obj instanceof JetRptCTHdTextField){
				// title and label fields are text fields too; only plain text fields move here
				if (obj instanceof JetRptCTHdDBTitleField || obj instanceof JetRptCTHdLabelField) {

				} else {
					int count = onColumn?colInfos.size():rowInfos.size();
					// With a single header on this axis, the text field keeps depth 1 and does not
					// move.
					if (count > 1){
						JetRptCTHdTextField txtField = (JetRptCTHdTextField)obj;
						if (txtField.isXheader.get() == onColumn && txtField.depth.get() >= pos + 1){
							txtField.depth.set(txtField.depth.get() + 1);
						} 	
					}
				}
					
			}
		}

		// step 2: iterate through summary fields
		boolean fromBl = false;
		if (ObjectLogicFactory.getDataContainerLogic().getDataContainerType(
				crosstab) == 2) {
			fromBl = true;
		}

		for (int index = 0; index < sumInfos.size(); index++) {
			// One field is made for each summary and each depth of the other axis. That is the
			// other axis's header count plus one slot.
			int count = onColumn ? rowInfos.size() + 1 : colInfos.size() + 1;
			for (int j = 0; j < count; j++) {
				int xDepth = onColumn ? pos + 1 : j;
				int yDepth = onColumn ? j : pos + 1;
				// add new agg fields
				int newAggWidth = 4800;
				int newAggHeight = 1037;

				// get width & height information
				if (onColumn) {
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetRptCTAggField) {
							JetRptCTAggField af = (JetRptCTAggField) obj;
							if (af.ydepth.get() == yDepth) {
								newAggHeight = af.height.getUnit();
								break;
							}
						}
					}
				} else {
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetRptCTAggField) {
							JetRptCTAggField af = (JetRptCTAggField) obj;
							if (af.xdepth.get() == xDepth) {
								newAggWidth = af.width.getUnit();
								break;
							}
						}
					}
				}

				// add agg field
				CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(index);
				if (info instanceof CTSpecialFldInfo) {
					CTSpecialFldInfo spinf = (CTSpecialFldInfo) info;
					int type = spinf.get_type();
					int refer = spinf.get_refer();
					int breakby = spinf.get_breakBy();
					boolean shouldAddSpecAgg = false;
					// Type 0 is always added. Types that belong to the other axis keep
					// shouldAddSpecAgg false and get no new field.
					if (type == 0){						
						shouldAddSpecAgg = true;						
					} else if (( onColumn && type == 1)||
							(!onColumn && type == 2)){
						// A missing refer or breakBy is -1. Only the bound that is set limits pos;
						// with both set, pos must lie within [refer, breakby].
						if (refer == -1 && pos <= breakby) {// break by without refer
							shouldAddSpecAgg = true;
						} else if (breakby == -1 && pos >= refer) {// refer without breakby
							shouldAddSpecAgg = true;
						} else if (pos >= refer && pos <= breakby) {
							shouldAddSpecAgg = true;
						}
						//gat a value for its add posistion:)
						xDepth = onColumn? pos : j;
						yDepth = onColumn? j : pos;
					}
					
					if (shouldAddSpecAgg){
						JetRptCTAggSpecialField spfield = createAggSpecialField(xDepth, yDepth, index, spinf, dataset);
						spfield.height.setUnitValue(newAggHeight);
						spfield.width.setUnitValue(newAggWidth);
						setAggFieldHVAlignmentFormat(spfield, dataset,
								info, crosstab);
					
						addedNewObjects.add(spfield);						
					}
				} else {
					JetRptCTAggField field = createAggField(xDepth, yDepth,
							index, info, dataset);
					field.height.setUnitValue(newAggHeight);
					field.width.setUnitValue(newAggWidth);
					setAggFieldHVAlignmentFormat(field, dataset, info, crosstab);
					addedNewObjects.add(field);
				}
			}
		}
		// add label field
		if (shouldAddSumDisplayName) {
			// Summary labels are added only along the axis they are laid out on: a row insert in a
			// vertical crosstab, or a column insert in a horizontal one.
			if (!isHorizontal && !onColumn) {
				for (int index = 0; index < sumInfos.size(); index++) {
					CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(index);
					JetRptCTHdLabelField labelField = createHdLabelField(pos + 1,
							false, index, info.get_label());
					int labelHeight = 1037;
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetRptCTHdLabelField) {
							JetRptCTHdLabelField f = (JetRptCTHdLabelField) obj;
							if (f.depth.get() == pos + 1) {
								labelHeight = f.height.getUnit();
								break;
							}
						}
					}
					labelField.height.setUnitValue(labelHeight);
					labelField.width.setUnitValue(4800);
					addedNewObjects.add(labelField);
				}
			} else if (isHorizontal && onColumn) {
				for (int index = 0; index < sumInfos.size(); index++) {
					CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(index);
					JetRptCTHdLabelField labelField = createHdLabelField(pos + 1,
							true, index, info.get_label());
					int labelWidth = 4800;
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetRptCTHdLabelField) {
							JetRptCTHdLabelField f = (JetRptCTHdLabelField) obj;
							if (f.depth.get() == pos + 1) {
								labelWidth = f.width.getUnit();
								break;
							}
						}
					}
					labelField.width.setUnitValue(labelWidth);
					labelField.height.setUnitValue(1037);
					addedNewObjects.add(labelField);
				}
			}
		}
	
		// add HdDB field
		JetRptCTHdDBField dbField = createHdDBField(pos, newInfo);
		copyCatalogDefinedPropertiesToField(dbField, newInfo.getProperties());
		dbField.height.setUnitValue(1037);
		dbField.width.setUnitValue(4800);
		addedNewObjects.add(dbField);

		// add DBTtile field
		if (shouldAddRowAndColumnDisplayName) {
			JetRptCTHdDBTitleField dbTitleField = createHdDBTitleField(pos,
					onColumn, newInfo.get_title());
			addedNewObjects.add(dbTitleField);
		}

		// add text field
		int count = onColumn ? colInfos.size() : rowInfos.size();
		// Text field depth: 1 if the axis has one header, pos if pos equals the header count,
		// otherwise pos+1.
		if (count >= 1) {
			int depth;
			if (count == 1){
				depth = 1;
			}else if (count == pos){
				depth = pos;
			} else {
				depth = pos+1;
			}
			JetRptCTHdTextField txtField = createHdTextField(depth, onColumn);
			addedNewObjects.add(txtField);
		}
		// copy common properties from existing agg fields of the same summary
		for (int i = 0; i < addedNewObjects.size(); i++) {
			Object newObj = addedNewObjects.get(i);
			if (newObj instanceof JetRptCTAggField) {
				JetRptCTAggField src = null;
				JetRptCTAggField dest = (JetRptCTAggField) newObj;
				// The new objects are not children yet, so the source is always an existing field
				// with the same summary index. Scanning backwards, a later pick replaces it only
				// if both its depths are strictly greater.
				for (int j = children.size() - 1; j >= 0; j--) {
					Object currentObj = children.get(j);
					if (currentObj instanceof JetRptCTAggField) {
						JetRptCTAggField f = (JetRptCTAggField) currentObj;
						if (f.index.get() == dest.index.get()) {
							if (src == null) {
								src = f;
							} else {
								if (f.xdepth.get() > src.xdepth.get() &&
										f.ydepth.get() > src.ydepth.get()){
									src = f;
								}
							}
						}
					}
				}
				if (src != null) {
					Vector v = getAggFieldCommonPropertyNames();
					for (int k = 0; k < v.size(); k++) {
						String pn = (String) v.get(k);
						dest.getProperty(pn).setUnitValue(
								src.getProperty(pn).toUnitString());
					}
				}
			}
		}

		// step3 copy default style for them
		BasicComponentLogic blc = ObjectLogicFactory.getBasicComponentLogic();
		// The new objects are added to the crosstab before styling, conditional formatting and the
		// geometry refresh, so those steps see them.
		for (int i = 0; i < addedNewObjects.size(); i++) {
			blc.add(crosstab, (JetObject) addedNewObjects.get(i));
		}

		Vector styleFile = crosstab.styleList.get();
		applyStyle(crosstab, addedNewObjects, styleFile);

		this.processConditionalFormatting(crosstab);
		
		// refresh the crosstab geometry
		CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
		new CrosstabLogicImpl().refreshCrosstabGeometryInfo(crosstab, ctgState);

		return addedNewObjects;
	}

	/**
	 * Only the "Format" property is copied to new agg fields.
	 */
	private Vector getAggFieldCommonPropertyNames() {
		Vector ret = new Vector(10);
		ret.add("Format");
		return ret;
	}

	private void undoInsertDimention(JetRptCTCrossTab crosstab, boolean onColumn,
			int pos) {
		// A failed removal is logged at level 2 and otherwise ignored.
		try {
			removeDimention(crosstab, onColumn, pos);
		} catch (ConditionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
	}

	public void insertRow2(JetRptCTCrossTab crosstab, CTHdFldInfo rowInfo, int pos) {
		insertDimention(crosstab, false, rowInfo, pos);
	}

	public void undoInsertRow2(JetRptCTCrossTab crosstab, int pos) {
		undoInsertDimention(crosstab, false, pos);
	}

	public void insertColumn2(JetRptCTCrossTab crosstab, CTHdFldInfo colInfo, int pos) {
		insertDimention(crosstab, true, colInfo, pos);
	}

	public void undoInsertColumn2(JetRptCTCrossTab crosstab, int pos) {
		undoInsertDimention(crosstab, true, pos);
	}

	/**
	 * Moves a header from one axis to the other: it is removed at srcPos on the source axis, then
	 * inserted at destPos on the opposite axis.
	 */
	public Vector pivotHeader2(JetRptCTCrossTab crosstab,
			boolean fromColumnToRow, int srcPos, int destPos) {
		
		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector colInfos = ctInfo.getColumnFldInfos();
		Vector rowInfos = ctInfo.getRowFldInfos();
		
		CTHdFldInfo info = fromColumnToRow ? (CTHdFldInfo) colInfos.get(srcPos)
				: (CTHdFldInfo) rowInfos.get(srcPos);
		// The header's axis flag is flipped before insertDimention uses the same info object on
		// the other axis.
		info.set_isXheader(!info.get_isXheader());
		
		// Remove first
		Vector removeDimUndoInfo = null;
		// If removal throws, it is only logged, and removeDimUndoInfo stays null for both the
		// property copy and the result.
		try {
			removeDimUndoInfo = removeDimention(crosstab, fromColumnToRow, srcPos);
		} catch (ConditionException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}

		// then insert
		Vector newObjects = insertDimention(crosstab, !fromColumnToRow, info,
				destPos);
		tryCopyPropertiesAfterPivot(newObjects, removeDimUndoInfo, fromColumnToRow);

		//should process conditional formatting
		processConditionalFormatting(crosstab);

		// The result holds the direction, srcPos, destPos and the removal undo info, in that
		// order.
		Vector ret = new Vector(4);
		ret.add(new Boolean(fromColumnToRow));
		ret.add(new Integer(srcPos));
		ret.add(new Integer(destPos));
		ret.add(removeDimUndoInfo);
		return ret;
	}
}
