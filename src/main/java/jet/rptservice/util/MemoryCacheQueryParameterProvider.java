/*
 * Memoises query parameter names from another IQueryParameterProvider, grouped by universe and
 * then by the data source and query name pair. Lookups and stores happen under the instance lock.
 * The cached lists are never handed out directly; callers get a new array.
 */
package jet.rptservice.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.rptservice.api.IQueryParameterProvider;
import jet.rptservice.pub.KeyDataSourceQuery;
import jet.universe.JetUUniverse;

/**
 * 使用内存来缓存查询（数据集）的参数名：按universe分组，key: 数据源名和数据集名 value：查询参数名
 */
public class MemoryCacheQueryParameterProvider implements IQueryParameterProvider{
    
    /**
     * Created eagerly and only emptied, never replaced, so it is never null.
     */
    private HashMap<JetUUniverse, HashMap<KeyDataSourceQuery, List<String>>> cache = new HashMap<JetUUniverse, HashMap<KeyDataSourceQuery, List<String>>>();
    private IQueryParameterProvider provider;
    
    public MemoryCacheQueryParameterProvider(IQueryParameterProvider provider) {
        if(provider == null) {
            throw new IllegalArgumentException("provider == null!");
        }
        this.provider = provider;
    }
    
    /*
     * (non-Javadoc)
     * @see jet.rptservice.api.IQueryParameterProvider#getQueryParamNames(jet.universe.JetUUniverse, java.lang.String, java.lang.String)
     */
    @Override
    public String[] getQueryParamNames(JetUUniverse unv, String dataSourceName, String queryName) 
    throws DSException {
        KeyDataSourceQuery dsq = new KeyDataSourceQuery(dataSourceName, queryName);
        List<String> list = null;
        synchronized(this) {
            list = getCachedQueryParamNames(unv, dsq);
            if(list == null) {
                // The provider is called while the lock is held, so only one miss is resolved at a
                // time per instance.
                String[] paramNames = provider.getQueryParamNames(unv, dataSourceName, queryName);
                // A null or empty answer is stored as an empty list, so the provider is not asked
                // again for that query.
                list = paramNames == null || paramNames.length == 0 ? new ArrayList<String>() 
                    : new ArrayList<String>(Arrays.asList(paramNames));
                cacheResult(unv, dsq, list);
            }
        }
        // An empty cached list maps back to null, so callers see null for no parameters; for
        // cached names p1 and p2 they get a fresh two-element array.
        return list.isEmpty() ? null : list.toArray(new String[0]);
    }
    
    private void cacheResult(JetUUniverse unv, KeyDataSourceQuery dsq, List<String> paramNames) {
        HashMap<KeyDataSourceQuery, List<String>> hm = cache.get(unv);
        if (hm == null) {
            hm = new HashMap<KeyDataSourceQuery, List<String>>();
            cache.put(unv, hm);
        }
        hm.put(dsq, paramNames);
    }
    
    private List<String> getCachedQueryParamNames(JetUUniverse unv, KeyDataSourceQuery dsq) {
        HashMap<KeyDataSourceQuery, List<String>> hm = cache.get(unv);
        return hm == null ? null : hm.get(dsq);
    }
    
    /**
     * Clears each per-universe map before clearing the outer map; cleared names are fetched from
     * the provider again on next use.
     */
    public synchronized void reset() {
        if (!cache.isEmpty()) {
            Iterator<JetUUniverse> ite = cache.keySet().iterator();
            while(ite.hasNext()) {
                JetUUniverse unv = ite.next();
                HashMap<KeyDataSourceQuery, List<String>> hm = cache.get(unv);
                if(hm != null) {
                    hm.clear();
                }
            }
            cache.clear();
        }
    }
    
}
