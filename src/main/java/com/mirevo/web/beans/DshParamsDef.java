/*
 * Carries a list of names under lc_names and a set of named input values under jrd_params, with
 * JSON conversion both ways. Inputs are key-value Pairs: toJSONObject writes them as the members
 * of one JSON object, and parse turns each member back into a Pair whose value is read as a
 * string. toString prints that JSON form.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.Pair;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DshParamsDef implements ResultObject {
    private static final long serialVersionUID = 1L;
    private List<String> scope = null;
    /**
     * Starts as an empty list, so jrd_params is written as an empty object even when there are no
     * inputs, unless setInputs(null) was called.
     */
    private List<Pair> inputs = new ArrayList<Pair>();

    public DshParamsDef() {
    }


    public Object toJSONObject() throws JSONException {
        JSONObject o = new JSONObject();
        if (scope != null) {
            JSONArray l = new JSONArray();
            for (String s : scope) {
                l.add(s);
            }
            o.put("lc_names", l);
        }
        if (inputs != null) {
            JSONObject jo = new JSONObject();
            for (Pair p : inputs) {
                // The Pair's L becomes the member name and its R becomes the member value.
                jo.put(p.L, p.R);
            }
            o.put("jrd_params", jo);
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

    public List<Pair> getInputs() {
        return this.inputs;
    }

    public void setInputs(List<Pair> inputs) {
        this.inputs = inputs;
    }

    public void addInput(Pair p) {
        if (this.inputs == null) {
            this.inputs = new ArrayList<Pair>();
        }
        this.inputs.add(p);
    }


    public static DshParamsDef parse(String str) {
        return parse(new JSONObject(str));
    }

    public static DshParamsDef parse(JSONObject o) {
        // Both keys are optional: a missing lc_names keeps scope null, and a missing jrd_params
        // leaves the input list empty.
        DshParamsDef def = new DshParamsDef();
        JSONArray s = o.optJSONArray("lc_names");
        if (s != null) {
            List<String> scope = new ArrayList<String>();
            int len = s.length();
            for (int i = 0; i < len; i++) {
                String sn = s.optString(i);
                scope.add(sn);
            }
            def.setScope(scope);
        }

        JSONObject inputs = o.optJSONObject("jrd_params");
        if (inputs != null) {
            Set<String> keys = inputs.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                // Values are taken with optString, so every input comes back holding a String,
                // whatever its JSON type was.
                String k = it.next(), v = inputs.optString(k);
                Pair p = new Pair(k, v);
                def.addInput(p);
            }
        }

        return def;
    }


    public String toString() {
        try {
            // The cast holds because toJSONObject always builds and returns a JSONObject.
            JSONObject o = (JSONObject) this.toJSONObject();
            return o.toString();
        } catch (JSONException e) {
            return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
        }
    }
}
