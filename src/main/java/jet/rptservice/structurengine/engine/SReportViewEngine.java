/*
 * Prepares one report view for running and then serves its data requests. prepareStart parses the
 * report template into a ReportFullInfo and builds or reuses a ReportRunInfo. For each data
 * container it sets runtime column names, builds a Java formula container, decides whether a query
 * is needed and collects the extra mapping names that browse sorts, browse filters, sliders and
 * link expressions require. It then creates the SDataAccessor through which getData, getValueList,
 * the query-closing methods and the on-screen filter lookups (getResult, getShouldClearFCs) run,
 * so prepareStart must run before any of them. The view center, run info, accessor and lazily
 * created channel managers are shared state, and clearMem releases them all.
 */
package jet.rptservice.structurengine.engine;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.formula.ExecutableJavaFormula;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.OnScreenFilter;
import jet.report.chart.JetChartGroupInfo;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.report.specialFunc.SpecialFunction;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.RptRuntimeDataSourceInfo;
import jet.rptengine.RuntimeDataSourceInfo;
import jet.rptengine.util.DataChannelManager;
import jet.rptengine.util.EngineTools;
import jet.rptengine.util.FcWithDcManager;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl;
import jet.rptservice.impl.DataContainerDataInfoImpl;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.DataContainerRunInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MappingNamesourceDesc;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.InfoTools;
import jet.rptservice.util.MemoryCacheConditionCtrlExpander;
import jet.rptservice.util.ReportTemplateFullParseTool;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.DataElement;
import jet.util.HashVector;

public class SReportViewEngine {

	private JetUUniverse universe;
	private ReportDirectInfo reportDirectInfo;
	private JetRptReport rptReport;

	/**
	 * Replaced by a fresh parse result on every prepareStart call, so it always reflects the
	 * template as of the last preparation.
	 */
	private ReportFullInfo reportFullInfo; 
	private JDataService dataService;

	private EngineEnv engineEnv;
	/**
	 * Created on the first prepareStart and kept across later rounds, so container run infos
	 * survive between rounds; it is rebuilt only after resetReportDirectInfo has flagged a changed
	 * report.
	 */
	private ReportRunInfo reportRunInfo;
	/**
	 * Stays null until the first prepareStart, so getGroupQueryId, getData, getValueList and the
	 * level-based closeQuerysForSelf dereference it only after preparation.
	 */
	private SDataAccessor sDataAccessor = null;
	private SReportEngine sReportengine; 
	private SReportViewCenter viewCenter;
	/**
	 * Set by resetReportDirectInfo and cleared at the end of prepareStart; while true, the next
	 * prepareStart rebuilds the run info and the data accessor instead of reusing them.
	 */
	private boolean bActionChangedReport = false;
	
	/**
	 * Swaps in new direct info and marks the report as changed so the next prepareStart rebuilds
	 * its run state. When filter-control tracking already exists, a new FcWithDcManager is built
	 * from the new data-container-to-filter-control map. The channel manager is asked to close the
	 * channels that the new mapping no longer needs before the swap, so it compares old channels
	 * against the new mapping.
	 */
	public void resetReportDirectInfo(ReportDirectInfo reportDirectInfo){
		// Reference comparison: passing the same object is a no-op, but an equal yet distinct
		// object still counts as a change.
		if(this.reportDirectInfo == reportDirectInfo) return;
		this.reportDirectInfo = reportDirectInfo;
		this.bActionChangedReport = true;
		// A null manager means getResult or getShouldClearFCs has not run yet; those methods later
		// create it lazily from the current direct info, so nothing needs rebuilding here.
		if(fcWithDcManager!=null){
			FcWithDcManager newfcWithDcManager = new FcWithDcManager(universe, rptReport,this.reportDirectInfo.getHtDcToFilterControls());
			if(dataChannelManager!=null){
				dataChannelManager.closeAllUnusedDataChannels(newfcWithDcManager);
			}
			fcWithDcManager = newfcWithDcManager;
		}
	}
	
	/**
	 * Wires the engine to its report, universe, parse results and owning SReportEngine, and
	 * creates the view center for the report's current view name. Browse filters and browse sorts
	 * from the direct info are copied into the view center per data container name. No parsing
	 * happens here; prepareStart does that.
	 */
	public SReportViewEngine(
		JetRptReport rptReport,
		JetUUniverse universe,
		ReportDirectInfo reportDirectInfo,
		ReportFullInfo reportFullInfo,
		JDataService dataService,
		EngineEnv engineEnv,
		SReportEngine sReportEngine
	){
		this.rptReport = rptReport;
		this.universe = universe;
		this.reportDirectInfo = reportDirectInfo;
		this.reportFullInfo = reportFullInfo;
		this.dataService = dataService;
		this.engineEnv = engineEnv;
		this.sReportengine = sReportEngine;
		this.viewCenter =  new SReportViewCenter(this.rptReport.getCurViewName(),sReportEngine.getReportCenter(),rptReport);
		// A null or empty table simply leaves the view center without browse filters; the same
		// holds for the sort table below.
		Hashtable<String,IBooleanExpression> htBrowseFilter = reportDirectInfo.getBrowseFilter();
		if(htBrowseFilter!=null && !htBrowseFilter.isEmpty()){
			Iterator<String> it = htBrowseFilter.keySet().iterator();
			while(it.hasNext()){
				String dcName =it.next();
				IBooleanExpression filter = htBrowseFilter.get(dcName);
				this.viewCenter.setBrowseFilter(dcName, filter);
			}
		}
		Hashtable<String,JetRptSortContainer> htBrowseSort = reportDirectInfo.getBrowsSortContainer();
		if(htBrowseSort!=null && !htBrowseSort.isEmpty()){
			Iterator<String> it = htBrowseSort.keySet().iterator();
			while(it.hasNext()){
				String dcName =it.next();
				JetRptSortContainer sort = htBrowseSort.get(dcName);
				this.viewCenter.setBrowsSortContainer(dcName, sort);
			}
		}
		
		// The expander calls back into this engine, and the memory-cache wrapper sits in front of
		// it; callers get it through getConditionCtrlExpander.
		MemoryCacheConditionCtrlExpander expander = new MemoryCacheConditionCtrlExpander(new SEngineConditionCtrlExpander(this));
		viewCenter.setConditionCtrlExpander(expander);
	}

	/**
	 * Pure delegation, so it needs a prior prepareStart to have created the accessor.
	 */
	public Integer getGroupQueryId(String instName){
		return sDataAccessor.getGroupQueryId(instName);
	}

	public SReportViewCenter getReportViewCenter() {
		return this.viewCenter;
	}

	/**
	 * Runs one preparation round. The round resolves filter-control runtime column names and, when
	 * bAction is false, seeds filter-control values from the template's current selections. It
	 * then prepares every data container named in the full info, creates or replaces the data
	 * accessor, and refreshes the report center with this view. Each round re-parses the template,
	 * so changes to the report definition are picked up.
	 */
	public void prepareStart(boolean bAction)
		throws JRScheduleException, JRStopEngineException {
		// Primary fields are set on the report before parsing, so the parse tool sees them.
		jet.rptengine.util.EngineTools.setPrimFields(rptReport);
		// full parse new template, get ReportFullInfo
		ReportTemplateFullParseTool tool =	new ReportTemplateFullParseTool(
				universe, rptReport, reportDirectInfo,new Hashtable<>(), getRptSetEngine().getQueryParameterProvider() );

		// Parsing runs in two phases; the second gets the engine's parameter buffer, or an empty
		// Hashtable when the environment has none.
		tool.fullParseOne();
		tool.fullParseTwo(engineEnv.getParamBuf()==null?new Hashtable():(Hashtable)engineEnv.getParamBuf());
		this.reportFullInfo = tool.getreportFullInfo();

		// Reusing the run info keeps each container's run info from earlier rounds; only a changed
		// report forces a fresh one.
		if(reportRunInfo == null || bActionChangedReport){
			reportRunInfo = new ReportRunInfo(reportDirectInfo,reportFullInfo);
		}
		Hashtable htRptRuntimeDSInfo = reportRunInfo.getRptRuntimeDataSourceInfo();
		// initialize htRptRuntimeDSInfo every Round of Preparation in oder to deal changes in report definition
		htRptRuntimeDSInfo.clear();
		
		// For every entry of every filter control, a data resource type of 0 uses the entry's
		// column name as its runtime name. Any other type looks up the entry's business-logic
		// column in the BL (type 1) or BV (type 2) and uses that data element's referenced mapping
		// name. Example: a type-0 entry with column "REGION" gets runtime column "REGION".
		Iterator<JetRptFilterControl> iter = reportDirectInfo.getAllFilterControl().iterator();
		while(iter.hasNext()){
			JetRptFilterControl fc = iter.next();
			List<OnScreenFilter.OSFEntry> entries = fc.getFilterEntries();
			for(OnScreenFilter.OSFEntry entry : entries){
				if(entry.getDataResourceType()==0){
					entry.setRuntimeColumnName(entry.getColumnName());
				}else{
					JBusinessLogic bl = getBusinessLogic(entry.getDataSourceName(), entry.getQueryName(), entry.getDataResourceType());
					BLNode blnode = bl.get(entry.getBLColumnName());
					// The node found for the BL column is cast to DataElementInfo, so the column
					// must name a data element.
					String runName = ((DataElementInfo) blnode).getRefMappingName();
					entry.setRuntimeColumnName(runName);
				}
			}
		}
		
		// Only a non-action start copies each control's current selections from the template into
		// the view center. Controls whose selections are null are left out of the map entirely,
		// rather than mapped to an empty list.
		if(!bAction){
			HashMap<JetRptFilterControl, List<String>> initValues = new HashMap<JetRptFilterControl, List<String>>();
			Iterator<JetRptFilterControl> iter2 = this.reportDirectInfo.getAllFilterControl().iterator();
			while(iter2.hasNext()){
				JetRptFilterControl fc = iter2.next();
				String[] currentValues = fc.getCurrentSelects();
				if(currentValues == null) continue;
				Vector<String> values = new Vector<String>();
				for(String v : currentValues){
					values.add(v);
				}
				initValues.put(fc, values);
			}
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "[SReportViewEngine]Initialize FilterControls's values from template: " + initValues);
			}
			viewCenter.initializeFCValue(initValues);
		}
		
		// Per container: fetch its direct and full info, reuse its run info or create and register
		// one, apply runtime names, then run the per-container preparation. The view center
		// receives the run info before that preparation, which reads the view center's browse
		// filters and sorts.
		String[] dcNames = reportFullInfo.getAllDataContainerName();
		for(int i = 0; i < dcNames.length; i ++){
			String dcInstName = dcNames[i];
			JetRptDataContainer container = (JetRptDataContainer) rptReport.nameToObject(dcInstName);
			DataContainerDirectInfo containerDirectInfo = InfoTools.getContainerDirectInfo(dcInstName, reportFullInfo, reportDirectInfo);
			DataContainerFullInfo containerFullInfo = reportFullInfo.getContainerFullInfo(dcInstName);
			DataContainerRunInfo containerRunInfo = reportRunInfo.getContainerRunInfo(dcInstName);
			if(containerRunInfo== null){
				containerRunInfo = new DataContainerRunInfo(dcInstName, containerFullInfo, containerDirectInfo);
				reportRunInfo.setContainerRunInfo(dcInstName,containerRunInfo);
			}
			JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);
			// dsType stays -1 and scope stays null when the container has no data set; a scope is
			// built only for data resource types 1 and 2.
			int dsType = -1;
			Scope scope =null;
			if(dataSet!=null){
				dsType=dataSet.getDataResourceType();
				if(dsType ==2
					||dsType ==1){
					scope = new Scope(rptReport,universe,dataSet.getDataSourceName(),dataSet.getQueryName(),dataSet.getBlName(),dsType);
				}
			}
			// Only for a report-set engine of type 1, the mapping names referenced by this
			// container's sub-links become the container's own DB fields; a BL-based sub-link
			// column without a scope makes this throw.
			if(getSRptSetEngine().getType() == 1){
				containerRunInfo.setDbFields_self(getMappingNamesFromLinkInfo(dcInstName, scope,dsType));
			}
			
			setRuntimeInfo(container, containerDirectInfo, containerFullInfo,containerRunInfo);
			viewCenter.setReportRunInfo(reportRunInfo);
			prepareStart(container, containerDirectInfo,containerFullInfo, containerRunInfo);
		}
		
		// The accessor is built once. After a report change, a new one is built around a clone of
		// the old accessor's data manager, so existing data-manager state carries over into the
		// rebuilt accessor. The channel manager's query ID fetcher is then repointed at the new
		// accessor.
		if(this.sDataAccessor == null){
			sDataAccessor = new SDataAccessor(rptReport, universe, reportDirectInfo, 
					reportFullInfo, reportRunInfo, dataService, engineEnv,this.getSRptSetEngine().getQueryFactory(),this.getSRptSetEngine().getCatalogKey());
			sDataAccessor.setRptSetName(this.getSRptSetEngine().getReportSet().getInstName());
		}else if(bActionChangedReport){
			sDataAccessor =
				new SDataAccessor(rptReport, universe, reportDirectInfo, 
						reportFullInfo, reportRunInfo, dataService, engineEnv,this.getSRptSetEngine().getQueryFactory(),this.getSRptSetEngine().getCatalogKey(), sDataAccessor.getSDataManager().clone());
			sDataAccessor.setRptSetName(this.getSRptSetEngine().getReportSet().getInstName());
			if(dataChannelManager != null){
				dataChannelManager.updateQueryIDFetcher(sDataAccessor);
			}
		}

		
		// The report center is refreshed only after all containers are prepared. The change flag
		// is cleared last, so later rounds reuse the run info and accessor.
		sReportengine.getReportCenter().refresh(viewCenter);
		if(bActionChangedReport){
			this.bActionChangedReport  = false;
		}
	}
	
	/**
	 * Reads the view center's link info and resolves the sub-links of the given container into
	 * mapping names.
	 */
	private Vector<String> getMappingNamesFromLinkInfo(String dcInstName,Scope scope,int dataSetType) throws JRScheduleException {
		LinkInfo linkInfo = this.getReportViewCenter().getLinkInfo();
		return getMappingNameInSubLinks(linkInfo.getSubLinks(dcInstName), scope,dataSetType);
	}

	/**
	 * get mappingName from subLinks
	 * 
	 * @param rptSubLinks List
	 * @return Vector
	 */
	private Vector<String> getMappingNameInSubLinks(List rptSubLinks,Scope scope,int dataSetType) throws JRScheduleException {
		Vector<String> ret = new Vector<String>();
		Vector<ColumnNameDataResourceTypeInfo> subColResourceTypeInfos = EngineTools.getSubColNameInSubLinks(rptSubLinks,dataSetType);
		ColumnNameDataResourceTypeInfo colResourceInfo;
		BLNode blNode;
		String mappingName;
		for (Iterator<ColumnNameDataResourceTypeInfo> iter1 = subColResourceTypeInfos.iterator(); iter1.hasNext(); ) {
			colResourceInfo = iter1.next();
			mappingName = null;
			if(colResourceInfo.getDataResourceType() != 0){
				if (scope != null && dataSetType != 0) {
					blNode = scope.getBLNodeByBLQualifyName(colResourceInfo.getColumnName());
					if (blNode instanceof DataElementInfo)	mappingName = ((DataElementInfo) blNode).getRefMappingName();
				} else {
					throw new JRScheduleException(225034, new String[] { colResourceInfo.getColumnName() }, null);
				}
			}else{
				mappingName = colResourceInfo.getColumnName();
			}
			if (mappingName != null) {
				ReportTools.addMappingNames(ret, mappingName);
			}
		}
		return ret;
	}

	/**
	 * get lcLinkExpression through calling getExternalEnv
	 * only for Lc link report
	 * @param dcInstName String
	 * @return IExpression
	 */
	public IExpression getLinkExpressionForLcLinkReport(String dcInstName) {
		SRptSetEngine rptsetEngine = this.getRptSetEngine();
		ExternalEnv env = rptsetEngine.getExternalEnv();
		if (env != null) {
			return env.getLinkExpression(rptsetEngine.getEngineKey(), dcInstName);
		}
		return null;
	}
	
	/**
	 * Per-container preparation. It first makes sure the data source has its runtime entries: a
	 * catalog formula class with a global variable scope, the report formula class and the
	 * on-the-fly formula class. It then builds the container's Java formula container and decides
	 * whether the container needs a query. Finally it adds the mapping names needed by browse
	 * sort/filter, sliders and the LC link expression to the container run info.
	 */
	private void prepareStart(JetRptDataContainer container,
		DataContainerDirectInfo containerDirectInfo, DataContainerFullInfo containerFullInfo,
		DataContainerRunInfo containerRunInfo) throws JRScheduleException, JRStopEngineException {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, name() + " prepareStart(...) for " + 
				EngineTools.printContainerInfor(container)
				 + " , deal all of dcInstName is:  " + containerDirectInfo.getProcessDCInstName());
		}
		// Clearing the formula container makes the check below build a new one in every round.
		containerRunInfo.setJavaFormula(null);
		
		// build javaFormula Container for currently dataContainer
		String dataSourceName = containerDirectInfo.getDataSourceName();
		String uQueryName =containerDirectInfo.getQueryName();
		String blName = containerDirectInfo.getBLName();
		int scopeType =containerDirectInfo.getScopeType();
		Hashtable htRptRuntimeDSInfo = reportRunInfo.getRptRuntimeDataSourceInfo();
		Hashtable htRuntimeDSInfo = reportRunInfo.getRuntimeDataSourceInfo();
		if( dataSourceName != null){
			// The runtime data source table is never cleared between rounds (only the report-level
			// table is), so the catalog formula class and its global variable scope are loaded
			// once per data source for the life of the run info.
			if(!htRuntimeDSInfo.containsKey(dataSourceName)){
				Class javaFormulaClass = ReportTools.loadJavaFormula(dataSourceName, universe).getClass();
				RuntimeDataSourceInfo dsInfo = new RuntimeDataSourceInfo(dataSourceName);
				dsInfo.setIGlobalVariableScope(new IGlobalVariableScopeImpl());
				dsInfo.setJavaFormulaClass(javaFormulaClass);
				htRuntimeDSInfo.put(dataSourceName, dsInfo);
			}
			
			// The report-level table was cleared at the start of prepareStart, so the report
			// formula class is reloaded once per round per data source and then shared by that
			// round's containers.
			RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo) htRptRuntimeDSInfo.get(dataSourceName);
			if(dsRptRunInfo == null){
				dsRptRunInfo = new RptRuntimeDataSourceInfo(dataSourceName);
				htRptRuntimeDSInfo.put(dataSourceName, dsRptRunInfo);
			}
			Class theCFClass = dsRptRunInfo.getCFJavaFormulaClass();
			if(theCFClass == null){
				theCFClass = ReportTools.loadRptFormulaClass(dataSourceName, rptReport);
				dsRptRunInfo.setCFJavaFormulaClass(theCFClass);
			}
			Class theFlyClass = dsRptRunInfo.getFlyJavaFormulaClass(uQueryName,blName);
			// On-the-fly formula classes are cached per query and BL name, and loaded only for
			// scope types 1 and 2. For other types the class stays null, and buildJavaFormula then
			// yields null, so no fly formula joins the container.
			if(theFlyClass == null && (scopeType == 2 || scopeType == 1)){
				Scope scope = new Scope(rptReport,universe,dataSourceName,uQueryName,blName,scopeType);
				theFlyClass = ReportTools.loadOnTheFlyJavaFormulaClass(scope);
				dsRptRunInfo.setFlyJavaFormulaClass(uQueryName,blName,theFlyClass);
			}
		}
		JavaFormulaContainer javaFormulaCon = containerRunInfo.getJavaFormula();
		// Without a data source name the container gets no Java formula container at all.
		if(dataSourceName != null && javaFormulaCon == null){
			javaFormulaCon = buildJavaFormulaContainer(containerFullInfo, dataSourceName,uQueryName,blName);
			containerRunInfo.setJavaFormula(javaFormulaCon);
		}
		
		JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);		
		// if mappingFld size is zero in dataContainer, set getQuery false
		boolean bGetQuery = false;
		String info = null;
		if(dataSet != null) {
			if(containerFullInfo.getMappingFlds() != null &&containerFullInfo.getMappingFlds().size()>0 ){
				Hashtable htDbFlds = containerFullInfo.getParseEngine().getHtDbFields() ;
				if((htDbFlds != null) && (htDbFlds.size()>0)){
					bGetQuery = true;
				}
				if(!bGetQuery){
					HashVector frmlsBuff = null;
					if(containerFullInfo.getParseEngine().getFormulaContainer() != null) {
						frmlsBuff = containerFullInfo.getParseEngine().getFormulaContainer().getFormulas();
					}
					if(frmlsBuff != null){
						// a query is needed only if some formula is not a page level formula
						int size = frmlsBuff.size();
						Vector vecPF = null;
						FormulaQueue fQueue = containerFullInfo.getFormulaQueue();
						if( fQueue != null ) {
							vecPF = fQueue.getPageLevelFormulaNames();
						}
						for(int i = 0; i < size; i ++){
							JetRptFormula formula = 
								(JetRptFormula) frmlsBuff.get(frmlsBuff.elementAt(i));
							if(vecPF == null || ( !vecPF.contains(formula.getName())  ) ) {
								bGetQuery = true;
								break;
							}	
						}
					}
				}
			}
		}else{
			info = "The dataSet is null. ";
		}
		
		if(JRLog.isTrace(5)){
			if(!bGetQuery){
				if(info == null) info = "There is no mappingFlds in the dataContainer, or only pageLeverFormular/parameters in the component.";
				JRLog.trace(5,name() + ", ******* Need not build query for : " + 
					EngineTools.printContainerInfor(container) + " , because : " +  info );
			}
		}
				
		containerRunInfo.setGetQuery(bGetQuery);
				
		// The three collectors below only add to the container run info, so their relative order
		// does not change the result set.
		addMappingNamesInBrowserSortFilter(containerRunInfo);
		addMappingNamesInOnScreenFilter(containerRunInfo);
		
		// special dealing for LC Link report
		if(JRLog.isTrace(5)){
			JRLog.trace(5,name() + ", getMappingName in linkExpression for Lc link report begin...");
		}
		String dcInstName = containerRunInfo.getInstName();
		addMappingNamesForIExpression(containerRunInfo, getLinkExpressionForLcLinkReport(dcInstName));
		if(JRLog.isTrace(5)){
			JRLog.trace(5,name() + ", getMappingName in linkExpression for Lc link report end.");
		}
	}
	
	public SRptSetEngine getRptSetEngine(){
		return this.sReportengine.getRptSetEngine();
	}
	
	/**
	 * Adds what slider controls need for this container, taking their BL qualified names from the
	 * external environment and resolving them in a BV scope (type 2). On-the-fly formulas are
	 * registered under their mapping name and classified. Data elements are resolved to a universe
	 * entity: a formula is classified, a parameter is added by name and anything else becomes a DB
	 * field. Other node kinds are ignored. Classification checks constant first, then global,
	 * otherwise pass-one, so a constant global formula lands only in the constant list.
	 */
	private void addMappingNamesInOnScreenFilter(DataContainerRunInfo containerRunInfo){
		SRptSetEngine rptsetEngine = this.sReportengine.getRptSetEngine();
		ExternalEnv env = rptsetEngine.getExternalEnv();
		// Without an external environment or slider names nothing is added.
		if(env == null) return;
		String dcInstName = containerRunInfo.getInstName();
		List<String> addNames = env.getSliderBLQualifyNames(rptsetEngine.getEngineKey(), dcInstName);
		if(addNames == null) return;
		Scope scope = new Scope(this.rptReport,this.universe,
			containerRunInfo.getDataSourceName(),containerRunInfo.getQueryName(),containerRunInfo.getBLName(),
			2);

		Vector<String> allAddMappingNames = new Vector<String>();
		for(String s : addNames){
			BLNode node = scope.getBLNodeByBLQualifyName(s);
			if(node instanceof JetRptFlyFormula){
				JetRptFlyFormula f = (JetRptFlyFormula)node;
				JetUFormula uf = f.getJetUFormula();
				containerRunInfo.addFlyFormula(f.getMappingName(), uf);
				allAddMappingNames.add(f.getMappingName());
				if(uf.isConstant()){
					containerRunInfo.addConstFormula(uf.getRptFormula());
				}else if(uf.formulainfo.isGlobal){
					containerRunInfo.addGlobalFormula(uf.getRptFormula());
				}else{
					containerRunInfo.addPass1Formula(uf.getRptFormula());
				}
			}else if(node instanceof DataElement){
				DataElement de = (DataElement)node;
				String mappingName = de.getRefMappingName();
				Object obj = ReportTools.getResourceEntity(this.universe, 
						containerRunInfo.getDataSourceName(), containerRunInfo.getQueryName(), 
						mappingName, containerRunInfo.getBLName(), false);
				allAddMappingNames.add(mappingName);
				if(obj instanceof JetUFormula){
					JetUFormula uf = (JetUFormula)obj;
					if(uf.isConstant()){
						containerRunInfo.addConstFormula(uf.getRptFormula());
					}else if(uf.formulainfo.isGlobal){
						containerRunInfo.addGlobalFormula(uf.getRptFormula());
					}else{
						containerRunInfo.addPass1Formula(uf.getRptFormula());
					}
				}else if(obj instanceof JetUParameter){
					containerRunInfo.addParameter(((JetUParameter)obj).name.get());
				}else{
					containerRunInfo.addDbField(mappingName);
				}
			}
		}
		if(JRLog.isTrace(6)){
			JRLog.trace(6,"Collect mappingNames in env (for slider): " + allAddMappingNames);
		}
	}
	
	/**
	 * Adds what the view center's browse filter and browse sort need for this container.
	 * Reference, parameter and formula names used by the filter are collected, followed by every
	 * sort column, keeping first-seen order with duplicates dropped. Each name is then resolved in
	 * a BV scope exactly as for sliders. These names come from the browse state of the view
	 * center.
	 */
	private void addMappingNamesInBrowserSortFilter(DataContainerRunInfo containerRunInfo){
		Vector<String> allAddMappingNames = new Vector<String>();
		String dcInstName = containerRunInfo.getInstName();
		IBooleanExpression filterExp = this.viewCenter.getBrowseFilter(dcInstName);
		JetRptSortContainer sortContainer = this.viewCenter.getBrowseSortContainer(dcInstName);
		Scope scope = new Scope(this.rptReport,this.universe,
				containerRunInfo.getDataSourceName(),containerRunInfo.getQueryName(),containerRunInfo.getBLName(),
				2);
		//these are all BLQualifyName
		Vector<String> usedColumns = new Vector<String>();
		if(filterExp!=null){
			// Each kind of name is extracted in its own try block, so a failure for one kind still
			// lets the other kinds be collected; failures are ignored without logging.
			try {
				String[] dbFields = ExpressionToolKit.getDependentRefNames(filterExp);
				if(dbFields!=null){
					for(String name : dbFields){
						if(!usedColumns.contains(name)){
							usedColumns.add(name);
						}
					}
				}
			} catch (Exception x) {
			}
			try {
				String[] params = ExpressionToolKit.getDependentParNames(filterExp);
				if(params!=null){
					for(String name : params){
						if(!usedColumns.contains(name)){
							usedColumns.add(name);
						}
					}
				}
			} catch (Exception x) {
			}
			try {
				String[] formulas = ExpressionToolKit.getDependentForNames(filterExp);
				if(formulas!=null){
					for(String name : formulas){
						if(!usedColumns.contains(name)){
							usedColumns.add(name);
						}
					}
				}
			} catch (Exception x) {
			}
		}
		// Each sort child contributes its column name, treated like the filter names as a BL
		// qualified name.
		if(sortContainer!=null){
			Vector rptSorts = sortContainer.getChildren();
			for(int i = 0;i<rptSorts.size(); i++){
				JetRptSort rSort = (JetRptSort)rptSorts.elementAt(i);
				String name = rSort.getColumn();
				if(!usedColumns.contains(name)){
					usedColumns.add(name);
				}
			}
		}
		for(String s : usedColumns){
			BLNode node = scope.getBLNodeByBLQualifyName(s);
			if(node instanceof JetRptFlyFormula){
				JetRptFlyFormula f = (JetRptFlyFormula)node;
				JetUFormula uf = f.getJetUFormula();
				containerRunInfo.addFlyFormula(f.getMappingName(), uf);
				allAddMappingNames.add(f.getMappingName());
				if(uf.isConstant()){
					containerRunInfo.addConstFormula(uf.getRptFormula());
				}else if(uf.formulainfo.isGlobal){
					containerRunInfo.addGlobalFormula(uf.getRptFormula());
				}else{
					containerRunInfo.addPass1Formula(uf.getRptFormula());
				}
			}else if(node instanceof DataElement){
				DataElement de = (DataElement)node;
				String mappingName = de.getRefMappingName();
				Object obj = ReportTools.getResourceEntity(this.universe, 
						containerRunInfo.getDataSourceName(), containerRunInfo.getQueryName(), 
						mappingName, containerRunInfo.getBLName(), false);
				allAddMappingNames.add(mappingName);
				
				if(obj instanceof JetUFormula){
					JetUFormula uf = (JetUFormula)obj;
					if(uf.isConstant()){
						containerRunInfo.addConstFormula(uf.getRptFormula());
					}else if(uf.formulainfo.isGlobal){
						containerRunInfo.addGlobalFormula(uf.getRptFormula());
					}else{
						containerRunInfo.addPass1Formula(uf.getRptFormula());
					}
				}else if(obj instanceof JetUParameter){
					containerRunInfo.addParameter(((JetUParameter)obj).name.get());
				}else{
					containerRunInfo.addDbField(mappingName);
				}
			}
		}
		if(JRLog.isTrace(6)){
			JRLog.trace(6,"Collect mappingNames in env (for browser sort/filter) which not save to template yet: " + allAddMappingNames);
		}
	}
	

	/**
	 * only for Lc link report
	 * @param containerRunInfo DataContainerRunInfo
	 * @param filterExp IExpression
	 */
	private void addMappingNamesForIExpression(DataContainerRunInfo containerRunInfo,IExpression filterExp) {
		Vector<String> allAddMappingNames = new Vector<String>();
		String dcInstName = containerRunInfo.getInstName();
		Scope scope = new Scope(this.rptReport,this.universe,
			containerRunInfo.getDataSourceName(),containerRunInfo.getQueryName(),containerRunInfo.getBLName(),
			2);
		Vector<String> usedColumns = new Vector<String>();
		if (filterExp != null) {
			boolean bQualifyName = false;
			Vector refs =  ExpressionToolKit.getRefChildren(filterExp);
			Vector formulas = ExpressionToolKit.getFormulaChildren(filterExp);
			Vector params =ExpressionToolKit.getParameterChildren(filterExp);
			Vector references = new Vector();
			if(refs != null) references.addAll(refs);
			if(formulas != null) references.addAll(formulas);
			if(params != null) references.addAll(params);
			String name = null;
			String mappingName = null;
			Object ent = null;
			for(int i = 0; i< references.size();i++){
				Object obj = references.get(i);
				name = null;
				mappingName = null;
				try {
					if(obj instanceof IReference){
						IReference ref = (IReference) obj;
						name = ref.getName().trim();
						if(!bQualifyName && ref.isQualifyName()){
							bQualifyName = true;
						}
					}else if(obj instanceof IFormula){
						IFormula form = (IFormula) obj;
						name = form.getName().trim();
					}else if(obj instanceof IParameter){
						IParameter param = (IParameter) obj;
						name = param.getName().trim();
					}
				}catch (ConditionException cde) {
					if(JRLog.isError(3)){
						JRLog.error(3, "get mappingName information from Exception: " + obj + " , on DataContainer [" + dcInstName +"] error ! " + cde.getMessage());
					}
				}

				if(name == null) continue;
				if(bQualifyName){
					BLNode node = scope.getBLNodeByBLQualifyName(name);
					if(node instanceof JetRptFlyFormula){
						JetRptFlyFormula f = (JetRptFlyFormula)node;
						JetUFormula uf = f.getJetUFormula();
						containerRunInfo.addFlyFormula(f.getMappingName(), uf);
						mappingName = f.getMappingName();
						allAddMappingNames.add(mappingName);
						ent = uf;
					}else if(node instanceof DataElement){
						DataElement de = (DataElement)node;
						mappingName = de.getRefMappingName();
						ent = ReportTools.getResourceEntity(this.universe, 
								containerRunInfo.getDataSourceName(), 
								containerRunInfo.getQueryName(), 
								mappingName, 
								containerRunInfo.getBLName(), 
								false);
						allAddMappingNames.add(mappingName);
					}
				}else{
					mappingName = name;
					ent = ReportTools.getResourceEntity(this.universe, 
							containerRunInfo.getDataSourceName(), 
							containerRunInfo.getQueryName(), 
							name, 
							containerRunInfo.getBLName(), 
							false);
					allAddMappingNames.add(mappingName);
				}
				
				// A qualified name that resolves to neither a fly formula nor a data element
				// leaves mappingName null and is skipped.
				if(mappingName == null) continue;
				if(ent instanceof JetUFormula){
					JetUFormula uf = (JetUFormula)ent;
					// A fresh report formula instance is created here, whereas the slider and
					// browse collectors add the universe formula's existing report formula.
					JetRptFormula rptformula = uf.createNewJetRptFmlInstance();
					if(uf.isConstant()){
						containerRunInfo.addConstFormula(rptformula);
					}else if(uf.formulainfo.isGlobal){
						containerRunInfo.addGlobalFormula(rptformula);
					}else{
						containerRunInfo.addPass1Formula(rptformula);
					}
				}else if(ent instanceof JetUParameter){
					containerRunInfo.addParameter(((JetUParameter)ent).name.get());
				}else{
					containerRunInfo.addDbField(mappingName);
				}
				
			}
		}
		if(JRLog.isTrace(6)){
			JRLog.trace(6,"Collect mappingNames for IExpression: " + filterExp + ",  which not save to template yet: " + allAddMappingNames);
		}
	}
	
	/**
	 * set runtime info for one dataContainer
	 */
	private void setRuntimeInfo(
		JetRptDataContainer container, 
		DataContainerDirectInfo containerDirectInfo,
		DataContainerFullInfo containerFullInfo,
		DataContainerRunInfo containerRunInfo
	){
		containerDirectInfo.getMappingNameDescs();
		containerFullInfo.getMappingFlds();
		Hashtable htSourceDescToRuntimeColName = containerFullInfo.getSourceDescToRuntimeColName();
		MappingNamesourceDesc sourceDesc = null;
		String strRuntimeColName = null;
		boolean valid = true;
		String instName = null;
		Object o = null;
		String pName = null;
		int propID = -1;
		JetProperty p = null;

		//make some fields runtime
		Enumeration e = htSourceDescToRuntimeColName.keys();
		while(e.hasMoreElements()){
			sourceDesc = (MappingNamesourceDesc)e.nextElement();
			strRuntimeColName = (String)htSourceDescToRuntimeColName.get(sourceDesc);
			instName = sourceDesc.getObjInstName();
			// Descriptors without an object name, or naming no object in this container, are
			// skipped.
			o = (instName == null) ? null : container.nameToObject(instName);
			pName = sourceDesc.getPropName();
			if(o!= null && o instanceof JetRptObject){
				if(pName != null ){
					if(o instanceof JetRptDBField && 
						((pName.equals("ColumnName"))||(pName.equals("BLColumnName")))){
						setRuntimeColumnName((JetRptDBField)o, strRuntimeColName);
					}else if(o instanceof JetRptCTAggInfo && pName.equals("RelativeField")){
						setRuntimeColumnName((JetRptCTAggInfo)o, strRuntimeColName);
					}else{
						p = ((JetObject)o).nameToProperty(pName);
						if(p != null) setRuntimeColumnName(p, strRuntimeColName);			
					}
				}else if(propID != -1){
					((JetRptObject)o).setChangeBy(propID,strRuntimeColName);
				}
			}	
		}
		
		// set runtime column names and aggregate functions of crosstab aggregate infos
		Hashtable htCTAggInfoToBLNode = containerFullInfo.getCTAggInfoToBLNode();
		BLNode blNode = null;
		for(Enumeration e1 = htCTAggInfoToBLNode.keys(); e1.hasMoreElements(); )
		 {
			instName = (String)e1.nextElement();
			blNode = (BLNode)htCTAggInfoToBLNode.get(instName);
			o = (instName == null) ? null : container.nameToObject(instName);
			if(o != null){
				if(blNode instanceof MeasureInfo){
					// Example: a measure mapped to "sales" sets the aggregate info's based field
					// to "SALES".
					String mappingName = ((MeasureInfo) blNode).getRefMappingName().toUpperCase();
					setRuntimeColumnName((JetRptCTAggInfo)o, mappingName);
					String strFunctionType = ((MeasureInfo) blNode).getAggFunction();
					// For a measure, an aggregate function property that is set and differs from
					// the measure's function is overwritten. When the property is null or already
					// equal, the function is recorded in sNFunction instead.
					if(((JetRptCTAggInfo)o).aggFunc != null && !((JetRptCTAggInfo)o).aggFunc.get().equals(strFunctionType)){
						((JetRptCTAggInfo)o).aggFunc.set(strFunctionType);
					}else{
						((JetRptCTAggInfo)o).sNFunction=strFunctionType;
					}
				}else{
					String mappingName =((DataElementInfo) blNode).getRefMappingName().toUpperCase();
					setRuntimeColumnName((JetRptCTAggInfo)o, mappingName);
					String strFunctionType = ((JetRptCTAggInfo)o).aggFunc.get();
					if(((JetRptCTAggInfo)o).aggFunc != null && !((JetRptCTAggInfo)o).aggFunc.get().equals(strFunctionType)){
						((JetRptCTAggInfo)o).aggFunc.set(strFunctionType);
					}else{
						((JetRptCTAggInfo)o).sNFunction=strFunctionType;
					}
				}
			}
		 }

		//make some special fields name for special dealing objects runtime		
		Vector vecSpecObjNames = containerDirectInfo.getSpecialDealObjInstNames();
		Hashtable htSpeKeyToRuntimeColNames = containerFullInfo.getSpeKeyToRuntimeColNames();
		// The special-object list must be non-null; map objects go to DealMap and other object
		// kinds are ignored.
		for(int i = 0; i < vecSpecObjNames.size(); i ++){
			instName = (String) vecSpecObjNames.elementAt(i);		
			o = (instName == null) ? null : container.nameToObject(instName);
			if(o instanceof JetRptChartPlatform){
				DealChart((JetRptChartPlatform)o, htSpeKeyToRuntimeColNames);
			}else if(o instanceof JetRptMap){
				DealMap((JetRptMap)o, htSpeKeyToRuntimeColNames);
			}
		}
		// The lookup is keyed by the container object. When no entry exists, the run info keeps
		// whatever group info it already had.
		GroupStructionInfo groupInfo = (GroupStructionInfo)reportRunInfo.getObjectKeyToGroupInfo().get(container);
		if(groupInfo  != null){
			containerRunInfo.setGroupInfo(groupInfo);
		}

	}

	/**
	 * @param chart JetRptChartPlatform
	 * @param htSpeKeyToRuntimeColNames Hashtable
	 */
	private void DealChart(JetRptChartPlatform chart, Hashtable htSpeKeyToRuntimeColNames) {
		chart.isBVData.get();	
		//set different runtime value bind to current runtime chart
		ChartDefinition def = chart.getChartDefinition();
		boolean hasGroupParam = false;
		String strPrefix = chart.getInstName()+ DataContainerDirectInfo.strDelim;
		String key = null;

		key = strPrefix+DataContainerDirectInfo.CHART_SERIES_NAME;
		String seriesName = (String) htSpeKeyToRuntimeColNames.get(key);		
		key = strPrefix+DataContainerDirectInfo.CHART_CATEGORY_NAME;
		String categoryName = (String) htSpeKeyToRuntimeColNames.get(key);
		key = strPrefix+DataContainerDirectInfo.CHART_VALUE;		
		Vector fields = (Vector)htSpeKeyToRuntimeColNames.get (key);		
		key = strPrefix+DataContainerDirectInfo.CHART_MOTION_NAME;
		String motionName = (String)htSpeKeyToRuntimeColNames.get(key);
		// Blankness is judged after trimming, so a name of only spaces clears the runtime motion.
		if(motionName!=null && !motionName.trim().equals("")){
			Vector moss = new Vector();
			moss.addElement(motionName);
			if (!moss.equals(chart.runtimeMotion.get())) {
				chart.runtimeMotion.set(moss);
			}
		}else{
			chart.runtimeMotion.clear();
		}
		if(seriesName!=null && !seriesName.trim().equals("")){
			Vector sers = new Vector();
			sers.addElement(seriesName);
			if (!sers.equals(chart.runtimeSeries.get())) {
				chart.runtimeSeries.set(sers);
			}
		}else{
			chart.runtimeSeries.clear();
		}
		if(categoryName!=null && !categoryName.trim().equals("")){
			Vector cats = new Vector();
			cats.addElement(categoryName);
			if (!cats.equals(chart.runtimeCategory.get())) {
				chart.runtimeCategory.set(cats);
			}
		}else{
			chart.runtimeCategory.clear();
		}
		if(fields!= null){
			if (!fields.equals(chart.runtimeValue.get())) {
				// A clone is stored, so the chart property does not share the vector held in the
				// key table.
				chart.runtimeValue.set((Vector)fields.clone());
			}
		}else{
			chart.runtimeValue.clear();
		}		
		
		SpecialFunction seriesSF = null;
		SpecialFunction categorySF = null; 
		
		if(chart.getSeriesSpecialFunction() != null || chart.getCategorySpecialFunction() != null){
			categorySF = chart.getCategorySpecialFunction();
			seriesSF = chart.getSeriesSpecialFunction();
		}
		
		SpecialFunction motionSF = chart.getMotionFieldSpecialFunction();
		JetChartGroupInfo groupSource = null;
		
			//construct currently group structure for chart
			GroupStructionInfo rootGroupInfo = new GroupStructionInfo("", groupSource, null, "", null);
			// Without a category the chart keeps a bare root with no group source. For a
			// non-detail chart, each new group takes the previous one as parent, building root,
			// then motion (if any), then series (if any), then category. Instance names end in
			// "_motion", "_series" and "_category". Each level's sort field is the first entry of
			// its sort-by vector, when one exists.
			if(categoryName != null){
				//group is empty if no categorys and detail as true.				
				GroupStructionInfo subGroupInfo = null;
				if(!def.isDetail()){
					if(motionName != null){
						subGroupInfo = new GroupStructionInfo(motionName, chart.motionGroupInfo,motionSF,chart.getInstName()+"_motion",rootGroupInfo);
						key = strPrefix+DataContainerDirectInfo.CHART_MOTION_SORTBY;
						Vector motionSortBys = (Vector)htSpeKeyToRuntimeColNames.get(key);
						if(motionSortBys != null && motionSortBys.size() > 0){
							subGroupInfo.setSortFld((String)motionSortBys.elementAt(0));
						}
					}else{
						// Without a motion group, series or category groups hang directly from the
						// root.
						subGroupInfo = rootGroupInfo;
					}
					if(seriesName != null){
						subGroupInfo = new GroupStructionInfo(seriesName, chart.seriesGroupInfo, 
																seriesSF,chart.getInstName()+"_series", subGroupInfo);
						key = strPrefix+DataContainerDirectInfo.CHART_SERIES_SORTBY;
						Vector seriesSortBys = (Vector)htSpeKeyToRuntimeColNames.get(key);	
						if(seriesSortBys != null && seriesSortBys.size() > 0){				
							subGroupInfo.setSortFld((String)seriesSortBys.elementAt(0));
						}
						subGroupInfo = new GroupStructionInfo(categoryName,chart.categoryGroupInfo,
										   categorySF,chart.getInstName()+"_category", subGroupInfo);
						key = strPrefix+DataContainerDirectInfo.CHART_CATEGORY_SORTBY;					
						Vector categorySortBys = (Vector)htSpeKeyToRuntimeColNames.get(key);	
						if(categorySortBys != null && categorySortBys.size() > 0){
							subGroupInfo.setSortFld((String)categorySortBys.elementAt(0));
						}	
					}else{
						subGroupInfo = new GroupStructionInfo(categoryName,chart.categoryGroupInfo,
													   categorySF,chart.getInstName()+"_category", subGroupInfo);
						key = strPrefix+DataContainerDirectInfo.CHART_CATEGORY_SORTBY;							
						Vector categorySortBys = (Vector)htSpeKeyToRuntimeColNames.get(key);	
						if(categorySortBys != null && categorySortBys.size() > 0){
							subGroupInfo.setSortFld((String)categorySortBys.elementAt(0));
						}	
					}
				}else{
					//for chart, subgroup will be determined by category
					rootGroupInfo = new GroupStructionInfo("", chart.categoryGroupInfo, null, "", null);
				}
			}
			reportRunInfo.getObjectKeyToGroupInfo().put(chart, rootGroupInfo);				
	}
	
	private void DealMap(JetRptMap map, Hashtable htSpeKeyToRuntimeColNames) {
	}
	
	/**
	 *set runtime columnName for an object
	 */
	private synchronized void  setRuntimeColumnName(Object o, String runtimeColumnName){
		JetProperty p ;
		String strOrinal = "";
		if(o instanceof JetRptDBField){
			strOrinal = ((JetRptDBField)o).runtimeColumnName.get();
			if(!runtimeColumnName.equalsIgnoreCase(strOrinal)){
				((JetRptDBField)o).runtimeColumnName.set(runtimeColumnName);			
			}
		}else if(o instanceof JetProperty){
			p = (JetProperty)o;
			p.setRuntimeChangeBy(runtimeColumnName);
		}else if(o instanceof JetRptCTAggInfo){
			strOrinal = ((JetRptCTAggInfo)o).getBasedField();
			if(!strOrinal.equalsIgnoreCase(runtimeColumnName)){
				((JetRptCTAggInfo)o).setBasedField(runtimeColumnName);
			}			
		}
	}
		
	/**
	 * Variant without full info, so the built container gets no dynamic-sum name mapping.
	 */
	JavaFormulaContainer buildJavaFormulaContainer(String dataSourceName,String uQueryName,String rcName) throws JRScheduleException {
		return this.buildJavaFormulaContainer(null, dataSourceName, uQueryName, rcName);
	}
	
	/**
	 * build javaFormula Container for dataContainer
	 * @return JavaFormulaContainer
	 */
	JavaFormulaContainer buildJavaFormulaContainer(DataContainerFullInfo fullInfo,String dataSourceName,String uQueryName,String rcName)
		throws JRScheduleException {
		JavaFormulaContainer javaFormulaCon = new JavaFormulaContainer();
		Hashtable htRptRuntimeDSInfo = reportRunInfo.getRptRuntimeDataSourceInfo();
		Hashtable htRuntimeDSInfo = reportRunInfo.getRuntimeDataSourceInfo();
		
		RuntimeDataSourceInfo dsInfo = (RuntimeDataSourceInfo) htRuntimeDSInfo.get(dataSourceName);
		JavaFormula catJavaFormula = buildJavaFormula(dsInfo.getJavaFormulaClass());
		javaFormulaCon.addJavaFormula((ExecutableJavaFormula)catJavaFormula);
		
		RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo) htRptRuntimeDSInfo.get(dataSourceName);
		JavaFormula rptJavaFormula = buildJavaFormula(dsRptRunInfo.getCFJavaFormulaClass());
		javaFormulaCon.addJavaFormula((ExecutableJavaFormula)rptJavaFormula);

		JavaFormula flyJavaFormula = buildJavaFormula(dsRptRunInfo.getFlyJavaFormulaClass(uQueryName, rcName));
		if(flyJavaFormula!=null){
			javaFormulaCon.addJavaFormula((ExecutableJavaFormula)flyJavaFormula);
		}
		
		if(fullInfo!=null && javaFormulaCon!=null){
			Hashtable<String,JetUFormula> allDymSumFormulas = fullInfo.getRefDymSumFormulaRuntimeNameWithEntity();
			Hashtable<String, Vector<String>> nameMapping = new Hashtable<String, Vector<String>>();
			if(allDymSumFormulas!=null){
				Enumeration<String> e = allDymSumFormulas.keys();
				while(e.hasMoreElements()){
					String fName = e.nextElement();
					// Each runtime name must contain "#_#"; the original name is the part before
					// it. Example: "Total#_#1" and "Total#_#2" both map under "Total"; within a
					// group the order follows the Hashtable's enumeration.
					String originalName = fName.substring(0, fName.indexOf("#_#"));
					if(nameMapping.containsKey(originalName)){
						Vector<String> mapping = nameMapping.get(originalName);
						mapping.add(fName);
					}else{
						Vector<String> mapping = new Vector<String>();
						mapping.add(fName);
						nameMapping.put(originalName, mapping);
					}
				}
				Hashtable<String, String[]> nameMapping2 = new Hashtable<String, String[]>();
				Enumeration<String> en = nameMapping.keys();
				while(en.hasMoreElements()){
					String name = en.nextElement();
					Vector<String> mapping = nameMapping.get(name);
					String[] newMapping = mapping.toArray(new String[0]);
					nameMapping2.put(name, newMapping);
				}
				javaFormulaCon.setNameMapping(nameMapping2);
			}			
		}

		// The container itself is handed to prepareJavaFormula, so parameters are set on the whole
		// chain.
		prepareJavaFormula(javaFormulaCon);
		
		// Scope 0 is the global variable scope kept per data source and reused by every container
		// and round on that source; scope 1 is new for each container.
		catJavaFormula.setScope(0,dsInfo.getIGlobalVariableScope());
		catJavaFormula.setScope(1,new IGlobalVariableScopeImpl());
		
		return javaFormulaCon;
	}
	
	/**
	 * Instantiates a formula class through its no-argument constructor. A null class yields null.
	 * Instantiation or access failures are logged at error level 2 and also yield null, while
	 * other exceptions propagate.
	 */
	private JavaFormula buildJavaFormula(Class javaFormulaClass) throws JRScheduleException {
		JavaFormula ret = null;
		Exception jfException = null;
		try {
			if(javaFormulaClass != null ){
				ret = (JavaFormula) javaFormulaClass.newInstance();
			}
		} catch (InstantiationException ie) {
			jfException =ie;
		} catch (IllegalAccessException iae) {
			jfException =iae;
		} finally{
			if(jfException !=null && JRLog.isError(2)){
				JRLog.error(2, jfException);
			}
		}
		return ret;
	}
	
	// prepare the java formula instance for current dataContainer
	protected void prepareJavaFormula(JavaFormula javaFormula) {
		if(javaFormula != null){
			Hashtable params = null;
			Hashtable paramsBuff = getParameters();
			if(paramsBuff != null && !paramsBuff.isEmpty()){
				params = new Hashtable(paramsBuff.size());
				ParamDesc p;
				for(Enumeration e = paramsBuff.keys(); e.hasMoreElements();){
					Object key = e.nextElement();   
					p = (ParamDesc) paramsBuff.get(key);
					params.put(key, p.getValue());
				}
			}
			javaFormula.setParameters(params);
		}
	}
	
	// return the viewEngine parameters
	Hashtable getParameters(){	
		return (Hashtable) engineEnv.getParamBuf();
	}	
	
	
	/**
		 * @param dcInstName String
		 * @throws JRScheduleException
		 */
	public void closeQuerysForSelf(String dcInstName, boolean isHolding)
		throws JRScheduleException {
		
		if(sDataAccessor != null){
			if (isHolding) {
				sDataAccessor.closeComponentQuery(dcInstName);
			}else{
				sDataAccessor.closeGroupQuery(dcInstName);
			}
		}
	}
	
	/**
	 * Closing levels passed through to the accessor's level-based closeQuerysForSelf.
	 */
	public static final int CLOSE_QUERY_LEVEL_COMPONENT = 1;
	public static final int CLOSE_QUERY_LEVEL_GROUP = 2;
	public static final int CLOSE_QUERY_LEVEL_GOTO = 3;
	public static final int CLOSE_QUERY_LEVEL_SORT = 4;
	
	/**
	 * Unlike the boolean variant, this one calls the accessor directly and so requires a prior
	 * prepareStart.
	 */
	public void closeQuerysForSelf(String dcInstName, int level) throws JRScheduleException{
		this.sDataAccessor.closeQuerysForSelf(dcInstName, level, this.viewCenter);
	}

	/**
	 * Releases query resources explicitly.
	 */
	public void closeAllQuerys() {
		if(JRLog.isTrace(5)){
			JRLog.trace(5,name() + "closeAllQuerys() begin at:"+(new Timestamp(System.currentTimeMillis())));
		}	
		
		if (sDataAccessor != null) {
			sDataAccessor.closeAllQuerys();
		}
	}	
	
	public SRptSetEngine getSRptSetEngine() {
		return this.sReportengine.getRptSetEngine();
	}
	
	/**
	 * Builds one entry per component query of the container, all sharing the same browser filter
	 * expression. Returns null, not an empty list, when the container has no component queries.
	 */
	List<DataContainerDataInfo> getDataContainerDataInfo(String dcName) throws DSException{
		int[] compQueryIds = this.sDataAccessor.getComponentQueryIDs(dcName);
		List<DataContainerDataInfo> list = null;
		if(compQueryIds!=null && compQueryIds.length>0){
			list = new ArrayList<DataContainerDataInfo>();
			IExpression dhtmlFilters = this.sDataAccessor.getBrowserFilter(this.getReportViewCenter(), dcName);
			for(int i=0; i<compQueryIds.length;i++){
				DataContainerDataInfoImpl info = new DataContainerDataInfoImpl();
				info.setComponentQueryId(compQueryIds[i]);
				info.setBrowseFilter(dhtmlFilters);
				list.add(info);
			}
		}
		return list;
	}
	
	
	/**
	 * Locks the engine, maps the named container to its matching node in the full info and lets
	 * the accessor fetch data for it, passing this engine along. A container with no match raises
	 * error 225004 naming it.
	 */
	public synchronized DataFragment getData(String dcInstName, AdapterInfo adapterInfo)
	throws JRScheduleException, JRStopEngineException  {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, name() + " getData(...) for " + dcInstName
				 + ", adapterInfo = "  + adapterInfo);
		}			
		
		JetRptDataContainer container = (JetRptDataContainer) rptReport.nameToObject(dcInstName);
		JetRptDataContainer fitContainer = 
			InfoTools.getfitDataContainerNodeFromRptFullInfo(container, this.reportFullInfo); 
		if(fitContainer == null) {
			throw new JRScheduleException(225004,new String[]{dcInstName},null);
		}

		return sDataAccessor.getData(fitContainer, adapterInfo, this);
	}

	/**
	 * Shared raw queries belong to the report-set engine and are looked up by data set name.
	 */
	protected JRawDataQuery getShareRawQuery(String dataSetName)
	throws JRScheduleException {
		return getSRptSetEngine().getRawDataQuery(dataSetName);
	}

	protected Integer runShareRawQuery(String dataSetName)
	throws DSException, JRScheduleException, JRStopEngineException {	
		return getSRptSetEngine().getRawDataQueryId(dataSetName);
	}


	/**
	 * for log info
	 * @return String
	 */
	String getRptEngineInfo(){
		// Appends this object's string form to the report info for log messages.
		return getRptInfo() + this;
	}	

	/**
	 * for log info
	 * @return String
	 */
	String getRptInfo(){
		String rptSetInstName = "" ;
		String rptDisName = (rptReport == null ) ? null : rptReport.getDisplayName();
		// The display name is null when the report has already been released by clearMem.
		return "(" + rptSetInstName + " /" + rptDisName + ")" + this;
	}	
	
	// for log info
	public String name(){
		return "[SReportViewEngine " + getRptEngineInfo() + "]: ";	
	}	
	

	/**
	 * Queries are closed first, while the accessor is still referenced; then all references are
	 * dropped, the view center is cleared and every data channel is closed. Afterwards the engine
	 * cannot serve requests.
	 */
	void clearMem(){
		closeAllQuerys();
		universe = null;
		reportDirectInfo =null;
		rptReport =null;
		reportFullInfo=null;
		dataService=null;
		engineEnv=null;
		reportRunInfo=null;
		sDataAccessor=null;
		sReportengine=null;
		if(this.viewCenter!=null){
			this.viewCenter.clearMem();
			this.viewCenter=null;
		}
		if(this.dataChannelManager!=null){
			this.dataChannelManager.closeAllDataChannels();
		}
	}

	public DataFragment getValueList(String dcName, int valueListType, AdapterInfo info)
	throws JRScheduleException, JRStopEngineException {
		// Note the argument order: the accessor takes the adapter info before the value-list type.
		return sDataAccessor.getValueList(dcName, info, valueListType);
	}

	/**
	 * Builds a new fly formula instance for the query and BL name on each call. Any failure,
	 * including a missing run info, is logged and turned into null, and null is also returned when
	 * the data source has no report-level entry.
	 */
	public JavaFormula getFlyJavaFormula(String dataSourceName,String queryName,String blName){
		JavaFormula flyJavaFormula = null;
		try {
			Hashtable htRptRuntimeDSInfo = this.getRptRuntimeDataSourceInfo();
			RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo) htRptRuntimeDSInfo.get(dataSourceName);
			if(dsRptRunInfo!=null){
				flyJavaFormula = buildJavaFormula(dsRptRunInfo.getFlyJavaFormulaClass(queryName,blName));
			}
		}catch(Throwable jfException){
			if(JRLog.isError(2)){
				JRLog.error(2, jfException);
			}
		}
		return flyJavaFormula;
	}

	/**
	 * Same pattern as getFlyJavaFormula, but for the data source's report formula class.
	 */
	public JavaFormula getCFJavaFormula(String dataSourceName){
		JavaFormula cfJavaFormula = null;
		try{
			Hashtable htRptRuntimeDSInfo = this.getRptRuntimeDataSourceInfo();
			RptRuntimeDataSourceInfo dsRptRunInfo = (RptRuntimeDataSourceInfo) htRptRuntimeDSInfo.get(dataSourceName);
			if(dsRptRunInfo!=null){
				cfJavaFormula = buildJavaFormula(dsRptRunInfo.getCFJavaFormulaClass());
			}
		}catch(Throwable jfException){
			if(JRLog.isError(2)){
				JRLog.error(2, jfException);
			}
		}
		return cfJavaFormula;
	}

	/**
	 * @return Hashtable
	 */
	private Hashtable getRptRuntimeDataSourceInfo() {
		return this.reportRunInfo.getRptRuntimeDataSourceInfo();
	}

	
	/**
	 * Both managers are created lazily by the first on-screen filter request. The channel manager
	 * is bound to the accessor current at that moment, and prepareStart repoints it when the
	 * accessor is rebuilt.
	 */
	private DataChannelManager dataChannelManager = null;
	private FcWithDcManager fcWithDcManager = null;

	/**
	 * Returns the value list for an on-screen filter column, creating the channel and
	 * filter-control managers on first use from the current accessor and direct info.
	 */
	public DataFragment getResult(OnScreenFilter osf,String column,boolean bIncludeNull,AdapterInfo adin) throws DSException, JRStopEngineException, JRScheduleException, ConditionException{
		if(this.dataChannelManager==null){
			this.dataChannelManager = new DataChannelManager(this.dataService, this.sDataAccessor);
		}
		if(this.fcWithDcManager==null){
			this.fcWithDcManager = new FcWithDcManager(this.universe, this.rptReport,this.reportDirectInfo.getHtDcToFilterControls());
		}
		return OnScreenFilterTool.getValueList(universe, rptReport, this.getReportViewCenter(), dataChannelManager, fcWithDcManager, osf, column, bIncludeNull, adin);
	}

	/**
	 * Reports which filter controls must be cleared when a control takes new values, using the
	 * same lazily created managers as getResult.
	 */
	public List<String> getShouldClearFCs(JetRptFilterControl fc,List<String> newValues) throws ConditionException, DSException, JRScheduleException {
		if(this.dataChannelManager==null){
			this.dataChannelManager = new DataChannelManager(this.dataService, this.sDataAccessor);
		}
		if(this.fcWithDcManager==null){
			this.fcWithDcManager = new FcWithDcManager(this.universe, this.rptReport,this.reportDirectInfo.getHtDcToFilterControls());
		}
		return OnScreenFilterTool.getShouldClearFCs(this.universe, this.rptReport, this.getReportViewCenter(), dataChannelManager, fcWithDcManager, fc, newValues);
	}
	
	/**
	 * Picks the business logic of a queriable: type 1 returns its BL and type 2 its BV, for
	 * queries, procedures, file queries and user data sources. Any other queriable kind raises a
	 * RuntimeException, and any other resource type returns null.
	 */
	private JBusinessLogic getBusinessLogic(String dataSoureceName,String queryName, int DataResourceType){
		JetUQueriable queriable = this.universe.getQueriableByResourceName(dataSoureceName, queryName);
		if(DataResourceType ==1 ){
			if(queriable instanceof JetUQuery){
				JetUQuery q = (JetUQuery)queriable;
				return q.getBL();
			}else if(queriable instanceof JetUProcedure){
				JetUProcedure q = (JetUProcedure)queriable;
				return q.getBL();
			}else if(queriable instanceof JetUFileQuery){
				JetUFileQuery q = (JetUFileQuery)queriable;
				return q.getBL();
			}else if(queriable instanceof JetUUserDataSource){
				JetUUserDataSource q = (JetUUserDataSource)queriable;
				return q.getBL();
			}else{
				throw new RuntimeException("Does not support JetUHDSTable("+queriable+")");
			}
		}else if(DataResourceType ==2 ){
			if(queriable instanceof JetUQuery){
				JetUQuery q = (JetUQuery)queriable;
				return q.getBV();
			}else if(queriable instanceof JetUProcedure){
				JetUProcedure q = (JetUProcedure)queriable;
				return q.getBV();
			}else if(queriable instanceof JetUFileQuery){
				JetUFileQuery q = (JetUFileQuery)queriable;
				return q.getBV();
			}else if(queriable instanceof JetUUserDataSource){
				JetUUserDataSource q = (JetUUserDataSource)queriable;
				return q.getBV();
			}else{
				throw new RuntimeException("Does not support JetUHDSTable("+queriable+")");
			}
		}
		return null;
	}

	/**
	 * Returns null once clearMem has released the view center.
	 */
	public IConditionControlExpander getConditionCtrlExpander() {
		return this.viewCenter==null? null : viewCenter.getConditionCtrlExpander();
	}

}
