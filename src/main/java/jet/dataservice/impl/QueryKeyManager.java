/*
 * Numbers queries and lets raw-data queries with equal share keys reuse one registered query by
 * reference counting. keyContiner maps a RealShareInfo key to id-and-mapping-name entries, and
 * idContiner maps each registered id to its QueryInfomation, which holds the reference count,
 * last-use time and query. getRawDataQueryId registers or reuses an entry and reduceReferCount
 * releases one. A daemon thread started by either constructor calls removeExpireQueryID every 10
 * seconds to close entries left unused for longer than expire, until close sets stopFlag. Every
 * method that reads or changes the maps is synchronized on the instance.
 */
package jet.dataservice.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.util.DSLog;
import jet.dataengine8.query.AQuery;
import jet.dataengine8.query.ARawDataQuery;
import jet.dataengine8.query.DataSourceQuery;
import jet.dataengine8.query.DynamicQuery;
import jet.dataservice.api.ShareInfo;
import jet.formula.ParamDesc;

public class QueryKeyManager{

	private final DSLog log = DSLog.getDSLog(getClass().getName());
	private static final long DEFAULT_EXPIRE = 5*60*1000l;//5分钟

	/**
	 * In milliseconds; an entry whose count is zero is closed once its lastUse is older than now
	 * minus expire.
	 */
	private long expire=DEFAULT_EXPIRE;

	/**
	 * One key can hold several entries whose mapping-name sets differ.
	 */
	private HashMap<RealShareInfo,List<QueryKeyManager.IdAndName>> keyContiner = new HashMap<RealShareInfo,List<QueryKeyManager.IdAndName>>();
	/**
	 * Integer id to QueryInfomation; only ids from getRawDataQueryId are stored, not plain
	 * getQueryId ids.
	 */
	private HashMap idContiner = new HashMap();

	/**
	 * Incremented before each use, so the first id is 1.
	 */
	private int queryID = 0;
	/**
	 * volatile so the guardian thread sees close() without taking the lock.
	 */
	private volatile boolean stopFlag = false;

	public QueryKeyManager(){
		startGuardianThread();
	}

	public QueryKeyManager(long expire){
		this.expire = expire;
		startGuardianThread();
	}

	private void startGuardianThread(){
		Thread t = new Thread(new Runnable(){
			public void run() {
				// The flag is read once per pass, so after close the thread ends within about one
				// 10-second sleep; an interrupt is only logged and the loop goes on.
				while(!stopFlag){
					removeExpireQueryID();
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						if (log.isDebugEnabled())
							log.debug(e);
					}
				}
			}
		});
		// Daemon, so this thread does not keep the JVM running.
		t.setDaemon(true);
		t.start();
	}


	/**
	 * 关闭这个QueryKeyManager。
	 * 停止清理引用次数为0且已过期的AQuery的后台线程。
	 *
	 */
	public void close(){
		// Only the sweeping stops; registered queries are neither closed nor removed.
		stopFlag = true;
	}

	/**
	 * Returns false when an entry with an equal key already covers every requested mapping name;
	 * that id is reused and its refCount raised. Otherwise returns true with a new id and refCount
	 * 1; when the key cannot be read (DSException) the query gets an unshared, untracked id from
	 * getQueryId. The query must be both an ARawDataQuery and a DataSourceQuery.
	 */
	public synchronized boolean getRawDataQueryId(ShareInfo shareInfo, AQuery query){

		//检查数据
		RealShareInfo rshareInfo = null;
		String[] mappingNames = null;
		// Only DSException falls back to an unshared id; a ClassCastException from the casts
		// propagates to the caller.
		try {
			rshareInfo = new RealShareInfo(shareInfo, ((ARawDataQuery)query).getParameterValues(), ((DataSourceQuery)query).getPolicy(), query);
			mappingNames = ((ARawDataQuery)query).getMappingNames();
		} catch (DSException e) {
			if (log.isDebugEnabled())
				log.debug(e);
			getQueryId(query);
			return true;
		}

		List<IdAndName> idns = keyContiner.get(rshareInfo);
		if(idns != null){
			Integer qid = null;
			for (IdAndName idn : idns) {
				// The requested names must be a subset of the stored ones. For example, stored
				// {a,b,c} serves {a,b} but not {a,d}. An empty request matches the first entry.
				// a query released to be read again (a refresh: ignoreexpire) is not handed out any more
				if(idn.contain(mappingNames) && !((QueryInfomation)idContiner.get(idn.queryId)).ignoreexpire){
					qid = idn.queryId;
					QueryInfomation qi = (QueryInfomation)idContiner.get(qid);
					qi.refCount++;
					query.setQueryId(qid);
					return false;
				}
			}
		}
		// With no usable match the new entry is added next to any existing entries under the same
		// key.
		queryID++;
		query.setQueryId(queryID);
		putinKeyContiner(rshareInfo, new IdAndName(queryID, mappingNames));
		// refCount starts at 1 for this caller; lastUse 0 is overwritten when the count reaches
		// zero.
		idContiner.put(new Integer(queryID), new QueryInfomation(queryID,0, 1, query));
		return true;
	}

	private void putinKeyContiner(RealShareInfo rshareInfo, QueryKeyManager.IdAndName idAndName){
		List<IdAndName> v = keyContiner.get(rshareInfo);
		if(v==null){
			List<IdAndName> value = new ArrayList<IdAndName>();
			value.add(idAndName);
			keyContiner.put(rshareInfo, value);
		}else{
			v.add(idAndName);
		}
	}

	/**
	 * Returns false for an id never registered here or already removed. Once set, ignoreexpire
	 * stays set.
	 */
	public synchronized boolean reduceReferCount(int queryId, boolean ignoreexpire){
		QueryInfomation qi = (QueryInfomation)idContiner.get(new Integer(queryId));
		if(qi != null){
			qi.refCount--;
			if(ignoreexpire)
				qi.ignoreexpire=true;

			if(qi.refCount == 0){
				// With the default expire of 300000, an entry released at time T is closed by the
				// first sweep after T+300000.
				qi.lastUse = System.currentTimeMillis();
				if(qi.ignoreexpire){
					// Backdating by 2*expire puts lastUse before the sweep's cutoff, so this entry
					// is closed now; the sweep also closes any other expired entries.
					qi.lastUse= System.currentTimeMillis()-2*expire;
					removeExpireQueryID();
				}
			}
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The id is stored in neither map, so the query is never shared or swept.
	 */
	public synchronized int getQueryId(AQuery query){
		queryID++;
		query.setQueryId(queryID);
		return queryID;
	}

	synchronized void removeExpireQueryID(){
		long startPoint = System.currentTimeMillis()-expire;
		Iterator<RealShareInfo> it = keyContiner.keySet().iterator();
		while (it.hasNext()) {
			RealShareInfo key = it.next();
			List<IdAndName> idns = keyContiner.get(key);
			// A list emptied during one pass is dropped only on a later pass.
			if(idns.isEmpty()){
				it.remove();
			}else{
				Iterator<IdAndName> idnsit = idns.iterator();
				while(idnsit.hasNext()){
					IdAndName idn = idnsit.next();
					Integer qid = idn.queryId;
					QueryInfomation qi = (QueryInfomation)idContiner.get(qid);
					// Any entry still referenced is kept, however old.
					if(qi.refCount == 0 && qi.lastUse<startPoint){
						idnsit.remove();
						idContiner.remove(qid);
						// The entry leaves both maps first, so a failing close is only logged and
						// the entry stays removed.
						try {
							qi.query.close();
						} catch (DSException e) {
							if (log.isDebugEnabled())
								log.debug(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Removes and closes the entry whatever its reference count; emptied lists are left for the
	 * sweep to drop.
	 */
	synchronized boolean removeQuery(int queryId){
		boolean ret = false;
		Iterator<RealShareInfo> it = keyContiner.keySet().iterator();
		while (it.hasNext()) {
			RealShareInfo key = it.next();
			List<IdAndName> idns = keyContiner.get(key);
			Iterator<IdAndName> idnsit = idns.iterator();
			while(idnsit.hasNext()){
				IdAndName idn = idnsit.next();
				Integer qid = idn.queryId;
				if(qid.intValue() == queryId){
					QueryInfomation qi = (QueryInfomation)idContiner.get(qid);
					idnsit.remove();
					idContiner.remove(qid);
					try {
						qi.query.close();
					} catch (DSException e) {
						if (log.isDebugEnabled())
							log.debug(e);
					}
					ret = true;
				}
			}
		}
		return ret;
	}

	class QueryInfomation{
		final int id;
		long lastUse;
		int refCount;
		final AQuery query;
		/**
		 * Once true, the entry is no longer handed out and is closed as soon as its count reaches
		 * zero.
		 */
		boolean ignoreexpire = false;

		QueryInfomation(int id, long lastUse, int refCount, AQuery query){
			this.id = id;
			this.lastUse = lastUse;
			this.refCount = refCount;
			this.query = query;
		}
	}

	//共享查询的键：由ShareInfo、参数值、策略和查询类型共同决定。
	class RealShareInfo{
		ShareInfo si;
		ParameterValueList pvl;
		String policy;
		AQuery query;
		public RealShareInfo(ShareInfo si, ParameterValueList pvl, String policy, AQuery query) {
			this.si=si;
			this.pvl=pvl;
			this.policy = policy;
			this.query = query;
		}
		@Override
		public int hashCode() {
			// Uses the parameter count, not the values, and leaves out the query class; keys
			// differing only there share a hash and are told apart by equals.
			int sih = si==null?0:si.hashCode();
			int pvlh = pvl==null?0:pvl.size();
			int policyh = policy == null?0:policy.hashCode();
			return sih*11+pvlh*13+policyh*17;
		}
		@Override
		public boolean equals(Object o) {
			if(!(o instanceof RealShareInfo))
				return false;
			RealShareInfo rshareInfo = (RealShareInfo)o;
			if(this==o)return true;
			try {
				// Queries of different concrete classes never share.
				if(!query.getClass().equals(rshareInfo.query.getClass())){
					return false;
				}
				// records fetched under a record limit serve only the requests of the same limit
				jet.dataengine.api.query.RawDataQueryOption o1 = ((ARawDataQuery)query).getOption(), o2 = ((ARawDataQuery)rshareInfo.query).getOption();
				if(!java.util.Objects.equals(o1 == null ? null : o1.getMaxRecords(), o2 == null ? null : o2.getMaxRecords())){
					return false;
				}
				// Dynamic queries must have the same description type. For three types, the source
				// must be identical (URL and user, or the same connection or JNDI object by
				// reference), and neither side may have a where clause.
				if((query instanceof DynamicQuery) && (rshareInfo.query instanceof DynamicQuery)){
					DataDescription thisDd = ((DynamicQuery)query).getDataDescription();
					DataDescription oDd = ((DynamicQuery)rshareInfo.query).getDataDescription();
					int thisType = thisDd.getType();
					int oType = oDd.getType();
					if(thisType != oType)return false;
					//这两种数据源类型从不共享
					if((thisType == 132864) || (thisType == 1797))return false;
					if(thisType == 1959688){
						if(!thisDd.getURL().equals(oDd.getURL()) 
								|| !thisDd.getUsername().equals(oDd.getUsername())
								|| thisDd.getWherePortionString() != null
								|| oDd.getWherePortionString() != null
								|| thisDd.getWhereString() != null
								|| oDd.getWhereString() != null)
							return false;
					}
					if(thisType == 1840903){
						if(thisDd.getConnection() != oDd.getConnection()
								|| thisDd.getWherePortionString() != null
								|| oDd.getWherePortionString() != null
								|| thisDd.getWhereString() != null
								|| oDd.getWhereString() != null)
							return false;
					}
					if(thisType == 3933963){
						if(thisDd.getJNDI() != oDd.getJNDI()
								|| thisDd.getWherePortionString() != null
								|| oDd.getWherePortionString() != null
								|| thisDd.getWhereString() != null
								|| oDd.getWhereString() != null)
							return false;
					}
				}
				// ShareInfo, policy and parameter values must all match as well.
				return equalsi(si, rshareInfo.si) && equalPolicy(policy, rshareInfo.policy) && equalPvl(pvl, rshareInfo.pvl);
			} catch (DSException e) {
				// Any DSException or NullPointerException while comparing counts as unequal, so
				// the query simply gets its own entry.
				return false;
			} catch (NullPointerException e) {
				return false;
			}
		}

		private boolean equalPolicy(String policy2, String policy3) {
			if(policy2 == null)
				return policy3 == null;
			return policy2.equals(policy3); //不用考虑null了。
		}

		private boolean equalsi(ShareInfo si2, ShareInfo si3) {
			return si2.equals(si3);
		}

		/**
		 * Equal sizes plus each of p1's parameters present in p2 with an equal value. For example,
		 * {x=1,y=2} equals {y=2,x=1} but not {x=1,z=2}.
		 */
		private boolean equalPvl(ParameterValueList p1, ParameterValueList p2){
			if(p1==null && p2 == null ) return true;
			if(p1 == null || p2 == null) return false;
			if(p1==p2) return true;
			if(p1.size()!=p2.size()) return false;
			ParamDesc[] pds = p1.getParameterDescriptions();
			for(int i=0; i<pds.length; i++){
				if(!p2.contains(pds[i].name) || !p1.getValue(pds[i]).equals(p2.getValue(pds[i]))){
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * AQuery的映射名的描述类
	 *
	 */
	class IdAndName{
		public IdAndName(Integer queryId, String[] mappingNames){
			this.queryId = queryId;
			// Duplicate names collapse in the set.
			for(String s:mappingNames){
				this.mappingNames.add(s);
			}
		}
		public Integer queryId;
		public HashSet<String> mappingNames = new HashSet<String>();
		public boolean contain(String[] mappingNames){
			// Subset test: every requested name must be stored, and an empty request always
			// matches.
			for(String s:mappingNames){
				if(!this.mappingNames.contains(s))
					return false;
			}
			return true;
		}
	}
}
