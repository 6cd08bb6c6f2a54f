package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.Vector;
import jet.ireport.IReport;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.AggFieldKey;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableGeometryState;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;

public class CrosstabLogicImpl extends DataContainerLogicImpl implements CrosstabLogic {
    /**
     * Version is fixed to V_Server, so mapping names prefer get_blColumnName and fall back to
     * get_fldname. The get_fldname-only branch runs only when the server bit is clear.
     */
    private static int V_Server = 0x01;

    private static int V_Designer = 0x02;
    static private int Version = V_Server;

    // format crosstab object from CrosstabInfo.
    @Override
    public JetRptCTCrossTab formatCrosstab(JetRptCTCrossTab crosstab, CrosstableInfo ctInfo) {
        // This step tests if DisplayName or Label is set up by user.
        // rowHasDisplayNmae and columnHasDisplayName are for the titles of the column/row headers.
        boolean sumHasDisplayName = summaryHasDisplayName(ctInfo);
        boolean rowHasDisplayNmae = rowHasDisplayName(ctInfo);
        boolean columnHasDisplayName = columnHasDisplayName(ctInfo);

        // Title fields are added to both column and row headers if either side has a display name.
        // The plain | evaluates both operands, but they are already computed booleans.
        boolean shouldAddRowAndColumnDisplayName = rowHasDisplayNmae | columnHasDisplayName;
        // Summary labels are created whenever any of the three sides has a display name.
        boolean shouldAddSumDisplayName = shouldAddRowAndColumnDisplayName | sumHasDisplayName;

        Vector newRowInfo = ctInfo.getRowFldInfos();
        Vector newColInfo = ctInfo.getColumnFldInfos();
        Vector newSumInfo = ctInfo.getSummaryFldInfos();

        // copy some properties to crosstab ;
        crosstab.dataSet.setObject(ctInfo.getDataSet());
        crosstab.dataInherit.set(ctInfo.isInheritDataSet());

        crosstab.boundaryValue.set(ctInfo.getBoundary());
        crosstab.isTableStyle.set(ctInfo.isTableStyle());
        crosstab.hGap.setUnitValue(ctInfo.getHGap());
        crosstab.vGap.setUnitValue(ctInfo.getVGap());
        crosstab.columnTotalOnLeft.set(ctInfo.isColumnTotalOnLeft());

        // copy crosstab related propeties.
        crosstab.isOutSideAggTitle.set(ctInfo.isOutSetTitle());
        crosstab.repeatRowHeader.set(ctInfo.isRepeatColumnHeader());
        crosstab.rowTotalOnTop.set(ctInfo.isRowTotalOnTop());
        crosstab.repeatAgg.set(ctInfo.isRepeatAgg());

        // mark these changes.
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.repeatRowHeader, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.repeatAgg, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.isOutSideAggTitle, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.rowTotalOnTop, null);

        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.isTableStyle, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.boundaryValue, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.hGap, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.vGap, null);
        ObjectLogicFactory.getViewLogic().setProperty(crosstab, crosstab.columnTotalOnLeft, null);

        // copy this vertical and position informations.
        crosstab.verticalLayout.set(!ctInfo.isHorizontal());
        crosstab.position.set(Integer.valueOf(ctInfo.getPosition()));
        // create these component
        Vector shouldBeApplyStyleObjects = new Vector();
        Vector newChildren = new Vector();

        // copy these column header
        if (newColInfo.size() > 0) {
            for (int i = 0; i < newColInfo.size(); i++) {
                CTHdFldInfo info = (CTHdFldInfo) newColInfo.get(i);
                // Each header depth adds, in order, an optional title label, the DB field, and its
                // total text field.
                JetRptCTHdDBField field = createHdDBField(i, info); // i , mappingName
                // Every structural field starts at this same default height and width. The sizes
                // are adjusted later by adjustFiledSizeofCrosstab.
                field.height.setUnitValue(1037);
                field.width.setUnitValue(4800);

                // true marks the column (X) side here; the row loop passes false.
                JetRptCTHdTextField total = createHdTextField(i, true);
                total.height.setUnitValue(1037);
                total.width.setUnitValue(4800);
                JetRptCTHdDBTitleField label = null; // label field for the title of the column
                if (shouldAddRowAndColumnDisplayName) {
                    label = createHdDBTitleField(i, true, info.get_title());
                    label.height.setUnitValue(1037);
                    label.width.setUnitValue(4800);
                    // add to crosstab
                    newChildren.add(label);
                }
                // add to crosstab
                newChildren.add(field);
                newChildren.add(total);
                // if info is new, copy catalog properties and apply style.
                if (info.isNew() && !info.isReplaced()) {
                    copyCatalogDefinedPropertiesToField(field, ((CTHdFldInfo) newColInfo.get(i)).getProperties());
                    if (label != null) {
                        shouldBeApplyStyleObjects.add(label);
                    }
                    shouldBeApplyStyleObjects.add(field);
                    shouldBeApplyStyleObjects.add(total);
                }// if info not new, need copy information from old field.
                else {
                    if (label != null) {
                        if (!copyAppearanceToColumnOrRowField(info, label)) {
                            shouldBeApplyStyleObjects.add(label);
                        }
                    }
                    copyAppearanceToColumnOrRowField(info, field);
                    copyAppearanceToColumnOrRowField(info, total);
                    /* copy conditional formating */
                    copyConditionalFormat(info, field);
                    // After appearance is copied, a zero extent along the header's own axis is
                    // reset to the default. An X header keeps a nonzero height and a Y header
                    // keeps a nonzero width.
                    if (field.isXheader.get() && field.height.get() == 0) {
                        field.height.setUnitValue(1037);
                    } else
                        if (!field.isXheader.get() && field.width.get() == 0) {
                            field.width.setUnitValue(4800);
                        }
                }
                // set whether the total field suppresses the aggregate
                setTotalTextFieldSuppressAgg(total, info);
            }
        } // with no column, column header shoud show a empty text field label as
        // 'total'
        else {
            // With no column fields, a single total sits at depth 0. It takes the column
            // single-total properties and is styled only when nothing was copied.
            JetRptCTHdTextField total = createHdTextField(0, true);
            total.height.setUnitValue(1037);
            total.width.setUnitValue(4800);
            // add to crosstab
            newChildren.add(total);

            Hashtable srcprops = ctInfo.getColumnSingleTotalProperties();
            if (!copyAppearanceToSingleColRowTitleField(srcprops, total)) {
                shouldBeApplyStyleObjects.add(total);
            }
        }

        // Copy These Row Header
        if (newRowInfo.size() > 0) {
            for (int i = 0; i < newRowInfo.size(); i++) {
                CTHdFldInfo info = (CTHdFldInfo) newRowInfo.get(i);
                JetRptCTHdDBField field = createHdDBField(i, info);
                field.height.setUnitValue(1037);
                field.width.setUnitValue(4800);

                JetRptCTHdTextField total = createHdTextField(i, false);
                total.height.setUnitValue(1037);
                total.width.setUnitValue(4800);
                JetRptCTHdDBTitleField label = null; // label field for the title of the row
                if (shouldAddRowAndColumnDisplayName) {
                    label = createHdDBTitleField(i, false, info.get_title());
                    label.height.setUnitValue(1037);
                    label.width.setUnitValue(4800);
                    // add to crosstab
                    newChildren.add(label);
                }
                // add to crosstab
                newChildren.add(field);
                newChildren.add(total);
                // if info is new, copy catalog properties and apply style.
                if (info.isNew() && !info.isReplaced()) {
                    copyCatalogDefinedPropertiesToField(field, ((CTHdFldInfo) newRowInfo.get(i)).getProperties());
                    if (label != null) {
                        shouldBeApplyStyleObjects.add(label);
                    }
                    shouldBeApplyStyleObjects.add(field);
                    shouldBeApplyStyleObjects.add(total);
                }// if info not new, need copy information from old field.
                else {
                    if (label != null) {
                        if (!copyAppearanceToColumnOrRowField(info, label)) {
                            shouldBeApplyStyleObjects.add(label);
                        }
                    }
                    copyAppearanceToColumnOrRowField(info, field);
                    copyAppearanceToColumnOrRowField(info, total);
                    /* copy conditional formating */
                    copyConditionalFormat(info, field);

                    if (field.isXheader.get() && field.height.get() == 0) {
                        field.height.setUnitValue(1037);
                    } else
                        if (!field.isXheader.get() && field.width.get() == 0) {
                            field.width.setUnitValue(4800);
                        }
                }
                // set whether the total field suppresses the aggregate
                setTotalTextFieldSuppressAgg(total, info);
            }
        } // with no row, row header shoud show a empty text field label as
        // 'total'
        else {
            // This mirrors the column case, using the row single-total properties.
            JetRptCTHdTextField total = createHdTextField(0, false);
            total.height.setUnitValue(1037);
            total.width.setUnitValue(4800);
            // add to crosstab
            newChildren.add(total);
            Hashtable srcprops = ctInfo.getRowSingleTotalProperties();
            if (!copyAppearanceToSingleColRowTitleField(srcprops, total)) {
                shouldBeApplyStyleObjects.add(total);
            }

        }

        // Copy These Summary (Aggregate) fields and Aggregate object.
        DataSet dataset = ctInfo.getDataSet();
        // Each summary adds its aggregate info first, then its labels, then its grid of cells.
        if (newSumInfo.size() > 0) {
            for (int newSumInfoCount = 0; newSumInfoCount < newSumInfo.size(); newSumInfoCount++) {
                CTSumFldInfo info = (CTSumFldInfo) newSumInfo.get(newSumInfoCount);
                JetRptCTAggInfo aggInfo = createAggInfo(newSumInfoCount, info);
                newChildren.add(aggInfo);

                // Create Label Field
                if (shouldAddSumDisplayName) {
                    if (ctInfo.isHorizontal()) {
                        // varies x and label y
                        for (int newColInfoCount = 0; newColInfoCount < newColInfo.size() + 1; newColInfoCount++) {
                            JetRptCTHdLabelField label = createHdLabelField(newColInfoCount, true, newSumInfoCount, info
                                    .get_label());
                            label.height.setUnitValue(1037);
                            label.width.setUnitValue(4800);
                            newChildren.add(label);
                            if (info.isNew()) {
                                shouldBeApplyStyleObjects.add(label);
                            } else {
                                boolean bTmp = false;
                                // apply the column field's appearance to the label
                                if (newColInfoCount > 0) {
                                    bTmp = copyAppearanceToLabelField(info, label, (CTHdFldInfo) newColInfo
                                            .get(newColInfoCount - 1));
                                }
                                else {
                                    bTmp = copyAppearanceToLabelField(info, label, "GRAND_TOTAL");
                                }
                                // nothing copied: apply style.
                                if (!bTmp)
                                {
                                    shouldBeApplyStyleObjects.add(label);
                                }
                            }

                        }
                    } else {
                        // varies y and label x
                        for (int newRowInfoCount = 0; newRowInfoCount < newRowInfo.size() + 1; newRowInfoCount++) {
                            // Vertical labels follow the same row-depth rule as type 2 special
                            // cells, so a label appears only where such a cell exists. For
                            // example, refer 1 and breakBy 2 keep depths 1 and 2, and refer -1
                            // keeps depths 0 to breakBy. The horizontal branch applies no such
                            // filter.
                            if (info instanceof CTSpecialFldInfo) {
                                CTSpecialFldInfo spinf = (CTSpecialFldInfo) info;
                                int type = spinf.get_type();
                                if (type == 2) {
                                    if (spinf.get_refer() == -1) // all rows: break by
                                    {
                                        if (newRowInfoCount > spinf.get_breakBy()) // no
                                        // aggregate
                                        {
                                            continue;
                                        }
                                    }// not all rows: only depths from refer to break by
                                    else if (newRowInfoCount > spinf.get_breakBy() || newRowInfoCount < spinf.get_refer()) {
                                        continue;
                                    }
                                }
                            }

                            // create label field
                            JetRptCTHdLabelField label = createHdLabelField(newRowInfoCount, false, newSumInfoCount, info
                                    .get_label());
                            label.height.setUnitValue(1037);
                            label.width.setUnitValue(4800);
                            newChildren.add(label);
                            if (info.isNew()) {
                                shouldBeApplyStyleObjects.add(label);
                            } else {
                                boolean bTmp = false;
                                // apply the row field's appearance to the label
                                if (newRowInfoCount > 0) {
                                    bTmp = copyAppearanceToLabelField(info, label, (CTHdFldInfo) newRowInfo
                                            .get(newRowInfoCount - 1));
                                }
                                else {
                                    bTmp = copyAppearanceToLabelField(info, label, "GRAND_TOTAL");
                                }

                                if (!bTmp) {
                                    shouldBeApplyStyleObjects.add(label);
                                }
                            }
                        }
                    }
                }

                // Every summary gets a full grid of (columns + 1) x (rows + 1) aggregate cells,
                // with depth 0 on each axis as the grand total. For example, 2 column fields and 1
                // row field give 3 x 2 = 6 cells for each summary.
                for (int j = 0; j < newColInfo.size() + 1; j++) {
                    for (int k = 0; k < newRowInfo.size() + 1; k++) {
                        int xDepth = j;
                        int yDepth = k;
                        // create agg field.
                        // collect the column and row mapping names for the agg field key.
                        Vector colMappingNames = new Vector();
                        Vector rowMappingNames = new Vector();
                        // The key for cell (j, k) lists the mapping names of the first j column
                        // fields and the first k row fields. At depth 0 the list stays empty,
                        // which is how the grand total cell is keyed.
                        if (xDepth != 0 && newColInfo.size() > 0) {
                            for (int tmp = 0; tmp <= xDepth - 1; tmp++) {
                                String name = null;
                                if ((Version & V_Server) != 0) {
                                    name = ((CTHdFldInfo) newColInfo.get(tmp)).get_blColumnName();
                                    if (name == null) {
                                        name = ((CTHdFldInfo) newColInfo.get(tmp)).get_fldname();
                                    }
                                } else if ((Version & V_Designer) != 0) {
                                    name = ((CTHdFldInfo) newColInfo.get(tmp)).get_fldname();
                                }
                                colMappingNames.add(name);
                            }
                        }
                        if (yDepth != 0 && newRowInfo.size() > 0) {
                            for (int tmp = 0; tmp <= yDepth - 1; tmp++) {
                                String name = null;
                                if ((Version & V_Server) != 0) {
                                    name = ((CTHdFldInfo) newRowInfo.get(tmp)).get_blColumnName();
                                    if (name == null) {
                                        name = ((CTHdFldInfo) newRowInfo.get(tmp)).get_fldname();
                                    }
                                } else if ((Version & V_Designer) != 0) {
                                    name = ((CTHdFldInfo) newRowInfo.get(tmp)).get_fldname();
                                }
                                rowMappingNames.add(name);
                            }
                        }

                        AggFieldKey akey = new AggFieldKey(colMappingNames, rowMappingNames);

                        // Special fields are created only for some cells. Type 0 with refer -1
                        // covers every cell; otherwise it covers cells whose depth on the get_isX
                        // axis is at least refer. Type 1 limits the column depth j, and type 2
                        // limits the row depth k, to breakBy (and to at least refer when refer is
                        // not -1). Any other type creates no cell.
                        if (info instanceof CTSpecialFldInfo) {
                            CTSpecialFldInfo spinf = (CTSpecialFldInfo) info;
                            boolean add = false;
                            int type = spinf.get_type();
                            if (type == 0) {
                                if (spinf.get_refer() == -1) // all columns: from refer
                                {
                                    add = true;
                                }// not all: only depths from refer on
                                else {
                                    if (spinf.get_isX()) {
                                        if (j >= spinf.get_refer()) {
                                            add = true;
                                        }
                                    } else {
                                        if (k >= spinf.get_refer()) {
                                            add = true;
                                        }
                                    }
                                }
                            } else if (type == 1) {
                                if (spinf.get_refer() == -1) // all columns: to refer
                                {
                                    if (j <= spinf.get_breakBy()) {
                                        add = true;
                                    }
                                }// not all columns: only depths from refer to break by
                                else {
                                    if (j <= spinf.get_breakBy() && j >= spinf.get_refer()) {
                                        add = true;
                                    }
                                }
                            } else if (type == 2) {
                                if (spinf.get_refer() == -1) // all rows: break by
                                {
                                    if (k <= spinf.get_breakBy()) {
                                        add = true;
                                    }
                                }// not all rows: only depths from refer to break by
                                else {
                                    if (k <= spinf.get_breakBy() && k >= spinf.get_refer()) {
                                        add = true;
                                    }
                                }
                            }

                            if (add) {
                                JetRptCTAggSpecialField spfield = createAggSpecialField(xDepth, yDepth, newSumInfoCount,
                                        (CTSpecialFldInfo) info, dataset);
                                spfield.height.setUnitValue(1037);
                                spfield.width.setUnitValue(4800);
                                setAggFieldHVAlignmentFormat(spfield, dataset, info, crosstab);
                                newChildren.add(spfield);

                                // Special cells copy their old appearance unless the info is new.
                                // Regular cells below also restyle when the info is replaced.
                                if (info.isNew()) {
                                    shouldBeApplyStyleObjects.add(spfield);
                                } else {
                                    // Styling is the fallback only when no appearance matched this
                                    // cell's key. Conditional formatting is copied either way.
                                    if (!copyAppearanceToAggField(info, spfield, akey)) // style.
                                    {
                                        shouldBeApplyStyleObjects.add(spfield);
                                    }
                                    // ceate conditional formatting
                                    copyConditionalFormat(info, spfield, akey);
                                }
                            }

                        } else {
                            JetRptCTAggField field = createAggField(xDepth, yDepth, newSumInfoCount, info, dataset);
                            field.height.setUnitValue(1037);
                            field.width.setUnitValue(4800);
                            setAggFieldHVAlignmentFormat(field, dataset, info, crosstab);
                            newChildren.add(field);

                            // New or replaced summaries are styled from scratch; any other summary
                            // reuses the appearance stored under the same key.
                            if (info.isNew() || info.isReplaced()) {
                                shouldBeApplyStyleObjects.add(field);
                            } else {
                                if (!copyAppearanceToAggField(info, field, akey)) // style.
                                {
                                    shouldBeApplyStyleObjects.add(field);
                                }
                                // ceate conditional formatting
                                copyConditionalFormat(info, field, akey);
                            }
                        }

                    }
                }
            }
        }// end of summary field > 0
        else {
            // summary's count is 0;
            JetRptCTAggInfo aggInfo = createAggInfo(0, null);
            // With no summaries, one placeholder aggregate info is created at index 0 with null
            // info. Empty labels and the full grid of plain aggregate cells are built and all of
            // them are styled.
            newChildren.add(aggInfo);

            // Create Label Field
            if (shouldAddSumDisplayName) {
                if (ctInfo.isHorizontal()) {
                    // varies x and label y
                    for (int newColInfoCount = 0; newColInfoCount < newColInfo.size() + 1; newColInfoCount++) {
                        JetRptCTHdLabelField label = createHdLabelField(newColInfoCount, true, 0, "");
                        label.height.setUnitValue(1037);
                        label.width.setUnitValue(4800);
                        newChildren.add(label);
                        shouldBeApplyStyleObjects.add(label);

                    }
                } else {
                    // varies y and label x
                    for (int newRowInfoCount = 0; newRowInfoCount < newRowInfo.size() + 1; newRowInfoCount++) {
                        // create label field
                        JetRptCTHdLabelField label = createHdLabelField(newRowInfoCount, false, 0, "");
                        label.height.setUnitValue(1037);
                        label.width.setUnitValue(4800);
                        newChildren.add(label); // newChildren means to be copyed to
                        // crosstab;
                        shouldBeApplyStyleObjects.add(label); // shouldBeApplyStyleObjects
                        // means should be
                        // styled
                    }
                }
            }

            // Plain aggregate cells are created here with no summary info, for the same grid size
            // as above.
            for (int j = 0; j < newColInfo.size() + 1; j++) {
                for (int k = 0; k < newRowInfo.size() + 1; k++) {
                    int xDepth = j;
                    int yDepth = k;
                    // create agg field.
                    JetRptCTAggField field = createAggField(xDepth, yDepth, 0, null, dataset);
                    field.height.setUnitValue(1037);
                    field.width.setUnitValue(4800);
                    newChildren.add(field);
                    shouldBeApplyStyleObjects.add(field);
                }
            }
        }

        // Remove all Structural Elements From Crosstab.
        Vector v = (Vector) crosstab.getChildren().clone();
        for (int i = 0; i < v.size(); i++) {
            JetRptObject obj = (JetRptObject) v.get(i);
            if (isCrosstabStrutureObj(obj)) {
                this.basicComponentLogic.remove(obj);
            }
        }
        // Create All Structural Elements of Crosstab.
        for (int i = 0; i < newChildren.size(); i++) {
            JetRptObject obj = (JetRptObject) newChildren.get(i);
            this.basicComponentLogic.add(crosstab, obj);
        }

        // 1. Apply Style To CrossTab.
        Vector styleFile = (Vector) crosstab.styleList.get();
        applyStyle(crosstab, shouldBeApplyStyleObjects, styleFile);

        // 2. Adjust Crosstab Width & Height.
        adjustFiledSizeofCrosstab(crosstab, newColInfo.size(), newRowInfo.size(), newSumInfo.size());
        // 3. Remove the crosstab's view component.
        IReport iRpt = this.basicComponentLogic.getIReportOf(crosstab);
        // The view component is removed only when the crosstab belongs to a JetRptReport.
        if (iRpt instanceof JetRptReport) {
            ObjectLogicFactory.getViewLogic().removeViewComponent((JetRptReport) iRpt, crosstab, true);
        }
        // 4. Suppress grand totals and copy conditional formatting.
        setSuppressGroundTotal(crosstab, true, ctInfo.isSuppressXHeaderGroundTotal());
        setSuppressGroundTotal(crosstab, false, ctInfo.isSuppressYHeaderGroundTotal());
        processConditionalFormatting(crosstab);
        // refresh Hide Label
        processHideLabel(crosstab, ctInfo.isHorizontal(), rowHasDisplayNmae, columnHasDisplayName, sumHasDisplayName);
        // 5. Recreate Geometry Information of Crosstab.
        CrosstableGeometryState ctgState = new CrosstableGeometryState(crosstab);
        // Geometry is rebuilt last, from the finished children, by a fresh instance of this class.
        new CrosstabLogicImpl().refreshCrosstabGeometryInfo(crosstab, ctgState);

        return crosstab;
    }

	// set whether the total field suppresses the aggregate
	private void setTotalTextFieldSuppressAgg(JetRptCTHdTextField total, CTHdFldInfo info) {
		// This value must not be null: the last branch calls toString on it. A Boolean sets the
		// value and clears any expression, a String becomes the expression, and any other object
		// is used through its string form.
		Object totalFieldSuppressAggValue = info.getTotalFieldSuppressAggValue();
		if (totalFieldSuppressAggValue instanceof Boolean) {
			total.suppressAggreate.setChangeByObject(null);
			total.suppressAggreate.set(((Boolean)totalFieldSuppressAggValue).booleanValue());
		} else if (totalFieldSuppressAggValue instanceof String) {
			total.suppressAggreate.setChangeByObject((String)totalFieldSuppressAggValue);
		} else {
			total.suppressAggreate.setChangeByObject(totalFieldSuppressAggValue.toString());
		}
	}

    private boolean isCrosstabStrutureObj(JetRptObject o) {
        // Any JetRptField counts as structural, so every field in the crosstab is dropped and
        // rebuilt on each format.
        return o instanceof JetRptField || o instanceof JetRptCTAggInfo;
    }
}
