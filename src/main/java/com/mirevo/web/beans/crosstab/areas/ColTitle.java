/*
 * Builds the column-title area. render makes one single-cell row per column DB field, with a label
 * when that level's title has non-empty Text and an empty cell otherwise. adjustGrid then gives
 * every cell the widest cell's width. toJSONObject stacks the rows by height and must follow
 * render, because rows is only created there.
 */
package com.mirevo.web.beans.crosstab.areas;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.crosstab.Cell;
import com.mirevo.web.beans.crosstab.CrosstabDef;
import com.mirevo.web.beans.crosstab.Row;
import com.mirevo.web.beans.crosstab.fields.LabelField;
import com.mirevo.web.modules.component.client.util.RenderUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ColTitle {
    private CrosstabDef crosstabDef;
    private List<Row> rows;
    private int titleWidth = 0;
    private int titleHeight = 0;

    public ColTitle(CrosstabDef crosstabDef) {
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
        for (int i = 0; i < this.crosstabDef.getColDBFields().size(); ++i) {
            Row row = new Row();
            WebRptObject fieldT = this.crosstabDef.getColTitle(i);
            // A missing title, or one whose Text is null or empty, still produces a row, so the
            // row count always equals the number of column fields.
            if (fieldT != null && RenderUtil.getStringProperty(fieldT, "Text") != null && !RenderUtil.getStringProperty(fieldT, "Text").equals("")) {
                Cell cell = new Cell();
                cell.setRowIndex(i);
                cell.setColIndex(0);
                cell.setyDepth(i);
                LabelField label = new LabelField(fieldT);
                label.render();
                cell.addField(label);
                cell.setWidth(label.getWidth());
                cell.setHeight(label.getHeight());
                row.addCell(cell);
                this.rows.add(row);
                continue;
            }
            Cell cell = new Cell();
            cell.setRowIndex(i);
            cell.setColIndex(0);
            cell.setyDepth(i);
            row.addCell(cell);
            this.rows.add(row);
        }
        this.adjustGrid();
    }

    /**
     * Every cell ends as wide as the widest, so labels 60 and 85 wide both become 85, and the
     * titles form one aligned column.
     */
    public void adjustGrid() {
        if (this.rows != null && this.rows.size() > 0) {
            int maxWidth = 0;
            for (Row row : this.rows) {
                Cell cell = row.getCell(0);
                if (cell.getWidth() <= maxWidth) continue;
                maxWidth = cell.getWidth();
            }
            for (Row row : this.rows) {
                Cell cell = row.getCell(0);
                cell.setWidth(maxWidth);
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
        // Each row starts where the previous one ends, so y ends as the total height.
        for (Row row : this.rows) {
            row.setY(y);
            rows.put((Object)row.toJSONObject());
            y += row.getHeight();
        }
        result.put("rows", (Object)rows);
        if (this.rows.size() > 0) {
            this.titleHeight = y;
            // After adjustGrid all rows share one width, so the first cell is enough.
            this.titleWidth = this.rows.get(0).getCell(0).getWidth();
        }
        result.put("width", this.titleWidth);
        result.put("height", this.titleHeight);
        return result;
    }
}
