/*
 * Builds the row-header area from the nested "rows" JSON tree. render walks it depth first and
 * places each node as a Cell in the row of its first leaf, with its children one column to the
 * right. Heights are scaled by the number of aggregates so each leaf band holds all of them, a
 * parent is as tall as its children, and total nodes span across the remaining levels. adjustGrid
 * then fixes one width per column and each row's starting x. toJSONObject must follow render; it
 * stacks the rows and reports width and height.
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

public class RowHeader {
    private CrosstabDef crosstabDef;
    private CrosstabModel crosstabModel;
    private List<Row> rows;
    private JSONArray data;
    private int headerWidth = 0;
    private int headerHeight = 0;

    public RowHeader(CrosstabDef crosstabDef, CrosstabModel crosstabModel) {
        this.crosstabDef = crosstabDef;
        this.crosstabModel = crosstabModel;
    }

    public void setCrosstabDef(CrosstabDef crosstabDef) {
        this.crosstabDef = crosstabDef;
    }

    public void render() {
        this.data = this.crosstabDef.getData().getJSONArray("rows");
        this.rows = new ArrayList();
        if (this.data.size() > 0) {
            this.renderChildren(this.data, 0, 0, 0, 0);
        }
        this.adjustGrid();
    }

    /**
     * Places one level of siblings and returns their summed height. A Row is created the first
     * time its index is reached, and a parent's cell is added before its children, so the first
     * child joins the same row after it. A parent moves rowIndex by its leaf count, while leaves
     * and totals move it by one; the caller's copy is unchanged.
     */
    private int renderChildren(JSONArray cells, int depth, int offsetX, int rowIndex, int colIndex) {
        int height = 0;
        for (int i = 0; i < cells.size(); ++i) {
            int childenHeight;
            JSONObject celldata = cells.getJSONObject(i);
            boolean isTotal = celldata.getBoolean("isTotal");
            if (this.rows.size() <= rowIndex) {
                this.rows.add(new Row());
                // Provisional: adjustGrid recomputes x from the column widths.
                this.rows.get(rowIndex).setX(offsetX);
            }
            Cell cell = new Cell();
            cell.setRowIndex(rowIndex);
            cell.setColIndex(colIndex);
            this.rows.get(rowIndex).addCell(cell);
            if (!isTotal) {
                WebRptObject fieldT = this.crosstabDef.getRowDBField(depth);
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
                // One line per aggregate is stacked, so a field 20 high with 3 aggregates becomes
                // 60.
                field.setHeight(field.getHeight() * this.crosstabDef.getAggInfo().size());
                cell.addField(field);
                cell.setWidth(field.getWidth());
                if (celldata.containsKey("children")) {
                    JSONArray childrendata = celldata.getJSONArray("children");
                    // Children sit one column to the right, start on this node's row, and their
                    // heights add up to this cell's height.
                    childenHeight = this.renderChildren(childrendata, depth + 1, offsetX + cell.getWidth(), rowIndex, colIndex + 1);
                    cell.setHeight(childenHeight);
                    field.setHeight(childenHeight);
                    cell.setRowSpan(this.getRowSpan(childrendata));
                    rowIndex += this.getRowSpan(childrendata);
                } else {
                    cell.setHeight(field.getHeight());
                    ++rowIndex;
                }
            } else {
                WebRptObject totalT = this.crosstabDef.getRowTotalField(depth);
                TotalField total = new TotalField(totalT);
                total.setText(RenderUtil.getStringProperty(totalT, "Text"));
                total.render();
                total.setHeight(total.getHeight() * this.crosstabDef.getAggInfo().size());
                total.setX(0);
                total.setY(0);
                cell.setWidth(total.getWidth());
                cell.setHeight(total.getHeight());
                cell.addField(total);
                // Reused as the number of levels the total spans: with getRowTotalDepth 3, a total
                // at depth 1 spans 2 columns.
                if ((childenHeight = this.crosstabDef.getRowTotalDepth() - depth) > 1) {
                    cell.setColSpan(childenHeight);
                }
                ++rowIndex;
            }
            height += cell.getHeight();
        }
        return height;
    }

    /**
     * The column count is the larger of the top row's cell count and getRowTotalDepth, and each
     * column is as wide as its widest non-spanning cell. A row's x skips the columns its own cells
     * leave uncovered, which hold parent cells from rows above. With widths 50, 40 and 30, a row
     * holding one leaf with colSpan 1 starts at 90. Spanning cells take the summed widths they
     * cover and ignore columns past the grid.
     */
    public void adjustGrid() {
        int colCount = 0;
        if (this.rows.size() > 0) {
            colCount = this.rows.get(0).getCells().size();
            if (colCount < this.crosstabDef.getRowTotalDepth()) {
                colCount = this.crosstabDef.getRowTotalDepth();
            }
        }
        int[] gridsWidth = new int[colCount];
        for (Row row : this.rows) {
            for (Cell cell : row.getCells()) {
                if (cell.getColSpan() > 1) continue;
                int colIndex = cell.getColIndex();
                if (cell.getWidth() <= gridsWidth[colIndex]) continue;
                gridsWidth[colIndex] = cell.getWidth();
            }
        }
        for (Row row : this.rows) {
            int rowDepth = gridsWidth.length;
            for (Cell cell : row.getCells()) {
                rowDepth -= cell.getColSpan();
            }
            int x = 0;
            for (int i = 0; i < rowDepth; ++i) {
                x += gridsWidth[i];
            }
            row.setX(x);
            for (Cell cell : row.getCells()) {
                int colSpan = cell.getColSpan();
                int width = 0;
                for (int i = 0; i < colSpan; ++i) {
                    if (gridsWidth.length <= cell.getColIndex() + i) continue;
                    width += gridsWidth[cell.getColIndex() + i];
                }
                cell.setWidth(width);
            }
        }
    }

    public List<Row> getRows() {
        return this.rows;
    }

    public Object toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        JSONArray rows = new JSONArray();
        int y = 0;
        if (this.rows != null) {
            for (Row row : this.rows) {
                row.setY(y);
                rows.put(row.toJSONObject());
                // y moves by the last cell's height, the deepest cell in the row, because the
                // leading parent cells cover several rows: a row with a parent 120 high and a leaf
                // 60 high moves y by 60.
                y += row.getCell(row.getCells().size() - 1).getHeight();
            }
            if (this.rows.size() > 0) {
                this.headerHeight = y;
                // The top row's cells are summed onto headerWidth.
                for (Cell cell : this.rows.get(0).getCells()) {
                    this.headerWidth += cell.getWidth();
                }
            }
        }
        result.put("rows", rows);
        result.put("width", this.headerWidth);
        result.put("height", this.headerHeight);
        return result;
    }

    // Counts the leaf cells below the given children.
    private int getRowSpan(JSONArray childrendata) {
        int rowSpan = 0;
        for (int i = 0; i < childrendata.size(); ++i) {
            JSONObject celldata = childrendata.getJSONObject(i);
            if (celldata.containsKey("children")) {
                rowSpan += this.getRowSpan(celldata.getJSONArray("children"));
                continue;
            }
            ++rowSpan;
        }
        return rowSpan;
    }
}
