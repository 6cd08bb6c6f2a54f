/*
 * Holds one open report set together with its catalog and hands them to the component service. The
 * constructor takes the catalog and report wrappers from the given ReportInfoImpl and registers
 * the catalog. syncWebRptSet converts the report set into a tree of WebRptObject and indexes that
 * tree by instance name. updateReportInfo rebuilds the per-sheet infos and raises a version
 * counter. The converted tree, the version and the sheet refresh are guarded by the lock array,
 * while the reference count uses the object's own monitor, and destroy tears everything down only
 * once that count is zero or below.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.SheetInfo;
import com.mirevo.web.beans.SheetInfoImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ReportConverterTool;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ReportsWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Manageable;
import com.mirevo.web.util.Referable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

public final class WebReport implements Manageable, Referable, Discardable {
	/**
	 * Zero-length array used only as a monitor; getLock hands it out so callers can join the same
	 * critical sections.
	 */
	private byte lock[] = new byte[0];
	private int ref;
	private ReportInfoImpl 	rptInfo;
	private CatalogWrapper	catWrap;
	private ReportsWrapper	rptWrap;
	private WebRptObject webRptSet;
	private String[] open_sheets;
	/**
	 * Maps instance name to WebRptObject for every node of the converted tree; initInstanceMap
	 * fills it, and getInstanceMap returns this same map object.
	 */
	private Map instanceMap = new HashMap();//cache all component in set
	/**
	 * Maps instance name to that node's formula queue, holding only nodes whose queue is
	 * non-empty.
	 */
	private Map formulaMap = new HashMap();
	private String catVF = null;
	/**
	 * Incremented on every updateReportInfo call, so callers of getMemoryVersion can tell whether
	 * the sheet infos were rebuilt since they last looked.
	 */
	private int version;
	private NLSApplyParam nls;

	public WebReport(ReportInfoImpl rptInfo){
		this.rptInfo = rptInfo;
		// Takes the wrappers attached under "catWrap" and "rptWrap"; the registration key stored
		// in regID is what destroy later passes to unregisterCatalog.
		this.catWrap = (CatalogWrapper)rptInfo.rmvAttachedObject("catWrap");
		this.rptWrap = (ReportsWrapper)rptInfo.rmvAttachedObject("rptWrap");
		this.catWrap.regID = ResourceKit.registerCatalog(catWrap.rkey, catWrap.catalog);
		this.ref = 0;
		this.version = 0;
	}

	public ID getID(){
		return this.rptInfo.getReportID();
	}

	/**
	 * Walks the tree depth-first, parent before children; if a name occurs twice, the node visited
	 * last is the one kept.
	 */
	private void initInstanceMap(Map set ,WebRptObject parent){
		String name = parent.getInstanceName();
		set.put(name,parent);
		List formualQueue = parent.getFormulaQueue();
		if(formualQueue != null && formualQueue.size() > 0)
			formulaMap.put(name, formualQueue);
		List children = parent.getChildren();
		if(children == null)
			return;
		int len = children == null ? 0:children.size();
		WebRptObject child;
		for(int i = 0; i < len ; i++){
			child = (WebRptObject)children.get(i);
			initInstanceMap(set, child);
		}
	}

	public JetRptReportSet getJetRptSet(){
		return this.rptWrap.rptset;
	}

	public ID getReportRKey(){
		return this.rptWrap.rkey;
	}

	public RptSetDirectInfo getRptSetDirectInfo(){
		return this.rptWrap.rptinfo1;
	}


	public CatalogKey getCatalogRKey(){
		return this.catWrap.rkey;
	}

	public JetUUniverse getCatalog(){
		return this.catWrap.catalog;
	}

	public CatalogKey getCatalogID(){
		return catWrap.regID;
	}

	public byte[] getLock() {
		return lock;
	}


	/**
	 * The previous tree is destroyed before the new conversion, and both maps are cleared and
	 * refilled so lookups never mix old and new nodes. setNLS and setCatVF must be called before
	 * this for their values to reach the new tree.
	 */
	public void syncWebRptSet(){
		synchronized(lock){
			if(webRptSet != null){
				webRptSet.destroy();
				webRptSet = null;
			}
			webRptSet = ReportConverterTool.convertJetRpt2WebRpt(rptWrap.rptset, nls);
			webRptSet.put("catVF", this.catVF);
			webRptSet.put( "usrLocale", this.rptInfo.getOwner().getLocale() );
			this.instanceMap.clear();
			this.formulaMap.clear();
			this.initInstanceMap(instanceMap, webRptSet);
		}
	}

	/**
	 * With a null engine only the basic sheet infos are rebuilt, without expressions, parameters
	 * or body data info; with an LCEngineImpl engine, page size and parameter infos are skipped.
	 */
	public void updateReportInfo(StructuredEngine engine) throws WRException{
		JetUUniverse catalog = this.catWrap.catalog;
		RptSetDirectInfo rptinfo1 = this.rptWrap.rptinfo1;

		synchronized(lock){
			version ++;
			if( engine != null ) {
				this.rptInfo.setCanUndo(engine.canUndo());
				this.rptInfo.setCanRedo(engine.canRedo());
				this.rptInfo.setCanForward(engine.canForward(1));
				this.rptInfo.setCanBckward(engine.canBckward(1));
				this.rptInfo.setCanBackwardBIn(engine.canBckward(2));
				this.rptInfo.setCanForwardBIn(engine.canForward(2));
			}

			// Sheet infos are cleared and then re-added in the order getReportNames returns them.
			this.rptInfo.clearSheetInfos();
			UserInfo user = this.rptInfo.getOwner();
			String rptset_name = this.rptInfo.getReportName();
			String[] sheet_names = this.rptWrap.rptinfo1.getReportNames();
			int len = sheet_names.length;
			for(int i = 0; i < len; i++){
				String sheet_name = sheet_names[i];
				Map<String, Map> env = null;
				if( engine != null ) {
					env = engine.getComponentExpressions(sheet_name);
				}
				JetRptReport rpt = this.getJetRptSet().getReport(sheet_name);
				SheetInfoImpl sheet = ResourceKit.createSheetInfo(catalog, rptinfo1, rptset_name, sheet_name, user, env);
				if( !(engine instanceof LCEngineImpl) ) {
					sheet.setPageSizeInfo(TemplateKit.buildPageDef(rpt, null));
					if( engine != null )
						sheet.setParameterInfos(engine.getParameterEngine().getReportParamInfos(sheet_name));
				}
				this.rptInfo.addSheetInfo(sheet);
				// Status 3 marks the current sheet, and if several sheets have it the last one
				// wins. For statuses 1, 3, 0 the second sheet becomes current and
				// getOpenedSheetCount returns 2.
				if(sheet.getStatus() == 3 )
					this.rptInfo.setCurrentSheetName(sheet_name);
			}
			if( engine != null )
				this.rptInfo.setRptBodyDCInfo(DataKit.getReportBodyDCInfo(this , user, engine.getJetEngine()));
		}
	}

	public void updateDynamicResource(){
		JNode resTree = DataKit.getReportResource(catWrap.catalog, rptWrap.rptset.getCurReport(), 2, this.rptInfo.getOwner());

		rptInfo.setAvailableResource(resTree);
	}

	public void parseJetRptReportSet() throws WRException {
		rptWrap.rptinfo1 = TemplateKit.getRptSetDirectInfo(rptWrap.rptset);
	}

	public WebRptObject getWebRptSet(){
		synchronized(lock){
			return webRptSet;
		}
	}

	public WebRptObject nameToWebRptObject(String target){
		return (WebRptObject) this.instanceMap.get(target);
	}

	public Map getInstanceMap(){
		return this.instanceMap;
	}

	public Map getFormulaMap(){
		return this.formulaMap;
	}

	public void addRef() {
		synchronized(this){
			ref++;
		}
	}
	public void release() {
		synchronized(this){
			ref--;
		}
	}
	public int count() {
		synchronized(this){
			return ref;
		}
	}
	public ReportInfoImpl getReportInfo(){
		return this.rptInfo;
	}
	
	public int getOpenedSheetCount(){
		int r = 0;
		Iterator<SheetInfo> it = rptInfo.getSheetInfos().iterator();
		SheetInfo info;
		while(it.hasNext()){
			info = it.next();
			// bit 1 of the status marks an opened sheet
			if((info.getStatus()&1) != 0)
				r++;
		}
		return r;
	}

	public String getCurrentReportSheet(){
		return rptInfo.getCurrentSheetName();
	}

	public int getMemoryVersion(){
		return this.version;
	}

	public String[] getOpenSheets() {
		return open_sheets;
	}

	public void setOpenSheets(String[] ss) {
		open_sheets = ss;
	}
	/**
	 * Teardown runs only when no references remain. It frees the web tree first, then the report
	 * set and its info, then the catalog, which is unregistered before it is freed, and finally
	 * the report info. All fields are nulled, so the object cannot be used afterwards.
	 */
	public void destroy(){
		if(this.ref <= 0){
			if( this.webRptSet != null ) {
				this.webRptSet.destroy();
				this.webRptSet = null;
			}
			this.rptWrap.rptset.free();
			this.rptWrap.rptset.clearMem();
			this.rptWrap.rptinfo1.clearMem();
			this.rptWrap.rptinfo1 = null;
			this.rptWrap = null;

			ResourceKit.unregisterCatalog(catWrap.rkey, catWrap.regID);
			this.catWrap.catalog.free();
			this.catWrap.catalog = null;
			this.catWrap = null;

			this.rptInfo.destroy();
			this.rptInfo = null;
		}
	}
	
	public void setCatVF(String cat){
		catVF = cat;
	}
	
	public NLSApplyParam getNLS(){
		return nls;
	}
	
	public void setNLS(NLSApplyParam nls){
		this.nls = nls;
	}
}
