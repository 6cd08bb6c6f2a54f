/*
 * Holds one resource's key and its location (path, version and real-path flag, fixed at
 * construction) along with the loaded object. The loader, preserver and cachable are attached
 * later through setters, and a map keeps per-ID dependent info.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.Cachable;
import com.mirevo.api.objectmanager.Loader;
import com.mirevo.api.objectmanager.ResourceKey;
import com.mirevo.api.objectmanager.ResourceWrapper;

import java.util.HashMap;
import java.util.Map;

public final class ResourceObject implements ResourceWrapper {
    private ResourceKey key;
    private Loader loader;
    private com.mirevo.api.objectmanager.Preserver preserver;
    private String resPath;
    private int resVersion;
    private boolean isRealPath;
    private Object obj;
    /**
     * Created in the constructor, so it is never null; getDependents hands out this same map, and
     * changes made through it show up in getDependentInfo.
     */
    private Map<Object, Object> map;
    private Cachable cachable;
    
    /**
     * Loader, preserver, object and cachable start as null until their setters are called.
     */
    public ResourceObject(ResourceKey key, String resPath, 
            int resVersion, boolean isRealPath) {
        this.key = key;
        this.resPath = resPath;
        this.resVersion = resVersion;
        this.isRealPath = isRealPath;
        this.map = new HashMap<Object,Object>();
    }
    
    public ResourceKey getKey(){
        return this.key;
    }
    
    public void setKey(ResourceKey key){
        this.key = key;
    }
    
    public Loader getLoader(){
        return this.loader;
    }
    
    public void setLoader(Loader loader){
        this.loader = loader;
    }
    
    public com.mirevo.api.objectmanager.Preserver getPreserver(){
        return preserver;
    }
    
    public void setPreserver(com.mirevo.api.objectmanager.Preserver pres){
        this.preserver = pres;
    }
    
    /**
     * Path, version and real-path flag have no setters, so they keep the values given to the
     * constructor.
     */
    public String getResourcePath(){
        return this.resPath;
    }
    
    public boolean isRealPath(){
        return this.isRealPath;
    }
    
    public int getResourceVersion(){
        return this.resVersion;
    }
    
    public Object getObject(){
        return this.obj;
    }
    
    public void setObject(Object obj){
        this.obj = obj;
    }
    
    public Map<Object, Object> getDependents(){
        return this.map;
    }
    
    /**
     * Returns null both for an unknown ID and for an ID that was stored with a null value.
     */
    public Object getDependentInfo(String id){
        return this.map.get(id);
    }
    
    public void putDependentInfo(String id, Object info){
        this.map.put(id, info);
    }
    
    public Cachable getCachable(){
        return cachable;
    }
    
    public void setCachable(Cachable cach){
        this.cachable = cach;
    }

}
