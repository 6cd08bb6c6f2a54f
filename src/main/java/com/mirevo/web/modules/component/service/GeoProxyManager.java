/*
 * Caches GeoProxy objects by a string key, which also serves as the file path for each new proxy,
 * and destroys them all at shutdown. get builds and stores a proxy on the first lookup of a key,
 * and put stores one supplied by the caller. get, put and destroy lock on the manager. destroy
 * sets the map to null, which is how getInstance tells that the shared instance has ended.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.util.gmap.api.GeoProxy;
import com.mirevo.util.gmap.impl.GeoProxyImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.util.Discardable;

import java.io.File;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GeoProxyManager implements Discardable {
	
	
    /**
     * Null only after destroy has run; getInstance checks for that to decide whether to build a
     * new manager.
     */
    private Map<String, GeoProxy> GM = null;
    
    private static GeoProxyManager instance = new GeoProxyManager();
    
    public GeoProxyManager() {        
        GM = new HashMap<String, GeoProxy>();
    }

    public static GeoProxyManager getInstance() {
    	// One that destroy ended is replaced, so that a next start of the server gets one that serves.
    	if (instance.GM == null)
    		instance = new GeoProxyManager();
    	return instance;
    }
    
    public synchronized GeoProxy get(String gKey){
       
        GeoProxy gp = GM.get(gKey);
        // The key is read as a file path and is only used when no proxy is cached yet.
        File gf = new File(gKey);
        if (gp == null){
            try {
                gp = new GeoProxyImpl(gf, null);
            } catch (UnknownHostException e) {
                // Both failures raise the same error code and keep the cause; nothing is cached,
                // so a later call for the key tries again.
                throw new WRException(262151, e);
            } catch (URISyntaxException e) {
                throw new WRException(262151, e);
            }
            GM.put(gKey, gp);            
        }        
                
        return gp;
    }
    
    
    public synchronized void put(String gKey, GeoProxy geo){        
        GM.put(gKey, geo);
    }
            
    @Override
    public synchronized void destroy(){
        // Every cached proxy is destroyed before the map is cleared and dropped.
        Iterator<String> gIt = GM.keySet().iterator();        
        while (gIt.hasNext()){
            String gKey = gIt.next();
            GeoProxy gp = GM.get(gKey);
            gp.destroy();
        }        
        GM.clear();
        GM = null;
    }
}
