/*
 * Gathers, for a set of report views, which parameters each view, data set and query uses, and
 * turns the original parameter descriptions in oriBuff into set-up copies kept in paramBuff.
 * Callers fill the lookup maps and oriBuff through the setters, then call importParamValues or
 * getReportParameters. That path builds one ParamInitRadicle per name, clones each original, fills
 * its value list from import classes, sort-order values or group fields, and caches the result per
 * radicle. Registered sub-adapters are then asked to import too, and buildRuntimeReference gives
 * each parameter that has a runtime a value-list fetcher built from the shared universe, user,
 * security, locale and dynamic-query settings.
 */
package jet.rptservice.pub;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.parameter.runtime.ParameterRuntime;
import jet.reportLogic.objectInfo.SubRptParamInfo;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.util.ImportParamValues;
import jet.util.ValueListFetcherContextImpl;

import toolkit.db.ConnectionInfo;

public class ParameterAdapter {
	
	/**
	 * Value list that initSortOrderParameter gives to parameters whose bind type is 5; the default
	 * index is set to 0, so ASCENDING is the first choice.
	 */
	static private String[] SORT_ORDER_VALUES = { "ASCENDING",
		"DESCENDING" };
	/**
	 * Passed to every ParamInitRadicle.init call; free resets it to true.
	 */
	private boolean paraListAuto = true;
	private String importParamValuesClass;
	/**
	 * Every view this adapter covers; getReportViews matches against it by report name, and
	 * cloneIt copies it into the new adapter.
	 */
	private ArrayList<KeyReportView> alReportView = new ArrayList<KeyReportView>();
	/**
	 * Per view, the names that importParamValues falls back to when it is called with null names.
	 */
	private HashMap<KeyReportView,List<String>> hmRptViewParam = new HashMap<KeyReportView,List<String>>();
	/**
	 * Per view, names read by getInteractParamNames; a view's names in hmAllParam minus its names
	 * here count as bound to a data source for that view.
	 */
	private HashMap<KeyReportView,List<String>> hmParamWithoutDataSource = new HashMap<KeyReportView,List<String>>();
	private HashMap<KeyReportView,List<String>> hmAllParam = new HashMap<KeyReportView,List<String>>();
	/**
	 * Per view, the bound data-set names and query keys; hmDataSetParam and hmQueryParam then give
	 * the parameters each of them uses.
	 */
	private HashMap<KeyReportView,List<String>> hmDataSetName = new HashMap<KeyReportView,List<String>>();
	private HashMap<KeyReportView,List<KeyDataSourceQuery>> hmQueryName = new HashMap<KeyReportView,List<KeyDataSourceQuery>>();
	private HashMap<String,List<String>> hmDataSetParam = new HashMap<String,List<String>>();
	private HashMap<KeyDataSourceQuery,List<String>> hmQueryParam = new HashMap<KeyDataSourceQuery,List<String>>();
	private HashMap<KeyReportView,SubRptParamInfo> hmSubRptParamInfo = new HashMap<KeyReportView,SubRptParamInfo>();
	/**
	 * Per view, parameter name to query names; getGroupParamQueries merges these across views for
	 * radicle setup.
	 */
	private HashMap<KeyReportView,Map<String,List<String>>> hmGroupParamQueries = new HashMap<KeyReportView,Map<String,List<String>>>();
	/**
	 * Group fields per data source and query; getMainGroupFields intersects these across a
	 * parameter's queries.
	 */
	private HashMap<KeyDataSourceQuery,List<String>> hmAvailableGroupField = new HashMap<KeyDataSourceQuery,List<String>>();
	/**
	 * Set-up descriptions keyed by parameter name; the reference walk looks names up here in upper
	 * case, and names missing here are dropped from that walk.
	 */
	private Hashtable<String,ParamDesc> paramBuff = new Hashtable<String,ParamDesc>();
	/**
	 * Original descriptions; initParameter clones from here and needs an entry for each name that
	 * is not an external parameter.
	 */
	private Hashtable<String,ParamDesc> oriBuff = new Hashtable<String,ParamDesc>();
	/**
	 * Result per radicle; a repeated radicle returns the same object, which importParamValues
	 * detects by identity and then skips the put.
	 */
	private Hashtable<ParamInitRadicle,ParamDesc> cache = new Hashtable<ParamInitRadicle,ParamDesc>();
	/**
	 * External parameters keyed by upper-case name; initParameter returns these as they are,
	 * without cloning or filling values.
	 */
	private HashMap<String,ParamDesc> hmExtParams = new HashMap<String,ParamDesc>();

	private JetUUniverse unv = null;
	private String userName = null;
	private SecurityContext secCxt = null;
	private SecurityData secData = null;
	/**
	 * Passed as the fetcher's maximum item count; -1 is the starting value and the value free
	 * restores.
	 */
	private int limitedRecNum = -1;
	private Locale locale = null;
	private JDataService dataService = null;
	private CatalogKey catKey = null;
	/**
	 * Null when no engine has been set, in which case no dynamic-query connection is applied to
	 * fetchers.
	 */
	private IDynamicQueryInfoProvider dqInfoProvider;
	private ArrayList<SubParameterAdapter> alSubParamAdapter;
	
	/**
	 * Copies the keys into this adapter's own list; rvs must not be null, since Arrays.asList
	 * rejects a null array.
	 */
	public ParameterAdapter(KeyReportView[] rvs){
		alReportView.addAll(Arrays.asList(rvs));
	}
	
	public void addSubParamAdapter(SubParameterAdapter subParamAdapter){
		if(alSubParamAdapter == null)
			alSubParamAdapter = new ArrayList<SubParameterAdapter>();
		alSubParamAdapter.add(subParamAdapter);
	}

	/**
	 * Returns null rather than an empty array when none are registered, so callers check for null.
	 */
	protected SubParameterAdapter[] getSubParameterAdapters(){
		return alSubParamAdapter != null && !alSubParamAdapter.isEmpty() ?
				alSubParamAdapter.toArray(new SubParameterAdapter[0])
				: null;
	}
	
	public void setUniverse(JetUUniverse unv){
		this.unv = unv;
	}
	
	public JetUUniverse getUniverse(){
		return unv;
	}
	
	public void setUserName(String userName){
		this.userName = userName;
	}
	
	public String getUserName(){
		return userName;
	}
	
	public void setSecurityContext(SecurityContext secCxt){
		this.secCxt = secCxt;
	}

	public SecurityContext getSecurityContext(){
		return secCxt;
	}
	
	public void setSecurityData(SecurityData secData){
		this.secData = secData;
	}

	public SecurityData getSecurityData(){
		return secData;
	}
	
	public void setLimitedRecNum(int limitedRecNum){
		this.limitedRecNum = limitedRecNum;
	}
	
	public int getLimitedRecNum(){
		return limitedRecNum;
	}
	
	public void setLocale(Locale locale){
		this.locale = locale;
	}
	
	public Locale getLocale(){
		// Falls back to the JVM default locale, so fetchers and sort-order values always receive a
		// non-null locale.
		return locale == null ? Locale.getDefault() : locale;
	}
	
	public void setDataService(JDataService dataService){
		this.dataService = dataService;
	}
	
	public JDataService getDataService(){
		return dataService;
	}
	
	public void setCatalogKey(CatalogKey catKey){
		this.catKey = catKey;
	}
	
	public CatalogKey getCatalogKey(){
		return catKey;
	}
	
	/**
	 * Always takes the provider from the main engine, so a sub-report engine uses the same
	 * dynamic-query information as its main report.
	 */
	public void setDynamicQueryInfo(JRptSetEngine rptSetEngine){
		dqInfoProvider = rptSetEngine.getMainRptSetEngine().getIDynamicQueryInfoProvider();
	}
	
	public IDynamicQueryInfo getUsedDynamicQueryInfo(String dataSourceName) {
		return dqInfoProvider == null ? null : dqInfoProvider.getDynamicQueryInfo(dataSourceName);
	}
	
	protected HashMap<String,ParamDesc> getExtParams(){
		return hmExtParams;
	}
	
	public void setParaListAuto(boolean auto){
		paraListAuto = auto;
	}
	
	protected boolean isParamListAuto(){
		return paraListAuto;
	}

	public void setImportParamValuesClass(String clazz){
		importParamValuesClass = clazz;
	}
	
	protected String getImportParamValuesClass(){
		return importParamValuesClass;
	}
	
	/**
	 * Stores a copy, so later changes to the caller's list do not affect this adapter; null
	 * removes the view's entry instead.
	 */
	public void setRptViewParam(KeyReportView rv,List<String> paramNames){
		if(paramNames == null)
			hmRptViewParam.remove(rv);
		else
			hmRptViewParam.put(rv,new ArrayList<String>(paramNames));
	}
	
	public void setParamWithoutDataSource(KeyReportView rv,List<String> paramNames){
		if(paramNames == null)
			hmParamWithoutDataSource.remove(rv);
		else
			hmParamWithoutDataSource.put(rv, new ArrayList<String>(paramNames));
	}
	
	public void setAllParam(KeyReportView rv,List<String> paramNames){
		if(paramNames == null)
			hmAllParam.remove(rv);
		else
			hmAllParam.put(rv, new ArrayList<String>(paramNames));
	}
	
	/**
	 * Unlike the three setters above, this and the following setters store the caller's list or
	 * map itself, and a null value is stored rather than removed.
	 */
	public void setDataSetName(KeyReportView rv, List<String> DataSetNames) {
		hmDataSetName.put(rv, DataSetNames);
	}

	public void setQueryName(KeyReportView rv,List<KeyDataSourceQuery> dsqs){
		hmQueryName.put(rv, dsqs);
	}

	public void setDataSetParam(String dataSetName, List<String> paramNames){
		hmDataSetParam.put(dataSetName, paramNames);
	}

	public void setQueryParam(KeyDataSourceQuery dsq, List<String> paramNames){
		hmQueryParam.put(dsq, paramNames);
	}

	public void setSubRptParamInfo(KeyReportView rv,SubRptParamInfo info){
		hmSubRptParamInfo.put(rv, info);
	}
	
	public void setGroupParamQueries(KeyReportView rv,Map<String,List<String>> groupParamQueries){
		hmGroupParamQueries.put(rv, groupParamQueries);
	}

	public void setAvailableGroupFields(KeyDataSourceQuery dsq, List<String> fields) {
		hmAvailableGroupField.put(dsq, fields);
	}
	
	/**
	 * Keys are upper-cased, so two entries whose names differ only in case collapse into one, with
	 * the later one kept; null or empty input leaves the map unchanged.
	 */
	public void setExtParams(ParamDesc[] extParams){
		if(extParams == null || extParams.length <= 0)
			return;
		HashMap<String,ParamDesc> hm = getExtParams();
		for( int i = 0 ; i < extParams.length ; i++ )
			hm.put(extParams[i].getName().toUpperCase(), extParams[i]);
	}
	
	/**
	 * Only names missing from paramBuff are added, so descriptions already set up in this adapter
	 * win over the backup.
	 */
	public void restoreBackupedParameters(Hashtable<String,ParamDesc> backupParamBuff){
		if(backupParamBuff == null || backupParamBuff.isEmpty())
			return;
		Hashtable<String,ParamDesc> buf = getParamBuff();
		Iterator<String> it = backupParamBuff.keySet().iterator();
		while(it.hasNext()){
			String pName = it.next();
			if(!buf.containsKey(pName)) 
				buf.put(pName, backupParamBuff.get(pName));
		}
	}
	
	public Hashtable<String,ParamDesc> getOriBuff(){
		return oriBuff;
	}
	
	public Hashtable<String,ParamDesc> getParamBuff() {
		return paramBuff;
	}
	
	/**
	 * One name can match several views, and a name repeated in rptNames adds its views again;
	 * returns null when nothing matches.
	 */
	private KeyReportView[] getReportViews(String[] rptNames){
		if(rptNames == null || rptNames.length == 0)
			return null;
		ArrayList<KeyReportView> al = new ArrayList<KeyReportView>();
		for( int i = 0 ; i < rptNames.length ; i++ ){
			for(KeyReportView key:alReportView){
				if(rptNames[i].equals(key.getRptName()))
					al.add(key);
			}
		}
		return al.isEmpty() ? null : al.toArray(new KeyReportView[0]);
	}
	
	public KeyReportView[] getAllReportViews(){
		return alReportView.toArray(new KeyReportView[0]);
	}
	
	private boolean isExtParameter(String paramName){
		HashMap<String,ParamDesc> hm = getExtParams();
		return hm != null && hm.containsKey(paramName);
	}

	/**
	 * Builds an ordered union: removeAll before addAll moves a repeated name to the end. Example:
	 * view A gives [X,Y] and view B gives [X], result [Y,X].
	 */
	protected List<String> getAllUsedParamNames(KeyReportView[] rvs){
		if(rvs == null || rvs.length == 0)
			return null;
		ArrayList<String> al = new ArrayList<String>();
		for( int i = 0 ;i < rvs.length ; i++ ){
			List<String> list = hmRptViewParam.get(rvs[i]);
			if(list != null && !list.isEmpty()){
				al.removeAll(list);
				al.addAll(list);
			}
		}
		return al;
	}

	/**
	 * Merges the per-view maps into a new map with copied lists, so the stored lists are never
	 * changed; query names keep first-seen order without duplicates. rvs must not be null.
	 */
	protected Map<String,List<String>> getGroupParamQueries(KeyReportView[] rvs){
		HashMap<String,List<String>> m = new HashMap<String,List<String>>();
		for( int i = 0 ; i < rvs.length ; i++ ){
			Map<String,List<String>> mRptQuery = hmGroupParamQueries.get(rvs[i]);
			if(mRptQuery == null || mRptQuery.isEmpty())
				continue;
			Iterator<String> ite = mRptQuery.keySet().iterator();
			while(ite.hasNext()){
				String paramName = ite.next();
				List<String> listRptQuery = mRptQuery.get(paramName);
				List<String> listRptsQuery = m.get(paramName);
				if(listRptsQuery == null){
					listRptsQuery = new ArrayList<String>(listRptQuery);
					m.put(paramName, listRptsQuery);
				}else{
					for(String queryName : listRptQuery){
						if(!listRptsQuery.contains(queryName))
							listRptsQuery.add(queryName);
					}
				}
			}
		}
		return m;
	}
	
	/**
	 * Views with no stored info are skipped; ReportTools merges what remains into one object.
	 */
	protected SubRptParamInfo getSubRptParamInfo(KeyReportView[] rvs){
		ArrayList<SubRptParamInfo> list = new ArrayList<SubRptParamInfo>();
		for( int i = 0 ;i < rvs.length ; i++ ){
			SubRptParamInfo subRptParamInfo = hmSubRptParamInfo.get(rvs[i]);
			if(subRptParamInfo != null)
				list.add(subRptParamInfo);
		}
		return ReportTools.mergeSubRptParamInfos(list);
	}
	
	/**
	 * Two passes: every radicle is initialized first, so afterInit sees the full array together
	 * with paramBuff. Null names give null.
	 */
	private ParamInitRadicle[] genParamInitRadicles(String[] paramNames,KeyReportView[] rvs){
		if(paramNames == null )
			return null;
		Map<String,List<String>> groupParamQueryNames = getGroupParamQueries(rvs);
		SubRptParamInfo subRptParamInfo = getSubRptParamInfo(rvs);
		ParamInitRadicle[] radicles = new ParamInitRadicle[paramNames.length];
		for( int i = 0 ; i < radicles.length ; i++ ){
			ParamDesc pd = getOriBuff().get(paramNames[i]);
			radicles[i] = new ParamInitRadicle();
			radicles[i].init(pd, groupParamQueryNames, subRptParamInfo, paraListAuto, importParamValuesClass);
		}
		for( int i = 0 ; i < radicles.length ; i++ ){
			radicles[i].afterInit(radicles,getParamBuff());
		}
		return radicles;
	}
	
	/**
	 * Returns the names of radicles that are not passed to a sub-report; initParameter hands this
	 * list to the import classes for main-report parameters.
	 */
	private List<String> getParamNamesNotInParamToSubRpt(ParamInitRadicle[] radicles){
		ArrayList<String> alParamName = new ArrayList<String>();
		for( int i = 0 ; i < radicles.length ; i++ ){
			if(!radicles[i].inParamToSubRpt())
				alParamName.add(radicles[i].getParamName());
		}
		return alParamName;
	}
	
	/**
	 * Names of radicles that are sub-report parameters; used as the import list for the second
	 * import pass in initParameter.
	 */
	private List<String> getParamNamesInSubRptParams(ParamInitRadicle[] radicles){
		ArrayList<String> alParamName = new ArrayList<String>();
		for( int i = 0 ;i < radicles.length ; i++ ){
			if(radicles[i].inSubRptParams())
				alParamName.add(radicles[i].getParamName());
		}
		return alParamName;
	}
	
	/**
	 * Memoizes import results by class name and sorted name set inside the given map.
	 * importParamValues passes a fresh map for each initParameter call, so reuse spans only the
	 * import calls made for one parameter.
	 */
	private Hashtable getImportParamValueResult(
			String className,
			List<String> listParamName,
			HashMap<KeyImportParamValues,Hashtable> importParamValuesRst
	) throws JRScheduleException {
		String[] paramNames = listParamName == null || listParamName.isEmpty()
				? null : listParamName.toArray(new String[0]);

		// The key sorts the names, so ["B","A"] and ["A","B"] share one result; null and empty
		// lists both map to the same key.
		KeyImportParamValues key = new KeyImportParamValues(className,paramNames);
		if(importParamValuesRst.containsKey(key))
			return importParamValuesRst.get(key);
		Hashtable values = executeImportParamValues(className,paramNames);
		importParamValuesRst.put(key, values);
		return values;
	}
	
	/**
	 * Loads the class by name, creates it with its no-argument constructor and asks it for values
	 * of all the given names at once; each of the three reflection failures becomes
	 * JRScheduleException 220014.
	 */
	private Hashtable executeImportParamValues(String className,String[] paramNames) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "ParameterAdapter.executeImportParamValues()..., className: " + className
					+ " paramNames: " + Tools.toString(paramNames));
		Hashtable values = null;
		// With null or empty names the class is never loaded and null is returned, which
		// importValues treats as no values.
		if (paramNames != null && paramNames.length > 0) {
			ImportParamValues PromptValues = null;
			try {
				PromptValues = (ImportParamValues) Class.forName(className).newInstance();
			} catch (ClassNotFoundException ce) {
				throw new JRScheduleException(220014,ce);//导入参数实例类异常
			} catch (InstantiationException ie) {
				throw new JRScheduleException(220014,ie);//实例化导入参数异常
			} catch (IllegalAccessException ie) {
				throw new JRScheduleException(220014,ie);//访问导入参数异常
			}
			values = PromptValues.promptValues(paramNames); // import param
															// values
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of ParameterAdapter.executeImportParamValues()..., return: " + values);
		return values;
	}
	
	/**
	 * Fills one description from an import class's result, and only when its name is in
	 * listParamName, compared case-insensitively. Entries of the result whose key equals the name,
	 * ignoring case, are applied.
	 */
	private void importValues(ParamDesc pd,String className,List<String> listParamName,
			HashMap<KeyImportParamValues,Hashtable> importParamValuesRst) throws JRScheduleException {
		long startTime = 0;
		if(JRLog.isTrace(6)){
			startTime = System.currentTimeMillis();
			Tools.logTrace(6, "ParameterAdapter.importValues()..., pd: " + pd + " className: " + className
					+ " listParamName: " + listParamName);
		}
		String paramName = pd.getName();
		if (!containsIgnoreCase(paramName,listParamName))
			return;
		Hashtable values = getImportParamValueResult(className,listParamName,importParamValuesRst);
		if (values != null) {
			Enumeration e = values.keys();
			while (e.hasMoreElements()) {
				String name = (String) e.nextElement();
				if (!name.equalsIgnoreCase(paramName))
					continue;
				Vector v = (Vector) values.get(name);
				
				// Parameters with bind type 5, current-date parameters and external parameters
				// keep their own values and are not filled here.
				if ((pd.getBeColumn() != 5)	&& (!pd.isUseCurrentDate()) && (!pd.isUseCurrentDateWhenBlank())) {
					String nameUppercase = name.toUpperCase();
					if (!(isExtParameter(nameUppercase))) {
						boolean empty = v.isEmpty();
						boolean isColumn = pd.isColumn();
						try {
							// A column parameter with an empty imported vector is left untouched;
							// a non-column parameter takes the vector even when it is empty.
							if ((!isColumn) || ((isColumn) && (!empty))) {
								// For bind type 4 the vector holds value lists: element 0 is the
								// values and element 1, if present, the display values. Example:
								// [[1,2],[a,b]] shows a,b; [[1,2],[a]] shows 1,2 because the sizes
								// differ.
								if ((pd.getBeColumn() == 4) && (!empty)) {
									try {
										Vector v2 = null;
										Vector v1 = (Vector) v.elementAt(0);
										if (v.size() > 1)
											v2 = (Vector) v.elementAt(1);
										pd.setValues(v1, null);
										pd.setShowValues((v2 != null) && (v1.size() == v2.size()) ? v2 : v1);
									} catch (ClassCastException ce) {
										Tools.logTrace(5, ce);
									}
								} else {
									pd.setValues(v, null);
									// After values are imported, bind type 1 turns into 3, so
									// setColName, which only handles type 1, no longer replaces
									// these values with group fields.
									if (pd.getBeColumn() == 1)
										pd.setBeColumn(3);
								}
							}
						} catch (InvalidParameterException exp) {
							throw new JRScheduleException(220014,exp);//绑定列表数据异常
						}
						// The first item becomes the default only when values arrived;
						// setDefaultIndex still skips multi-valued parameters with all items
						// selected.
						if (!empty)
							setDefaultIndex(pd, 0);
					}
				}
			}
		}
		if(JRLog.isTrace(6)){
			Tools.logTrace(6, "import values, cost time: " + (System.currentTimeMillis() - startTime) + "[ms]");
			Tools.logTrace(6, "End of ParameterAdapter.importValues().");
		}
	}
	
	/**
	 * Null or empty list gives false; the match ignores case.
	 */
	private boolean containsIgnoreCase(String key,List<String> list){
		if(list == null || list.isEmpty())
			return false;
		for(int i=0;i<list.size();++i){
		    String ele = list.get(i);
			if(key.equalsIgnoreCase(ele))
				return true;
		}
		return false;
	}
	
	  /**
	   * Returns the group fields common to all named queries of one data source. Example: q1 has
	   * [A,B,C] and q2 has [B,C,D], result [B,C].
	   */
	  private Vector getMainGroupFields(String dataSourceName,List<String> listQueryName)
	  {
	    long startTime = 0L;
	    if (JRLog.isTrace(6)) {
	      startTime = System.currentTimeMillis();
	      JRLog.trace(6, "ParameterAdapter.getMainGroupFields()..., dataSourceName: " + dataSourceName + " queryNames: " + listQueryName);
	    }
	    if ((listQueryName == null) || (listQueryName.isEmpty())) {
	      Tools.logTrace(6, "End of ParameterAdapter.getMainGroupFields(), return null.");
	      return null;
	    }

	    Vector v = null;
	    for (String queryName : listQueryName) {
	      // Null query names are skipped; if every name is null the result stays null, which
	      // setColName treats as nothing to bind.
	      if (queryName == null) {
			continue;
		}
	      List<String> listTmp = (List)this.hmAvailableGroupField.get(new KeyDataSourceQuery(dataSourceName, queryName));
	      if ((listTmp == null) || (listTmp.isEmpty())) {
	        // A query with no stored fields makes the intersection empty at once, so an empty
	        // vector is returned without checking the other queries.
	        return new Vector();
	      }
	      // retainAll returns true only when it removed something, so the emptiness check, and the
	      // early stop once nothing is left, run only after a change.
	      if (v == null)
	        v = new Vector(listTmp);
	      else if (v.retainAll(listTmp))
	        if (v.isEmpty()) {
	          break;
	        }
	    }
	    if (JRLog.isTrace(6)) {
	      Tools.logTrace(6, "get group fields, cost time: " + (System.currentTimeMillis() - startTime) + "[ms]");
	      Tools.logTrace(6, "End of ParameterAdapter.getMainGroupFields(), return: " + v);
	    }
	    return v;
	  }
	  
	/**
	 * Multi-valued parameters with all items selected keep their default index.
	 */
	private void setDefaultIndex(ParamDesc pd,int indx){
		if(!pd.isMultipleValue() || !pd.isAllSelected())
			pd.setDefaultIndex(indx);
	}

	/**
	 * Binds group-field names as the value list of each description with bind type 1 and marks it
	 * type 2; external parameters are skipped. A null vector does nothing.
	 */
	private void setColName(Vector v,ParamDesc[] pds)
		throws InvalidParameterException{
		if(v == null)
			return;
		v.size();
		for( int i = pds.length ; i-->0 ; ){
			ParamDesc desc = pds[i];
			if(isExtParameter(desc.getName().toUpperCase()) || desc == null)
				continue;
			if(desc.getBeColumn() == 1){
				try{
					String oldDefValue = desc.getDefaultValue();
					desc.setValues(v,null);
					// Keeps the previous default where it still exists. Example: old default "B"
					// and fields [A,B,C] give index 1; an absent default falls back to 0.
					int index = v.indexOf(oldDefValue);
					if(index == -1)
						index = 0;
					desc.setDefaultIndex(index);
					desc.setBeColumn(2);
				}catch(InvalidParameterException e){
					throw e;
				}
			}
		}
	}

	/**
	 * Builds the set-up description for one radicle: cache first, then external parameters as they
	 * are, otherwise a clone of the original whose bind type, imported values and group-field list
	 * are set from the radicle. The result is cached under the radicle before it is returned.
	 */
	protected ParamDesc initParameter(ParamInitRadicle radicle,
			ParamInitRadicle[] allRadicles,
			HashMap<KeyImportParamValues,Hashtable> importParamValuesRst,
			SubRptParamInfo subRptParamInfo) throws JRScheduleException {
		if (JRLog.isTrace(6))
			Tools.logTrace(6, "ParameterAdapter.initParameter()..., radicle: " + radicle
					+ " allRadicles: " + Tools.toString(allRadicles) + " importParamValuesRst: "
					+ importParamValuesRst + " subRptParamInfo: " + subRptParamInfo);
		
		String paramName = radicle.getParamName();
		if(cache.containsKey(radicle))
			return cache.get(radicle);
		ParamDesc pd = null;
		if(isExtParameter(paramName)){
			HashMap<String,ParamDesc> hm = getExtParams();
			pd = hm.get(paramName);
			cache.put(radicle, pd);
			return pd;
		}
		// Cloning keeps oriBuff untouched, so a later import starts again from the original
		// description.
		pd = (ParamDesc)getOriBuff().get(paramName).clone();
		
		int paramType = radicle.getParamType();
		// A radicle type other than 1 overrides the bind type of the clone; type 1 keeps the
		// original's bind type unless the group or sub-report checks below set 1.
		if(paramType != 1)
			pd.setBeColumn(paramType);
		
		// Type 5 fills the fixed sort-order list; a failure is reported as JRScheduleException
		// 220057 with the parameter name.
		if (paramType == 5) {
			try {
				initSortOrderParameter(pd);
			} catch(InvalidParameterException e) {
				throw new JRScheduleException(220057,new String[]{paramName},e);
			}
		}
		
		if(radicle.inGroupParams() && (paramType == 1))
			pd.setBeColumn(1);

		// Parameters not passed to a sub-report get values from each import class, asked for all
		// such names at once; parameters passed to a sub-report skip this and, for type 1, get
		// bind type 1 so setColName can bind them below.
		if(!radicle.inParamToSubRpt()){
			List<String> paramsInParamToSubRpt = getParamNamesNotInParamToSubRpt(allRadicles);
			List<String> classNames = radicle.getImportParamValuesNames();
			if(classNames != null && !classNames.isEmpty()){
				for(String className : classNames)
					importValues(pd,className,paramsInParamToSubRpt,importParamValuesRst);
			}
		}else if(paramType == 1)
			pd.setBeColumn(1);

		// Sub-report parameters get a second import over the sub-report name list, which can
		// replace values set in the pass above.
		if(radicle.inSubRptParams()){
			List<String> paramsInSubRptParams = getParamNamesInSubRptParams(allRadicles);
			List<String> classNames = radicle.getImportParamValuesNames();
			if(classNames != null && !classNames.isEmpty()){
				for(String className : classNames)
					importValues(pd,className,paramsInSubRptParams,importParamValuesRst);
			}
		}
		
		// Parameters passed to a sub-report take their list from the sub-report's available group
		// fields; subRptParamInfo must not be null on this path.
		if(radicle.inParamToSubRpt()){
			Hashtable subRptAvlGrp = subRptParamInfo.getSubRptAvlGrp();
			if(subRptAvlGrp != null && !subRptAvlGrp.isEmpty()){
				List<String> listSubRptName = radicle.getBeColInSubRptNames();
				if(listSubRptName != null && !listSubRptName.isEmpty()){
					for(String subRptName : listSubRptName){
						Map mField = (Map)subRptAvlGrp.get(subRptName);
						// Each named sub-report needs an entry in subRptAvlGrp here; when several
						// sub-reports hold the field, each binds in turn and the last one's list
						// remains.
						if(mField.containsKey(paramName)){
							Vector vField = (Vector)mField.get(paramName);
							try {
								setColName(vField, new ParamDesc[]{pd});
							} catch(InvalidParameterException e) {
								throw new JRScheduleException(220014,e);//绑定子报表中的列表数据异常
							}
						}
					}
				}
			}
		}else if(radicle.inGroupParams()){
			// Group parameters in the main report use the fields common to all their queries on
			// the parameter's data source.
			List<String> listQueryName = radicle.getQueryNames();
			String dataSourceName = pd.getDataSource();
			Vector vField = getMainGroupFields(dataSourceName,listQueryName);	
			try {
				setColName(vField, new ParamDesc[]{pd});
			} catch (InvalidParameterException e) {
				throw new JRScheduleException(220014,e);//绑定主报表中的列表数据异常
			}
		}
		cache.put(radicle,pd);
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "End of ParameterAdapter.initParameter(), return: " + pd);
		return pd;
	}
	
	/**
	 * Sets up the named parameters for the given views and stores them in paramBuff, then hands
	 * the names to sub-adapters and rebuilds runtime references; it always returns true.
	 */
	public boolean importParamValues(String[] paramNames, KeyReportView[] rvs) throws JRScheduleException{
		long startTime = 0;
		if(JRLog.isTrace(6)){
			startTime = System.currentTimeMillis();
			JRLog.trace(6, "ParameterAdapter.importParamValues()..., rvs: " + Tools.toString(rvs));
		}
		// With null names the views' used names are expanded through references, which keeps only
		// names already in paramBuff, so nothing is imported for names not yet buffered.
		if(paramNames == null){
			List<String> listParamName = getAllUsedParamNames(rvs);
			paramNames = listParamName == null|| listParamName.isEmpty()
					? null : listParamName.toArray(new String[0]);
			paramNames = getReferencedParameterNames(paramNames);
		}
		Hashtable<String,ParamDesc> buf = getParamBuff();
		if(paramNames != null && paramNames.length > 0){
			ParamInitRadicle[] pirs = genParamInitRadicles(paramNames,rvs);
			SubRptParamInfo subRptParamInfo = getSubRptParamInfo(rvs);
			for(int i = 0;i<pirs.length;++i){
				String paramName = pirs[i].getParamName();
				ParamDesc oriDesc = buf.get(paramName);
				// Each call gets a new result map, so import results are shared only among the
				// import calls made for one parameter.
				ParamDesc pd = initParameter(pirs[i],pirs,new HashMap<KeyImportParamValues,Hashtable>(),subRptParamInfo);
				// Same object as already buffered means a cache hit or an external parameter, so
				// the put is skipped.
				if(pd == oriDesc)
					continue;
				buf.put(paramName,pd);
			}
		}
		// Sub-adapters receive the names handled here, or an empty list when there were none.
		SubParameterAdapter[] spas = getSubParameterAdapters();
		if(spas != null && spas.length > 0){
			ArrayList<String> alInitedParamNames = paramNames != null && paramNames.length > 0 ?
					new ArrayList<String>(Arrays.asList(paramNames)) : new ArrayList<String>();
			for(int i=0;i<spas.length;++i)
				spas[i].importParamValues(alInitedParamNames);
		}
		// Runs over the whole buffer each time, including parameters set up in earlier calls.
		buildRuntimeReference(buf);
		if(JRLog.isTrace(6)){
			long endTime = System.currentTimeMillis();
			JRLog.trace(6, "End of ParameterAdapter.importParamValues(), return: true elapsed time: "
					+ (endTime - startTime));
		}
		return true;
	}
	
	/**
	 * Covers every view of this adapter.
	 */
	public List<ParamDesc> getReportParameters() throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "ParameterAdapter.getReportParameters()...");
		KeyReportView[] rvs = getAllReportViews();
		List<ParamDesc> list = getReportParameters(rvs);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of ParameterAdapter.getReportParameters(), return: " + list);
		return list;
	}
	
	/**
	 * Returns null when no view has one of the given report names.
	 */
	public List<ParamDesc> getReportParameters(String[] rptNames) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "ParameterAdapter.getReportParameters()..., rptNames: " + Tools.toString(rptNames));
		KeyReportView[] rvs = getReportViews(rptNames);
		if(rvs == null || rvs.length == 0){
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of ParameterAdapter.getReportParameters(), no such report, return null");
			return null;
		}
		List<ParamDesc> list = getReportParameters(rvs);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of ParameterAdapter.getReportParameters(), return: " + list);
		return list;
	}

	/**
	 * Imports values for all used parameters first, then returns the buffered descriptions of the
	 * interactive names with their references added; null when there are none.
	 */
	public List<ParamDesc> getReportParameters(KeyReportView[] rvs) throws JRScheduleException {
		importParamValues(null,rvs);

		String[] paramNames = getInteractParamNames(rvs);
		paramNames = getReferencedParameterNames(paramNames);
		if(paramNames == null || paramNames.length == 0)
			return null;
		ArrayList<ParamDesc> al = new ArrayList<ParamDesc>();
		for( int i = 0 ;i < paramNames.length ;++i )
			al.add(getParamBuff().get(paramNames[i]));
		return al;
	}
	
	/**
	 * True once any buffered parameter has bind type 4.
	 */
	public boolean hasBindColumnParam(){
		Hashtable<String,ParamDesc> buf = getParamBuff();
		if(buf == null || buf.isEmpty())
			return false;
		Iterator<ParamDesc> ite = buf.values().iterator();
		while(ite.hasNext()){
			ParamDesc pd = ite.next();
			if(pd.getBeColumn() == 4)
				return true;
		}
		return false;
	}
	
	/**
	 * Ordered union: names already in dest move to the end, so dest holds no duplicates taken from
	 * src.
	 */
	private void putAllDistict(List dest,List src){
		if(src == null || src.isEmpty())
			return;
		dest.removeAll(src);
		dest.addAll(src);	
	}

	/**
	 * Returns null both when no data sets are stored at all and when none of the views has any.
	 */
	private List<String> getBindedDataSetNames(KeyReportView[] rvs) {
		ArrayList<String> al = new ArrayList<String>();
		if (hmDataSetName == null || hmDataSetName.isEmpty())
			return null;
		for (int i = 0; i < rvs.length; ++i) {
			List<String> list = hmDataSetName.get(rvs[i]);
			if (list == null || list.isEmpty())
				continue;
			al.removeAll(list);
			al.addAll(list);
		}
		return al.isEmpty() ? null : al;
	}
		
	private List<KeyDataSourceQuery> getBindedQueryNames(KeyReportView[] rvs) {
		ArrayList<KeyDataSourceQuery> al = new ArrayList<KeyDataSourceQuery>();
		if (hmQueryName == null || hmQueryName.isEmpty())
			return null;
		for (int i = 0; i < rvs.length; ++i) {
			List<KeyDataSourceQuery> list = hmQueryName.get(rvs[i]);
			if (list == null || list.isEmpty())
				continue;
			al.removeAll(list);
			al.addAll(list);
		}
		return al.isEmpty() ? null : al;
	}
		
	/**
	 * Returns an empty list rather than null when no data set is bound, so callers can iterate
	 * without a check.
	 */
	private List<String> getDataSetParamNames(KeyReportView[] rvs)
			throws JRScheduleException {
		ArrayList<String> al = new ArrayList<String>();
		List<String> listDataSetName = getBindedDataSetNames(rvs);
		if (listDataSetName == null || listDataSetName.isEmpty())
			return al;
		for (String dataSetName : listDataSetName) {
			List<String> list = hmDataSetParam.get(dataSetName);
			if (list == null || list.isEmpty())
				continue;
			al.removeAll(list);
			al.addAll(list);
		}
		return al;
	}
		
	private List<String> getQueryParamNames(KeyReportView[] rvs)
			throws JRScheduleException {
		ArrayList<String> al = new ArrayList<String>();
		List<KeyDataSourceQuery> listQueryName = getBindedQueryNames(rvs);
		if (listQueryName == null || listQueryName.isEmpty())
			return al;
		for (KeyDataSourceQuery dsq : listQueryName) {
			List<String> list = hmQueryParam.get(dsq);
			if (list == null || list.isEmpty())
				continue;
			al.removeAll(list);
			al.addAll(list);
		}
		return al;
	}

	/**
	 * Returns parameter names that no view binds to a data source, plus data-set and query
	 * parameters not named by any view, with references added. Example: view A all [P,Q] without
	 * [Q], view B all [Q] without none; with = [P,Q], so nothing is left without a data source.
	 */
	private String[] getInteractParamNames(KeyReportView[] rvs) throws JRScheduleException{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "ParameterAdapter.getInteractParamNames()..., rvs: " + Tools.toString(rvs));
		List<String> allParam = new ArrayList<String>();
		List<String> paramWithoutDataSource = new ArrayList<String>();
		List<String> paramWithDataSource = new ArrayList<String>();
		
		for( int i = 0 ; i < rvs.length ;++i){
			List<String> list1 = hmAllParam.get(rvs[i]);
			List<String> list2 = hmParamWithoutDataSource.get(rvs[i]);

			ArrayList<String> alWithDataSource = list1 != null && !list1.isEmpty()
					? new ArrayList<String>(list1) : new ArrayList<String>();
			// Data-source membership is decided per view, then unioned, so one view binding a name
			// is enough to count it as bound.
			if(list2 != null && !list2.isEmpty())
				alWithDataSource.removeAll(list2);
			putAllDistict(allParam, list1);
			putAllDistict(paramWithDataSource,alWithDataSource);
		}
		// Without-data-source names are all names minus every name bound by any view.
		paramWithoutDataSource.addAll(allParam);
		paramWithoutDataSource.removeAll(paramWithDataSource);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "all: : " + allParam + "\nwith data source: " + paramWithDataSource
					+ "\nwithout data source: " + paramWithoutDataSource);
		
		String[][] paramNames = new String[2][];
		List<String> list = getDataSetParamNames(rvs);
		paramNames[0] = list != null && !list.isEmpty() ? list.toArray(new String[0]) : null;
		list = getQueryParamNames(rvs);
		paramNames[1] = list != null && !list.isEmpty() ? list.toArray(new String[0]) : null;
		if(JRLog.isTrace(6))
			JRLog.trace(6, "data set params: " + Tools.toString(paramNames[0]) + "\nquery params: " + Tools.toString(paramNames[1]));
		// Data-set and query parameters that appear in neither set are appended, so they are also
		// treated as interactive.
		for(int i = 0 ; i < paramNames.length ;++i){
			if(paramNames[i] == null || paramNames[i].length <= 0)
				continue;
			for(int j = 0 ; j < paramNames[i].length ; ++j ){
				if(!paramWithDataSource.contains(paramNames[i][j])
						&& !paramWithoutDataSource.contains(paramNames[i][j]))
					paramWithoutDataSource.add(paramNames[i][j]);
			}
		}
	
		String[] ret = paramWithoutDataSource.toArray(new String[0]);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "params before get reference: " + Tools.toString(ret));
		ret = getReferencedParameterNames(ret);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of ParameterAdapter.getInteractParamNames(), return: " + Tools.toString(ret));
		return ret;
	}
	  
	/**
	 * Depth-first walk: adds the upper-case name, then its binding target if buffered, without
	 * following it, then recurses into buffered import parameters. Names already in dest stop the
	 * walk, which also ends cycles.
	 */
	private void getReferencedParameterNames(List<String> dest,ParamDesc pd){
		String paramName = pd.getName().toUpperCase();
		if(dest.contains(paramName))
			return;
		dest.add(paramName);
		String binding = pd.getBinding();
		if(binding != null && !binding.equals("")){
			paramName = binding.toUpperCase();
			if(!dest.contains(paramName)){
				ParamDesc desc = getParamBuff().get(paramName);
				if(desc != null)
					dest.add(desc.getName().toUpperCase());
			}
		}

		Vector vParamName = pd.getImportParams();
		if((vParamName != null) && (!vParamName.isEmpty())){
			for(int k=0;k<vParamName.size();++k){
				paramName = ((String)vParamName.elementAt(k)).toUpperCase();
				if(!dest.contains(paramName)){
					ParamDesc desc = getParamBuff().get(paramName);
					if(desc != null)
						getReferencedParameterNames(dest,desc);
				}
			}
		}
	}
	
	/**
	 * Keeps the order in which names are first reached; names not in paramBuff are dropped. Null
	 * or empty input is returned as it is.
	 */
	private String[] getReferencedParameterNames(String[] paramNames){
		if(paramNames == null || paramNames.length == 0)
			return paramNames;
		ArrayList<String> al = new ArrayList<String>();
		for( int i = 0 ; i < paramNames.length ; i++ ){
			ParamDesc pd = getParamBuff().get(paramNames[i]);
			if(pd != null)
				getReferencedParameterNames(al,pd);
		}
		return al.toArray(new String[al.size()]);
	}

	/**
	 * Each parameter's fetcher is set up first; addReferedParameters then adds referenced
	 * parameters to the same table.
	 */
	public void buildRuntimeReference(Hashtable<String,ParamDesc> htParam){
		if(htParam == null || htParam.isEmpty())
			return;
		Iterator<ParamDesc> ite = htParam.values().iterator();
		while(ite.hasNext()){
			ParamDesc pd = ite.next();
			initParamRuntimeEnv(pd,htParam);
		}
		addReferedParameters(htParam,htParam);
	}
	
	/**
	 * Only parameters with a runtime get a fetcher; its context combines the adapter-wide settings
	 * with this parameter's import parameters and the parameters its query uses, both looked up in
	 * htParam.
	 */
	public void initParamRuntimeEnv(ParamDesc param,Hashtable<String,ParamDesc> htParam){
		ParameterRuntime pr = param.getParameterRuntime();
		if(pr != null){
			ValueListFetcherContextImpl vf = new ValueListFetcherContextImpl();
			vf.setUniverse(getUniverse());
			vf.setRelatedParameters(getRelatedParameters(param,htParam));
			vf.setUserName(getUserName());
			vf.setSecurityContext(param.getSecurityEntry(),getSecurityContext());
			vf.setSecurityData(getSecurityData());
			vf.setMaxItemCount(getLimitedRecNum());
			vf.setLocale(getLocale());
			
			// Dynamic query settings for the parameter's data source, if any, are applied before
			// the fetcher is created.
			setDynamicQueryInfo(param.getDataSource(), vf);

			vf.setParamUsedByQuery(getUsedInQueryParameters(param,htParam));
			
			pr.createValueListFetcher(getDataService(),getCatalogKey(),vf);
		}
	}
	
    /**
     * Applies the dynamic query for one data source to the fetcher context, chosen by query type;
     * types other than 3, 4 and 5 add nothing.
     */
    private void setDynamicQueryInfo(String dataSourceName, ValueListFetcherContextImpl vf)
    {
      IDynamicQueryInfo dqInfo = dqInfoProvider == null ? null : dqInfoProvider.getDynamicQueryInfo(dataSourceName);
      if (dqInfo == null) {
		return;
	}
      int type = dqInfo.getQueryType();
      Properties prop = new Properties();
      switch (type) {
      // Type 3 passes the ready connection through.
      case 3:
        vf.setConnection(dqInfo.getConnection());
        break;
      // Type 5 asks the provider for properties by the resource name of the universe connection,
      // so unv must hold this data source; on RemoteException it logs and sets nothing.
      case 5:
        ConnectionInfoProvider infoProvider = dqInfo.getConnectionInfoProvider();
        JetUConnection con = this.unv.getDatabase(dataSourceName).getConnection();
        String sourceName = con.getResourceName();
        try {
          prop = infoProvider.getConnectionInfo(sourceName);
        } catch (RemoteException e) {
          JRLog.trace(5, e);
          break;
        }
        vf.setConnectionInfo(prop);
        break;
      // Type 4 builds JDBC properties; a missing driver or URL is taken from the universe
      // connection, which must then be a JDBC connection. Null user or password values are left
      // out of the properties.
      case 4:
        String jdbcDriver = dqInfo.getJdbcDriver();
        String url = dqInfo.getUrl();
        JetUJDBCConnection jetUJDBCConnection = null;
        if ((jdbcDriver == null) || (url == null)) {
          jetUJDBCConnection = (JetUJDBCConnection)this.unv.getDatabase(dataSourceName).getConnection();
        }
        if (jdbcDriver == null) {
          jdbcDriver = jetUJDBCConnection.getJdbcDriver();
        }
        if (url == null) {
          url = jetUJDBCConnection.getURL();
        }

        prop.put("jrs.catalog_connection_type", "JDBC");

        if (url != null) {
          prop.put("jrs.jdbc_url", url);
        }

        if (jdbcDriver != null) {
          prop.put("jrs.jdbc_driver", jdbcDriver);
        }

        if (dqInfo.getUserId() != null) {
          prop.put("jrs.ds_user", dqInfo.getUserId());
        }

        if (dqInfo.getPassword() != null) {
          prop.put("jrs.ds_pswd", dqInfo.getPassword());
        }
        ConnectionInfo conInfo = 
          new ConnectionInfo(url, 
          dqInfo.getUserId(), dqInfo.getPassword());
        if (jdbcDriver != null) {
          conInfo.setDriver(jdbcDriver);
        }

        vf.setConnectionInfo(prop);
      }
    }
	
	/**
	 * Maps upper-case names of the parameter's import parameters to their descriptions; names not
	 * found in htParam are skipped.
	 */
	private Hashtable getRelatedParameters(ParamDesc param,Hashtable<String,ParamDesc> htParam){
		Hashtable<String,ParamDesc> ret = new Hashtable<String,ParamDesc>();
		Vector params = param.getImportParams();
		ParamDesc pd = null;
		if(params != null){
			for(int i=0;i<params.size();++i){
				pd = htParam.get(((String)params.get(i)).toUpperCase());
				if(pd != null)
					ret.put(pd.getName().toUpperCase(),pd);
			}
		}
		return ret;
	}
	
	/**
	 * Returns null when the runtime lists no query parameters, otherwise the distinct matching
	 * descriptions, which can be empty. Only called for parameters that have a runtime.
	 */
	private Vector<ParamDesc> getUsedInQueryParameters(ParamDesc param,Hashtable<String,ParamDesc> htParam){
		Vector<ParamDesc> ret = new Vector<ParamDesc>();
		Vector<String> v = param.getParameterRuntime().getParamsUsedInQuery();
		if(v != null && !v.isEmpty()){
			for(String paramName:v){
				String pName = paramName.toUpperCase();
				ParamDesc pd = htParam.get(pName);
				if(pd != null && !ret.contains(pd))
					ret.add(pd);
			}
			return ret;
		}
		return null;
	}
	
	/**
	 * Lets each description and runtime add the parameters they refer to into vSortedParams, then
	 * adds those not yet in the table under their upper-case names, so existing entries are never
	 * replaced.
	 */
	private void addReferedParameters(Hashtable allParam,Hashtable curParamDescs)
	{
		if(curParamDescs == null ) {
			return;
		}
		
		Vector vSortedParams = new Vector();
		Enumeration em = curParamDescs.elements();
		ParamDesc param = null;
		while(em.hasMoreElements())
		{
			param = (ParamDesc)em.nextElement();
			// getImportParams must not return null for any description in the table.
			if(param.getImportParams().size() != 0) {
				param.addReferParamToVsortParams(allParam,curParamDescs,vSortedParams);	
			}
			
			ParameterRuntime pr = param.getParameterRuntime();

			if(pr != null) {
				pr.cascadeParams(allParam,curParamDescs,vSortedParams);
			}
		}
		
		for(int i=0;i<vSortedParams.size();i++) {
			ParamDesc sortedDesc = (ParamDesc)vSortedParams.get(i);
			if(curParamDescs.get(sortedDesc.getName().toUpperCase())  == null)
				curParamDescs.put(sortedDesc.getName().toUpperCase(),sortedDesc);
		}
	}
	
	/**
	 * Fills bind type 5 parameters with ASCENDING and DESCENDING, using the adapter locale, and
	 * default index 0; external parameters and other bind types are left unchanged.
	 */
	private boolean initSortOrderParameter(ParamDesc pd) throws InvalidParameterException{
		if(JRLog.isTrace(6))
			Tools.logTrace(6, "ParameterAdapter.initSortOrderParameter()..., pd: " + pd);
		String paramName = pd.getName().toUpperCase();
		
		if(isExtParameter(paramName)){
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of ParameterAdapter.initSortOrderParameter(), external parameter, return true!");
			return true;
		}
		
		if(pd.getBeColumn() != 5){
			if(JRLog.isTrace(6)){
				Tools.logTrace(6, "pd.getBeColumn(): " + pd.getBeColumn());
				Tools.logTrace(6, "End of ParameterAdapter.initSortOrderParameter(), not sort order parameter, return false!");
			}
			return false;
		}
		
		Vector v = new Vector();
		for( int i = 0 ; i < SORT_ORDER_VALUES.length ; i++ )
			v.addElement(SORT_ORDER_VALUES[i]);
		pd.setValues(v, getLocale());
		setDefaultIndex(pd,0);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of ParameterAdapter.initSortOrderParameter(), return true.");
		return false;
	}

	/**
	 * Frees nested ParameterAdapter elements, then clears the list; the list object itself stays
	 * usable.
	 */
	private void free(List list){
		if(list != null){
			for( int i = 0 ; i < list.size() ; i++ ){
				Object obj = list.get(i);
				if(obj instanceof ParameterAdapter)
					((ParameterAdapter)obj).free();
			}
			list.clear();
		}
	}
	
	/**
	 * Frees each value, which clears nested lists and maps, then clears the map.
	 */
	private void free(Map map){
		if(map != null && !map.isEmpty()){
			Iterator ite = map.values().iterator();
			while(ite.hasNext())
				free(ite.next());
			map.clear();
		}
	}
	
	private void free(Object o){
		if( o != null ){
			if(o instanceof List)
				free((List)o);
			else if(o instanceof Map)
				free((Map)o);
		}
	}
	
	/**
	 * Resets settings and clears every collection, nested ones too, while keeping the collection
	 * objects, so the adapter can be filled again.
	 */
	public void free(){
		unv = null;
		userName = null;
		secCxt = null;
		secData = null;
		limitedRecNum = -1;
		locale = null;
		dataService = null;
		catKey = null;
		//参数列表的显示控制
		paraListAuto = true;
		importParamValuesClass = null;
		Object[] os = new Object[]{
				alSubParamAdapter,
				alReportView,
				hmRptViewParam,
				hmParamWithoutDataSource,
				hmAllParam,
				hmDataSetName,
				hmQueryName,
				hmDataSetParam,
				hmQueryParam,
				hmSubRptParamInfo,
				hmGroupParamQueries,
				hmAvailableGroupField,
				paramBuff,
				oriBuff,
				cache,
				hmExtParams
		};
		for( int i = 0 ; i < os.length ; i++ )
			free(os[i]);
	}
	
	/**
	 * After free the collections are set to null, so methods that read them would meet null
	 * fields; the adapter cannot be reused after this.
	 */
	public void clearMem(){
		free();

		alReportView = null;
		hmRptViewParam = null;
		hmParamWithoutDataSource = null;
		hmAllParam = null;
		hmDataSetName = null;
		hmQueryName = null;
		hmDataSetParam = null;
		hmQueryParam = null;
		hmSubRptParamInfo = null;
		hmGroupParamQueries = null;
		hmAvailableGroupField = null;
		paramBuff = null;
		oriBuff = null;
		cache = null;
		hmExtParams = null;
	}

	/**
	 * Copies the container only; the elements are shared with the source list.
	 */
	private ArrayList clone(List list){
		ArrayList ret = null;
		if(list != null){
			ret = new ArrayList(list);
		}
		return ret;
	}

	/**
	 * New map whose list and map values are copied one level deeper by clone(Object); keys and
	 * other values are shared.
	 */
	private HashMap clone(Map map){
		HashMap ret = null;
		if(map != null){
			ret = new HashMap();
			if(!map.isEmpty()){
				Iterator ite = map.keySet().iterator();
				while(ite.hasNext()){
					Object key = ite.next();
					Object value = map.get(key);
					ret.put(key,clone(value));
				}
			}
		}
		return ret;
	}
	
	/**
	 * Values that are neither lists nor maps are returned as the same reference.
	 */
	private Object clone(Object o){
		Object ret = o;
		if( o != null ){
			if(o instanceof List)
				ret = clone((List)o);
			else if(o instanceof Map)
				ret = clone((Map)o);
		}
		return ret;
	}
	
	/**
	 * Copies settings by reference and rebuilds the maps so that adding or removing entries in one
	 * adapter does not affect the other; descriptions, SubRptParamInfo objects and cached results
	 * stay shared.
	 */
	public ParameterAdapter cloneIt(){
		ParameterAdapter pa = new ParameterAdapter(
				alReportView.toArray(new KeyReportView[0])
		);
		pa.unv = unv;
		pa.userName = userName;
		pa.secCxt = secCxt;
		pa.secData = secData;
		pa.limitedRecNum = limitedRecNum;
		pa.locale = locale;
		pa.dataService = dataService;
		pa.catKey = catKey;
		pa.dqInfoProvider = this.dqInfoProvider;
		pa.paraListAuto = paraListAuto;
		pa.importParamValuesClass = importParamValuesClass;
		
		pa.hmRptViewParam = clone(hmRptViewParam);
		pa.hmParamWithoutDataSource = clone(hmParamWithoutDataSource);
		pa.hmAllParam = clone(hmAllParam);
		pa.hmDataSetName = clone(hmDataSetName);
		pa.hmQueryName = clone(hmQueryName);
		pa.hmDataSetParam = clone(hmDataSetParam);
		pa.hmQueryParam = clone(hmQueryParam);
		pa.hmSubRptParamInfo = clone(hmSubRptParamInfo);
		pa.hmGroupParamQueries = clone(hmGroupParamQueries);
		pa.hmAvailableGroupField = clone(hmAvailableGroupField);
		// Hashtable.clone copies only the table, so both adapters hold the same ParamDesc objects.
		pa.paramBuff = paramBuff == null ? null : (Hashtable)paramBuff.clone();
		pa.oriBuff = oriBuff == null ? null : (Hashtable)oriBuff.clone();
		pa.cache = cache == null ? null : (Hashtable)cache.clone();
		pa.hmExtParams = clone(hmExtParams);
		
		return pa;
	}
	
	/**
	 * Map key for import results: class name plus a sorted copy of the names, so the order of
	 * names does not change the key.
	 */
	protected class KeyImportParamValues{
		private String className;
		private ArrayList<String> alParamName = null;
		
		/**
		 * Null and empty name arrays both leave the list null, so they compare equal.
		 */
		private KeyImportParamValues(String className, String[] paramNames){
			this.className = className;
			if(paramNames != null && paramNames.length > 0){
				alParamName = new ArrayList<String>(Arrays.asList(paramNames));
				Collections.sort(alParamName);
			}
		}
		
		public boolean equals(Object o){
			if(o == this)
				return true;
			if(!(o instanceof KeyImportParamValues))
				return false;
			KeyImportParamValues ipv = (KeyImportParamValues)o;
			boolean sameClassName = className == null ? ipv.className == null
					: className.equals(ipv.className);
			return sameClassName && (alParamName == null ?
					ipv.alParamName == null : alParamName.equals(ipv.alParamName));
					
		}
		
		/**
		 * Combines the same two fields that equals compares, so equal keys always give equal
		 * hashes.
		 */
		public int hashCode(){
			int hashCode = className == null ? 0 : className.hashCode();
			return 31 * hashCode + (alParamName == null ? 0 : alParamName.hashCode());
		}

		public String toString(){
			return "className: " + className + " alParamName: " + alParamName;
		}
	}
}
