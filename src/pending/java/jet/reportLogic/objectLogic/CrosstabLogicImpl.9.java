package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.ireport.IReport;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptTitleTextField;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.TransferCTInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

public class CrosstabLogicImpl extends DataContainerLogicImpl implements CrosstabLogic {

	/**
	 * Try to copy properties: since a new pivot table is created after pivot,
	 * therefore, try to copy properties that are still available after pivot
	 * from the removed pivot table to the newly created one
	 */
	@SuppressWarnings("rawtypes")
	private void tryCopyPropertiesAfterPivot(Vector newObjects, Vector removeDimUndoInfo, boolean fromColumnToRow) {
		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		// Element 0 holds a flat list of pairs: each removed object at an even index, followed by
		// its conditional formatting Vector, which may be null or empty.
		Vector deletedObjectAndItsCF = (Vector) removeDimUndoInfo.get(0);
		l1: for (int i = 0; i < newObjects.size(); i++) {
			Object obj = newObjects.get(i);
			if (obj instanceof JetRptCTAggField) {
				JetRptCTAggField dest = (JetRptCTAggField) obj;

				IReport report = basicComponentLogic.getIReportOf(dest);

				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					if (obj2 instanceof JetRptCTAggField) {
						JetRptCTAggField src = (JetRptCTAggField) obj2;

						// An aggregate matches only with the same summary index and the same depth
						// on the swapped axis. From column to row, the new xdepth must equal the
						// old ydepth, and the reverse for row to column. There is no break, so a
						// later match overwrites an earlier one.
						if (((dest.index.get() == src.index.get()) && ((fromColumnToRow && (dest.xdepth.get() == src.ydepth.get())) || (!fromColumnToRow && (dest.ydepth.get() == src.xdepth.get()))))) {

							if (report instanceof JetRptReport) {
								ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, dest, true);
							}

							copyStyleProperties(src.getProperties(), dest, getApperanceKeys(dest));

							Vector cfList = (Vector) deletedObjectAndItsCF.get(j + 1);
							if ((cfList != null) && (cfList.size() > 0)) {
								try {
									cfLogic.setConditionalFormatting(dest, cfList);
								} catch (ConditionException e) {
									if (JRLog.isError(2)) {
										JRLog.error(2, e);
									}
								}
							}
						}
					}
				}
			} else if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField dest = (JetRptCTHdDBField) obj;
				IReport report = basicComponentLogic.getIReportOf(dest);
				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					if (obj2 instanceof JetRptCTHdDBField) {
						JetRptCTHdDBField src = (JetRptCTHdDBField) obj2;

						if (report instanceof JetRptReport) {
							ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, dest, true);
						}

						copyStyleProperties(src.getProperties(), dest, getApperanceKeys(dest));

						Vector cfList = (Vector) deletedObjectAndItsCF.get(j + 1);
						if ((cfList != null) && (cfList.size() > 0)) {
							try {
								cfLogic.setConditionalFormatting(dest, cfList);
							} catch (ConditionException e) {
								if (JRLog.isError(2)) {
									JRLog.error(2, e);
								}
							}
						}
						// A DB header takes styles and formatting from the first removed DB
						// header, whatever its depth. Then the scan moves on to the next new
						// object.
						continue l1;
					}
				}
			} else if (obj instanceof JetRptCTHdDBTitleField) {
				JetRptCTHdDBTitleField dest = (JetRptCTHdDBTitleField) obj;
				IReport report = basicComponentLogic.getIReportOf(dest);
				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					if (obj2 instanceof JetRptCTHdDBTitleField) {
						JetRptCTHdDBTitleField src = (JetRptCTHdDBTitleField) obj2;

						if (report instanceof JetRptReport) {
							ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, dest, true);
						}

						copyStyleProperties(src.getProperties(), dest, getApperanceKeys(dest));
						// A DB title takes styles from the first removed DB title only.
						// Conditional formatting is not copied for titles.
						continue l1;
					}
				}
			} else if (obj instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField f = (JetRptCTHdLabelField) obj;
				IReport report = basicComponentLogic.getIReportOf(f);
				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					if (obj2 instanceof JetRptCTHdLabelField) {
						JetRptCTHdLabelField f2 = (JetRptCTHdLabelField) obj2;
						// Labels match by index. There is no break, so the last matching label
						// supplies the styles.
						if (f.index.get() == f2.index.get()) {
							if (report instanceof JetRptReport) {
								ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, f, true);
							}

							copyStyleProperties(f2.getProperties(), f, getApperanceKeys(f));
						}
					}
				}
			} else if (obj instanceof JetRptCTHdTextField) {
				JetRptCTHdTextField f = (JetRptCTHdTextField) obj;
				IReport report = basicComponentLogic.getIReportOf(f);
				for (int j = 0; j < deletedObjectAndItsCF.size(); j += 2) {
					Object obj2 = deletedObjectAndItsCF.get(j);
					// Label and DB title sources are skipped, so only plain text headers supply
					// styles. The first one found is used.
					if ((obj2 instanceof JetRptCTHdTextField) && !(obj2 instanceof JetRptCTHdLabelField) && !(obj2 instanceof JetRptCTHdDBTitleField)) {
						JetRptCTHdTextField f2 = (JetRptCTHdTextField) obj2;
						if (report instanceof JetRptReport) {
							ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) report, f, true);
						}

						copyStyleProperties(f2.getProperties(), f, getApperanceKeys(f));

						break;
					}
				}
			}
		}
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public void undoPivotHeader2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		// The undo record holds, in order, the direction, source position, destination position
		// and the undo info from removing the dimension.
		boolean fromColumnToRow = (Boolean) undoInfo.get(0);
		int srcPos = (Integer) undoInfo.get(1);
		int destPos = (Integer) undoInfo.get(2);
		Vector removeDimUndoInfo = (Vector) undoInfo.get(3);

		// The pivot is reversed: first drop the dimension inserted on the other axis at destPos,
		// then restore the removed one at srcPos.
		undoInsertDimention(crosstab, !fromColumnToRow, destPos);
		undoRemoveDimention(crosstab, fromColumnToRow, srcPos, removeDimUndoInfo);
	}

	@SuppressWarnings("rawtypes")
	private Vector moveDimension(JetRptCTCrossTab crosstab, boolean onColumn, int srcPos, int destPos) {
		// The undo record holds the requested srcPos and destPos, unclamped, then the axis, then
		// the formatting pairs. The pairs stay empty when nothing moves.
		Vector ret = new Vector(3);
		ret.add(new Integer(srcPos));
		ret.add(new Integer(destPos));
		ret.add(new Boolean(onColumn));
		ret.add(new Vector(0));

		int src = srcPos;
		int dest = destPos;
		if (dest == src) {
			return ret;
		}

		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);
		Vector colInfos = ctInfo.getColumnFldInfos();
		Vector rowInfos = ctInfo.getRowFldInfos();
		Vector children = crosstab.getChildren();

		int dimensionCount = onColumn ? colInfos.size() : rowInfos.size();

		// Out-of-range positions are clamped to the last dimension. With 3 column dimensions, src
		// 5 and dest 0 become 2 and 0.
		if (src >= dimensionCount) {
			src = dimensionCount - 1;
		}
		if (dest >= dimensionCount) {
			dest = dimensionCount - 1;
		}

		if (dest == src) {
			return ret;
		}

		JetRptCTHdDBField moveField = null;

		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField dbField = (JetRptCTHdDBField) obj;
				if (dbField.isXheader.get() == onColumn) {
					int depth = dbField.depth.get();
					// The moved header takes dest and the headers between shift by one. With src 0
					// and dest 2, depths 1 and 2 become 0 and 1. With src 2 and dest 0, depths 0
					// and 1 become 1 and 2.
					if (depth == src) {
						moveField = dbField;
						dbField.depth.set(dest);
					} else if (dbField != moveField) {
						if (src > dest) {
							if ((depth >= dest) && (depth < src)) {
								dbField.depth.set(depth + 1);
							}
						} else {
							if ((depth > src) && (depth <= dest)) {
								dbField.depth.set(depth - 1);
							}
						}
					}
				}
			}
		}

		// Formatting is recomputed after renumbering. The returned pairs, each an object followed
		// by its formatting list, are kept for undo.
		Vector cfPair = processConditionalFormat(crosstab);
		ret.set(3, cfPair);

		return ret;
	}

	@SuppressWarnings("rawtypes")
	private void undoMoveDimension(JetRptCTCrossTab crosstab, Vector undoInfo) {
		int src = (Integer) undoInfo.get(0);
		int dest = (Integer) undoInfo.get(1);
		boolean onColumn = (Boolean) undoInfo.get(2);
		Vector cfPair = (Vector) undoInfo.get(3);

		ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();
		
		// This moves back with the positions swapped. The saved formatting is then reapplied
		// afterwards, because moveDimension recomputes formatting itself and would otherwise
		// overwrite the restored lists.
		moveDimension(crosstab, onColumn, dest, src);
		for (int i = 0; i < cfPair.size(); i += 2) {
			Object obj = cfPair.get(i);
			if (obj instanceof ConditionalFormatable) {
				Vector cfInfos = (Vector) cfPair.get(i + 1);
				try {
					cfLogic.setConditionalFormatting((ConditionalFormatable) obj, cfInfos);
				} catch (ConditionException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
				}
			}
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Vector moveRow2(JetRptCTCrossTab crosstab, int rowSrc, int rowDes) {
		return moveDimension(crosstab, false, rowSrc, rowDes);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Vector moveColumn2(JetRptCTCrossTab crosstab, int rowSrc, int rowDes) {
		return moveDimension(crosstab, true, rowSrc, rowDes);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void undoMoveRow2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		undoMoveDimension(crosstab, undoInfo);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void undoMoveColumn2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		undoMoveDimension(crosstab, undoInfo);
	}

	/**
	 * Rotate crosstab
	 * 
	 * @param crosstab
	 * @return Vector empty if no label fields were added or removed; otherwise
	 *         a Boolean telling whether label fields were added (true) or
	 *         removed (false), followed by the Vector of those label fields
	 */
	@Override
	@SuppressWarnings({ "rawtypes" })
	public Vector rotateCrosstab2(JetRptCTCrossTab crosstab) {
		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);

		Vector sumInfos = ctInfo.getSummaryFldInfos();
		Vector colInfos = ctInfo.getColumnFldInfos();
		Vector rowInfos = ctInfo.getRowFldInfos();
		boolean isHorizontal = ctInfo.isHorizontal();
		Vector children = crosstab.getChildren();
		JetRptCTHdLabelField f;
		int rowCount = rowInfos.size();
		int colCount = colInfos.size();
		Vector addedLabelField = new Vector(0);
		Vector removedLabelField = new Vector(0);
		boolean crosstabContainsHdLabelField = false;
		// Label fields are added only when the crosstab already has at least one.
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTHdLabelField) {
				crosstabContainsHdLabelField = true;
				break;
			}
		}

		// Horizontal with more rows than columns: rows become columns, so one label per summary is
		// created for each missing depth, from rowCount down to colCount + 1. With rows 3, columns
		// 1 and 2 summaries, four labels are made at depths 3 and 2. The vertical case mirrors
		// this.
		if ((rowCount != colCount) && crosstabContainsHdLabelField) {
			if (isHorizontal) {
				if (rowCount > colCount) {
					int count = rowCount - colCount;
					int depth = rowCount;

					for (int i = 0; i < count; i++) {
						for (int j = 0; j < sumInfos.size(); j++) {
							CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(j);
							f = createHdLabelField(depth, true, j, info.get_label());
							f.height.setUnitValue(1037);
							f.width.setUnitValue(4800);

							addedLabelField.add(f);
						}
						depth--;
					}

				}
			} else {
				if (colCount > rowCount) {
					int count = colCount - rowCount;
					int depth = colCount;

					for (int i = 0; i < count; i++) {
						for (int j = 0; j < sumInfos.size(); j++) {
							CTSumFldInfo info = (CTSumFldInfo) sumInfos.get(j);
							f = createHdLabelField(depth, false, j, info.get_label());
							f.height.setUnitValue(1037);
							f.width.setUnitValue(4800);

							addedLabelField.add(f);
						}
						depth--;
					}
				}
			}
		}

		for (int i = 0; i < children.size(); i++) {
			Object obj = children.get(i);
			if (obj instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField f1 = (JetRptCTHdDBField) obj;
				f1.isXheader.set(!f1.isXheader.get());
			} else if (obj instanceof JetRptCTHdDBTitleField) {
				JetRptCTHdDBTitleField tf = (JetRptCTHdDBTitleField) obj;
				tf.isXheader.set(!tf.isXheader.get());
			} else if (obj instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField lf = (JetRptCTHdLabelField) obj;
				// The opposite shape drops labels whose depth lies in (smaller count, larger
				// count]. For a horizontal crosstab with columns 4 and rows 1, this is depths 2 to
				// 4. Label fields keep their axis flag.
				if (rowCount != colCount) {
					if (isHorizontal) {
						if (colCount > rowCount) {
							int count = colCount - rowCount;
							int depth = colCount;
							if ((lf.depth.get() <= depth) && (lf.depth.get() > (depth - count))) {
								removedLabelField.add(lf);
							}
						}
					} else {
						if (rowCount > colCount) {
							int count = rowCount - colCount;
							int depth = rowCount;
							if ((lf.depth.get() <= depth) && (lf.depth.get() > (depth - count))) {
								removedLabelField.add(lf);
							}
						}
					}
				}
			} else if (obj instanceof JetRptCTHdTextField) {

				JetRptCTHdTextField tf = (JetRptCTHdTextField) obj;
				tf.isXheader.set(!tf.isXheader.get());

			} else if (obj instanceof JetRptCTAggField) {
				JetRptCTAggField af = (JetRptCTAggField) obj;

				int xDepth = af.xdepth.get();
				int yDepth = af.ydepth.get();
				// Aggregate cells swap their x and y depths to follow the flipped headers.
				af.xdepth.set(yDepth);
				af.ydepth.set(xDepth);
			}
		}

		Vector ret = new Vector(0);

		BasicComponentLogic blc = ObjectLogicFactory.getBasicComponentLogic();

		// New labels are added only after the scan of children, so they are not flipped or removed
		// by it. For a given shape only one of the two lists can be non-empty.
		if (addedLabelField.size() > 0) {
			for (int i = 0; i < addedLabelField.size(); i++) {
				blc.add(crosstab, (JetObject) addedLabelField.get(i));
			}

			// Fresh labels have no styles yet, so the crosstab's style list is applied to them.
			Vector styleFile = (Vector) crosstab.styleList.get();
			applyStyle(crosstab, addedLabelField, styleFile);

			ret.add(new Boolean(true));
			ret.add(addedLabelField);
		} else if (removedLabelField.size() > 0) {
			for (int i = 0; i < removedLabelField.size(); i++) {
				blc.remove((JetObject) removedLabelField.get(i));
			}
			ret.add(new Boolean(false));
			ret.add(removedLabelField);
		}
		// Conditional formatting is refreshed once all headers and cells have moved.
		processConditionalFormatting(crosstab);
		return ret;
	}

	/**
	 * Undo rotating crosstab
	 * 
	 * @param crosstab
	 * @param undoInfo
	 */
	@Override
	@SuppressWarnings({ "rawtypes" })
	public void undoRotateCrosstab2(JetRptCTCrossTab crosstab, Vector undoInfo) {
		// Rotation is its own inverse for axis flags and depths, so undo rotates again.
		if (undoInfo.size() == 0) {
			rotateCrosstab2(crosstab);
		} else {
			boolean addedLabels = (Boolean) ((Boolean) undoInfo.get(0));
			Vector labels = (Vector) undoInfo.get(1);
			if (addedLabels) {
				rotateCrosstab2(crosstab);
			} else {
				// Rotating back after a removal creates fresh labels. These are removed and the
				// original label instances are re-added, which keeps their properties.
				Vector v = rotateCrosstab2(crosstab);
				Vector v2 = (Vector) v.get(1);
				BasicComponentLogic blc = ObjectLogicFactory.getBasicComponentLogic();
				for (int i = 0; i < v2.size(); i++) {
					JetRptCTHdLabelField f = (JetRptCTHdLabelField) v2.get(i);
					blc.remove(f);
				}
				for (int i = 0; i < labels.size(); i++) {
					JetRptCTHdLabelField f = (JetRptCTHdLabelField) labels.get(i);
					blc.add(crosstab, f);
				}
			}
		}
	}

	@Override
	public int getAggFieldSqlType(JetUUniverse universe, JetRptCTAggField aggField, IReport iReport, String basedName) {
		DataSetLogic dsLogic = ObjectLogicFactory.getDataSetLogic();
		int index = aggField.index.get();
		JetRptCTCrossTab crosstab = (JetRptCTCrossTab) aggField.getParent();
		JetRptCTAggInfo aggInfo = getAggInfo(crosstab, index);

		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		DataSet dst = dcLogic.getUsedDataSet((JetRptDataContainer) aggField.getParent());
		int dataResourceType = dst.getDataResourceType();

		// For resource type 0, basedName is resolved directly and the aggregate function decides
		// the result type.
		if (dataResourceType == 0) {
			int baseSqlType = dsLogic.getDataSqlType(universe, iReport, dst.getDataSourceName(), dst.getQueryName(), dst.getBlName(), dataResourceType,
					basedName, false);
			return dsLogic.getFuncSqlType(aggInfo.aggFunc.get(), baseSqlType);
		}

		Scope scope = new Scope(iReport, universe, dst.getDataSourceName(), dst.getQueryName(), dst.getBlName(), dataResourceType);
		BLNode blNode = scope.getBLNodeByBLQualifyName(basedName);
		// A measure returns its own type and no aggregate function is applied.
		if (blNode instanceof MeasureInfo) {
			return dsLogic.getDataSqlType(universe, iReport, dst.getDataSourceName(), dst.getQueryName(), dst.getBlName(), dataResourceType, basedName, true);
		}
    	// Any other business-logic node is resolved through its mapping name before the aggregate
    	// function is applied.
    	String basedMapping = ((DataElementInfo)blNode).getRefMappingName();
		int baseSqlType = dsLogic.getDataSqlType(universe, iReport, dst.getDataSourceName(), dst.getQueryName(), dst.getBlName(), dataResourceType,
				basedMapping, false);
		return dsLogic.getFuncSqlType(aggInfo.aggFunc.get(), baseSqlType);

	}

	/**
	 * Returns the first aggregate info with the given index, or null when none has it.
	 */
	private JetRptCTAggInfo getAggInfo(JetRptCTCrossTab crosstab, int index) {
		Vector children = crosstab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.get(i);
			if (o instanceof JetRptCTAggInfo) {
				JetRptCTAggInfo ai = (JetRptCTAggInfo) o;
				if (ai.index.get() == index) {
					return ai;
				}
			}
		}
		return null;
	}
	
	@Override
	public DisplayFieldInfo getComponentTitleInfo(JetRptCTCrossTab ct) {
		JetRptTitleTextField titleObj = ct.getTitleObject();
		// The result is null when the crosstab has no title object.
		if(titleObj != null) {
			return ObjectLogicFactory.getSimpleComponentLogic().createFieldInfo(titleObj, null);
		}
		return null;
	}
	
	@Override
	public CrosstableInfo getCrosstableInfo(JetRptCTCrossTab ct) {
		return CrosstableInfo.getCrosstableInfo(ct);
	}
	
	@Override
	public TransferCTInfo getTranferedCrosstabInfo(JetRptCTCrossTab ct) {
		CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(ct);
		TransferCTInfo retInfo = new TransferCTInfo(ctInfo);
		
		retInfo.setTitleObjInfo(getComponentTitleInfo(ct));
		return retInfo;
	}
	
}
