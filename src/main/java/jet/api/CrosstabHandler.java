/*
 * Builds and edits crosstab report objects made of three kinds of child. The first is header
 * fields: one database field and one text field per grouping level, on the column axis when
 * isXheader is true and on the row axis otherwise. The second is aggregate cells, placed by x
 * depth, y depth and aggregate index. The third is one aggregate definition per index. create lays
 * out a new grid, insert shifts existing depths or indexes up to make room for a new level or
 * aggregate, and removing a header field shifts deeper ones down. Each add helper creates one
 * child, marks it editable, fills its properties and attaches it to the crosstab.
 */
package jet.api;

import java.util.Vector;

import guitools.toolkit.Unit;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetReference;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;

public class CrosstabHandler {
    /**
     * Default cell size: 80 by 20 screen pixels, in the report's units (1/4800 inch).
     */
    private static final int CELLWIDTH = Unit.convertPixelToUnit(80);
    private static final int CELLHEIGHT = Unit.convertPixelToUnit(20);

    /**
     * The loops start at -1 so that one pass runs before any column (i = -1) and one before any
     * row (j = -1). Those passes add the row headers and the aggregate definitions exactly once,
     * and each cell goes at x depth i + 1 and y depth j + 1. For example, 2 column levels, 1 row
     * level and 1 aggregate give cells at x depths 0..2 and y depths 0..1, six cells in all. Null
     * arrays count as empty.
     */
    public JetRptCTCrossTab create(JetRptDataSource ds, CTRowColFieldInfo[] colInfo, CTRowColFieldInfo[] rowInfo, CTAggFieldInfo[] aggInfo) {
        JetRptCTCrossTab crosstab = new JetRptCTCrossTab();
        for (int i = -1; i < ((colInfo == null) ? 0 : colInfo.length); i++) {
            if (i != -1) {
                CTRowColFieldInfo rcinfo = colInfo[i];
                addHdTextField(crosstab, i, true, rcinfo.total);
                // Column header fields get only the default height, and row header fields below
                // get only the default width.
                addHdDBField(crosstab, i, true, rcinfo, ds).height.set(CELLHEIGHT);
            }
            for (int j = -1; j < ((rowInfo == null) ? 0 : rowInfo.length); j++) {
                if (i == -1 && j != -1) {
                    CTRowColFieldInfo rcinfo = rowInfo[j];
                    addHdTextField(crosstab, j, false, rcinfo.total);
                    addHdDBField(crosstab, j, false, rcinfo, ds).width.set(CELLWIDTH);
                }
                for (int k = 0; k < ((aggInfo == null) ? 0 : aggInfo.length); k++) {
                    CTAggFieldInfo si = aggInfo[k];
                    JetRptCTAggField af = addAggField(crosstab, i + 1, j + 1, k, ds, si.name);
                    af.width.set(CELLWIDTH);
                    af.height.set(CELLHEIGHT);
                    if (i == -1 && j == -1)
                        addAggInfo(crosstab, k, si);
                }
            }
        }
        // With no column levels, a single text field named Total1 is added at depth 0 of the
        // column axis so that the axis still has a header. Total2 does the same for rows.
        if (colInfo == null || colInfo.length == 0)
            addHdTextField(crosstab, 0, true, "Total1").height.set(CELLHEIGHT);
        if (rowInfo == null || rowInfo.length == 0)
            addHdTextField(crosstab, 0, false, "Total2").width.set(CELLWIDTH);
        return crosstab;
    }

    /**
     * On the removed field's axis, deeper header fields move up one depth. The text field at the
     * same depth is removed and deeper text fields move up. Aggregate cells whose depth on that
     * axis (xdepth for columns, ydepth for rows) equals the removed depth are dropped, and deeper
     * cells move up. With n levels on the axis, the n + 1 cell depths become n.
     */
    public JetRptCTCrossTab remove(JetRptCTHdDBField field) {
        JetRptCTCrossTab crosstab = (JetRptCTCrossTab) field.getParent();
        boolean xheader = field.isXheader.get();
        int depth = field.depth.get();
        crosstab.remove(field);
        Vector children = crosstab.getChildren();
        int i = children.size();
        while (--i >= 0) {
            Object child = children.elementAt(i);
            if (child instanceof JetRptCTHdDBField && ((JetRptCTHdDBField) child).isXheader.get() == xheader) {
                int dep = ((JetRptCTHdDBField) child).depth.get();
                if (dep > depth)
                    ((JetRptCTHdDBField) child).depth.set(--dep);
                continue;
            }
            if (child instanceof JetRptCTHdTextField && ((JetRptCTHdTextField) child).isXheader.get() == xheader) {
                int dep = ((JetRptCTHdTextField) child).depth.get();
                if (dep == depth) {
                    crosstab.remove((JetObject) child);
                    continue;
                }
                if (dep > depth)
                    ((JetRptCTHdTextField) child).depth.set(--dep);
                continue;
            }
            if (child instanceof JetRptCTAggField) {
                JetNumber xydepth = xheader ? ((JetRptCTAggField) child).xdepth : ((JetRptCTAggField) child).ydepth;
                int dep = xydepth.get();
                if (dep == depth) {
                    crosstab.remove((JetObject) child);
                    continue;
                }
                if (dep > depth)
                    xydepth.set(--dep);
            }
        }
        return crosstab;
    }

    /**
     * Drops the definition and every aggregate cell with the same index; the indexes of the other
     * aggregates are left unchanged.
     */
    public JetRptCTCrossTab remove(JetRptCTAggInfo field) {
        JetRptCTCrossTab crosstab = (JetRptCTCrossTab) field.getParent();
        int index = field.index.get();
        crosstab.remove(field);
        Vector children = crosstab.getChildren();
        int i = children.size();
        while (--i >= 0) {
            Object child = children.elementAt(i);
            if (child instanceof JetRptCTAggField && ((JetRptCTAggField) child).index.get() == index)
                crosstab.remove((JetObject) child);
        }
        return crosstab;
    }

    /**
     * Each non-null argument adds one column level, one row level or one aggregate, sized by the
     * counts that FieldInfo reads from the crosstab at the start of the call. An index outside the
     * existing range appends at the end and is written back into the argument. An index inside the
     * range first moves the existing item at that position, and all items after it, up by one. The
     * data source comes from the report panel at the root of the crosstab.
     */
    public void insert(JetRptCTCrossTab crosstab, CTRowColFieldInfo colInfo, CTRowColFieldInfo rowInfo, CTAggFieldInfo aggInfo) {
        JetRptDataSource ds = ((JetRptReportPanel) JetObject.getRoot(crosstab)).getDataSource();
        FieldInfo info = new FieldInfo(crosstab);
        if (colInfo != null) {
            if (colInfo.index >= 0 && colInfo.index < (info.colField).length) {
                int i = (info.colField).length;
                while (--i >= colInfo.index) {
                    // Moves the header fields and the cells at x depth i + 1 for every y depth and
                    // every aggregate. For example, with 2 column levels and index 1, level 1
                    // becomes 2 and the cells at x depth 2 move to 3, leaving x depth 2 free for
                    // the new cells.
                    info.colField[i].depth.set(info.colField[i].depth.get() + 1);
                    info.colText[i].depth.set(info.colText[i].depth.get() + 1);
                    int j = (info.rowField).length + 1;
                    while (--j >= 0) {
                        int k = (info.aggInfo).length;
                        while (--k >= 0)
                            info.aggs[i + 1][j][k].xdepth.set(info.aggs[i + 1][j][k].xdepth.get() + 1);
                    }
                }
            } else {
                colInfo.index = (info.colField).length;
            }
            addHdDBField(crosstab, colInfo.index, true, colInfo, ds);
            addHdTextField(crosstab, colInfo.index, true, colInfo.total);
            int i = (info.rowField).length + 1;
            while (--i >= 0) {
                int j = (info.aggInfo).length;
                while (--j >= 0)
                    addAggField(crosstab, colInfo.index + 1, i, j, ds, info.aggInfo[j].getInstName());
            }
        }
        if (rowInfo != null) {
            if (rowInfo.index >= 0 && rowInfo.index < (info.rowField).length) {
                int i = (info.rowField).length;
                while (--i >= rowInfo.index) {
                    info.rowField[i].depth.set(info.rowField[i].depth.get() + 1);
                    info.rowText[i].depth.set(info.rowText[i].depth.get() + 1);
                    int j = (info.colField).length + 1;
                    while (--j >= 0) {
                        int k = (info.aggInfo).length;
                        while (--k >= 0)
                            info.aggs[j][i + 1][k].ydepth.set(info.aggs[j][i + 1][k].ydepth.get() + 1);
                    }
                }
            } else {
                rowInfo.index = (info.rowField).length;
            }
            addHdDBField(crosstab, rowInfo.index, false, rowInfo, ds);
            addHdTextField(crosstab, rowInfo.index, false, rowInfo.total);
            int i = (info.colField).length + 1;
            while (--i >= 0) {
                int j = (info.aggInfo).length;
                while (--j >= 0)
                    addAggField(crosstab, i, rowInfo.index + 1, j, ds, info.aggInfo[j].getInstName());
            }
        }
        if (aggInfo != null) {
            // Aggregate indexes at or above the target, in every cell and every definition, move
            // up by one so the new aggregate can take that index.
            if (aggInfo.index >= 0 && aggInfo.index < (info.aggInfo).length) {
                int i = (info.colField).length + 1;
                while (--i >= 0) {
                    int j = (info.rowField).length + 1;
                    while (--j >= 0) {
                        int k = (info.aggInfo).length;
                        while (--k >= aggInfo.index)
                            info.aggs[i][j][k].index.set(info.aggs[i][j][k].index.get() + 1);
                    }
                }
                int k = (info.aggInfo).length;
                while (--k >= aggInfo.index)
                    info.aggInfo[k].index.set(info.aggInfo[k].index.get() + 1);
            } else {
                aggInfo.index = (info.aggInfo).length;
            }
            int i = (info.colField).length + 1;
            while (--i >= 0) {
                int j = (info.rowField).length + 1;
                while (--j >= 0)
                    addAggField(crosstab, i, j, aggInfo.index, ds, aggInfo.name);
            }
            addAggInfo(crosstab, aggInfo.index, aggInfo);
        }
    }

    JetRptCTHdDBField addHdDBField(JetRptCTCrossTab crosstab, int depth, boolean isXheader, CTRowColFieldInfo info, JetRptDataSource ds) {
        JetRptCTHdDBField field = new JetRptCTHdDBField();
        field.setEditable();
        field.nameToProperty("ColumnName").set(info.mapping);
        field.sortOrder.set(info.sort);
        field.isXheader.set(isXheader);
        field.depth.set(depth);
        if (info.fillColor != null)
            field.bgColor.set(info.fillColor);
        ((JetReference) field.nameToProperty("DataSource")).setObject(ds);
        crosstab.add(field);
        // A null or empty name keeps the field's default instance name.
        if (info.name != null && info.name.length() > 0)
            field.setInstName(info.name);
        return field;
    }

    JetRptCTHdTextField addHdTextField(JetRptCTCrossTab crosstab, int depth, boolean isXheader, String name) {
        JetRptCTHdTextField field = new JetRptCTHdTextField();
        field.setEditable();
        field.isXheader.set(isXheader);
        field.depth.set(depth);
        crosstab.add(field);
        if (name != null && name.length() > 0)
            field.setInstName(name);
        return field;
    }

    JetRptCTAggField addAggField(JetRptCTCrossTab crosstab, int xDepth, int yDepth, int index, JetRptDataSource ds, String name) {
        JetRptCTAggField field = new JetRptCTAggField();
        field.setEditable();
        field.xdepth.set(xDepth);
        field.ydepth.set(yDepth);
        field.index.set(index);
        ((JetReference) field.nameToProperty("DataSource")).setObject(ds);
        crosstab.add(field);
        // Cell names join the aggregate name and the cell position. For example, name Sum at x
        // depth 1 and y depth 2 gives Sum_1_2.
        if (name != null && name.length() > 0)
            field.setInstName(name + '_' + xDepth + '_' + yDepth);
        return field;
    }

    JetRptCTAggInfo addAggInfo(JetRptCTCrossTab crosstab, int index, CTAggFieldInfo info) {
        JetRptCTAggInfo aggInfo = new JetRptCTAggInfo();
        aggInfo.setEditable();
        // info.type must be a valid index into CTAggFieldInfo.typeName, or the array lookup
        // throws.
        aggInfo.aggFunc.set(CTAggFieldInfo.typeName[info.type]);
        aggInfo.field.set(info.mapping);
        aggInfo.index.set(index);
        crosstab.add(aggInfo);
        if (info.name != null && info.name.length() > 0)
            aggInfo.setInstName(info.name);
        return aggInfo;
    }
}
