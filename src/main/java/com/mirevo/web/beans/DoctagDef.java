/*
 * Holds a document template's definition: its identity, name and paths, a bit mask of which extra
 * pages are used, label elements for the cover, content and back pages, a page size and a style.
 * Callers fill it through the setters and add calls, or parse rebuilds it from the JSON object
 * that toJSONObject writes, using the same keys. Each element collection stays null until its
 * first element is added, and toJSONObject leaves out any collection, page or style that is still
 * null.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public final class DoctagDef implements DocumentInfo {
    /**
     * Bit flags for mask: MARK_BACK is bit 0 (value 1), MARK_COVER is bit 1 (value 2), and
     * MARK_ALL is their union (value 3).
     */
    public static final transient int MARK_NONE = 0;
    public static final transient int MARK_BACK = 1 << 0;
    public static final transient int MARK_COVER = 1 << 1;
    public static final transient int MARK_ALL = MARK_BACK | MARK_COVER;
    private ID id;
    private String name;
    private String thumb;
    private String realPath;
    private boolean isMultiPanels;
    private int mask = MARK_NONE;   // bounded to: MARK_NONE, MARK_BACK, MARK_COVER, MARK_ALL
    private Collection<LabelDef> coverElements;
    private Collection<LabelDef> contentElements;
    private Collection<LabelDef> backElements;
    private PageSizeInfo pageSizeInfo;
    private String style;
    private static final long serialVersionUID = -6626435628810794299L;

    public DoctagDef(ID id) {
        this.id = id;
    }

    public ID getId() {
        return id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String path) {
        this.realPath = path;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        // The regex matches one backslash, so every backslash becomes a forward slash and a thumb
        // of a\b.png is stored as a/b.png; null stays null.
        this.thumb = (thumb != null) ? thumb.replaceAll("\\\\", "/") : thumb;
    }

    public boolean isMultiPanels() {
        return this.isMultiPanels;
    }

    public void setMultiPanels(boolean isMultiPanels) {
        this.isMultiPanels = isMultiPanels;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        // Bits outside MARK_ALL are dropped, which keeps the field within its four allowed values:
        // 7 becomes 3, and 4 becomes 0.
        this.mask = mask & MARK_ALL;
    }

    public Collection<LabelDef> getCoverPageElements() {
        return coverElements;
    }

    public void addCoverPageElement(LabelDef e) {
        // The list is created on the first add, so the getter returns null rather than an empty
        // collection until then; the content and back lists below follow the same rule.
        if (coverElements == null)
            coverElements = new ArrayList<LabelDef>();
        coverElements.add(e);
    }

    public Collection<LabelDef> getContentPageElements() {
        return contentElements;
    }

    public void addContentPageElement(LabelDef e) {
        if (contentElements == null)
            contentElements = new ArrayList<LabelDef>();
        contentElements.add(e);
    }

    public Collection<LabelDef> getBackPageElements() {
        return backElements;
    }

    public void addBackPageElement(LabelDef e) {
        if (backElements == null)
            backElements = new ArrayList<LabelDef>();
        backElements.add(e);
    }

    public PageSizeInfo getPageSizeInfo() {
        return pageSizeInfo;
    }

    public void setPageSizeInfo(PageSizeInfo pageSizeInfo) {
        this.pageSizeInfo = pageSizeInfo;
    }

    public String getReportStyle() {
        return this.style;
    }

    public void setReportStyle(String style) {
        this.style = style;
    }

    /**
     * Copies every field into a new instance with the same id. The element collections and the
     * PageSizeInfo are assigned by reference, so once a collection exists, an element added
     * through either copy shows in both.
     */
    public DoctagDef cloneIt() {
        DoctagDef o = new DoctagDef(this.id);
        o.name = this.name;
        o.realPath = this.realPath;
        o.thumb = this.thumb;
        o.isMultiPanels = this.isMultiPanels;
        o.mask = this.mask;
        o.coverElements = this.coverElements;
        o.contentElements = this.contentElements;
        o.backElements = this.backElements;
        o.pageSizeInfo = this.pageSizeInfo;
        o.style = this.style;
        return o;
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            // Used when building the JSON throws, for example when id is null.
            return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject root = new JSONObject();
        // id must be non-null here, because toString is called on it directly.
        root.put("id", id.toString());
        root.put("name", getName());
        root.put("thumb", getThumb());
        root.put("path", getRealPath());
        root.put("multi", isMultiPanels());
        root.put("mask", getMask());

        // A missing collection leaves its key out, and parse reads that back as no elements, which
        // gives a null collection rather than an empty one.
        if (coverElements != null)
            root.put("cover", coverElements);
        if (contentElements != null)
            root.put("content", contentElements);
        if (backElements != null)
            root.put("back", backElements);
        if (pageSizeInfo != null)
            root.put("page", pageSizeInfo.toJSONObject());
        if (style != null)
            root.put("style", style);

        return root;
    }

    public static DoctagDef parse(String json) throws JSONException {
        // The text must hold a JSON object; the JSONObject constructor rejects any other text with
        // JSONException.
        return parse(new JSONObject(json));
    }

    public static DoctagDef parse(JSONObject o) {
        DoctagDef def = null;
        // A null o fails the instanceof test, so null comes back; missing scalar keys fall back to
        // null, false or MARK_NONE.
        if (o instanceof JSONObject) {
            String ids = o.optString("id", null);
            def = new DoctagDef(Tools.parseID(ids));
            def.setName(o.optString("name", null));
            def.setRealPath(o.optString("path", null));
            def.setThumb(o.optString("thumb", null));
            def.setMultiPanels(o.optBoolean("multi"));
            // Going through setMask clips the parsed value to MARK_ALL.
            def.setMask(o.optInt("mask", MARK_NONE));
            // A missing style becomes an empty string rather than null, so a parsed definition
            // always writes a style key back out.
            def.setReportStyle(o.optString("style", ""));

            JSONObject jo = o.optJSONObject("page");
            if (jo != null) {
                // The page object is read by PageDef.parse and stored as this definition's
                // PageSizeInfo.
                PageSizeInfo p = PageDef.parse(jo);
                def.setPageSizeInfo(p);
            }

            JSONArray ja = o.optJSONArray("cover");
            if (ja != null) {
                int len = ja.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = ja.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped; the content and back
                    // arrays below use the same rule.
                    if (obj != null) {
                        LabelDef e = LabelDef.parse(obj);
                        def.addCoverPageElement(e);
                    }
                }
            }

            ja = o.optJSONArray("content");
            if (ja != null) {
                int len = ja.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = ja.optJSONObject(i);
                    if (obj != null) {
                        LabelDef e = LabelDef.parse(obj);
                        def.addContentPageElement(e);
                    }
                }
            }

            ja = o.optJSONArray("back");
            if (ja != null) {
                int len = ja.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = ja.optJSONObject(i);
                    if (obj != null) {
                        LabelDef e = LabelDef.parse(obj);
                        def.addBackPageElement(e);
                    }
                }
            }

        }
        return def;
    }

}
