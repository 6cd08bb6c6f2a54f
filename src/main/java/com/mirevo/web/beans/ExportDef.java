/*
 * Describes one export request: the output format, where the result goes, a file name, a style
 * group, page settings, format-specific attributes, a raw lcList array and runtime status entries.
 * parse builds it from JSON and accepts only those attributes that the chosen format declares as
 * defaults. toJSONObject writes the format as its string name and each attribute as its bare
 * value. rstatus is read by parse but not written by toJSONObject.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExportDef implements ResultObject {
    private static final long serialVersionUID = -4196481472276078146L;
    /**
     * Values for target; parse falls back to EXPORT_VIEW when target is missing.
     */
    public static final transient int EXPORT_VIEW = 0;
    public static final transient int EXPORT_FILE = 1;
    public static final transient int EXPORT_VERSION = 2;
    /**
     * PDF is only the field initializer; the only constructor overwrites it with its argument.
     */
    private int format = FormatTypes.PDF.intType();
    private int target = EXPORT_VIEW;
    private String file;
    private String style;
    private PageDef page;
    private Map<String, Property> attrs;
    private JSONArray lcList;
    private List<RuntimeStatus> rstatus;

    public ExportDef(int format) {
        this.format = format;
        this.attrs = new HashMap<String, Property>();
        this.rstatus = new ArrayList<RuntimeStatus>();
    }

    public int getFormat() {
        return this.format;
    }

    public int getTarget() {
        return this.target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getFileName() {
        return this.file;
    }

    public void setFileName(String file) {
        this.file = file;
    }

    public String getStyleGroup() {
        return this.style;
    }

    public void setStyleGroup(String style) {
        this.style = style;
    }

    public PageDef getPageDef() {
        return this.page;
    }

    public void setPageDef(PageDef page) {
        this.page = page;
    }

    // default as instance of <HashMap>
    public Map<String, Property> getAttributes() {
        return this.attrs;
    }

    public JSONArray getLcList() {
        return this.lcList;
    }

    /**
     * The current map is cleared before it is replaced, unless the same map is passed back, so a
     * map returned earlier by getAttributes ends up empty. put, get and containsKey need a non-null
     * map afterwards.
     */
    public void setAttributes(Map<String, Property> attrs) {
        if (this.attrs != attrs)
            this.attrs.clear();
        this.attrs = null;
        this.attrs = attrs;
    }

    public void put(String key, Property value) {
        this.attrs.put(key, value);
    }

    public Property get(String key) {
        return this.attrs.get(key);
    }

    public boolean containsKey(String key) {
        return this.attrs.containsKey(key);
    }

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject root = new JSONObject();
        // The int format is turned back into its string name, which matches the string that parse
        // expects under format.
        root.put("format", FormatTypes.getType(this.format).strType());
        root.put("target", this.target);
        if (file != null)
            root.put("file", this.file);
        if (style != null)
            root.put("style", this.style);
        if (page != null)
            root.put("page", this.page.toJSONObject());
        // Only each Property's value is written, so parse rebuilds the rest of each property from
        // the format's defaults.
        if (attrs != null) {
            JSONObject v = new JSONObject();
            Iterator<String> it = attrs.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                Property p = this.attrs.get(key);
                v.put(key, p.getValue());
            }
            root.put("attrs", v);
        }
        if (lcList != null) {
            root.put("lcList", lcList);
        }
        return root;
    }


    public static ExportDef parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public static ExportDef parse(JSONObject o) {
        ExportDef def = null;
        if (o instanceof JSONObject) {
            // A missing format is looked up as the string UNKNOWN. The format is resolved first
            // because it decides which default attributes apply further down.
            String format = o.optString("format", "UNKNOWN");
            def = new ExportDef(FormatTypes.getType(format).intType());
            def.target = o.optInt("target", ExportDef.EXPORT_VIEW);
            def.file = o.optString("file", null);
            def.style = o.optString("style", null);
            JSONObject jpage = o.optJSONObject("page");
            if (jpage != null) {
                PageDef page = PageDef.parse(jpage);
                def.page = page;
            }
            // The stored int is mapped back to its Type to get that format's map of default
            // attributes.
            FormatTypes.Type T = FormatTypes.getType(def.format);
            Map<String, Property> map = T.getDefaultAttributes();
            JSONObject jmap = o.optJSONObject("attrs");
            if (jmap != null && map != null) {
                Iterator<String> it = jmap.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Keys the format does not declare are skipped. A declared property is cloned
                    // with cloneIt before setValue, and the result is stored through put.
                    PropertyImpl p = (PropertyImpl) map.get(key);
                    if (p == null)
                        continue;
                    p = (PropertyImpl) p.cloneIt();
                    Object value = jmap.opt(key);
                    p.setValue(value);
                    def.put(key, p);
                }
            }
            def.lcList = o.optJSONArray("lcList");
            JSONArray rArra = o.optJSONArray("rstatus");
            // A missing rstatus array counts as zero entries.
            int len = rArra == null ? 0 : rArra.length();
            for (int i = 0; i < len; i++) {
                RuntimeStatus rs = RuntimeStatus.parse(rArra.optJSONObject(i));
                def.addRstatus(rs);
            }

        }
        return def;
    }

    public List<RuntimeStatus> getRstatus() {
        return rstatus;
    }

    public void addRstatus(RuntimeStatus rs) {
        if (this.rstatus == null) {
            this.rstatus = new ArrayList<RuntimeStatus>();
        }
        this.rstatus.add(rs);
    }

    public void setRstatus(List<RuntimeStatus> rstatus) {
        this.rstatus = rstatus;
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }
}
