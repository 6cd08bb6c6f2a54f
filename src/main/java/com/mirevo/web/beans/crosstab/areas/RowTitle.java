/*
 * Builds the row-title area as one row with one cell per row DB field, in order, each labeled by
 * that field's title when one is set. render sizes the labels, and adjustGrid gives every cell the
 * tallest height. toJSONObject must follow render and reports the summed cell widths and the row's
 * height.
 */
package com.mirevo.web.beans.crosstab.areas;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.crosstab.Cell;
import com.mirevo.web.beans.crosstab.CrosstabDef;
import com.mirevo.web.beans.crosstab.Row;
import com.mirevo.web.beans.crosstab.fields.LabelField;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RowTitle {
    private CrosstabDef crosstabDef;
    private List<Row> rows;
    private int titleWidth = 0;
    private int titleHeight = 0;

    public RowTitle(CrosstabDef crosstabDef) {
        this.crosstabDef = crosstabDef;
    }

    public CrosstabDef getCrosstabDef() {
        return this.crosstabDef;
    }

    public void setCrosstabDef(CrosstabDef crosstabDef) {
        this.crosstabDef = crosstabDef;
    }

    public void render() {
        this.rows = new ArrayList();
        Row row = new Row();
        for (int i = 0; i < this.crosstabDef.getRowDBFields().size(); ++i) {
            Cell cell = new Cell();
            cell.setRowIndex(0);
            cell.setColIndex(i);
            // Cell i stands at column index i, so the cells follow the order of the row fields.
            cell.setxDepth(i);
            WebRptObject fieldT = this.crosstabDef.getRowTitle(i);
            // A level without a title still gets a cell, so the cell count always equals the
            // number of row fields.
            if (fieldT != null) {
                LabelField label = new LabelField(fieldT);
                label.render();
                // The label is stretched to its height times the number of column DB fields, so 20
                // with 2 column fields gives 40. This matches ColTitle, which stacks one row per
                // column field.
                label.setHeight(label.getHeight() * this.crosstabDef.getColDBFields().size());
                cell.addField(label);
                cell.setWidth(label.getWidth());
                cell.setHeight(label.getHeight());
            }
            row.addCell(cell);
        }
        this.rows.add(row);
        this.adjustGrid();
    }

    /**
     * Every cell ends as tall as the tallest, so the single row has one height.
     */
    public void adjustGrid() {
        int height = 0;
        for (Row row : this.rows) {
            for (Cell cell : row.getCells()) {
                if (cell.getHeight() <= height) continue;
                height = cell.getHeight();
            }
        }
        for (Row row : this.rows) {
            for (Cell cell : row.getCells()) {
                cell.setHeight(height);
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
        // Only one row is rendered, so y ends as that row's height.
        for (Row row : this.rows) {
            row.setY(y);
            rows.put(row.toJSONObject());
            y += row.getHeight();
        }
        result.put("rows", rows);
        if (this.rows.size() > 0) {
            this.titleHeight = y;
            for (Cell cell : this.rows.get(0).getCells()) {
                this.titleWidth += cell.getWidth();
            }
        }
        result.put("width", this.titleWidth);
        result.put("height", this.titleHeight);
        return result;
    }
}
