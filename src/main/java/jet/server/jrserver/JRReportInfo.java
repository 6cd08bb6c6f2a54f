/*
 * JRReportInfo answers questions about one report for one user: its sheets, parameters, style
 * groups, languages, data sources, referenced files and data queries. Most getters call
 * checkReportInfos, which fetches a ReportInfoCache once and unpacks its fixed 13-slot array into
 * fields that later calls reuse. The cache is found by engine id when one is known, and otherwise
 * by user, catalog, report and versions. Parameter lists come from checkParamInfo, which asks the
 * cache again only when the status or sheet list changes or change properties are given.
 * Referenced files, boolean columns and query infos are each loaded lazily by their own method.
 */
package jet.server.jrserver;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.CatalogKeyImp;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.server.api.CatalogVersionRecord;
import jet.server.api.ParamInfo;
import jet.server.api.ReportInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.ReportVersionRecord;
import jet.server.api.ResourceManager;
import jet.server.api.RptServerException;
import jet.server.api.crd.CRDInfoKey;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRServerEnv;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.server.schedule.jrtasks.ReportInfoCache;
import jet.server.util.RefResource;
import jet.universe.JetUFileQuery;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;

public class JRReportInfo implements ReportInfo{
	private String userID = null;
	private String cat = null;
	private String rpt = null;
	/**
	 * A value of -1 means no explicit version: getBooleanColumns picks the unversioned lookup when
	 * catVer is -1, and checkRefResources picks the unversioned real path when rptVer is -1.
	 */
	private int catVer = -1;
	private int rptVer = -1;
	/**
	 * Only passed on when a cache is looked up by report identity, never when an engine id is
	 * used.
	 */
	private Hashtable additionalHt = null;
	private JRServerEnv env = null;
	/**
	 * Set by getCachedReportInfo whenever a cache is found by report identity, and again from slot
	 * 0 in checkReportInfos; once set, later cache lookups go through this id.
	 */
	private String engineId = null;
	private Vector<ReportSheetInfo> vReportSheets = null;
	private Vector<ReportSheetInfo> openReportSheets = null;
	private Vector vGrpCols = null;
	private Vector vParamsOrder = null;
	private Vector vBNames = null;
	private Vector vLangs = null;
	private Vector vStyleGroup = null;
	private boolean hasPageSecurity = false;
	private boolean canExportRsd = false;
	private String defaultStyleGroupName = null;
	private Map sheetParamNames = null;
	private ReportSheetInfo currentSheet = null;
	/**
	 * Guards the one-time unpacking in checkReportInfos.
	 */
	private boolean isChecked = false;
	private Vector imageFiles = null;
	private Vector fontFiles = null;
	private Vector subreports = null;
	private boolean isRefResChecked = false;
	private String[] dataSources = null;
	/**
	 * Key of the last parameter query, either an Integer status or a List of sheet names, compared
	 * with equals in checkParamInfo.
	 */
	private Object reportsOrStatus = null;
	/**
	 * Result of the last parameter query, returned as is while the key stays the same.
	 */
	private Vector<ParamInfo> params;
	private Vector<CRDInfoKey> queryInfos = null;
	
	public JRReportInfo(String userID, String catalog, int catVerNumber, String report, int rptVerNumber, JRServerEnv env){
		this.userID = userID;
		cat = catalog;
		rpt = report;
		this.env = env;
		catVer = catVerNumber;
		rptVer = rptVerNumber;
	}
	
	public JRReportInfo(String userID, String catalog, int catVerNumber, String report, int rptVerNumber, Hashtable additionalHt, JRServerEnv env){
		this.userID = userID;
		cat = catalog;
		rpt = report;
		this.env = env;
		catVer = catVerNumber;
		rptVer = rptVerNumber;
		this.additionalHt = additionalHt;
	}
			
	public Vector getReportSheetInfos() throws RptServerException{
		checkReportInfos();
		return vReportSheets;
	}
	
	/**
	 * Status 0 returns a new one-element Vector holding currentSheet, even when that is null;
	 * status 1 returns the open sheets; any other value, such as 2, returns all sheets.
	 */
	public Vector getReportSheetInfos(int status) throws RptServerException{
		checkReportInfos();
		switch(status){
		case 0:{
			Vector v = new Vector(1);
			v.add(currentSheet);
			return v;
		}case 1:{
			return openReportSheets;
		//all sheets
		}default:{
			return vReportSheets;
		}
		}
	}
	
	/**
	 * Status 2 is the default used by every no-status overload in this class.
	 */
	public Vector getParamInfos() throws RptServerException {
		return checkParamInfo(2, null);
	}
	
	public Vector getParamInfos(int status) throws RptServerException {
		return checkParamInfo(status, null);
	}
	
	public Vector getStyleGroupInfos() throws RptServerException {
		checkReportInfos();
		return vStyleGroup;
	}
	
	/**
	 * The status argument is ignored here and in the other status overloads that only call
	 * checkReportInfos; they return the same fields as the no-argument versions.
	 */
	public Vector getStyleGroupInfos(int status) throws RptServerException {
		checkReportInfos();
		return vStyleGroup;
	}
	
	public Vector getAvailableGroupFields() throws RptServerException {
		checkReportInfos();
		return vGrpCols;
	}
	
	public Vector getOrderOfParams() throws RptServerException {
		checkReportInfos();
		return vParamsOrder;
	}
	
	public Vector getOrderOfParams(int status) throws RptServerException {
		checkReportInfos();
		return vParamsOrder;
	}
	
	/**
	 * Loaded apart from checkReportInfos and only once: a null result is replaced by an empty
	 * Vector, so it is not fetched again. Any Throwable is logged and wrapped.
	 */
	public Vector getBooleanColumns() throws RptServerException {
		if(vBNames==null){
			try {
				if (catVer == -1)
					vBNames = JRTUtil.getBooleanNames(userID, cat, rpt, env);
				else
					vBNames = JRTUtil.getBooleanNames(userID, cat, catVer, rpt, rptVer, env);
			} catch (Throwable e) {
				ServiceLogger.logError(e);
				throw new RptServerException(e);
			}
			if(vBNames==null)
				vBNames = new Vector(0);
		}
		return vBNames;
	}
	
	public Vector getAvailableLanguages() throws RptServerException {
		checkReportInfos();
		return vLangs;
	}
	
	public Vector getAvailableLanguages(int status) throws RptServerException {
		checkReportInfos();
		return vLangs;
	}
	
	public Map getSheetParamNames(int status) throws RptServerException {
		checkReportInfos();
		return sheetParamNames;
	}
	
	public Vector<ParamInfo> getParamInfos(List<String> rptSheets, Map paramsProperty) throws RptServerException{
		return checkParamInfo(rptSheets, paramsProperty);
	}
	
	public Vector getParamInfosByParam(String paramId, String valueStr, String paramEngineId) throws RptServerException{
		return getParamInfosByParam(paramId, valueStr, paramEngineId, 2);
	}
	
	/**
	 * A null paramEngineId falls back to this object's engineId, which may itself be null, so that
	 * the cache is then found by report identity.
	 */
	public Vector getParamInfosByParam(String paramId, String valueStr, String paramEngineId, int status) throws RptServerException{
		Vector ret = null;
		try {
			String engId = paramEngineId==null?engineId:paramEngineId;
			List<ParamDesc> descs = getCachedReportInfo(engId).getReportParams(status, userID, paramId, valueStr, true);
			ret = desc2ParamInfo(descs);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
		return ret;
	}
	
	public Vector getParamInfosByValue(String paramId, String valueStr, String paramEngineId) throws RptServerException{
		return getParamInfosByValue(paramId, valueStr, paramEngineId, 2);
	}
	
	/**
	 * Unlike getParamInfosByParam, a null id is not replaced by engineId here; a null or empty id
	 * makes getCachedReportInfo look up by report identity and overwrite engineId.
	 */
	public Vector getParamInfosByValue(String paramId, String valueStr, String paramEngineId, int status) throws RptServerException{
		Vector ret = null;
		try {
			List<ParamDesc> descs = getCachedReportInfo(paramEngineId).paramValueChanged(status, paramId, valueStr);
			ret = desc2ParamInfo(descs);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
		return ret;
	}
	
	public Vector getParamInfosByValue(String paramId, String[] valueStrs, String paramEngineId, int status) throws RptServerException{
		Vector ret = null;
		try {
			List<ParamDesc> descs = getCachedReportInfo(paramEngineId).paramValueChanged(status, paramId, valueStrs);
			ret = desc2ParamInfo(descs);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
		return ret;
	}
	
	/**
	 * Shares the cached params of checkParamInfo, so a call with the same status does not refetch.
	 */
	public boolean hasReportParam() throws RptServerException {
		return checkParamInfo(2, null).size()>0;
	}
	
	public boolean hasReportParam(int status) throws RptServerException {
		return checkParamInfo(status, null).size()>0;
	}
	
	public ReportSheetInfo getCurrentReportSheet() throws RptServerException{
		checkReportInfos();
		return currentSheet;
	}
	
	public ReportSheetInfo getCurrentReportSheet(int status) throws RptServerException{
		checkReportInfos();
		return currentSheet;
	}
	
	public String getParamEngineId() throws RptServerException {
		checkReportInfos();
		return engineId;
	}
	
	public String getParamEngineId(int status) throws RptServerException {
		checkReportInfos();
		return engineId;
	}
	
	/**
	 * Only the cache entry is removed; engineId and the unpacked fields of this object are left as
	 * they were.
	 */
	public void removeParamEngineById(String paramEngineId) throws RptServerException {
		try {
			ReportInfoCache.removeReportInfoCache(paramEngineId);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
	}
	
	private ReportInfoCache getCachedReportInfo() throws RptServerException{
		return getCachedReportInfo(engineId);
	}
		
	private ReportInfoCache getCachedReportInfo(String cachedEngineID) throws RptServerException{
		try{
			// Makes a relative report path absolute using the catalog's directory. For example,
			// cat "/sales/main.cat" and rpt "q1.cls" give p = 6 and rpt "/sales/q1.cls". With no
			// "/" in cat, p is -1 and rpt is unchanged. The field keeps the rewritten path, so
			// later calls skip this step.
			if(rpt!=null && !rpt.startsWith("/") && cat!=null){
				int p = cat.lastIndexOf("/");
				rpt = cat.substring(0,p+1)+rpt;
			}
			// A non-empty id takes precedence over report identity, and in this branch engineId is
			// not updated.
			if(cachedEngineID!=null && cachedEngineID.length()>0){
				return ReportInfoCache.getReportInfoCache(cachedEngineID);
			}
			ReportInfoCache cacheInfo = ReportInfoCache.getReportInfoCache(userID, cat, catVer, rpt, rptVer, env, additionalHt);
			engineId = cacheInfo.getEngineID();
			return cacheInfo;
		}catch(Exception e){
			throw new RptServerException(e);
		}
	}	
	
	/**
	 * The array slots are read by fixed position, so this order must match what
	 * ReportInfoCache.getReportInfo returns.
	 */
	private void checkReportInfos() throws RptServerException{
		if(!isChecked){
			Object[] pdesc = null;
			try {
				ReportInfoCache cache = getCachedReportInfo();
				pdesc = cache.getReportInfo();
			} catch (Exception e) {
				ServiceLogger.logError(e);
				throw new RptServerException(e);
			}
			engineId = (String)pdesc[0];
			vGrpCols = (Vector)pdesc[1];
			vParamsOrder = (Vector)pdesc[2];
			vLangs = (Vector)pdesc[3];
			hasPageSecurity = (Boolean)pdesc[4];
			vStyleGroup = (Vector)pdesc[5];
			canExportRsd = (Boolean)pdesc[6];
			defaultStyleGroupName = (String)pdesc[7];
			currentSheet = (ReportSheetInfo)pdesc[8];
			vReportSheets = (Vector)pdesc[9];
			openReportSheets = (Vector)pdesc[10];
			dataSources = (String[])pdesc[11];
			sheetParamNames = (Map)pdesc[12];
			// Set only after every slot is assigned, so a failed fetch leaves it false and the
			// next getter tries again.
			isChecked = true;
		}
	}

	@SuppressWarnings("unchecked")
	private Vector<ParamInfo> checkParamInfo(Object reportsOrStatus, Map paramChangeProp) throws RptServerException{
		try{
			// Refetches when the key differs from the last one or when change properties are
			// non-empty. For example, getParamInfos(2) twice fetches once, because the boxed
			// Integers are equal, while a following getParamInfos(1) fetches again. A null sheet
			// list makes equals throw, and that exception is logged and wrapped.
			if(!reportsOrStatus.equals(this.reportsOrStatus) || (paramChangeProp!=null && paramChangeProp.size()>0)){
				ReportInfoCache cacheInfo = getCachedReportInfo();
				List<ParamDesc>descs = null;
				// An Integer selects the status overload; anything else is treated as a List of
				// sheet names.
				if(reportsOrStatus instanceof Integer){
					int status = (Integer)reportsOrStatus;
					descs = cacheInfo.getReportParams(status, paramChangeProp);
				}else{
					descs = cacheInfo.getReportParams((List)reportsOrStatus, paramChangeProp);
				}					
				params = desc2ParamInfo(descs);
				// The key is stored only after the conversion succeeds, so a failure keeps the
				// previous key and params.
				this.reportsOrStatus = reportsOrStatus;
			}
		}catch(Exception e){
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
		// Returns the same Vector instance held in params, so callers share it.
		return params;
	}
	
	/**
	 * Wraps each ParamDesc in a JRParamInfo, in list order; a null list gives an empty Vector.
	 */
	private static Vector desc2ParamInfo(List<ParamDesc> descs){
		Vector<ParamInfo> ret = new Vector<ParamInfo>();
		if(descs!=null){
			for(int i=0; i<descs.size(); i++){
				ret.add(new JRParamInfo(descs.get(i)));
			}
		}
		return ret;
	}
	
	public boolean hasPageSecurity() throws RptServerException{
		checkReportInfos();
		return hasPageSecurity;
	}
	
	public boolean hasPageSecurity(int status) throws RptServerException{
		checkReportInfos();
		return hasPageSecurity;
	}
	
	public boolean canExportDHTMLResult() throws RptServerException{
		checkReportInfos();
		return canExportRsd;
	}
	
	public boolean canExportDHTMLResult(int status) throws RptServerException{
		checkReportInfos();
		return canExportRsd;
	}
	
	public String getDefaultStyleGroupName() throws RptServerException{
		checkReportInfos();
		return defaultStyleGroupName;
	}
	
	public String getDefaultStyleGroupName(int status) throws RptServerException{
		checkReportInfos();
		return defaultStyleGroupName;
	}
	
	/**
	 * Uses rpt as currently stored, which an earlier cache lookup may have rewritten to an
	 * absolute path.
	 */
	private void checkRefResources() throws RptServerException{
		if(!isRefResChecked){
			Vector[] refres = null;
			try {
				if(rpt!=null && rpt.length()>0){
					String realRpt = null;
					if(rptVer==-1)
						realRpt = env.getRealPath(userID, rpt);
					else
						realRpt = env.getRealPath(userID, rpt, rptVer);
					// Uses the standardized name only when CSUtil returns one, and otherwise keeps
					// the real path.
					String s = CSUtil.getStdName(realRpt);
					if(s!=null) 
						realRpt = s;
					refres = RefResource.getRptFiles(realRpt);
				}
			} catch (Exception e) {
				ServiceLogger.logError(e);
				throw new RptServerException(e);
			}
			// A null or empty report name leaves refres null, so all three lists become empty and
			// are not looked up again.
			if(refres==null)
				refres = new Vector[]{new Vector(0), new Vector(0), new Vector(0)};
			// Slot 0 holds subreports, slot 1 images and slot 2 fonts.
			imageFiles = refres[1];
			fontFiles = refres[2];
			subreports = refres[0];
			isRefResChecked = true;
		}
	}
	
	public Vector getReportImageFiles() throws RptServerException{
		checkRefResources();
		return imageFiles;
	}
	
	public Vector getReportFontFiles() throws RptServerException{
		checkRefResources();
		return fontFiles;
	}

	public Vector getReportSubreports() throws RptServerException{
		checkRefResources();
		return subreports;
	}
	
	public String[] getAllDataSource() throws RptServerException{
		checkReportInfos();
		return dataSources;
	}
	
	public String[] getAllDataSource(int status) throws RptServerException{
		checkReportInfos();
		return dataSources;
	}
	
	/**
	 * Not cached; every call asks JRTUtil again.
	 */
	public boolean isPortletPreferred() throws RptServerException{
		try {
			return JRTUtil.isPortletPreferred(userID, cat, catVer, rpt, rptVer, env);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
	}
	
	/**
	 * null if no validate error.
	 */
	public String validateParameter(int status, Properties prop) throws RptServerException{
		try {
			if(rpt!=null && !rpt.startsWith("/") && cat!=null){
				int p = cat.lastIndexOf("/");
				rpt = cat.substring(0,p+1)+rpt;
			}
			String engId = prop.getProperty("jrs.engine_id");
			if(engId==null){
				engId = engineId;
				if(engId!=null)
					prop.setProperty("jrs.engine_id", engineId);
			}
			if(cat!=null && cat.length()>0)
				prop.setProperty("jrs.catalog", cat);
			prop.setProperty("jrs.report", rpt);
			prop.setProperty("jrs.cat_version", String.valueOf(catVer));
			prop.setProperty("jrs.rpt_version", String.valueOf(rptVer));
			prop.setProperty("jrs.uid", userID);
			ReportInfoCache.validateParameter(engId, status, env, prop, null, null);
		} catch (InvalidParameterException e) {
			ServiceLogger.logError(e, 3);
			return e.getMessage();
		}catch (Exception e1) {
			ServiceLogger.logError(e1);
			throw new RptServerException(e1);
		}
		return null;
	}
	
	/**
	 * Cached after the first success. When rpt is null or empty, nothing is built and null is
	 * returned.
	 */
	public Vector<CRDInfoKey> getQueryInfos() throws RptServerException {
		if (queryInfos != null)
		{
			return queryInfos;
		}
		try {
			if (rpt!=null && rpt.length()>0)
			{
				JetUUniverse unv = null;			
				// Requires env to also be a ResourceManager; otherwise the ClassCastException is
				// wrapped below.
				ResourceManager	rscMan = (ResourceManager) env;
				ReportVersionRecord rptVersion = rscMan.getReportVersion(userID, rpt, rptVer);
				long lastModified = new File(rptVersion.getRealPath()).lastModified();
				// The key combines path, file modification time and version; File.lastModified
				// gives 0 for a missing file.
				CatalogKey rptKey = new CatalogKeyImp(rpt, lastModified, rptVer);
				boolean isClx = true;
				// A ".clx" report is bound to its own universe, taken from the report set; any
				// other report needs its catalog loaded separately and passed in.
				if (!rptVersion.getRealPath().toLowerCase().endsWith(".clx")) {
					isClx = false;
					CatalogVersionRecord ver = rscMan.getCatalogVersion(userID, cat, catVer); 
					long catLastModified = new File(ver.getRealPath()).lastModified();
					CatalogKey catKey = new CatalogKeyImp(cat, catLastModified, catVer);
					unv = JRTUtil.getCatalog(catKey, userID);
				}
				JetRptReportSet rptSet = null;
				try {
				rptSet = JRTUtil.getReportSet(rptKey, userID, unv);
				if (isClx) {
					unv = rptSet.getBindUniverse();
				}							
				DataSet[] sets = rptSet.getAllDataSet();
				queryInfos = new Vector<CRDInfoKey>();
				for (int i=0; i<sets.length; i++) {					
					String dsName = sets[i].getDataSourceName();					
					String queryName = sets[i].getQueryName();
					// The types are checked in this order, so an object that matches more than one
					// gets the first code: file query 1, procedure 2, user data source 3,
					// hierarchical data source 4, query 5.
					int qryType = -1;
					if (queryName != null) {
						Object obj = unv.getQueriableByResourceName(dsName, queryName);
						ServiceLogger.logDebug("JetUUniverse.getQueriableByResourceName(dsName:" + dsName + ",queryName:" + queryName + ") return " + obj);
						if (obj != null) {
							if (obj instanceof JetUFileQuery) {
								qryType = 1;
							} else if (obj instanceof JetUProcedure){
								qryType = 2;
							} else if (obj instanceof JetUUserDataSource){
								qryType = 3;
							} else if (obj instanceof JetUHierDataSource){
								qryType = 4;
							} else if (obj instanceof JetUQuery){
								qryType = 5;
							}
						}						
						// If no queriable matches, the resource lookup is tried, and only a
						// JetUParameter counts, as type 6.
						if (qryType == -1) {
							obj = unv.getResourceByName(dsName, queryName);
							ServiceLogger.logDebug("JetUUniverse.getResourceByName(dsName:" + dsName + ",queryName:" + queryName + ") return " + obj);
							if (obj != null && obj instanceof JetUParameter)
								qryType = 6;
						}
						// Data sets with a null query name or no matching type add no entry.
						if (qryType != -1)
						{
							// The key names the report for ".clx" reports and the catalog
							// otherwise.
							CRDInfoKey crdKey = new CRDInfoKey(isClx ? rpt : cat, dsName, qryType, queryName);
							queryInfos.addElement(crdKey);
						}
					}						
				}
				} finally {
				// Frees the report set, and also the separately loaded catalog for non-".clx"
				// reports; a ".clx" bound universe is not freed here.
				if (rptSet != null)
					rptSet.free();
				if (!isClx) {
					unv.free();
				}
				}
			}
		} catch (Exception e) {
			// Cleared on failure, so a partly filled list is not cached and the next call starts
			// over.
			queryInfos = null;
			ServiceLogger.logError(e);
			throw new RptServerException(e);
		}
 		return queryInfos;
	}
}
