/*
 * Serves web report components (charts, crosstabs, tables, geographic maps, simple data
 * containers, value lists) by wrapping a StructureJetEngine held in jE and a parameter engine held
 * in the inherited curPE. The parameter engine comes from initParameterEngine, and the structure
 * engine from either initJetEngine or initLinkedJetEngine. One of these must run before any data
 * getter or undo/redo query, since those call jE directly. Each data getter enters the shared
 * critical section and turns the named template object plus the report's formula map into adapter
 * info on the caller's AdapterInfo. It then asks jE for data on the current sheet and maps
 * failures to WRException codes. getComponentExpressions separately gathers per-container filter
 * and sort state for a sheet.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ValuesDataModelImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.AdapterInfoTool;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.impl.adapter.CrosstabInfoImpl;
import jet.dataservice.impl.adapter.TableInfoImpl;
import jet.formula.ParamDesc;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.OnScreenFilter;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.rptservice.structurengine.api.StructureJetEngineFactory;
import jet.rptservice.util.ReportTools;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.DataElement;

public class StudioEngine extends AbstractEngine{

	// StructureJetEngine
	private StructureJetEngine jE;

	// constructor
	public StudioEngine(Coordinator coordinator, WebReport report){
		super(coordinator, report);
		
		// The trace text is only built when tracing is on; it uses the same "A-<hex
		// code>-StudioEngine" prefix as _logTrace, with the code fixed at 0.
		if(Logger.T){
			StringBuilder buf = new StringBuilder();
			buf.append("A-").append(0).append("-StudioEngine");
			buf.append(" engine=").append(getID());
			buf.append(" reports_rkey=").append(report.getReportRKey());
			buf.append(" catalog_rkey=").append(report.getCatalogRKey());
			buf.append(" catalog_regs=").append(report.getCatalogID());
			Logger.logT(buf.toString());
		}
	}

	/**
	 * Does nothing with env; the parameter and structure engines are built by the separate init
	 * methods below.
	 */
	@Override
	public void init(Map<String, Object> env) throws WRException{
		
	}

	/**
	 * The parameter environment receives every sheet name of the report, not just the open ones.
	 * Any failure while creating it is wrapped as 393217.
	 */
	public void initParameterEngine() throws WRException{
		WRPTServiceContext context = super.getServiceContext();
		JDataService DS = context.getDataService();
		ReportSetParameterEnv paramEnv = null;
		try{
			paramEnv = ParameterEnvFactory.createParameterEnv(wrpt.getCatalog(),
					wrpt.getRptSetDirectInfo(),
					wrpt.getReportInfo().getAllSheetsName(),
					this,DS,wrpt.getCatalogID());
		}catch (Exception ex){
			throw new WRException(393217, ex);
		}
		// curPE is only replaced after the environment was created, so a failure leaves any
		// earlier parameter engine in place; getTableData reads its parameter descriptions.
		curPE = new ParameterEngineImpl(paramEnv, getLocale() );
	}

	/**
	 * Builds the engine for the currently open sheets only and passes this engine's ID. Failures
	 * in creation or in jE.init() are both wrapped as 327681.
	 */
	public void initJetEngine() throws WRException{
		WRPTServiceContext context = super.getServiceContext();
		JDataService DS = context.getDataService();
		String[] sheets = wrpt.getOpenSheets();
		try{
			jE = StructureJetEngineFactory.createStructureJetEngine(
					wrpt.getRptSetDirectInfo(), wrpt.getCatalog(), 
					wrpt.getJetRptSet().getInstName(),
					sheets ,this, DS,wrpt.getCatalogID(),getID(),this);
			// jE is assigned before init() runs, so if init() throws, jE still refers to the new
			// engine and closeEngine will close it.
			jE.init();
		}catch (Exception ex){
			throw new WRException(327681, ex);
		}
	}
 
	/**
	 * Linked variant: bound to the current report sheet and the given link object instead of the
	 * open-sheet list, with no engine ID; same 327681 wrapping.
	 */
	public void initLinkedJetEngine(JetRptObject linkObj) throws WRException{
		WRPTServiceContext context = super.getServiceContext();
		JDataService DS = context.getDataService();
		try{
			jE = StructureJetEngineFactory.createLinkedStructureJetEngine(
					wrpt.getRptSetDirectInfo(), wrpt.getCatalog(), 
					wrpt.getJetRptSet().getInstName(),
					wrpt.getCurrentReportSheet(),
					this, DS,wrpt.getCatalogID(),linkObj);
			jE.init();
		}catch (Exception ex){
			throw new WRException(327681, ex);
		}
	}
	// close engine
	@Override
	public void closeEngine(){
  
		// The null check lets the engine be closed even when no structure engine was ever
		// initialised; the task and superclass cleanup follow either way.
		if (jE != null)
			 jE.close();
		finishTask();
		super.closeEngine();
	}
	
	@Override
	public WebRptObject getComponent(String subReport, String compName) throws WRException
	{
		// Does not enter the critical section. A null compName returns the whole report set;
		// otherwise the name is looked up in the instance map, and a missing entry raises 524296.
		int error = 0;
		long start = System.currentTimeMillis();
		WebRptObject data = null;
		if(compName == null)
			data = wrpt.getWebRptSet();
		else
		{
			data = (WebRptObject)wrpt.getInstanceMap().get(compName);
		}
		if(data == null)
			throw new WRException(524296, "Can not found component: " + compName);
		_logTrace(error, start,subReport,compName);
		return data;
	}
 
	@Override
	public ChartDataModel getChartData(String subReport, String compName,AdapterInfo info) throws WRException{
		
		int error = 0;
		long start = System.currentTimeMillis();
		ChartDataModel data = null;
		try{
			// The finally block releases this section on every exit, including the early null
			// return and every wrapped exception.
			critical.enter();
			JetRptChartPlatform dc = (JetRptChartPlatform)wrpt.getJetRptSet().nameToObject(compName);
			// An unknown chart name returns null without a trace line.
			if(dc==null)
				return null;
			Map formulaMap = wrpt.getFormulaMap();
			// Conditional-control objects are combined with the formula map into the chart adapter
			// info. info must be an AdapterInfoImpl, otherwise the cast fails and is wrapped as
			// 16711681.
			Map<Integer, ConditionValueObject> VM = TemplateKit.createChartConditionalControlObj(this,compName);
			((com.mirevo.web.beans.AdapterInfoImpl)info).setDataContainerInfo(
				AdapterInfoTool.getChartAdapterInfo(dc,formulaMap,VM));
			data = (ChartDataModel)jE.getData(super.getCurrentReportSheet(), compName, info);
		}catch (JRScheduleException ex){
			// Scheduling failures become 327682; this catch precedes the generic one, so they are
			// not turned into 16711681.
			throw new WRException(327682, ex);
		}catch (Exception ex){
			throw new WRException(16711681, ex);
		}finally{
			critical.exit();
		}
		_logTrace(error, start,subReport,compName);
		return data;
	}
	
	@Override
	public CrosstabDataModel getCrosstabData(String subReport, String compName,
			AdapterInfo info)
		   throws WRException{
		
		int error = 0;
		long start = System.currentTimeMillis();
		CrosstabDataModel data = null;
		try{
			critical.enter(); 
			Map formulaMap = wrpt.getFormulaMap();
			JetRptCTCrossTab crosstab = (JetRptCTCrossTab)wrpt.getJetRptSet().nameToObject(compName);
			CrosstabInfoImpl ctInfo = (CrosstabInfoImpl)AdapterInfoTool.getCrosstabAdapterInfo(crosstab,formulaMap);
			((com.mirevo.web.beans.AdapterInfoImpl)info).setDataContainerInfo(ctInfo);
			
			Properties props = info.getProperties();
			
			// The caller picks the crosstab window through properties. With none set, both axes
			// start at 0 with a count of 0x7FFFFFFE (2147483646), which asks for all columns and
			// rows. A non-numeric value throws NumberFormatException, wrapped as 16711681.
			ctInfo.setColumnStartPosition( Integer.parseInt(props.getProperty("colPos","0")) );
			ctInfo.setColumnCount( Integer.parseInt(props.getProperty("colCnt",String.valueOf(0x7FFFFFFE))) );
			ctInfo.setRowStartPosition( Integer.parseInt(props.getProperty("rowPos","0")) );
			ctInfo.setRowCount( Integer.parseInt(props.getProperty("rowCnt",String.valueOf(0x7FFFFFFE))) );
			data = (CrosstabDataModel)jE.getData(super.getCurrentReportSheet() , compName, info);
		}catch(JRScheduleException ex){
			throw new WRException(327682, ex);
		}catch (Exception ex){
			throw new WRException(16711681, ex);
		}finally{
			critical.exit();
		}
		_logTrace(error, start,subReport,compName);
		return data;
	}
	
	@Override
	public TableDataModel getTableData(String subReport, String compName,AdapterInfo info) throws WRException{

		int error = 0;
		long start = System.currentTimeMillis();
		TableDataModel data = null;
		try{
			critical.enter();
			JetRptNewTable o = (JetRptNewTable)wrpt.getJetRptSet().nameToObject(compName);
			Map formulaMap = wrpt.getFormulaMap();
			Map<String, ParamDesc> params = null;
			Set<String> paramNames = null;
			try{
				// curPE must already exist. The parameter names are passed on so the table adapter
				// info can tell them apart from other fields.
				params = curPE.getAllParamDescs();
				paramNames = params.keySet();
			}catch (WRException e){
				Logger.logE(e);
				// Failing to read parameter descriptions is rethrown and wrapped as 16711681;
				// finally still releases the critical section, but no trace line is written.
				throw e;
			}
			((com.mirevo.web.beans.AdapterInfoImpl)info).setDataContainerInfo(
				AdapterInfoTool.getTableAdapterInfo(o,formulaMap,paramNames,wrpt.getReportInfo().getResourceMap()));
			
			// Reads back the TableInfoImpl just stored so its paging can be set in place.
			TableInfoImpl tInfo = (TableInfoImpl)info.getDataContainerInfo();
			
			Properties props = info.getProperties();
			
			// Table paging defaults differ from the crosstab's: with empty properties this asks
			// for 20 records from record position 1 and 20 leaf groups from group position 0.
			tInfo.setCureRecordPos( Integer.parseInt(props.getProperty("rowPos","1")) );
			tInfo.setRecordCnt( Integer.parseInt(props.getProperty("rowCnt",String.valueOf(20))) );
			tInfo.setCurLeafGroupPos( Integer.parseInt(props.getProperty("gPos","0")) );
			tInfo.setLeafGCount( Integer.parseInt(props.getProperty("gCnt",String.valueOf(20))) );
			
			data = (TableDataModel)jE.getData(super.getCurrentReportSheet(), compName, info);
		}catch(JRScheduleException ex){
			throw new WRException(327682, ex);
		}catch (Exception ex){
			throw new WRException(16711681, ex);
		}finally{
			critical.exit();
		}
		_logTrace(error, start,subReport,compName);
		return data;
	}
	
	@Override
	public ValuesDataModel getColumnValues(String subReport, String compName,
			AdapterInfo info) throws WRException{
		
		int error = 0;
		long start = System.currentTimeMillis();
		ValuesDataModel data = null;
		try{
			critical.enter();
			Properties props = info.getProperties();
			// The "type" property is required; if it is absent, parseInt(null) throws and is
			// wrapped as 16711681.
			String type = props.getProperty("type");
			int intType = Integer.parseInt(type);
			String rptName = wrpt.getCurrentReportSheet();
			String blColumn = props.getProperty("column");
			String mappingName = null;
			// Looks the component up in the current report rather than the whole report set, as
			// the other getters do.
			JetRptObject o = (JetRptObject)wrpt.getJetRptSet().getCurReport().nameToObject(compName);
			if(o instanceof JetRptDataContainer ){
				JetRptDataContainer dc = (JetRptDataContainer)o;
				Scope scope = DataKit.buildBusinessScope((JetRptDataContainer)o);
				DataSet dataset = dc.getDataSet();
				//check formula type
				int ftype = -1;
				// Resolves the caller's qualified column name in the container's business scope.
				// Formulas of type 103 and on-the-fly measures yield an empty model with no trace.
				// Any other node is treated as a DataElement and contributes its referenced
				// mapping name.
				BLNode blNode = scope.getBLNodeByBLQualifyName(blColumn);
				if( blNode instanceof JetRptFlyFormula ){
					ftype = ReportTools.getFormulaType(dataset.getCurrentUniverse(), dataset.getDataSourceName(), ((JetRptFlyFormula)blNode).getJetUFormula());
					if(ftype == 103)
						return new ValuesDataModelImpl();
					mappingName = ((JetRptFlyFormula)blNode).getMappingName();
				}else if( blNode instanceof JetRptFlyMeasure )
					return new ValuesDataModelImpl();
				else
					mappingName = ((DataElement)blNode).getRefMappingName();
			}else if(o instanceof JetRptFilterControl){
				// A filter control uses the runtime column of its first entry; an empty entry list
				// throws and is wrapped as 16711681.
				List<OnScreenFilter.OSFEntry> entries = ((JetRptFilterControl)o).getFilterEntries();
				mappingName = 
					entries.get(0).getRuntimeColumnName();
			}
			// Replaces the caller's column name with the resolved mapping name before querying.
			// Properties rejects a null value, so this needs one of the two branches above to have
			// set mappingName.
			info.getProperties().setProperty("column", mappingName);
			if( Logger.T==true ){
				StringBuilder traceInfo = new StringBuilder();
				traceInfo.append("WR-Get column value list from component [ ");
				traceInfo.append(compName).append("], adapter info [")
						.append(info.getProperties()).append("].");
				Logger.logT(traceInfo.toString());
			}
			// BEFORE asks the engine for value list mode 3 and AFTER for mode 4. FILTERCTRL reads
			// the control's list by mapping name. Any other type raises 524297, which the generic
			// catch below rewraps as 16711681.
			if(intType == ColumnValuesDef.BEFORE.intType()){ //pre filter
				data = (ValuesDataModel)jE.getValueList(rptName, compName, 3, info);
			}else if(intType == ColumnValuesDef.AFTER.intType()) // post filter
				data = (ValuesDataModel)jE.getValueList(rptName, compName, 4, info);
			else if(intType == ColumnValuesDef.FILTERCTRL.intType() ) //browse filter
				data = (ValuesDataModel)jE.getFilterControlValueList(rptName, compName, mappingName, false, info);
			else
				throw new WRException(524297, "Unknow column value type [" +intType+ "].");

		}catch(JRScheduleException ex){
			throw new WRException(327682, ex);
		} catch (Exception ex) {
			throw new WRException(16711681, ex);
		}finally{
			critical.exit();
		}
		// A null result from the engine becomes an empty model, returned without a trace line.
		if(data == null)
			return new ValuesDataModelImpl();
		_logTrace(error, start,subReport,compName);
		return data;
	}

	/**
	 * Returns null until one of the init methods has run.
	 */
	@Override
	public StructureJetEngine getJetEngine() {
		return jE;
	}

	// get properties
	@Override
	public boolean canUndo(){
		return jE.canUndo();
	}

	@Override
	public boolean canRedo(){
		return jE.canRedo();
	}

	@Override
	public boolean canForward(int choice){
		return jE.canForward( choice );
	}
	
	/**
	 * Maps to the engine's canBack.
	 */
	@Override
	public boolean canBckward(int choice){
		return jE.canBack( choice );
	}

	@Override
	public Map<String, Map> getComponentExpressions(String sheetName){
		// Runs without the critical section. Each key is added only when its source returned a
		// map, so a sheet whose container names cannot be read lacks "comp.drillfilters",
		// "comp.screenfilters" and "comp.bvfilters".
		Map<String,Map> map = new HashMap<String,Map>();
		Map<String, IBooleanExpression> cpFilters = jE.getBrowseFilters( sheetName );
		if(cpFilters != null)
			map.put("comp.filters", cpFilters);
		Map<String, JetRptSortContainer> cpSorts = jE.getBrowseRptSortContainers( sheetName );
		if(cpSorts != null)
			map.put("comp.sorts", cpSorts);
		Map<String, DrillFilterInfo> cpdFilters = getDrillFilters( sheetName );
		if(cpdFilters != null)
			map.put("comp.drillfilters", cpdFilters);
		Map<String, Expression> sFilters = getScreenFilter( sheetName );
		if(sFilters != null )
			map.put("comp.screenfilters", sFilters);
		Map<String,Expression> queryFilters = getBVFilter( sheetName );
		if(queryFilters != null)
			map.put("comp.bvfilters", queryFilters);
		return map;
	}
	
	/**
	 * Returns null only when the container names cannot be read. A container whose drill info
	 * fails is logged as 327684 and left out, so the map may hold fewer names than the sheet has.
	 */
	private Map<String,DrillFilterInfo> getDrillFilters( String sheetName){
		Collection<String> dcNames = null;
		Map<String, DrillFilterInfo> map = null;
		try{
			dcNames = DataKit.getAllDataContainerNames( wrpt.getRptSetDirectInfo() , sheetName); 
		}catch (WRException we){
			Logger.logE(we);
			return null;
		}
		map = new HashMap<String,DrillFilterInfo>();
		DrillFilterInfo drillInfo;
		for (String dcName : dcNames){
			try{
				drillInfo = ReportTools.getDrillFilterInfo(wrpt.getCatalog(), wrpt.getJetRptSet(),
					 sheetName, dcName );
				map.put(dcName, drillInfo);
			}catch(Exception e){
				WRException we = new WRException(327684, e);
				Logger.logE(we);
			}
		}
		return map;
	}
	
	/**
	 * For each container, collects the current values of each of its filter controls, skipping
	 * controls with no values. These are translated with the resource map into one Expression,
	 * kept only if it has at least one sub-expression. A template parse failure is logged as
	 * 327682 and yields null.
	 */
	private Map<String, Expression> getScreenFilter( String sheetName ){
		Map<String, Expression> map = new HashMap<String, Expression>();
		Collection<String> dcNames = null;
		try{
			dcNames = DataKit.getAllDataContainerNames( wrpt.getRptSetDirectInfo(), sheetName );
		}catch( WRException we ){
			Logger.logE(we);
			return null;
		}
		ReportDirectInfo rptDInfo ;
		try {
			rptDInfo = wrpt.getRptSetDirectInfo().getReportDirectInfo(sheetName);
		} catch (JRTemplateParseException e) {
			WRException we = new WRException(327682, e);
			Logger.logE(we);
			return null;
		}
		JNodeImpl.ResourceMap srcMap = wrpt.getReportInfo().getResourceMap();
		for( Iterator<String> dcIts = dcNames.iterator();dcIts.hasNext(); ){
			String dc = dcIts.next();
			List<JetRptFilterControl> ctrls = rptDInfo.getFilterControl(dc);
			Map<JetRptFilterControl,List<String>> vMap = new HashMap<JetRptFilterControl, List<String>>();
			int size = ctrls == null ? 0 : ctrls.size();
			for( int i = 0;i < size ;i++){
				JetRptFilterControl ctrl = ctrls.get(i);
				String inst = ctrl.getInstName();
				List<String> values = jE.getFilterCtrlCurrValues( sheetName, inst );
				if(values != null)
					vMap.put(ctrl, values);
			}
			Expression exp = ExpressionKit.transScreenExpression( vMap, srcMap );
			if(exp.getExpressions().size() > 0 )
				map.put(dc, exp);
		}
		return map;
	}
	
	/**
	 * For each container, takes the pre-filter expression of the data set it actually uses and
	 * translates it with that data set as a dependency; null translations are skipped. A
	 * ConditionException is logged as 327684 and only that container is dropped.
	 */
	private Map<String, Expression> getBVFilter( String sheetName ){
		Map<String, Expression> map = new HashMap<String, Expression>();
		Collection<String> dcNames = null;
		try{
			dcNames = DataKit.getAllDataContainerNames( wrpt.getRptSetDirectInfo(), sheetName );
		}catch( WRException we ){
			Logger.logE(we);
			return null;
		}
		for( Iterator<String> dcIts = dcNames.iterator();dcIts.hasNext(); ){
			String dcName = dcIts.next() ; 
			JetRptDataContainer dc = (JetRptDataContainer) wrpt.getJetRptSet().nameToObject(dcName);
			DataSet dataset = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet( dc );
			IExpression iexp;
			try {
				iexp = dataset.getPreIExpression(false);
				HashMap<String,Object> dependents = new HashMap<String, Object>();
				dependents.put(ExpressionKit.DEPEND_DATASET, dataset);
				Expression exp = ExpressionKit.transIExpression(iexp, dependents); 
				if(exp != null)
					map.put(dcName, exp);
			} catch (ConditionException e) {
				WRException we = new WRException(327684,e);
				Logger.logE(we);
			}
		}
		return map;
	}
	
	/**
	 * Names the public getter that called it through Tools.getCaller(2). With error 0, a call from
	 * getTableData logs "A-0-StudioEngine.getTableData engine=… subreport=… component=…
	 * cost=<ms>". Each caller here passes 0 and calls it only on the normal path.
	 */
	private void _logTrace(int error, long start,String subReport, String compName){
		if(Logger.T){
			StackTraceElement caller = Tools.getCaller(2);
			StringBuilder buf = new StringBuilder();
			buf.append("A-").append(Integer.toHexString(error)).append("-StudioEngine.");
			buf.append(caller.getMethodName());
			buf.append(" engine=").append(getID());
			buf.append(" subreport=").append(subReport);
			buf.append(" component=").append(compName);
			buf.append(" cost=").append((System.currentTimeMillis()-start));
			Logger.logT(buf.toString());
		}
	}

	/**
	 * Reads the current sheet's filter control values under the critical section. Every failure,
	 * scheduling ones included, becomes 16711681, and no trace line is written.
	 */
	@Override
	public List<String> getFilterCtrlValues(String filterCtrlName) throws WRException{

		String rptName = wrpt.getCurrentReportSheet();
		try{
			critical.enter();
			return jE.getFilterCtrlCurrValues(rptName, filterCtrlName);
		}catch (Exception ex){
			throw new WRException(16711681, ex);
		}finally{
			critical.exit();
		}	
	}
	
	@Override
	public GMapDataModel getGMapDataModel(String subReport, String compName,
			AdapterInfo info) throws WRException {
		int error = 0;
		long start = System.currentTimeMillis();
		GMapDataModel data = null;
		try {
			critical.enter();
			// Same pattern as the chart getter, but without a null check on the map object before
			// building its adapter info.
			JetRptGMap map = (JetRptGMap) wrpt.getJetRptSet().nameToObject(compName);
			Map formulaMap = wrpt.getFormulaMap();
			((com.mirevo.web.beans.AdapterInfoImpl) info)
					.setDataContainerInfo(AdapterInfoTool.getGMapInfo(map,
							formulaMap));
			data = (GMapDataModel) jE.getData(super.getCurrentReportSheet(),
					compName, info);
		} catch (JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Exception ex) {
			throw new WRException(16711681, ex);
		} finally {
			critical.exit();
		}
		_logTrace(error, start, subReport, compName);
		return data;
	}

	@Override
	public SimpleDCDataModel getSimpleDCDataModel(String subReport,
			String dcName, AdapterInfo info) throws WRException {
		int error = 0;
		long start = System.currentTimeMillis();
		SimpleDCDataModel data = null;
		try {
			critical.enter();
			// No adapter info is built here; the caller's info is passed to the engine unchanged,
			// keyed by the data container name.
			data = (SimpleDCDataModel) jE.getData(
					super.getCurrentReportSheet(), dcName, info);
		} catch (JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Exception ex) {
			throw new WRException(16711681, ex);
		} finally {
			critical.exit();
		}
		_logTrace(error, start, subReport, dcName);
		return data;
	}
}
