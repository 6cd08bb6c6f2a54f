/*
 * Builds, sends and reuses the data-service queries behind each report data container, and records
 * their ids in an SDataManager keyed by container instance name. getData is the main path: it
 * takes a raw query (shared, or a local real-time copy), may add an iterative query for formulas,
 * puts a component filter query on top, then a group or crosstab query. It then applies browse
 * sorting and goto processing and either fetches a DataFragment or only runs the query. Filters
 * come from sublinks, link expressions, the container's own and drill filters, browse filters,
 * filter controls and sliders. The close methods and ID getters read and release what getData
 * registered.
 */
package jet.rptservice.structurengine.engine;

import chart.ChartDefinition;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.dataengine.api.DSException;
import jet.dataengine.api.SortInfo;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.groupengine.GroupModel;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JGoToInfo;
import jet.dataservice.api.JQueryFactory;
import jet.dataservice.api.JSortInfo;
import jet.dataservice.api.ShareInfo;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.OnScreenFilter;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ControlObjectLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.ContainerInfo;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.util.EngineTools;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptservice.IQueryIDFetcher;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.group.CalculationTool;
import jet.rptservice.engine.accessor.group.QueryManager;
import jet.rptservice.engine.infocenter.GoToInfo;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.DataContainerRunInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.structurengine.engine.infocenter.SDataSetCenter;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.rptservice.util.InfoTools;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.exception.CannotFindEntity;
import jet.util.HashVector;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

/**
 * The ID lookups exposed here and by IQueryIDFetcher all read sDataManager, which returns one
 * Integer per container name and query kind, or null.
 */
public class SDataAccessor implements IQueryIDFetcher{
	
	private JetUUniverse universe;
	private ReportDirectInfo reportDirectInfo;
	private JetRptReport rptReport;
	private ReportFullInfo reportFullInfo;
	private JDataService dataService;
	private EngineEnv engineEnv;
	private ReportRunInfo reportRunInfo;
	private SDataManager sDataManager;
	
	/**
	 * Created lazily on the first getData that builds a new query, with strRptSetName copied in at
	 * that moment.
	 */
	private SQueryBuilder sQueryBuilder;
	private JQueryFactory queryFactory;
	private CatalogKey catalogKey;
	
	/**
	 * Handed to sQueryBuilder when it is created, so setRptSetName affects the builder only if it
	 * is called before that first getData.
	 */
	private String strRptSetName = "";
	
	/**
	 * The returned manager holds every query id this accessor has registered; the first
	 * constructor lets several accessors share one.
	 */
	public SDataManager getSDataManager() {
		return this.sDataManager;
	}
	
	/**
	 * Construct a SDataAccessor
     * @param rptReport report
     * @param rptDirectInfo report direct info
     * @param reportFullInfo report full info
     * @param rptRunInfo Report run info
     * @param dataService dataService
     * @param engineEnv EngineEnv, contains parameter and rDataSourceName.
     * @param queryFactory queryFactory
     * @param catalogKey catalogKey
     * @param dataManager dataManager
	 */
	public SDataAccessor(JetRptReport rptReport,
			 JetUUniverse universe,
			 ReportDirectInfo rptDirectInfo,
			 ReportFullInfo reportFullInfo,
			 ReportRunInfo rptRunInfo,
			 JDataService dataService,
			 EngineEnv engineEnv,
			 JQueryFactory queryFactory,
			 CatalogKey catalogKey,
			 SDataManager dataManager){
		
		// Uses the caller's manager, so ids registered through another accessor with the same
		// manager are reused by getData instead of building new queries.
		this.rptReport = rptReport;
		this.universe = universe;
		this.reportDirectInfo = rptDirectInfo;
		this.reportFullInfo = reportFullInfo;
		this.reportRunInfo = rptRunInfo;
		this.dataService = dataService;
		this.engineEnv = engineEnv;
		this.queryFactory = queryFactory;
		this.catalogKey = catalogKey;
		this.sDataManager = dataManager;
	}

	
	/**
	 * Construct a SDataAccessor
     * @param rptReport report
     * @param rptDirectInfo report direct info
     * @param reportFullInfo report full info
     * @param rptRunInfo Report run info
     * @param dataService dataService
     * @param engineEnv EngineEnv, contains parameter and rDataSourceName.
     * @param queryFactory queryFactory
     * @param catalogKey catalogKey
	 */
	public SDataAccessor(JetRptReport rptReport,
			 JetUUniverse universe,
			 ReportDirectInfo rptDirectInfo,
			 ReportFullInfo reportFullInfo,
			 ReportRunInfo rptRunInfo,
			 JDataService dataService,
			 EngineEnv engineEnv,
			 JQueryFactory queryFactory,
			 CatalogKey catalogKey){
		
		this.rptReport = rptReport;
		this.universe = universe;
		this.reportDirectInfo = rptDirectInfo;
		this.reportFullInfo = reportFullInfo;
		this.reportRunInfo = rptRunInfo;
		this.dataService = dataService;
		this.engineEnv = engineEnv;
		this.queryFactory = queryFactory;
		this.catalogKey = catalogKey;
		// A new manager means this accessor starts with no registered queries, and getData builds
		// everything from the raw query up.
		this.sDataManager = new SDataManager();
	}
	
	/**
	 * return GroupQueryID according to dcInstName
	 * @param dcInstName dcInstName
	 * @return Returns the GroupQueryID according to dcInstName, or null if not found.
	 */
	public Integer getGroupQueryId(String dcInstName){
		// Null means getData has not yet registered a group query for this container.
		return this.sDataManager.getGroupQueryId(dcInstName);
	}
	
	public DataFragment getResult(SReportViewEngine sReportViewEngine, JetRptFilterControl filterCtrl, AdapterInfo adapterInfo)
	throws DSException, JRStopEngineException, JRScheduleException
	{
		
		List<JetRptDataContainer> listDataContainer = null;
		
		// Collects the component query id of every container the filter control applies to.
		// Containers without a registered component query are skipped.
		ControlObjectLogic ctLogic = ObjectLogicFactory.getControlObjectLogic();
		listDataContainer = ctLogic.getOnScreenFilterAppliedTo(filterCtrl, this.rptReport, true);
		List<Integer>queryIds = new Vector<Integer>();
		for (JetRptDataContainer rptDataContainer : listDataContainer) {
			Integer id = this.sDataManager.getCompQueryId(rptDataContainer.getInstName());
			if (id != null){
				queryIds.add(id);
			}
		}	
		// When no container has a component query, null is returned and the data service is not
		// called.
		if (queryIds.size() <= 0){
			return null;
		}
		// dataService.getResult takes primitive ids, so the list is unboxed in order; for example
		// ids 7 and 12 become {7, 12} and are fetched in one call.
		int[] qids = new int[queryIds.size()];
		for (int i = 0; i < qids.length; i++){
			qids[i] = queryIds.get(i).intValue();
		}
		
		return this.dataService.getResult(qids, adapterInfo);
	}
	
	/**
	 * using group query
	 * @param containerName container inst name
	 * @param adapterInfo adapterInfo
	 * @param valueListType valueListType
	 * @return DataFragment
	 * @throws JRScheduleException JRScheduleException
	 * @throws JRStopEngineException JRStopEngineException
	 */
	public synchronized DataFragment getValueList(String containerName, AdapterInfo adapterInfo, int valueListType)
		throws JRScheduleException, JRStopEngineException {
		
		Integer id = null;
		// Type 3 reads the component query id and type 4 the group query id. Any other type leaves
		// id null, so the method returns null without querying.
		switch (valueListType) {
			case 3:
				id = this.sDataManager.getCompQueryId(containerName);
				break;
			case 4:
				id = this.sDataManager.getGroupQueryId(containerName);
				break;
			default:
				break;
		}
		
		if (id == null)
			return null;
		
		DataFragment data = null;
		JRScheduleException exception = null;
		try{
			int[] ids = new int[1];
			ids[0] = id.intValue();
			data = dataService.getResult(ids, adapterInfo);
		}catch(Throwable th){
			// Failures are mapped in a fixed way. JRStopEngineException passes through unchanged,
			// and a JRScheduleException is rethrown as is. A DSException with part key 4081 is
			// only traced, so null data is returned. Anything else is wrapped in a
			// JRScheduleException carrying the container name.
			if (th instanceof JRStopEngineException){
				throw (JRStopEngineException)th;
			}else if (th instanceof JRScheduleException){
				exception = (JRScheduleException)th;
			}else{
				
				if (th instanceof DSException){
					int key = ((DSException)th).getPartMessKey();
					if (key == 4081) {//no record read include this case: no dimensions has been put on the crosstab  --this is not a bug.
						if (JRLog.isTrace(6)){
							JRLog.trace(6,th);
						}
						th = null;
					}	
				}
				
				if (th != null) {
					exception = new JRScheduleException(225500, 
							new String[]{containerName}, th);
				}
			}
			if (exception != null){
				throw exception;
			}
		}
		return data;
	}
	
	/**
	 * 
	 * @param container container
	 * @param adapterInfo adapterInfo
	 * @param engine engine
	 * @return DataFragment
	 * @throws JRScheduleException JRScheduleException
	 * @throws JRStopEngineException JRStopEngineException 
	 */
	public synchronized DataFragment getData(JetRptDataContainer container, AdapterInfo adapterInfo, SReportViewEngine engine)
	throws JRScheduleException, JRStopEngineException {
		// Synchronized with getValueList, so two threads cannot both find no id for the same
		// container and register duplicate queries through this accessor.
		if (JRLog.isTrace(6)){
			JRLog.trace(6,name() + " getData(...) for " + EngineTools.printContainerInfor(container)
					+ " , sReportViewEngine is:  " + engine.getRptEngineInfo() + ", adapterInfo = " + adapterInfo);
		}
		
		JRScheduleException exception = null;
		DataFragment dataFragment = null;
		SReportViewCenter center = engine.getReportViewCenter();
		String dcInstName = container.getInstName();
		int rId = -1;
		// Every step sits in one try, so any failure while building, sending or fetching is mapped
		// by the catch below the same way as in getValueList.
		try{
		// The registered ids choose the path. A group id means the whole chain exists and only
		// needs fetching or running. A component id alone means the raw and component stages are
		// reused and only a new group query is built on top.
		Integer I_gId = this.sDataManager.getGroupQueryId(dcInstName);
		Integer I_cId = this.sDataManager.getCompQueryId(dcInstName);
		int iId = -1;
		int cId = -1;
		int gId = -1;
		
		DataContainerDirectInfo containerDirectInfo = InfoTools.
				getContainerDirectInfo(dcInstName, reportFullInfo, reportDirectInfo);
		DataContainerFullInfo containerFullInfo = reportFullInfo.getContainerFullInfo(dcInstName);
		DataContainerRunInfo containerRunInfo = reportRunInfo.getContainerRunInfo(dcInstName);
		
		// When the run info says no query may be built, null is returned before anything is sent
		// or registered.
		boolean canGetQuery = containerRunInfo.canGetQuery();//check if chart datacontainer can get query
		if(!canGetQuery){
			return null;
		}	
		
		// Reuse path: with adapterInfo the result is fetched; without it execAggQuery only runs
		// the query and the method returns null.
		if (I_gId != null){//Query has already done before
			if (adapterInfo != null) {//fetching data
				int[] gIds = new int[1];
				gIds[0] = I_gId.intValue();
				dataFragment = dataService.getResult(gIds, adapterInfo);
			} else{//only run query without fetching data
				dataService.execAggQuery(I_gId.intValue());
			}
			return dataFragment;
		}
		JIterativeQuery iterativeQuery = null;
		JComponentFilterQuery componentQuery = null;
		JQuery groupQuery = null;//group/crosstab
		
		// The builder is made once per accessor and then reused for every container.
		if (this.sQueryBuilder == null) {
			this.sQueryBuilder = new SQueryBuilder(rptReport,
					universe,
					reportDirectInfo,
					reportFullInfo,
					reportRunInfo,
					dataService,
					engineEnv,
					queryFactory, 
					catalogKey);
			this.sQueryBuilder.setRptSetName(strRptSetName);
		}
		
		//for real-time chart
		boolean bIsRealTimeChart = false;
		int refreshInterval_RealTimeChart = -1;
		int displayValueNumber_RealTimeChart = -1;
		boolean isUsedSystemRefreshTimeForCategory_RealTimeChart = false;//if used SystemFillvalue or not(user defined value)
		
		// No component query yet: build one and attach the combined link, sublink, own and drill
		// filter from getComponentFilter.
		if (I_cId == null){
			componentQuery = this.sQueryBuilder.createComponentQuery(container, containerDirectInfo, containerFullInfo, containerRunInfo);
			IExpression componentFilter = getComponentFilter(containerRunInfo, container, engine, dcInstName, containerDirectInfo.getDataSourceName(), containerDirectInfo.getQueryName());
			componentQuery.setComponentFilter(componentFilter);	
			
			String dataSetName = containerDirectInfo.getDataSetName();
			// A missing data set name returns null after the component query object is built but
			// before anything is sent or registered.
			if (dataSetName == null) {
				return null;
			}
			
			// Real-time settings are read only from chart platforms; every other container keeps
			// false and -1, so the real-time branches below are skipped.
			if (container instanceof JetRptChartPlatform){
				ChartDefinition chartDef = ((JetRptChartPlatform)container).getChartDefinition();
				bIsRealTimeChart = chartDef.getIsRealTimeChart();
				refreshInterval_RealTimeChart = chartDef.getRefreshInterval();
				displayValueNumber_RealTimeChart = chartDef.getDisplayValueNumber();
				isUsedSystemRefreshTimeForCategory_RealTimeChart = chartDef.isUsedSystemRefreshTimeForCategory();
			}
			
			JRawDataQuery rQuery = engine.getShareRawQuery(dataSetName);
			// A real-time chart does not use the shared raw query itself. The real-time flags and
			// java formula are set on the object returned by queryFactory.copy, which is sent on
			// its own and registered as this container's local raw query.
			if (bIsRealTimeChart){
				rQuery = (JRawDataQuery)this.queryFactory.copy(rQuery);
				rQuery.setRealtimeQuery(true);
				
				
				rQuery.setNeedSystemRefreshTime(isUsedSystemRefreshTimeForCategory_RealTimeChart);
				if (JRLog.isTrace(5)){
					JRLog.trace(5," It is real time chart. NeedSystemRefreshTime = " + isUsedSystemRefreshTimeForCategory_RealTimeChart);
				}
				JavaFormula javaFormula = engine.buildJavaFormulaContainer(containerDirectInfo.getDataSourceName(),
						containerDirectInfo.getQueryName(), containerDirectInfo.getBLName());
				rQuery.setJavaFormula(javaFormula);
				
				SDataSetCenter dataSetCenter = engine.getSRptSetEngine().getDataSetCenter(dataSetName);
				ShareInfo shareInfo = dataSetCenter.getShareInfo();
				
				this.dataService.sendRawDataQuery(shareInfo,rQuery);
				rId = rQuery.getRawDataId();
				this.sDataManager.registerLocalRawQueryId(dcInstName, rId);
				if (JRLog.isTrace(6)){
					JRLog.trace(6,"Register Query(rQuery): send local rawQuery, rid = " + rId);
				}
			}else{
				// Without real-time, the engine supplies the id of the shared raw query for the
				// data set, running it if needed, and nothing is registered here.
				Integer I_rId = engine.runShareRawQuery(dataSetName);
				rId = I_rId.intValue();
				if (JRLog.isTrace(6)){
					JRLog.trace(6,"Register Query(rQuery): get or run share reportset rawQuery, rid = " + rId);
				}
			}
				
			// The raw id is the provisional base; if an iterative query is built below, the base
			// is replaced with the iterative id.
			componentQuery.setBaseId(rId);
			//for real-time chart
			if (bIsRealTimeChart){
				componentQuery.setDisplayValueNumber(displayValueNumber_RealTimeChart);
			}
		}else{
			// When the component query exists, its root query id is recovered as rId, because the
			// formula step below needs the raw query even on the reuse path.
			JComponentFilterQuery oldComponentQuery = (JComponentFilterQuery)dataService.getQuery(I_cId.intValue());
			JQuery oldRQuery = oldComponentQuery.getRootQuery();
			rId = oldRQuery.getQueryId();
		}
		
		//start compute filter expression: get filter for browse sort/DHTML filter(crosstab only)/OnScreen filters
		IExpression browseFilterExp = getBrowserFilter(center, container.getInstName());	
			
		// The browse filter stays separate as the DHTML filter, while filter-control and slider
		// expressions merge into one on-screen filter.
		IExpression oldfilterControlFilterExp = getOnScreenFilterExpression(engine, container, containerRunInfo);
		IExpression sliderExp = getSliderExpression(engine, containerRunInfo);
		
		if (JRLog.isTrace(6)){
			if (oldfilterControlFilterExp != null){
				JRLog.trace(6,"[SDataAccessor][OnScreenFilter][WebReport]Get IExpression of FilterControls which control dataContainer [" + dcInstName + "] : " + oldfilterControlFilterExp);
			}
			if (browseFilterExp != null){
				JRLog.trace(6,"[SDataAccessor]Get BrowserFilter IExpression of dataContainer [" + dcInstName + "] : " + browseFilterExp);
			}
			
			if (sliderExp != null){
				JRLog.trace(6,"[SDataAccessor]Get Slider IExpression of dataContainer [" + dcInstName + "] : " + sliderExp);
			}
		}	
		
		IExpression filterControlFilterExp = null;
		if (oldfilterControlFilterExp != null){
			filterControlFilterExp = oldfilterControlFilterExp;
		}
		
		// Merge rule: with only a slider, the slider expression is used alone; with both, the
		// result is AND(filter controls, slider); with neither, it stays null.
		if(sliderExp != null){
			if(filterControlFilterExp == null){
				filterControlFilterExp = sliderExp;
			}else{
				filterControlFilterExp = ExpressionToolKit.buildAndExpression(filterControlFilterExp, sliderExp);
			}	
		}
		
		// Crosstabs get a crosstab query and every other container a group query. Only the group
		// query carries the real-time refresh interval.
		if (container instanceof JetRptCTCrossTab) {
			JCrossTableQuery ctQuery = this.sQueryBuilder.createCrosstabQuery((JetRptCTCrossTab)container, 
					containerDirectInfo,
					containerFullInfo, 
					containerRunInfo);
			ctQuery.setDhtmlFilter(browseFilterExp);
			ctQuery.setOnScreenFilter(filterControlFilterExp);		
			groupQuery = ctQuery;
	    }
		else { 
			groupQuery = this.sQueryBuilder.createGroupQuery(container, containerDirectInfo,
					containerFullInfo, containerRunInfo);
			//set Filter To Query Object
			((JGroupQuery)groupQuery).setDhtmlFilter(browseFilterExp);
			((JGroupQuery)groupQuery).setOnScreenFilter(filterControlFilterExp);
			
			if (bIsRealTimeChart){
				((JGroupQuery) groupQuery).setRefreshInterval(refreshInterval_RealTimeChart);
			}
		}	
		// The formula queue is read from whichever query type was built, since both types expose
		// one.
		FormulaQueue fq = null;
		if (groupQuery instanceof JCrossTableQuery) {
			fq = ((JCrossTableQuery)groupQuery).getFormulaQueue();
		}else {
			fq = ((JGroupQuery)groupQuery).getFormulaQueue();
		}
		// Gathers constant formulas and the formulas in by-record queue 0, keyed by formula name,
		// as the set CalculationTool checks for iterative work.
		HashVector rptFormulas_ConstPass1 =  new HashVector();//for calculation tool
		Vector v = fq.getConstFmlQueue();
		if(v != null) {
			for(int i = 0; i < v.size(); i++) {
				JetRptFormula f = (JetRptFormula)v.elementAt(i);
				rptFormulas_ConstPass1.put(f.getName(), f);
			}
		}
		v = fq.getByRecordQueue(0);
		if(v != null) {
			for(int i = 0; i < v.size(); i++) {
				JetRptFormula f = (JetRptFormula)v.elementAt(i);
				rptFormulas_ConstPass1.put(f.getName(), f);
			}
		}
		
		if(rptFormulas_ConstPass1!= null && rptFormulas_ConstPass1.size() > 0){//have formula
			// Formulas are only calculated on the raw query rId, which is why the reuse path above
			// still recovers rId.
			JavaFormula javaFormula = engine.buildJavaFormulaContainer(containerDirectInfo.getDataSourceName(),
					containerDirectInfo.getQueryName(), containerDirectInfo.getBLName());
			
			JRawDataQuery rQuery = (JRawDataQuery)dataService.getQuery(rId);
			
			CalculationTool cInfo
				= new CalculationTool(rQuery,
						new QueryManager(dataService, dataService.getQueryFactory()),
						rptFormulas_ConstPass1,
						engine.getParameters(),
						javaFormula,
						universe,
						containerDirectInfo.getDataSourceName(),
						containerDirectInfo.getQueryName());
			// Check if need to build iterative query (query for inherit formulas)

			if (componentQuery != null && cInfo.needBuildIterativeQuery()) {
				iterativeQuery = cInfo.createIterativeQuery(engine.getSRptSetEngine().getCatalogKey());

				SDataSetCenter dataSetCenter = engine.getSRptSetEngine().getDataSetCenter(containerDirectInfo.getDataSetName());
				Hashtable htRptFormula = new Hashtable();
				// The data set's CF and on-the-fly formulas are merged into one table, skipping
				// null or empty ones. Hashtable.putAll replaces equal keys, so an on-the-fly
				// formula replaces a CF formula of the same name.
				Hashtable[] hts = {dataSetCenter.getCFFormulas(), dataSetCenter.getFlyFormulas()};
				for (int i = 0; i < hts.length; i++){
					if (hts[i] != null && !hts[i].isEmpty()){
						htRptFormula.putAll(hts[i]);
					}
				}
				if (!htRptFormula.isEmpty()){
					iterativeQuery.setReportFormulas(htRptFormula);
				}
				// Ensures the iterative query always carries a RawDataQueryOption, creating a
				// default one if it has none.
				RawDataQueryOption opt = iterativeQuery.getOption();
				if (opt == null){
					opt = new RawDataQueryOption();
					iterativeQuery.setOption(opt);
				}
				
	    	}
		}
		
		// Three chains are possible: raw, iterative, component, group; raw, component, group; or a
		// reused component with a new group. Each newly sent query is registered before its id
		// becomes the next stage's base.
		if (iterativeQuery != null) {
			dataService.sendQuery(iterativeQuery);
			iId = iterativeQuery.getQueryId();
			this.sDataManager.registerIterativeQueryId(dcInstName, iId);
			if (JRLog.isTrace(6)){
				JRLog.trace(6,"Register Query(iQuery): send iterative query, iid = " + iId);
			}
			// The component query now reads the iterative query's output instead of the raw id set
			// earlier.
			componentQuery.setBaseId(iId);
			if (JRLog.isTrace(5)){
				ContainerInfo.printQuery(componentQuery);
			}
			dataService.sendQuery(componentQuery);
			cId = componentQuery.getQueryId();
			this.sDataManager.registerCompQueryId(dcInstName, cId);
			if (JRLog.isTrace(6)){
				JRLog.trace(6,"Register Query(cQuery): send component query, cid = " + cId);
			}
			if (groupQuery instanceof JCrossTableQuery){
				((JCrossTableQuery)groupQuery).setBaseId(cId);
			}else{
				((JGroupQuery)groupQuery).setBaseId(cId);
			}
		}else if (componentQuery != null){
			// The base is set to rId again; for a real-time chart this is the local raw copy
			// registered above.
			componentQuery.setBaseId(rId);
			if (JRLog.isTrace(5)){
				ContainerInfo.printQuery(componentQuery);
			}
			dataService.sendQuery(componentQuery);
			cId = componentQuery.getQueryId();
			this.sDataManager.registerCompQueryId(dcInstName, cId);
			if (JRLog.isTrace(6)){
				JRLog.trace(6,"Register Query(cQuery): send component query, cid = " + cId);
			}
			if (groupQuery instanceof JCrossTableQuery){
				((JCrossTableQuery)groupQuery).setBaseId(cId);
			}else{
				((JGroupQuery)groupQuery).setBaseId(cId);
			}
		}else{
			// Reuse path: the new group query reads the already registered component query.
			if (groupQuery instanceof JCrossTableQuery){
				((JCrossTableQuery)groupQuery).setBaseId(I_cId.intValue());
			}else{
				((JGroupQuery)groupQuery).setBaseId(I_cId.intValue());
			}
		}
		if (JRLog.isTrace(5)){
			ContainerInfo.printQuery(groupQuery);
		}
		// On every path that gets here, a new group or crosstab query is sent and registered under
		// the container name.
		dataService.sendQuery(groupQuery);
		gId = groupQuery.getQueryId();
		this.sDataManager.registerGroupQueryId(dcInstName, gId);
		if (JRLog.isTrace(6)){
			JRLog.trace(6,"Register Query(gQuery): send group query, gid = " + gId);
		}
		
		// Sorting and goto run only after registration, because both look up the group query id in
		// sDataManager and return early without it.
		processSort(dcInstName, center);
		processGoto(dcInstName, center);
		
		// Same as the reuse path: fetch with adapterInfo, otherwise only run the query and return
		// null.
		if (adapterInfo != null) {//fetching data
			int[] gIds = new int[1];
			gIds[0] = gId;
			dataFragment = dataService.getResult(gIds, adapterInfo);
		} else{//only run query without fetching data
			dataService.execAggQuery(gId);
		}
		}catch(Throwable th){
			// Same failure mapping as getValueList; for a DSException with part key 4081, null is
			// returned.
			if (th instanceof JRStopEngineException){
				throw (JRStopEngineException)th;
			}else if (th instanceof JRScheduleException){
				exception = (JRScheduleException)th;
			}else{
				
				if (th instanceof DSException){
					int key = ((DSException)th).getPartMessKey();
					if (key == 4081) {//no record read include this case: no dimensions has been put on the crosstab  --this is not a bug.
						if (JRLog.isTrace(6)){
							JRLog.trace(6,th);
						}
						th = null;
					}	
				}
				
				if (th != null){
					exception = new JRScheduleException(225500, 
							new String[]{dcInstName},th);
				}
			}
			if (exception != null){
				throw exception;
			}
		}
		return dataFragment;
	}
	
	/**
	 * get the slider expression of the data container from the external environment
	 * @param engine
	 * @param containerRunInfo
	 */
	private IExpression getSliderExpression(SReportViewEngine engine,  DataContainerRunInfo containerRunInfo){
		// Null when the set engine has no external environment; otherwise the slider expression is
		// looked up by engine key and container instance name.
		SRptSetEngine rptsetEngine = engine.getRptSetEngine();
		ExternalEnv env = rptsetEngine.getExternalEnv();
		if (env == null) return null;
		
		String dcInstName = containerRunInfo.getInstName();
		IExpression blExp = env.getSliderExpression(rptsetEngine.getEngineKey(), dcInstName);
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,"Get OnScreenFilterExp (for slider): " + blExp);
		}
		return blExp;
	}
	
	/**
	 * get OnScreenFilterExpression according to major container, and it's combine other containers, return its Expression
	 * @param engine
	 */
	private IExpression getOnScreenFilterExpression(SReportViewEngine engine, JetRptDataContainer rptDataContainer, DataContainerRunInfo runInfo)
		throws ConditionException {
		IExpression ret = null;
		
		// Containers without a data set get no on-screen filter.
		JetRptDataSet dst = (JetRptDataSet)ReportTools.getDataSet(rptDataContainer);
		
		if (dst == null) return null;
		
		//get OnScreenFilter information to creat IExpression for it
		List<JetRptFilterControl> filterCtrls = engine.getReportViewCenter().getReportRunInfo().getRptDirectInfo().getFilterControl(rptDataContainer.getInstName());
		List<OnScreenFilter> onScreenFilters = null;
		// The filter controls are copied into a list of their OnScreenFilter type for the builder.
		// If there are no controls (null), the result stays null; an empty list is still passed to
		// the builder.
		if (filterCtrls != null){
			onScreenFilters = new Vector<OnScreenFilter>();
			for (JetRptFilterControl fc : filterCtrls) {
				onScreenFilters.add(fc);
			}
		}
		SReportViewCenter vc = engine.getReportViewCenter();
		if (onScreenFilters != null){
			ret = OnScreenFilterTool.buildOnScreenFilterExpression2(
					universe, 
					rptReport, 
					vc,
					onScreenFilters, rptDataContainer);
		}
		if (JRLog.isTrace(6)){
			JRLog.trace(6,"[OnScreenFilter]Get onScreenFilter IExpression of dc: " + rptDataContainer.getInstName() + " : " + ret);
		}
		return ret;
	}
	
	/**
	 * for lc link report, subset and drill.
	 * get ComponentFilter according to major container, and it's combine other containers, return its Expression
	 * @param engine
	 */
	private IExpression getComponentFilter(DataContainerRunInfo containerRunInfo, 
			JetRptDataContainer container, SReportViewEngine engine, String dcInstName, String dataSourceName,String queryName) 
	   throws ConditionException, JRScheduleException{
		// Starts from null and combines each non-null part through ReportTools.getAndExpression in
		// a fixed order: sublink, lc link, own filter, drill filter.
		IBooleanExpression exp = null;
		SReportViewCenter center = engine.getReportViewCenter();
		
		// The sublink expression is used only for set engines of type 1 that have a sublink
		// container.
		if (engine.getSRptSetEngine().getType() == 1){
			JSubLinkContainer sublnkCtr = center.getSubLinkContainer();
			if (sublnkCtr != null){
				IBooleanExpression ex = sublnkCtr.getIExpression(dcInstName, ReportTools.getDataSet(container), universe);
				exp = (IBooleanExpression)ReportTools.getAndExpression(exp, ex);
			}
		}
		
		//each Expression should be booleanExpression:lc link
		IExpression lcLinkExp = engine.getLinkExpressionForLcLinkReport(dcInstName);
		if (lcLinkExp != null){
			// The link expression is requalified with the names from the run info. The own and
			// drill filters below use the data source and query names passed in from the direct
			// info.
			lcLinkExp = ExpressionToolKit.newExpWithQualifyNameExp(universe, rptReport,
					containerRunInfo.getDataSourceName(),
					containerRunInfo.getQueryName(), 1,
					containerRunInfo.getBLName(), lcLinkExp);
			exp = (IBooleanExpression)ReportTools.getAndExpression(exp, (IBooleanExpression)lcLinkExp);
		}   
		
		if(JRLog.isTrace(6)) {
			JRLog.trace(6,"Get Link Exp (for lc link report): " + lcLinkExp);
		}
		
		//the container's own filter (a filter action, op 9)
		IExpression ownFilter = ReportTools.getDataContainerLogic(container).getIExpression(container);
		if (ownFilter != null) {
			ownFilter = ExpressionToolKit.newExpWithQualifyNameExp(universe, rptReport,
					dataSourceName, queryName, 1,
					containerRunInfo.getBLName(), ownFilter);
			exp = (IBooleanExpression)ReportTools.getAndExpression(exp, (IBooleanExpression)ownFilter);
		}
		
		//drill filter
		IExpression drillFilter = ReportTools.getDataContainerLogic(container).getDrillIExpression(container);
		if (drillFilter != null) {
			drillFilter = ExpressionToolKit.newExpWithQualifyNameExp(universe, rptReport,
					dataSourceName, queryName, 1,
					containerRunInfo.getBLName(), drillFilter);
			exp = (IBooleanExpression)ReportTools.getAndExpression(exp, (IBooleanExpression)drillFilter);
		}
		return exp;
	}
	
	/**
	 * Reaches sQueryBuilder only if set before getData first creates the builder.
	 */
	public void setRptSetName(String strRptSetName) {
		this.strRptSetName = strRptSetName;
	}
	
	/**
	 * Sends the container's goto information for its group query. It does nothing when no group
	 * query is registered, no run info or goto center exists, or there is no goto entry. The
	 * request always asks for a reset, and data-service errors are wrapped in JRScheduleException.
	 */
	private void processGoto(String dtInstName, SReportViewCenter center)
		throws JRScheduleException {
		Integer g_id = this.sDataManager.getGroupQueryId(dtInstName);
		if (g_id == null) return; 
		DataContainerRunInfo dcRunInfo = center.getReportRunInfo().getContainerRunInfo(dtInstName);
		if (dcRunInfo != null) {
			GoToInfoCenter infocenter = center.getGotoInfoCenter();
			if(infocenter==null){
				return;
			}
			GoToInfo info = infocenter.getGoToInfo(dtInstName);	
			if (info == null) return;
			GotoInfoForProcess gotoInfo = new GotoInfoForProcess(info, dcRunInfo.getJavaFormula(), true, g_id.intValue());
			try {
				dataService.dataProcess(gotoInfo);
			} catch (DSException e) {
				throw new JRScheduleException(e);
			} catch (JRStopEngineException e) {
				throw new JRScheduleException(e);
			}
		}
	}
	
	/**
	 * Sends browse sorting for the container's group query. Null sort info, meaning no browse sort
	 * or no sort columns, sends nothing. Lookup and data-service errors are wrapped in
	 * JRScheduleException.
	 */
	private void processSort(String dcInstName, SReportViewCenter center) throws JRScheduleException {
		Integer g_id = this.sDataManager.getGroupQueryId(dcInstName);
		if (g_id == null) return; 
		
		DataContainerRunInfo dcRunInfo = center.getReportRunInfo().getContainerRunInfo(dcInstName);
		
		if (dcRunInfo != null) {
			SortInfoForProcess sInfo2 = null;
			try {
				IntKeyHashtable[] ikh = getSortInfo(dcInstName, dcRunInfo, center);
				if (ikh == null) return;
				sInfo2 = new SortInfoForProcess(ikh, g_id.intValue());
			}catch(DSException e) {
				throw new JRScheduleException(e);
			}catch (CannotFindEntity e) {
				throw new JRScheduleException(e);
			}
			try {
				dataService.dataProcess(sInfo2);
			} catch (DSException e) {
				throw new JRScheduleException(e);
			} catch (JRStopEngineException e) {
				throw new JRScheduleException(e);
			}
			
		}
	}
	
	/**
	 * Level 1 closes the group and then the component query, and level 2 closes only the group
	 * query. Level 3 re-applies sorting and goto to the existing group query, and level 4 only
	 * sorting. Any other level throws.
	 */
	public void closeQuerysForSelf(String dcInstName, int level, SReportViewCenter center) throws JRScheduleException{
		switch (level) {
		case 1:
			// The group query is closed first, the reverse of build order, since getData bases it
			// on the component query.
			closeGroupQuery(dcInstName);
			closeComponentQuery(dcInstName);
			break;
		case 2:
			closeGroupQuery(dcInstName);
			break;
		case 3:
			processSort(dcInstName, center);
			processGoto(dcInstName, center);
			break;
		case 4:
			processSort(dcInstName, center);
			break;
		default:
			throw new JRScheduleException(new Exception("level not correct: level=" + level));
		}
	}
	
	/**
	 * Carries the sort tables and the target group query id to dataService.dataProcess.
	 */
	private class SortInfoForProcess implements JSortInfo {
		
		private IntKeyHashtable sortinfo[];
		private int gQid;
		
		public SortInfoForProcess(IntKeyHashtable[] sortinfo,int groupQueryID) {
			this.sortinfo = sortinfo;
			this.gQid = groupQueryID;
		}
		
		public IntKeyHashtable[] getSortInfo() {
			return this.sortinfo;
		}

		public int getGroupQueryid() {
			return gQid;
		}
	}
	
	/**
	 * Carries goto information, the container's java formula, the reset flag and the target group
	 * query id to dataService.dataProcess.
	 */
	private class GotoInfoForProcess implements JGoToInfo {
		
		private GoToInfo gotoInfo;
		private JavaFormula formula;
		private boolean isNeedReset;
		private int groupQueryID;

		public GotoInfoForProcess(GoToInfo gtInfo, JavaFormula formula, boolean isNeedReset, int groupQueryID) {
			this.gotoInfo = gtInfo;
			this.formula = formula;
			this.isNeedReset = isNeedReset;
			this.groupQueryID = groupQueryID;
		}
		
		public GoToInfo getGoToInfo() {
			return this.gotoInfo;
		}
		public JavaFormula getJavaFormula() {
			return this.formula;
		}
		public boolean isNeedReset() {
			return this.isNeedReset;
		}
		public int getGroupQueryid(){
			return this.groupQueryID;
		}
	}
	
	/**
	 * copy ,but changed column 's qualifyName to mappingName
	 * @param o JetRptSortContainer
	 */
	private JetRptSortContainer convertBVQualifiedNameToMappingName(String dcName, JetRptSortContainer o) {
		if(o == null) {
			return null;
		}
		DataContainerDirectInfo containerDirectInfo = InfoTools.getContainerDirectInfo(dcName, reportFullInfo, reportDirectInfo);
		Scope scope = new Scope(this.rptReport,
				this.universe, 
				containerDirectInfo.getDataSourceName(),
				containerDirectInfo.getQueryName(),
				containerDirectInfo.getBLName(),
				2);
		JetRptSortContainer sc = new JetRptSortContainer();
		Vector children = o.getChildren();
		for(int i = 0; i < children.size(); i++) {
			JetRptSort sort = (JetRptSort)children.get(i);
			String qualifyName = sort.getColumn();
			String mappingName = qualifyName;
			BLNode blNode = scope.getBLNodeByBLQualifyName(qualifyName);		
			// The node found is assumed to be a DataElementInfo; each sort keeps its own order
			// flag.
			mappingName = ((DataElementInfo)blNode).getRefMappingName();
			JetRptSort newSort = new JetRptSort();
			newSort.setColumn(mappingName);
			newSort.setOrder(sort.getOrder());
			JRLog.trace(6,"[SDataAccessor][convertBVQualifiedNameToMappingName] convert qualifiedName based browser sort to mappingName based: from " + qualifyName + " to " + mappingName);
			sc.add(newSort);
		}
		
		return sc;
	}
	
	/**
	 * Returns null when there is no browse sort or it has no columns. Otherwise it returns two
	 * tables: [0] holds group sorts keyed by the parent group's index, and [1] holds detail sorts
	 * keyed by the index of the last group model.
	 */
	private IntKeyHashtable[] getSortInfo(String dcInstName, DataContainerRunInfo containerInfo, SReportViewCenter center) throws DSException, CannotFindEntity {
		
		GroupModel groupModel = containerInfo.getGroupModel();
		
		JetRptSortContainer sortContainer = convertBVQualifiedNameToMappingName(dcInstName, center.getBrowseSortContainer(dcInstName));
		if (sortContainer == null) return null;
		Vector rptSorts  = sortContainer.getChildren();
		IntKeyHashtable[] sortInfo = null;
		
		int size = rptSorts.size();
		if(size > 0){
			sortInfo = new IntKeyHashtable[2];
			sortInfo[0] = new IntKeyHashtable();//group sort
			sortInfo[1] = new IntKeyHashtable();//dataset sort
			
			HashMap grpHM = new HashMap();
			HashMap delHM = new HashMap();
			
			// Walks the group model chain. For a preprocessed group, its group-by name maps to the
			// previous model's index, and the first occurrence wins. For a model with no next
			// model, its record model info maps to its own index.
			while (groupModel != null) {
				Integer grpIdx = new Integer(groupModel.getGroupIndex());
				if (groupModel.getPreprocess() != null){
					String grpBy = groupModel.getGroupByName();
					Integer parentIdx = new Integer(groupModel.prevGroupModel().getGroupIndex());
					if (!grpHM.containsKey(grpBy)) {
						grpHM.put(grpBy, parentIdx);
					}
				}
				if (groupModel.nextGroupModel() == null){
					delHM.put(groupModel.getRecordModelInfo(), grpIdx);
				}
				groupModel = groupModel.nextToMe();
			}
			
			String name = null;
			int type = -1;
			JetRptSort rSort = null;
			boolean find = false;
			IntKeyHashtable detailSort = new IntKeyHashtable();
			
			//get global parameters
			Hashtable parameters = new Hashtable();
			parameters.putAll(engineEnv.getParamBuf());
			
			ParamDesc pDesc = null;
			for (int i = 0; i < size; i++) {
				rSort = (JetRptSort)rptSorts.elementAt(i);
				name = rSort.getColumn();
				// A sort column whose name matches a global parameter is replaced by that
				// parameter's value in upper case; for example a parameter valued "amount" sorts
				// on AMOUNT.
				pDesc = (ParamDesc)parameters.get(name);
				
				if (pDesc != null){
					name = pDesc.getValue().toString().toUpperCase();
				}
				
				// Ascending maps to 0 and descending to 1.
				type = rSort.isAsc()?0:1;
				
				DbColDesc desc = getSQLType(containerInfo, name, false);
				
				// A column whose SQL type cannot be found stops the whole sort with
				// CannotFindEntity.
				if (desc == null) throw new CannotFindEntity(name);
				desc.setColName(name);
				
				find = false;
				int idx = -1;
				// Columns that are not group-by names are detail sorts. They go to the first
				// record model info containing that cell, and DSException 4084 is thrown when none
				// does. Several detail sorts on the same index collect in order.
				if (! grpHM.containsKey(name)) {//dataset sort
					Set keySet = delHM.keySet();
					Iterator it = keySet.iterator();
					RecordModelInfo rmi = null;
					while (it.hasNext()) {
						rmi = (RecordModelInfo) it.next();
						if (rmi.indexOfCell(name)!= -1) {
							break;
						}else{
							rmi = null;
						}
					}
					if (rmi == null) throw new DSException(4084, new String[]{name});
					idx = ((Integer)delHM.get(rmi)).intValue();
					ArrayList[] al = null;
					if(!detailSort.containsKey(idx)) {
						al = new ArrayList[2];
						al[0] = new ArrayList();
						al[1] = new ArrayList();
						detailSort.put(idx, al);
				    } else {
				    	al = (ArrayList[])detailSort.get(idx);
				    }
					al[0].add(desc);
					al[1].add(new Integer(type));
					find = true;
				}else {//group sort
					// A group sort becomes a single-column SortInfo at the parent group index
					// found in the walk above.
					idx = ((Integer)grpHM.get(name)).intValue();
					SortInfo si = new SortInfo(idx,
											   new DbColDesc[]{desc},
											   new int[]{type});
					sortInfo[0].put(idx,si);
					find = true;
				}
				if (! find) {
					throw new DSException(4084, new String[]{name});
				}
			}
			// Turns each detail list pair into arrays; for example A ascending and B descending at
			// index 2 become SortInfo(2, {A, B}, {0, 1}).
			if(detailSort.size() > 0) {
				IntVector keys = detailSort.keys();
				int idx = -1;
				ArrayList[] al = null;
				SortInfo si = null;
				for (int i = 0; i < keys.size(); i++) {
					idx = keys.elementAt(i);
					al = (ArrayList[])detailSort.get(idx);
					int num = al[0].size();
					DbColDesc[] cols = new DbColDesc[num];
					for(int j = 0; j < num; j++) {
						cols[j] = (DbColDesc)al[0].get(j);
					}
					int[] tys = new int[num];
					for(int j = 0; j < num; j++) {
						tys[j] = ((Integer)al[1].get(j)).intValue();
					}
					SortInfo sf = new SortInfo(idx, cols, tys);
					sortInfo[1].put(idx, sf);
				}
			}
		}
		return sortInfo;
	}
	
	private DbColDesc getSQLType(DataContainerRunInfo containerInfo, String colName, boolean isBL) {
		DbColDesc ret = null;
		// Returns null for an unknown data set type; getSortInfo turns that into CannotFindEntity.
		if (containerInfo.getDataSetType() != ContainerInfo.DATASET_UNKNOWN) {//query or subreport
			ret = ReportTools.getSQLType(universe, containerInfo.getDataSourceName(),
					containerInfo.getQueryName(), 
					containerInfo.getBLName(), 
					containerInfo.getSopeType(), rptReport, colName, isBL, null);
		}
		return ret;
	}
	
	public void closeComponentQuery(String containerName) throws JRScheduleException{
		if (JRLog.isTrace(5)){
			JRLog.trace(5,name() + " closeComponentQuery(" + containerName + ") begin at:" + new Timestamp(System.currentTimeMillis()));
		}
		// The manager releases the component query through the data service and drops it from its
		// registry.
		this.sDataManager.closeCompQuery(containerName, dataService);
	}
	
	public void closeGroupQuery(String containerName) throws JRScheduleException{
		if (JRLog.isTrace(5)){
			JRLog.trace(5,name() + " closeGroupQuery(" + containerName + ") begin at:" + new Timestamp(System.currentTimeMillis()));
		}
		// Same for the group query; the next getData for this container then builds a new group
		// query.
		this.sDataManager.closeGroupQuery(containerName, dataService);
	}
	
	public void closeAllQuerys(){
		// Guards against a null manager before closing every registered query.
		if (this.sDataManager != null) {
			this.sDataManager.closeAllQuerys(dataService);
		}
	}
	
	/**
	 * Label for trace messages; rptInfo is always empty, so the label is the class name and this
	 * object's toString.
	 */
	String name() {
		String rptInfo = "";
		
		return "SDataAccessor (" + rptInfo + this + ") ";
	}

	public int[] getComponentQueryIDs(String dcInstName) {
		Integer id = this.sDataManager.getCompQueryId(dcInstName);
		// An empty array means nothing is registered; otherwise it holds the single registered id.
		return (id == null ? new int[0] : new int[]{id.intValue()});
	}

	public int[] getGroupQueryIDs(String dcInstName) {
		Integer id = this.sDataManager.getGroupQueryId(dcInstName);
		return (id == null ? new int[0] : new int[]{id.intValue()});
	}
	
	/**
	 * get browser's filter Expression, which defined in visual filter
	 */
	public IExpression getBrowserFilter(SReportViewCenter center, String dcName)  {
		// The browse filter is requalified with scope 1 names from this accessor's run info; with
		// no browse filter, null is returned.
		IExpression browseFilterExp  =  center.getBrowseFilter(dcName);
		
		DataContainerRunInfo containerRunInfo = this.reportRunInfo.getContainerRunInfo(dcName);
		
		if (browseFilterExp != null) {
			browseFilterExp = ExpressionToolKit.newExpWithQualifyNameExp(universe, rptReport,
					containerRunInfo.getDataSourceName(),
					containerRunInfo.getQueryName(), 1,
					containerRunInfo.getBLName(), browseFilterExp);
		}
		return browseFilterExp;
	}
}
