/*
 * Holds one named property of a component (its type code, value and display flags) and moves it to
 * and from JSON. The constructors fix a non-null name, and the value can then be read back in
 * several forms: boolean, number, string, color, or the HTML `checked` and `disabled` flags.
 * toJSONObject writes only the fields that differ from their defaults, and the value is converted
 * according to the type code. parse reads those same keys back with the same defaults, so a
 * property survives a round trip through JSON. Equality and hashing depend on the name alone.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class PropertyImpl implements Property {
    private static final long serialVersionUID = 2321314305203088185L;

    private String compName; // component name
    private String compType; // component type

    private String name; // Property name
    private int type;
    private Object value;
    private boolean canChange = false;
    private boolean isChanged = false;
    /**
     * -1 marks the other-type as unset; toJSONObject leaves out the "other" key for -1 and parse
     * restores -1 when the key is missing.
     */
    private int other = -1;
    private ChangeByOtherInfo currentOtherInfo;
    private List<ChangeByOtherInfo> otherInfos;

    private String parent = null;
    private String child = null;
    private boolean render = false;
    private boolean ole = false;
    private boolean disabled = false;

    /**
     * These are the allowed value keys. setType(1) fills them, setEnumerationSet and parse replace
     * them, and toJSONObject writes them only when non-null and non-empty.
     */
    private Collection<String> eKeys;

    public PropertyImpl(String name) {
        if (name == null) {
            throw new IllegalArgumentException("The 'name' can not be null.");
        }
        this.name = name;
    }

    /**
     * setType runs before setValue, so a type-1 property already has its true/false enumeration
     * when the value is stored.
     */
    public PropertyImpl(int type, String name, Object value) {
        this(name);
        setType(type);
        setValue(value);
    }

    public String getComponentName() {
        return compName;
    }

    public void setComponentName(String compName) {
        this.compName = compName;
    }

    public String getComponentType() {
        return compType;
    }

    public void setComponentType(String compType) {
        this.compType = compType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // boolean properties enumerate "true" and "false"
        if (type == 1) {
            // Arrays.asList gives a fixed-size list, so adding keys to this set throws
            // UnsupportedOperationException until the set is replaced.
            eKeys = Arrays.<String>asList(Boolean.TRUE.toString(),
                    Boolean.FALSE.toString());
        }
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public boolean booleanValue() {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        } else if (value instanceof String) {
            // Boolean.parseBoolean ignores case and is false for anything but "true", so "TRUE"
            // gives true and "yes" gives false.
            return Boolean.parseBoolean((String) value);
        }
        return false;
    }

    public double doubleValue() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            // A string that is not a number makes Double.parseDouble throw NumberFormatException.
            // Other value kinds, including null, fall through to NaN.
            return Double.parseDouble((String) value);
        }
        return Double.NaN;
    }

    public int intValue() {
        if (value instanceof Number) {
            // Number.intValue truncates, so a Double 2.7 gives 2.
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            // Integer.parseInt accepts only whole numbers, so "1.5" throws NumberFormatException
            // even though doubleValue would return 1.5.
            return Integer.parseInt((String) value);
        } else if (value instanceof Boolean) {
            return booleanValue() ? 1 : 0;
        }
        return 0;
    }

    public String stringValue() {
        return getStringValue();
    }

    public Color colorValue() {
        if (value instanceof Color) {
            return (Color) value;
        }
        return null;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getStringValue() {

        String ret = null;
        if(value instanceof Color) {
            // getRGB packs alpha into the top byte, so the formatted string gets the color's alpha
            // as well as its red, green and blue.
            ret = StringUtil.formatColor(((Color) value).getRGB());
        } else if (value instanceof Double) {
            ret = StringUtil.doubleToString((Double) value);
        } else {
            // Other Numbers such as Integer use plain toString, and a null value becomes the empty
            // string rather than null.
            ret = value != null ? value.toString() : "";
        }

        return ret;
    }

    public String checkedFlag() {
        if (value instanceof Boolean) {
            // These strings are meant to be spliced into an HTML tag. Non-boolean values give an
            // empty string, including the string "true".
            return ((Boolean) value).booleanValue() ? "checked=\"checked\"" : "";
        }
        return "";
    }

    public boolean canChangeByOther() {
        return canChange;
    }

    public void setCanChangedByOther(boolean canChange) {
        this.canChange = canChange;
    }

    public boolean isChangedByOther() {
        return isChanged;
    }

    public void setIsChangedByOther(boolean isChanged) {
        this.isChanged = isChanged;
    }

    public int getOtherType() {
        return other;
    }

    public void setOtherType(int other) {
        this.other = other;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean isDisable) {
        disabled = isDisable;
    }

    public String disabledFlag() {
        return disabled ? "disabled=\"disabled\"" : "";
    }

    public boolean isParentProperty() {
        return parent != null;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public boolean isChildProperty() {
        return (child != null);
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public boolean isRenderProperty() {
        return render;
    }

    public void setIsRenderProperty(boolean render) {
        this.render = render;
    }

    public boolean isOLEControlProperty() {
        return ole;
    }

    public void setIsOLEControlProperty(boolean ole) {
        this.ole = ole;
    }

    public Collection<String> getEnumerationSet() {
        return eKeys;
    }

    public void setEnumerationSet(Collection<String> eKeys) {
        this.eKeys = eKeys;
    }

    public ChangeByOtherInfo getCurrentChangeByOtherInfo() {
        return currentOtherInfo;
    }

    public void setCurrentChangeByOtherInfo(ChangeByOtherInfo info) {
        this.currentOtherInfo = info;
    }

    public List<ChangeByOtherInfo> getChangeByOtherInfos() {
        return otherInfos;
    }

    public void setChangeByOtherInfos(List<ChangeByOtherInfo> infos) {
        this.otherInfos = infos;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the name is compared, so two properties with the same name are equal
        // whatever their type or value.
        if (obj instanceof PropertyImpl) {
            return name.equals(((PropertyImpl) obj).name);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // name is never null because both constructors reject null, so hashCode cannot throw. It
        // matches equals, which also uses only the name.
        return name.hashCode();
    }

    public Property cloneIt() {
        // Only type, name and value are carried over, and the value object is shared rather than
        // copied. Component names, flags, parent/child, other-info and any custom enumeration set
        // stay at their defaults, except the true/false set that setType(1) rebuilds.
        PropertyImpl p = new PropertyImpl(type, name, value);
        return p;
    }

    @Override
    public String toString() {
        // If building the JSON fails, the trace is printed and Object's default identity string is
        // returned instead.
        try {
            return toJSONObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString();
    }

    public JSONObject toJSONObject() throws JSONException {

        JSONObject root = new JSONObject();
        if (compName != null) {
            root.put("compName", compName);
        }

        if (compType != null) {
            root.put("compType", compType);
        }

        root.put("name", name);
        // name and type are always written. Each later key is written only when it differs from
        // the default that parse assumes for a missing key.
        root.put("type", Integer.valueOf(type));

        if (disabled) {
            root.put("disabled", Boolean.valueOf(disabled));
        }

        if (isChanged) {
            root.put("change-by", Boolean.valueOf(isChanged));
        }

        if(canChange) {
            root.put("canChangeBy", Boolean.valueOf(canChange));
        }

        if (parent != null) {
            root.put("parent", parent);
        }

        if (child != null) {
            root.put("child", child);
        }

        if (render) {
            root.put("render", Boolean.valueOf(render));
        }

        if (ole) {
            root.put("ole", Boolean.valueOf(ole));
        }

        if (other != -1) {
            root.put("other", Integer.valueOf(other));
        }

        if (currentOtherInfo != null) {
            root.put("otherInfo", currentOtherInfo.toJSONObject());
        }

        if (otherInfos != null) {
            JSONArray infos = new JSONArray();
            for (ChangeByOtherInfo object : otherInfos) {
                infos.add(object.toJSONObject());
            }
            root.put("otherInfos", infos);
        }

        if (eKeys != null && !eKeys.isEmpty()) {
            root.put("ekeys", JSONArray.listToJSONArray(eKeys));
        }

        // With a null value the "value" key is left out, whatever the type.
        if (value == null) {
            return root;
        }

        // The value's runtime class must match the type code or the cast throws
        // ClassCastException. Type 1 needs a Boolean, 2 a Color, 3, 6 and 7 a String, 5 any
        // Number, and 11 a Double.
        switch (type) {
            case 1: {
                root.put("value", Boolean.valueOf(((Boolean) value).booleanValue()));
                break;
            }
            case 2: {
                root.put("value", StringUtil.formatColor(((Color) value).getRGB()));
                break;
            }
            case 3: {
                root.put("value", (String) value);
                break;
            }
            case 4: {
                // Type 4 takes any value whose toString parses as a double. For example, the
                // String "3.5" becomes 3.5 and the Integer 3 becomes 3.0, while "abc" throws
                // NumberFormatException.
                root.put("value", new Double(value.toString()));
                break;
            }
            case 5: {
                root.put("value", Double.valueOf(((Number) value).doubleValue()));
                break;
            }
            case 6: {
                root.put("value", (String) value);
                break;
            }
            case 7: {
                root.put("value", (String) value);
                break;
            }
            case 11: {
                root.put("value", (Double) value);
                break;
            }
            default: {
                // Unlisted type codes, including the -1 that parse assigns when "type" is missing,
                // are written as their toString text.
                root.put("value", value.toString());
                break;
            }
        }

        return root;
    }

    public static Property parse(JSONObject o) {

        PropertyImpl def = null;

        // The instanceof test is false only for null, so a null argument returns null.
        if (o instanceof JSONObject) {

            String name = o.optString("name");
            def = new PropertyImpl(name);

            int type = o.optInt("type", -1);
            // Setting the type first gives type 1 its true/false keys, which a later "ekeys" or
            // "enum" array replaces.
            def.setType(type);

            def.compName = o.optString("compName");
            def.compType = o.optString("compType");

            def.setDisabled(o.optBoolean("disabled", false));
            def.setIsChangedByOther(o.optBoolean("change-by", false));
            def.setCanChangedByOther(o.optBoolean("canChangeBy", false));

            def.setParent(o.optString("parent", null));
            def.setChild(o.optString("child", null));

            def.setIsRenderProperty(o.optBoolean("render", false));

            def.setIsOLEControlProperty(o.optBoolean("ole", false));

            def.setOtherType(o.optInt("other", -1));
            if (o.containsKey("otherInfo")) {
                def.setCurrentChangeByOtherInfo(new ChangeByOtherInfo(o
                        .getJSONObject("otherInfo")));
            }

            if (o.containsKey("otherInfos")) {
                List<ChangeByOtherInfo> infos = new ArrayList<ChangeByOtherInfo>();
                JSONArray jsonOthers = o.getJSONArray("otherInfos");
                for (int i = 0; i < jsonOthers.size(); i++) {
                    infos.add(new ChangeByOtherInfo(jsonOthers
                            .getJSONObject(i)));
                }
                def.setChangeByOtherInfos(infos);
            }

            switch (type) {
                case 1: {
                    def.setValue(o.optBoolean("value", false));
                    break;
                }
                case 2: {
                    // a parsed color of 0 means fully transparent
                    int color = StringUtil.parseColor(o.optString("value",
                            null));
                    // Color(int, false) forces alpha to 255, so any non-zero parsed color becomes
                    // fully opaque and any alpha in the text is dropped.
                    def.setValue(color == 0 ? new Color(0, true) : new Color(
                            color, false));
                    break;
                }
                case 3: {
                    def.setValue(o.optString("value"));
                    break;
                }
                case 4: {
                    // Types 4, 5 and 11 all come back as Double. A type-5 Integer written by
                    // toJSONObject therefore returns as a Double.
                    def.setValue(o.optDouble("value"));
                    break;
                }
                case 5: {
                    def.setValue(o.optDouble("value"));
                    break;
                }
                case 6: {
                    def.setValue(o.optString("value"));
                    break;
                }
                case 7: {
                    def.setValue(o.optString("value"));
                    break;
                }
                case 11: {
                    def.setValue(o.optDouble("value"));
                    break;
                }
                default: {
                    // Unknown type codes come back as strings, matching the toString used when
                    // writing.
                    def.setValue(o.optString("value"));
                    break;
                }
            }

            // "ekeys" is what toJSONObject writes. "enum" is read only when "ekeys" is absent, and
            // it is never written.
            JSONArray jenum = o.optJSONArray("ekeys");
            if (jenum == null) {
                jenum = o.optJSONArray("enum");
            }
            if (jenum != null) {
                def.eKeys = new ArrayList<String>();

                int len = jenum.length();
                for (int i = 0; i < len; i++) {
                    // Each entry is cast to String, so a non-string element throws
                    // ClassCastException.
                    String key = (String) jenum.opt(i);
                    def.eKeys.add(key);
                }
            }
        }
        return def;
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }


    public static PropertyImpl newInstance(Property o) {
        // Only the name and the render and OLE flags are copied. The type, value and everything
        // else stay at their defaults.
        PropertyImpl p = new PropertyImpl(o.getName());
        p.setIsRenderProperty(o.isRenderProperty());
        p.setIsOLEControlProperty(o.isOLEControlProperty());
        return p;
    }
}
