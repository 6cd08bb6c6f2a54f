/*
 * Describes one field of a query or report: the atom it refers to, a label, a sort order, a
 * function name, a position and extra string properties. parse reads it from a JSON object, and
 * toJSONObject writes it back with the same keys while leaving out unset values.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;
import java.util.Properties;

public final class FieldDef implements ResultObject {
    private static final long serialVersionUID = -1813455084305297864L;
    /**
     * Sort codes: 0 is ascending, 1 is descending and 3 is no sort.
     */
    public static final transient int SORT_NOSORT = 3;
    public static final transient int SORT_ASCEND = 0;
    public static final transient int SORT_DSCEND = 1;
    public static final transient int COLUMN_SUMARY = 0;
    public static final transient int COLUMN_DETAIL = 1;
    private Atom field;
    private String label;
    private int sort = SORT_NOSORT;
    private String func;
    /**
     * -1 means no position: toJSONObject then omits the key, and parse restores -1 when the key is
     * missing.
     */
    private int position = -1;
    private Properties attrs;

    public FieldDef() {
    }


    public Atom getField() {
        return this.field;
    }

    public void setField(Atom field) {
        this.field = field;
    }


    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }


    public String getFunc() {
        return this.func;
    }

    public void setFunc(String func) {
        this.func = func;
    }


    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Properties getAttributes() {
        return this.attrs;
    }

    public void setAttributes(Properties attrs) {
        this.attrs = attrs;
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    public String toString() {
        try {
            Object o = toJSONObject();
            return o.toString();
        } catch (Exception e) {
            return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject root = new JSONObject();
        if (field != null)
            root.put("field", field.toJSONObject());
        if (label != null)
            root.put("label", label);
        // Only -1 suppresses the sort key, so the default SORT_NOSORT (3) is still written.
        if (sort != -1)
            root.put("sort", sort);
        if (func != null)
            root.put("func", func);
        if (position != -1)
            root.put("position", position);
        // The Properties object is put into the JSON object as it is.
        if (attrs != null)
            root.put("attrs", attrs);
        return root;
    }


    public static FieldDef parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public static FieldDef parse(JSONObject o) {
        FieldDef def = null;
        // A null o fails the instanceof test, so null is returned.
        if (o instanceof JSONObject) {
            def = new FieldDef();
            JSONObject jf = o.optJSONObject("field");
            if (jf != null) {
                Atom atom = Atom.parse(jf);
                def.field = atom;
            }
            def.label = o.optString("label", null);
            // A missing sort key means SORT_NOSORT.
            def.sort = o.optInt("sort", SORT_NOSORT);
            def.func = o.optString("func", null);
            def.position = o.optInt("position", -1);
            JSONObject jp = o.optJSONObject("attrs");
            if (jp != null) {
                Iterator it = jp.keys();
                Properties attrs = new Properties();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // Every attribute value is read as a string, and a null result is skipped
                    // because Properties cannot store null values.
                    String value = jp.optString(key);
                    if (value == null) {
                        continue;
                    }
                    attrs.setProperty(key, value);
                }
                def.setAttributes(attrs);
            }
        }
        return def;
    }

}
