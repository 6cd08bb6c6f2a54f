/*
 * Holds the state of one set of LC engines in a session: engines by key, a filter-control engine,
 * a geo proxy manager of its own, shared group parameters and the components now refreshing. As an
 * ExternalEnv it answers slider lookups by pairing the engine key with a component name in a
 * ComponentKey and passing that to the FilterCtrlEngine. The refresh bookkeeping methods are
 * synchronized, and canRefresh is true only when no component is registered. destroy ends the
 * filter engine and the geo proxies, then drops the collections.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.GroupParameter;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.concurrent.Critical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.expression.IExpression;
import jet.rptservice.api.ExternalEnv;

public class LCSetEngineImpl implements Discardable, ExternalEnv {

	private String sessionID = null;
	private String setID = null;
	private FilterCtrlEngine FCE = null;
	private UserInfo user;
	/* LCEngine */
	private Map<String, LCEngineImpl> engineMap = null;
	/* geo proxy manager */
	private GeoProxyManager GPM = null;
	/* service context */
	private ServiceContext ctx = null;
	/* components currently refreshing; the set can refresh only when empty */
	private List<ComponentKey> refreshComps = new ArrayList<ComponentKey>();
	private List<GroupParameter> groupParams = null;
	
	protected Critical critical;

	public LCSetEngineImpl(ServiceContext ctx) {
		this.ctx = ctx;
		this.engineMap = new HashMap<String, LCEngineImpl>();
		// The filter engine gets this set back, and is built from the context's data service, so
		// ctx must not be null.
		this.FCE = new FilterCtrlEngine(this, ctx.getDataService());
		// Each set builds its own manager instead of using the shared getInstance one, so destroy
		// here ends only this set's proxies.
		this.GPM = new GeoProxyManager();
		this.critical = new Critical();
	}

	@Override
	public void destroy() {
		// Call destroy last: after it, refreshComps is null and getLCEngine throws, while
		// getWrptMap returns an empty map and putLCEngine makes a new map.
		this.FCE.destroy();
		this.GPM.destroy();
		if (this.engineMap != null){
			this.engineMap.clear();
		}
		this.engineMap = null;
			
		refreshComps.clear();
		refreshComps = null;
		groupParams = null;
		Logger.logT("LCSetEngine " + this.setID + " is closed");
	}

	public String getSessionId() {
		return sessionID;
	}

	public void setSessionId(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getSetId() {
		return setID;
	}

	public void setSetId(String setID) {
		this.setID = setID;
	}
	
    @Override
    public List<String> getSliderBLQualifyNames(Object engineKey, String dcName){        
        // The engine key is cast to String, so a key of any other type throws ClassCastException.
        ComponentKey dcKey = new ComponentKey((String)engineKey, dcName);        
        return FCE.getFilterCtrlQualifiedNames(dcKey);        
    }
    
    @Override
    public IExpression getSliderExpression(Object engineKey, String dcName){        
         ComponentKey dcKey = new ComponentKey((String)engineKey, dcName);        
         return FCE.getFilterCtrlExpression(dcKey);         
    }
    
	public FilterCtrlEngine getFilterCtrlEngine() {
		return this.FCE;
	}
	
	public UserInfo getUserInfo() {
		return this.user;
	}

	public void setUserInfo(UserInfo user) {
		this.user = user;
	}

	public Map<String, WebReport> getWrptMap() {
		// Builds a new map on each call from every engine's WebReport, so changes to it leave the
		// engines alone; the map is empty when engineMap is null.
		Map<String, WebReport> wrptMap = new HashMap<String, WebReport>();
		if (this.engineMap != null) {
			for (String engineKey : this.engineMap.keySet()) {
				LCEngineImpl LE = this.engineMap.get(engineKey);
				wrptMap.put(engineKey, LE.getWebReport());
			}
		}
		return wrptMap;
	}
	
    /**
     * Returns the live map itself, not a copy, and it is null after destroy.
     */
    public Map<String, LCEngineImpl> getLCEngineMap (){
        return engineMap;
    }

	public void putLCEngine(String engineKey, LCEngineImpl LE) {
		if (this.engineMap == null) {
			this.engineMap = new HashMap<String, LCEngineImpl>();
		}
		this.engineMap.put(engineKey, LE);
	}

	public synchronized void removeLCEngine(String engineKey) {
		this.engineMap.remove(engineKey);
		// Walks backwards so that removals do not shift the entries still to be visited. For
		// example, with entries for lcids A, b and B and the key b, the last two are dropped and A
		// stays.
		for (int i = this.refreshComps.size() - 1; i >= 0; i--) {
			ComponentKey comp = this.refreshComps.get(i);
			String lcID = comp.getLcid();
			if (lcID.equalsIgnoreCase(engineKey)) {
				this.refreshComps.remove(comp);
			}
		}
	}

	public LCEngineImpl getLCEngine(String engineKey) {
		return this.engineMap.get(engineKey);
	}

	public GeoProxyManager getGeoProxyManager() {
		return GPM;
	}
	
	public ServiceContext getServiceContext() {
		return ctx;
	}

	@Override
	public IExpression getLinkExpression(Object engineKey, String dcName) {
		// This environment supplies no link expressions and always returns null.
		return null;
	}
	
	/**
	 * Duplicates are kept: a key added twice needs two removeRefreshComp calls before canRefresh
	 * is true, since List.remove drops one occurrence.
	 */
	public synchronized void addRefreshComp(ComponentKey compKey) {
		this.refreshComps.add(compKey);
	}
	
	public synchronized boolean canRefresh() {
		return this.refreshComps.size() == 0;
	}
	
	public synchronized void removeRefreshComp(ComponentKey compKey) {
		this.refreshComps.remove(compKey);
	}

	public void setSharedParameter(List<GroupParameter> groupParams) {
		// The list is stored as given, so later changes by the caller show through
		// getSharedParameter.
		this.groupParams = groupParams;
	}

	public List<GroupParameter> getSharedParameter() {
		return groupParams;
	}
	public Critical getCritical(){
		return critical;
	}
}
