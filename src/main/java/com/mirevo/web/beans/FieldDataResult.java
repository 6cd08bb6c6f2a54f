/*
 * Adds field values to the JSON form of a DataResult: a single value under v and a list of values
 * under vs. Each value is turned into text by value2String using the stored SQL type and format,
 * so the output holds strings rather than raw values.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

import jet.dataservice.api.adapter.WDbValue;

public class FieldDataResult extends DataResult implements ResultObject {

    private static final long serialVersionUID = 3518844280136087726L;
    private WDbValue value;
    private int sqlType;
    private String format;
    private List<WDbValue> values;

    public FieldDataResult() {

    }

    @Override
    public String getObjectClass() {
        // Returns null, whereas the other result objects here return their class name.
        return null;
    }

    public WDbValue getValue() {
        return value;
    }

    public void setValue(WDbValue value) {
        this.value = value;
    }

    public int getSqlType() {
        return sqlType;
    }

    public void setSqlType(int sqlType) {
        this.sqlType = sqlType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public List<WDbValue> getValues() {
        return values;
    }

    public void setValues(List<WDbValue> values) {
        this.values = values;
    }

    public Object toJSONObject() throws JSONException {
        // Relies on DataResult.toJSONObject returning a JSONObject, since its result is cast to
        // one.
        JSONObject o = (JSONObject) super.toJSONObject();
        if (value != null) {
            String strV = value2String(value, sqlType, format, true);
            o.put("v", strV);
        }
        if (values != null) {
            JSONArray strArra = new JSONArray();
            int size = values.size();
            for (int i = 0; i < size; i++) {
                // Every list entry is formatted with the same sqlType and format as the single
                // value.
                strArra.put(value2String(values.get(i), sqlType, format, true));
            }
            o.put("vs", strArra);
        }
        return o;
    }

}
