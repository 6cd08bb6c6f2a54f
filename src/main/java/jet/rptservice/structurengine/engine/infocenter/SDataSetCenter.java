/*
 * Keeps the state one report data set needs in the structure engine: mapped name lists, formula
 * tables, record security and the raw data query. refresh visits each data container of a report
 * that is bound to this data set and collects its mapped names (upper-cased, distinct) and its
 * pass1 and constant formulas. It also stores that report's CF and fly formulas under the report
 * name, so several reports can add to one center. getRawDataQuery builds the query lazily, and
 * getRawDataQueryId sends it to the data service once and caches the returned id. closeQuery
 * releases both, and clearMem closes them and then drops every reference.
 */
package jet.rptservice.structurengine.engine.infocenter;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.SpecialFields;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;
import jet.dataservice.api.ShareInfo;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.engine.accessor.cube.CubeModel;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.listener.DataSetListener;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataSetFullInfo;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.structurengine.engine.EngineRawQueryBuilder;
import jet.rptservice.structurengine.engine.RawDataQueryBuilder;
import jet.rptservice.structurengine.engine.SReportEngine;
import jet.rptservice.structurengine.engine.SReportViewEngine;
import jet.rptservice.structurengine.engine.SRptSetEngine;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;

public class SDataSetCenter implements IDataSetCenter {
	private JetRptDataSet dataSet;
	private DataSetFullInfo dataSetInfo;
	private String rptSetInstName;
	private JetUUniverse unv;
	private CatalogKey catKey;
	private EngineEnv engineEnv;
	private JQueryFactory queryFactory;
	private Integer rawDataId;

	/**
	 * Filled only by refresh through getMappingContainer and emptied by clear; entries added there
	 * are upper-cased and kept distinct.
	 */
	private Vector<String> vDbField=new Vector<String>();
	private Vector<String> vConstantFormula=new Vector<String>();
	private Vector<String> vGlobalFormula=new Vector<String>();
	private Vector<String> vPass1Formula=new Vector<String>();
	private Vector<String> vParam=new Vector<String>();
	/**
	 * Pass1 and constant formulas merged from every matching container by refresh;
	 * getConstantPass1Formulas returns them as an array.
	 */
	private Vector<JetRptFormula> vRptFormula=new Vector<JetRptFormula>();
	/**
	 * Starts as the same kind of container refreshRecSecurity builds when told to ignore security.
	 */
	private JRecordSecurityContainer secContainer = new JRecordSecurityContainer(true);
	private SpecialFields specialFields;
	private JRawDataQuery rawQuery;
	private DataSetListener rawDataListener;
	private DataSetStatus dataSetStatus = null;
	private HashMap hmPartialData;
	/**
	 * Each of these four tables is keyed by report name; every refresh replaces or removes only
	 * the calling report's entry, leaving other reports' entries in place.
	 */
	private Hashtable<String, JavaFormula> htCFJavaFormul;
	private Hashtable<String, JavaFormula> htFlyJavaFormul;
	private Hashtable<String, Hashtable> htCFFormul;
	private Hashtable<String, Hashtable> htFlyFormul;
	private JDataService dataService;
	/**
	 * Built once in the constructor and never rebuilt, so its business view, source and query
	 * names stay fixed for the life of the center.
	 */
	private ShareInfo shareInfo;

	/**
	 * Builds the ShareInfo once from the catalog key, the session identity and the business view
	 * resolved from this data set's source and query (none for a query without a business view).
	 */
	public SDataSetCenter(JetRptDataSet dataSet, DataSetFullInfo info, String rptSetInstName,
			JetUUniverse unv, CatalogKey catKey, EngineEnv engineEnv, JQueryFactory queryFactory,
			JDataService dataService){
		this.dataSet = dataSet;
		this.dataSetInfo = info;
		this.rptSetInstName = rptSetInstName;
		this.unv = unv;
		this.catKey = catKey;
		this.engineEnv = engineEnv;
		this.queryFactory = queryFactory;
		this.dataService = dataService;
		String dataSourceName = getDataSourceName();
		String queryName = getQueryName();
		// The business view name decides later whether getRawDataQueryId sends the query as shared
		// or plain.
		JBusinessView bv = ObjectLogicFactory.getDataSetLogic().getBusinessView(unv, dataSourceName, queryName);
		String bvId = bv == null ? null : bv.getName();
		shareInfo = new ShareInfo(catKey, 
    			engineEnv.getUserName(), 
    			engineEnv.getSessionId(), 
    			engineEnv.getReportId(),
    			bvId, 
    			dataSourceName,
    			queryName);
	}

	// 0: db fields, 1: parameters, 2: pass1 formulas, 3: constant formulas, 4: global formulas
	private Vector<String> getMappingContainer(int mappingType){
		// Any type outside 0 to 4 yields null; refresh only passes 0 to 4, so it never adds to a
		// null list.
		Vector<String> vMappingName = null;
		switch (mappingType){
		case 0:
			vMappingName = vDbField;
			break;
		case 1:
			vMappingName = vParam;
			break;
		case 2:
			vMappingName = vPass1Formula;
			break;
		case 3:
			vMappingName = vConstantFormula;
			break;
		case 4:
			vMappingName = vGlobalFormula;
			break;	
		}
		return vMappingName;
	}
	public String getDataSetName() {
		return dataSetInfo.getDataSetName();
	}
	public JetRptDataSet getDataSet(){
		return dataSet;
	}
	public String getRptSetInstName(){
		return rptSetInstName;
	}
	public CubeModel getCubeModel() {
		return null;
	}
	public boolean needRefresh() {
		return false;
	}
	public boolean needRefreshCube() {
		return false;
	}
	public boolean needInitCubeQuery() {
		return false;
	}
	public boolean needInitQuery() {
		return false;
	}
	public int getDataSetType() {
		return dataSetInfo.getDataSetType();
	}
	public String getDataSourceName() {
		return dataSetInfo.getDataSourceName();
	}
	public String getQueryName() {
		return dataSetInfo.getQueryName();
	}
	public String[] getJoinPathNames() {
		// Only on-demand data sets carry join names; any other kind gives null rather than an
		// empty array.
		return dataSet instanceof JetRptOnDemandDataSet ? 
				((JetRptOnDemandDataSet)dataSet).getJoinNames().toArray(new String[0])
				: null;
	}
	public IDynamicQueryInfo getDynamicQueryInfo() {
		// Without a provider in the engine environment there is no dynamic query info at all.
		IDynamicQueryInfoProvider dqInfoProvider = engineEnv.getDynamicQueryInfoProvider();
		if(dqInfoProvider == null)
			return null;
		String dataSourceName = getDataSourceName();
		return dqInfoProvider.getDynamicQueryInfo(dataSourceName);
	}
	public JRecordSecurityContainer getSecContainer(){
		return secContainer;
	}
	public String[] getMappingNames(int mappingType) {
		// Collected names come first, then the data set's own names not already present, e.g.
		// collected {A, B} and own {B, C} give {A, B, C}. The check is case-sensitive, so an own
		// name "b" would still be added beside "B".
		String[] selfNames = dataSetInfo.getMappingNames(mappingType);
		Vector<String> v = new Vector<String>();
		Vector<String> vMappingName = getMappingContainer(mappingType);
		if(vMappingName != null)
			v.addAll(vMappingName);
		if(selfNames != null && selfNames.length > 0)
		{
			for(int i = 0; i < selfNames.length; i++) {
				if(!v.contains(selfNames[i]))
					v.addElement(selfNames[i]);
			}
		}
		return v.toArray(new String[0]);
	}
	public String[] getParamNamesUsedInDataSet(){
		// Returns only the data set's own parameter names, without those collected from containers
		// by refresh.
		return dataSetInfo.getMappingNames(1);
	}
	public JetRptFormula[] getConstantPass1Formulas() {
		return vRptFormula == null ? null : vRptFormula.toArray(new JetRptFormula[vRptFormula.size()]); 		
	}
	
	public Hashtable getCFFormulas() {
		Hashtable result = new Hashtable();
		// Flattens the per-report tables into one; when two reports use the same formula name, the
		// table iterated last wins.
		Iterator it = htCFFormul.values().iterator();
		while(it.hasNext()) {
			Hashtable v = (Hashtable)it.next();
			result.putAll(v);
		}
		return result;
	}
	
	public Hashtable getFlyFormulas() {
		Hashtable result = new Hashtable();
		Iterator it = htFlyFormul.values().iterator();
		while(it.hasNext()) {
			Hashtable v = (Hashtable)it.next();
			result.putAll(v);
		}
		return result;
	}
	
	public JavaFormula[] getCFJavaFormulas() {
		// An empty table is reported as null, the same as a table never created.
		return htCFJavaFormul == null || htCFJavaFormul.isEmpty() 
			? null : htCFJavaFormul.values().toArray(new JavaFormula[0]);
	}
	
	public JavaFormula[] getFlyJavaFormulas() {
		return htFlyJavaFormul == null || htFlyJavaFormul.isEmpty() 
			? null : htFlyJavaFormul.values().toArray(new JavaFormula[0]);
	}
	
	public synchronized JRawDataQuery getRawDataQuery() throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "SDataSetCenter.getRawDataQuery()..., dataSetName: " + getDataSetName());
        // Built once per center; later calls to refresh do not reach a query already built until
        // closeQuery resets rawQuery.
        if (rawQuery == null) {
        	RawDataQueryBuilder queryBuilder = new EngineRawQueryBuilder(this, engineEnv, unv, catKey, queryFactory);
        	rawQuery = queryBuilder.buildQuery();
        }
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of SDataSetCenter.getRawDataQuery(), return: " + rawQuery);
        return rawQuery;
	}
	
	public synchronized Integer getRawDataQueryId() throws DSException, JRScheduleException, JRStopEngineException{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "SDataSetCenter.getRawDataQueryId()..., dataSetName: " + getDataSetName());
		// Null on the first call or after closeQuery; otherwise the cached id is returned without
		// contacting the data service.
		if(rawDataId == null)
		{
			getRawDataQuery();
			// If the builder gave no query, nothing is sent and null is returned; the next call
			// tries to build again.
			if (rawQuery != null) {
				int id;
				try {
					// a query without a business view has nothing to share its data under
					if (shareInfo.getBV() == null)
						dataService.sendQuery(rawQuery);
					else
						dataService.sendRawDataQuery(shareInfo, rawQuery);
				} catch (DSException e) {
					// rawDataId stays null after a failure, so the next call sends the same kept
					// query again.
					JRLog.trace(5, e);
					throw e;
				}
				// The id is read from the query object after the send call returns.
				id = rawQuery.getRawDataId();
				rawDataId = new Integer(id);
			}
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of SDataSetCenter.getRawDataQueryId(), return: " + rawDataId);
		return rawDataId;
	}
	
	public ShareInfo getShareInfo(){
		return shareInfo;
	}

	public void refreshRecSecurity(JetUUniverse unv, boolean ignoreSecurity){
		String methodName = "refreshRecSecurity()";
		if (JRLog.isTrace(6))
			JRLog.trace(6, "SDataSetCenter." + methodName + "..., unv: " + unv + " ignoreSecurity: " + ignoreSecurity);
		// Ignoring security resets to the same container the field starts with.
		if(ignoreSecurity)
			secContainer = new JRecordSecurityContainer(true);
		else{
			try {
				secContainer = new JRecordSecurityContainer( unv, dataSet,
						engineEnv.getUserName(), engineEnv.getSecurityData(),
						engineEnv.getSecurityContext());
			} catch (ParseException e) {
				JRLog.error(3, e);
				// A parse failure falls back to the no-argument container, not the one used when
				// security is ignored.
				secContainer = new JRecordSecurityContainer();
			}
		}
		Tools.logTrace(6, "End of SDataSetCenter." + methodName + ".");
	}

	public void refresh(SReportEngine rptEngine) throws JRTemplateParseException{
		SRptSetEngine rptSetEngine = rptEngine.getRptSetEngine();
		RptSetDirectInfo rptSetDirInfo = rptSetEngine.getRptSetCenter().getRptSetDirectInfo();
		ReportDirectInfo rptDirInfo = rptSetDirInfo.getReportDirectInfo(rptEngine.getReportName());
		String[] dcNames = rptDirInfo.getAllDataContainerName();
		// With no containers the mapping step is skipped, but the report's formula tables below
		// are still updated.
		if(dcNames != null && dcNames.length > 0) {
			String dataSetName = getDataSetName();
			SReportCenter rptCenter = rptEngine.getReportCenter();
			int[] mappingTypes = {0, 1, 2, 3, 4};		
			for(int i = 0; i < dcNames.length; i++) {
				DataContainerDirectInfo dcInfo = rptDirInfo.getContainerDirectInfo(dcNames[i]);
				// Only containers whose data set name matches this center contribute names and
				// formulas.
				if(dataSetName.equals(dcInfo.getDataSetName())){
					for(int j = 0; j < mappingTypes.length; j++) {
						Vector v = rptCenter.getMappingNames(dcNames[i], mappingTypes[j]);
						if(v != null && !v.isEmpty())
							addAllUpperCaseDistinct(getMappingContainer(mappingTypes[j]), v);
					}
					// pass1 and constant formulas
					int[] formulaTypes = {2, 3};
					for(int j = 0; j < formulaTypes.length; j++) {
						Vector vf = rptCenter.getFormulas(dcNames[i], formulaTypes[j]);
						Tools.merge(vRptFormula, vf);
					}
				}
			}
		}
		SReportCenter rptCenter = rptEngine.getReportCenter();
		String rptName = rptCenter.getRptName();
		int rscType = dataSet.getDataResourceType();
		// Only for resource type 2 are Java formulas fetched, from the engine of the report's
		// first view, so the report must have at least one view.
		if(rscType == 2) {
			String bvName = dataSet.getBlName();
			String[] viewNames = rptEngine.getViewNames();
			SReportViewEngine viewEngine = rptEngine.getViewEngine(viewNames[0]);
			JavaFormula jf = viewEngine.getCFJavaFormula(getDataSourceName());
			if(htCFJavaFormul == null)
				htCFJavaFormul = new Hashtable<String, JavaFormula>();
			// A missing formula removes this report's earlier entry, so a stale formula from a
			// previous refresh is not kept.
			if(jf != null)
				htCFJavaFormul.put(rptName, jf);
			else
				htCFJavaFormul.remove(rptName);
		}
		if(htCFFormul == null)
			htCFFormul = new Hashtable<String, Hashtable>();
		Hashtable ht = rptCenter.getCFFormulas(getDataSetName());
		// An empty table is treated like none and removes this report's entry.
		if(ht != null && !ht.isEmpty())
			htCFFormul.put(rptName, ht);
		else
			htCFFormul.remove(rptName);		
		if(htFlyFormul == null)
			htFlyFormul = new Hashtable<String, Hashtable>();
		// The resource type is read again here, and the same first-view lookup is repeated for the
		// fly Java formula.
		rscType = dataSet.getDataResourceType();
		if(rscType == 2) {
			String bvName = dataSet.getBlName();
			String[] viewNames = rptEngine.getViewNames();
			SReportViewEngine viewEngine = rptEngine.getViewEngine(viewNames[0]);
			JavaFormula jf = viewEngine.getFlyJavaFormula(getDataSourceName(), getQueryName(), bvName);
			if(htFlyJavaFormul == null)
				htFlyJavaFormul = new Hashtable<String, JavaFormula>();
			if(jf != null)
				htFlyJavaFormul.put(rptName, jf);
			else
				htFlyJavaFormul.remove(rptName);	
		}
		ht = rptCenter.getFlyFormulas(getDataSetName());
		if(ht != null && !ht.isEmpty())
			htFlyFormul.put(rptName, ht);		
		else
			htFlyFormul.remove(rptName);
	}
	
	private class DataSetStatus
    {
        /**
         * Compares two name arrays element by element in order, so the same names in a different
         * order are unequal.
         */
        private boolean equals(String[] ss1, String[] ss2)
        {
            if(ss1.length != ss2.length)
                return false;
            if(ss1.length == 0)
                return true;
            else{
            	List list1 = Arrays.asList(ss1);
                List list2 = Arrays.asList(ss2);
                return list1.equals(list2);
            }
        }
    }
	public synchronized void closeQuery(boolean isRefreshData) throws DSException{
		// The id is closed at the data service before the query is destroyed; both fields are
		// reset so the next getRawDataQueryId builds and sends a new query.
		if (rawDataId != null) {
			dataService.closeQuery(rawDataId.intValue(), isRefreshData);
			rawDataId = null;
		}
		if (rawQuery != null) {
			rawQuery.destroy();
			rawQuery = null;
        }

	}

	/**
	 * Every listed failure is logged and turned into a null return, so callers must handle null.
	 */
	public JavaFormula getJavaFormula() {
		JRLog.trace(6, "before load java formula, universe: " + unv.hashCode());
		try {
			return unv.loadJavaFormula(dataSet.getDataSourceName());
		} catch (ReadFailureException e) {
			JRLog.error(2, e);
		} catch (FileNotFoundException e) {
			JRLog.error(2, e);
		} catch (GenerateFormulasCodeException e) {
			JRLog.error(2, e);
		} catch (ClassNotFoundException e) {
			JRLog.error(2, e);
		} catch (IOException e) {
			JRLog.error(2, e);
		} catch (InstantiationException e) {
			JRLog.error(2, e);
		} catch (IllegalAccessException e) {
			JRLog.error(2, e);
		} catch (LoadJavaFormulaException e) {
			JRLog.error(2, e);
		}
		return null;
	}

    /**
     * Each source entry is upper-cased before the contains check, e.g. dest [ID] with src [id,
     * Name] becomes [ID, NAME].
     */
    private void addAllUpperCaseDistinct(List<String> dest, List<String> src){
    	if(src != null && !src.isEmpty())
    	{
    		for(int i = 0; i < src.size(); i++)
    		{
    			String s = src.get(i); 
    			s = s.toUpperCase();
    			if(!dest.contains(s))
    				dest.add(s);
    		}
    	}
    }
	
	/**
	 * Empties only the five mapping name lists; vRptFormula and the formula tables keep their
	 * contents.
	 */
	public void clear() {
		if(vDbField != null)
			vDbField.clear();
		if(vParam != null)
			vParam.clear();
		if(vPass1Formula != null)
			vPass1Formula.clear();
		if(vConstantFormula != null)
			vConstantFormula.clear();
		if(vGlobalFormula != null)
			vGlobalFormula.clear();
	}

	public void clearMem() {
		try {
			closeQuery(true);
		} catch (DSException e) {
			// When closing fails, the query is still destroyed under the same lock closeQuery
			// uses, and its id is dropped below.
			JRLog.trace(5, e);
			synchronized (this) {
				if (rawQuery != null)
					rawQuery.destroy();
			}
		}
		dataSet = null;
		dataSetInfo = null;
		unv = null;
		catKey = null;
		engineEnv = null;
		queryFactory = null;
		rawDataId = null;
		rawQuery = null;
		// clear runs before the list fields are set to null; once they are null it has nothing
		// left to empty.
		clear();
		vDbField = null;
		vParam = null;
		vPass1Formula = null;
		vConstantFormula = null;
		vGlobalFormula = null;
		if(vRptFormula != null)
			vRptFormula.clear();
		vRptFormula = null;
		secContainer = null;
		specialFields = null;
		rawDataListener = null;
		dataSetStatus = null;
		if(hmPartialData != null)
			hmPartialData.clear();
		hmPartialData = null;
		if(htCFFormul != null)
			htCFFormul.clear();
		htCFFormul = null;
		if(htFlyFormul != null)
			htFlyFormul.clear();
		htFlyFormul = null;
		dataService = null;
		shareInfo = null;
	}

}
