/*
 * Wraps another IConditionControlExpander and memoises its results in a two-level map from
 * data-container name to control name. expand consults the map first and calls the wrapped
 * expander only on a miss, storing whatever comes back. Entries leave only through reset, for one
 * container or for all, and the outer map is created on the first store and set back to null once
 * it is empty. The public methods synchronize on the instance, so lookup, delegation and storing
 * happen as one step.
 */
package jet.rptservice.util;

import com.mirevo.util.JRLog;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.ireport.conditional.ConditionalControlObject;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * 只使用内存来缓存ConditionalControlObject的计算结果，按数据容器名和控件名缓存。
 * 
 * 缓存的对象只有通过方法{@link #reset(String)}或{@link #reset()}才会被删除。
 */
public class MemoryCacheConditionCtrlExpander implements IConditionControlExpander {
    
    /**
     * Required; the constructor rejects null, so expand never needs a check.
     */
    private IConditionControlExpander expander;
    private HashMap<String, HashMap<String, ConditionalControlObject>> cache; // cache: Map[dcName -> Map[ctrlObjName -> ConditionalControlObject]]
    
    public MemoryCacheConditionCtrlExpander(IConditionControlExpander expander) {
        if(expander == null) {
            throw new IllegalArgumentException("expander == null!");
        }
        this.expander = expander;
    }
    
    @Override
    public synchronized ConditionalControlObject expand(String dcName, String ctrlObjName) 
    throws DSException, JRScheduleException, ConditionException, SQLException, JRStopEngineException{
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "MemoryCacheConditionCtrlExpander.expand()..., dcName: " + dcName + " ctrlObjName: " + ctrlObjName);
        }
        ConditionalControlObject rst = null;
        // The check uses containsKey, so a null result from the delegate is cached too and not
        // recomputed.
        if(hasCachedResult(dcName, ctrlObjName)) {
            JRLog.trace(6, "get cached result.");
            rst = getCachedResult(dcName, ctrlObjName);
        } else {
            JRLog.trace(6, "expand result.");
            // The delegate runs while the lock is held, so concurrent expand calls on one instance
            // run one at a time. An exception from the delegate leaves nothing cached.
            rst = expander.expand(dcName, ctrlObjName);
            cacheResult(dcName, ctrlObjName, rst);
        }
        
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "End of MemoryCacheConditionCtrlExpander.expand(), return " +rst);
        }
        return rst;
    }
    
    /**
     * Creates the outer map lazily and each per-container map on first use, then overwrites any
     * earlier result for the control.
     */
    private void cacheResult(String dcName, String ctrlObjName, ConditionalControlObject rst) {
        if(cache == null) {
            cache = new HashMap<String, HashMap<String, ConditionalControlObject>>();
        }
        HashMap<String, ConditionalControlObject> hm = cache.get(dcName);
        if (hm == null) {
            hm = new HashMap<String, ConditionalControlObject>();
            cache.put(dcName, hm);
        }
        hm.put(ctrlObjName, rst);
    }
    
    private boolean hasCachedResult(String dcName, String ctrlObjName) {
        if(cache == null) {
            return false;
        }
        HashMap<String, ConditionalControlObject> hm = cache.get(dcName);
        return hm != null && hm.containsKey(ctrlObjName);
    }
    
    private ConditionalControlObject getCachedResult(String dcName, String ctrlObjName) {
        if(cache == null) {
            return null;
        }
        HashMap<String, ConditionalControlObject> hm = cache.get(dcName);
        return hm == null ? null : hm.get(ctrlObjName);
    }
    
    public synchronized void reset() {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "MemoryCacheConditionCtrlExpander.reset()...");
        }
        if(cache == null || cache.isEmpty()) {
            return;
        }
        // Keys are copied to an array first because reset(dcName) removes entries from cache and
        // may set it to null, which would break an iterator over the live key set.
        String[] dcNames = cache.keySet().toArray(new String[0]);
        for(int i = 0; i < dcNames.length; i++) {
            reset(dcNames[i]);
        }
    }
    
    public synchronized void reset(String dcName) {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "MemoryCacheConditionCtrlExpander.reset()..., dcName: " + dcName);
        }
        
        if(cache == null) {
            return;
        }
        
        if (cache.containsKey(dcName)) {
            HashMap<String, ConditionalControlObject> hm = cache.get(dcName);
            if(hm != null) {
                Iterator<ConditionalControlObject> ite = hm.values().iterator();
                while(ite.hasNext()) {
                    ConditionalControlObject cco = ite.next();
                }
                hm.clear();
            }
            // Dropping the last container sets cache to null; the lookup helpers treat null as
            // empty, and cacheResult rebuilds it.
            cache.remove(dcName);
            
            if(cache.isEmpty()) {
                cache = null;
            }
        }
    }
    
    
    /**
     * Standalone demo that clears a HashMap with Iterator.remove, then removes by a copied key
     * array, printing the map before and after.
     */
    public static void main(String[] args) {
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("A", "aa");
        hm.put("B", "bb");
        hm.put("C", "cc");
        hm.put("D", "dd");
        hm.put("E", "ee");
        System.out.println("before reset: " + hm);
        
        Iterator<String> ite = hm.keySet().iterator();
        while(ite.hasNext()) {
            String k = ite.next();
            ite.remove();
        }
        
        String[] dcNames = hm.keySet().toArray(new String[0]);
        for(int i = 0; i < dcNames.length; i++) {
            hm.remove(dcNames[i]);
        }
        System.out.println("after reset: " + hm);
    }
}
