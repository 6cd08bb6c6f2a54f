/*
 * Identifies a component by lcid and instance name and compares both without regard to case, so it
 * can serve as a map key; toJSONArray emits [lcid, inst].
 */
package com.mirevo.web.modules.component.service;

import java.util.Locale;

import com.mirevo.web.util.json.JSONArray;

public class ComponentKey {
    private String lcid;
    private String inst;
    public ComponentKey(String lcid, String inst) {
        this.lcid = lcid;
        this.inst = inst;
    }
    public String getLcid() {
        return lcid;
    }
    public void setLcid(String lcid) {
        this.lcid = lcid;
    }
    public String getInst() {
        return inst;
    }
    public void setInst(String inst) {
        this.inst = inst;
    }
    
    @Override
    public boolean equals(Object obj){
        if(!(obj instanceof ComponentKey)) return false;
        ComponentKey o = (ComponentKey)obj;
        return (o.getLcid().equalsIgnoreCase(lcid) && o.getInst().equalsIgnoreCase(inst)) ? true : false; 
    }
    @Override
    public int hashCode(){
        // Folding the joined "lcid-inst" text through upper then lower case with Locale.ROOT makes
        // keys that are equal under equalsIgnoreCase hash alike, whatever the default locale.
        return getKeyString().toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
    private String getKeyString(){
        StringBuffer sb = new StringBuffer();
        sb.append(lcid).append("-").append(inst);
        return sb.toString();
    }
    public JSONArray toJSONArray(){
        JSONArray ret = new JSONArray();
        ret.put(lcid);
        ret.put(inst);
        return ret;
    }
}
