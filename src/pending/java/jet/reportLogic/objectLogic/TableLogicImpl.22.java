package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetProperty;
import jet.naming.EnumerationConstant;
import jet.report.JetRptSystemField;
import jet.report.JetRptTitleTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectInfo.TransferTableInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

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

    private class TableContents {

        Vector gpInfos = new Vector();
        Vector detailInfos = new Vector();
        Vector fldInfos = new Vector();
        Vector hInfos = new Vector();
        Vector fInfos = new Vector();
        //GroupNameTitle列
        Vector gNameTitle = new Vector();
        int dcNum = 0;
        int ccNum = 0;
        int tableType = 0;
        boolean hideDetail = false;
        boolean showGC = false;//是否显示GroupColumn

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
                            HeaderInfo h = new HeaderInfo(ginfo.getGroupFilterInfos());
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
                    h = new HeaderInfo(ginfo.getGroupFilterInfos());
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
            String vl = (String) o.getProperty("Invisible");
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
                    Integer colIndex = (Integer) sameSumCol.get(sameFunc);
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
}
