/*
 * Wraps a ResourceDef as a CatalogKey. The ID is copied once in the constructor, while path,
 * version and last-modified time are read from the def on every call. hashCode and equals both
 * rest on those three values, so two keys whose defs agree on them hash alike and compare equal.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.util.ID;

public class CatalogKeyImpl implements CatalogKey {
    private static final long serialVersionUID = -1731461197277045748L;

    ResourceDef catDef;
    private ID id;
    
    public CatalogKeyImpl(ResourceDef rDef){
        catDef = rDef;
        this.id = rDef.getResourceID();
    }
    
    public ID getID(){
        return this.id;
    }
    
    /**
     * @return Returns the path.
     */
    public String getPath() {
        return catDef.getPath(); 
    }

    public int getVersionNumber() {
        return catDef.getVersion();
    }

    public long getLastModified() {
        return catDef.getLastModify();
    }
    
    public int hashCode() {
        return getIDString().hashCode();
    }
    
    private String getIDString(){
        StringBuffer sb = new StringBuffer();
        // The hash string joins the three values with dashes; path "/a.cat", version 2 and
        // last-modified 1000 give "/a.cat-2-1000", which matches the three fields equals compares.
        sb.append(catDef.getPath()).append("-").append(catDef.getVersion()).
            append("-").append(catDef.getLastModify());
        return sb.toString();
    }   
    
    public boolean equals(Object c){
        // Any CatalogKey with the same path, version and last-modified time counts as equal;
        // otherwise this falls back to identity.
        if (c instanceof CatalogKey && java.util.Objects.equals(getPath(), ((CatalogKey)c).getPath())
            && getVersionNumber() == ((CatalogKey)c).getVersionNumber()
            && getLastModified() == ((CatalogKey)c).getLastModified())return true;
        return super.equals(c);
    }
    
    public String toString(){
        return catDef.toString();
    }
}
