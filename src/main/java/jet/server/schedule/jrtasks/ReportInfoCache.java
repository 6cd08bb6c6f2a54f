package jet.server.schedule.jrtasks;

import jet.reportLogic.objectInfo.bursting.BurstingSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import com.mirevo.api.objectmanager.CatalogKeyImp;

import jet.bean.JREngine;
import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.util.ReportTools;
import jet.server.api.ReportSheetInfo;
import jet.server.api.ResourceManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrserver.JRReportSheetInfo;
import jet.server.schedule.JRServerEnv;
import jet.universe.JetUUniverse;
import jet.universe.UniverseToolkit;
import jet.universe.tools.ParseParametersForQueryFactory;

/**
 * The information of a report that the parameter pages ask for again and again (its sheets, its
 * parameters), read once from the report set and its catalog and kept under an engine id until
 * it is removed.
 */
public class ReportInfoCache {
	private static final Map<String, ReportInfoCache> caches = new Hashtable<String, ReportInfoCache>();
	private static int serial = 0;

	private String engineId;
	private JetRptReportSet rptSet;
	private JetUUniverse unv;
	private String catRealPath;
	/** The engine that gives a bound parameter's runtime its fetcher on the catalog registered with the server's data service. */
	private JRptSetEngine engine;

	/** The cache of the engine id; null when none. */
	public static ReportInfoCache getReportInfoCache(String engineId) {
		return caches.get(engineId);
	}

	public List<ParamDesc> getReportParams(int status, String userID, String paramId, String valueStr, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<ParamDesc> paramValueChanged(int status, String paramId, String valueStr) {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<ParamDesc> paramValueChanged(int status, String paramId, String[] valueStrs) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Drops the cache of the engine id and frees its report set and catalog. */
	public static void removeReportInfoCache(String paramEngineId) throws Exception {
		ReportInfoCache cache = caches.remove(paramEngineId);
		if (cache != null) {
			if (cache.engine != null)
				cache.engine.getDataService().unregistCatalog(cache.engine.getCatalogKey());
			cache.rptSet.free();
			if (cache.unv != null)
				cache.unv.free();
		}
	}

	/**
	 * A new cache of the versions of the report rpt and its catalog cat of the user, read from
	 * their real paths (env is the server's resource manager, as JRReportInfo.getQueryInfos has
	 * it); a report or catalog that the server does not hold fails.
	 */
	public static ReportInfoCache getReportInfoCache(String userID, String cat, int catVer, String rpt, int rptVer, JRServerEnv env, Hashtable additionalHt) throws Exception {
		ReportInfoCache cache = new ReportInfoCache();
		ResourceManager rm = (ResourceManager) env;
		String rptRealPath = rm.getReportVersion(userID, rpt, rptVer).getRealPath();
		if (cat != null && cat.length() > 0) {
			cache.catRealPath = rm.getCatalogVersion(userID, cat, catVer).getRealPath();
			cache.unv = JetUUniverse.LoadUniverse(cache.catRealPath);
		}
		try {
		cache.rptSet = ReportTools.loadReportSet(rptRealPath, null, false, cache.unv);
		JDataService ds = UserDataToolkit.getJDataService();
		if (cache.unv != null)
			cache.engine = new JRptSetEngine(null, cache.rptSet, cache.unv, ds, ds.registCatalog(new CatalogKeyImp(cat, new java.io.File(cache.catRealPath).lastModified(), catVer), cache.unv), null);
		} catch (Exception e) {
			if (cache.rptSet != null)
				cache.rptSet.free();
			if (cache.unv != null)
				cache.unv.free();
			throw e;
		}
		synchronized (caches) {
			cache.engineId = "ReportInfoCache" + (++serial);
			caches.put(cache.engineId, cache);
		}
		return cache;
	}

	public String getEngineID() {
		return engineId;
	}

	/**
	 * The report's information in the slots JRReportInfo reads: 0 the engine id, 1 group fields,
	 * 2 the parameters' order, 3 languages, 4 page security, 5 style groups, 6 DHTML result
	 * export, 7 the default style group, 8 the current sheet, 9 all sheets, 10 the open sheets,
	 * 11 the catalog's data sources, 12 the names of each sheet's parameters. Group fields,
	 * languages and style groups are not read here (null); page security and the DHTML result
	 * export are off.
	 */
	public Object[] getReportInfo() throws Exception {
		Vector<ReportSheetInfo> all = sheets(rptSet.getAllReportsName());
		Vector order = new Vector();
		for (ParamDesc desc : params(rptSet.getAllReportsName()))
			order.add(desc.getName());
		Map<String, Vector> sheetParams = new HashMap<String, Vector>();
		String[] names = rptSet.getAllReportsName();
		for (int i = 0; i < names.length; i++) {
			Vector v = new Vector();
			for (ParamDesc desc : params(new String[] {names[i]}))
				v.add(desc.getName());
			sheetParams.put(names[i], v);
		}
		JetRptReport current = rptSet.getReport(rptSet.getCurReportId());
		String style = current.stlGroup.get();
		return new Object[] {engineId, null, order, null, Boolean.FALSE, null, Boolean.FALSE,
			style == null || style.length() == 0 ? null : style, sheets(new String[] {rptSet.getCurReportId()}).get(0), all,
			sheets(rptSet.getOpenedRptNames()), catRealPath == null ? new String[0] : JREngine.getAllDataSource(catRealPath), sheetParams};
	}

	/**
	 * The parameters of the current report (status 0), the open ones (1) or all (2), each once in
	 * the order their reports' data sets' queries use them.
	 */
	public List<ParamDesc> getReportParams(int status, Map paramChangeProp) {
		return params(status == 0 ? new String[] {rptSet.getCurReportId()} : status == 1 ? rptSet.getOpenedRptNames() : rptSet.getAllReportsName());
	}

	/** The catalog's parameters that the queries of the data sets of the reports use. */
	private List<ParamDesc> params(String[] rptNames) {
		Map<String, ParamDesc> params = new LinkedHashMap<String, ParamDesc>();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			List sets = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getReport(rptNames[i]));
			for (int j = 0; j < sets.size(); j++) {
				DataSet dataSet = (DataSet) sets.get(j);
				String source = dataSet.getDataSourceName();
				if (source == null || unv == null || unv.getDatabase(source) == null)
					continue;
				String[] names = ParseParametersForQueryFactory.CreateParseParametersForQuery(unv, source, dataSet.getQueryName()).getParameterNamesInQuery();
				for (int k = 0; k < names.length; k++) {
					// a parameter bound to a column comes pseudo (4), its value list loaded through its runtime
					ParamDesc param = UniverseToolkit.getParamDesc(names[k], unv, source);
					if (param != null && !params.containsKey(names[k].toUpperCase())) {
						params.put(names[k].toUpperCase(), param);
						engine.initParamRuntimeEnv(param);
					}
				}
			}
		}
		return new ArrayList<ParamDesc>(params.values());
	}

	/** The sheets of the report names. */
	private Vector<ReportSheetInfo> sheets(String[] rptNames) {
		Vector<ReportSheetInfo> sheets = new Vector<ReportSheetInfo>();
		for (int i = 0; rptNames != null && i < rptNames.length; i++)
			sheets.add(new JRReportSheetInfo(JREngine.getReportInformation(rptSet.getReport(rptNames[i]), unv)));
		return sheets;
	}

	public List<ParamDesc> getReportParams(List reports, Map paramChangeProp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void validateParameter(String engId, int status, JRServerEnv env, Properties prop, Object object, Object object2) throws InvalidParameterException {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParamDesc[] getParamDescByValueForRecipient(BurstingSchema schema, String pname, String pvalue) {
		throw new UnsupportedOperationException("not written yet");
	}
}
