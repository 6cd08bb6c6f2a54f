/*
 * Carries one resource through a load: the key, path, version and real-path flag are fixed at
 * construction, while the loader, preserver, cachable, loaded object and dependent info are set
 * afterwards. ResourceKit's catalog lookup builds one, sets a catalog loader and the "dep.user"
 * and "dep.type" entries, passes it to the object manager and reads the catalog back through
 * getObject.
 */
package jet.webreport.service;

import com.mirevo.api.objectmanager.Cachable;
import com.mirevo.api.objectmanager.Loader;
import com.mirevo.api.objectmanager.Preserver;
import com.mirevo.api.objectmanager.ResourceKey;
import com.mirevo.api.objectmanager.ResourceWrapper;

import java.util.HashMap;
import java.util.Map;

public final class ResourceObject implements ResourceWrapper {
    private ResourceKey key;
    private Loader loader;
    private Preserver preserver;
    private String resPath;
    private int resVersion;
    private boolean isRealPath;
    /**
     * Null until setObject runs.
     */
    private Object obj;
    /**
     * Built in the constructor, so it is never null. getDependents hands out this same map, so
     * entries put through it are seen by getDependentInfo, and a repeated key replaces the earlier
     * value.
     */
    private  Map<Object, Object> map;
    private Cachable cachable;
    
    public ResourceObject(ResourceKey key,String resPath,int resVersion,boolean isRealPath){
    	this.key = key;
    	this.resPath = resPath;
    	this.resVersion = resVersion;
    	this.isRealPath = isRealPath;
    	this.map = new HashMap<Object, Object>();
	}
    
	public ResourceKey getKey() {
		return key;
	}

	public Loader getLoader() {
		return loader;
	}

	public void setLoader(Loader loader) {
		this.loader = loader;
	}

	public Preserver getPreserver() {
		return preserver;
	}

	public void setPreserver(Preserver preserver) {
		this.preserver = preserver;
	}

	public String getResourcePath() {
		return resPath;
	}

	public boolean isRealPath() {
		return isRealPath;
	}

	public int getResourceVersion() {
		return resVersion;
	}

	public Object getObject() {
		return obj;
	}

	public void setObject(Object obj) {
		this.obj = obj;
	}

	public Map<Object, Object> getDependents() {
		return map;
	}

	public Object getDependentInfo(String key) {
		return map.get(key); 
	}

	public void putDependentInfo(String key, Object value) { 
		map.put(key, value);  
	}

	public Cachable getCachable() {
		return cachable;
	}

	public void setCachable(Cachable cachable) {
		this.cachable = cachable;
	}
	

}
