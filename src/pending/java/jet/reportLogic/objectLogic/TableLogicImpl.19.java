package jet.reportLogic.objectLogic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetProperty;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.ColumnInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
    private class DefaultTableStatus {
        private boolean hideDetail = true;
        private boolean createGC = true;
        private boolean combineGH = true;
        private boolean hideDetailPane = true;
        private Vector<JetRptTableDetail> details = new Vector<JetRptTableDetail>();
        private Vector dcs = new Vector();
        private Vector gcs = new Vector();
        private JetRptTableDetail firstVisibleDetail = null;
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
                        dinfo.setProperty("Invisible", String.valueOf(((JetRptTableDetail) status.details.get(i)).invisible.get()));
                        dinfo.setProperty("Suppressed", String.valueOf(((JetRptTableDetail) status.details.get(i)).suppressed.get()));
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

}
