/*
 * Adds detail-level settings on top of TargetDef: a field instance name, func, baseOn, a column
 * name and an ordered list of FieldDef entries. toJSONObject starts from TargetDef's JSON and adds
 * each value that is set. The parse methods read them back: the field name goes through the
 * constructor and the two-argument parse fills in the rest.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class DetailDef extends TargetDef implements ResultObject {
    private Collection<FieldDef> fields;
    private String field, func, baseOn, blColumnName;

    private static final long serialVersionUID = -8783504110085501945L;
    
    public DetailDef() {
        this(null);
    }
    public DetailDef(final String field) {
        this.field = field;
        // fields is never null after construction, so callers can add to it and iterate it without
        // checks.
        fields = new ArrayList<FieldDef>();
    }
    
    public final String getFieldInstName() {
        return field;
    }

    public void setFieldInstName(String field) {
        this.field = field;
    }
    
    public final Collection<FieldDef> getFieldDefs() {
        // Returns the live list, so changes made through it affect this definition.
        return fields;
    }
    
    public final void addFieldDef(final FieldDef e) {
        fields.add(e);
    }
    
    public final String getFunc() {
        return func;
    }
    
    public final void setFunc(final String func) {
        this.func = func;
    }
    
    public final String getBaseOn() {
        return baseOn;
    }

    public final void setBaseOn(final String baseOn) {
        this.baseOn = baseOn;
    }

    public String getBlColumnName() {
        return blColumnName;
    }

    public void setBlColumnName(final String blColumnName) {
        this.blColumnName = blColumnName;
    }

    @Override
    public String getObjectClass() {
        return getClass().getName();
    }
    
    @Override
    public JSONObject toJSONObject() throws JSONException {
        final JSONObject root = super.toJSONObject();
        // Null values are left out, so parse finds them absent and restores null.
        if (field != null)
            root.put("field", field);
        if (func != null)
            root.put("func", func);
        if (baseOn != null)
            root.put("baseOn", baseOn);
        if (blColumnName != null)
            root.put("blColumnName", blColumnName);
        final JSONArray jfields = JSONArray.listToJSONArray(fields);
        if (jfields != null)
            root.put("fields", jfields);
        return root;
    }
    
    @Override
    public String toString() {
        // Any exception while building the JSON falls back to the class name and hash.
        try {
            return toJSONObject().toString();
        }catch (final Exception e) {
            
        }
        return getClass().getName()+"@"+Integer.toHexString(hashCode());
    }
    
    public static DetailDef parse(final String json) throws JSONException {
        return parse(new JSONObject(json));
    }
    
    public static DetailDef parse(final JSONObject o) {
        // The field name is read here because the constructor takes it; parse(o, def) does not set
        // it.
        final DetailDef def = new DetailDef(o.optString("field", null));
        parse(o, def);
        return def;
    }
    
    public static void parse(final JSONObject o, final DetailDef def) {
        
        // A null object fails this test and leaves def unchanged.
        if (o instanceof JSONObject) { 
            TargetDef.parse(o, def);
            def.setFunc(o.optString("func", null));
            def.setBaseOn(o.optString("baseOn", null));
            def.setBlColumnName(o.optString("blColumnName", null));
            final JSONArray jfields = o.optJSONArray("fields");
            if (jfields != null) {
                final int len = jfields.length();
                for (int i = 0; i < len; i++) {
                    // Entries that are not JSON objects are skipped instead of failing the parse.
                    final JSONObject f = jfields.optJSONObject(i);
                    if (f != null) {
                        def.addFieldDef(FieldDef.parse(f));
                    }
                }
            }
        }
    }
}
