/*
 * Builds the column-header area of a crosstab from the nested "cols" JSON tree. render creates one
 * Row per column-total level and walks the tree depth first, so each node becomes a Cell in the
 * row of its depth; it then evens out the row heights. Leaf widths are widened to the aggregate
 * area's column at the same leaf index, and a parent is as wide as its children, so header columns
 * line up with the data below. Total nodes span down the remaining levels. toJSONObject must
 * follow render; it stacks the rows and reports the header's width and height.
 */
package com.mirevo.web.beans.crosstab.areas;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.crosstab.Cell;
import com.mirevo.web.beans.crosstab.CrosstabDef;
import com.mirevo.web.beans.crosstab.CrosstabModel;
import com.mirevo.web.beans.crosstab.Row;
import com.mirevo.web.beans.crosstab.fields.DimField;
import com.mirevo.web.beans.crosstab.fields.TotalField;
import com.mirevo.web.modules.component.client.util.RenderUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ColHeader {
    private CrosstabDef crosstabDef;
    private CrosstabModel crosstabModel;
    private List<Row> rows;
    /**
     * The tree last read by render; each node has isTotal, the value array v, the conditions cfs
     * and, optionally, children.
     */
    private JSONArray data;
    private int headerWidth = 0;
    private int headerHeight = 0;

    public ColHeader(CrosstabDef crosstabDef, CrosstabModel crosstabModel) {
        this.crosstabDef = crosstabDef;
        this.crosstabModel = crosstabModel;
    }

    public void render() {
        this.data = this.crosstabDef.getData().getJSONArray("cols");
        this.rows = new ArrayList();
        // Rows are pre-created up to getColTotalDepth (at least one), and renderChildren picks
        // them by depth, so the tree must be no deeper than that. An empty tree leaves no rows,
        // and adjustGrid then does nothing.
        if (this.data.size() > 0) {
            this.rows.add(new Row());
            for (int i = 1; i < this.crosstabDef.getColTotalDepth(); ++i) {
                this.rows.add(new Row());
            }
            this.renderChildren(this.data, 0, 0, 0, 0, 0);
        }
        this.adjustGrid();
    }

    /**
     * Places one level of siblings in rows[rowIndex] and returns their summed width. colIndex is
     * the leaf column of the first sibling: it moves by one per leaf or total and by the leaf
     * count per parent, so leaves get consecutive indexes matching the aggregate columns. The
     * caller's copy is unchanged, which is why parents recompute the step with getRowSpan.
     */
    private int renderChildren(JSONArray cells, int depth, int offsetX, int offsetY, int rowIndex, int colIndex) {
        int width = 0;
        int cellX = offsetX;
        for (int i = 0; i < cells.size(); ++i) {
            int childenWidth;
            JSONObject celldata = cells.getJSONObject(i);
            boolean isTotal = celldata.getBoolean("isTotal");
            Cell cell = new Cell();
            cell.setRowIndex(rowIndex);
            cell.setColIndex(colIndex);
            if (!isTotal) {
                WebRptObject fieldT = this.crosstabDef.getColDBField(depth);
                JSONObject cfs = celldata.getJSONObject("cfs");
                DimField field = new DimField(fieldT);
                // v holds the display text first; a second entry, when present, is the value,
                // otherwise the text is used as the value too.
                field.setText(celldata.getJSONArray("v").getString(0));
                if(celldata.getJSONArray("v").size() == 2){
                    field.setValue(celldata.getJSONArray("v").getString(1));
                }else {
                    field.setValue(celldata.getJSONArray("v").getString(0));
                }
                field.setCondition(cfs);
                field.render();
                cell.addField(field);
                cell.setHeight(field.getHeight());
                if (celldata.containsKey("children")) {
                    JSONArray childrendata = celldata.getJSONArray("children");
                    // Children go one row lower, start at this cell's column index, and are offset
                    // by this cell's height.
                    childenWidth = this.renderChildren(childrendata, depth + 1, cellX, offsetY + cell.getHeight(), rowIndex + 1, colIndex);
                    cell.setWidth(childenWidth);
                    field.setWidth(childenWidth);
                    cell.setColSpan(this.getRowSpan(childrendata));
                    colIndex += this.getRowSpan(childrendata);
                } else {
                    cell.setWidth(field.getWidth());
                    // A leaf takes the wider of its label and the aggregate column below it.
                    int aggWidth = this.crosstabModel.getAggArea().getColWidth(colIndex);
                    if (aggWidth > cell.getWidth()) {
                        cell.setWidth(aggWidth);
                    }
                    ++colIndex;
                }
            } else {
                WebRptObject totalT = this.crosstabDef.getColTotalField(depth);
                TotalField total = new TotalField(totalT);
                total.setText(RenderUtil.getStringProperty(totalT, "Text"));
                total.render();
                total.setX(0);
                total.setY(0);
                cell.setWidth(total.getWidth());
                cell.setHeight(total.getHeight());
                cell.addField(total);
                int aggWidth = this.crosstabModel.getAggArea().getColWidth(colIndex);
                if (aggWidth > cell.getWidth()) {
                    cell.setWidth(aggWidth);
                }
                // childenWidth is reused as the number of levels the total spans: with
                // getColTotalDepth 3, a total at depth 0 spans 3 rows, while one at depth 2 gets
                // no span.
                if ((childenWidth = this.crosstabDef.getColTotalDepth() - depth) > 1) {
                    cell.setRowSpan(childenWidth);
                    this.adjustForRowSpan(rowIndex, cell.getWidth());
                }
                ++colIndex;
            }
            // This y is provisional, since toJSONObject recomputes it from row heights.
            this.rows.get(rowIndex).setY(offsetY);
            this.rows.get(rowIndex).addCell(cell);
            cellX += cell.getWidth();
            width += cell.getWidth();
        }
        return width;
    }

    /**
     * When ColumnTotalOnLeft is not set, the total's width is added to the last cell already
     * placed in every row below rowIndex, accounting for the space the spanning total takes in
     * those rows.
     */
    private void adjustForRowSpan(int rowIndex, int width) {
        boolean colTotalOnLeft = RenderUtil.getBoolProperty(this.crosstabDef.getTemplate(), "ColumnTotalOnLeft");
        if (!colTotalOnLeft) {
            for (int i = rowIndex; i < this.rows.size() - 1; ++i) {
                Row nextRow = this.rows.get(i + 1);
                Cell lastCell = nextRow.getCell(nextRow.getCells().size() - 1);
                lastCell.addExColSpanWidth(width);
            }
        }
    }

    // Counts the leaf cells below the given children.
    private int getRowSpan(JSONArray childrendata) {
        int rowSpan = 0;
        for (int i = 0; i < childrendata.size(); ++i) {
            JSONObject celldata = childrendata.getJSONObject(i);
            // A parent counts its leaves and a leaf counts one, so [A with children x and y, B]
            // gives 3. In this class the count is used as a column span.
            if (celldata.containsKey("children")) {
                rowSpan += this.getRowSpan(celldata.getJSONArray("children"));
                continue;
            }
            ++rowSpan;
        }
        return rowSpan;
    }

    /**
     * Each row's height is the tallest one-row cell in it; spanning totals are left out so they
     * don't stretch a single level. Every cell then gets the sum of the rows it spans, so rows of
     * 20 and 25 give a two-row total a height of 45.
     */
    public void adjustGrid() {
        int rowCount = 0;
        if (this.rows.size() > 0) {
            rowCount = this.rows.size();
        }
        int[] gridsHeight = new int[rowCount];
        for (Row row : this.rows) {
            for (Cell cell : row.getCells()) {
                if (cell.getRowSpan() > 1) continue;
                int rowIndex = cell.getRowIndex();
                if (cell.getHeight() <= gridsHeight[rowIndex]) continue;
                gridsHeight[rowIndex] = cell.getHeight();
            }
        }
        for (Row row : this.rows) {
            for (Cell cell : row.getCells()) {
                int rowSpan = cell.getRowSpan();
                int height = 0;
                for (int i = 0; i < rowSpan; ++i) {
                    height += gridsHeight[cell.getRowIndex() + i];
                }
                cell.setHeight(height);
            }
        }
    }

    public List<Row> getRows() {
        return this.rows;
    }

    public int getHeight() {
        int height = 0;
        if (this.rows != null && this.rows.size() > 0) {
            for (Row row : this.rows) {
                height += row.getHeight();
            }
        }
        return height;
    }

    /**
     * Rows are restacked from y 0 by height, replacing the y values set while rendering. With no
     * rows, width and height keep their earlier values, which start at 0.
     */
    public Object toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray rows = new JSONArray();
        int y = 0;
        if (this.rows != null && this.rows.size() > 0) {
            for (Row row : this.rows) {
                row.setY(y);
                rows.put(row.toJSONObject());
                y += row.getHeight();
            }
            this.headerHeight = y;
            this.headerWidth = 0;
            // The width comes from the top row, whose cells together cover every leaf column.
            for (Cell cell : this.rows.get(0).getCells()) {
                this.headerWidth += cell.getWidth();
            }
        }
        result.put("rows", rows);
        result.put("width", this.headerWidth);
        result.put("height", this.headerHeight);
        return result;
    }
}
