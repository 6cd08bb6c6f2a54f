/*
 * Carries a list of names under lc_names and a list of data source definitions under
 * jrd_datasources, and converts both to and from a JSON object. parse fills a new instance through
 * the set and add methods, and toJSONObject writes back only the lists that are non-null. The
 * udsStr string filled by parse is not written by toJSONObject.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DshDataSourceDef implements ResultObject {
    /**
     * Null until it is set or until addScope is first called; while it is null, lc_names is left
     * out of the JSON.
     */
    private List<String> scope;
    private List<DataSourceDef> uds;
    private String udsStr;

    public DshDataSourceDef() {
    }

    public Object toJSONObject() throws JSONException {
        JSONObject o = new JSONObject();
        if (scope != null) {
            o.put("lc_names", JSONArray.listToJSONArray(scope));
        }
        if (uds != null) {
            JSONArray arra = new JSONArray();
            int size = uds.size();
            for (int i = 0; i < size; i++) {
                DataSourceDef d = uds.get(i);
                // Each data source is written in list order, in its own JSON form.
                arra.put(d.toJSONObject());
            }
            o.put("jrd_datasources", arra);
        }

        return o;
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    public List<String> getScope() {
        return scope;
    }

    public void setScope(List<String> scope) {
        this.scope = scope;
    }

    public void addScope(String s) {
        if (this.scope == null) {
            this.scope = new ArrayList<String>();
        }
        this.scope.add(s);
    }

    public List<DataSourceDef> getUds() {
        return uds;
    }

    public void setUds(List<DataSourceDef> uds) {
        this.uds = uds;
    }

    public void addUds(DataSourceDef def) {
        if (this.uds == null) {
            this.uds = new ArrayList<DataSourceDef>();
        }
        uds.add(def);
    }

    public String getUdsStr() {
        return udsStr;
    }

    public void setUdsStr(String udsStr) {
        this.udsStr = udsStr;
    }

    public static DshDataSourceDef parse(JSONObject o) {
        DshDataSourceDef def = new DshDataSourceDef();
        JSONArray l = o.optJSONArray("lc_names");
        if (l != null) {
            List<String> s = new ArrayList<String>();
            int len = l.length();
            for (int i = 0; i < len; i++) {
                s.add(l.optString(i));
            }
            def.setScope(s);
        }

        // The same key is read twice: first as the string optString returns for it, which is kept
        // in udsStr, then as an array whose entries become DataSourceDef objects.
        String ustr = o.optString("jrd_datasources");
        if (ustr != null) {
            def.setUdsStr(ustr);
        }

        JSONArray ls = o.optJSONArray("jrd_datasources");
        if (ls != null) {
            int len = ls.length();
            for (int i = 0; i < len; i++) {
                // Each entry goes to DataSourceDef.parse even when optJSONObject yields null for
                // an entry that is not an object.
                JSONObject lo = ls.optJSONObject(i);
                DataSourceDef d = DataSourceDef.parse(lo);
                def.addUds(d);
            }
        }
        return def;
    }

}
