/*
 * Holds a byte payload and an optional password and converts them to and from JSON, with the bytes
 * as a hex string under "data" and the password under "pass".
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public final class DigitalFile implements JSONObject.JSONObjectable, Serializable {
    private static final long serialVersionUID = -8564658602275104597L;
    /**
     * Set only by the constructor or parse; getData returns this array itself, not a copy.
     */
    private byte[] data;
    
    private String password;

    public DigitalFile() { 
    }
    
    public DigitalFile(final byte[] data, final String password) {
        this.data = data;
        this.password = password;
    }

    public byte[] getData() {
        return data;
    }


    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        try {
            return toJSONObject().toString();
        }catch (final Exception e) {
            
        }
        return getClass().getName()+"@"+Integer.toHexString(hashCode());
    }
    
    @Override
    public JSONObject toJSONObject() throws JSONException {
        final JSONObject root = new JSONObject();
        // Null values are omitted, so a DigitalFile with neither value serializes to an empty
        // object.
        if (password != null)
            root.put("pass", password);
        if (data != null)
            root.put("data", StringUtil.bytesToHexString(data));
        return root;
    }
    
    public static DigitalFile parse(final String json) throws JSONException {
        return parse(new JSONObject(json));
    }
    
    public static DigitalFile parse(final JSONObject o) {
        DigitalFile def = null;
        
        // A null argument fails the instanceof test, so the method returns null.
        if (o instanceof JSONObject) { 
            def = new DigitalFile();
            // Turns the hex string back into bytes, reversing toJSONObject.
            def.data = StringUtil.hexStringToBytes(o.optString("data", null));
            def.password = o.optString("pass", null);
        }
        
        return def;
    }
}
