package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.Collections;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableGeometryState;
import jet.reportset.DataSet;

/**
 * Editing logic for crosstabs: inserting summaries and removing row or column dimensions, with the
 * undo data each removal needs.
 */
public class CrosstabLogicImpl extends DataContainerLogicImpl implements CrosstabLogic {

    /**
     * Inserts a summary at index pos. It adds one agg info, optional header labels, and one agg
     * field for every (column depth, row depth) pair. With 2 column and 1 row dimensions that is
     * (2+1)*(1+1) = 6 fields.
     */
    @Override
    public void insertAggregation2(JetRptCTCrossTab crosstab, CTSumFldInfo insertSumInfo, int pos) {
        Vector children = crosstab.getChildren();

        CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);
        Vector sumInfos = ctInfo.getSummaryFldInfos();
        // A blank placeholder summary is filled in place rather than joined by a new one. No index
        // is shifted and no child is added.
        if (isBlankAgg(sumInfos)) {
            DataSet dataset = getUsedDataSet(crosstab);
            for (int i = 0; i < children.size(); i++) {
                Object obj = children.get(i);
                if (obj instanceof JetRptCTAggInfo) {
                    JetRptCTAggInfo aggInfo = (JetRptCTAggInfo) obj;
                    aggInfo.aggFunc.set(insertSumInfo.get_aggFunc());
                    aggInfo.field.set(insertSumInfo.get_relativeField());
                    aggInfo.blColumnName.set(insertSumInfo.get_blColumnName());
                    aggInfo.mDMName.set(insertSumInfo.get_MDMName());
                } else if (obj instanceof JetRptCTAggField) {
                    JetRptCTAggField aggField = (JetRptCTAggField) obj;
                    setAggFieldHVAlignmentFormat(aggField, dataset, insertSumInfo, crosstab);
                }
            }
            return;
        }

        // When pos equals the summary count the new summary goes at the end and no existing index
        // reaches pos, so nothing needs shifting.
        if (sumInfos.size() != pos) {

            for (int i = 0; i < children.size(); i++) {
                Object obj = children.get(i);
                if (obj instanceof JetRptCTAggField) {
                    JetRptCTAggField aggField = (JetRptCTAggField) obj;
                    // Using >= moves the item at pos as well, leaving pos free for the new
                    // summary.
                    if (aggField.index.get() >= pos) {
                        aggField.index.set(aggField.index.get() + 1);
                    }
                    if (aggField instanceof JetRptCTAggSpecialField) {
                        JetRptCTAggSpecialField spAggFld = (JetRptCTAggSpecialField) aggField;
                        // referIndex is shifted by the same rule so the special field keeps
                        // pointing at the same summary.
                        if (spAggFld.referIndex.get() >= pos) {
                            spAggFld.referIndex.set(spAggFld.referIndex.get() + 1);
                        }
                    }

                } else if (obj instanceof JetRptCTAggInfo) {
                    JetRptCTAggInfo info = (JetRptCTAggInfo) obj;
                    if (info.index.get() >= pos) {
                        info.index.set(info.index.get() + 1);
                    }
                } else if (obj instanceof JetRptCTHdLabelField) {
                    JetRptCTHdLabelField label = (JetRptCTHdLabelField) obj;
                    if (label.index.get() >= pos) {
                        label.index.set(label.index.get() + 1);
                    }
                }
            }
        }


        //check if the summaryField's HD has the display name;
        Vector newChildren = new Vector();
        boolean sumHasDisplayName = summaryHasDisplayName(ctInfo);
        boolean rowHasDisplayNmae = rowHasDisplayName(ctInfo);
        boolean columnHasDisplayName = columnHasDisplayName(ctInfo);
        // The summary label row is added when any of the summary, row or column headers shows a
        // display name.
        boolean shouldAddRowAndColumnDisplayName = (rowHasDisplayNmae | columnHasDisplayName);
        boolean shouldAddSumDisplayName = (shouldAddRowAndColumnDisplayName | sumHasDisplayName);

        //get the columnFieldAggInfo and rowFieldAggInfo
        Vector colInfos = ctInfo.getColumnFldInfos();
        Vector rowInfos = ctInfo.getRowFldInfos();
        DataSet dataset = getUsedDataSet(crosstab);

        JetRptCTAggInfo agginfo = createAggInfo(pos, insertSumInfo);
        newChildren.add(agginfo);


        //add the sum Text Label if neccessary;
        if (shouldAddSumDisplayName) {
            // Horizontal layout: one label per column depth, including the extra depth beyond the
            // last dimension. The height is copied from the first existing label at that depth and
            // the width is fixed. Vertical layout swaps the two.
            if (ctInfo.isHorizontal()) {
                for (int colCount = 0; colCount < colInfos.size() + 1; colCount++) {
                    JetRptCTHdLabelField f = createHdLabelField(colCount, true, pos, insertSumInfo.get_label());
                    //get the height of the sumnary label
                    int labelHeight = 1037;
                    for (int i = 0; i < children.size(); i++) {
                        Object obj = children.get(i);
                        if (obj instanceof JetRptCTHdLabelField) {
                            JetRptCTHdLabelField f1 = ((JetRptCTHdLabelField) obj);
                            if (f1.depth.get() == colCount) {
                                labelHeight = f1.height.getUnit();
                                break;
                            }
                        }
                    }
                    // 1037 is kept only when no existing label has this depth.
                    f.height.setUnitValue(labelHeight);

                    f.width.setUnitValue(4800);

                    newChildren.add(f);
                }
            } else {
                for (int rowCount = 0; rowCount < rowInfos.size() + 1; rowCount++) {
                    JetRptCTHdLabelField f = createHdLabelField(rowCount, false, pos, insertSumInfo.get_label());
                    // get the wdith of the sumnary label
                    int labelWidth = 4800;
                    for (int i = 0; i < children.size(); i++) {
                        Object obj = children.get(i);
                        if (obj instanceof JetRptCTHdLabelField) {
                            JetRptCTHdLabelField f1 = ((JetRptCTHdLabelField) obj);
                            if (f1.depth.get() == rowCount) {
                                labelWidth = f1.width.getUnit();
                                break;
                            }
                        }
                    }
                    f.height.setUnitValue(1037);
                    f.width.setUnitValue(labelWidth);

                    newChildren.add(f);
                }
            }
        }

        //add the aggField;

        for (int j = 0; j < colInfos.size() + 1; j++) {
            for (int k = 0; k < rowInfos.size() + 1; k++) {
                int xDepth = j;
                int yDepth = k;
                //create Aggfield here
                JetRptCTAggField field = createAggField(xDepth, yDepth, pos, insertSumInfo, dataset);
                int newAggWidth = 4800;
                int newAggHeight = 1037;
                // The copied size comes from an existing field in the same row depth (horizontal)
                // or column depth (vertical), so the new field lines up with its neighbours. 4800
                // and 1037 remain when none match.
                if (ctInfo.isHorizontal()) {
                    for (int i = 0; i < children.size(); i++) {
                        Object obj = children.get(i);
                        if (obj instanceof JetRptCTAggField) {
                            JetRptCTAggField af = ((JetRptCTAggField) obj);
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
                            JetRptCTAggField af = ((JetRptCTAggField) obj);
                            if (af.xdepth.get() == xDepth) {
                                newAggWidth = af.width.getUnit();
                                break;
                            }
                        }
                    }
                }
                field.height.setUnitValue(newAggHeight);
                field.width.setUnitValue(newAggWidth);
                setAggFieldHVAlignmentFormat(field, dataset, insertSumInfo, crosstab);
                newChildren.add(field);
            }
        }
        // Children are attached only after every new object is sized, so the size lookups above
        // scan only the children that existed before.
        BasicComponentLogic blc = ObjectLogicFactory.getBasicComponentLogic();
        for (int i = 0; i < newChildren.size(); i++) {
            blc.add(crosstab, (JetObject) newChildren.get(i));
        }

        //after finished, to do the style;
        Vector styleFile = crosstab.styleList.get();
        applyStyle(crosstab, newChildren, styleFile);

        processConditionalFormatting(crosstab);

        CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
        CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
        crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);
    }


    @Override
    public void undoInsertAggregation2(JetRptCTCrossTab crosstab, int pos) {
        CrosstableInfo info = CrosstableInfo.getCrosstableInfo(crosstab);
        Vector sumInfos = info.getSummaryFldInfos();
        int deleteIndex = pos;
        // With a single summary and pos 1, index 0 is removed instead.
        if (sumInfos.size() == 1 && sumInfos.size() == 1 && pos == 1) {
            deleteIndex = 0;
        }
        removeAggregation2(crosstab, deleteIndex);
    }

    /**
     * Removes dimension pos from the column or row axis. Returns a 3-element Vector: removed
     * objects paired with their conditional formatting, the result of processConditionalFormat,
     * and the undo data of each special aggregation removed. In the first element, objects sit at
     * even slots and their formatting at the next odd slot. Labels and title and text fields get
     * an empty Vector.
     */
    private Vector removeDimention(JetRptCTCrossTab crosstab, boolean onColumn, int pos) throws ConditionException {
        CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);

        Vector colInfos = ctInfo.getColumnFldInfos();
        Vector rowInfos = ctInfo.getRowFldInfos();

        Vector removedObjectAndItsCF = new Vector();

        Vector children = crosstab.getChildren();

        ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();

        //collect the special aggregations that refer to or break by the removed dimension
        Vector removeSpecAggUndoInfo = new Vector(0);
        Vector shouldRemoveAggIndexes = new Vector();
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptCTAggSpecialField) {
                JetRptCTAggSpecialField specAggFld = ((JetRptCTAggSpecialField) obj);
                // Type 1 special fields are matched on column removal and type 2 on row removal. A
                // field that breaks by or refers to the removed dimension drags its whole summary
                // out.
                if ((onColumn && specAggFld.type.get() == 1) || ((!onColumn) && specAggFld.type.get() == 2)) {
                    if (specAggFld.breakBy.get() == pos || specAggFld.refer.get() == pos) {// this agg field to be removed;
                        Integer delIndex = new Integer(specAggFld.index.get());
                        // Several special fields can share one summary index, so each index is
                        // collected once.
                        if (!shouldRemoveAggIndexes.contains(delIndex)) {
                            shouldRemoveAggIndexes.add(delIndex);
                        }
                    }
                }
            }
        }
        // Summaries are removed from the highest index down, so each removal leaves the lower
        // indices still to be removed unchanged.
        Collections.sort(shouldRemoveAggIndexes);

        for (int i = shouldRemoveAggIndexes.size() - 1; i >= 0; i--) {
            int delPos = ((Integer) shouldRemoveAggIndexes.get(i)).intValue();
            removeSpecAggUndoInfo.add(removeAggregation2(crosstab, delPos));
        }

        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptCTAggField) {
                JetRptCTAggField aggField = ((JetRptCTAggField) obj);
                JetNumber depth = onColumn ? aggField.xdepth : aggField.ydepth;

                if (aggField instanceof JetRptCTAggSpecialField) {
                    JetRptCTAggSpecialField specAggFld = ((JetRptCTAggSpecialField) aggField);
                    int type = specAggFld.type.get();
                    int refer = specAggFld.refer.get();
                    int breakby = specAggFld.breakBy.get();
                    if ((onColumn && type == 1) || ((!onColumn) && type == 2)) {
                        // Removing a dimension at or before refer moves refer down by one. It also
                        // moves breakBy down unless breakBy is -1. Removing one after refer but at
                        // or before breakBy moves only breakBy. Example: refer 1, breakBy 3, pos 2
                        // gives breakBy 2.
                        if (pos <= refer) {
                            specAggFld.refer.set(refer - 1);
                            if (breakby != (-1)) {
                                specAggFld.breakBy.set(breakby - 1);
                            }
                        } else if (pos > refer && pos <= breakby) {
                            specAggFld.breakBy.set(breakby - 1);
                        }

                        // Matching special fields are compared at depth pos. Other agg fields and
                        // labels are compared at depth pos+1.
                        if (depth.get() == pos) {
                            removedObjectAndItsCF.add(aggField);
                            removedObjectAndItsCF.add(cfLogic.getConditionalFormatting(aggField));
                        } else if (depth.get() > pos) {
                            depth.set(depth.get() - 1);
                        }
                    } else {
                        if (depth.get() == (pos + 1)) {
                            removedObjectAndItsCF.add(aggField);
                            removedObjectAndItsCF.add(cfLogic.getConditionalFormatting(aggField));
                        } else if (depth.get() > (pos + 1)) {
                            depth.set(depth.get() - 1);
                        }
                    }
                } else {
                    if (depth.get() == (pos + 1)) {
                        removedObjectAndItsCF.add(aggField);
                        removedObjectAndItsCF.add(cfLogic.getConditionalFormatting(aggField));
                    } else if (depth.get() > (pos + 1)) {
                        depth.set(depth.get() - 1);
                    }
                }

            } else if (obj instanceof JetRptCTHdLabelField) {
                JetRptCTHdLabelField agglabelField = ((JetRptCTHdLabelField) obj);
                if (agglabelField.isXheader.get() == onColumn) {
                    if (agglabelField.depth.get() == (pos + 1)) {
                        removedObjectAndItsCF.add(agglabelField);
                        removedObjectAndItsCF.add(new Vector(0));
                    } else if (agglabelField.depth.get() > (pos + 1)) {
                        agglabelField.depth.set(agglabelField.depth.get() - 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField hdDbField = (JetRptCTHdDBField) obj;
                if (hdDbField.isXheader.get() == onColumn) {
                    // DB fields and DB title fields of the removed dimension sit at depth pos.
                    if (hdDbField.depth.get() == pos) {
                        removedObjectAndItsCF.add(hdDbField);
                        removedObjectAndItsCF.add(cfLogic.getConditionalFormatting(hdDbField));
                    } else if (hdDbField.depth.get() > pos) {
                        hdDbField.depth.set(hdDbField.depth.get() - 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdDBTitleField) {
                JetRptCTHdDBTitleField dbtitleField = ((JetRptCTHdDBTitleField) obj);
                if (dbtitleField.isXheader.get() == onColumn) {
                    if (dbtitleField.depth.get() == pos) {
                        removedObjectAndItsCF.add(dbtitleField);
                        removedObjectAndItsCF.add(new Vector(0));
                    } else if (dbtitleField.depth.get() > pos) {
                        dbtitleField.depth.set(dbtitleField.depth.get() - 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdTextField) {
                // These checks keep title and label subclasses out of this branch.
                if (!(obj instanceof JetRptCTHdDBTitleField)) {
                    if (!(obj instanceof JetRptCTHdLabelField)) {
                        JetRptCTHdTextField txtField = (JetRptCTHdTextField) obj;
                        if (txtField.isXheader.get() == onColumn) {
                            // Text fields are touched only when the axis has more than one
                            // dimension. Removing the last one (pos == size-1) drops the field at
                            // depth pos and shifts nothing. Otherwise the field at pos+1 is
                            // dropped and deeper ones shift down.
                            int size = onColumn ? colInfos.size() : rowInfos.size();
                            if (size > 1) {
                                if (pos == size - 1) {
                                    if (txtField.depth.get() == pos) {
                                        removedObjectAndItsCF.add(txtField);
                                        removedObjectAndItsCF.add(new Vector(0));
                                    }

                                } else {
                                    if (txtField.depth.get() == pos + 1) {
                                        removedObjectAndItsCF.add(txtField);
                                        removedObjectAndItsCF.add(new Vector(0));
                                    } else if (txtField.depth.get() > pos + 1) {
                                        txtField.depth.set(txtField.depth.get() - 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        BasicComponentLogic bcl = ObjectLogicFactory.getBasicComponentLogic();
        // Only the objects at even slots are removed. Their formatting stays in the Vector for
        // undo.
        for (int i = 0; i < removedObjectAndItsCF.size(); i += 2) {
            bcl.remove((JetObject) removedObjectAndItsCF.get(i));
        }

        // Conditional formatting is reprocessed after the removal. Its result is kept so undo can
        // restore the previous formatting.
        Vector changedAggAndItsCF = processConditionalFormat(crosstab);

        CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
        CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
        crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);

        Vector ret = new Vector(3);
        ret.add(removedObjectAndItsCF);
        ret.add(changedAggAndItsCF);
        ret.add(removeSpecAggUndoInfo);
        return ret;
    }

    /**
     * Reverses removeDimention using its returned Vector. Depths are shifted up first to reopen
     * the slot. Then the removed objects are re-added and their formatting restored. Special
     * aggregations are re-inserted last, and geometry is refreshed.
     */
    private void undoRemoveDimention(JetRptCTCrossTab crosstab, boolean onColumn, int pos, Vector undoInfo) {
        CrosstableInfo ctInfo = CrosstableInfo.getCrosstableInfo(crosstab);

        Vector colInfos = ctInfo.getColumnFldInfos();
        Vector rowInfos = ctInfo.getRowFldInfos();

        Vector children = crosstab.getChildren();

        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof JetRptCTAggField) {
                JetRptCTAggField aggField = ((JetRptCTAggField) obj);
                JetNumber depth = onColumn ? aggField.xdepth : aggField.ydepth;

                // Each depth from pos+1 on moves up by one, the inverse of the shift done on
                // removal.
                if (depth.get() >= pos + 1) {
                    depth.set(depth.get() + 1);
                }
            } else if (obj instanceof JetRptCTHdLabelField) {
                JetRptCTHdLabelField agglabelField = ((JetRptCTHdLabelField) obj);
                if (agglabelField.isXheader.get() == onColumn) {
                    if (agglabelField.depth.get() >= pos + 1) {
                        agglabelField.depth.set(agglabelField.depth.get() + 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField hdDbField = (JetRptCTHdDBField) obj;
                if (hdDbField.isXheader.get() == onColumn) {
                    // DB fields and titles reopen the slot from depth pos, matching the depth at
                    // which they were removed.
                    if (hdDbField.depth.get() >= pos) {
                        hdDbField.depth.set(hdDbField.depth.get() + 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdDBTitleField) {
                JetRptCTHdDBTitleField dbtitleField = ((JetRptCTHdDBTitleField) obj);
                if (dbtitleField.isXheader.get() == onColumn) {
                    if (dbtitleField.depth.get() >= pos) {
                        dbtitleField.depth.set(dbtitleField.depth.get() + 1);
                    }
                }
            } else if (obj instanceof JetRptCTHdTextField) {
                if (!(obj instanceof JetRptCTHdDBTitleField)) {
                    if (!(obj instanceof JetRptCTHdLabelField)) {
                        JetRptCTHdTextField txtField = (JetRptCTHdTextField) obj;
                        if (txtField.isXheader.get() == onColumn) {
                            int size = onColumn ? colInfos.size() : rowInfos.size();
                            if (size >= 1) {
                                if (txtField.depth.get() >= pos + 1) {
                                    txtField.depth.set(txtField.depth.get() + 1);
                                }
                            }
                        }
                    }
                }
            }
        }

        ConditionalFormattingLogic cfLogic = ObjectLogicFactory.getConditionalFormattingLogic();

        Vector deletedObjectAndItsCF = (Vector) undoInfo.get(0);
        Vector changedAggAndItsCF = (Vector) undoInfo.get(1);

        BasicComponentLogic bcl = ObjectLogicFactory.getBasicComponentLogic();
        // Every object is re-added before any formatting is set on it.
        for (int i = 0; i < deletedObjectAndItsCF.size(); i += 2) {
            bcl.add(crosstab, (JetObject) deletedObjectAndItsCF.get(i));
        }
        //restore the conditional formatting of the re-added objects
        for (int i = 0; i < deletedObjectAndItsCF.size(); i += 2) {
            Object obj = deletedObjectAndItsCF.get(i);
            if (obj instanceof ConditionalFormatable) {
                Vector cfInfos = (Vector) deletedObjectAndItsCF.get(i + 1);
                try {
                    cfLogic.setConditionalFormatting((ConditionalFormatable) obj, cfInfos);
                } catch (ConditionException e) {
                    // A formatting failure on one object is logged, and the remaining objects are
                    // still restored.
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            }
        }

        for (int i = 0; i < changedAggAndItsCF.size(); i += 2) {
            Object obj = changedAggAndItsCF.get(i);
            if (obj instanceof ConditionalFormatable) {
                Vector cfInfos = (Vector) changedAggAndItsCF.get(i + 1);
                try {
                    cfLogic.setConditionalFormatting((ConditionalFormatable) obj, cfInfos);
                } catch (ConditionException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            }
        }
        // Formatting is reprocessed after the saved settings are restored. The special
        // aggregations come back afterwards, through their own undo path.
        processConditionalFormatting(crosstab);
        Vector removeSpecAggUndoInfo = (Vector) undoInfo.get(2);
        // The aggregations were removed from the highest index down, so they are restored in
        // reverse list order, lowest index first.
        for (int i = removeSpecAggUndoInfo.size() - 1; i >= 0; i--) {
            Vector undoRemoveAggInfo = (Vector) removeSpecAggUndoInfo.get(i);
            undoRemoveAggregation2(crosstab, undoRemoveAggInfo);
        }
        CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
        CrosstabLogicImpl crosstabLogicImpl = new CrosstabLogicImpl();
        crosstabLogicImpl.refreshCrosstabGeometryInfo(crosstab, ctgState);
    }

    /**
     * Returns the undo data for undoRemoveRow2. Returns null when a ConditionException is raised,
     * after logging it.
     */
    @Override
    public Vector removeRow2(JetRptCTCrossTab crosstab, int pos) {
        try {
            return removeDimention(crosstab, false, pos);
        } catch (ConditionException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return null;
    }

    @Override
    public void undoRemoveRow2(JetRptCTCrossTab crosstab, int pos, Vector undoInfo) {
        undoRemoveDimention(crosstab, false, pos, undoInfo);
    }

    /**
     * Returns the undo data for the column removal. Returns null when a ConditionException is
     * raised, after logging it.
     */
    @Override
    public Vector removeColumn2(JetRptCTCrossTab crosstab, int pos) {
        try {
            return removeDimention(crosstab, true, pos);
        } catch (ConditionException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return null;
    }

}
